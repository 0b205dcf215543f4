/*
 * Pairs a customer with their attachments for Gson; the Kotlin name attachments maps to the key
 * attactments.
 */
package com.sybevio.igoairticket.entity.model

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class RegisterModel {

    @Expose
    @SerializedName("attactments")
    var attachments: List<Attachment>? = null

    @Expose
    @SerializedName("customer")
    var customer: Customer? = null

}
