/*
 * Holds the criteria for a flight search as one Gson-mapped object: passenger counts by age group,
 * cabin, dates, route, round type and a direct-only flag.
 */
package com.sybevio.igoairticket.entity.request

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

import java.io.Serializable

class SearchFlightRequest : Serializable {
    @SerializedName("adult")
    @Expose
    var adult: Int = 0

    @SerializedName("child")
    @Expose
    var child: Int = 0

    @SerializedName("infant")
    @Expose
    var infant: Int = 0

    @SerializedName("cabinClass")
    @Expose
    var cabinClass: String? = null

    @SerializedName(value = "dateDeparture")
    @Expose
    var dateDeparture: String? = null

    @SerializedName(value = "dateReturn")
    @Expose
    var dateReturn: String? = null

    @SerializedName(value = "destination")
    @Expose
    var destination: String? = null

    @SerializedName("origin")
    @Expose
    var origin: String? = null

    @SerializedName("roundType")
    @Expose
    var roundType: String? = null

    /**
     * Kept as an Int rather than a Boolean, so it serializes as a number and defaults to 0.
     */
    @SerializedName("directOnly")
    @Expose
    var directOnly: Int = 0
}
