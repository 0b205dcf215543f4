/*
 * Gson model for a flight search response, holding the matched airports, a base URL, per-category
 * passenger counts, a result count and the list of trip sets.
 */
package com.sybevio.igoairticket.entity.model

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

import java.util.ArrayList

class FlightSearchData {
    @SerializedName("airports")
    @Expose
    var airportList: List<Airport>? = null

    @SerializedName("baseUrl")
    @Expose
    var baseUrl: String? = null

    @SerializedName("numAdult")
    @Expose
    var numAdult: Int = 0

    @SerializedName("numChildren")
    @Expose
    var numChildren: Int = 0

    @SerializedName("numLapInfants")
    @Expose
    var numLapInfants: Int = 0

    @SerializedName("numSeatInfants")
    @Expose
    var numSeatInfants: Int = 0

    @SerializedName("numSeniors")
    @Expose
    var numSeniors: Int = 0

    /**
     * Stored as its own field from the JSON and never computed from the other counts.
     */
    @SerializedName("numTravellers")
    @Expose
    var numTravellers: Int = 0

    @SerializedName("numYouths")
    @Expose
    var numYouths: Int = 0

    /**
     * Every count is a non-null Int that defaults to 0 when its key is missing.
     */
    @SerializedName("resultcount")
    @Expose
    var resultcount: Int = 0

    @SerializedName("tripset")
    @Expose
    var tripset: ArrayList<TripSet>? = null
}
