/*
 * Gson-mapped customer profile with contact, passport and date fields, all nullable, carried
 * inside Data and Serializable with it.
 */
package com.sybevio.igoairticket.entity.response

import com.google.gson.annotations.SerializedName

import java.io.Serializable

class Customer : Serializable {
    @SerializedName("address")
    var address: String? = null
    /**
     * The date fields are raw strings; nothing here parses them.
     */
    @SerializedName("dateCreated")
    var dateCreated: String? = null
    @SerializedName("dateExpiry")
    var dateExpiry: String? = null
    @SerializedName("dateIssue")
    var dateIssue: String? = null
    @SerializedName("email")
    var email: String? = null
    @SerializedName("fbid")
    var fbid: String? = null
    @SerializedName("givenname")
    var givenname: String? = null
    @SerializedName("id")
    var id: Long? = null
    /**
     * The JSON key is spelled passsport and must stay exactly so to match the payload, while the
     * property name itself can change freely.
     */
    @SerializedName("passsport")
    var passsport: String? = null
    @SerializedName("surname")
    var surname: String? = null
    @SerializedName("tel1")
    var tel1: String? = null
    @SerializedName("tel2")
    var tel2: String? = null
}
