/*
 * Shows a swipe-to-refresh list of offers, each row with a waiter, restaurant, message, optional
 * image and flair counts, and lets the user request a table, open a waiter profile, delete their
 * own offer or add and remove flairs. Dagger injects two presenters that receive this fragment
 * through their modules. The offers presenter is driven by lifecycle calls: Google API init in
 * onCreate, connect and disconnect in onStart and onStop, and fetchOffers on resume, on refresh
 * and after a permission result. It answers through setOffers and showRefreshing. The reactions
 * presenter reports back through onReacted, which shows a top snackbar.
 */
package com.melroro.android.main;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AlertDialog;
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
import com.melroro.android.R;
import com.melroro.android.MelroRoApplication;
import com.melroro.android.base.BaseFragment;
import com.melroro.android.di.OffersFeedModule;
import com.melroro.android.di.ReactionsModule;
import com.melroro.android.di.components.DaggerOffersFeedComponent;
import com.melroro.android.permissions.LocationPermissionDialog;
import com.melroro.android.permissions.OnPermissionResultListener;
import com.melroro.android.profilewaiter.ProfileWaiterActivity;
import com.melroro.android.reactions.ReactionsContract;
import com.melroro.android.table.TableRequestActivity;
import com.melroro.android.ui.widgets.AvailabilityView;
import com.melroro.android.ui.widgets.FlairPickerView;
import com.melroro.android.ui.widgets.SpacesItemDecoration;
import com.melroro.android.ui.widgets.TopSnackBar;
import com.melroro.android.util.FlairsCache;
import com.melroro.library.api.offers.OffersApi;
import com.melroro.library.models.Offer;
import com.melroro.library.models.Restaurant;
import com.melroro.library.models.Waiter;
import com.melroro.library.models.beans.OffersBean;
import com.melroro.library.session.SessionManager;
import com.melroro.library.util.AvailabilityUtil;
import com.trello.rxlifecycle.FragmentEvent;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import javax.inject.Inject;

import rx.Observable;

