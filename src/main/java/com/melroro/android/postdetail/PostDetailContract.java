/*
 * Defines the post detail contract. The view hands the presenter a waiter, restaurant and message,
 * and the presenter offers like, unlike, follow and unfollow actions. The view's setters render
 * each of those three objects. The data layer exposes the matching server calls as observables of
 * strings.
 */
package com.melroro.android.postdetail;

import android.content.Context;

import com.melroro.android.base.BaseData;
import com.melroro.android.base.BasePresenter;
import com.melroro.android.base.ViewLayer;
import com.melroro.library.api.messages.MessagesApi;
import com.melroro.library.api.user.UsersApi;
import com.melroro.library.models.Message;
import com.melroro.library.models.Restaurant;
import com.melroro.library.models.Waiter;
import com.trello.rxlifecycle.FragmentEvent;

import okhttp3.OkHttpClient;

import rx.Observable;

public class PostDetailContract {

    public interface Presenter extends BasePresenter {

        void likeMessage(Message message);
        void unlikeMessage(Message message);
        void followWaiter(Waiter waiter);
        void unfollowWaiter(Waiter waiter);

        Restaurant getRestaurant();

        void setWaiterMessage(Waiter waiter, Restaurant restaurant, Message message);

    }

    public interface View extends ViewLayer<FragmentEvent> {

        void setWaiter(Waiter waiter);

        void setMessage(Message message);

        void setRestaurant(Restaurant restaurant);

    }

    abstract public static class Data extends BaseData {

        public Data(Context context, OkHttpClient client, String baseUrl) {
            super(context, client, baseUrl);
        }

        /**
         * Following takes a request body, while unfollowing needs only the waiter's id.
         */
        public abstract Observable<String> followWaiter(UsersApi.Follow.Waiter.Request body);

        public abstract Observable<String> rateMessage(long msgId, MessagesApi.Liking.Request body);

        public abstract Observable<String> unfollowWaiter(long waiterId);


    }

}
