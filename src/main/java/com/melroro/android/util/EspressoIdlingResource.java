package com.melroro.android.util;

/**
 * One process-wide counter of background work: presenters increment it when a request starts and
 * decrement it when it ends.
 */
public class EspressoIdlingResource {
    private static final SimpleCountingIdlingResource countingIdlingResource =
            new SimpleCountingIdlingResource();

    public static void increment() {
        countingIdlingResource.increment();
    }

    public static void decrement() {
        countingIdlingResource.decrement();
    }

    public static SimpleCountingIdlingResource getIdlingResource() {
        return countingIdlingResource;
    }
}
