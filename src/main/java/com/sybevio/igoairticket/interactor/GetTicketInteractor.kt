/*
 * Contract for loading one ticket by id; View gets the result or a message, plus loading calls
 * that bracket the request.
 */
package com.sybevio.igoairticket.interactor

import com.sybevio.igoairticket.entity.response.GetTicketResponse

interface GetTicketInteractor {
    interface View {
        fun getTicket(getTicketResponse: GetTicketResponse)
        fun getTicketFail(msg: String)
        fun showLoading()
        fun hideLoading()

    }

    interface Presenter {
        fun getTicket(id:Int)
    }
}
