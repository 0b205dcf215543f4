/*
 * Process-wide holder of strings for the order-confirmation step: origin and destination airport
 * code, country and location, plus flight type, cabin type, price and airline info. Callers fetch
 * the shared object through getInstance, fill it with the setters, and read it back later with the
 * getters. Every field starts as an empty string, so a getter called before its setter returns ""
 * and never null. clear drops the shared object, and the next getInstance builds a fresh one with
 * every field empty again.
 */
package com.sybevio.igoairticket.entity.model

import android.content.Context

/**
 * The context parameter is neither stored nor used by the class body.
 */
class ConfirmOrderExtraDataSingleton(context: Context) {
    private var originAirportIATA = ""
    private var destinationAirportIATA = ""
    private var originAirportCountry = ""
    private var destinationAirportCountry = ""
    private var originAirportLocation = ""
    private var destinationAirportLocation = ""
    private var flightType = ""
    private var cabinType = ""
    private var price = ""
    private var airlineInfo = ""

    fun setOriginAirportIATA(value: String) {
        originAirportIATA = value
    }

    fun getOriginAirportIATA(): String {
        return originAirportIATA
    }

    fun setDestinationAirportIATA(value: String) {
        destinationAirportIATA = value
    }

    /**
     * The lowercase d in this getter's name must be matched exactly by callers.
     */
    fun getdestinationAirportIATA(): String {
        return destinationAirportIATA
    }

    fun setOriginAirportCountry(value: String) {
        originAirportCountry = value
    }

    fun getOriginAirportCountry(): String {
        return originAirportCountry
    }

    fun setDestinationAirportCountry(value: String) {
        destinationAirportCountry = value
    }

    fun getDestinationAirportCountry(): String {
        return destinationAirportCountry
    }

    fun setOriginAirportLocation(value: String) {
        originAirportLocation = value
    }

    fun getOriginAirportLocation(): String {
        return originAirportLocation
    }

    fun setDestinationAirportLocation(value: String) {
        destinationAirportLocation = value
    }

    fun getDestinationAirportLocation(): String {
        return destinationAirportLocation
    }

    fun setFlightType(value: String) {
        flightType = value
    }

    fun getFlightType(): String {
        return flightType
    }

    fun setCabinType(value: String) {
        cabinType = value
    }

    fun getCabinType(): String {
        return cabinType
    }

    fun setPrice(value: String) {
        price = value
    }

    fun getPrice(): String {
        return price
    }

    fun setAirlineInfo(value: String) {
        airlineInfo = value
    }

    /**
     * This getter is spelled getAirLineInfo while its setter is setAirlineInfo, so search for both
     * spellings when tracing the field.
     */
    fun getAirLineInfo(): String {
        return airlineInfo
    }

    companion object {
        @Volatile
        private var instance: ConfirmOrderExtraDataSingleton? =
            null

        // getInstance method, used to get the object of the ConfirmOrderExtraDataSingleton
        fun getInstance(context: Context): ConfirmOrderExtraDataSingleton? {
            if (instance == null) {
                instance = ConfirmOrderExtraDataSingleton(context)
            }
            return instance
        }

        /**
         * Only the shared reference is dropped, so any code still holding the old object keeps its
         * values.
         */
        fun clear() {
            instance = null
        }
    }
}
