/*
 * Runs one screen where a guest rates a waiter, picks flairs, follows the waiter and may tip,
 * acting as the view for three presenters that Dagger injects in inject(). The screen opens either
 * from a table request or from a waiter plus a RATE or REWARD position taken from the hosting
 * activity's intent. onViewCreated hands those extras to the presenter, which then drives the
 * screen through setInfo, setWaiter and the other contract methods. Tips go through the injected
 * tipping feature with Braintree and Android Pay, while a separate PayPal flow pairs an account
 * for a guest reward. In the REWARD position, posted flairs end in a static Handler that shows one
 * banner per flair, two seconds apart.
 */
package com.melroro.android.reviews.waiter;

import android.animation.Animator;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.design.widget.FloatingActionButton;
import android.support.design.widget.Snackbar;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.Toolbar;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.OvershootInterpolator;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.braintreepayments.api.AndroidPay;
import com.braintreepayments.api.BraintreeFragment;
import com.braintreepayments.api.PaymentRequest;
import com.braintreepayments.api.models.AndroidPayCardNonce;
import com.braintreepayments.api.models.PaymentMethodNonce;
import com.bumptech.glide.Glide;
import com.google.android.gms.wallet.Cart;
import com.google.android.gms.wallet.MaskedWalletRequest;
import com.google.android.gms.wallet.Wallet;
import com.google.android.gms.wallet.fragment.SupportWalletFragment;
import com.makeramen.roundedimageview.RoundedImageView;
import com.paypal.android.sdk.payments.PayPalAuthorization;
import com.melroro.android.R;
import com.melroro.android.MelroRoApplication;
import com.melroro.android.base.BaseFragment;
import com.melroro.android.base.interfaces.OnBackPressedListener;
import com.melroro.android.di.ReactionsModule;
import com.melroro.android.di.TippingFeatureModule;
import com.melroro.android.di.WaiterReviewModule;
import com.melroro.android.di.components.DaggerWaiterReviewDialogComponent;
import com.melroro.android.features.PaypalFeature;
import com.melroro.android.features.PaypalFeatureImpl;
import com.melroro.android.reactions.ReactionsContract;
import com.melroro.android.tipping.TippingFeature;
import com.melroro.android.tipping.TippingFeatureContract;
import com.melroro.android.ui.pickers.FlairPickerDialog;
import com.melroro.android.ui.pickers.TipPickerDialog;
import com.melroro.android.ui.widgets.ConfettiView;
import com.melroro.android.ui.widgets.FlairPickerView;
import com.melroro.android.ui.widgets.ProperRatingBar;
import com.melroro.android.ui.widgets.TopSnackBar;
import com.melroro.android.ui.widgets.MelroRoAlertDialog;
import com.melroro.android.util.FlairsCache;
import com.melroro.android.util.IncentivesUtil;
import com.melroro.library.api.payments.PaymentsApi;
import com.melroro.library.models.Flags;
import com.melroro.library.models.Restaurant;
import com.melroro.library.models.SessionUser;
import com.melroro.library.models.TableRequest;
import com.melroro.library.models.Waiter;
import com.melroro.library.session.SessionManager;
import com.trello.rxlifecycle.FragmentEvent;

import icepick.Icepick;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import javax.inject.Inject;

import rx.Observable;

import timber.log.Timber;

/**
 * One fragment serves as the view for the review, reactions and tipping contracts, so each
 * presenter calls back into this same instance.
 */
