package com.melroro.android.features;

/**
 * Implemented by features that can be enabled or disabled.
 */
public interface Feature {

    /**
     * @return is the given feature enabled
     */
    boolean enabled();
}
