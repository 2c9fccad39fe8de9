/*
 * Supplies one Calendar per module instance, created at first request with the current time and
 * reused afterwards.
 */
package com.melroro.android.di;

import java.util.Calendar;

import dagger.Module;
import dagger.Provides;

@Module
public class TimeTableRequestModule {

    Calendar timeStartEnd;

    @Provides
    public Calendar provideTimeFilterCalendar() {
        // Later requests get the same object, so a change made by one consumer is seen by all.
        if(timeStartEnd == null) {
            timeStartEnd = Calendar.getInstance();
        }
        return timeStartEnd;
    }
}
