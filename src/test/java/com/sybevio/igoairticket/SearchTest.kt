/*
 * Drives the main search screen through MainScreenTest helpers and checks what reaches the
 * SearchFlightRequest and how the results screen lists trips. search(main) answers the intent a
 * search starts, whose "search_flight" extra holds the request. results() builds the results
 * screen from that intent and row() reads its list rows. The last test also alters the API url
 * property and stops the mock server to reach the failure alerts.
 */
package com.sybevio.igoairticket

import android.content.DialogInterface.BUTTON_POSITIVE
import android.os.Looper
import android.support.v7.app.AlertDialog
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.TextView
import com.sybevio.igoairticket.entity.request.SearchFlightRequest
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.time.LocalDate

class SearchTest : MainScreenTest() {

    @Test
    fun `cabin, non-stop and trip type reach the search request`() {
        val main = pnhToIcn()
        // A local function runs a new search on each call, so each assertion sees the current
        // choices.
        fun request() = search(main).getSerializableExtra("search_flight") as SearchFlightRequest
        val today = LocalDate.now()
        request().run {
            // The defaults are economy, one way, no non-stop filter, one adult, departure today
            // and return five days later, all dates in ISO form.
            assertEquals(listOf("PNH", "ICN", "e", "oneway", 0, 1, 0, 0, "$today", "${today.plusDays(5)}"),
                    listOf(origin, destination, cabinClass, roundType, directOnly, adult, child, infant, dateDeparture, dateReturn))
        }
        // Clicks business, first and economy in turn. The last click leaves the default cabin
        // selected.
        val cabins = listOf(R.id.text_business to "b", R.id.text_first_class to "f", R.id.text_economy to "e")
        val names = mapOf("e" to "Economy", "b" to "Business", "f" to "First Class")
        for ((id, value) in cabins) {
            click(main, id)
            assertEquals(value, request().cabinClass)
            assertEquals(names[value], text(main, id))
            // After each click, only the selected cabin label is drawn white.
            assertEquals(listOf(id), cabins.map { it.first }.filter { main.findViewById<TextView>(it).currentTextColor == main.getColor(R.color.colorWhite) })
        }

        // Round trip enables the return date, and non-stop sets directOnly to 1. One way then
        // disables the return date again.
        click(main, R.id.text_round_trip)
        click(main, R.id.cb_non_stop)
        assertTrue(main.findViewById<View>(R.id.view_date_return).isEnabled)
        request().run { assertEquals(listOf("roundtrip", 1), listOf(roundType, directOnly)) }
        click(main, R.id.text_one_way)
        assertFalse(main.findViewById<View>(R.id.view_date_return).isEnabled)
        assertEquals("oneway", request().roundType)
    }

    @Test
    fun `results are cheapest first, unpriced last, the sort button reverses them`() {
        val main = pnhToIcn()
        setDates(main, tuesday)
        click(main, R.id.text_first_class)
        // With Tuesday dates and first class, the header shows both cities, the date from dmy and
        // "1 traveler".
        val results = results(search(main))
        assertEquals(listOf("Phnom Penh", "Seoul", "${dmy(tuesday)} | 1 traveler"),
                listOf(R.id.text_origin, R.id.text_destination, R.id.text_date_and_traveller_count).map { text(results, it) })
        val list = results.findViewById<RecyclerView>(R.id.rv_list_flight)
        fun prices() = (0 until list.adapter!!.itemCount).map { text(row(list, it), R.id.text_sale_price) }
        // The two priced trips come first in ascending order, then four unpriced trips that show
        // "Contact company".
        val cheapestFirst = listOf("$ 2700", "$ 2900") + List(4) { "Contact company" }
        assertEquals(cheapestFirst, prices())
        val card = listOf(R.id.text_origin_IATA_first_leg, R.id.text_destination_IATA_first_leg, R.id.text_departure_time_first_leg,
                R.id.text_arrive_time_first_leg, R.id.text_duration_first_leg, R.id.text_non_stop_first_leg)
        // Row 0 is a one-stop trip of 8h 25m; row 2, the first unpriced trip, is non-stop and
        // takes 5h 20m.
        assertEquals(listOf("PNH", "ICN", "08:00", "16:25", "8h 25m", "1 Stop"), card.map { text(row(list, 0), it) })
        assertEquals(listOf("PNH", "ICN", "01:05", "06:25", "5h 20m", "Non-Stop"), card.map { text(row(list, 2), it) })

        // The sort button reverses only the priced part while unpriced trips stay last; a second
        // press restores the order.
        click(results, R.id.img_option)
        assertEquals(cheapestFirst.take(2).reversed() + cheapestFirst.drop(2), prices())
        click(results, R.id.img_option)
        assertEquals(cheapestFirst, prices())
    }

    @Test
    fun `unset ends alert, no trips show the no-flight text, a failure alerts and leaves`() {
        // Searching without an origin, then without a destination, shows the matching alert and
        // starts nothing.
        val main = main()
        click(main, R.id.button_search)
        assertEquals(main.getString(R.string.origin_empty_message), alertMessage())
        pick(main, R.id.view_origin, "PNH")
        click(main, R.id.button_search)
        assertEquals(main.getString(R.string.destination_empty_message), alertMessage())
        assertNull(shadowOf(main).nextStartedActivity)

        pick(main, R.id.view_destination, "HAN")
        // A route with no trips shows the no-flight text.
        assertTrue(results(search(main)).findViewById<TextView>(R.id.text_no_flight_found).isShown)

        // The API url is pointed at a path the mock server does not serve, which gives "Not
        // found". Pressing OK and idling finishes the results screen.
        System.setProperty("igoair.api.url", server.baseUrl() + "none/")
        val failed = results(search(main))
        assertEquals("Not found", alertMessage())
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(BUTTON_POSITIVE).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(failed.isFinishing)

        // With the server stopped, the alert asks to search again.
        server.stop()
        results(search(main))
        assertEquals(main.getString(R.string.please_search_again), alertMessage())
    }
}
