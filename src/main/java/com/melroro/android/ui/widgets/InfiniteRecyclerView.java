/*
 * A RecyclerView that, on every scroll, asks its InfiniteAdapter to load more once the last
 * visible item is within five of the end. The callback repeats on each scroll event near the end
 * unless setFetching(true) or setEndReached(true) holds it back, so callers set fetching around
 * each load and mark the end when no more data exists. Only LinearLayoutManager layouts, including
 * subclasses, are checked.
 */
package com.melroro.android.ui.widgets;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

import timber.log.Timber;

/**
 * Custom RecyclerView that takes an InfiniteAdapter to implement infinite scrolling.
 * Will provide callback when scroll has reached towards end or near to end of recycler view
 */
public class InfiniteRecyclerView extends RecyclerView {

    /**
     * Example: with 40 items and last visible position 35, 40 - 35 = 5 is within the threshold, so
     * a load is requested.
     */
    private static int POS_THRESHOLD = 5;
    private InfiniteAdapter infiniteAdapter;
    private boolean endReached = false;
    private boolean isFetching = false;

    public InfiniteRecyclerView(Context context) {
        super(context);
        init(context);
    }

    public InfiniteRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public InfiniteRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    private void init(Context context){
    }

    @Override
    public void onScrolled(int dx, int dy){
        super.onScrolled(dx, dy);

        // Scrolling before an adapter is set only logs and returns.
        Adapter adapter = getAdapter();
        if (adapter == null) {
            Timber.i("Adapter not set");
            return;
        }
        int size = adapter.getItemCount();
        LayoutManager layoutManager = getLayoutManager();
        if(layoutManager instanceof LinearLayoutManager){
            LinearLayoutManager linearLayoutManager = (LinearLayoutManager) layoutManager;
            int lastPosition = linearLayoutManager.findLastVisibleItemPosition();
            // findLastVisibleItemPosition returns -1 when nothing is visible, so an empty list
            // gives 0 - (-1) = 1 and also triggers.
            if (size - lastPosition <= POS_THRESHOLD) {
                if (infiniteAdapter != null && !(endReached || isFetching)) {
                    infiniteAdapter.onBottomReached();
                }
            }
        }
    }

    public void setEndReached(boolean endReached) {
        this.endReached = endReached;
    }

    public void setFetching(boolean fetching) {
        isFetching = fetching;
    }

    /**
     * Callback for handling the scroll events
     */
    public static abstract class InfiniteAdapter{
        /**
         * Called from onScrolled while near the end and neither fetching nor at the end.
         */
        public abstract void onBottomReached();
    }

    public void setInfiniteAdapter(InfiniteAdapter infiniteAdapter){
        this.infiniteAdapter = infiniteAdapter;
    }
}
