/*
 * Gson model for file metadata, holding date, extension, filename and size, all read as strings.
 */
package com.sybevio.igoairticket.entity.model

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class File {
    @SerializedName(value = "date")
    @Expose
    val date:String? = null
    @SerializedName(value = "extension")
    @Expose
    val extension:String? = null
    @SerializedName(value = "filename")
    @Expose
    val filename:String? = null
    @SerializedName(value = "size")
    @Expose
    val size:String? = null
}
