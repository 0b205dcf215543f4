/*
 * Serializable Gson model for a currency, holding its code, name, decimal count and symbol.
 */
package com.sybevio.igoairticket.entity.model

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

import java.io.Serializable

class Currency:Serializable {
    @SerializedName(value = "code")
    @Expose
    var code:String? = null
    @SerializedName(value = "currency")
    @Expose
    var currency:String? = null
    @SerializedName(value = "decimal")
    @Expose
    var decimal:Int = 0
    @SerializedName(value = "symbol")
    @Expose
    var symbol:String? = null
}
