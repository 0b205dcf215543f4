// Stand-in for CosmoCalendar's Day: one calendar day, given as a Calendar within it.
package com.applikeysolutions.cosmocalendar.model;

import java.util.Calendar;

public class Day {
    private final Calendar calendar;

    public Day(Calendar calendar) {
        this.calendar = calendar;
    }

    public Calendar getCalendar() {
        return calendar;
    }
}
