// Stand-in for CosmoCalendar's selection manager: toggleDay picks a day as a tap on it would.
package com.applikeysolutions.cosmocalendar.selection;

import com.applikeysolutions.cosmocalendar.model.Day;

public interface SelectionManager {
    void toggleDay(Day day);
}
