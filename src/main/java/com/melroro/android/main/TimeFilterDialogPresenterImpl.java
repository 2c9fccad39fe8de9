/*
 * Keeps the dialog's choice: a Calendar passed in by the caller, which the day, hour and minute
 * setters change in place, and a party size. getRequestTimestamp reads the calendar's current
 * millis, so setCalendar must run before any setter or getter that uses the calendar.
 */
package com.melroro.android.main;

import android.os.Bundle;

import java.util.Calendar;

public class TimeFilterDialogPresenterImpl implements TimeFilterDialogContract.Presenter {

  private TimeFilterDialogContract.View view;

  private Calendar calendar;

  private int partySize;

  public TimeFilterDialogPresenterImpl(TimeFilterDialogContract.View view) {
    this.view = view;
  }

  @Override
  public void onRestoreInstanceState(Bundle savedInstanceState) {

  }

  @Override
  public void onSaveInstanceState(Bundle outState) {

  }

  @Override
  public void setDayOfYear(int i) {
    // Setting DAY_OF_YEAR keeps the calendar's year and time of day; the hour and minute come from
    // the other setters.
    calendar.set(Calendar.DAY_OF_YEAR, i);
  }

  @Override
  public void setHourOfDay(int i) {
    calendar.set(Calendar.HOUR_OF_DAY, i);
  }

  @Override
  public void setMinute(int i) {
    calendar.set(Calendar.MINUTE, i);
  }

  @Override
  public long getRequestTimestamp() {
    return calendar.getTimeInMillis();
  }

  @Override
  public int getPartySize() {
    return partySize;
  }

  @Override
  public void setPartySize(int i) {
    this.partySize = i;
  }

  @Override
  public void setCalendar(Calendar calendar) {
    this.calendar = calendar;
  }
}
