/*
 * Base for the main-screen tests: before each test it sets English as the default language and the
 * clock zone to UTC+7, and after each test it puts back the zone that was in effect. The helpers
 * follow the search path in order: build MainActivity, pick origin and destination airports in the
 * chooser dialog, hand back dates as the calendar screen would, tap Search, and build the results
 * screen from the intent that Search started.
 */
package com.sybevio.igoairticket

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.TextView
import com.akexorcist.localizationactivity.core.LanguageSetting
import com.sybevio.igoairticket.view.activity.FilterFlightActivity
import com.sybevio.igoairticket.view.activity.MainActivity
import com.sybevio.igoairticket.view.adatper.AirportBottomChooserAdapter
import com.sybevio.igoairticket.view.customerview.AirportBottomChooserDialog
import org.junit.After
import org.junit.Before
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.time.DayOfWeek
import java.time.LocalDate
import java.time.ZoneId
import java.time.format.DateTimeFormatter
import java.time.temporal.TemporalAdjusters
import java.util.Locale
import java.util.TimeZone

/** English texts, device clock at UTC+7 (Phnom Penh). */
abstract class MainScreenTest : AppTest() {
    private val zone = TimeZone.getDefault()

    @Before
    fun englishInPhnomPenh() {
        LanguageSetting.setDefaultLanguage(Locale.ENGLISH)
        TimeZone.setDefault(TimeZone.getTimeZone("GMT+07:00"))
    }

    @After
    fun restoreZone() = TimeZone.setDefault(zone)

    /**
     * nextOrSame starting from tomorrow keeps the date in the future; if today is a Tuesday,
     * tomorrow is Wednesday and the result is six days later.
     */
    protected val tuesday: LocalDate = LocalDate.now().plusDays(1).with(TemporalAdjusters.nextOrSame(DayOfWeek.TUESDAY))

    /**
     * Noon keeps the millis on the same calendar day under any zone offset between -12 and +12
     * hours.
     */
    protected fun millis(day: LocalDate) = day.atTime(12, 0).atZone(ZoneId.systemDefault()).toInstant().toEpochMilli()

    protected fun dmy(day: LocalDate): String = day.format(DateTimeFormatter.ofPattern("dd/MM/yyyy"))

    protected fun main(): MainActivity = Robolectric.buildActivity(MainActivity::class.java).setup().get()

    protected fun click(a: Activity, id: Int) = a.findViewById<View>(id).performClick()

    protected fun text(v: View, id: Int) = v.findViewById<TextView>(id).text.toString()

    protected fun text(a: Activity, id: Int) = text(a.window.decorView, id)

    protected fun pick(main: MainActivity, side: Int, iata: String) {
        click(main, side)
        waitUntil { (ShadowDialog.getLatestDialog() as? AirportBottomChooserDialog)?.isShowing == true }
        val list = ShadowDialog.getLatestDialog().findViewById<RecyclerView>(R.id.rv_chooser)
        // indexOfFirst gives -1 when no airport has that code, and row() then fails on the missing
        // holder.
        row(list, (list.adapter as AirportBottomChooserAdapter).airportList.indexOfFirst { it.airportIATA == iata }).performClick()
    }

    protected fun pnhToIcn() = main().also { pick(it, R.id.view_origin, "PNH"); pick(it, R.id.view_destination, "ICN") }

    protected fun row(list: RecyclerView, i: Int): View {
        // Scrolling and idling the looper make the RecyclerView bind the row, so the holder lookup
        // succeeds.
        list.scrollToPosition(i)
        shadowOf(Looper.getMainLooper()).idle()
        return list.findViewHolderForAdapterPosition(i)!!.itemView
    }

    /** Hands dates back as CalendarActivity does. */
    protected fun setDates(main: MainActivity, departure: LocalDate, back: LocalDate = departure) {
        click(main, R.id.view_date_departure)
        // Answers the pending calendar request with RESULT_OK; a one-way search passes the
        // departure day as both dates.
        shadowOf(main).receiveResult(shadowOf(main).nextStartedActivityForResult.intent, Activity.RESULT_OK,
                Intent().putExtra("departure_date_result", millis(departure)).putExtra("return_date_result", millis(back)))
    }

    protected fun search(main: MainActivity): Intent {
        click(main, R.id.button_search)
        return shadowOf(main).nextStartedActivity
    }

    protected fun results(intent: Intent): FilterFlightActivity {
        val results = Robolectric.buildActivity(FilterFlightActivity::class.java, intent).setup().get()
        val list = results.findViewById<RecyclerView>(R.id.rv_list_flight)
        // Waits for any outcome: an adapter set, the no-flight text shown, or an alert raised.
        waitUntil { list.adapter != null || results.findViewById<View>(R.id.text_no_flight_found).isShown || alertMessage() != null }
        return results
    }
}
