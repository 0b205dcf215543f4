/*
 * Submits a ticket order and tells the view whether it was accepted. The request runs on the io
 * scheduler, and its result is observed on the main thread. A 2xx status alone does not mean
 * success: the body's data flag chooses between onAddOrderSucceed and onAddOrderFailed, and both
 * receive the server's message.
 */
package com.sybevio.igoairticket.presenter

import android.annotation.SuppressLint

import com.sybevio.igoairticket.entity.request.OrderTicketRequest
import com.sybevio.igoairticket.entity.response.DefaultResponse
import com.sybevio.igoairticket.generator.ServiceGenerator
import com.sybevio.igoairticket.interactor.OrderTicketInteractor
import com.sybevio.igoairticket.service.OrderService
import com.sybevio.igoairticket.utils.ApiErrorHandler

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.observers.DisposableSingleObserver
import io.reactivex.schedulers.Schedulers

import retrofit2.Response

class OrderPresenter(var view: OrderTicketInteractor.View) : OrderTicketInteractor.Presenter {

    @SuppressLint("CheckResult")
    override fun addOrder(orderTicketRequest: OrderTicketRequest) {
        // A new OrderService is created on every call instead of being held in a field.
        val service = ServiceGenerator.createService(OrderService::class.java)
        service.addOrderTicket(orderTicketRequest)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeWith(object : DisposableSingleObserver<Response<DefaultResponse>>() {
                override fun onSuccess(response: Response<DefaultResponse>) {
                    if (response.isSuccessful) {
                        // For example, status 200 with data false is still reported through
                        // onAddOrderFailed with the body's message.
                        if (response.body()?.data!!) view.onAddOrderSucceed(response.body()?.message!!)
                        else view.onAddOrderFailed(response.body()?.message!!)
                    } else view.onAddOrderFailed(ApiErrorHandler.checkResponse(response))
                }

                override fun onError(e: Throwable) {
                    // Transport failures get this fixed text, since there is no server message to
                    // show.
                    view.onAddOrderFailed("Internet Connection Error!")
                }
            })
    }
}
