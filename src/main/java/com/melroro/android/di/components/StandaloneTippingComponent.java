/*
 * Provides only members injection for StandaloneTippingFragment and exposes no objects.
 */
package com.melroro.android.di.components;

import com.melroro.android.tipping.StandaloneTippingFragment;

public interface StandaloneTippingComponent {

    void inject(StandaloneTippingFragment fragment);
}
