/*
 * Shows suggested waiters in a dialog fragment and passes user actions to an injected presenter.
 * inject() builds the dependency component, and the view life cycle drives the presenter:
 * onCreateView restores its state, onStart calls connectGoogleApi and onDestroyView calls
 * disconnectGoogleApi. The presenter sends results back through setSuggestions and showRefreshing.
 * The adapter calls the presenter for each row, to resolve a waiter's first restaurant and to
 * report a tapped follow toggle. A granted location permission is logged as an event and then
 * leads to presenter.getLocation. Dismissals are reported to a host activity that implements
 * OnDialogDismissListener.
 */
package com.melroro.android.suggestions;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v13.app.FragmentCompat;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;
import android.widget.ToggleButton;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.bumptech.glide.Glide;
import com.makeramen.roundedimageview.RoundedImageView;
import com.melroro.android.R;
import com.melroro.android.MelroRoApplication;
import com.melroro.android.base.BaseDialogFragment;
import com.melroro.android.di.SuggestionsModule;
import com.melroro.android.di.components.DaggerSuggestionsComponent;
import com.melroro.android.gcm.RegistrationIntentService;
import com.melroro.android.ui.widgets.ProperRatingBar;
import com.melroro.android.ui.widgets.SpacesItemDecoration;
import com.melroro.android.util.EventUtil;
import com.melroro.library.api.event.EventApi;
import com.melroro.library.models.Restaurant;
import com.melroro.library.models.Waiter;
import com.melroro.library.session.LocationManager;
import com.melroro.library.session.SessionManager;
import com.melroro.library.util.LocationUtils;
import com.melroro.library.util.PermissionUtils;
import com.trello.rxlifecycle.FragmentEvent;

import java.util.List;
import java.util.Locale;

import javax.inject.Inject;

import rx.Observable;

import timber.log.Timber;

