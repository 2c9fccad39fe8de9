/*
 * Provides only members injection for TipHistoryFragment, which is the first tab of the earnings
 * history pager.
 */
package com.melroro.android.di.components;

import com.melroro.android.earnings.TipHistoryFragment;

public interface TipHistoryComponent {

    void inject(TipHistoryFragment fragment);
}
