/*
 * Signs in as a guest, opens the details of an accepted request, and follows its Details button
 * into ConfirmationActivity. It then checks the restaurant, the person and the table shown there,
 * and the intents started by the directions button and the launch icon.
 */
package com.melroro.android.confirmationdetails;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.widget.TextView;

import com.melroro.android.R;
import com.melroro.android.inbox.WithSession;
import com.melroro.android.inboxdetail.InboxDetailFragment;

import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

public class ConfirmationActivityTest extends WithSession {

    private static String text(ConfirmationActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void theConfirmationShowsTheReservationAndStartsDirections() throws Exception {
        signInAs("dana@example.com", "guest123");
        storeUsers(101);
        InboxDetailFragment detail = details(1, true);
        // the accepted request's Details button
        actions(detail, 0).getChildAt(1).performClick();
        // The intent started by the Details button is passed to a freshly built activity, which is
        // set up from it.
        Intent intent = shadowOf(detail.getActivity()).getNextStartedActivity();
        ConfirmationActivity activity = Robolectric.buildActivity(ConfirmationActivity.class, intent).setup().get();
        assertEquals("Chambers Street Grill", text(activity, R.id.fragment_confirmation_restaurant_name_tv));
        assertEquals("Ana", text(activity, R.id.fragment_confirmation_name_tv));
        assertEquals(true, text(activity, R.id.fragment_confirmation_detail_tv).endsWith("Table for 2"));

        // Registers an activity in the maps package that handles VIEW intents with the geo scheme,
        // so that the directions button can find a handler.
        ComponentName maps = new ComponentName("com.google.android.apps.maps", "Maps");
        IntentFilter geo = new IntentFilter(Intent.ACTION_VIEW);
        geo.addCategory(Intent.CATEGORY_DEFAULT);
        geo.addDataScheme("geo");
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(maps);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(maps, geo);
        activity.findViewById(R.id.fragment_confirmation_direc_btn).performClick();
        Intent directions = shadowOf(activity).getNextStartedActivity();
        // The geo URI carries latitude and longitude to six decimals, followed by a query, and the
        // intent is limited to the registered maps package.
        assertEquals("geo:40.714200,-74.006400?q=restaurants", directions.getDataString());
        assertEquals("com.google.android.apps.maps", directions.getPackage());

        // The launch icon opens the restaurant's web page as a data URI.
        activity.findViewById(R.id.confirmation_detail_launch_iv).performClick();
        assertEquals("https://www.yelp.example/biz/chambers-street-grill", shadowOf(activity).getNextStartedActivity().getDataString());
    }
}
