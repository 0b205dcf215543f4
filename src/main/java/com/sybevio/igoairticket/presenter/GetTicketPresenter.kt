/*
 * Loads one ticket by id and drives the view's loading indicator around the request. showLoading
 * runs before the call is built, and each outcome path calls hideLoading after reporting, so the
 * indicator clears on success, HTTP failure and transport error alike. Unlike the other presenters
 * here, it checks only the HTTP status, not a status field in the body.
 */
package com.sybevio.igoairticket.presenter

import android.util.Log

import com.sybevio.igoairticket.entity.response.GetTicketResponse
import com.sybevio.igoairticket.generator.ServiceGenerator
import com.sybevio.igoairticket.interactor.GetTicketInteractor
import com.sybevio.igoairticket.service.TicketsService

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.observers.DisposableSingleObserver
import io.reactivex.schedulers.Schedulers

import retrofit2.Response

class GetTicketPresenter(var view: GetTicketInteractor.View) : GetTicketInteractor.Presenter {
    override fun getTicket(id : Int) {
        // Logs the requested id at error level.
        Log.e("oooooooooooop",id.toString())
        view.showLoading()
        ServiceGenerator.createService(TicketsService::class.java)
                .getTicket(id)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : DisposableSingleObserver<Response<GetTicketResponse>>() {
                    override fun onSuccess(t: Response<GetTicketResponse>) {
                        if (t.isSuccessful) {
                            view.getTicket(t.body()!!)
                            view.hideLoading()
                        } else {
                            // Any non-2xx code gets a fixed connection message; the error body is
                            // not read.
                            view.getTicketFail("Please check your internet connection!")
                            view.hideLoading()
                        }
                    }

                    override fun onError(e: Throwable) {
                        // Thrown errors get their own fixed text, kept distinct from the HTTP
                        // failure message.
                        view.getTicketFail("Internet Connection Error!")
                        view.hideLoading()
                    }
                })
    }
}
