/*
 * Runs the flight search home screen: the user picks origin and destination airports, one-way or
 * round trip, dates, traveller counts and cabin class, and a search opens FilterFlightActivity
 * with a SearchFlightRequest and a MenuFilterData summary. Airport picking goes through
 * AirportPresenter: a tap sets isOriginSelected and fetches the list, and the chosen airport comes
 * back through onAirportSelected, which also copies it into ConfirmOrderExtraDataSingleton. Dates
 * return from CalendarActivity via onActivityResult, and traveller counts return from
 * BottomSheetTravellerFragment via setTravellersQtyAmount. A side drawer shows either a logged-in
 * or a visitor view, reloaded from IgoAirSharePreferences on every onResume.
 */
package com.sybevio.igoairticket.view.activity

import android.Manifest
import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Typeface
import android.net.Uri
import android.os.Bundle
import android.support.v4.app.ActivityCompat
import android.support.v4.content.ContextCompat
import android.view.Gravity
import android.view.MenuItem
import android.view.View
import android.widget.PopupMenu

import com.sybevio.igoairticket.R
import com.sybevio.igoairticket.entity.model.Airport
import com.sybevio.igoairticket.entity.model.ConfirmOrderExtraDataSingleton
import com.sybevio.igoairticket.entity.model.MenuFilterData
import com.sybevio.igoairticket.entity.request.SearchFlightRequest
import com.sybevio.igoairticket.interactor.AirportInteractor
import com.sybevio.igoairticket.interactor.AirportSelectionInteractor
import com.sybevio.igoairticket.interactor.TravellersQtyInteractor
import com.sybevio.igoairticket.presenter.AirportPresenter
import com.sybevio.igoairticket.utils.IgoAirSharePreferences
import com.sybevio.igoairticket.utils.IgoAirTicketUtils
import com.sybevio.igoairticket.view.customerview.AirportBottomChooserDialog
import com.sybevio.igoairticket.view.dialog.IgoAirTicketAlertDialog
import com.sybevio.igoairticket.view.fragment.BottomSheetTravellerFragment
import com.bumptech.glide.Glide

import kotlinx.android.synthetic.main.activity_main.*

import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale

/**
 * Acts as the callback target for the traveller sheet, the airport presenter, the airport chooser
 * dialog and the language popup, so all their results land in the fields below.
 */
class MainActivity : BaseActivity(), TravellersQtyInteractor, AirportInteractor.View, AirportSelectionInteractor,PopupMenu.OnMenuItemClickListener {

    /**
     * Created once in init() and reused; each airport list response refills it through addItems
     * before it is shown.
     */
    private var dialogAirport: AirportBottomChooserDialog? = null
    private var airportPresenter: AirportPresenter? = null
    private var airportOrigin: Airport? = null
    private var airportDestination: Airport? = null

    /**
     * Set just before each airport list request so onAirportSelected knows whether the pick fills
     * the origin (true) or the destination (false).
     */
    private var isOriginSelected = false
    /**
     * Starts true to match setupTab, which leaves the return tile disabled; on search it chooses
     * roundType and the shape of the date label.
     */
    private var isOneWay: Boolean = true

    /**
     * Start at one adult and no children or infants; these are the values shown, sent in the
     * search, and handed to the traveller sheet as its starting point.
     */
    private var adultTravellerCount = 1
    private var childTravellerCount = 0
    private var infantTravellerCount = 0

    /**
     * Holds the enum constant's name, so it stays "e" until a cabin tab is tapped.
     */
    private var cabinType = CabinType.e.toString()

    /**
     * Both calendars are created in init() and must exist before onCreate formats them;
     * onActivityResult later overwrites their time in place.
     */
    private lateinit var departureDate: Calendar
    private lateinit var returnDate: Calendar
    /**
     * dateFormat (dd/MM/yyyy) is used for what the user sees; originalDateFormat (yyyy-MM-dd) is
     * used for the request fields.
     */
    private lateinit var dateFormat: SimpleDateFormat
    private lateinit var originalDateFormat: SimpleDateFormat

