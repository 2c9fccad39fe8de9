package com.melroro.android.inbox;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.melroro.android.R;
import com.melroro.android.WithStoredSession;
import com.melroro.android.inboxdetail.InboxDetailFragment;
import com.melroro.android.reservationbanner.ReservationDataImpl;
import com.melroro.android.session.Session;
import com.melroro.library.api.tablerequests.TableRequestApi;
import com.melroro.library.api.user.UsersApi;
import com.melroro.library.models.TableRequest;
import com.melroro.library.models.User;
import com.melroro.library.session.SessionManager;

import org.robolectric.Robolectric;

import java.util.ArrayList;

/**
 * A signed-in user as the app's email sign-in leaves one (cookie session, login row, session user)
 * with the flags the start screen's session check stores.
 */
public abstract class WithSession extends WithStoredSession {

    protected void signInAs(String email, String password) {
        session(email, password);
        SessionManager.setFlags(app, new Session().updateUser().toBlocking().first().flags);
    }

    /**
     * The request as the server answers it, with its restaurant stored as the banner stores it and
     * its guest as the push notification stores them.
     */
    protected TableRequest request(long id) {
        ReservationDataImpl data = new ReservationDataImpl(app, app.component().getOkHttpClient(), app.component().getBaseUrl());
        TableRequest request = data.getApi(TableRequestApi.class).getRequest(id).toBlocking().first();
        data.writeEstablishment(data.fetchRestaurant(request.restaurantId).toBlocking().first());
        storeUsers(request.userId);
        return request;
    }

    protected void storeUsers(long... ids) {
        ReservationDataImpl data = new ReservationDataImpl(app, app.component().getOkHttpClient(), app.component().getBaseUrl());
        UsersApi.UserBulk.Request users = new UsersApi.UserBulk.Request();
        users.userIds = ids;
        data.writeDbUsers(new ArrayList<User>(data.fetchUser(users).toBlocking().first().userArrayMap.values()));
    }

    /** Opens a request's details over the inbox, as the start screen and the push notification do. */
    protected InboxDetailFragment details(long id, boolean mine) {
        Intent intent = new Intent(app, InboxActivity.class)
                .putExtra("extra_tablerequest_detail", request(id))
                .putExtra("extra_my_requests", mine);
        InboxActivity activity = Robolectric.buildActivity(InboxActivity.class, intent).setup().get();
        return (InboxDetailFragment) activity.getSupportFragmentManager().findFragmentByTag(InboxDetailFragment.TAG_FRAGMENT);
    }

    /** The action buttons of a history row of the details. */
    protected static ViewGroup actions(InboxDetailFragment detail, int row) {
        RecyclerView list = (RecyclerView) detail.getView().findViewById(R.id.inbox_detail_rv);
        return (ViewGroup) list.findViewHolderForAdapterPosition(row).itemView.findViewById(R.id.item_inbox_tablerequest_btn_container);
    }
}
