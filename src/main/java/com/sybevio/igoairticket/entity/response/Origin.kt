/*
 * Departure place inside Order, with the same shape as Destination: the IATA key fills iata, and
 * id defaults to 0.
 */
package com.sybevio.igoairticket.entity.response

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

import java.io.Serializable

class Origin: Serializable {
    @SerializedName("country")
    @Expose
    var country: String? = null
    @SerializedName("IATA")
    @Expose
    var iata: String? = null
    @SerializedName("id")
    @Expose
    var id: Int = 0
    @SerializedName("location")
    @Expose
    var location: String? = null
}
