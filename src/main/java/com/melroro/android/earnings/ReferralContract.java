/*
 * Groups the presenter, view and data roles of the referrals list. The presenter is asked to fetch
 * referrals. The view receives each batch through addReferrals and is told through setEndReached
 * whether the end was reached. The data layer returns one page as an Observable from a start value
 * and a limit.
 */
package com.melroro.android.earnings;

import android.content.Context;

import com.melroro.android.base.BaseData;
import com.melroro.android.base.BasePresenter;
import com.melroro.android.base.ViewLayer;
import com.melroro.library.models.Referral;
import com.trello.rxlifecycle.FragmentEvent;

import java.util.List;

import okhttp3.OkHttpClient;

import rx.Observable;

public class ReferralContract {

  public interface Presenter extends BasePresenter {

    void fetchReferrals();

  }

  public interface View extends ViewLayer<FragmentEvent> {

    void addReferrals(final List<Referral> referrals);

    void setEndReached(boolean endReached);
  }


  public abstract static class Data extends BaseData {

    public Data(Context context, OkHttpClient okHttpClient,
        String baseUrl) {
      super(context, okHttpClient, baseUrl);
    }

    public abstract Observable<List<Referral>> pageReferrals(long start, int limit);

  }

}
