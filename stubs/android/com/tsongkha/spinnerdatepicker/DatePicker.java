// Stand-in for SpinnerDatePicker's DatePicker: three NumberPickers (day, month, year) that never
// show a date before the min date; the year runs up to 2100.
package com.tsongkha.spinnerdatepicker;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import java.text.DateFormatSymbols;
import java.util.Calendar;
import java.util.Locale;

public class DatePicker extends LinearLayout {
    /**
     * The last year is fixed at 2100 in this stub, whereas the library's builder takes a max date
     * through maxDate(year, month, day) and the picker stops at that date instead.
     */
    private static final int MAX_YEAR = 2100;

    private final NumberPicker dayPicker;
    private final NumberPicker monthPicker;
    private final NumberPicker yearPicker;
    private final Calendar minDate;
    private Runnable onDateChanged;

    DatePicker(Context context, Calendar minDate, boolean showDaySpinner) {
        super(context);
        this.minDate = minDate;
        setOrientation(HORIZONTAL);
        dayPicker = newPicker(1, 31);
        dayPicker.setVisibility(showDaySpinner ? View.VISIBLE : View.GONE);
        monthPicker = newPicker(0, 11);
        monthPicker.setDisplayedValues(DateFormatSymbols.getInstance(Locale.getDefault()).getShortMonths());
        yearPicker = newPicker(minDate.get(Calendar.YEAR), MAX_YEAR);
        yearPicker.setWrapSelectorWheel(false);
    }

    public int getYear() {
        return yearPicker.getValue();
    }

    /** The month, 0 to 11. */
    public int getMonth() {
        return monthPicker.getValue();
    }

    public int getDayOfMonth() {
        return dayPicker.getValue();
    }

    /** Sets the pickers (month 0 to 11); a date before the min date becomes the min date. */
    public void updateDate(int year, int monthOfYear, int dayOfMonth) {
        Calendar date = Calendar.getInstance();
        date.clear();
        date.set(Math.min(MAX_YEAR, year), monthOfYear, 1);
        date.set(Calendar.DAY_OF_MONTH, Math.min(dayOfMonth, date.getActualMaximum(Calendar.DAY_OF_MONTH)));
        if (date.before(minDate)) date = minDate;
        yearPicker.setValue(date.get(Calendar.YEAR));
        monthPicker.setValue(date.get(Calendar.MONTH));
        dayPicker.setMaxValue(date.getActualMaximum(Calendar.DAY_OF_MONTH));
        dayPicker.setValue(date.get(Calendar.DAY_OF_MONTH));
        if (onDateChanged != null) onDateChanged.run();
    }

    void setOnDateChanged(Runnable onDateChanged) {
        this.onDateChanged = onDateChanged;
    }

    private NumberPicker newPicker(int min, int max) {
        NumberPicker picker = new NumberPicker(getContext());
        picker.setMinValue(min);
        picker.setMaxValue(max);
        picker.setOnValueChangedListener((view, oldValue, newValue) -> updateDate(getYear(), getMonth(), getDayOfMonth()));
        addView(picker, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
        return picker;
    }
}
