/*
 * Shows the history of one table request as a vertical list of message rows, each with an avatar,
 * a relative time, a formatted message and action buttons chosen by the entry's status. The
 * request arrives as a parcelable argument; onViewCreated looks up its restaurant through the
 * injected presenter, sets the host's title and subtitle, and hands the request to the presenter,
 * which calls setTableRequest and notifyHistoryChanged to fill and refresh the list. While the
 * fragment is resumed, a local broadcast asks the presenter to fetch the request again. Button
 * taps go to the presenter's onActionClicked or open the confirmation screen.
 */
package com.melroro.android.inboxdetail;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.bumptech.glide.Glide;
import com.makeramen.roundedimageview.RoundedImageView;
import com.melroro.android.R;
import com.melroro.android.MelroRoApplication;
import com.melroro.android.base.BaseFragment;
import com.melroro.android.confirmationdetails.ConfirmationActivity;
import com.melroro.android.di.InboxDetailModule;
import com.melroro.android.di.components.DaggerInboxDetailComponent;
import com.melroro.android.inbox.InboxButtonHelper;
import com.melroro.android.inbox.InboxConsumerFragment;
import com.melroro.android.inbox.InboxMessageHelper;
import com.melroro.android.ui.widgets.SpacesItemDecoration;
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

public class InboxDetailFragment extends BaseFragment implements InboxDetailContract.View {

    /**
     * Filled by inject(); it must be set before onViewCreated, which calls it directly.
     */
    @Inject
    InboxDetailContract.Presenter presenter;
    
    @BindView(R.id.inbox_detail_rv)
    RecyclerView recyclerView;

    @BindView(R.id.layout_progress)
    View progressLayout;

    private Unbinder unbinder;

    /**
     * Built lazily by setTableRequest and set to null in onDestroyView, so each newly inflated
     * RecyclerView gets its own adapter and decoration.
     */
    InboxDetailAdapter inboxAdapter;

    /**
     * Created on the first resume and then reused; because the instance is retained, the same
     * receiver object is registered and unregistered on every resume and pause.
     */
    InboxBroadcastReceiver broadcastReceiver;

    /**
     * Argument key shared by newInstance, which writes the request, and onViewCreated, which reads
     * it back.
     */
    private static final String EXTRA_REQUEST = "extra_table_request";
    public static final String TAG_FRAGMENT = "inbox_detail_fragment";

    /**
     * Builds the component from the application-wide module and a module wrapping this fragment,
     * then injects the presenter field.
     */
    @Override
    public void inject() {
        DaggerInboxDetailComponent.builder()
                .applicationModule(MelroRoApplication.appModule)
                .inboxDetailModule(new InboxDetailModule(this))
                .build()
                .inject(this);
    }

    @Override
    public String getFragmentTag() {
        return TAG_FRAGMENT;
    }

    /**
     * Passing the request through arguments rather than a field lets the framework recreate the
     * fragment with the same request.
     */
    public static InboxDetailFragment newInstance(TableRequest request) {
        Bundle bundle = new Bundle();
        bundle.putParcelable(EXTRA_REQUEST, request);

        InboxDetailFragment fragment = new InboxDetailFragment();
        fragment.setArguments(bundle);

        return fragment;
    }

