/*
 * Runs queued Rx observables strictly one at a time. checkAndLoad subscribes to the head of the
 * queue only when no observable is current. Once the queue is empty, it completes the shared
 * subject.
 */
package com.melroro.android.bulks;

import android.support.v4.util.ArrayMap;

import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;

import rx.Observable;
import rx.subjects.SerializedSubject;

public abstract class BulkDelegate<R, T> {

    protected ArrayMap<Long, Boolean> idMap = new ArrayMap<>();
    protected Queue<Observable<R>> queue = new ConcurrentLinkedQueue<>();
    protected SerializedSubject<T, T> subjects;

    protected Observable<R> currObs;

    // Starts the next queued observable if none is running; completes the subject once the queue is empty.
    protected void checkAndLoad() {
        // While currObs is set, nothing new starts, so it has to be set back to null when the
        // current observable ends, or the queue stalls.
        if(currObs != null) {
            return;
        }
        if (queue.isEmpty()) {
            if (subjects != null) {
                subjects.onCompleted();
                // Clearing the subject makes completion fire once. A later empty check does
                // nothing until a new subject is assigned.
                subjects = null;
            }
            return;
        } else {
            currObs = queue.poll();
            // The Subscription returned here is not kept, so this class cannot unsubscribe the
            // running observable.
            currObs.subscribe();
        }
    }
}
