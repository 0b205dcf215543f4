/*
 * Wraps one runtime-permission request in a chain: with() makes the request object,
 * request/onAllGranted/onAnyDenied store the permissions and callbacks, and askPermission starts
 * it. The same object must then be given the activity's onRequestPermissionsResult, because the
 * callbacks only run through it. Func is the callback type.
 */
package com.sybevio.igoairticket.utils

import android.content.pm.PackageManager
import android.support.v4.app.ActivityCompat
import android.support.v4.content.ContextCompat
import android.support.v7.app.AppCompatActivity

/**
 * Runtime permissions: with(activity).request(..).onAllGranted(..).onAnyDenied(..).askPermission(code);
 * the activity forwards its onRequestPermissionsResult to the returned object.
 */
object PermissionUtil {

    fun with(activity: AppCompatActivity): PermissionRequestObject {
        return PermissionRequestObject(activity)
    }

    class PermissionRequestObject(private val activity: AppCompatActivity) {
        /**
         * Empty until request() is called; with nothing requested, askPermission calls the granted
         * func at once.
         */
        private var permissions: Array<out String> = emptyArray()
        private var grantedFunc: Func? = null
        private var deniedFunc: Func? = null
        /**
         * Stays 0 until askPermission stores the real code, so a result that arrives earlier is
         * only matched if its code is 0.
         */
        private var requestCode = 0

        fun request(vararg permissions: String): PermissionRequestObject {
            this.permissions = permissions
            return this
        }

        fun onAllGranted(func: Func): PermissionRequestObject {
            grantedFunc = func
            return this
        }

        fun onAnyDenied(func: Func): PermissionRequestObject {
            deniedFunc = func
            return this
        }

        /**
         * Runs the granted func at once when nothing is missing, else asks for the missing ones.
         */
        fun askPermission(requestCode: Int): PermissionRequestObject {
            this.requestCode = requestCode
            // Only permissions that are not yet granted are asked for, so the system result covers
            // just these.
            val missing = permissions.filter {
                ContextCompat.checkSelfPermission(activity, it) != PackageManager.PERMISSION_GRANTED
            }
            if (missing.isEmpty()) {
                grantedFunc?.call()
            } else {
                // The answer comes back asynchronously through the activity's
                // onRequestPermissionsResult and does not return here.
                ActivityCompat.requestPermissions(activity, missing.toTypedArray(), requestCode)
            }
            return this
        }

        /**
         * Results for other request codes are ignored; an empty result counts as denied.
         */
        fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
            // Other requests in the same activity use other codes; their results pass through
            // untouched.
            if (requestCode != this.requestCode) return
            // The system hands back empty arrays when the request is interrupted, so emptiness
            // goes to the denied branch rather than counting as all granted.
            if (grantResults.isNotEmpty() && grantResults.all { it == PackageManager.PERMISSION_GRANTED }) {
                grantedFunc?.call()
            } else {
                deniedFunc?.call()
            }
        }
    }

    /**
     * An abstract class and not a function type, so callers pass an object expression that
     * overrides call().
     */
    abstract class Func {
        abstract fun call()
    }
}
