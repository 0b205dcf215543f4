/*
 * Contract for profile calls keyed by phone number: a profile request that returns a string, and
 * saving an uploaded file name.
 */
package com.sybevio.igoairticket.interactor

interface ProfileInteractor {
    interface View {
        fun onResponseSucceed(data: String)
        fun onResponseFailed(error: String)
        fun onUploadFileNameSucceed()
    }

    interface Presenter {
        fun onProfileRequest(phoneNumber: String)
        fun onUploadFileName(phoneNumber: String, fileName: String)
    }
}
