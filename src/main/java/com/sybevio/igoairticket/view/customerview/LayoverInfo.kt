/*
 * Inflates layout_layover_info and fills it once, inside the constructor. It shows a duration
 * string and a line made of the layover_in string, a space and the location.
 */
package com.sybevio.igoairticket.view.customerview

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout
import android.widget.TextView
import com.sybevio.igoairticket.R

class LayoverInfo : LinearLayout {
    /**
     * Every constructor routes to the four-argument one with defStyle 0, so both texts are set
     * when the view is created.
     */
    constructor(context: Context,duration : String, location: String) : this(context, null, 0,duration,location)

    constructor(context: Context, attrs: AttributeSet?,duration : String, location: String) : this(context, attrs, 0,duration,location)

    constructor(context: Context, attrs: AttributeSet?,defStyle: Int, duration : String, location: String) : super(context, attrs, defStyle) {
        inflate(getContext(), R.layout.layout_layover_info, this)
        (findViewById(R.id.text_duration_layover) as TextView).text=duration
        (findViewById(R.id.text_location_layover) as TextView).text=resources.getString(R.string.layover_in)+" "+location
    }
}
