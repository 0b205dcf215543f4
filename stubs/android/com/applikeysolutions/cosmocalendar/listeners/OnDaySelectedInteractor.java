// Stand-in for CosmoCalendar's OnDaySelectedInteractor: told of each selection. While only the
// departure is picked, isDepartureDateSelected is true and returnDate equals departureDate.
package com.applikeysolutions.cosmocalendar.listeners;

import java.util.Calendar;

public interface OnDaySelectedInteractor {
    void onDaySelected(Calendar departureDate, Calendar returnDate, boolean isDepartureDateSelected);
}
