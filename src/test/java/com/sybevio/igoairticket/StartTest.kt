/*
 * Checks the launch path: the manifest's launcher is SplashScreenActivity, which starts
 * MainActivity after one second of main-looper time and finishes itself. The main screen then
 * shows the app name in its title bar and uses the km language.
 */
package com.sybevio.igoairticket

import android.widget.TextView
import com.sybevio.igoairticket.view.activity.MainActivity
import com.sybevio.igoairticket.view.activity.SplashScreenActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import java.util.concurrent.TimeUnit

class StartTest : AppTest() {

    @Test
    fun launcherOpensMainScreenAfterOneSecond() {
        val app = org.robolectric.RuntimeEnvironment.getApplication()
        val launch = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        assertEquals(SplashScreenActivity::class.java.name, launch.component!!.className)
        val splash = Robolectric.buildActivity(SplashScreenActivity::class.java, launch).setup().get()

        // Idling 900 ms and then 100 ms brackets the delay. Nothing has started at 900 ms, and
        // MainActivity has started by 1000 ms, so a delay off on either side fails.
        ShadowLooper.idleMainLooper(900, TimeUnit.MILLISECONDS)
        assertNull(shadowOf(app).nextStartedActivity)
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS)
        val next = shadowOf(app).nextStartedActivity
        assertEquals(MainActivity::class.java.name, next.component!!.className)
        assertTrue(splash.isFinishing)

        val main = Robolectric.buildActivity(MainActivity::class.java, next).setup().get()
        assertEquals(main.getString(R.string.app_name), main.findViewById<TextView>(R.id.text_view_titleBar).text)
        assertEquals("km", main.currentLanguage.language)
    }
}
