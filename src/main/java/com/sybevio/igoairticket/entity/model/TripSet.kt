/*
 * Holds one flight itinerary result as read from JSON by Gson, with @SerializedName fixing each
 * JSON key and @Expose marking every field for a Gson built to require it. Because the class has a
 * no-argument constructor, keys missing from the JSON leave the initial 0, 0.0, false or null
 * values in place. Instances order themselves by salePriceTotal alone, so sorting a list of them
 * puts the cheapest total first. Java serialization also writes out the nested legs, flightRoutes,
 * fareFamily and currency objects. Their types must therefore be Serializable whenever those
 * fields are non-null.
 */
package com.sybevio.igoairticket.entity.model

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

import java.io.Serializable

class TripSet : Serializable, Comparable<TripSet>  {
    @SerializedName("tripid")
    @Expose
    var tripid: String? = null
    @SerializedName("low")
    @Expose
    var low: Int = 0
    @SerializedName("lowTotal")
    @Expose
    var lowTotal: Int = 0
    @SerializedName("lowOriginal")
    @Expose
    var lowOriginal: Int = 0
    @SerializedName("lowOriginalTotal")
    @Expose
    var lowOriginalTotal: Int = 0
    @SerializedName("duration")
    @Expose
    var duration: Int = 0
    @SerializedName("legs")
    @Expose
    var legs: List<Leg>? = null
    @SerializedName("flightRoutes")
    @Expose
    var flightRoutes: List<FlightRoute>? = null
    @SerializedName("fareFamily")
    @Expose
    var fareFamily: FareFamily? = null
    @SerializedName("isOpaque")
    @Expose
    var isOpaque: Boolean = false
    @SerializedName("displayLow")
    @Expose
    var displayLow: String? = null
    @SerializedName("displayLowTotal")
    @Expose
    var displayLowTotal: String? = null
    @SerializedName("exactLow")
    @Expose
    var exactLow: Double = 0.0
    @SerializedName("exactLowTotal")
    @Expose
    var exactLowTotal: Double = 0.0
    @SerializedName("maxstops")
    @Expose
    var maxstops: Int = 0
    @SerializedName("isSplit")
    @Expose
    var isSplit: Boolean = false
    @SerializedName("cheapestProviderName")
    @Expose
    var cheapestProviderName: String? = null
    @SerializedName("shareURL")
    @Expose
    var shareURL: String? = null
    @SerializedName("cabinClass")
    @Expose
    var cabinClass: String? = null
    @SerializedName("carryOnProhibited")
    @Expose
    var carryOnProhibited: Boolean = false
    @SerializedName("isCubaLayover")
    @Expose
    var isCubaLayover: Boolean = false
    @SerializedName("penalized")
    @Expose
    var penalized: Boolean = false
    @SerializedName("underpriced")
    @Expose
    var underpriced: Boolean = false
    @SerializedName("numCheckedBags")
    @Expose
    var numCheckedBags: Int = 0
    @SerializedName("numCarryOnBags")
    @Expose
    var numCarryOnBags: Int = 0
    @SerializedName("numProviders")
    @Expose
    var numProviders: Int = 0
    @SerializedName("maxDisplayedProviders")
    @Expose
    var maxDisplayedProviders: Int = 0
    @SerializedName("currency")
    @Expose
    var currency: Currency? = null
    @SerializedName("salePrice")
    @Expose
    var salePrice: Double = 0.0
    @SerializedName("salePriceTotal")
    @Expose
    var salePriceTotal: Double = 0.0
    @SerializedName("clickProbability")
    @Expose
    var clickProbability: Double = 0.0
    @SerializedName("seatUrgency")
    @Expose
    var seatUrgency: Int = 0
    @SerializedName("featureScore")
    @Expose
    var featureScore: Double = 0.0

    /**
     * Delegates to Double.compareTo, which orders NaN above every number and -0.0 below 0.0. For
     * totals of 120.5 and 99.0 it returns a positive value, so 99.0 sorts first. Equal totals
     * return 0, so a stable sort such as List.sort keeps those trips in their incoming order.
     */
    override fun compareTo(other: TripSet): Int {
        return salePriceTotal.compareTo(other.salePriceTotal)
    }
}
