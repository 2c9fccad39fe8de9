/*
 * Shows one customer review screen: it reads a TableRequest from its arguments, hands it to an
 * injected presenter, and the presenter calls back through setCustomer, showProgress,
 * onReviewPosted and onCustomerNotFound. Send, wrong-section and no-show taps are forwarded to the
 * presenter. Skip and a completed post move the host to the next review through
 * ReviewPagerInterface. The note field is prefilled from the default shared preference
 * "waiter_thank_you_notes", and after a successful post the user may be asked to store the typed
 * note under that same key. inject() fills the presenter field, so it has to run before
 * onCreateView uses the presenter.
 */
package com.melroro.android.reviews.customer;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.design.widget.Snackbar;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.OvershootInterpolator;
import android.widget.Button;
import android.widget.EditText;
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
import com.melroro.android.di.CustomerReviewModule;
import com.melroro.android.di.components.DaggerCustomerReviewComponent;
import com.melroro.android.util.SoftKeyboardUtil;
import com.melroro.library.models.TableRequest;
import com.melroro.library.models.User;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import javax.inject.Inject;

import rx.Observable;

public class CustomerReviewFragment extends BaseFragment implements CustomerReviewContract.View {
    public static final String TAG_FRAGMENT = "tag_customer_review_dialog";
    /**
     * Argument key under which the TableRequest parcelable has to be supplied; getTableRequest
     * reads it.
     */
    public static final String EXTRA_TABLE_REQUEST = "extra_request";

    private Unbinder unbinder;

    @Inject
    CustomerReviewContract.Presenter presenter;
    /**
     * Set in onAttach only when the host activity implements ReviewPagerInterface; dismissReview
     * uses it to advance to the next review.
     */
    ReviewPagerInterface reviewPagerInterface;

