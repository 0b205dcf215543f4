/*
 * Tests the side drawer of MainActivity for visitors and signed-in users. start() builds a new
 * MainActivity, and the drawer property looks the layout up on whichever instance is current.
 * Every click() is followed by settle(), so the drawer has finished sliding before isDrawerOpen or
 * isDrawerVisible is read. started() empties the queue of started intents, so each check sees only
 * intents from the latest tap. Signing in before start() decides whether the visitor or the
 * signed-in menu items are used.
 */
package com.sybevio.igoairticket

import android.Manifest
import android.content.Intent
import android.content.pm.PackageInfo
import android.content.pm.PackageManager
import android.support.v4.widget.DrawerLayout
import android.view.Gravity
import android.view.View
import com.sybevio.igoairticket.view.activity.AboutUsActivity
import com.sybevio.igoairticket.view.activity.ContactCompanyActivity
import com.sybevio.igoairticket.view.activity.MainActivity
import com.sybevio.igoairticket.view.activity.OrderActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import java.util.concurrent.TimeUnit

class DrawerTest : AppTest() {

    private lateinit var main: MainActivity
    /**
     * A getter rather than a stored value, because main is replaced on every start().
     */
    private val drawer get() = main.findViewById<DrawerLayout>(R.id.drawer_layout)

    private fun start() {
        main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
    }

    /** The drawer slides in computeScroll, which Robolectric's frames don't call: call it per frame. */
    private fun settle() = repeat(50) {
        ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS)
        drawer.computeScroll()
    }

    private fun click(id: Int) {
        main.findViewById<View>(id).performClick()
        settle()
    }

    /**
     * generateSequence stops at the first null, so this drains every queued intent and leaves the
     * queue empty.
     */
    private fun started() = generateSequence { shadowOf(main).nextStartedActivity }.toList()

    private fun openDrawer() {
        click(R.id.image_menu)
        assertTrue(drawer.isDrawerOpen(Gravity.END))
    }

    private fun assertOpens(id: Int, cls: Class<*>) {
        openDrawer()
        click(id)
        assertEquals(cls.name, shadowOf(main).nextStartedActivity.component!!.className)
        // isDrawerVisible must be false, which requires the drawer fully closed, not merely
        // sliding shut.
        assertFalse(drawer.isDrawerVisible(Gravity.END))
    }

    @Test
    fun `visitor drawer opens screens, icons and Back close it`() {
        start()
        assertOpens(R.id.text_contact_us_visitor, ContactCompanyActivity::class.java)
        assertOpens(R.id.text_about_us_visitor, AboutUsActivity::class.java)
        for (id in listOf(R.id.img_close_nav_visitor, R.id.image_home_visitor)) {
            openDrawer()
            click(id)
            assertFalse(drawer.isDrawerVisible(Gravity.END))
        }
        openDrawer()
        // The first Back only closes the open drawer and keeps the activity; the second Back
        // finishes it.
        main.onBackPressed()
        settle()
        assertFalse(drawer.isDrawerVisible(Gravity.END))
        assertFalse(main.isFinishing)
        main.onBackPressed()
        assertTrue(main.isFinishing)
    }

    @Test
    fun `signed-in drawer opens history, contact, about, icons close it`() {
        signIn()
        start()
        assertOpens(R.id.text_booking_history, OrderActivity::class.java)
        assertOpens(R.id.text_contact_us, ContactCompanyActivity::class.java)
        assertOpens(R.id.text_about_us, AboutUsActivity::class.java)
        for (id in listOf(R.id.img_close_nav, R.id.image_home)) {
            openDrawer()
            click(id)
            assertFalse(drawer.isDrawerVisible(Gravity.END))
        }
    }

    @Test
    fun `page links open the web page, or the app when installed`() {
        start()
        for (scheme in listOf("https", "fb")) {
            // The second pass installs the app package, so the same links must then produce
            // fb-scheme intents.
            if (scheme == "fb") shadowOf(main.packageManager).installPackage(PackageInfo().apply { packageName = "com.facebook.katana" })
            for (id in listOf(R.id.view_igo_facebook_visitor, R.id.view_igo_facebook)) {
                click(id)
                val intents = started()
                // A tap may start more than one intent; each one must be a VIEW intent with the
                // current scheme.
                assertTrue(intents.isNotEmpty())
                for (intent in intents) {
                    assertEquals(Intent.ACTION_VIEW, intent.action)
                    assertEquals(scheme, intent.data!!.scheme)
                }
            }
        }
    }

    @Test
    fun `staff phone asks for the permission, then calls`() {
        start()
        click(R.id.view_staff_phone_number_visitor)
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, started().single().action)
        val request = shadowOf(main).lastRequestedPermission
        assertEquals(108, request.requestCode)
        assertEquals(Manifest.permission.CALL_PHONE, request.requestedPermissions.single())

        shadowOf(main.application).grantPermissions(Manifest.permission.CALL_PHONE)
        // The permission result is handed back by hand with request code 108; it must not start a
        // call by itself.
        main.onRequestPermissionsResult(108, request.requestedPermissions, intArrayOf(PackageManager.PERMISSION_GRANTED))
        assertTrue(started().isEmpty())
        click(R.id.view_staff_phone_number)
        val call = started().single()
        assertEquals(Intent.ACTION_CALL, call.action)
        // After the grant, the tap dials the staff number directly with ACTION_CALL.
        assertEquals("tel:+85512000000", call.dataString)
    }
}
