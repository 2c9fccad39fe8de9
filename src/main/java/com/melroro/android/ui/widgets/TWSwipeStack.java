package com.melroro.android.ui.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.BaseAdapter;

import link.fls.swipestack.SwipeStack;

/**
 * A SwipeStack that knows which card is on top and can go back to an earlier card. The position
 * counts swipes since the last setCurrentPosition; going to a position hands the stack a fresh
 * adapter that starts at that card.
 */
public class TWSwipeStack extends SwipeStack {
    private Adapter adapter;
    private int currentPosition;

    public TWSwipeStack(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setAdapter(Adapter adapter) {
        this.adapter = adapter;
        setCurrentPosition(0);
    }

    /**
     * The listener is called after the position has moved past the swiped card.
     */
    @Override
    public void setListener(final SwipeStackListener listener) {
        super.setListener(new SwipeStackListener() {
            @Override
            public void onViewSwipedToLeft(int position) {
                listener.onViewSwipedToLeft(currentPosition++);
            }

            @Override
            public void onViewSwipedToRight(int position) {
                listener.onViewSwipedToRight(currentPosition++);
            }

            @Override
            public void onStackEmpty() {
                listener.onStackEmpty();
            }
        });
    }

    public int getCurrentPosition() {
        return currentPosition;
    }

    public void setCurrentPosition(final int position) {
        currentPosition = position;
        super.setAdapter(new BaseAdapter() {
            @Override
            public int getCount() {
                return adapter.getCount() - position;
            }

            @Override
            public Object getItem(int i) {
                return adapter.getItem(i + position);
            }

            @Override
            public long getItemId(int i) {
                return adapter.getItemId(i + position);
            }

            @Override
            public View getView(int i, View convertView, ViewGroup parent) {
                return adapter.getView(i + position, convertView, parent);
            }
        });
    }
}