public class WaiterSuggestionsDialog extends BaseDialogFragment implements FragmentCompat.OnRequestPermissionsResultCallback,
        WaiterSuggestionsContract.View {
    public static final String TAG = "waiter_suggestions_dialog_tag";

    @BindView(R.id.waiter_suggestions_toolbar)
    Toolbar toolbar;
    @BindView(R.id.waiter_suggestions_rv)
    RecyclerView recyclerView;
    @BindView(R.id.layout_progress)
    View progressLayout;
    @BindView(R.id.waiter_suggestions_done_btn)
    Button doneButton;

    private Unbinder unbinder;
    private SuggestionAdapter adapter;
    /**
     * Set only when the attaching activity implements the listener; otherwise it stays null and
     * onDismiss notifies no one.
     */
    private OnDialogDismissListener dismissListener;
    /**
     * False while a view is bound and true after onDestroyView, so onDismiss can tell view
     * teardown apart from a user dismissal.
     */
    private boolean viewDestroyed;

    /**
     * onCreateView uses this right away, so inject() must have run before the view is created.
     */
    @Inject
    WaiterSuggestionsContract.Presenter presenter;

    @Override
    public void inject() {
        // SuggestionsModule receives this dialog, and the built component fills the @Inject
        // presenter field.
        DaggerSuggestionsComponent.builder()
                .applicationModule(MelroRoApplication.appModule)
                .suggestionsModule(new SuggestionsModule(this))
                .build()
                .inject(this);
    }

    @Override
    public int getTheme() {
        return R.style.AppTheme;
    }

    @Override
    public Observable<FragmentEvent> getLifecycle() {
        return lifecycle();
    }

    /**
     * Creates the dialog with an empty argument bundle but does not show it; show() does the same
     * and also adds the dialog to a manager.
     */
    public static WaiterSuggestionsDialog newInstance() {

        Bundle args = new Bundle();

        WaiterSuggestionsDialog fragment = new WaiterSuggestionsDialog();
        fragment.setArguments(args);
        return fragment;
    }

    public static WaiterSuggestionsDialog show(FragmentManager manager) {

        Bundle args = new Bundle();

        WaiterSuggestionsDialog fragment = new WaiterSuggestionsDialog();
        fragment.setArguments(args);
        // Adding it under TAG lets callers find it later with findFragmentByTag(TAG).
        fragment.show(manager, TAG);

        return fragment;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        if (activity instanceof OnDialogDismissListener) {
            dismissListener = (OnDialogDismissListener) activity;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View v = inflater.inflate(R.layout.dialog_waiter_suggestions, container, false);
        // The unbinder is kept so that onDestroyView can null these view fields.
        unbinder = ButterKnife.bind(this, v);
        // Reset because onCreateView can run again after onDestroyView set the flag, and later
        // dismissals must be reported again.
        viewDestroyed = false;

        // On first creation savedInstanceState is null, and it is passed to the presenter
        // unchanged.
        presenter.onRestoreInstanceState(savedInstanceState);

        return v;
    }

    @Override
    public void onViewCreated(final View view, final Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The adapter is created here, and setSuggestions depends on it, so results must not
        // arrive before onViewCreated.
        initRecyclerView();

        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });

        doneButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        // Runs for every dismissal, including the toolbar navigation and done buttons, but not
        // when the view is torn down for host recreation.
        if (dismissListener != null && !viewDestroyed) {
            dismissListener.onSuggestionDialogDismissed();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        presenter.connectGoogleApi();
    }

    @Override
    public void onDestroyView() {
        // Pairs with the connect call in onStart, and runs before the views are unbound.
        presenter.disconnectGoogleApi();
        if (unbinder != null) {
            unbinder.unbind();
        }
        // Set before super.onDestroyView so that any dismissal that teardown triggers already sees
        // the flag and skips the listener.
        viewDestroyed = true;
        super.onDestroyView();
    }

    private void initRecyclerView() {
        adapter = new SuggestionAdapter();
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
        SpacesItemDecoration spacesItemDecoration = new SpacesItemDecoration(0, 40);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.addItemDecoration(spacesItemDecoration);
        recyclerView.setAdapter(adapter);
    }


    @Override
    public void showRefreshing(boolean show) {
        // GONE rather than INVISIBLE, so the hidden progress layout takes up no space.
        int visibility = show ? View.VISIBLE : View.GONE;
        // After unbind the field is null, so calls that arrive once the view is gone are ignored.
        if (progressLayout != null) {
            progressLayout.setVisibility(visibility);
        }
    }

    @Override
    public void setSuggestions(List<Waiter> waiterList) {
        // The adapter keeps the caller's list reference instead of a copy, and every row is
        // redrawn.
        adapter.setWaiterList(waiterList);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void requestLocationPermission() {
        // A result that carries REQUEST_LOCATION_PERMISSION is handled in
        // onRequestPermissionsResult.
        PermissionUtils.Location.requestPermission(this);
    }

    public interface OnDialogDismissListener {
        void onSuggestionDialogDismissed();
    }

    /**
     * An inner class, so that rows can reach the dialog's presenter and getContext().
     */
    public class SuggestionAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        /**
         * Null until the first setSuggestions; getItemCount then returns 0, so no row is bound.
         */
        List<Waiter> waiterList;

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_waiter_suggestion, parent, false);

            final WaiterHolder holder = new WaiterHolder(v);

            // The listener is attached once per holder and reads the position only when clicked,
            // because a recycled holder shows different waiters over time.
            holder.followToggle.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    int position = holder.getAdapterPosition();
                    // A holder has no adapter position while its row is being removed or right
                    // after notifyDataSetChanged before the next layout, so the click is dropped.
                    if (position == RecyclerView.NO_POSITION) {
                        return;
                    }
                    Waiter waiter = waiterList.get(position);
                    // Sends the opposite of the model's state rather than the toggle's checked
                    // value, which the click has already flipped.
                    presenter.onFollowingClicked(waiter, !waiter.following);
                }
            });

            return holder;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder vh, int position) {

            Waiter waiter = waiterList.get(position);
            // onCreateViewHolder only ever returns a WaiterHolder, so this check always passes.
            if (!(vh instanceof WaiterHolder)) {
                return;
            }
            WaiterHolder holder = (WaiterHolder) vh;

            Glide.with(getContext()).load(waiter.profileImageUrl)
                    .into(holder.roundedImageView);

            holder.nameTextView.setText(waiter.firstName + " " + waiter.lastName);
            holder.ratingBar.setRating(waiter.rating);

            // Both the toggle and the info text are reset on every bind so that a recycled holder
            // does not keep another waiter's values.
            holder.followToggle.setChecked(waiter.following);
            holder.infoTextView.setText("");
            // Only the first restaurant is used. The info line is filled only when the waiter has
            // one and the presenter returns it; otherwise it stays empty.
            List<Long> restaurantList = waiter.restaurantList;
            if (restaurantList != null && !restaurantList.isEmpty()) {
                long establishmentKey = restaurantList.get(0);
                Restaurant restaurant = presenter.fetchRestaurant(establishmentKey);

                if (restaurant != null) {

                    LocationManager locationManager = SessionManager.getLocationManager();
                    double mLat = locationManager.getLat();
                    double mLon = locationManager.getLon();

                    double rLat = restaurant.latitude;
                    double rLon = restaurant.longitude;

                    // For example, a restaurant named Cafe at a distance of 2.345 gives "Cafe |
                    // 2.3mi"; in locales that use a decimal comma it gives "Cafe | 2,3mi".
                    holder.infoTextView.setText(
                            String.format(Locale.getDefault(),
                                    "%s | %.1fmi",
                                    restaurant.name, LocationUtils.getDistance(mLat, mLon, rLat, rLon, 1))
                    );
                }
            }
        }

        @Override
        public int getItemCount() {
            return waiterList != null ? waiterList.size() : 0;
        }

        /**
         * Does not notify the view; the caller must call notifyDataSetChanged, as setSuggestions
         * does.
         */
        public void setWaiterList(List<Waiter> waiterList) {
            this.waiterList = waiterList;
        }

        public class WaiterHolder extends RecyclerView.ViewHolder {

            @BindView(R.id.item_waiter_suggestion_riv)
            RoundedImageView roundedImageView;
            @BindView(R.id.item_waiter_suggestion_name_tv)
            TextView nameTextView;
            @BindView(R.id.item_waiter_suggestion_prb)
            ProperRatingBar ratingBar;
            @BindView(R.id.item_waiter_suggestion_info_tv)
            TextView infoTextView;
            @BindView(R.id.item_waiter_suggestion_follow_tb)
            ToggleButton followToggle;

            public WaiterHolder(View itemView) {
                super(itemView);
                // Fills the five fields through the row binding class, so a missing id throws as
                // soon as the holder is created.
                ButterKnife.bind(this, itemView);
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        switch (requestCode) {
            // location permission request
            case PermissionUtils.Location.REQUEST_LOCATION_PERMISSION: {
                // An empty grantResults, as happens when the request is cancelled, counts as not
                // granted, so nothing happens.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    EventUtil.get().add(new EventApi.Event("location_enabled", null, RegistrationIntentService.getDeviceId(getContext())));
                    EventUtil.get().send();

                    Timber.i("Location Permission GRANTED HOMIE, REQUEST LOCATION MEOW!");
                    // Only a grant leads to getLocation; a denial does nothing here.
                    presenter.getLocation();
                }
                break;
            }

            default:
                break;
        }
    }
}
