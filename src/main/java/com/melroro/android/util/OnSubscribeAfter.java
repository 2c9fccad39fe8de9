/*
 * Wraps an observable so that a callback runs once the subscriber has been attached to the source;
 * for a source that emits synchronously, that is after its emissions.
 */
package com.melroro.android.util;

import rx.Observable;
import rx.Subscriber;
import rx.functions.Action0;

public class OnSubscribeAfter<T> implements Observable.OnSubscribe<T> {
    final Observable<T> source;
    final Action0 subscribeHappened;

    public OnSubscribeAfter(Observable<T> source, Action0 subscribeHappened) {
        this.source = source;
        this.subscribeHappened = subscribeHappened;
    }

    @Override
    public void call(Subscriber<? super T> child) {
        source.subscribe(child);
        // Runs once per subscription, after source.subscribe returns.
        subscribeHappened.call();
    }
}
