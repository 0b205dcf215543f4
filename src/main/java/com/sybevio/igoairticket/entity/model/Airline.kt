/*
 * Gson-mapped airline record with nullable id, logo and name; it is Serializable so it can be
 * passed whole between components.
 */
package com.sybevio.igoairticket.entity.model

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

import java.io.Serializable

class Airline : Serializable {
    @SerializedName("id")
    @Expose
    var id: String? = null

    @SerializedName("logo")
    @Expose
    var logo: String? = null

    @SerializedName("name")
    @Expose
    var name: String? = null
}
