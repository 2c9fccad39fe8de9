/*
 * Connects a SearchWidget's text input to the search presenter and waits until typing pauses for
 * 700 ms before searching. Every edit and every IME search action calls triggerSearch, which
 * replaces any pending message on one static handler. When the delay ends, the handler either
 * searches with the callback's type or, for an empty query, resets the widget and the callback.
 * onCreate must run first because it injects presenter and sets searchWidget, and a callback must
 * be set before any search runs. Price filters are saved through Icepick and cuisine filters
 * directly in the bundle.
 */
package com.melroro.android.search;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import com.melroro.android.MelroRoApplication;
import com.melroro.android.di.SearchModule;
import com.melroro.android.di.components.DaggerSearchComponent;
import com.melroro.android.ui.widgets.SearchWidget;
import com.melroro.library.models.SearchItem;
import com.trello.rxlifecycle.FragmentEvent;

import icepick.Icepick;
import icepick.State;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

import rx.Observable;

public class SearchView implements TextView.OnEditorActionListener, SearchContract.View {

    @Inject
    SearchContract.Presenter presenter;

    /**
     * The callback supplies the search type and lifecycle and receives the results; the handler
     * ignores messages while it is null.
     */
    SearchContract.Callback callback;

    SearchWidget searchWidget;

    public static final int SEARCH_MSG_WHAT = 102;
    public static final String EXTRA_QUERY = "query";

    /**
     * The handler is static and each message holds only a WeakReference, so a pending search does
     * not keep the view alive, and a message whose view has been collected is dropped.
     */
    static final Handler handler = new Handler(new android.os.Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            if (msg.obj instanceof WeakReference) {
                WeakReference<SearchView> viewWeakReference = (WeakReference<SearchView>) msg.obj;
                SearchView view = viewWeakReference.get();
                if (view != null && view.callback != null) {
                    Bundle extras = msg.getData();
                    // A missing key reads as "", which takes the reset branch below.
                    String query = extras.getString(EXTRA_QUERY, "");
                    if (!query.isEmpty()) {
                        view.presenter.search(view.callback.getType(), query);
                    } else {
                        // For an empty query, the code hides the keyboard and clear button, tells
                        // the callback to reset, and drops any search still pending.
                        view.searchWidget.hideSoftInput();
                        view.searchWidget.showClear(false);
                        view.callback.onReset();
                        handler.removeMessages(SEARCH_MSG_WHAT);
                    }
                }
            }
            // Returning false also passes the message to Handler.handleMessage, which this plain
            // Handler leaves empty.
            return false;
        }
    });
    private int searchType;

    private static final String STATE_CUISINE = "state_cuisine";

    @State
    boolean[] pricesFilter = null;
    /**
     * This field is not handled by Icepick; it is saved and restored by hand under STATE_CUISINE.
     */
    List<String> cuisineFilter = null;

    public SearchView() {
        searchType = 0;
    }

    private void inject() {
        DaggerSearchComponent.builder()
                .applicationModule(MelroRoApplication.appModule)
                .searchModule(new SearchModule(this))
                .build()
                .inject(this);
    }

    public void onCreate(Bundle savedInstanceState, SearchWidget searchWidget) {
        inject();
        Icepick.restoreInstanceState(this, savedInstanceState);

        // Without a saved bundle, the cuisine filter starts as null.
        cuisineFilter = savedInstanceState != null ? savedInstanceState.getStringArrayList(STATE_CUISINE) : null;
        this.searchWidget = searchWidget;
        this.searchWidget.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Every text change schedules a search, and an edit that leaves the text empty
                // leads to the reset path once the delay ends.
                triggerSearch();
            }
        });
        this.searchWidget.setOnEditorActionListener(this);
    }

    public void onSaveInstanceState(Bundle outState) {
        Icepick.saveInstanceState(this, outState);
        // The cast requires cuisineFilter to be an ArrayList or null, so any list passed to
        // setCuisineFilter must meet that.
        outState.putStringArrayList(STATE_CUISINE, (ArrayList<String>) cuisineFilter);
    }

    @Override
    public void onResults(List<SearchItem> results) {
        callback.onResults(results);
    }

    public void setCallback(SearchContract.Callback callback) {
        this.callback = callback;
    }

    @Override
    public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
        // Only the IME search action is handled, and it takes the same delayed path as typing;
        // returning false keeps the default editor handling.
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            if (searchWidget != null) {
                searchWidget.hideSoftInput();
                triggerSearch();
            }
        }
        return false;
    }

    @Override
    public Context getContext() {
        // searchWidget is set in onCreate, so this fails before onCreate has run.
        return searchWidget.getContext();
    }

    @Override
    public Observable<FragmentEvent> getLifecycle() {
        // This requires setCallback to have been called.
        return callback.getLifecycle();
    }

    public void setCuisineFilter(List<String> cuisineFilter) {
        this.cuisineFilter = cuisineFilter;
    }

    public void setPricesFilter(boolean[] pricesFilter) {
        this.pricesFilter = pricesFilter;
    }

    public List<String> getCuisineFilter() {
        return cuisineFilter;
    }

    public boolean[] getPricesFilter() {
        return pricesFilter;
    }

    public void clear() {
        searchWidget.clear();
    }

    // Debounces typing: only the last query within 700 ms reaches the handler.
    void triggerSearch() {
        // The clear button is shown even before the query is known, and the handler hides it again
        // if the query turns out to be empty.
        searchWidget.showClear(true);
        String query = searchWidget.getText().trim();
        Bundle extras = new Bundle();
        extras.putString(EXTRA_QUERY, query);
        Message message = new Message();
        // A weak reference is used so that a queued message does not hold this view.
        message.obj = new WeakReference<>(this);
        message.what = SEARCH_MSG_WHAT;
        message.setData(extras);
        // For example, if "piz" is typed within 700 ms of "pi", the message for "pi" is removed
        // here, and only "piz" is searched, 700 ms after the last key. Because the handler is
        // shared, this also cancels pending searches from any other SearchView.
        handler.removeMessages(SEARCH_MSG_WHAT);
        handler.sendMessageDelayed(message, 700);
    }
}
