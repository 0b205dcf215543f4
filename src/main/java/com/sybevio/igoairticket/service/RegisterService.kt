/*
 * Retrofit interface that registers a customer by posting the registration model as the body of
 * customer and emitting the raw Response once.
 */
package com.sybevio.igoairticket.service

import com.sybevio.igoairticket.entity.model.RegisterModel
import com.sybevio.igoairticket.entity.response.DefaultResponse
import io.reactivex.Single
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.POST

interface RegisterService{

    @POST("customer")
    fun register(@Body registerModel: RegisterModel): Single<Response<DefaultResponse>>

}
