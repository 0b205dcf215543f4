/*
 * Describes one flight leg as Gson reads it: carrier, flight number, equipment, cabin, the two
 * endpoints, and leave and arrive times kept in several forms. Every field is @Expose with an
 * explicit key. The class is Serializable so it can travel inside Serializable containers, and
 * toString prints all 25 fields in its own order rather than declaration order.
 */
package com.sybevio.igoairticket.entity.model

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

import java.io.Serializable

class Segment : Serializable {

    @Expose
    @SerializedName("airline")
    var airline: Airline? = null

    @Expose
    @SerializedName("airlineCode")
    var airlineCode: String? = null

    /**
     * Int and Boolean fields default to 0 or false, so a missing key cannot be told apart from a
     * real zero or false.
     */
    @Expose
    @SerializedName("arrivalDayDiff")
    var arrivalDayDiff: Int = 0

    /**
     * Each time appears both as this Int and as separate String forms (Airport, Display, UTC);
     * Gson sets them independently and nothing here keeps them in step.
     */
    @Expose
    @SerializedName("arriveTime")
    var arriveTime: Int = 0

    @Expose
    @SerializedName("arriveTimeAirport")
    var arriveTimeAirport: String? = null

    @Expose
    @SerializedName("arriveTimeDisplay")
    var arriveTimeDisplay: String? = null

    @Expose
    @SerializedName("arriveTimeUTC")
    var arriveTimeUTC: String? = null

    @Expose
    @SerializedName("cabin")
    var cabin: String? = null

    @Expose
    @SerializedName("cabinClass")
    var cabinClass: String? = null

    /**
     * Unqualified, so Destination and Origin resolve to the classes in this package, not the
     * entity.response ones Order uses.
     */
    @Expose
    @SerializedName("destination")
    var destination: Destination? = null

    @Expose
    @SerializedName("destinationCode")
    var destinationCode: String? = null

    @Expose
    @SerializedName("duration")
    var duration: Int = 0

    @Expose
    @SerializedName("equipmentCategory")
    var equipmentCategory: String? = null

    @Expose
    @SerializedName("equipmentType")
    var equipmentType: String? = null

    @Expose
    @SerializedName("flightNumber")
    var flightNumber: String? = null

    @Expose
    @SerializedName("id")
    var id: String? = null

    @Expose
    @SerializedName("leaveTime")
    var leaveTime: Int = 0

    @Expose
    @SerializedName("leaveTimeAirport")
    var leaveTimeAirport: String? = null

    @Expose
    @SerializedName("leaveTimeDisplay")
    var leaveTimeDisplay: String? = null

    @Expose
    @SerializedName("leaveTimeUTC")
    var leaveTimeUTC: String? = null

    @Expose
    @SerializedName("miles")
    var miles: Int = 0

    @Expose
    @SerializedName("operatingAirline")
    var operatingAirline: String? = null

    @Expose
    @SerializedName("origin")
    var origin: Origin? = null

    @Expose
    @SerializedName("originCode")
    var originCode: String? = null

    @Expose
    @SerializedName("wifi")
    var wifi: Boolean = false

    /**
     * origin is this package's Origin, which has no toString, so it prints in the default
     * class-name-and-hash form.
     */
    override fun toString(): String {
        return "Segment(operatingAirline=$operatingAirline, destinationCode=$destinationCode, flightNumber=$flightNumber, equipmentCategory=$equipmentCategory, leaveTimeUTC=$leaveTimeUTC, leaveTimeAirport=$leaveTimeAirport, arriveTimeDisplay=$arriveTimeDisplay, wifi=$wifi, leaveTime=$leaveTime, leaveTimeDisplay=$leaveTimeDisplay, airline=$airline, arriveTimeAirport=$arriveTimeAirport, id=$id, originCode=$originCode, airlineCode=$airlineCode, duration=$duration, arriveTime=$arriveTime, miles=$miles, equipmentType=$equipmentType, cabin=$cabin, destination=$destination, origin=$origin, arrivalDayDiff=$arrivalDayDiff, arriveTimeUTC=$arriveTimeUTC, cabinClass=$cabinClass)"
    }


}
