/*
 * Tests the contact screen's map, page link, e-mail link and phone numbers, and the about-us
 * screen. The contact activity is built lazily, once per test, on first use. click() taps a view
 * and pops the next intent the activity started, so each call sees only the intent from that tap.
 * addApp registers a fake activity with an intent filter in the shadow package manager, which lets
 * a test decide which handlers exist when the e-mail link resolves its target; viewFilter builds
 * the VIEW filters it needs.
 */
package com.sybevio.igoairticket

import android.Manifest
import android.content.ComponentName
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.PackageInfo
import android.content.pm.PackageManager
import android.view.View
import android.widget.TextView
import com.sybevio.igoairticket.view.activity.AboutUsActivity
import com.sybevio.igoairticket.view.activity.ContactCompanyActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper

class ContactTest : AppTest() {

    private val contact by lazy { Robolectric.buildActivity(ContactCompanyActivity::class.java).setup().get() }

    /**
     * Returns null when the tap started nothing; callers apply !!, so a missing intent fails the
     * test at that call.
     */
    private fun click(id: Int): Intent? {
        contact.findViewById<TextView>(id).performClick()
        return shadowOf(contact).nextStartedActivity
    }

    private fun addApp(pkg: String, filter: IntentFilter) {
        val component = ComponentName(pkg, "$pkg.Main")
        shadowOf(app.packageManager).addActivityIfNotPresent(component)
        // CATEGORY_DEFAULT is added because implicit intents passed to startActivity only match
        // filters that carry that category.
        shadowOf(app.packageManager).addIntentFilterForActivity(component, filter.apply { addCategory(Intent.CATEGORY_DEFAULT) })
    }

    private fun viewFilter(scheme: String) = IntentFilter(Intent.ACTION_VIEW).apply { addDataScheme(scheme) }

    @Test
    fun `map shows the company marker, camera on it`() {
        // Draining the main looper lets the map-ready callback run before googleMap is read.
        ShadowLooper.idleMainLooper()
        assertEquals(contact.getString(R.string.contact), contact.findViewById<TextView>(R.id.text_view_titleBar).text)
        val map = contact.googleMap!!
        val marker = map.markers.single().position
        val camera = map.cameraPosition.target
        // Marker and camera target must both sit on exactly the same coordinates, hence the delta
        // of 0.0.
        for (point in listOf(marker, camera)) {
            assertEquals(37.4747574, point.latitude, 0.0)
            assertEquals(126.9604238, point.longitude, 0.0)
        }
        assertEquals(16f, map.cameraPosition.zoom)
        assertFalse(map.uiSettings.isMyLocationButtonEnabled)
    }

    @Test
    fun `page link opens the web page, or the app when installed`() {
        assertEquals("https://www.facebook.com/examplepage/", click(R.id.tv_facebook)!!.dataString)
        shadowOf(app.packageManager).installPackage(PackageInfo().apply { packageName = "com.facebook.katana" })
        // Once the app package is installed, the same tap yields an intent with the fb scheme
        // instead of the https page.
        assertEquals("fb", click(R.id.tv_facebook)!!.data!!.scheme)
    }

    @Test
    fun `e-mail opens the store, or the web page without one, or the mail app`() {
        // With checkActivities on, an intent that no registered activity handles is not delivered
        // as usual, so the set of fake apps decides which branch the e-mail tap takes.
        shadowOf(contact.application).checkActivities(true)
        addApp("com.browser", viewFilter("https"))
        // With only a browser, the web compose page opens; adding a store makes it link to the
        // mail app's store page; adding the mail app and a SEND handler yields a plain-text SEND
        // intent.
        assertEquals("https://mail.google.com/mail/u/0/#inbox?compose=new", click(R.id.tv_email)!!.dataString)

        addApp("com.store", viewFilter("market"))
        assertEquals("market://details?id=com.google.android.gm", click(R.id.tv_email)!!.dataString)

        addApp("com.google.android.gm", IntentFilter(Intent.ACTION_MAIN).apply { addCategory(Intent.CATEGORY_LAUNCHER) })
        addApp("com.mail", IntentFilter(Intent.ACTION_SEND).apply { addDataType("text/plain") })
        val send = click(R.id.tv_email)!!
        assertEquals(Intent.ACTION_SEND, send.action)
        assertEquals("text/plain", send.type)
    }

    @Test
    fun `phone numbers ask for the permission, then call that number`() {
        // Without CALL_PHONE, the first tap only produces the permission-request intent.
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, click(R.id.phone_number_1)!!.action)
        assertEquals(Manifest.permission.CALL_PHONE, shadowOf(contact).lastRequestedPermission.requestedPermissions.single())
        shadowOf(contact.application).grantPermissions(Manifest.permission.CALL_PHONE)
        // After the grant, each number dials directly; the two expected numbers differ only in
        // their last three digits.
        for ((id, number) in listOf(R.id.phone_number_1 to "001", R.id.phone_number_2 to "002")) {
            val call = click(id)!!
            assertEquals(Intent.ACTION_CALL, call.action)
            assertEquals("tel:+855 12 000 $number", call.dataString)
        }
    }

    @Test
    fun `about us shows its title and text`() {
        val about = Robolectric.buildActivity(AboutUsActivity::class.java).setup().get()
        assertEquals(about.getString(R.string.about_us), about.findViewById<TextView>(R.id.text_view_titleBar).text)
        val found = ArrayList<View>()
        // FIND_VIEWS_WITH_TEXT matches case-insensitively on contained text, and exactly one view
        // must match.
        about.window.decorView.findViewsWithText(found, about.getString(R.string.about_us_text), View.FIND_VIEWS_WITH_TEXT)
        assertEquals(1, found.size)
    }
}
