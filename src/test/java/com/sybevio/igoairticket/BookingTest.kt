/*
 * Helpers for booking tests that start at the flight detail screen. search builds a request and
 * trip fetches its first trip from the test server. openPassengerInfo signs in, fills the order
 * singleton with the two airports, taps Confirm and opens the started passenger screen. forms,
 * fill, chooseSource, galleryPhoto and crop each complete one form, and complete runs them for
 * every form before returning the confirm screen's Intent.
 */
package com.sybevio.igoairticket

import android.Manifest.permission.READ_EXTERNAL_STORAGE
import android.Manifest.permission.WRITE_EXTERNAL_STORAGE
import android.app.Activity
import android.app.Application
import android.content.DialogInterface
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.os.Looper
import android.support.design.widget.BottomSheetBehavior
import android.support.design.widget.BottomSheetDialogFragment
import android.support.v4.content.FileProvider
import android.view.View
import android.widget.EditText
import android.widget.LinearLayout
import com.sybevio.igoairticket.entity.model.ConfirmOrderExtraDataSingleton
import com.sybevio.igoairticket.entity.model.TripSet
import com.sybevio.igoairticket.entity.request.OrderTicketRequest
import com.sybevio.igoairticket.entity.request.SearchFlightRequest
import com.sybevio.igoairticket.generator.ServiceGenerator
import com.sybevio.igoairticket.service.AirportService
import com.sybevio.igoairticket.service.FilterFlightService
import com.sybevio.igoairticket.view.activity.DetailFlightActivity
import com.sybevio.igoairticket.view.activity.PassengerInfoActivity
import com.sybevio.igoairticket.view.customerview.PassengerInfo
import com.tsongkha.spinnerdatepicker.DatePickerDialog
import org.junit.Assert.assertEquals
import org.junit.Before
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper
import java.io.File
import java.io.OutputStream
import java.io.Serializable
import java.time.LocalDate
import java.util.concurrent.TimeUnit

/** Booking from the flight detail screen on: a stand-in trip, the passenger forms, the photo path. */
@Config(shadows = [FdImageDecoder::class])
abstract class BookingTest : AppTest() {

    @Before
    fun clearOrderData() {
        // The singleton outlives a test, so order data from one test would otherwise reach the
        // next.
        ConfirmOrderExtraDataSingleton.clear()
        // FileProvider keeps the roots of the first test's temp folders in a static cache
        FileProvider::class.java.getDeclaredField("sCache").apply { isAccessible = true }.set(null, HashMap<Any, Any>())
    }

    /**
     * The defaults are a round trip from PNH to ICN for one adult.
     */
    protected fun search(roundType: String = "roundtrip", to: String = "ICN", adult: Int = 1, child: Int = 0, infant: Int = 0) =
        SearchFlightRequest().apply {
            origin = "PNH"; destination = to; this.roundType = roundType; cabinClass = "e"
            this.adult = adult; this.child = child; this.infant = infant
            // The dates are relative to today, 30 and 37 days ahead, so they never fall in the
            // past. LocalDate.toString gives the ISO yyyy-MM-dd form.
            dateDeparture = LocalDate.now().plusDays(30).toString(); dateReturn = LocalDate.now().plusDays(37).toString()
        }

    /**
     * blockingGet waits on the test thread, and the !! chain fails here if the reply has no trip.
     */
    protected fun trip(request: SearchFlightRequest): TripSet = ServiceGenerator.createService(FilterFlightService::class.java)
        .filterFlight(request).blockingGet().body()!!.flightSearchData!!.tripset!![0]

    /** Signed in, airports picked on the main screen, the flight detail's Confirm → passenger details. */
    protected fun openPassengerInfo(request: SearchFlightRequest, trip: TripSet = trip(request)): PassengerInfoActivity {
        signIn()
        // Airports are keyed by IATA code, so request.origin such as "PNH" finds its own airport
        // entry.
        val airports = ServiceGenerator.createService(AirportService::class.java).getAirports().blockingGet()
            .body()!!.airportData!!.airportList!!.associateBy { it.airportIATA }
        val (from, to) = airports[request.origin]!! to airports[request.destination]!!
        ConfirmOrderExtraDataSingleton.getInstance(app)!!.apply {
            setOriginAirportIATA(from.airportIATA!!); setOriginAirportLocation(from.airportLocation!!); setOriginAirportCountry(from.airportCountry!!)
            setDestinationAirportIATA(to.airportIATA!!); setDestinationAirportLocation(to.airportLocation!!); setDestinationAirportCountry(to.airportCountry!!)
        }
        val intent = Intent(app, DetailFlightActivity::class.java)
            .putExtra("trip_set", trip as Serializable).putExtra("search_flight", request as Serializable)
        // Robolectric records the Intent that Confirm starts instead of launching the activity.
        val detail = Robolectric.buildActivity(DetailFlightActivity::class.java, intent).setup().get()
        detail.findViewById<View>(R.id.button_confirm).performClick()
        val next = shadowOf(detail).nextStartedActivity
        // Clearing the record makes later nextStartedActivity calls see only newer starts.
        shadowOf(detail).clearNextStartedActivities()
        return Robolectric.buildActivity(PassengerInfoActivity::class.java, next).setup().get()
    }

