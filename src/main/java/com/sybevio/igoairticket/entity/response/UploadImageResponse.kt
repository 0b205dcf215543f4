/*
 * Holds an upload reply that Gson fills: a path and a file list, both null until set, since their
 * setters are private.
 */
package com.sybevio.igoairticket.entity.response

import com.sybevio.igoairticket.entity.model.File
import com.google.gson.annotations.SerializedName

class UploadImageResponse {
    @SerializedName("path")
    var path: String? = null
        private set

    @SerializedName("files")
    var fileList: List<File>? = null
        private set
}
