/*
 * Shows a full-screen dialog listing a waiter's availability shifts grouped by day, with
 * pull-to-refresh, an edit/delete popup on each shift and an add button on each day header.
 * onAttach records whether the host is the onboarding activity. onViewCreated builds the adapter
 * from the presenter's map and then asks the presenter to reload, and the presenter answers
 * through onAvailabilitySet, which swaps the new map into the adapter. The adapter flattens a
 * SparseArray whose key is the number of days after today into rows: each day gives one header row
 * followed by its shift rows. Child ShiftDialogFragments re-read the presenter's map when they are
 * dismissed.
 */
package com.melroro.android.availability;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.design.widget.Snackbar;
import android.support.v4.app.FragmentManager;
import android.support.v4.util.Pair;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.view.ContextThemeWrapper;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.PopupMenu;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.Html;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindString;
import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.melroro.android.R;
import com.melroro.android.MelroRoApplication;
import com.melroro.android.base.BaseDialogFragment;
import com.melroro.android.di.AvailabilityModule;
import com.melroro.android.di.components.DaggerAvailabilityComponent;
import com.melroro.android.gcm.RegistrationIntentService;
import com.melroro.android.main.WaiterMenuFragment;
import com.melroro.android.onboarding.waiter.WaiterOnboardingActivity;
import com.melroro.android.util.EventUtil;
import com.melroro.library.api.event.EventApi;
import com.melroro.library.models.Waiter;
import com.melroro.library.session.SessionManager;
import com.melroro.library.session.WaiterManager;
import com.melroro.library.util.AvailabilityUtil;
import com.trello.rxlifecycle.FragmentEvent;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import javax.inject.Inject;

import rx.Observable;

