/*
 * Checks the date picker that the main screen opens for result. choose taps a date view, builds
 * CalendarActivity from the recorded Intent, runs the given picks, taps Apply and sends the
 * activity's result back to the main screen. The two tests cover one-way selection, including days
 * that cannot be chosen, scrolling to the chosen month on reopening, and a round-trip range.
 */
package com.sybevio.igoairticket

import android.os.Looper
import android.view.View
import android.widget.ScrollView
import com.applikeysolutions.cosmocalendar.view.CalendarView
import com.sybevio.igoairticket.view.activity.CalendarActivity
import com.sybevio.igoairticket.view.activity.MainActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import java.time.LocalDate
import java.time.format.TextStyle
import java.util.Calendar
import java.util.Locale

class CalendarTest : MainScreenTest() {

    /**
     * For example, the full weekday name in the default locale, a comma, then dmy of the day.
     */
    private fun header(day: LocalDate) = day.dayOfWeek.getDisplayName(TextStyle.FULL, Locale.getDefault()) + ", " + dmy(day)

    private fun cell(calendar: CalendarActivity, day: LocalDate) =
            calendar.findViewById<CalendarView>(R.id.calendar_view).findDayView(Calendar.getInstance().apply { timeInMillis = millis(day) })!!

    private fun tap(calendar: CalendarActivity, day: LocalDate) = cell(calendar, day).performClick()

    /** Opens the calendar from that date view, lets the block pick, applies and hands the result back. */
    private fun choose(main: MainActivity, view: Int, pick: (CalendarActivity) -> Unit) {
        click(main, view)
        val started = shadowOf(main).nextStartedActivityForResult
        // The main screen must start the calendar with request code 100.
        assertEquals(100, started.requestCode)
        val calendar = Robolectric.buildActivity(CalendarActivity::class.java, started.intent).setup().get()
        pick(calendar)
        click(calendar, R.id.button_apply)
        assertTrue(calendar.isFinishing)
        // Returns the calendar's result code and data to the main screen as Android would after it
        // finishes.
        shadowOf(main).receiveResult(started.intent, shadowOf(calendar).resultCode, shadowOf(calendar).resultIntent)
    }

    @Test
    fun `one-way picks one day from today on, the main screen shows it and return 5 days later, reopens on its month`() {
        val main = main()
        val today = LocalDate.now()
        val day = today.plusMonths(11)
        choose(main, R.id.view_date_departure) {
            assertEquals(View.GONE, it.findViewById<View>(R.id.text_date_return).visibility)
            // After the day is chosen, each earlier day of this month is tapped, and the header
            // must still show the chosen day. If today is the 1st, the range is empty and only the
            // day is tapped.
            for (d in listOf(day) + (1 until today.dayOfMonth).map { d -> today.withDayOfMonth(d) }) {
                tap(it, d)
                assertEquals(header(day), text(it, R.id.text_date_departure))
            }
            // Today itself can be chosen.
            tap(it, today)
            assertEquals(header(today), text(it, R.id.text_date_departure))
            tap(it, day)
        }
        // In one-way mode the main screen still shows a return date, 5 days after departure.
        assertEquals(listOf(dmy(day), dmy(day.plusDays(5))), listOf(text(main, R.id.text_date_departure), text(main, R.id.text_date_return)))
        choose(main, R.id.view_date_departure) {
            // Lets any scroll that was posted during setup run first.
            shadowOf(Looper.getMainLooper()).idle()
            var month: View = cell(it, day)
            val scroll = it.findViewById<CalendarView>(R.id.calendar_view).getChildAt(0) as ScrollView
            // Climbs the parents until reaching the direct child of the scroll content, which is
            // the view of the day's month.
            while (month.parent !== scroll.getChildAt(0)) month = month.parent as View
            // The calendar reopens scrolled so that this month starts at the top.
            assertEquals(month.top, scroll.scrollY)
        }
    }

    @Test
    fun `round trip picks a range shown in the header and returns both dates`() {
        val main = main()
        // Switches to round trip before the calendar opens.
        click(main, R.id.text_round_trip)
        val from = LocalDate.now().plusDays(3)
        val to = from.plusDays(9)
        choose(main, R.id.view_date_return) {
            tap(it, from)
            // After one tap only the departure is set, and the return header shows the plain
            // return label.
            assertEquals(listOf(header(from), main.getString(R.string.return_)), listOf(text(it, R.id.text_date_departure), text(it, R.id.text_date_return)))
            tap(it, to)
            // The second tap ends the range, so both headers show dates.
            assertEquals(listOf(header(from), header(to)), listOf(text(it, R.id.text_date_departure), text(it, R.id.text_date_return)))
        }
        assertEquals(listOf(dmy(from), dmy(to)), listOf(text(main, R.id.text_date_departure), text(main, R.id.text_date_return)))
    }
}
