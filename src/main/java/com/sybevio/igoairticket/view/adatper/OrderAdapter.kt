/*
 * Shows a mutable list of Order records as RecyclerView rows, inflating one row layout per holder
 * and filling it from the order at the bound position. The context is cast to OrderActivity when
 * the adapter is built, so any other context throws ClassCastException at construction. Row clicks
 * go to that activity's itemClick. During bind, server strings for trip type and status become
 * localized labels, the status also picks a text color, and the lang flag decides how the
 * traveller count is worded.
 */
package com.sybevio.igoairticket.view.adatper

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Color
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import com.sybevio.igoairticket.R
import com.sybevio.igoairticket.entity.response.Order
import com.sybevio.igoairticket.view.activity.OrderActivity

class OrderAdapter(val listData: MutableList<Order>, val context : Context, val lang:String) : RecyclerView.Adapter<OrderAdapter.MyViewHolder>() {

    /**
     * The cast runs once, at construction, and each holder's click listener shares the result.
     */
    val orderActivity = context as OrderActivity

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyViewHolder {
        // attachToRoot is false so that RecyclerView adds the row to the parent itself.
        return MyViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.layout_order_row, parent, false))
    }

    override fun getItemCount(): Int {
        return listData.size
    }

    @SuppressLint("SetTextI18n")
    override fun onBindViewHolder(viewHolder: MyViewHolder, position: Int) {
        val order = listData[position]
        // Origin and destination are asserted non-null, so a missing one throws
        // NullPointerException while the row binds.
        viewHolder.tvOrigin.text = order.origin!!.location
        viewHolder.tvDestination.text = order.destination!!.location
        val passengers = order.passengers!!
        // For "km" the label comes first and the count after it. In every other language the count
        // comes first and the noun is singular for 0 or 1. For example, 3 passengers give "3 "
        // followed by the plural string.
        val passenger = if (lang=="km"){
            context.resources.getString(R.string.no_travellers) + " " + passengers.size
        }else{
            if (passengers.size<=1){
                "${passengers.size} ${context.resources.getString(R.string.traveler)}"
            }else{
                "${passengers.size} ${context.resources.getString(R.string.travelers)}"
            }
        }
        // Only the exact value "oneway" gives the one-way label. Any other value, including a
        // different letter case, shows the round-trip label.
        val type = if (order.type!!.value == "oneway"){
            context.resources.getString(R.string.one_way)
        }else{
            context.resources.getString(R.string.rount_trip)
        }
        // The line reads as "trip type, cabin text, traveller text".
        viewHolder.tvType.text = "$type, ${order.cabin!!.text}, $passenger"
        viewHolder.tvLeaveDate.text = order.departDate
        viewHolder.tvArrivedDate.text = order.returnDate

        // A negative price means the fare has to be requested from the company
        if (order.price<0){
            viewHolder.tvPrice.text = context.resources.getString(R.string.contact_company)
        }else{
            // The price is rounded up before display, so 120.3 shows as the currency symbol, a
            // space, then "121". A price of 0 shows "0".
            viewHolder.tvPrice.text = "${order.currency!!.symbol} ${Math.ceil(order.price).toInt()}"
        }
        viewHolder.tvTicketNo.text = "Igo-${order.id}"
        // There are three colors: one for "Approved", one shared by "Cancelled" and "Rejected",
        // and a third for every other description.
        if (order.status!!.desc == "Approved"){
            viewHolder.tvStatus.setTextColor(Color.parseColor("#08B636"))
        }else if (order.status!!.desc == "Cancelled" || order.status!!.desc == "Rejected"){
            viewHolder.tvStatus.setTextColor(Color.parseColor("#FF0000"))
        }else{
            viewHolder.tvStatus.setTextColor(Color.parseColor("#FF9800"))
        }
        // Each known description maps to a localized string, and an unknown one is shown raw.
        // Color and text are chosen separately, so an unknown status takes the third color.
        when(order.status!!.desc){
            "Pending Payment"-> viewHolder.tvStatus.text = context.resources.getString(R.string.pending_payment)
            "Cancelled"-> viewHolder.tvStatus.text = context.resources.getString(R.string.cancelled)
            "Waiting Receive"-> viewHolder.tvStatus.text = context.resources.getString(R.string.waiting_receive)
            "Rejected"-> viewHolder.tvStatus.text = context.resources.getString(R.string.rejected)
            "Received Ticket"-> viewHolder.tvStatus.text = context.resources.getString(R.string.received_ticket)
            "Booking Ticket"-> viewHolder.tvStatus.text = context.resources.getString(R.string.booking_ticket)
            "Pending"-> viewHolder.tvStatus.text = context.resources.getString(R.string.pending)
            "Approved"-> viewHolder.tvStatus.text = context.resources.getString(R.string.approved)
            else->{viewHolder.tvStatus.text = order.status!!.desc}
        }
    }

    /**
     * Inner class, so the click listener can reach the adapter's orderActivity. Views are looked
     * up once per inflated row, not on every bind.
     */
    inner class MyViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var tvOrigin = itemView.findViewById<TextView>(R.id.tv_origin)
        var tvDestination = itemView.findViewById<TextView>(R.id.tv_destination)
        var tvType = itemView.findViewById<TextView>(R.id.tvType)
        var tvLeaveDate = itemView.findViewById<TextView>(R.id.tvLeaveDate)
        var tvArrivedDate = itemView.findViewById<TextView>(R.id.tvArrivedDate)
        var tvStatus = itemView.findViewById<TextView>(R.id.tvStatus)
        var tvCompletedStatus = itemView.findViewById<TextView>(R.id.tvCompletedStatus)
        var tvPrice = itemView.findViewById<TextView>(R.id.tvPrice)
        var tvTicketNo = itemView.findViewById<TextView>(R.id.tvTicketNo)
        var imageLogo = itemView.findViewById<ImageView>(R.id.imgLogo)

        init {
            // adapterPosition is read when the click happens, so it reflects the row's current
            // place rather than its place at bind time.
            itemView.setOnClickListener {
                orderActivity.itemClick(adapterPosition)
            }
        }
    }

}
