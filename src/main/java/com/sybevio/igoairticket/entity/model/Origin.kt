/*
 * Holds a place's city, identifiers, name and coordinates for Gson, with every field marked
 * @Expose; lat and lon are primitives, so a missing key leaves 0.0, not null.
 */
package com.sybevio.igoairticket.entity.model

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

import java.io.Serializable

class Origin : Serializable {

    @Expose
    @SerializedName("city")
    var city: String? = null

    @Expose
    @SerializedName("ctid")
    var ctid: String? = null

    @Expose
    @SerializedName("id")
    var id: String? = null

    @Expose
    @SerializedName("lat")
    var lat: Double = 0.0

    @Expose
    @SerializedName("lon")
    var lon: Double = 0.0

    @Expose
    @SerializedName("name")
    var name: String? = null

}
