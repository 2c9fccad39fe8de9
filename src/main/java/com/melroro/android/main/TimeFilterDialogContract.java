/*
 * Declares both sides of the time filter dialog: the view builds its spinners from a calendar and
 * party size, and the presenter holds the chosen day, hour, minute and party size and turns them
 * into a request timestamp.
 */
package com.melroro.android.main;

import com.melroro.android.base.BasePresenter;
import com.melroro.android.base.ViewLayer;
import com.trello.rxlifecycle.FragmentEvent;

import java.util.Calendar;

public class TimeFilterDialogContract {

  public interface View extends ViewLayer<FragmentEvent> {

    void initializeSpinners(Calendar calendar, int partySize);

  }

  public interface Presenter extends BasePresenter {

    void setDayOfYear(int i);
    void setHourOfDay(int i);
    void setMinute(int i);
    long getRequestTimestamp();

    int getPartySize();
    void setPartySize(int i);

    void setCalendar(Calendar calendar);

  }


}
