/*
 * Sends user-lookup requests over the network and reports each outcome to the attached view. Each
 * request runs on the RxJava io scheduler, and its result is delivered on the Android main thread,
 * so the view callbacks can update the UI. Both methods share one service instance, created when
 * the presenter is built. Both methods send non-2xx responses through ApiErrorHandler for a
 * message and send transport failures to a fixed connection message, passing either one to
 * onErrorLogin.
 */
package com.sybevio.igoairticket.presenter

import android.annotation.SuppressLint

import com.sybevio.igoairticket.entity.response.CustomerReponse
import com.sybevio.igoairticket.entity.response.DefaultResponse
import com.sybevio.igoairticket.generator.ServiceGenerator
import com.sybevio.igoairticket.interactor.LoginInteractor
import com.sybevio.igoairticket.service.CheckExistingUserService
import com.sybevio.igoairticket.utils.ApiErrorHandler

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.observers.DisposableSingleObserver
import io.reactivex.schedulers.Schedulers

import retrofit2.Response

@SuppressLint("CheckResult")
class LoginPresenter(var view: LoginInteractor.View?) : LoginInteractor.Presenter {

    /**
     * Built once per presenter and reused by checkUser and getCustomer.
     */
    private val service = ServiceGenerator.createService(CheckExistingUserService::class.java)

    override fun checkUser(key: String, value: String) {
        service.checkUser(key, value).subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeWith(object : DisposableSingleObserver<Response<DefaultResponse>>() {
                override fun onSuccess(response: Response<DefaultResponse>) {
                    // A 2xx status forwards the body's data to onSucceedLogin; any other status
                    // becomes a message from ApiErrorHandler.
                    if (response.isSuccessful) view!!.onSucceedLogin(response.body()?.data!!)
                    else view!!.onErrorLogin(ApiErrorHandler.checkResponse(response))
                }

                override fun onError(e: Throwable) {
                    // Network or parsing failures land here instead of in onSuccess, so the view
                    // gets one generic message whatever the cause.
                    view!!.onErrorLogin("Internet connection error!")
                }
            })

    }

    override fun getCustomer(fbid: String) {
        service.getCustomer(fbid).subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeWith(object : DisposableSingleObserver<Response<CustomerReponse>>() {
                override fun onSuccess(response: Response<CustomerReponse>) {
                    // On a 2xx status the customer is read from the nested customerData and passed
                    // to the view.
                    if (response.isSuccessful) view!!.onGetCustomerSucceedd(
                        response.body()?.customerData?.customer!!
                    )
                    else view!!.onErrorLogin(ApiErrorHandler.checkResponse(response))
                }

                override fun onError(e: Throwable) {
                    view!!.onErrorLogin("Internet connection error!")
                }
            })
    }
}
