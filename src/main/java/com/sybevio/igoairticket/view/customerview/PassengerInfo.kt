/*
 * Inflates a one-traveller passenger form, validates what the user entered and builds a Passenger
 * from it. Both date fields share one spinner date-picker builder, and isDobSelected records which
 * field opened it so onDateSet fills in the right one. The passport photo is chosen through the
 * host PassengerInfoActivity, which reports back through onUploadSucceeded. That call stores the
 * file name and real path that getPassengerInfo later puts on the result. The host context must be
 * a PassengerInfoActivity, and validatePassengerInfo is meant to run before getPassengerInfo reads
 * the fields.
 */
package com.sybevio.igoairticket.view.customerview

import android.annotation.SuppressLint
import android.content.Context
import android.content.res.ColorStateList
import android.net.Uri
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout

import com.sybevio.igoairticket.R
import com.sybevio.igoairticket.entity.model.Attachment
import com.sybevio.igoairticket.entity.model.Passenger
import com.sybevio.igoairticket.interactor.SetImageUploadedInteractor
import com.sybevio.igoairticket.utils.IgoAirTicketUtils
import com.sybevio.igoairticket.view.activity.PassengerInfoActivity
import com.tsongkha.spinnerdatepicker.DatePicker
import com.tsongkha.spinnerdatepicker.DatePickerDialog
import com.tsongkha.spinnerdatepicker.SpinnerDatePickerDialogBuilder
import com.wajahatkarim3.easyvalidation.core.view_ktx.nonEmpty
import kotlinx.android.synthetic.main.layout_passenger_info.view.*

import java.util.ArrayList
import java.util.Calendar

/**
 * Shows passengerNumber after the travellers label and passengerType as given; getPassengerInfo
 * later maps that displayed type to a type string.
 */
