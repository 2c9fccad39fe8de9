/*
 * Arranges the views an adapter supplies around a circle and lets the user pick them by touch,
 * animating each pick. setCircleAdapter has CircleAdapter build one view per item and adds them as
 * children in adapter order. onLayout then stacks every child, sized childSize square, at the
 * content centre, and expand and collapse animate them out to evenly spaced angles and back again.
 * Touch handling records the touched view on ACTION_DOWN. On an ACTION_UP inside that view it
 * either toggles the view in a row of multi-selected views or makes it the single selection,
 * reporting changes to an OnSelectedListener.
 */
package com.melroro.android.ui.widgets;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Rect;
import android.os.Build;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewPropertyAnimator;
import android.widget.EditText;
import android.widget.FrameLayout;

import com.melroro.android.R;

import java.util.ArrayList;
import java.util.List;

import timber.log.Timber;

public class CircleLayout extends FrameLayout {
    /**
     * Side length in pixels of each child, from cl_childSize or the default dimension; half of it
     * is the centre-to-edge offset used in every placement calculation.
     */
    private int childSize;
    /**
     * Extra inset added to the view's own padding on all four sides before the circle's centre and
     * diameter are worked out.
     */
    private int contentPadding = 0;
    CircleAdapter circleAdapter;
    /**
     * View under the latest ACTION_DOWN; in multi-select mode it is cleared after each toggle.
     */
    private View selectedView;
    /**
     * Earlier selection, saved on ACTION_DOWN so a single-select tap can shrink it back and a
     * cancelled tap can restore it.
     */
    private View preSelectedView;
    /**
     * Reused hit rectangle; ACTION_UP tests the lift point against whatever rectangle was last
     * stored here.
     */
    private Rect rect = new Rect();
    private boolean isCollapsed = true;
    private boolean multiSelect = true;
    /**
     * Multi-selected views in the order they were picked; that order sets each view's slot in the
     * row built by animateMultiSelectedView.
     */
    private List<View> multiViewList;
    OnSelectedListener onSelectedListener;

    public CircleLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        // multiSelect and collapsed default to false here, which overrides the true values of
        // their field initialisers.
        final TypedArray typedArray = getResources().obtainAttributes(attrs, R.styleable.CircleLayout);
        childSize = typedArray.getDimensionPixelSize(R.styleable.CircleLayout_cl_childSize, context.getResources().getDimensionPixelSize(R.dimen.cl_default_child_size));
        contentPadding = typedArray.getDimensionPixelSize(R.styleable.CircleLayout_cl_contentPadding, 0);
        multiSelect = typedArray.getBoolean(R.styleable.CircleLayout_cl_multiSelect, false);
        isCollapsed = typedArray.getBoolean(R.styleable.CircleLayout_cl_collapsed, false);
        typedArray.recycle();

