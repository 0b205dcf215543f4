/*
 * Shows the order amount and submits the prepared ticket order when the order button is tapped.
 * The request arrives as a serialized intent extra written by launch, and the displayed price
 * comes from the shared ConfirmOrderExtraDataSingleton. A tap hands the request to an
 * OrderPresenter with this activity as its view, shows progress, and then waits for
 * onAddOrderSucceed or onAddOrderFailed. Each of those callbacks hides progress before it shows
 * its own dialog.
 */
package com.sybevio.igoairticket.view.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.Button
import android.widget.TextView

import com.sybevio.igoairticket.R
import com.sybevio.igoairticket.entity.model.ConfirmOrderExtraDataSingleton
import com.sybevio.igoairticket.entity.request.OrderTicketRequest
import com.sybevio.igoairticket.interactor.OrderTicketInteractor
import com.sybevio.igoairticket.presenter.OrderPresenter
import com.sybevio.igoairticket.view.customerview.OrderSuccessDialog
import com.sybevio.igoairticket.view.dialog.IgoAirTicketAlertDialog

class ConfirmBankAccountActivity : BaseActivity(), OrderTicketInteractor.View {

    private var orderTicketRequest: OrderTicketRequest? = null

    companion object {
        fun launch(context: Context, orderTicketRequest: OrderTicketRequest) {
            val intent = Intent(context, ConfirmBankAccountActivity::class.java)
            // The extra key written here must match the one read in init, or the cast there fails.
            intent.putExtra("", orderTicketRequest)
            context.startActivity(intent)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_confirm_bank_account)
        activityEnterRightAnimation()
        init()
    }

    private fun init() {
        // A missing extra makes this non-null cast throw, so the activity must be started through
        // launch.
        orderTicketRequest = intent.getSerializableExtra("") as OrderTicketRequest
        val extraData = ConfirmOrderExtraDataSingleton.getInstance(this)

        val tvAmount = findViewById<TextView>(R.id.text_amount)
        tvAmount.text = extraData!!.getPrice()

        val button = findViewById<Button>(R.id.button_order)
        button.setOnClickListener {
            // Each tap builds a new presenter and sends its own addOrder request. Progress is
            // shown right after the call is made.
            val presenter = OrderPresenter(this)
            presenter.addOrder(orderTicketRequest!!)
            showProgress()
        }
    }

    override fun onAddOrderSucceed(message: String) {
        // The shared extra data is cleared only after a successful order. After a failure it stays
        // in place, so the screens can still read it.
        ConfirmOrderExtraDataSingleton.clear()
        hideProgress()
        OrderSuccessDialog(this).show()
    }

    override fun onAddOrderFailed(message: String) {
        hideProgress()
        IgoAirTicketAlertDialog.with(this, message).show()
    }

    override fun onBackPressed() {
        super.onBackPressed()
        activityExitLeftAnimation()
    }

    override fun getStringToolbarTitle(): String? {
        return resources.getString(R.string.confirm)
    }

    override fun isShowMapBackground(): Boolean {
        return false
    }

}
