/*
 * Lets the user pick a departure date, or a departure and return range, and returns the result to
 * MainActivity. launch packs the mode and both dates into extras, and onCreate reads them back. It
 * then sets the calendar view's selection mode and preselected days, scrolls to the departure
 * month and disables past days. onDaySelected keeps departureDate and returnDate in step with the
 * calendar and refreshes the labels, and the apply button sends both values back as the result.
 * getIntentData must run before init, because init reads the lateinit dates and would throw if
 * they were unset.
 */
package com.sybevio.igoairticket.view.activity

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.support.v4.content.ContextCompat
import android.view.View

import com.applikeysolutions.cosmocalendar.listeners.OnDaySelectedInteractor
import com.applikeysolutions.cosmocalendar.model.Day
import com.sybevio.igoairticket.R

import kotlinx.android.synthetic.main.activity_calendar.*

import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale

class CalendarActivity : BaseActivity(), OnDaySelectedInteractor {

    /**
     * Defaults to true, matching the fallback used when the one_way extra is missing.
     */
    private var isOneWay = true
    private lateinit var departureDate: Calendar
    private lateinit var returnDate: Calendar
    private lateinit var dateFormat: SimpleDateFormat

    override fun getStringToolbarTitle(): String {
        return resources.getString(R.string.select_dates)
    }

    override fun isShowMapBackground(): Boolean {
        return false
    }

    companion object {
        fun launch(
            context: Context,
            isOneWay: Boolean,
            departureDate: Calendar,
            returnDate: Calendar,
            mainActivity: MainActivity
        ) {
            val intent = Intent(context, CalendarActivity::class.java).apply {
                // These extra keys must match the ones read in getIntentData.
                putExtra("one_way", isOneWay)
                putExtra("departure_date", departureDate.timeInMillis)
                putExtra("return_date", returnDate.timeInMillis)
            }
            // The intent is started from mainActivity rather than context, so the result is
            // delivered to that activity's onActivityResult with request code 100.
            mainActivity.startActivityForResult(intent, 100)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_calendar)
        activityEnterUpAnimation()
        getIntentData()
        init()
        disablePastedDate()
    }

    @SuppressLint("SimpleDateFormat")
    private fun init() {
        calendar_view.setOnDaySelectedInteractor(this)
        // Assigned before the toggleDay calls below, because the listener registered just above
        // formats dates with it in onDaySelected.
        dateFormat = SimpleDateFormat("dd/MM/yyyy")
        // Both values count months from year 0. A departure in January 2027 seen in December 2026
        // scrolls forward 1 month.
        val currentMonth = Calendar.getInstance().let { it.get(Calendar.YEAR) * 12 + it.get(Calendar.MONTH) }
        val departureMonth = departureDate.get(Calendar.YEAR) * 12 + departureDate.get(Calendar.MONTH)
        calendar_view.scrollToSpecificMonth(departureMonth - currentMonth)
        if (isOneWay) {
            val day = Day(departureDate)
            // single day selection
            calendar_view.selectionType = 0
            calendar_view.selectionManager.toggleDay(day)
            // A one-way trip hides the return label; it is made visible only in range mode.
            text_date_return.visibility = View.GONE
        } else {
            // range selection
            calendar_view.selectionType = 2
            val day = Day(departureDate)
            val day2 = Day(returnDate)
            calendar_view.selectionManager.toggleDay(day)
            calendar_view.selectionManager.toggleDay(day2)
            text_date_return.visibility = View.VISIBLE
        }

        button_apply.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                val intent = Intent()
                // Both dates are returned even for a one-way trip; the return date then keeps the
                // value from the extras or from the last selection.
                intent.putExtra("departure_date_result", departureDate.timeInMillis)
                intent.putExtra("return_date_result", returnDate.timeInMillis)
                // The result is set before onBackPressed closes the screen, and that override also
                // plays the exit animation.
                setResult(Activity.RESULT_OK, intent)
                onBackPressed()
            }

        })
    }

    private fun getIntentData() {
        departureDate = Calendar.getInstance()
        returnDate = Calendar.getInstance()
        isOneWay = intent.getBooleanExtra("one_way", true)
        // A missing date extra falls back to the current time.
        departureDate.timeInMillis =
            intent.getLongExtra("departure_date", Calendar.getInstance().timeInMillis)
        returnDate.timeInMillis =
            intent.getLongExtra("return_date", Calendar.getInstance().timeInMillis)
    }

    override fun onDaySelected(departureDate: Calendar, returnDate: Calendar, isDepartureDateSelected: Boolean) {
        this.departureDate = departureDate
        this.returnDate = returnDate

        setDepartureText(this.departureDate)
        // While only the departure is chosen, the return label shows the placeholder string in
        // light gray; once both dates are chosen, it shows the formatted return date in black.
        if (isDepartureDateSelected) {
            text_date_return.text = resources.getString(R.string.return_)
            text_date_return.setTextColor(ContextCompat.getColor(this, R.color.colorLightGray))
        } else {
            setReturnDateText(this.returnDate)
            text_date_return.setTextColor(ContextCompat.getColor(this, R.color.colorBlack))
        }
    }

    @SuppressLint("SetTextI18n")
    private fun setDepartureText(calendar: Calendar) {
        // Renders the weekday name in the default locale, a comma, then dd/MM/yyyy; for example,
        // the fifth of March is written as 05/03/ followed by the four-digit year.
        text_date_departure.text =
            "${calendar.getDisplayName(
                Calendar.DAY_OF_WEEK,
                Calendar.LONG,
                Locale.getDefault()
            )}, ${dateFormat.format(calendar.time)}"
    }

    @SuppressLint("SetTextI18n")
    private fun setReturnDateText(calendar: Calendar) {
        // Uses the same format as the departure label.
        text_date_return.text =
            "${calendar.getDisplayName(
                Calendar.DAY_OF_WEEK,
                Calendar.LONG,
                Locale.getDefault()
            )}, ${dateFormat.format(calendar.time)}"
    }

    override fun onBackPressed() {
        super.onBackPressed()
        activityExitDownAnimation()
    }

    override fun isCancelBackType(): Boolean {
        return true
    }

    private fun getDayOfWeek(dayOfWeek: String): String {
        var day = ""
        for (index in dayOfWeek.indices) {
            if (index == 3) break
            day += dayOfWeek[index]
        }
        return day
    }

    private fun disablePastedDate() {
        // Counts back from now once for each day of the month so far: on the 3rd it adds
        // timestamps for now minus 1, 2 and 3 days.
        val currentDay = Calendar.getInstance().get(Calendar.DAY_OF_MONTH)
        val disabledDays: MutableSet<Long> = HashSet()
        // Each entry is an instant at the current time of day, not the start of a day.
        var previousDay = System.currentTimeMillis()
        for (index in 0 until currentDay) {
            // one day in milliseconds
            previousDay -= 86400000L
            disabledDays.add(previousDay)
        }
        calendar_view.disabledDays = disabledDays
    }
}