    companion object {
        fun launch(context: Context) {
            val intent = Intent(context, MainActivity::class.java)
            // NEW_TASK lets a non-activity context start it, and with CLEAR_TASK every activity
            // already in the task is removed, so this screen becomes the task's root; the logout
            // path relies on this.
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
            context.startActivity(intent)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main)

        activityEnterRightAnimation()

        text_view_titleBar.setTypeface(text_view_titleBar.typeface, Typeface.BOLD_ITALIC)

        // init() must run before the two date calls below, since it creates departureDate,
        // returnDate and dateFormat; calling them first would throw for uninitialized lateinit
        // properties.
        init()

        setDepartureDate(departureDate)

        // The default return date is five days after today, e.g. day 10 gives day 15, while
        // departure stays today.
        returnDate.add(Calendar.DAY_OF_MONTH, 5)
        setReturnDate(returnDate)
    }

    /**
     * Toolbar settings for this screen: the app name as title, no home button, and both the
     * language and menu icons shown.
     */
    override fun getStringToolbarTitle(): String? {
        return resources.getString(R.string.app_name)
    }

    override fun isDisplayHome(): Boolean {
        return false
    }

    override fun isShowLanguageImage(): Boolean {
        return true
    }

    override fun isShowMenuImage(): Boolean {
        return true
    }

