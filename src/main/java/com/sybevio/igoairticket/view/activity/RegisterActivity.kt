/*
 * Collects a given name, surname and phone number, builds a registration request and hands it to
 * RegisterPresenter, which reports back through onSucceedRegister or onErrorRegister. The
 * presenter is created and attached in init before the register button gets its listener. The
 * request combines the form fields with the email and fbid already held in preferences. On success
 * the names and phone are written to preferences and a result is set for the launching activity;
 * on failure the login flag is set false and the message is shown in a dialog.
 */
package com.sybevio.igoairticket.view.activity

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.support.v7.app.ActionBar

import com.sybevio.igoairticket.R
import com.sybevio.igoairticket.entity.model.Attachment
import com.sybevio.igoairticket.entity.model.Customer
import com.sybevio.igoairticket.entity.model.RegisterModel
import com.sybevio.igoairticket.interactor.RegisterInteractor
import com.sybevio.igoairticket.presenter.RegisterPresenter
import com.sybevio.igoairticket.utils.IgoAirSharePreferences
import com.sybevio.igoairticket.utils.IgoAirTicketUtils
import com.sybevio.igoairticket.view.dialog.IgoAirTicketAlertDialog
import com.wajahatkarim3.easyvalidation.core.view_ktx.nonEmpty

import kotlinx.android.synthetic.main.activity_register.*

class RegisterActivity : BaseActivity(), RegisterInteractor.View {

    companion object {
        /**
         * The context must be an Activity, because the cast is needed to start for result with
         * request code 110.
         */
        fun launch(context: Context) {
            // Started for result so the caller learns about a completed sign-up
            (context as Activity).startActivityForResult(Intent(context, RegisterActivity::class.java), 110)
        }
    }

    private var mActionBar: ActionBar? = null

    var presenter: RegisterPresenter? = null

    private var sharePreferences: IgoAirSharePreferences? = null

    // Outcomes of the latest register tap; all start true and are overwritten on each tap.
    var isInputSurName = true
    var isInputGivenName = true
    var isInputPhoneNum = true

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_register)
        activityEnterRightAnimation()
        initToolbar()
        init()
    }

    private fun init() {
        sharePreferences = IgoAirSharePreferences.getConstant(this)

        presenter = RegisterPresenter()
        presenter!!.onAttach(this)

        button_register.setOnClickListener {

            // All three checks run before the combined test, so every empty field shows its own
            // error at once instead of stopping at the first one.
            isInputGivenName = edt_given_name.nonEmpty {
                edt_given_name.error = resources.getString(R.string.cannot_be_empty)
            }

            isInputSurName = edt_sur_name.nonEmpty {
                edt_sur_name.error = resources.getString(R.string.cannot_be_empty)
            }

            isInputPhoneNum = edt_phone_number.nonEmpty {
                edt_phone_number.error = resources.getString(R.string.cannot_be_empty)
            }

            if (isInputGivenName && isInputPhoneNum && isInputSurName) {
                val constant = IgoAirSharePreferences.getConstant(this)
                val registerModel = RegisterModel()
                val customer = Customer()
                val attachment = Attachment()
                val attachments = ArrayList<Attachment>()

                // The request always carries one attachment entry with no file, so the attachments
                // list is never empty.
                attachment.filename = ""
                attachment.type = ""
                attachments.add(attachment)

                // Email and fbid come from preferences, the form fills the two names and tel1, and
                // each other customer field is sent empty.
                customer.email = constant.email
                customer.surName = edt_sur_name.text.toString()
                customer.givenName = edt_given_name.text.toString()
                customer.fbid = constant.fbid
                customer.address = ""
                customer.expiry = ""
                customer.issue = ""
                customer.passport = ""
                customer.tel1 = edt_phone_number.text.toString()
                customer.tel2 = ""

                registerModel.customer = customer
                registerModel.attachments = attachments

                presenter!!.register(registerModel)
            }
        }

        view_register.setOnClickListener {
            clearFocusEditText()
            IgoAirTicketUtils.hideKeyboard(this)
        }

    }

    override fun onSucceedRegister() {
        hideProgress()
        showToast(resources.getString(R.string.success_register))
        // The stored profile takes its values from the current contents of the edit texts.
        IgoAirSharePreferences.getConstant(this).loginSuccess = true
        IgoAirSharePreferences.getConstant(this).firstName = edt_given_name.text.toString()
        IgoAirSharePreferences.getConstant(this).lastName = edt_sur_name.text.toString()
        IgoAirSharePreferences.getConstant(this).phoneNumber = edt_phone_number.text.toString()

        // setResult has to come before onBackPressed finishes the activity; the caller then
        // receives result code 202 with the boolean extra "sign up" set to true.
        val data = Intent()
        data.putExtra("sign up", true)
        setResult(202, data)
        onBackPressed()
    }

    override fun onErrorRegister(message: String) {
        // A failed request leaves the stored login flag false.
        IgoAirSharePreferences.getConstant(this).loginSuccess = false
        hideProgress()
        showMessage(message)
    }

    private fun showMessage(message: String) {
        hideProgress()
        IgoAirTicketAlertDialog.with(this, message).show()
    }

    private fun clearFocusEditText() {
        IgoAirTicketUtils.hideKeyboard(this)
        edt_given_name.clearFocus()
        edt_sur_name.clearFocus()
        edt_phone_number.clearFocus()
    }

    private fun initToolbar() {
        setSupportActionBar(toolbar_register)
        mActionBar = supportActionBar
        mActionBar!!.setDisplayHomeAsUpEnabled(true)
        mActionBar!!.setDisplayShowTitleEnabled(false)
        mActionBar!!.setHomeAsUpIndicator(R.drawable.ic_back_gray)
    }

    // Hooks read by BaseActivity; this screen sets up its own toolbar in initToolbar.
    override fun isDisplayHome(): Boolean {
        return false
    }

    override fun isDisplayToolbar(): Boolean {
        return false
    }

    override fun isShowMapBackground(): Boolean {
        return false
    }

    override fun isStatusBarColorDark(): Boolean {
        return true
    }

    // super finishes the activity first, then the left exit animation is applied.
    override fun onBackPressed() {
        super.onBackPressed()
        activityExitLeftAnimation()
    }

}
