/*
 * Shows the orders tied to the fbid stored in IgoAirSharePreferences as a vertical list and opens
 * a detail screen for a tapped row. onCreate builds a ListOrderPresenter with this activity as its
 * view, asks it for orders, then binds an OrderAdapter to listData. The presenter answers through
 * showLoading, hideLoading, orderSuccess or oderFail. orderSuccess appends to listData and
 * refreshes the adapter, so the adapter and itemClick read the same list.
 */
package com.sybevio.igoairticket.view.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView

import com.sybevio.igoairticket.R
import com.sybevio.igoairticket.entity.response.Order
import com.sybevio.igoairticket.entity.response.OrdersResponse
import com.sybevio.igoairticket.interactor.ListOrderInteractor
import com.sybevio.igoairticket.presenter.ListOrderPresenter
import com.sybevio.igoairticket.utils.IgoAirSharePreferences
import com.sybevio.igoairticket.view.adatper.OrderAdapter
import kotlinx.android.synthetic.main.activity_order.*

class OrderActivity : BaseActivity(), ListOrderInteractor.View {

    lateinit var presenter: ListOrderInteractor.Presenter
    lateinit var orderAdapter: OrderAdapter
    // Shared with the adapter, so a row position is also an index here; the code only ever adds to
    // it.
    var listData: ArrayList<Order> = ArrayList()

    override fun isShowMapBackground(): Boolean {
        return false
    }

    override fun getToolbarTitle(): String {
        return resources.getString(R.string.myOrder)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_order)
        activityEnterRightAnimation()

        presenter = ListOrderPresenter(this)

        val fbid = IgoAirSharePreferences.getConstant(this).fbid

        // The literal "fbid" is the key name sent along with the stored value.
        presenter.getOrder("fbid", fbid)

        orderAdapter = OrderAdapter(listData, this, currentLanguage.toString())
        rvOrder.layoutManager = LinearLayoutManager(this,  RecyclerView.VERTICAL, false)
        rvOrder.adapter = orderAdapter

    }

    // i must be a valid listData index, or the lookup throws IndexOutOfBoundsException.
    fun itemClick(i: Int) {
        val intent = Intent(this, OrderDetailActivity::class.java)
        intent.putExtra("order", listData[i])
        startActivity(intent)
    }

    companion object {
        fun launch(context: Context) {
            val intent = Intent(context, OrderActivity::class.java)
            context.startActivity(intent)
        }
    }

    override fun onBackPressed() {
        super.onBackPressed()
        activityExitLeftAnimation()
    }

    override fun showLoading() {
        showProgress()
    }

    override fun hideLoading() {
        hideProgress()
    }

    override fun orderSuccess(ordersResponse: OrdersResponse) {
        // The !! calls throw if data or order is null; an empty list skips both the append and the
        // refresh.
        if(ordersResponse.data!!.order!!.isNotEmpty()) {
            listData.addAll(ordersResponse.data!!.order!!)
            orderAdapter.notifyDataSetChanged()
        }
    }

    override fun oderFail(msg: String?) {
        // toString turns a null message into the text "null".
        showToast(msg.toString())
    }

}
