/*
 * Component contract that injects the consumer profile fragment and exposes the matching view,
 * data and presenter objects.
 */
package com.melroro.android.di.components;

import com.melroro.android.myprofileconsumer.ConsumerProfileContract;
import com.melroro.android.myprofileconsumer.ConsumerProfileFragment;

public interface ConsumerProfileComponent {
    void inject(ConsumerProfileFragment consumerProfileFragment);
    ConsumerProfileContract.View getView();
    ConsumerProfileContract.Data getData();
    ConsumerProfileContract.Presenter getPresenter();
}
