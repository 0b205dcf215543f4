/*
 * Builds Retrofit service proxies that use Gson for bodies and RxJava2 for return types. One
 * lazily built OkHttpClient with 30-second timeouts is shared by every proxy, while the base URL
 * is looked up again on each createService call.
 */
package com.sybevio.igoairticket.generator

import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory
import java.util.concurrent.TimeUnit

object ServiceGenerator {

    private const val API_URL_PROPERTY = "igoair.api.url"
    private const val DEFAULT_API_URL = "http://127.0.0.1:8080/"

    /**
     * This is built on first use and then reused, so every service shares its connection pool.
     */
    private val client: OkHttpClient by lazy {
        OkHttpClient.Builder()
            .connectTimeout(30, TimeUnit.SECONDS)
            .readTimeout(30, TimeUnit.SECONDS)
            .writeTimeout(30, TimeUnit.SECONDS)
            .build()
    }

    /**
     * The base URL is read on each call, from the system property igoair.api.url when set.
     */
    fun <S> createService(serviceClass: Class<S>): S {
        // A new Retrofit is built per call so that a base URL changed between calls takes effect;
        // AppTest relies on this when it points the app at each test's own server.
        val retrofit = Retrofit.Builder()
            .baseUrl(System.getProperty(API_URL_PROPERTY, DEFAULT_API_URL))
            .client(client)
            .addConverterFactory(GsonConverterFactory.create())
            .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
            .build()
        return retrofit.create(serviceClass)
    }
}
