/*
 * Shows a bottom-sheet dialog where the user sets how many adults, children and infants are
 * travelling, and returns the chosen counts through a TravellersQtyInteractor. The three starting
 * counts come from the fragment arguments and are shown in text views. The checkDisable methods
 * then grey out the + and − buttons that would go past a limit. Each click handler updates one
 * count and its text, and re-enables or disables the related buttons. Cancel hides the sheet
 * without reporting anything. Apply sends the counts to the interactor first and then hides the
 * sheet, which dismisses the dialog through the sheet callback.
 */
package com.sybevio.igoairticket.view.fragment

import android.annotation.SuppressLint
import android.app.Dialog
import android.support.design.widget.BottomSheetBehavior
import android.support.design.widget.BottomSheetDialogFragment
import android.support.design.widget.CoordinatorLayout
import android.support.v4.content.ContextCompat
import android.view.View
import android.widget.ImageButton
import android.widget.LinearLayout
import android.widget.TextView

import com.sybevio.igoairticket.R
import com.sybevio.igoairticket.interactor.TravellersQtyInteractor
import com.sybevio.igoairticket.view.dialog.IgoAirTicketAlertDialog

open class BottomSheetTravellerFragment() : BottomSheetDialogFragment() {
    /**
     * Layout params of the dialog's container view; set once in setupDialog and reused, so a
     * second setup keeps the first params.
     */
    private var mParams: CoordinatorLayout.LayoutParams? = null
    /**
     * Assigned in setupDialog; calling hideBottomSheet before that throws because the lateinit is
     * unset.
     */
    private lateinit var bottomSheetBehavior : BottomSheetBehavior<*>
    /**
     * The three counts are the only selection state; every button rule below compares them against
     * each other or against fixed bounds.
     */
    private  var adultTravellerCount : Int = 0
    private  var childTravellerCount : Int = 0
    private  var infantTravellerCount : Int = 0
    /**
     * Must be injected with setTravellersQtyInteractor before Apply is tapped, otherwise the
     * lateinit access throws.
     */
    private lateinit var travellersQtyInteractor : TravellersQtyInteractor

    /**
     * Subclasses may return another layout, but it must contain every view ID looked up here, or
     * findViewById returns null and the calls on it fail.
     */
    open fun getLayoutId() : Int{
        return R.layout.layout_bottom_sheet_traveller_dialog
    }