        // Multi-select touch handling reads this list; setMultiSelect also creates it.
        if (multiSelect) {
            multiViewList = new ArrayList<>();
        }
    }

    /**
     * Turning multi-select on also creates multiViewList when the attribute did not.
     */
    public void setMultiSelect(boolean multiSelect) {
        this.multiSelect = multiSelect;
        if (multiSelect && multiViewList == null) {
            multiViewList = new ArrayList<>();
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // Layout is skipped and only logged until an adapter has been set.
        if (circleAdapter != null) {
            int childCount = getChildCount();
            // Content box after padding and contentPadding, with (cx, cy) its centre; a 400x300
            // view with padding 10 and contentPadding 0 gives width 380, height 280, cx 200, cy
            // 150.
            int left = getPaddingLeft() + contentPadding;
            int top = getPaddingTop() + contentPadding;
            int right = getMeasuredWidth() - getPaddingRight() - contentPadding;
            int bottom = getMeasuredHeight() - getPaddingBottom() - contentPadding;
            int width = right - left;
            int height = bottom - top;
            int cx = width / 2 + left;
            int cy = height / 2 + top;
            // The shorter side is taken as the diameter so the circle fits the content box.
            int dr = width <= height ? width : height;
            int cl = childSize / 2;
            // Pulled in by half a child so a child centred on the circle stays inside it; dr 280
            // with childSize 80 gives radius 100.
            double radius = dr / 2 - cl;
            for (int i = 0; i < childCount; i++) {
                View view = getChildAt(i);
                // Each child is measured at exactly childSize square, whatever its own layout
                // params, and laid out centred on (cx, cy); later moves out to the circle are done
                // by translation only.
                view.measure(MeasureSpec.makeMeasureSpec(childSize, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(childSize, MeasureSpec.EXACTLY));
                left = cx - cl;
                top = cy - cl;
                right = cx + cl;
                bottom = cy + cl;
                view.layout(left, top, right, bottom);
            }
        } else {
            Timber.d("Skipping layout, no adapter set");
        }
    }

    /**
     * Degrees for a child position, starting at -90, which points straight up because screen y
     * grows downward, and turning clockwise; with angleDelta 90, positions 0 to 3 give -90, 0, 90
     * and 180.
     */
    private double getCurAngle(double angleDelta, int childPosition) {
        double defaultAngle = -90; //Angle incr starts at the top.
        return (childPosition * angleDelta) + defaultAngle;
    }

    /**
     * Projects onto the y axis and truncates to int; at -90 degrees with radius 100 and cy 150 the
     * result is 50.
     */
    private int getYCoord(double curAngle, int cy, double radius) {
        return (int) (cy + (radius * Math.sin(Math.toRadians(curAngle))));
    }

    private int getXCoord(double curAngle, int cx, double radius) {
        return (int) (cx + (radius * Math.cos(Math.toRadians(curAngle))));
    }

    /**
     * A touch reaches a child only when it lands in the hit rectangle of the currently selected
     * view and that view is an EditText, so a selected text field can take input; every other
     * touch goes to this layout's onTouchEvent.
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        int size = circleAdapter.getItemCount();
        for (int i = 0; i < size; i++) {
            View view = circleAdapter.getChildView(i);
            if (view instanceof EditText) {
                view.getHitRect(rect);
                int x = (int) ev.getX();
                int y = (int) ev.getY();
                if (rect.contains(x, y)) {
                    if (selectedView != null && view.equals(selectedView)) {
                        return false;
                    }
                }
            }
        }
        return true;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        boolean result;
        switch (event.getAction()) {
            // Picks the first child, in adapter order, whose hit rectangle holds the touch;
            // returning true claims the gesture so that ACTION_UP is delivered here too.
            case MotionEvent.ACTION_DOWN:
                int size = circleAdapter.getItemCount();
                for (int i = 0; i < size; i++) {
                    View view = circleAdapter.getChildView(i);
                    view.getHitRect(rect);
                    int x = (int) event.getX();
                    int y = (int) event.getY();
                    if (rect.contains(x, y)) {
                        if (selectedView != null) {
                            preSelectedView = selectedView;
                        }
                        selectedView = view;
                        return true;
                    }
                }
                result = false;
                break;
            // A tap counts only when the finger lifts inside the rectangle stored on ACTION_DOWN.
            case MotionEvent.ACTION_UP:
                if (rect.contains((int) event.getX(), (int) event.getY())) {
                    if (multiSelect) {
                        // Tapping a view already in the list deselects it: it goes back to its
                        // circle slot, is disabled, and the listener is told selected false.
                        if (multiViewList.contains(selectedView)) {
                            animateUnselectedView(selectedView);
                            selectedView.setEnabled(false);
                            multiViewList.remove(selectedView);
                            if (onSelectedListener != null)
                                onSelectedListener.onSelected(circleAdapter.getChildPosition(selectedView), false, selectedView);
                            selectedView = null;
                        } else {
                            // A new pick is appended, so it takes the rightmost slot when the
                            // whole row is re-animated below.
                            multiViewList.add(selectedView);
                            selectedView.setEnabled(true);
                            if (onSelectedListener != null)
                                onSelectedListener.onSelected(circleAdapter.getChildPosition(selectedView), true, selectedView);
                            selectedView = null;
                            animateMultiSelectedView();
                        }
                    } else {
                        // Single select: the earlier view shrinks back to its slot and is disabled
                        // before the new one is enlarged and enabled. Re-tapping the same view
                        // makes it both earlier and current, and the final setEnabled(true) leaves
                        // it enabled.
                        if (preSelectedView != null) {
                            preSelectedView.setEnabled(false);
                            animateUnselectedView(preSelectedView);
                        }
                        animateSelectedView(selectedView);
                        selectedView.setEnabled(true);
                        if (selectedView instanceof EditText) {
                            selectedView.performClick();
                        }
                    }
                    result = true;
                } else {
                    // Lifting outside cancels the tap: the earlier selection becomes current
                    // again.
                    selectedView = preSelectedView;
                    preSelectedView = null;
                    result = false;
                }
                break;
            default:
                // Moves and other actions fall through to FrameLayout's handling.
                result = super.onTouchEvent(event);
        }
        return result;
    }

    public void setOnSelectedListener(OnSelectedListener onSelectedListener) {
        this.onSelectedListener = onSelectedListener;
    }

    /**
     * The selected flag set here is what CircleAdapter.getSelected reads; translation 0 returns
     * the view to its centred layout position.
     */
    private void animateSelectedView(View view) {
        view.setSelected(true);
        view.animate().scaleX(1.2f).scaleY(1.2f).translationX(0).translationY(0).setDuration(300).start();
    }

    /**
     * Moves one child to its circle slot, taking the angle from its child index and translating by
     * the slot's offset from the centre. 360 is divided by the item count in integer arithmetic,
     * so 4 items give 90 degrees. Scale is left unchanged, so an enlarged selected view stays
     * enlarged.
     */
    private void expandView(View view) {
        final double angleDelta = 360 / circleAdapter.getItemCount();

        int left = getPaddingLeft() + contentPadding;
        int top = getPaddingTop() + contentPadding;
        int right = getMeasuredWidth() - getPaddingRight() - contentPadding;
        int bottom = getMeasuredHeight() - getPaddingBottom() - contentPadding;
        int width = right - left;
        int height = bottom - top;
        int cx = width / 2 + left;
        int cy = height / 2;
        int dr = width <= height ? width : height;

        int cl = childSize / 2;
        double radius = dr / 2 - cl;

        double curAngle = getCurAngle(angleDelta, indexOfChild(view));

        int x = getXCoord(curAngle, cx, radius);
        int y = getYCoord(curAngle, cy, radius);

        view.animate().translationX(x - cx).translationY(y - cy).setDuration(300).start();
    }

    /**
     * Same slot calculation as expandView, but it also resets scale to 1 and clears the selected
     * flag, so the view lands on the circle even when the layout was collapsed.
     */
    private void animateUnselectedView(View view) {
        final double angleDelta = 360 / circleAdapter.getItemCount();

        int left = getPaddingLeft() + contentPadding;
        int top = getPaddingTop() + contentPadding;
        int right = getMeasuredWidth() - getPaddingRight() - contentPadding;
        int bottom = getMeasuredHeight() - getPaddingBottom() - contentPadding;
        int width = right - left;
        int height = bottom - top;
        int cx = width / 2 + left;
        int cy = height / 2;
        int dr = width <= height ? width : height;

        int cl = childSize / 2;
        int radius = dr / 2 - cl;

        double curAngle = getCurAngle(angleDelta, indexOfChild(view));

        int x = getXCoord(curAngle, cx, radius);
        int y = getYCoord(curAngle, cy, radius);

        view.setSelected(false);
        view.animate().scaleX(1f).scaleY(1f).translationX(x - cx).translationY(y - cy).setDuration(300).start();
    }

    /**
     * Brings a child back to the centre at normal scale; its selected and enabled flags are kept.
     */
    private void collapseView(View view) {
        view.animate().scaleY(1.0f).scaleX(1.0f).translationX(0.0f).translationY(0.0f).setDuration(300).start();
    }

    /**
     * position comes from getChildPosition, so it is -1 for a view the adapter did not create;
     * selected says whether the view was added or removed.
     */
    public interface OnSelectedListener {
        void onSelected(int position, boolean selected, View view);
    }

    public void expand() {
        final int childCount = getChildCount();
        for (int i = 0; i < childCount; i++) {
            View child = getChildAt(i);
            expandView(child);
        }
    }

    public void collapse() {
        final int childCount = getChildCount();
        for (int i = 0; i < childCount; i++) {
            View child = getChildAt(i);
            collapseView(child);
        }
    }

    /**
     * Lines the multi-selected views up in one horizontal row, in list order, each overlapping the
     * one before it.
     */
    private void animateMultiSelectedView() {
        int left = getPaddingLeft() + contentPadding;
        int top = getPaddingTop() + contentPadding;
        int right = getMeasuredWidth() - getPaddingRight() - contentPadding;
        int bottom = getMeasuredHeight() - getPaddingBottom() - contentPadding;
        int width = right - left;
        int height = bottom - top;
        int dr = width <= height ? width : height;
        int cx = width / 2 + left;
        int cy = height / 2;

        int size = multiViewList.size();
        // Counts half a child per view, and paddingSize centres that width within dr; dr 280,
        // childSize 80 and 3 views give consumedSize 120 and paddingSize 80.
        int consumedSize = size * (int) (childSize * 0.5f);
        int paddingSize = (dr - consumedSize) / 2;

        for (int i = 0; i < size; i++) {
            View view = multiViewList.get(i);
            view.setSelected(true);
            // Slots are 0.45 childSize apart, and subtracting cx turns the slot into a translation
            // from the centred position; with the numbers above, cx 200 and i 1 this is 36 + 80 -
            // 200 + 40 = -44. With height 280, translationY is 140 - 40 = 100.
            ViewPropertyAnimator animator = view.animate().translationX((i * (childSize * 0.45f) + paddingSize) - cx + (childSize / 2)).translationY(cy - (childSize / 2)).setDuration(300);
            // translationZ needs API 21, where each later pick is raised one step so it draws on
            // top of earlier ones.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                animator.translationZ(i);
            }
            animator.start();
        }
    }

    /**
     * Views are added in adapter order, so child index equals adapter position, which expandView
     * relies on through indexOfChild. The views of an earlier adapter are removed first.
     */
    public void setCircleAdapter(CircleAdapter circleAdapter) {
        removeAllViews();
        this.circleAdapter = circleAdapter;
        // The adapter builds its views before they are added, using this layout as the inflation
        // parent.
        circleAdapter.layout(getContext(), this);
        int size = circleAdapter.getItemCount();
        for (int i = 0; i < size; i++) {
            View v = circleAdapter.getChildView(i);
            addView(v);
        }
        // Lays out again with the current bounds so the new children are measured and centred at
        // once.
        layout(getLeft(), getTop(), getRight(), getBottom());
    }

    /**
     * circleViews holds one view per item at the same index; positions and selection state are
     * looked up through that pairing.
     */
    public static abstract class CircleAdapter<T extends CircleAdapter.CircleItem> {
        List<T> circleItems;
        List<View> circleViews;
        /**
         * getSelected clears and refills this same list on each call, so any caller holding it
         * sees later results.
         */
        List<T> selectedItems;

        /**
         * The item list is stored as given, so getItemCount follows later changes to it while
         * circleViews changes only in layout.
         */
        public CircleAdapter(List<T> items) {
            selectedItems = new ArrayList<>();
            circleViews = new ArrayList<>();
            circleItems = items;
        }

        /**
         * Makes a view per item, in place of any made before, so view i stays paired with item i.
         */
        public void layout(Context context, ViewGroup container) {
            circleViews.clear();
            LayoutInflater inflater = LayoutInflater.from(context);
            int itemCount = getItemCount();
            for (int i = 0; i < itemCount; i++) {
                T item = getItem(i);
                View view = createChildView(inflater, container, item);
                circleViews.add(view);
            }
        }

        /**
         * The returned view must not already be attached, because setCircleAdapter adds it as a
         * child and a view that has a parent cannot be added again.
         */
        public abstract View createChildView(LayoutInflater inflater, ViewGroup container, T item);

        public View getChildView(int position) {
            return circleViews.get(position);
        }

        public int getChildPosition(View view) {
            return circleViews.indexOf(view);
        }

        public T getItem(int position) {
            return circleItems.get(position);
        }

        public int getItemCount() {
            return circleItems.size();
        }

        /**
         * Collects the items whose paired view has its selected flag set; layout must already have
         * made a view for every item.
         */
        public List<T> getSelected() {
            selectedItems.clear();
            int size = circleItems.size();
            for (int i = 0; i < size; i++) {
                if (circleViews.get(i).isSelected()) {
                    T item = circleItems.get(i);
                    selectedItems.add(item);
                }
            }
            return selectedItems;
        }

        /**
         * Marker type that bounds the adapter's item type; it declares no methods.
         */
        public interface CircleItem {
        }
    }
}
