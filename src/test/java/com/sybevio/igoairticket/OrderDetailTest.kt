/*
 * Checks the order detail screen against orders placed through OrdersBase and then read back from
 * the order service. Each test signs in, places an order, and may rewrite its stored status. It
 * then fetches the order with getOrders and starts OrderDetailActivity with that order as the
 * "order" extra. The tests read labels, colours and visibility, and click the passenger row,
 * ticket button, phones and page link. Dialogs and started intents are inspected through
 * Robolectric shadows. The expected texts follow the defaults of order() in OrdersBase, such as
 * the price 120.2 shown as "$ 121".
 */
package com.sybevio.igoairticket

import android.Manifest.permission.CALL_PHONE
import android.content.Intent
import android.graphics.Color
import android.os.Looper
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.akexorcist.localizationactivity.core.LanguageSetting
import com.sybevio.igoairticket.entity.model.Status
import com.sybevio.igoairticket.entity.response.Order
import com.sybevio.igoairticket.generator.ServiceGenerator
import com.sybevio.igoairticket.service.OrderService
import com.sybevio.igoairticket.view.activity.OrderDetailActivity
import com.sybevio.igoairticket.view.activity.ViewPassportActivity
import kotlinx.android.synthetic.main.activity_order_detail_layout.*
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.net.URL
import java.time.Duration
import java.util.Locale

class OrderDetailTest : OrdersBase() {

    /**
     * Lists every order of the "1001" user and keeps the one with the given id. first throws if no
     * order has that id, and each !! fails on a missing body, data or list. Because order()
     * answers the number of order folders, the first order placed has id 1.
     */
    private fun fetched(id: Int): Order = ServiceGenerator.createService(OrderService::class.java)
        .getOrders("fbid", "1001").blockingGet().body()!!.data!!.order!!.first { it.id == id }

    /**
     * setup runs the activity through create, start and resume with the order under the "order"
     * key, so its views are laid out before the test reads them.
     */
    private fun detail(order: Order) = Robolectric.buildActivity(OrderDetailActivity::class.java,
        Intent(app, OrderDetailActivity::class.java).putExtra("order", order)).setup().get()

    @Test
    fun `shows the order, its passengers' passports and opens the ticket from status 7`() {
        signIn()
        val photo = "passport photo".toByteArray()
        // order() answers the new id, which setStatus uses to rewrite the stored status to id 7
        // with text "Approved" before the order is fetched.
        setStatus(order(passport = photo), 7, "Approved")
        val d = detail(fetched(1))
        listOf(d.tvOrigin to "Phnom Penh", d.tvDestination to "Seoul", d.tvFlightType to "One Way",
            d.tvDeparture to "10/01/2030", d.tvReturn to "20/01/2030", d.tvCabin to "Economy", d.tvAdult to "1",
            d.tvChildren to "0", d.tvAirLine to "KE", d.tvPrice to "$ 121", d.tvStatus to "Approved",
            d.tvTicketStatus to "Approved", d.tvTicketNo to "Igo 1").forEach { (v, s) -> assertEquals(s, v.text.toString()) }
        // Only the shape of the creation date is checked: two digits, two digits, four digits,
        // then hours and minutes.
        assertTrue(d.tvCreateDate.text.matches(Regex("\\d\\d/\\d\\d/\\d{4} \\d\\d:\\d\\d")))
        assertTrue(d.transfer_price.text.endsWith(" $ 121"))
        // The approved status label is drawn in this green.
        assertEquals(Color.parseColor("#08B636"), d.tvTicketStatus.currentTextColor)

        // The passenger list has bound its first row during setup; !! fails if there is no holder
        // at position 0.
        val row = d.rvPassenger.findViewHolderForAdapterPosition(0)!!.itemView
        // The one passenger from OrdersBase, with type "Children" and gender "Male", shows the
        // localised child and male strings. Its name appears as surname, then given name.
        listOf(R.id.tvPassengerName to "Sok Dara", R.id.tvType to d.getString(R.string.child),
            R.id.tvGender to d.getString(R.string.male), R.id.tvNationality to "Cambodian", R.id.tvDOB to "01/02/2015",
            R.id.tvPassport to "N123", R.id.tvExpiry to "01/02/2031")
            .forEach { (id, s) -> assertEquals(s, row.findViewById<TextView>(id).text.toString()) }
        row.findViewById<View>(R.id.tvViewPassport).performClick()
        val dialog = ShadowDialog.getLatestDialog()
        assertTrue(dialog.isShowing)
        // Advances the main looper 100 ms so the photo can load and the ImageView gets a width
        // before it is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
        assertTrue(dialog.findViewById<ImageView>(R.id.img_passport).width > 0)
        // The object set as the ImageView's tag has a private model field holding the URL string.
        // Reading that URL must give back exactly the bytes that were uploaded.
        val request = dialog.findViewById<ImageView>(R.id.img_passport).tag
        val url = request.javaClass.getDeclaredField("model").apply { isAccessible = true }.get(request) as String
        assertArrayEquals(photo, URL(url).readBytes())

        // With status 7 the ticket button shows. Clicking it starts ViewPassportActivity with
        // orderId 1 and type "ticket".
        assertEquals(View.VISIBLE, d.viewTicket.visibility)
        d.viewTicket.performClick()
        val next = shadowOf(d).nextStartedActivity
        assertEquals(ViewPassportActivity::class.java.name, next.component!!.className)
        assertEquals(1, next.getIntExtra("orderId", 0))
        assertEquals("ticket", next.getStringExtra("type"))
    }

