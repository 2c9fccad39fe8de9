/*
 * Shows a screen that previews an invitation message and lets a waiter send it to all contacts in
 * one step, with a bonus amount shown during onboarding. The fragment is the view for an injected
 * presenter: onViewCreated starts the local contact read and the template fetch. The presenter
 * then calls back through onTemplateFetched, onInvitedAll, requestContactsPermission, showProgress
 * and showMessage. The source string, taken from the launching intent or inferred from the host
 * activity, decides what happens after sending. Cancel, back and navigation each report a skip
 * event, and every way out goes through finishActivityOk to the host activity when it implements
 * OnDoneClickListener.
 */
package com.melroro.android.contacts;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.support.v13.app.FragmentCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.melroro.android.BuildConfig;
import com.melroro.android.R;
import com.melroro.android.MelroRoApplication;
import com.melroro.android.base.BaseFragment;
import com.melroro.android.base.interfaces.OnBackPressedListener;
import com.melroro.android.di.InviteAllFragmentModule;
import com.melroro.android.di.components.DaggerInviteAllFragmentComponent;
import com.melroro.android.gcm.RegistrationIntentService;
import com.melroro.android.onboarding.waiter.WaiterOnboardingActivity;
import com.melroro.android.permissions.ContactsPermissionDialog;
import com.melroro.android.permissions.OnPermissionResultListener;
import com.melroro.android.ui.widgets.MelroRoAlertDialog;
import com.melroro.android.util.EventUtil;
import com.melroro.android.util.IncentivesUtil;
import com.melroro.library.api.event.EventApi;
import com.melroro.library.api.payments.PaymentsApi;
import com.melroro.library.models.Contact;
import com.melroro.library.models.Restaurant;
import com.melroro.library.models.SessionUser;
import com.melroro.library.session.SessionManager;
import com.melroro.library.util.PermissionUtils;
import com.melroro.library.util.RestaurantUtil;
import com.trello.rxlifecycle.FragmentEvent;

import java.util.List;
import java.util.Locale;

import javax.inject.Inject;

import icepick.State;
import rx.Observable;

