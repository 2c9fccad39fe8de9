/*
 * Declares the data, view and presenter roles of the restaurant detail screen. The abstract data
 * source, built from a Context, an OkHttpClient and a base URL, exposes favouriting, message,
 * rating and waiter-follow operations as RxJava Observables. The view shows a restaurant, its
 * waiters and a progress state. The presenter holds the current Restaurant and offers like and
 * follow actions on messages and waiters.
 */
package com.melroro.android.restaurantdetails;

import android.content.Context;

import com.melroro.android.base.BaseData;
import com.melroro.android.base.BasePresenter;
import com.melroro.android.base.ViewLayer;
import com.melroro.library.api.establishments.EstablishmentsApi;
import com.melroro.library.api.messages.MessagesApi;
import com.melroro.library.api.user.UsersApi;
import com.melroro.library.models.Message;
import com.melroro.library.models.Restaurant;
import com.melroro.library.models.SearchItem;
import com.melroro.library.models.Waiter;
import com.trello.rxlifecycle.FragmentEvent;

import java.util.List;

import okhttp3.OkHttpClient;

import rx.Observable;

public class RestaurantDetailContract {

  public abstract static class Data extends BaseData {

    public Data(Context context, OkHttpClient client, String baseUrl) {
      super(context, client, baseUrl);
    }

    /**
     * Favouriting takes a full request object, while unfavouriting needs only the restaurant id.
     */
    public abstract Observable<String> favoriteRestaurant(UsersApi.Follow.Restaurant.Request request);

    public abstract Observable<String> unfavoriteRestaurant(long restId);

    public abstract Observable<List<Message>> fetchRestaurantMessages(long restId, int includeStaff);

    public abstract Observable<String> rateMessage(long messageId, MessagesApi.Liking.Request request);

    /**
     * Overloads the two-argument fetch above: a call with a single long resolves here and yields a
     * Messages.Response wrapper instead of a plain list.
     */
    public abstract Observable<EstablishmentsApi.Establishment.Messages.Response> fetchRestaurantMessages(long aLong);

    public abstract Observable<EstablishmentsApi.MessageBulk.Response> fetchMessageBulk(
            EstablishmentsApi.MessageBulk.Request request);

    public abstract Observable<String> followWaiter(UsersApi.Follow.Waiter.Request request);

    public abstract Observable<String> unfollowWaiter(long id);

    public abstract Observable<List<Waiter>> fetchRestaurantWaiters(long id);

  }

  public interface View extends ViewLayer<FragmentEvent> {

    void setRestaurant(Restaurant restaurant);

    void notifyMessagesChanged();

    /**
     * Takes SearchItem entries while the data source yields List<Waiter>, so waiters have to be
     * converted before they reach the view.
     */
    void setWaiters(List<SearchItem> items);

    void showProgress(boolean showProgress);
  }

  public interface Presenter extends BasePresenter {

    void setIntentRestaurant();

    Restaurant getRestaurant();

    void setRestaurant(Restaurant restaurant);

    Waiter getWaiter(long waiterId);

    void likeMessage(Message item);

    void unlikeMessage(Message message);

    void followWaiter(Waiter followWaiter);

    void unfollowWaiter(Waiter followWaiter);
  }
}
