/*
 * Shows a customer's inbox: a scrolling list of table requests, with a guest rebate card at the
 * top when the customer qualifies; the card's button starts PayPal profile sharing. The injected
 * inbox presenter fetches notifications and answers through setTableRequests, which builds or
 * refreshes the adapter. Pull-to-refresh goes through the reservation presenter, and its
 * onRefreshed starts another fetch. A local broadcast receiver, registered between onResume and
 * onPause, also refetches. The PayPal result comes back through onActivityResult, which hands the
 * authorization code to the presenter. The fragment instance is retained, so the adapter and its
 * observer outlive view rebuilds.
 */
package com.melroro.android.inbox;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.bumptech.glide.Glide;
import com.makeramen.roundedimageview.RoundedImageView;
import com.paypal.android.sdk.payments.PayPalAuthorization;
import com.melroro.android.R;
import com.melroro.android.MelroRoApplication;
import com.melroro.android.base.BaseFragment;
import com.melroro.android.di.InboxConsumerModule;
import com.melroro.android.di.ReservationFragmentModule;
import com.melroro.android.di.components.DaggerInboxConsumerComponent;
import com.melroro.android.features.PaypalFeature;
import com.melroro.android.features.PaypalFeatureImpl;
import com.melroro.android.reservationbanner.ReservationFragmentContract;
import com.melroro.android.ui.widgets.SpacesItemDecoration;
import com.melroro.android.ui.widgets.MelroRoAlertDialog;
import com.melroro.android.util.IncentivesUtil;
import com.melroro.library.api.payments.PaymentsApi;
import com.melroro.library.models.Flags;
import com.melroro.library.models.Restaurant;
import com.melroro.library.models.SessionUser;
import com.melroro.library.models.TableRequest;
import com.melroro.library.models.User;
import com.melroro.library.models.Waiter;
import com.melroro.library.session.SessionManager;
import com.melroro.library.util.TimeUtil;
import com.trello.rxlifecycle.FragmentEvent;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import javax.inject.Inject;

import rx.Observable;

import timber.log.Timber;

