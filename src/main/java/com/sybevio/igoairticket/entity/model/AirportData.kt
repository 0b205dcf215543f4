/*
 * Gson-mapped page of airports that pairs the list with paging totals.
 */
package com.sybevio.igoairticket.entity.model

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

import java.util.ArrayList

//from airport api response
class AirportData {
    @SerializedName("airports")
    @Expose
    var airportList: ArrayList<Airport>? = null

    @SerializedName("totalPages")
    @Expose
    var totalPages: Int = 0

    @SerializedName("totalRecords")
    @Expose
    var totalRecords: Int = 0
}
