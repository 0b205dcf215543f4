/*
 * Maps an airport reply from JSON through Gson, with the payload under the data key as
 * AirportData, next to message, status and statusCode.
 */
package com.sybevio.igoairticket.entity.response

import com.sybevio.igoairticket.entity.model.AirportData
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class AirportResponse {
    @SerializedName("data")
    @Expose
    var airportData: AirportData? = null
    @SerializedName("message")
    @Expose
    var message: String? = null
    @SerializedName("status")
    @Expose
    var status: String? = null
    /**
     * A primitive Int, so it stays 0 when the key is absent from the JSON.
     */
    @SerializedName("statusCode")
    @Expose
    var statusCode: Int = 0
}
