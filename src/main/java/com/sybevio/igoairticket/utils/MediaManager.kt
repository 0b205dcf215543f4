/*
 * Helpers that capture, pick, crop, compress and upload images for screens. The camera and crop
 * helpers create a file in the app's external Pictures directory, expose it through the
 * FileProvider authority and launch another activity for a result, so the caller must keep the
 * returned Uri or File and match the request code in onActivityResult. The gallery and camera
 * helpers first request runtime permissions through PermissionUtil and act only when all of them
 * are granted. The upload sends a file as multipart through UploadImageService and reports back to
 * an UploadFileInteractor.View on the main thread.
 */
package com.sybevio.igoairticket.utils

import android.Manifest
import android.annotation.SuppressLint
import android.app.Activity
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.os.Environment
import android.provider.MediaStore
import android.support.v4.content.FileProvider
import android.support.v7.app.AppCompatActivity
import android.widget.Toast
import com.sybevio.igoairticket.generator.ServiceGenerator
import com.sybevio.igoairticket.interactor.UploadFileInteractor
import com.sybevio.igoairticket.service.UploadImageService
import com.sybevio.igoairticket.entity.response.UploadImageResponse
import id.zelory.compressor.Compressor
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.observers.DisposableSingleObserver
import io.reactivex.schedulers.Schedulers
import okhttp3.MediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody
import retrofit2.Response
import java.io.File
import java.io.IOException
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale

@SuppressLint("StaticFieldLeak")
object MediaManager{

    /**
     * CheckResult is suppressed because the Disposable returned by subscribeWith is not kept.
     */
    @SuppressLint("CheckResult")
    fun upLoadImage(context: Context, outputFile: Uri, view: UploadFileInteractor.View?){
        // Only the Uri's path component is used, so outputFile must carry a real filesystem path
        // to a readable file.
        val file = File(outputFile.path)
        val requestBody = RequestBody.create(MediaType.parse("image/*"), file)
        val imagePart = MultipartBody.Part.createFormData("files", file.name, requestBody)
        val uploadImageService = ServiceGenerator.createService(UploadImageService::class.java)

        // The request runs on the io scheduler and the callbacks run on the main thread, so the
        // view methods can update the UI.
        uploadImageService.upload(imagePart)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeWith(object : DisposableSingleObserver<Response<UploadImageResponse>>(){
                // Because the Single carries the whole Response, non-2xx HTTP answers arrive here
                // instead of in onError, and ApiErrorHandler turns their status into a message.
                override fun onSuccess(response: Response<UploadImageResponse>) {
                    if(response.isSuccessful){
                        view!!.onUploadSucceed(response.body()!!)
                    }else{
                        view!!.onUploadFailed(ApiErrorHandler.checkResponse(response))
                    }
                }

                // Every thrown failure, whether transport or conversion, ends here and gets the
                // same fixed message.
                override fun onError(e: Throwable) {
                    view!!.onUploadFailed("Internet connection error!")
                }
            })
    }

    /**
     * Creates an empty temporary JPEG and passes its provider Uri to the camera as EXTRA_OUTPUT.
     * The camera writes the full image there instead of into the result Intent, so the caller must
     * keep the returned Uri. The method returns null if the file cannot be created.
     */
    fun dispatchTakePictureIntent(context: Activity, requestCode: Int): Uri? {
        val takePictureIntent = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
        // The timestamp has one-second resolution, and createTempFile adds random digits to the
        // prefix, so two captures within the same second still get different files.
        val photoName = SimpleDateFormat("yyyyMMdd_HHmmss", Locale.getDefault()).format(Date())
        var imageUri: Uri? = null
        val listPhotoName = "IMG_" + photoName + ".jpg"
        try {
            val imageFile =
                File.createTempFile("IMG_" + photoName, ".jpg", context.getExternalFilesDir(Environment.DIRECTORY_PICTURES))
            imageUri = FileProvider.getUriForFile(context, "com.sybevio.igoairticket.provider", imageFile)
            takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri)
            takePictureIntent.putExtra("listPhotoName", listPhotoName)
            context.startActivityForResult(takePictureIntent, requestCode)

        } catch (e: IOException) {
            e.printStackTrace()
        }

