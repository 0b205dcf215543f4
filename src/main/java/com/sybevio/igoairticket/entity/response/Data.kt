/*
 * Payload of OrdersResponse, pairing one Customer with a list of Order entries, both nullable.
 */
package com.sybevio.igoairticket.entity.response

import com.google.gson.annotations.SerializedName

import java.io.Serializable

class Data : Serializable {
    @SerializedName("customer")
    var customer: Customer? = null
    @SerializedName("order")
    var order: List<Order>? = null
}
