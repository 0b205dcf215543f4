/*
 * Robolectric tests that the main screen's side bar and the profile screen follow the signed-in
 * state kept in IgoAirSharePreferences. Each test builds an activity, clicks its views and answers
 * the sign-out AlertDialog through confirmSignOut. It then checks the stored values and the next
 * activity that the shadow recorded. signIn, alertMessage and app come from the AppTest base.
 */
package com.sybevio.igoairticket

import android.content.DialogInterface.BUTTON_NEGATIVE
import android.content.DialogInterface.BUTTON_POSITIVE
import android.content.Intent
import android.os.Looper
import android.support.v7.app.AlertDialog
import android.view.View
import android.widget.TextView
import com.akexorcist.localizationactivity.core.LanguageSetting
import com.sybevio.igoairticket.utils.IgoAirSharePreferences
import com.sybevio.igoairticket.view.activity.LoginActivity
import com.sybevio.igoairticket.view.activity.MainActivity
import com.sybevio.igoairticket.view.activity.ProfileActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.util.Locale

class SessionTest : AppTest() {

    /**
     * The login panel's visibility is the result, and the visitor panel must be its opposite, so a
     * screen that shows both panels or neither fails here instead of passing as one state.
     */
    private fun signedIn(main: MainActivity): Boolean {
        val login = main.findViewById<View>(R.id.view_side_bar_login).visibility == View.VISIBLE
        assertEquals(login, main.findViewById<View>(R.id.view_side_bar_visitor).visibility == View.GONE)
        return login
    }

    private fun text(main: MainActivity, id: Int) = main.findViewById<TextView>(id).text.toString()

    /**
     * The latest alert must carry the English prompt. After the given button is clicked, the main
     * looper is idled so whatever the click posts runs before the caller asserts.
     */
    private fun confirmSignOut(button: Int) {
        assertEquals("Do you want to sign out?", alertMessage())
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(button).performClick()
        shadowOf(Looper.getMainLooper()).idle()
    }

    @Test
    fun `signed-in side bar follows the stored flag and survives a restart`() {
        val main = Robolectric.buildActivity(MainActivity::class.java).setup()
        assertFalse(signedIn(main.get()))
        signIn()
        // The activity was set up before signIn, so pause and resume check that the side bar reads
        // the stored flag again on resume, not only on create.
        main.pause().resume()
        assertTrue(signedIn(main.get()))
        main.pause().stop().destroy()

        // A fresh activity after destroy must still be signed in and show the name, phone and
        // e-mail the test expects signIn to have stored.
        val again = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        assertTrue(signedIn(again))
        assertEquals(listOf("Sok Dara", "012345678", "dara@example.com"),
            listOf(text(again, R.id.text_name), text(again, R.id.text_phone_number), text(again, R.id.text_email)))
    }

    @Test
    fun `side bar sign-out asks, No keeps the user, Yes clears and reopens as visitor`() {
        // Sets English so that confirmSignOut's fixed English message matches.
        LanguageSetting.setDefaultLanguage(Locale.ENGLISH)
        signIn()
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        main.findViewById<View>(R.id.button_logout).performClick()
        // No keeps loginSuccess true and leaves the activity open.
        confirmSignOut(BUTTON_NEGATIVE)
        assertTrue(IgoAirSharePreferences.getConstant(app).loginSuccess)
        assertFalse(main.isFinishing)

        main.findViewById<View>(R.id.button_logout).performClick()
        confirmSignOut(BUTTON_POSITIVE)
        assertTrue(main.isFinishing)
        IgoAirSharePreferences.getConstant(app).run { assertFalse(loginSuccess); assertNull(firstName); assertEquals("", fbid) }
        val next = shadowOf(main).nextStartedActivity
        // The flags are compared exactly: the reopened main screen must clear the task, and any
        // extra flag fails.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK, next.flags)
        assertFalse(signedIn(Robolectric.buildActivity(MainActivity::class.java, next).setup().get()))
    }

    @Test
    fun `profile sign-out closes it and opens sign-in with the user cleared`() {
        LanguageSetting.setDefaultLanguage(Locale.ENGLISH)
        signIn()
        val profile = Robolectric.buildActivity(ProfileActivity::class.java).setup().get()
        profile.findViewById<View>(R.id.button_logout).performClick()
        confirmSignOut(BUTTON_POSITIVE)
        assertTrue(profile.isFinishing)
        // The profile screen starts LoginActivity for a result with request code 109 rather than
        // simply starting it.
        val next = shadowOf(profile).nextStartedActivityForResult
        assertEquals(LoginActivity::class.java.name, next.intent.component!!.className)
        assertEquals(109, next.requestCode)
        IgoAirSharePreferences.getConstant(app).run { assertFalse(loginSuccess); assertNull(firstName); assertEquals("", fbid) }
    }
}