public class WaiterReviewFragment extends BaseFragment
        implements OnBackPressedListener, ReactionsContract.View, WaiterReviewContract.View, TippingFeatureContract.View {

    /**
     * A service rating at or above this value makes the FAB open the tip picker instead of
     * submitting, unless the excellent layout is already showing. For example, 4 or 5 opens the
     * picker and 3 submits at once.
     */
    public static final int RATING_THRESHOLD = 4;
    /**
     * Same value that getFragmentTag returns as a literal, so the two must change together.
     */
    public static final String TAG_FRAGMENT = "tag_waiter_rating_fragment";

    /**
     * Static, so one handler is bound to the looper of the thread that first initialises the class
     * and is shared by every instance. Each message carries only a WeakReference, and it is
     * dropped once the fragment is collected or detached. Returning true marks each message as
     * handled.
     */
    static final Handler handler = new Handler(message-> {
        // Unchecked cast: every message sent to this handler must carry a WeakReference to this
        // fragment type in obj, as onMultiPostingCompleted does.
        WeakReference<WaiterReviewFragment> weakRef = (WeakReference<WaiterReviewFragment>) message.obj;
        WaiterReviewFragment fragment = weakRef.get();
        // 24 marks a delayed reaction banner message
        if (fragment != null && fragment.isAdded() && message.what == 24) {
            Bundle data = message.getData();
            Waiter waiter = data.getParcelable("waiter");
            String flairId = data.getString("flairId");
            // Runs on the handler's thread after the per-flair delay set in
            // onMultiPostingCompleted.
            fragment.showReactionBanner(flairId, waiter);
        }
        return true;
    });

    /**
     * Intent extra keys shared by the getIntent factories and read back in onCreateView and
     * onViewCreated. EXTRA_WAITER also keys the waiter in the result intent built by setResultOk.
     */
    public static final String EXTRA_POSITION = "extra_position";
    public static final String EXTRA_WAITER = "extra_waiter";
    public static final String EXTRA_IS_REFERRAL = "extra_is_referral";
    public static final String EXTRA_TABLE_REQUEST = "extra_table_request";

    // Saved and restored by WaiterReviewFragment$$Icepick
    boolean isTableRequestReview = true;
    /**
     * Starts as RATE and is overwritten from the intent only in waiter mode. Every check compares
     * it against REWARD, so any other value, null included, behaves like RATE.
     */
    Position flowPosition = Position.RATE;

    /**
     * The presence of this one extra is what switches the fragment into table-request mode; see
     * onCreateView.
     */
    public static Intent getIntent(Context c, TableRequest request) {
        Intent intent = new Intent(c, WaiterReviewActivity.class);
        intent.putExtra(EXTRA_TABLE_REQUEST, request);
        return intent;
    }

    /**
     * Builds the waiter-mode intent. pos decides whether the rating form or the excellent-service
     * layout shows first, and isReferral is forwarded to the presenter.
     */
    public static Intent getIntent(Context c, Position pos, Waiter waiter, boolean isReferral) {
        Intent intent = new Intent(c, WaiterReviewActivity.class);
        intent.putExtra(EXTRA_POSITION, pos);
        intent.putExtra(EXTRA_WAITER, waiter);
        intent.putExtra(EXTRA_IS_REFERRAL, isReferral);
        return intent;
    }

    /**
     * Views bound by ButterKnife in onCreateView and released in onDestroyView, so they are only
     * valid between those two calls.
     */
    @BindView(R.id.toolbar)                     Toolbar toolbar;
    @BindView(R.id.fragment_waiter_review_container) View container;
    @BindView(R.id.layout_progress)             View progressLayout;

    @BindView(R.id.dialog_waiter_rating_layout) View ratingLayout;
    @BindView(R.id.dialog_waiter_excellent_layout)  View excellentLayout;

    @BindView(R.id.dialog_payment)              View paymentDialog;
    @BindView(R.id.waiter_rating_confetti_view) ConfettiView confettiView;
    @BindView(R.id.dialog_waiter_fab)           FloatingActionButton mFab;
    @BindView(R.id.dialog_waiter_image)         RoundedImageView waiterImageView;
    @BindView(R.id.dialog_waiter_tip_tv)        TextView tipTextView;
    @BindView(R.id.dialog_waiter_review_flair_container) LinearLayout flairContainer;
    @BindView(R.id.dialog_waiter_service_tv)    TextView waiterServiceHeader;
    @BindView(R.id.dialog_waiter_service_rating_bar)    ProperRatingBar serviceRatingBar;
    @BindView(R.id.dialog_waiter_quality_rating_bar)    ProperRatingBar qualityRatingBar;
    @BindView(R.id.dialog_waiter_follow)        ToggleButton followButton;
    @BindView(R.id.dialog_waiter_note_button)   Button giveFlairsButton;
    @BindView(R.id.dialog_waiter_bonus_button)  Button bonusButton;
    @BindView(R.id.dialog_waiter_incentive_btn) Button incentiveButton;
    @BindView(R.id.dialog_waiter_waiter_button) Button wrongWaiterButton;
    @BindView(R.id.dialog_waiter_rest_button)   Button wrongRestaurantButton;
    @BindView(R.id.dialog_waiter_flair_picker_view) FlairPickerView flairPickerView;

    /**
     * Filled by inject(). onCreate calls into presenter and tippingFeature, so inject() must have
     * run before it.
     */
    @Inject WaiterReviewContract.Presenter presenter;
    @Inject TippingFeature tippingFeature;
    /**
     * Not injected: inject() builds it by hand after the component has injected the other fields.
     */
    PaypalFeature paypalFeature;

    @Inject ReactionsContract.Presenter reactionsPresenter;
    private Unbinder unbinder;

    @Override
    public void inject() {
        // Each module receives this fragment, so the presenters it provides report back to this
        // instance as their view.
        DaggerWaiterReviewDialogComponent.builder()
                .applicationModule(MelroRoApplication.appModule)
                .waiterReviewModule(new WaiterReviewModule(this))
                .tippingFeatureModule(new TippingFeatureModule(this))
                .reactionsModule(new ReactionsModule(this))
                .build()
                .inject(this);
        paypalFeature = new PaypalFeatureImpl(getMelroRoApplication());
    }

    @Override
    public String getFragmentTag() {
        return "tag_waiter_rating_fragment";
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Icepick runs first, restoring isTableRequestReview and flowPosition, then the presenter
        // restores its own state. A null Bundle on first creation leaves the defaults in place.
        Icepick.restoreInstanceState(this, savedInstanceState);
        tippingFeature.initBraintree(getActivity());
        presenter.onRestoreInstanceState(savedInstanceState);
        presenter.fetchFlairsConfig();
        paypalFeature.setPaypal();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.dialog_waiter_review, container, false);
        unbinder = ButterKnife.bind(this, v);
        // Recomputed from the intent every time the view is created, so it replaces any value
        // Icepick restored.
        isTableRequestReview = getActivity().getIntent().hasExtra(EXTRA_TABLE_REQUEST);
        // With the instance retained, fields such as flowPosition survive configuration changes on
        // the same object, and onCreate is not called again for it.
        setRetainInstance(true);
        return v;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Waiter mode: the waiter, referral flag and position come from the intent, and the
        // wrong-waiter and wrong-restaurant buttons are hidden.
        if (!isTableRequestReview) {
            Intent intent = getActivity().getIntent();
            Waiter waiter = intent.getParcelableExtra(EXTRA_WAITER);
            presenter.setIsReferral(intent.getBooleanExtra(EXTRA_IS_REFERRAL, false));
            // If the intent lacks EXTRA_POSITION this yields null, which the REWARD comparisons
            // treat like RATE.
            flowPosition = (Position) intent.getSerializableExtra(EXTRA_POSITION);
            presenter.fetchWaiterInfo(waiter);
            wrongRestaurantButton.setVisibility(View.GONE);
            wrongWaiterButton.setVisibility(View.GONE);

            // REWARD skips the rating form entirely: the excellent layout appears with no
            // animation, the FAB is hidden and setIsRating is never called.
            // displayExcellentServiceLayout reads presenter.getWaiter(), so the presenter must
            // already hold a waiter here.
            if (flowPosition == Position.REWARD) {
                displayExcellentServiceLayout(false);
                mFab.setVisibility(View.GONE);
            } else {
                presenter.setIsRating(true);
            }

            // Only waiter mode gets a close icon; pressing it finishes the host activity without
            // setting a result.
            toolbar.setNavigationIcon(R.drawable.ic_close_white_24dp_inset);
            toolbar.setNavigationOnClickListener(v-> {
                getActivity().finish();
            });
        } else {
            // Table-request mode passes the request to the presenter, keeps both wrong-waiter and
            // wrong-restaurant buttons, and always starts in rating mode.
            presenter.setTableRequest(getActivity().getIntent().getParcelableExtra(EXTRA_TABLE_REQUEST));
            presenter.setIsRating(true);
        }
    }

    /**
     * Contract callback that wires every control once the presenter holds a waiter. A null waiter
     * shows an error toast and finishes the activity, and nothing below runs. Both title branches
     * produce the same text.
     */
    @Override
    public void setInfo() {
        Waiter waiter = presenter.getWaiter();
        if (waiter == null) {
            onObjectNotFound();
        } else {
            if (!isTableRequestReview) {
                setTitle(String.format(Locale.getDefault(), "Rate %s", waiter.firstName));
            } else {
                setTitle(String.format(Locale.getDefault(), "Rate %s", waiter.firstName));
            }

            // A low rating, or any rating once the excellent layout is visible, submits both bars
            // at once. A high rating first goes to the tip picker, whose result submits through
            // setTip.
            mFab.setOnClickListener(v-> {
                // a high rating goes through the tip picker first unless the excellent layout is already shown
                if (serviceRatingBar.getRating() >= RATING_THRESHOLD) {
                    if (excellentLayout.getVisibility() == View.VISIBLE) {
                        presenter.onSubmitClicked(serviceRatingBar.getRating(), qualityRatingBar.getRating());
                    } else {
                        bonusButton.performClick();
                    }
                } else {
                    presenter.onSubmitClicked(serviceRatingBar.getRating(), qualityRatingBar.getRating());
                }
            });

            // The checked state is set before the listener is attached, so showing the waiter's
            // current follow state does not call onFollowingClicked.
            followButton.setChecked(waiter.following);
            followButton.setOnCheckedChangeListener((button, checked) -> {
                presenter.onFollowingClicked(checked);
            });

            giveFlairsButton.setOnClickListener(v-> {
                FlairPickerDialog dialog = new FlairPickerDialog();
                Bundle bundle = new Bundle();
                // The cast requires getFlairList to return an ArrayList at runtime; any other List
                // type throws ClassCastException here.
                bundle.putStringArrayList("extra_flairs", (ArrayList<String>)presenter.getFlairList());
                dialog.setArguments(bundle);

                dialog.setArguments(bundle);
                dialog.show(getChildFragmentManager(), "tag_flair_dialog_fragment");
                // The picker's chosen flairs go to setFlairBadges, which either redraws the badge
                // row or posts the flairs, depending on the mode.
                dialog.setDialogListener(list-> setFlairBadges(list));
            });

            flairPickerView.setValidFlairs(FlairsCache.getFlairsCache());
            flairPickerView.setFlairCounts(waiter.flairMap);
            flairPickerView.setOnFlairClickListener((view, flairId, selected)-> {
                view.setSelected(selected);
                Waiter wait = presenter.getWaiter();
                // Updates the shown count optimistically before any server reply. If flairMap
                // holds 3 for the flair, selecting stores 4 and deselecting stores 2; a flair
                // missing from the map becomes 1 on select and 0 on deselect.
                long count;
                if (selected) {
                    presenter.addFlair(flairId);
                    if (wait.flairMap.containsKey(flairId)) {
                        count = wait.flairMap.get(flairId) + 1;
                    } else {
                        count = 1;
                    }
                } else {
                    presenter.removeFlair(flairId);
                    if (wait.flairMap.containsKey(flairId)) {
                        count = wait.flairMap.get(flairId) - 1;
                    } else {
                        count = 0;
                    }
                }
                // Writes into the presenter's Waiter object itself, so the changed count is also
                // seen by every later reader of presenter.getWaiter().
                wait.flairMap.put(flairId, count);
                flairPickerView.setFlairCounts(waiter.flairMap);
                return null;
            });

            // Opens the tip picker; the chosen tip goes to setTip, which either submits the review
            // or starts a payment.
            bonusButton.setOnClickListener(v -> {
                TipPickerDialog dialog = new TipPickerDialog();
                dialog.show(getChildFragmentManager(), "tag_tip_dialog_fragment");
                dialog.setDialogListener(list-> setTip(list));
            });

            wrongWaiterButton.setOnClickListener(v -> presenter.onWrongWaiterClicked());
            wrongRestaurantButton.setOnClickListener(v -> presenter.onWrongRestaurantClicked());

            // Confetti starts 300 ms after setup. Any exception from the pool setup or the
            // animation is printed and swallowed, so the rest of the screen keeps working.
            confettiView.postDelayed(() -> {
                try {
                    confettiView.initializePool(ConfettiView.ConfettiObject.class);
                    confettiView.makeItRain();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }, 300);

            presenter.setWaiter(waiter);

            //setup guest incentive button
            Flags flags = SessionManager.getFlags();
            // The guest reward button is shown only while the session flags say the guest is
            // eligible and has not yet redeemed it; otherwise it keeps its layout visibility.
            if (flags.guestBonusEligible && !flags.guestBonusRedeemed) {
                incentiveButton.setVisibility(View.VISIBLE);
                incentiveButton.setOnClickListener(view -> showIncentiveDialog());
            }
        }
    }

    /**
     * A signed-in user with no PayPal id, whether null or empty, is sent to the pairing dialog
     * first. Any other case, a null session user included, requests the reward directly.
     */
    private void showIncentiveDialog() {
        SessionUser user = SessionManager.getSessionUser();
        if (user != null && (user.paypalId == null || user.paypalId.isEmpty())) {
            showPaypalPairingDialog();
        } else {
            presenter.requestGuestIncentive();
        }
    }

    /**
     * Builds both dialog buttons in code; pressing the positive button starts PayPal profile
     * sharing, whose result returns in onActivityResult.
     */
    private void showPaypalPairingDialog() {
        Context context = getContext();
        final int margin = context.getResources().getDimensionPixelSize(R.dimen.activity_horizontal_margin);

        final DisplayMetrics displayMetrics =  getResources().getDisplayMetrics();

        Button posBtn = new Button(getContext());
        posBtn.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        // Converts 55dp into pixels for the current screen; for example, a density of 2.0 gives
        // 110 px.
        posBtn.setHeight((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 55, displayMetrics));
        posBtn.setTextColor(ContextCompat.getColor(getContext(), android.R.color.black));
        posBtn.setText(R.string.btn_connect_paypal);
        posBtn.setAllCaps(true);
        posBtn.setTypeface(Typeface.create("sans-serif-light", Typeface.NORMAL));
        posBtn.setBackgroundResource(R.drawable.btn_gold_solid);
        posBtn.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20.0f);
        final int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16, displayMetrics);
        posBtn.setPadding(padding, 0, padding, 0);
        // This later call wins, so the button text is not forced to capitals.
        posBtn.setAllCaps(false);
        posBtn.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_paypal, 0, 0, 0);

        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Leaves twice the horizontal margin on each side and one margin below the button.
        lp.setMargins(margin* 2, 0, margin* 2, margin);
        // Replaces the 16dp padding set above: left padding becomes one horizontal margin, and the
        // other sides become zero.
        posBtn.setPadding(margin, 0, 0, 0);
        posBtn.setLayoutParams(lp);

        Button negBtn = new Button(context);
        negBtn.setTextColor(ContextCompat.getColor(context, R.color.disabled_gray));
        negBtn.setText(R.string.btn_maybe_later);
        negBtn.setBackgroundResource(R.drawable.btn_gray);
        negBtn.setAllCaps(false);
        negBtn.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16.0f);

        lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        lp.setMargins(margin* 2, 0, margin* 2, margin);
        negBtn.setLayoutParams(lp);
        // When no incentive info is cached, the title and message show 0. Otherwise the amount is
        // truncated to a whole number, so 5.75 shows as 5.
        PaymentsApi.GuestIncentiveInfo guestIncentiveInfo = IncentivesUtil.getGuestIncentiveInfo();

        new MelroRoAlertDialog.Builder(getContext())
                .setTitle(String.format(Locale.getDefault(), "Redeem your $%d Reward", guestIncentiveInfo != null ? (int)guestIncentiveInfo.amount : 0))
                .setMessage(String.format(Locale.getDefault(), "Enter your Paypal information and we will transfer the $%d to your account.", guestIncentiveInfo != null ? (int)guestIncentiveInfo.amount : 0))
                .setPositiveButton(posBtn, dialog-> {
                    dialog.dismiss();
                    Intent profileSharingIntent = paypalFeature.getProfileSharingIntent();
                    // The same request code is matched in onActivityResult to read the PayPal
                    // authorization.
                    startActivityForResult(profileSharingIntent, 228);
                })
                .setNegativeButton(negBtn, dialog-> dialog.dismiss())
                .show(getChildFragmentManager());
    }

    /**
     * Hides the reward button so the reward cannot be requested again from this screen, then shows
     * the amount using the same zero and truncation rules as the pairing dialog.
     */
    @Override
    public void onIncentiveRequested() {
        incentiveButton.setVisibility(View.GONE);
        PaymentsApi.GuestIncentiveInfo guestIncentiveInfo = IncentivesUtil.getGuestIncentiveInfo();
        new MelroRoAlertDialog.Builder(getContext())
                .setTitle(R.string.title_congratulations)
                .setMessage(String.format(Locale.getDefault(), getString(R.string.message_guest_incentive_congrats), guestIncentiveInfo != null ? (int)guestIncentiveInfo.amount : 0))
                .setPositiveButton(R.string.btn_got_it, dialog-> dialog.dismiss())
                .show(getChildFragmentManager());
    }

    @Override
    public void onTipSent() {
        showSnackbar(getString(R.string.msg_tip_successful));
    }

    /**
     * Only the first item's amount is used, and a null or empty list means a tip of 0. A table
     * request or the RATE position stores the tip and submits the review with the current bars;
     * only waiter-mode REWARD starts the payment directly.
     */
    final void setTip(List<TipPickerDialog.TipItem> tipItems) {
        double amount = 0;
        if (tipItems != null && !tipItems.isEmpty()) {
            amount = tipItems.get(0).amount;
        }

        if (isTableRequestReview || flowPosition !=  Position.REWARD) {
            presenter.setTipAmount(amount);
            presenter.onSubmitClicked(serviceRatingBar.getRating(), qualityRatingBar.getRating());
        } else {
            presenter.setTipAmount(amount);
            makeTipping(amount);
        }
    }

    /**
     * The flairs are stored in the presenter before either branch runs. The rating branch calls
     * selected.size(), so it expects a non-null list; only the REWARD branch checks for null or
     * empty input.
     */
    final void setFlairBadges(List<FlairPickerDialog.FlairItem> selected) {
        presenter.setFlairs(selected);
        if (isTableRequestReview || flowPosition !=  Position.REWARD) {
            // Clears the old badges first, so each pick replaces the row instead of adding to it.
            flairContainer.removeAllViewsInLayout();
            final int size = selected.size();
            final int badgeSize = getResources().getDimensionPixelSize(R.dimen.cl_default_child_preview_size);
            // One LayoutParams instance is shared by every badge: all are square at the preview
            // size, with a right margin between them.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(badgeSize, badgeSize);
            params.setMargins(0, 0, getResources().getDimensionPixelSize(R.dimen.activity_horizontal_margin), 0);

                for (int i = 0; i < size; i++) {
                    FlairPickerDialog.FlairItem item = selected.get(i);
                    ImageView imageView = new ImageView(getContext());
                    imageView.setLayoutParams(params);
                    imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
                    imageView.setImageResource(item.drawableRes);
                    flairContainer.addView(imageView);
                }
            } else if (selected != null && !selected.isEmpty()) {
                // Posts the presenter's selected flairs for the waiter; when the post succeeds,
                // onMultiPostingCompleted schedules the banners.
                reactionsPresenter.postWaiterFlairs(presenter.getWaiter(), presenter.getSelectedFlairs());
            }
    }

    /**
     * Fades the rating form out and the excellent layout in, each over 400 ms when animated and
     * instantly otherwise. If the waiter is not yet followed, performClick toggles the follow
     * button, which runs whatever checked-change listener is attached at that moment.
     */
    private void displayExcellentServiceLayout(boolean animate) {
        final int duration = animate ? 400 : 0;
        if (!presenter.getWaiter().following) {
            followButton.performClick();
        }
        ratingLayout.animate()
                .setInterpolator(new AccelerateDecelerateInterpolator())
                .alpha(0)
                .setDuration(duration)
                .setListener(new Animator.AnimatorListener() {
                    @Override public void onAnimationStart(Animator animation) {
                        wrongRestaurantButton.setVisibility(View.GONE);
                        wrongWaiterButton.setVisibility(View.GONE);
                        followButton.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onAnimationEnd(Animator animation) {
                        // Alpha is zeroed before the layout becomes visible, so it fades in from
                        // fully transparent instead of flashing at full opacity.
                        excellentLayout.setAlpha(0);
                        ratingLayout.setVisibility(View.GONE);
                        excellentLayout.setVisibility(View.VISIBLE);
                        excellentLayout.animate()
                                .setInterpolator(new AccelerateDecelerateInterpolator())
                                .alpha(1)
                                .setDuration(duration)
                                .start();
                    }

                    @Override
                    public void onAnimationCancel(Animator animation) {

                    }

                    @Override
                    public void onAnimationRepeat(Animator animation) {

                    }
                })
                .start();

        // The title changes at once, not when the animation ends. The header string is used as a
        // format string with the waiter's first name.
        setTitle(String.format(Locale.getDefault(), getString(R.string.header_great_service), presenter.getWaiter().firstName));
    }

    @Override
    public void onDestroyView() {
        // The unbinder stays null if onCreateView never ran, for example when creation failed
        // before the view was built.
        if (unbinder != null) {
            unbinder.unbind();
        }
        // Detaches the tipping feature's listeners together with the views, so its callbacks stop
        // reaching views that are no longer bound.
        tippingFeature.removeListeners();
        super.onDestroyView();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Icepick fields are written first and then the presenter's state, both before super, into
        // the same Bundle that onCreate restores from.
        Icepick.saveInstanceState(this, outState);
        presenter.onSaveInstanceState(outState);
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {

        super.onPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Result of the PayPal profile sharing flow
        if (requestCode == 228) {
            if (resultCode == Activity.RESULT_OK) {
                // The PayPal SDK returns the authorization under this extra key. If it is missing,
                // nothing happens and no profile is fetched.
                PayPalAuthorization auth = data
                        .getParcelableExtra("com.paypal.android.sdk.authorization");
                if (auth != null) {
                    String authorizationCode = auth.getAuthorizationCode();
                    presenter.fetchPaypalProfile(authorizationCode);
                }
            } else if (resultCode == Activity.RESULT_CANCELED) {
                Timber.i("The user canceled.");
            } else if (resultCode == 2) {
                Timber.i("Probably the attempt to previously start the PayPalService had an invalid PayPalConfiguration. Please see the docs.");
            }
        } else if (tippingFeature != null) {
            tippingFeature.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onPaymentMethodNonceCreated(PaymentMethodNonce paymentMethodNonce) {
        // Only Android Pay card nonces lead to the confirmation dialog here; any other nonce type
        // is ignored by this callback.
        if (paymentMethodNonce instanceof AndroidPayCardNonce) {
            AndroidPayCardNonce card = (AndroidPayCardNonce) paymentMethodNonce;
            showProgress(false);
            showPaymentConfirmation(card);
        }
    }

    @Override
    public void showProgress(boolean show) {
        showProgress(show, true);
    }

    @Override
    public void showProgress(boolean show, boolean anim) {
        // ButterKnife's unbind clears the bound views, so this guards against calls that arrive
        // after onDestroyView.
        if (progressLayout != null) {
            final int progressVisibility = show ? View.VISIBLE : View.GONE;
            final int containerVisibility = !show ? View.VISIBLE : View.GONE;
            if (!anim) {
                if (progressLayout.getVisibility() != progressVisibility) {
                    progressLayout.setVisibility(progressVisibility);
                }
                if (container.getVisibility() != View.VISIBLE) {
                    container.setVisibility(View.VISIBLE);
                    if (flowPosition != Position.REWARD) {
                        mFab.setVisibility(View.VISIBLE);
                    }
                }
            } else {
                if (!show) {
                    // After the 300 ms fade, the layer is hidden and its alpha reset to 1 so that
                    // the next show starts fully opaque. The end action checks again because the
                    // view may be unbound during the fade.
                    progressLayout.animate().setDuration(300).alpha(0.f)
                            .withEndAction(() -> {
                                if (progressLayout != null) {
                                    progressLayout.setVisibility(progressVisibility);
                                    progressLayout.setAlpha(1f);
                                }
                            })
                            .start();
                } else {
                    progressLayout.setVisibility(progressVisibility);
                }

                if (!show) {
                    container.setAlpha(0f);
                    container.setVisibility(containerVisibility);
                    if (flowPosition != Position.REWARD) {
                        mFab.setVisibility(containerVisibility);
                    }
                    container
                            .animate()
                            .setInterpolator(new OvershootInterpolator())
                            .setDuration(300)
                            .alpha(1f)
                            .start();
                } else {
                    container.setVisibility(containerVisibility);
                    if (flowPosition != Position.REWARD) {
                        mFab.setVisibility(containerVisibility);
                    }
                }
            }
        }
    }

    @Override
    public void showPaymentDialog(boolean show) {
        // Changes visibility only when it differs from the current state.
        final int visibility = show ? View.VISIBLE : View.GONE;
        if (paymentDialog.getVisibility() != visibility) {
            paymentDialog.setVisibility(visibility);
        }
    }

    @Override
    public void setWaiter(Waiter waiter) {
        // Each label's current text is used as its format string, so the layout text must contain
        // a placeholder for the first name. After the first call that placeholder is already
        // filled in.
        Glide.with(this).load(waiter.profileImageUrl).crossFade().into(waiterImageView);
        wrongWaiterButton.setText(String.format(wrongWaiterButton.getText().toString(), waiter.firstName));
        waiterServiceHeader.setText(String.format(waiterServiceHeader.getText().toString(), waiter.firstName));
        giveFlairsButton.setText(String.format(giveFlairsButton.getText().toString(), waiter.firstName));
        // Sets the follow state again, this time through any listener already attached, so it may
        // call presenter.onFollowingClicked.
        followButton.setChecked(waiter.following);
    }

    @Override
    public void setRestaurant(Restaurant restaurant) {
        // Uses the label's current text as a format string with the restaurant name, on the same
        // terms as the labels in setWaiter.
        wrongRestaurantButton.setText(String.format(wrongRestaurantButton.getText().toString(), restaurant.name));
    }

    private void setTitle(String title) {
        toolbar.setTitle(title);
    }



    /**
     * The OK result with the presenter's waiter is set right away, but the activity finishes only
     * 2 s later, and only if the fragment is still attached then.
     */
    @Override
    public void onReviewAdded() {
        Snackbar.make(mFab, "Thanks for your feedback!", Snackbar.LENGTH_LONG).show();
        setResultOk(presenter.getWaiter());
        mFab.postDelayed(() -> {
            Activity activity = getActivity();
            if (activity != null) {
                activity.finish();
            }
        }, 2000);
    }

    @Override
    public void startAndroidPay(BraintreeFragment fragment, Cart cart) {
        // Loading the tokenization parameters happens asynchronously. The masked wallet request
        // takes its currency and estimated total from the cart, and its result returns under
        // MASKED_WALLET_REQUEST_CODE, which onActivityResult passes to the tipping feature.
        AndroidPay.getTokenizationParameters(fragment, (parameters, allowedCardNetworks) -> {
            MaskedWalletRequest maskedWalletRequest = MaskedWalletRequest.newBuilder()
                    .setPaymentMethodTokenizationParameters(parameters)
                    .addAllowedCardNetworks(allowedCardNetworks)
                    .setMerchantName("Example Merchant Inc")
                    .setCurrencyCode(cart.getCurrencyCode())
                    .setEstimatedTotalPrice(cart.getTotalPrice())
                    .setCart(cart)
                    .build();
            Wallet.Payments.loadMaskedWallet(tippingFeature.getGoogleApiClient(), maskedWalletRequest, TippingFeature.MASKED_WALLET_REQUEST_CODE);
        });
    }

    @Override
    public void startBrainTreePay(Cart cart) {
        // The tokenization key comes from string resources. The returned intent is started with
        // BRAINTREE_PAY_REQUEST_CODE, whose result also goes to the tipping feature.
        PaymentRequest paymentRequest = new PaymentRequest()
                .tokenizationKey(getContext().getString(R.string.braintree_key))
                .androidPayCart(cart)
                        // The request code to use when onActivityResult is called.
                .androidPayRequestCode(TippingFeature.MASKED_WALLET_REQUEST_CODE);

        startActivityForResult(paymentRequest.getIntent(getContext()), TippingFeature.BRAINTREE_PAY_REQUEST_CODE);
    }

    /**
     * Android Pay nonces need an explicit confirmation first, and the amount is shown with two
     * decimals, so a tip of 5 reads $5.00. Confirming passes the nonce to the presenter, and the
     * neutral button reopens wallet selection. Every other nonce type goes to the presenter
     * without asking.
     */
    @Override
    public void showPaymentConfirmation(PaymentMethodNonce androidPayCardNonce) {
        boolean isAndroidPay = androidPayCardNonce instanceof AndroidPayCardNonce;
        String msg = "";
        if (isAndroidPay) {
            msg = String.format(Locale.getDefault(), "Are you sure you want to tip $%.2f from %s", presenter.getTipAmount(),((AndroidPayCardNonce) androidPayCardNonce).getCardType() + " " + ((AndroidPayCardNonce) androidPayCardNonce).getLastTwo());
        }

        if (isAndroidPay) {
            new AlertDialog.Builder(getContext(), R.style.AppTheme_AlertDialog)
                    .setMessage(msg)
                    .setNegativeButton(R.string.btn_cancel, (dialog, which)-> dialog.dismiss())
                    .setPositiveButton(R.string.btn_confirm, (dialog, which)-> {
                        dialog.dismiss();
                        presenter.onNonceCreated(androidPayCardNonce);
                    })
                    .setNeutralButton(R.string.btn_change_payment, (d, w)-> {
                        d.dismiss();
                        tippingFeature.changeMaskedWallet();
                    })
                    .show();
        } else {
            presenter.onNonceCreated(androidPayCardNonce);
        }
    }

    @Override
    public void makeTipping(double tipAmount) {
        tippingFeature.makeTipPayment(tipAmount);
    }

    @Override
    public Snackbar showSnackbar(String msg) {
        // The snackbar is anchored on the FAB and returned, so callers can change or dismiss it.
        Snackbar s = Snackbar.make(mFab, msg, Snackbar.LENGTH_LONG);
        s.show();
        return s;
    }

    @Override
    public void showPaymentChooser(BraintreeFragment fragment, Cart mCart) {
        // Shows the chooser. The wallet fragment is looked up by tag and added only when absent,
        // so calling this again does not stack wallet buttons.
        paymentDialog.setVisibility(View.VISIBLE);
        View otherButton = paymentDialog.findViewById(R.id.dialog_payment_method_other_btn);
        SupportWalletFragment walletFragment = (SupportWalletFragment) getChildFragmentManager().findFragmentByTag(TippingFeature.WALLET_FRAGMENT_TAG);
        if (walletFragment == null) {
            AndroidPay.getTokenizationParameters(fragment, (parameters, allowedCardNetworks)-> {
                SupportWalletFragment mWalletFragment = tippingFeature.newWalletFragment(parameters, allowedCardNetworks);
                getChildFragmentManager().beginTransaction()
                        .replace(R.id.paypal_btn_container, mWalletFragment, TippingFeature.WALLET_FRAGMENT_TAG)
                        .commit();
            });
        }

        // Replaced on every call. Choosing another method hides the chooser, shows progress
        // without animation and starts the Braintree flow with the same cart.
        otherButton.setOnClickListener(view-> {
            paymentDialog.setVisibility(View.GONE);
            showProgress(true, false);
            startBrainTreePay(mCart);
        });
    }

    @Override
    public void onObjectNotFound() {
        Toast.makeText(getContext(), "An error occurred, please try again later.", Toast.LENGTH_LONG).show();
        getActivity().finish();
    }

    @Override
    public Observable<FragmentEvent> getLifecycle() {
        // Hands presenters the lifecycle() event stream, so their subscriptions can follow
        // fragment events.
        return lifecycle();
    }


    @Override
    public void onError(Exception error) {
        // A null error is ignored. Otherwise it is always logged, but the toast and hiding the
        // progress happen only while the fragment has a context.
        if (error == null) {
            return;
        }
        Timber.e(error, error.getMessage());
        Context context = getContext();
        if (context != null) {
            Toast.makeText(context, error.getMessage(), Toast.LENGTH_LONG).show();
            showProgress(false);
        }
    }

    @Override
    public boolean onBackPressed() {
        // An open payment chooser is closed first and the back press is consumed; returning false
        // lets the host handle back as usual.
        boolean isVisible = paymentDialog.getVisibility() == View.VISIBLE;
        if (isVisible) {
            paymentDialog.setVisibility(View.GONE);
            return true;
        }
        return false;
    }

    /**
     * Single-reaction callbacks change nothing on this screen; only onMultiPostingCompleted shows
     * feedback.
     */
    @Override public void onReacted(String flairId, Waiter waiter) {
    }

    @Override public void onUnreacted(String flairId, Waiter waiter) {
    }

    @Override public void onError(String flairId) {
    }

    @Override public void onMultiPostingCompleted(List<String> flairIds, Waiter waiter) {
        // Schedules one banner per flair, each i times 2000 ms after this call. With three flairs,
        // banners come at 0, 2 and 4 s, spaced to match the banner's 2000 ms display time.
        for (int i = 0; i < flairIds.size(); i++) {
            Message message = new Message();
            message.what = 24;
            // weak reference so the static handler does not keep the fragment alive
            message.obj = new WeakReference<>(this);

            Bundle bundle = new Bundle();
            bundle.putParcelable("waiter", waiter);
            bundle.putString("flairId", flairIds.get(i));

            message.setData(bundle);
            handler.sendMessageDelayed(message, i * 2000);
        }

        // Sets the OK result without finishing, so the scheduled banners can still show.
        setResultOk(waiter);
    }

    /**
     * Needs an attached activity, since getActivity() is used with no null check.
     */
    private void setResultOk(Waiter waiter) {
        Intent intent = new Intent();
        intent.putExtra(EXTRA_WAITER, waiter);
        getActivity().setResult(Activity.RESULT_OK, intent);
    }

    void showReactionBanner(String flairId, Waiter waiter) {
        Resources resources = getResources();
        // Flair resources are looked up by name in the app package. A flair id f needs a string f
        // plus colors f_bg_color and f_text_color, and a lookup returns 0 when a name is missing.
        final int titleId = resources.getIdentifier(flairId, "string", "com.melroro.android");
        final int bgColorId = resources.getIdentifier(flairId+"_bg_color", "color", "com.melroro.android");
        final int textColorId = resources.getIdentifier(flairId+"_text_color", "color", "com.melroro.android");
        // If any of the three resources is missing, the banner is skipped with no error.
        if (titleId == 0 || bgColorId == 0 || textColorId == 0) return;

        int bgColor = ContextCompat.getColor(getContext(), bgColorId);
        int textColor = ContextCompat.getColor(getContext(), textColorId);

        // The banner is anchored to the rating layout and shown for 2000 ms, the same spacing that
        // onMultiPostingCompleted uses between messages.
        TopSnackBar.makeText(
                ratingLayout,
                String.format("You've posted <b>%s</b> flair <br/>to %s's profile", getString(titleId), waiter.firstName),
                textColor,
                bgColor,
                2000).show();
    }

    /**
     * Travels in intents and in saved state as a Serializable. RATE starts on the rating form, and
     * REWARD starts on the excellent-service layout with the FAB hidden.
     */
    public enum Position {
        RATE(0), REWARD(1);

        int value;
        Position(int value) {
            this.value = value;
        }
    }

}
