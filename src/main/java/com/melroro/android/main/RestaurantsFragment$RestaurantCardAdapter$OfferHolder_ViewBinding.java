/*
 * Binds an offer row's child views into the OfferHolder's fields by looking each one up by
 * resource id inside the row view, and clears them again on unbind. The constructor fills all nine
 * fields at once. If a view is missing or has the wrong type, the lookup throws, and the quoted
 * field name in the message identifies which field failed. Unbind may run only once: it nulls
 * every bound field and the stored target, and a second call throws IllegalStateException.
 */
package com.melroro.android.main;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.makeramen.roundedimageview.RoundedImageView;
import com.melroro.android.R;
import com.melroro.android.ui.widgets.AvailabilityView;
import com.melroro.android.ui.widgets.FlairPickerView;

public class RestaurantsFragment$RestaurantCardAdapter$OfferHolder_ViewBinding<T extends RestaurantsFragment.RestaurantCardAdapter.OfferHolder> implements Unbinder {
    /**
     * The target becomes null after unbind, and that null is how a repeated unbind is detected.
     */
    protected T target;

    public RestaurantsFragment$RestaurantCardAdapter$OfferHolder_ViewBinding(T target, View view) {
        this.target = target;
        target.waiterName = Utils.findRequiredViewAsType(view, R.id.item_offer_waiter_name, "field 'waiterName'", TextView.class);
        target.avatarImageView = Utils.findRequiredViewAsType(view, R.id.item_offer_avatar, "field 'avatarImageView'", RoundedImageView.class);
        target.restName = Utils.findRequiredViewAsType(view, R.id.item_offer_rest_name, "field 'restName'", TextView.class);
        target.availabilityView = Utils.findRequiredViewAsType(view, R.id.item_offer_availability, "field 'availabilityView'", AvailabilityView.class);
        target.requestButton = Utils.findRequiredViewAsType(view, R.id.item_offer_waiter_request_button, "field 'requestButton'", Button.class);
        target.messageTextView = Utils.findRequiredViewAsType(view, R.id.item_offer_message_tv, "field 'messageTextView'", TextView.class);
        target.imageView = Utils.findRequiredViewAsType(view, R.id.item_offer_msg_iv, "field 'imageView'", ImageView.class);
        target.deleteView = Utils.findRequiredViewAsType(view, R.id.item_offer_feed_delete_iv, "field 'deleteView'", ImageView.class);
        target.flairPickerView = Utils.findRequiredViewAsType(view, R.id.item_offer_feed_flair_picker_view, "field 'flairPickerView'", FlairPickerView.class);
    }

    public void unbind() {
        T target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // After this point the holder's view fields are null, so holder code that touches them
        // must not run after unbind.
        target.waiterName = null;
        target.avatarImageView = null;
        target.restName = null;
        target.availabilityView = null;
        target.requestButton = null;
        target.messageTextView = null;
        target.imageView = null;
        target.deleteView = null;
        target.flairPickerView = null;
        this.target = null;
    }
}
