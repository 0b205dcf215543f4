/*
 * Retrofit interface that uploads one multipart file part to a temporary upload endpoint;
 * MediaManager.upLoadImage builds that part under the form name files.
 */
package com.sybevio.igoairticket.service

import com.sybevio.igoairticket.entity.response.UploadImageResponse
import io.reactivex.Single
import okhttp3.MultipartBody
import retrofit2.Response
import retrofit2.http.Multipart
import retrofit2.http.POST
import retrofit2.http.Part

interface UploadImageService{

    @POST("file/upload/temp")
    @Multipart
    fun upload(@Part files: MultipartBody.Part): Single<Response<UploadImageResponse>>
}
