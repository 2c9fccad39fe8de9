/*
 * Shows a confirmed table: reads a restaurant, a waiter and a table request from the hosting
 * activity's intent extras, fills the bound views, then starts a confetti animation after a short
 * delay. Dagger fills placesDetails through a component whose PlacesDetailsModule receives this
 * fragment, which implements PlacesDetailsContract.View and so provides
 * openRestaurantPlacesWebsite, showProgress and showSnackbar. ButterKnife binds the view fields in
 * onCreateView and unbinds them in onDestroyView, so those fields are only usable between the two
 * calls. If the required extras are missing, a toast is shown and the activity is closed.
 */
package com.melroro.android.confirmationdetails;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.support.v4.util.ArrayMap;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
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
import com.melroro.android.di.PlacesDetailsModule;
import com.melroro.android.di.components.DaggerConfirmationComponent;
import com.melroro.android.features.PlacesDetailsContract;
import com.melroro.android.features.PlacesDetailsImpl;
import com.melroro.android.ui.widgets.ConfettiView;
import com.melroro.android.ui.widgets.ProperRatingBar;
import com.melroro.android.util.RestaurantUtil;
import com.melroro.android.util.customtabs.CustomTabActivityHelper;
import com.melroro.library.models.Restaurant;
import com.melroro.library.models.TableRequest;
import com.melroro.library.models.Waiter;
import com.melroro.library.util.AddressFormatter;
import com.melroro.library.util.DateUtil;
import com.melroro.library.util.LocationUtils;
import com.trello.rxlifecycle.FragmentEvent;

import java.util.Locale;

import javax.inject.Inject;

import rx.Observable;

/**
 * After confirming tables the {@link ConfirmationActivity} will show the {@link ConfirmationFragment}
 * with the confirmed table, the waiter and the restaurant details.
 */
public class ConfirmationFragment extends BaseFragment implements PlacesDetailsContract.View {

    /**
     * Returned by getFragmentTag.
     */
    public static final String TAG_FRAGMENT = "tag_confirmation_fragment";

    /**
     * Intent extra keys the launching code must supply; onViewCreated closes the screen if any of
     * the three keys is absent.
     */
    public static final String EXTRA_RESTAURANT = "extra_restaurant";
    public static final String EXTRA_WAITER = "extra_waiter";
    public static final String EXTRA_TABLE_REQUEST = "extra_tr";

    /**
     * Set by Dagger during inject; the places button calls it with the restaurant.
     */
    @Inject
    PlacesDetailsImpl placesDetails;

    @BindView(R.id.fragment_confirmation_toolbar)
    Toolbar toolbar;
    @BindView(R.id.fragment_confirmation_confetti)
    ConfettiView confettiView;
    @BindView(R.id.fragment_confirmation_riv)
    RoundedImageView imageView;
    @BindView(R.id.fragment_confirmation_name_tv)
    TextView nameTextView;
    @BindView(R.id.fragment_confirmation_prb)
    ProperRatingBar properRatingBar;
    @BindView(R.id.fragment_confirmation_detail_tv)
    TextView trTextView;

    @BindView(R.id.fragment_confirmation_restaurant_name_tv)
    TextView restNameTextView;
    @BindView(R.id.fragment_confirmation_restaurant_detail_info_tv)
    TextView restInfoTextView;
    @BindView(R.id.fragment_confirmation_restaurant_detail_prb)
    ProperRatingBar restRatingBar;
    @BindView(R.id.fragment_confirmation_detail_address_tv)
    TextView addressTextView;
    @BindView(R.id.fragment_confirmation_direc_btn)
    Button directionButton;
    @BindView(R.id.fragment_confirmation_map_iv)
    ImageView mapImageView;
    @BindView(R.id.confirmation_detail_launch_iv)
    ImageButton placesButton;

    /**
     * Shown and hidden by showProgress; it becomes null after unbind, which is why showProgress
     * checks it.
     */
    @BindView(R.id.layout_progress)
    View progressLayout;

    /**
     * Set in onCreateView and used in onDestroyView to clear the bound view fields.
     */
    private Unbinder unbinder;

    @Override
    public void inject() {
        DaggerConfirmationComponent.builder()
                .applicationModule(MelroRoApplication.appModule)
                .placesDetailsModule(new PlacesDetailsModule(this))
                .build()
                .inject(this);
    }

