/*
 * Makes RecyclerView items overlap by giving every item after the first a negative right inset,
 * sized as a fraction of the item's width, which pulls the following item back onto it.
 */
package com.melroro.android.ui.widgets;

import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.View;

public class StackedItemDecoration extends RecyclerView.ItemDecoration {
    private final int defaultWidth;
    private float stackOffset;

    /**
     * @param applicationContext Application Context.
     * @param percentageOffset   [0, 1) - 1 is not included. Stacked offset in respect to view width.
     */
    public StackedItemDecoration(Context applicationContext, float percentageOffset) {
        // 50dp converted to pixels, used when a view has not been measured yet and reports width
        // 0.
        defaultWidth = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                50, applicationContext.getResources().getDisplayMetrics());
        stackOffset = percentageOffset;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int itemPosition = parent.getChildAdapterPosition(view);
        // A view with no adapter position gets no offset.
        if (itemPosition == RecyclerView.NO_POSITION) {
            return;
        }
        if (itemPosition == 0) {
            return;
        }
        int vis_width = view.getWidth();
        if (vis_width == 0) {
            vis_width = defaultWidth;
        }
        // Example: a width of 200px with an offset of 0.25 gives a right inset of -50, so the next
        // item moves 50px onto this one.
        int width_margin = -(int) (vis_width * stackOffset);
        outRect.set(0, 0, width_margin, 0); // left, top, right, bottom
    }
}
