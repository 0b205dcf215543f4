/*
 * Holds one order as Gson reads or writes it, each property mapped to the key in its
 * @SerializedName and left null when that key is absent. It implements Serializable so it can be
 * passed whole, and any non-null nested object must also be Serializable or Java serialization
 * fails at runtime. toString prints every property in declaration order.
 */
package com.sybevio.igoairticket.entity.model

import com.google.gson.annotations.SerializedName

import java.io.Serializable
import java.util.ArrayList

class Order : Serializable {

    @SerializedName("adults")
    var adults: Long? = null

    @SerializedName("baseUrl")
    var baseUrl: String? = null

    @SerializedName("cabin")
    var cabin: Cabin? = null

    @SerializedName("children")
    var children: Long? = null

    @SerializedName("createdDate")
    var createdDate: String? = null

    @SerializedName("currency")
    var currency: Currency? = null

    @SerializedName("departDate")
    var departDate: String? = null

    /**
     * Fully qualified to the entity.response package, so this is not the Destination class beside
     * it in entity.model; origin and passengers below do the same.
     */
    @SerializedName("destination")
    var destination: com.sybevio.igoairticket.entity.response.Destination? = null

    @SerializedName("fbid")
    var fbid: String? = null

    @SerializedName("id")
    var id: Long? = null

    @SerializedName("infants")
    var infants: Long? = null

    @SerializedName("isCompleted")
    var isCompleted: Long? = null

    @SerializedName("link")
    var link: String? = null

    @SerializedName("origin")
    var origin: com.sybevio.igoairticket.entity.response.Origin? = null

    @SerializedName("passengers")
    var passengers: ArrayList<com.sybevio.igoairticket.entity.response.Passenger>? = null

    @SerializedName("price")
    var price: Double? = null

    @SerializedName("returnDate")
    var returnDate: String? = null

    @SerializedName("status")
    var status: Status? = null

    @SerializedName("tel1")
    var tel1: String? = null

    @SerializedName("tel2")
    var tel2: String? = null

    @SerializedName("type")
    var type: Type? = null

    /**
     * Status has no toString of its own, so it appears here in the default class-name-and-hash
     * form.
     */
    override fun toString(): String {
        return "Order(adults=$adults, baseUrl=$baseUrl, cabin=$cabin, children=$children, createdDate=$createdDate, currency=$currency, departDate=$departDate, destination=$destination, fbid=$fbid, id=$id, infants=$infants, isCompleted=$isCompleted, link=$link, origin=$origin, passengers=$passengers, price=$price, returnDate=$returnDate, status=$status, tel1=$tel1, tel2=$tel2, type=$type)"
    }


}
