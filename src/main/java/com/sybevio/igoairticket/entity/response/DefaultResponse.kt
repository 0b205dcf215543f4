/*
 * Generic reply whose data is a nullable Boolean; statusCode defaults to 0 when missing, and no
 * field carries @Expose.
 */
package com.sybevio.igoairticket.entity.response

import com.google.gson.annotations.SerializedName

class DefaultResponse {
    @SerializedName("data")
    var data: Boolean? = null
    @SerializedName("message")
    var message: String? = null
    @SerializedName("status")
    var status: String? = null
    @SerializedName("statusCode")
    var statusCode: Int = 0
}