    @BindView(R.id.fragment_customer_review_container)
    View container;
    @BindView(R.id.fragment_customer_iv)
    RoundedImageView customerImageView;
    @BindView(R.id.fragment_customer_wrong_section_btn)
    Button wrongSectionButton;
    @BindView(R.id.fragment_customer_no_show_btn)
    Button noShowButton;
    @BindView(R.id.fragment_customer_thank_you_edittext)
    EditText noteEditText;
    @BindView(R.id.customer_review_send_btn)
    Button sendButton;
    @BindView(R.id.customer_review_skip_btn)
    Button skipButton;
    @BindView(R.id.layout_progress)
    View progressLayout;
    @BindView(R.id.fragment_customer_review_header)
    TextView headerTextView;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        if (activity instanceof ReviewPagerInterface) {
            this.reviewPagerInterface = (ReviewPagerInterface) activity;
        }
    }

    @Override
    public void inject() {
        // Builds the component from the application module and a module wrapping this view, which
        // assigns the @Inject presenter field; presenter stays null until this runs.
        DaggerCustomerReviewComponent.builder()
                .applicationModule(MelroRoApplication.appModule)
                .customerReviewModule(new CustomerReviewModule(this))
                .build()
                .inject(this);
    }

    @Override
    public String getFragmentTag() {
        return TAG_FRAGMENT;
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_customer_review, container, false);
        // Binding has to come before any view access below; the returned Unbinder is released in
        // onDestroyView.
        unbinder = ButterKnife.bind(this, v);
        // Restoring state comes before setTableRequest, so the presenter already holds its saved
        // state when it receives the request.
        presenter.onRestoreInstanceState(savedInstanceState);
        getTableRequest();
        sendButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SoftKeyboardUtil.hideSoftKeyboardInput(v);
                // The note is sent exactly as typed, untrimmed, unlike the trimmed copy saved as
                // the default in onReviewPosted.
                presenter.sendReview(noteEditText.getText().toString());
            }
        });
        skipButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SoftKeyboardUtil.hideSoftKeyboardInput(v);
                dismissReview();
            }
        });
        return v;
    }

    /**
     * Reads the TableRequest argument; when it is absent, the method shows a toast and finishes
     * the host activity instead of passing anything to the presenter.
     */
    private void getTableRequest() {
        Bundle args = getArguments();
        TableRequest request = args.getParcelable(EXTRA_TABLE_REQUEST);
        if (request == null) {
            Toast.makeText(getContext(), "Cannot find your Request", Toast.LENGTH_SHORT).show();
            getActivity().finish();
        } else {
            presenter.setTableRequest(request);
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        wrongSectionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.wrongSection();
            }
        });
        noShowButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.customerNoShow();
            }
        });
        // Prefills the note with the stored default note, or leaves the field empty when none has
        // been saved.
        noteEditText.setText(PreferenceManager.getDefaultSharedPreferences(getContext()).getString("waiter_thank_you_notes", ""));
    }

    @Override
    public void onDestroyView() {
        // The null check covers the case where onCreateView never bound the views.
        if (unbinder != null) {
            unbinder.unbind();
        }
        super.onDestroyView();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void setCustomer(TableRequest request, User customer) {
        // Appends the query parameters w=200 and fit=clip, which presumes the profile URL already
        // carries a query string.
        Glide.with(getContext()).load(customer.profileImageUrl + "&w=200&fit=clip").crossFade().into(customerImageView);
        // The layout's button labels act as format templates, and the customer's first name is
        // substituted for their placeholder.
        wrongSectionButton.setText(String.format(wrongSectionButton.getText().toString(), customer.firstName));
        noShowButton.setText(String.format(noShowButton.getText().toString(), customer.firstName));
        // The "EEEE" pattern yields the full weekday name in the device locale.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("EEEE", Locale.getDefault());
        Date date = new Date();
        // finalWhen is treated as seconds: 1500000000 becomes 1500000000000 ms, and the long
        // literal keeps the multiplication in long arithmetic.
        date.setTime(request.finalWhen * 1000L);
        // The header template receives the first name first, then the weekday.
        headerTextView.setText(String.format(Locale.getDefault(), headerTextView.getText().toString(), customer.firstName, simpleDateFormat.format(date)));
    }

    /**
     * When b is true, the progress layout is shown and the container is hidden. When b is false,
     * progress is hidden and the container fades in from transparent over 300 ms with an overshoot
     * interpolator.
     */
    @Override
    public void showProgress(boolean b) {
        final int progressVisibility = b ? View.VISIBLE : View.GONE;
        progressLayout.setVisibility(progressVisibility);
        if (!b) {
            progressLayout.animate().setDuration(300).alpha(0f).withEndAction(new Runnable() {
                @Override
                public void run() {
                    progressLayout.setVisibility(progressVisibility);
                    // Restoring alpha to 1 keeps the progress layout opaque the next time it is
                    // shown.
                    progressLayout.setAlpha(1f);
                }
            }).start();
        } else {
            progressLayout.setVisibility(progressVisibility);
        }
        final int containerVisibility = b ? View.GONE : View.VISIBLE;
        if (!b) {
            container.setAlpha(0f);
            container.setVisibility(containerVisibility);
            container.animate().setInterpolator(new OvershootInterpolator()).setDuration(300).alpha(1f).start();
        } else {
            container.setVisibility(containerVisibility);
        }
    }

    @Override
    public void onReviewPosted() {
        final SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(getContext());
        // The null default tells "never saved" apart from any stored value, including an empty
        // one.
        final String savedDefaultNote = preferences.getString("waiter_thank_you_notes", null);
        Snackbar.make(sendButton, R.string.msg_success_customer_review, Snackbar.LENGTH_LONG).show();
        // The user is offered to save the note as the default only when none is stored and the
        // field is not empty. For example, a first post with "Thanks!" prompts, while later posts
        // go straight to the next review.
        if (savedDefaultNote == null && noteEditText.length() != 0) {
            new AlertDialog.Builder(getContext(), R.style.AppTheme_AlertDialog)
                    .setMessage(getContext().getString(R.string.msg_default_note))
                    .setNegativeButton("No", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            dismissReview();
                        }
                    }).setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // The trimmed text goes to both the presenter and the local preference, so
                    // both hold the same value.
                    String savedDefaultNote = noteEditText.getText().toString().trim();
                    presenter.saveNote(savedDefaultNote);
                    preferences.edit().putString("waiter_thank_you_notes", savedDefaultNote).apply();
                    dialog.dismiss();
                    dismissReview();
                }
            }).show();
        } else {
            dismissReview();
        }
    }

    void dismissReview() {
        reviewPagerInterface.onNext();
    }

    @Override
    public void onCustomerNotFound() {
        // Shows an error toast, then finishes the activity, which ends the review flow.
        Toast.makeText(getContext(), R.string.msg_customer_error_customer_review, Toast.LENGTH_SHORT).show();
        getActivity().finish();
    }

    @Override
    public Observable getLifecycle() {
        // Hands the presenter the lifecycle() stream inherited from BaseFragment.
        return lifecycle();
    }

    /**
     * Implemented by the host activity to page between reviews; this fragment calls onNext after a
     * skip or a posted review.
     */
    public interface ReviewPagerInterface {
        boolean hasNext();

        void onNext();
    }
}
