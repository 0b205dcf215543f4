/*
 * Contract for fetching orders filtered by a key and value pair; View shows loading around the
 * request and gets the orders or a nullable error message.
 */
package com.sybevio.igoairticket.interactor

import com.sybevio.igoairticket.entity.response.OrdersResponse

interface ListOrderInteractor {
    interface View {
        fun showLoading()
        fun hideLoading()
        fun orderSuccess(ordersResponse: OrdersResponse)
        fun oderFail(msg: String?)
    }

    interface Presenter {
        fun getOrder(key: String, value: String)
    }
}
