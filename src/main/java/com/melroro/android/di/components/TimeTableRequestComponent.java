/*
 * Exposes a single Calendar used as a filter and declares no injection target.
 */
package com.melroro.android.di.components;

import java.util.Calendar;

public interface TimeTableRequestComponent {
    Calendar getFilterCalendar();
}