public class AvailabilityFragment extends BaseDialogFragment
        implements SwipeRefreshLayout.OnRefreshListener, AvailabilityContract.View {

    public static final String TAG_FRAGMENT = "availability_fragment_tag";
    /**
     * Argument key. When true, the first onAvailabilitySet that finds a shift today opens that
     * shift's dialog and then resets the flag, so it opens only once.
     */
    private static final String EXTRA_SHOW_TODAY = "extra_show_today";

    /**************************/
    /**** Constants ***********/
    /**************************/
    private static final String PREFS_END_DELTA = "pref_today_end_delta";

    /**************************/
    /**** Views ***************/
    /**************************/
    @BindView(R.id.availability_fragment_toolbar) Toolbar toolbar;
    @BindView(R.id.availability_fragment_swrl)
    SwipeRefreshLayout swipeRefreshLayout;
    @BindView(R.id.fragment_my_schedule_rv) RecyclerView recyclerView;
    @BindView(R.id.fragment_my_schedule_fab) FloatingActionButton floatingActionButton;
    @BindView(R.id.layout_progress) View progressLayout;

    /**************************/
    /**** Members *************/
    /**************************/
    private Unbinder unbinder;
    /**
     * Set in initRecyclerView; the dismiss listener in showTodayShiftDialog refreshes it.
     */
    private ScheduleAdapter adapter;

    /**
     * Filled by inject(); owns the availability map and the schedule-changed flag that this view
     * reads.
     */
    @Inject AvailabilityContract.Presenter presenter;
    /**
     * True when hosted by WaiterOnboardingActivity. It hides the navigation icon, routes the FAB
     * through the skip dialog and logs an event on dismiss.
     */
    private boolean isOnboarding = false;

    public static AvailabilityFragment show(FragmentManager fm) {
       return show(false, fm);
    }

    /**
     * Returns the shown fragment so the caller can still attach a dismiss listener.
     */
    public static AvailabilityFragment show(boolean showToday, FragmentManager fm) {
        AvailabilityFragment fragment = new AvailabilityFragment();

        Bundle bundle = new Bundle();
        bundle.putBoolean(AvailabilityFragment.EXTRA_SHOW_TODAY, showToday);
        fragment.setArguments(bundle);
        fragment.show(fm, AvailabilityFragment.TAG_FRAGMENT);

        return fragment;
    }

    @Override
    public int getTheme() {
        return R.style.AppTheme;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // onAttach runs before onViewCreated, which reads this flag.
        this.isOnboarding = activity instanceof WaiterOnboardingActivity;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_my_schedule, container, false);
        // Kept so that onDestroyView can release the bound views.
        unbinder = ButterKnife.bind(this, v);
        return v;
    }

    /**************************/
    /**** Dismiss ************/
    /**************************/

    DialogInterface.OnDismissListener dismissListener;
    @Override
    public void onDismiss(DialogInterface dialog) {
        if(dismissListener != null) {
            dismissListener.onDismiss(dialog);
        }

        if(isOnboarding) {
            EventUtil.get().add(new EventApi.Event("schedule_added", "signup_flow", RegistrationIntentService.getDeviceId(getContext())));
            EventUtil.get().send();
        }

        super.onDismiss(dialog);
    }

    /**
     * Holds a single listener; a later call replaces it, and null disables it.
     */
    public void setDismissListener(DialogInterface.OnDismissListener dismissListener) {
        this.dismissListener = dismissListener;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The adapter must exist before updateUser, because onAvailabilitySet casts
        // recyclerView.getAdapter() to ScheduleAdapter.
        initRecyclerView();

        // The spinner stays on until onAvailabilitySet or showProgress(false) turns it off.
        swipeRefreshLayout.setRefreshing(true);
        presenter.updateUser();

        if(isOnboarding) {
            toolbar.setNavigationIcon(null);
        }

        toolbar.setNavigationOnClickListener(v -> dismiss());
        floatingActionButton.setOnClickListener(v -> {
            // During onboarding with no edits, the user is asked before leaving; in every other
            // case the FAB simply closes the dialog.
            if(isOnboarding && !presenter.isScheduleChanged()) {
                showSkipAlertDialog();
            } else {
                dismiss();
            }
        });

        // Updates the current-shift notification from the session's cached data before the reload
        // returns.
        displayShiftNotification();
    }

    /**
     * Cancel closes only the alert; Continue closes the alert and then this fragment.
     */
    private void showSkipAlertDialog() {
        new AlertDialog.Builder(getContext(), R.style.AppTheme_AlertDialog)
                .setTitle(R.string.title_schedule_skip)
                .setMessage(R.string.msg_schedule_skip)
                .setNegativeButton(R.string.btn_cancel, (dialog, which) -> dialog.dismiss())
                .setPositiveButton(R.string.btn_continue, (dialog, which) -> {
                    dialog.dismiss();
                    dismiss();
                })
                .show();
    }

    @Override
    public boolean checkFormComplete() {
        return true;
    }

    @Override
    public void showSnackBar(String msg) {
        // Anchored to the list so the snackbar finds this dialog's view hierarchy.
        Snackbar.make(recyclerView, msg, Snackbar.LENGTH_LONG)
                .show();
    }

    /**************************/
    /**** View Callbacks ******/
    /**************************/

    @Override
    public void onAvailabilitySet() {
        // Called by the presenter once data is loaded: it stops the spinner, replaces the
        // adapter's map and redraws every row.
        swipeRefreshLayout.setRefreshing(false);
        SparseArray<List<Waiter.Availability>> availabilityList = presenter.getAvailMap();
        ScheduleAdapter adapter = (ScheduleAdapter) recyclerView.getAdapter();
        adapter.setAvailMap(availabilityList);
        adapter.notifyDataSetChanged();

        Bundle args = getArguments();
        if(args != null) {
            boolean showToday = args.getBoolean(AvailabilityFragment.EXTRA_SHOW_TODAY, false);
            if(showToday) {
                // A non-null result at row 0 means at least one day bucket exists; bucket 0 is
                // today, and its first shift is opened.
                Pair<Integer, Integer> compoundPosition = adapter.getCompoundPosition(0);
                if (compoundPosition != null && !availabilityList.get(0).isEmpty()) {
                    showTodayShiftDialog(availabilityList.get(0).get(0), true);
                    // The flag is cleared only when the dialog opened, so a refresh that finds no
                    // shift today leaves it set for a later callback.
                    args.putBoolean(AvailabilityFragment.EXTRA_SHOW_TODAY, false);
                }
            }
        }

        // Re-evaluates the notification against the freshly loaded schedule.
        displayShiftNotification();
    }

    private void showTodayShiftDialog(Waiter.Availability availability, boolean showInitialEnd) {
        // Opens the shift editor in the child fragment manager. On dismiss it re-reads the
        // presenter's map, but unlike the adapter's edit path it does not mark the schedule as
        // changed.
        ShiftDialogFragment dialogFragment = ShiftDialogFragment.show(availability, getChildFragmentManager());
        dialogFragment.setDismissListener(dialog -> {
            if(adapter != null) {
                SparseArray<List<Waiter.Availability>> availabilityList = presenter.getAvailMap();
                adapter.setAvailMap(availabilityList);
                adapter.notifyDataSetChanged();
            }
        });
    }

    @Override
    public void persistDifference(long diff) {

    }

    @Override
    public void showProgress(boolean show) {
        // Progress is shown with the pull-to-refresh spinner, not with progressLayout.
        swipeRefreshLayout.setRefreshing(show);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if(unbinder != null) {
            // Clears the bound view fields after the view is destroyed, so they are not reused
            // once the view is gone.
            unbinder.unbind();
        }
    }

    @Override
    public void inject() {
        // Builds the Dagger component from the application module and a module wrapping this view,
        // then fills the presenter field.
        DaggerAvailabilityComponent.builder()
                .applicationModule(MelroRoApplication.appModule)
                .availabilityModule(new AvailabilityModule(this))
                .build()
                .inject(this);
    }

    @Override
    public Observable<FragmentEvent> getLifecycle() {
        // Exposes the base class's fragment lifecycle stream through the contract.
        return lifecycle();
    }

    @Override
    public void onRefresh() {
        // The swipe gesture has already shown the spinner; the presenter's callback hides it.
        presenter.updateUser();
    }

    /**************************/
    /**** Helpers *************/
    /**************************/

    private void displayShiftNotification() {
        // Availability times are in seconds (the adapter multiplies them by 1000), so milliseconds
        // are divided down; 90,500 ms becomes 90 s.
        long currentTimeUnix = System.currentTimeMillis() / 1000L;
        WaiterManager waiterManager = SessionManager.getWaiterManager();
        // Without a session waiter manager no notification is sent.
        if(waiterManager != null) {
            Waiter.Availability shift = AvailabilityUtil.getCurrentAvailability(currentTimeUnix,
                    waiterManager.getAvailability());
            WaiterMenuFragment.ShiftNotificationHelper.sendNotification(getMelroRoApplication(), shift);
        }
    }

    private ScheduleAdapter initRecyclerView() {
        // Reads the presenter's map as it stands now; onAvailabilitySet replaces it after the
        // reload.
        SparseArray<List<Waiter.Availability>> availabilityList = presenter.getAvailMap();
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
        swipeRefreshLayout.setProgressBackgroundColorSchemeResource(R.color.accent);
        swipeRefreshLayout.setColorSchemeColors(getResources().getColor(R.color.primary));
        swipeRefreshLayout.setOnRefreshListener(this);
        adapter = new ScheduleAdapter(availabilityList);
        recyclerView.setAdapter(adapter);
        return adapter;
    }

    /********************************************************************************/
    /**** RecyclerView Adapter **************************************************** **/
    /********************************************************************************/

    public class ScheduleAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        /**
         * The second index given to header rows. The inner loops start at -1, so each bucket adds
         * one row before its shifts.
         */
        public final static int POS_HEADER = -1;
        public final static int TYPE_HEADER = 0;
        public final static int TYPE_SHIFT = 1;

        /**
         * headerFormat gives the full weekday name; sdf gives 12-hour time with a marker, such as
         * "09:30PM". Both are fixed to US so the output does not depend on the device locale.
         */
        private final SimpleDateFormat headerFormat = new SimpleDateFormat("EEEE", Locale.US);
        private final SimpleDateFormat sdf = new SimpleDateFormat("hh:mmaa", Locale.US);
        /**
         * Scratch objects reused by every bind; onBindViewHolder resets them before use.
         */
        final Date date = new Date();
        final StringBuilder builder = new StringBuilder();

        SparseArray<List<Waiter.Availability>> availMap;
        /**
         * Captured once when the adapter is created. When it is 23:00 or later, today's header
         * hides its add button.
         */
        private final boolean pastElevenPM;

        public ScheduleAdapter(SparseArray<List<Waiter.Availability>> availMap) {
            this.availMap = availMap;
            pastElevenPM = Calendar.getInstance().get(Calendar.HOUR_OF_DAY) >= 23;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            RecyclerView.ViewHolder holder;
            if(viewType == TYPE_SHIFT) {
                View v = LayoutInflater.from(getContext())
                        .inflate(R.layout.item_availability, parent, false);
                ShiftHolder shiftHolder = new ShiftHolder(v);
                holder = shiftHolder;
                // The listener is attached once for each holder and reads the holder's position at
                // click time, so a recycled holder acts on the row it currently shows.
                shiftHolder.editButton.setOnClickListener(view -> {
                    int position = shiftHolder.getAdapterPosition();
                    // A holder with no position reports -1; getCompoundPosition(-1) never matches
                    // because its count starts at 0, so it returns null and the click does
                    // nothing.
                    Waiter.Availability availability = getAvailabilityAtAdapterPosition(position);
                    if(availability != null) {
                        final PopupMenu menu = new PopupMenu(new ContextThemeWrapper(getContext(), R.style.AppTheme_AlertDialog),
                                shiftHolder.editButton,
                                Gravity.END,
                                R.attr.actionOverflowMenuStyle,
                                0);
                        menu.inflate(R.menu.menu_schedule_popup);
                        menu.setOnMenuItemClickListener(item -> {

                            int id = item.getItemId();
                            switch (id) {
                                case R.id.menu_edit_shift:
                                    ShiftDialogFragment dialogFragment = ShiftDialogFragment.show(availability, getChildFragmentManager());
                                    // After the editor closes, the latest map is reloaded, all
                                    // rows are redrawn and the schedule is marked changed, which
                                    // later skips the onboarding skip dialog.
                                    dialogFragment.setDismissListener(dialog -> {
                                        SparseArray<List<Waiter.Availability>> availabilityList = presenter.getAvailMap();
                                        setAvailMap(availabilityList);
                                        notifyDataSetChanged();
                                        presenter.setScheduleChanged(true);
                                    });
                                    break;

                                case R.id.menu_delete_shift:
                                    // Deletion is left to the presenter; this listener does not
                                    // redraw the list itself.
                                    presenter.deleteSelected(availability);
                                    break;

                                default:
                                    break;
                            }
                            return false;
                        });
                        menu.show();
                    }
                });
            } else {
                View v = LayoutInflater.from(getContext())
                        .inflate(R.layout.item_schedule_header, parent, false);
                HeaderHolder headerHolder = new HeaderHolder(v);
                holder = headerHolder;
                headerHolder.addImageView.setOnClickListener(view -> {
                    int position = headerHolder.getAdapterPosition();
                    Pair<Integer, Integer> compPosition = getCompoundPosition(position);
                    if (compPosition != null) {
                        int bucket = compPosition.first;

                        Calendar calendar = Calendar.getInstance();
                        int currentDay =calendar.get(Calendar.DAY_OF_YEAR);
                        // Turns the bucket into a day of the year. If today is day 100, bucket 2
                        // gives day 102, and Calendar.add rolls over the year, so day 365 of a
                        // non-leap year plus 1 gives day 1.
                        calendar.add(Calendar.DAY_OF_YEAR, bucket);

                        int bucketDay = calendar.get(Calendar.DAY_OF_YEAR);
                        // Opens the editor for a new shift on that day, then refreshes and marks
                        // the schedule changed when it closes.
                        ShiftDialogFragment dialogFragment = ShiftDialogFragment.show(false, bucketDay, getChildFragmentManager());
                        dialogFragment.setDismissListener(dialog -> {
                            SparseArray<List<Waiter.Availability>> availabilityList = presenter.getAvailMap();
                            setAvailMap(availabilityList);
                            notifyDataSetChanged();
                            presenter.setScheduleChanged(true);
                        });
                    }
                });
            }


            return holder;
        }

        /**
         * Meant for shift rows only: a header row's second index is POS_HEADER, which is not a
         * valid list index.
         */
        Waiter.Availability getAvailabilityAtAdapterPosition(int adapterPosition) {
            final Pair<Integer, Integer> compPosition = getCompoundPosition(adapterPosition);
            Waiter.Availability availability = null;
            if(compPosition != null) {
                final int bucket = compPosition.first;
                final int shiftPosition = compPosition.second;
                availability = availMap.get(bucket).get(shiftPosition);
            }
            return availability;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder vh, final int position) {
            Pair<Integer, Integer> compoundPosition = getCompoundPosition(position);

            if(compoundPosition != null) {
                final int bucket = compoundPosition.first;
                final int itemPos = compoundPosition.second;

                // Cleared so that text from the previously bound row does not carry over.
                builder.setLength(0);
                if(vh instanceof ShiftHolder) {
                    Waiter.Availability availability = availMap.get(bucket).get(itemPos);
                    // Stored times are Unix seconds and are scaled to milliseconds for Date.
                    date.setTime(availability.from * 1000L);
                    String from = sdf.format(date);
                    date.setTime(availability.to * 1000L);
                    String to = sdf.format(date);

                    // Produces text such as "09:00AM - 05:00PM".
                    String shift = String.format(Locale.getDefault(),
                            "%s - %s",
                            from,
                            to);
                    builder.append(shift);

                    // Only the first break is shown, as small grey HTML after two spaces; the
                    // whole string then goes through Html.fromHtml.
                    if(availability.breaks != null && !availability.breaks.isEmpty()) {
                        Waiter.Availability.Break brk = availability.breaks.get(0);
                        date.setTime(brk.from * 1000L);
                        String brkfrom = sdf.format(date);
                        date.setTime(brk.to * 1000L);
                        String brkto = sdf.format(date);
                        String breakString = String.format(Locale.getDefault(),
                                "<font color='#969698'><small>%s - %s</small></font>",
                                brkfrom,
                                brkto);

                        builder.append("  ").append(breakString);

                    }

                    ShiftHolder holder = (ShiftHolder) vh;
                    holder.availTextView.setText(Html.fromHtml(builder.toString()));

                    // Set repeat sub text
                    if(availability.repeatWeekly) {
                        // The repeat text names the weekday of this bucket's date, which is today
                        // plus bucket days.
                        Calendar calendar = Calendar.getInstance();
                        calendar.add(Calendar.DAY_OF_YEAR, bucket);
                        String header = headerFormat.format(calendar.getTime());
                        holder.subTextView.setText(String.format(Locale.getDefault(),
                                holder.shiftRepeatFormatText,
                                header));

                        // Visibility is changed only when it differs, so rebinding an unchanged
                        // row does not touch the view.
                        if(holder.subTextView.getVisibility() != View.VISIBLE) {
                            holder.subTextView.setVisibility(View.VISIBLE);
                        }
                    } else if(holder.subTextView.getVisibility() != View.GONE) {
                        holder.subTextView.setVisibility(View.GONE);
                    }

                } else if(vh instanceof HeaderHolder) {
                    HeaderHolder holder = (HeaderHolder) vh;

                    Calendar calendar = Calendar.getInstance();
                    final int currentDay =calendar.get(Calendar.DAY_OF_YEAR);
                    calendar.add(Calendar.DAY_OF_YEAR, bucket);

                    final int bucketDay = calendar.get(Calendar.DAY_OF_YEAR);
                    String header = headerFormat.format(calendar.getTime());
                    holder.headerTextView.setText(Html.fromHtml(header));

                    // Hidden only on today's header once it is 23:00 or later; every other header
                    // keeps its add button.
                    int visibility = (currentDay == bucketDay && pastElevenPM) ? View.GONE : View.VISIBLE;
                    if (holder.addImageView.getVisibility() != visibility) {
                        holder.addImageView.setVisibility(visibility);
                    }
                }
            }
        }

        @Override
        public int getItemViewType(int position) {
            Pair<Integer, Integer> compoundPosition = getCompoundPosition(position);
            if(compoundPosition != null) {
                // Rows past the end also get TYPE_HEADER, because getCompoundPosition returns null
                // for them.
                return (compoundPosition.second != POS_HEADER) ? TYPE_SHIFT : TYPE_HEADER;
            }
            return TYPE_HEADER;
        }

        /**
         * Does not notify; every caller follows it with notifyDataSetChanged.
         */
        public void setAvailMap(SparseArray<List<Waiter.Availability>> availMap) {
            this.availMap = availMap;
        }

        @Override
        public int getItemCount() {
            // Each bucket counts as one header row plus its shifts.
            return getFlatSize();
        }

        /**
         * Scans the buckets by key from 0 to size()-1, so the map must hold exactly those keys,
         * each with a non-null list. For bucket sizes [2,0,1] the rows are 0:(0,-1), 1:(0,0),
         * 2:(0,1), 3:(1,-1), 4:(2,-1), 5:(2,0), and position 6 returns null. The scan is linear in
         * the row count and runs on every bind and type lookup.
         */
        public Pair<Integer, Integer> getCompoundPosition(int position) {
            int count = 0;
            final int buckets = availMap.size();
            for(int i = 0; i < buckets; i++) {
                List<Waiter.Availability> availabilityList = availMap.get(i);
                int availCount = availabilityList.size();
                for(int j = POS_HEADER; j < availCount; j++) {
                    if(count == position) {
                        return new Pair<>(i, j);
                    }
                    count++;
                }
            }
            return null;
        }

        /**
         * Uses the same loop as getCompoundPosition, so the two always agree; for bucket sizes
         * [2,0,1] it returns 6.
         */
        public int getFlatSize() {
            int count = 0;
            final int buckets = availMap.size();
            for(int i = 0; i < buckets; i++) {
                List<Waiter.Availability> availabilityList = availMap.get(i);
                int availCount = availabilityList.size();
                for(int j = POS_HEADER; j < availCount; j++) {
                    count++;
                }
            }
            return count;
        }

        /**
         * ButterKnife.bind fills these fields through the matching binding class when the holder
         * is built.
         */
        public class ShiftHolder extends RecyclerView.ViewHolder {

            @BindView(R.id.item_availability_tv) TextView availTextView;
            @BindView(R.id.item_availability_edit_btn) Button editButton;
            @BindView(R.id.item_availability_sub_tv) TextView subTextView;
            @BindString(R.string.format_availability_shift_repeat_subtext)
            String shiftRepeatFormatText;

            public ShiftHolder(View itemView) {
                super(itemView);
                ButterKnife.bind(this, itemView);
            }
        }

        /**
         * The add image opens a new-shift editor for this header's day.
         */
        public class HeaderHolder extends RecyclerView.ViewHolder {

            @BindView(R.id.item_schedule_header_tv) TextView headerTextView;
            @BindView(R.id.item_schedule_header_add_iv) ImageView addImageView;
            public HeaderHolder(View itemView) {
                super(itemView);
                ButterKnife.bind(this, itemView);
            }
        }
    }
}