    @SuppressLint("SimpleDateFormat")
    private fun init() {

        // Each drawer entry opens its screen and then closes the drawer; the _visitor views repeat
        // the same actions in the logged-out drawer.
        text_booking_history.setOnClickListener {
            OrderActivity.launch(this@MainActivity)
            closeDrawer()
        }

        text_contact_us.setOnClickListener {
            ContactCompanyActivity.launch(this@MainActivity)
            closeDrawer()
        }

        text_about_us.setOnClickListener {
            AboutUsActivity.launch(this@MainActivity)
            closeDrawer()
        }

        image_profile.setOnClickListener {
            ProfileActivity.launch(this@MainActivity)
            closeDrawer()
        }

        text_contact_us_visitor.setOnClickListener {
            ContactCompanyActivity.launch(this@MainActivity)
            closeDrawer()
        }

        text_about_us_visitor.setOnClickListener {
            AboutUsActivity.launch(this@MainActivity)
            closeDrawer()
        }

        // The activity is passed as the selection listener, so a pick arrives in
        // onAirportSelected.
        dialogAirport = AirportBottomChooserDialog(this, this)

        setTravellersValue(adultTravellerCount, childTravellerCount, infantTravellerCount)

        departureDate = Calendar.getInstance()
        returnDate = Calendar.getInstance()

        airportPresenter = AirportPresenter()
        // onAttach registers this activity as the view, so list results and errors come back to
        // onGetAirportListSucceed and onResponseFailed.
        airportPresenter!!.onAttach(this)

        dateFormat = SimpleDateFormat("dd/MM/yyyy")
        originalDateFormat = SimpleDateFormat("yyyy-MM-dd")

        setupTab()

        image_menu.setOnClickListener {
            drawer_layout.openDrawer(Gravity.END)
        }

        img_switch.setOnClickListener {
            // Swapping needs both ends; with either one missing, the tap does nothing.
            if (airportOrigin != null && airportDestination != null) {
                switchLocation(airportOrigin!!, airportDestination!!)
            }
        }

        view_destination.setOnClickListener {
            // Progress is shown before the request and hidden in both the success and the failure
            // callback.
            showProgress()
            isOriginSelected = false
            airportPresenter!!.getAirportList()
        }

        view_origin.setOnClickListener {
            showProgress()
            isOriginSelected = true
            airportPresenter!!.getAirportList()
        }

        view_passenger.setOnClickListener {
            showBottomSheet()
        }

        view_date_departure.setOnClickListener {
            // Both date tiles open the same calendar with the current trip mode and both dates;
            // its answer comes back through onActivityResult.
            CalendarActivity.launch(this, isOneWay, departureDate, returnDate, this)
        }

        view_date_return.setOnClickListener {
            CalendarActivity.launch(this, isOneWay, departureDate, returnDate, this)
        }

        image_menu.setImageResource(R.drawable.ic_menu)

        setCabinType()

        img_close_nav.setOnClickListener {
            drawer_layout.closeDrawers()
        }
        image_home.setOnClickListener {
            drawer_layout.closeDrawers()

        }
        img_close_nav_visitor.setOnClickListener {
            drawer_layout.closeDrawers()
        }
        image_home_visitor.setOnClickListener {
            drawer_layout.closeDrawers()
        }

        button_login.setOnClickListener {
            LoginActivity.launch(this@MainActivity)
            drawer_layout.closeDrawers()

        }

        button_logout.setOnClickListener {
            // Only a Yes tap logs out: the login flag is cleared, then all stored preferences, and
            // the screen is finished and relaunched as a fresh task so the drawer reads the
            // logged-out state. Because the dialog is not cancelable, it closes only through Yes
            // or No.
            IgoAirTicketAlertDialog.with(this@MainActivity,
                    resources.getString(R.string.message_logout))
                    .setPositiveButton(resources.getString(R.string.yes), DialogInterface.OnClickListener { dialog, _ ->
                        dialog.dismiss()

                        IgoAirSharePreferences.getConstant(this).isLoginSuccess = false
                        IgoAirSharePreferences.getConstant(this).clearAll()
                        finish()
                        MainActivity.launch(this)
                    })
                    .setNegativeButton(resources.getString(R.string.no), DialogInterface.OnClickListener { dialog, _ ->
                        dialog.dismiss()
                    })
                    .setCancelable(false)
                    .show()

        }
        // Your company facebook page
        view_igo_facebook.setOnClickListener {
            startActivity(getOpenFacebookIntent(this))
            openCompanyFacebook()
        }

        view_igo_facebook_visitor.setOnClickListener {
            openCompanyFacebook()
        }

        view_staff_phone_number.setOnClickListener {
            makePhoneCall()
        }

        view_staff_phone_number_visitor.setOnClickListener {
            makePhoneCall()
        }

        img_language.setOnClickListener {
            // The popup reports the chosen language to onMenuItemClick, because this activity is
            // its listener.
            val menu = PopupMenu(this, it)
            menu.setOnMenuItemClickListener(this)
            menu.inflate(R.menu.language_menu)
            menu.show()
        }

        // The flag icon follows the current language: the Khmer flag for "km" and the English flag
        // for every other value.
        if (currentLanguage.toString() == "km") {
            img_language.setImageResource(R.drawable.khmer_flag)
        } else {
            img_language.setImageResource(R.drawable.england_flag)
        }

        button_search.setOnClickListener {
            // The request and the summary are built before validation, so nothing is sent unless
            // both airports are set; both dates are always filled in, and roundType tells which
            // ones apply.
            val searchFlightRequest = SearchFlightRequest()
            val menuFilterData = MenuFilterData()

            searchFlightRequest.adult = adultTravellerCount
            searchFlightRequest.child = childTravellerCount
            searchFlightRequest.infant = infantTravellerCount

            searchFlightRequest.cabinClass = cabinType
            searchFlightRequest.dateDeparture = originalDateFormat.format(departureDate.timeInMillis)
            searchFlightRequest.dateReturn = originalDateFormat.format(returnDate.timeInMillis)
            // Origin and destination are read from the shown IATA text, which is what setOrigin
            // and setDestination write.
            searchFlightRequest.destination = text_destination.text.toString()
            searchFlightRequest.origin = text_origin.text.toString()
            searchFlightRequest.directOnly = if (cb_non_stop.isChecked) 1 else 0

            if (isOneWay) {
                searchFlightRequest.roundType = "oneway"
                menuFilterData.date = dateFormat.format(departureDate.timeInMillis)
            } else {
                searchFlightRequest.roundType = "roundtrip"
                // A round trip label joins both dates, e.g. departure on day 10 and return on day
                // 15 read as the two dd/MM/yyyy values separated by " - ".
                menuFilterData.date = dateFormat.format(departureDate.timeInMillis) + " - " + dateFormat.format(returnDate.timeInMillis)
            }

            menuFilterData.origin = airportOrigin?.airportLocation
            menuFilterData.destination = airportDestination?.airportLocation

            val totalTraveller = adultTravellerCount + childTravellerCount + infantTravellerCount
            // For Khmer the label comes first and then the count; otherwise the count comes first,
            // with the singular string for 0 or 1 and the plural above that, e.g. 2 adults and 1
            // child give 3 with R.string.travelers.
            menuFilterData.travellerCount = if (currentLanguage.toString() == "km") {
                resources.getString(R.string.no_travellers) + " " + totalTraveller
            } else {
                if (totalTraveller <= 1) {
                    "$totalTraveller ${resources.getString(R.string.traveler)}"
                } else {
                    "$totalTraveller ${resources.getString(R.string.travelers)}"
                }
            }

            // Text equal to "..." counts as no airport chosen; the origin is checked first, so
            // with both unset only the origin message shows.
            if (text_origin.text.toString() == "...") {
                IgoAirTicketAlertDialog.with(this@MainActivity, resources.getString(R.string.origin_empty_message))
                        .show()
            } else if (text_destination.text.toString() == "...") {
                IgoAirTicketAlertDialog.with(this@MainActivity, resources.getString(R.string.destination_empty_message))
                        .show()
            } else {
                FilterFlightActivity.launch(this@MainActivity, searchFlightRequest, menuFilterData)
            }
        }
    }

