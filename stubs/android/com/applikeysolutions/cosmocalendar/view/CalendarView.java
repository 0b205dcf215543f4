// Stand-in for CosmoCalendar's CalendarView: 12 plain month grids (title, weekday row, rows of 7
// day cells) from the current month, in a ScrollView. Selection type 0 picks one day; type 2 picks
// a range: the first tap is the departure, a tap on a later (or the same) day the return, and any
// other tap starts again from that day. Disabled days are grey and can't be picked.
package com.applikeysolutions.cosmocalendar.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.applikeysolutions.cosmocalendar.listeners.OnDaySelectedInteractor;
import com.applikeysolutions.cosmocalendar.model.Day;
import com.applikeysolutions.cosmocalendar.selection.SelectionManager;

import java.text.DateFormatSymbols;
import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

/**
 * Each day is keyed by its LocalDate epoch day, so a Calendar's time of day is ignored;
 * setDisabledDays turns each millisecond value into that key through a Calendar in the default
 * time zone. The twelve grids are built once in the constructor, so their month titles and weekday
 * names follow the default locale and the date at that moment. Cell clicks and
 * getSelectionManager().toggleDay both go through toggleDay. It skips disabled days, updates
 * departure and returnDay, and recolours every cell through refresh. It then passes clones of the
 * dates to the listener, so the listener cannot change the view's selection through them.
 */
public class CalendarView extends LinearLayout {
    private static final int MONTHS = 12;
    private static final int RANGE = 2;
    private static final int COLOR_TEXT = 0xFF212121;
    private static final int COLOR_DISABLED = 0xFFBDBDBD;
    private static final int COLOR_SELECTED = 0xFF1976D2;
    private static final int COLOR_IN_RANGE = 0xFFBBDEFB;

    private final ScrollView scrollView;
    private final List<View> monthViews = new ArrayList<>();
    private final Map<Long, TextView> dayCells = new HashMap<>();
    private final SelectionManager selectionManager = this::toggleDay;
    private int selectionType = 0;
    private Set<Long> disabledDays = new HashSet<>();
    private final Set<Long> disabledEpochDays = new HashSet<>();
    private OnDaySelectedInteractor onDaySelectedInteractor;
    private Calendar departure;
    private Calendar returnDay;

    public CalendarView(Context context) {
        this(context, null);
    }

    public CalendarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        scrollView = new ScrollView(context);
        LinearLayout months = new LinearLayout(context);
        months.setOrientation(VERTICAL);
        scrollView.addView(months);
        addView(scrollView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        Calendar month = Calendar.getInstance();
        month.set(Calendar.DAY_OF_MONTH, 1);
        for (int i = 0; i < MONTHS; i++) {
            View monthView = buildMonth(month);
            monthViews.add(monthView);
            months.addView(monthView);
            month.add(Calendar.MONTH, 1);
        }
        refresh();
    }

    public int getSelectionType() {
        return selectionType;
    }

    /** 0 = one day, 2 = a range; clears the selection. */
    public void setSelectionType(int selectionType) {
        this.selectionType = selectionType;
        departure = null;
        returnDay = null;
        refresh();
    }

    public SelectionManager getSelectionManager() {
        return selectionManager;
    }

    public Set<Long> getDisabledDays() {
        return disabledDays;
    }

    /** Each value (epoch ms) disables the calendar day that contains it. */
    public void setDisabledDays(Set<Long> disabledDays) {
        this.disabledDays = disabledDays;
        disabledEpochDays.clear();
        Calendar calendar = Calendar.getInstance();
        for (long millis : disabledDays) {
            calendar.setTimeInMillis(millis);
            disabledEpochDays.add(epochDay(calendar));
        }
        refresh();
    }

    /** Scrolls to the month that is monthsAhead after the current one (kept within the grids). */
    public void scrollToSpecificMonth(int monthsAhead) {
        View month = monthViews.get(Math.max(0, Math.min(MONTHS - 1, monthsAhead)));
        post(() -> scrollView.scrollTo(0, month.getTop()));
    }

    public void setOnDaySelectedInteractor(OnDaySelectedInteractor onDaySelectedInteractor) {
        this.onDaySelectedInteractor = onDaySelectedInteractor;
    }

    /** The cell of that day (clicking it picks the day), or null when it is not in the grids. */
    public View findDayView(Calendar day) {
        return dayCells.get(epochDay(day));
    }

