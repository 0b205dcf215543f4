/*
 * Centered confirmation dialog built from dialog_order_success. The back key and outside touches
 * cannot close it, and its yes button dismisses it and starts MainActivity through
 * MainActivity.launch.
 */
package com.sybevio.igoairticket.view.customerview

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.Gravity
import android.view.LayoutInflater
import android.view.ViewGroup
import android.view.Window
import android.widget.TextView
import com.sybevio.igoairticket.R
import com.sybevio.igoairticket.view.activity.MainActivity

/**
 * A null context makes the !! throw before Dialog is constructed.
 */
class OrderSuccessDialog (context: Context?) : Dialog(context!!){
    init {
        val inflater = LayoutInflater.from(context)
        val view = inflater.inflate(R.layout.dialog_order_success, null)
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        setContentView(view)
        setCancelable(false)
        if (window != null) {
            window!!.setDimAmount(.5f)
            window!!.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            window!!.setGravity(Gravity.CENTER)
            window!!.attributes.windowAnimations = R.style.DialogApproveAnimation
        }
        (view.findViewById(R.id.button_yes) as TextView).setOnClickListener {
            // Dismissing first removes the dialog's window before MainActivity is launched from
            // the same context the dialog was built with.
            dismiss()
            MainActivity.launch(context!!)
        }
    }
}