public class OffersFeedFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener
        , OffersFeedContract.View, OnPermissionResultListener, ReactionsContract.View {

    /**
     * Returned by getFragmentTag.
     */
    public static final String TAG = "offers_feed_fragment_tag";

    @Inject
    OffersFeedContract.Presenter offersPresenter;
    @Inject
    ReactionsContract.Presenter reactionsPresenter;
    /**
     * Created on the first setOffers call and kept when the view is recreated; initRecyclerView
     * attaches it to the new RecyclerView.
     */
    OffersFeedAdapter adapter;

    @BindView(R.id.offers_feed_rv)
    RecyclerView recyclerView;
    @BindView(R.id.offers_feed_srl)
    SwipeRefreshLayout refreshLayout;
    @BindView(R.id.layout_progress)
    View progressLayout;

    /**
     * Comes from ButterKnife.bind in onCreateView and is released in onDestroyView.
     */
    private Unbinder unbinder;

    @Override
    public void inject() {
        // Each module is given this fragment as its view. offersPresenter is used in onCreate, so
        // injection must already have happened by then.
        DaggerOffersFeedComponent.builder()
                .applicationModule(MelroRoApplication.appModule)
                .offersFeedModule(new OffersFeedModule(this))
                .reactionsModule(new ReactionsModule(this))
                .build().inject(this);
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
        // Runs once per fragment creation, before onStart first calls connectGoogleApi.
        offersPresenter.initGoogleApi(getContext());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_offer_feed, container, false);
        unbinder = ButterKnife.bind(this, v);
        return v;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initRecyclerView();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Connects on every start; onStop disconnects.
        offersPresenter.connectGoogleApi();
    }

    @Override
    public void onStop() {
        // Disconnects before super.onStop, the mirror of connecting after super.onStart.
        offersPresenter.disconnectGoogleApi();
        super.onStop();
    }

    @Override
    public void onDestroyView() {
        // The unbinder is null if onCreateView never bound views. Unbinding nulls the bound
        // fields, which is why other methods check refreshLayout for null.
        if (unbinder != null)
            unbinder.unbind();
        super.onDestroyView();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Fetches on every resume, so returning from the table request or profile screen reloads
        // the list.
        offersPresenter.fetchOffers();
    }

    @Override
    public void showRefreshing(boolean show) {
        // The layout is null after the view is destroyed, so a presenter callback that arrives
        // late does nothing.
        if (refreshLayout != null)
            refreshLayout.setRefreshing(show);
    }

    @Override
    public void requestLocationPermission() {
        // Uses the child fragment manager; the outcome comes back through onPermissionResult.
        LocationPermissionDialog.requestPermission(getChildFragmentManager(), this);
    }

    private void initRecyclerView() {
        refreshLayout.setProgressBackgroundColorSchemeResource(R.color.accent);
        refreshLayout.setColorSchemeColors(getResources().getColor(R.color.primary));
        refreshLayout.setOnRefreshListener(this);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        RecyclerView.ItemDecoration decoration = new SpacesItemDecoration(0, 30);
        recyclerView.addItemDecoration(decoration);
        // The adapter outlives the view, so a recreated RecyclerView gets the existing adapter
        // back instead of waiting for new data.
        if (adapter != null)
            recyclerView.setAdapter(adapter);
    }

    @Override
    public void setOffers(List<OffersBean> offersList) {
        // The first call wraps the given list. Later calls only notify, so new data shows only if
        // the presenter changed that same list object; the list passed to later calls is not read
        // here.
        if (adapter == null) {
            adapter = new OffersFeedAdapter(offersList);
            recyclerView.setAdapter(adapter);
        } else {
            adapter.notifyDataSetChanged();
        }
    }

    //
    // OnPermissionResultListener
    //
    @Override
    public void onPermissionResult(boolean granted) {
        // Fetches whether or not permission was granted, leaving the presenter to handle the
        // denied case.
        offersPresenter.fetchOffers();
    }

    //
    // OnRefreshListeners
    //
    @Override
    public void onRefresh() {
        offersPresenter.fetchOffers();
    }

    //
    // ReactionsContract.View methods
    //
    @Override
    public void onReacted(String flairId, Waiter selectedWaiter) {
        Resources resources = getResources();
        String packageName = "com.melroro.android";
        // Resource names are derived from the flair id: a flair id f needs a string named f plus
        // colors f_bg_color and f_text_color in the app package. getIdentifier returns 0 for any
        // name it cannot find.
        int textResourceId = resources.getIdentifier(flairId, "string", packageName);
        int bgColorResourceId = resources.getIdentifier(flairId + "_bg_color", "color", packageName);
        int textColorResourceId = resources.getIdentifier(flairId + "_text_color", "color", packageName);
        if (textResourceId == 0 || bgColorResourceId == 0 || textColorResourceId == 0) // something's not right
            return;
        int bgColor = ContextCompat.getColor(getContext(), bgColorResourceId);
        int textColor = ContextCompat.getColor(getContext(), textColorResourceId);

        // The HTML tags bold the flair name and break the line. The snackbar is anchored to the
        // list view.
        TopSnackBar.makeText(recyclerView, String.format("You've posted <b>%s</b> flair <br/>to %s's profile"
                , getString(textResourceId), selectedWaiter.firstName), textColor, bgColor, 2000).show();
    }

    @Override
    public void onUnreacted(String flairId, Waiter selectedWaiter) {

    }

    @Override
    public void onMultiPostingCompleted(List<String> flairIds, Waiter selectedWaiter) {

    }

    @Override
    public void onError(String flairId) {

    }

    //
    // OffersFeedAdapter
    //
    public class OffersFeedAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        private final SimpleDateFormat mSDF = new SimpleDateFormat("MM/dd/yyyy", Locale.getDefault());
        private final Calendar calendar = Calendar.getInstance();
        /**
         * The same list object the fragment received; deleting a row and changing flair counts
         * both alter its beans directly.
         */
        final List<OffersBean> offersList;

        public OffersFeedAdapter(List<OffersBean> offersList) {
            this.offersList = offersList;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_offer_feed, parent, false);
            // Listeners are attached once per holder here, not in onBindViewHolder. Each reads
            // getAdapterPosition at click time, so a recycled holder always acts on the row it
            // currently shows.
            OfferHolder offerHolder = new OfferHolder(v);

            // listener for clicking request table button
            offerHolder.requestButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    int position = offerHolder.getAdapterPosition();
                    // NO_POSITION means the holder has no current row, for example while it is
                    // being removed, so the click is ignored.
                    if (position == RecyclerView.NO_POSITION)
                        return;
                    OffersBean bean = offersList.get(position);

                    Intent requestIntent = new Intent(getActivity(), TableRequestActivity.class);
                    requestIntent.putExtra("extra_selected_waiter", bean.waiter);
                    requestIntent.putExtra("restaurant", bean.restaurant);
                    // Started through the host activity, so the activity, not this fragment,
                    // receives the result.
                    getActivity().startActivityForResult(requestIntent, 0);
                }
            });
            // listener for clicking waiter avatar, name or restaurant name
            View.OnClickListener waiterListener = new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    int position = offerHolder.getAdapterPosition();
                    if (position == RecyclerView.NO_POSITION)
                        return;
                    OffersBean bean = offersList.get(position);

                    Intent intent = new Intent(getContext(), ProfileWaiterActivity.class);
                    intent.putExtra("extra_waiter", bean.waiter);
                    getActivity().startActivityForResult(intent, 0);
                }
            };
            // Avatar, waiter name and restaurant name share one listener that opens the waiter
            // profile.
            offerHolder.avatarImageView.setOnClickListener(waiterListener);
            offerHolder.waiterName.setOnClickListener(waiterListener);
            offerHolder.restName.setOnClickListener(waiterListener);

            // deleting offers
            offerHolder.deleteView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The offer is read at click time and looked up again after the dialog is confirmed.
                    final int position = offerHolder.getAdapterPosition();
                    if (position == RecyclerView.NO_POSITION)
                        return;
                    final OffersBean target = offersList.get(position);
                    new AlertDialog.Builder(getContext(), R.style.AppTheme_AlertDialog)
                            .setMessage("Are you sure you want to delete your offer?")
                            .setPositiveButton(R.string.btn_yes, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialogInterface, int i) {
                                    dialogInterface.dismiss();
                                    // indexOf finds the offer's current row even if rows moved
                                    // while the dialog was open. Example: the offer was at 3 and a
                                    // row above it was removed, so 2 is removed here. If the offer
                                    // is gone, index is -1 and only the server delete is sent.
                                    int index = offersList.indexOf(target);
                                    // The delete request is sent before the local removal, and the
                                    // row is removed without waiting for the server's answer.
                                    offersPresenter.deleteOffer(target.offer.offerId);
                                    if (index >= 0) {
                                        offersList.remove(index);
                                        notifyItemRemoved(index);
                                    }
                                }
                            }).setNegativeButton(R.string.btn_no, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            dialogInterface.dismiss();
                        }
                    }).show();
                }
            });

            // picking flairs
            offerHolder.flairPickerView.setValidFlairs(FlairsCache.getFlairsCache());
            offerHolder.flairPickerView.setOnFlairClickListener(new FlairPickerView.OnFlairClickListener() {
                @Override
                public OffersApi.Reaction onFlairClicked(View view, String flairId, boolean isSelected) {
                    int position = offerHolder.getAdapterPosition();
                    if (position == RecyclerView.NO_POSITION)
                        return null;
                    OffersBean bean = offersList.get(position);

                    view.setSelected(isSelected);
                    OffersApi.Reaction reaction;
                    // Selecting a flair sends the reaction and bumps the local count at once. A
                    // flair with no entry gets a new Reaction whose count goes from 0 to 1.
                    if (isSelected) {
                        reactionsPresenter.react(bean.offer.offerId, flairId, bean.waiter);
                        reaction = bean.offer.reactions.get(flairId);
                        if (reaction == null) {
                            reaction = new OffersApi.Reaction();
                            reaction.flairId = flairId;
                            bean.offer.reactions.put(flairId, reaction);
                        }
                        reaction.count++;
                    } else {
                        // Deselecting sends the unreact call and lowers the local count, for
                        // example from 2 to 1. This expects the map to already hold an entry for
                        // flairId, as it does after a select.
                        reactionsPresenter.unreact(bean.offer.offerId, flairId, bean.waiter);
                        reaction = bean.offer.reactions.get(flairId);
                        reaction.count--;
                    }
                    return reaction;
                }
            });
            return offerHolder;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
            // The cast holds because onCreateViewHolder only returns OfferHolder.
            OfferHolder holder = (OfferHolder) viewHolder;
            OffersBean bean = offersList.get(position);
            Waiter waiter = bean.waiter;
            Restaurant restaurant = bean.restaurant;
            Offer offer = bean.offer;

            // Restaurant and waiter fields are each set only when that object is present.
            if (restaurant != null) {
                holder.restName.setText(restaurant.name);
            }
            if (waiter != null) {
                Glide.with(getContext())
                        .load(waiter.profileImageUrl)
                        .asBitmap()
                        .into(holder.avatarImageView);
                holder.waiterName.setText(waiter.firstName + " " + waiter.lastName);

                // A null availability for today counts as unavailable.
                Waiter.Availability availability = AvailabilityUtil.getTodayAvailability(waiter.availability);
                boolean available = availability != null;
                holder.availabilityView.setAvailableList(available, waiter.availability);

                // Compares the offer's waiter with the logged-in user to tell whether this is the
                // viewer's own offer.
                boolean isNotMe = waiter.userId != SessionManager.getSessionUser().userId;

                // Only the owner sees the delete icon. Visibility is written only when it changes.
                int deleteVis = isNotMe ? View.GONE : View.VISIBLE;
                if (holder.deleteView.getVisibility() != deleteVis)
                    holder.deleteView.setVisibility(deleteVis);

                // only show request button if available and not owner
                if (!available || !isNotMe) {
                    holder.requestButton.setVisibility(View.GONE);
                } else {
                    holder.requestButton.setVisibility(View.VISIBLE);
                }
            }

            // offer is used without a null check, so every bean must carry one.
            holder.messageTextView.setText(offer.desc);

            // The image view is hidden when the offer has no image URL, and shown and loaded
            // otherwise.
            int imageVis = offer.imageUrl != null ? View.VISIBLE : View.GONE;
            if (holder.imageView.getVisibility() != imageVis)
                holder.imageView.setVisibility(imageVis);
            if (imageVis == View.VISIBLE) {
                Glide.with(getContext())
                        .load(offer.imageUrl)
                        .asBitmap()
                        .into(holder.imageView);
            }
            // Counts are reset on every bind because the holder may have shown another offer
            // before.
            holder.flairPickerView.setFlairCounts(offer.reactions);
        }

        @Override
        public int getItemCount() {
            // A null list is treated as empty.
            return offersList != null ? offersList.size() : 0;
        }

        /**
         * Holds one row's views. They are filled by the matching ViewBinding class, and
         * onCreateViewHolder attaches their listeners.
         */
        public class OfferHolder extends RecyclerView.ViewHolder {
            @BindView(R.id.item_offer_waiter_name)
            TextView waiterName;
            @BindView(R.id.item_offer_avatar)
            RoundedImageView avatarImageView;
            @BindView(R.id.item_offer_rest_name)
            TextView restName;
            @BindView(R.id.item_offer_availability)
            AvailabilityView availabilityView;
            @BindView(R.id.item_offer_waiter_request_button)
            Button requestButton;
            @BindView(R.id.item_offer_message_tv)
            TextView messageTextView;
            @BindView(R.id.item_offer_msg_iv)
            ImageView imageView;
            @BindView(R.id.item_offer_feed_delete_iv)
            ImageView deleteView;
            @BindView(R.id.item_offer_feed_flair_picker_view)
            FlairPickerView flairPickerView;

            public OfferHolder(View itemView) {
                super(itemView);
                // The returned unbinder is not kept, so these fields stay bound for the holder's
                // lifetime.
                ButterKnife.bind(this, itemView);
            }
        }
    }
}
