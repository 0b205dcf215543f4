/*
 * Pairs a numeric id with a description; Order holds one as its status.
 */
package com.sybevio.igoairticket.entity.model

import com.google.gson.annotations.SerializedName

import java.io.Serializable

class Status : Serializable {

    @SerializedName("desc")
    var desc: String? = null

    @SerializedName("id")
    var id: Long? = null

}
