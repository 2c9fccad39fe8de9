/*
 * Shows a dialog where the user types a restaurant name, sees matching place predictions in an
 * endlessly scrolling list, confirms one, and may then be asked by the presenter to choose
 * cuisines; the presenter does the searching and pairing and calls back into the view-contract
 * methods here. Text changes go through a static Handler that waits one second and then passes the
 * latest text to the presenter, while reaching the list bottom asks the presenter for more
 * results. setRestaurants and setInfiniteAdapterEndReached feed those results back into the
 * RecyclerView. The presenter is injected in inject(), keeps its Google API client connected from
 * onStart to onStop, and saves and restores its state alongside the dismissable flag.
 */
package com.melroro.android.restaurantpairing;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.support.annotation.Nullable;
import android.support.design.widget.Snackbar;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.bumptech.glide.Glide;
import com.melroro.android.R;
import com.melroro.android.MelroRoApplication;
import com.melroro.android.base.BaseDialogFragment;
import com.melroro.android.di.RestaurantPickerModule;
import com.melroro.android.di.components.DaggerRestaurantPairingComponent;
import com.melroro.android.gcm.RegistrationIntentService;
import com.melroro.android.onboarding.waiter.WaiterOnboardingActivity;
import com.melroro.android.permissions.LocationPermissionDialog;
import com.melroro.android.permissions.OnPermissionResultListener;
import com.melroro.android.ui.widgets.InfiniteRecyclerView;
import com.melroro.android.util.EventUtil;
import com.melroro.android.util.SoftKeyboardUtil;
import com.melroro.library.api.event.EventApi;
import com.melroro.library.api.places.GooglePlaces;
import com.melroro.library.models.Restaurant;
import com.melroro.library.util.PermissionUtils;
import com.trello.rxlifecycle.FragmentEvent;

import java.lang.ref.WeakReference;
import java.util.List;

import javax.inject.Inject;

import rx.Observable;

import timber.log.Timber;

