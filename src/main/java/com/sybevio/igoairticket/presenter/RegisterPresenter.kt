/*
 * Sends a registration request and reports either success or an error message to a view supplied
 * through onAttach. The request runs on the io scheduler and is observed on the main thread.
 * Because the callbacks dereference the view with !!, onAttach must be called before a result
 * arrives.
 */
package com.sybevio.igoairticket.presenter

import android.annotation.SuppressLint

import com.sybevio.igoairticket.entity.model.RegisterModel
import com.sybevio.igoairticket.entity.response.DefaultResponse
import com.sybevio.igoairticket.generator.ServiceGenerator
import com.sybevio.igoairticket.interactor.RegisterInteractor
import com.sybevio.igoairticket.service.RegisterService
import com.sybevio.igoairticket.utils.ApiErrorHandler

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.observers.DisposableSingleObserver
import io.reactivex.schedulers.Schedulers

import retrofit2.Response

class RegisterPresenter : RegisterInteractor.Presenter {

    /**
     * Stays null until onAttach sets it.
     */
    private var view: RegisterInteractor.View? = null

    fun onAttach(view: RegisterInteractor.View) {
        this.view = view
    }

    @SuppressLint("CheckResult")
    override fun register(registerModel: RegisterModel) {
        ServiceGenerator.createService(RegisterService::class.java)
            .register(registerModel)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeWith(object : DisposableSingleObserver<Response<DefaultResponse>>() {
                override fun onSuccess(response: Response<DefaultResponse>) {
                    // Any 2xx status counts as success; the response body is not read.
                    if (response.isSuccessful) view!!.onSucceedRegister()
                    else view!!.onErrorRegister(ApiErrorHandler.checkResponse(response))
                }

                override fun onError(e: Throwable) {
                    // Transport failures get a fixed message.
                    view!!.onErrorRegister("Internet connection error!")
                }
            })
    }
}
