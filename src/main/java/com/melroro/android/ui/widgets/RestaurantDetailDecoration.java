/*
 * Adds spacing around RecyclerView items and paints a section title above each run of items that
 * share a view type. One header layout is inflated and measured at construction and reused for
 * every title: getItemOffsets reserves its measured height above the first item of a section, and
 * onDraw lays it out to the list's width, sets its text by view type and draws it into that gap.
 * The half spacing is also applied to the RecyclerView as padding, with clipping turned off, so
 * the outer edges get half a gap.
 */
package com.melroro.android.ui.widgets;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.melroro.android.R;

import java.util.Locale;

public class RestaurantDetailDecoration extends RecyclerView.ItemDecoration {
    /**
     * Stored halved; gaps between items use twice this value, and the parent's padding uses it
     * once.
     */
    private int horizontalHalfSpace;
    private int verticalHalfSpace;
    /**
     * Items at positions below this count get a bottom gap; it is also the number shown in the
     * type-0 title.
     */
    private int waiterCount = 0;
    private FrameLayout mLayout;


    public RestaurantDetailDecoration(Context context, int waiters, int space) {
        // Odd spaces round down when halved, e.g. 9 gives 4.
        this.horizontalHalfSpace = space / 2;
        this.verticalHalfSpace = space / 2;
        this.waiterCount = waiters;

        init(context);
    }

    public RestaurantDetailDecoration(Context context, int waiters, int horizontalSpace, int verticalSpace) {
        this.horizontalHalfSpace = horizontalSpace / 2;
        this.verticalHalfSpace = verticalSpace / 2;
        this.waiterCount = waiters;

        init(context);
    }

    private void init(Context context) {
        mLayout = (FrameLayout) LayoutInflater
                .from(context)
                .inflate(R.layout.item_rest_detail_header, null, false);
        // Measured without constraints so its natural height is known before any offsets are
        // requested; nothing in this class measures it again.
        mLayout.measure(
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int pos = parent.getChildAdapterPosition(view);
        final RecyclerView.Adapter adapter = parent.getAdapter();

        int type, previousType = -1;
        type = adapter.getItemViewType(pos);
        if (pos > 0)
            previousType = adapter.getItemViewType(pos - 1);

        // A section begins at the first item or wherever the view type differs from the previous
        // item's.
        boolean newSection = pos == 0 || type != previousType;

        // Padding is only set when it differs, so setPadding and the relayout it triggers happen
        // once rather than on every offset pass.
        if (parent.getPaddingLeft() != horizontalHalfSpace
                || parent.getPaddingTop() != verticalHalfSpace) {
            parent.setPadding(horizontalHalfSpace,
                    verticalHalfSpace,
                    horizontalHalfSpace,
                    verticalHalfSpace);
            parent.setClipToPadding(false);
        }


        if (pos != 0) {
            outRect.top = 2 * verticalHalfSpace;
        }
        // The header gap replaces the plain top gap. Example: header 48 px, verticalHalfSpace 8:
        // the first item of a section gets top 48 + 16 = 64 and bottom 8, as does position 1 after
        // a type-0 item even when its type is the same. Other items below waiterCount get bottom
        // 16.
        if (newSection || (pos == 1 && previousType == 0)) {
            outRect.top = mLayout.getMeasuredHeight() + (2 * verticalHalfSpace);
            outRect.bottom = verticalHalfSpace;
        } else if (pos < waiterCount) {
            outRect.bottom = 2 * verticalHalfSpace;
        }

    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        super.onDraw(c, parent, state);

        // Laid out once per pass at the parent's width; each title is then moved into place only
        // by translating the canvas.
        mLayout.layout(parent.getLeft(), 0, parent.getRight(), mLayout.getMeasuredHeight());

        for (int i = 0; i < parent.getChildCount(); i++) {
            View view = parent.getChildAt(i);

            final int pos = parent.getChildAdapterPosition(view);
            final RecyclerView.Adapter adapter = parent.getAdapter();

            final int type = adapter.getItemViewType(pos);
            // pos 0 short-circuits, so getItemViewType is never called with -1.
            final boolean newSection = pos == 0 || type != adapter.getItemViewType(pos - 1);

            if (newSection) {
                String title;
                // Type 0 shows waiterCount, singular only when it is 1 or less, e.g. 1 gives "1
                // Top Waiter" and 3 gives "3 Top Waiters"; any other type gets a fixed title.
                if (type == 0) {
                    title = String.format(
                            Locale.getDefault(),
                            waiterCount > 1 ? "%d Top Waiters" : "%d Top Waiter",
                            waiterCount);
                } else {
                    title = "Top Waiter Posts";
                }
                ((TextView) mLayout.getChildAt(0)).setText(title);

                c.save();
                int top = mLayout.getMeasuredHeight();
                // Puts the header's bottom one full gap above the item's top, inside the space
                // reserved in getItemOffsets; save and restore keep the shift from carrying over
                // to the next title.
                c.translate(0, view.getTop() - top - (2 * verticalHalfSpace));
                mLayout.draw(c);
                c.restore();
            }
        }
    }
}
