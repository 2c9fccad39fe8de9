/*
 * Checks Session's calls against the test backend. updateUser must fail with HTTP 401 before
 * sign-in and again after logout. While a customer is signed in, it and the config calls return
 * her user and the server's lists and settings.
 */
package com.melroro.android.session;

import com.melroro.android.WithBackend;
import com.melroro.library.api.user.UsersApi;

import org.junit.Test;

import java.util.Arrays;

import retrofit2.adapter.rxjava.HttpException;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

public class SessionTest extends WithBackend {

    /**
     * toBlocking().first() rethrows the stream's error wrapped in a RuntimeException; its cause is
     * Retrofit's HttpException, which carries the 401 status.
     */
    private static void assertUnauthorized(Session session) {
        RuntimeException e = assertThrows(RuntimeException.class, () -> session.updateUser().toBlocking().first());
        assertEquals(401, ((HttpException) e.getCause()).code());
    }

    @Test
    public void theSignedInUserAndConfigAreAnsweredUntilLogout() {
        Session session = new Session();
        // A fresh Session answers 401 before anyone signs in.
        assertUnauthorized(session);

        signIn("dana@example.com", "guest123");
        // The same Session object now succeeds, so the sign-in state it uses lives outside it.
        UsersApi.EmailLogin.Response user = session.updateUser().toBlocking().first();
        assertEquals(201, user.userId);
        assertEquals("dana@example.com", user.email);
        assertEquals("customer", user.userType);

        assertEquals(Arrays.asList("American", "Asian", "Italian", "Mexican", "Noodles", "Seafood", "Steakhouse", "Vegetarian"),
                session.fetchCuisines().toBlocking().first());
        // Flairs come back in the server's order, not sorted.
        assertEquals(Arrays.asList("flair7", "flair2", "flair3", "flair4", "flair5", "flair6"), session.fetchFlairs().toBlocking().first());
        assertEquals("https://images.example/cuisines/italian.jpg", session.fetchCuisineImages().toBlocking().first().get("Italian"));
        assertEquals(5.0, session.fetchGuestIncentiveInfo().toBlocking().first().amount, 0);
        assertEquals("10", session.fetchWaiterReferralBonusInfo().toBlocking().first());
        assertEquals("2", session.fetchWaiterInviteAllBonus().toBlocking().first());
        assertEquals(2, session.fetchFakeAvatars().toBlocking().first().size());
        assertEquals("pong", session.pingServer().toBlocking().first());
        assertEquals("true", session.fetchSettings().toBlocking().first().settingsMap.get("location_permissions_enabled"));

        // Logout goes straight through the users API rather than through Session, and Session
        // still sees the 401 afterwards.
        data().getApi(UsersApi.class).logOut().toBlocking().first();
        assertUnauthorized(session);
    }
}
