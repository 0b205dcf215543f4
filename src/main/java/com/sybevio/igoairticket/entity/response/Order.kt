/*
 * Gson-mapped booking record listed in Data, nesting Origin, Destination, Cabin, a passenger list
 * and currency, status and type objects, plus counts, a price and date strings. Because the class
 * is Serializable, the whole object graph can be written out only if each nested type is
 * Serializable as well; Cabin, Origin, Destination and Passenger in this package are.
 */
package com.sybevio.igoairticket.entity.response

import com.sybevio.igoairticket.entity.model.Status
import com.sybevio.igoairticket.entity.model.Type
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

import java.io.Serializable

class Order : Serializable {
    /**
     * The adults, children and infants counts default to 0 when their keys are missing.
     */
    @SerializedName("adults")
    @Expose
    var adults: Int = 0
    @SerializedName("airline")
    @Expose
    var airLine: String? = null
    @SerializedName("baseUrl")
    @Expose
    var baseUrl: String? = null
    @SerializedName("cabin")
    @Expose
    var cabin: Cabin? = null
    @SerializedName("children")
    @Expose
    var children: Int = 0
    @SerializedName("createdDate")
    @Expose
    var createdDate: String? = null
    /**
     * Fully qualified because an unqualified Currency would resolve to the Currency class in this
     * package, which is a different type.
     */
    @SerializedName("currency")
    @Expose
    var currency: com.sybevio.igoairticket.entity.model.Currency? = null
    @SerializedName("departDate")
    @Expose
    var departDate: String? = null
    @SerializedName("destination")
    @Expose
    var destination: Destination? = null
    @SerializedName("fbid")
    @Expose
    var fbid: String? = null
    @SerializedName("id")
    @Expose
    var id: Int = 0
    @SerializedName("infants")
    @Expose
    var infants: Int = 0
    /**
     * Held as an Int rather than a Boolean, so callers compare it with numbers, not true or false.
     */
    @SerializedName("isCompleted")
    @Expose
    var isCompleted: Int = 0
    @SerializedName("link")
    @Expose
    var link: String? = null
    @SerializedName("origin")
    @Expose
    var origin: Origin? = null
    @SerializedName("passengers")
    @Expose
    var passengers: List<Passenger>? = null
    @SerializedName("price")
    @Expose
    var price: Double = 0.0
    @SerializedName("returnDate")
    @Expose
    var returnDate: String? = null
    @SerializedName("status")
    @Expose
    var status: Status? = null
    @SerializedName("tel1")
    @Expose
    var tel1: String? = null
    @SerializedName("tel2")
    @Expose
    var tel2: String? = null
    @SerializedName("type")
    @Expose
    var type: Type? = null
}