        return imageUri
    }

    /**
     * Turns the uri into a File with FileUtils.from, then re-encodes it as WebP with width and
     * height capped at 640 by 480 and quality taken from the caller (the Bitmap range is 0 to
     * 100). It writes the result into the external Pictures directory and returns the new file.
     */
    fun compressFile(context: Context, uri: Uri, quality: Int): File {
        val file = FileUtils.from(context, uri)

        return Compressor(context)
            .setMaxWidth(640)
            .setMaxHeight(480)
            .setQuality(quality)
            .setCompressFormat(Bitmap.CompressFormat.WEBP)
            .setDestinationDirectoryPath(
                context.getExternalFilesDir(Environment.DIRECTORY_PICTURES)!!.absolutePath
            )
            .compressToFile(file)

    }

    /**
     * Launches the platform crop action on mImageCaptureUri and returns the temporary file that
     * the cropper is told to write into; read that file in onActivityResult for requestCode. When
     * isFreeCropType is false, the 1:1 aspect extras request a square crop.
     */
    fun doCrop(context: Activity, requestCode: Int, mImageCaptureUri: Uri, isFreeCropType: Boolean): File {
        val cal = Calendar.getInstance()
        // The millisecond timestamp plus createTempFile's random suffix keeps crop files apart.
        val file = File.createTempFile("crop_" + cal.timeInMillis.toString() + "_", ".jpg",
            context.getExternalFilesDir(Environment.DIRECTORY_PICTURES))
        val outputUri = FileProvider.getUriForFile(context, "com.sybevio.igoairticket.provider", file)
        val intent = Intent("com.android.camera.action.CROP")
        intent.setDataAndType(mImageCaptureUri, "image/*")
        // These flags cover the Uri carried in the intent data; the output Uri travels in an
        // extra, so the loop below grants access to it separately.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION)
        if (!isFreeCropType) {
            intent.putExtra("aspectX", 1)
            intent.putExtra("aspectY", 1)
        }
        intent.putExtra("scale", true)
        intent.putExtra("output", outputUri)

        // Grant every crop handler access to the output file; prefer Google Photos when present
        val resInfoList = context.packageManager.queryIntentActivities(intent, 0)
        val size = resInfoList.size
        for (i in 0 until size) {
            if (resInfoList[i] != null) {
                val packageName = resInfoList[i].activityInfo.packageName
                // If several matching activities come from that package, the last one wins,
                // because the component is overwritten on each match.
                if ("com.google.android.apps.photos" == packageName) {
                    intent.component = ComponentName(
                        packageName,
                        resInfoList[i].activityInfo.name
                    )
                }
                context.grantUriPermission(
                    packageName,
                    outputUri,
                    Intent.FLAG_GRANT_WRITE_URI_PERMISSION or Intent.FLAG_GRANT_READ_URI_PERMISSION
                )
            }
        }
        context.startActivityForResult(intent, requestCode)

        return file
    }

    /**
     * Requests storage read and write permissions with code 99, and once all are granted opens the
     * gallery picker with result code 104, which onActivityResult must match.
     */
    fun loadImageFromGallery(context: AppCompatActivity): PermissionUtil.PermissionRequestObject {
        var intent: Intent? = null
        return PermissionUtil.with(context)
            .request(
                Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE
            )
            .onAllGranted(object : PermissionUtil.Func() {
                override fun call() {
                    // The callback captures intent and sets it on its first run, so a repeat call
                    // on the same request does not open the picker a second time.
                    if (intent != null) {
                        return
                    }
                    intent = Intent(
                        Intent.ACTION_PICK,
                        MediaStore.Images.Media.EXTERNAL_CONTENT_URI
                    )
                    context.startActivityForResult(intent, 104)
                }
            })
            .onAnyDenied(object : PermissionUtil.Func() {
                // Any denied permission only shows a toast, and the picker is never opened.
                override fun call() {
                    Toast.makeText(
                        context,
                        "Storage permission is needed to access file.",
                        Toast.LENGTH_LONG
                    ).show()
                }
            }).askPermission(99)
    }

    /**
     * Requests the camera permission with requestCode and runs the caller's func only when it is
     * granted, so the caller decides what to launch; a denial only shows a toast.
     */
    fun takePhoto(
        activity: AppCompatActivity,
        requestCode: Int,
        func: PermissionUtil.Func
    ): PermissionUtil.PermissionRequestObject {
        return PermissionUtil.with(activity)
            .request(Manifest.permission.CAMERA)
            .onAllGranted(func)
            .onAnyDenied(object : PermissionUtil.Func() {
                override fun call() {
                    Toast.makeText(
                        activity,
                        "Camera permission is needed to open camera.",
                        Toast.LENGTH_LONG
                    ).show()
                }
            }).askPermission(requestCode)
    }
}
