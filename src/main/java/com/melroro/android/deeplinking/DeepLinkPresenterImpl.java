/*
 * Turns an incoming deep link into either a screen opened on the view or a server action whose
 * result the view then shows. processLink takes the action key from the URI host, or from the
 * first path segment for a fixed set of web hosts. Cases that need an id parse it from the last
 * path segment. Those cases run Rx chains that do the Data work on the IO scheduler and call the
 * View on the Android main thread. Failures are logged with Timber and swallowed, so a bad link
 * never surfaces an error to the caller. The presenter keeps no state of its own beyond the View
 * and Data it was built with.
 */
package com.melroro.android.deeplinking;

import android.net.Uri;
import android.os.Bundle;
import android.support.v4.util.LongSparseArray;
import android.support.v4.util.Pair;
import android.support.v7.app.AlertDialog;

import com.melroro.android.bulks.UserBulkDelegate;
import com.melroro.library.api.tablerequests.TableRequestData;
import com.melroro.library.api.user.UsersApi;
import com.melroro.library.models.Message;
import com.melroro.library.models.TableRequest;
import com.melroro.library.models.Waiter;
import com.trello.rxlifecycle.RxLifecycle;

import java.util.List;
import java.util.TimeZone;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

import timber.log.Timber;

/**
 * Presenter that holds no per-link state, so processLink can be called repeatedly with different
 * URIs on the same instance.
 */
public class DeepLinkPresenterImpl implements DeepLinkContract.Presenter {
    /**
     * Assigned once in the constructor; every case in processLink reports back through it.
     */
    DeepLinkContract.View view;
    /**
     * Source of all fetches, writes and server calls made while handling a link.
     */
    DeepLinkContract.Data data;

    /**
     * Action keys matched exactly, case-sensitively, by the string switch in processLink against
     * the host or the first web path segment.
     */
    public static final String LINK_HOST_VIEW_TR = "viewtr";
    public static final String LINK_HOST_DECLINE_TR = "declinetr";
    public static final String LINK_HOST_ACCEPT_TR = "accepttr";
    public static final String LINK_HOST_CHECKIN = "checkin";
    public static final String LINK_HOST_VIEW_MESSAGE = "viewmsg";

    public static final String LINK_EDIT_SCHEDULE = "editschedule";
    public static final String LINK_VIEW_SCHEDULE = "viewschedule";
    /**
     * Full scheme-qualified forms of three of the keys; the switch itself only compares bare key
     * strings such as LINK_VIEW_BIZ_CARD.
     */
    public static final String VIEW_BIZ_CARD_DEEPLINK = "melroro://viewbizcard";
    public static final String LINK_VIEW_BIZ_CARD = "viewbizcard";
    public static final String VIEW_SCHEDULE_DEEPLINK = "melroro://viewschedule";
    public static final String LINK_VIEW_INVITES = "viewinvites";
    public static final String LINK_VIEW_EARNINGS = "viewearnings";
    public static final String VIEW_INVITES_DEEPLINK = "melroro://viewinvites";
    public static final String LINK_RATE_WAITER = "ratewaiter";

    public DeepLinkPresenterImpl(DeepLinkContract.View view, DeepLinkContract.Data data) {
        this.view = view;
        this.data = data;
    }

