/*
 * Gson model for a customer's contact, identity and passport details, with every text field
 * nullable.
 */
package com.sybevio.igoairticket.entity.model

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class Customer {
    @SerializedName(value = "address")
    @Expose
    var address:String? = null
    @SerializedName(value = "email")
    @Expose
    var email:String? = null
    @SerializedName(value = "expiry")
    @Expose
    var expiry:String? = null
    @SerializedName(value = "fbid")
    @Expose
    var fbid:String? = null
    @SerializedName(value = "givenName")
    @Expose
    var givenName:String? = null
    @SerializedName(value = "id")
    @Expose
    var id = 0
    @SerializedName(value = "issue")
    @Expose
    var issue:String? = null
    /**
     * Gson matches the JSON key spelled passsport; the Kotlin name passport plays no part in the
     * mapping, so renaming the annotation changes which key fills this field.
     */
    @SerializedName(value = "passsport")
    @Expose
    var passport:String? = null
    @SerializedName(value = "surName")
    @Expose
    var surName:String? = null
    /**
     * tel1 and tel2 are separate nullable fields, and either can be missing without affecting the
     * other.
     */
    @SerializedName(value = "tel1")
    @Expose
    var tel1:String? = null
    @SerializedName(value = "tel2")
    @Expose
    var tel2:String? = null
}
