/*
 * Shows the offer type and expiration date, writing each choice straight into the presenter the
 * host activity owns. After every change, checkTypeForm decides whether the fab is enabled. The
 * fab moves the host to POS_MESSAGE. Views are bound in onCreateView and released in
 * onDestroyView.
 */
package com.melroro.android.offers;

import android.app.Activity;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Spinner;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.melroro.android.R;
import com.melroro.android.base.BaseFragment;
import com.melroro.android.ui.pickers.DatePickerDialogFragment;

import java.text.DateFormat;
import java.util.Calendar;

/**
 * Offer type step: the offer type and its expiration date. The fab, enabled while the presenter
 * accepts the form, moves on to the message step. The host must implement
 * OffersCreationContract.View.
 */
public class OffersCreationFragment extends BaseFragment {

    /**
     * Also returned by getFragmentTag.
     */
    public static final String TAG_FRAGMENT = "offer_creation_fragment";

    @BindView(R.id.offer_create_fab)
    FloatingActionButton fab;
    @BindView(R.id.offer_creation_spinner)
    Spinner typeSpinner;
    @BindView(R.id.offer_expiration_date)
    EditText expirationEditText;

    /**
     * Set from the host in onAttach, not by injection, so it is shared with the activity and its
     * other steps.
     */
    OffersCreationContract.Presenter presenter;
    private Unbinder unbinder;

    /**
     * Left empty because the presenter comes from the host activity.
     */
    @Override
    public void inject() {
    }

    @Override
    public String getFragmentTag() {
        return TAG_FRAGMENT;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // A host that does not implement OffersCreationContract.View makes this cast throw.
        // onAttach runs before onViewCreated, so the presenter is ready when the view code reads
        // it.
        presenter = ((OffersCreationContract.View) activity).getPresenter();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_offer_creation, container, false);
        unbinder = ButterKnife.bind(this, v);
        return v;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ArrayAdapter<String> adapter = new ArrayAdapter<>(getContext(), R.layout.spinner_item, OfferType.getValues());
        adapter.setDropDownViewResource(R.layout.support_simple_spinner_dropdown_item);
        typeSpinner.setAdapter(adapter);
        // Selecting by ordinal assumes OfferType.getValues lists the types in enum declaration
        // order.
        typeSpinner.setSelection(presenter.getOfferType().ordinal());
        typeSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View v, int position, long id) {
                // Maps the displayed label back to its OfferType.
                OfferType type = OfferType.getOfferType((String) parent.getItemAtPosition(position));
                // The initial selection callback must not reset the presenter's parameters.
                if (type != presenter.getOfferType()) {
                    presenter.setOfferType(type);
                }
                // Runs after every selection, including the initial callback, so the fab always
                // matches the form.
                fab.setEnabled(presenter.checkTypeForm());
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        expirationEditText.setOnClickListener(v -> {
            Calendar now = Calendar.getInstance();
            // The picker opens on today's date.
            DatePickerDialogFragment.newInstance(now.get(Calendar.YEAR), now.get(Calendar.MONTH), now.get(Calendar.DAY_OF_MONTH),
                    (picker, year, month, day) -> {
                        // The offer expires at the end of the chosen day.
                        Calendar expiration = Calendar.getInstance();
                        // Calendar.set leaves the current milliseconds in place. The integer
                        // division below drops them, so for example 1700000000999 ms becomes
                        // 1700000000 s.
                        expiration.set(year, month, day, 23, 59, 59);
                        presenter.setExpirationTimestamp(expiration.getTimeInMillis() / 1000);
                        // The chosen date is shown in the default locale's date format.
                        expirationEditText.setText(DateFormat.getDateInstance().format(expiration.getTime()));
                        fab.setEnabled(presenter.checkTypeForm());
                    }).show(getFragmentManager(), DatePickerDialogFragment.TAG_FRAGMENT);
        });

        // Sets the fab's initial state from whatever the presenter already holds, which matters
        // when returning to this step.
        fab.setEnabled(presenter.checkTypeForm());
        // Assumes the host is an OffersCreationActivity, beyond the View contract cast in
        // onAttach.
        fab.setOnClickListener(v -> ((OffersCreationActivity) getActivity()).setPosition(OffersCreationActivity.POS_MESSAGE));
    }

    @Override
    public void onDestroyView() {
        // Guards against onDestroyView running without a binding. unbind nulls the bound views.
        if (unbinder != null) {
            unbinder.unbind();
        }
        super.onDestroyView();
    }
}
