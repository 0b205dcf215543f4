/*
 * Orders reply whose data holds a Data with a customer and orders; statusCode is a nullable Long,
 * and the class is Serializable.
 */
package com.sybevio.igoairticket.entity.response

import com.google.gson.annotations.SerializedName

import java.io.Serializable

class OrdersResponse : Serializable{
    @SerializedName("data")
    var data: Data? = null
    @SerializedName("message")
    var message: String? = null
    @SerializedName("status")
    var status: String? = null
    @SerializedName("statusCode")
    var statusCode: Long? = null
}
