package com.tonicartos.superslim;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

/**
 * Stand-in for SuperSLiM's sectioning LayoutManager: lays every item out in one vertical list.
 * The section settings on the LayoutParams are kept but do not change the layout.
 */
public class LayoutManager extends LinearLayoutManager {

    public LayoutManager(Context context) {
        super(context);
    }

    public static class LayoutParams extends RecyclerView.LayoutParams {
        private int slm;
        private int firstPosition;

        public LayoutParams(ViewGroup.LayoutParams source) {
            super(source);
        }

        public LayoutParams(ViewGroup.MarginLayoutParams source) {
            super(source);
        }

        public void setSlm(int id) {
            slm = id;
        }

        public void setFirstPosition(int position) {
            firstPosition = position;
        }
    }
}
