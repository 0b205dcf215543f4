/*
 * Handles Facebook sign-in and reports the outcome to the caller through an activity result. The
 * visible fake button clicks the real Facebook login button, and a successful login triggers a
 * Graph "me" request for the id and email. Those values go into shared preferences, the Facebook
 * session is logged out, and the presenter checks whether a user with that fbid exists. An unknown
 * user is sent to RegisterActivity; a known one is fetched with getCustomer. Either a fetched
 * customer or a result of 202 under request 110 sets result 201 with "login" true and closes the
 * screen.
 */
package com.sybevio.igoairticket.view.activity

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle

import com.sybevio.igoairticket.R
import com.sybevio.igoairticket.entity.response.Customer
import com.sybevio.igoairticket.interactor.LoginInteractor
import com.sybevio.igoairticket.presenter.LoginPresenter
import com.sybevio.igoairticket.utils.IgoAirSharePreferences
import com.sybevio.igoairticket.view.dialog.IgoAirTicketAlertDialog
import com.facebook.CallbackManager
import com.facebook.FacebookCallback
import com.facebook.FacebookException
import com.facebook.GraphRequest
import com.facebook.login.LoginManager
import com.facebook.login.LoginResult

import javax.inject.Inject

import kotlinx.android.synthetic.main.activity_login.*

class LoginActivity : BaseActivity(), LoginInteractor.View {

    companion object {
        fun launch(context: Context) {
            // The cast requires an Activity context; any other context throws ClassCastException.
            // The caller receives the result under request code 109.
            val intent = Intent(context, LoginActivity ::class.java)
            (context as Activity).startActivityForResult(intent, 109)
        }
    }

    override fun isShowMapBackground(): Boolean = false
    override fun isDisplayToolbar(): Boolean = false
    override fun isDisplayHome(): Boolean = false
    override fun isStatusBarColorDark(): Boolean = true

    @Inject lateinit var presenter: LoginPresenter
    private lateinit var callbackManager: CallbackManager
    private var fbid: String? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_login)
        activityEnterUpAnimation()
        init()
    }

    private fun init() {
        login_button_fake.setOnClickListener {
            // Forwarding the click lets the layout style its own button while the Facebook button
            // keeps the callback.
            login_button.performClick()
        }
        button_close.setOnClickListener {
            onBackPressed()
        }
        presenter = LoginPresenter(this@LoginActivity)
        view_link_facebook_page.setOnClickListener {
            startActivity(getOpenFacebookIntent(this))
        }

        callbackManager = CallbackManager.Factory.create()
        // "email" must be granted here, or the Graph response lacks that field and the login fails
        // below.
        login_button.setReadPermissions(listOf("public_profile", "email"))
        login_button.registerCallback(callbackManager, object : FacebookCallback<LoginResult> {
            override fun onSuccess(loginResult: LoginResult) { setFacebookData(loginResult) }
            // Cancelling leaves the screen as it is, without a message.
            override fun onCancel() {}
            override fun onError(error: FacebookException) {
                showLog("Error Login with Facebook", error.toString())
                showToast("Unable to login.")
            }
        })
    }

    override fun onSucceedLogin(isExist: Boolean) {
        if (!isExist)
        {
            hideProgress()
            RegisterActivity.launch(this@LoginActivity)
        }
        else
        {
            // fbid is set in setFacebookData before checkUser runs, so it is non-null on this
            // path.
            presenter.getCustomer(fbid!!)
        }
    }

    override fun onErrorLogin(message: String) {
        hideProgress()
        showMessage(message)
    }

    private fun showMessage(message: String) {
        hideProgress()
        IgoAirTicketAlertDialog.with(this, message).show()
    }

    private fun setFacebookData(loginResult: LoginResult) {
        // The callback runs when the asynchronous request completes, not during this method.
        val request = GraphRequest.newMeRequest(loginResult.accessToken) { _, response ->
            try {
                // getString throws when a field is missing. The catch below then tells the user
                // that the login failed.
                val email = response.jsonObject.getString("email")
                val id = response.jsonObject.getString("id")
                // The large profile picture URL is built from the Facebook id alone.
                val profile = "https://graph.facebook.com/$id/picture?type=large"
                IgoAirSharePreferences.getConstant(this).email = email
                IgoAirSharePreferences.getConstant(this).profileUrl = profile
                IgoAirSharePreferences.getConstant(this).setFBID(id)
                fbid = id
                // Only the stored id and email are kept; the Facebook session itself is ended.
                LoginManager.getInstance().logOut()
                showProgress()
                presenter.checkUser("fbid", fbid!!)
            } catch (e: Exception) { e.printStackTrace(); showToast("Unable to login.") }
        }
        val parameters = Bundle()
        // Only these fields are returned by the "me" request; id and email are the ones read
        // above.
        parameters.putString("fields", "id,email,first_name,last_name")
        request.parameters = parameters
        request.executeAsync()
    }

    override fun onGetCustomerSucceedd(customer: Customer) {
        hideProgress()
        // The login flag and the customer's contact details come from the backend customer, and
        // its email overwrites the one taken from Facebook.
        IgoAirSharePreferences.getConstant(this).loginSuccess = true
        IgoAirSharePreferences.getConstant(this).phoneNumber =  customer.tel1
        IgoAirSharePreferences.getConstant(this).firstName = customer.givenname
        IgoAirSharePreferences.getConstant(this).lastName = customer.surname
        IgoAirSharePreferences.getConstant(this).email = customer.email
        val intent = Intent()
        intent.putExtra("login", true)
        // A result code of 201 with "login" true is the success signal both exit paths send to the
        // caller.
        setResult(201, intent)
        onBackPressed()
    }

    override fun onBackPressed() {
        super.onBackPressed()
        activityExitDownAnimation()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Forwarding to callbackManager is what delivers the Facebook login result to the callback
        // registered in init.
        callbackManager.onActivityResult(requestCode, resultCode, data)
        if ((requestCode == 110) && (resultCode == 202)) {
            // This throws if the finishing activity set no result intent. A missing "sign up" flag
            // leaves the screen open.
            if (data!!.getBooleanExtra("sign up", false)) {
                val intent = Intent()
                intent.putExtra("login", true)
                setResult(201, intent)
                onBackPressed()
            }
        }
    }

    // Opens the page in the Facebook app when installed, otherwise in the browser
    private fun getOpenFacebookIntent(context: Context): Intent {
        return try {
            // getPackageInfo throws when the package is not installed, which selects the web link
            // in the catch.
            context.packageManager.getPackageInfo("com.facebook.katana", 0)
            Intent(Intent.ACTION_VIEW, Uri.parse("fb://page/YOUR_PAGE_ID"))
        } catch (e: Exception) {
            Intent(Intent.ACTION_VIEW, Uri.parse("https://www.facebook.com/examplepage/"))
        }
    }
}