    /**
     * Set in onAttach from the host activity; onViewCreated uses it to set the screen title.
     */
    InboxConsumerFragment.Callback callback;
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The host activity must implement Callback, otherwise this cast throws
        // ClassCastException.
        callback = (InboxConsumerFragment.Callback) activity;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_inbox_detail_layout, container, false);
        // The returned unbinder is kept so onDestroyView can clear the bound views.
        unbinder = ButterKnife.bind(InboxDetailFragment.this, v);
        // The retained fragment instance keeps the presenter and receiver fields across
        // configuration changes, while the view is inflated and bound again.
        setRetainInstance(true);

        return v;

    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs before presenter.setData so the list already has a layout manager if the presenter
        // calls setTableRequest right away.
        initRecyclerView();
        // Assumes the fragment was built through newInstance; with no arguments bundle
        // getArguments() returns null and this line throws.
        TableRequest request = getArguments().getParcelable(EXTRA_REQUEST);
        // With no request in the arguments, the screen stays with an empty list and no title.
        if (request != null) {
            Restaurant restaurant = presenter.getRestaurant(request.restaurantId);
            // An unknown restaurant id shows a generic error and finishes the host activity rather
            // than rendering a partial screen.
            if (restaurant == null) {
                Toast.makeText(getContext(), R.string.msg_generic_error, Toast.LENGTH_LONG).show();
                getActivity().finish();
            } else {
                callback.setTitle(formatTitle(restaurant, request), formatSubtitle(restaurant, request));
                presenter.setData(request);
            }
        }
    }

    /**
     * Registration goes through LocalBroadcastManager, so only broadcasts sent inside this app
     * process with this exact action string reach the receiver.
     */
    private void setReceiver() {
        if (broadcastReceiver == null) {
            broadcastReceiver = new InboxBroadcastReceiver();
        }

        IntentFilter filter = new IntentFilter("com.melroro.android.actions.VIEW_TR");
        LocalBroadcastManager.getInstance(getMelroRoApplication()).registerReceiver(broadcastReceiver, filter);
    }

    /**
     * Leaves the detail screen by popping the back stack.
     */
    @Override
    public void onRequestCanceled() {
        getFragmentManager().popBackStack();
    }

    /**
     * Yields the restaurant name, or an empty string when the name is null.
     */
    private String formatTitle(Restaurant restaurant, TableRequest request) {
        return String.format(Locale.getDefault(), "%s", restaurant.name != null ? restaurant.name : "");
    }

    private String formatSubtitle(Restaurant restaurant, TableRequest request) {
        // The pattern gives the full weekday name, a 12-hour time and the am/pm marker, so the
        // subtitle reads like "Friday at 07:30 PM • 4" for a party of four.
        SimpleDateFormat dateFormat = new SimpleDateFormat("EEEE 'at' hh:mm aa", Locale.getDefault());
        // request.when is in seconds; multiplying by the long literal 1000L does the math in long,
        // so for example when = 3,000,000 becomes 3,000,000,000 ms, more than an int can hold.
        Date date = new Date(); date.setTime(request.when * 1000L);
        return String.format(Locale.getDefault(), "%s \u2022 %d", dateFormat.format(date), request.party);
    }

    @Override
    public void onDestroyView() {
        // Clears the bound views; because the instance is retained, the fragment outlives its view
        // and must not keep references to it.
        if (unbinder != null) {
            unbinder.unbind();
        }
        // Dropping the adapter makes the next setTableRequest attach a new adapter and decoration
        // to the new RecyclerView.
        inboxAdapter = null;
        super.onDestroyView();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Registration is paired with deregistration in onPause, so refresh broadcasts are handled
        // only while the screen is in the foreground.
        setReceiver();
    }

    @Override
    public void onPause() {
        deregisterReceiver();
        super.onPause();
    }

    private void deregisterReceiver() {
        // The receiver is null only if onPause runs before any onResume has created it.
        if (broadcastReceiver != null) {
            LocalBroadcastManager.getInstance(getMelroRoApplication()).unregisterReceiver(broadcastReceiver);
        }
    }

    private void initRecyclerView() {
        // Vertical and not reversed, so adapter position 0 is the top row, the only row that
        // bindButtons gives enabled actions.
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
    }

    @Override
    public void setTableRequest(TableRequest tableRequest) {
        // The adapter and the spacing decoration are created once per view, so repeat calls don't add
        // more decorations. The presenter updates the request and its history list in place.
        if (inboxAdapter == null) {
            inboxAdapter = new InboxDetailAdapter(getContext(), presenter, tableRequest);
            recyclerView.setAdapter(inboxAdapter);

            recyclerView.addItemDecoration(new SpacesItemDecoration(0, 50));
        }

        inboxAdapter.notifyDataSetChanged();
    }

    @Override
    public void showProgress(boolean show) {
        int visible = show ? View.VISIBLE : View.GONE;
        // GONE, unlike INVISIBLE, also takes the progress layout out of the layout pass.
        progressLayout.setVisibility(visible);
    }

    @Override
    public void notifyHistoryChanged(TableRequest tableRequest) {
        // The argument is not used. inboxAdapter is null until setTableRequest has run and after
        // onDestroyView.
        if (inboxAdapter != null) {
            inboxAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public Observable<FragmentEvent> getLifecycle() {
        return lifecycle();
    }

    /**
     * Ignores the intent's contents; any broadcast with the registered action triggers a full
     * refetch of the request.
     */
    public class InboxBroadcastReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            presenter.fetchTableRequest();
        }
    }

    /**
     * Renders one row per history entry of a single table request. It keeps the list reference
     * taken at construction, so later changes appear after notifyDataSetChanged only if they are
     * made to that same list object.
     */
    public static class InboxDetailAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>{

        Context context;
        InboxDetailContract.Presenter presenter;
        TableRequest tableRequest;
        List<TableRequest.History> historyList;
        InboxMessageHelper messageHelper;

        public InboxDetailAdapter(Context context, InboxDetailContract.Presenter presenter, TableRequest tableRequest) {
            this.context = context;
            this.presenter = presenter;
            this.tableRequest = tableRequest;
            this.historyList = tableRequest.historyList;
            // The message helper gets the application context so it does not hold on to the
            // activity.
            messageHelper = new InboxMessageHelper(context.getApplicationContext());
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // One layout serves every row; getItemViewType is not overridden, so viewType is
            // always the default.
            View v = LayoutInflater.from(context).inflate(R.layout.item_inbox_tablerequest_layout, parent, false);
            RecyclerView.ViewHolder holder = new MessageHolder(v);

            return holder;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            TableRequest.History history = historyList.get(position);
            String message = messageHelper.formatMessage(tableRequest, history);
            MessageHolder messageHolder = (MessageHolder) holder;
            messageHolder.bodyTextView.setText(message);
            // createdAt is in seconds and is converted to milliseconds before TimeUtil computes
            // the relative time.
            messageHolder.tsTextView.setText(TimeUtil.getDifference(history.createdAt*1000L));

            if (history.status.equals("reviewed")) {
                User user = presenter.getUser(history.userId);
                if (user != null) {
                    // Only "reviewed" entries try the author's avatar. The suffix is appended
                    // as-is, so it forms valid query parameters only when profileImageUrl already
                    // contains a query string; a failed load falls back to the default avatar.
                    Glide
                            .with(context)
                            .load(user.profileImageUrl + "&w=200&fit=clip")
                            .asBitmap()
                            .error(R.drawable.ic_agent_avatar_inset)
                            .into(messageHolder.imageView);
                } else {
                    // Every path that skips Glide sets the default avatar explicitly, so a
                    // recycled row never keeps the previous row's picture.
                    messageHolder.imageView.setImageResource(R.drawable.ic_agent_avatar_inset);
                }
            } else {
                messageHolder.imageView.setImageResource(R.drawable.ic_agent_avatar_inset);
            }

            bindButtons(position, messageHolder, history);
        }

        @Override
        public int getItemCount() {
            return historyList.size();
        }
        public static final int TYPE_CONFIRMATION = 0x00;
        public static final int TYPE_FOLLOWUP = 0x01;
        public static final int TYPE_MESSAGE = 0x02;
        public static final int TYPE_UNDEFINED = -0x01;

        /**
         * Rows are recycled, so the container is emptied and made visible first, and each status
         * then adds its buttons or hides the container. Actions act on the whole tableRequest, not
         * on the history entry, and only position 0 gets enabled buttons; "declined", "failed" and
         * unknown statuses hide the container.
         */
        private void bindButtons(int position, MessageHolder holder, TableRequest.History history) {
            holder.btnContainer.removeAllViewsInLayout();
            holder.btnContainer.setVisibility(View.VISIBLE);

            switch (history.status) {

                case "open":
                    SessionUser user = SessionManager.getSessionUser();
                    // The request's waiter or final waiter sees an accept button on every open
                    // row, disabled except at position 0; anyone else gets a full-width cancel
                    // button only on the top row.
                    if (user.userId==tableRequest.waiterId || user.userId==tableRequest.finalWaiterId) {
                        boolean enabled = (position == 0);
                        View acceptButton = InboxButtonHelper.getView(context, "waiter_confirm", 0.5f);
                        holder.btnContainer.addView(acceptButton);
                        acceptButton.setEnabled(enabled);
                        // Hands the whole request, not this history entry, to the presenter.
                        acceptButton.setOnClickListener(view -> presenter.onActionClicked("waiter_confirm", tableRequest));
                    } else {
                        boolean enabled = (position == 0);
                        if (enabled) {
                            View cancelButton = InboxButtonHelper.getView(context, "cancel_reservation", 1.0f);
                            holder.btnContainer.addView(cancelButton);
                            cancelButton.setEnabled(enabled);
                            cancelButton.setOnClickListener(view -> presenter.onActionClicked("cancel_reservation", tableRequest));
                        }
                    }
                    break;

                case "pending":
                    boolean enabled = (position == 0);
                    if (enabled) {
                        View cancelButton = InboxButtonHelper.getView(context, "cancel_reservation", 1.0f);
                        holder.btnContainer.addView(cancelButton);
                        cancelButton.setEnabled(enabled);
                        cancelButton.setOnClickListener(view -> presenter.onActionClicked("cancel_reservation", tableRequest));
                    }
                    break;

                case "offered":
                    if (holder.btnContainer.getVisibility() != View.VISIBLE) {
                        holder.btnContainer.setVisibility(View.VISIBLE);
                    }

                    // Reject and accept buttons are added to every offered row, but they can be
                    // tapped only on the top row.
                    enabled = (position == 0);

                    View declineButton = InboxButtonHelper.getView(context, "reject_offer", 0.5f);
                    holder.btnContainer.addView(declineButton);
                    declineButton.setEnabled(enabled);
                    declineButton.setOnClickListener(view -> presenter.onActionClicked("reject_offer", tableRequest));

                    View acceptButton = InboxButtonHelper.getView(context, "accept_offer", 0.5f);
                    holder.btnContainer.addView(acceptButton);
                    acceptButton.setEnabled(enabled);
                    acceptButton.setOnClickListener(view -> presenter.onActionClicked("accept_offer", tableRequest));
                    break;

                case "accepted":
                    // The waiter or final waiter gets no buttons here, though the container stays
                    // visible and empty.
                    if (SessionManager.getSessionUser().userId==tableRequest.waiterId || SessionManager.getSessionUser().userId==tableRequest.finalWaiterId) {
                        break;
                    }

                    if (holder.btnContainer.getVisibility() != View.VISIBLE) {
                        holder.btnContainer.setVisibility(View.VISIBLE);
                    }

                    enabled = (position == 0);

                    if (enabled) {
                        View cancelButton = InboxButtonHelper.getView(context, "cancel_reservation", 0.5f);
                        holder.btnContainer.addView(cancelButton);
                        cancelButton.setEnabled(true);
                        cancelButton.setOnClickListener(view -> presenter.onActionClicked("cancel_reservation", tableRequest));

                        View detailsButton = InboxButtonHelper.getView(context, "reservation_details", 0.5f);
                        holder.btnContainer.addView(detailsButton);
                        detailsButton.setEnabled(true);
                        // Restaurant and waiter are looked up at tap time. The cast requires
                        // getUser to return a Waiter for finalWaiterId, otherwise the tap throws
                        // ClassCastException.
                        detailsButton.setOnClickListener(view -> showConfirmationActivity(
                                context, 
                                presenter.getRestaurant(tableRequest.restaurantId), 
                                (Waiter) presenter.getUser(tableRequest.finalWaiterId)));
                    }
                    break;

                case "declined":
                    holder.btnContainer.setVisibility(View.GONE);
                    break;

                case "resolved":
                    // As with "accepted", the waiter or final waiter gets a visible but empty
                    // container; everyone else gets cancel and details buttons on the top row.
                    if (SessionManager.getSessionUser().userId==tableRequest.waiterId || SessionManager.getSessionUser().userId==tableRequest.finalWaiterId) {

                    } else {
                        if (holder.btnContainer.getVisibility() != View.VISIBLE) {
                            holder.btnContainer.setVisibility(View.VISIBLE);
                        }

                        enabled = position == 0;

                        if (enabled) {
                            View cancelButton = InboxButtonHelper.getView(context, "cancel_reservation", 0.5f);
                            holder.btnContainer.addView(cancelButton);
                            cancelButton.setEnabled(true);
                            cancelButton.setOnClickListener(view -> presenter.onActionClicked("cancel_reservation", tableRequest));

                            View detailsButton = InboxButtonHelper.getView(context, "reservation_details", 0.5f);
                            holder.btnContainer.addView(detailsButton);
                            detailsButton.setEnabled(true);
                            detailsButton.setOnClickListener(view -> showConfirmationActivity(
                                    context,
                                    presenter.getRestaurant(tableRequest.restaurantId),
                                    (Waiter) presenter.getUser(tableRequest.finalWaiterId)));
                        }
                    }
                    break;

                case "taken":
                    // Unlike the other statuses, only waiterId is checked here, so a session user
                    // who is just the final waiter still sees the buttons on the top row.
                    enabled = (position == 0 && tableRequest.waiterId!=SessionManager.getSessionUser().userId);
                    if (enabled) {
                        View cancelButton = InboxButtonHelper.getView(context, "cancel_reservation", 0.5f);
                        holder.btnContainer.addView(cancelButton);
                        cancelButton.setEnabled(true);
                        cancelButton.setOnClickListener(view -> presenter.onActionClicked("cancel_reservation", tableRequest));

                        View detailsButton = InboxButtonHelper.getView(context, "reservation_details", 0.5f);
                        holder.btnContainer.addView(detailsButton);
                        detailsButton.setEnabled(true);
                        detailsButton.setOnClickListener(view -> showConfirmationActivity(
                                context,
                                presenter.getRestaurant(tableRequest.restaurantId),
                                (Waiter) presenter.getUser(tableRequest.finalWaiterId)));
                    }
                    break;

                case "failed":
                    holder.btnContainer.setVisibility(View.GONE);
                    break;

                default:
                    holder.btnContainer.setVisibility(View.GONE);
                    break;
            }
        }

        /**
         * The extra keys must match what ConfirmationActivity reads; the request comes from the
         * adapter's field, not from a parameter.
         */
        private void showConfirmationActivity(Context context, Restaurant restaurant, Waiter waiter) {
            Intent intent = new Intent(context, ConfirmationActivity.class);
            intent.putExtra("extra_restaurant", restaurant);
            intent.putExtra("extra_tr", tableRequest);
            intent.putExtra("extra_waiter", waiter);
            context.startActivity(intent);
        }

        public class MessageHolder extends RecyclerView.ViewHolder {
            @BindView(R.id.item_inbox_tablerequest_iv)
            RoundedImageView imageView;

            @BindView(R.id.item_inbox_tablerequest_ts_tv)
            TextView tsTextView;

            @BindView(R.id.item_inbox_tablerequest_body_tv)
            TextView bodyTextView;

            @BindView(R.id.item_inbox_tablerequest_btn_container)
            LinearLayout btnContainer;

            public MessageHolder(View itemView) {
                super(itemView);
                // Fills the annotated fields through the generated MessageHolder binding, once for
                // each row view created in onCreateViewHolder.
                ButterKnife.bind(MessageHolder.this, itemView);
            }
        }
    }

}
