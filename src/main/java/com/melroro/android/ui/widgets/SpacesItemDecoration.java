/*
 * Gives every RecyclerView item a half-space inset on all sides and pads the RecyclerView by the
 * same half, so the gaps between items and at the edges both come to the full space. With 16px,
 * each item gets 8px on every side, so two neighbours end up 16px apart and an edge item has 8px
 * of padding plus its 8px inset.
 */
package com.melroro.android.ui.widgets;

import android.graphics.Rect;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

// To add spaces around items
public class SpacesItemDecoration extends RecyclerView.ItemDecoration {
  private int horizontalHalfSpace;
  private int verticalHalfSpace;
  public SpacesItemDecoration(int horizontalSpace) {
    // Integer halving drops an odd remainder: 15 gives 7, so the gaps become 14. This constructor
    // uses the same value vertically.
    this.horizontalHalfSpace = horizontalSpace / 2;
    this.verticalHalfSpace = horizontalSpace / 2;
  }

  public SpacesItemDecoration(int horizontalSpace, int verticalSpace) {
    this.horizontalHalfSpace = horizontalSpace / 2;
    this.verticalHalfSpace = verticalSpace / 2;
  }

  @Override
  public void getItemOffsets(Rect outRect, View view, RecyclerView parent,
      RecyclerView.State state) {

    // set padding on the parent view unless it already has it
    if (parent.getPaddingLeft() != horizontalHalfSpace || parent.getPaddingTop() !=
        verticalHalfSpace) {
      // A grid parent gets half space on every side, overwriting any existing padding. Other
      // layout managers get it only on sides whose padding is zero.
      if (parent.getLayoutManager() instanceof GridLayoutManager) {
        // if parent is gridlayoutManager
        parent.setPadding(horizontalHalfSpace, verticalHalfSpace, horizontalHalfSpace,
            verticalHalfSpace);
      } else {
        int paddingLeft = parent.getPaddingLeft();
        int paddingTop = parent.getPaddingTop();
        int paddingRight = parent.getPaddingRight();
        int paddingBottom = parent.getPaddingBottom();

        if (paddingLeft == 0) paddingLeft += horizontalHalfSpace;
        if (paddingTop == 0) paddingTop += verticalHalfSpace;
        if (paddingRight == 0) paddingRight += horizontalHalfSpace;
        if(paddingBottom == 0) paddingBottom += verticalHalfSpace;

        parent.setPadding(paddingLeft, paddingTop, paddingRight, paddingBottom);
      }

      // Lets items draw and scroll into the padded area instead of being clipped at it.
      parent.setClipToPadding(false);
    }

    // Every item gets the same insets, edge items included; at the edges the parent padding
    // supplies the other half.
    outRect.top = verticalHalfSpace;
    outRect.bottom = verticalHalfSpace;
    outRect.left = horizontalHalfSpace;
    outRect.right = horizontalHalfSpace;
  }
}
