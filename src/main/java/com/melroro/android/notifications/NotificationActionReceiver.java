/*
 * Handles one notification action per broadcast. It cancels the notification, picks a
 * table-request call from the last segment of the action name, and runs that call on the io
 * scheduler. goAsync keeps the broadcast alive until the call ends. A successful reply is passed
 * to data.persistTableRequest, and an error is only logged.
 */
package com.melroro.android.notifications;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.NotificationManagerCompat;

import com.melroro.android.MelroRoApplication;
import com.melroro.library.api.tablerequests.TableRequestApi;
import com.melroro.library.api.tablerequests.TableRequestData;
import com.melroro.library.models.TableRequest;

import rx.Observable;
import rx.schedulers.Schedulers;

import timber.log.Timber;

/**
 * Answers the buttons NotificationsDelegate puts on a table request notification: closes the
 * notification and sends the action (com.melroro.android.actions.TAKE_TR, ACCEPT_OFFER,
 * DECLINE_OFFER or CANCEL_TR) for the request to the server, storing the answered request.
 */
public class NotificationActionReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        // The notification id comes from the intent extra, and 0 is used if the extra is missing.
        NotificationManagerCompat.from(context).cancel(intent.getIntExtra(NotificationsDelegate.Category.NOTIFICATION_ID, 0));

        // The request must be present, because every branch below dereferences requestId.
        TableRequest tableRequest = intent.getParcelableExtra("extra_table_request");
        // The cast requires the application context to be MelroRoApplication.
        NotificationContract.Data data = ((MelroRoApplication) context.getApplicationContext()).component().getData();
        TableRequestApi api = data.getApi(TableRequestApi.class);
        Observable<TableRequest> observable;
        // Only the text after the last dot is matched. For an action a.b.C the switch sees C.
        switch (intent.getAction().substring(intent.getAction().lastIndexOf('.') + 1)) {
            case NotificationsDelegate.Actions.TAKE_TABLE_REQUEST:
                observable = api.takeRequest(tableRequest.requestId, new TableRequestData.Take.Request());
                break;
            case NotificationsDelegate.Actions.ACCEPT_OFFER:
                TableRequestData.Accept.Request acceptRequest = new TableRequestData.Accept.Request();
                // The first reservation's id is sent when there are reservations. Otherwise the
                // accept request goes out without a reservation id.
                if (tableRequest.reservations != null && !tableRequest.reservations.isEmpty()) {
                    acceptRequest.reservationId = tableRequest.reservations.get(0).reservationId;
                }
                observable = api.acceptRequest(tableRequest.requestId, acceptRequest);
                break;
            case NotificationsDelegate.Actions.DECLINE_OFFER:
                observable = api.declineRequest(tableRequest.requestId, new TableRequestData.Decline.Request());
                break;
            // Covers the cancel action and also any action that matches none of the cases above.
            default:
                observable = api.cancelRequest(tableRequest.requestId);
                break;
        }

        // Lets the receiver outlive onReceive while the call runs off the main thread.
        // result.finish must be called exactly once.
        PendingResult result = goAsync();
        // doOnTerminate sits before onErrorReturn, so finish runs on both completion and error. An
        // error turns into a null emission below doOnNext, so persistTableRequest never gets null.
        observable
                .subscribeOn(Schedulers.io())
                .doOnNext(data::persistTableRequest)
                .doOnTerminate(result::finish)
                .onErrorReturn(throwable -> {
                    // The error is logged and swallowed, so the bare subscribe() has nothing left
                    // to throw.
                    Timber.e(throwable, throwable.getMessage());
                    return null;
                })
                .subscribe();
    }
}
