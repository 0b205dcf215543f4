/*
 * Tests the flight detail screen reached from a search result. detail() taps a result row and
 * builds DetailFlightActivity from the intent the results screen started, so the detail shows the
 * data of that exact row. The one-way test searches Business class from PNH to ICN on the coming
 * Tuesday, checks the header, a three-row segment list and the sign-in gate on Confirm. The
 * round-trip test returns five days later and checks the result card's two legs, then the detail's
 * date range and return leg.
 */
package com.sybevio.igoairticket

import android.app.Activity
import android.content.Intent
import android.support.v7.widget.RecyclerView
import android.view.ViewGroup
import com.sybevio.igoairticket.view.activity.DetailFlightActivity
import com.sybevio.igoairticket.view.activity.FilterFlightActivity
import com.sybevio.igoairticket.view.activity.LoginActivity
import com.sybevio.igoairticket.view.activity.PassengerInfoActivity
import org.junit.Assert.assertEquals
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

class DetailFlightTest : MainScreenTest() {

    /** Taps that result row and opens the detail screen it starts. */
    private fun detail(results: FilterFlightActivity, i: Int): DetailFlightActivity {
        row(results.findViewById(R.id.rv_list_flight), i).performClick()
        return Robolectric.buildActivity(DetailFlightActivity::class.java, shadowOf(results).nextStartedActivity).setup().get()
    }

    /**
     * Reads the given ids under one view in the order passed, so assertions compare ordered lists.
     */
    private fun texts(v: ViewGroup, vararg ids: Int) = ids.map { text(v, it) }

    /**
     * Column order of a flight row: departure time, arrival time, duration, origin, destination,
     * extra info.
     */
    private fun segment(v: ViewGroup) = texts(v, R.id.text_departure_time, R.id.text_destination_arrive_time, R.id.text_duration,
            R.id.text_origin, R.id.text_destination, R.id.text_extra_info)

    /**
     * Pops the next started intent and returns its class name; it throws if nothing was started.
     */
    private fun next(activity: Activity) = shadowOf(activity).nextStartedActivity.component!!.className

    @Test
    fun `one-way detail shows segments with the layover, Confirm asks to sign in first`() {
        val main = pnhToIcn()
        setDates(main, tuesday)
        click(main, R.id.text_business)
        val detail = detail(results(search(main)), 2)
        assertEquals(listOf(dmy(tuesday), "Phnom Penh", "Seoul", "One Way, Business, 1 traveler"),
                texts(detail.window.decorView as ViewGroup, R.id.text_date, R.id.text_origin, R.id.text_destination, R.id.text_trip_info))
        val leg = detail.findViewById<ViewGroup>(R.id.view_departure_flight).getChildAt(0) as ViewGroup
        assertEquals(listOf("Departing flight", "8h 25m", dmy(tuesday)), texts(leg, R.id.text_view_flight_type, R.id.duration, R.id.date))
        val rows = leg.findViewById<ViewGroup>(R.id.view_segment)
        // Rows are flight, layover, flight. The layover 1h 25m is 09:10 to 10:35, and the leg
        // total 8h 25m is 08:00 to 16:25.
        assertEquals(3, rows.childCount)
        assertEquals(listOf("08:00", "09:10", "1h 10m", "Phnom Penh(PNH)", "Bangkok(BKK)", "Thai Airways TG581, Airbus A320"), segment(rows.getChildAt(0) as ViewGroup))
        assertEquals(listOf("1h 25m", "Layover in Bangkok"), texts(rows.getChildAt(1) as ViewGroup, R.id.text_duration_layover, R.id.text_location_layover))
        assertEquals(listOf("10:35", "16:25", "5h 50m", "Bangkok(BKK)", "Seoul(ICN)", "Thai Airways TG658, Airbus A350-900"), segment(rows.getChildAt(2) as ViewGroup))

        click(detail, R.id.button_confirm)
        // While signed out, Confirm starts LoginActivity for a result with request code 109
        // instead of going on.
        val login = shadowOf(detail).nextStartedActivityForResult
        assertEquals(listOf(109, LoginActivity::class.java.name), listOf(login.requestCode, login.intent.component!!.className))
        // Handing back result 201 with login=true makes the detail screen go on to the passenger
        // form.
        shadowOf(detail).receiveResult(login.intent, 201, Intent().putExtra("login", true))
        assertEquals(PassengerInfoActivity::class.java.name, next(detail))
        // Once signed in, Confirm goes straight to the passenger form with no login round.
        signIn()
        click(detail, R.id.button_confirm)
        assertEquals(PassengerInfoActivity::class.java.name, next(detail))
    }

    @Test
    fun `round-trip card and detail show both legs and the date range`() {
        val main = pnhToIcn()
        click(main, R.id.text_round_trip)
        val back = tuesday.plusDays(5)
        setDates(main, tuesday, back)
        val results = results(search(main))
        // The first round-trip card shows both legs' airport codes, the second leg's stop label
        // and the sale price.
        assertEquals(listOf("PNH", "ICN", "ICN", "PNH", "Non-Stop", "$ 650"), texts(row(results.findViewById<RecyclerView>(R.id.rv_list_flight), 0) as ViewGroup,
                R.id.text_origin_IATA_first_leg, R.id.text_destination_IATA_first_leg, R.id.text_origin_IATA_second_leg,
                R.id.text_destination_IATA_second_leg, R.id.text_non_stop_second_leg, R.id.text_sale_price))
        val detail = detail(results, 0)
        assertEquals(listOf("${dmy(tuesday)} - ${dmy(back)}", "Round Trip, Economy, 1 traveler"),
                texts(detail.window.decorView as ViewGroup, R.id.text_date, R.id.text_trip_info))
        val legs = detail.findViewById<ViewGroup>(R.id.view_departure_flight)
        assertEquals(listOf("Departing flight", "Return flight"), (0..1).map { text(legs.getChildAt(it), R.id.text_view_flight_type) })
        assertEquals(listOf("5h 45m", dmy(back)), texts(legs.getChildAt(1) as ViewGroup, R.id.duration, R.id.date))
    }
}
