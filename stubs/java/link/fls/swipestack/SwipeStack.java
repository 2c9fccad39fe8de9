package link.fls.swipestack;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.Adapter;
import android.widget.FrameLayout;

/**
 * Stand-in for SwipeStack: shows the adapter's view at the current position; a horizontal drag
 * of a third of the width, or swipeTopViewToRight/Left, moves on to the next one.
 */
public class SwipeStack extends FrameLayout {
    private Adapter adapter;
    private SwipeStackListener listener;
    private int currentPosition;
    private float downX;

    public SwipeStack(Context context) {
        super(context);
    }

    public SwipeStack(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SwipeStack(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Unlike the SwipeStack library, this stub registers no data-set observer, so changes to the
     * adapter show only when setAdapter is called again.
     */
    public void setAdapter(Adapter adapter) {
        this.adapter = adapter;
        show(0);
    }

    public void setListener(SwipeStackListener listener) {
        this.listener = listener;
    }

    public int getCurrentPosition() {
        return currentPosition;
    }

    /** Shows the card at the given position without a swipe callback. */
    private void show(int position) {
        currentPosition = position;
        // Only the one card at the current position is ever attached, with no animation, where the
        // library lays several cards behind the top one.
        removeAllViews();
        if (adapter != null && position >= 0 && position < adapter.getCount()) {
            addView(adapter.getView(position, null, this));
        }
    }

    public void swipeTopViewToRight() {
        swipe(true);
    }

    public void swipeTopViewToLeft() {
        swipe(false);
    }

    private void swipe(boolean right) {
        if (adapter == null || currentPosition >= adapter.getCount()) {
            return;
        }
        int swiped = currentPosition;
        show(swiped + 1);
        if (listener != null) {
            if (right) {
                listener.onViewSwipedToRight(swiped);
            } else {
                listener.onViewSwipedToLeft(swiped);
            }
            if (currentPosition == adapter.getCount()) {
                listener.onStackEmpty();
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            downX = event.getX();
        } else if (event.getAction() == MotionEvent.ACTION_UP) {
            float dx = event.getX() - downX;
            if (Math.abs(dx) > getWidth() / 3f) {
                swipe(dx > 0);
            }
        }
        return true;
    }

    public interface SwipeStackListener {
        void onViewSwipedToLeft(int position);

        void onViewSwipedToRight(int position);

        void onStackEmpty();
    }
}
