/*
 * Serializable Gson model for an attachment, holding a type and a filename that stay null when
 * absent.
 */
package com.sybevio.igoairticket.entity.model

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

import java.io.Serializable

class Attachment : Serializable{
    @SerializedName(value = "type")
    @Expose
    var type: String? = null

    @SerializedName(value = "filename")
    @Expose
    var filename: String? = null

    /**
     * Prints both fields; a missing value shows as null.
     */
    override fun toString(): String {
        return "Attachment(type=$type, filename=$filename)"
    }
}
