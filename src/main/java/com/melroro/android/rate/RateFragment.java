/*
 * Shows a search box whose text is sent to the presenter to find waiters, and lists the results;
 * tapping a row starts the waiter rating screen. Each text change cancels the pending search
 * message on a static handler and posts a new one 900 ms later, so a burst of typing leads to one
 * fetch. The presenter is filled through inject() and must be set before onCreate, which already
 * calls it. The presenter reports back through setWaiters, showSnackbar and showRefreshing. View
 * fields are bound by ButterKnife in onCreateView and released in onDestroyView, so they are null
 * outside that span.
 */
package com.melroro.android.rate;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.design.widget.Snackbar;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.bumptech.glide.Glide;
import com.melroro.android.R;
import com.melroro.android.MelroRoApplication;
import com.melroro.android.base.BaseFragment;
import com.melroro.android.di.RateModule;
import com.melroro.android.di.components.DaggerRateComponent;
import com.melroro.android.reviews.waiter.WaiterReviewFragment;
import com.melroro.android.ui.widgets.SearchWidget;
import com.melroro.library.models.beans.OffersBean;
import com.trello.rxlifecycle.FragmentEvent;

import java.lang.ref.WeakReference;
import java.util.List;

import javax.inject.Inject;

import rx.Observable;

/**
 * Searches restaurants by name and lists their waiters; tapping a waiter opens the rating screen.
 */
public class RateFragment extends BaseFragment implements RateContract.View {

    public static final String TAG = "rate_fragment_tag";

    /**
     * Marks search messages so afterTextChanged and onDestroyView remove only pending searches
     * from the shared handler.
     */
    private static final int HANDLER_SEARCH_WHAT = 102;

    // Debounced search: fetches waiters for the current text once typing pauses for 900 ms.
    static final Handler searchHandler = new Handler(message -> {
        // The handler is static and shared by every instance; the cast relies on each message
        // posted here carrying a WeakReference to a RateFragment, as afterTextChanged builds it,
        // so a queued search does not keep a dead fragment reachable.
        RateFragment fragment = ((WeakReference<RateFragment>) message.obj).get();
        // get() is null once the fragment is collected, and searchWidget is null after unbinding,
        // so a late message does nothing.
        if (fragment != null && fragment.searchWidget != null) {
            fragment.presenter.fetchWaiters(fragment.searchWidget.getText().trim());
        }
        // True tells the Handler the message was handled here.
        return true;
    });

    @BindView(R.id.rate_dialog_toolbar)
    Toolbar toolbar;
    @BindView(R.id.rate_dialog_rv)
    RecyclerView recyclerView;
    @BindView(R.id.rate_dialog_sw)
    SearchWidget searchWidget;
    @BindView(R.id.layout_progress)
    View progressLayout;

    @Inject
    RateContract.Presenter presenter;

    /**
     * Lives as long as the fragment, across view recreation; its list is null until the first
     * setWaiters, which it shows as zero rows.
     */
    private WaiterAdapter adapter = new WaiterAdapter();

    /**
     * Set in onCreateView and used in onDestroyView to clear the bound views.
     */
    private Unbinder unbinder;

    @Override
    public void inject() {
        // Builds the component with a RateModule holding this view, then fills the @Inject
        // presenter field.
        DaggerRateComponent.builder()
                .applicationModule(MelroRoApplication.appModule)
                .rateModule(new RateModule(this))
                .build()
                .inject(this);
    }

    @Override
    public String getFragmentTag() {
        return TAG;
    }

    @Override
    public Observable<FragmentEvent> getLifecycle() {
        return lifecycle();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The Google API client set up here is connected in onStart and disconnected in onStop.
        presenter.initGoogleApi(getContext());
    }

    @Override
    public void onStart() {
        super.onStart();
        presenter.connectGoogleApi();
    }

    @Override
    public void onStop() {
        // Disconnects before the superclass stop, the reverse of onStart, which connects after
        // super.
        presenter.disconnectGoogleApi();
        super.onStop();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_rate, container, false);
        // Fills the @BindView fields from this layout; until this runs they are null.
        unbinder = ButterKnife.bind(this, v);
        return v;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Up navigation finishes the whole host activity, not just this fragment.
        toolbar.setNavigationOnClickListener(v -> getActivity().finish());

        recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
        recyclerView.setAdapter(adapter);

        searchWidget.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Drops the search still waiting from the last keystroke; typing five letters
                // quickly posts five messages but only the last runs, 900 ms after the final key.
                searchHandler.removeMessages(HANDLER_SEARCH_WHAT);
                // A fresh Message per keystroke, carrying a weak reference to this fragment for
                // the handler callback.
                Message message = new Message();
                message.obj = new WeakReference<>(RateFragment.this);
                message.what = HANDLER_SEARCH_WHAT;
                searchHandler.sendMessageDelayed(message, 900);
                // The clear button shows only while there is text.
                searchWidget.showClear(s.length() != 0);
            }
        });
    }

    @Override
    public void onDestroyView() {
        // Removes a pending search before unbinding so it cannot run against a torn-down view.
        searchHandler.removeMessages(HANDLER_SEARCH_WHAT);
        if (unbinder != null) {
            unbinder.unbind();
        }
        super.onDestroyView();
    }

    @Override
    public void setWaiters(List<OffersBean> waiters) {
        // Stores the presenter's list itself, not a copy; a null list shows as empty because
        // getItemCount returns 0 for it.
        adapter.waiterList = waiters;
        adapter.notifyDataSetChanged();
    }

    @Override
    public void showSnackbar(String message) {
        // Results can arrive after the view is gone or the fragment is detached; then the message
        // is dropped.
        if (recyclerView != null && isAdded()) {
            Snackbar.make(recyclerView, message, Snackbar.LENGTH_LONG).show();
        }
    }

    @Override
    public void showRefreshing(boolean isVisible) {
        // May arrive after the view is gone; unbinding nulls progressLayout.
        if (progressLayout != null && isAdded()) {
            progressLayout.setVisibility(isVisible ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * One row per waiter with the restaurant name; rows reuse the referral dialog's item layout.
     */
    class WaiterAdapter extends RecyclerView.Adapter<WaiterAdapter.WaiterHolder> {

        /**
         * Written only by setWaiters and may be null.
         */
        List<OffersBean> waiterList;

        @Override
        public WaiterHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_waiter_referral, parent, false);
            WaiterHolder holder = new WaiterHolder(v);
            v.setOnClickListener(view -> {
                // Reads the position at click time, so the bean matches the row's current place
                // after rebinding.
                OffersBean bean = waiterList.get(holder.getAdapterPosition());
                // Opens the rating screen for the tapped waiter in the RATE position; the false
                // flag is passed through unchanged.
                startActivity(WaiterReviewFragment.getIntent(getContext(),
                        WaiterReviewFragment.Position.RATE, bean.waiter, false));
            });
            return holder;
        }

        @Override
        public void onBindViewHolder(WaiterHolder holder, int position) {
            OffersBean bean = waiterList.get(position);
            Glide.with(getContext())
                    .load(bean.waiter.profileImageUrl)
                    .into(holder.imageView);
            // Joins first and last name with one space.
            holder.nameTextView.setText(bean.waiter.firstName + " " + bean.waiter.lastName);
            // A waiter without a restaurant gets a blank info line.
            holder.infoTextView.setText(bean.restaurant != null ? bean.restaurant.name : "");
        }

        @Override
        public int getItemCount() {
            // Null before the first setWaiters counts as an empty list.
            return waiterList != null ? waiterList.size() : 0;
        }

        class WaiterHolder extends RecyclerView.ViewHolder {
            ImageView imageView;
            TextView nameTextView;
            TextView infoTextView;

            WaiterHolder(View itemView) {
                super(itemView);
                imageView = (ImageView) itemView.findViewById(R.id.item_waiter_referral_riv);
                nameTextView = (TextView) itemView.findViewById(R.id.item_waiter_referral_name_tv);
                infoTextView = (TextView) itemView.findViewById(R.id.item_waiter_referral_info_tv);
                // The row opens the rating screen; there is nothing to select.
                itemView.findViewById(R.id.item_waiter_referral_tb).setVisibility(View.GONE);
            }
        }
    }
}