    @Override
    public void processLink(Uri uri) {
        String uriHost = uri.getHost();
        // A URI without a host is ignored entirely; no case runs and nothing is logged.
        if (uriHost != null) {
            // Web links carry the action as the first path segment instead of the host
            boolean fromWeb = uriHost.equals("restaurant-app.example") || uriHost.equals("www.restaurant-app.example") || uriHost.equals("devwww.restaurant-app.example")
                    || uriHost.equals("www.servicehub.example") || uriHost.equals("www.service.example") || uriHost.equals("www.waiter-app.example");
            if (fromWeb) {
                List<String> pathList = uri.getPathSegments();
                // For a web link with path /viewtr/42, the key becomes "viewtr" and the id case
                // later reads "42". With no path segments, the web domain stays as the key,
                // matches no case and falls to default.
                if (pathList.size() >= 1) {
                    uriHost = pathList.get(0);
                }
            }

            // Only the synchronous Long.parseLong calls can throw here; failures inside the Rx
            // chains are handled by their own onErrorReturn and never reach this catch.
            try {
            switch (uriHost) {
                case LINK_HOST_VIEW_TR:
                    // The last segment is used whatever the path depth. For a link whose host is
                    // viewtr and whose path is /42, the id is 42. A link with no path gives a null
                    // segment, and parseLong rejects it with NumberFormatException.
                    String trString = uri.getLastPathSegment();
                    long trId = Long.parseLong(trString);

                    // The fetched request is stored through data before the inbox detail opens, so
                    // the detail screen is shown only after the write call has been made.
                    data.fetchTableRequest(trId)
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .doOnNext(value -> {
                                TableRequest tr = value;
                                data.writeTableRequest(tr);
                                view.openInboxDetail(tr);
                            })
                            .onErrorReturn(throwable -> {
                                Timber.e(throwable, throwable.getMessage());
                                return null;
                            })
                            .subscribe();
                    break;
                case LINK_HOST_VIEW_MESSAGE:
                    String msgString = uri.getLastPathSegment();
                    long postId = Long.parseLong(msgString);

                    data.fetchMessage(postId)
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .doOnNext(value -> {
                                Message post = value;
                                // The establishment and author lookups run in parallel, and the
                                // post screen opens only when both emit. valueAt(0) takes the
                                // first entry of each result. A non-Waiter user fails the cast
                                // inside the zip function, and that error goes to the inner
                                // onErrorReturn.
                                Observable.zip(
                                        data.fetchDbEstablishments(new long[]{post.restaurantId}, new long[]{0}),
                                        data.fetchDbWaiters(new long[]{post.userId}, new long[]{0}),
                                        (restaurants, waiters) -> new Pair<>(restaurants.valueAt(0), (Waiter) waiters.valueAt(0)))
                                        .subscribeOn(Schedulers.io())
                                        .observeOn(AndroidSchedulers.mainThread())
                                        .doOnNext(pair -> {
                                            // Pair order is (establishment, waiter), while
                                            // openPostDetail takes them as waiter then
                                            // establishment.
                                            view.openPostDetail(post, pair.second, pair.first);
                                        })
                                        .onErrorReturn(throwable -> {
                                            Timber.e(throwable, throwable.getMessage());
                                            return null;
                                        })
                                        .subscribe();
                            })
                            .onErrorReturn(throwable -> {
                                Timber.e(throwable, throwable.getMessage());
                                return null;
                            })
                            .subscribe();
                    break;
                case LINK_HOST_ACCEPT_TR:
                    String trAcceptString = uri.getLastPathSegment();
                    long trAcceptId = Long.parseLong(trAcceptString);

                    data.fetchTableRequest(trAcceptId)
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .doOnNext(value -> {
                                TableRequest tableRequest = value;
                                // Always accepts the first reservation. An empty reservations list
                                // throws inside doOnNext, and Rx routes that to the outer
                                // onErrorReturn, so it is only logged.
                                long reservationId = tableRequest.reservations.get(0).reservationId;

                                TableRequestData.Accept.Request request = new TableRequestData.Accept.Request();
                                request.reservationId = reservationId;
                                // The accept call is a separate, nested subscription; the outer
                                // chain completes without waiting for it. The subscribeOn
                                // placement after observeOn still moves the call to IO, and
                                // results still arrive on the main thread.
                                data.acceptOffer(tableRequest.requestId, request)
                                        .observeOn(AndroidSchedulers.mainThread())
                                        .subscribeOn(Schedulers.io())
                                        .doOnNext(result -> {
                                            TableRequest updatedTr = result;
                                            // Status and history are copied onto the fetched
                                            // object in place, but it is the server's updatedTr
                                            // that is persisted and handed to the view.
                                            tableRequest.status = updatedTr.status;
                                            tableRequest.historyList.clear();
                                            tableRequest.historyList.addAll(updatedTr.historyList);
                                            data.writeTableRequest(updatedTr);
                                            view.acceptTableOffer(updatedTr);
                                        })
                                        .onErrorReturn(throwable -> {
                                            Timber.e(throwable, throwable.getMessage());
                                            return null;
                                        })
                                        .subscribe();
                            })
                            .onErrorReturn(throwable -> {
                                Timber.e(throwable, throwable.getMessage());
                                return null;
                            })
                            .subscribe();
                    break;
                case LINK_HOST_DECLINE_TR:
                    String trDeclineString = uri.getLastPathSegment();
                    long trDeclineId = Long.parseLong(trDeclineString);

                    data.fetchTableRequest(trDeclineId)
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .doOnNext(value -> {
                                TableRequest tableRequest = value;

                                // Decline sends a freshly built request with no fields set, unlike
                                // accept, which names a reservation.
                                TableRequestData.Decline.Request request = new TableRequestData.Decline.Request();
                                data.declineOffer(tableRequest.requestId, request)
                                        .observeOn(AndroidSchedulers.mainThread())
                                        .subscribeOn(Schedulers.io())
                                        .doOnNext(result -> {
                                            TableRequest updatedTr = result;
                                            tableRequest.status = updatedTr.status;
                                            tableRequest.historyList.clear();
                                            tableRequest.historyList.addAll(updatedTr.historyList);
                                            data.writeTableRequest(updatedTr);
                                            view.declineTableOffer(updatedTr);
                                        })
                                        .onErrorReturn(throwable -> {
                                            Timber.e(throwable, throwable.getMessage());
                                            return null;
                                        })
                                        .subscribe();
                            })
                            .onErrorReturn(throwable -> {
                                Timber.e(throwable, throwable.getMessage());
                                return null;
                            })
                            .subscribe();
                    break;
                case LINK_HOST_CHECKIN:
                    UsersApi.Checkin.Request request = new UsersApi.Checkin.Request();
                    request.addSchedule = true;
                    // Sends the device's zone ID, such as "Europe/Paris", so the server can
                    // interpret the schedule in local time.
                    request.timezone = TimeZone.getDefault().getID();

                    // The dialog is obtained before the request starts so both outcomes can act on
                    // it: success passes it to the view, failure dismisses it here.
                    AlertDialog dialog = view.onCheckinInWaiter();

                    // Binding to the activity lifecycle stops the stream once the activity is torn
                    // down, so no callback touches the dialog or view after that.
                    data.waiterCheckin(request)
                            .compose(RxLifecycle.bindActivity(view.getLifecycle()))
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .doOnNext(value -> {
                                view.onWaiterCheckedIn(dialog);
                            })
                            .onErrorReturn(throwable -> {
                                dialog.dismiss();
                                Timber.e(throwable, throwable.getMessage());
                                return null;
                            })
                            .subscribe();
                    break;
                case LINK_VIEW_SCHEDULE:
                    view.showSchedule();
                    break;
                case LINK_EDIT_SCHEDULE:
                    // Opens the same schedule screen as the view case, with true passed to the
                    // overload.
                    view.showSchedule(true);
                    break;
                case LINK_VIEW_INVITES:
                    view.startInvitesActivity();
                    break;
                case LINK_VIEW_EARNINGS:
                    view.showWaiterEarnings();
                    break;
                case LINK_VIEW_BIZ_CARD:
                    view.startBusinessCard();
                    break;
                case LINK_RATE_WAITER:
                    String waiterIdString = uri.getLastPathSegment();
                    long waiterId = Long.parseLong(waiterIdString);

                    // One-entry map keyed by the waiter id; this map is what gets passed to
                    // UserBulkDelegate.send.
                    LongSparseArray<Long> waiters = new LongSparseArray<>();
                    waiters.put(waiterId, 0L);

                    // Results are observed on a shared UserBulkDelegate stream instead of a
                    // per-request observable. The subscription is set up before send below, so the
                    // listener is in place when the request goes out.
                    UserBulkDelegate.toObservable()
                            .compose(RxLifecycle.bindActivity(view.getLifecycle()))
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .doOnNext(user -> {
                                // Any emitted user that is not a Waiter with exactly this id is
                                // skipped, so unrelated emissions on the stream do not open the
                                // rating screen.
                                if (user instanceof Waiter && user.userId == waiterId) {
                                    Waiter waiter = (Waiter) user;
                                    view.rateWaiter(waiter, false);
                                }
                            })
                            .onErrorReturn(throwable -> {
                                Timber.e(throwable, throwable.getMessage());
                                return null;
                            })
                            .subscribe();
                    // Must stay after the subscription above; calling it first would issue the
                    // request before anything is listening here.
                    UserBulkDelegate.send(data, waiters);
                    break;
                // Unrecognised keys, including a bare web domain with no path, are ignored without
                // logging.
                default:
                    break;
            }
            } catch (NumberFormatException e) {
                // Reached when an id segment is missing or not a valid long, for example "abc" or
                // a value beyond Long.MAX_VALUE; the link is dropped after logging.
                Timber.e(e, e.getMessage());
            }
        }
    }

    /**
     * Nothing is written, because the presenter holds no link state to restore.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {

    }

    /**
     * No-op to match onSaveInstanceState, since nothing is saved there.
     */
    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {

    }
}