public class InboxConsumerFragment extends BaseFragment implements
        SwipeRefreshLayout.OnRefreshListener,
        InboxConsumerContract.View,
        ReservationFragmentContract.View
{
    public static final String TAG_FRAGMENT = "inbox_fragment_tag";

    // Request code for the PayPal profile sharing screen
    private static final int REQUEST_PROFILE_SHARING = 228;

    /**
     * Created on the first setTableRequests call and kept across view rebuilds because the
     * instance is retained.
     */
    InboxAdapter inboxAdapter;

    /**
     * Shows or hides the empty-state view whenever the adapter reports a full data change; it is
     * unregistered in onDestroy.
     */
    RecyclerView.AdapterDataObserver adapterObserver;

    /**
     * Set from the host activity in onAttach; a host that does not implement Callback makes that
     * cast throw ClassCastException.
     */
    Callback callback;

    @Inject
    InboxConsumerContract.Presenter presenter;

    @Inject
    ReservationFragmentContract.Presenter requestPresenter;

    @BindView(R.id.layout_progress)
    View progressLayout;

    @BindView(R.id.inbox_rv)
    RecyclerView recyclerView;

    @BindView(R.id.inbox_srl)
    SwipeRefreshLayout swipeRefreshLayout;

    @BindView(R.id.layout_empty_state)
    View emptyState;

    private Unbinder unbinder;

    private PaypalFeature paypalFeature;

    @Override public void inject()
    {
        // Both modules receive this fragment as their view, so both presenters call back into it;
        // presenter and requestPresenter stay null until this has run.
        DaggerInboxConsumerComponent.builder()
                .applicationModule(MelroRoApplication.appModule)
                .inboxConsumerModule(new InboxConsumerModule(this))
                .reservationFragmentModule(new ReservationFragmentModule(this))
                .build()
                .inject(this);
    }

    @Override public String getFragmentTag()
    {
        return TAG_FRAGMENT;
    }

    @Override public Observable<FragmentEvent> getLifecycle()
    {
        return this.lifecycle();
    }

    @Override public void onAttach(Activity activity)
    {
        super.onAttach(activity);
        // The adapter survives because the instance is retained, so after a rebuild it would still
        // hold the previous activity as its callback unless it is reassigned here.
        this.callback = (Callback) activity;
        if (inboxAdapter != null)
            inboxAdapter.callback = this.callback;
    }

    @Override public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState)
    {
        final View v = inflater.inflate(R.layout.fragment_inbox_consumer_layout, container, false);
        // Binds the @BindView fields; the unbinder is released in onDestroyView, after which those
        // fields are null until the next onCreateView.
        unbinder = ButterKnife.bind(this, v);
        paypalFeature = new PaypalFeatureImpl(getMelroRoApplication());
        // Retaining keeps inboxAdapter, adapterObserver and broadcastReceiver across configuration
        // changes instead of recreating them.
        setRetainInstance(true);
        return v;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState)
    {
        super.onViewCreated(view, savedInstanceState);
        // Sets up the list before the fetch, so the items it delivers go into a RecyclerView that
        // already has a layout manager.
        initRecyclerView();
        presenter.fetchNotifications();
    }

    @Override public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        // Only results from the profile-sharing request are handled; any other request code is
        // ignored here.
        if (requestCode == REQUEST_PROFILE_SHARING)
        {
            if (resultCode == Activity.RESULT_OK)
            {
                // The authorization comes back under the PayPal SDK's extra key; without it
                // nothing is sent to the presenter.
                PayPalAuthorization auth = data
                        .getParcelableExtra("com.paypal.android.sdk.authorization");
                if (auth != null)
                {
                    String authorizationCode = auth.getAuthorizationCode();
                    presenter.fetchPaypalProfile(authorizationCode);
                }
            }
            else if (resultCode == Activity.RESULT_CANCELED)
                Timber.i("The user canceled.");
            else if (resultCode == 2)
                Timber.i("Probably the attempt to previously start the PayPalService had an invalid PayPalConfiguration. Please see the docs.");
        }
    }

    @Override public void onDestroyView()
    {
        if (unbinder != null)
            unbinder.unbind();
        super.onDestroyView();
    }

    @Override public void showProgress(boolean show)
    {
        // Visibility is written only when it differs, so repeated calls with the same flag leave
        // the view untouched.
        final int val = show ? View.VISIBLE : View.GONE;
        if (progressLayout.getVisibility() != val)
            progressLayout.setVisibility(val);
    }

    /**
     * Created on the first resume and reused for every register and unregister pair.
     */
    InboxBroadcastReceiver broadcastReceiver;

    @Override public void onResume()
    {
        super.onResume();
        // Registered only while resumed, so broadcasts that arrive while the fragment is paused
        // start no fetch.
        setReceiver();
    }

    @Override public void onPause()
    {
        deregisterReceiver();
        super.onPause();
    }

    private void deregisterReceiver()
    {
        if (broadcastReceiver != null)
            LocalBroadcastManager
                    .getInstance(getMelroRoApplication())
                    .unregisterReceiver(broadcastReceiver);
    }

    private void setReceiver()
    {
        if (broadcastReceiver == null)
            broadcastReceiver = new InboxBroadcastReceiver();

        // Listens for this one action only; each matching local broadcast makes the receiver
        // refetch notifications.
        final IntentFilter filter = new IntentFilter("com.melroro.android.actions.VIEW_TR");
        LocalBroadcastManager
                .getInstance(getMelroRoApplication())
                .registerReceiver(broadcastReceiver, filter);
    }

    private void initRecyclerView()
    {
        final LinearLayoutManager layoutManager = new LinearLayoutManager(getContext(),
                LinearLayoutManager.VERTICAL, false);

        recyclerView.setLayoutManager(layoutManager);
        // onViewCreated calls this for each new view, so each rebuilt RecyclerView gets exactly
        // one decoration.
        recyclerView.addItemDecoration(new SpacesItemDecoration(0, 50));
        // A pull gesture calls onRefresh below.
        swipeRefreshLayout.setOnRefreshListener(this);
    }

    private boolean isEligibleForRebate()
    {
        final SessionUser sessionUser = SessionManager.getSessionUser();
        final Flags flags = SessionManager.getFlags();
        final boolean isCustomer = sessionUser.userType.equals("customer");
        // All three must hold: user type "customer", bonus eligible and bonus not yet redeemed.
        // For example, a redeemed bonus hides the rebate card even for an eligible customer.
        return isCustomer && flags.guestBonusEligible && !flags.guestBonusRedeemed;
    }

    /**
     * This changes the caller's list by inserting a null at index 0, which getItemViewType maps to
     * the rebate row; an unmodifiable list would throw on that add. For example, three requests
     * for an eligible customer become four items: the rebate at position 0 and the requests at
     * positions 1 to 3.
     */
    @Override public void setTableRequests(List<TableRequest> tableRequests)
    {
        // A null entry at the top stands for the rebate item
        if (isEligibleForRebate())
            tableRequests.add(0, null);

        // Only the first call builds the adapter around the list it receives; later calls reach
        // the existing adapter only through the notify below.
        if (inboxAdapter == null)
        {
            inboxAdapter = new InboxAdapter(getMelroRoApplication(), callback, presenter, tableRequests);
            adapterObserver = new RecyclerView.AdapterDataObserver()
            {
                @Override public void onChanged()
                {
                    super.onChanged();
                    // The empty state appears only at zero items. The null rebate entry counts as
                    // an item, so an eligible customer with no requests never sees it.
                    if (inboxAdapter == null || inboxAdapter.getItemCount() == 0)
                        emptyState.setVisibility(View.VISIBLE);
                    else
                        emptyState.setVisibility(View.GONE);
                }
            };
            inboxAdapter.registerAdapterDataObserver(adapterObserver);
        }
        // Attaching is separate from creation because a rebuilt view has a new RecyclerView with
        // no adapter, while the retained adapter already exists.
        if (recyclerView.getAdapter() == null)
            recyclerView.setAdapter(inboxAdapter);

        // A full data change fires the observer's onChanged, which updates the empty state.
        inboxAdapter.notifyDataSetChanged();
    }

    @Override @SuppressWarnings("ConstantConditions")
    public void onDestroy()
    {
        // Both checks cover a fragment destroyed before any list arrived.
        if (inboxAdapter != null && adapterObserver != null)
            inboxAdapter.unregisterAdapterDataObserver(adapterObserver);

        super.onDestroy();
    }

    @Override public void onRefresh()
    {
        // The reservation presenter answers through onRefreshed, which refetches the inbox and
        // stops the spinner.
        requestPresenter.fetchMyReservations();
    }

    @Override
    public void setCurrentRequest(TableRequest tableRequest, Waiter waiter,
            Restaurant ongoingRestaurant) { /*no op*/ }

    @Override
    public void onRefreshed(List<TableRequest> tableRequests)
    {
        presenter.fetchNotifications();
        // The spinner stops right away and does not wait for the notification fetch to finish.
        swipeRefreshLayout.setRefreshing(false);
    }

    @Override
    public void showPendingReview(TableRequest reviewRequest, Restaurant restaurant)
    {

    }

    @Override public void showPendingCustomerReview(List<TableRequest> tableRequests,
            boolean notePrompted)
    {

    }

    @Override public void onOngoingTableRequests(List<TableRequest> response)
    {

    }

    @Override
    public void showRedeemGuestIncentiveDialog(PaymentsApi.GuestIncentiveInfo guestIncentiveInfo)
    {
        final Flags flags = SessionManager.getFlags();
        // The flags are checked again at click time, so a bonus redeemed since the row was bound
        // does not open PayPal; the user type is not checked here.
        if (flags.guestBonusEligible && !flags.guestBonusRedeemed)
        {
            final Intent intent = paypalFeature.getProfileSharingIntent();
            // The result comes back in onActivityResult under REQUEST_PROFILE_SHARING.
            startActivityForResult(intent, REQUEST_PROFILE_SHARING);
        }
    }

    @Override public void onIncentiveRequested()
    {
        final PaymentsApi.GuestIncentiveInfo guestIncentiveInfo = IncentivesUtil.getGuestIncentiveInfo();
        // The message casts the amount to int, so 7.9 shows as 7; it shows 0 when no incentive
        // info is available.
        new MelroRoAlertDialog.Builder(getContext())
                .setTitle(R.string.title_congratulations)
                .setMessage(String.format(Locale.getDefault(),
                        getString(R.string.message_guest_incentive_congrats),
                        guestIncentiveInfo != null ? (int) guestIncentiveInfo.amount : 0))
                .setPositiveButton(R.string.btn_got_it, dialog ->
                        ((DialogFragment) dialog).dismiss())
                .show(getChildFragmentManager());
        // Refetching lets setTableRequests decide rebate eligibility again with the current flags.
        presenter.fetchNotifications();
    }

    /**
     * Shows two kinds of row based on whether an entry is null: a null entry becomes the rebate
     * card and any other entry a table-request row.
     */
    @SuppressWarnings("ConstantConditions")
    public class InboxAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>
    {
        /**
         * getItemViewType returns only TYPE_REBATE (0) or TYPE_TABLE_REQUEST (1);
         * TYPE_CONFIRMATION and TYPE_FOLLOWUP have those same values.
         */
        public static final int TYPE_UNDEFINED = -1;
        public static final int TYPE_TABLE_REQUEST = 1;
        public static final int TYPE_REBATE = 0;
        public static final int TYPE_CONFIRMATION = 0;
        public static final int TYPE_FOLLOWUP = 1;
        public static final int TYPE_MESSAGE = 2;

        Callback callback;
        List<TableRequest> tableRequestList;
        InboxConsumerContract.Presenter presenter;
        final InboxMessageHelper messageHelper;

        public InboxAdapter(Context context, Callback callback,
                InboxConsumerContract.Presenter presenter,
                List<TableRequest> tableRequestList)
        {
            this.callback = callback;
            this.tableRequestList = tableRequestList;
            this.presenter = presenter;
            this.messageHelper = new InboxMessageHelper(context);
        }

        @Override public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
        {
            RecyclerView.ViewHolder holder;
            final LayoutInflater inflater = LayoutInflater.from(parent.getContext());
            // Any view type other than TYPE_TABLE_REQUEST falls through to the rebate layout.
            if (viewType == TYPE_TABLE_REQUEST)
            {
                View v = inflater.inflate(R.layout.item_inbox_layout, parent, false);
                holder = new InboxHolder(v);
            }
            else
            {
                final View v = inflater.inflate(R.layout.item_inbox_rebate_layout, parent, false);
                holder = new RebateHolder(v);
            }
            return holder;
        }

        @SuppressWarnings("ConstantConditions")
        @Override public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position)
        {
            if (holder instanceof InboxHolder)
            {
                final TableRequest tr = tableRequestList.get(position);
                // When this is null, the profile image is not loaded.
                final User waiter = presenter.getUser(tr.userId);

                String message;
                final InboxHolder inboxHolder = (InboxHolder) holder;
                // A non-empty history makes the row clickable with a chevron and builds the
                // message from the first history entry. Otherwise the click listener is cleared,
                // so a recycled holder does not keep the previous row's click action.
                if (!tr.historyList.isEmpty())
                {
                    message = messageHelper.formatMessage(tr, tr.historyList.get(0));
                    inboxHolder.rootView.setOnClickListener(v -> callback.showDetails(tr));
                    inboxHolder.chevronView.setVisibility(View.VISIBLE);
                }
                else
                {
                    message = messageHelper.formatMessage(tr, null);
                    inboxHolder.rootView.setOnClickListener(null);
                    inboxHolder.chevronView.setVisibility(View.GONE);
                }

                if (waiter != null)
                    Glide.with(inboxHolder.imageView.getContext())
                            .load(waiter.profileImageUrl)
                            .into(inboxHolder.imageView);

                inboxHolder.bodyTextView.setText(message);
                // created and when are multiplied by 1000, so they are taken as seconds: 90
                // becomes 90000 ms.
                inboxHolder.tsTextView.setText(TimeUtil.getDifference(tr.created * 1000L));
                final Restaurant restaurant = presenter.getRestaurant(tr.restaurantId);
                // setTime must run before getRequestTime, which formats the holder's one reused
                // Date.
                inboxHolder.setTime(tr.when * 1000L);
                // The header shows restaurant name, request time and party size, for example "Name
                // • Tue at 07:30 PM • 4".
                inboxHolder.headerTextView.setText(String.format(Locale.getDefault(),
                        "%s • %s • %d",
                        restaurant.name, inboxHolder.getRequestTime(), tr.party));
            }
            else if (holder instanceof RebateHolder)
            {
                final RebateHolder rebateHolder = (RebateHolder) holder;
                // The header and the body both format the amount as a double, using 0 when no
                // incentive info is stored.
                final PaymentsApi.GuestIncentiveInfo guestIncentiveInfo = IncentivesUtil.getGuestIncentiveInfo();
                rebateHolder.headerTextView.setText(String.format(Locale.getDefault(),
                        getString(R.string.msg_inbox_rebate_header),
                        guestIncentiveInfo != null ? guestIncentiveInfo.amount : 0d));

                rebateHolder.bodyTextView.setText(String.format(Locale.getDefault(),
                        getString(R.string.msg_inbox_rebate_body),
                        guestIncentiveInfo != null ? guestIncentiveInfo.amount : 0d));

                rebateHolder.paypalButton.setOnClickListener(new View.OnClickListener()
                {
                    @Override public void onClick(View v)
                    {
                        // Without incentive info the button does nothing.
                        if (guestIncentiveInfo != null)
                        showRedeemGuestIncentiveDialog(guestIncentiveInfo);
                    }
                });
            }
        }

        @Override public int getItemViewType(int position)
        {
            final TableRequest tableRequest = tableRequestList.get(position);
            // A null entry is the rebate placeholder that setTableRequests inserts.
            return tableRequest == null ? TYPE_REBATE : TYPE_TABLE_REQUEST;
        }

        @Override public int getItemCount()
        {
            return tableRequestList.size();
        }

        public class InboxHolder extends RecyclerView.ViewHolder
        {
            /**
             * One formatter per holder with a fixed US locale, producing text like "Tue at 07:30
             * PM".
             */
            public final SimpleDateFormat dateFormat =
                    new SimpleDateFormat("EEE 'at' hh:mm aa", Locale.US);

            @BindView(R.id.item_inbox_iv)
            RoundedImageView imageView;
            @BindView(R.id.item_inbox_ts_tv)
            TextView tsTextView;
            @BindView(R.id.item_inbox_body_tv)
            TextView bodyTextView;
            @BindView(R.id.item_inbox_header_tv)
            TextView headerTextView;
            @BindView(R.id.item_inbox_chevron)
            ImageView chevronView;

            View rootView;
            /**
             * Reused for every bind instead of allocating a Date per row.
             */
            Date date = new Date();

            public InboxHolder(View itemView)
            {
                super(itemView);
                // rootView is the whole row and carries the row's click listener.
                this.rootView = itemView;
                ButterKnife.bind(this, itemView);
            }

            public void setTime(long timeInMillis)
            {
                date.setTime(timeInMillis);
            }

            public String getRequestTime()
            {
                return dateFormat.format(date);
            }
        }

        public class RebateHolder extends RecyclerView.ViewHolder
        {
            @BindView(R.id.item_inbox_rebate_iv)
            RoundedImageView imageView;

            @BindView(R.id.item_inbox_rebate_header_tv)
            TextView headerTextView;

            @BindView(R.id.item_inbox_rebate_body_tv)
            TextView bodyTextView;

            @BindView(R.id.item_inbox_rebate_paypal_btn)
            Button paypalButton;

            View rootView;

            public RebateHolder(View itemView)
            {
                super(itemView);
                this.rootView = itemView;
                ButterKnife.bind(this, itemView);
            }
        }
    }

    public class InboxBroadcastReceiver extends BroadcastReceiver
    {
        @Override public void onReceive(Context context, Intent intent)
        {
            // setReceiver limits delivery to the VIEW_TR action; the intent's contents are never
            // read, and each delivery refetches notifications.
            presenter.fetchNotifications();
        }
    }

    /**
     * Implemented by the host activity; showDetails is called when the user taps a row that has
     * history.
     */
    public interface Callback
    {
        void setTitle(String title, String subtitle);

        void showDetails(TableRequest tableRequest);
    }
}
