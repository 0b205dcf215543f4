/*
 * Stateless helpers for screens: duration text, a UTC timestamp shown as local clock time, hiding
 * the keyboard, a call Intent to a fixed number, and a RecyclerView layout animation. Apart from
 * the Context or Activity they are given, the methods share nothing.
 */
package com.sybevio.igoairticket.utils

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.view.animation.AnimationUtils
import android.view.animation.LayoutAnimationController
import android.view.inputmethod.InputMethodManager
import com.sybevio.igoairticket.R
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Locale
import java.util.TimeZone

object IgoAirTicketUtils {

    private const val STAFF_PHONE_NUMBER = "tel:+85512000000"

    /**
     * 135 gives "2h 15m".
     */
    fun getTimeInHours(minutes: Int): String {
        // Division truncates toward zero, so a negative input gives negative parts, for example
        // -75 gives "-1h -15m".
        return "${minutes / 60}h ${minutes % 60}m"
    }

    /**
     * 3600 gives "1h 0m"; leftover seconds are dropped.
     */
    fun convertSecondToHours(seconds: Int): String {
        // For example, 5399 seconds gives 89 minutes, which is "1h 29m".
        return getTimeInHours(seconds / 60)
    }

    /**
     * "2026-12-20T01:30:00Z" gives the device-local "HH:mm"; anything after the seconds (fraction,
     * "Z") is not read. null or an unreadable text gives "".
     */
    fun getLocalTimeFromUTC(utc: String?): String {
        if (utc == null) return ""
        // Fresh formatters are made on each call because SimpleDateFormat holds mutable parse
        // state.
        val utcFormat = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.US)
        utcFormat.timeZone = TimeZone.getTimeZone("UTC")
        val localFormat = SimpleDateFormat("HH:mm", Locale.US)
        // The parsed instant is shown in the device's zone, so "…T01:30:00" is "08:30" on a device
        // at UTC+7.
        localFormat.timeZone = TimeZone.getDefault()
        return try {
            // parse(String) reads from the start and ignores trailing text, which is why a
            // fraction or "Z" is accepted; text that does not match throws ParseException.
            localFormat.format(utcFormat.parse(utc)!!)
        } catch (e: ParseException) {
            ""
        }
    }

    fun hideKeyboard(activity: Activity) {
        val inputMethodManager = activity.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        // With nothing focused, the decor view supplies a token from the same window.
        val view = activity.currentFocus ?: activity.window.decorView
        inputMethodManager.hideSoftInputFromWindow(view.windowToken, 0)
    }

    /**
     * Needs CALL_PHONE granted before it is started.
     */
    fun callPhone(): Intent {
        return Intent(Intent.ACTION_CALL, Uri.parse(STAFF_PHONE_NUMBER))
    }

    fun getRecyclerViewAnimation(context: Context): LayoutAnimationController {
        // Loads a layout animation resource, meant to be set as a RecyclerView's layoutAnimation.
        return AnimationUtils.loadLayoutAnimation(context, R.anim.layout_animation_fall_down)
    }
}
