/*
 * Hosts the offer creation screen and shows one step fragment at a time in a container. It injects
 * the presenter through a Dagger component and relays the presenter's progress, messages and
 * success to the user. The position field names the step, and both Icepick and the presenter save
 * and restore state across recreation. setPosition swaps steps, and Back or the toolbar's
 * navigation asks before finishing once no step remains to pop. After an offer is created, the
 * preview fragment may share it before the activity finishes.
 */
package com.melroro.android.offers;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.Toolbar;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.melroro.android.R;
import com.melroro.android.MelroRoApplication;
import com.melroro.android.base.BaseActivity;
import com.melroro.android.di.OffersCreateModule;
import com.melroro.android.di.components.DaggerOffersCreationComponent;
import com.melroro.android.features.ShareFeatureImpl;
import com.trello.rxlifecycle.ActivityEvent;

import icepick.Icepick;
import icepick.State;

import javax.inject.Inject;

import rx.Observable;

public class OffersCreationActivity extends BaseActivity implements OffersCreationContract.View {

    /**
     * Step indices used by position, getFragment and getTag. Any other value yields a blank
     * Fragment with an empty tag.
     */
    public static final int POS_TYPE = 0;
    public static final int POS_MESSAGE = 1;
    @Inject
    OffersCreationContract.Presenter presenter;
    @BindView(R.id.offers_creation_toolbar)
    Toolbar toolbar;
    @BindView(R.id.layout_progress)
    View progressLayout;
    /**
     * Starts on the message step, not the type step. The generated Icepick class saves and
     * restores it.
     */
    @State
    int position = POS_MESSAGE;
    private Unbinder unbinder;

    /**
     * Fills the presenter field from a component built with the shared application module and a
     * module bound to this view. onCreate calls the presenter, so injection must have run by then.
     */
    @Override
    public void inject() {
        DaggerOffersCreationComponent.builder()
                .applicationModule(MelroRoApplication.appModule)
                .offersCreateModule(new OffersCreateModule(this))
                .build().inject(this);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Saved state is restored so position still names the shown step. A recreated activity
        // keeps the fragments the manager restored instead of inflating a new one.
        if (savedInstanceState != null) {
            presenter.onRestoreInstanceState(savedInstanceState);
            Icepick.restoreInstanceState(this, savedInstanceState);
        }
        setContentView(R.layout.activity_offers_creation);
        unbinder = ButterKnife.bind(this);
        // On a first launch position is still POS_MESSAGE, so the preview step shows first. The
        // container is empty, so no back stack entry is pushed.
        if (savedInstanceState == null) inflateFragment(position);
    }


    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // The toolbar's navigation button asks for confirmation instead of finishing at once.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showDismissDialog();
            }
        });
    }

    @Override
    protected void onDestroy() {
        // unbinder stays null if binding never ran.
        if (unbinder != null) unbinder.unbind();
        super.onDestroy();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Presenter state and position go into the bundle before the superclass saves fragment
        // state.
        presenter.onSaveInstanceState(outState);
        Icepick.saveInstanceState(this, outState);
        super.onSaveInstanceState(outState);
    }

    /**
     * Records the step so it survives recreation, then replaces the shown fragment. For example,
     * setPosition(POS_MESSAGE) while the type step is shown pushes "post_create_fragment_tag", and
     * Back then returns to the type step.
     */
    public void setPosition(int position) {
        this.position = position;
        inflateFragment(position);
    }

    private void inflateFragment(int position) {
        Fragment newFragment = getFragment(position);
        String tag = getTag(position);
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction()
                .replace(R.id.offers_creation_fragment_container, newFragment, tag);
        // Only non-type steps that replace a shown step get a back stack entry, so Back returns to
        // the previous step. When the stack is empty, onBackPressed shows the dismiss dialog.
        if (position != POS_TYPE && getSupportFragmentManager()
                .findFragmentById(R.id.offers_creation_fragment_container) != null) {
            transaction.addToBackStack(tag);
        }
        transaction.commit();
    }

    private Fragment getFragment(int pos) {
        Fragment fragment;
        switch (pos) {
            case POS_TYPE:
                fragment = new OffersCreationFragment();
                break;
            case POS_MESSAGE:
                fragment = new OffersPreviewFragment();
                break;
            default:
                fragment = new Fragment();
                break;
        }
        return fragment;
    }

    /**
     * "post_create_fragment_tag" is also looked up by onOfferCreated and onActivityResult, so it
     * must match those lookups.
     */
    private String getTag(int pos) {
        String tag;
        switch (pos) {
            case POS_TYPE:
                tag = "offer_creation_fragment";
                break;
            case POS_MESSAGE:
                tag = "post_create_fragment_tag";
                break;
            default:
                tag = "";
                break;
        }
        return tag;
    }

    @Override
    public void showProgress(boolean toShow) {
        progressLayout.setVisibility(toShow ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onOfferCreated() {
        Snackbar.make(progressLayout, R.string.offer_waiter_success, Snackbar.LENGTH_SHORT).show();
        setResult(RESULT_OK);
        Fragment fragment = getSupportFragmentManager().findFragmentByTag("post_create_fragment_tag");
        if (fragment != null && fragment instanceof OffersPreviewFragment) {
            OffersPreviewFragment previewFragment = (OffersPreviewFragment) fragment;
            if (!previewFragment.sharePost()) finish();
        } else finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == ShareFeatureImpl.REQUEST_INSTAGRAM_SHARE) {
            OffersPreviewFragment fragment = (OffersPreviewFragment)
                    getSupportFragmentManager().findFragmentByTag("post_create_fragment_tag");
            if (fragment != null) fragment.onActivityResult(requestCode, resultCode, data);
        } else if (requestCode == 140) {
            Fragment fragment = getSupportFragmentManager().findFragmentByTag("post_create_fragment_tag");
            if (fragment != null) fragment.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onBackPressed() {
        // Back pops one step while entries remain. With none left, it asks before leaving.
        if (getSupportFragmentManager().getBackStackEntryCount() > 0) {
            super.onBackPressed();
        } else {
            showDismissDialog();
        }
    }

    void showDismissDialog() {
        // Yes closes the dialog and finishes the activity; No only closes the dialog.
        new AlertDialog.Builder(getContext(), R.style.AppTheme_AlertDialog)
                .setMessage("Are you sure you want to cancel creating this offer?")
                .setPositiveButton(R.string.btn_yes, (dialogInterface, i) -> {
                    dialogInterface.dismiss();
                    finish();
                })
                .setNegativeButton(R.string.btn_no, (dialogInterface, i) -> dialogInterface.dismiss())
                .show();
    }

    @Override
    public void showSnackbar(String msg) {
        Snackbar.make(progressLayout, msg, Snackbar.LENGTH_SHORT).show();
    }

    @Override
    public Context getContext() {
        return this;
    }

    @Override
    public Observable<ActivityEvent> getLifecycle() {
        return this.lifecycle();
    }

    @Override
    public OffersCreationContract.Presenter getPresenter() {
        return presenter;
    }
}
