/*
 * Checks the profile screen opened from the main screen's photo. It covers the signed-in name and
 * e-mail, the e-mail row hidden when no e-mail is saved, and the title and flag mark that follow
 * the language. A flag click changes the language through work on the main looper, so the tests
 * idle it before reading the views.
 */
package com.sybevio.igoairticket

import android.os.Looper
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.akexorcist.localizationactivity.core.LanguageSetting
import com.sybevio.igoairticket.utils.IgoAirSharePreferences
import com.sybevio.igoairticket.view.activity.MainActivity
import com.sybevio.igoairticket.view.activity.ProfileActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import java.util.Locale

class ProfileTest : AppTest() {

    private fun text(profile: ProfileActivity, id: Int) = profile.findViewById<TextView>(id).text.toString()

    private fun shown(profile: ProfileActivity, id: Int) = profile.findViewById<View>(id).visibility == View.VISIBLE

    /**
     * Checks the title and that exactly one check mark shows: Khmer when khmer is true, English
     * otherwise.
     */
    private fun assertLanguage(profile: ProfileActivity, title: String, khmer: Boolean) {
        assertEquals(title, text(profile, R.id.text_view_titleBar))
        assertEquals(khmer, shown(profile, R.id.image_khmer_flag_checked))
        assertEquals(!khmer, shown(profile, R.id.image_england_flag_checked))
    }

    @Test
    fun `side bar photo opens the profile with name, e-mail and the language ticked`() {
        // Khmer becomes the default before sign-in, so the profile opens with the Khmer title and
        // mark.
        LanguageSetting.setDefaultLanguage(Locale("km"))
        signIn()
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        main.findViewById<View>(R.id.image_profile).performClick()
        val intent = shadowOf(main).nextStartedActivity
        assertEquals(ProfileActivity::class.java.name, intent.component!!.className)

        val profile = Robolectric.buildActivity(ProfileActivity::class.java, intent).setup().get()
        assertEquals("Sok Dara", text(profile, R.id.text_name_box))
        assertEquals("dara@example.com", text(profile, R.id.text_email_box))
        assertEquals(true, shown(profile, R.id.view_email))
        assertLanguage(profile, "ប្រវត្តិរូប", true)
        // The photo on both screens must have a drawable or a background; either one passes.
        for (photo in listOf(main, profile).map { it.findViewById<ImageView>(R.id.image_profile) })
            assertTrue(photo.drawable != null || photo.background != null)

        // Clearing the saved e-mail and building a profile without an intent hides the e-mail row.
        IgoAirSharePreferences.getConstant(app).email = null
        val noMail = Robolectric.buildActivity(ProfileActivity::class.java).setup().get()
        assertEquals(false, shown(noMail, R.id.view_email))
    }

    @Test
    fun `the flags switch the language`() {
        LanguageSetting.setDefaultLanguage(Locale("km"))
        signIn()
        // The controller is kept so that profile.get() can be read again after each flag click.
        val profile = Robolectric.buildActivity(ProfileActivity::class.java).setup()
        profile.get().findViewById<View>(R.id.image_england).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertLanguage(profile.get(), "Profile", false)

        profile.get().findViewById<View>(R.id.image_khmer).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertLanguage(profile.get(), "ប្រវត្តិរូប", true)
    }
}
