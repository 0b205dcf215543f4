/*
 * Retrofit interface that fetches one page of airports, optionally filtered by a search term,
 * emitting the raw Response once.
 */
package com.sybevio.igoairticket.service

import com.sybevio.igoairticket.entity.response.AirportResponse
import io.reactivex.Single
import retrofit2.Response
import retrofit2.http.GET
import retrofit2.http.Query

interface AirportService{

    @GET("airport")
    fun getAirports(@Query("limit") limit: Int = 20, @Query("page") page: Int = 1,
                    @Query("search") search: String = "0"): Single<Response<AirportResponse>>

}