    // Using facebook link
    private fun openCompanyFacebook() {
        val facebookIntent = Intent(Intent.ACTION_VIEW)
        // The scheme of the URL chosen by getFacebookPageURL decides whether the app or a browser
        // handles the ACTION_VIEW intent.
        facebookIntent.data = Uri.parse(getFacebookPageURL(this@MainActivity))
        startActivity(facebookIntent)
    }

    private fun closeDrawer() {
        drawer_layout.closeDrawers()
    }

    @SuppressLint("SetTextI18n")
    private fun setDataSideBar() {
        // Exactly one of the two drawer views is visible, chosen by the stored login flag.
        if (IgoAirSharePreferences.getConstant(this).isLoginSuccess) {
            view_side_bar_login.visibility = View.VISIBLE
            view_side_bar_visitor.visibility = View.GONE
        } else {
            view_side_bar_login.visibility = View.GONE
            view_side_bar_visitor.visibility = View.VISIBLE
        }
        // Shown as the last name, a space, then the first name.
        text_name.text =
               IgoAirSharePreferences.getConstant(this).lastName +" "+
               IgoAirSharePreferences.getConstant(this).firstName

        text_phone_number.text =
               IgoAirSharePreferences.getConstant(this).phoneNumber

        text_email.text = IgoAirSharePreferences.getConstant(this).email

        // Glide loads the stored profile URL into the drawer avatar, which also opens the profile
        // screen when tapped.
        Glide.with(this)
                .load(IgoAirSharePreferences.getConstant(this).profileUrl)
                .into(image_profile)
    }

    // Get permission phone and make a phone call
    private fun makePhoneCall() {
        // Without CALL_PHONE granted, this method only asks for it with request code 108 and
        // returns; the call itself starts only on a tap made while the permission is held.
        if (ContextCompat.checkSelfPermission(this,
                        Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, arrayOf(Manifest.permission.CALL_PHONE), 108)
        } else {
            val intent = IgoAirTicketUtils.callPhone()
            startActivity(intent)
        }
    }

    override fun onMenuItemClick(item: MenuItem?): Boolean {

        // item is asserted non-null; ids other than the two language entries are ignored, and
        // false is returned in every case.
        when(item!!.itemId) {
            R.id.menu_khmer -> {
                setLanguage("km")
            }
            R.id.menu_english -> {
                setLanguage("en")
            }
        }
        return false
    }

