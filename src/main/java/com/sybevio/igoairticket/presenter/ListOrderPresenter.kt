/*
 * Fetches orders matching a key and value and reports them to the view, showing a loading
 * indicator for the life of the request. Results are observed on the main thread. Each of the four
 * outcomes (body status SUCCESS, another body status, a non-2xx code, a thrown error) calls
 * hideLoading right after its view callback. Unlike the airport and flight presenters, failures
 * pass on the server's message or the exception's message, either of which may be null.
 */
package com.sybevio.igoairticket.presenter

import android.annotation.SuppressLint

import com.sybevio.igoairticket.entity.response.OrdersResponse
import com.sybevio.igoairticket.generator.ServiceGenerator
import com.sybevio.igoairticket.interactor.ListOrderInteractor
import com.sybevio.igoairticket.service.OrderService
import com.sybevio.igoairticket.utils.ApiErrorHandler

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.observers.DisposableSingleObserver
import io.reactivex.schedulers.Schedulers

import retrofit2.Response

class ListOrderPresenter(var view: ListOrderInteractor.View) : ListOrderInteractor.Presenter {

    @SuppressLint("CheckResult")
    override fun getOrder(key: String, value: String) {
        view.showLoading()
        ServiceGenerator.createService(OrderService::class.java)
                .getOrders(key, value)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(object : DisposableSingleObserver<Response<OrdersResponse>>() {
                    override fun onSuccess(t: Response<OrdersResponse>) {
                        if (t.isSuccessful) {
                            // On a 2xx, the body's status field decides success; on any other
                            // status, the body's own message is shown.
                            if (t.body()!!.status.equals("SUCCESS")) {
                                view.orderSuccess(t.body()!!)
                                view.hideLoading()
                            } else {
                                view.oderFail(t.body()!!.message)
                                view.hideLoading()
                            }
                        } else {
                            // Error bodies of non-2xx replies are turned into text through
                            // ApiErrorHandler.
                            view.oderFail(ApiErrorHandler.checkResponse(t))
                            view.hideLoading()
                        }
                    }

                    override fun onError(e: Throwable) {
                        // e.message can be null, which oderFail accepts because it takes String?.
                        view.oderFail(e.message)
                        view.hideLoading()
                    }
                })
    }


}
