/*
 * Ticket payload: a baseUrl plus filenames typed as Any, so Gson fills the list with whatever JSON
 * values arrive.
 */
package com.sybevio.igoairticket.entity.response

import com.google.gson.annotations.SerializedName

class TicketData {
    @SerializedName("baseUrl")
    var baseUrl: String? = null
    @SerializedName("filenames")
    var filenames: List<Any>? = null
}
