/*
 * Drives the main screen's airport choosers against the test API server that AppTest starts. The
 * first test checks the progress dialog, the chooser list, cancel, and how picks change the origin
 * and destination views and the swap button. The second test points the app at a bad path, then at
 * a stopped server, and reads the resulting alerts.
 */
package com.sybevio.igoairticket

import android.support.v7.widget.RecyclerView
import android.view.View
import com.sybevio.igoairticket.view.activity.MainActivity
import com.sybevio.igoairticket.view.customerview.AirportBottomChooserDialog
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.shadows.ShadowDialog

class AirportTest : MainScreenTest() {

    /**
     * Returns the origin code, origin name, destination code and destination name, in that order.
     */
    private fun route(main: MainActivity) = listOf(R.id.text_origin, R.id.text_origin_name, R.id.text_destination, R.id.text_destination_name).map { text(main, it) }

    @Test
    fun `chooser lists airports, a pick shows it, the other side's airport or the swap button swaps`() {
        val main = main()
        click(main, R.id.view_origin)
        // The progress dialog is the latest dialog while the airport list loads.
        val progress = ShadowDialog.getLatestDialog()
        assertTrue(progress.isShowing)
        // Once the reply is handled, the chooser replaces the progress dialog as the latest
        // dialog.
        waitUntil { ShadowDialog.getLatestDialog() is AirportBottomChooserDialog }
        assertFalse(progress.isShowing)
        val chooser = ShadowDialog.getLatestDialog()
        val list = chooser.findViewById<RecyclerView>(R.id.rv_chooser)
        // 18 airports come from the server's data, and "Phnom Penh" is listed first.
        assertEquals(18, list.adapter!!.itemCount)
        assertEquals("Phnom Penh", text(row(list, 0), R.id.text_view_chooser))
        chooser.findViewById<View>(R.id.text_view_cancel).performClick()
        assertFalse(chooser.isShowing)
        // The four placeholders shown before any airport is chosen.
        val none = listOf("...", main.getString(R.string.choose_origin), "...", main.getString(R.string.choose_destination))
        assertEquals(none, route(main))

        pick(main, R.id.view_destination, "ICN")
        // With the origin still empty, choosing the destination's airport for the origin leaves
        // the route as it was.
        pick(main, R.id.view_origin, "ICN")
        assertEquals(none.take(2) + listOf("ICN", "Seoul"), route(main))
        // The swap button stays hidden while one side is empty.
        assertEquals(View.GONE, main.findViewById<View>(R.id.img_switch).visibility)
        pick(main, R.id.view_origin, "PNH")
        assertFalse(chooser.isShowing)
        assertEquals(listOf("PNH", "Phnom Penh", "ICN", "Seoul"), route(main))
        assertEquals(View.VISIBLE, main.findViewById<View>(R.id.img_switch).visibility)

        // Choosing the origin's airport as the destination swaps the two sides.
        pick(main, R.id.view_destination, "PNH")
        assertEquals(listOf("ICN", "Seoul", "PNH", "Phnom Penh"), route(main))
        pick(main, R.id.view_origin, "PNH")
        assertEquals(listOf("PNH", "Phnom Penh", "ICN", "Seoul"), route(main))
        // The swap button swaps the sides just as choosing the other side's airport did.
        click(main, R.id.img_switch)
        assertEquals(listOf("ICN", "Seoul", "PNH", "Phnom Penh"), route(main))
    }

    @Test
    fun `an HTTP error or no connection shows an alert`() {
        val main = main()
        // AppTest sets the property again before each test, so this change does not reach other
        // tests.
        System.setProperty("igoair.api.url", server.baseUrl() + "none/")
        click(main, R.id.view_origin)
        waitUntil { alertMessage() != null }
        // The bad path makes the airport request fail with the "Not found" message.
        assertEquals("Not found", alertMessage())
        // Dismissed so alertMessage returns null again until the next alert shows.
        ShadowDialog.getLatestDialog().dismiss()

        // With the server stopped, the request cannot connect, which gives the no-connection
        // alert.
        server.stop()
        click(main, R.id.view_destination)
        waitUntil { alertMessage() != null }
        assertEquals("No Internet Connection!", alertMessage())
    }
}
