package com.sybevio.igoairticket

import android.content.Context
import android.os.Looper
import android.support.v7.app.AlertDialog
import android.widget.TextView
import com.sybevio.igoairticket.entity.model.Customer
import com.sybevio.igoairticket.entity.model.RegisterModel
import com.sybevio.igoairticket.generator.ServiceGenerator
import com.sybevio.igoairticket.service.RegisterService
import com.sybevio.igoairticket.utils.IgoAirSharePreferences
import org.junit.After
import org.junit.Before
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowDialog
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
        dataDir.deleteRecursively()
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

    protected val app: Context get() = RuntimeEnvironment.getApplication()

    /** Registers a customer with the stand-in and stores it as the signed-in user, as sign-in does. */
    protected fun signIn(fbid: String = "1001"): IgoAirSharePreferences {
        val customer = Customer().apply {
            this.fbid = fbid; givenName = "Dara"; surName = "Sok"; email = "dara@example.com"; tel1 = "012345678"
        }
        ServiceGenerator.createService(RegisterService::class.java)
            .register(RegisterModel().apply { this.customer = customer; attachments = listOf() }).blockingGet()
        return IgoAirSharePreferences.getConstant(app).apply {
            setFBID(fbid); loginSuccess = true; firstName = "Dara"; lastName = "Sok"
            phoneNumber = "012345678"; email = "dara@example.com"
        }
    }

    /** The message of the alert (IgoAirTicketAlertDialog) showing now, or null. */
    protected fun alertMessage(): String? {
        val dialog = ShadowDialog.getLatestDialog() as? AlertDialog ?: return null
        return if (dialog.isShowing) dialog.findViewById<TextView>(android.R.id.message)?.text?.toString() else null
    }
}