    override fun onBackPressed() {
        // Back first closes an open end-side drawer; the screen goes back only when the drawer is
        // closed.
        if (drawer_layout.isDrawerOpen(Gravity.END)) drawer_layout.closeDrawers() else super.onBackPressed()
    }

    override fun onGetAirportListSucceed(airportList: ArrayList<Airport>) {
        hideProgress()
        // addItems returns the dialog, so the fresh list is loaded and shown in one chain.
        dialogAirport!!.addItems(airportList).show()
    }

    override fun onResponseFailed(message: String) {
        hideProgress()
        IgoAirTicketAlertDialog.with(this@MainActivity, message).show()
    }

    /**
     * Picking the airport already at the other end swaps the two instead of making them equal,
     * e.g. with origin A and destination B, picking B as origin gives origin B and destination A.
     * If the end being picked is still empty, such a pick changes nothing; any other pick just
     * fills the chosen end.
     */
    override fun onAirportSelected(airport: Airport) {
        dialogAirport!!.dismiss()

        if (isOriginSelected) {

            if (airportDestination != null && airport.airportIATA == airportDestination!!.airportIATA) {

                if (airportOrigin != null) {
                    switchLocation(airportOrigin!!, airportDestination!!)
                }
            } else {
                setOrigin(airport)
            }
        } else {
            if (airportOrigin != null && airport.airportIATA == airportOrigin!!.airportIATA) {

                if (airportDestination != null) {
                    switchLocation(airportOrigin!!, airportDestination!!)
                }
            } else {
                setDestination(airport)
            }
        }

        // The swap button is visible only once both ends are set.
        if (airportOrigin != null && airportDestination != null) {
            img_switch.visibility = View.VISIBLE
        } else {
            img_switch.visibility = View.GONE
        }
    }

    /**
     * setOrigin overwrites airportOrigin first, but both arguments were captured beforehand, so
     * the old origin still becomes the destination.
     */
    private fun switchLocation(origin: Airport, destination: Airport) {
        setOrigin(destination)
        setDestination(origin)
    }

    private fun setOrigin(airport: Airport) {
        airportOrigin = airport

        text_origin.text = airport.airportIATA
        text_origin_name.text = airport.airportLocation

        // airportIATA, airportCountry and airportLocation must all be non-null here, because a
        // null throws at the !! assertion; the singleton keeps a copy of the origin outside this
        // activity.
        ConfirmOrderExtraDataSingleton.getInstance(this)!!.setOriginAirportIATA(airport.airportIATA!!)
        ConfirmOrderExtraDataSingleton.getInstance(this)!!.setOriginAirportCountry(airport.airportCountry!!)
        ConfirmOrderExtraDataSingleton.getInstance(this)!!.setOriginAirportLocation(airport.airportLocation!!)

    }

    private fun setDestination(airport: Airport) {
        airportDestination = airport

        text_destination.text = airport.airportIATA
        text_destination_name.text = airport.airportLocation

        // The same non-null rule applies to the destination's three fields.
        ConfirmOrderExtraDataSingleton.getInstance(this)!!.setDestinationAirportIATA(airport.airportIATA!!)
        ConfirmOrderExtraDataSingleton.getInstance(this)!!.setDestinationAirportCountry(airport.airportCountry!!)
        ConfirmOrderExtraDataSingleton.getInstance(this)!!.setDestinationAirportLocation(airport.airportLocation!!)
    }

    /**
     * Called back by the traveller sheet; it stores the counts and redraws them, so the next
     * search and the next sheet use them.
     */
    override fun setTravellersQtyAmount(adults: Int, children: Int, infants: Int) {
        adultTravellerCount = adults
        childTravellerCount = children
        infantTravellerCount = infants

        setTravellersValue(adultTravellerCount, childTravellerCount, infantTravellerCount)
    }

    private fun setTravellersValue(adults: Int, children: Int, infants: Int) {
        text_qty_adult.text = adults.toString()
        text_qty_children.text = children.toString()
        text_qty_infant.text = infants.toString()
    }

