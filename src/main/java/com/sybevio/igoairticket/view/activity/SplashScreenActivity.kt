/*
 * Shows the splash layout with the default language set to the "km" locale, then after one second
 * opens MainActivity and closes itself.
 */
package com.sybevio.igoairticket.view.activity

import android.os.Bundle
import android.os.Handler
import android.support.v7.app.AppCompatActivity
import com.akexorcist.localizationactivity.core.LanguageSetting
import com.sybevio.igoairticket.R
import java.util.Locale

class SplashScreenActivity : AppCompatActivity() {
    private var handler: Handler? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        LanguageSetting.setDefaultLanguage(Locale("km"))
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_splash_screen)
        init()
    }

    private fun init() {
        handler = Handler()
        // The runnable runs on the main thread after 1000 ms; finish() takes the splash off the
        // back stack, so Back from MainActivity does not return here.
        handler!!.postDelayed({
            MainActivity.launch(applicationContext)
            handler!!.removeCallbacksAndMessages(null)
            finish()
        }, 1000L)
    }
}
