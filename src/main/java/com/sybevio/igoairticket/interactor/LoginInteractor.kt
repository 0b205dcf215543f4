/*
 * Contract for login: the presenter checks whether a user exists for a key and value and looks up
 * a customer by fbid, answering through View.
 */
package com.sybevio.igoairticket.interactor

import com.sybevio.igoairticket.entity.response.Customer

interface LoginInteractor {
    interface View {
        fun onSucceedLogin(isExist: Boolean)
        fun onErrorLogin(message: String)
        fun onGetCustomerSucceedd(customer: Customer)
    }

    interface Presenter {
        fun checkUser(key: String, value: String)
        fun getCustomer(fbid:String)
    }
}
