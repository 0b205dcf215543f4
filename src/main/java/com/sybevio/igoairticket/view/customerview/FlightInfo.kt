/*
 * Custom LinearLayout that renders a whole journey: flight type, total duration, departure date,
 * and one SegmentInfo per segment with a LayoverInfo between each consecutive pair.
 * setFlightInfoData walks the segments in order and appends these views to view_segment.
 */
package com.sybevio.igoairticket.view.customerview

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout
import android.widget.TextView
import com.sybevio.igoairticket.R
import com.sybevio.igoairticket.entity.model.ConfirmOrderExtraDataSingleton
import com.sybevio.igoairticket.entity.model.Segment
import com.sybevio.igoairticket.utils.IgoAirTicketUtils

class FlightInfo : LinearLayout {
    constructor(context: Context) : this(context, null, 0)

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    constructor(context: Context, attrs: AttributeSet?,defStyle: Int) : super(context, attrs, defStyle) {
        mContext=context
        inflate(getContext(), R.layout.layout_flight_info, this)
    }

    private var mContext : Context? = null

    @SuppressLint("SetTextI18n")
    fun setFlightInfoData(segments: List<Segment>, flightType:String, totalJourneyTime : Int){
        (findViewById(R.id.text_view_flight_type) as TextView).text=flightType
        (findViewById(R.id.duration) as TextView).text=IgoAirTicketUtils.getTimeInHours(totalJourneyTime)
        // segments needs at least one element with a non-null leaveTimeAirport. The part before
        // the first space is split on "/" and its three pieces are shown reversed, so "a/b/c"
        // becomes "c/b/a".
        val dateList=segments[0].leaveTimeAirport!!.split(" ")[0].split("/")
        (findViewById(R.id.date) as TextView).text=dateList[2]+"/"+dateList[1]+"/"+dateList[0]
        for (i in segments.indices){
            if(i==0){
                // Only the first segment's airline name, flight number and equipment type are
                // recorded in ConfirmOrderExtraDataSingleton.
                ConfirmOrderExtraDataSingleton.getInstance(mContext!!)!!.setAirlineInfo(segments[0].airline!!.name+" "+segments[0].flightNumber+", "+segments[0].equipmentType)

            }
            val segmentInfo=SegmentInfo(mContext!!)
            segmentInfo.setSegmentInfo(segments[i])
            (findViewById(R.id.view_segment) as LinearLayout).addView(segmentInfo)
            // n segments give n-1 layovers. Each one spans from this segment's arriveTime to the
            // next segment's leaveTime, is converted by convertSecondToHours, and is placed at the
            // next segment's origin city.
            if(i<segments.size-1){
                val layoverInfo=LayoverInfo(mContext!!,duration = IgoAirTicketUtils.convertSecondToHours(segments[i+1].leaveTime-segments[i].arriveTime),location = segments[i+1].origin?.city!!)
                (findViewById(R.id.view_segment) as LinearLayout).addView(layoverInfo)
            }
        }
    }
}
