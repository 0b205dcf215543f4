/*
 * Shows the details of one Order passed in through the launching Intent: route, dates, cabin,
 * passenger counts, airline, price, status and its passengers. onCreate reads the order once into
 * a field, fills the views, wires the click handlers and copies the passengers into listData,
 * which backs the RecyclerView adapter. showPassport later reads order and listData by the same
 * index, so it relies on onCreate having run first.
 */
package com.sybevio.igoairticket.view.activity

import android.annotation.SuppressLint
import android.app.Dialog
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Color
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.support.v4.app.ActivityCompat
import android.support.v7.widget.LinearLayoutManager
import android.util.Log
import android.view.View
import android.widget.ImageView

import com.sybevio.igoairticket.R
import com.sybevio.igoairticket.entity.response.Order
import com.sybevio.igoairticket.entity.response.Passenger
import com.sybevio.igoairticket.view.adatper.OrderDetailAdapter
import com.bumptech.glide.Glide
import kotlinx.android.synthetic.main.activity_order_detail_layout.*

class OrderDetailActivity : BaseActivity() {

    private lateinit var adapter: OrderDetailAdapter
    private lateinit var order: Order

    // Filled once in onCreate from order.passengers, in the same order, so index i here matches
    // order.passengers[i].
    private var listData = ArrayList<Passenger>()

