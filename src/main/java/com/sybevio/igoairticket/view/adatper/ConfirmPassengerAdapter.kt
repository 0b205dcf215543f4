/*
 * Shows the details of each passenger before an order is confirmed and reports taps on a row's
 * passport link to the callback by list position. onBindViewHolder builds each label from the
 * localized string resources of the given context followed by " : " and the value. Gender and
 * passenger type are mapped from fixed English values to localized text.
 */
package com.sybevio.igoairticket.view.adatper

import android.annotation.SuppressLint
import android.content.Context
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.sybevio.igoairticket.R
import com.sybevio.igoairticket.entity.model.Passenger
import com.sybevio.igoairticket.interactor.PassportSelectionInteractor

/**
 * The context is used only to read localized strings.
 */
class ConfirmPassengerAdapter(val context: Context, private val passengerList: ArrayList<Passenger>, private val callback: PassportSelectionInteractor) :
        RecyclerView.Adapter<ConfirmPassengerAdapter.OrderDetailViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): OrderDetailViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_confirm_passenger, parent, false)
        return OrderDetailViewHolder(view)
    }

    override fun getItemCount(): Int {
        return passengerList.size
    }

    @SuppressLint("SetTextI18n")
    override fun onBindViewHolder(viewHolder: OrderDetailViewHolder, position: Int) {
        val passenger = passengerList[position]
        // Surname comes first, e.g. surName "Doe" and givenName "John" give "Name : Doe John" in
        // English.
        viewHolder.tvPassengerName.text = context.resources.getString(R.string.name) + " : " + passenger.surName + " " + passenger.givenName
        viewHolder.tvNationality.text = context.resources.getString(R.string.nationality) + " : " + passenger.nationality
        // Only the exact value "Male" shows the male label; any other value, null included, shows
        // the female label.
        viewHolder.tvGender.text = context.resources.getString(R.string.gender) + " : " + if (passenger.gender == "Male") {
            context.resources.getString(R.string.male)
        } else {
            context.resources.getString(R.string.female)
        }
        viewHolder.tvDOB.text = context.resources.getString(R.string.date_of_birth) + " : " + passenger.dob
        // Passport number and expiry are shown as received, with no label prefix.
        viewHolder.tvPassport.text = passenger.passsportNo
        viewHolder.tvExpiry.text = passenger.passsportExpiry
        // The known types "Adult", "Children" and "Infant" are localized; any other value is shown
        // as it is.
        if (passenger.type == "Adult") {
            viewHolder.tvType.text = context.getString(R.string.adult)
        } else if (passenger.type == "Children") {
            viewHolder.tvType.text = context.getString(R.string.child)
        } else if (passenger.type == "Infant") {
            viewHolder.tvType.text = context.getString(R.string.infant)
        } else {
            viewHolder.tvType.text = passenger.type
        }

        viewHolder.viewPassport.setOnClickListener {
            // Only the position is passed, so the receiver must index the same passenger list this
            // adapter was given.
            callback.onItemSelected(position)
        }
    }

    /**
     * All eight views are looked up once when the holder is created; being inner, each holder
     * keeps a reference to the adapter.
     */
    inner class OrderDetailViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val tvPassengerName: TextView = itemView.findViewById(R.id.tvPassengerName)
        val tvType: TextView = itemView.findViewById(R.id.tvType)
        val tvNationality: TextView = itemView.findViewById(R.id.tvNationality)
        val tvGender: TextView = itemView.findViewById(R.id.tvGender)
        val tvDOB: TextView = itemView.findViewById(R.id.tvDOB)
        val tvPassport: TextView = itemView.findViewById(R.id.tvPassport)
        val tvExpiry: TextView = itemView.findViewById(R.id.tvExpiry)
        val viewPassport: TextView = itemView.findViewById(R.id.tvViewPassport)
    }

}
