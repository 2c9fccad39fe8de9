/*
 * Single-method callback that carries a result back as a Bundle.
 */
package com.melroro.android.base.interfaces;

import android.os.Bundle;

public interface FragmentCallback {
    void onCallback(Bundle bundle);
}
