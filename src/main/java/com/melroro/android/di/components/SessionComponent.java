/*
 * Injects a Session and exposes the SessionContract data layer.
 */
package com.melroro.android.di.components;

import com.melroro.android.session.Session;
import com.melroro.android.session.SessionContract;

public interface SessionComponent {

    void inject(Session session);

    SessionContract.Data getData();
}
