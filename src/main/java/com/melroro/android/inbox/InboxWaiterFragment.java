/*
 * Shows a waiter's inbox of table requests in a vertical list with pull-to-refresh and an
 * empty-state view, and hands tapped rows to the host activity. Once the view exists it asks the
 * inbox presenter for notifications, and the presenter answers through setTableRequests, which
 * builds the adapter once and afterwards only notifies it. A pull, or a local broadcast received
 * while resumed, makes the reservation presenter refetch waiter requests. Its onRefreshed reply
 * starts a new notification fetch and stops the spinner.
 */
package com.melroro.android.inbox;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.bumptech.glide.Glide;
import com.makeramen.roundedimageview.RoundedImageView;
import com.melroro.android.R;
import com.melroro.android.base.BaseFragment;
import com.melroro.android.di.InboxWaiterModule;
import com.melroro.android.di.ReservationFragmentModule;
import com.melroro.android.di.components.DaggerInboxWaiterComponent;
import com.melroro.android.reservationbanner.ReservationFragmentContract;
import com.melroro.android.ui.widgets.SpacesItemDecoration;
import com.melroro.library.models.Restaurant;
import com.melroro.library.models.TableRequest;
import com.melroro.library.models.User;
import com.melroro.library.models.Waiter;
import com.melroro.library.util.TimeUtil;
import com.trello.rxlifecycle.FragmentEvent;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import javax.inject.Inject;

import rx.Observable;

