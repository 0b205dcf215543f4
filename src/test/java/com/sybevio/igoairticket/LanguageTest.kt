/*
 * Tests choosing the app language: the first start shows Khmer, the flag menu switches to English,
 * and the choice holds for newly built screens. assertLanguage checks both the search button label
 * and which flag drawable is shown; pick opens the popup and fires its item listener directly.
 */
package com.sybevio.igoairticket

import android.os.Looper
import android.widget.ImageView
import android.widget.TextView
import com.akexorcist.localizationactivity.core.LanguageSetting
import com.sybevio.igoairticket.view.activity.MainActivity
import com.sybevio.igoairticket.view.activity.SplashScreenActivity
import org.junit.Assert.assertEquals
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowPopupMenu
import java.util.Locale

class LanguageTest : AppTest() {

    private fun assertLanguage(main: MainActivity, search: String, flag: Int) {
        assertEquals(search, main.findViewById<TextView>(R.id.button_search).text.toString())
        // createdFromResId tells which flag resource the drawable was made from.
        assertEquals(flag, shadowOf(main.findViewById<ImageView>(R.id.img_language).drawable).createdFromResId)
    }

    private fun pick(main: MainActivity, item: Int) {
        main.findViewById<ImageView>(R.id.img_language).performClick()
        val popup = ShadowPopupMenu.getLatestPopupMenu()
        shadowOf(popup).onMenuItemClickListener.onMenuItemClick(popup.menu.findItem(item))
        // Idling the main looper lets the language change apply before the next check.
        shadowOf(Looper.getMainLooper()).idle()
    }

    @Test
    fun `first start is Khmer, the menu switches and the choice stays`() {
        // The default is English, yet the screens after the splash must start in Khmer.
        LanguageSetting.setDefaultLanguage(Locale.ENGLISH)
        Robolectric.buildActivity(SplashScreenActivity::class.java).setup()
        val main = Robolectric.buildActivity(MainActivity::class.java).setup()
        assertLanguage(main.get(), "ស្វែងរក", R.drawable.khmer_flag)

        pick(main.get(), R.id.menu_english)
        assertLanguage(main.get(), "Search", R.drawable.england_flag)
        // A freshly built MainActivity must keep the chosen language.
        val again = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        assertLanguage(again, "Search", R.drawable.england_flag)

        pick(again, R.id.menu_khmer)
        assertLanguage(Robolectric.buildActivity(MainActivity::class.java).setup().get(), "ស្វែងរក", R.drawable.khmer_flag)
    }
}
