/*
 * Provides the email and password form shown inside the login activity. It takes the presenter
 * from the hosting LoginContract.View on attach, binds its views with ButterKnife, and keeps the
 * submit button disabled until a text watcher finds both fields plausibly filled. Pressing the
 * button passes the raw field text to the presenter's email login and hides the keyboard. The
 * toolbar's back arrow hides the keyboard and finishes the activity.
 */
package com.melroro.android.launch;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.v7.widget.AppCompatEditText;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.melroro.android.R;
import com.melroro.android.base.BaseFragment;
import com.melroro.android.base.interfaces.OnBackPressedListener;

public class LoginEmailFragment extends BaseFragment implements OnBackPressedListener{

    public static final String TAG_FRAGMENT = "login_email_fragment_tag";

    private Unbinder unbinder;
    LoginContract.Presenter presenter;

    @BindView(R.id.fragment_login_email_tb)
    Toolbar toolbar;

    @BindView(R.id.login_customer_email_et)
    AppCompatEditText emailEditText;

    @BindView(R.id.login_customer_pw_et)
    AppCompatEditText pwEditText;

    @BindView(R.id.login_fab)
    FloatingActionButton fab;

    TextWatcher formWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            isFormCompleted();
        }
    };

    @Override
    public void inject() {

    }

    @Override
    public String getFragmentTag() {
        return TAG_FRAGMENT;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The cast requires the host activity to implement LoginContract.View; any other host
        // throws ClassCastException here.
        presenter = ((LoginContract.View) context).getPresenter();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_login_email, container, false);
        unbinder = ButterKnife.bind(this, v);

        // The fragment instance survives configuration changes, while its views are rebuilt and
        // rebound each time.
        setRetainInstance(true);

        return v;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        toolbar.setTitle(getString(R.string.prompt_signin));
        toolbar.setNavigationIcon(R.drawable.ic_arrow_back_white_24dp_inset);
        toolbar.setNavigationOnClickListener(v -> {
            hideSoftInput();
            getActivity().finish();
        });
        toolbar.setTitleTextColor(Color.WHITE);

        emailEditText.addTextChangedListener(formWatcher);
        pwEditText.addTextChangedListener(formWatcher);
        fab.setOnClickListener(v -> {
            presenter.onLoginWithEmail(emailEditText.getText().toString(), pwEditText.getText().toString());
            hideSoftInput();
        });

        // Starts disabled; only isFormCompleted, run after each edit in either field, can enable
        // it.
        fab.setEnabled(false);
    }

    @Override
    public void onDestroyView() {
        // Clears the bound view fields when the view goes away, so the retained instance keeps no
        // references to old views.
        if (unbinder != null) {
            unbinder.unbind();
        }

        super.onDestroyView();
    }

    public boolean isFormCompleted() {
        boolean completed = false;
        // Returns false and leaves the button alone when the fragment is not added.
        if (isAdded()) {
            if (emailEditText.length() > 4 && emailEditText.getText().toString().contains("@") && pwEditText.length() >= 5) {
                completed = true;
            }
            fab.setEnabled(completed);
        }
        return completed;
    }

    private void hideSoftInput() {
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        // The toolbar's window token identifies the window whose keyboard is hidden.
        imm.hideSoftInputFromWindow(toolbar.getWindowToken(), 0);
    }

    @Override
    public boolean onBackPressed() {
        return false;
    }
}
