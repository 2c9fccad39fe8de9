/*
 * Groups the stats screen's MVP pieces: the view shows progress and a waiter profile, the
 * presenter fetches it, and the data layer supplies it as an Observable. Two Gson-mapped holders
 * read PayPal token and profile JSON fields.
 */
package com.melroro.android.waiterstats;

import android.content.Context;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.melroro.android.base.BaseData;
import com.melroro.android.base.BasePresenter;
import com.melroro.android.base.ViewLayer;
import com.melroro.library.api.user.UsersApi;
import com.trello.rxlifecycle.FragmentEvent;

import okhttp3.OkHttpClient;

import rx.Observable;

public class StatsContract {

  public interface Presenter extends BasePresenter {

    void fetchWaiter();
  }

  public interface View extends ViewLayer<FragmentEvent> {

    void showProgress(boolean show);

    void setWaiter(UsersApi.EmailLogin.Response result);


  }

  /**
   * Subclasses get the context, HTTP client and app name through BaseData and need only supply the
   * profile stream.
   */
  public static abstract class Data extends BaseData {

    public Data(Context context, OkHttpClient client, String appName) {
      super(context, client, appName);
    }

    public abstract Observable<UsersApi.EmailLogin.Response> fetchWaiterProfile();
  }

  public static class PaypalToken {

    /**
     * Only fields marked with Expose are mapped when Gson is built to honour that annotation.
     */
    @Expose @SerializedName("access_token") public String token;
  }

  public static class PaypalProfile {

    @Expose @SerializedName("email") public String email;
  }
}
