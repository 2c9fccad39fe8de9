/*
 * Shows the signed-in waiter's rating, follower and table-request counts and six flair tallies.
 * inject() builds the Dagger component that supplies the presenter; onCreateView binds views with
 * ButterKnife and then starts the fetch, and the presenter calls showProgress and setWaiter back
 * on the main thread. The initialized flag, set by the first setWaiter, limits the container's
 * fade-in to the first load.
 */
package com.melroro.android.waiterstats;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.OvershootInterpolator;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.paypal.android.sdk.payments.PayPalService;
import com.melroro.android.R;
import com.melroro.android.MelroRoApplication;
import com.melroro.android.base.BaseFragment;
import com.melroro.android.di.StatsModule;
import com.melroro.android.di.components.DaggerStatsComponent;
import com.melroro.android.ui.widgets.ProperRatingBar;
import com.melroro.library.api.user.UsersApi;
import com.trello.rxlifecycle.FragmentEvent;

import javax.inject.Inject;

import rx.Observable;

public class StatsFragment extends BaseFragment implements StatsContract.View {

  public static final String TAG_FRAGMENT = "stats_fragment_tag";

  private Unbinder unbinder;

  @BindView(R.id.waiter_stats_toolbar) Toolbar toolbar;
  @BindView(R.id.layout_progress) View progressLayout;
  @BindView(R.id.waiter_stats_container) View container;
  @BindView(R.id.fragment_waiter_prof_flair2) TextView flair2Count;
  @BindView(R.id.fragment_waiter_prof_flair3) TextView flair3Count;
  @BindView(R.id.fragment_waiter_prof_flair4) TextView flair4Count;
  @BindView(R.id.fragment_waiter_prof_flair5) TextView flair5Count;
  @BindView(R.id.fragment_waiter_prof_flair6) TextView flair6Count;
  @BindView(R.id.fragment_waiter_prof_flair7) TextView flair7Count;
  @BindView(R.id.fragment_waiter_profile_rb) ProperRatingBar ratingBar;
  @BindView(R.id.fragment_waiter_profile_followers_tv) TextView followersTextView;
  @BindView(R.id.fragment_waiter_profile_requests_tv) TextView requestsTextView;


  @Inject StatsContract.Presenter presenter;
  /**
   * Stays false until data first arrives, so showProgress hides and reveals the container only for
   * the first load.
   */
  boolean initialized = false;

  @Override
  public void inject() {

    // The StatsModule receives this fragment as the view, which ties the injected presenter to
    // this instance.
    DaggerStatsComponent.builder()
        .applicationModule(MelroRoApplication.appModule)
        .statsModule(new StatsModule(this))
        .build()
        .inject(this);
  }

  @Override
  public String getFragmentTag() {
    return TAG_FRAGMENT;
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container,
      Bundle savedInstanceState) {

    View v = inflater.inflate(R.layout.fragment_waiter_stats, container, false);
    unbinder = ButterKnife.bind(this, v);

    // Runs after binding because showProgress(true) touches progressLayout and container at once;
    // calling it before bind would leave those fields null.
    presenter.fetchWaiter();

    return v;
  }

  @Override
  public void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);

    toolbar.setNavigationOnClickListener(v -> getActivity().finish());
  }

  @Override
  public void onDestroyView() {

    // unbind nulls every bound field and throws on a second call, so it runs only when a binding
    // exists.
    if (unbinder != null) unbinder.unbind();
    super.onDestroyView();
  }

  @Override
  public void onDestroy() {

    // Stops the PayPal service when the fragment is destroyed, even if this screen never started
    // it.
    getContext().stopService(new Intent(getContext(), PayPalService.class));
    super.onDestroy();
  }

  @Override
  public void showProgress(boolean show) {

    // The presenter can call back after onDestroyView has cleared the bindings, so a null view
    // means there is nothing to update.
    if (progressLayout == null) {
      return;
    }

    if (show) progressLayout.setVisibility(View.VISIBLE);

    final int progressVisibility = show ? View.VISIBLE : View.GONE;

    // Hiding fades alpha to 0 over 300 ms before setting GONE, then restores alpha to 1 so the
    // next show appears fully opaque.
    if (!show) {
      progressLayout.animate()
          .setDuration(300)
          .alpha(0)
          .withEndAction(new Runnable() {
            @Override
            public void run() {

              // The view may be unbound during the 300 ms fade, so the end action checks again.
              if (progressLayout == null) return;
              progressLayout.setVisibility(progressVisibility);
              progressLayout.setAlpha(1.0f);
            }
          })
          .start();
    } else {
      progressLayout.setVisibility(progressVisibility);
    }

    // On the first response the presenter calls showProgress(false) before setWaiter, so the
    // container is faded in with an overshoot here; setWaiter then sets initialized, and later
    // refetches leave the container alone.
    if (!initialized) {
      int containerVisibility = show ? View.GONE : View.VISIBLE;
      if (!show) {
        container.setAlpha(0);
        container.setVisibility(containerVisibility);
        container.animate().setInterpolator(new OvershootInterpolator()).setDuration(300).alpha(1).start();
      } else {
        container.setVisibility(containerVisibility);
      }
    }
  }

  @Override
  public void setWaiter(UsersApi.EmailLogin.Response result) {

    // Marks the screen as loaded so later progress toggles skip the container animation.
    if (!initialized) initialized = true;

    ratingBar.setRating(result.rating.score);

    followersTextView.setText(String.valueOf(result.followers));
    requestsTextView.setText(String.valueOf(result.tableRequests));
    // A missing flair key shows "0"; for a map holding only flair2=5, flair2 shows 5 and flair3 to
    // flair7 show 0.
    flair2Count.setText(result.flairsMap.containsKey("flair2") ? String.valueOf(
        result.flairsMap.get("flair2")) : "0");
    flair3Count.setText(result.flairsMap.containsKey("flair3") ? String.valueOf(
        result.flairsMap.get("flair3")) : "0");
    flair4Count.setText(result.flairsMap.containsKey("flair4") ? String.valueOf(
        result.flairsMap.get("flair4")) : "0");
    flair5Count.setText(result.flairsMap.containsKey("flair5") ? String.valueOf(
        result.flairsMap.get("flair5")) : "0");
    flair6Count.setText(result.flairsMap.containsKey("flair6") ? String.valueOf(
        result.flairsMap.get("flair6")) : "0");
    flair7Count.setText(result.flairsMap.containsKey("flair7") ? String.valueOf(
        result.flairsMap.get("flair7")) : "0");
  }

  @Override
  public Observable<FragmentEvent> getLifecycle() {
    return lifecycle();
  }
}
