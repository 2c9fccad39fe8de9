/*
 * Checks MyFollowersActivity against the backend. Ben follows waiter 101 while signed in, then
 * Ana's session is opened and the activity is started with a plain intent. Once the list's adapter
 * is set, the toolbar title and the first two rows are compared: Dana, with one request, ranks
 * ahead of Ben, with none.
 */
package com.melroro.android.myfollowers;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;

import com.melroro.android.R;
import com.melroro.android.WithStoredSession;
import com.melroro.library.api.user.UsersApi;

import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertEquals;

public class MyFollowersActivityTest extends WithStoredSession {

    /** Opened as the followers notification opens it; the list is sorted by requests with the waiter. */
    @Test
    public void followersComeFromTheServerMostRequestsFirst() throws Exception {
        signIn("ben@example.com", "waiter123");
        UsersApi.Follow.Waiter.Request follow = new UsersApi.Follow.Waiter.Request();
        // Ben's follow raises this waiter's follower count to the 2 shown in the title below.
        follow.waiterId = 101;
        data().getApi(UsersApi.class).followWaiter(follow).toBlocking().first();
        session("ana@example.com", "waiter123");

        MyFollowersActivity a = Robolectric.buildActivity(MyFollowersActivity.class, new Intent(app, MyFollowersActivity.class)).setup().get();
        RecyclerView rv = (RecyclerView) a.findViewById(R.id.fragment_my_followers_rv);
        // The adapter is only set after the followers load, so its presence marks the data as
        // arrived.
        until(() -> rv.getAdapter() != null);
        assertEquals("My Followers (2)", ((Toolbar) a.findViewById(R.id.fragment_my_followers_toolbar)).getTitle());
        // The ordering goes by request count: Dana has 1 and so comes before Ben, who has 0.
        assertEquals("Dana Evans: 1 Table Request", row(rv, 0, R.id.item_follower_name_tv, R.id.item_follower_stat_tv));
        assertEquals("Ben Carter: 0 Table Request", row(rv, 1, R.id.item_follower_name_tv, R.id.item_follower_stat_tv));
    }
}
