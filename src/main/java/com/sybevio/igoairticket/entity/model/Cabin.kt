/*
 * Serializable text and value pair for a cabin option, mapped by Gson.
 */
package com.sybevio.igoairticket.entity.model

import com.google.gson.annotations.SerializedName

import java.io.Serializable

class Cabin:Serializable {
    @SerializedName(value = "text")
    var text:String? = null
    @SerializedName(value = "value")
    var value:String? = null
}
