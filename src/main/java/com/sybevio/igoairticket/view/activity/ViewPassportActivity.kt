/*
 * Shows the files attached to one order in a vertical list and, for tickets, lets the user save
 * them all to the shared Pictures folder. onCreate reads the order id and type from the launching
 * intent and asks the presenter for the ticket. The presenter answers through getTicket or
 * getTicketFail. getTicket fills listData, which the adapter also holds, so the list and the
 * download loop read the same URLs. Downloads go through the system DownloadManager, and a
 * broadcast receiver registered in onCreate and unregistered in onDestroy reports when the last
 * queued download is done.
 */
package com.sybevio.igoairticket.view.activity

import android.Manifest
import android.app.DownloadManager
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Environment
import android.support.v4.app.ActivityCompat
import android.support.v7.widget.LinearLayoutManager
import android.util.Log
import android.view.View
import com.sybevio.igoairticket.R
import com.sybevio.igoairticket.entity.response.GetTicketResponse
import com.sybevio.igoairticket.interactor.GetTicketInteractor
import com.sybevio.igoairticket.presenter.GetTicketPresenter
import com.sybevio.igoairticket.view.adatper.TicketAdapter
import kotlinx.android.synthetic.main.activity_view_passport.*
import java.io.File

class ViewPassportActivity : BaseActivity(), GetTicketInteractor.View {

    /**
     * Created in onCreate before any presenter call, so the View callbacks below only run after it
     * exists.
     */
    private lateinit var presenter: GetTicketInteractor.Presenter
    private var type: String = ""
    private var orderId: Int = 0
    /**
     * Full file URLs, baseUrl plus file name; the same list instance is given to TicketAdapter, so
     * it must be changed in place and never reassigned.
     */
    private var listData = ArrayList<String>()
    /**
     * Holds only the id of the most recently queued download, which the completion receiver
     * compares against.
     */
    private var downLoadId: Long = 0
    lateinit var adapter: TicketAdapter
    private var count: Int = 0
    private var onComplete: BroadcastReceiver? = null
    override fun getToolbarTitle(): String = getString(R.string.ticket)
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_view_passport)
        presenter = GetTicketPresenter(this)


        // getStringExtra returns a platform type; if the extra is missing, assigning it to this
        // non-null String throws.
        type = intent.getStringExtra("type")
        orderId = intent.getIntExtra("orderId", 0)


        // Only the "ticket" type shows the download button; any other type hides it.
        if (type == "ticket") {
            rightText.visibility = View.VISIBLE
        } else {
            rightText.visibility = View.GONE
        }


        Log.e("oooooooooooooooo", orderId.toString())
        // The request is sent before the adapter is attached below, but results are appended to
        // listData, which the adapter reads when it is set.
        presenter.getTicket(orderId)

        val layoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
        adapter = TicketAdapter(listData, this)
        rvPassport.layoutManager = layoutManager
        rvPassport.adapter = adapter
        rightText.setOnClickListener {
            // Nothing happens on a click while the list is empty or on devices below API 23, where
            // the permission check API is unavailable.
            if (listData.size != 0 && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                if (checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                    count = 0
                    showToast("Start downloading...")

                    /**
                     * Check for application folder
                     */
                    val folder = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES)
                    // Ensures the "Igo Air Ticket" subfolder exists under Pictures; mkdir creates
                    // only this last level.
                    val folderDir = folder.absolutePath + "/Igo Air Ticket/"
                    val dir = File(folderDir)
                    if (!dir.exists()) {
                        dir.mkdir()
                        Log.d("oooooooooooooo", "dir created for first time")
                    }

                    val downloadManager = applicationContext.getSystemService(Context.DOWNLOAD_SERVICE) as DownloadManager
                    // One DownloadManager request is queued per URL, each saved under the same
                    // subfolder.
                    for (i in 0 until listData.size) {
                        val uri = Uri.parse(listData[i])
                        val request = DownloadManager.Request(uri)
                        // Takes everything after the last slash, so ".../tickets/abc.jpg" gives
                        // "abc.jpg"; a URL ending in '/' gives an empty name.
                        val filename = listData[i].substring(listData[i].lastIndexOf('/') + 1)
                        request
                                .setAllowedNetworkTypes(DownloadManager.Request.NETWORK_WIFI or DownloadManager.Request.NETWORK_MOBILE)
                                .setAllowedOverRoaming(false)
                                .setTitle(filename)
                                .setMimeType("image/jpeg")
                                .setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED)
                                .setDestinationInExternalPublicDir(Environment.DIRECTORY_PICTURES, File.separator + "Igo Air Ticket" + File.separator + filename)

                        // Each enqueue overwrites downLoadId, so with three files only the third
                        // one's id is kept.
                        downLoadId = downloadManager.enqueue(request)

                    }

                }
                else{
                    // Without write permission, the download is not started and the permission is
                    // requested with request code 0.
                    ActivityCompat.requestPermissions(this, arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE), 0)
                }

            }
        }

        // The system broadcasts completion for every download; the id check limits the toast to
        // the last one queued here.
        onComplete = object : BroadcastReceiver() {
            override fun onReceive(context: Context?, intent: Intent?) {
                // Falls back to -1 when the extra is absent, which never matches an id from
                // enqueue.
                val id = intent!!.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1)
                if (downLoadId == id) {
                    showToast("Download Completed.")
                }
            }
        }
        // Registered in onCreate and paired with unregisterReceiver in onDestroy, so the receiver
        // lives as long as this activity.
        registerReceiver(onComplete, IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE))
    }

    override fun onDestroy() {
        unregisterReceiver(onComplete)
        super.onDestroy()
    }

    override fun showLoading() {
        showProgress()
    }

    override fun hideLoading() {
        hideProgress()
    }

    override fun getTicket(getTicketResponse: GetTicketResponse) {
        // An empty file list leaves listData and the adapter unchanged; a null data or filenames
        // throws.
        if (getTicketResponse.data!!.filenames!!.isNotEmpty()) {
            for (i in 0 until getTicketResponse.data!!.filenames!!.size) {
                listData.add(getTicketResponse.data!!.baseUrl + getTicketResponse.data!!.filenames!![i])
            }
            adapter.notifyDataSetChanged()
        }
    }

    /**
     * Failure only shows the message; the list stays as it was.
     */
    override fun getTicketFail(msg: String) {
        showToast(msg)
    }

    override fun isShowMapBackground(): Boolean = false
}
