/*
 * Shows a list of airports in a dialog pinned to the bottom of the screen. The init block sets up
 * the window and the RecyclerView. addItems then attaches an AirportBottomChooserAdapter built
 * from the list and the selection interactor, and it returns the dialog, so a caller can write
 * addItems(list).show().
 */
package com.sybevio.igoairticket.view.customerview

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.Gravity
import android.view.LayoutInflater
import android.view.ViewGroup
import android.view.Window
import android.widget.TextView
import com.sybevio.igoairticket.R
import com.sybevio.igoairticket.entity.model.Airport
import com.sybevio.igoairticket.interactor.AirportSelectionInteractor
import com.sybevio.igoairticket.view.adatper.AirportBottomChooserAdapter

/**
 * The context must not be null, because the !! throws before Dialog is constructed.
 */
class AirportBottomChooserDialog(context: Context?, var airportSelectionInteractor: AirportSelectionInteractor)
    : Dialog(context!!){

    private val recyclerView : RecyclerView

     init {
        val inflater = LayoutInflater.from(context)
        val view = inflater.inflate(R.layout.view_airport_bottom_chooser, null)
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        setContentView(view)
        // Back presses and outside touches do not close the dialog, so the cancel text set up
        // below is the way it calls dismiss().
        setCancelable(false)
        if (window != null) {
            window!!.setDimAmount(.5f)
            window!!.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            // Full width, bottom gravity and a transparent window background leave only the
            // inflated layout visible over a half dim.
            window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            window!!.setGravity(Gravity.BOTTOM)
            window!!.attributes.windowAnimations = R.style.DialogAnimationSlideUpDown
        }
         recyclerView = view.findViewById(R.id.rv_chooser)
         recyclerView.layoutManager = LinearLayoutManager(context)
         val cancel = view.findViewById<TextView>(R.id.text_view_cancel)
         cancel.setOnClickListener {
             dismiss()
         }
    }

    fun addItems(airportList : List<Airport>): AirportBottomChooserDialog {
       // Each call replaces the previous adapter, so the list shown is the last one passed.
       recyclerView.adapter = AirportBottomChooserAdapter(airportList,airportSelectionInteractor)
        return this
    }
}
