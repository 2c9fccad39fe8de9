/*
 * Shows a waiter's public profile as a vertical RecyclerView: a stats card for the waiter first,
 * then any restaurant or schedule items the presenter supplies, then a row of flair counts last.
 * The waiter comes either from a Parcelable extra or from a numeric id in a VIEW deep link, and is
 * handed to the injected presenter. The presenter calls back through setWaiter and setFeed to fill
 * the request button and the list. Posted flairs go from the picker dialog through the reactions
 * presenter to onMultiPostingCompleted, which queues delayed banner messages on a static Handler;
 * tapping a flair queues a delayed hide of the description banner the same way. The Google API
 * client connects in onStart and disconnects in onStop, and its connection callback asks the
 * presenter for the waiter.
 */
package com.melroro.android.profilewaiter;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Parcel;
import android.os.Parcelable;
import android.support.design.widget.Snackbar;
import android.support.v4.app.ActivityOptionsCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.animation.FastOutLinearInInterpolator;
import android.support.v4.view.animation.FastOutSlowInInterpolator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.OrientationHelper;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.method.LinkMovementMethod;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.OvershootInterpolator;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.bumptech.glide.Glide;
import com.google.android.gms.common.api.GoogleApiClient;
import com.makeramen.roundedimageview.RoundedImageView;
import com.melroro.android.R;
import com.melroro.android.MelroRoApplication;
import com.melroro.android.base.BaseFragment;
import com.melroro.android.di.PlacesDetailsModule;
import com.melroro.android.di.ReactionsModule;
import com.melroro.android.di.WaiterPublicProfileModule;
import com.melroro.android.di.components.DaggerProfileWaiterComponent;
import com.melroro.android.features.PlacesDetailsContract;
import com.melroro.android.features.PlacesDetailsImpl;
import com.melroro.android.gallery.GalleryActivity;
import com.melroro.android.reactions.ReactionsContract;
import com.melroro.android.reviews.waiter.WaiterReviewFragment;
import com.melroro.android.table.TableRequestActivity;
import com.melroro.android.tipping.StandaloneTippingActivity;
import com.melroro.android.ui.pickers.FlairPickerDialog;
import com.melroro.android.ui.widgets.AvailabilityView;
import com.melroro.android.ui.widgets.ProperRatingBar;
import com.melroro.android.ui.widgets.ScheduleItemDecoration;
import com.melroro.android.ui.widgets.SpacesItemDecoration;
import com.melroro.android.ui.widgets.TopSnackBar;
import com.melroro.android.util.CuisineCache;
import com.melroro.android.util.FlairsCache;
import com.melroro.android.util.RestaurantUtil;
import com.melroro.android.util.customtabs.CustomTabActivityHelper;
import com.melroro.library.models.Restaurant;
import com.melroro.library.models.SearchItem;
import com.melroro.library.models.SessionUser;
import com.melroro.library.models.Waiter;
import com.melroro.library.session.SessionManager;
import com.melroro.library.util.AvailabilityUtil;
import com.trello.rxlifecycle.FragmentEvent;

import java.lang.ref.WeakReference;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import javax.inject.Inject;

import rx.Observable;

