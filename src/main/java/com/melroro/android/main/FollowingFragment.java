/*
 * Shows a vertical, pull-to-refresh feed of offers from followed waiters, with an empty-state
 * panel when the list is null or empty. The presenter drives loading: onResume and onRefresh ask
 * it for cards, and it answers through setFollowingList, which either rebuilds the
 * OffersFeedAdapter or only notifies it. An adapter data observer forwards each full change's item
 * count to the hosting activity, but only when that activity implements FollowingFragmentCallback.
 * Rows open a waiter profile or a table request. Flair taps change the offer's reaction counts in
 * place while the reactions presenter posts the change, and its onReacted answer shows a coloured
 * banner. Network callbacks show an indefinite snackbar and refresh when the connection returns.
 */
package com.melroro.android.main;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.makeramen.roundedimageview.RoundedImageView;
import com.melroro.android.R;
import com.melroro.android.MelroRoApplication;
import com.melroro.android.base.BaseNetworkFragment;
import com.melroro.android.di.FollowingModule;
import com.melroro.android.di.ReactionsModule;
import com.melroro.android.di.components.DaggerFollowingComponent;
import com.melroro.android.profilewaiter.ProfileWaiterActivity;
import com.melroro.android.reactions.ReactionsContract;
import com.melroro.android.suggestions.WaiterSuggestionsDialog;
import com.melroro.android.table.TableRequestActivity;
import com.melroro.android.ui.widgets.AvailabilityView;
import com.melroro.android.ui.widgets.FlairPickerView;
import com.melroro.android.ui.widgets.SpacesItemDecoration;
import com.melroro.android.ui.widgets.TopSnackBar;
import com.melroro.android.util.FlairsCache;
import com.melroro.library.api.offers.OffersApi;
import com.melroro.library.models.Offer;
import com.melroro.library.models.Restaurant;
import com.melroro.library.models.SearchItem;
import com.melroro.library.models.Waiter;
import com.melroro.library.models.beans.OffersBean;
import com.melroro.library.session.SessionManager;
import com.melroro.library.util.AvailabilityUtil;
import com.trello.rxlifecycle.FragmentEvent;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import javax.inject.Inject;

import rx.Observable;

import timber.log.Timber;

