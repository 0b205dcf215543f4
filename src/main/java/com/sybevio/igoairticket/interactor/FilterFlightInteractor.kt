/*
 * Contract for flight search: the presenter takes a search request and replies through View with
 * either the whole search response or an error message.
 */
package com.sybevio.igoairticket.interactor

import com.sybevio.igoairticket.entity.request.SearchFlightRequest
import com.sybevio.igoairticket.entity.response.FlightSearchResponse

interface FilterFlightInteractor {
    interface View {
        fun onGetFlightSucceded(flightSearchResponse: FlightSearchResponse)
        fun onGetFlightFailed(message: String)
    }

    interface Presenter {
        fun searchFlight(flightRequest: SearchFlightRequest)
    }
}
