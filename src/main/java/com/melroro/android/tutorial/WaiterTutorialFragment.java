/*
 * Shows a five-page paged tutorial with back and forward controls and a page indicator, and tells
 * the host activity when the button on the last page is tapped. The page text includes two
 * incentive amounts read from IncentivesUtil. If either amount is missing or zero, the view shows
 * a progress layout and asks the presenter to fetch them, and onIncentivesFetched then builds the
 * pager. Each page change runs updatePagePosition, which sets the controls and, during onboarding,
 * sends a first-screen and a last-screen event at most once each. The flags and the last pager
 * position are saved and restored through Icepick.
 */
package com.melroro.android.tutorial;

import android.app.Activity;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.melroro.android.R;
import com.melroro.android.base.BaseFragment;
import com.melroro.android.gcm.RegistrationIntentService;
import com.melroro.android.onboarding.waiter.WaiterOnboardingActivity;
import com.melroro.android.ui.widgets.PageTutorialIndicatorView;
import com.melroro.android.util.EventUtil;
import com.melroro.android.util.IncentivesUtil;
import com.melroro.library.api.event.EventApi;
import com.melroro.library.api.payments.PaymentsApi;
import com.trello.rxlifecycle.FragmentEvent;

import icepick.Icepick;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import rx.Observable;

/**
 * Implements TutorialContract.View, so the presenter created in inject can call the
 * onIncentivesFetched, showProgress and getLifecycle overrides.
 */
public class WaiterTutorialFragment extends BaseFragment implements TutorialContract.View {

  public static final String TAG = "tutorial_fragment_tag";

  /**
   * Hosts that implement this are called when the get-started button on the last page is tapped;
   * other hosts get no callback.
   */
  public interface OnTutorialEndListner {

    void onTutorialEnded();
  }


  TutorialContract.Presenter mTutorialPresenter;

  @BindView(R.id.tutorial_viewpager) ViewPager viewPager;
  @BindView(R.id.tutorial_nav_container) View navContainer;
  @BindView(R.id.tutorial_nav_back_iv) TextView backImageView;
  @BindView(R.id.tutorial_nav_fwd_iv) TextView forwardImageView;
  @BindView(R.id.tutorial_nav_page_tv) PageTutorialIndicatorView pageIndicator;
  @BindView(R.id.layout_progress) View progressLayout;
  /**
   * Pager position copied in onSaveInstanceState so that Icepick saves it. updatePagePosition
   * reads the pager through a local variable of the same name, not this field.
   */
  int currPosition;

  private View.OnClickListener fwdClickListener;
  OnTutorialEndListner onTutorialEndListener;

  private TutorialStackAdapter adapter;
  private PageTutorialIndicatorView.PageIndicatorAdapter indicatorAdapter;

  private Unbinder unbinder;
  /**
   * isOnboarding is true when the host is a WaiterOnboardingActivity. viewedFirst and viewedLast
   * stop each analytics event from being sent more than once, and all three are saved across
   * recreation.
   */
  boolean isOnboarding;
  boolean viewedFirst;
  boolean viewedLast;


  @Override
  public void inject() {
    mTutorialPresenter = new TutorialPresenterImpl(this);
  }

  @Override
  public String getFragmentTag() {
    return TAG;
  }

  @Override
  public void onAttach(Activity activity) {
    super.onAttach(activity);
    if (activity instanceof OnTutorialEndListner) {
      onTutorialEndListener = (OnTutorialEndListner) activity;
    }
  }

  @Override public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    Activity host = getActivity();
    // This is set before the restore below, so a saved value, when present, replaces it.
    isOnboarding = host instanceof WaiterOnboardingActivity;

    if (savedInstanceState != null) {
      Icepick.restoreInstanceState(this, savedInstanceState);
    }
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    View v = inflater.inflate(R.layout.fragment_tutorial, container, false);
    unbinder = ButterKnife.bind(this, v);

