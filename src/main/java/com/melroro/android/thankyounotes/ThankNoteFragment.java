/*
 * Shows the signed-in user's table requests awaiting thank-you notes as a swipe-to-refresh list.
 * Dagger injects two presenters. On view creation, the fragment hands the requests from the
 * activity's intent to the presenter, sets up the list and asks for pending reviews.
 * setTableRequests builds the adapter on its first call and attaches it whenever the current
 * RecyclerView has none. Resuming fetches customer requests, and pulling to refresh goes through
 * the reservation presenter until onRefreshed stops the spinner. Each row resolves its user and
 * restaurant through the presenter, and a tap opens CustomerReviewActivity with the whole list and
 * the tapped position.
 */
package com.melroro.android.thankyounotes;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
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
import butterknife.Unbinder;

import com.bumptech.glide.Glide;
import com.makeramen.roundedimageview.RoundedImageView;
import com.melroro.android.R;
import com.melroro.android.MelroRoApplication;
import com.melroro.android.base.BaseFragment;
import com.melroro.android.di.ReservationFragmentModule;
import com.melroro.android.di.ThankNoteModule;
import com.melroro.android.di.components.DaggerThankNoteComponent;
import com.melroro.android.inbox.InboxMessageHelper;
import com.melroro.android.reservationbanner.ReservationFragmentContract;
import com.melroro.android.reviews.customer.CustomerReviewActivity;
import com.melroro.android.ui.widgets.SpacesItemDecoration;
import com.melroro.library.models.Restaurant;
import com.melroro.library.models.TableRequest;
import com.melroro.library.models.User;
import com.melroro.library.models.Waiter;
import com.melroro.library.util.TimeUtil;
import com.trello.rxlifecycle.FragmentEvent;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import javax.inject.Inject;

import rx.Observable;

