/*
 * Wraps a customer reply for Gson: the data key fills customerData, while message, status and
 * statusCode report the outcome, with statusCode left at 0 if absent.
 */
package com.sybevio.igoairticket.entity.response

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class CustomerReponse {
    @SerializedName("data")
    @Expose
    var customerData: CustomerData? = null
    @SerializedName("message")
    @Expose
    var message: String? = null
    @SerializedName("status")
    @Expose
    var status: String? = null
    @SerializedName("statusCode")
    @Expose
    var statusCode: Int = 0
}
