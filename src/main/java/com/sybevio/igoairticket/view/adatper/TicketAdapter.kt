/*
 * Binds a list of image location strings to rows of layout_ticket_row, one image per row.
 * onCreateViewHolder inflates a row and keeps its ImageView in MyViewHolder, and onBindViewHolder
 * has Glide load the string at that position into that view.
 */
package com.sybevio.igoairticket.view.adatper

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import com.sybevio.igoairticket.R
import com.bumptech.glide.Glide

class TicketAdapter(var listData: ArrayList<String>, var context: Context) : RecyclerView.Adapter<TicketAdapter.MyViewHolder>() {

    override fun onBindViewHolder(holder: MyViewHolder, position: Int) {
        // Glide shows the holder drawable until loading finishes, and requests the image at 500 by
        // 500 pixels.
        Glide.with(context)
                .load(listData[position])
                .placeholder(R.drawable.holder)
                .centerCrop()
                .fitCenter()
                .override(500, 500)
                .into(holder.imageView)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.layout_ticket_row, parent, false)
        return MyViewHolder(view)
    }

    override fun getItemCount() = listData.size

    inner class MyViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var imageView = itemView.findViewById<ImageView>(R.id.imgTicket)
    }

}
