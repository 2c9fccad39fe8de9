/*
 * Holds the confirmation screen's view contract, a ViewLayer driven by fragment lifecycle events.
 */
package com.melroro.android.confirmationdetails;

import com.melroro.android.base.ViewLayer;
import com.trello.rxlifecycle.FragmentEvent;

public class ConfirmationContract {

    public interface View extends ViewLayer<FragmentEvent> {

    }
}
