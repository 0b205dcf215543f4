/*
 * Collects passenger and contact details for a chosen flight and turns them into an order request.
 * The activity starts with a trip set and a search request as extras. It builds one passenger form
 * per adult, child and infant, and on continue validates every form plus the first contact number.
 * It then fills an OrderTicketRequest, stores a display price in the shared singleton and opens
 * the confirmation screen. For images, a caller registers an interactor through
 * showBottomSheetImage, the picked image's Uri arrives in setImage, which starts the upload, and
 * onUploadSucceed hands the result back to that interactor.
 */
package com.sybevio.igoairticket.view.activity

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.LinearLayout
import com.sybevio.igoairticket.R
import com.sybevio.igoairticket.entity.model.ConfirmOrderExtraDataSingleton
import com.sybevio.igoairticket.entity.model.Passenger
import com.sybevio.igoairticket.entity.model.TripSet
import com.sybevio.igoairticket.entity.request.OrderTicketRequest
import com.sybevio.igoairticket.entity.request.SearchFlightRequest
import com.sybevio.igoairticket.entity.response.UploadImageResponse
import com.sybevio.igoairticket.interactor.SetImageUploadedInteractor
import com.sybevio.igoairticket.utils.IgoAirSharePreferences
import com.sybevio.igoairticket.view.customerview.PassengerInfo
import com.wajahatkarim3.easyvalidation.core.view_ktx.nonEmpty

class PassengerInfoActivity : BasesFileActivity() {

    override fun setImage(outputFile: Uri) {
        upLoadImage(outputFile)
    }

    private var searchFlightRequest: SearchFlightRequest? = null

    private var passengerViewList: ArrayList<View>? = ArrayList()
    private var setImageUploadedInteractor: SetImageUploadedInteractor? = null

    /**
     * Only the most recent interactor is kept, so onUploadSucceed reports to whoever opened the
     * sheet last.
     */
    fun showBottomSheetImage(setImageUploadedInteractor: SetImageUploadedInteractor) {
        showBottomSheet()
        this.setImageUploadedInteractor = setImageUploadedInteractor
    }

