/*
 * Shows a bottom sheet offering camera, gallery or cancel, and passes the pick on to an
 * UploadFileInteractor.View. setupDialog inflates the layout, clears the container background,
 * gets root_layout's BottomSheetBehavior and wires the buttons through onInitEvent. A camera or
 * gallery tap asks the behavior to hide and stores the choice. When the behavior reports hidden,
 * the dialog is dismissed and onHidden calls the matching view method. setUploadFileView must run
 * before a pick is handled.
 */
package com.sybevio.igoairticket.view.fragment

import android.annotation.SuppressLint
import android.app.Dialog
import android.support.design.widget.BottomSheetBehavior
import android.support.design.widget.BottomSheetDialogFragment
import android.support.design.widget.CoordinatorLayout
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import com.sybevio.igoairticket.R
import com.sybevio.igoairticket.interactor.UploadFileInteractor

open class UploadImageBottomSheetFragment:BottomSheetDialogFragment(){
    private var mParams: CoordinatorLayout.LayoutParams? = null
    private lateinit var bottomSheetBehavior: BottomSheetBehavior<*>
    private lateinit var viewImg: UploadFileInteractor.View
    /**
     * Null means no source was picked, false means camera and true means gallery.
     */
    private var isGalleryType: Boolean? = null
    /**
     * Without this call, a pick fails with UninitializedPropertyAccessException when onHidden
     * reads the lateinit field.
     */
    fun setUploadFileView(view: UploadFileInteractor.View) {
        viewImg = view
    }

    @SuppressLint("RestrictedApi")
    override fun setupDialog(dialog: Dialog, style: Int) {
        super.setupDialog(dialog, style)
        val contentView = View.inflate(context, getLayoutId(), null)
        dialog.setContentView(contentView)

        // Cached on the first setup, so later setupDialog calls reuse the params of the first
        // container.
        if (mParams == null) {
            mParams = ((contentView.parent) as View).layoutParams as CoordinatorLayout.LayoutParams
        }
        val behavior = mParams!!.behavior
        (contentView.parent as View).setBackgroundColor(resources.getColor(android.R.color.transparent))

        // root_layout must sit under the CoordinatorLayout with a bottom sheet behavior, or
        // BottomSheetBehavior.from throws.
        bottomSheetBehavior = BottomSheetBehavior.from(contentView.findViewById<LinearLayout>(R.id.root_layout))

        // The callback goes on root_layout's behavior, but only when the dialog's container itself
        // carries a BottomSheetBehavior.
        if (behavior != null && behavior is BottomSheetBehavior<*>) {
            bottomSheetBehavior.setBottomSheetCallback(object : BottomSheetBehavior.BottomSheetCallback() {
                override fun onStateChanged(bottomSheet: View, newState: Int) {
                    if (newState == BottomSheetBehavior.STATE_HIDDEN) {
                        // Any move to hidden runs onHidden. If no source was picked, as when the
                        // sheet is dragged away, the flag is still null and nothing opens.
                        dismiss()
                        onHidden()
                    }
                }

                override fun onSlide(bottomSheet: View, slideOffset: Float) {

                }
            })
        }

        contentView.findViewById<TextView>(R.id.text_view_cancel).setOnClickListener { dismiss() }

        onInitEvent(contentView)
    }

    // Opens the source picked before the sheet was hidden
    open fun onHidden() {
       if(isGalleryType == true){
           viewImg.onOpenGalleryClicked()

       }else if(isGalleryType == false){
           viewImg.onOpenCameraClicked()
       }
    }

    open fun onInitEvent(view: View) {
        view.findViewById<LinearLayout>(R.id.parent_view_camera).setOnClickListener {
            hideBottomSheet()
            isGalleryType = false
        }
        view.findViewById<LinearLayout>(R.id.parent_view_gallery).setOnClickListener {
            hideBottomSheet()
            isGalleryType = true
        }
    }

    open fun hideBottomSheet() {
        bottomSheetBehavior.state = BottomSheetBehavior.STATE_HIDDEN
    }

    /**
     * An overriding layout must keep root_layout, text_view_cancel, parent_view_camera and
     * parent_view_gallery, because the lookups of those ids assume they exist.
     */
    open fun getLayoutId(): Int{
        return R.layout.layout_bottom_sheet_dialog
    }
}
