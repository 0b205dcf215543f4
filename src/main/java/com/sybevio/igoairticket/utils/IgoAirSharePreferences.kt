/*
 * Reads and writes the signed-in user's fields in one private SharedPreferences file that has a
 * fixed name. Getters fall back to null, "" or false when a key is absent. Each setter commits
 * with apply(), which returns before the disk write, so a read in the same process already sees
 * the new value. getConstant returns a new wrapper on each call, but every wrapper reads the same
 * file.
 */
package com.sybevio.igoairticket.utils

import android.content.Context
import android.content.SharedPreferences

/**
 * The signed-in user's details, kept in the app's SharedPreferences so they outlive a restart.
 */
class IgoAirSharePreferences private constructor(context: Context) {

    companion object {
        private const val PREFERENCES_NAME = "igo_air_ticket"
        private const val KEY_EMAIL = "email"
        private const val KEY_PROFILE_URL = "profile_url"
        private const val KEY_FBID = "fbid"
        private const val KEY_FIRST_NAME = "first_name"
        private const val KEY_LAST_NAME = "last_name"
        private const val KEY_PHONE_NUMBER = "phone_number"
        private const val KEY_LOGIN_SUCCESS = "login_success"

        fun getConstant(context: Context): IgoAirSharePreferences {
            return IgoAirSharePreferences(context)
        }
    }

    /**
     * Only the application context is used, so the wrapper never keeps a reference to an Activity.
     */
    private val preferences: SharedPreferences =
        context.applicationContext.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE)

    var email: String?
        get() = preferences.getString(KEY_EMAIL, null)
        set(value) = putString(KEY_EMAIL, value)

    var profileUrl: String?
        get() = preferences.getString(KEY_PROFILE_URL, null)
        set(value) = putString(KEY_PROFILE_URL, value)

    /**
     * Empty until setFBID stores one.
     */
    val fbid: String
        get() = preferences.getString(KEY_FBID, null) ?: ""

    var firstName: String?
        get() = preferences.getString(KEY_FIRST_NAME, null)
        set(value) = putString(KEY_FIRST_NAME, value)

    var lastName: String?
        get() = preferences.getString(KEY_LAST_NAME, null)
        set(value) = putString(KEY_LAST_NAME, value)

    var phoneNumber: String?
        get() = preferences.getString(KEY_PHONE_NUMBER, null)
        set(value) = putString(KEY_PHONE_NUMBER, value)

    var loginSuccess: Boolean
        get() = preferences.getBoolean(KEY_LOGIN_SUCCESS, false)
        set(value) = preferences.edit().putBoolean(KEY_LOGIN_SUCCESS, value).apply()

    /**
     * The same stored flag as loginSuccess, under the name the readers use.
     */
    var isLoginSuccess: Boolean
        get() = loginSuccess
        /**
         * By the JVM naming rule, an is-prefixed property gets the setter setLoginSuccess, which
         * would clash with loginSuccess's own setter; the explicit name avoids the clash.
         */
        @JvmName("setIsLoginSuccess")
        set(value) {
            loginSuccess = value
        }

    /**
     * This is the only writer of KEY_FBID; fbid has no setter of its own.
     */
    fun setFBID(id: String) {
        putString(KEY_FBID, id)
    }

    fun clearAll() {
        // Removes every key at once, including the login flag, so loginSuccess reads false
        // afterwards.
        preferences.edit().clear().apply()
    }

    /**
     * A null value removes the key, so the matching getter returns null again rather than an empty
     * string.
     */
    private fun putString(key: String, value: String?) {
        preferences.edit().putString(key, value).apply()
    }
}
