package com.sybevio.igoairticket

import android.os.Looper
import org.junit.After
import org.junit.Before
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import stubserver.ApiServer
import java.io.File
import java.nio.file.Files

/** Runs each test against a fresh API stand-in that the app's ServiceGenerator points at. */
@RunWith(RobolectricTestRunner::class)
abstract class AppTest {
    protected lateinit var server: ApiServer
    protected lateinit var dataDir: File

    @Before
    fun startServer() {
        dataDir = Files.createTempDirectory("igoair").toFile()
        server = ApiServer.start(0, dataDir)
        System.setProperty("igoair.api.url", server.baseUrl())
    }

    @After
    fun stopServer() {
        server.stop()
    }

    /** Runs the main looper, where the replies come back, until the condition holds. */
    protected fun waitUntil(condition: () -> Boolean) {
        val end = System.currentTimeMillis() + 10000
        while (!condition()) {
            shadowOf(Looper.getMainLooper()).idle()
            check(System.currentTimeMillis() < end) { "timed out" }
            Thread.sleep(10)
        }
    }
}
