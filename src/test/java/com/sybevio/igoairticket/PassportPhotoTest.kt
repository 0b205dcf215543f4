/*
 * Exercises choosing a passport photo on a passenger form: the source choice, runtime permission
 * requests, the camera or gallery result, cropping and the upload. The upload's stored filename
 * lands in the form's passenger info. answer() plays the system permission screen by granting
 * chosen permissions and returning their result codes to the activity. Uploads finish
 * asynchronously, so results are awaited with waitUntil.
 */
package com.sybevio.igoairticket

import android.Manifest
import android.app.Activity
import android.app.Application
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.provider.MediaStore
import android.widget.ImageView
import android.widget.TextView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import java.io.File

class PassportPhotoTest : BookingTest() {

    @Test
    fun `camera photo is compressed, cropped, uploaded and shown`() {
        val activity = openPassengerInfo(search(roundType = "oneway"))
        val form = forms(activity)[0]
        // Keeps the placeholder drawable to check later that the photo replaced it.
        val holder = form.findViewById<ImageView>(R.id.image_passport).drawable
        // Choosing with id 0, which matches no source, starts nothing.
        chooseSource(activity, form, 0)
        assertEquals(null, shadowOf(activity).nextStartedActivityForResult)

        chooseSource(activity, form, R.id.parent_view_camera)
        // A denied camera request under code 105 shows this toast, and no capture starts.
        assertEquals(listOf(Manifest.permission.CAMERA), answer(activity, 105, PackageManager.PERMISSION_DENIED))
        assertEquals("Camera permission is needed to open camera.", ShadowToast.getTextOfLatestToast())
        assertEquals(null, shadowOf(activity).nextStartedActivityForResult)

        chooseSource(activity, form, R.id.parent_view_camera)
        answer(activity, 105, PackageManager.PERMISSION_GRANTED)
        val camera = shadowOf(activity).nextStartedActivityForResult
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE to 105, camera.intent.action to camera.requestCode)
        // The capture's EXTRA_OUTPUT is a content URI of the app's provider. The test writes a
        // JPEG there as a camera would, then returns RESULT_OK without data.
        val shot = camera.intent.getParcelableExtra<Uri>(MediaStore.EXTRA_OUTPUT)!!
        assertEquals("content" to "com.sybevio.igoairticket.provider", shot.scheme to shot.authority)
        jpeg(app.contentResolver.openOutputStream(shot)!!)
        shadowOf(activity).receiveResult(camera.intent, Activity.RESULT_OK, null)
        crop(activity)

        // Cropping hands the photo on to an upload that ends later, so the test waits until the
        // filename is set.
        waitUntil { form.getPassengerInfo().attactments!![0].filename != null }
        val stored = form.getPassengerInfo().attactments!![0].filename!!
        assertTrue(File(dataDir, "temp/$stored").isFile)
        // imageRealPath is the activity's output file, the image replaced the placeholder, and the
        // label is black again.
        assertEquals(activity.getOutputFile()!!.absolutePath, form.getPassengerInfo().imageRealPath)
        assertNotEquals(holder, form.findViewById<ImageView>(R.id.image_passport).drawable)
        assertEquals(app.getColor(R.color.colorBlack), form.findViewById<TextView>(R.id.text_passport_photo).currentTextColor)
    }

    @Test
    fun `gallery asks storage first, a failed upload shows the alert`() {
        val activity = openPassengerInfo(search(roundType = "oneway"))
        val form = forms(activity)[0]
        chooseSource(activity, form, R.id.parent_view_gallery)
        // Gallery asks both storage permissions under code 99. With read granted and write denied,
        // the toast shows and no picker starts.
        assertEquals(listOf(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE),
            answer(activity, 99, PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_DENIED))
        assertEquals("Storage permission is needed to access file.", ShadowToast.getTextOfLatestToast())
        assertEquals(null, shadowOf(activity).nextStartedActivityForResult)

        // With the mock server stopped, the upload fails, the connection alert shows and the
        // filename stays null.
        server.stop()
        galleryPhoto(activity, form)
        waitUntil { alertMessage() != null }
        assertEquals("Internet connection error!", alertMessage())
        assertEquals(null, form.getPassengerInfo().attactments!![0].filename)
    }

    /** The system's permission screen answers; the granted ones are granted. Gives what was asked. */
    private fun answer(activity: Activity, code: Int, vararg results: Int): List<String> {
        // The permission screen must be the next activity started for a result, under the expected
        // code.
        val asked = shadowOf(activity).nextStartedActivityForResult
        assertEquals(code, asked.requestCode)
        val names = asked.intent.getStringArrayExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES")!!
        // Grants on the application only the names whose result at the same index is
        // PERMISSION_GRANTED. results needs at least as many entries as names, or indexing throws.
        names.filterIndexed { i, _ -> results[i] == PackageManager.PERMISSION_GRANTED }
            .forEach { shadowOf(app as Application).grantPermissions(it) }
        // Returns names and results under the extras the permission screen uses, so the activity
        // receives them as its permission result.
        shadowOf(activity).receiveResult(asked.intent, Activity.RESULT_OK, Intent()
            .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES", names)
            .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS", results))
        return names.toList()
    }
}
