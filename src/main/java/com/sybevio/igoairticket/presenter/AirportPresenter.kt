/*
 * Fetches a page of airports over Retrofit with RxJava and reports the result to an attached view.
 * The request runs on the io scheduler and results come back on the Android main thread, so view
 * callbacks can touch the UI. onAttach must be called before getAirportList for results to be
 * seen; with no view attached, the safe calls drop every outcome silently.
 */
package com.sybevio.igoairticket.presenter

import android.annotation.SuppressLint

import com.sybevio.igoairticket.entity.response.AirportResponse
import com.sybevio.igoairticket.generator.ServiceGenerator
import com.sybevio.igoairticket.interactor.AirportInteractor
import com.sybevio.igoairticket.service.AirportService
import com.sybevio.igoairticket.utils.ApiErrorHandler

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.observers.DisposableSingleObserver
import io.reactivex.schedulers.Schedulers

import retrofit2.Response

class AirportPresenter : AirportInteractor.Presenter {


    /**
     * Nullable, so callbacks are skipped while no view is attached; it is set through onAttach.
     */
    var view: AirportInteractor.View? = null

    fun onAttach(view: AirportInteractor.View) {
        this.view = view
    }


    @SuppressLint("CheckResult")
    override fun getAirportList(limit: Int, page: Int, search: String) {
        ServiceGenerator.createService(AirportService::class.java)
                .getAirports(limit, page, search)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(object : DisposableSingleObserver<Response<AirportResponse>>() {
                    override fun onSuccess(response: Response<AirportResponse>) {
                        if (response.isSuccessful) {
                            // An HTTP 2xx alone is not enough: the body's status must equal
                            // SUCCESS. A null body or status falls to the else branch, because
                            // equals on a null String? receiver returns false when compared with a
                            // non-null value.
                            if (response.body()?.status.equals("SUCCESS")) {
                                view?.onGetAirportListSucceed((response.body()!!.airportData!!.airportList!!))
                            } else {
                                view?.onResponseFailed("Please check your internet connection!")
                            }
                        } else {
                            // For non-2xx codes, the message shown comes from ApiErrorHandler
                            // reading the response.
                            view?.onResponseFailed(ApiErrorHandler.checkResponse(response))
                        }
                    }

                    // Transport and conversion failures land here, and the exception detail is not
                    // passed to the view.
                    override fun onError(e: Throwable) {
                        view?.onResponseFailed("No Internet Connection!")
                    }

                })
    }
}