    private var tripSet: TripSet? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_passenger_info)

        activityEnterRightAnimation()
        init()

    }

    private fun init(){
        // Both casts are to non-null types, so they throw if an extra is absent; launch always
        // supplies both under these keys.
        tripSet = intent.getSerializableExtra("trip_set") as TripSet
        searchFlightRequest = intent.getSerializableExtra("search_flight") as SearchFlightRequest


        // Labels are added as adults, then children, then infants, and forms are numbered from 1
        // in that order. For example, 2 adults and 1 infant give forms 1 and 2 labeled adult and
        // form 3 labeled infant.
        val passengerList  = ArrayList<String>()

        for (x in 0 until searchFlightRequest!!.adult){
            passengerList.add(resources.getString(R.string.adult))
        }

        for (x in 0 until searchFlightRequest!!.child){
            passengerList.add(resources.getString(R.string.child))
        }

        for (x in 0 until searchFlightRequest!!.infant ){
            passengerList.add(resources.getString(R.string.infant))
        }

        for ((index,value) in passengerList.withIndex()){
            passengerViewList!!.add(PassengerInfo(this,null,0,(index+1).toString(),value))
        }

        for (view in passengerViewList!!){
            findViewById<LinearLayout>(R.id.view_passenger_info).addView(view)
        }


        findViewById<Button>(R.id.button_continue).setOnClickListener {
            var count = 0

            // Every form is validated without stopping at the first failure, so each form can show
            // its own errors; continuing needs every form to pass.
            for (view in passengerViewList!!){
               val validatePassener = (view as PassengerInfo).validatePassengerInfo()!!
                if (validatePassener)count++
            }

            // nonEmpty runs the lambda only when the field is empty, marking it with an error. The
            // second contact number is never checked, so it may be left blank.
            val validatePhoneNumber  = findViewById<EditText>(R.id.edt_contact_number_one).nonEmpty {
                findViewById<EditText>(R.id.edt_contact_number_one).error = resources.getString(R.string.cannot_be_empty)
            }


            if (count == passengerViewList!!.size
                    && validatePhoneNumber){

                // Dates come as yyyy-MM-dd and are sent as dd/MM/yyyy
                val returnDateList =  searchFlightRequest!!.dateReturn!!.split("-")
                val DepartureList =  searchFlightRequest!!.dateDeparture!!.split("-")

                val orderRequest  = OrderTicketRequest()
                orderRequest.adults = searchFlightRequest!!.adult
                orderRequest.cabinClass = searchFlightRequest!!.cabinClass
                orderRequest.children = searchFlightRequest!!.child

                orderRequest.currency = tripSet!!.currency!!.code
                // The split parts are written in reverse order, index 2 first, to produce the
                // day-first form.
                orderRequest.dateDapart = "${DepartureList[2]}/${DepartureList[1]}/${DepartureList[0]}"

                // Only the exact type "roundtrip" sends a return date; any other type sends an
                // empty string.
                if (searchFlightRequest!!.roundType == "roundtrip") {
                    orderRequest.dateReturn = "${returnDateList[2]}/${returnDateList[1]}/${returnDateList[0]}"
                }else{
                    orderRequest.dateReturn = ""
                }


                orderRequest.destination = searchFlightRequest!!.destination
                orderRequest.fbid = IgoAirSharePreferences.getConstant(this).fbid
                orderRequest.id = 0
                orderRequest.infants = searchFlightRequest!!.infant
                // shareURL is appended directly after the host, so it is treated as a path on that
                // site.
                orderRequest.link ="https://www.kayak.com${tripSet!!.shareURL}"
                orderRequest.origin = searchFlightRequest!!.origin
                // Negative totals are sent as 0.0; any other total is sent unchanged, including
                // values between 0 and 1.
                orderRequest.price = if (tripSet!!.salePriceTotal<0) 0.0 else tripSet!!.salePriceTotal
                orderRequest.tel1 = findViewById<EditText>(R.id.edt_contact_number_one).text.toString()
                orderRequest.tel2 = findViewById<EditText>(R.id.edt_contact_number_two).text.toString()
                orderRequest.type =searchFlightRequest!!.roundType

                val confirmOrderExtraDataSingleton = ConfirmOrderExtraDataSingleton.getInstance(this)
                orderRequest.airline = confirmOrderExtraDataSingleton!!.getAirLineInfo()
                val passList  = ArrayList<Passenger>()

                for (view in passengerViewList!!){
                    passList.add((view as PassengerInfo).getPassengerInfo())
                }

                orderRequest.passengerList = passList


                val singletonOrder  = ConfirmOrderExtraDataSingleton.getInstance(this)
                // Totals below 1 display the contact_company text instead of a number. Otherwise
                // the symbol is followed by the total rounded up, so 120.2 with "$" shows "$ 121".
                if (tripSet!!.salePriceTotal < 1){
                    singletonOrder!!.setPrice(resources.getString(R.string.contact_company))
                }else {
                    singletonOrder!!.setPrice(tripSet!!.currency!!.symbol!! + " ${Math.ceil(tripSet!!.salePriceTotal).toInt()}")
                }



                // The price is placed in the singleton before this launch, so it is already set
                // when the confirmation screen starts.
                ConfirmInfoActivity.launch(this  ,orderRequest)
            }



        }




    }


    companion object {
        /**
         * Both objects are passed as serializable extras under the same keys that init reads back.
         */
        fun launch(context: Context , tripSet: TripSet , searchFlightRequest: SearchFlightRequest){
            val intent = Intent(context , PassengerInfoActivity::class.java)
            intent.putExtra("trip_set" , tripSet)
            intent.putExtra("search_flight" , searchFlightRequest)
            context.startActivity(intent)
        }

    }

    /**
     * Only the first file in the response is used. The interactor registered by
     * showBottomSheetImage must exist here, or the non-null assertion throws.
     */
    override fun onUploadSucceed(imageResponse: UploadImageResponse) {
        hideProgress()
        val imageName = imageResponse.fileList!![0].filename.toString()
        val imagePath = getImageCaptureUri()
        val filePath = getOutputFile()!!.absolutePath

        setImageUploadedInteractor!!.onUploadSucceeded(imageName , imagePath!! , filePath)
    }

    override fun getStringToolbarTitle(): String? {
        return  resources.getString(R.string.passenger_info)
    }

    /**
     * The exit animation is applied after the base call has begun closing the screen.
     */
    override fun onBackPressed() {
        super.onBackPressed()
        activityExitLeftAnimation()
    }

    override fun isShowMapBackground(): Boolean {
        return false
    }


}
