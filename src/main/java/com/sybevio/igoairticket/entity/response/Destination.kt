/*
 * Gson-mapped destination place inside Order, read from the uppercase IATA key into iata; id stays
 * 0 if the key is absent.
 */
package com.sybevio.igoairticket.entity.response

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

import java.io.Serializable

class Destination : Serializable {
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