    private fun showBottomSheet() {
        val bottomSheetTravellerFragment = BottomSheetTravellerFragment()
        bottomSheetTravellerFragment.setTravellersQtyInteractor(this)

        val bundle = Bundle()
        // The sheet starts from the current counts under the keys adult_qty, child_qty and
        // infant_qty.
        bundle.putInt("adult_qty", adultTravellerCount)
        bundle.putInt("child_qty", childTravellerCount)
        bundle.putInt("infant_qty", infantTravellerCount)

        bottomSheetTravellerFragment.arguments = bundle
        bottomSheetTravellerFragment.show(supportFragmentManager, "ShowBottomSheetDialog")
    }

    private fun setupTab() {
        // Disabled at start to match isOneWay = true; the two tabs below toggle it together with
        // the flag.
        view_date_return.isEnabled = false

        text_one_way.setOnClickListener {
            text_one_way.background = getDrawable(R.drawable.bg_primary_edge)
            text_round_trip.background = getDrawable(R.drawable.bg_white_edge)
            text_one_way.setTextColor(ContextCompat.getColor(this, R.color.colorWhite))
            text_round_trip.setTextColor(ContextCompat.getColor(this, R.color.colorGray))
            // In one-way mode the return date text is greyed out and its tile disabled, though
            // returnDate keeps its value and is still sent.
            text_date_return.setTextColor(ContextCompat.getColor(this, R.color.colorLightGray))
            view_date_return.isEnabled = false
            isOneWay = true
        }

        text_round_trip.setOnClickListener {
            text_one_way.background = getDrawable(R.drawable.bg_white_edge)
            text_round_trip.background = getDrawable(R.drawable.bg_primary_edge)
            text_one_way.setTextColor(ContextCompat.getColor(this, R.color.colorGray))
            text_round_trip.setTextColor(ContextCompat.getColor(this, R.color.colorWhite))
            text_date_return.setTextColor(ContextCompat.getColor(this, R.color.colorPrimary))
            view_date_return.isEnabled = true
            isOneWay = false
        }
    }

    @SuppressLint("SetTextI18n")
    private fun setDepartureDate(calendar: Calendar) {
        // The first line shows dd/MM/yyyy, and the second shows the full weekday name in the
        // device locale followed by the year.
        text_date_departure.text = dateFormat.format(calendar.time).toUpperCase()

        text_date_departure_year.text = calendar.getDisplayName(Calendar.DAY_OF_WEEK, Calendar.LONG, Locale.getDefault()) + " " + calendar.get(Calendar.YEAR)
    }

    @SuppressLint("SetTextI18n")
    private fun setReturnDate(calendar: Calendar) {
        // Uses the same two-line layout as the departure date.
        text_date_return.text = dateFormat.format(calendar.time).toUpperCase()

        text_date_return_year.text = calendar.getDisplayName(Calendar.DAY_OF_WEEK, Calendar.LONG, Locale.getDefault()) + " " + calendar.get(Calendar.YEAR)
    }

