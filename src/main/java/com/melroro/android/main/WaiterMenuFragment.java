/*
 * Drives a waiter's side menu: a scroll list of WaiterMenuItem rows that open other screens, plus
 * a schedule summary, post and follower counts, referral incentive text and a banner for an
 * unverified restaurant. The injected presenter loads data and calls back into the contract
 * methods here (setFollowers, setPendingEarnings, restaurantVerified and others), which rewrite
 * row titles and visibility. onResume refetches the restaurant and stats, redraws the schedule and
 * re-checks location permission. The schedule also drives an ongoing "You are Available"
 * notification through ShiftNotificationHelper, whose alarm at shift end starts a service that
 * removes it. Location permission changes are mirrored into default SharedPreferences and reported
 * to the presenter only when the stored value flips.
 */
package com.melroro.android.main;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.IntentService;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.NotificationCompat;
import android.support.v4.app.NotificationManagerCompat;
import android.support.v4.widget.NestedScrollView;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.melroro.android.R;
import com.melroro.android.MelroRoApplication;
import com.melroro.android.availability.AvailabilityFragment;
import com.melroro.android.base.BaseFragment;
import com.melroro.android.contacts.InviteAllActivity;
import com.melroro.android.di.WaiterMenuModule;
import com.melroro.android.di.components.DaggerWaiterMenuComponent;
import com.melroro.android.earnings.MyEarningsActivity;
import com.melroro.android.gcm.RegistrationIntentService;
import com.melroro.android.inbox.InboxActivity;
import com.melroro.android.invite.InstantInviteActivity;
import com.melroro.android.invite.MenuInviteActivity;
import com.melroro.android.myfollowers.MyFollowersActivity;
import com.melroro.android.myprofilewaiter.WaiterProfileActivity;
import com.melroro.android.notifications.NotificationsDelegate;
import com.melroro.android.offers.OffersCreationActivity;
import com.melroro.android.ordercards.WaiterReorderCardsActivity;
import com.melroro.android.restaurantpairing.RestaurantPairingDialog;
import com.melroro.android.thankyounotes.ThankNoteActivity;
import com.melroro.android.ui.widgets.MelroRoAlertDialog;
import com.melroro.android.ui.widgets.WaiterMenuItem;
import com.melroro.android.util.EventUtil;
import com.melroro.android.util.IncentivesUtil;
import com.melroro.android.waiterstats.StatsActivity;
import com.melroro.library.api.event.EventApi;
import com.melroro.library.api.payments.PaymentsApi;
import com.melroro.library.models.SessionUser;
import com.melroro.library.models.Stats;
import com.melroro.library.models.TableRequest;
import com.melroro.library.models.User;
import com.melroro.library.models.Waiter;
import com.melroro.library.session.SessionManager;
import com.melroro.library.session.WaiterManager;
import com.melroro.library.util.AvailabilityUtil;
import com.melroro.library.util.DateUtil;
import com.melroro.library.util.PermissionUtils;
import com.trello.rxlifecycle.FragmentEvent;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import javax.inject.Inject;

import rx.Observable;

/**
 * Serves as the contract's view, as the pull-to-refresh listener and as the single click listener
 * for every menu row.
 */
