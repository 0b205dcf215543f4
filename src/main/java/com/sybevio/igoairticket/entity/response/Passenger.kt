/*
 * Gson-mapped traveller entry in Order.passengers, Serializable, with name, passport, nationality
 * and date fields kept as strings.
 */
package com.sybevio.igoairticket.entity.response

import com.google.gson.annotations.SerializedName

import java.io.Serializable

class Passenger : Serializable{
    /**
     * The key spelled attactments must match the JSON exactly; each entry is a plain string.
     */
    @SerializedName("attactments")
    var attactments: List<String>? = null
    @SerializedName("dob")
    var dob: String? = null
    @SerializedName("expiry")
    var expiry: String? = null
    @SerializedName("gender")
    var gender: String? = null
    @SerializedName("givenname")
    var givenname: String? = null
    @SerializedName("nationality")
    var nationality: String? = null
    /**
     * A nullable Long, so a missing no stays null.
     */
    @SerializedName("no")
    var no: Long? = null
    @SerializedName("passsport")
    var passsport: String? = null
    @SerializedName("surname")
    var surname: String? = null
    @SerializedName("type")
    var type: String? = null
}
