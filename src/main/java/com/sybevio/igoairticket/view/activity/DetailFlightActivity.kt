/*
 * Shows the details of one chosen flight and lets the user go on to booking. The launch helper
 * packs a TripSet and a SearchFlightRequest into the Intent, and init reads them back under the
 * same keys. It then fills the date, route and trip summary, and adds one FlightInfo view per leg.
 * It also stores the flight and cabin type in ConfirmOrderExtraDataSingleton. The confirm button
 * opens PassengerInfoActivity directly when logged in, or LoginActivity first, whose result is
 * handled in onActivityResult.
 */
package com.sybevio.igoairticket.view.activity

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.sybevio.igoairticket.R
import com.sybevio.igoairticket.entity.model.ConfirmOrderExtraDataSingleton
import com.sybevio.igoairticket.entity.model.TripSet
import com.sybevio.igoairticket.entity.request.SearchFlightRequest
import com.sybevio.igoairticket.utils.IgoAirSharePreferences
import com.sybevio.igoairticket.view.customerview.FlightInfo
import kotlinx.android.synthetic.main.activity_detail_flight.*

@SuppressLint("SetTextI18n")
class DetailFlightActivity : BaseActivity() {

    private var tripSet: TripSet? = null
    private var searchFlightRequest: SearchFlightRequest? = null

    override fun getStringToolbarTitle(): String? {
        return  resources.getString(R.string.detail_flight)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_detail_flight)
        activityEnterRightAnimation()
        init()
    }

    // Both extras are cast to non-null types, so the activity must be started through launch with
    // both values present.
    private fun init() {
        tripSet = intent.getSerializableExtra("trip_set") as TripSet
        searchFlightRequest = intent.getSerializableExtra("search_flight") as SearchFlightRequest

        val singletonData: ConfirmOrderExtraDataSingleton =
            ConfirmOrderExtraDataSingleton.getInstance(this@DetailFlightActivity)!!

        // Dates arrive as yyyy-MM-dd and are shown as dd/MM/yyyy
        val departureDate = searchFlightRequest!!.dateDeparture!!.split("-")
        // Both dates are split before the round type is checked, so dateReturn must be non-null
        // here even for one-way searches.
        val returnDate = searchFlightRequest!!.dateReturn!!.split("-")
        if (searchFlightRequest!!.roundType == "oneway") {
            text_date.text = departureDate[2] + "/" + departureDate[1] + "/" + departureDate[0]
        } else {
            text_date.text = departureDate[2]+"/"+departureDate[1]+"/"+departureDate[0]+" - "+
                    returnDate[2]+"/"+returnDate[1]+"/"+returnDate[0]
        }

        text_origin.text = singletonData.getOriginAirportLocation()
        text_destination.text = singletonData.getDestinationAirportLocation()
        val roundType = resources.getString(
            if (searchFlightRequest!!.roundType!! == "oneway") R.string.one_way
            else R.string.rount_trip
        )
        // "e" maps to Economy and "b" to Business; any other code, null included, maps to First
        // Class.
        val cabinType =
            if (searchFlightRequest!!.cabinClass == "e") "Economy"
            else if (searchFlightRequest!!.cabinClass == "b") "Business"
            else "First Class"
        // For example, 2 adults, 1 child and 0 infants give 3, shown as "3" plus the plural
        // travelers string, while exactly 1 uses the singular string.
        val totalPass =
            searchFlightRequest!!.infant + searchFlightRequest!!.child + searchFlightRequest!!.adult
        // For the "km" language, the label comes first and then the count, with no singular or
        // plural choice.
        val no_of_travellers = if (getCurrentLanguage().toString()=="km"){
            resources.getString(R.string.no_travellers)+" "+totalPass
        }else{
            ("$totalPass ${resources.getString(
                if (totalPass == 1) R.string.traveler
                else R.string.travelers
            )}")
        }
        // These strings are kept in the singleton for later booking screens.
        singletonData.setFlightType(roundType)
        singletonData.setCabinType(cabinType)
        text_trip_info.text = "$roundType, $cabinType, $no_of_travellers"

        // A one-way trip uses leg 0 with the duration of the whole TripSet; a round trip needs at
        // least two legs and uses each leg's own duration.
        if (searchFlightRequest!!.roundType == "oneway") {

            val view = FlightInfo(this)
            view.setFlightInfoData(tripSet!!.legs!![0].segmentList!!, resources.getString(R.string.departing_flight), tripSet!!.duration)
            view_departure_flight.addView(view)
        } else {
            val view1 = FlightInfo(this)
            val view2 = FlightInfo(this)
            view1.setFlightInfoData(tripSet!!.legs!![0].segmentList!!, resources.getString(R.string.departing_flight), tripSet!!.legs?.get(0)?.duration!!)

            view2.setFlightInfoData(tripSet!!.legs!![1].segmentList!!, resources.getString(R.string.return_flight), tripSet!!.legs?.get(1)?.duration!!)
            view_departure_flight.addView(view1)
            view_departure_flight.addView(view2)
        }

        button_confirm.setOnClickListener {
            // A signed-in user goes straight to passenger details, anyone else to login.
            val loginSuccess = IgoAirSharePreferences.getConstant(this).isLoginSuccess
            if (loginSuccess)
                PassengerInfoActivity.launch(this, tripSet!!, searchFlightRequest!!)
            else {
                LoginActivity.launch(this)
            }
        }
    }

    companion object {
        fun launch(context: Context, tripSet: TripSet, searchFlightRequest: SearchFlightRequest) {
            val intent = Intent(context, DetailFlightActivity::class.java)
            // These keys must match the ones read in init.
            intent.putExtra("trip_set", tripSet)
            intent.putExtra("search_flight", searchFlightRequest)
            context.startActivity(intent)
        }
    }

    override fun isShowMapBackground(): Boolean {
        return false
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Booking resumes only when request code 109, result code 201 and a true "login" extra all
        // match.
        if (requestCode == 109 && resultCode == 201 && data?.getBooleanExtra("login",false) as Boolean)
            PassengerInfoActivity.launch(this, tripSet!!, searchFlightRequest!!)
    }

    override fun onBackPressed() {
        // The exit animation runs after the default back handling.
        super.onBackPressed()
        activityExitLeftAnimation()
    }
}
