package com.melroro.android.base;

import android.content.Context;

import rx.Observable;

/**
 * Gives callers the view's lifecycle stream, so work can be bound to it, and its Context.
 */
public interface ViewLayer<T> {
    /**
     * @return the lifecycle
     */
    Observable<T> getLifecycle();

    /**
     * @return the context
     */
    Context getContext();

}