class PassengerInfo @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
    var passengerNumber: String,
    var passengerType: String
) : LinearLayout(context, attrs, defStyleAttr), DatePickerDialog.OnDateSetListener, SetImageUploadedInteractor {
    /**
     * The gender label's original colours, captured in init so the label can be restored after
     * validation turns it red.
     */
    private var oldColor: ColorStateList? = null
    private var spinnerDatePicker: SpinnerDatePickerDialogBuilder? = null
    /**
     * True when the birth-date field opened the picker and false for the expiry field; onDateSet
     * reads it to choose the target field.
     */
    private var isDobSelected: Boolean = false
    /**
     * Set only by onUploadSucceeded and never cleared here; validation fails until it is true.
     */
    private var isUploadedPass = false
    private var passportImageName: String? = null
    private var realPath: String? = null

    init {
        // Inflation must come before init, since the synthetic view references used there resolve
        // to children of this layout.
        LayoutInflater.from(context).inflate(R.layout.layout_passenger_info, this)

        init()
    }

    @SuppressLint("SetTextI18n")
    private fun init() {
        // The picker opens on today's date, taken once when the view is created.
        val calendar = Calendar.getInstance()
        val mYear = calendar.get(Calendar.YEAR)
        val mMonth = calendar.get(Calendar.MONTH)
        val mDay = calendar.get(Calendar.DAY_OF_MONTH)

        text_passenger_number.text = resources.getString(R.string.no_travellers) + " " + passengerNumber
        text_passenger_type.text = passengerType
        oldColor = text_gender.textColors

        // Each click builds a fresh dialog from this one builder, so both fields share today's
        // default date and the minimum of 1 January 1950 (months are zero-based).
        spinnerDatePicker = SpinnerDatePickerDialogBuilder()
            .context(context)
            .callback(this)
            .spinnerTheme(R.style.NumberPickerStyle)
            .showTitle(true)
            .showDaySpinner(true)
            .defaultDate(mYear, mMonth, mDay)
            .minDate(1950, 0, 1)

        edt_date_of_expired.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                clearFocusEditText()
                spinnerDatePicker!!.build().show()
                edt_date_of_expired.error = null
                // The flag is set in the click handler, before the user can confirm a date, so it
                // is already correct when onDateSet fires.
                isDobSelected = false
            }
        })

        edt_date_of_birth.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                clearFocusEditText()
                spinnerDatePicker!!.build().show()
                edt_date_of_birth.error = null
                isDobSelected = true
            }
        })

        view_passenger_info.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                clearFocusEditText()
                // Casts the context, so this view must be hosted by a PassengerInfoActivity.
                IgoAirTicketUtils.hideKeyboard(context as PassengerInfoActivity)
            }
        })

        radio_female.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                // Restores the label colour that validatePassengerInfo may have turned red.
                text_gender.setTextColor(oldColor)
            }
        })

        radio_male.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                text_gender.setTextColor(oldColor)
            }
        })

        image_passport.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                (context as PassengerInfoActivity).showBottomSheetImage(this@PassengerInfo)
            }
        })
    }

    /**
     * Keeps the file name for the passport attachment and the real path for
     * Passenger.imageRealPath, and resets the label colour from red.
     */
    override fun onUploadSucceeded(fileName: String, uri: Uri, realPath: String) {
        isUploadedPass = true
        text_passport_photo.setTextColor(resources.getColor(R.color.colorBlack))
        passportImageName = fileName
        image_passport.setImageURI(uri)
        this.realPath = realPath
    }

    /**
     * Hides the keyboard and drops focus from the typed fields so no cursor stays active while a
     * picker or sheet is open.
     */
    private fun clearFocusEditText() {
        IgoAirTicketUtils.hideKeyboard(context as PassengerInfoActivity)
        edt_passport_number.clearFocus()
        edt_name.clearFocus()
        edt_phone_number.clearFocus()
    }

    @SuppressLint("SetTextI18n")
    override fun onDateSet(view: DatePicker?, year: Int, monthOfYear: Int, dayOfMonth: Int) {
        if (isDobSelected)
            edt_date_of_birth.text = "$dayOfMonth" + "/" + "${monthOfYear + 1}" + "/" + "$year"
        else
            edt_date_of_expired.text = "$dayOfMonth" + "/" + "${monthOfYear + 1}" + "/" + "$year"
    }

    /**
     * Each nonEmpty check runs on its own before the results are combined, so every empty field
     * shows its error at once. The result is true only when all six text fields are filled, a
     * gender is chosen and a passport image has been uploaded.
     */
    fun validatePassengerInfo(): Boolean? {
        val isValidatedPassportNumber = edt_passport_number.nonEmpty {
            edt_passport_number.error = resources.getString(R.string.cannot_be_empty)
        }
        val isValidatedName = edt_name.nonEmpty {
            edt_name.error = resources.getString(R.string.cannot_be_empty)
        }
        val isValidatedSurname = edt_phone_number.nonEmpty {
            edt_phone_number.error = resources.getString(R.string.cannot_be_empty)
        }
        val isValidatedNationality = edt_nationality.nonEmpty {
            edt_nationality.error = resources.getString(R.string.cannot_be_empty)
        }
        val isValidatedDate = edt_date_of_expired.nonEmpty {
            edt_date_of_expired.error = resources.getString(R.string.cannot_be_empty)
        }
        val isValidatedDateDOB = edt_date_of_birth.nonEmpty {
            edt_date_of_birth.error = resources.getString(R.string.cannot_be_empty)
        }

        val isFilledGenderRadio: Boolean = radio_male.isChecked || radio_female.isChecked
        // The gender label is only recoloured while the male option is unchecked
        if (!radio_male.isChecked) {
            if (radio_male.isChecked || radio_female.isChecked) {
                if (radio_male.isChecked) {
                    text_gender.setTextColor(oldColor)
                } else if (radio_female.isChecked) {
                    text_gender.setTextColor(oldColor)
                }
            } else {
                text_gender.setTextColor(resources.getColor(R.color.colorRed))
            }
        }

        // Marks the passport-photo label red until an upload has succeeded.
        if (isUploadedPass)
            text_passport_photo.setTextColor(resources.getColor(R.color.colorBlack))
        else
            text_passport_photo.setTextColor(resources.getColor(R.color.colorRed))

        return isValidatedPassportNumber && isValidatedName && isValidatedSurname && isValidatedNationality && isValidatedDate && isUploadedPass && isFilledGenderRadio && isValidatedDateDOB
    }

    fun getPassengerInfo(): Passenger {
        val passenger = Passenger()
        passenger.givenName = edt_name.text.toString()
        passenger.surName = edt_phone_number.text.toString()
        passenger.dob = edt_date_of_birth.text.toString()
        passenger.passsportNo = edt_passport_number.text.toString()
        passenger.passsportExpiry = edt_date_of_expired.text.toString()
        passenger.nationality = edt_nationality.text.toString()
        // Any state other than male checked gives "Female", including no choice at all, so
        // validation should pass first.
        passenger.gender = if (radio_male.isChecked) "Male" else "Female"
        passenger.imageRealPath = realPath

        // Compares the displayed label with the localized infant and child strings; any other text
        // maps to "Adult".
        val type: String = if (text_passenger_type.text.toString() == resources.getString(R.string.infant)) {
            "Infant"
        } else if (text_passenger_type.text.toString() == resources.getString(R.string.child)) {
            "Children"
        } else {
            "Adult"
        }

        passenger.type = type

        // Always adds exactly one attachment; its filename stays null if no upload has succeeded.
        val attachment = Attachment()
        val attachments: ArrayList<Attachment> = ArrayList<Attachment>()
        attachment.filename = passportImageName
        attachment.type = "Passsport"
        attachments.add(attachment)

        passenger.attactments = attachments

        return passenger
    }
}
