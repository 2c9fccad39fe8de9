/*
 * Contract for presenters that save their state to a Bundle and restore it from one.
 */
package com.melroro.android.base;

import android.os.Bundle;

public interface BasePresenter {
    void onSaveInstanceState(Bundle outState);
    void onRestoreInstanceState(Bundle savedInstanceState);
}
