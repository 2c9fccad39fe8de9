/*
 * Shows the card reorder screen and feeds it from the session, the restaurant list and a
 * presenter. inject() builds a Dagger component that supplies the presenter, and it must have run
 * before onCreateView, which passes saved state straight to that presenter. The presenter then
 * drives the screen through the view contract: incentive info reveals the hidden form, and
 * progress, message and order-done calls update it. The two contact buttons forward to the hosting
 * activity only when it implements the matching callback interface. Permission results reopen the
 * camera or gallery once access is granted.
 */
package com.melroro.android.ordercards;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.Snackbar;
import android.support.v13.app.FragmentCompat;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.Toolbar;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.melroro.android.R;
import com.melroro.android.MelroRoApplication;
import com.melroro.android.base.BaseFragment;
import com.melroro.android.di.WaiterCardsReorderModule;
import com.melroro.android.di.components.DaggerWaiterCardsReorderComponent;
import com.melroro.android.restaurantpairing.RestaurantPairingDialog;
import com.melroro.android.util.IncentivesUtil;
import com.melroro.library.api.payments.PaymentsApi;
import com.melroro.library.models.Restaurant;
import com.melroro.library.models.SessionUser;
import com.melroro.library.session.SessionManager;
import com.melroro.library.session.WaiterManager;
import com.melroro.library.util.MediaSelector;
import com.melroro.library.util.PermissionUtils;
import com.melroro.library.util.RestaurantUtil;
import com.trello.rxlifecycle.FragmentEvent;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

import javax.inject.Inject;

import rx.Observable;

/**
 * Implements the presenter-facing view contract, so every contract method here assumes the
 * ButterKnife-bound fields are still set, that is, between onCreateView and onDestroyView.
 */