public class ThankNoteFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener,
    ReservationFragmentContract.View, ThankNoteContract.View {
    /**
     * Key of the parcelable request list read from the hosting activity's intent in onViewCreated.
     */
    public static final String EXTRA_REQUESTS = "extra_table_requests";

    public static final String TAG_FRAGMENT = "note_fragment_tag";

    @Inject ThankNoteContract.Presenter presenter;
    @Inject ReservationFragmentContract.Presenter requestPresenter;

    @BindView(R.id.note_srl) SwipeRefreshLayout swipeRefreshLayout;
    @BindView(R.id.note_rv) RecyclerView recyclerView;
    @BindView(R.id.layout_empty_state) View emptyView;

    NoteAdapter noteAdapter;

    private Unbinder unbinder;

    /**
     * Shows the empty state while the adapter has no items.
     */
    final RecyclerView.AdapterDataObserver dataObserver = new RecyclerView.AdapterDataObserver() {
        @Override
        public void onChanged() {
            super.onChanged();

            // Only onChanged is handled, which the notifyDataSetChanged call in setTableRequests
            // triggers. Finer notifications such as notifyItemRemoved would not update the empty
            // view.
            final int visibility = noteAdapter.getItemCount() == 0 ? View.VISIBLE : View.GONE;
            emptyView.setVisibility(visibility);
        }
    };

    public interface Callback {
        void showDetails(TableRequest tableRequest);
        void setTitle(String title);
    }

    @Override
    public void inject() {
        // ThankNoteModule and ReservationFragmentModule both receive this fragment, so it serves
        // as the view for both presenters that inject fills.
        DaggerThankNoteComponent.builder()
            .applicationModule(MelroRoApplication.appModule)
            .thankNoteModule(new ThankNoteModule(this))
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
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_note_layout, container, false);
        unbinder = ButterKnife.bind(this, v);
        // Retaining the instance keeps noteAdapter and the presenters across configuration changes
        // while the view is rebuilt. This is why onDestroyView detaches the adapter and
        // setTableRequests reattaches it to the new RecyclerView.
        setRetainInstance(true);
        return v;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Returns null when the intent lacks the extra; the value reaches the presenter unchanged.
        List<TableRequest> tableRequestList = getActivity().getIntent().getParcelableArrayListExtra(EXTRA_REQUESTS);

        // The pending notes are handed over before showPendingReviews runs, so that call can rely
        // on them.
        presenter.setPendingNotes(tableRequestList);

        initRecyclerView();

        presenter.showPendingReviews();
    }

    @Override
    public void onDestroyView() {
        // unbinder stays null if onCreateView never bound, in which case there are no views to
        // release.
        if (unbinder != null) {
            // The observer is registered only while the adapter is set on this view.
            if (recyclerView.getAdapter() != null) {
                noteAdapter.unregisterAdapterDataObserver(dataObserver);
            }
            // Detaching lets the retained adapter drop its reference to the old RecyclerView.
            recyclerView.setAdapter(null);
            unbinder.unbind();
        }

        super.onDestroyView();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, including the first one right after onViewCreated.
        presenter.fetchCustomerRequests();
    }

    private void initRecyclerView() {
        LinearLayoutManager llm = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(llm);
        recyclerView.addItemDecoration(new SpacesItemDecoration(0, 50));

        swipeRefreshLayout.setOnRefreshListener(this);
    }

    @Override
    public void setTableRequests(List<TableRequest> tableRequestList) {
        Activity activity = getActivity();
        // The title is updated only when the host is a ThankNoteActivity; other hosts just get the
        // list.
        if (activity instanceof ThankNoteActivity) {
            ((ThankNoteActivity) activity).setTitle(tableRequestList);
        }

        // The adapter keeps the list from its first creation. A later call shows new data only if
        // tableRequestList is that same list object, changed in place.
        if (noteAdapter == null) {
            // The application context outlives the activity, which matters because the adapter
            // survives with the retained fragment.
            noteAdapter = new NoteAdapter(getContext().getApplicationContext(), presenter, tableRequestList);
        }

        // After a view rebuild, the new RecyclerView has no adapter, so the adapter is attached
        // and the observer re-registered exactly once per view.
        if (recyclerView.getAdapter() == null) {
            recyclerView.setAdapter(noteAdapter);
            noteAdapter.registerAdapterDataObserver(dataObserver);
        }

        noteAdapter.notifyDataSetChanged();
    }

    /**
     * The reservation-view callbacks other than refresh have no effect on this screen.
     */
    @Override
    public void onOngoingTableRequests(List<TableRequest> response) {
        // do nothing
    }

    @Override
    public void showPendingReview(TableRequest reviewRequest, Restaurant restaurant) {
        // do nothing
    }

    @Override
    public void showPendingCustomerReview(List<TableRequest> tableRequests, boolean notePrompted) {
        // do nothing
    }

    @Override
    public void onRefresh() {
        // The spinner keeps showing until onRefreshed calls setRefreshing(false).
        requestPresenter.fetchWaiterRequests();
    }

    @Override
    public void setCurrentRequest(TableRequest request, Waiter waiter, Restaurant restaurant) {
        // do nothing
    }

    @Override
    public void onRefreshed(List<TableRequest> tableRequestList) {
        swipeRefreshLayout.setRefreshing(false);
    }

    public class NoteAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        /**
         * getItemViewType is not overridden, so every row is built from item_note_layout by the
         * same onCreateViewHolder.
         */
        public static final int TYPE_CONFIRMATION = 0,
            TYPE_FOLLOWUP = 1,
            TYPE_MESSAGE = 2,
            TYPE_UNDEFINED = -1;

        List<TableRequest> tableRequestList;
        Callback callback;
        ThankNoteContract.Presenter presenter;
        final InboxMessageHelper messageHelper;

        public NoteAdapter(Context context, ThankNoteContract.Presenter presenter, List<TableRequest> tableRequestList) {
            this.tableRequestList = tableRequestList;
            this.presenter = presenter;
            this.messageHelper = new InboxMessageHelper(context);
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_note_layout, parent, false);
            RecyclerView.ViewHolder holder = new NoteHolder(v);

            return holder;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
            // The user and the restaurant are looked up through the presenter on every bind rather
            // than cached.
            TableRequest request = tableRequestList.get(position);
            User user = presenter.getUser(request.userId);

            NoteHolder noteHolder = (NoteHolder) holder;
            // Appends sizing query parameters to the profile image URL and decodes the image as a
            // bitmap into the rounded view.
            Glide.with(noteHolder.imageView.getContext())
                .load(user.profileImageUrl + "&w=200&fit=clip")
                .asBitmap()
                .into(noteHolder.imageView);

            // The timestamps are in seconds and are scaled to milliseconds, so created = 90
            // becomes 90000 ms.
            noteHolder.tsTextView.setText(TimeUtil.getDifference(request.created * 1000));

            Restaurant restaurant = presenter.getRestaurant(request.restaurantId);
            // setTime must run before getRequestTime inside the format call, because each holder
            // reuses one Date across binds.
            noteHolder.setTime(request.when * 1000);
            // The header joins the restaurant name, the request time and the party size with
            // bullets, for example "Name • 07:30 PM • 4".
            noteHolder.headerTextView.setText(String.format(
                Locale.getDefault(),
                "%s \u2022 %s \u2022 %d",
                restaurant.name,
                noteHolder.getRequestTime(),
                request.party
            ));

            noteHolder.rootView.setOnClickListener(new android.view.View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(getActivity(), CustomerReviewActivity.class);
                    // The cast requires the adapter's list to be an ArrayList, or the tap throws
                    // ClassCastException.
                    intent.putParcelableArrayListExtra("extra_requests", (ArrayList<TableRequest>) tableRequestList);
                    intent.putExtra("extra_position", position);
                    // The activity starts the review screen, so the result is delivered to the
                    // activity's onActivityResult, not to this fragment.
                    getActivity().startActivityForResult(intent, 100);
                }
            });

        }

        @Override
        public int getItemCount() {
            return tableRequestList.size();
        }

        /**
         * Each holder owns its own formatter and Date, so binds never share mutable formatting
         * state between rows.
         */
        public class NoteHolder extends RecyclerView.ViewHolder {

            @BindView(R.id.item_note_iv) RoundedImageView imageView;
            @BindView(R.id.item_note_ts_tv) TextView tsTextView;
            @BindView(R.id.item_note_header_tv) TextView headerTextView;
            @BindView(R.id.item_note_chevron) ImageView chevronView;

            public final SimpleDateFormat dateFormat;
            final Date date;
            View rootView;

            public NoteHolder(View itemView) {
                super(itemView);
                // The pattern gives 12-hour time with an AM/PM marker, so 19:05 formats as "07:05
                // PM".
                dateFormat = new SimpleDateFormat("hh:mm aa", Locale.getDefault());
                date = new Date();
                rootView = itemView;

                ButterKnife.bind(this, itemView);
            }

            public void setTime(long timeInMillis) {
                date.setTime(timeInMillis);
            }

            public String getRequestTime() {
                return dateFormat.format(date);
            }
        }
    }
}
