/*
 * Pairs an airport list screen with its presenter; the presenter fetches one page of airports, by
 * default the first page with a limit of 20, and answers through View.
 */
package com.sybevio.igoairticket.interactor

import com.sybevio.igoairticket.entity.model.Airport

interface AirportInteractor {
    interface View {
        fun onResponseFailed(message: String)
        fun onGetAirportListSucceed(airportList: ArrayList<Airport>)
    }

    interface Presenter {
        fun getAirportList(limit: Int = 20, page: Int = 1, search: String = "")
    }
}
