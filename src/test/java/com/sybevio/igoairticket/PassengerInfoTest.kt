/*
 * Drives the passenger info screen through BookingTest helpers. search() gives the request and
 * trip() a trip from its results, while openPassengerInfo() opens the screen and forms() lists its
 * passenger forms. complete() fills the screen and answers the intent it starts, from which
 * order() reads the order request. The first test checks every field that reaches that request for
 * a round trip with one adult, child and infant. The second checks the validation errors of an
 * empty form, then a one-way unpriced order.
 */
package com.sybevio.igoairticket

import android.view.View
import android.widget.EditText
import android.widget.TextView
import com.sybevio.igoairticket.entity.model.ConfirmOrderExtraDataSingleton
import com.sybevio.igoairticket.view.activity.ConfirmInfoActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import java.io.File
import java.time.LocalDate
import java.time.format.DateTimeFormatter

class PassengerInfoTest : BookingTest() {

    /**
     * Turns an ISO date from the search request into dd/MM/yyyy, for example 2030-01-10 becomes
     * 10/01/2030. LocalDate.parse throws on null or another format.
     */
    private fun slash(date: String?) = LocalDate.parse(date).format(DateTimeFormatter.ofPattern("dd/MM/yyyy"))

    @Test
    fun `complete round trip forms build the order request`() {
        val request = search(adult = 1, child = 1, infant = 1)
        val trip = trip(request)
        val activity = openPassengerInfo(request, trip)
        val forms = forms(activity)
        // There is one form per traveller, in the order adult, child, infant. Each is numbered
        // from 1 after the no_travellers text.
        assertEquals(listOf("1" to R.string.adult, "2" to R.string.child, "3" to R.string.infant).map { (n, type) ->
            activity.getString(R.string.no_travellers) + " " + n to activity.getString(type)
        }, forms.map {
            it.findViewById<TextView>(R.id.text_passenger_number).text.toString() to it.findViewById<TextView>(R.id.text_passenger_type).text.toString()
        })

        val next = complete(activity)
        assertEquals(ConfirmInfoActivity::class.java.name, next.component!!.className)
        val order = order(next)
        assertEquals(listOf(slash(request.dateDeparture), slash(request.dateReturn), "roundtrip", "PNH", "ICN", "e", "USD"),
            listOf(order.dateDapart, order.dateReturn, order.type, order.origin, order.destination, order.cabinClass, order.currency))
        assertEquals(listOf(1, 1, 1), listOf(order.adults, order.children, order.infants))
        // The order carries the full unrounded sale price. Only the shown price is rounded up, for
        // example 120.2 shows as "$ 121".
        assertEquals(trip.salePriceTotal, order.price, 0.0)
        // The link is the trip's shareURL path prefixed with the site host.
        assertEquals("https://www.kayak.com${trip.shareURL}", order.link)
        assertEquals(listOf("1001", "012345678", "098765432"), listOf(order.fbid, order.tel1, order.tel2))
        // The airline field reads "name flightNumber, equipmentType" from the first segment of a
        // leg. contains lets it match either leg.
        assertTrue(trip.legs!!.map { it.segmentList!![0] }.map { "${it.airline!!.name} ${it.flightNumber}, ${it.equipmentType}" }
            .contains(order.airline))
        assertEquals("${trip.currency!!.symbol} ${Math.ceil(trip.salePriceTotal).toInt()}",
            ConfirmOrderExtraDataSingleton.getInstance(app)!!.getPrice())

        assertEquals(listOf("Adult", "Children", "Infant"), order.passengerList!!.map { it.type })
        // Passengers differ only by position: the given name is P1, P2, P3 and the passport is
        // N0P1, N0P2, N0P3.
        order.passengerList!!.forEachIndexed { i, p ->
            assertEquals(listOf("P${i + 1}", "Sok", "7/5/1990", "31/12/2030", "Female", "Cambodian", "N0P${i + 1}"),
                listOf(p.givenName, p.surName, p.dob, p.passsportExpiry, p.gender, p.nationality, p.passsportNo))
            // Each passenger has exactly one attachment typed "Passsport". Its filename exists in
            // dataDir's temp folder, and imageRealPath is a local file.
            val photo = p.attactments!!.single()
            assertEquals("Passsport", photo.type)
            assertTrue(File(dataDir, "temp/${photo.filename}").isFile)
            assertTrue(File(p.imageRealPath!!).isFile)
        }
    }

    @Test
    fun `empty form shows every error, then a one way unpriced trip orders without return date`() {
        // A one-way search to KOS yields a trip with salePriceTotal -1.0, the unpriced case.
        val request = search(roundType = "oneway", to = "KOS")
        val trip = trip(request)
        assertEquals(-1.0, trip.salePriceTotal, 0.0)
        val activity = openPassengerInfo(request, trip)
        val form = forms(activity).single()
        // Continue on an empty form sets cannot_be_empty on each required field and on the first
        // contact number, and turns the gender and passport photo labels red. No next screen is
        // started.
        activity.findViewById<View>(R.id.button_continue).performClick()
        val empty = activity.getString(R.string.cannot_be_empty)
        for (id in listOf(R.id.edt_name, R.id.edt_phone_number, R.id.edt_nationality, R.id.edt_passport_number,
                R.id.edt_date_of_birth, R.id.edt_date_of_expired)) {
            assertEquals(empty, form.findViewById<TextView>(id).error?.toString())
        }
        assertEquals(empty, activity.findViewById<EditText>(R.id.edt_contact_number_one).error?.toString())
        val red = app.getColor(R.color.colorRed)
        assertEquals(listOf(red, red), listOf(R.id.text_gender, R.id.text_passport_photo).map { form.findViewById<TextView>(it).currentTextColor })
        assertNull(shadowOf(activity).nextStartedActivity)

        // Once completed, the one-way order has an empty return date. The unpriced -1.0 becomes
        // price 0.0, and the shown price becomes the contact_company text.
        val order = order(complete(activity))
        assertEquals(listOf(slash(request.dateDeparture), "", "oneway"), listOf(order.dateDapart, order.dateReturn, order.type))
        assertEquals(0.0, order.price, 0.0)
        assertEquals(app.getString(R.string.contact_company), ConfirmOrderExtraDataSingleton.getInstance(app)!!.getPrice())
    }
}
