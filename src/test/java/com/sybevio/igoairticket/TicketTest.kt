/*
 * Tests ViewPassportActivity opened with an order id and a type. For the tickets of an approved
 * order it lists the files under dataDir/orders/1/ticket. A download click first asks for storage
 * permission. Once the permission is granted, it queues one DownloadManager request per file.
 * Completion broadcasts lead to toasts, and the receiver must be gone after destroy.
 */
package com.sybevio.igoairticket

import android.Manifest.permission.WRITE_EXTERNAL_STORAGE
import android.app.DownloadManager
import android.content.Intent
import android.os.Looper
import android.view.View
import com.sybevio.igoairticket.view.activity.ViewPassportActivity
import kotlinx.android.synthetic.main.activity_view_passport.*
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import java.io.File
import java.net.URL

class TicketTest : OrdersBase() {

    /**
     * Returns the controller, not the activity, so a test can destroy the screen.
     */
    private fun tickets(id: Int, type: String) = Robolectric.buildActivity(ViewPassportActivity::class.java,
        Intent(app, ViewPassportActivity::class.java).putExtra("orderId", id).putExtra("type", type)).setup()

    /**
     * Idles the looper so the completion receiver has run before the toast is read.
     */
    private fun complete(id: Long) {
        app.sendBroadcast(Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE).putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, id))
        shadowOf(Looper.getMainLooper()).idle()
    }

    @Test
    fun `lists the tickets and downloads each once storage is permitted`() {
        signIn()
        setStatus(order(), 7, "Approved")
        File(dataDir, "orders/1/ticket").apply { mkdirs() }.let { File(it, "t1.jpg").writeText("one"); File(it, "t2.jpg").writeText("two") }
        val screen = tickets(1, "ticket")
        val t = screen.get()
        // The list fills after setup, so the test waits until both files are shown.
        waitUntil { t.adapter.itemCount == 2 }
        assertEquals(View.VISIBLE, t.rightText.visibility)
        val dm = shadowOf(app.getSystemService(DownloadManager::class.java))
        t.rightText.performClick()
        assertEquals(WRITE_EXTERNAL_STORAGE, shadowOf(t).lastRequestedPermission.requestedPermissions.single())
        // Without the permission, a click only requests WRITE_EXTERNAL_STORAGE and queues nothing.
        assertEquals(0, dm.requestCount)

        shadowOf(t.application).grantPermissions(WRITE_EXTERNAL_STORAGE)
        t.rightText.performClick()
        assertEquals("Start downloading...", ShadowToast.getTextOfLatestToast())
        // The shadow's download ids are found by probing 0 to 3. Exactly two must exist, and
        // ids[i] is matched to the i-th file name below.
        val ids = (0L..3L).filter { dm.getRequest(it) != null }
        assertEquals(2, ids.size)
        listOf("t1.jpg" to "one", "t2.jpg" to "two").forEachIndexed { i, (name, text) ->
            val request = shadowOf(dm.getRequest(ids[i]))
            assertEquals("${server.baseUrl()}files/orders/1/ticket/$name", request.uri.toString())
            assertEquals(text, URL(request.uri.toString()).readText())
            assertTrue(File(request.destination.path!!).path.endsWith("/Pictures/Igo Air Ticket/$name"))
        }

        // After the first of two completions the toast is still "Start downloading...". Only the
        // last completion shows "Download Completed.".
        complete(ids[0])
        assertEquals("Start downloading...", ShadowToast.getTextOfLatestToast())
        complete(ids[1])
        assertEquals("Download Completed.", ShadowToast.getTextOfLatestToast())
        screen.destroy()
        assertTrue(shadowOf(app as android.app.Application).registeredReceivers.none { it.intentFilter.hasAction(DownloadManager.ACTION_DOWNLOAD_COMPLETE) })
    }

    @Test
    fun `only tickets can be downloaded and a failure is told`() {
        // Type "passport" hides the download text, and order 99 with no sign-in ends in the
        // connection error toast.
        val t = tickets(99, "passport").get()
        assertEquals(View.GONE, t.rightText.visibility)
        waitUntil { ShadowToast.getTextOfLatestToast() != null }
        assertEquals("Please check your internet connection!", ShadowToast.getTextOfLatestToast())
    }
}
