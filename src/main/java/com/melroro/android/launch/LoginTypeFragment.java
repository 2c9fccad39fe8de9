package com.melroro.android.launch;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.melroro.android.R;
import com.melroro.android.base.BaseDialogFragment;

/**
 * Full-screen dialog asking whether the user signs up as a guest ("customer") or a server
 * ("staff"). The choice goes to the host activity, then the dialog closes.
 */
public class LoginTypeFragment extends BaseDialogFragment {

    @BindView(R.id.login_typ_toolbar)
    Toolbar toolbar;

    private Unbinder unbinder;

    OnUserTypeSelectionListener listener;

    @Override
    public void inject() {
    }

    @Override
    public int getTheme() {
        return R.style.AppTheme;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        if (activity instanceof OnUserTypeSelectionListener) {
            listener = (OnUserTypeSelectionListener) activity;
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_login_type, container, false);
        unbinder = ButterKnife.bind(this, v);
        toolbar.setNavigationOnClickListener(view -> dismiss());
        return v;
    }

    @Override
    public void onDestroyView() {
        if (unbinder != null) {
            unbinder.unbind();
        }
        super.onDestroyView();
    }

    @OnClick(R.id.login_fb_btn_customer)
    void onFacebookCustomerClicked() {
        onUserTypeSelected("customer");
    }

    @OnClick(R.id.login_fb_btn_server)
    void onFacebookServerClicked() {
        onUserTypeSelected("staff");
    }

    private void onUserTypeSelected(String userType) {
        dismiss();
        if (listener != null) {
            listener.onUserTypeSelected(userType);
        }
    }

    public interface OnUserTypeSelectionListener {
        void onUserTypeSelected(String userType);
    }
}
