/*
 * Gson target for a flight search reply, putting the data object into FlightSearchData next to the
 * message and status strings.
 */
package com.sybevio.igoairticket.entity.response

import com.sybevio.igoairticket.entity.model.FlightSearchData
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class FlightSearchResponse {
    @SerializedName("data")
    @Expose
    var flightSearchData: FlightSearchData? = null
    @SerializedName("message")
    @Expose
    var message: String? = null
    @SerializedName("status")
    @Expose
    var status: String? = null
    /**
     * A primitive Int, so an absent key leaves 0 rather than null.
     */
    @SerializedName("statusCode")
    @Expose
    var statusCode: Int = 0
}
