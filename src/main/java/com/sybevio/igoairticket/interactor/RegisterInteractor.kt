/*
 * Contract for registration: the presenter submits a RegisterModel, and View learns of success or
 * gets an error message.
 */
package com.sybevio.igoairticket.interactor

import com.sybevio.igoairticket.entity.model.RegisterModel

interface RegisterInteractor {
    interface View {
        fun onSucceedRegister()
        fun onErrorRegister(message: String)
    }

    interface Presenter {
        fun register(registerModel: RegisterModel)
    }
}