    return v;
  }

  @Override
  public void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);

    PaymentsApi.GuestIncentiveInfo info = IncentivesUtil.getGuestIncentiveInfo();
    // A null info or a null referral amount counts as zero. For example, a guest amount of 10 with
    // a null referral amount still shows progress and triggers a fetch.
    double guestIncentiveAmount = info != null ? info.amount : 0;
    Integer waiterReferralAmount = IncentivesUtil.getReferralIncentiveAmount();
    double premiumWaiterIncentiveAmount = waiterReferralAmount != null ? waiterReferralAmount : 0;
    if (guestIncentiveAmount == 0 || premiumWaiterIncentiveAmount == 0) {
      showProgress(true);
      mTutorialPresenter.fetchIncentives();
    } else {
      // Both amounts are known, so the pager is built at once without a fetch.
      onIncentivesFetched();
    }
  }

  /**
   * Hides progress and builds the pager. getTutorial reads the amounts from IncentivesUtil again
   * rather than taking them from this call.
   */
  @Override public void onIncentivesFetched() {
    showProgress(false);
    initRecycleView();
  }

  private void initRecycleView() {
    // The forward-step listener is kept in a field so updatePagePosition can put it back after the
    // last page replaced it with the finish action.
    fwdClickListener = view -> viewPager.setCurrentItem(viewPager.getCurrentItem() + 1);

    final List<Page> pages = getTutorial();
    adapter = new TutorialStackAdapter(getChildFragmentManager(), pages);
    viewPager.setAdapter(adapter);
    // The indicator's total comes from the same list the adapter shows, so the two counts agree.
    indicatorAdapter = new PageTutorialIndicatorView.PageIndicatorAdapter() {
      @Override
      public int getTotalPages() {
        return pages.size();
      }
    };
    pageIndicator.setPageIndicatorAdapter(indicatorAdapter);

    // Sets the controls and the indicator for the starting page, because the page-change listener
    // is only added below.
    updatePagePosition();

    viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
      @Override
      public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

      }

      @Override
      public void onPageSelected(int position) {
        updatePagePosition();
      }

      @Override
      public void onPageScrollStateChanged(int state) {

      }
    });

    // Stepping back from page 0 cannot happen because updatePagePosition disables this view there.
    backImageView.setOnClickListener(view1 -> viewPager.setCurrentItem(viewPager.getCurrentItem() - 1));
  }

  @Override public void onSaveInstanceState(Bundle outState) {
    // Copies the live pager position into the field so Icepick saves it together with the flags.
    currPosition = viewPager.getCurrentItem();
    Icepick.saveInstanceState(this, outState);
    super.onSaveInstanceState(outState);
  }

  /**
   * Derives the control state from the pager position. On page 0 the back button is disabled and
   * fully transparent. On any page before the last, forward reads "next" and steps ahead. On the
   * last page it reads "get started" and ends the tutorial. With five pages, position 4 is the
   * last, since 4 is not below count - 1 = 4.
   */
  void updatePagePosition() {
    int currPosition = viewPager.getCurrentItem();
    backImageView.setEnabled(currPosition != 0);
    backImageView.setAlpha(currPosition == 0 ? 0f : 1f);
    int count = adapter.getCount();
    if (currPosition == 0) {
      // This can run on every return to page 0, but sendFirstScreenEvent lets only the first one
      // through.
      sendFirstScreenEvent();
    }
    if (currPosition < count - 1) {
      forwardImageView.setText(R.string.btn_next);
      forwardImageView.setOnClickListener(fwdClickListener);
    } else {
      sendLastScreenEvent();

      forwardImageView.setText(R.string.get_started);
      forwardImageView.setOnClickListener(view1 -> {
        if (onTutorialEndListener != null) {
          onTutorialEndListener.onTutorialEnded();
        }
      });
    }
    if (currPosition + 1 <= count) {
      indicatorAdapter.setCurrentPage(currPosition);
    }
  }

  /**
   * Builds the pages in display order. The third and fourth pages insert the guest and referral
   * amounts using %.0f in Locale.US, so 12.6 shows as $13 and a missing amount shows as $0.
   */
  private List<Page> getTutorial() {
    List<Page> result = new ArrayList<>();

    PaymentsApi.GuestIncentiveInfo info = IncentivesUtil.getGuestIncentiveInfo();
    double guestIncentiveAmount = info != null ? info.amount : 0;
    Integer waiterReferralAmount = IncentivesUtil.getReferralIncentiveAmount();
    double premiumWaiterIncentiveAmount = waiterReferralAmount != null ? waiterReferralAmount : 0;

    result.add(new Page("Welcome to MelroRo!", R.drawable.hero_tutorial_1, "MelroRo is a community of thousands of professional servers. Use MelroRo to earn extra cash and receive requests from new and existing guests that want to dine with you."));

    result.add(new Page("Get Discovered", R.drawable.hero_tutorial_2, "Guests can see your profile, your star rating, and even do things like post flair to your profile or give you a direct tip."));

    result.add(new Page("Reward Your Guests", R.drawable.hero_tutorial_3, String.format(Locale.US, "We provide you with gift cards, free of charge, that give your guests $%.0f (transferred to their PayPal account) when they make their first reservation on MelroRo.", guestIncentiveAmount)));

    result.add(new Page("Earn Extra Cash", R.drawable.hero_tutorial_4, String.format(Locale.US, "We pay you $%.0f for each guest who signs-up with one of your gift cards. Get 100 guests to sign-up, and earn $1,500! You can see your earnings in real-time, and transfer money easily to your PayPal account.", premiumWaiterIncentiveAmount)));

    result.add(new Page("It’s Totally Free", R.drawable.hero_tutorial_5, "There is no cost to you or your restaurant. We call your restaurant if a guest requests a reservation with you, so there is no technology to integrate."));

    return result;
  }

  @Override
  public void onDestroyView() {
    // unbinder is null if no view was ever created. Unbinding nulls the view fields, which is why
    // showProgress checks them for null.
    if (unbinder != null) {
      unbinder.unbind();
    }

    super.onDestroyView();
  }

  /**
   * Shows progress and hides navigation, or the reverse. Each visibility is changed only when it
   * differs from the current one and the view is still bound.
   */
  @Override public void showProgress(boolean show) {
    int visibility = show ? View.VISIBLE : View.GONE;
    if (progressLayout != null && visibility != progressLayout.getVisibility()) {
      progressLayout.setVisibility(visibility);
    }
    visibility = show ? View.GONE : View.VISIBLE;
    if (navContainer != null && visibility != navContainer.getVisibility()) {
      navContainer.setVisibility(visibility);
    }
  }

  void sendFirstScreenEvent() {
    // Sends only during onboarding and only once per saved fragment state. The flag is set before
    // sending, so repeated page-0 selections add no further events.
    if (isOnboarding && !viewedFirst) {
      viewedFirst = true;
      EventUtil.get().add(new EventApi.Event("viewed_first_tutorial_screen", "signup_flow", RegistrationIntentService.getDeviceId(getContext())));
      EventUtil.get().send();
    }
  }

  void sendLastScreenEvent() {
    if (isOnboarding && !viewedLast) {
      viewedLast = true;
      EventUtil.get().add(new EventApi.Event("viewed_last_tutorial_screen", "signup_flow", RegistrationIntentService.getDeviceId(getContext())));
      EventUtil.get().send();
    }
  }

  /**
   * Displays one Page, read from its arguments in onCreate, in card views bound in onCreateView
   * and released in onDestroyView.
   */
  public static class PageFragment extends BaseFragment {
    private Unbinder bind;
    Page page;

    @BindView(R.id.tutorial_card_iv)
    ImageView imageView;
    @BindView(R.id.tutorial_card_title_tv)
    TextView titleTextView;
    @BindView(R.id.tutorial_card_info_tv)
    TextView infoTextView;

    /**
     * Putting the Page into the arguments lets a recreated fragment get the same page back in
     * onCreate.
     */
    public static PageFragment newInstance(Page page) {
      Bundle args = new Bundle();

      args.putParcelable("page", page);
      PageFragment fragment = new PageFragment();
      fragment.setArguments(args);
      return fragment;
    }

    @Override
    public void inject() {
    }

    @Override
    public String getFragmentTag() {
      return PageFragment.class.getName();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      page = getArguments().getParcelable("page");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
      View view = inflater.inflate(R.layout.layout_tutorial_card, container, false);

      bind = ButterKnife.bind(this, view);
      return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
      super.onViewCreated(view, savedInstanceState);

      // With no page, the card views stay as the layout inflated them.
      if (page != null) {
        imageView.setImageResource(page.imageRes);
        infoTextView.setText(page.desc);
        titleTextView.setText(page.title);
      }
    }

    @Override
    public void onDestroyView() {
      bind.unbind();
      super.onDestroyView();
    }
  }


  /**
   * Creates a new PageFragment for each position the pager asks for. getCount sets the last-page
   * boundary that updatePagePosition uses.
   */
  public class TutorialStackAdapter extends FragmentStatePagerAdapter {
    private List<Page> mData;

    public TutorialStackAdapter(FragmentManager fm, List<Page> data) {
      super(fm);
      this.mData = data;
    }

    @Override
    public int getCount() {
      return mData.size();
    }

    @Override
    public Fragment getItem(int position) {
      Page page = mData.get(position);
      return PageFragment.newInstance(page);
    }
  }

  /**
   * writeToParcel and the Parcel constructor must use the same field order (title, imageRes, then
   * desc), or the fields come back mixed up.
   */
  public static class Page implements Parcelable {
    public String title;
    public int imageRes;
    public String desc;

    public Page(String title,
        int imageRes,
        String description) {
      this.title = title;
      this.imageRes = imageRes;
      desc = description;
    }

    protected Page(Parcel in) {
      title = in.readString();
      imageRes = in.readInt();
      desc = in.readString();
    }

    @Override
    public int describeContents() {
      return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
      dest.writeString(title);
      dest.writeInt(imageRes);
      dest.writeString(desc);
    }

    public static final Creator<Page> CREATOR = new Creator<Page>() {
      @Override
      public Page createFromParcel(Parcel in) {
        return new Page(in);
      }

      @Override
      public Page[] newArray(int size) {
        return new Page[size];
      }
    };

  }

  /**
   * Passes the FragmentEvent stream from lifecycle() to callers of the contract.
   */
  @Override public Observable<FragmentEvent> getLifecycle() {
    return lifecycle();
  }
}
