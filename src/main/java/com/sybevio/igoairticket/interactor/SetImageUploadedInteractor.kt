/*
 * Callback handing back an uploaded image's file name, Uri and real path.
 */
package com.sybevio.igoairticket.interactor

import android.net.Uri

interface SetImageUploadedInteractor {
    fun onUploadSucceeded(fileName: String, uri: Uri, realPath: String)
}
