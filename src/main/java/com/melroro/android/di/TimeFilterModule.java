/*
 * Dagger module for the time-filter dialog that returns the view given to its constructor and
 * builds a presenter from that view alone, with no data object or network client involved.
 */
package com.melroro.android.di;

import com.melroro.android.main.TimeFilterDialogContract;
import com.melroro.android.main.TimeFilterDialogPresenterImpl;

import dagger.Module;
import dagger.Provides;

@Module
public class TimeFilterModule {

    TimeFilterDialogContract.View v;

    public TimeFilterModule(TimeFilterDialogContract.View v) {
        this.v = v;
    }

    @Provides
    public TimeFilterDialogContract.View provideView() {
        return v;
    }

    @Provides
    public TimeFilterDialogContract.Presenter providePresenter(TimeFilterDialogContract.View v) {
        return new TimeFilterDialogPresenterImpl(v);
    }

}