    @SuppressLint("SetTextI18n")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_order_detail_layout)

        activityEnterRightAnimation()

        // The launching Intent must carry a serializable Order under the key "order"; a missing
        // extra fails the !! and another type fails the cast.
        order = intent.extras!!.getSerializable("order") as Order

        tvOrigin.text = order.origin!!.location
        tvDestination.text = order.destination!!.location

        // Any type value other than "oneway" is shown as a round trip.
        if (order.type!!.value == "oneway") {
            tvFlightType.text = resources.getString(R.string.one_way)
        } else {
            tvFlightType.text = resources.getString(R.string.rount_trip)
        }
        tvDeparture.text = order.departDate
        tvReturn.text = order.returnDate
        tvCabin.text = order.cabin!!.text
        tvAdult.text = order.adults.toString()
        tvChildren.text = order.children.toString()
        tvInfant.text = order.infants.toString()
        tvAirLine.text = order.airLine

        // A negative price means there is no fixed price, so a contact message replaces the
        // amount; otherwise the price is rounded up, e.g. 120.3 shows as 121 after the currency
        // symbol.
        if (order.price < 0) {
            tvPrice.text = resources.getString(R.string.contact_company)
        } else {
            tvPrice.text = "${order.currency!!.symbol} ${Math.ceil(order.price).toInt()}"
        }
        tvCreateDate.text = order.createdDate
        tvStatus.text = order.status!!.desc

        //ticket
        transfer_price.text = transfer_price.text.toString() + " ${order.currency!!.symbol} ${Math.ceil(order.price).toInt()}"
        tvTicketStatus.text = order.status!!.desc
        tvTicketNo.text = "Igo ${order.id}"

        // The colour is chosen from the raw English desc before the text is swapped for a
        // localized string below, so these comparisons must keep using desc, not the view's text.
        if (order.status!!.desc == "Approved"){
            tvTicketStatus.setTextColor(Color.parseColor("#08B636"))
        } else if (order.status!!.desc == "Cancelled" || order.status!!.desc == "Rejected"){
            tvTicketStatus.setTextColor(Color.parseColor("#FF0000"))
        } else {
            tvTicketStatus.setTextColor(Color.parseColor("#FF9800"))
        }

        //tvTicketStaTus
        when {
            // Each known English status maps to its localized string; an unknown status keeps the
            // raw desc set above.
            order.status!!.desc == "Pending Payment" -> tvTicketStatus.text = resources.getString(R.string.pending_payment)
            order.status!!.desc == "Cancelled" -> tvTicketStatus.text = resources.getString(R.string.cancelled)
            order.status!!.desc == "Waiting Receive" -> tvTicketStatus.text = resources.getString(R.string.waiting_receive)
            order.status!!.desc == "Rejected" -> tvTicketStatus.text = resources.getString(R.string.rejected)
            order.status!!.desc == "Received Ticket" -> tvTicketStatus.text = resources.getString(R.string.received_ticket)
            order.status!!.desc == "Booking Ticket" -> tvTicketStatus.text = resources.getString(R.string.booking_ticket)
            order.status!!.desc == "Pending" -> tvTicketStatus.text = resources.getString(R.string.pending)
            order.status!!.desc == "Approved" -> tvTicketStatus.text = resources.getString(R.string.approved)
            else -> {
                tvTicketStatus.text = order.status!!.desc
            }
        }

        // The ticket button shows only for status ids of 7 or more, e.g. id 6 hides it and 7 shows
        // it; a null id fails the !!.
        if (order.status!!.id!! < 7){
            viewTicket.visibility = View.GONE
        } else {
            viewTicket.visibility = View.VISIBLE
        }

        // Passes the order id and the type "ticket" as extras to ViewPassportActivity.
        viewTicket.setOnClickListener {
            val intent = Intent(this@OrderDetailActivity, ViewPassportActivity::class.java)
            intent.putExtra("orderId", order.id)
            intent.putExtra("type", "ticket")

            startActivity(intent)
        }

        phone1.setOnClickListener {
            makeCall(phone1.text.toString())
        }
        phone2.setOnClickListener {
            makeCall(phone2.text.toString())
        }
        link_fb.setOnClickListener {
            val fbIntent = getOpenFacebookIntent(this)
            startActivity(fbIntent)
        }
        // A null passengers list fails the !! here.
        listData.addAll(order.passengers!!)

        val manager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
        adapter = OrderDetailAdapter(listData, this)
        rvPassenger.layoutManager = manager
        rvPassenger.adapter = adapter
    }

    override fun onBackPressed() {
        super.onBackPressed()
        activityExitLeftAnimation()
    }

    override fun getToolbarTitle(): String {
        return resources.getString(R.string.myOrderDetail)
    }

    override fun isShowMapBackground(): Boolean {
        return false
    }

    // Loads passenger i's first attachment into a dialog, from a URL joining baseUrl, order id,
    // passenger no and attachment name with slashes. The index must be valid in both
    // order.passengers and listData, and that passenger needs at least one attachment.
    fun showPassport(i: Int) {
        val dialog = Dialog(this)
        dialog.setContentView(R.layout.layout_view_passport_dialog)
        Glide.with(this)
                .load("${order.baseUrl}${order.id}/${order.passengers!![i].no}/${listData[i].attactments!![0]}")
                .into(dialog.findViewById<ImageView>(R.id.img_passport))

        dialog.findViewById<ImageView>(R.id.btn_close).setOnClickListener {
            dialog.dismiss()
        }
        dialog.show()
    }

    // On API 23 and up without CALL_PHONE granted, this only requests the permission and places no
    // call, so the user must tap again after granting; a missing dialer is logged instead of
    // thrown.
    private fun makeCall(phoneNumber: String) {
        try {
            val callIntent = Intent(Intent.ACTION_CALL)
            callIntent.data = Uri.parse("tel:$phoneNumber")
            //check API Level 23 for runtime permission, so we don't crash our app
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                //check permission now
                if (checkSelfPermission(android.Manifest.permission.CALL_PHONE)
                        != PackageManager.PERMISSION_GRANTED) {
                    //permission check
                    ActivityCompat.requestPermissions(this, Array(1, { android.Manifest.permission.CALL_PHONE }), 0)
                } else {
                    //already granted use, so initiate the call
                    startActivity(callIntent)
                }
            } else {
                //permission is granted at install time below API 23
                startActivity(callIntent)
            }
        } catch (activityException: ActivityNotFoundException) {
            Log.e("Calling a Phone Number", "Call failed", activityException)
        }

    }

    private fun getOpenFacebookIntent(context: Context): Intent {

        return try {
            context.packageManager.getPackageInfo("com.facebook.katana", 0)
            Intent(Intent.ACTION_VIEW, Uri.parse("fb://page/000000000000000"))
        } catch (e: Exception) {
            Intent(Intent.ACTION_VIEW, Uri.parse("https://www.facebook.com/examplepage/"))
        }

    }
}
