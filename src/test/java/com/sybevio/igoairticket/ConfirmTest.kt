/*
 * Drives the booking confirmation screen from a search for one adult, two children and one infant,
 * through the passenger form, into ConfirmInfoActivity. The route, cabin, dates, counts, phone,
 * airline and price labels are checked against the order carried in that intent. One passenger
 * row's passport dialog is opened and closed. Continue is then shown to be blocked until the
 * agreement box is ticked, after which the bank-account screen receives the order.
 */
package com.sybevio.igoairticket

import android.app.Dialog
import android.os.Looper
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.sybevio.igoairticket.entity.model.ConfirmOrderExtraDataSingleton
import com.sybevio.igoairticket.view.activity.ConfirmBankAccountActivity
import com.sybevio.igoairticket.view.activity.ConfirmInfoActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.time.Duration

class ConfirmTest : BookingTest() {

    @Test
    fun `confirm shows the summary and passports, and needs the agreement`() {
        val passengerInfo = openPassengerInfo(search(adult = 1, child = 2, infant = 1))
        val next = complete(passengerInfo)
        val request = order(next)
        val activity = Robolectric.buildActivity(ConfirmInfoActivity::class.java, next).setup().get()
        // Reads a TextView's text from the whole window by default, or from inside one row when a
        // view is passed.
        fun text(id: Int, view: View = activity.window.decorView) = view.findViewById<TextView>(id).text.toString()
        assertEquals(listOf("[PNH] Phnom Penh - Cambodia", "[ICN] Seoul - South Korea", activity.getString(R.string.rount_trip), "Economy"),
            listOf(text(R.id.text_from), text(R.id.text_to), text(R.id.text_flight_type), text(R.id.text_cabin)))
        assertEquals(listOf(request.dateDapart, request.dateReturn, "1", "2", "1", "012345678", request.airline),
            listOf(R.id.text_departure, R.id.text_return, R.id.text_adult, R.id.text_child, R.id.text_infant,
                R.id.text_phone_number, R.id.text_airline).map { text(it) })
        assertEquals(ConfirmOrderExtraDataSingleton.getInstance(app)!!.getPrice(), text(R.id.text_price))

        // The row at adapter position 2 must exist and be bound, since !! fails the test
        // otherwise; it is expected to hold a child passenger.
        val row = activity.findViewById<RecyclerView>(R.id.rv_passenger).findViewHolderForAdapterPosition(2)!!.itemView
        assertEquals(listOf(activity.getString(R.string.name) + " : Sok P3", activity.getString(R.string.child)),
            listOf(text(R.id.tvPassengerName, row), text(R.id.tvType, row)))
        row.findViewById<View>(R.id.tvViewPassport).performClick()
        val passport = ShadowDialog.getLatestDialog() as Dialog
        // The passport image loads asynchronously, so each poll advances the main looper by 50 ms
        // until the ImageView has been laid out and holds a drawable.
        waitUntil {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
            passport.findViewById<ImageView>(R.id.img_passport).run { width > 0 && drawable != null }
        }
        passport.findViewById<View>(R.id.btn_close).performClick()
        assertFalse(passport.isShowing)

        // Without the agreement the tap must only raise the alert; the null check proves no
        // activity was started.
        activity.findViewById<View>(R.id.button_continue).performClick()
        assertEquals(activity.getString(R.string.message_inform_agreemet), alertMessage())
        assertNull(shadowOf(activity).nextStartedActivity)
        activity.findViewById<View>(R.id.check_box_agreement).performClick()
        activity.findViewById<View>(R.id.button_continue).performClick()
        val bank = shadowOf(activity).nextStartedActivity
        assertEquals(ConfirmBankAccountActivity::class.java.name, bank.component!!.className)
        // Every passenger is passed on: 1 adult + 2 children + 1 infant = 4 entries.
        assertEquals(4, order(bank).passengerList!!.size)
    }
}
