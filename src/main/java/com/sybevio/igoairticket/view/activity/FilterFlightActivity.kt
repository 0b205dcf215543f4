/*
 * Shows flight search results for the request passed in the launching intent, under a header built
 * from the menu data. init reads both extras, starts the presenter's search and shows progress,
 * and the presenter answers through onGetFlightSucceded or onGetFlightFailed, each of which hides
 * progress. On success, the trip sets are sorted, unpriced ones are moved last, and the list is
 * bound to a new TripSetAdapter. Tapping the option image reverses that same list and rebuilds the
 * adapter. onFlightSelected indexes tripSetList, so the list and the adapter must always be
 * changed together.
 */
package com.sybevio.igoairticket.view.activity

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.view.View

import com.sybevio.igoairticket.R
import com.sybevio.igoairticket.entity.model.MenuFilterData
import com.sybevio.igoairticket.entity.model.TripSet
import com.sybevio.igoairticket.entity.request.SearchFlightRequest
import com.sybevio.igoairticket.entity.response.FlightSearchResponse
import com.sybevio.igoairticket.interactor.FilterFlightInteractor
import com.sybevio.igoairticket.interactor.FlightSelectionInteractor
import com.sybevio.igoairticket.presenter.FilterFlightPresenter
import com.sybevio.igoairticket.utils.IgoAirTicketUtils
import com.sybevio.igoairticket.view.adatper.TripSetAdapter
import com.sybevio.igoairticket.view.dialog.IgoAirTicketAlertDialog

import kotlinx.android.synthetic.main.activity_filter_flight.*

class FilterFlightActivity : BaseActivity(), FilterFlightInteractor.View, FlightSelectionInteractor {

    companion object {
        /**
         * The extra keys here must match the ones init reads back.
         */
        fun launch(context: Context, searchFlightRequest: SearchFlightRequest, menuFilterData: MenuFilterData) {
            val intent = Intent(context, FilterFlightActivity::class.java).apply {
                putExtra("search_flight", searchFlightRequest)
                putExtra("menu_data", menuFilterData)
            }
            context.startActivity(intent)
        }
    }

    override fun isShowOptionImage(): Boolean = true

    override fun onFlightSelected(view: View, position: Int) {
        // position is valid only because the adapter is always built over tripSetList itself.
        // searchFlightRequest was already dereferenced in init, so it is non-null here.
        DetailFlightActivity.launch(this@FilterFlightActivity, tripSetList[position], searchFlightRequest!!)
    }

    private var menuFilterData: MenuFilterData? = null
    private lateinit var presenter: FilterFlightPresenter
    private var searchFlightRequest: SearchFlightRequest? = null
    private lateinit var tripSetAdapter: TripSetAdapter
    private var tripSetList: ArrayList<TripSet> = arrayListOf()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_filter_flight)
        activityEnterRightAnimation()
        init()
    }

    @SuppressLint("SetTextI18n")
    private fun init() {
        // The casts accept a missing extra as null, but the searchFlight call below throws if the
        // request is absent.
        searchFlightRequest = intent.getSerializableExtra("search_flight") as SearchFlightRequest?
        menuFilterData = intent.getSerializableExtra("menu_data") as MenuFilterData?

        presenter = FilterFlightPresenter(this@FilterFlightActivity, this@FilterFlightActivity)
        presenter.searchFlight(searchFlightRequest!!)
        // The list stays empty until a successful response arrives.
        tripSetList = arrayListOf()
        showProgress()
        setMenuData()

        img_option.setOnClickListener {
            rv_list_flight.layoutAnimation = IgoAirTicketUtils.getRecyclerViewAnimation(this@FilterFlightActivity)
            // Reversing and then moving unpriced trips last keeps them at the end. For example, [A
            // 100, B 200, C -1] reverses to [C, B, A] and then sorts to [B, A, C].
            tripSetList.reverse()
            // Before any results arrive, or when there are none, the click changes nothing
            // visible.
            if (tripSetList.isEmpty()) return@setOnClickListener
            // Trips without a price (-1) are kept at the end of the list; the stable sort keeps
            // the order of the others.
            tripSetList.sortBy { it.salePrice == -1.0 }
            tripSetAdapter = TripSetAdapter(this@FilterFlightActivity, tripSetList, searchFlightRequest!!.roundType!!, this@FilterFlightActivity)
            rv_list_flight.layoutManager = LinearLayoutManager(this@FilterFlightActivity)
            rv_list_flight.layoutAnimation = IgoAirTicketUtils.getRecyclerViewAnimation(this@FilterFlightActivity)
            rv_list_flight.adapter = tripSetAdapter
        }
    }

    @SuppressLint("SetTextI18n")
    private fun setMenuData() {
        text_origin.text = menuFilterData?.origin
        text_destination.text = menuFilterData?.destination
        // A null menuFilterData makes StringBuilder append the text "null" for each missing part.
        text_date_and_traveller_count.text = StringBuilder()
                .append(menuFilterData?.date)
                .append(" | ")
                .append(menuFilterData?.travellerCount)
                .toString()
    }

    override fun onGetFlightSucceded(flightSearchResponse: FlightSearchResponse) {
        hideProgress()
        // This throws if the response has no data or no tripset, rather than showing the empty
        // message.
        if (flightSearchResponse.flightSearchData!!.tripset!!.isNotEmpty()) {
            // This orders by TripSet's own comparison, and the sortBy below only partitions the
            // result.
            flightSearchResponse.flightSearchData!!.tripset!!.sort()
            // This is the same ArrayList as the response's tripset.
            tripSetList = flightSearchResponse.flightSearchData!!.tripset!!
            // After sort(), every entry without a price (-1) is moved to the end.
            tripSetList.sortBy { it.salePrice == -1.0 }
            tripSetAdapter = TripSetAdapter(this@FilterFlightActivity, tripSetList, searchFlightRequest!!.roundType!!, this@FilterFlightActivity)
            rv_list_flight.layoutManager = LinearLayoutManager(this@FilterFlightActivity)
            rv_list_flight.layoutAnimation = IgoAirTicketUtils.getRecyclerViewAnimation(this@FilterFlightActivity)
            rv_list_flight.adapter = tripSetAdapter
            text_no_flight_found.visibility = View.GONE
        } else {
            text_no_flight_found.visibility = View.VISIBLE
        }
    }

    override fun onGetFlightFailed(message: String) {
        hideProgress()
        // Confirming the error closes this screen, so the user returns to the search.
        IgoAirTicketAlertDialog.with(this, message)
                .setPositiveButton("Yes", { dialog, _ ->
                    dialog.dismiss()
                    onBackPressed()
                }).show()
    }

    override fun onBackPressed() {
        super.onBackPressed()
        // The animation runs after the system has started finishing the activity.
        activityExitLeftAnimation()
    }
}
