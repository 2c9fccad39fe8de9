/*
 * Component contract that injects the availability fragment and the shift dialog fragment, and
 * exposes the availability view, presenter and data objects.
 */
package com.melroro.android.di.components;

import com.melroro.android.availability.AvailabilityContract;
import com.melroro.android.availability.AvailabilityFragment;
import com.melroro.android.availability.ShiftDialogFragment;

public interface AvailabilityComponent {
    void inject (AvailabilityFragment availabilityFragment);
    void inject (ShiftDialogFragment shiftDialogFragment);
    AvailabilityContract.View getView();
    AvailabilityContract.Presenter getPresenter();
    AvailabilityContract.Data getData();
}
