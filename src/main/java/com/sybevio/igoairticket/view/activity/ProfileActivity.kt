/*
 * Shows the signed-in user's profile from stored preferences and lets the user log out or switch
 * the app language between Khmer and English. init reads the preferences object once to fill the
 * photo, name and email views, then wires the logout and flag buttons. Logout passes through a
 * confirmation dialog before the stored login state is reset and the login screen opens. Each flag
 * tap calls setLanguage and then setLanguageSelection, which redraws the highlight from
 * currentLanguage.
 */
package com.sybevio.igoairticket.view.activity

import android.annotation.SuppressLint
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle

import com.sybevio.igoairticket.R
import com.sybevio.igoairticket.utils.IgoAirSharePreferences
import com.sybevio.igoairticket.view.dialog.IgoAirTicketAlertDialog
import com.bumptech.glide.Glide

import kotlinx.android.synthetic.main.activity_profile.*

class ProfileActivity : BaseActivity() {

    companion object {
        /**
         * Starts the screen with a plain intent and no extras, since every value shown is read
         * from preferences in init.
         */
        fun launch(context: Context) {
            context.startActivity(Intent(context, ProfileActivity::class.java))
        }
    }

    @SuppressLint("SetTextI18n")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_profile)

        activityEnterRightAnimation()
        init()
    }

    private fun init() {
        val constant = IgoAirSharePreferences.getConstant(this)
        Glide.with(this).load(constant.profileUrl).into(image_profile)
        // Surname comes first, so lastName "Lee" and firstName "Ann" display as "Lee Ann".
        text_name_box.text = "${constant.lastName} ${constant.firstName}"
        // The whole email row is hidden when no email is stored, instead of showing an empty box.
        if (constant.email != null) {
            text_email_box.text = constant.email
            view_email.visibility = android.view.View.VISIBLE
        } else {
            view_email.visibility = android.view.View.GONE
        }

        button_logout.setOnClickListener {
            IgoAirTicketAlertDialog
                    .with(this, resources.getString(R.string.message_logout))
                    .setPositiveButton(resources.getString(R.string.yes), DialogInterface.OnClickListener { dialog, _ ->
                        dialog.dismiss()
                        // On confirm, the login flag is set false and the preferences cleared
                        // before this screen finishes and the login screen is launched.
                        val constant = IgoAirSharePreferences.getConstant(this)
                        constant.loginSuccess = false
                        IgoAirSharePreferences.getConstant(this).clearAll()
                        finish()
                        LoginActivity.launch(this)
                    })
                    .setNegativeButton(resources.getString(R.string.no), DialogInterface.OnClickListener { dialog, _ ->
                        dialog.dismiss()
                    })
                    .setCancelable(false)
                    .show()
        }
        image_khmer.setOnClickListener {
            setLanguage(langSet = "km")
            setLanguageSelection()
        }

        image_england.setOnClickListener {
            setLanguage(langSet = "en")
            setLanguageSelection()
        }

        setLanguageSelection()
    }



    private fun setLanguageSelection() {
        // Only the exact code "km" selects Khmer, and any other value falls to the English branch.
        // The chosen flag is dimmed to 0.8 alpha and shows its check mark, while the other returns
        // to full opacity with no mark.
        if (currentLanguage.toString() == "km") {
            image_khmer.alpha = 0.8f
            image_khmer_flag_checked.visibility = android.view.View.VISIBLE

            image_england.alpha = 1f
            image_england_flag_checked.visibility = android.view.View.GONE
        } else {
            image_khmer.alpha = 1f
            image_khmer_flag_checked.visibility = android.view.View.GONE

            image_england.alpha = 0.8f
            image_england_flag_checked.visibility = android.view.View.VISIBLE
        }
    }


    override fun getToolbarTitle(): String {
        return resources.getString(R.string.profile)
    }

    override fun onBackPressed() {
        super.onBackPressed()
        activityExitLeftAnimation()
    }

}
