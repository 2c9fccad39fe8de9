package com.tonicartos.superslim;

import android.view.ViewGroup;

/** Stand-in for SuperSLiM's grid section: its id and LayoutParams. */
public class GridSLM {
    public static final int ID = 2;

    public static class LayoutParams extends LayoutManager.LayoutParams {
        private int numColumns;

        public LayoutParams(ViewGroup.LayoutParams source) {
            super(source);
        }

        public LayoutParams(ViewGroup.MarginLayoutParams source) {
            super(source);
        }

        public static LayoutParams from(ViewGroup.LayoutParams source) {
            return source instanceof ViewGroup.MarginLayoutParams
                    ? new LayoutParams((ViewGroup.MarginLayoutParams) source) : new LayoutParams(source);
        }

        /**
         * Only stored; the stub LayoutManager ignores it, so no columns form, unlike SuperSLiM.
         */
        public void setNumColumns(int columns) {
            numColumns = columns;
        }
    }
}
