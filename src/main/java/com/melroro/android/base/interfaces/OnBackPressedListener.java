package com.melroro.android.base.interfaces;

/**
 * Lets a fragment handle a back press before its host does.
 */
public interface OnBackPressedListener {
    /**
     * method to fragments for backpressed override
     * @return true if event gets consumed, false otherwise
     */
    public boolean onBackPressed();
}
