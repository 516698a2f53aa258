// Stand-in for the codbking calendar (com.codbking.calendar.CaledarAdapter): makes or refills the view of one day.
package com.codbking.calendar;

import android.view.View;
import android.view.ViewGroup;

public interface CaledarAdapter {
    View getView(View convertView, ViewGroup parentView, CalendarBean bean);
}
