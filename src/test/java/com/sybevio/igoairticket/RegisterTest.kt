/*
 * Tests the registration form. Empty fields get errors and nothing is posted. A filled form posts
 * the customer, which the mock server keeps in customers.json, and finishes signed up. A refused
 * post alerts. Each test sets the stored fbid and e-mail, or leaves them unset, before start(),
 * because the activity is built there.
 */
package com.sybevio.igoairticket

import android.os.Looper
import android.view.View
import android.widget.EditText
import com.akexorcist.localizationactivity.core.LanguageSetting
import com.sybevio.igoairticket.utils.IgoAirSharePreferences
import com.sybevio.igoairticket.view.activity.RegisterActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import java.io.File
import java.util.Locale

class RegisterTest : AppTest() {

    /**
     * Assigned by start(); every helper reads it, so start() must run first.
     */
    private lateinit var register: RegisterActivity

    private fun field(id: Int) = register.findViewById<EditText>(id)

    /**
     * Callers pass "" to leave a field empty before register is pressed.
     */
    private fun fill(given: String, sur: String, phone: String) {
        field(R.id.edt_given_name).setText(given)
        field(R.id.edt_sur_name).setText(sur)
        field(R.id.edt_phone_number).setText(phone)
        register.findViewById<View>(R.id.button_register).performClick()
    }

    private fun start() {
        // English is the default, so errors and toasts compare as English text.
        LanguageSetting.setDefaultLanguage(Locale.ENGLISH)
        register = Robolectric.buildActivity(RegisterActivity::class.java).setup().get()
    }

    @Test
    fun `each empty field shows its error, nothing is posted`() {
        IgoAirSharePreferences.getConstant(app).setFBID("2002")
        start()
        // All three fields are empty, so each gets the error.
        fill("", "", "")
        for (id in listOf(R.id.edt_given_name, R.id.edt_sur_name, R.id.edt_phone_number)) {
            assertEquals("Cannot be empty", field(id).error.toString())
        }
        // A missing phone alone still blocks registration.
        fill("Dara", "Sok", "")
        assertEquals("Cannot be empty", field(R.id.edt_phone_number).error.toString())
        // Sleeps and idles so a stray post would have time to reach the server. No customers.json
        // and an unfinished screen show that nothing was posted.
        Thread.sleep(500)
        shadowOf(Looper.getMainLooper()).idle()
        assertFalse(File(dataDir, "customers.json").exists())
        assertFalse(register.isFinishing)
    }

    @Test
    fun `a filled form posts the customer and returns signed up`() {
        // The fbid 2002 and the e-mail are stored first; both must appear in the saved customer.
        IgoAirSharePreferences.getConstant(app).run { setFBID("2002"); email = "mey@example.com" }
        start()
        fill("Mey", "Chan", "098765432")
        waitUntil { register.isFinishing }
        assertEquals("Registered successfully.", ShadowToast.getTextOfLatestToast())
        // The screen finishes with result code 202 and "sign up" true. The preferences hold the
        // login flag, the names and the phone.
        assertEquals(202, shadowOf(register).resultCode)
        assertTrue(shadowOf(register).resultIntent.getBooleanExtra("sign up", false))
        IgoAirSharePreferences.getConstant(app).run {
            assertTrue(loginSuccess)
            assertEquals(listOf("Mey", "Chan", "098765432"), listOf(firstName, lastName, phoneNumber))
        }
        val stored = File(dataDir, "customers.json").readText()
        // Each value must appear quoted in the stored JSON.
        for (value in listOf("2002", "Mey", "Chan", "098765432", "mey@example.com")) assertTrue(stored.contains("\"$value\""))
    }

    @Test
    fun `a refused registration alerts and stays signed out`() {
        // Unlike the passing test, no fbid or e-mail is set before start. The post is refused: the
        // general alert shows, the screen stays open, the user is not signed in and no toast
        // appears.
        start()
        fill("Mey", "Chan", "098765432")
        waitUntil { alertMessage() != null }
        assertEquals("Something went wrong, please try again!", alertMessage())
        assertFalse(IgoAirSharePreferences.getConstant(app).loginSuccess)
        assertFalse(register.isFinishing)
        assertNull(ShadowToast.getTextOfLatestToast())
    }
}
