/*
 * Follows a booking past the passenger details to the bank account screen, whose order button
 * posts the order to the mock server. bankAccount() ticks the agreement on ConfirmInfoActivity,
 * continues, and builds ConfirmBankAccountActivity from the intent that was started. Outcomes are
 * read from the stored order files, the success dialog and alerts, each awaited with waitUntil
 * because the post finishes asynchronously.
 */
package com.sybevio.igoairticket

import android.app.Dialog
import android.content.Intent
import android.view.View
import android.widget.TextView
import com.google.gson.JsonParser
import com.sybevio.igoairticket.entity.model.ConfirmOrderExtraDataSingleton
import com.sybevio.igoairticket.utils.IgoAirSharePreferences
import com.sybevio.igoairticket.view.activity.ConfirmBankAccountActivity
import com.sybevio.igoairticket.view.activity.ConfirmInfoActivity
import com.sybevio.igoairticket.view.activity.MainActivity
import com.sybevio.igoairticket.view.customerview.OrderSuccessDialog
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.io.File

class PlaceOrderTest : BookingTest() {

    /** Passenger details done, agreed on the confirm screen → the bank account screen. */
    private fun bankAccount(confirm: Intent): ConfirmBankAccountActivity {
        val activity = Robolectric.buildActivity(ConfirmInfoActivity::class.java, confirm).setup().get()
        // The agreement box is ticked before continue. The next screen is built from the started
        // intent, so nextStartedActivity must not be null.
        activity.findViewById<View>(R.id.check_box_agreement).performClick()
        activity.findViewById<View>(R.id.button_continue).performClick()
        return Robolectric.buildActivity(ConfirmBankAccountActivity::class.java, shadowOf(activity).nextStartedActivity).setup().get()
    }

    @Test
    fun `order is posted, success opens the main screen and clears the order data`() {
        val request = search(roundType = "oneway")
        val trip = trip(request)
        val activity = bankAccount(complete(openPassengerInfo(request, trip)))
        // The amount shows the currency symbol and the sale price rounded up.
        val price = "${trip.currency!!.symbol} ${Math.ceil(trip.salePriceTotal).toInt()}"
        assertEquals(price, activity.findViewById<TextView>(R.id.text_amount).text.toString())

        activity.findViewById<View>(R.id.button_order).performClick()
        waitUntil { ShadowDialog.getLatestDialog() is OrderSuccessDialog }
        // The posted order is stored as orders/1 with status "Pending", and its orders/1/1 folder
        // holds exactly one entry.
        val stored = JsonParser.parseString(File(dataDir, "orders/1/order.json").readText()).asJsonObject
        assertEquals("Pending", stored["status"].asJsonObject["desc"].asString)
        assertEquals(1, File(dataDir, "orders/1/1").list()!!.size)

        val dialog = ShadowDialog.getLatestDialog() as Dialog
        // Yes closes the dialog, starts MainActivity and leaves the shared order price empty.
        dialog.findViewById<View>(R.id.button_yes).performClick()
        assertFalse(dialog.isShowing)
        assertEquals(MainActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
        assertEquals("", ConfirmOrderExtraDataSingleton.getInstance(app)!!.getPrice())
    }

    @Test
    fun `refused order shows the reason, an HTTP error the handler text`() {
        val passengerInfo = openPassengerInfo(search(roundType = "oneway"))
        // The fbid becomes 2002 after the passenger screen opens. The post is then refused, and
        // the server's reason is shown as the alert.
        IgoAirSharePreferences.getConstant(app).setFBID("2002")
        val activity = bankAccount(complete(passengerInfo))
        activity.findViewById<View>(R.id.button_order).performClick()
        val reason = "Unknown customer, please sign in again"
        waitUntil { alertMessage() == reason }

        // Signing in as 2002 and replacing the orders folder with an empty file makes the next
        // post fail. The alert then shows the error handler's text.
        signIn("2002")
        File(dataDir, "orders").writeText("")
        activity.findViewById<View>(R.id.button_order).performClick()
        // Waits for an alert text other than none or the earlier reason.
        waitUntil { alertMessage() !in listOf(null, reason) }
        assertEquals("Internal server error", alertMessage())
    }
}