public class FollowingFragment extends BaseNetworkFragment
        implements SwipeRefreshLayout.OnRefreshListener
        , FollowingContract.View
        , ReactionsContract.View {

    public static final String TAG_FRAGMENT = "tag_following_fragment";

    @Inject
    FollowingContract.Presenter presenter;
    @Inject
    ReactionsContract.Presenter reactionsPresenter;
    @Inject
    int dataSource;

    @BindView(R.id.following_swipe_refresh_l)
    SwipeRefreshLayout swipeRefreshLayout;
    @BindView(R.id.following_recyclerview)
    RecyclerView mRecyclerView;
    @BindView(R.id.following_empty_state)
    View emptyState;

    /**
     * Adapter currently attached to the list. Each call to initializeAdapter replaces it, and
     * setFollowingList compares its list by identity to decide whether to rebuild.
     */
    OffersFeedAdapter restAdapter;
    private Unbinder unbinder;
    /**
     * Set in onAttach only when the activity implements the interface; otherwise it stays null and
     * every use checks for that.
     */
    FollowingFragmentCallback fragmentCallback;
    /**
     * Kept so onDestroyView can detach the observer from the adapter it was registered on.
     */
    private RecyclerView.AdapterDataObserver adapterDataObserver;

    /**
     * Host hooks: onFollowingSizeChanged receives the adapter's item count after each full data
     * change, and onOnboardedAndFollowing fires when a freshly onboarded user gets a non-empty
     * list.
     */
    public interface FollowingFragmentCallback {
        void onFollowingSizeChanged(int size);

        void onOnboardedAndFollowing();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        if (activity instanceof FollowingFragmentCallback) {
            fragmentCallback = (FollowingFragmentCallback) activity;
        }
    }

    @Override
    public String getFragmentTag() {
        return TAG_FRAGMENT;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_following, container, false);
        // The unbinder is kept so onDestroyView can null the bound views; later posted work checks
        // for that.
        unbinder = ButterKnife.bind(this, v);
        setHasOptionsMenu(true);
        return v;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initializeRecyclerView();
        initializeSwipeRefreshLayout();
        presenter.onRestoreInstanceState(savedInstanceState);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
    }

    private void initializeSwipeRefreshLayout() {
        swipeRefreshLayout.setProgressBackgroundColorSchemeResource(R.color.accent);
        swipeRefreshLayout.setColorSchemeColors(getResources().getColor(R.color.primary));
        swipeRefreshLayout.setOnRefreshListener(this);
    }

    @Override
    public void onDestroyView() {
        // The observer is removed before the views are unbound. RecyclerView's observable throws
        // IllegalStateException for an observer it does not hold, and that exception is logged
        // instead of crashing teardown.
        if (restAdapter != null && adapterDataObserver != null) {
            try {
                restAdapter.unregisterAdapterDataObserver(adapterDataObserver);
            } catch (IllegalStateException e) {
                Timber.e(e, e.getMessage());
            }
        }
        if (unbinder != null) {
            unbinder.unbind();
        }
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, so coming back from a profile or table request reloads the list.
        presenter.loadWaiterCards();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // The presenter writes its state into outState before the base class saves.
        presenter.onSaveInstanceState(outState);
        super.onSaveInstanceState(outState);
    }

    @OnClick(R.id.main_header_btn)
    public void onHeaderClicked() {
        // Both the header button and the empty-state button open the same suggestions dialog in
        // the child fragment manager.
        WaiterSuggestionsDialog.show(getChildFragmentManager());
    }

    @OnClick(R.id.following_empty_btn)
    public void onActionClicked() {
        WaiterSuggestionsDialog.show(getChildFragmentManager());
    }

    @Override
    public void inject() {
        // Both modules receive this fragment, so each presenter reports back to it as its view.
        DaggerFollowingComponent.builder()
                .applicationModule(MelroRoApplication.appModule)
                .followingModule(new FollowingModule(this))
                .reactionsModule(new ReactionsModule(this))
                .build()
                .inject(this);
    }

    private void initializeRecyclerView() {
        if (getContext().getResources().getConfiguration().orientation ==
                Configuration.ORIENTATION_LANDSCAPE) {
        }
        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
        mRecyclerView.addItemDecoration(new SpacesItemDecoration(0, 30));
        mRecyclerView.setLayoutManager(layoutManager);
    }

    @Override
    public void setFollowingList(ArrayList<SearchItem> waiterList) {
        // A null or empty list hides the swipe layout and shows the empty panel instead.
        if (waiterList == null || waiterList.isEmpty()) {
            emptyState.setVisibility(View.VISIBLE);
            swipeRefreshLayout.setVisibility(View.GONE);
        } else {
            // Visibility is switched back only when the empty panel was showing, so repeat
            // non-empty loads leave the views alone.
            if (emptyState.getVisibility() != View.GONE) {
                emptyState.setVisibility(View.GONE);
                swipeRefreshLayout.setVisibility(View.VISIBLE);
            }
            Intent intent = getActivity().getIntent();
            // The onboarding extra is removed only after the callback fires. Later reloads that
            // read the same activity intent do not fire it again; with no callback the extra is
            // left in place.
            if (intent != null && intent.getBooleanExtra("just_onboarded", false)) {
                if (fragmentCallback != null) {
                    fragmentCallback.onOnboardedAndFollowing();
                    intent.removeExtra("just_onboarded");
                }
            }
        }
        // The spinner stops on every result, including an empty one.
        if (swipeRefreshLayout.isRefreshing()) {
            swipeRefreshLayout.setRefreshing(false);
        }
        // A new adapter is built when there is none, when a different list object arrives, or
        // when the list view was recreated; otherwise the current adapter is only notified. A
        // null list shows as zero rows.
        if (restAdapter == null || restAdapter.offersList != waiterList
                || mRecyclerView.getAdapter() != restAdapter) {
            initializeAdapter(waiterList);
        }
        // Notifying even right after a rebuild makes the freshly registered observer fire, so the
        // host always learns the count. For example, a 3-item list reports 3 and a null list
        // reports 0.
        restAdapter.notifyDataSetChanged();
    }

    private void initializeAdapter(List<SearchItem> searchItems) {
        restAdapter = new OffersFeedAdapter(searchItems);
        adapterDataObserver = new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                super.onChanged();
                if (fragmentCallback != null) {
                    // Reads the field at call time, so the count comes from whichever adapter is
                    // current.
                    fragmentCallback.onFollowingSizeChanged(restAdapter.getItemCount());
                }
            }
        };
        restAdapter.registerAdapterDataObserver(adapterDataObserver);
        mRecyclerView.setAdapter(restAdapter);
    }

    @Override
    public void onWaiterUnfollowed(int position) {
        // The removal notice is followed by a full change, and only that full change reaches the
        // data observer and reports the new size to the host.
        restAdapter.notifyItemRemoved(position);
        restAdapter.notifyDataSetChanged();
    }

    @Override
    public void showRefreshing(final boolean show) {
        if (swipeRefreshLayout != null) {
            // setRefreshing is posted to the view's queue. The inner null check covers an unbind
            // that happens between posting and running.
            swipeRefreshLayout.post(new Runnable() {
                @Override
                public void run() {
                    if (swipeRefreshLayout != null) {
                        swipeRefreshLayout.setRefreshing(show);
                    }
                }
            });
        }
    }

    @Override
    public Observable<FragmentEvent> getLifecycle() {
        // Exposes this fragment's lifecycle event stream as required by the view contracts.
        return lifecycle();
    }

    @Override
    public void onRefresh() {
        presenter.loadWaiterCards();
        // The spinner is shown at once; setFollowingList turns it off when the result arrives.
        swipeRefreshLayout.setRefreshing(true);
    }

    private AlertDialog showUnfollowDialog(final SearchItem item, final Waiter waiter) {
        // The positive button hands the unfollow to the presenter and both buttons dismiss; the
        // builder shows the dialog before returning it.
        return new AlertDialog.Builder(getContext(), R.style.DialogFragment_Style)
                .setTitle(R.string.title_unfollow_alert)
                .setMessage(R.string.msg_unfollow_alert)
                .setPositiveButton(R.string.btn_positive, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        presenter.unfollowWaiter(item, waiter);
                        dialog.dismiss();
                    }
                })
                .setNegativeButton(R.string.btn_negative, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .show();
    }

    /**
     * Binds each list item as an OffersBean. It holds the exact list object it was given, which
     * setFollowingList compares by reference, and a null list counts as empty.
     */
    public class OffersFeedAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        private final SimpleDateFormat mSDF = new SimpleDateFormat("MM/dd/yyyy", Locale.getDefault());
        /**
         * Shared scratch calendar that each bind resets from the offer's expiry.
         */
        private final Calendar calendar = Calendar.getInstance();
        final List<SearchItem> offersList;
        private RequestManager glideInstance;

        public OffersFeedAdapter(List<SearchItem> offersList) {
            this.offersList = offersList;
            // One Glide request manager for this fragment's context serves every avatar and offer
            // image load.
            glideInstance = Glide.with(getContext());
        }

        public class OfferHolder extends RecyclerView.ViewHolder {

            @BindView(R.id.item_offer_avatar)
            RoundedImageView avatarImageView;
            @BindView(R.id.item_offer_waiter_name)
            TextView waiterName;
            @BindView(R.id.item_offer_rest_name)
            TextView restName;
            @BindView(R.id.item_offer_msg_iv)
            ImageView imageView;
            @BindView(R.id.item_offer_message_tv)
            TextView messageTextView;
            @BindView(R.id.item_offer_availability)
            AvailabilityView availabilityView;
            @BindView(R.id.item_offer_waiter_request_button)
            Button requestButton;
            @BindView(R.id.item_offer_feed_flair_picker_view)
            FlairPickerView flairPickerView;

            public OfferHolder(View itemView) {
                super(itemView);
                ButterKnife.bind(this, itemView);
            }
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View v = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_offer_feed, parent, false);

            // Listeners are attached once per holder and read getAdapterPosition at click time, so
            // they stay correct after recycling and list changes.
            final OfferHolder offerHolder = new OfferHolder(v);
            //click listeners
            View.OnClickListener waiterListener = new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    int position = offerHolder.getAdapterPosition();
                    // NO_POSITION means the row is being removed or a layout is pending, so the
                    // click is ignored.
                    if (position == RecyclerView.NO_POSITION) return;
                    SearchItem item = offersList.get(position);
                    // Items that are not OffersBean are ignored by this click handler.
                    if (item instanceof OffersBean) {
                        OffersBean bean = (OffersBean) item;
                        Intent intent = new Intent(getContext(), ProfileWaiterActivity.class);
                        intent.putExtra("extra_waiter", bean.waiter);
                        // Started from the activity, so the result goes to the activity rather
                        // than to this fragment.
                        getActivity().startActivityForResult(intent, 0);
                    }
                }
            };
            offerHolder.avatarImageView.setOnClickListener(waiterListener);
            offerHolder.waiterName.setOnClickListener(waiterListener);
            offerHolder.restName.setOnClickListener(waiterListener);
            offerHolder.requestButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    int position = offerHolder.getAdapterPosition();
                    if (position == RecyclerView.NO_POSITION) return;
                    SearchItem item = offersList.get(position);
                    if (item instanceof OffersBean) {
                        OffersBean bean = (OffersBean) item;
                        Intent requestIntent = new Intent(getActivity(), TableRequestActivity.class);
                        requestIntent.putExtra("extra_selected_waiter", bean.waiter);
                        requestIntent.putExtra("restaurant", bean.restaurant);
                        getActivity().startActivityForResult(requestIntent, 0);

                    }
                }
            });

            // Valid flairs are taken from the cache once, when the holder is created.
            offerHolder.flairPickerView.setValidFlairs(FlairsCache.getFlairsCache());
            offerHolder.flairPickerView.setOnFlairClickListener(new FlairPickerView.OnFlairClickListener() {
                @Override
                public OffersApi.Reaction onFlairClicked(View view, String flairId, boolean isSelected) {

                    int position = offerHolder.getAdapterPosition();
                    // Returning null tells the picker there is no reaction to show for a row
                    // without a position.
                    if (position == RecyclerView.NO_POSITION) return null;
                    final OffersBean bean = (OffersBean) offersList.get(position);
                    OffersApi.Reaction reaction;
                    view.setSelected(isSelected);
                    // Selecting posts the reaction and adds one to the local count, creating an
                    // entry at zero when the flair is new. A first tap of a flair thus shows 1,
                    // and another tap on a flair at 4 shows 5.
                    if (isSelected) {
                        reactionsPresenter.react(bean.offer.offerId, flairId, bean.waiter);
                        reaction = bean.offer.reactions.get(flairId);
                        if (reaction == null) {
                            reaction = new OffersApi.Reaction();
                            reaction.flairId = flairId;
                            //insert into map
                            bean.offer.reactions.put(flairId, reaction);
                        }
                        ++reaction.count;
                    } else {
                        // Deselecting posts the removal and lowers the existing entry's count, for
                        // example from 3 to 2.
                        reactionsPresenter.unreact(bean.offer.offerId, flairId, bean.waiter);
                        reaction = bean.offer.reactions.get(flairId);
                        --reaction.count;
                    }
                    // The picker receives the same Reaction object stored in the offer's map, so
                    // later binds see the updated count.
                    return reaction;
                }
            });
            return offerHolder;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder vh, int position) {
            OfferHolder holder = (OfferHolder) vh;
            SearchItem item = offersList.get(position);
            // Every row is assumed to be an OffersBean; any other item type fails this cast.
            OffersBean bean = (OffersBean) item;
            Waiter waiter = bean.waiter;
            Restaurant restaurant = bean.restaurant;
            Offer offer = bean.offer;

            holder.restName.setText(restaurant.name);
            if (waiter != null) {
                glideInstance.load(waiter.profileImageUrl).asBitmap().into(holder.avatarImageView);
                holder.waiterName.setText(waiter.firstName + " " + waiter.lastName);
                Waiter.Availability todayAvailability = AvailabilityUtil.getTodayAvailability(waiter.availability);
                boolean available = todayAvailability != null;
                holder.availabilityView.setAvailableList(available, waiter.availability);
                // The request button appears only when the waiter has availability today and is
                // not the signed-in user; for example, the user's own card never shows it.
                if (available && waiter.userId != SessionManager.getSessionUser().userId)
                    holder.requestButton.setVisibility(View.VISIBLE);
                else holder.requestButton.setVisibility(View.GONE);
            } else {
                // Clearing the pending load and the drawable keeps a recycled holder from showing
                // the previous waiter's avatar.
                Glide.clear(holder.avatarImageView);
                holder.avatarImageView.setImageDrawable(null);
                holder.waiterName.setText("");
                holder.requestButton.setVisibility(View.GONE);
            }
            if (offer != null) {
                // expUnix is in seconds; the long literal keeps the multiply from overflowing int,
                // so 86400 becomes 86,400,000 ms.
                calendar.setTimeInMillis(offer.expUnix * 1000L);
                holder.messageTextView.setText(offer.desc);
                // The offer image is shown only for a non-null, non-empty URL, and visibility is
                // changed only when it differs.
                int visibility = (offer.imageUrl != null && !offer.imageUrl.isEmpty()) ?
                        View.VISIBLE : View.GONE;
                if (holder.imageView.getVisibility() != visibility)
                    holder.imageView.setVisibility(visibility);
                if (visibility == View.VISIBLE) {
                    glideInstance.load(offer.imageUrl).asBitmap().into(holder.imageView);
                }
                holder.messageTextView.setVisibility(View.VISIBLE);
                // Counts come from the same reactions map that the flair click handler mutates.
                holder.flairPickerView.setFlairCounts(offer.reactions);
                holder.flairPickerView.setVisibility(View.VISIBLE);
            } else {
                holder.messageTextView.setVisibility(View.GONE);
                holder.imageView.setVisibility(View.GONE);
                holder.flairPickerView.setVisibility(View.GONE);
            }
        }

        @Override
        public int getItemCount() {
            return offersList != null ? offersList.size() : 0;
        }
    }

    @Override
    public void networkAvailable() {
        // Only a snackbar shown by an earlier outage is dismissed, and the list is then reloaded
        // through the same path as a pull-to-refresh.
        if (networkSnackbar != null) {
            networkSnackbar.dismiss();
            onRefresh();
        }
    }

    @Override
    public void networkUnavailable() {
        // Skipped while detached, because the colour lookup needs a context.
        if (isAdded()) {
            networkSnackbar = Snackbar.make(mRecyclerView, R.string.msg_no_connection, Snackbar.LENGTH_INDEFINITE);
            networkSnackbar.getView().setBackgroundColor(ContextCompat.getColor(getContext(), R.color.noNetworkPrimary));
            networkSnackbar.show();
        }
    }

    @Override
    public void onReacted(String flairId, Waiter waiter) {
        Resources resources = getResources();
        // Flair resources are looked up by name: a string named flairId, plus colours
        // flairId_bg_color and flairId_text_color. getIdentifier returns 0 when a name is missing,
        // so the banner appears only when all three exist.
        int flairTextRes = resources.getIdentifier(flairId, "string", "com.melroro.android");
        int flairBackground = resources.getIdentifier(flairId + "_bg_color", "color", "com.melroro.android");
        int flairTextColor = resources.getIdentifier(flairId + "_text_color", "color", "com.melroro.android");
        if (flairTextRes != 0 && flairBackground != 0 && flairTextColor != 0) {
            int textColor = ContextCompat.getColor(getContext(), flairTextColor);
            int background = ContextCompat.getColor(getContext(), flairBackground);
            // The message carries HTML bold and line-break tags around the flair label and the
            // waiter's first name.
            TopSnackBar.makeText(mRecyclerView,
                    String.format("You've posted <b>%s</b> flair <br/>to %s's profile", getString(flairTextRes), waiter.firstName),
                    textColor, background, 2000)
                    .show();
        }
    }

    @Override
    public void onMultiPostingCompleted(List<String> flairIdList, Waiter firstWaiter) {
    }

    @Override
    public void onUnreacted(String flairId, Waiter waiter) {

    }

    @Override
    public void onError(String flairId) {
    }

}