public class ProfileWaiterFragment
        extends BaseFragment
        implements PlacesDetailsContract.View, ProfileWaiterContract.View, ReactionsContract.View, FlairPickerDialog.FlairDialogListener {

    public static final String TAG_FRAGMENT = "profile_waiter_fragment_tag";

    /**
     * Intent extra key for the Waiter, used on the launching intent, on the tipping intent and on
     * the result of the review screen.
     */
    public static final String EXTRA_WAITER = "extra_waiter";

    /**
     * Request codes let onActivityResult tell results apart: a table request result with RESULT_OK
     * closes this screen, and a review result carries an updated Waiter.
     */
    private static final int REQUEST_TABLE_CODE = 112;
    public static final int REQUEST_REVIEW_RATE_CODE = 111;

    @BindView(R.id.fragment_waiter_profile_toolbar)
    Toolbar toolbar;

    @BindView(R.id.fragment_waiter_profile_rv)
    RecyclerView recyclerView;

    @BindView(R.id.fragment_waiter_public_profile_request_btn)
    Button requestButton;

    @BindView(R.id.waiter_public_profile_container)
    View container;

    @BindView(R.id.layout_progress)
    View progressLayout;

    @BindView(R.id.dialog_flair_desc_banner)
    View descBanner;

    @BindView(R.id.dialog_flair_desc_name_tv)
    TextView descNameTextView;

    @BindView(R.id.dialog_flair_desc_tv)
    TextView descTextView;

    @BindView(R.id.dialog_flair_desc_iv)
    ImageView descImageView;

    @Inject
    GoogleApiClient googleApiClient;

    /**
     * Created on the first setFeed call and kept afterwards, so later feeds only notify this
     * adapter.
     */
    private OffersCardAdapter messageCardAdapter;

    private Unbinder unbinder;

    private boolean initialized = false;

    @Inject
    ProfileWaiterContract.Presenter presenter;

    @Inject
    PlacesDetailsImpl placesDetails;

    /**
     * Built by hand in inject(), separate from the injected placesDetails; the restaurant card's
     * button calls this instance.
     */
    PlacesDetailsImpl placesDetailsFeature;

    @BindView(R.id.dialog_payment)
    View paymentDialog;

    @Inject
    ReactionsContract.Presenter reactionsPresenter;

    boolean isIndexed = false;
    /**
     * Bundle keys for the Waiter and flair id carried by a REACTION_MESSAGE_WHAT message.
     */
    public static final String ARG_MSG_WAITER = "waiter";
    public static final String ARG_MSG_FLAIR_ID = "flairId";

    /**
     * Message codes shared by both senders and the handler: one hides the flair description
     * banner, the other shows a posted-flair banner.
     */
    private static final int HANDLER_MESSAGE_WHAT = 23;
    public static final int REACTION_MESSAGE_WHAT = 24;

    // Delivers delayed banner messages to the fragment held by a weak reference
    static final Handler handler = new Handler(msg -> {

        // Every message sent to this handler carries a WeakReference to the fragment in obj, so a
        // queued delay does not keep a destroyed fragment alive; if it has been collected, the
        // message is dropped.
        ProfileWaiterFragment fragment = ((WeakReference<ProfileWaiterFragment>) msg.obj).get();
        if (fragment != null) {

            if (msg.what == HANDLER_MESSAGE_WHAT) {
                fragment.hideDescriptionBanner();
            } else if (msg.what == REACTION_MESSAGE_WHAT) {
                Bundle data = msg.getData();
                Waiter waiter = data.getParcelable(ARG_MSG_WAITER);
                String flairId = data.getString(ARG_MSG_FLAIR_ID);
                fragment.showReactionBanner(flairId, waiter);
            }
        }

        // Returning true marks the message as handled.
        return true;
    });

    @Override
    public void inject() {
        // The presenter and googleApiClient fields are used in onCreate, so this injection must
        // have run before it.
        DaggerProfileWaiterComponent.builder().applicationModule(MelroRoApplication.appModule)
                .waiterPublicProfileModule(new WaiterPublicProfileModule(this))
                .placesDetailsModule(new PlacesDetailsModule(this))
                .reactionsModule(new ReactionsModule(this))
                .build().inject(this);
        placesDetailsFeature = new PlacesDetailsImpl(this);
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
    public void onStart() {
        super.onStart();
        // Connecting triggers the onConnected callback registered in onCreate, which is where the
        // presenter is asked for the waiter.
        googleApiClient.connect();
    }


    @Override
    public void onStop() {
        // Disconnect before super.onStop so the client is released while the fragment is still
        // started; onStart connects it again.
        googleApiClient.disconnect();
        super.onStop();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // this will restore presenter instance state
        presenter.onRestoreInstanceState(savedInstanceState);

        googleApiClient.registerConnectionCallbacks(new GoogleApiClient.ConnectionCallbacks() {
            @Override
            public void onConnected(Bundle bundle) {
                // Called on each successful connection, so each onStart that reconnects asks the
                // presenter again unless isIndexed is true.
                if (!isIndexed) {
                    presenter.getWaiter();
                }
            }

            @Override
            public void onConnectionSuspended(int i) {

            }
        });
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_waiter_public_profile, container, false);
        // The unbinder is kept so onDestroyView can release the bound views; the views are
        // recreated with the next onCreateView.
        unbinder = ButterKnife.bind(this, v);
        return v;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        initRecyclerView();

        // A deep link takes priority; only when the intent is not a VIEW with data does the Waiter
        // extra from the launching intent go to the presenter.
        if (!onDeepLinkIntent()) {
            Waiter waiter = getActivity().getIntent().getParcelableExtra(EXTRA_WAITER);
            presenter.setWaiter(waiter);
        }

        toolbar.setNavigationOnClickListener(v -> {
            getActivity().finish();
        });
    }

    private static final Uri BASE_URL = Uri.parse("http://www.profiles.example/viewprofile/");

    private Uri APP_URI;
    private String TITLE;

    private boolean onDeepLinkIntent() {
        Intent intent = getActivity().getIntent();
        String action = intent.getAction();
        // Returns true whenever a VIEW intent with data was handled, including the case where the
        // screen is being closed, so the caller never falls back to the Waiter extra for such an
        // intent.
        if (action != null && action.equals(Intent.ACTION_VIEW)) {
            Uri data = intent.getData();
            if (data != null) {
                final String path = data.getLastPathSegment();

                // The last path segment must be a numeric user id, e.g. .../viewprofile/42 gives
                // userId 42. A missing or non-numeric segment closes the screen.
                // Only userId is set on this Waiter.
                Long waiterId;
                try {
                    waiterId = Long.parseLong(path);
                } catch (NumberFormatException e) {
                    getActivity().finish();
                    return true;
                }
                Waiter w = new Waiter();
                w.userId = waiterId;
                presenter.setWaiter(w);

                return true;
            }
        }
        return false;
    }


    @Override
    public void onDestroyView() {
        if (unbinder != null) {
            unbinder.unbind();
        }
        super.onDestroyView();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // The review screen returns the updated Waiter under EXTRA_WAITER; a missing extra or a
        // null Waiter leaves the stats as they are.
        if (requestCode == REQUEST_REVIEW_RATE_CODE) {
            if (data != null && data.hasExtra(EXTRA_WAITER)) {
                Waiter waiter = data.getParcelableExtra(EXTRA_WAITER);
                if (waiter != null) {
                    presenter.updateStats(waiter);
                }
            }
        } else if (requestCode == REQUEST_TABLE_CODE) {
            // A table request that ended with RESULT_OK also closes this profile screen; other
            // result codes keep it open.
            if (resultCode == Activity.RESULT_OK) {
                getActivity().finish();
            }
        }
    }

    private void initRecyclerView() {
        RecyclerView.LayoutManager manager = new LinearLayoutManager(getContext(), OrientationHelper.VERTICAL, false);
        recyclerView.setLayoutManager(manager);
        recyclerView.addItemDecoration(new SpacesItemDecoration(0, 0));
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {

        // The presenter writes its state first, so the same bundle later reaches
        // onRestoreInstanceState in onCreate.
        presenter.onSaveInstanceState(outState);

        super.onSaveInstanceState(outState);
    }

    @Override
    public void setWaiter(Waiter waiter) {
        // Only the first restaurant in the list is used. With a null or empty list the button
        // keeps its layout text and gets no click listener.
        if (waiter.restaurantList != null && !waiter.restaurantList.isEmpty()) {
            final Restaurant restaurant = presenter.getRestaurant(waiter.restaurantList.get(0));
            // The button's current text is used as a format template. For example, a label of
            // "Request %s" and a firstName of "Ann" gives "Request Ann"; on a later call the text
            // has no %s left, so the extra argument is ignored and the label stays the same.
            requestButton.setText(String.format(Locale.getDefault(), requestButton.getText().toString(), waiter.firstName));
            requestButton.setOnClickListener(v -> {
                Intent intent = new Intent(getActivity(), TableRequestActivity.class);
                intent.putExtra("extra_selected_waiter", waiter);
                intent.putExtra("restaurant", restaurant);
                startActivityForResult(intent, REQUEST_TABLE_CODE);
            });

        }
    }

    private void showFlairPickerDialog() {
        Bundle arguments = new Bundle();
        // The cast requires FlairsCache to hand back an ArrayList; multi-select is on, and the
        // chosen items come back through onDismiss because this fragment is the dialog listener.
        arguments.putStringArrayList("extra_flairs", (ArrayList<String>) FlairsCache.getFlairsCache());
        arguments.putBoolean("extra_multi", true);
        arguments.putString("extra_btn_text", "Post Flair");

        FlairPickerDialog dlgFragment = new FlairPickerDialog();
        dlgFragment.setArguments(arguments);
        dlgFragment.setDialogListener(this);
        // The child fragment manager ties the dialog to this fragment rather than to the activity.
        dlgFragment.show(getChildFragmentManager(), "tag_flair_dialog_fragment");
    }

    @Override
    public void showProgress(final boolean show) {
        if (progressLayout != null) {
            // Posting to the view defers the work to the UI thread's queue; isAdded and the null
            // checks cover a fragment whose view went away in the meantime.
            progressLayout.post(new Runnable() {
                @Override
                public void run() {
                    if (isAdded() && progressLayout != null) {
                        if (container != null) {
                            // Hiding fades the progress layer out over 300 ms, then sets it
                            // INVISIBLE and restores alpha to 1 so the next show starts fully
                            // opaque.
                            if (!show) {
                                progressLayout.setAlpha(1.0f);
                                progressLayout.animate()
                                        .setDuration(300)
                                        .alpha(0.0f)
                                        .withEndAction(() -> {
                                            progressLayout.setVisibility(View.INVISIBLE);
                                            progressLayout.setAlpha(1.0f);
                                        }).start();
                            } else {
                                progressLayout.setAlpha(1.0f);
                                progressLayout.setVisibility(View.VISIBLE);
                            }

                            // The content container is the inverse of the progress layer: hidden
                            // while progress shows, and faded in from alpha 0 with an overshoot
                            // when progress hides.
                            int visibility = show ? View.INVISIBLE : View.VISIBLE;

                            if (!show) {
                                container.setAlpha(0);
                                container.setVisibility(visibility);
                                container.animate()
                                        .setInterpolator(new OvershootInterpolator())
                                        .setDuration(300)
                                        .alpha(1.0f)
                                        .start();
                            } else {
                                container.setVisibility(visibility);
                            }
                        }
                    }
                }
            });
        }

    }

    @Override
    public Snackbar showSnackbar(String msg) {
        // The Snackbar is anchored on progressLayout, so that view must be bound when this is
        // called.
        Snackbar snackbar = Snackbar.make(progressLayout, msg, Snackbar.LENGTH_SHORT);
        snackbar.show();
        return snackbar;
    }

    @Override
    public void setFeed(Waiter waiter, List<SearchItem> itemList) {
        if (!initialized) {
            initialized = true;
        }

        // The item count is taken before the waiter and flair items are added.
        int itemListSize = itemList.size();

        if (waiter.restaurantList.size() != 0) {
            presenter.getRestaurant(waiter.restaurantList.get(0));
        }

        // Both branches put the waiter first. For example, items [A, B] become [waiter, A, B,
        // FlairBean], and an empty list becomes [waiter, FlairBean].
        if (!itemList.isEmpty()) {
            itemList.add(0, waiter);
        } else {
            itemList.add(waiter);
        }

        FlairBean bean = new FlairBean(waiter.flairMap);
        itemList.add(bean);

        // Only the first call sets an adapter and scrolls to the top; later calls notify the
        // existing adapter, which keeps the list it was first built with.
        if (messageCardAdapter == null) {
            messageCardAdapter = new OffersCardAdapter(itemList);
            recyclerView.setAdapter(messageCardAdapter);
            recyclerView.scrollToPosition(0);
        }

        messageCardAdapter.notifyDataSetChanged();
    }

    private void hideDescriptionBanner() {
        if (descBanner != null) {
            // Slides the banner down by its own measured height over 300 ms; it stays VISIBLE but
            // moves out of view. A banner that has not been laid out has height 0 and does not
            // move.
            final int height = descBanner.getHeight();
            descBanner.setTranslationY(0);
            descBanner.animate()
                    .setInterpolator(new FastOutSlowInInterpolator())
                    .translationY(height)
                    .setDuration(300).start();
        }
    }

    void showDescriptionBanner() {
        if (descBanner != null) {
            // Places the banner one height below its resting spot before making it visible, then
            // slides it up to 0, so it enters from the bottom edge.
            final int height = descBanner.getHeight();
            descBanner.setTranslationY(height);
            descBanner.setVisibility(View.VISIBLE);

            descBanner.animate()
                    .setInterpolator(new FastOutLinearInInterpolator())
                    .translationY(0)
                    .setDuration(300).start();

        }
    }

    @Override
    public void openRestaurantPlacesWebsite(String url) {
        CustomTabActivityHelper.openCustomTab(getActivity(), url);
    }

    @Override
    public void onDismiss(List<FlairPickerDialog.FlairItem> selected) {
        // A null or empty selection posts nothing. Otherwise the selected ids are posted together
        // for the presenter's current waiter, and completion arrives in onMultiPostingCompleted.
        if (selected != null && !selected.isEmpty()) {
            List<String> flairs = new ArrayList<>();
            for (int i = 0; i < selected.size(); i++) {
                flairs.add(selected.get(i).id);
            }

            reactionsPresenter.postWaiterFlairs(presenter.getWaiter(), flairs);
        }


    }

    @Override
    public void onReacted(String flairId, Waiter waiter) {
    }

    void showReactionBanner(String flairId, Waiter waiter) {
        // Runs from a delayed handler message, so the fragment may already be detached; in that
        // case nothing is shown.
        if (isAdded()) {
            Resources resources = getResources();
            // Resources are looked up by naming convention: the flair id names a string, and
            // <id>_bg_color and <id>_text_color name colors. If any of the three is missing, no
            // banner is shown.
            int nameRes = resources.getIdentifier(flairId, "string", "com.melroro.android");
            int colorBackgroundRes = resources.getIdentifier(flairId + "_bg_color", "color", "com.melroro.android");
            int colorTextRes = resources.getIdentifier(flairId + "_text_color", "color", "com.melroro.android");
            if (nameRes == 0 || colorBackgroundRes == 0 || colorTextRes == 0) {
                return;
            }
            int backgroundColor = ContextCompat.getColor(getContext(), colorBackgroundRes);
            int textColor = ContextCompat.getColor(getContext(), colorTextRes);

            // Each banner stays up for 2000 ms, which matches the spacing used when the banners
            // are queued.
            TopSnackBar.makeText(recyclerView,
                    String.format("You've posted <b>%s</b> flair <br/>to %s's profile", getString(nameRes), waiter.firstName),
                    textColor, backgroundColor, 2000).show();

        }
    }

    @Override
    public void onMultiPostingCompleted(List<String> flairIds, Waiter waiter) {
        // Stats are refreshed once for the whole batch, before any banner appears.
        presenter.updateStats(waiter);
        for (int i = 0; i < flairIds.size(); i++) {
            Message message = new Message();
            message.what = REACTION_MESSAGE_WHAT;
            message.obj = new WeakReference<>(this);
            Bundle bundle = new Bundle();
            bundle.putParcelable(ARG_MSG_WAITER, waiter);
            bundle.putString(ARG_MSG_FLAIR_ID, flairIds.get(i));
            message.setData(bundle);
            // Banners are staggered 2000 ms apart so they show one after another: with three
            // flairs, the messages fire at 0, 2000 and 4000 ms.
            handler.sendMessageDelayed(message, 2000 * i);
        }
    }

    @Override
    public void onUnreacted(String flairId, Waiter waiter) {

    }

    @Override
    public void onError(String flairId) {

    }

    /**
     * A list item that carries a waiter's availability map; getItemViewType maps it to
     * TYPE_SCHEDULE and ScheduleAdapter reads the map.
     */
    public static class ScheduleItem implements Parcelable, SearchItem {

        public Map<Integer, List<Waiter.Availability>> availMap;

        protected ScheduleItem(Parcel in) {
            availMap = new HashMap<>();
            // The map is read with the List class loader so its list values can be rebuilt;
            // writeToParcel writes the map in the same form.
            in.readMap(availMap, List.class.getClassLoader());
        }

        public ScheduleItem() {
        }

        @Override
        public int getType() {
            return -1;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeMap(availMap);
        }
    }

    /**
     * A list item wrapping the waiter's flair-count map; an inner class, so each instance belongs
     * to a fragment instance.
     */
    public class FlairBean implements Parcelable, SearchItem {

        HashMap<String, Long> flairGivenMap;

        public FlairBean(HashMap<String, Long> flairGivenMap) {
            this.flairGivenMap = flairGivenMap;
        }

        /**
         * The map travels as a Serializable inside a Bundle under "map"; if the key is absent, the
         * map stays null.
         */
        protected FlairBean(Parcel in) {
            Bundle data = in.readBundle();
            if (data.containsKey("map")) {
                flairGivenMap = (HashMap<String, Long>) data.getSerializable("map");
            }
        }

        @Override
        public int getType() {
            return -1;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            Bundle bundle = new Bundle();
            bundle.putSerializable("map", flairGivenMap);
            dest.writeBundle(bundle);
        }
    }

    /**
     * Feeds the profile list: getItemViewType picks a view type by checking which model class each
     * item is, and onBindViewHolder checks the same classes so each cast matches the holder
     * created for that type.
     */
    public class OffersCardAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        public static final int TYPE_RESTAURANT = 1;
        public static final int TYPE_WAITER = 2;
        public static final int TYPE_SCHEDULE = 3;
        public static final int TYPE_FLAIRS = 4;

        List<SearchItem> itemList;

        private final SimpleDateFormat mSDF = new SimpleDateFormat("MM/dd/yyyy", Locale.getDefault());
        private final Calendar calendar = Calendar.getInstance();

        public OffersCardAdapter(List<SearchItem> messageBeanList) {
            this.itemList = messageBeanList;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            RecyclerView.ViewHolder vh;

            if (viewType == TYPE_RESTAURANT) {
                View v = LayoutInflater.from(getContext()).inflate(R.layout.layout_table_request_restaurant, parent, false);
                vh = new RestHolder(v);
            } else if (viewType == TYPE_WAITER) {
                View v = LayoutInflater.from(getContext()).inflate(R.layout.item_waiter_stats_compact, parent, false);
                final ProfileHolder profileHolder = new ProfileHolder(v);
                vh = profileHolder;

                // These listeners are set once per holder, so they read the item at the holder's
                // current adapter position when clicked rather than capturing a Waiter; the item
                // there must be a Waiter.
                profileHolder.rateButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        int pos = profileHolder.getAdapterPosition();

                        Waiter waiter = (Waiter) itemList.get(pos);

                        // The review screen is started for a result so that the updated Waiter
                        // comes back under REQUEST_REVIEW_RATE_CODE.
                        Intent intent = WaiterReviewFragment.getIntent(getContext(), WaiterReviewFragment.Position.RATE, waiter, false);
                        startActivityForResult(intent, REQUEST_REVIEW_RATE_CODE);
                    }
                });


                profileHolder.bonusButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        int pos = profileHolder.getAdapterPosition();

                        Waiter waiter = (Waiter) itemList.get(pos);

                        Intent intent = new Intent(getContext(), StandaloneTippingActivity.class);
                        intent.putExtra(EXTRA_WAITER, waiter);
                        startActivityForResult(intent, 100);
                    }
                });

            } else if (viewType == TYPE_FLAIRS) {
                View v = LayoutInflater.from(getContext()).inflate(R.layout.item_profile_waiter_flairs, parent, false);
                vh = new FlairRecyclerHolder(v);
            } else {
                View v = LayoutInflater.from(getContext()).inflate(R.layout.item_schedule_view, parent, false);
                vh = new ScheduleHolder(v);
            }

            return vh;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder vh, int position) {
            if (position >= 0) {
                SearchItem item = itemList.get(position);
                if (item instanceof Restaurant) {
                    Restaurant restaurant = (Restaurant) item;
                    bindRestaurant((RestHolder) vh, restaurant);
                } else if (item instanceof Waiter) {
                    Waiter waiter = (Waiter) item;
                    ProfileHolder profileHolder = (ProfileHolder) vh;
                    bindStats(profileHolder, waiter);
                } else if (item instanceof ScheduleItem) {
                    ScheduleItem scheduleItem = (ScheduleItem) item;
                    ScheduleHolder holder = (ScheduleHolder) vh;
                    bindSchedule(holder, scheduleItem);
                } else if (item instanceof FlairBean) {
                    FlairBean flairBean = (FlairBean) item;
                    FlairRecyclerHolder flairRecyclerHolder = (FlairRecyclerHolder) vh;
                    bindFlairs(flairRecyclerHolder, flairBean);
                }
            }
        }

        private void bindRestaurant(RestHolder holder, Restaurant restaurant) {
            holder.mRestNameTextView.setText(restaurant.name);

            // The Yelp rating is preferred when yelpInfo exists; otherwise the restaurant's own
            // rating is used.
            holder.mRestRating.setRating(
                    restaurant.yelpInfo != null ? restaurant.yelpInfo.rating : restaurant.rating);

            String addressDetails = RestaurantUtil.getStreet(restaurant);
            String distance = RestaurantUtil.getDistance("%s mi", restaurant);
            String cuisine = RestaurantUtil.getCuisineDetails(restaurant);

            StringBuilder detailBuilder = new StringBuilder();


            // The separator goes only between non-empty parts. For example, street "12 Main St",
            // cuisine "Thai" and distance "0.4 mi" give "12 Main St | Thai | 0.4 mi"; with an
            // empty cuisine the result is "12 Main St | 0.4 mi".
            if (addressDetails != null && !addressDetails.isEmpty()) {
                detailBuilder.append(addressDetails);
                if ((cuisine != null && !cuisine.isEmpty())
                        || (distance != null && !distance.isEmpty())) {
                    detailBuilder.append(" | ");
                }
            }

            if (cuisine != null && !cuisine.isEmpty()) {
                detailBuilder.append(cuisine);
                if (distance != null && !distance.isEmpty()) {
                    detailBuilder.append(" | ");
                }
            }

            if (distance != null && !distance.isEmpty()) {
                detailBuilder.append(distance);
            }

            holder.mRestInfoTextView.setText(detailBuilder.toString());

            StringBuilder price = new StringBuilder();

            // Builds the review count and price level. For example, 37 reviews and price 2 give
            // "(37) • $$", price 0 gives "(37)", and no Yelp info with price 2 gives "$$".
            if (restaurant.yelpInfo != null && restaurant.yelpInfo.reviewCount > 0) {
                price.append("(").append(restaurant.yelpInfo.reviewCount).append(")");
            }
            if (price.length() > 0 && restaurant.price > 0) {
                price.append(" ").append("\u2022").append(" ");
            }

            for (int i = 0; i < restaurant.price; i++) {
                price.append("$");
            }
            holder.mRestReviewTextView.setText(price.toString());

            // The image comes from the first cuisine in cuisineList via CuisineCache; nothing is
            // loaded when the cache has no image for it.
            if (cuisine != null && !restaurant.cuisineList.isEmpty()) {
                String cuisineImage = CuisineCache.getCuisineImage(restaurant.cuisineList.get(0));
                if (cuisineImage != null) {
                    Glide.with(ProfileWaiterFragment.this)
                            .load(cuisineImage)
                            .into(holder.mRestCuisineImageView);
                }
            }

            // The click goes through placesDetailsFeature, the instance built in inject().
            holder.mRestYelpButton.setOnClickListener(v -> {
                placesDetailsFeature.getPlacesDetails(restaurant);
            });

        }

        private void bindFlairs(FlairRecyclerHolder flairRecyclerHolder, FlairBean bean) {
            // The FlairAdapter is created once in the holder's constructor; passing the map
            // re-sorts its flairs by count.
            RecyclerView.Adapter adapter = flairRecyclerHolder.flairRecyclerView.getAdapter();
            if (adapter instanceof FlairAdapter) {
                FlairAdapter flairAdapter = (FlairAdapter) adapter;
                flairAdapter.setFlairGivenMap(bean.flairGivenMap);
            }
        }

        private void bindSchedule(ScheduleHolder holder, ScheduleItem item) {

            // The name and the current availability come from the presenter's waiter, not from the
            // item; availability is checked against the current time in epoch seconds.
            Waiter waiter = presenter.getWaiter();
            if (waiter != null) {
                holder.schedNameTextView.setText(String.format(getProperPossessiveNameFormat(waiter), waiter.firstName));

                holder.schedAvailabilityView.setAvailable(AvailabilityUtil.isAvailable(System.currentTimeMillis() / 1000, waiter.availability), null);
            }

            // An empty availability map hides the horizontal shift list entirely.
            if (item.availMap.size() == 0) {
                holder.schedRecyclerView.setVisibility(View.GONE);
            } else {
                RecyclerView.Adapter adapter = holder.schedRecyclerView.getAdapter();
                if (adapter instanceof ScheduleAdapter) {
                    ScheduleAdapter scheduleAdapter = (ScheduleAdapter) adapter;
                    scheduleAdapter.setAvailabilities(item.availMap);
                }
            }

        }

        /**
         * Requires a non-empty firstName, since its last character is read. "James" gives "James'
         * Schedule" and "Ann" gives "Ann's Schedule"; only a lowercase trailing s takes the bare
         * apostrophe.
         */
        private String getProperPossessiveNameFormat(Waiter waiter) {
            return waiter.firstName.charAt(waiter.firstName.length() - 1) != 's' ?
                    "%s's Schedule" : "%s' Schedule";
        }

        @Override
        public int getItemViewType(int position) {
            if (position < 0) {
                return -1;
            }

            SearchItem item = itemList.get(position);
            if (item instanceof Restaurant) {
                return TYPE_RESTAURANT;
            }

            if (item instanceof Waiter) {
                return TYPE_WAITER;
            }

            if (item instanceof ScheduleItem) {
                return TYPE_SCHEDULE;
            }

            if (item instanceof FlairBean) {
                return TYPE_FLAIRS;
            }

            // view type undefined
            return -1;
        }

        @Override
        public int getItemCount() {
            return itemList != null ? itemList.size() : 0;
        }

        private void bindStats(ProfileHolder holder, Waiter waiter) {
            holder.ratingBar.setRating(waiter.rating);

            SessionUser sessionUser = SessionManager.getSessionUser();
            // The rate and tip buttons are hidden when no user is signed in or when the signed-in
            // user is this waiter.
            if (sessionUser == null || sessionUser.userId == waiter.userId) {
                holder.rateButton.setVisibility(View.GONE);
                holder.bonusButton.setVisibility(View.GONE);
            }

            if (waiter.profileImageUrl != null && !waiter.profileImageUrl.isEmpty()) {
                Glide.with(getContext())
                        .load(waiter.profileImageUrl)
                        .asBitmap()
                        .into(holder.imageView);
            }

            // Opens the profile image full screen, with the avatar as a shared element under the
            // transition name "full_view".
            holder.imageView.setOnClickListener(v -> {
                Intent intent = new Intent(getContext(), GalleryActivity.class);
                intent.putExtra("extra_image", waiter.profileImageUrl);
                ActivityOptionsCompat options = ActivityOptionsCompat.makeSceneTransitionAnimation(getActivity(),
                        holder.imageView, "full_view");
                startActivity(intent, options.toBundle());
            });

            holder.nameTextView.setText(waiter.firstName + " " + waiter.lastName);
            holder.followersTextView.setText(String.format(Locale.getDefault(), "%d Followers", waiter.followerCount));

            // The checked state comes from the presenter, and each toggle is forwarded to
            // presenter.onFollowClicked.
            holder.followToggleButton.setChecked(presenter.isFollowing());
            holder.followToggleButton.setOnCheckedChangeListener((CompoundButton buttonView, boolean isChecked) -> {
                presenter.onFollowClicked(isChecked);
            });

            // Following is hidden under the same rule as the rate and tip buttons: when signed out
            // or on one's own profile.
            if (sessionUser == null || waiter.userId == sessionUser.userId) {
                holder.followToggleButton.setVisibility(View.GONE);
            }
        }

        public class RestHolder extends RecyclerView.ViewHolder {

            @BindView(R.id.layout_table_request_restaurant_iv)
            ImageView mRestCuisineImageView;
            @BindView(R.id.layout_table_request_restaurant_name_tv)
            TextView mRestNameTextView;
            @BindView(R.id.layout_table_request_restaurant_info_tv)
            TextView mRestInfoTextView;
            @BindView(R.id.layout_table_request_restaurant_rb)
            ProperRatingBar mRestRating;
            @BindView(R.id.layout_table_request_restaurant_review_tv)
            TextView mRestReviewTextView;
            @BindView(R.id.layout_table_request_restaurant_yelp_btn)
            ImageButton mRestYelpButton;

            public RestHolder(View itemView) {
                super(itemView);
                ButterKnife.bind(this, itemView);
            }
        }

        public class ProfileHolder extends RecyclerView.ViewHolder {

            @BindView(R.id.fragment_waiter_profile_riv)
            RoundedImageView imageView;

            @BindView(R.id.fragment_waiter_profile_name_tv)
            TextView nameTextView;

            @BindView(R.id.fragment_waiter_followers_tv)
            TextView followersTextView;

            @BindView(R.id.fragment_waiter_profile_rb)
            ProperRatingBar ratingBar;

            @BindView(R.id.item_waiter_stats_rate_btn)
            Button rateButton;

            @BindView(R.id.item_waiter_stats_reward_btn)
            Button bonusButton;

            @BindView(R.id.fragment_waiter_profile_follow_tb)
            ToggleButton followToggleButton;

            public ProfileHolder(View itemView) {
                super(itemView);
                ButterKnife.bind(this, itemView);
            }
        }

        public class ScheduleHolder extends RecyclerView.ViewHolder {

            @BindView(R.id.item_schedule_rv)
            RecyclerView schedRecyclerView;

            @BindView(R.id.item_schedule_empty_state)
            View emptyState;

            @BindView(R.id.item_schedule_tv)
            TextView schedNameTextView;

            @BindView(R.id.item_schedule_av)
            AvailabilityView schedAvailabilityView;

            View rootView;

            public ScheduleHolder(View itemView) {
                super(itemView);
                ButterKnife.bind(this, itemView);

                // Each schedule holder owns a horizontal list with its own ScheduleAdapter, which
                // bindSchedule fills through setAvailabilities.
                schedRecyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayout.HORIZONTAL, false));


                DisplayMetrics metrics = getResources().getDisplayMetrics();
                // A 1 dp divider converted to pixels for this screen; at density 2.0, for example,
                // it becomes 2 px.
                int dividerWidth = (int) TypedValue.applyDimension(
                        TypedValue.COMPLEX_UNIT_DIP, 1, metrics);
                schedRecyclerView.addItemDecoration(
                        new ScheduleItemDecoration(getContext(), 100, dividerWidth));
                schedRecyclerView.setAdapter(new ScheduleAdapter());
            }
        }

        public class FlairRecyclerHolder extends RecyclerView.ViewHolder {

            @BindView(R.id.fragment_waiter_flairs_rv)
            RecyclerView flairRecyclerView;

            public FlairRecyclerHolder(View itemView) {
                super(itemView);
                ButterKnife.bind(this, itemView);

                flairRecyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
                flairRecyclerView.addItemDecoration(new SpacesItemDecoration(100, 0));
                // Starts with the cached flair ids and a null count map; bindFlairs must supply
                // the map through setFlairGivenMap before the counts can be bound.
                FlairAdapter flairAdapter = new FlairAdapter(FlairsCache.getFlairsCache(), null);
                flairRecyclerView.setAdapter(flairAdapter);
            }
        }

        public class OfferHolder extends RecyclerView.ViewHolder {

            @BindView(R.id.item_profile_offer_msg_iv)
            ImageView imageView;
            @BindView(R.id.item_profile_offer_message_tv)
            TextView messageTextView;


            public OfferHolder(View itemView) {
                super(itemView);
                ButterKnife.bind(this, itemView);

                // LinkMovementMethod makes links in the message text clickable.
                messageTextView.setMovementMethod(LinkMovementMethod.getInstance());
            }
        }

    }

    /**
     * Shows one cell per map entry: the position is used directly as the map key, so the keys must
     * run 0 to size−1, each mapped to a non-null list.
     */
    class ScheduleAdapter extends RecyclerView.Adapter<ScheduleAdapter.ShiftHolder> {

        private Map<Integer, List<Waiter.Availability>> availabilities;
        /**
         * Fixed to Locale.US, so the fallback day names are English abbreviations whatever the
         * device locale.
         */
        private SimpleDateFormat defaultDayformat = new SimpleDateFormat("EE", Locale.US);

        @Override
        public ShiftHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View v = LayoutInflater.from(getContext()).inflate(R.layout.item_schedule_shift,
                    parent, false);
            return new ShiftHolder(v);
        }

        @Override
        public void onBindViewHolder(ShiftHolder holder, int position) {
            List<Waiter.Availability> availabilities = this.availabilities.get(position);
            // A day with shifts lists each shift's times, separated by newlines, and the day label
            // is overwritten on each pass, so the last shift's day is the one shown.
            if (!availabilities.isEmpty()) {
                StringBuilder builder = new StringBuilder();
                for (int i = 0; i < availabilities.size(); i++) {
                    if (builder.length() != 0) {
                        builder.append("\n");
                    }

                    holder.dayTextView.setText(AvailabilityUtil.getDay(availabilities.get(i), "EE"));
                    builder.append(AvailabilityUtil.getSchedule(availabilities.get(i), "hh:mmaa", "\nto\n", null));
                }

                holder.shiftTextView.setText(builder.toString());

            } else {
                // A day with no shifts labels the cell with today plus the position in days; on a
                // Monday, position 2 shows "Wed" and the shift text reads "N/A".
                Calendar calendar = Calendar.getInstance();
                calendar.add(Calendar.DAY_OF_YEAR, position);

                holder.dayTextView.setText(defaultDayformat.format(calendar.getTime()));
                holder.shiftTextView.setText("N/A");
            }

        }

        @Override
        public int getItemCount() {
            return availabilities != null ? availabilities.size() : 0;
        }

        public void setAvailabilities(Map<Integer, List<Waiter.Availability>> availabilities) {
            this.availabilities = availabilities;
            notifyDataSetChanged();
        }

        public class ShiftHolder extends RecyclerView.ViewHolder {

            @BindView(R.id.item_schedule_shift_day_tv)
            TextView dayTextView;

            @BindView(R.id.item_schedule_shift_tv)
            TextView shiftTextView;

            public ShiftHolder(View itemView) {
                super(itemView);
                ButterKnife.bind(this, itemView);
            }
        }
    }

    public class FlairAdapter extends RecyclerView.Adapter<FlairHolder> {

        List<String> flairs;
        HashMap<String, Long> flairGivenMap;

        Resources resources;

        public FlairAdapter(List<String> flairs, HashMap<String, Long> flairGivenMap) {
            this.flairs = flairs;
            this.flairGivenMap = flairGivenMap;
            this.resources = getResources();
        }

        @Override
        public FlairHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View v = LayoutInflater.from(getContext()).inflate(R.layout.item_flair_stat, parent, false);
            final FlairHolder flairHolder = new FlairHolder(v);

            // The click reads the flair id at the holder's current position, so it stays correct
            // after setFlairGivenMap re-sorts the list.
            flairHolder.rootView.setOnClickListener(v1 -> {
                int pos = flairHolder.getAdapterPosition();
                String id = flairs.get(pos);
                setFlairDescInfo(id);
            });

            return flairHolder;
        }

        public void setFlairDescInfo(String flairName) {
            // Name, description and icon are looked up by convention in the app's package: <flair>
            // as a string, <flair>_desc as a string, and <flair> as a drawable.
            int nameId = getResources().getIdentifier(flairName, "string", getContext().getPackageName());
            int descId = getResources().getIdentifier(flairName + "_desc", "string", getContext().getPackageName());
            int drawId = getResources().getIdentifier(flairName, "drawable", getContext().getPackageName());

            descImageView.setImageResource(drawId);
            descNameTextView.setText(nameId);
            descTextView.setText(descId);

            showDescriptionBanner();

            // Pending hide messages are removed first, so the 2750 ms countdown restarts on each
            // tap. For example, taps at 0 and 1000 ms keep the banner up until 3750 ms.
            handler.removeMessages(HANDLER_MESSAGE_WHAT);
            Message msg = new Message();
            msg.obj = new WeakReference<>(ProfileWaiterFragment.this);
            msg.what = HANDLER_MESSAGE_WHAT;
            handler.sendMessageDelayed(msg, 2750);
        }

        @Override
        public void onBindViewHolder(FlairHolder holder, int position) {
            String flairId = flairs.get(position);

            int flairImageId = resources.getIdentifier(flairId, "drawable", "com.melroro.android");
            int flairTitleId = resources.getIdentifier(flairId, "string", "com.melroro.android");

            // The icon and title are set only when both resources exist; otherwise the holder
            // keeps whatever it showed before.
            if (flairImageId != 0 && flairTitleId != 0) {
                Drawable drawable = ContextCompat.getDrawable(getContext(), flairImageId);
                holder.flairImageView.setImageDrawable(drawable);
                holder.titleTextView.setText(flairTitleId);
            }

            // Flairs absent from the map show a count of 0; the map must be non-null here.
            if (flairGivenMap.containsKey(flairId)) {
                holder.countTextView.setText(String.valueOf(flairGivenMap.get(flairId)));
            } else {
                holder.countTextView.setText(String.valueOf(0));
            }

        }

        public void setFlairGivenMap(HashMap<String, Long> flairGivenMap) {
            this.flairGivenMap = flairGivenMap;
            // Sorts the flairs list in place, the same list object the adapter was built with, by
            // descending count, with missing counts treated as 0. For example, {a:3, c:5} and b
            // missing give c, a, b; the sort is stable, so ties keep their previous order.
            Collections.sort(flairs, (f1, f2) -> {
                Long c1 = flairGivenMap.get(f1);
                long l1 = c1 == null ? 0 : c1;

                Long c2 = flairGivenMap.get(f2);
                long l2 = c2 == null ? 0 : c2;
                return Long.valueOf(l2).compareTo(l1);
            });
            notifyDataSetChanged();
        }

        @Override
        public int getItemCount() {
            return flairs == null ? 0 : flairs.size();
        }
    }

    public class FlairHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.item_flair_stat_count)
        TextView countTextView;

        @BindView(R.id.item_flair_stat_icon)
        ImageView flairImageView;

        @BindView(R.id.item_flair_stat_title)
        TextView titleTextView;

        View rootView;

        public FlairHolder(View itemView) {
            super(itemView);
            // The whole item view is kept as the click target used by FlairAdapter.
            this.rootView = itemView;
            ButterKnife.bind(this, itemView);
        }
    }

}
