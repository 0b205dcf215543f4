/*
 * Lists the passengers of one order, one row each. A row shows name, nationality, birth date,
 * passport number, expiry, and a localized passenger type and gender. Its passport link calls
 * OrderDetailActivity.showPassport with that row's index. If no activity is passed, the context is
 * cast to OrderDetailActivity, so a different context throws at construction.
 */
package com.sybevio.igoairticket.view.adatper

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import com.sybevio.igoairticket.R
import com.sybevio.igoairticket.entity.response.Passenger
import com.sybevio.igoairticket.view.activity.OrderDetailActivity

class OrderDetailAdapter(private val listData: ArrayList<Passenger>, val context: Context, val orderDetailActivity: OrderDetailActivity = context as OrderDetailActivity) : RecyclerView.Adapter<OrderDetailAdapter.OrderDetailViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): OrderDetailViewHolder {
        return OrderDetailViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.layout_passenger_detail, parent, false))
    }

    override fun getItemCount(): Int {
        return listData.size
    }

    override fun onBindViewHolder(viewHolder: OrderDetailViewHolder, position: Int) {
        val passenger = listData[position]
        // The surname is shown before the given name, separated by a space.
        viewHolder.tvPassengerName.text = "${passenger.surname} ${passenger.givenname}"
        viewHolder.tvNationality.text = passenger.nationality
        viewHolder.tvDOB.text = passenger.dob
        viewHolder.tvPassport.text = passenger.passsport
        viewHolder.tvExpiry.text = passenger.expiry
        // Only the exact values "Adult", "Child" and "Infant" get localized labels. Any other type
        // is shown as received.
        if (passenger.type == "Adult"){
            viewHolder.tvType.text = context.getString(R.string.adult)
        }else if (passenger.type == "Child"){
            viewHolder.tvType.text = context.getString(R.string.child)
        }else if (passenger.type == "Infant"){
            viewHolder.tvType.text = context.getString(R.string.infant)
        }else{
            viewHolder.tvType.text = passenger.type
        }
        // Only the exact value "Male" gives the male label. Any other value, null included, shows
        // the female label.
        if (passenger.gender == "Male"){
            viewHolder.tvGender.text = context.resources.getString(R.string.male)
        }else{
            viewHolder.tvGender.text = context.resources.getString(R.string.female)
        }
        // The listener is set on every bind, replacing the one from the row's previous use, and
        // captures the position at bind time.
        viewHolder.viewPassport.setOnClickListener {
            orderDetailActivity.showPassport(position)
        }
    }

    /**
     * Views are found once, when the holder is created, so binding only sets text.
     */
    inner class OrderDetailViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val tvPassengerName: TextView = itemView.findViewById(R.id.tvPassengerName)
        val tvType = itemView.findViewById<TextView>(R.id.tvType)
        val tvNationality = itemView.findViewById<TextView>(R.id.tvNationality)
        val tvGender = itemView.findViewById<TextView>(R.id.tvGender)
        val tvDOB = itemView.findViewById<TextView>(R.id.tvDOB)
        val tvPassport = itemView.findViewById<TextView>(R.id.tvPassport)
        val tvExpiry = itemView.findViewById<TextView>(R.id.tvExpiry)
        val viewPassport = itemView.findViewById<TextView>(R.id.tvViewPassport)
    }
}
