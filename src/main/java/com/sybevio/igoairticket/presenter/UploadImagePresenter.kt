/*
 * Passes an image URI, together with the context and view, to MediaManager, which does the upload.
 * onDestroy clears the view, so any later upload passes null for it.
 */
package com.sybevio.igoairticket.presenter

import android.content.Context
import android.net.Uri

import com.sybevio.igoairticket.interactor.UploadFileInteractor
import com.sybevio.igoairticket.interactor.UploadImageInteractor
import com.sybevio.igoairticket.utils.MediaManager

class UploadImagePresenter(
    private var context: Context,
    private var view: UploadFileInteractor.View?
) : UploadImageInteractor.Presenter {

    override fun onUpload(file: Uri) {
        MediaManager.upLoadImage(context, file, view)
    }

    fun onDestroy() {
        view = null
    }
}
