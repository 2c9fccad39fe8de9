/*
 * Shows the invite menu, offering three ways to invite: an SMS invite screen, the system share
 * sheet with fixed text, and a Facebook post. Views are bound in onCreateView and cleared in
 * onDestroyView, and the click listeners are attached in onViewCreated. A Facebook post first
 * checks for write permission. Without it, the fragment starts a login whose result returns in
 * onActivityResult, which then posts. The fragment is also the share callback and reports success,
 * cancel or error to the user.
 */
package com.melroro.android.invite;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.share.Sharer;
import com.melroro.android.R;
import com.melroro.android.base.BaseFragment;
import com.melroro.android.contacts.SmsInviteActivity;
import com.melroro.android.features.FacebookFeature;
import com.melroro.android.features.FacebookFeatureImpl;
import com.melroro.android.features.ShareFeature;
import com.melroro.android.features.ShareFeatureImpl;
import com.melroro.android.util.IncentivesUtil;

import java.util.Locale;

public class MenuInviteFragment extends BaseFragment implements FacebookCallback<Sharer.Result> {
    /**
     * Returned by getFragmentTag to identify this fragment.
     */
    public static final String TAG = "menu_invite_fragment_tag";
    public static final String SHARE_TITLE = "Join Tablemate and request me directly!";
    public static final String SHARE_DOWNLOAD_URL = "www.tablemate.example/download";
    /**
     * The download link is appended on its own line, and this text is used by both the share sheet
     * and the Facebook post.
     */
    public static final String SHARE_BODY = "Download and join Tablemate to be able to requests tables with me directly. \n" + SHARE_DOWNLOAD_URL;

    private final FacebookFeature facebookFeature = new FacebookFeatureImpl();
    /**
     * Needs an activity, so it is created in onCreate and stays null before that.
     */
    private ShareFeature shareFeature;

    private Unbinder unbinder;
    @BindView(R.id.menu_invite_toolbar)             Toolbar toolbar;
    @BindView(R.id.menu_invite_sms_iv)              View smsButton;
    @BindView(R.id.menu_invite_fb_iv)               View fbButton;
    @BindView(R.id.menu_invite_more_iv)             View moreButton;
    @BindView(R.id.menu_invite_label_tv)            TextView labelTextView;

    @Override
    public void inject() {

    }

    @Override
    public String getFragmentTag() {
        return TAG;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        shareFeature = new ShareFeatureImpl(getActivity());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_menu_invite, container, false);

        // The unbinder is kept so that onDestroyView can clear the bound view fields.
        unbinder = ButterKnife.bind(this,v);

        return v;
    }

    @Override public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        Integer amount = IncentivesUtil.getWaiterReferralIncentiveAmount();
        // A missing incentive amount is shown as 0 in the formatted label.
        if (amount == null) amount = 0;

        labelTextView.setText(String.format(Locale.getDefault(), getString(R.string.hint_waiter_menu_invites), amount));

        smsButton.setOnClickListener(v -> {
            Intent i = new Intent(getContext(), SmsInviteActivity.class);
            startActivity(i);
        });

        moreButton.setOnClickListener(v -> {
            Intent intent = new Intent(Intent.ACTION_SEND);
            intent.setType("text/plain");
            intent.putExtra(Intent.EXTRA_SUBJECT, SHARE_TITLE);
            intent.putExtra(Intent.EXTRA_TEXT, SHARE_BODY);
            // The chooser titled "Invite" lets the user pick any app that accepts plain text.
            startActivity(Intent.createChooser(intent, "Invite"));
        });

        fbButton.setOnClickListener(v -> {
            checkAndPostToWall();
        });

        toolbar.setNavigationOnClickListener(v -> {
            // Closes the whole host activity rather than just this fragment.
            getActivity().finish();
        });
    }

    private void checkAndPostToWall() {
        if (!facebookFeature.checkFacebookUserIsLoggedWritePermissions()) {
            // The login is started with this fragment, so its result arrives in this fragment's
            // onActivityResult.
            facebookFeature.loginWithWritePermissions(this);

        } else {
            postFacebookWall();
        }
    }

    private void postFacebookWall() {
        String imageUrl = "https://tablemate.example/img/crest.png";
        // This fragment receives the share outcome through onSuccess, onCancel or onError.
        shareFeature.shareOnFacebook(SHARE_TITLE, SHARE_BODY, imageUrl, "https://www.tablemate.example/download", this);
    }

    private boolean isMessengerInstalled(){
        boolean locationSharePermission;
        try {
            getContext().getPackageManager().getApplicationInfo("com.facebook.orca", PackageManager.GET_META_DATA);
            locationSharePermission = true;
        }
        catch (PackageManager.NameNotFoundException ignored) {
            locationSharePermission = false;
        }
        return locationSharePermission;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The login result is forwarded first, so the Facebook session is updated before any post
        // is attempted.
        facebookFeature.onLoginActivityResult(requestCode, resultCode, data);

        // Any OK result, whatever the request code, starts the wall post.
        if (resultCode == Activity.RESULT_OK) {
            postFacebookWall();
        }
    }

    @Override
    public void onDestroyView() {
        // The unbinder is null if onCreateView never ran.
        if (unbinder != null) unbinder.unbind();

        super.onDestroyView();
    }

    @Override
    public void onSuccess(Sharer.Result result) {
        // The share button is used as the snackbar's anchor view.
        Snackbar.make(fbButton, R.string.msg_share_fb_success, Snackbar.LENGTH_LONG).show();
    }

    @Override
    public void onCancel() {
        Toast.makeText(getContext(), R.string.msg_share_fb_canceled, Toast.LENGTH_LONG).show();
    }

    @Override
    public void onError(FacebookException error) {
        Toast.makeText(getContext(), error.getMessage(), Toast.LENGTH_LONG).show();
    }
}
