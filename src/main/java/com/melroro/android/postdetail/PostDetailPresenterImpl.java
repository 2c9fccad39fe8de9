/*
 * Presenter for the post detail screen: it keeps the waiter, restaurant and message it is handed
 * and pushes them to the view. It also sends like, unlike, follow and unfollow requests through
 * the Data object. Each request subscribes on the io scheduler and delivers on the Android main
 * thread. There the success step changes the local model (score, liked, following) only after a
 * response arrives, while failures are logged and swallowed. Follow and unfollow also write the
 * updated waiter to the database and are bound to the view's lifecycle; like and unlike are not.
 * The save and restore hooks are empty, so this presenter keeps nothing across recreation.
 */
package com.melroro.android.postdetail;

import android.os.Bundle;

import com.melroro.library.api.messages.MessagesApi;
import com.melroro.library.api.user.UsersApi;
import com.melroro.library.models.Message;
import com.melroro.library.models.Restaurant;
import com.melroro.library.models.User;
import com.melroro.library.models.Waiter;
import com.trello.rxlifecycle.RxLifecycle;

import java.util.ArrayList;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

import timber.log.Timber;

public class PostDetailPresenterImpl implements PostDetailContract.Presenter {
    PostDetailContract.View view;
    PostDetailContract.Data data;

    /**
     * Set only by setWaiterMessage, so these stay null until it is called.
     */
    Restaurant restaurant;
    Waiter waiter;
    Message message;

    public PostDetailPresenterImpl(PostDetailContract.View view, PostDetailContract.Data data) {
        this.view = view;
        this.data = data;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {

    }

    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {

    }

    @Override
    public void setWaiterMessage(Waiter aWaiter, Restaurant restaurant, Message message) {
        // Fields are stored before the view is updated, so getRestaurant already returns the
        // restaurant the view is being given.
        this.waiter = aWaiter;
        this.restaurant = restaurant;
        this.message = message;

        view.setRestaurant(restaurant);
        view.setWaiter(aWaiter);
        view.setMessage(message);
    }

    @Override
    public void likeMessage(Message message) {
        MessagesApi.Liking.Request request = new MessagesApi.Liking.Request();
        // A score of 1 marks a like; unlikeMessage sends 0 through the same rateMessage call.
        request.score = 1;
        data.rateMessage(message.messageId, request)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext(response -> {
                    // The count changes only after a successful response, e.g. a score of 4
                    // becomes 5.
                    message.score++;
                    message.liked = true;
                })
                .onErrorReturn(throwable -> {
                    Timber.e(throwable, throwable.getMessage());
                    return null;
                })
                .subscribe();
    }

    @Override
    public void unlikeMessage(Message message) {
        MessagesApi.Liking.Request request = new MessagesApi.Liking.Request();
        request.score = 0;
        data.rateMessage(message.messageId, request)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext(response -> {
                    // On success the count drops by one, e.g. 5 becomes 4, and liked is cleared.
                    message.score--;
                    message.liked = false;
                })
                .onErrorReturn(throwable -> {
                    Timber.e(throwable, throwable.getMessage());
                    return null;
                })
                .subscribe();
    }

    @Override
    public void followWaiter(Waiter waiter) {
        UsersApi.Follow.Waiter.Request request = new UsersApi.Follow.Waiter.Request();
        request.waiterId = waiter.userId;
        data.followWaiter(request)
                .compose(RxLifecycle.bindFragment(view.getLifecycle()))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext(response -> {
                    waiter.following = true;
                    // writeDbUsers takes a list, so the single waiter is wrapped in one. Being
                    // added to an ArrayList<User> shows Waiter is a User.
                    final ArrayList<User> users = new ArrayList<>();
                    users.add(waiter);
                    data.writeDbUsers(users);
                })
                .onErrorReturn(throwable -> {
                    Timber.e(throwable, throwable.getMessage());
                    return null;
                })
                .subscribe();
    }

    @Override
    public void unfollowWaiter(Waiter waiter) {
        // Unfollow passes only the waiter's id, whereas follow builds a request object.
        data.unfollowWaiter(waiter.userId)
                .compose(RxLifecycle.bindFragment(view.getLifecycle()))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext(response -> {
                    waiter.following = false;
                    final ArrayList<User> users = new ArrayList<>();
                    users.add(waiter);
                    data.writeDbUsers(users);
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
}
