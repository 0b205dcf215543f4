/*
 * Shows a static about-us screen. launch starts it from any Context, and the two overrides give
 * BaseActivity a toolbar title taken from resources and turn the map background off before the
 * layout is set.
 */
package com.sybevio.igoairticket.view.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle

import com.sybevio.igoairticket.R

class AboutUsActivity : BaseActivity() {

    companion object {
        fun launch(context: Context) {
            val intent = Intent(context, AboutUsActivity::class.java)
            context.startActivity(intent)
        }
    }

    override fun getToolbarTitle(): String {
        return resources.getString(R.string.about_us)
    }

    override fun isShowMapBackground(): Boolean {
        return false
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_about_us)
    }
}
