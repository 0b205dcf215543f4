/*
 * Contract for file upload: View gets the parsed upload reply or an error and handles gallery and
 * camera requests, while Presenter exposes one update call.
 */
package com.sybevio.igoairticket.interactor

import com.sybevio.igoairticket.entity.response.UploadImageResponse

interface UploadFileInteractor {
    interface View {
        fun onUploadSucceed(imageResponse: UploadImageResponse)
        fun onUploadFailed(error: String)
        fun onOpenGalleryClicked()
        fun onOpenCameraClicked()
    }

    interface Presenter {
        fun onUpdate()
    }
}
