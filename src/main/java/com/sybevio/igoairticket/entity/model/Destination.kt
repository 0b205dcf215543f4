/*
 * Serializable Gson model for a destination, holding city, ctid, id and name as text and its
 * position as latitude and longitude.
 */
package com.sybevio.igoairticket.entity.model

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

import java.io.Serializable

class Destination : Serializable {
    @SerializedName("city")
    @Expose
    var city: String? = null

    @SerializedName("ctid")
    @Expose
    var ctid: String? = null

    @SerializedName("id")
    @Expose
    var id: String? = null

    /**
     * lat and lon are non-null Doubles that default to 0.0, so a missing coordinate reads as 0.0
     * rather than null.
     */
    @SerializedName("lat")
    @Expose
    var lat = 0.0

    @SerializedName("lon")
    @Expose
    var lon = 0.0

    @SerializedName("name")
    @Expose
    var name: String? = null
}