    /**
     * Each listener sets the value sent as cabinClass and highlights only the option tapped. The
     * initial cabinType equals what text_economy sets.
     */
    private fun setCabinType() {
        text_business.setOnClickListener {
            cabinType = CabinType.b.toString()

            text_business.background = getDrawable(R.drawable.bg_primary_edge)
            text_economy.background = getDrawable(R.drawable.bg_gray_edge)
            text_first_class.background = getDrawable(R.drawable.bg_gray_edge)

            text_business.setTextColor(ContextCompat.getColorStateList(this, R.color.colorWhite))
            text_economy.setTextColor(ContextCompat.getColorStateList(this, R.color.colorGray))
            text_first_class.setTextColor(ContextCompat.getColorStateList(this, R.color.colorGray))
        }

        text_economy.setOnClickListener {
            cabinType = CabinType.e.toString()

            text_business.background = getDrawable(R.drawable.bg_gray_edge)
            text_economy.background = getDrawable(R.drawable.bg_primary_edge)
            text_first_class.background = getDrawable(R.drawable.bg_gray_edge)

            text_business.setTextColor(ContextCompat.getColorStateList(this, R.color.colorGray))
            text_economy.setTextColor(ContextCompat.getColorStateList(this, R.color.colorWhite))
            text_first_class.setTextColor(ContextCompat.getColorStateList(this, R.color.colorGray))
        }

        text_first_class.setOnClickListener {
            cabinType = CabinType.f.toString()

            text_business.background = getDrawable(R.drawable.bg_gray_edge)
            text_economy.background = getDrawable(R.drawable.bg_gray_edge)
            text_first_class.background = getDrawable(R.drawable.bg_primary_edge)

            text_business.setTextColor(ContextCompat.getColorStateList(this, R.color.colorGray))
            text_economy.setTextColor(ContextCompat.getColorStateList(this, R.color.colorGray))
            text_first_class.setTextColor(ContextCompat.getColorStateList(this, R.color.colorWhite))
        }
    }

    /**
     * The constant names are the cabin codes sent in the request, since cabinType stores
     * toString().
     */
    private enum class CabinType {
        e,
        b,
        f
    }

    override fun onResume() {
        super.onResume()
        // Reloading the drawer here means a login or logout done on another screen shows up on
        // return.
        setDataSideBar()
    }

    /**
     * Request code 100 brings both dates back as epoch milliseconds; 109 is the login.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if (requestCode == 100 || requestCode == 109) {
            if (requestCode == 100 && resultCode == Activity.RESULT_OK) {

                // A missing extra falls back to the current time; data must be non-null for
                // request 100 with RESULT_OK, since the !! below throws otherwise.
                val departureTimeInMills = data?.getLongExtra("departure_date_result", Calendar.getInstance().timeInMillis)
                departureDate.timeInMillis = departureTimeInMills!!

                val returnTimeInMills = data.getLongExtra("return_date_result", Calendar.getInstance().timeInMillis)
                returnDate.timeInMillis = returnTimeInMills

                setDepartureDate(departureDate)

                // set to return date + 5 days
                if (isOneWay) {
                    // For example, a returned day 10 becomes day 15, while a round trip keeps the
                    // returned value unchanged.
                    returnDate.add(Calendar.DAY_OF_MONTH, 5)
                }
                setReturnDate(returnDate)
            } else if (requestCode == 109 && resultCode == 201) {
                // Result code 201 with a true "login" extra refreshes the drawer at once; onResume
                // also reloads it afterwards.
                val isLogin = data!!.getBooleanExtra("login", false)
                if (isLogin) {
                    setDataSideBar()
                }
            }
        }

    }

    // Get Facebook link

    private fun getFacebookPageURL(context: Context): String {
        val facebookURL = "www.facebook.com/sample-travel-page/"
        val packageManager = context.packageManager
        try {
            // When the package is installed, a version code at or above 3002850 gets a
            // facewebmodal link wrapping the web URL and a lower one gets the page link; when the
            // package is not found, the plain https URL is returned.
            val versionCode = packageManager.getPackageInfo("com.facebook.katana", 0).versionCode
            return if (versionCode >= 3002850) { //newer versions of fb app
                "fb://facewebmodal/f?href=https://$facebookURL"
            } else { //older versions of fb app
                "fb://page/Sample Travel Page"
            }
        } catch (e: PackageManager.NameNotFoundException) {
            return "https://$facebookURL" //normal web url
        }
    }

    private fun getOpenFacebookIntent(context: Context): Intent {
        // Any exception from the package lookup, not only a missing package, falls back to the web
        // page intent.
        return try {
            context.packageManager.getPackageInfo("com.facebook.katana", 0)
            Intent(Intent.ACTION_VIEW, Uri.parse("fb://page/000000000000000"))
        } catch (e: Exception) {
            Intent(Intent.ACTION_VIEW, Uri.parse("https://www.facebook.com/sample-travel-page/"))
        }
    }

}