public class WaiterCardsReorderFragment extends BaseFragment
        implements FragmentCompat.OnRequestPermissionsResultCallback, WaiterCardsReorderContract.View {

    /**
     * Set in onCreateView and released in onDestroyView; once released, every bound view field is
     * null again.
     */
    private Unbinder unbinder;
    public static final int MIN_WAIT_TIME = 86400000;

    public static final String TAG_FRAGMENT = "tag_cards_order_fragment";

    @BindView(R.id.activity_waiter_reorder_toolbar)
    Toolbar toolbar;

    @BindView(R.id.reorder_cards_form_container)
    View formContainer;

    @BindView(R.id.reorder_biz_card)
    View bizCardLayout;

    @BindView(R.id.reorder_card_ask_hint_tv)
    TextView hintTextView;

    @BindView(R.id.reorder_cards_info_tv)
    TextView infoTextView;

    @BindView(R.id.business_card_amount_tv)
    TextView bizCardAmountTextView;

    @BindView(R.id.business_card_promo_code_tv)
    TextView promoCodeTextView;

    @BindView(R.id.layout_progress)
    View progressLayout;

    @Inject
    WaiterCardsReorderContract.Presenter presenter;

    /**
     * Both stay null unless the activity implements the interface, and then the button taps do
     * nothing.
     */
    OnInPersonButtonClicked onInPersonButtonClicked;
    OnPhoneButtonClicked onPhoneButtonClicked;

    @OnClick(R.id.waiter_cards_reorder_phone_btn)
    public void onPhoneButtonClicked() {
        if (onPhoneButtonClicked != null) {
            onPhoneButtonClicked.onPhoneButtonClicked();
        }
    }

    @OnClick(R.id.waiter_cards_reorder_in_person_btn)
    public void onInPersonButtonClicked() {
        if (onInPersonButtonClicked != null) {
            onInPersonButtonClicked.onInPersonButtonClicked();
        }
    }

    public static WaiterCardsReorderFragment newInstance() {
        return new WaiterCardsReorderFragment();
    }

    @Override
    public String getFragmentTag() {
        return TAG_FRAGMENT;
    }

    @Override
    public void inject() {
        DaggerWaiterCardsReorderComponent.builder()
                .applicationModule(MelroRoApplication.appModule)
                .waiterCardsReorderModule(new WaiterCardsReorderModule(this))
                .build().inject(this);
    }

    /**
     * Each interface is checked on its own, so an activity may implement either, both or neither.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        if (activity instanceof OnPhoneButtonClicked) {
            onPhoneButtonClicked = ((OnPhoneButtonClicked) activity);
        }
        if (activity instanceof OnInPersonButtonClicked) {
            onInPersonButtonClicked = ((OnInPersonButtonClicked) activity);
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_waiter_cards_reorder, container, false);
        // Binding has to come before any use of the @BindView fields below.
        unbinder = ButterKnife.bind(this, rootView);

        // hidden until the guest incentive info arrives
        formContainer.setVisibility(View.INVISIBLE);

        // savedInstanceState is null on first creation, so the presenter must accept null here.
        presenter.onRestoreInstanceState(savedInstanceState);

        ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(getContext(),
                R.array.us_states, R.layout.spinner_item);
        adapter.setDropDownViewResource(R.layout.support_simple_spinner_dropdown_item);

        return rootView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // With no session user, setCardInformation is skipped and the promo code and hint keep
        // their layout text.
        final SessionUser sessionUser = SessionManager.getSessionUser();

        // setup toolbar
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().onBackPressed();
            }
        });

        if (sessionUser != null) {
            setCardInformation(sessionUser);
        }
    }

    @Override
    public void setGuestIncentiveInfo(PaymentsApi.GuestIncentiveInfo guestIncentive) {
        if (guestIncentive != null) {
            final Integer incentiveReferralAmount = IncentivesUtil.getReferralIncentiveAmount();

            infoTextView.setText(String.format(Locale.getDefault(),
                    "When a guest redeems a $%d gift card, you will also earn $%d.",
                    (int) guestIncentive.amount,
                    (incentiveReferralAmount != null) ? incentiveReferralAmount : 0));
            // Html.fromHtml turns the big and small tags into styled spans, so the dollar figure
            // stands out from the rest of the sentence.
            bizCardAmountTextView.setText(Html.fromHtml(String.format(Locale.getDefault(),
                    "<big>$%d</big> <small>when you reserve a table with a top waiter using this code:</small>",
                    (int) guestIncentive.amount)));
            formContainer.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    public void setCardInformation(SessionUser sessionUser) {
        // getContext, getActivity and getFragmentManager are not usable while detached, so a call
        // made after removal does nothing.
        if (!isAdded()) {
            return;
        }

        // Without a loaded, non-empty restaurant list the screen cannot be filled, so it shows a
        // generic error and closes the whole activity.
        if (!RestaurantUtil.isInitialized() || RestaurantUtil.getInstance().isEmpty()) {
            Toast.makeText(getContext(), R.string.msg_generic_error, Toast.LENGTH_SHORT).show();
            getActivity().finish();
            return;
        }

        WaiterManager waiterManager = SessionManager.getWaiterManager();
        // A missing manager or coupon code leaves the promo view's existing text unchanged.
        if (waiterManager != null && waiterManager.getCouponCode() != null) {
            promoCodeTextView.setText(waiterManager.getCouponCode());
        }

        // Only the first restaurant in the list is looked at; a null entry opens the pairing
        // dialog instead of setting the hint.
        Restaurant r = RestaurantUtil.getInstance().get(0);
        if (r != null) {
            hintTextView.setText(Html.fromHtml("Before sending you gift cards, we'd like to meet with you to show you how to make money with the app. Our offices are in <b>Downtown</b> at <b>12 Sample Street</b> and the meeting only takes 30 minutes!"));
        } else {
            RestaurantPairingDialog.newInstance(false).show(getFragmentManager(), "rest_picker_tag");
        }
    }

    /**
     * Uses a US locale and a 12-hour clock regardless of device settings: 15:30 on 5 March shows
     * as "Mar 05, 03:30 PM".
     */
    void setCalendarEditText(EditText editText, Calendar calendar) {
        SimpleDateFormat sdf = new SimpleDateFormat("MMM dd, hh:mm aa", Locale.US);
        editText.setText(sdf.format(calendar.getTime()));
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroyView() {
        // Guards against teardown when onCreateView never reached the bind call.
        if (unbinder!= null) {
            unbinder.unbind();
        }

        super.onDestroyView();
    }

    @Override
    public Observable<FragmentEvent> getLifecycle() {
        // Hands out RxLifecycle's fragment event stream through the view contract.
        return lifecycle();
    }

    @Override
    public void showMessage(String message) {
        // Anchored on progressLayout, so it needs the views to still be bound.
        Snackbar.make(progressLayout, message, Snackbar.LENGTH_LONG).show();
    }

    @Override
    public void onCardsOrdered() {
        showMessage("Thank You! Your cards were ordered.");

        // close the screen once the message has been seen
        progressLayout.postDelayed(new Runnable() {
            @Override
            public void run() {
                // The activity is fetched again after the 2000 ms delay because the fragment may
                // have been detached in the meantime, and finish is skipped if it is already
                // closing.
                final FragmentActivity activity = getActivity();
                if (activity != null && !activity.isFinishing()) {
                    activity.finish();
                }
            }
        }, 2000L);
    }

    @Override
    public void showProgress(boolean show) {
        // GONE rather than INVISIBLE, so the hidden progress view takes no layout space.
        int vis = show ? View.VISIBLE : View.GONE;
        progressLayout.setVisibility(vis);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // Only the first grant result is checked, and an empty result array counts as a denial.
        // Either way the outcome is recorded under its key, and unknown request codes fall through
        // with nothing done.
        switch (requestCode) {
            case PermissionUtils.Camera.REQUEST_CAMERA_PERMISSION:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    PermissionUtils.checkPermChanged(getActivity(), "perm_camera", true);
                    MediaSelector.openCamera(this, MediaSelector.CAMERA_INTENT_CODE);
                } else {
                    PermissionUtils.checkPermChanged(getActivity(), "perm_camera", false);
                }
                break;
            case PermissionUtils.Storage.REQUEST_STORAGE_PERMISSION:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    PermissionUtils.checkPermChanged(getActivity(), "perm_storage", true);
                    MediaSelector.openGallery(this, MediaSelector.GALLERY_INTENT_CODE);
                } else {
                    PermissionUtils.checkPermChanged(getActivity(), "perm_storage", false);
                }
                break;
        }
    }

    public interface OnPhoneButtonClicked {
        void onPhoneButtonClicked();
    }

    public interface OnInPersonButtonClicked {
        void onInPersonButtonClicked();
    }
}
