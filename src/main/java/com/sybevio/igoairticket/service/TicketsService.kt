/*
 * Retrofit interface that fetches the ticket for one order id from order/get/ticket as a single
 * raw Response.
 */
package com.sybevio.igoairticket.service

import com.sybevio.igoairticket.entity.response.GetTicketResponse
import io.reactivex.Single
import retrofit2.Response
import retrofit2.http.GET
import retrofit2.http.Query

interface TicketsService {

    @GET("order/get/ticket")
    fun getTicket(@Query("id") id: Int): Single<Response<GetTicketResponse>>
}
