/*
 * Retrofit interface that posts a flight search request as the body of filter/flight and emits the
 * raw Response, including non-2xx answers, once.
 */
package com.sybevio.igoairticket.service

import com.sybevio.igoairticket.entity.request.SearchFlightRequest
import com.sybevio.igoairticket.entity.response.FlightSearchResponse
import io.reactivex.Single
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.POST

interface FilterFlightService{

    @POST("filter/flight")
    fun filterFlight(@Body flightRequest: SearchFlightRequest): Single<Response<FlightSearchResponse>>

}
