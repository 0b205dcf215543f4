/*
 * Carries the passengers, passenger counts, route, dates, fare and contact fields of a ticket
 * order as one Gson-mapped object, with each JSON key set by @SerializedName. Counts, price and id
 * start at 0 and text fields at null, and Gson leaves those values in place wherever the JSON
 * lacks the key.
 */
package com.sybevio.igoairticket.entity.request

import com.sybevio.igoairticket.entity.model.Passenger
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

import java.io.Serializable
import java.util.ArrayList

class OrderTicketRequest : Serializable {
    @SerializedName("passengers")
    @Expose
    var passengerList: ArrayList<Passenger>? = null

    @SerializedName("adults")
    @Expose
    var adults: Int = 0

    @SerializedName("children")
    @Expose
    var children: Int = 0

    @SerializedName("infants")
    @Expose
    var infants: Int = 0

    @SerializedName("origin")
    @Expose
    var origin: String? = null

    @SerializedName("link")
    @Expose
    var link: String? = null

    @SerializedName("destination")
    @Expose
    var destination: String? = null

    /**
     * The property and its JSON key are both spelled dateDapart, so a sender must use that exact
     * key.
     */
    @SerializedName("dateDapart")
    @Expose
    var dateDapart: String? = null

    @SerializedName("dateReturn")
    @Expose
    var dateReturn: String? = null

    @SerializedName("airline")
    @Expose
    var airline: String? = null

    @SerializedName("currency")
    @Expose
    var currency: String? = null

    @SerializedName("cabinClass")
    @Expose
    var cabinClass: String? = null

    @SerializedName("price")
    @Expose
    var price: Double = 0.0

    @SerializedName("tel1")
    @Expose
    var tel1: String? = null

    @SerializedName("tel2")
    @Expose
    var tel2: String? = null

    @SerializedName("fbid")
    @Expose
    var fbid: String? = null

    @SerializedName("id")
    @Expose
    var id: Int = 0

    @SerializedName("type")
    @Expose
    var type: String? = null

    /**
     * Lists every field except airline, so two requests that differ only in airline print the same
     * text. passengerList prints through ArrayList.toString, which uses each Passenger's own
     * toString.
     */
    override fun toString(): String {
        return "OrderTicketRequest(type=$type, tel2=$tel2, tel1=$tel1, price=$price, passengerList=$passengerList, origin=$origin, link=$link, infants=$infants, id=$id, fbid=$fbid, destination=$destination, dateReturn=$dateReturn, dateDapart=$dateDapart, currency=$currency, children=$children, cabinClass=$cabinClass, adults=$adults)"
    }
}
