/*
 * Shows a read-only summary of the ticket order and lets the user go on only after ticking an
 * agreement checkbox. Route, flight type, cabin, airline and price text come from
 * ConfirmOrderExtraDataSingleton. Dates, passenger counts, phone number and passengers come from
 * the OrderTicketRequest passed by launch. ConfirmPassengerAdapter lists the passengers and calls
 * back onItemSelected with a row position, which opens that passenger's passport image in a
 * dialog. Continuing forwards the same request object to ConfirmBankAccountActivity.
 */
package com.sybevio.igoairticket.view.activity

import android.annotation.SuppressLint
import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.widget.Button
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.TextView

import com.sybevio.igoairticket.R
import com.sybevio.igoairticket.entity.model.ConfirmOrderExtraDataSingleton
import com.sybevio.igoairticket.entity.model.Passenger
import com.sybevio.igoairticket.entity.request.OrderTicketRequest
import com.sybevio.igoairticket.interactor.PassportSelectionInteractor
import com.sybevio.igoairticket.view.adatper.ConfirmPassengerAdapter
import com.sybevio.igoairticket.view.dialog.IgoAirTicketAlertDialog
import com.bumptech.glide.Glide

class ConfirmInfoActivity : BaseActivity(), PassportSelectionInteractor {

    /**
     * Replaced in init by the request's passenger list, which then feeds the adapter. It is empty
     * only until init runs.
     */
    private var passengerList = ArrayList<Passenger>()
    private var orderTicketRequest: OrderTicketRequest? = null
    private var adapter: ConfirmPassengerAdapter? = null

    companion object {
        fun launch(context: Context, orderTicketRequest: OrderTicketRequest) {
            val intent = Intent(context, ConfirmInfoActivity::class.java)
            intent.putExtra("", orderTicketRequest)
            context.startActivity(intent)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_confirm_info)
        activityEnterRightAnimation()
        init()
    }

    /**
     * Reads the singleton and the intent extra, then fills every label. Both the extra data and
     * the request's passenger list must be non-null, or the !! assertions throw during onCreate.
     */
    @SuppressLint("SetTextI18n")
    private fun init() {
        val extraData = ConfirmOrderExtraDataSingleton.getInstance(this)
        orderTicketRequest = intent.getSerializableExtra("") as OrderTicketRequest
        passengerList = orderTicketRequest!!.passengerList!!

        val tvFrom = findViewById<TextView>(R.id.text_from)
        // Route text format: IATA "ABC", location "City" and country "Land" give "[ABC] City -
        // Land". The destination line below uses the same pattern.
        tvFrom.text = "[" + extraData!!.getOriginAirportIATA() + "] " + extraData.getOriginAirportLocation() + " - " + extraData.getOriginAirportCountry()

        val tvTo = findViewById<TextView>(R.id.text_to)
        tvTo.text = "[" + extraData.getdestinationAirportIATA() + "] " + extraData.getDestinationAirportLocation() + " - " + extraData.getDestinationAirportCountry()

        val tvFlightType = findViewById<TextView>(R.id.text_flight_type)
        tvFlightType.text = extraData.getFlightType()

        val tvDeparture = findViewById<TextView>(R.id.text_departure)
        tvDeparture.text = orderTicketRequest!!.dateDapart

        val tvReturn = findViewById<TextView>(R.id.text_return)
        tvReturn.text = orderTicketRequest!!.dateReturn

        val tvCabin = findViewById<TextView>(R.id.text_cabin)
        tvCabin.text = extraData.getCabinType()

        val tvAdult = findViewById<TextView>(R.id.text_adult)
        tvAdult.text = orderTicketRequest!!.adults.toString()

        val tvChild = findViewById<TextView>(R.id.text_child)
        tvChild.text = orderTicketRequest!!.children.toString()

        val tvInfant = findViewById<TextView>(R.id.text_infant)
        tvInfant.text = orderTicketRequest!!.infants.toString()

        val tvPrice = findViewById<TextView>(R.id.text_price)
        tvPrice.text = extraData.getPrice()

        val tvPhone = findViewById<TextView>(R.id.text_phone_number)
        tvPhone.text = orderTicketRequest!!.tel1.toString()

        val tvAirline = findViewById<TextView>(R.id.text_airline)
        tvAirline.text = extraData.getAirLineInfo()

        val layoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)

        // The activity is passed both as context and as PassportSelectionInteractor, so row taps
        // reach onItemSelected below.
        adapter = ConfirmPassengerAdapter(this, passengerList, this)
        val recyclerView = findViewById<RecyclerView>(R.id.rv_passenger)
        recyclerView.layoutManager = layoutManager
        recyclerView.adapter = adapter

        val button = findViewById<Button>(R.id.button_continue)
        button.setOnClickListener {
            // The checkbox is looked up on each tap, so its state at that moment decides the
            // outcome. Only when it is checked does the request go on to the bank account screen.
            // Otherwise the agreement message from resources is shown in an alert.
            val checkBox = findViewById<CheckBox>(R.id.check_box_agreement)
            if (checkBox.isChecked) {
                ConfirmBankAccountActivity.launch(this, orderTicketRequest!!)
            } else {
                val message = resources.getString(R.string.message_inform_agreemet)
                IgoAirTicketAlertDialog.with(this, message).show()
            }
        }
    }

    /**
     * The adapter row index is passed unchanged and used as the passenger index in showPassport.
     */
    override fun onItemSelected(position: Int) {
        showPassport(position)
    }

    override fun onBackPressed() {
        super.onBackPressed()
        activityExitLeftAnimation()
    }

    override fun getToolbarTitle(): String {
        return resources.getString(R.string.confirm)
    }

    /**
     * Builds a fresh dialog on every call and loads the chosen passenger's imageRealPath into it
     * with Glide. The ?. guards only a null list, and an index outside the list still throws from
     * get.
     */
    private fun showPassport(i: Int) {
        val dialog = Dialog(this)
        dialog.setContentView(R.layout.layout_view_passport_dialog)

        Glide.with(this)
                .load(orderTicketRequest!!
                        .passengerList?.get(i)?.imageRealPath)
                .into(dialog.findViewById<ImageView>(R.id.img_passport))

        // The close button dismisses only this dialog instance.
        dialog.findViewById<ImageView>(R.id.btn_close).setOnClickListener { dialog.dismiss() }
        dialog.show()
    }

    override fun isShowMapBackground(): Boolean {
        return false
    }


}