public class RestaurantPairingDialog extends BaseDialogFragment
        implements RestaurantPairingContract.View, OnPermissionResultListener
{
    /**
     * Marks the delayed search message, so performSearch can cancel a pending search before
     * posting a new one and the handler can recognise it.
     */
    public static final int HANDLER_SEARCH_WHAT = 100;
    public static final String TAG_FRAGMENT = "rest_picker_tag";

    /**
     * Filled in by inject() through the Dagger component; every search, selection and cuisine
     * action goes through it.
     */
    @Inject RestaurantPairingContract.Presenter presenter;

    /**
     * Call before the view is created, because onViewCreated reads the flag once to hide the close
     * button and block cancelling.
     */
    public void setIsDismissable(boolean isDismissable) {
        this.isDismissable = isDismissable;
    }

    /**
     * Exposes the fragment's RxLifecycle event stream through the view contract, so the contract's
     * users can follow FragmentEvent values.
     */
    @Override public Observable<FragmentEvent> getLifecycle()
    {
        return super.lifecycle();
    }

    @BindView(R.id.dialog_rest_pairing_rv) InfiniteRecyclerView restRecyclerView;
    @BindView(R.id.dialog_rest_pairing_et) EditText searchEditText;
    @BindView(R.id.dialog_rest_pairing_empty_view) View emptyView;
    @BindView(R.id.dialog_restaurant_pairing_dismiss_btn) ImageButton dismissBtn;
    @BindView(R.id.layout_progress_dialog) View progressLayout;

    /**
     * Stays null when the host activity does not implement the listener; onRestaurantPaired then
     * only dismisses.
     */
    RestaurantSelectionListener selectionListener;
    RestaurantAdapter adapter;
    boolean isDismissable = true;
    /**
     * True when the host is the waiter onboarding screen; this skips the location permission
     * request and turns on the one-time search event.
     */
    boolean isOnboarding = false;
    /**
     * Size of the prediction list at the last setRestaurants call, used as the start of the next
     * inserted range.
     */
    int lastItemInsertedPos = 0;
    /**
     * Makes sure the onboarding search event is sent only once; the field is saved and restored
     * through the bundle.
     */
    boolean alreadySearched = false;

    /**
     * isDismissable is kept in a field and saved with the instance state; the field's default is true.
     */
    public static RestaurantPairingDialog newInstance(boolean isDismissable)
    {
        RestaurantPairingDialog restaurantPickerDialog = new RestaurantPairingDialog();
        restaurantPickerDialog.setIsDismissable(isDismissable);
        return restaurantPickerDialog;
    }

    @Override public int getTheme()
    {
        return R.style.AppTheme;
    }

    /**
     * Reads the host's role once on attach: its listener capability and whether it is the
     * onboarding screen.
     */
    @Override public void onAttach(Activity activity)
    {
        super.onAttach(activity);
        if(activity instanceof RestaurantSelectionListener)
        {
            selectionListener = (RestaurantSelectionListener) activity;
        }
        else
        {
            Timber.e("Parent activity forgot to implement RestaurantSelectionListener?");
        }

        this.isOnboarding = activity instanceof WaiterOnboardingActivity;
    }

    /**
     * Builds the component from the application module and a picker module built around this view,
     * then injects the presenter field.
     */
    @Override public void inject()
    {
        DaggerRestaurantPairingComponent.builder()
                .applicationModule(MelroRoApplication.appModule)
                .restaurantPickerModule(new RestaurantPickerModule(this))
                .build().inject(this);
    }

    private Unbinder unbinder;

    @Nullable @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState)
    {
        View view = inflater.inflate(R.layout.dialog_restaurant_pairing, container, false);
        // Views are bound before the presenter restores its state, so anything the presenter
        // pushes back to the view finds the views in place.
        unbinder = ButterKnife.bind(this, view);
        presenter.onRestoreInstanceState(savedInstanceState);
        return view;
    }

    /**
     * Applies the dismissable flag, then sets up the list and search field; both setup steps need
     * the views bound in onCreateView.
     */
    @Override public void onViewCreated(View view, @Nullable Bundle savedInstanceState)
    {
        super.onViewCreated(view, savedInstanceState);
        if(savedInstanceState != null)
        {
            // After recreation the saved flag wins over the field; the field value is only the
            // fallback when the key is absent.
            isDismissable = savedInstanceState.getBoolean("is_dismissable", isDismissable);
        }

        // A non-dismissable dialog can't be cancelled by back or outside touch, and it has no
        // close button.
        if(!isDismissable)
        {
            setCancelable(false);
            dismissBtn.setVisibility(View.GONE);
        }

        dismissBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checked again at click time, so the button does nothing if the flag is false.
                if (isDismissable) {
                    dismiss();
                }
            }
        });

        initializeRecyclerView();
        initializeSearchEditText();
    }

    @Override public void onResume()
    {
        super.onResume();
    }

    //Checks if GPS is on, if it's not, displays AlertDialog requesting user to
    //enable GPS
    public void checkGPSEnabled()
    {
        LocationManager  lm = (LocationManager) getActivity().getSystemService(Context.LOCATION_SERVICE);
        boolean statusOfGPS = lm.isProviderEnabled( LocationManager.GPS_PROVIDER);

        // Nothing happens when GPS is on; otherwise a non-cancelable dialog appears whose only
        // button opens the system location settings.
        if(!statusOfGPS)
        {
            new AlertDialog.Builder(getContext(), R.style.AppTheme_AlertDialog)
                    .setMessage("Your location is required, please be sure to enable Location/GPS services and try again.")
                    .setPositiveButton(R.string.btn_ok, new DialogInterface.OnClickListener() {
                        @Override public void onClick(DialogInterface dialog, int which)
                        {
                            startActivity(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS));
                            dialog.dismiss();
                        }
                    })
                    .setCancelable(false)
                    .show();
        }

    }

    /**
     * Unbinding clears the bound views to null, which is why other methods check restRecyclerView
     * or progressLayout for null before use.
     */
    @Override public void onDestroyView()
    {
        if(unbinder != null)
        {
            unbinder.unbind();
        }
        super.onDestroyView();
    }

    /**
     * Paired with onStop, so the presenter's Google API client is connected only while the dialog
     * is started.
     */
    @Override public void onStart()
    {
        super.onStart();
        presenter.connectGoogleApi();
    }

    @Override public void onStop()
    {
        presenter.disconnectGoogleApiClient();
        super.onStop();
    }

    /**
     * The presenter writes its state first, then the dismissable flag is added under the key
     * onViewCreated reads back.
     */
    @Override public void onSaveInstanceState(Bundle outState)
    {
        presenter.onSaveInstanceState(outState);
        outState.putBoolean("is_dismissable", isDismissable);
        super.onSaveInstanceState(outState);
    }

    /**
     * Sets up a vertical list that asks for the next page at its bottom and hides the keyboard
     * when the user starts scrolling.
     */
    private void initializeRecyclerView()
    {
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);

        restRecyclerView.setInfiniteAdapter(new InfiniteRecyclerView.InfiniteAdapter() {
            @Override public void onBottomReached() {
                // Marked as fetching before the request; setInfiniteAdapterEndReached clears this
                // mark when the presenter reports back.
                restRecyclerView.setFetching(true);
                presenter.searchMore();
            }
        });

        restRecyclerView.setLayoutManager(layoutManager);

        restRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);

                // Dragging or flinging while the search box has focus closes the keyboard so more
                // results are visible; idle scroll states do nothing.
                if((newState == RecyclerView.SCROLL_STATE_SETTLING || newState == RecyclerView.SCROLL_STATE_DRAGGING) &&
                        searchEditText.hasFocus())
                {
                    SoftKeyboardUtil.hideSoftKeyboardInput(recyclerView);
                }
            }
        });
    }

    /**
     * Can arrive after the view is gone, so it only acts while the list still exists and the
     * fragment is attached; it also ends the fetching state set at the list bottom.
     */
    @Override public void setInfiniteAdapterEndReached(boolean endReached)
    {
        if(restRecyclerView != null && isAdded())
        {
            restRecyclerView.setEndReached(endReached);
            restRecyclerView.setFetching(false);
        }
    }

    /**
     * Every text edit and the keyboard's search action both go through performSearch, so both wait
     * the same one-second delay.
     */
    private void initializeSearchEditText()
    {
        searchEditText.addTextChangedListener(
                new TextWatcher() {
                    @Override public void beforeTextChanged(CharSequence s, int start, int count, int after) { }

                    @Override public void onTextChanged(CharSequence s, int start, int before, int count) { }

                    @Override public void afterTextChanged(Editable s)
                    {
                        performSearch();
                    }
                }
        );

        searchEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                boolean consumed = false;
                switch (actionId)
                {
                    case EditorInfo.IME_ACTION_SEARCH:
                        consumed = true;
                        SoftKeyboardUtil.hideSoftKeyboardInput(v);
                        performSearch();
                        break;
                }
                // True only for the search action, so other editor actions get their default
                // handling.
                return consumed;
            }
        });
    }

    // Debounces the search: only the last input within one second triggers a query
    void performSearch()
    {
        // With text present the message carries a weak reference to this dialog, so a pending
        // search does not keep a closed dialog in memory. Example: typing p, pi, piz 300 ms apart
        // leaves one message, which fires one second after piz.
        if(searchEditText.length() != 0)
        {
            Message message = new Message();
            message.what = HANDLER_SEARCH_WHAT;
            message.obj = new WeakReference<>(this);
            searchHandler.removeMessages(HANDLER_SEARCH_WHAT);
            searchHandler.sendMessageDelayed(message, 1000);
        }
        else
        {
            // Clearing the box cancels any pending search instead of searching for nothing.
            searchHandler.removeMessages(HANDLER_SEARCH_WHAT);
        }
    }

    /**
     * Static and holding only weak references, so it keeps no dialog instance alive while a
     * delayed message waits.
     */
    private static final Handler searchHandler = new Handler(new Handler.Callback() {
        @Override public boolean handleMessage(Message msg) {
            if(msg.what == HANDLER_SEARCH_WHAT &&
                    msg.obj instanceof WeakReference)
            {
                WeakReference<RestaurantPairingDialog> restaurantPickerDialogWeakReference =
                        (WeakReference<RestaurantPairingDialog>) msg.obj;
                // The dialog may have been collected or detached during the delay; either case
                // drops the message.
                if(restaurantPickerDialogWeakReference.get() != null)
                {
                    RestaurantPairingDialog pickerDialog = restaurantPickerDialogWeakReference.get();
                    if(pickerDialog.isAdded()) {
                        // Reads the text at delivery time, not when the message was posted, so the
                        // newest input is used.
                        String input = pickerDialog.searchEditText.getText().toString();
                        if (!input.isEmpty())
                        {
                            pickerDialog.presenter.onSearch(input);
                        }

                        // The onboarding event is sent on the first delivered search only, and
                        // alreadySearched blocks later ones.
                        if (pickerDialog.isOnboarding && !pickerDialog.alreadySearched) {
                            pickerDialog.alreadySearched = true;
                            EventUtil.get().add(new EventApi.Event("restaurant_search_performed", "signup_flow",
                                    RegistrationIntentService.getDeviceId(pickerDialog.getContext())));

                            EventUtil.get().send();
                        }
                    }
                }
            }

            // Returning false leaves the message marked unhandled; the handler has no other
            // handling for it.
            return false;
        }
    });

    /**
     * Creates the adapter on the first call with that list; later calls do not pass their list to
     * the adapter and only send change notifications for the list it already holds.
     */
    @Override public void setRestaurants(List<GooglePlaces.PlaceAutoComplete> predictionList, boolean newQuery)
    {
        if(adapter == null)
        {
            adapter = new RestaurantAdapter(predictionList);
            restRecyclerView.setAdapter(adapter);
        }

        // The empty view shows for a null or empty list and is hidden otherwise; visibility is set
        // only when it changes.
        int emptyViewVis = (predictionList != null && !predictionList.isEmpty()) ? View.GONE : View.VISIBLE;
        if(emptyView.getVisibility() != emptyViewVis)
            emptyView.setVisibility(emptyViewVis);

        if(predictionList != null)
        {
            // For a follow-up page only the new rows are announced. Example: 20 shown before and
            // 35 now gives notifyItemRangeInserted(20, 15); a new query or a null list redraws
            // everything.
            int previousItemCount = lastItemInsertedPos;
            lastItemInsertedPos = predictionList.size();
            if(!newQuery)
            {
                adapter.notifyItemRangeInserted(previousItemCount, lastItemInsertedPos - previousItemCount);
            }
            else
            {
                adapter.notifyDataSetChanged();
            }
        }
        else
        {
            adapter.notifyDataSetChanged();
        }

    }

    /**
     * Tapping a row only opens this confirmation; the presenter hears of the selection only after
     * Yes.
     */
    @Override public void onRestaurantSelected(final GooglePlaces.PlaceAutoComplete pair)
    {
        new AlertDialog.Builder(getContext(), R.style.AppTheme_AlertDialog)
                .setMessage(String.format(getResources().getString(R.string.prompt_rest_picker_confirmation), pair.name))
                .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        presenter.onRestaurantSelected(pair);
                    }
                }).setNegativeButton("No", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        }).show();

    }

    /**
     * The host is told about the paired restaurant first, then the dialog closes whether or not a
     * listener is set.
     */
    @Override public void onRestaurantPaired(Restaurant restaurant)
    {
        if(selectionListener != null)
            selectionListener.onRestaurantPaired(restaurant);
        dismiss();
    }

    /**
     * Multi-choice list of cuisines backed by the presenter's check array; Done starts disabled
     * and is enabled once at least one item is checked.
     */
    @Override public void showCuisineDialog()
    {
        AlertDialog alertDialog = new AlertDialog.Builder(getActivity(), R.style.AppTheme_AlertDialog)
                .setTitle(getContext().getString(R.string.title_set_cuisine))
                .setCancelable(false)
                .setMultiChoiceItems(presenter.getCuisineArray(), presenter.getCuisineCheckArray(), new DialogInterface.OnMultiChoiceClickListener()
                {
                    @Override public void onClick(DialogInterface dialog, int which, boolean isChecked)
                    {
                        if (isChecked)
                        {
                            int checkedCount = 0;
                            for (boolean checked : presenter.getCuisineCheckArray())
                            {
                                if (checked)
                                    checkedCount++;

                                // Counting stops as soon as it passes two, since only "more than
                                // two" matters; a checked click is then reverted in both the array
                                // and the list, and a toast is shown.
                                if (checkedCount > 2)
                                {
                                    break;
                                }
                            }

                            if (checkedCount > 2)
                            {
                                presenter.getCuisineCheckArray()[which] = false;
                                ((AlertDialog) dialog).getListView().setItemChecked(which, false);
                                Toast.makeText(getContext(), R.string.msg_select_cusine_max_error, Toast.LENGTH_SHORT).show();
                            } else
                            {
                                presenter.getCuisineCheckArray()[which] = true;
                            }
                        } else
                        {
                            presenter.getCuisineCheckArray()[which] = false;
                        }

                        // Counted again after the update to set Done's enabled state; any count
                        // above zero enables it.
                        int checkedCount = 0;
                        for (boolean checked : presenter.getCuisineCheckArray())
                        {
                            if (checked)
                                checkedCount++;

                            if (checkedCount > 2)
                            {
                                break;
                            }
                        }

                        ((AlertDialog) dialog).getButton(AlertDialog.BUTTON_POSITIVE).setEnabled(checkedCount > 0);
                    }
                }).setPositiveButton("Done", new DialogInterface.OnClickListener()
        {
            @Override public void onClick(DialogInterface dialog, int which)
            {
                int checkedCount = 0;
                for (boolean checked : presenter.getCuisineCheckArray())
                {
                    if (checked)
                        checkedCount++;

                    // Here counting stops at two because Done only needs to know whether at least
                    // one cuisine is checked.
                    if (checkedCount >= 2)
                    {
                        break;
                    }
                }

                // With nothing checked the dialog stays open and a toast asks for a choice;
                // otherwise it closes and the presenter is told the cuisines are set.
                if (checkedCount >= 1)
                {
                    dialog.dismiss();
                    presenter.onCuisineSet();
                } else
                {
                    Toast.makeText(getContext(), R.string.msg_select_cuisine_error, Toast.LENGTH_SHORT).show();
                }

            }
        }).show();

        // Done is disabled right after show(), even if the presenter's array already has checked
        // items, until a click changes the selection.
        alertDialog.getButton(AlertDialog.BUTTON_POSITIVE).setEnabled(false);
    }

    @Override public void showProgress(boolean visible)
    {
        // Skipped once the views are unbound, since progressLayout is then null.
        if(progressLayout != null)
            progressLayout.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    @Override public void requestLocationPermission()
    {
        // During onboarding no permission dialog is opened from here.
        if (!isOnboarding)
            LocationPermissionDialog.requestPermission(getChildFragmentManager(), this);
    }

    @Override public void showSnackBar(String message)
    {
        Snackbar.make(restRecyclerView, message, Snackbar.LENGTH_LONG).show();
    }

    /**
     * On a location grant the presenter fetches the location and runs an empty search, then an
     * event is logged.
     */
    @Override public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults)
    {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case PermissionUtils.Location.REQUEST_LOCATION_PERMISSION:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    presenter.getLocation();
                    presenter.onSearch("");
                    EventUtil.get().add(new EventApi.Event("location_enabled", null,
                            RegistrationIntentService.getDeviceId(getContext())));
                    EventUtil.get().send();
                }
            default:
                break;
        }
    }

    /**
     * Callback from the location permission dialog; a grant follows the same three steps as
     * onRequestPermissionsResult, and a denial does nothing.
     */
    @Override public void onPermissionResult(boolean granted) {
        if (granted) {
            presenter.getLocation();
            presenter.onSearch("");
            EventUtil.get().add(new EventApi.Event("location_enabled", null,
                    RegistrationIntentService.getDeviceId(getContext())));
            EventUtil.get().send();
        }
    }

    /**
     * Inner class that uses the dialog's context and its onRestaurantSelected, so rows open the
     * confirmation prompt.
     */
    public class RestaurantAdapter extends RecyclerView.Adapter<RestaurantAdapter.RestaurantHolder>
    {
        List<GooglePlaces.PlaceAutoComplete> predictionList;
        public RestaurantAdapter(List<GooglePlaces.PlaceAutoComplete> predictionList)
        {
            this.predictionList = predictionList;
        }

        @Override public RestaurantHolder onCreateViewHolder(ViewGroup parent, int viewType)
        {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_rest_picker, parent, false);
            return new RestaurantHolder(v);
        }

        @Override public void onBindViewHolder(RestaurantHolder holder, final int position)
        {
            // Expects the prediction's photoReference to be non-null; an empty string selects the
            // placeholder image.
            final GooglePlaces.PlaceAutoComplete prediction = predictionList.get(position);
            final String photoUrl = String.format("https://maps.googleapis.com/maps/api/place/photo?maxwidth=400&photoreference=%s&key=%s",
                    prediction.photoReference, getContext().getString(R.string.google_web_api_key));

            holder.restTextView.setText(prediction.name);
            holder.infoTextView.setText(prediction.address);

            // A photo reference means the image is loaded from the Places photo URL as a bitmap;
            // without one the placeholder is set, which also replaces an image left by a reused
            // row.
            if(!prediction.photoReference.isEmpty())
            {
                Glide.with(getContext())
                        .load(photoUrl).asBitmap().into(holder.restImageView);
            }
            else
            {
                holder.restImageView.setImageResource(R.drawable.ic_rest_placeholder_inset);
            }

            // The listener is set on each bind, so a reused row always refers to its current
            // prediction.
            holder.rootView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onRestaurantSelected(prediction);
                }
            });
        }

        @Override public int getItemCount()
        {
            return predictionList.size();
        }

        /**
         * Keeps the row's root view for the click listener; the three child views are found when
         * the holder is built.
         */
        public class RestaurantHolder extends RecyclerView.ViewHolder
        {
            @BindView(R.id.item_rest_picker_image_iv) ImageView restImageView;
            @BindView(R.id.item_rest_picker_name_tv) TextView restTextView;
            @BindView(R.id.item_rest_picker_info_tv) TextView infoTextView;

            View rootView;

            public RestaurantHolder(View itemView)
            {
                super(itemView);

                rootView = itemView;
                ButterKnife.bind(this, itemView);
            }
        }
    }

    /**
     * Implemented by the host activity to receive the restaurant once pairing succeeds.
     */
    public interface RestaurantSelectionListener
    {
        void onRestaurantPaired(Restaurant restaurant);
    }
}
