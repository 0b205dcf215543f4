/*
 * Tests signing in through the Facebook flow. facebook() taps the login button, types the given
 * e-mail into the alert's field and confirms, or cancels when the e-mail is null, then drains the
 * main looper. A known customer finishes login with result 201 and stores the profile in
 * preferences; an unknown e-mail first opens registration; a cancel, a failed check and a lost
 * connection each leave the login screen open.
 */
package com.sybevio.igoairticket

import android.content.DialogInterface.BUTTON_NEGATIVE
import android.content.DialogInterface.BUTTON_POSITIVE
import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.EditText
import android.widget.TextView
import com.facebook.AccessToken
import com.sybevio.igoairticket.utils.IgoAirSharePreferences
import com.sybevio.igoairticket.view.activity.LoginActivity
import com.sybevio.igoairticket.view.activity.MainActivity
import com.sybevio.igoairticket.view.activity.RegisterActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowToast

class LoginTest : AppTest() {

    private fun login() = Robolectric.buildActivity(LoginActivity::class.java).setup().get()

    private fun facebook(login: LoginActivity, email: String?) {
        login.findViewById<View>(R.id.login_button_fake).performClick()
        val dialog = ShadowAlertDialog.getLatestAlertDialog()
        (shadowOf(dialog).view as EditText).setText(email)
        dialog.getButton(if (email == null) BUTTON_NEGATIVE else BUTTON_POSITIVE).performClick()
        shadowOf(Looper.getMainLooper()).idle()
    }

    @Test
    fun `known customer signs in and the side bar shows them`() {
        // Makes a customer known under the user id that AccessToken gives for this e-mail, then
        // calls clearAll on the result before the screens are built.
        signIn(AccessToken("dara@example.com").userId).clearAll()
        val main = Robolectric.buildActivity(MainActivity::class.java).setup()
        main.get().findViewById<View>(R.id.button_login).performClick()
        val started = shadowOf(main.get()).nextStartedActivityForResult
        // The main screen opens login for a result with request code 109.
        assertEquals(109, started.requestCode)
        val login = Robolectric.buildActivity(LoginActivity::class.java, started.intent).setup().get()

        facebook(login, "dara@example.com")
        waitUntil { login.isFinishing }
        // A known customer closes login with result 201 and login=true, and their profile fields
        // are stored in preferences.
        assertEquals(201, shadowOf(login).resultCode)
        assertTrue(shadowOf(login).resultIntent.getBooleanExtra("login", false))
        IgoAirSharePreferences.getConstant(app).run {
            assertTrue(loginSuccess)
            assertEquals(listOf("Dara", "Sok", "012345678", "dara@example.com"), listOf(firstName, lastName, phoneNumber, email))
        }

        // The result is delivered between pause and resume, as a real return would be, so resuming
        // shows the signed-in side bar.
        main.pause()
        shadowOf(main.get()).receiveResult(started.intent, 201, shadowOf(login).resultIntent)
        main.resume()
        assertEquals(View.VISIBLE, main.get().findViewById<View>(R.id.view_side_bar_login).visibility)
        assertEquals(View.GONE, main.get().findViewById<View>(R.id.view_side_bar_visitor).visibility)
        assertEquals("Sok Dara", main.get().findViewById<TextView>(R.id.text_name).text.toString())
    }

    @Test
    fun `new user registers first, then returns signed in`() {
        val login = login()
        facebook(login, "new@example.com")
        // An unknown e-mail makes login start RegisterActivity with request code 110 and store the
        // Facebook id, while login stays open.
        waitUntil { shadowOf(login).peekNextStartedActivityForResult() != null }
        val started = shadowOf(login).nextStartedActivityForResult
        assertEquals(110, started.requestCode)
        assertEquals(RegisterActivity::class.java.name, started.intent.component!!.className)
        assertEquals(AccessToken("new@example.com").userId, IgoAirSharePreferences.getConstant(app).fbid)
        assertFalse(login.isFinishing)

        // Registration returning 202 with "sign up" true makes login finish with 201 and
        // login=true.
        shadowOf(login).receiveResult(started.intent, 202, Intent().putExtra("sign up", true))
        assertTrue(login.isFinishing)
        assertEquals(201, shadowOf(login).resultCode)
        assertTrue(shadowOf(login).resultIntent.getBooleanExtra("login", false))
    }

    @Test
    fun `cancel keeps the screen, a failed check alerts`() {
        val login = login()
        facebook(login, null)
        assertFalse(login.isFinishing)
        assertNull(shadowOf(login).nextStartedActivity)
        // A value that fails the check only shows the "Unable to login." toast.
        facebook(login, "012345678")
        assertEquals("Unable to login.", ShadowToast.getTextOfLatestToast())

        // With the server stopped, an alert reports the connection error and no login is stored.
        server.stop()
        facebook(login, "dara@example.com")
        waitUntil { alertMessage() != null }
        assertEquals("Internet connection error!", alertMessage())
        assertFalse(login.isFinishing)
        assertFalse(IgoAirSharePreferences.getConstant(app).loginSuccess)
    }
}
