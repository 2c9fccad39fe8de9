/*
 * Drives a waiter review screen: it loads the waiter and restaurant, sends ratings, flairs and
 * optional tips, toggles following, and claims a guest incentive after PayPal is linked.
 * setTableRequest or fetchWaiterInfo fills waiter and restaurant from local data and bulk fetches,
 * then tells the view to show the info or report a missing object. onSubmitClicked stores the
 * scores and either sends a review through addReview or, when a tip is set, asks the view to take
 * payment, after which onNonceCreated sends a plain tip or a review that carries the tip. Every
 * network call turns errors into log entries instead of failing its subscriber. The @State fields
 * survive through the Bundle companion, while isReferral and both flair lists are not saved.
 */
package com.melroro.android.reviews.waiter;

import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.util.LongSparseArray;

import com.braintreepayments.api.models.PaymentMethodNonce;
import com.melroro.android.bulks.RestaurantBulkDelegate;
import com.melroro.android.bulks.UserBulkDelegate;
import com.melroro.android.main.FollowingContract;
import com.melroro.android.ui.pickers.FlairPickerDialog;
import com.melroro.android.util.EspressoIdlingResource;
import com.melroro.library.api.payments.PaymentsApi;
import com.melroro.library.api.reviews.Reviews;
import com.melroro.library.api.user.UsersApi;
import com.melroro.library.models.Flags;
import com.melroro.library.models.Restaurant;
import com.melroro.library.models.TableRequest;
import com.melroro.library.models.User;
import com.melroro.library.models.Waiter;
import com.melroro.library.session.SessionManager;
import com.melroro.library.util.HttpErrorHandler;
import com.trello.rxlifecycle.RxLifecycle;

import icepick.Icepick;
import icepick.State;

import java.util.ArrayList;
import java.util.List;

import retrofit2.adapter.rxjava.HttpException;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

import timber.log.Timber;

public class WaiterReviewPresenterImpl implements WaiterReviewContract.Presenter {

    /**
     * view receives the UI callbacks, data supplies local lookups and most network calls, and
     * followingData handles following and unfollowing.
     */
    private WaiterReviewContract.View view;
    private WaiterReviewContract.Data data;
    private FollowingContract.Data followingData;
    @State
    Waiter waiter;
    @State
    Restaurant restaurant;
    @State
    TableRequest tableRequest;
    /**
     * Scores stored by onSubmitClicked so that onNonceCreated can put them into the review after
     * payment.
     */
    @State
    double serviceRating = 0;
    @State
    double foodRating = 0;
    /**
     * Any value above zero sends onSubmitClicked down the payment path; zero or less skips tipping
     * entirely.
     */
    @State
    double tipAmount = 0;
    /**
     * Set by setIsReferral; when true and a session exists, addReview also marks the referrer
     * review as done.
     */
    private boolean isReferral;

    /**
     * Set by setIsRating; together with a null tableRequest it decides whether onNonceCreated
     * sends a standalone tip or a review.
     */
    @State
    boolean isRating = false;

    /**
     * Options loaded by fetchFlairsConfig and refilled in place, so the list returned by
     * getFlairList stays current.
     */
    private List<String> flairList = new ArrayList<>();
    /**
     * Flair ids chosen for the review. addFlair can add duplicates, and review requests are given
     * this same list object rather than a copy.
     */
    private List<String> selectedFlairs = new ArrayList<>();

    public WaiterReviewPresenterImpl(WaiterReviewContract.View view, WaiterReviewContract.Data data, FollowingContract.Data followingData) {
        this.view = view;
        this.data = data;
        this.followingData = followingData;
    }

    @Override
    public Waiter getWaiter() {
        return waiter;
    }

