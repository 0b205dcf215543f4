/*
 * Serializable Gson model for a journey leg, holding a duration and its ordered segments.
 */
package com.sybevio.igoairticket.entity.model

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

import java.io.Serializable

class Leg : Serializable {
    @SerializedName("duration")
    @Expose
    var duration: Int = 0

    @SerializedName("segments")
    @Expose
    var segmentList: List<Segment>? = null
}