public class InviteAllFragment extends BaseFragment implements
    FragmentCompat.OnRequestPermissionsResultCallback, OnBackPressedListener,
    SmsInviteContract.View, OnPermissionResultListener {

  /**
   * Returned by getFragmentTag.
   */
  public static final String TAG = "invite_fragment_tag";

  /**
   * Set by inject(); onCreate already dereferences it when restoring state, so injection must have
   * happened before that point.
   */
  @Inject SmsInviteContract.Presenter presenter;

  /**
   * Set in onAttach only when the host activity implements the interface; while null,
   * finishActivityOk does nothing.
   */
  OnDoneClickListener onDoneClickListener;

  /**
   * Kept across recreation by the Icepick helper. onInvitedAll compares it to "waiter_menu" to
   * finish at once; any other value shows the congratulation dialog first.
   */
  @State String source = "onboarding_waiter";
  @BindView(R.id.layout_progress) View progressLayout;
  @BindView(R.id.fragment_invite_toolbar) Toolbar toolbar;
  @BindView(R.id.invite_all_header_tv) TextView headerTextView;
  @BindView(R.id.invite_all_preview) View previewContainer;
  @BindView(R.id.invite_all_msg_preview_tv) TextView msgPreviewTextView;
  @BindView(R.id.fragment_invite_all_send_btn) Button sendButton;
  @BindView(R.id.fragment_invite_all_cancel_btn) Button cancelButton;

  private Unbinder unbinder;
  /**
   * Derived in onViewCreated from the host activity type; it controls the flow tag on events, the
   * header text and whether a contacts permission prompt is ever shown.
   */
  private boolean isOnboarding = false;

  /**
   * Bound to the cancel button; logs a skip and finishes without asking to show earnings.
   */
  @OnClick(R.id.fragment_invite_all_cancel_btn) void onDoneClicked(View v) {
    sendEventInviteSkipped();
    finishActivityOk(false);
  }

  /**
   * showMyEarnings is true only on the paths that follow a successful invite-all.
   */
  public interface OnDoneClickListener {
    void onDoneClicked(boolean showMyEarnings);
  }

  /**
   * The permissionGranted argument is ignored: it always logs a skip and finishes with false.
   */
  @Override public void completeOnboarding(boolean permissionGranted) {
    sendEventInviteSkipped();
    finishActivityOk(false);
  }

  @Override public void setContacts(List<Contact> contacts) { }

  /**
   * Builds the component from the application module plus a module wrapping this fragment, then
   * injects the presenter field.
   */
  @Override public void inject() {
    DaggerInviteAllFragmentComponent.builder()
      .applicationModule(MelroRoApplication.appModule)
      .inviteAllFragmentModule(new InviteAllFragmentModule(this))
      .build().inject(this);
  }

  @Override public void onAttach(Activity activity) {
    super.onAttach(activity);
    if (activity instanceof OnDoneClickListener) {
      onDoneClickListener = (OnDoneClickListener) activity;
    }
  }

  @Override public String getFragmentTag() {
    return TAG;
  }

  @Override public Observable<FragmentEvent> getLifecycle() {
    return lifecycle();
  }

  /**
   * Only the presenter's own state is restored here; it was written by onSaveInstanceState.
   */
  @Override public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    if (savedInstanceState != null) {
      presenter.onRestoreInstanceState(savedInstanceState);
    }
  }

  @Override public View onCreateView(LayoutInflater inflater, ViewGroup container,
                                     Bundle savedInstanceState) {
    View v = inflater.inflate(R.layout.fragment_invite_all, container, false);
    unbinder = ButterKnife.bind(this, v);

    Activity activity = getActivity();
    // With no activity, source keeps its default or restored value and the presenter is not told
    // it.
    if (activity != null) {
      Intent intent = activity.getIntent();
      // Runs on every view creation, so an intent extra overrides a restored value. Example: no
      // extra and a WaiterOnboardingActivity host gives "onboarding_waiter"; any other host gives
      // "waiter_menu".
      if (intent.hasExtra("extra_source")) {
        source = intent.getStringExtra("extra_source");
      } else {
        source = ((activity instanceof WaiterOnboardingActivity))
            ? "onboarding_waiter" : "waiter_menu";
      }
      presenter.setSource(source);
    }
    return v;
  }

  @Override public void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);

    Activity activity = getActivity();
    isOnboarding = (activity instanceof WaiterOnboardingActivity);
    // A missing bonus becomes 0, so the texts below still format.
    int bonus = getWaiterInviteAllBonus();

    if (isOnboarding) {
      // Example: a bonus of 5 gives the title "$5 Now".
      toolbar.setTitle(String.format(Locale.US, "$%d Now", bonus));
      headerTextView.setText(String.format(Locale.US,
          getString(R.string.header_invite_all_waiter), bonus));
    } else {
      toolbar.setTitle(R.string.btn_invite_guests);
      headerTextView.setVisibility(View.GONE);
    }

    // The navigation icon behaves exactly like the cancel button.
    toolbar.setNavigationOnClickListener(v -> {
      sendEventInviteSkipped();
      finishActivityOk(false);
    });
    toolbar.inflateMenu(R.menu.menu_contact_invites);
    toolbar.setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {
      @Override public boolean onMenuItemClick(MenuItem item) {
        // Refresh shows progress and refetches contacts; returning false means the click is not
        // reported as consumed.
        if (item.getItemId() == R.id.action_refresh_contacts) {
          showProgress(true);
          presenter.fetchContacts();
        }
        return false;
      }
    });

    presenter.readContactsLocal();
    presenter.fetchTemplate();

    // The disclaimer uses the bonus read when the view was created. Only the Yes button logs the
    // invite event and asks the presenter to invite everyone.
    sendButton.setOnClickListener(v -> {
      new AlertDialog.Builder(getContext(), R.style.AppTheme_AlertDialog)
        .setTitle(R.string.title_send_invite)
        .setMessage(String.format(Locale.US,
            getString(R.string.msg_waiter_invite_all_disclaimer), bonus))
        .setPositiveButton(R.string.btn_yes, (dialog, which) -> {
          sendEventInviteAll();
          presenter.inviteAll();
        })
        .setNegativeButton(R.string.btn_no, (dialog, which) -> dialog.dismiss())
        .show();
    });
    presenter.setOnboarding(isOnboarding);

    // The viewed event is sent only on first creation, not when the fragment is recreated with
    // saved state.
    if (savedInstanceState == null) {
      sendInviteViewed();
    }
  }

  @Override public void onTemplateFetched() {
    msgPreviewTextView.setText(formatTemplate(presenter.getInviteAllTemplate()));
    // Fades the preview container to full opacity over the platform's short animation duration.
    previewContainer.animate()
        .setDuration(getResources().getInteger(android.R.integer.config_shortAnimTime))
        .alpha(1f)
        .start();
  }

  /**
   * Fills the template's placeholders with live values. Missing incentives become 0, and the
   * establishment is the first restaurant or an empty string. Example: "Join
   * {{establishment_name}} for ${{guest_incentive}}" with no restaurants and a guest incentive of
   * 4.75 becomes "Join  for $4".
   */
  private String formatTemplate(String template) {
    SessionUser user = SessionManager.getSessionUser();
    Integer referralIncentiveAmount = IncentivesUtil.getReferralIncentiveAmount();
    if (referralIncentiveAmount == null) {
      referralIncentiveAmount = 0;
    }
    Integer guestIncentiveAmount = 0;
    PaymentsApi.GuestIncentiveInfo guestIncentive = IncentivesUtil.getGuestIncentiveInfo();
    if (guestIncentive != null) {
      // The cast truncates toward zero, dropping any fractional amount.
      guestIncentiveAmount = (int) guestIncentive.amount;
    }

    List<Restaurant> restaurants = RestaurantUtil.getInstance();
    // Each replace swaps every occurrence. Because each placeholder ends in "}}",
    // "{{gender_pronoun2}}" never matches inside "{{gender_pronoun2_cap}}", so the order of these
    // calls does not matter.
    return template
      .replace("{{profile_url}}", getScheme() + ".melroro.com/download")
      .replace("{{install_url}}", getScheme() + ".melroro.com/install")
      .replace("{{guest_incentive}}", String.valueOf(guestIncentiveAmount))
      .replace("{{referral_bonus}}", String.valueOf(referralIncentiveAmount))
      .replace("{{gender_pronoun3}}", "them")
      .replace("{{gender_pronoun2}}", "their")
      .replace("{{gender_pronoun1}}", "they")
      .replace("{{gender_pronoun2_cap}}", "Their")
      .replace("{{waiter_first_name}}", user.firstName)
      .replace("{{waiter_last_name}}", user.lastName)
      .replace("{{establishment_name}}",  restaurants.isEmpty() ? "" : restaurants.get(0).name);
  }

  // Debug builds link to the dev site
  private String getScheme() {
    // Only the exact build type "debug" picks the dev host.
    return BuildConfig.BUILD_TYPE.equals("debug") ? "devwww" : "www";
  }

  /**
   * The three event senders share one shape: an event name, the tag "signup_flow" only during
   * onboarding, and the device id, queued and then sent at once.
   */
  private void sendInviteViewed() {
    EventUtil eventUtil = EventUtil.get();
    eventUtil.add(new EventApi.Event(
      "viewed_invite_all",
      (isOnboarding) ? "signup_flow" : null,
      RegistrationIntentService.getDeviceId(getContext())
    ));
    eventUtil.send();
  }

  private void sendEventInviteAll() {
    EventUtil eventUtil = EventUtil.get();
    eventUtil.add(new EventApi.Event(
      "waiter_invite_all",
      (isOnboarding) ? "signup_flow" : null,
      RegistrationIntentService.getDeviceId(getContext())
    ));
    eventUtil.send();
  }

  private void sendEventInviteSkipped() {
    EventUtil eventUtil = EventUtil.get();
    eventUtil.add(new EventApi.Event(
      "skipped_invite_all",
      (isOnboarding) ? "signup_flow" : null,
      RegistrationIntentService.getDeviceId(getContext())
    ));
    eventUtil.send();
  }

  @Override public void onResume() {
    super.onResume();
  }

  @Override public void onSaveInstanceState(Bundle outState) {
    // The presenter writes its state before the base class saves.
    presenter.onSaveInstanceState(outState);
    super.onSaveInstanceState(outState);
  }

  @Override public void showProgress(boolean show) {
    int visibility = (show) ? View.VISIBLE : View.GONE;
    // The null check covers calls that arrive after unbind has cleared the view fields.
    if (progressLayout != null) {
      progressLayout.setVisibility(visibility);
    }
  }

  @Override public void onDestroyView() {
    // The unbinder is null if onCreateView never ran.
    if (unbinder != null) {
      unbinder.unbind();
    }
    super.onDestroyView();
  }

  private int getWaiterInviteAllBonus() {
    Integer allBonus = IncentivesUtil.getWaiterInviteAllBonus();
    return (allBonus != null) ? allBonus : 0;
  }

  /**
   * From the waiter menu it finishes straight away with earnings shown. Otherwise it first shows a
   * dialog whose claim button finishes with earnings shown.
   */
  @Override public void onInvitedAll() {
    if (source.equals("waiter_menu")) {
      finishActivityOk(true);
    } else {
      new MelroRoAlertDialog.Builder(getContext())
          .setTitle(R.string.title_awesome)
          .setMessage(String.format(Locale.US,
              getString(R.string.msg_congrats_waiter_invite_all), getWaiterInviteAllBonus()))
          .setPositiveButton(R.string.btn_claim_it_now, dialog -> {
            dialog.dismiss();
            finishActivityOk(true);
          })
          .show(getChildFragmentManager());
    }
  }

  @Override public void requestContactsPermission() {
    // During onboarding no permission dialog is shown; the flow ends without contacts.
    if (!isOnboarding) {
      ContactsPermissionDialog.requestPermission(getChildFragmentManager(), this);
    } else {
      completeOnboarding(false);
    }
  }

  @Override public void onPermissionResult(boolean granted) {
    if (granted) {
      presenter.fetchContacts();
    } else if (isOnboarding) {
      completeOnboarding(false);
    } else {
      // Outside onboarding, a denial finishes after a 700 ms delay, posted through the cancel
      // button's view.
      cancelButton.postDelayed(() -> finishActivityOk(false), 700);
    }
  }

  void finishActivityOk(boolean showMyEarnings) {
    if (onDoneClickListener != null) {
      onDoneClickListener.onDoneClicked(showMyEarnings);
    }
  }

  @Override
  public void onRequestPermissionsResult(int requestCode, String[] permissions,
                                         int[] grantResults) {
    super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    // Handles only the contacts request with at least one result, and reads only the first result.
    // Granted fetches contacts and logs contacts_enabled; a denial logs a skip only during
    // onboarding, then finishes.
    if (requestCode == PermissionUtils.Contacts.REQUEST_CONTACTS_PERMISSION && grantResults.length > 0) {
      if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
        presenter.fetchContacts();
        String deviceId = RegistrationIntentService.getDeviceId(getContext());
        EventUtil.get().add(new EventApi.Event(
            "contacts_enabled",
            (isOnboarding) ? "signup_flow" : null,
            deviceId));
        EventUtil.get().send();
      } else if (isOnboarding) {
        sendEventInviteSkipped();
        finishActivityOk(false);
      } else {
        finishActivityOk(false);
      }
    }
  }

  @Override public void showMessage(String message) {
    // No snackbar once the fragment is no longer added.
    if (isAdded()) {
      Snackbar.make(toolbar, message, Snackbar.LENGTH_LONG).show();
    }
  }

  @Override public boolean onBackPressed() {
    // Logs a skip; returning false leaves the back press unconsumed by this fragment.
    sendEventInviteSkipped();
    return false;
  }

  @Override public void sendNativeInvite(Contact contact, long inviteId) {

  }
}
