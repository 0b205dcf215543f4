/*
 * Sends a flight search request over Retrofit with RxJava and hands the response to the view given
 * at construction. The work runs on the io scheduler and the callbacks return on the main thread.
 * The context is used only to read the message string shown when the call itself fails. Success
 * needs both an HTTP 2xx and a body status of SUCCESS; the whole response body then goes to the
 * view.
 */
package com.sybevio.igoairticket.presenter

import android.annotation.SuppressLint
import android.content.Context

import com.sybevio.igoairticket.R
import com.sybevio.igoairticket.entity.request.SearchFlightRequest
import com.sybevio.igoairticket.entity.response.FlightSearchResponse
import com.sybevio.igoairticket.generator.ServiceGenerator
import com.sybevio.igoairticket.interactor.FilterFlightInteractor
import com.sybevio.igoairticket.service.FilterFlightService
import com.sybevio.igoairticket.utils.ApiErrorHandler

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.observers.DisposableSingleObserver
import io.reactivex.schedulers.Schedulers

import retrofit2.Response

/**
 * view is a non-null var, so callbacks run on it directly with no attach step or null check.
 */
class FilterFlightPresenter(val context: Context, var view: FilterFlightInteractor.View) : FilterFlightInteractor.Presenter {

    @SuppressLint("CheckResult")
    override fun searchFlight(flightRequest: SearchFlightRequest) {
        ServiceGenerator.createService(FilterFlightService::class.java)
                .filterFlight(flightRequest)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(object : DisposableSingleObserver<Response<FlightSearchResponse>>() {
                    override fun onSuccess(response: Response<FlightSearchResponse>) {
                        if (response.isSuccessful) {
                            // A body status other than SUCCESS, or a null body, gives a fixed
                            // connection message rather than any text from the server.
                            if (response.body()?.status.equals("SUCCESS")) {
                                view.onGetFlightSucceded(response.body()!!)
                            } else {
                                view.onGetFlightFailed("Please check your internet connection!")
                            }
                        } else {
                            // For non-2xx codes, the message comes from ApiErrorHandler.
                            view.onGetFlightFailed(ApiErrorHandler.checkResponse(response))
                        }
                    }

                    // Network or conversion failures show the localized please_search_again
                    // string; the Throwable itself is ignored.
                    override fun onError(e: Throwable) {
                        view.onGetFlightFailed(context.resources.getString(R.string.please_search_again))
                    }

                })
    }
}
