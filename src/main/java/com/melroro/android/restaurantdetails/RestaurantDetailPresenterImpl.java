/*
 * Drives a restaurant detail screen by loading the restaurant's waiters as users, showing them,
 * and then appending the restaurant's messages to the same list. The itemList field is shared
 * state: waiters fill it first, and messages are appended after them, so the view shows waiters
 * before posts. Like/unlike and follow/unfollow each send a request through the data layer on an
 * io thread. Only when a response arrives does the main thread update the local model, then either
 * notify the view or write the user to the database. setRestaurant must run before
 * setIntentRestaurant, getRestaurant or fetchMessages, which read the stored restaurant.
 */
package com.melroro.android.restaurantdetails;

import android.os.Bundle;
import android.support.v4.util.ArrayMap;
import android.support.v4.util.LongSparseArray;

import com.melroro.android.bulks.UserBulkDelegate;
import com.melroro.library.api.messages.MessagesApi;
import com.melroro.library.api.user.UsersApi;
import com.melroro.library.models.Message;
import com.melroro.library.models.Restaurant;
import com.melroro.library.models.SearchItem;
import com.melroro.library.models.User;
import com.melroro.library.models.Waiter;
import com.trello.rxlifecycle.RxLifecycle;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

import timber.log.Timber;

public class RestaurantDetailPresenterImpl implements RestaurantDetailContract.Presenter {
    /**
     * The same list instance is handed to the view in setWaiters, so the clear and addAll calls
     * below change what the view displays.
     */
    List<SearchItem> itemList = new ArrayList<SearchItem>();
    RestaurantDetailContract.View view;
    RestaurantDetailContract.Data data;
    Restaurant restaurant;

    public RestaurantDetailPresenterImpl(RestaurantDetailContract.View view, RestaurantDetailContract.Data data) {
        this.view = view;
        this.data = data;
    }

    @Override
    public void onRestoreInstanceState(Bundle bundle) {
    }

    @Override
    public void setIntentRestaurant() {
        view.setRestaurant(restaurant);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
    }

    @Override
    public void setRestaurant(Restaurant restaurant) {
        this.restaurant = restaurant;

        // With a null or empty waiter list the view gets null waiters and no messages are fetched,
        // because fetchMessages is only reached from the completion of the waiter load.
        if (restaurant.waiterList != null && !restaurant.waiterList.isEmpty()) {
            view.showProgress(true);
            List<SearchItem> waiterItems = new ArrayList<SearchItem>();

            // Users are gathered into the local waiterItems list and copied into itemList only on
            // completion, so the view receives the whole waiter set at once.
            Observable<User> userObservable = UserBulkDelegate.toObservable();
            userObservable
                    .doOnNext(user -> {waiterItems.add(user);})
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .doOnCompleted(()-> {
                        // Clearing first means a repeated setRestaurant replaces earlier waiters
                        // and messages instead of stacking them.
                        itemList.clear();
                        itemList.addAll(waiterItems);
                        view.setWaiters(itemList);
                        view.showProgress(false);
                        // Messages are requested only after the waiters are in place, which keeps
                        // them after the waiters in itemList.
                        fetchMessages();
                    })
                    .onErrorReturn(throwable -> {
                        view.showProgress(false);
                        Timber.e(throwable, throwable.getMessage());
                        return null;
                    })
                    .subscribe();

            // waiter user ids mapped to their last update time
            LongSparseArray<Long> ids = new LongSparseArray<>();
            // LongSparseArray.put overwrites, so if two waiters share a userId the later one's
            // updated value wins.
            for(int i = 0 ;i< restaurant.waiterList.size();i++) {
                Waiter waiter = restaurant.waiterList.get(i);
                ids.put(waiter.userId, waiter.updated);
            }
            UserBulkDelegate.send(
                    data,
                    ids);

        } else {
            view.setWaiters(null);
        }
    }

