/*
 * Serializable Gson model for a route as a pair of origin and destination airport strings.
 */
package com.sybevio.igoairticket.entity.model

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

import java.io.Serializable

class FlightRoute : Serializable {
    @SerializedName(value = "destinationAirport")
    @Expose
    var destinationAirport: String? = null

    @SerializedName(value = "originAirport")
    @Expose
    var originAirport: String? = null
}
