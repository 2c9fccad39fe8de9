package com.melroro.android.util;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * Counts work in flight; idle when the count is 0. Tests poll isIdleNow().
 */
public final class SimpleCountingIdlingResource {
    private final AtomicInteger counter = new AtomicInteger(0);

    public void increment() {
        counter.getAndIncrement();
    }

    public void decrement() {
        counter.decrementAndGet();
    }

    public boolean isIdleNow() {
        return counter.get() == 0;
    }
}
