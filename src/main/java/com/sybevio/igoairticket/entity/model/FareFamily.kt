/*
 * Serializable Gson model for a fare family, pairing a code with a displayName.
 */
package com.sybevio.igoairticket.entity.model

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

import java.io.Serializable

class FareFamily : Serializable {
    @SerializedName("code")
    @Expose
    var code: String? = null

    @SerializedName("displayName")
    @Expose
    var displayName: String? = null
}