    @Test
    fun `unpriced order, status colours and the ticket button threshold`() {
        // The language is set to Khmer after the English @Before, so expected texts come from
        // getString rather than literals.
        LanguageSetting.setLanguage(app, Locale("km"))
        signIn()
        // A price of -1.0 places an unpriced order, and its stored status becomes 6 "Rejected".
        setStatus(order(-1.0), 6, "Rejected")
        val order = fetched(1)
        var d = detail(order)
        assertEquals(d.getString(R.string.contact_company), d.tvPrice.text)
        // The label comes from the rejected string resource, not from the stored desc, and is red.
        // With status 6 the ticket button is gone.
        assertEquals(d.getString(R.string.rejected), d.tvTicketStatus.text)
        assertEquals(Color.parseColor("#FF0000"), d.tvTicketStatus.currentTextColor)
        assertEquals(View.GONE, d.viewTicket.visibility)
        // The same fetched object is given status 8 and shown in a new activity. This yields the
        // received_ticket text in orange with the ticket button visible.
        order.status = Status().apply { id = 8L; desc = "Received Ticket" }
        d = detail(order)
        assertEquals(d.getString(R.string.received_ticket), d.tvTicketStatus.text)
        assertEquals(Color.parseColor("#FF9800"), d.tvTicketStatus.currentTextColor)
        assertEquals(View.VISIBLE, d.viewTicket.visibility)
    }

    @Test
    fun `phones call once permitted and the page link opens`() {
        signIn()
        order()
        val d = detail(fetched(1))
        // Without CALL_PHONE, a phone click only requests that permission. The permission screen
        // is therefore the single started activity, and no call intent follows it.
        d.phone1.performClick()
        assertEquals(CALL_PHONE, shadowOf(d).lastRequestedPermission.requestedPermissions.single())
        assertEquals("android.content.pm.action.REQUEST_PERMISSIONS", shadowOf(d).nextStartedActivity.action)
        assertNull(shadowOf(d).nextStartedActivity)
        // Once the permission is granted, each phone click starts ACTION_CALL with a tel: URI of
        // its number.
        shadowOf(d.application).grantPermissions(CALL_PHONE)
        listOf(d.phone1 to "tel:+855 12 000 001", d.phone2 to "tel:+855 12 000 002").forEach { (v, tel) ->
            v.performClick()
            val call = shadowOf(d).nextStartedActivity
            assertEquals(Intent.ACTION_CALL, call.action)
            assertEquals(tel, call.dataString)
        }
        d.link_fb.performClick()
        assertEquals("https://www.facebook.com/examplepage/", shadowOf(d).nextStartedActivity.dataString)
    }
}
