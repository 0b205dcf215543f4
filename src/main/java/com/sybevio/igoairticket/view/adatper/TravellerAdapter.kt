/*
 * Adapter for item_traveller rows that holds only a Context and no data. Because getItemCount
 * returns 0, RecyclerView never asks it to create or bind a row, and onBindViewHolder sets
 * nothing.
 */
package com.sybevio.igoairticket.view.adatper

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.sybevio.igoairticket.R

class TravellerAdapter(private var mContext: Context) : RecyclerView.Adapter<TravellerAdapter.ViewHolder>() {


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_traveller, parent, false)
        return ViewHolder(view)
    }

    override fun getItemCount() = 0

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
    }


    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)

}
