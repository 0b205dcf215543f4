/*
 * Turns a failed Retrofit response into a user-facing message by matching its HTTP status code
 * against HttpStatus entries; any code outside the four listed falls back to the Unknown
 * description.
 */
package com.sybevio.igoairticket.utils

import kh.com.kshrd.kotlinretrofit.util.HttpStatus
import retrofit2.Response

object ApiErrorHandler{
    fun <T> checkResponse(error: Response<T>): String{
        val errorCode = error.code()
        return when(errorCode){
            HttpStatus.NOT_FOUND.code -> HttpStatus.NOT_FOUND.description
            HttpStatus.FORBIDDEN.code -> HttpStatus.FORBIDDEN.description
            HttpStatus.INTERNAL_SERVER_ERROR.code -> HttpStatus.INTERNAL_SERVER_ERROR.description
            HttpStatus.TIMEOUT_OCCURRED.code -> HttpStatus.TIMEOUT_OCCURRED.description
            else -> HttpStatus.Unknown.description
        }
    }
}
