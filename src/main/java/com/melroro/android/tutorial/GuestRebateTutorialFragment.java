/*
 * Shows a three-card swipeable tutorial on how a guest earns a rebate, with the last card stating
 * the incentive amount. When the view is created, a cached non-zero incentive builds the cards at
 * once. Otherwise the fragment shows progress and asks the presenter to fetch. onIncentivesFetched
 * then hides progress and builds the cards. Each swipe or back tap refreshes the "N of M" label
 * and the back button state, and emptying the stack finishes the activity. View fields are bound
 * in onCreateView and released in onDestroyView.
 */
package com.melroro.android.tutorial;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.melroro.android.R;
import com.melroro.android.base.BaseFragment;
import com.melroro.android.ui.widgets.TWSwipeStack;
import com.melroro.android.util.IncentivesUtil;
import com.melroro.library.api.payments.PaymentsApi;
import com.trello.rxlifecycle.FragmentEvent;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import link.fls.swipestack.SwipeStack;

import rx.Observable;

public class GuestRebateTutorialFragment extends BaseFragment
    implements TutorialContract.View {

  public static final String TAG = "tutorial_fragment_tag";

  /**
   * Assigned in inject(); onViewCreated calls fetchIncentives on it, so it must be set by then.
   */
  TutorialContract.Presenter mTutorialPresenter;

  @BindView(R.id.toolbar) Toolbar toolbar;

  @BindView(R.id.tutorial_swipestack) TWSwipeStack swipeStack;
  @BindView(R.id.tutorial_nav_container) View navContainer;
  @BindView(R.id.tutorial_nav_back_iv) ImageView backImageView;
  @BindView(R.id.tutorial_nav_fwd_iv) ImageView forwardImageView;
  @BindView(R.id.tutorial_nav_page_tv) TextView pageTextView;

  @BindView(R.id.layout_progress) View progressLayout;

  private Unbinder unbinder;

  private TutorialStackAdapter adapter;

  /**
   * One tutorial card; a bottomImageRes of 0 means no bottom image, and the adapter then hides
   * that view.
   */
  public class Page {
    public String title;
    public String desc;
    public int imageRes;
    public int bottomImageRes;

    public Page(String title, int imageRes, String desc) {
      this.title = title;
      this.imageRes = imageRes;
      this.desc = desc;
      this.bottomImageRes = 0;
    }

    public Page(String title, int imageRes, String desc, int bottomImageRes) {
      this.title = title;
      this.imageRes = imageRes;
      this.desc = desc;
      this.bottomImageRes = bottomImageRes;
    }
  }

  @Override
  public void inject() {
    // The presenter is given this fragment as its view.
    mTutorialPresenter = new TutorialPresenterImpl(this);
  }

  @Override
  public String getFragmentTag() {
    return TAG;
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container,
                           Bundle savedInstanceState) {
    View v = inflater.inflate(R.layout.fragment_guest_rebate_tutorial,
                              container, false);
    unbinder = ButterKnife.bind(this, v);
    return v;
  }

  @Override
  public void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);

    PaymentsApi.GuestIncentiveInfo guestIncentiveInfo =
        IncentivesUtil.getGuestIncentiveInfo();

    // Build the tutorial right away when the incentive is known, otherwise fetch it first
    if (guestIncentiveInfo != null
        && guestIncentiveInfo.amount != 0) {

      onIncentivesFetched();

    } else {
      // Reached when the info is null or its amount is exactly 0, so a zero incentive also
      // triggers a fetch; showProgress(true) also hides the nav container until the fetch returns.
      showProgress(true);

      mTutorialPresenter.fetchIncentives();
    }

    // Toolbar navigation closes the whole hosting activity.
    toolbar.setNavigationOnClickListener(v -> {
      getActivity().finish();
    });

  }

  @Override
  public void onIncentivesFetched() {
    // Progress is hidden first so the nav container is visible when the label is set.
    showProgress(false);

    initRecycleView();

  }

  /**
   * Builds the pages, installs a new adapter and wires the swipe and nav listeners; each call
   * replaces the previous adapter.
   */
  private void initRecycleView() {
    List<Page> pages = getTutorial();

    adapter = new TutorialStackAdapter(pages);

    swipeStack.setAdapter(adapter);

    // Sets the initial label, e.g. "1 of 3" with back disabled at position 0.
    updatePagePosition();

    swipeStack.setListener(new SwipeStack.SwipeStackListener() {
      @Override
      public void onViewSwipedToLeft(int position) {
        // Both swipe directions advance to the next card, so each just refreshes the label.
        updatePagePosition();
      }

      @Override
      public void onViewSwipedToRight(int position) {
        updatePagePosition();
      }

      @Override
      public void onStackEmpty() {
        // Fires once every card is gone, including after tapping forward on the last card.
        getActivity().finish();
      }
    });

    backImageView.setOnClickListener(v -> {
      // updatePagePosition disables this button at position 0, so the step back is only taken from
      // position 1 or later.
      swipeStack.setCurrentPosition(swipeStack.getCurrentPosition() - 1);
      updatePagePosition();
    });

    forwardImageView.setOnClickListener(v -> {
      // Animates the top card off to the right, which triggers onViewSwipedToRight and so the
      // label update.
      swipeStack.swipeTopViewToRight();
    });

  }

  /**
   * Example with 3 pages: position 0 gives "1 of 3", a disabled back button at half alpha;
   * position 2 gives "3 of 3" with back fully enabled.
   */
  void updatePagePosition() {
    int currentPosition = swipeStack.getCurrentPosition();

    backImageView.setEnabled(currentPosition != 0);

    backImageView.setAlpha(currentPosition == 0 ? 0.5f : 1f);

    int count = adapter.getCount();

    // After the last swipe the position equals the count, so the label keeps "3 of 3" instead of
    // showing "4 of 3".
    if (currentPosition + 1 <= count) {
      pageTextView.setText((currentPosition + 1) + " of " + count);
    }
  }

  private List<Page> getTutorial() {
    List<Page> pages = new ArrayList<>();

    PaymentsApi.GuestIncentiveInfo guestIncentiveInfo =
        IncentivesUtil.getGuestIncentiveInfo();

    // A null info yields an amount of 0, shown as "$0.00".
    double amount = guestIncentiveInfo != null ? guestIncentiveInfo.amount : 0;

    pages.add(new Page("Step 1: Reserve a Table",
                       R.drawable.hero_tutorial_1,
                       "Reserve a table at your favorite restaurant with the" +
                       " waiter of your choice."));
    pages.add(new Page("Step 2: Finish dining.",
                       R.drawable.hero_guest_rebate_tutorial_2,
                       "Rate service, food quality, and timing. " +
                       "If your service was exceptional, you can give a bonus " +
                       "tip to your waiter."));
    pages.add(new Page("Step 3: Get Your Rebate",
                       R.drawable.hero_guest_rebate_tutorial_3,
                       String.format(Locale.US,
                                     "We will send $%.2f into your account via PayPal.",
                                     amount),
                       R.drawable.bt_logo_paypal));

    return pages;
  }

  public class TutorialStackAdapter extends BaseAdapter {

    @Override
    public int getCount() {
      return mData.size();
    }

    @Override
    public Page getItem(int position) {
      return mData.get(position);
    }

    @Override
    public long getItemId(int position) {
      // Item ids are simply positions, matching the fixed page order.
      return position;
    }

    /**
     * Caches the card's view lookups so a recycled card skips findViewById.
     */
    public class Holder {

      public ImageView imageView;
      public ImageView bottomImageView;

      public TextView titleTextView;
      public TextView infoTextView;

      public Holder(View v) {
        imageView =
            ((ImageView) v.findViewById(R.id.tutorial_card_iv));

        titleTextView =
            (TextView) v.findViewById(R.id.tutorial_card_title_tv);
        infoTextView = (TextView) v.findViewById(R.id.tutorial_card_info_tv);

        bottomImageView =
            (ImageView) v.findViewById(R.id.tutorial_card_info_bottom_iv);

      }

    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

      Holder holder;
      // A view without a tag carries no holder, so a fresh card is inflated and tagged.
      if (convertView == null || convertView.getTag() == null) {
        convertView =
            LayoutInflater.from(getContext())
                .inflate(R.layout.layout_tutorial_guest_rebate_card,
                         parent,
                         false);
        holder = new Holder(convertView);
        convertView.setTag(holder);
      } else {
        holder = (Holder) convertView.getTag();
      }

      Page page = getItem(position);

      if (page != null) {

        holder.imageView.setImageResource(page.imageRes);

        holder.infoTextView.setText(page.desc);
        holder.titleTextView.setText(page.title);

        // Visibility is set in both branches because a recycled card may still show a previous
        // page's bottom image.
        if (page.bottomImageRes != 0) {
          holder.bottomImageView.setImageResource(page.bottomImageRes);
          holder.bottomImageView.setVisibility(View.VISIBLE);
        } else {
          holder.bottomImageView.setVisibility(View.GONE);
        }

      }

      return convertView;
    }

    /**
     * The page list is kept as passed in; its size is the stack's card count.
     */
    private List<Page> mData;

    public TutorialStackAdapter(List<Page> data) {
      mData = data;
    }

  }

  @Override
  public void onDestroyView() {
    // The null check covers a destroy before onCreateView bound anything.
    if (unbinder != null) {
      unbinder.unbind();
    }
    super.onDestroyView();
  }

  @Override
  public void showProgress(boolean show) {
    int progressVis = show ? View.VISIBLE : View.GONE;

    // Null checks guard calls after the binding cleared the fields; visibility changes only when
    // it differs.
    if (progressLayout != null
        && progressVis != progressLayout.getVisibility()) {
      progressLayout.setVisibility(progressVis);
    }

    // The nav container is always the inverse of the progress layout.
    int navVis = show ? View.GONE : View.VISIBLE;

    if (navContainer != null && navVis != navContainer.getVisibility()) {
      navContainer.setVisibility(navVis);
    }

  }

  @Override
  public Observable<FragmentEvent> getLifecycle() {
    // Exposes the base fragment's lifecycle event stream for the view layer contract.
    return this.lifecycle();
  }
}
