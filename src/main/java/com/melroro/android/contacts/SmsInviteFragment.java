/*
 * Shows a searchable contact list and lets the user invite contacts by SMS, one at a time or all
 * at once, either during onboarding or from the table request flow. The presenter loads contacts,
 * holds the invite template and runs invite calls. It reports back through setContacts,
 * sendNativeInvite, onInvitedAll and showMessage. A single invite is sent through SmsManager with
 * a PendingIntent broadcast. InviteBroadcastReceiver, registered in onResume and unregistered in
 * onDestroyView, turns that broadcast into a toast and a list refresh. Search typing is debounced
 * by a static Handler that holds the fragment only through a weak reference. Several steps log
 * analytics events through EventUtil.
 */
package com.melroro.android.contacts;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.design.widget.Snackbar;
import android.support.v13.app.FragmentCompat;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.telephony.SmsManager;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.bumptech.glide.Glide;
import com.facebook.appevents.AppEventsConstants;
import com.facebook.appevents.AppEventsLogger;
import com.makeramen.roundedimageview.RoundedImageView;
import com.melroro.android.BuildConfig;
import com.melroro.android.R;
import com.melroro.android.MelroRoApplication;
import com.melroro.android.base.BaseFragment;
import com.melroro.android.di.InviteFragmentModule;
import com.melroro.android.di.components.DaggerInviteFragmentComponent;
import com.melroro.android.gcm.RegistrationIntentService;
import com.melroro.android.main.MainActivity;
import com.melroro.android.onboarding.customer.CustomerOnboardingActivity;
import com.melroro.android.onboarding.waiter.WaiterOnboardingActivity;
import com.melroro.android.permissions.ContactsPermissionDialog;
import com.melroro.android.permissions.OnPermissionResultListener;
import com.melroro.android.ui.widgets.SearchWidget;
import com.melroro.android.util.EventUtil;
import com.melroro.android.util.IncentivesUtil;
import com.melroro.library.api.event.EventApi;
import com.melroro.library.api.payments.PaymentsApi;
import com.melroro.library.models.Contact;
import com.melroro.library.models.SessionUser;
import com.melroro.library.session.SessionManager;
import com.melroro.library.util.PermissionUtils;
import com.melroro.library.util.PhoneUtils;
import com.trello.rxlifecycle.FragmentEvent;

import icepick.Icepick;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

import rx.Observable;

import timber.log.Timber;

/**
 * Fragment to display SMS-invitable contacts.
 */