    /**
     * Adds the waiters' posts after the waiters, where the view's post section starts.
     */
    private void fetchMessages() {
        // Unlike the waiter load, this request is bound to the fragment lifecycle through
        // RxLifecycle.
        data.fetchRestaurantMessages(restaurant.id)
                .compose(RxLifecycle.bindFragment(view.getLifecycle()))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext(response -> {
                    // Messages are appended, not replaced, so the preceding waiters stay at the
                    // front of the list.
                    itemList.addAll(response.messageList);
                    view.notifyMessagesChanged();
                })
                .onErrorReturn(throwable -> {
                    Timber.e(throwable, throwable.getMessage());
                    return null;
                })
                .subscribe();
    }

    @Override
    public Restaurant getRestaurant() {
        return restaurant;
    }

    @Override
    public Waiter getWaiter(long waiterId) {
        // This blocks the calling thread until the first emission, querying a single id paired
        // with 0L.
        ArrayMap<Long, User> dbWaiters = data.fetchDbWaiters(new long[]{waiterId},new long[]{0L}).toBlocking().first();
        // The first map value is cast to Waiter; a null or empty map yields null.
        return  dbWaiters != null && dbWaiters.size()>0 ? (Waiter) dbWaiters.valueAt(0) : null;
    }

    @Override
    public void likeMessage(Message message) {
        MessagesApi.Liking.Request request = new MessagesApi.Liking.Request();
        // A like sends score 1, while unlikeMessage sends 0 for the same endpoint.
        request.score=1;
        data.rateMessage(message.messageId,request)
                .compose(RxLifecycle.bindFragment(view.getLifecycle()))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext(response -> {
                    // The local count moves by one only after the server responds; on error it
                    // stays unchanged and the error is only logged.
                    ++message.score;
                    message.liked=true;
                    view.notifyMessagesChanged();

                })
                .onErrorReturn(throwable -> {
                    Timber.e(throwable,throwable.getMessage());
                    return null;
                })
                .subscribe();

    }

    @Override
    public void unlikeMessage(Message message) {
        MessagesApi.Liking.Request request = new MessagesApi.Liking.Request();
        request.score=0;
        data.rateMessage(message.messageId,request)
                .compose(RxLifecycle.bindFragment(view.getLifecycle()))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext(response -> {
                    // Mirrors likeMessage: the score drops by one and the liked flag is cleared
                    // only on a successful response.
                    --message.score;
                    message.liked=false;
                    view.notifyMessagesChanged();

                })
                .onErrorReturn(throwable -> {
                    Timber.e(throwable,throwable.getMessage());
                    return null;
                })
                .subscribe();
    }

    @Override
    public void followWaiter(Waiter waiter) {
        UsersApi.Follow.Waiter.Request request = new UsersApi.Follow.Waiter.Request();
        // The follow request carries the waiter's userId in a request object, whereas
        // unfollowWaiter passes the id directly.
        request.waiterId = waiter.userId;

        data.followWaiter(request)
                .compose(RxLifecycle.bindFragment(view.getLifecycle()))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext(response -> {
                    // The flag is set only on success, then the waiter is persisted as a
                    // one-element list so the database copy matches.
                    waiter.following=true;
                    ArrayList<User> user = new ArrayList<>();
                    user.add(waiter);
                    data.writeDbUsers(user);
                })
                .onErrorReturn(throwable -> {
                    Timber.e(throwable,throwable.getMessage());
                    return null;
                })
                .subscribe();

    }

    @Override
    public void unfollowWaiter(Waiter waiter) {
        data.unfollowWaiter(waiter.userId)
                .compose(RxLifecycle.bindFragment(view.getLifecycle()))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext(response -> {
                    // Clearing the flag and writing the one-element list keeps the database copy
                    // in step with the server after an unfollow.
                    waiter.following=false;

                    ArrayList<User> user = new ArrayList<>();
                    user.add(waiter);
                    data.writeDbUsers(user);
                })
                .onErrorReturn(throwable -> {
                    Timber.e(throwable,throwable.getMessage());
                    return null;
                })
                .subscribe();
    }


}
