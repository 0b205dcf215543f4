// Stand-in for SpinnerDatePicker's DatePickerDialog: an AlertDialog holding a DatePicker; OK hands
// the picked date to the OnDateSetListener, Cancel closes it.
package com.tsongkha.spinnerdatepicker;

import android.app.AlertDialog;
import android.content.Context;

import java.text.DateFormat;
import java.util.Calendar;

public class DatePickerDialog extends AlertDialog {

    public interface OnDateSetListener {
        void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth);
    }

    private final DatePicker datePicker;

    DatePickerDialog(Context context, OnDateSetListener callback, boolean showTitle, boolean showDaySpinner,
                     Calendar defaultDate, Calendar minDate) {
        super(context);
        datePicker = new DatePicker(context, minDate, showDaySpinner);
        if (showTitle) datePicker.setOnDateChanged(this::showDateTitle);
        datePicker.updateDate(defaultDate.get(Calendar.YEAR), defaultDate.get(Calendar.MONTH),
                defaultDate.get(Calendar.DAY_OF_MONTH));
        setView(datePicker);
        setButton(BUTTON_POSITIVE, context.getText(android.R.string.ok), (dialog, which) ->
                callback.onDateSet(datePicker, datePicker.getYear(), datePicker.getMonth(),
                        datePicker.getDayOfMonth()));
        setButton(BUTTON_NEGATIVE, context.getText(android.R.string.cancel), (dialog, which) -> cancel());
    }

    public DatePicker getDatePicker() {
        return datePicker;
    }

    private void showDateTitle() {
        Calendar date = Calendar.getInstance();
        date.clear();
        date.set(datePicker.getYear(), datePicker.getMonth(), datePicker.getDayOfMonth());
        setTitle(DateFormat.getDateInstance(DateFormat.LONG).format(date.getTime()));
    }
}
