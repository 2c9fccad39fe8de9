package com.melroro.android.availability;

import android.content.Context;
import android.util.SparseArray;

import com.melroro.android.base.BaseData;
import com.melroro.android.base.BasePresenter;
import com.melroro.android.base.ViewLayer;
import com.melroro.library.api.user.UsersApi;
import com.melroro.library.models.Waiter;
import com.trello.rxlifecycle.FragmentEvent;

import java.util.List;

import okhttp3.OkHttpClient;

import rx.Observable;

/**
 * Schedule (availability) contracts. Shift times are Unix seconds; 0 means unset.
 */
public class AvailabilityContract {

    public interface View extends ViewLayer<FragmentEvent> {

        boolean checkFormComplete();

        void showSnackBar(String msg);

        /**
         * Called once the schedule held by the WaiterManager has changed or been reloaded.
         */
        void onAvailabilitySet();

        /**
         * Receives the saved shift's length in seconds.
         */
        void persistDifference(long difference);

        void showProgress(boolean show);
    }

    public interface Presenter extends BasePresenter {

        void updateUser();

        /**
         * Shifts for today and the next six days, keyed 0 (today) to 6; weekly shifts show on their
         * weekday.
         */
        SparseArray<List<Waiter.Availability>> getAvailMap();

        boolean isScheduleChanged();

        void setScheduleChanged(boolean changed);

        void deleteSelected(Waiter.Availability availability);

        void deleteWaiterShift(Waiter.Availability availability);

        void updateWaiterSchedule();

        int getDayOfYear();

        void setDayOfYear(int dayOfYear);

        long getTodayFrom();

        void setTodayFrom(long from);

        long getTodayTo();

        void setTodayTo(long to);

        long getTodayBreakFrom();

        void setTodayBreakFrom(long from);

        long getTodayBreakTo();

        void setTodayBreakTo(long to);

        void setRepeatable(boolean repeatable);
    }

    public static abstract class Data extends BaseData {

        public Data(Context context, OkHttpClient client, String baseUrl) {
            super(context, client, baseUrl);
        }

        /**
         * Replaces the waiter's whole schedule with the request's list.
         */
        public abstract Observable<String> setAvailability(UsersApi.AvailabilityApi.Set.Request request);

        public abstract Observable<String> removeAvailability(Waiter.Availability availability);
    }
}
