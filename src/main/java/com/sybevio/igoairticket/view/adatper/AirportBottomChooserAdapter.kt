/*
 * Lists airports by location text in a chooser and reports the one tapped to the
 * AirportSelectionInteractor given at construction.
 */
package com.sybevio.igoairticket.view.adatper

import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.sybevio.igoairticket.R
import com.sybevio.igoairticket.entity.model.Airport
import com.sybevio.igoairticket.interactor.AirportSelectionInteractor

class AirportBottomChooserAdapter(var airportList: List<Airport>, var airportSelectionInteractor: AirportSelectionInteractor) :
        RecyclerView.Adapter<AirportBottomChooserAdapter.AirportBottomChooserViewHolder>() {
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): AirportBottomChooserViewHolder {
        return AirportBottomChooserViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.holder_chooser_item, parent, false))
    }

    override fun getItemCount(): Int {
        return airportList.size
    }

    override fun onBindViewHolder(holder: AirportBottomChooserViewHolder, position: Int) {
        // The safe call skips the text when the layout has no view with that id.
        holder.textAirport?.text = airportList[position].airportLocation

        holder.itemView.setOnClickListener {
            // Looks up the airport by the position captured at bind time, so the list should not
            // change without a rebind.
            airportSelectionInteractor.onAirportSelected(airportList[position])
        }
    }

    class AirportBottomChooserViewHolder(itemView: View?) : RecyclerView.ViewHolder(itemView!!) {
        /**
         * Looked up once per holder and reused on every rebind.
         */
        var textAirport: TextView? = itemView!!.findViewById(R.id.text_view_chooser)
    }
}
