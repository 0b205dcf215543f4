/*
 * Contract for uploading an image from a Uri; View gets a result string or an error.
 */
package com.sybevio.igoairticket.interactor

import android.net.Uri

interface UploadImageInteractor {
    interface View {
        fun onUploadSucceed(data: String)
        fun onUploadFailed(error: String)
    }

    interface Presenter {
        fun onUpload(file: Uri)
    }
}