public class InboxWaiterFragment
        extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener, InboxWaiterContract.View,
                                        ReservationFragmentContract.View {
    public static final String TAG_FRAGMENT = "inbox_fragment_tag";
    /**
     * These views are bound in onCreateView and nulled in onDestroyView, so they are only valid
     * while the view exists.
     */
    @BindView(R.id.inbox_srl) SwipeRefreshLayout swipeRefreshLayout;
    @BindView(R.id.inbox_rv) RecyclerView recyclerView;
    @BindView(R.id.layout_empty_state) View emptyState;
    /**
     * presenter supplies the list and the user and restaurant lookups for rows; requestPresenter
     * refetches requests on a pull or a broadcast.
     */
    @Inject InboxWaiterContract.Presenter presenter;
    @Inject ReservationFragmentContract.Presenter requestPresenter;
    /**
     * Built once in setTableRequests and kept across view recreation because the instance is
     * retained.
     */
    InboxAdapter inboxAdapter;
    /**
     * Replaced in onAttach each time a new host activity attaches.
     */
    Callback callback;
    InboxBroadcastReceiver broadcastReceiver;
    RecyclerView.AdapterDataObserver adapterObserver;
    private Unbinder unbinder;

    public InboxWaiterFragment() {
    }

    @Override
    public void inject() {
        // Both presenter modules get this fragment as their view, so both presenters call back
        // into it.
        DaggerInboxWaiterComponent.builder()
                .applicationModule(getMelroRoApplication().appModule)
                .inboxWaiterModule(new InboxWaiterModule(this))
                .reservationFragmentModule(new ReservationFragmentModule(this))
                .build()
                .inject(this);
    }

    @Override
    public String getFragmentTag() {
        return TAG_FRAGMENT;
    }

    @Override
    public Observable<FragmentEvent> getLifecycle() {
        return lifecycle();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Throws ClassCastException if the host activity does not implement Callback.
        this.callback = (Callback) activity;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_inbox_layout, container, false);
        unbinder = ButterKnife.bind(this, v);
        // Retaining the instance keeps the adapter, observer, presenters and receiver across a
        // configuration change; only the views are rebuilt.
        setRetainInstance(true);
        return v;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initRecyclerView();
        // The fetch starts after the RecyclerView is configured, so setTableRequests finds a
        // layout manager in place.
        presenter.fetchNotifications();
    }

    @Override
    public void onDestroyView() {
        // unbinder is null only if onCreateView never ran.
        if (unbinder != null)
            unbinder.unbind();
        super.onDestroyView();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Registration lasts only while the fragment is resumed, paired with onPause, so
        // broadcasts sent while paused are not delivered.
        setReceiver();
    }

    @Override
    public void onPause() {
        deregisterReceiver();
        super.onPause();
    }

    private void deregisterReceiver() {
        if (this.broadcastReceiver != null)
            LocalBroadcastManager.getInstance(getMelroRoApplication()).unregisterReceiver(this.broadcastReceiver);
    }

    private void setReceiver() {
        // One receiver is reused across resume cycles so onPause unregisters the same object that
        // was registered.
        if (this.broadcastReceiver == null)
            this.broadcastReceiver = new InboxBroadcastReceiver();
        IntentFilter filter = new IntentFilter("com.melroro.android.actions.VIEW_TR");
        LocalBroadcastManager.getInstance(getMelroRoApplication()).registerReceiver(this.broadcastReceiver, filter);
    }


    private void initRecyclerView() {
        // Vertical and not reversed, so index 0 of the list is at the top.
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);

        recyclerView.setLayoutManager(layoutManager);
        recyclerView.addItemDecoration(new SpacesItemDecoration(0, 50));
        // A pull gesture calls onRefresh on this fragment.
        swipeRefreshLayout.setOnRefreshListener(this);
    }

    @Override
    public void setTableRequests(List<TableRequest> tableRequests) {

        // The adapter keeps the list from the first call; the presenter refills that same instance.
        // Later calls hand it the current callback (new after a rotation), then notify.
        if (inboxAdapter == null) {
            // The adapter stores this list reference itself, not a copy.
            inboxAdapter = new InboxAdapter(getContext().getApplicationContext(), callback, presenter, tableRequests);
            // Shows the empty state when the adapter has 0 items and hides it otherwise. Only
            // onChanged is overridden, so it reacts to notifyDataSetChanged but not to item-range
            // notifications.
            adapterObserver = new RecyclerView.AdapterDataObserver() {
                @Override
                public void onChanged() {
                    super.onChanged();
                    if (inboxAdapter == null || (inboxAdapter != null && inboxAdapter
                            .getItemCount() == 0)) {
                        emptyState.setVisibility(View.VISIBLE);
                    } else {
                        emptyState.setVisibility(View.GONE);
                    }
                }
            };
            inboxAdapter.registerAdapterDataObserver(adapterObserver);
        } else {
            inboxAdapter.callback = callback;
        }

        // After a rotation the new RecyclerView has no adapter, so the retained one is attached
        // again; otherwise setAdapter is skipped.
        if (recyclerView.getAdapter() == null) {
            recyclerView.setAdapter(inboxAdapter);
        }

        // This notify fires the observer's onChanged, so the empty state is updated on every call,
        // including the first.
        inboxAdapter.notifyDataSetChanged();
    }

    @Override
    public void onDestroy() {
        // The observer is removed only when the fragment itself is destroyed, because the retained
        // adapter outlives each view.
        if (inboxAdapter != null && adapterObserver != null) {
            inboxAdapter.unregisterAdapterDataObserver(adapterObserver);
        }
        super.onDestroy();
    }

    @Override
    public void onRefresh() {
        // The spinner stays visible until onRefreshed turns it off.
        requestPresenter.fetchWaiterRequests();
    }

    @Override
    public void setCurrentRequest(TableRequest tableRequest, Waiter waiter, Restaurant ongoingRestaurant) {

    }

    @Override
    public void onRefreshed(List<TableRequest> tableRequests) {
        // The list passed in is not shown; the rows come from the inbox presenter's new fetch.
        presenter.fetchNotifications();
        swipeRefreshLayout.setRefreshing(false);
    }

    @Override
    public void showPendingReview(TableRequest reviewRequest, Restaurant restaurant) {

    }

    @Override
    public void showPendingCustomerReview(List<TableRequest> tableRequests, boolean notePrompted) {

    }

    @Override
    public void onOngoingTableRequests(List<TableRequest> response) {

    }

    @OnClick(R.id.fragment_inbox_waiter_empty_state_action)
    public void openPostScreen(View v) {
        Activity activity = getActivity();
        Intent intent = new Intent();
        // Returns RESULT_OK with the action "action_post" to whatever started the host activity,
        // then finishes the host.
        intent.setAction("action_post");
        activity.setResult(Activity.RESULT_OK, intent);
        getActivity().finish();
    }

    /**
     * Implemented by the host activity; showDetails receives taps on rows that have history.
     */
    public interface Callback {
        void setTitle(String owner, String table);

        void showDetails(TableRequest tableRequest);
    }

    public static class InboxAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        /**
         * getItemViewType is not overridden, so every row gets view type 0 and the same layout.
         */
        public static final int TYPE_CONFIRMATION = 0;
        public static final int TYPE_FOLLOWUP = 1;
        public static final int TYPE_MESSAGE = 2;
        public static final int TYPE_UNDEFINED = -1;

        List<TableRequest> tableRequestList;
        Callback callback;
        /**
         * Built from the context given to the constructor, which is the application context here.
         */
        final InboxMessageHelper messageHelper;
        InboxWaiterContract.Presenter presenter;

        public InboxAdapter(Context context, Callback callback, InboxWaiterContract.Presenter presenter,
                List<TableRequest> tableRequests) {
            this.callback = callback;
            this.tableRequestList = tableRequests;
            this.presenter = presenter;
            messageHelper = new InboxMessageHelper(context);
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_inbox_layout, parent, false);
            RecyclerView.ViewHolder holder = new InboxHolder(v);
            return holder;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            TableRequest request = tableRequestList.get(position);
            String message;
            InboxHolder inboxHolder;
            inboxHolder = (InboxHolder) holder;

            // A row with history is formatted with its first entry, is tappable and shows the
            // chevron. Without history both the listener and the chevron are cleared, so a
            // recycled holder keeps nothing from an earlier row.
            if (!request.historyList.isEmpty()) {

                message = messageHelper.formatMessage(request, request.historyList.get(0));
                inboxHolder.rootView.setOnClickListener(view -> callback.showDetails(request));
                inboxHolder.chevronView.setVisibility(View.VISIBLE);
            } else {
                message = messageHelper.formatMessage(request, null);
                inboxHolder.rootView.setOnClickListener(null);
                inboxHolder.chevronView.setVisibility(View.GONE);
            }

            // The profile image is loaded only when the presenter knows the request's user.
            User waiter = presenter.getUser(request.userId);

            if (waiter != null) {
                Glide.with(inboxHolder.imageView.getContext())
                        .load(waiter.profileImageUrl)
                        .into(inboxHolder.imageView);

            }

            inboxHolder.bodyTextView.setText(message);
            // created and when are seconds; multiplying by the long 1000L keeps the result in long
            // range, e.g. 1500000000 s becomes 1500000000000 ms instead of overflowing int.
            inboxHolder.tsTextView.setText(TimeUtil.getDifference(request.created * 1000L));
            Restaurant restaurant = presenter.getRestaurant(request.restaurantId);

            // setTime must run before getRequestTime because the holder reuses one Date.
            inboxHolder.setTime(request.when * 1000L);
            // Produces for example "Bistro • Fri at 07:30 PM • 4", with an empty name when the
            // restaurant is unknown.
            inboxHolder.headerTextView.setText(
                    String.format(Locale.getDefault(), "%s • %s • %d", restaurant != null ? restaurant.name : "",
                            inboxHolder.getRequestTime(), request.party));
        }

        @Override
        public int getItemCount() {
            return tableRequestList.size();
        }

        public class InboxHolder extends RecyclerView.ViewHolder {
            /**
             * Locale.US keeps English day names and AM/PM markers whatever the device locale is;
             * each holder has its own formatter.
             */
            public final SimpleDateFormat dateFormat = new SimpleDateFormat("EEE 'at' hh:mm aa", Locale.US);
            @BindView(R.id.item_inbox_iv) RoundedImageView imageView;
            @BindView(R.id.item_inbox_ts_tv) TextView tsTextView;
            @BindView(R.id.item_inbox_body_tv) TextView bodyTextView;
            @BindView(R.id.item_inbox_header_tv) TextView headerTextView;
            @BindView(R.id.item_inbox_chevron) ImageView chevronView;
            Date date = new Date();
            View rootView;

            public InboxHolder(View itemView) {
                super(itemView);
                rootView = itemView;
                // Fills the @BindView fields from this row's view; the lookup fails if the row
                // layout lacks any of them.
                ButterKnife.bind(this, itemView);
            }

            public void setTime(long timeInMillis) {
                this.date.setTime(timeInMillis);
            }

            public String getRequestTime() {
                return dateFormat.format(this.date);
            }

        }
    }

    public class InboxBroadcastReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // Any broadcast with the filtered action triggers the same refetch as a pull.
            requestPresenter.fetchWaiterRequests();
        }
    }
}
