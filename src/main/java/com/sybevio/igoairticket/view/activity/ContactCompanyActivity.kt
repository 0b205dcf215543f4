/*
 * Contact screen that shows a fixed marker on an embedded map and turns taps on the Facebook,
 * email and two phone labels into outgoing intents. The MapView is created here and gets the
 * lifecycle calls it needs through the overrides below. onMapReady arrives later, after
 * getMapAsync, and stores the map. The Facebook and email actions check for an installed app and
 * otherwise fall back to a web page, or to the store and then the web. Phone calls first pass a
 * runtime permission check.
 */
package com.sybevio.igoairticket.view.activity

import android.Manifest
import android.annotation.SuppressLint
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.support.v4.app.ActivityCompat
import android.util.Log
import android.widget.TextView

import com.sybevio.igoairticket.R
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.MapView
import com.google.android.gms.maps.OnMapReadyCallback
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.MarkerOptions

class ContactCompanyActivity : BaseActivity(), OnMapReadyCallback {

    /**
     * Null until onMapReady runs, and only that callback uses it.
     */
    var googleMap: GoogleMap? = null

    companion object {
        fun launch(context: Context) {
            val intent = Intent(context, ContactCompanyActivity::class.java)
            context.startActivity(intent)
        }
    }

    @SuppressLint("MissingPermission")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_contact_compay)

        val mapView = findViewById<MapView>(R.id.mapView)
        // The map SDK needs the saved state forwarded to the MapView in onCreate before the map is
        // requested.
        mapView.onCreate(savedInstanceState)
        mapView.getMapAsync(this)

        findViewById<TextView>(R.id.tv_facebook).setOnClickListener {
            startActivity(getOpenFacebookIntent(this))
        }

        findViewById<TextView>(R.id.tv_email).setOnClickListener {
            // A null launch intent means the package is not installed, so the store-then-web
            // fallback is used instead.
            val isEmailAppExist = packageManager.getLaunchIntentForPackage("com.google.android.gm") != null
            if (isEmailAppExist) {
                val sendIntent = Intent(Intent.ACTION_SEND)
                sendIntent.type = "text/plain"
                // The send intent has no recipient or body, so its type alone decides which apps
                // can handle it.
                startActivity(sendIntent)
            } else {
                gotoGooglePlay("com.google.android.gm", "https://mail.google.com/mail/u/0/#inbox?compose=new")
            }
        }

        findViewById<TextView>(R.id.phone_number_1).setOnClickListener {
            // Each listener reads the label's text at tap time, so the number dialled is whatever
            // the layout shows.
            val tvPhoneNumber = findViewById<TextView>(R.id.phone_number_1)
            makeCall(tvPhoneNumber.text.toString())
        }

        findViewById<TextView>(R.id.phone_number_2).setOnClickListener {
            val tvPhoneNumber = findViewById<TextView>(R.id.phone_number_2)
            makeCall(tvPhoneNumber.text.toString())
        }

    }

    /**
     * Builds a "tel:" URI from the given text. On API 23 and later without CALL_PHONE, it only
     * requests that permission with request code 0 and places no call on that tap. If no app
     * handles the call intent, the ActivityNotFoundException is logged rather than thrown.
     */
    private fun makeCall(phoneNumber: String) {
        try {
            val callIntent = Intent(Intent.ACTION_CALL)
            callIntent.data = Uri.parse("tel:$phoneNumber")
            if (Build.VERSION.SDK_INT >= 23) {
                if (checkSelfPermission(Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
                    ActivityCompat.requestPermissions(this@ContactCompanyActivity, arrayOf(Manifest.permission.CALL_PHONE), 0)
                } else {
                    startActivity(callIntent)
                }
            } else {
                startActivity(callIntent)
            }
        } catch (e: ActivityNotFoundException) {
            Log.e("Calling a Phone Number", "Call failed", e)
        }
    }

    /**
     * Tries the store's market URI first. If no app handles it, the catch opens the given web url
     * instead.
     */
    private fun gotoGooglePlay(appPackage: String, url: String) {
        try {
            startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=$appPackage")))
        } catch (anfe: android.content.ActivityNotFoundException) {
            startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))
        }
    }

    /**
     * The my-location button is turned off, and the marker and camera use the same coordinates at
     * zoom level 16.
     */
    override fun onMapReady(googleMap: GoogleMap?) {
        this.googleMap = googleMap
        this.googleMap!!.uiSettings.isMyLocationButtonEnabled = false
        this.googleMap!!.addMarker(MarkerOptions().position(LatLng(37.4747574, 126.9604238)))
        this.googleMap!!.moveCamera(CameraUpdateFactory.newLatLngZoom(LatLng(37.4747574, 126.9604238), 16f))
    }

    override fun getToolbarTitle(): String {
        return resources.getString(R.string.contact)
    }

    override fun onResume() {
        super.onResume()
        findViewById<MapView>(R.id.mapView).onResume()
    }


    override fun onPause() {
        // Pause and destroy are forwarded before super, while resume and low memory are forwarded
        // after it. This way the map stops before the activity does and starts after it.
        findViewById<MapView>(R.id.mapView).onPause()
        super.onPause()
    }


    override fun onDestroy() {
        findViewById<MapView>(R.id.mapView).onDestroy()
        super.onDestroy()
    }


    override fun onLowMemory() {
        super.onLowMemory()
        findViewById<MapView>(R.id.mapView).onLowMemory()
    }

    // Opens the page in the Facebook app when it is installed, otherwise in the browser.
    private fun getOpenFacebookIntent(context: Context): Intent {
        return try {
            // Called only for its exception: it throws when the app is not installed, and the
            // catch then returns the web intent.
            context.packageManager.getPackageInfo("com.facebook.katana", 0)
            Intent(Intent.ACTION_VIEW, Uri.parse("fb://page/1000000000000001"))
        } catch (e: Exception) {
            Intent(Intent.ACTION_VIEW, Uri.parse("https://www.facebook.com/examplepage/"))
        }
    }

    override fun isShowMapBackground(): Boolean {
        return false
    }
}
