/*
 * Retrofit interface for ticket orders: one call posts a new order as the request body, the other
 * lists a customer's orders chosen by a key/value query pair. Each result arrives once as a
 * Single.
 */
package com.sybevio.igoairticket.service

import com.sybevio.igoairticket.entity.request.OrderTicketRequest
import com.sybevio.igoairticket.entity.response.DefaultResponse
import com.sybevio.igoairticket.entity.response.OrdersResponse
import io.reactivex.Single
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query

interface OrderService {

    @POST("order")
    fun addOrderTicket(@Body orderTicketRequest: OrderTicketRequest): Single<Response<DefaultResponse>>

    @GET("order/customer")
    fun getOrders(@Query("key") key: String, @Query("value") value: String): Single<Response<OrdersResponse>>
}
