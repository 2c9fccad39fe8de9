/*
 * Gives each item half the spacing on both sides, so two neighbors leave one full gap between
 * them. onDraw paints a light gray bar dividerWidth wide, centered in the gap after each visible
 * child except the adapter's final item.
 */
package com.melroro.android.ui.widgets;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.melroro.android.R;

/**
 * Puts space between the items of a horizontal schedule list and draws a vertical divider line
 * of dividerWidth in the middle of each gap.
 */
public class ScheduleItemDecoration extends RecyclerView.ItemDecoration {
    private final int halfSpace;
    private final int dividerWidth;
    private final Paint paint = new Paint();

    public ScheduleItemDecoration(Context context, int space, int dividerWidth) {
        // Integer division: an odd space loses a pixel, e.g. 9 gives 4 per side and an 8 px gap.
        this.halfSpace = space / 2;
        this.dividerWidth = dividerWidth;
        paint.setColor(ContextCompat.getColor(context, R.color.light_gray));
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        outRect.left = halfSpace;
        outRect.right = halfSpace;
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        // The adapter's last position, which gets no divider after it.
        int last = parent.getAdapter().getItemCount() - 1;
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            // Compares adapter positions, not child indices, so the final item is skipped however
            // far the list has scrolled.
            if (parent.getChildAdapterPosition(child) < last) {
                // The child's right edge plus halfSpace is the middle of the gap; with right=200,
                // halfSpace=8 and dividerWidth=2 the bar runs from 207 to 209.
                float left = child.getRight() + halfSpace - dividerWidth / 2f;
                c.drawRect(left, child.getTop(), left + dividerWidth, child.getBottom(), paint);
            }
        }
    }
}