public class WaiterMenuFragment extends BaseFragment implements
        SwipeRefreshLayout.OnRefreshListener, View.OnClickListener, WaiterMenuContract.View {

    public static final String TAG_FRAGMENT = "tag_waiter_menu_fragment";
    /**
     * Filled by inject(). onCreate already calls into it, so injection has to happen before
     * super.onCreate returns.
     */
    @Inject WaiterMenuContract.Presenter presenter;

    @BindView(R.id.fragment_waiter_menu_scrollview) NestedScrollView menuView;
    @BindView(R.id.unverified_restaurant_view) TextView unverifiedView;
    @BindView(R.id.layout_progress) View progressLayout;
    @BindView(R.id.nav_header_schedule_container) View scheduleView;
    @BindView(R.id.waiter_menu_incentive_info_tv) TextView referralIncentiveTextView;
    @BindView(R.id.waiter_menu_srl) SwipeRefreshLayout swipeRefreshLayout;
    @BindView(R.id.waiter_menu_stats) TextView waiterStatsTextView;
    TextView scheduleTextView;
    ImageButton moreButton;
    @BindView(R.id.waiter_menu_create_offer_btn) Button createOfferButton;
    View warningView;
    /**
     * Kept from ButterKnife.bind so onDestroyView can release the bound views.
     */
    private Unbinder unbinder;
    /**
     * Held so onPause can dismiss a showing permission dialog; the OK handler clears it as well.
     */
    private AlertDialog locationTrackingDialog;
    // Posted by finishRestaurantPairing and removed in onPause; onResume asks for the pairing again.
    private final Runnable showRestaurantPairing = () -> RestaurantPairingDialog.newInstance(false)
            .show(getChildFragmentManager(), "rest_picker_tag");

    @Override
    public void inject() {
        // Builds the component from the application-wide module and a module wrapping this
        // fragment as the view, then fills the @Inject fields.
        DaggerWaiterMenuComponent.builder()
                .applicationModule(MelroRoApplication.appModule)
                .waiterMenuModule(new WaiterMenuModule(this))
                .build()
                .inject(this);
    }

    @Override
    public String getFragmentTag() {
        return TAG_FRAGMENT;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Lets the presenter restore its own saved state before any view exists; it pairs with
        // onSaveInstanceState below.
        presenter.onRestoreInstanceState(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_waiter_menu, container, false);
        // Binding has to come first, because every @BindView field used below is null until it
        // runs.
        unbinder = ButterKnife.bind(this, view);

        swipeRefreshLayout.setOnRefreshListener(this);
        swipeRefreshLayout.setProgressBackgroundColorSchemeResource(R.color.accent);
        swipeRefreshLayout.setColorSchemeColors(getResources().getColor(R.color.primary));

        scheduleTextView = ButterKnife.findById(view, R.id.nav_availability_schedule_tv);
        warningView = ButterKnife.findById(view, R.id.nav_availability_warning_iv);
        moreButton = ButterKnife.findById(view, R.id.nav_availability_more_ib);

        // The availability dialog calls setSchedule when it closes, so the summary text here
        // reflects any edits.
        scheduleView.setOnClickListener(v -> showAvailabilityDialog());

        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Rows get their alternating backgrounds and click listener before any data arrives.
        initializeMenuItems();
        SessionUser user = SessionManager.getSessionUser();
        // Followers are fetched once per view creation and come back through setFollowers. The
        // session user is dereferenced without a null check.
        presenter.fetchWaiterFollowers(user.userId);

        createOfferButton.setOnClickListener(v -> {
            Intent intent = new Intent(getContext(), OffersCreationActivity.class);
            startActivityForResult(intent, 0);
        });
        // Both read cached session values, so they fill in at once without waiting for the
        // presenter.
        updateStats();
        updateReferralIncentiveInfo();
    }

    boolean onActivityResultCalledBeforeOnResume = false;
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        onActivityResultCalledBeforeOnResume = true;
    }

    @Override
    public void checkReferralIncentiveDialog() {
        // The waiter manager can be null, and then no referral check runs.
        WaiterManager waiterManager = SessionManager.getWaiterManager();
        if (waiterManager != null) {
            onReferralCountFetched(waiterManager.getReferralCount());
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        presenter.onSaveInstanceState(outState);
        super.onSaveInstanceState(outState);
    }

    /**
     * A NestedScrollView holds one child, so the rows are that child's children. The index i
     * counts every child, rows or not, so backgrounds alternate by position: index 0 gets black, 1
     * primary, 2 black. Each row routes its clicks to onClick.
     */
    private void initializeMenuItems() {
        int blackStateList = R.drawable.waiter_menu_item_black;
        int primaryStateList = R.drawable.waiter_menu_item_primary;

        int childCount = menuView.getChildCount();
        if(childCount > 0) {
            ViewGroup child = (ViewGroup) menuView.getChildAt(0);
            int grandChilds = child.getChildCount();
            for (int i = 0; i < grandChilds; i++) {
                View v = child.getChildAt(i);
                if (v instanceof WaiterMenuItem) {
                    WaiterMenuItem item = (WaiterMenuItem) v;
                    item.setBackgroundResource(i % 2 == 0 ? blackStateList : primaryStateList);
                    item.setOnClickListener(this);
                }
            }
        }
    }

    /**
     * Linear search over the same children as initializeMenuItems. It returns null when the scroll
     * view is empty or no row has the id, so every caller checks for null.
     */
    private WaiterMenuItem getWaiterMenuItem(int itemId) {
        int childCount = menuView.getChildCount();
        if(childCount > 0) {
            ViewGroup child = (ViewGroup) menuView.getChildAt(0);
            int grandChilds = child.getChildCount();
            for (int i = 0; i < grandChilds; i++) {
                View v = child.getChildAt(i);
                if (v.getId() == itemId && v instanceof WaiterMenuItem) {
                    return (WaiterMenuItem) v;
                }
            }
        }
        return null;
    }

    @Override
    public void onDestroyView() {
        // The unbinder is null if onCreateView never ran.
        if(unbinder != null) {
            unbinder.unbind();
        }
        super.onDestroyView();
    }

    @Override
    public void onResume() {
        super.onResume();
        // These run on every resume, including each return from an activity started by this menu,
        // so counts and the restaurant state stay current.
        presenter.fetchWaiterRestaurant();
        presenter.fetchStats();
        setSchedule();

        checkInvitesSent();
        // While permission is still missing, the prompt comes back on every resume.
        checkLocationPermission();
    }

    @Override
    public void onPause() {
        // The dialog is dropped while paused. checkLocationPermission builds a new one on the next
        // resume if permission is still missing.
        if(locationTrackingDialog != null && locationTrackingDialog.isShowing()) {
            locationTrackingDialog.dismiss();
            locationTrackingDialog = null;
        }
        // The pairing dialog was queued on moreButton's handler, so it has to be removed through
        // the same view.
        moreButton.removeCallbacks(showRestaurantPairing);
        super.onPause();
    }

    private void checkLocationPermission() {
        // The dialog cannot be cancelled; OK starts the system request, whose answer arrives in
        // onRequestPermissionsResult. checkLocationSetting(false) records the missing permission
        // right away instead of waiting for that answer.
        if(!PermissionUtils.Location.checkPermissionGranted(getContext())) {
            locationTrackingDialog = new AlertDialog.Builder(getContext(),
                    R.style.AppTheme_AlertDialog)
                    .setTitle(R.string.error_title_location_permission)
                    .setMessage(getString(R.string.error_body_location_permission))
                    .setPositiveButton(R.string.btn_ok, (dialog, which) -> {
                        PermissionUtils.Location.requestPermission(WaiterMenuFragment.this);
                        locationTrackingDialog = null;
                        dialog.dismiss();
                    })
                    .setCancelable(false)
                    .show();
            checkLocationSetting(false);
        } else {
            checkLocationSetting(true);
        }
    }

    private void openAppSettings() {
        // Opens this package's system app-details screen, built from the activity's package name.
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        Uri uri = Uri.fromParts("package", getActivity().getPackageName(), null);
        intent.setData(uri);
        startActivityForResult(intent, 0);
    }

    public void checkInvitesSent() {
        WaiterMenuItem inviteItem = (WaiterMenuItem) menuView.findViewById(R.id.nav_invite_friends);
        // The icon becomes a yellow warning until the session flags record that invites were sent.
        if (SessionManager.getFlags().invitesSent) {
            inviteItem.setIconRes(R.drawable.ic_invite_friends_inset);
        } else {
            inviteItem.setIconRes(R.drawable.ic_warning_yellow_24dp_inset);
        }
    }

    private void openInstantInvite() {
        Intent intent = new Intent(getContext(), InstantInviteActivity.class);
        startActivityForResult(intent, 0);
    }

    @Override
    public void setFollowers(List<User> followers) {
        WaiterMenuItem item = getWaiterMenuItem(R.id.nav_followers);
        if(item != null) {
            String title = "My Followers";
            // An empty list leaves the plain title; three followers give "My Followers (3)".
            if (!followers.isEmpty()) {
                title += " (" + followers.size() + ")";
            }
            item.setTitle(title);
        }
    }

    public void setSchedule() {
        // Unix seconds, the same unit as availability times; the helper multiplies shift.to by
        // 1000 to get back to milliseconds.
        long currentTimeUnix = System.currentTimeMillis() / 1000;

        WaiterManager waiterManager = SessionManager.getWaiterManager();
        if(waiterManager != null) {
            List<Waiter.Availability> list = waiterManager.getAvailability();
            // With no availability, the warning icon and a hint replace the schedule.
            if (list.isEmpty()) {
                warningView.setVisibility(View.VISIBLE);
                scheduleTextView.setText(R.string.msg_drawer_schedule_hint);
            } else {
                StringBuilder builder = new StringBuilder();
                for (Waiter.Availability availability : list) {
                    // Entries are joined with newlines, one schedule line per availability, with
                    // no trailing newline.
                    if (builder.length() != 0) {
                        builder.append("\n");
                    }
                    builder.append(AvailabilityUtil.getSchedule(availability));
                }
                scheduleTextView.setText(builder.toString());
                warningView.setVisibility(View.GONE);
            }

            // This runs even for an empty list, so the ongoing notification always follows
            // whatever getCurrentAvailability picks for this moment.
            displayShiftNotification(currentTimeUnix);
        }
    }

    public void displayShiftNotification(long currentTimeUnix) {
        WaiterManager manager = SessionManager.getWaiterManager();
        if (manager != null) {
            // A null shift means none is current, and the helper then cancels the notification.
            final Waiter.Availability shift = AvailabilityUtil.getCurrentAvailability(currentTimeUnix, manager.getAvailability());
            ShiftNotificationHelper.sendNotification(getMelroRoApplication(), shift);
        }
    }

    @Override
    public void onReferralCountFetched(Integer referralCount) {
        // Only a count of exactly zero goes on. Null is ignored, and an activity started with the
        // "just_onboarded" extra skips the incentive lookup.
        if (referralCount != null && referralCount.intValue() == 0) {
            Intent activityIntent = getActivity().getIntent();
            if (activityIntent == null || !activityIntent.hasExtra("just_onboarded")) {
                IncentivesUtil.getReferralIncentiveAmount();
            }
        }
    }

    @Override
    public void setPendingEarnings(Stats stats) {
        // Results of a pull-to-refresh land here and in the two request callbacks, and each of
        // them stops the spinner.
        swipeRefreshLayout.setRefreshing(false);
        NumberFormat format = NumberFormat.getCurrencyInstance();
        // For example, a bonus of 10 plus tips of 25.5 minus payouts of 20 leaves 15.5, which a US
        // default locale shows as "My Earnings ($15.50)". A zero or negative amount keeps the
        // plain title.
        double dueAmount = stats.signupBonus + stats.totalTips - stats.totalPayouts;

        WaiterMenuItem inviteItem = (WaiterMenuItem) menuView.findViewById(R.id.nav_earnings);
        if(inviteItem != null) {
            String title = "My Earnings";
            if (dueAmount > 0) {
                title = String.format("My Earnings (%s)", format.format(dueAmount));
            }
            inviteItem.setTitle(title);
        }
    }

    public void setVisibility(int visibility) {
        // Besides visibility, the width stored in the layout params is set to 0 before the view is
        // invalidated.
        this.menuView.setVisibility(visibility);
        this.menuView.getLayoutParams().width = 0;
        this.menuView.invalidate();
    }

    @Override
    public void showAvailabilityDialog() {
        // The dialog is shown on the activity's fragment manager, not this fragment's child
        // manager.
        AvailabilityFragment dialog = AvailabilityFragment.show(getActivity().getSupportFragmentManager());
        dialog.setDismissListener(dismissedDialog -> setSchedule());
    }

    public void onOngoingTableRequests(List<TableRequest> tableRequests) {
        swipeRefreshLayout.setRefreshing(false);

        WaiterMenuItem item = getWaiterMenuItem(R.id.nav_inbox);
        if (item != null) {
            // A null or empty list gives the bare title; two requests give "Reservation Requests
            // (2)".
            if (tableRequests == null || tableRequests.isEmpty()) {
                item.setTitle("Reservation Requests");
            } else {
                String title = "Reservation Requests";
                title += " (" + tableRequests.size() + ")";
                item.setTitle(title);
            }
        }
    }

    public void onPendingNotes(List<TableRequest> tableRequests) {
        swipeRefreshLayout.setRefreshing(false);
        // The presenter keeps the list so a tap on the notes row can pass it to ThankNoteActivity.
        presenter.setPendingNotes(tableRequests);

        WaiterMenuItem item = getWaiterMenuItem(R.id.nav_ratings);
        if (item != null) {
            if (tableRequests == null || tableRequests.isEmpty()) {
                item.setTitle("Thank You Notes");
            } else {
                String title = "Thank You Notes";
                title += " (" + tableRequests.size() + ")";
                item.setTitle(title);
            }
        }
    }

    public void removeAvailability() {
        // Turning availability off goes through the presenter with a false status.
        presenter.onStatusSwitched(false);
    }

    @Override
    public Observable<FragmentEvent> getLifecycle() {
        // Gives the presenter the fragment's lifecycle stream so it can tie its subscriptions to
        // fragment events.
        return lifecycle();
    }

    @Override
    public void finishRestaurantPairing() {
        // The toast uses the application context, so it does not depend on the fragment still
        // being attached.
        Toast.makeText(getMelroRoApplication(),
                "Please select the Restaurant where you work",
                Toast.LENGTH_SHORT)
                .show();

        // The one-second delay lets the toast show first; onPause drops the pending dialog if the
        // fragment leaves before then.
        moreButton.postDelayed(showRestaurantPairing, 1000);
    }

    @Override
    public void restaurantUnverified(int message) {
        // The progress view gives way to the menu, and the banner shows the message resource
        // passed in.
        progressLayout.setVisibility(View.GONE);
        menuView.setVisibility(View.VISIBLE);
        unverifiedView.setText(message);
        unverifiedView.setVisibility(View.VISIBLE);

        Activity activity = getActivity();
        // The host is told only when it implements the listener interface.
        if (activity instanceof OnRestaurantVerificationListener) {
            OnRestaurantVerificationListener listener = (OnRestaurantVerificationListener) activity;
            listener.onRestaurantUnverified();
        }

        // The review-pending dialog shows once. Writing false right after showing it makes later
        // calls skip the dialog while still showing the banner.
        if (presenter.shouldShowReviewPendingDialog()) {
            MelroRoAlertDialog.Builder builder = new MelroRoAlertDialog.Builder(getContext())
                    .setMessage(R.string.msg_unverified_rest)
                    .setTitle(R.string.title_unverified_rest)
                    .setPositiveButton(R.string.btn_pos_unverified_rest, dialog -> ((DialogFragment) dialog).dismiss());
            builder.show(getChildFragmentManager());
            presenter.setReviewPendingPreference(false);
        }
    }

    @Override
    public void restaurantVerified() {
        progressLayout.setVisibility(View.GONE);
        menuView.setVisibility(View.VISIBLE);
        unverifiedView.setVisibility(View.GONE);
    }

    @Override
    public void requestGeofences() {
        // Geofencing starts through MainActivity's presenter connecting to the Google API; other
        // hosts do nothing.
        Activity activity = getActivity();
        if(activity instanceof MainActivity) {
            MainActivity mainActivity = (MainActivity) activity;
            mainActivity.presenter.connectGoogleApi();
        }
    }

    /**
     * Only the six listed rows change state; rows such as invites, mode switch and profile keep
     * theirs. It walks the same children as initializeMenuItems.
     */
    private void setWaiterMenuItemEnabled(boolean enabled) {
        int childCount = menuView.getChildCount();
        if(childCount > 0) {
            ViewGroup child = (ViewGroup) menuView.getChildAt(0);
            int grandChilds = child.getChildCount();
            for (int i = 0; i < grandChilds; i++) {
                View v = child.getChildAt(i);
                if (v instanceof WaiterMenuItem) {
                    WaiterMenuItem item = (WaiterMenuItem) v;
                    switch (item.getId()) {
                        case R.id.nav_inbox:
                        case R.id.nav_ratings:
                        case R.id.nav_earnings:
                        case R.id.nav_cards:
                        case R.id.nav_stats:
                        case R.id.nav_followers:
                            item.setEnabled(enabled);
                            break;
                        default:
                            break;
                    }
                }
            }
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The profile action opens the profile screen and still falls through to the superclass,
        // whose result is returned.
        if (item.getItemId() == R.id.menu_profile) {
            Intent intent = new Intent(getContext(), WaiterProfileActivity.class);
            startActivityForResult(intent, 0);
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onClick(View v) {
        // Inbox uses request code 101, profile 102 and the rest 0. The shown onActivityResult
        // treats them all alike.
        switch(v.getId()) {
            case R.id.nav_switch_mode:
                Activity activity = getActivity();
                // The host must implement the main contract; the mode change is sent with true.
                if(activity != null && activity instanceof MainActivityContract.View) {
                    ((MainActivityContract.View) activity).onWaiterModeChanged(true);
                }
                break;
            case R.id.nav_inbox:
                Intent intent = new Intent(getContext(), InboxActivity.class);
                intent.putExtra("extra_my_requests", false);
                startActivityForResult(intent, 101);
                break;
            case R.id.nav_ratings:
                intent = new Intent(getContext(), ThankNoteActivity.class);
                // The raw cast requires the presenter's pending-notes list to be an actual
                // ArrayList; any other List type throws ClassCastException here.
                intent.putParcelableArrayListExtra("extra_table_requests", (ArrayList) presenter.getPendingNotes());
                startActivityForResult(intent, 0);
                break;
            case R.id.nav_earnings:
                intent = new Intent(getContext(), MyEarningsActivity.class);
                startActivityForResult(intent, 0);
                break;
            case R.id.nav_invite_guest:
                openInstantInvite();
                break;
            case R.id.nav_invite_friends:
                intent = new Intent(getContext(), MenuInviteActivity.class);
                startActivityForResult(intent, 0);
                break;
            case R.id.nav_invite_all:
                intent = new Intent(getContext(), InviteAllActivity.class);
                intent.putExtra("extra_source", "waiter_menu");
                startActivityForResult(intent, 0);
                break;
            case R.id.nav_cards:
                intent = new Intent(getContext(), WaiterReorderCardsActivity.class);
                startActivityForResult(intent, 0);
                break;
            case R.id.nav_stats:
                intent = new Intent(getContext(), StatsActivity.class);
                startActivityForResult(intent, 0);
                break;
            case R.id.nav_followers:
                intent = new Intent(getContext(), MyFollowersActivity.class);
                // The same ArrayList requirement applies to the presenter's followers list.
                intent.putParcelableArrayListExtra("extra_followers", (ArrayList) presenter.getFollowers());
                startActivityForResult(intent, 0);
                break;
            case R.id.nav_profile:
                intent = new Intent(getContext(), WaiterProfileActivity.class);
                startActivityForResult(intent, 102);
                break;
            default:
                break;
        }
    }

    @Override
    public void checkRestaurant() {
        // Rechecking the restaurant is a fresh fetch, whose outcome comes back through
        // restaurantVerified or restaurantUnverified.
        presenter.fetchWaiterRestaurant();
    }

    public void updateStats() {
        WaiterManager waiterManager = SessionManager.getWaiterManager();
        if (waiterManager != null) {
            // Posts come from the offer count and followers from the size of the following list; 4
            // and 12 give "4 Posts" over "12 Followers".
            waiterStatsTextView.setText(String.format(Locale.getDefault(), "%d Posts\n%d Followers", waiterManager.getOfferCount(), waiterManager.getFollowing().size()));
        }
    }

    public void updateReferralIncentiveInfo() {
        // A missing referral amount counts as 0. The cast to int drops any fraction of the guest
        // amount.
        Integer amount = IncentivesUtil.getReferralIncentiveAmount();
        int incentiveAmount = amount != null ? amount : 0;
        int rebateAmount = 0;
        PaymentsApi.GuestIncentiveInfo guestIncentiveInfo = IncentivesUtil.getGuestIncentiveInfo();
        if (guestIncentiveInfo != null) {
            rebateAmount = (int) guestIncentiveInfo.amount;
        }
        // The format resource receives the guest rebate first and then the referral amount, in the
        // default locale.
        referralIncentiveTextView.setText(String.format(Locale.getDefault(), getString(R.string.hint_waiter_menu_invites), rebateAmount, incentiveAmount));

        WaiterMenuItem waiterMenuItem = getWaiterMenuItem(R.id.nav_invite_all);
        if (waiterMenuItem != null) {
            // The row title is formatted in Locale.US, unlike the hint text above.
            String title = String.format(Locale.US, getString(R.string.menu_invite_all), incentiveAmount);
            waiterMenuItem.setTitle(title);
        }
    }

    // SwipeRefreshLayout
    @Override
    public void onRefresh() {
        // A refresh reloads the host's menu state when the host is MainActivity, then asks the
        // presenter for everything.
        Activity activity = getActivity();
        if (activity instanceof MainActivity) {
            MainActivity mainActivity = (MainActivity) activity;
            mainActivity.refreshWaiterMenu();
        }
        presenter.fetchAll();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only the location request with at least one result is handled; an empty result, as from
        // a cancelled request, is ignored, and only the first entry is read.
        if (requestCode == PermissionUtils.Location.REQUEST_LOCATION_PERMISSION && grantResults.length > 0) {
            boolean granted = grantResults[0] == PackageManager.PERMISSION_GRANTED;
            if(granted) {
                EventUtil eventUtil = EventUtil.get();
                // A granted permission is logged as a "location_enabled" event tagged with the
                // device id, then sent.
                eventUtil.add(new EventApi.Event(
                        "location_enabled",
                        null,
                        RegistrationIntentService.getDeviceId(getMelroRoApplication())));
                eventUtil.send();
            }
            // The stored flag is synced whether the permission was granted or denied.
            checkLocationSetting(granted);
        }
    }

    /**
     * Writes happen only when the stored flag differs, so repeated resumes with the same
     * permission do nothing. The time is saved in Unix seconds. For example, stored false, now
     * true, with tracking enabled, tells the presenter true; with tracking off it tells it false.
     */
    private void checkLocationSetting(boolean permGranted) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getContext());
        boolean curPref = prefs.getBoolean("location_permissions_enabled", false);
        if(curPref != permGranted) {
            SharedPreferences.Editor editor = prefs.edit();
            editor.putBoolean("location_permissions_enabled", permGranted);
            editor.putLong("location_permissions_enabled_ts", System.currentTimeMillis() / 1000L);
            editor.apply();

            boolean locationTrackingIsActive = prefs.getBoolean("location_tracking_enabled", false);

            presenter.putLocationPermissionChanged(permGranted && locationTrackingIsActive);
        }
    }

    /**
     * Static, so it needs only a Context and can run without this fragment.
     */
    public static class ShiftNotificationHelper {
        /**
         * The same id is used to show, cancel and, from the service, clear the notification.
         */
        public static final int NOTIFICATION_ID = 222;
        /**
         * Set on the intent behind the notification's change button so MainActivity can tell that
         * launch from a plain open.
         */
        public static final String ACTION_CHANGE = "com.melroro.android.action.CHANGE";

        public static void sendNotification(Context context, Waiter.Availability current) {
            if (context != null) {
                if (current == null) {
                    NotificationManagerCompat.from(context).cancel(NOTIFICATION_ID);
                } else {
                    NotificationsDelegate.Builder builder = new NotificationsDelegate.Builder(context, NOTIFICATION_ID);
                    // Ongoing and muted, so the notification stays silent and stays until it is
                    // cancelled.
                    builder.setOngoing(true);
                    builder.setMuted(true);
                    NotificationCompat.Style style = getNotificationStyle();
                    NotificationCompat.Action action = getPendingAction(context);
                    builder.setActions(new NotificationCompat.Action[]{action});
                    PendingIntent contentIntent = getContentIntent(context);
                    builder.setContentIntent(contentIntent);
                    String title = getTitle();
                    builder.setTitle(title);
                    builder.setNotifStyle(style);
                    // The cast holds because getNotificationStyle always returns a BigTextStyle;
                    // getContentText also sets the expanded text on it.
                    String contentText = getContentText(current, (NotificationCompat.BigTextStyle) style);
                    builder.setContentText(contentText);
                    builder.show();
                    AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
                    // shift.to is in seconds, so 1,700,000,000 becomes 1,700,000,000,000 ms. The
                    // PendingIntent is the same each time, so AlarmManager replaces any earlier
                    // alarm instead of stacking them.
                    alarmManager.set(AlarmManager.RTC_WAKEUP, current.to * 1000L, getPendingIntent(context));
                }
            }
        }

        private static PendingIntent getPendingIntent(Context context) {
            Intent intent = new Intent(context, ShiftNotificationIntentService.class);
            // Request code 0 with FLAG_UPDATE_CURRENT makes every call return the same
            // PendingIntent, which is what lets the alarm be replaced.
            PendingIntent pendingIntent = PendingIntent.getService(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
            return pendingIntent;
        }

        private static NotificationCompat.Style getNotificationStyle() {
            return new NotificationCompat.BigTextStyle();
        }

        private static String getContentText(Waiter.Availability shift, NotificationCompat.BigTextStyle style) {
            // The end time is converted to milliseconds before DateUtil formats it.
            String message = String.format(Locale.getDefault(), "Guests can currently request you until %s.", DateUtil.parseTime(shift.to * 1000L));
            style.bigText(message);
            return message;
        }

        private static String getTitle() {
            return "You are Available";
        }

        private static PendingIntent getContentIntent(Context context) {
            Intent backIntent = new Intent(context, MainActivity.class);
            // The tap restarts MainActivity in a fresh task, clearing any screens above it.
            backIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            // Request code 1000 is shared with the change action. The ACTION_CHANGE action on that
            // intent keeps the two PendingIntents apart.
            return PendingIntent.getActivities(context, 1000, new Intent[]{backIntent}, PendingIntent.FLAG_UPDATE_CURRENT);
        }

        private static NotificationCompat.Action getPendingAction(Context context) {
            String title = context.getString(R.string.action_change);
            Intent intent = new Intent(context, MainActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            intent.setAction(ACTION_CHANGE);
            int icon;
            // API levels above 19 use the inset drawable; 19 and below use the PNG icon.
            if (Build.VERSION.SDK_INT > 19) {
                icon = R.drawable.ic_check_gray_24dp_inset;
            } else {
                icon = R.drawable.ic_check_white_24dp_png;
            }

            NotificationCompat.Action action;
            if(intent == null) {
                action = null;
            } else {
                PendingIntent pendingaction = PendingIntent.getActivities(context, 1000, new Intent[]{intent}, PendingIntent.FLAG_UPDATE_CURRENT);
                action = new NotificationCompat.Action(icon, title, pendingaction);
            }
            return action;
        }

        /**
         * Started by the shift-end alarm. IntentService handles the intent on a worker thread, and
         * all it does is cancel the shift notification.
         */
        public static class ShiftNotificationIntentService extends IntentService {
            protected static final String TAG = "ShiftNotificationIS";

            public ShiftNotificationIntentService() {
                super(TAG);
            }

            @Override
            protected void onHandleIntent(Intent intent) {
                NotificationManagerCompat.from(this).cancel(NOTIFICATION_ID);
            }
        }
    }

    /**
     * Implemented by a host activity that wants to hear when the restaurant turns out unverified.
     */
    public interface OnRestaurantVerificationListener {
        public void onRestaurantUnverified();
    }
}
