/*
 * Shows one waiter's card (name, photo, follower count, rating) and that waiter's availability for
 * a day. The day comes in through onDateSelected. The waiter travels as a parcelable argument set
 * by newInstance and is read in onViewCreated. Views are bound in onCreateView and unbound in
 * onDestroyView, so onDateSelected needs the view to exist. TableRequestActivity implements the
 * nested flair listener.
 */
package com.melroro.android.table;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.bumptech.glide.Glide;
import com.makeramen.roundedimageview.RoundedImageView;
import com.melroro.android.R;
import com.melroro.android.base.BaseFragment;
import com.melroro.android.ui.widgets.ProperRatingBar;
import com.melroro.library.models.Waiter;
import com.melroro.library.util.AvailabilityUtil;

import java.util.Calendar;
import java.util.Collections;
import java.util.List;

public class TableRequestWaiterFragment extends BaseFragment implements OnDateSelectedListener {

    public static final String TAG_FRAGMENT = "table_request_waiter_fragment_tag";
    private static final String EXTRA_WAITER = "extra_waiter";

    /**
     * Set in onCreateView and released in onDestroyView; null before the view is first created.
     */
    private Unbinder unbinder;

    @BindView(R.id.table_request_waiter_name_tv) TextView waiterNameTv;
    @BindView(R.id.fragment_table_request_profile_image) RoundedImageView profileImage;
    @BindView(R.id.table_request_waiter_follower_tv) TextView followerTextView;
    @BindView(R.id.fragment_waiter_profile_rb) ProperRatingBar properRatingBar;
    @BindView(R.id.table_request_waiter_availability_header_tv)
    TextView scheduleHeaderTextView;
    @BindView(R.id.table_request_waiter_availability_tv)
    TextView scheduleTextView;

    /**
     * Read from the arguments in onViewCreated. It stays null if no waiter was passed, and
     * filterSchedule then finds no availability.
     */
    Waiter waiter;

    @Override
    public String getFragmentTag() {
        return TAG_FRAGMENT;
    }

    @Override
    public void inject() {
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_table_request_waiter, container, false);
        // The inflated root is made transparent so whatever sits behind this fragment shows
        // through.
        v.setBackgroundColor(Color.TRANSPARENT);
        unbinder = ButterKnife.bind(this, v);
        return v;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Arguments must be non-null here, which newInstance ensures; getParcelable may still give
        // null when newInstance received no waiter.
        waiter = getArguments().getParcelable(EXTRA_WAITER);
        if(waiter != null) {
            // Singular only for exactly one: 1 gives "1 Follower", while 0 and 5 give "0
            // Followers" and "5 Followers".
            followerTextView.setText(waiter.followerCount == 1? waiter.followerCount + " Follower" : waiter.followerCount + " Followers");
            waiterNameTv.setText(waiter.firstName + " " + waiter.lastName);
            Glide.with(getContext()).load(waiter.profileImageUrl).into(profileImage);
            properRatingBar.setRating(waiter.rating);
        }
        else {
            // With no waiter the name keeps its space as INVISIBLE, while the photo is GONE and
            // gives its space up; follower and rating views keep their layout state.
            waiterNameTv.setVisibility(View.INVISIBLE);
            profileImage.setVisibility(View.GONE);
        }
    }



    /**
     * Rebuilds the schedule text for the day that contains timeInMillis, in the device's default
     * time zone. Requires the bound views to exist. With no waiter, the day has no slots.
     */
    private boolean filterSchedule(long timeInMillis) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(timeInMillis);
        // Slots are looked up by day-of-year together with the year. For example, 1 March is day
        // 61 in a leap year and day 60 otherwise.
        List<Waiter.Availability> availabilities
                = waiter == null ? null : AvailabilityUtil.getDayOfYearAvailability(waiter.availability, calendar.get(Calendar.DAY_OF_YEAR), calendar.get(Calendar.YEAR));
        if(availabilities != null && !availabilities.isEmpty()) {
            // Sorts the returned list in place by start time, earliest first. Collections.sort is
            // stable, so slots with equal starts keep their order.
            Collections.sort(availabilities, (a1, a2) -> a1.from < a2.from? -1 : a1.from > a2.from? 1: 0);
            StringBuilder builder = new StringBuilder();
            for(Waiter.Availability a : availabilities) {
                // A newline goes between entries only, so two slots give two lines with no leading
                // or trailing break.
                if(builder.length() != 0) builder.append("\n");
                builder.append(AvailabilityUtil.getSchedule(a, false));
            }
            scheduleTextView.setText(builder.toString());
            // Visibility changes only when it differs, and the header is always set together with
            // the schedule text.
            if(scheduleTextView.getVisibility() != View.VISIBLE) {
                scheduleHeaderTextView.setVisibility(View.VISIBLE);
                scheduleTextView.setVisibility(View.VISIBLE);
            }
        }
        else if(scheduleTextView.getVisibility() != View.INVISIBLE){
            scheduleHeaderTextView.setVisibility(View.INVISIBLE);
            scheduleTextView.setVisibility(View.INVISIBLE);
        }

        // Reports whether the day has any slot: a day with two slots returns true, and a day with
        // none, or a card with no waiter, returns false.
        return availabilities != null && !availabilities.isEmpty();
    }

    @Override
    public void onDestroyView() {
        // unbinder is null if onCreateView never ran, so the check skips unbinding a view that was
        // never bound.
        if(unbinder != null) {
            unbinder.unbind();
        }

        super.onDestroyView();
    }

    /**
     * A null waiter is allowed; the card then shows its no-waiter layout and reports no
     * availability.
     */
    public static Fragment newInstance(Waiter waiter) {
        Fragment fragment = new TableRequestWaiterFragment();
        Bundle args = new Bundle();
        args.putParcelable(EXTRA_WAITER, waiter);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public boolean onDateSelected(long timeInMillis) {
        return filterSchedule(timeInMillis);
    }

    /**
     * Implemented by TableRequestActivity, which forwards the id to the fragment tagged
     * tag_table_request_fragment.
     */
    public interface OnFlairClickedListener {
        void onFlairClicked(String id);
    }
}