    @Override
    public String getFragmentTag() {
        return TAG_FRAGMENT;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View v = inflater.inflate(R.layout.fragment_confirmation_detail, container, false);
        unbinder = ButterKnife.bind(this, v);
        return v;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Data comes from the activity's intent, not from fragment arguments.
        Bundle bundle = getActivity().getIntent().getExtras();

        // All three keys must be present; otherwise the return stops the views from being bound
        // with missing data.
        if (bundle == null || !bundle.containsKey(EXTRA_RESTAURANT) || !bundle.containsKey(EXTRA_WAITER)
                || !bundle.containsKey(EXTRA_TABLE_REQUEST)) {
            Toast.makeText(getMelroRoApplication(), "Couldn't find table. Please try again later", Toast.LENGTH_LONG).show();
            getActivity().finish();
            return;
        }

        Restaurant restaurant = bundle.getParcelable(EXTRA_RESTAURANT);
        Waiter waiter = bundle.getParcelable(EXTRA_WAITER);

        // Aborts only when both values are null; a null waiter on its own is handled in bindViews
        // by hiding the waiter views.
        if (restaurant == null && waiter == null) {
            Toast.makeText(getMelroRoApplication(), "Couldn't find table. Please try again later", Toast.LENGTH_LONG).show();
            getActivity().finish();
            return;
        }

        TableRequest tableRequest = bundle.getParcelable(EXTRA_TABLE_REQUEST);
        bindViews(restaurant, waiter, tableRequest);

        // Runs 700 ms after being posted to the view's queue; exceptions from pool setup are
        // printed rather than thrown, so the screen still shows without confetti.
        confettiView.postDelayed(() -> {
            try {
                confettiView.initializePool(ConfettiView.ConfettiObject.class);
                confettiView.makeItRain();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }, 700L);

        // onClick Places
        placesButton.setOnClickListener(v -> placesDetails.getPlacesDetails(restaurant));
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unbinding sets every bound view field to null; the null check covers a view that was
        // never bound.
        if (unbinder != null) {
            unbinder.unbind();
        }
    }

    /**
     * Fills the waiter section, the static map, the time and party line, and the restaurant
     * details and address, then wires the toolbar back button and the directions button.
     */
    private void bindViews(Restaurant restaurant, Waiter waiter, TableRequest tableRequest) {
        toolbar.setNavigationOnClickListener(v -> getActivity().finish());

        // bind the waiter views
        if (waiter != null) {
            // The size parameters are appended with '&', so the profile URL is expected to already
            // carry a query string.
            Glide.with(getContext())
                    .load(waiter.profileImageUrl + "&w=200&fit=clip")
                    .asBitmap()
                    .into(imageView);
            nameTextView.setText(waiter.firstName);
            properRatingBar.setRating(waiter.rating);
        } else {
            // With no waiter, only the name and rating are hidden; the image view keeps whatever
            // it already shows.
            nameTextView.setVisibility(View.GONE);
            properRatingBar.setVisibility(View.GONE);
        }

        // bind the restaurants views
        Glide.with(getContext())
                .load(LocationUtils.obtainStaticMap(restaurant.latitude, restaurant.longitude))
                .crossFade()
                .into(mapImageView);
        // finalWhen is multiplied by 1000L as a long, so 1500000000 becomes 1500000000000 with no
        // int overflow; party fills %d, giving text such as "<time> • Table for 4".
        trTextView.setText(String.format(Locale.getDefault(), "%s • Table for %d",
                DateUtil.parseTime(tableRequest.finalWhen*1000L), tableRequest.party));

        restNameTextView.setText(restaurant.name);
        restInfoTextView.setText(RestaurantUtil.getDetails(restaurant));
        restRatingBar.setRating(restaurant.rating);

        // The raw address string is first mapped into parts, then formatted for display by
        // RestaurantUtil.
        final ArrayMap<String, String> addressMap = AddressFormatter.mapAddress(restaurant.address);
        addressTextView.setText(RestaurantUtil.getAddress(addressMap));

        // launch the map on button click
        directionButton.setOnClickListener(v -> onMapClick(restaurant));
    }

    /**
     * Formats with Locale.US so the decimal separator is always a dot; latitude 52.5 and longitude
     * 13.4 give "geo:52.500000,13.400000?q=restaurants". The intent is pinned to the Google Maps
     * package, and the resolveActivity check means nothing happens if no activity handles it.
     */
    public void onMapClick(Restaurant restaurant) {
        Uri gmmIntentUri = Uri.parse(String.format(Locale.US, "geo:%f,%f?q=restaurants",
                restaurant.latitude,
                restaurant.longitude));
        Intent mapIntent = new Intent(Intent.ACTION_VIEW, gmmIntentUri);
        mapIntent.setPackage("com.google.android.apps.maps");
        if (mapIntent.resolveActivity(getMelroRoApplication().getPackageManager()) != null) {
            startActivity(mapIntent);
        }
    }

    @Override
    public void openRestaurantPlacesWebsite(final String url) {
        // Called through PlacesDetailsContract.View; the helper opens the URL in a custom tab on
        // the hosting activity.
        CustomTabActivityHelper.openCustomTab(getActivity(), url);
    }

    @Override
    public void showProgress(boolean show) {
        // Visibility is only changed when it differs; the null check covers calls after the view
        // has been unbound.
        int visibility = show ? View.VISIBLE : View.GONE;
        if (progressLayout != null && progressLayout.getVisibility() != visibility) {
            progressLayout.setVisibility(visibility);
        }
    }

    @Override
    public Snackbar showSnackbar(String msg) {
        // Anchored to imageView, so it needs a bound view; the Snackbar is returned so the caller
        // can keep a reference to it.
        Snackbar snackbar = Snackbar.make(imageView, msg, Snackbar.LENGTH_LONG);
        snackbar.show();
        return snackbar;
    }

    @Override
    public Observable<FragmentEvent> getLifecycle() {
        // Exposes BaseFragment's lifecycle() event stream as this view layer's lifecycle.
        return lifecycle();
    }
}
