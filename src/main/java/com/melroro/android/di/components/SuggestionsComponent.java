/*
 * Provides only members injection for WaiterSuggestionsDialog and has no accessors.
 */
package com.melroro.android.di.components;

import com.melroro.android.suggestions.WaiterSuggestionsDialog;

public interface SuggestionsComponent {

    void inject(WaiterSuggestionsDialog dialog);

}
