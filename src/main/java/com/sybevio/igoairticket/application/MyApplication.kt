/*
 * Application subclass that keeps process-wide mutable flags in its companion object and installs
 * a StrictMode VM policy when the process starts.
 */
package com.sybevio.igoairticket.application

import android.app.Application
import android.os.StrictMode

class MyApplication:Application() {
    companion object {
        var isInternetConnected = true
        var isFirstInstall = false
        var appRunning = false
    }
    override fun onCreate() {
        super.onCreate()
        val builder = StrictMode.VmPolicy.Builder()
        // The builder has no detection enabled, so this installs an empty VM policy.
        StrictMode.setVmPolicy(builder.build())
    }
}
