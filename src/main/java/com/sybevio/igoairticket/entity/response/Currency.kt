/*
 * Gson-mapped currency description, Serializable; no field carries @Expose, so a Gson built to
 * require that annotation would skip every field and leave it null.
 */
package com.sybevio.igoairticket.entity.response

import com.google.gson.annotations.SerializedName

import java.io.Serializable

class Currency : Serializable {
    @SerializedName("code")
    var code: String? = null
    @SerializedName("currency")
    var currency: String? = null
    @SerializedName("decimal")
    var decimal: Long? = null
    @SerializedName("name")
    var name: String? = null
    @SerializedName("symbol")
    var symbol: String? = null
}