    @SuppressLint("RestrictedApi")
    override fun setupDialog(dialog: Dialog, style: Int) {
        super.setupDialog(dialog, style)
        // Views are inflated without a parent and set as the dialog content, so contentView.parent
        // is the container the dialog supplies.
        val contentView = View.inflate(context, getLayoutId(), null)
        dialog.setContentView(contentView)

        // Counts must be loaded before the checks below, since those decide button states from the
        // counts.
        getDataBundle(contentView)

        // With isInit true the checks use strict comparisons on the final counts: for example, 9
        // adults disables adult + (9 > 8), while 8 leaves it enabled.
        checkDisableAdultAddQtyButton(contentView, true)
        checkDisableChildRemoveQtyButton(contentView, true)
        checkDisableChildAddQtyButton(contentView, true)
        checkDisableInfantRemoveQtyButton(contentView, true)
        checkDisableInfantAddQtyButton(contentView, true)


        if (mParams == null) {
            // The cast throws if the container's layout params are not CoordinatorLayout params.
            mParams = ((contentView.parent) as View).layoutParams as CoordinatorLayout.LayoutParams
        }
        val behavior = mParams!!.behavior
        (contentView.parent as View).setBackgroundColor(ContextCompat.getColor(context!!, android.R.color.transparent))

        // BottomSheetBehavior.from throws IllegalArgumentException unless root_layout's params
        // carry a BottomSheetBehavior.
        bottomSheetBehavior = BottomSheetBehavior.from(contentView.findViewById<LinearLayout>(R.id.root_layout))

        // The hide-to-dismiss callback is registered only when the container's behavior is a
        // BottomSheetBehavior; otherwise hiding the sheet does not dismiss the dialog.
        if (behavior != null && behavior is BottomSheetBehavior<*>) {
            bottomSheetBehavior.setBottomSheetCallback(object : BottomSheetBehavior.BottomSheetCallback() {

                override fun onStateChanged(bottomSheet: View, newState: Int) {
                    if (newState == BottomSheetBehavior.STATE_HIDDEN) {
                        // Hiding the sheet by dragging or through hideBottomSheet ends the dialog
                        // here.
                        dismiss()
                    }
                }

                override fun onSlide(bottomSheet: View, slideOffset: Float) {}
            })
        }

        adultButtonOperation(contentView)
        childButtonOperation(contentView)
        infantButtonOperation(contentView)

        contentView.findViewById<TextView>(R.id.text_view_cancel).setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                hideBottomSheet()
            }

        })
        contentView.findViewById<TextView>(R.id.text_view_apply).setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                // Counts are reported before hiding, so the interactor receives them even though
                // the dialog closes right after.
                travellersQtyInteractor.setTravellersQtyAmount(adultTravellerCount,childTravellerCount,infantTravellerCount)
                hideBottomSheet()
            }

        })


    }

    private fun getDataBundle(view: View) {
        val bundle = arguments
        // Throws if the fragment has no arguments; a missing key reads as 0 through getInt's
        // default.
        adultTravellerCount = bundle!!.getInt("adult_qty")
        childTravellerCount = bundle.getInt("child_qty")
        infantTravellerCount = bundle.getInt("infant_qty")
        setData(view)
    }
    fun setTravellersQtyInteractor(travellersQtyInteractor: TravellersQtyInteractor){
        this.travellersQtyInteractor = travellersQtyInteractor
    }
    private fun setData(view: View) {
        view.findViewById<TextView>(R.id.text_adult_qty).setText(adultTravellerCount.toString())
        view.findViewById<TextView>(R.id.text_child_qty).setText(childTravellerCount.toString())
        view.findViewById<TextView>(R.id.text_infant_qty).setText(infantTravellerCount.toString())

    }

    /**
     * Adult + and − handlers; the adult − button is never disabled, and its lower bound is
     * enforced inside its handler.
     */
    private fun adultButtonOperation(view: View) {
        view.findViewById<ImageButton>(R.id.button_add_adult).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // The check runs before the increment with >=, so it greys the button on the click
                // that takes the count to its maximum: 8 adults becomes 9 and + is disabled.
                checkDisableAdultAddQtyButton(view,false)
                adultTravellerCount++
                setAdultQtyText(view)

                // One more adult always leaves infants below adults, so infant + is re-enabled.
                view.findViewById<ImageButton>(R.id.button_add_infant).isEnabled = true
                view.findViewById<ImageButton>(R.id.button_add_infant).setColorFilter(getPrimaryColor())
            }

        })

        view.findViewById<ImageButton>(R.id.button_remove_adult).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // At one adult the count is never lowered; the user only gets an alert when no
                // children or infants are selected.
                if (adultTravellerCount == 1) {
                    if (childTravellerCount == 0 && infantTravellerCount == 0) {
                        IgoAirTicketAlertDialog.with(context, context!!.resources.getString(R.string.error_traveller_qty_less)).setCancelable(false)
                                .setPositiveButton(context!!.resources.getString(R.string.ok)) { di, _ ->
                                    di.dismiss()
                                }.show()
                    }

                    // With one adult and one infant, infants are already at their cap, so infant +
                    // is greyed.
                    if (adultTravellerCount == infantTravellerCount) {
                        infantTravellerCount = adultTravellerCount
                        setInfantQtyText(view)

                        view.findViewById<ImageButton>(R.id.button_add_infant).isEnabled = false
                        view.findViewById<ImageButton>(R.id.button_add_infant).setColorFilter(getGrayColor())
                    }

                } else if (adultTravellerCount > 1) {
                    view.findViewById<ImageButton>(R.id.button_add_adult).isEnabled = true
                    view.findViewById<ImageButton>(R.id.button_add_adult).setColorFilter(ContextCompat.getColor(
                            context!!, R.color.colorPrimary))

                    adultTravellerCount--
                    setAdultQtyText(view)

                    // Keeps infants from exceeding adults: 3 adults and 3 infants, then − gives 2
                    // adults and clamps infants to 2.
                    if (adultTravellerCount <= infantTravellerCount) {
                        infantTravellerCount = adultTravellerCount
                        setInfantQtyText(view)

                        view.findViewById<ImageButton>(R.id.button_add_infant).isEnabled = false
                        view.findViewById<ImageButton>(R.id.button_add_infant).setColorFilter(getGrayColor())
                    }
                }
            }

        })
    }

    private fun childButtonOperation(view: View) {
        view.findViewById<ImageButton>(R.id.button_add_child).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // Same pre-increment check as adults, so children top out at 9.
                checkDisableChildAddQtyButton(view,false)

                childTravellerCount++
                setChildQtyText(view)

                view.findViewById<ImageButton>(R.id.button_remove_child).isEnabled = true
                view.findViewById<ImageButton>(R.id.button_remove_child).setColorFilter(getPrimaryColor())

            }

        })


        view.findViewById<ImageButton>(R.id.button_remove_child).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // Checked before the decrement with <=, so the click from 1 to 0 greys −, and the
                // count stays at 0 or above.
                checkDisableChildRemoveQtyButton(view,false)

                childTravellerCount--
                setChildQtyText(view)

                view.findViewById<ImageButton>(R.id.button_add_child).isEnabled = true
                view.findViewById<ImageButton>(R.id.button_add_child).setColorFilter(getPrimaryColor())

            }

        })

    }

    private fun infantButtonOperation(view: View) {
        view.findViewById<ImageButton>(R.id.button_add_infant).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // Disables + when the current infants are at least adults − 1: with 2 adults and 1
                // infant, this click makes 2 infants and greys +.
                checkDisableInfantAddQtyButton(view,false)

                infantTravellerCount++
                setInfantQtyText(view)

                view.findViewById<ImageButton>(R.id.button_remove_infant).isEnabled = true
                view.findViewById<ImageButton>(R.id.button_remove_infant).setColorFilter(getPrimaryColor())

            }

        })

        view.findViewById<ImageButton>(R.id.button_remove_infant).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                checkDisableInfantRemoveQtyButton(view,false)

                infantTravellerCount--
                setInfantQtyText(view)

                view.findViewById<ImageButton>(R.id.button_add_infant).isEnabled = true
                view.findViewById<ImageButton>(R.id.button_add_infant).setColorFilter(getPrimaryColor())

            }

        })

    }

    /**
     * The init branch (infants > adults − 1, that is infants ≥ adults) and the click branch
     * (checked one step before the increment) give the same cap of one infant per adult.
     */
    private fun checkDisableInfantAddQtyButton(view: View,isInit: Boolean){
        if(infantTravellerCount > adultTravellerCount-1 && isInit){
            view.findViewById<ImageButton>(R.id.button_add_infant).isEnabled = false
            view.findViewById<ImageButton>(R.id.button_add_infant).setColorFilter(getGrayColor())
        }else if(infantTravellerCount >= adultTravellerCount-1 && !isInit){
            view.findViewById<ImageButton>(R.id.button_add_infant).isEnabled = false
            view.findViewById<ImageButton>(R.id.button_add_infant).setColorFilter(getGrayColor())
        }
    }

    /**
     * Floor of zero infants: at init − is greyed when the count is 0; on a click it is greyed when
     * the count is about to drop from 1.
     */
    private fun checkDisableInfantRemoveQtyButton(view: View,isInit: Boolean){
        if(infantTravellerCount < 1 && isInit){
            view.findViewById<ImageButton>(R.id.button_remove_infant).isEnabled = false
            view.findViewById<ImageButton>(R.id.button_remove_infant).setColorFilter(getGrayColor())
        }else if(infantTravellerCount <= 1 && !isInit){
            view.findViewById<ImageButton>(R.id.button_remove_infant).isEnabled = false
            view.findViewById<ImageButton>(R.id.button_remove_infant).setColorFilter(getGrayColor())
        }
    }

    private fun checkDisableChildRemoveQtyButton(view: View,isInit: Boolean){
        if(childTravellerCount < 1 && isInit){
            view.findViewById<ImageButton>(R.id.button_remove_child).isEnabled = false
            view.findViewById<ImageButton>(R.id.button_remove_child).setColorFilter(getGrayColor())
        }else if(childTravellerCount <= 1 && !isInit){
            view.findViewById<ImageButton>(R.id.button_remove_child).isEnabled = false
            view.findViewById<ImageButton>(R.id.button_remove_child).setColorFilter(getGrayColor())
        }
    }

    /**
     * Child ceiling of 9: at init + is greyed above 8; on a click it is greyed from 8, before the
     * increment to 9.
     */
    private fun checkDisableChildAddQtyButton(view: View,isInit: Boolean){
        if(childTravellerCount > 8 && isInit){
            view.findViewById<ImageButton>(R.id.button_add_child).isEnabled = false
            view.findViewById<ImageButton>(R.id.button_add_child).setColorFilter(getGrayColor())
        }else if(childTravellerCount >= 8 && !isInit){
            view.findViewById<ImageButton>(R.id.button_add_child).isEnabled = false
            view.findViewById<ImageButton>(R.id.button_add_child).setColorFilter(getGrayColor())
        }
    }

    private fun checkDisableAdultAddQtyButton(view: View,isInit: Boolean){
        if(adultTravellerCount > 8 && isInit){
            view.findViewById<ImageButton>(R.id.button_add_adult).isEnabled = false
            view.findViewById<ImageButton>(R.id.button_add_adult).setColorFilter(getGrayColor())
        }else if(adultTravellerCount >= 8 && !isInit){
            view.findViewById<ImageButton>(R.id.button_add_adult).isEnabled = false
            view.findViewById<ImageButton>(R.id.button_add_adult).setColorFilter(getGrayColor())
        }
    }

    private fun setAdultQtyText(view: View) {
        view.findViewById<TextView>(R.id.text_adult_qty).setText(adultTravellerCount.toString())
    }

    private fun setChildQtyText(view: View) {
        view.findViewById<TextView>(R.id.text_child_qty).setText(childTravellerCount.toString())
    }

    private fun setInfantQtyText(view: View) {
        view.findViewById<TextView>(R.id.text_infant_qty).setText(infantTravellerCount.toString())
    }

    /**
     * Both colour helpers need an attached context and throw via !! once the fragment is detached.
     */
    private fun getGrayColor(): Int {
        return ContextCompat.getColor(context!!, R.color.colorLightGray)
    }

    private fun getPrimaryColor(): Int {
        return ContextCompat.getColor(context!!, R.color.colorPrimary)
    }

    /**
     * Open so subclasses can change closing; setting STATE_HIDDEN fires the callback that
     * dismisses the dialog.
     */
    open fun hideBottomSheet(){
        bottomSheetBehavior.state = BottomSheetBehavior.STATE_HIDDEN
    }
}
