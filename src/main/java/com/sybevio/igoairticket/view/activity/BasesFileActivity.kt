/*
 * Serves as a base for screens that pick, crop and upload an image. showBottomSheet hands this
 * activity to the sheet fragment, whose camera or gallery choice comes back through
 * onOpenCameraClicked or onOpenGalleryClicked. MediaManager then starts the matching intent, and
 * onActivityResult compresses the picked or captured image, starts a crop, and passes the cropped,
 * compressed URI to the subclass's setImage. mImageCaptureUri, mOutputFile and mPhotoRequest carry
 * state between these steps, so each result branch acts only if an earlier step stored what it
 * needs. A subclass may then call upLoadImage, which shows progress; a failure hides it and shows
 * an alert.
 */
package com.sybevio.igoairticket.view.activity

import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.support.v7.app.AppCompatActivity

import com.sybevio.igoairticket.interactor.UploadFileInteractor
import com.sybevio.igoairticket.presenter.UploadImagePresenter
import com.sybevio.igoairticket.utils.IgoAirTicketUtils
import com.sybevio.igoairticket.utils.MediaManager
import com.sybevio.igoairticket.utils.PermissionUtil
import com.sybevio.igoairticket.view.dialog.IgoAirTicketAlertDialog
import com.sybevio.igoairticket.view.fragment.UploadImageBottomSheetFragment

import java.io.File

abstract class BasesFileActivity: BaseActivity(), UploadFileInteractor.View {

    protected var mOutputFile: File? = null
    private var mImageCaptureUri: Uri? = null
    private var mUploadPresenter: UploadImagePresenter? = null
    /**
     * Kept so that permission results can be forwarded to the most recent camera or gallery
     * request.
     */
    private var mPhotoRequest: PermissionUtil.PermissionRequestObject? = null
    /**
     * Passed as the last argument to MediaManager.doCrop and changed only through setFreeCropType.
     */
    private var mCropType = false

    private fun setOutputFile(file: File) {
        mOutputFile = file
    }

    fun getOutputFile(): File? {
        return mOutputFile
    }

    private fun setImageCaptureUri(uri: Uri) {
        mImageCaptureUri = uri
    }

    fun getImageCaptureUri(): Uri? {
        return mImageCaptureUri
    }

    override fun onDestroy() {
        super.onDestroy()
        if (mUploadPresenter != null) mUploadPresenter!!.onDestroy()
    }

    override fun onOpenCameraClicked() {
        takePhoto()
    }

    override fun onOpenGalleryClicked() {
        loadImageFromGallery()
    }

    override fun onActivityResult(
        requestCode: Int,
        resultCode: Int,
        data: Intent?
    ) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == Activity.RESULT_OK) {
            when (requestCode) {
                // picture picked from the gallery
                104 -> {
                    // In the gallery branch a compressed copy becomes both the output file and the
                    // crop source, so doCrop works on that copy rather than on the gallery URI.
                    if (data?.data != null) {
                        setOutputFile(compressFile(data.data!!))
                        setImageCaptureUri(Uri.fromFile(compressFile(data.data!!)))
                        doCrop()
                    }
                }
                // picture taken with the camera
                105 -> {
                    // The camera branch relies on the URI stored when takePhoto dispatched the
                    // capture intent; if that URI is null, nothing happens. doCrop then replaces
                    // mOutputFile with its own return value.
                    if (mImageCaptureUri != null) {
                        mOutputFile = compressFile(mImageCaptureUri as Uri)
                        doCrop()
                    }
                }
                // cropped picture
                107 -> {
                    val imageCropUri = data!!.data as Uri
                    val uriCrop = Uri.fromFile(compressFile(imageCropUri))
                    setImage(uriCrop)
                }
            }
        }
    }

    private fun takePhoto() {
        mPhotoRequest =
            MediaManager.takePhoto(this, 105, object : PermissionUtil.Func() {
                override fun call() {
                    // The URI is stored here so that the 105 branch of onActivityResult can find
                    // the captured photo.
                    mImageCaptureUri = MediaManager.dispatchTakePictureIntent(this@BasesFileActivity, 105)
                }
            })
    }

    private fun loadImageFromGallery() {
        mPhotoRequest = MediaManager.loadImageFromGallery(this)
    }

    private fun compressFile(uri: Uri): File {
        return MediaManager.compressFile(this, uri, 90)
    }

    private fun doCrop() {
        // Without a source URI no crop starts, and mOutputFile keeps its previous value.
        if (mImageCaptureUri != null)
            mOutputFile = MediaManager.doCrop(this, 107, mImageCaptureUri as Uri, mCropType)
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Every permission result is forwarded here whatever its request code, before the 108
        // check below.
        if (mPhotoRequest != null){
            mPhotoRequest!!.onRequestPermissionsResult(requestCode, permissions, grantResults)
        }
        // call phone permission
        if (requestCode == 108) {
            // grantResults is empty when the permission request was interrupted, so the size check
            // avoids an index error.
            if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                this.startActivity(IgoAirTicketUtils.callPhone())
            }
        }
    }

    fun setFreeCropType(isFreeCropType: Boolean) {
        mCropType = isFreeCropType
    }

    fun showBottomSheet() {
        UploadImageBottomSheetFragment().apply {
            this.setUploadFileView(this@BasesFileActivity)
        }.show(this.supportFragmentManager, "ShowBottomSheetDialog")
    }

    /**
     * Receives the file URI of the cropped, compressed image from the 107 branch of
     * onActivityResult.
     */
    abstract fun setImage(outputFile: Uri)

    fun upLoadImage(outputFile: Uri){
        // A new presenter is created on each upload, and the field keeps only the latest one for
        // onDestroy to release.
        mUploadPresenter = UploadImagePresenter(this, this)
        if (mUploadPresenter != null) {
            mUploadPresenter!!.onUpload(outputFile)
        }
        // Progress is shown after onUpload is called; onUploadFailed hides it again.
        showProgress()
    }

    override fun onUploadFailed(error: String) {
        hideProgress()
        IgoAirTicketAlertDialog.with(this, error).show()
    }
}
