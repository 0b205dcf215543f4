/*
 * Ticket reply holding TicketData; unlike the Int status codes in other replies, statusCode here
 * is a nullable Long, so an absent key reads as null.
 */
package com.sybevio.igoairticket.entity.response

import com.google.gson.annotations.SerializedName

class GetTicketResponse {
    @SerializedName("data")
    var data: TicketData? = null
    @SerializedName("message")
    var message: String? = null
    @SerializedName("status")
    var status: String? = null
    @SerializedName("statusCode")
    var statusCode: Long? = null
}