    protected fun forms(activity: PassengerInfoActivity): List<PassengerInfo> {
        val list = activity.findViewById<LinearLayout>(R.id.view_passenger_info)
        // The cast fails the test if the container holds any view other than a passenger form.
        return (0 until list.childCount).map { list.getChildAt(it) as PassengerInfo }
    }

    protected fun fill(form: PassengerInfo, name: String) {
        form.findViewById<EditText>(R.id.edt_name).setText(name)
        form.findViewById<EditText>(R.id.edt_phone_number).setText("Sok")
        form.findViewById<EditText>(R.id.edt_nationality).setText("Cambodian")
        // The passport number is built from the name, so "P1" gives "N0P1", which makes each form
        // unique.
        form.findViewById<EditText>(R.id.edt_passport_number).setText("N0$name")
        pickDate(form.findViewById(R.id.edt_date_of_birth), 1990, 4, 7)
        // The month is zero-based, as 31 only fits December; so 1990, 4, 7 is 7 May 1990.
        pickDate(form.findViewById(R.id.edt_date_of_expired), 2030, 11, 31)
        form.findViewById<View>(R.id.radio_female).performClick()
    }

    private fun pickDate(field: View, year: Int, month: Int, day: Int) {
        field.performClick()
        val dialog = ShadowDialog.getLatestDialog() as DatePickerDialog
        dialog.datePicker.updateDate(year, month, day)
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        // Runs the work that the confirm posted to the main looper before the next field is
        // filled.
        shadowOf(Looper.getMainLooper()).idle()
    }

    /** Taps the form's photo, then the sheet's camera or gallery (or drags it down, source 0); the sheet slides away. */
    protected fun chooseSource(activity: PassengerInfoActivity, form: PassengerInfo, source: Int) {
        form.findViewById<View>(R.id.image_passport).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        val sheet = activity.supportFragmentManager.findFragmentByTag("ShowBottomSheetDialog") as BottomSheetDialogFragment
        // Source 0 hides the sheet through its behaviour, as a downward drag would.
        if (source == 0) BottomSheetBehavior.from(sheet.dialog!!.findViewById<View>(R.id.root_layout)).state = BottomSheetBehavior.STATE_HIDDEN
        else sheet.dialog!!.findViewById<View>(source).performClick()
        // Advances the main looper by up to 20 steps of 100 ms, stopping early once the sheet's
        // fragment is removed.
        repeat(20) { if (sheet.isAdded) ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS) }
    }

    protected fun jpeg(out: OutputStream) = out.use {
        // A small 40×30 JPEG at quality 90; use closes the stream even if compress fails.
        Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, it)
    }

    /** The crop app writes its output and answers with the picture's file. */
    protected fun crop(activity: PassengerInfoActivity) {
        val crop = shadowOf(activity).nextStartedActivityForResult
        // The crop request must use code 107 and a 1:1 aspect ratio.
        assertEquals("com.android.camera.action.CROP" to 107, crop.intent.action to crop.requestCode)
        assertEquals(1 to 1, crop.intent.getIntExtra("aspectX", 0) to crop.intent.getIntExtra("aspectY", 0))
        // Writes the image to the Uri given as "output", as the crop app would.
        jpeg(app.contentResolver.openOutputStream(crop.intent.getParcelableExtra("output")!!)!!)
        shadowOf(activity).receiveResult(crop.intent, Activity.RESULT_OK, Intent().setData(Uri.fromFile(activity.getOutputFile())))
    }

    /** A photo from the gallery (storage granted), cropped and uploaded to the stand-in. */
    protected fun galleryPhoto(activity: PassengerInfoActivity, form: PassengerInfo) {
        // Granted in advance so the gallery path runs without a permission prompt.
        shadowOf(app as Application).grantPermissions(READ_EXTERNAL_STORAGE, WRITE_EXTERNAL_STORAGE)
        chooseSource(activity, form, R.id.parent_view_gallery)
        val pick = shadowOf(activity).nextStartedActivityForResult
        // The gallery pick must use ACTION_PICK with request code 104.
        assertEquals(Intent.ACTION_PICK to 104, pick.intent.action to pick.requestCode)
        val picked = File.createTempFile("pick", ".jpg", app.cacheDir).also { jpeg(it.outputStream()) }
        shadowOf(activity).receiveResult(pick.intent, Activity.RESULT_OK, Intent().setData(Uri.fromFile(picked)))
        crop(activity)
    }

    /** Every form filled with a gallery photo, a contact phone, Continue → the confirm screen's Intent. */
    protected fun complete(activity: PassengerInfoActivity): Intent {
        forms(activity).forEachIndexed { i, form ->
            fill(form, "P${i + 1}")
            galleryPhoto(activity, form)
            // The upload reply arrives on the main looper; the first attachment's filename is only
            // set after it does, so the next form waits for this one.
            waitUntil { form.getPassengerInfo().attactments!![0].filename != null }
        }
        activity.findViewById<EditText>(R.id.edt_contact_number_one).setText("012345678")
        activity.findViewById<EditText>(R.id.edt_contact_number_two).setText("098765432")
        activity.findViewById<View>(R.id.button_continue).performClick()
        // The start is cleared once read, so a later call sees only the next start.
        return shadowOf(activity).nextStartedActivity.also { shadowOf(activity).clearNextStartedActivities() }
    }

    /**
     * The cast fails the test when the Intent carries no order request.
     */
    protected fun order(intent: Intent) = intent.getSerializableExtra("") as OrderTicketRequest
}
