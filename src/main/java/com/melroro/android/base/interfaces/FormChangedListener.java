/*
 * Callbacks through which a form reports to its host: enabled state, progress display, button
 * visibility and moving on.
 */
package com.melroro.android.base.interfaces;

public interface FormChangedListener {
    void onFormChanged(boolean enabled);
    void showProgress(boolean show);
    void setButtonVisibility(boolean visible);
    void onAdvance();
}