    /**
     * Local lookups give immediate values, and a bulk fetch for both ids then overwrites them with
     * matching results. The completion check only tests for null, so a local hit is enough: if the
     * cache holds the restaurant but the fetch returns only the waiter, restaurant keeps the
     * cached value and setInfo still runs.
     */
    @Override
    public void setTableRequest(TableRequest tableRequest) {
        this.tableRequest = tableRequest;
        restaurant = data.getLocalRestaurant(tableRequest.restaurantId);
        // The cast needs the local user for finalWaiterId to be a Waiter or null, otherwise it
        // throws.
        waiter = (Waiter) data.getLocalUser(tableRequest.finalWaiterId);

        // Ids still awaited from the bulk fetch; entries are removed as results arrive.
        Observable<User> userObs = UserBulkDelegate.toObservable();
        final LongSparseArray<Long> userArray = new LongSparseArray<>();
        userArray.put(tableRequest.finalWaiterId, 0l);
        Observable<Restaurant> restObs = RestaurantBulkDelegate.toObservable();
        final LongSparseArray<Long> restArray = new LongSparseArray<>();
        final long restId = tableRequest.restaurantId;
        restArray.put(tableRequest.restaurantId, 0l);

        // merge feeds both sources into one toList, so this callback runs once with every user and
        // restaurant result after both sources complete. Only items whose ids match the request
        // are kept, and each match removes its id from the pending array.
        Observable.<Parcelable>merge(userObs, restObs).toList().subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).doOnNext(new Action1<List<Parcelable>>() {
            @Override
            public void call(List<Parcelable> parcelables) {
                if (parcelables == null) {
                    view.showSnackbar("An error occurred, please try again later.");
                } else {
                    for (int i = 0; i < parcelables.size(); i++) {
                        Parcelable parcelable = parcelables.get(i);
                        if (parcelable instanceof User) {
                            User user = (User) parcelable;
                            if (user.userId == tableRequest.finalWaiterId) {
                                userArray.remove(user.userId);
                                waiter = (Waiter) user;
                            }
                        } else if (parcelable instanceof Restaurant) {
                            Restaurant rest = (Restaurant) parcelable;
                            if (rest.id == restId) {
                                restArray.remove(rest.id);
                                restaurant = rest;
                            }
                        }
                    }
                }
            }
        }).onErrorReturn(new Func1<Throwable, List<Parcelable>>() {
            @Override
            public List<Parcelable> call(Throwable throwable) {
                Timber.e(throwable, throwable.getMessage());
                return null;
            }
        }).doOnCompleted(new Action0() {
            @Override
            public void call() {
                if (waiter == null || restaurant == null) {
                    view.onObjectNotFound();
                } else {
                    view.setInfo();
                }
            }
        }).subscribe();
        // The requests go out only after the pipeline above is subscribed, and each delegate
        // receives its array of pending ids.
        UserBulkDelegate.send(data, userArray);
        RestaurantBulkDelegate.send(data, restArray);
    }

    /**
     * Only the first id in restaurantList is fetched, and completion tests the pending array
     * rather than the field. With restaurantList [7, 9], a result with id 7 empties restArray and
     * setInfo runs. With no such result, 7 stays pending and onObjectNotFound runs, even if
     * restaurant already held a value.
     */
    @Override
    public void fetchWaiterInfo(Waiter waiter) {
        this.waiter = waiter;
        if (!waiter.restaurantList.isEmpty()) {
            Observable<Restaurant> restObs = RestaurantBulkDelegate.toObservable();
            final LongSparseArray<Long> restArray = new LongSparseArray<>();
            final long restId = waiter.restaurantList.get(0);
            restArray.put(restId, 0l);
            restObs.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).toList().doOnNext(new Action1<List<Restaurant>>() {
                @Override
                public void call(List<Restaurant> restaurants) {
                    if (restaurants == null) {
                        view.showSnackbar("An error occurred, please try again later.");
                    } else {
                        for (int i = 0; i < restaurants.size(); i++) {
                            Restaurant rest = restaurants.get(i);
                            if (rest.id == restId) {
                                restArray.remove(rest.id);
                                restaurant = rest;
                            }
                        }
                    }
                }
            }).onErrorReturn(new Func1<Throwable, List<Restaurant>>() {
                @Override
                public List<Restaurant> call(Throwable throwable) {
                    Timber.e(throwable, throwable.getMessage());
                    return null;
                }
            }).doOnCompleted(new Action0() {
                @Override
                public void call() {
                    if (restArray.size() != 0) {
                        view.onObjectNotFound();
                    } else {
                        view.setInfo();
                    }
                }
            }).subscribe();
            RestaurantBulkDelegate.send(data, restArray);
        } else {
            // With no restaurant ids the info is shown at once, and restaurant keeps whatever
            // value it held before.
            view.setInfo();
        }
    }

    @Override
    public TableRequest getTableRequest() {
        return tableRequest;
    }

    @Override
    public Restaurant getRestaurant() {
        return restaurant;
    }

    /**
     * Each branch increments the idling counter once, and its doOnTerminate decrements once. That
     * callback sits before onErrorReturn, so it fires on success and on error alike.
     * waiter.following is changed before the request is made.
     */
    @Override
    public void onFollowingClicked(boolean follow) {
        // Without a loaded waiter there is no id to send, so the click does nothing.
        if (waiter == null) {
            return;
        }
        if (follow) {
            UsersApi.Follow.Waiter.Request request = new UsersApi.Follow.Waiter.Request();
            request.waiterId = waiter.userId;
            waiter.following = true;
            EspressoIdlingResource.increment();
            followingData.followWaiter(request).observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io()).doOnNext(new Action1<String>() {
                @Override
                public void call(String s) {
                    view.showProgress(false);
                }
            }).doOnTerminate(new Action0() {
                @Override
                public void call() {
                    EspressoIdlingResource.decrement();
                }
            }).onErrorReturn(new Func1<Throwable, String>() {
                @Override
                public String call(Throwable throwable) {
                    data.faveWaiter(waiter);
                    view.showProgress(false);
                    Timber.e(throwable, throwable.getMessage());
                    return null;
                }
            }).subscribe();
        } else {
            EspressoIdlingResource.increment();
            waiter.following = false;
            followingData.unfollowWaiter(waiter.userId).observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io()).doOnNext(new Action1<String>() {
                @Override
                public void call(String s) {
                    view.showProgress(false);
                }
            }).doOnTerminate(new Action0() {
                @Override
                public void call() {
                    EspressoIdlingResource.decrement();
                }
            }).onErrorReturn(new Func1<Throwable, String>() {
                @Override
                public String call(Throwable throwable) {
                    // An unfollow failure puts following back to true. Both error paths pass the
                    // waiter to data.faveWaiter and hide progress.
                    waiter.following = true;
                    data.faveWaiter(waiter);
                    view.showProgress(false);
                    Timber.e(throwable, throwable.getMessage());
                    return null;
                }
            }).subscribe();
        }
    }

    @Override
    public void setTipAmount(double tipAmounts) {
        this.tipAmount = tipAmounts;
    }

    @Override
    public double getTipAmount() {
        return tipAmount;
    }

    @Override
    public void onBonusTipClicked() {

    }

    /**
     * The ratings are stored before branching because the payment path reads them later. A review
     * is addressed by table request when one exists and by waiter id otherwise. For example,
     * tipAmount 0 with a table request sends tableRequestId, both scores, and dined and served set
     * to true.
     */
    @Override
    public void onSubmitClicked(double serviceRatings, double qualityRating) {
        if (waiter == null) {
            return;
        }
        this.serviceRating = serviceRatings;
        this.foodRating = qualityRating;

        final Reviews.Add.Request request = new Reviews.Add.Request();
        // Matched by the decrement in addReview's doOnTerminate. In the tip path onNonceCreated
        // does not increment, so this one also covers the deferred addReview or the direct tip.
        EspressoIdlingResource.increment();
        // With a tip, the review waits for onNonceCreated, which reuses the stored scores and the
        // flairs selected at that time.
        if (tipAmount > 0) {
            view.makeTipping(tipAmount);
        } else {
            if (tableRequest != null) {
                request.tableRequestId = tableRequest.requestId;
            } else {
                request.waiterId = waiter.userId;
            }
            if (restaurant != null) {
                request.restaurantId = restaurant.id;
            }
            request.serviceScore = serviceRatings;
            request.restaurantScore = qualityRating;
            request.dined = true;
            request.served = true;
            // Flairs are attached only when some are selected, so an empty selection leaves the
            // request's flairs unset.
            if (!selectedFlairs.isEmpty()) {
                request.flairs = selectedFlairs;
            }
            view.showProgress(true, false);
            addReview(request);
        }
    }

    /**
     * Shows progress, optionally flags the referral, then posts the review bound to the view's
     * lifecycle. Its decrement pairs with an increment that each caller makes before calling, so a
     * new caller must increment too.
     */
    @Override
    public void addReview(Reviews.Add.Request request) {
        view.showProgress(true, false);
        if (isReferral && SessionManager.isInitialized()) {
            // The user update is fire-and-forget: it is not bound to the lifecycle, its errors are
            // only logged, and the review is sent without waiting for it.
            UsersApi.Update.Request updateRequest = new UsersApi.Update.Request();
            updateRequest.referrerReviewDone = true;
            data.updateUser(SessionManager.getSessionUser().userId, updateRequest).subscribeOn(Schedulers.io())
                    .onErrorReturn(new Func1<Throwable, UsersApi.EmailLogin.Response>() {
                        @Override
                        public UsersApi.EmailLogin.Response call(Throwable throwable) {
                            Timber.e(throwable, throwable.getMessage());
                            return null;
                        }
                    })
                    .subscribe();
        }
        // HTTP 409 gets its own message, and any other failure shows the generic one; either way
        // progress is hidden. The null item from onErrorReturn comes after doOnNext, so
        // onReviewAdded runs only on success.
        data.addReview(request)
                .compose(RxLifecycle.<String>bindFragment(view.getLifecycle()))
                .observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io())
                .doOnTerminate(new Action0() {
                    @Override
                    public void call() {
                        EspressoIdlingResource.decrement();
                    }
                })
                .doOnNext(new Action1<String>() {
                    @Override
                    public void call(String response) {
                        view.onReviewAdded();
                    }
                })
                .onErrorReturn(new Func1<Throwable, String>() {
                    @Override
                    public String call(Throwable throwable) {
                        Timber.e(throwable, throwable.getMessage());
                        view.showProgress(false, false);
                        if (throwable instanceof HttpException) {
                            HttpException httpException = (HttpException) throwable;
                            if (httpException.code() == 409) {
                                view.showSnackbar("You've already reviewed this waiter today, try again later.");
                                return null;
                            }
                        }
                        view.showSnackbar("An error occurred, we couldn't process your request. Try again.");
                        return null;
                    }
                })
                .subscribe();
    }

    /**
     * Expects onSubmitClicked to have stored the scores and tipAmount. With no table request and
     * not in rating mode, only the tip is sent. Otherwise the tip goes inside a review: tipAmount
     * 5.0 with a table request gives a review with tipAmount 5.0, this nonce and the stored
     * scores.
     */
    @Override
    public void onNonceCreated(PaymentMethodNonce card) {
        if (waiter == null) {
            return;
        }
        if (tableRequest == null && !isRating) {
            view.showProgress(true);
            final PaymentsApi.TipRequest request = new PaymentsApi.TipRequest();
            request.amount = tipAmount;
            request.nonce = card.getNonce();
            request.userId = waiter.userId;
            data.tipWaiter(request).compose(RxLifecycle.<String>bindFragment(view.getLifecycle()))
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .doOnNext(new Action1<String>() {
                        @Override
                        public void call(String response) {
                            view.showProgress(false);
                            // Only a non-null response counts as a sent tip.
                            if (response != null) {
                                view.onTipSent();
                            }
                        }
                    })
                    .onErrorReturn(new Func1<Throwable, String>() {
                        @Override
                        public String call(Throwable throwable) {
                            view.showProgress(false);
                            Timber.e(throwable, throwable.getMessage());
                            // The text from HttpErrorHandler is preferred, and the HTTP reason
                            // phrase is used when that text is null or empty.
                            if (throwable instanceof HttpException) {
                                HttpException e = (HttpException) throwable;
                                String msg = HttpErrorHandler.getErrorMessage(view.getContext(), e);
                                if (msg == null || msg.isEmpty()) {
                                    msg = e.message();
                                }
                                view.showSnackbar(msg);
                            } else {
                                view.showSnackbar("There was an error. Please, try again.");
                            }
                            return null;
                        }
                    })
                    .doOnTerminate(new Action0() {
                        @Override
                        public void call() {
                            // This decrement sits after onErrorReturn, so it runs once when the
                            // recovered stream completes. It balances the increment made in
                            // onSubmitClicked.
                            EspressoIdlingResource.decrement();
                        }
                    })
                    .subscribe();
        } else {
            Reviews.Add.Request request = new Reviews.Add.Request();
            if (restaurant != null) {
                request.restaurantId = restaurant.id;
            }
            if (tableRequest != null) {
                request.tableRequestId = tableRequest.requestId;
            } else {
                request.waiterId = waiter.userId;
            }
            request.serviceScore = serviceRating;
            request.restaurantScore = foodRating;
            request.dined = true;
            request.served = true;
            // The tip and nonce are attached only for a positive amount; with zero or less, the
            // nonce is not used.
            if (tipAmount > 0) {
                request.tipAmount = tipAmount;
                request.nonce = card.getNonce();
            }
            if (!selectedFlairs.isEmpty()) {
                request.flairs = selectedFlairs;
            }
            addReview(request);
        }
    }

    /**
     * Reports the visit as dined but not served, with no scores or flairs. The method increments
     * the idling counter itself because addReview only decrements.
     */
    @Override
    public void onWrongWaiterClicked() {
        if (waiter == null) {
            return;
        }
        Reviews.Add.Request request = new Reviews.Add.Request();
        if (tableRequest == null) {
            request.waiterId = waiter.userId;
        } else {
            request.tableRequestId = tableRequest.requestId;
        }
        if (restaurant != null) {
            request.restaurantId = restaurant.id;
        }
        request.dined = true;
        request.served = false;
        view.showProgress(true);
        EspressoIdlingResource.increment();
        addReview(request);
    }

    /**
     * Same as onWrongWaiterClicked, except that dined is also false.
     */
    @Override
    public void onWrongRestaurantClicked() {
        if (waiter == null) {
            return;
        }
        Reviews.Add.Request request = new Reviews.Add.Request();
        if (tableRequest == null) {
            request.waiterId = waiter.userId;
        } else {
            request.tableRequestId = tableRequest.requestId;
        }
        if (restaurant != null) {
            request.restaurantId = restaurant.id;
        }
        request.dined = false;
        request.served = false;
        view.showProgress(true);
        EspressoIdlingResource.increment();
        addReview(request);
    }

    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {
        // Restores only the @State fields; a null Bundle leaves them unchanged.
        Icepick.restoreInstanceState(this, savedInstanceState);
    }

    /**
     * Shows the given waiter without storing it, so getWaiter and the review methods still use the
     * field. The restaurant is shown only when one is loaded.
     */
    @Override
    public void setWaiter(Waiter waiter) {
        view.setWaiter(waiter);
        if (this.restaurant != null) {
            view.setRestaurant(this.restaurant);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        Icepick.saveInstanceState(this, outState);
    }

    @Override
    public void fetchFlairsConfig() {
        // On error the old options stay, because the null replacement item arrives after doOnNext.
        data.fetchFlairsConfig().subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .doOnNext(new Action1<List<String>>() {
                    @Override
                    public void call(List<String> newFlairs) {
                        flairList.clear();
                        flairList.addAll(newFlairs);
                    }
                })
                .onErrorReturn(new Func1<Throwable, List<String>>() {
                    @Override
                    public List<String> call(Throwable throwable) {
                        Timber.e(throwable, throwable.getMessage());
                        return null;
                    }
                })
                .subscribe();
    }

    @Override
    public List<String> getFlairList() {
        return flairList;
    }

    /**
     * Replaces the selection with the items' ids in order; an empty list clears it.
     */
    @Override
    public void setFlairs(List<FlairPickerDialog.FlairItem> selected) {
        selectedFlairs.clear();
        final int size = selected.size();
        for (int i = 0; i < size; i++) {
            FlairPickerDialog.FlairItem item = selected.get(i);
            selectedFlairs.add(item.id);
        }
    }

    @Override
    public List<String> getSelectedFlairs() {
        return selectedFlairs;
    }

    /**
     * On success the PayPal id goes to the session user and to data, then requestGuestIncentive
     * runs and takes over the progress indicator. On error, progress is hidden and nothing is
     * stored.
     */
    @Override
    public void fetchPaypalProfile(String authorizationCode) {
        view.showProgress(true);
        PaymentsApi.PaypalVerification request = new PaymentsApi.PaypalVerification();
        request.authCode = authorizationCode;
        data.fetchPaypalProfile(request).compose(RxLifecycle.<String>bindFragment(view.getLifecycle()))
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .doOnNext(new Action1<String>() {
                    @Override
                    public void call(String paypalId) {
                        SessionManager.getSessionUser().paypalId = paypalId;
                        data.writePaypalId(paypalId);
                        requestGuestIncentive();
                    }
                }).onErrorReturn(new Func1<Throwable, String>() {
            @Override
            public String call(Throwable throwable) {
                view.showProgress(false);
                Timber.e(throwable, throwable.getMessage());
                return null;
            }
        })
                .subscribe();
    }

    @Override
    public void setIsRating(boolean isRating) {
        this.isRating = isRating;
    }

    /**
     * On success the session flags are switched to redeemed and no longer eligible before the view
     * is told. On error the flags are left as they were.
     */
    @Override
    public void requestGuestIncentive() {
        view.showProgress(true);
        PaymentsApi.Payments.IncentiveRequest request = new PaymentsApi.Payments.IncentiveRequest();
        data.requestGuestIncentive(request).compose(RxLifecycle.<String>bindFragment(view.getLifecycle()))
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .doOnNext(new Action1<String>() {
                    @Override
                    public void call(String response) {
                        Flags flags = SessionManager.getFlags();
                        flags.guestBonusEligible = false;
                        flags.guestBonusRedeemed = true;
                        view.showProgress(false);
                        view.onIncentiveRequested();
                    }
                }).onErrorReturn(new Func1<Throwable, String>() {
            @Override
            public String call(Throwable throwable) {
                view.showProgress(false);
                Timber.e(throwable, throwable.getMessage());
                return null;
            }
        }).subscribe();
    }

    /**
     * Appends without checking, so the same id can appear more than once.
     */
    @Override
    public void addFlair(String flairId) {
        selectedFlairs.add(flairId);
    }

    /**
     * Scans from the end and removes only the last match: [a, b, a] with a becomes [a, b]. An id
     * that is absent changes nothing.
     */
    @Override
    public void removeFlair(String flairId) {
        for (int i = selectedFlairs.size() - 1; i >= 0; i--) {
            if (selectedFlairs.get(i).equals(flairId)) {
                selectedFlairs.remove(i);
                return;
            }
        }
    }

    @Override
    public void setIsReferral(boolean isReferral) {
        this.isReferral = isReferral;
    }

}
