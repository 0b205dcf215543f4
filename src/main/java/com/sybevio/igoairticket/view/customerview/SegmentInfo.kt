/*
 * Custom LinearLayout that shows one flight segment: departure and arrival times, duration, origin
 * and destination with their ids, airline details and logo. The constructor only inflates
 * layout_segment_info, and setSegmentInfo fills every field from one Segment; FlightInfo calls it
 * once per segment.
 */
package com.sybevio.igoairticket.view.customerview

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.sybevio.igoairticket.R
import com.sybevio.igoairticket.entity.model.Segment
import com.sybevio.igoairticket.utils.IgoAirTicketUtils
import com.bumptech.glide.Glide

class SegmentInfo : LinearLayout {
    constructor(context: Context) : this(context, null, 0)

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    constructor(context: Context, attrs: AttributeSet?,defStyle: Int) : super(context, attrs, defStyle) {
        inflate(getContext(), R.layout.layout_segment_info, this)
    }

    /**
     * Times are converted from the segment's UTC values by getLocalTimeFromUTC. Origin,
     * destination and airline must be non-null, or the !! throws. City and id are joined without a
     * space, so city X with id Y reads "X(Y)".
     */
    @SuppressLint("SetTextI18n")
    fun setSegmentInfo(segment: Segment){
        (findViewById(R.id.text_departure_time) as TextView).text=IgoAirTicketUtils.getLocalTimeFromUTC(segment.leaveTimeUTC)
        (findViewById(R.id.text_destination_arrive_time) as TextView).text=IgoAirTicketUtils.getLocalTimeFromUTC(segment.arriveTimeUTC)
        (findViewById(R.id.text_duration) as TextView).text=IgoAirTicketUtils.getTimeInHours(segment.duration)
        (findViewById(R.id.text_origin) as TextView).text=segment.origin!!.city.plus("(${segment.origin!!.id})")
        (findViewById(R.id.text_origin_airplane_info) as TextView).text=segment.origin!!.name.toString()
        (findViewById(R.id.text_destination) as TextView).text=segment.destination!!.city.plus("(${segment.destination!!.id})")
        (findViewById(R.id.text_destination_airplane_info) as TextView).text=segment.destination!!.name.toString()
        (findViewById(R.id.text_extra_info) as TextView).text="${segment.airline!!.name} ${segment.flightNumber}, ${segment.equipmentType}"
        // The logo path is appended to a fixed host, and Glide loads the result asynchronously
        // into image_logo.
        Glide.with(context)
            .load("https://www.kayak.com" + segment.airline?.logo)
            .into(findViewById<ImageView>(R.id.image_logo))
    }


}
