package com.melroro.android.inbox;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import com.melroro.android.R;

/**
 * Builds the action buttons shown under a request's history entry. The detail screen decides which
 * actions a request in each state offers; this class gives each action its button.
 */
public class InboxButtonHelper {

    /**
     * The button shares its horizontal container by weight: 1.0 fills the row, 0.5 takes half.
     */
    public static View getView(Context context, String action, float weight) {
        Button button = new Button(context);
        button.setText(getLabel(action));
        button.setLayoutParams(new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, weight));
        return button;
    }

    private static int getLabel(String action) {
        switch (action) {
            case "waiter_confirm":
                return R.string.action_confirm_table_request;
            case "accept_offer":
                return R.string.action_accept_offer;
            case "reject_offer":
                return R.string.action_decline_offer;
            case "cancel_reservation":
                return R.string.action_cancel_table_request;
            default:
                return R.string.btn_reservation_details;
        }
    }
}
