/*
 * Holds a text and value pair of strings, read by Gson under those keys.
 */
package com.sybevio.igoairticket.entity.model

import com.google.gson.annotations.SerializedName

import java.io.Serializable

class Type : Serializable {
    @SerializedName("text")
    var text: String? = null
    @SerializedName("value")
    var value: String? = null
}
