/*
 * Retrofit interface for customer checks: one call looks a customer up by the fbid query value,
 * the other sends a key/value pair to customer/check; both emit the raw Response once.
 */
package com.sybevio.igoairticket.service

import com.sybevio.igoairticket.entity.response.CustomerReponse
import com.sybevio.igoairticket.entity.response.DefaultResponse
import io.reactivex.Single
import retrofit2.Response
import retrofit2.http.GET
import retrofit2.http.PATCH
import retrofit2.http.Query

interface CheckExistingUserService{

    @GET("customer")
    fun getCustomer(@Query("fbid") fbid: String): Single<Response<CustomerReponse>>

    @PATCH("customer/check")
    fun checkUser(@Query("key") key: String, @Query("value") value: String): Single<Response<DefaultResponse>>

}