public class SmsInviteFragment extends BaseFragment implements FragmentCompat.OnRequestPermissionsResultCallback,
                                                               SmsInviteContract.View, OnPermissionResultListener {

    public static final String TAG = "invite_fragment_tag";

    public static final String EXTRA_ACTIVITY_SOURCE = "extra_activity_source";

    public static final String EXTRA_ONBOARDING = "extra_onboarding";

    /**
     * Read from the host activity's intent in sendFacebookEvent. When absent, the registration
     * method is reported as email.
     */
    public static final String EXTRA_ONBOARDING_IS_FACEBOOK = "extra_onboarding_is_facebook";

    /**
     * Holds "onboarding" or "table_request", chosen in onCreateView from the host activity type
     * and saved across recreation. isSourceOnboarding compares against it, so it must be set
     * before any event is logged.
     */
    String source;

    /**
     * Set only when the host activity implements the interface. finishInvite does nothing while it
     * is null.
     */
    OnDoneClickListener onDoneClickListener;

    /**
     * Recomputed in onViewCreated and also saved and restored. It decides whether done and back
     * complete onboarding or finish the invite flow.
     */
    public boolean isOnboarding = false;

    @BindView(R.id.fragment_invite_toolbar)
    Toolbar toolbar;

    @BindView(R.id.fragment_invite_rv)
    RecyclerView recyclerView;

    @BindView(R.id.fragment_invite_done_btn)
    Button doneButton;

    @BindView(R.id.fragment_invite_all_btn)
    Button allButton;

    @BindView(R.id.layout_progress)
    View progressLayout;

    @BindView(R.id.fragment_invite_searchwidget)
    SearchWidget searchWidget;

    /**
     * onCreate passes saved state to this presenter, so it must already be injected by then.
     */
    @Inject
    SmsInviteContract.Presenter presenter;

    private Unbinder unbinder;

	/**
	 * Created in onViewCreated. The flag below stops onResume from registering it twice and
	 * onDestroyView from unregistering a receiver that was never registered.
	 */
	private InviteBroadcastReceiver inviteBroadcastReceiver;

	private boolean inviteReceiverRegistered;

    @OnClick(R.id.fragment_invite_done_btn)
    void onDoneClicked(final View v) {
        if (isOnboarding) {
            completeOnboarding(true);
        } else {
            finishInvite();
        }
    }

    /**
     * Logs the onboarding events, then opens MainActivity as the root of a new task, clearing the
     * current task beneath it. completed is false when contacts permission was refused or skipped,
     * which adds a skip event to the batch.
     */
    @Override
    public void completeOnboarding(final boolean completed) {
        addOnboardingEvents(completed);

        Intent intent = new Intent(getContext(), MainActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
    }

    @Override
    public void onAttach(final Activity activity) {
        super.onAttach(activity);
        if (activity instanceof OnDoneClickListener) {
            onDoneClickListener = (OnDoneClickListener) activity;
        }
    }

    @Override
    public void inject() {
        // Builds an injection graph from the app-wide module plus a module bound to this fragment,
        // which fills the @Inject presenter.
        DaggerInviteFragmentComponent.builder()
                .applicationModule(MelroRoApplication.appModule)
                .inviteFragmentModule(new InviteFragmentModule(this))
                .build()
                .inject(this);
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Only a recreated fragment has saved state. Icepick first restores source, invitedSingle
        // and isOnboarding, then the presenter restores its own entries from the same Bundle.
        if (savedInstanceState != null) {
            Icepick.restoreInstanceState(this, savedInstanceState);
            presenter.onRestoreInstanceState(savedInstanceState);
        }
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
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        final View v = inflater.inflate(R.layout.fragment_invite, container, false);
        unbinder = ButterKnife.bind(this, v);
        Activity activity = getActivity();
        if (activity != null) {
            // Either onboarding activity yields "onboarding" and any other host yields
            // "table_request". The presenter receives the same value.
            source = activity instanceof CustomerOnboardingActivity || activity instanceof WaiterOnboardingActivity ? "onboarding" : "table_request";
            toolbar.setTitle(R.string.title_invite_friends);
            presenter.setSource(source);
        }
        return v;
    }

    @Override
    public void onViewCreated(final View view, final Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

		// Created here so that onResume, which runs later, has a receiver to register.
		inviteBroadcastReceiver = new InviteBroadcastReceiver();

        // Back navigation behaves exactly like the done button.
        toolbar.setNavigationOnClickListener(v -> {
            if (isOnboarding) {
                completeOnboarding(true);
            } else {
                finishInvite();
            }
        });

        toolbar.inflateMenu(R.menu.menu_contact_invites);
        toolbar.setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                // Refresh shows the progress layout and asks the presenter to fetch contacts
                // again. Returning false leaves the click unconsumed.
                if (item.getItemId() == R.id.action_refresh_contacts) {
                    showProgress(true);
                    presenter.fetchContacts();
                }
                return false;
            }
        });

        // The template fetched here is read later by sendNativeInvite. Until it arrives, an invite
        // fails with a message.
        presenter.readContactsLocal();
        presenter.fetchTemplate();

        // Invite-all asks for confirmation first. Only Yes logs the event and has the presenter
        // invite everyone.
        allButton.setOnClickListener(v -> {
            new AlertDialog.Builder(getContext(), R.style.AppTheme_AlertDialog)
                    .setMessage(R.string.msg_invite_all_disclaimer)
                    .setPositiveButton(R.string.btn_yes, (dialog, which) -> {
                        sendInviteAllEvent();
                        presenter.inviteAll();
                    })
                    .setNegativeButton(R.string.btn_no, (dialog, which) -> {
                        dialog.dismiss();
                    })
                    .show();
        });

        searchWidget.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                String query = searchWidget.getText().trim();
                // Each non-empty edit cancels the pending search and queues a new one 200 ms
                // later. If "a", "an", "ann" are typed within 200 ms of each other, only one
                // filter runs. The message holds the fragment through a weak reference so the
                // static handler does not keep a destroyed fragment reachable.
                if (!query.isEmpty()) {
                    searchWidget.showClear(true);
                    Message message = new Message();
                    message.obj = new WeakReference<>(SmsInviteFragment.this);
                    message.what = SEARCH_MSG_WHAT;
                    handler.removeMessages(SEARCH_MSG_WHAT);
                    handler.sendMessageDelayed(message, 200);
                } else {
                    searchWidget.showClear(false);
                    if (adapter != null) {
                        adapter.resetFilter();
                    }
                    handler.removeMessages(SEARCH_MSG_WHAT);
                }
            }
        });

        final FragmentActivity activity = getActivity();
        // Uses the same host-activity test that set source in onCreateView.
        isOnboarding = activity instanceof CustomerOnboardingActivity || activity instanceof WaiterOnboardingActivity;

        presenter.setOnboarding(isOnboarding);

        // The viewed-screen event is sent only during onboarding, and only if contacts permission
        // is already granted.
        if (isSourceOnboarding() && PermissionUtils.Contacts.checkPermissionGranted(getContext())) {
            String deviceId = RegistrationIntentService.getDeviceId(getContext());

            EventUtil.get().add(new EventApi.Event("viewed_invite_screen", getEventGroup(), deviceId));
            EventUtil.get().send();
        }

        setOnboardingViews();
    }

    private void sendInviteAllEvent() {
        final EventUtil eventUtil = EventUtil.get();
        // The event name depends on the source, while the group comes from getEventGroup.
        final String event = isSourceOnboarding() ? "onboarding_guest_guest_inviteall" : "tablerequest_guest_guest_inviteall";
        eventUtil.add(new EventApi.Event(event, getEventGroup(), RegistrationIntentService.getDeviceId(getContext())));
        eventUtil.send();
    }

    String getEventGroup() {
        // Onboarding events are grouped under signup_flow. Other sources send a null group.
        return isSourceOnboarding() ? "signup_flow" : null;
    }

    private boolean isSourceOnboarding() {
        // Compares against the literal, so source must be non-null, which holds after onCreateView
        // has run.
        return source.equals("onboarding");
    }

	@Override
	public void onResume() {
		super.onResume();
		// Registered on the activity, so SMS results reach this fragment between onResume and
		// onDestroyView. The flag prevents duplicate registration across repeated resumes.
		if (inviteBroadcastReceiver != null && !inviteReceiverRegistered) {
			IntentFilter inviteFilter = new IntentFilter(InviteBroadcastReceiver.ACTION_INVITE);
			inviteFilter.setPriority(999);
			getActivity().registerReceiver(inviteBroadcastReceiver, inviteFilter);
			inviteReceiverRegistered = true;
		}
	}

    @Override
    public void onSaveInstanceState(final Bundle outState) {
        // Icepick writes this fragment's fields, and the presenter then adds its own entries to
        // the same Bundle that onCreate later reads.
        Icepick.saveInstanceState(this, outState);
        presenter.onSaveInstanceState(outState);
        super.onSaveInstanceState(outState);
    }

    private void setOnboardingViews() {
        if (isOnboarding) {
            // During onboarding the toolbar shows no navigation icon.
            toolbar.setNavigationIcon(null);
        }
    }

    /**
     * Queues a skip event only when completed is false. On devices below API 23 it also queues a
     * viewed-permissions event. It then queues onboard_completed, sends the batch, and records the
     * registration with the Facebook logger.
     */
    private void addOnboardingEvents(boolean completed) {
        String deviceId = RegistrationIntentService.getDeviceId(getContext());

        EventUtil eventUtil = EventUtil.get();
        if (!completed) {
            eventUtil.add(new EventApi.Event("contacts_skipped_permission", "signup_flow", deviceId));
        }

        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            eventUtil.add(new EventApi.Event("viewed_permissions_screen", "signup_flow", deviceId));
        }

        eventUtil.add(new EventApi.Event("onboard_completed", "signup_flow", deviceId));
        eventUtil.send();

        sendFacebookEvent();
    }

    /**
     * The registration method comes from the host intent, with "email" as the default. flush sends
     * the logged event now instead of waiting for the logger's own batching.
     */
    private void sendFacebookEvent() {
        final boolean isFacebook = getActivity().getIntent().getBooleanExtra(EXTRA_ONBOARDING_IS_FACEBOOK, false);
        final String authType = isFacebook ? "Facebook" : "email";
        final AppEventsLogger logger = AppEventsLogger.newLogger(getContext());
        Bundle params = new Bundle();
        params.putString(AppEventsConstants.EVENT_PARAM_REGISTRATION_METHOD, authType);
        logger.logEvent(AppEventsConstants.EVENT_NAME_COMPLETED_REGISTRATION, params);
        logger.flush();
    }

    @Override
    public void setContacts(final List<Contact> contacts) {
        // Invite-all is shown only for a non-empty list.
        if (contacts != null && !contacts.isEmpty()) {
            allButton.setVisibility(View.VISIBLE);
        } else {
            allButton.setVisibility(View.GONE);
        }
        // The adapter is built once, on the first call, around that list. Later calls only notify
        // the existing adapter, which keeps showing the list it was built with.
        if (recyclerView.getAdapter() == null) {
            adapter = new ContactAdapter(contacts);
            recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
            recyclerView.setAdapter(adapter);
        }

        adapter.notifyDataSetChanged();
    }

    @Override
    public void showProgress(final boolean show) {
        final int visibility = show ? View.VISIBLE : View.GONE;
        // The null check lets the presenter call this while the views are unbound.
        if (progressLayout != null) {
            progressLayout.setVisibility(visibility);
        }
    }

    @Override
    public void onDestroyView() {
        // The completion event is logged before unbinding. The receiver is unregistered here so
        // SMS results stop reaching a fragment without views.
        if (isSourceOnboarding()) {
            sendInviteCompletedEvent();
        }

        if (unbinder != null) {
            unbinder.unbind();
        }

		if (inviteBroadcastReceiver != null && inviteReceiverRegistered) {
			getActivity().unregisterReceiver(inviteBroadcastReceiver);
			inviteReceiverRegistered = false;
		}

        super.onDestroyView();
    }

    private void sendInviteCompletedEvent() {
        final EventUtil eventUtil = EventUtil.get();
        eventUtil.add(new EventApi.Event("completed_invite_screen", getEventGroup(), RegistrationIntentService.getDeviceId(getContext())));
        eventUtil.send();
    }

    @Override
    public void onInvitedAll() {
        // After the rows are refreshed, a simulated done click ends the flow the same way a user's
        // tap would.
        recyclerView.getAdapter().notifyDataSetChanged();

        Snackbar.make(allButton, R.string.msg_all_contacts_invited, Snackbar.LENGTH_LONG).show();
        doneButton.performClick();

    }

    @Override
    public void requestContactsPermission() {
        // Outside onboarding a dialog asks for the permission and reports to onPermissionResult.
        // During onboarding no request is made and onboarding completes as not completed.
        if (!isOnboarding) {
            ContactsPermissionDialog.requestPermission(getChildFragmentManager(), this);
        } else {
            completeOnboarding(false);
        }
    }

    @Override
    public void onPermissionResult(final boolean granted) {
        if (granted) {
            presenter.fetchContacts();
        } else {
            if (isOnboarding) {
                completeOnboarding(false);
            } else {
                // A refusal outside onboarding leaves the screen after 700 ms. Posting on the done
                // button runs finishInvite on the UI thread.
                doneButton.postDelayed(() -> finishInvite(), 700);
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(final int requestCode, final String[] permissions, final int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only the contacts request code is handled. An empty grantResults, which Android delivers
        // when a request is cancelled, changes nothing.
        if (requestCode == PermissionUtils.Contacts.REQUEST_CONTACTS_PERMISSION) {
            if (grantResults.length > 0) {
                if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    presenter.fetchContacts();
                    // contacts_enabled is logged only outside onboarding.
                    if (!isOnboarding) {
                        final String deviceId = RegistrationIntentService.getDeviceId(getContext());
                        EventUtil.get().add(new EventApi.Event("contacts_enabled", null, deviceId));
                        EventUtil.get().send();
                    }
                } else {
                    if (isOnboarding) {
                        completeOnboarding(false);
                    } else {
                        doneButton.postDelayed(() -> finishInvite(), 700);
                    }

                }
            }
        }
    }

    void finishInvite() {
        // Does nothing if the host activity did not implement OnDoneClickListener.
        if (onDoneClickListener != null) {
            onDoneClickListener.onDoneClicked();
        }
    }

    @Override
    public void sendNativeInvite(final Contact contact, long inviteId) {
		// Without SMS permission this call only requests the permission, and no message is sent.
		if (!PermissionUtils.SMS.checkPermissionGranted(getContext())) {
			PermissionUtils.SMS.requestPermission(this);
		} else {
			showProgress(true);
			SmsManager smsManager = SmsManager.getDefault();
			// The broadcast carries the contact id so the receiver handles only its own results.
			// Request code 99 with FLAG_CANCEL_CURRENT cancels any earlier pending intent for the
			// same action, so only the newest one stays valid.
			final Intent inviteSms = new Intent(InviteBroadcastReceiver.ACTION_INVITE);
			inviteSms.putExtra(InviteBroadcastReceiver.EXTRA_CONTACT_ID, contact.id);
			ArrayList<PendingIntent> sendList = new ArrayList<>();
			PendingIntent sentPI = PendingIntent.getBroadcast(getContext(), 99, inviteSms,
					PendingIntent.FLAG_CANCEL_CURRENT);
			sendList.add(sentPI);
			String template = presenter.getTemplate();
			try {
				String msgBody = "";
				// Without a template there is no invitation to send, so the invite fails as below.
				if (template != null && !template.isEmpty()) {
					msgBody = formatTemplate(template, inviteId);
				} else {
					throw new IllegalStateException("No invite template");
				}
				Timber.d("SMS Invite Message: %s", msgBody);
				// divideMessage splits a body longer than one SMS into parts that are sent as one
				// multipart message. The sent status comes back through sentPI.
				smsManager.sendMultipartTextMessage(contact.phoneNumber, null, smsManager.divideMessage(msgBody), sendList, null);
			} catch (Exception e) {
				e.printStackTrace();
				showProgress(false);
				Toast.makeText(getContext(), "Invitation couldn't be sent", Toast.LENGTH_SHORT).show();
			}
		}
    }

    /**
     * Replaces each placeholder in the template. Both links end with the invite id: inviteId 42 in
     * a release build gives an install link on the www host ending "/install?i=42". Missing
     * incentive values become 0. A session user is required, since its first and last names fill
     * the name placeholders.
     */
    private String formatTemplate(final String template, long inviteId) {
        final SessionUser user = SessionManager.getSessionUser();

        Integer referralIncentiveAmount = IncentivesUtil.getReferralIncentiveAmount();
        if (referralIncentiveAmount == null) {
            referralIncentiveAmount = 0;
        }

        Integer guestIncentiveAmount = 0;
        PaymentsApi.GuestIncentiveInfo guestIncentiveInfo = IncentivesUtil.getGuestIncentiveInfo();
        if (guestIncentiveInfo != null) {
            guestIncentiveAmount = (int) guestIncentiveInfo.amount;
        }

        return template.replace("{{profile_url}}", getScheme() + ".melroro.com/download?i=" + inviteId)
                .replace("{{install_url}}", getScheme() + ".melroro.com/install?i=" + inviteId)
                .replace("{{guest_incentive}}", String.valueOf(guestIncentiveAmount))
                .replace("{{referral_bonus}}", String.valueOf(referralIncentiveAmount))
                .replace("{{first_name}}", user.firstName)
                .replace("{{last_name}}", user.lastName);
    }

    /**
     * Nothing to do here, because sendNativeInvite reads the template from the presenter at send
     * time.
     */
    @Override
    public void onTemplateFetched() {

    }

    private String getScheme() {
        return BuildConfig.BUILD_TYPE.equals("debug") ? "devwww" : "www";
    }

    /**
     * Whether the single-invite event has already been sent
     */
    boolean invitedSingle;

    /**
     * The row toggle calls this at most once per fragment state, guarded by invitedSingle, which
     * is saved with the fragment.
     */
    void sendSingleInviteEvent() {
        final EventUtil eventUtil = EventUtil.get();
        final String event = isSourceOnboarding() ? "onboarding_guest_to_guest" : "tablerequest_guest_to_guest";
        eventUtil.add(new EventApi.Event(event, getEventGroup(), RegistrationIntentService.getDeviceId(getContext())));
        eventUtil.send();
    }

    @Override
    public void showMessage(final String message) {
        // isAdded skips the snackbar once the fragment is detached.
        if (isAdded()) {
            Snackbar.make(toolbar, message, Snackbar.LENGTH_LONG).show();
        }
    }

    public interface OnDoneClickListener {

        void onDoneClicked();
    }

    /**
     * Identifies queued search messages so a new keystroke can cancel the pending one.
     */
    public static final int SEARCH_MSG_WHAT = 102;

    /**
     * A single handler shared by every instance. Its messages hold a fragment only weakly.
     */
    static final Handler handler;

    /**
     * Null until the first setContacts, so the search code checks it before filtering.
     */
    ContactAdapter adapter = null;

    static {
        // Filters with the text current when the message runs, not when it was queued. It skips
        // the filter if the fragment is gone, its views are unbound or no list exists yet.
        handler = new Handler(msg -> {
            WeakReference<SmsInviteFragment> weakReference = (WeakReference<SmsInviteFragment>) msg.obj;
            SmsInviteFragment fragment = weakReference.get();
            if (fragment != null && fragment.searchWidget != null && fragment.adapter != null) {
                String query = fragment.searchWidget.getText().trim();
                fragment.adapter.getFilter().filter(query);
            }

            return true;
        });
    }

	/**
	 * Shows filteredList when a search matched something and contactList otherwise. A null
	 * filteredList means no filter is active.
	 */
	class ContactAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>
			implements Filterable {

        List<Contact> contactList;
        List<Contact> filteredList;

        private Filter filter;

        ContactAdapter(final List<Contact> contactList) {
            this.contactList = contactList;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(final ViewGroup parent, final int viewType) {
            final View v = LayoutInflater.from(getContext()).inflate(R.layout.item_contact, parent, false);
            final ContactHolder holder = new ContactHolder(v);
            return holder;
        }

        @Override
        public void onBindViewHolder(final RecyclerView.ViewHolder viewHolder, final int position) {
            final Contact contact;
            if (filteredList == null) {
                contact = contactList.get(position);
            } else {
                contact = filteredList.get(position);
            }

            final ContactHolder holder = (ContactHolder) viewHolder;
            Glide.with(getContext())
                    .load(contact.photoUri)
                    .asBitmap()
                    .centerCrop()
                    .error(R.drawable.ic_action_person)
                    .into(holder.avatarView);
            holder.nameTextView.setText(contact.fullName);
            // Non-digits are stripped before formatting, so "(555) 123-4567" is passed as
            // "5551234567". The phone type is then appended after " - ".
            final String formattedNumber = String.format("%s - %s", PhoneUtils.formatPhoneNumber(contact.phoneNumber.replaceAll("[^0-9]", "")), contact.phoneType);
            holder.numberTextView.setText(formattedNumber);

            // Clearing the listener first stops setChecked on a recycled holder from firing the
            // listener of the row it showed before.
            holder.inviteButton.setOnCheckedChangeListener(null);
            holder.inviteButton.setChecked(contact.invited);

            // An invited contact shows a checked, disabled toggle. For an uninvited contact, the
            // first check disables the toggle, marks the contact for native sending and asks the
            // presenter to invite it by id.
            if (holder.inviteButton.isChecked()) {
                holder.inviteButton.setEnabled(false);
            } else {
                holder.inviteButton.setEnabled(true);
                holder.inviteButton.setOnCheckedChangeListener((buttonView, isChecked) -> {
                    if (isChecked) {
                        holder.inviteButton.setEnabled(false);
                        contact.inviteNative = true;
                        presenter.inviteContact(contact.id);
                        if (!invitedSingle) {
                            sendSingleInviteEvent();
                            invitedSingle = true;
                        }
                    }
                });
            }
        }

        @Override
        public int getItemCount() {
            // Counts match whichever list onBindViewHolder reads from.
            return filteredList == null ? contactList.size() : filteredList.size();
        }

        @Override
        public Filter getFilter() {
            // Built once and reused. Matching is a case-insensitive prefix test on the full name:
            // "jo" matches "John Smith" but not "Mary Jones".
            if (filter == null) {
                filter = new Filter() {
                    @Override
                    protected FilterResults performFiltering(final CharSequence constraint) {
                        // Filter runs this off the UI thread and reads contactList directly. Only
                        // publishResults touches filteredList.
                        final FilterResults results = new FilterResults();
                        final List<Contact> filter = new ArrayList<>();
                        for (int i = 0, contactSize = contactList.size(); i < contactSize; i++) {
                            final Contact contact = contactList.get(i);
                            if (contact.fullName.toLowerCase().startsWith(constraint.toString().toLowerCase())) {
                                filter.add(contact);
                            }
                        }

                        results.values = filter;
                        results.count = filter.size();
                        return results;
                    }

                    @Override
                    protected void publishResults(final CharSequence constraint, final FilterResults results) {
                        // With no match the filter is cleared, so the full list reappears instead
                        // of an empty one.
                        if (results.count != 0) {
                            filteredList = new ArrayList<>();
                            filteredList.addAll((List<Contact>) results.values);
                        } else {
                            filteredList = null;
                        }
                        notifyDataSetChanged();
                    }
                };
            }
            return filter;
        }

        void resetFilter() {
            // Returns the adapter to the full contactList without running the Filter.
            filteredList = null;
            notifyDataSetChanged();
        }

		public class ContactHolder extends RecyclerView.ViewHolder {

			@BindView(R.id.item_contact_name)
            public TextView nameTextView;

            @BindView(R.id.item_contact_number)
            public TextView numberTextView;

            @BindView(R.id.item_contact_riv)
            public RoundedImageView avatarView;

            @BindView(R.id.item_contact_invite_btn)
            ToggleButton inviteButton;

            public ContactHolder(final View itemView) {
                super(itemView);
                ButterKnife.bind(this, itemView);
                // The oval shape and the primary colour are applied to the view's background as
                // well as its image.
                avatarView.mutateBackground(true);
                avatarView.setOval(true);
                avatarView.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.primary));
            }
        }
    }

	/**
	 * Receives the sent-status broadcast from sendNativeInvite, whose result code is read with
	 * getResultCode. Each listed code shows a toast and redraws the list. Any other code shows
	 * nothing but still hides the progress.
	 */
	public class InviteBroadcastReceiver extends BroadcastReceiver {

		static final String ACTION_INVITE = "com.melroro.android.action.INVITE_SMS";
		static final String EXTRA_CONTACT_ID = "extra_contact_id";

		@Override
		public void onReceive(Context context, Intent intent) {
			final Bundle extras = intent.getExtras();
			if (extras != null) {
				for (String key : extras.keySet()) {
					// Logs every extra of the broadcast at debug level.
					Timber.d("%s: %s", key, extras.get(key));
				}
				final String contactId;
				// A broadcast without a contact id is ignored entirely, and the progress stays
				// visible.
				if (intent.hasExtra(EXTRA_CONTACT_ID)) {
					contactId = intent.getStringExtra(EXTRA_CONTACT_ID);
					switch (getResultCode()) {
						case Activity.RESULT_OK:
							// success
							if (context != null) {
								Toast.makeText(context, "Invitation sent", Toast.LENGTH_SHORT).show();
							}
							adapter.notifyDataSetChanged();
							break;
						case SmsManager.RESULT_ERROR_GENERIC_FAILURE:
							// failure
							if (context != null) {
								Toast.makeText(context, "Invitation couldn't be sent", Toast.LENGTH_SHORT).show();
								adapter.notifyDataSetChanged();
							}
							break;
						case SmsManager.RESULT_ERROR_NO_SERVICE:
							// no service
							if (context != null) {
								Toast.makeText(context, "No Network service", Toast.LENGTH_SHORT).show();
								adapter.notifyDataSetChanged();
							}
							break;
						case SmsManager.RESULT_ERROR_NULL_PDU:
							// null pdu
							if (context != null) {
								Toast.makeText(context, "Null PDU", Toast.LENGTH_SHORT).show();
								adapter.notifyDataSetChanged();
							}
							break;
						case SmsManager.RESULT_ERROR_RADIO_OFF:
							// radio off
							if (context != null) {
								Toast.makeText(context, "Invitation couldn't be sent. Mobile Network is off", Toast.LENGTH_SHORT).show();
								adapter.notifyDataSetChanged();
							}
							break;
					}

					showProgress(false);
				}
			}
		}
	}
}
