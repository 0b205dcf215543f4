/*
 * Tests the booking history list. Orders are placed and given statuses through base-class helpers,
 * then history(rows) builds OrderActivity, waits until its adapter holds the expected number of
 * rows, and lays the list out large enough that every row is bound. Rows appear newest first, so
 * the order placed last is row 0. The tests check the route, trip type, dates, price, ticket
 * number and status text with its colour, opening an order's detail, translated labels, and the
 * toast shown when loading fails.
 */
package com.sybevio.igoairticket

import android.graphics.Color
import android.widget.TextView
import com.akexorcist.localizationactivity.core.LanguageSetting
import com.sybevio.igoairticket.entity.response.Order
import com.sybevio.igoairticket.view.activity.OrderActivity
import com.sybevio.igoairticket.view.activity.OrderDetailActivity
import kotlinx.android.synthetic.main.activity_order.*
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import java.util.Locale

class HistoryTest : OrdersBase() {

    private fun history(rows: Int) = Robolectric.buildActivity(OrderActivity::class.java).setup().get().also {
        waitUntil { it.orderAdapter.itemCount == rows }
        // A 1000 x 20000 layout binds every row, so findViewHolderForAdapterPosition does not
        // return null for later positions.
        it.rvOrder.layout(0, 0, 1000, 20000)
    }

    private fun OrderActivity.text(row: Int, id: Int) =
        rvOrder.findViewHolderForAdapterPosition(row)!!.itemView.findViewById<TextView>(id)

    @Test
    fun `lists the user's orders and a row opens its detail`() {
        signIn()
        order()
        // The first order, id 1, is set to status 7 "Approved" before the second order is placed.
        setStatus(1, 7, "Approved")
        order(-1.0, round = true, travellers = 2)
        // Row 0 is the round-trip order placed second; row 1 is the first order, id 1.
        val a = history(2)
        assertEquals("Phnom Penh", a.text(0, R.id.tv_origin).text)
        assertEquals("Seoul", a.text(0, R.id.tv_destination).text)
        assertEquals("Round Trip, Business, 2 travelers", a.text(0, R.id.tvType).text)
        assertEquals("10/01/2030", a.text(0, R.id.tvLeaveDate).text)
        assertEquals("20/01/2030", a.text(0, R.id.tvArrivedDate).text)
        // The order placed with a price of -1.0 shows the contact label instead of an amount.
        assertEquals("Contact company", a.text(0, R.id.tvPrice).text)
        assertEquals("Igo-2", a.text(0, R.id.tvTicketNo).text)
        assertEquals("Pending", a.text(0, R.id.tvStatus).text)
        // A pending status is shown in orange, an approved one in green.
        assertEquals(Color.parseColor("#FF9800"), a.text(0, R.id.tvStatus).currentTextColor)
        assertEquals("One Way, Economy, 1 traveler", a.text(1, R.id.tvType).text)
        assertEquals("$ 121", a.text(1, R.id.tvPrice).text)
        assertEquals("Approved", a.text(1, R.id.tvStatus).text)
        assertEquals(Color.parseColor("#08B636"), a.text(1, R.id.tvStatus).currentTextColor)

        a.rvOrder.findViewHolderForAdapterPosition(1)!!.itemView.performClick()
        val next = shadowOf(a).nextStartedActivity
        assertEquals(OrderDetailActivity::class.java.name, next.component!!.className)
        assertEquals(1, (next.getSerializableExtra("order") as Order).id)
    }

    @Test
    fun `status labels are translated and coloured`() {
        // Under Khmer, known statuses use translated strings, while the unknown description "On
        // Hold" is shown as it came, still in orange.
        LanguageSetting.setLanguage(app, Locale("km"))
        signIn()
        listOf(5 to "Cancelled", 6 to "Rejected", 3 to "Waiting Receive", 9 to "On Hold").forEach { (id, desc) ->
            setStatus(order(), id, desc)
        }
        val a = history(4)
        val red = Color.parseColor("#FF0000")
        val orange = Color.parseColor("#FF9800")
        // The list is reversed because the rows show the orders placed here newest first.
        listOf(a.getString(R.string.cancelled) to red, a.getString(R.string.rejected) to red,
            a.getString(R.string.waiting_receive) to orange, "On Hold" to orange).reversed().forEachIndexed { row, (label, colour) ->
            assertEquals(label, a.text(row, R.id.tvStatus).text)
            assertEquals(colour, a.text(row, R.id.tvStatus).currentTextColor)
        }
        assertEquals("${a.getString(R.string.one_way)}, Economy, ${a.getString(R.string.no_travellers)} 1", a.text(0, R.id.tvType).text)
    }

    @Test
    fun `a failure shows its message`() {
        signIn()
        // With the server stopped, loading fails and a toast carrying the connection error
        // appears.
        server.stop()
        Robolectric.buildActivity(OrderActivity::class.java).setup()
        waitUntil { ShadowToast.getTextOfLatestToast() != null }
        assertTrue(ShadowToast.getTextOfLatestToast().contains("Failed to connect"))
    }
}