    private void toggleDay(Day day) {
        Calendar picked = (Calendar) day.getCalendar().clone();
        long pickedDay = epochDay(picked);
        if (disabledEpochDays.contains(pickedDay)) return;
        if (selectionType == RANGE && departure != null && returnDay == null
                && pickedDay >= epochDay(departure)) {
            returnDay = picked;
            refresh();
            notifySelected(departure, returnDay, false);
        } else {
            departure = picked;
            returnDay = null;
            refresh();
            notifySelected(departure, departure, true);
        }
    }

    private void notifySelected(Calendar departureDate, Calendar returnDate, boolean isDepartureDateSelected) {
        if (onDaySelectedInteractor != null) {
            onDaySelectedInteractor.onDaySelected((Calendar) departureDate.clone(),
                    (Calendar) returnDate.clone(), isDepartureDateSelected);
        }
    }

    private View buildMonth(Calendar firstDay) {
        Context context = getContext();
        LinearLayout monthView = new LinearLayout(context);
        monthView.setOrientation(VERTICAL);
        int padding = dp(8);
        monthView.setPadding(padding, padding, padding, padding);

        TextView title = new TextView(context);
        title.setText(new SimpleDateFormat("MMMM yyyy", Locale.getDefault()).format(firstDay.getTime()));
        title.setTextColor(COLOR_TEXT);
        title.setTextSize(18);
        title.setGravity(Gravity.CENTER);
        title.setPadding(0, padding, 0, padding);
        monthView.addView(title);

        String[] weekdays = DateFormatSymbols.getInstance(Locale.getDefault()).getShortWeekdays();
        LinearLayout header = newRow(monthView);
        for (int dayOfWeek = Calendar.SUNDAY; dayOfWeek <= Calendar.SATURDAY; dayOfWeek++) {
            TextView cell = newCell(header);
            cell.setText(weekdays[dayOfWeek]);
            cell.setTextColor(COLOR_DISABLED);
        }

        int offset = firstDay.get(Calendar.DAY_OF_WEEK) - Calendar.SUNDAY;
        int days = firstDay.getActualMaximum(Calendar.DAY_OF_MONTH);
        LinearLayout row = null;
        for (int index = 0; index < offset + days; index++) {
            if (index % 7 == 0) row = newRow(monthView);
            TextView cell = newCell(row);
            if (index < offset) continue;
            Calendar date = Calendar.getInstance();
            date.clear();
            date.set(firstDay.get(Calendar.YEAR), firstDay.get(Calendar.MONTH), index - offset + 1);
            cell.setText(String.valueOf(index - offset + 1));
            cell.setOnClickListener(v -> toggleDay(new Day(date)));
            dayCells.put(epochDay(date), cell);
        }
        while (row.getChildCount() < 7) newCell(row);
        return monthView;
    }

    private LinearLayout newRow(LinearLayout parent) {
        LinearLayout row = new LinearLayout(getContext());
        row.setOrientation(HORIZONTAL);
        parent.addView(row, new LayoutParams(LayoutParams.MATCH_PARENT, dp(40)));
        return row;
    }

    private TextView newCell(LinearLayout row) {
        TextView cell = new TextView(getContext());
        cell.setGravity(Gravity.CENTER);
        row.addView(cell, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1f));
        return cell;
    }

    private void refresh() {
        Long from = departure == null ? null : epochDay(departure);
        Long to = returnDay == null ? from : Long.valueOf(epochDay(returnDay));
        for (Map.Entry<Long, TextView> entry : dayCells.entrySet()) {
            long day = entry.getKey();
            TextView cell = entry.getValue();
            if (disabledEpochDays.contains(day)) {
                cell.setTextColor(COLOR_DISABLED);
                cell.setBackgroundColor(Color.TRANSPARENT);
            } else if (from != null && (day == from || day == to)) {
                cell.setTextColor(Color.WHITE);
                cell.setBackgroundColor(COLOR_SELECTED);
            } else if (from != null && day > from && day < to) {
                cell.setTextColor(COLOR_TEXT);
                cell.setBackgroundColor(COLOR_IN_RANGE);
            } else {
                cell.setTextColor(COLOR_TEXT);
                cell.setBackgroundColor(Color.TRANSPARENT);
            }
        }
    }

    private static long epochDay(Calendar calendar) {
        return LocalDate.of(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH) + 1,
                calendar.get(Calendar.DAY_OF_MONTH)).toEpochDay();
    }

    private int dp(int value) {
        return Math.round(value * getResources().getDisplayMetrics().density);
    }
}
