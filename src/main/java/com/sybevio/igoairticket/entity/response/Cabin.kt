/*
 * Gson-mapped cabin choice holding a display text and its value string, Serializable so it can be
 * carried inside Order.
 */
package com.sybevio.igoairticket.entity.response

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

import java.io.Serializable

class Cabin : Serializable {
    @SerializedName("text")
    @Expose
    var text: String? = null
    @SerializedName("value")
    @Expose
    var value: String? = null
}
