/*
 * Provides only members injection for UserBulkDelegate and exposes nothing else.
 */
package com.melroro.android.di.components;

import com.melroro.android.bulks.UserBulkDelegate;

public interface UserBulkComponent {
    void inject(UserBulkDelegate delegate);
}
