/*
 * Gson-mapped airport record read from the JSON keys airportCountry, airportCreated, airportIATA,
 * airportId and airportLocation.
 */
package com.sybevio.igoairticket.entity.model

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class Airport {
    @SerializedName("airportCountry")
    @Expose
    var airportCountry: String? = null

    @SerializedName("airportCreated")
    @Expose
    var airportCreated: String? = null

    @SerializedName("airportIATA")
    @Expose
    var airportIATA: String? = null

    /**
     * Non-null Int, so a missing airportId reads as 0 and cannot be told apart from a real id of
     * 0.
     */
    @SerializedName("airportId")
    @Expose
    var airportId: Int = 0

    @SerializedName("airportLocation")
    @Expose
    var airportLocation: String? = null
}
