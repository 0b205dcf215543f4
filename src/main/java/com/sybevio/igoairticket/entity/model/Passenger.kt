/*
 * Carries one traveller's details and attachments between JSON and the app; all fields but
 * imageRealPath carry @Expose.
 */
package com.sybevio.igoairticket.entity.model

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

import java.io.Serializable
import java.util.ArrayList

class Passenger : Serializable {

    /**
     * The keys attactments, passsportExpiry and passsportNo are matched literally, so these
     * strings must keep that spelling even if the Kotlin names change.
     */
    @Expose
    @SerializedName("attactments")
    var attactments: ArrayList<Attachment>? = null

    @Expose
    @SerializedName("dob")
    var dob: String? = null

    @Expose
    @SerializedName("gender")
    var gender: String? = null

    @Expose
    @SerializedName("givenName")
    var givenName: String? = null

    /**
     * Primitive, so an absent key reads as 0; orderId behaves the same.
     */
    @Expose
    @SerializedName("id")
    var id: Int = 0

    @Expose
    @SerializedName("nationality")
    var nationality: String? = null

    @Expose
    @SerializedName("orderId")
    var orderId: Int = 0

    @Expose
    @SerializedName("passsportExpiry")
    var passsportExpiry: String? = null

    @Expose
    @SerializedName("passsportNo")
    var passsportNo: String? = null

    @Expose
    @SerializedName("surName")
    var surName: String? = null

    @Expose
    @SerializedName("type")
    var type: String? = null

    var imageRealPath: String? = null

}
