/*
 * Contract for placing a ticket order; View hears back with a success or failure message.
 */
package com.sybevio.igoairticket.interactor

import com.sybevio.igoairticket.entity.request.OrderTicketRequest

interface OrderTicketInteractor {
    interface View {
        fun onAddOrderSucceed(message: String)
        fun onAddOrderFailed(message: String)
    }

    interface Presenter {
        fun addOrder(orderTicketRequest: OrderTicketRequest)
    }
}
