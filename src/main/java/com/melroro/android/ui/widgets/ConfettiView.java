/*
 * Fills the layout with a fixed set of reusable child views that drift across it in endless random
 * animations. initializePool builds the views by reflection through a (Context, float, float,
 * float) constructor of the given AnimationObject subclass, adds each one as a child and stores it
 * in a synchronized pool. makeItRain takes views from the pool and animates each one from one edge
 * to the other, and every finished animation puts its view back and starts another. ConfettiObject
 * draws a falling skewed quadrilateral and BubbleObject a rising circle, each tinted with the
 * accent colour at a random alpha.
 */
package com.melroro.android.ui.widgets;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.support.v4.util.Pools;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;

import com.melroro.android.R;
import com.melroro.library.util.ColorsUtil;

import java.lang.reflect.InvocationTargetException;
import java.util.Random;

/**
 * Creates a pool of objects that will animate across the screen.
 * To create other objects like coins, bubbles, etc. just extend AnimationObject.
 */
public class ConfettiView extends FrameLayout {
    //Pooling & reusing the views to save memory
    Pools.Pool<AnimationObject> objectPool;
    /**
     * Direction copied from the first pooled object; true means top to bottom.
     */
    private boolean downward = true;

    /**
     * The first created object replaces this with its own getPoolSize, and the creation loop
     * rereads it, so a ConfettiObject pool ends up holding 50 views.
     */
    private int poolSize = 100;
    private int onScreen = 10;
    /**
     * Created once from the first object's interpolator class and shared by every animation.
     */
    private Interpolator interpolator;

    public ConfettiView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        final int childCount = getChildCount();

        for (int i = 0; i < childCount; i++) {
            View v = getChildAt(i);
            // Every child gets fixed 100 by 100 bounds at the top-left, and makeItRain places it
            // on screen through translation.
            v.layout(0, 0, 100, 100);
        }
    }

    public <T extends AnimationObject> void initializePool(Class<T> classObject) throws IllegalAccessException, InstantiationException, NoSuchMethodException, InvocationTargetException {
        objectPool = new Pools.SynchronizedPool<>(poolSize);
        Random random = new Random();
        for (int i = 0; i < poolSize; i++) {
            // The floats go to alpha, rotation and speed in that order: alpha and speed are random
            // in [0, 1) and rotation is clamped to [0.2, 1].
            AnimationObject object = classObject.getDeclaredConstructor(Context.class, float.class, float.class, float.class).newInstance(getContext(), random.nextFloat(), Math.min(Math.max(.2f, random.nextFloat()), 1f), random.nextFloat());
            if (i == 0) {
                poolSize = object.getPoolSize();
                downward = object.isDownward();
                // newInstance needs a public no-argument constructor, which LinearInterpolator
                // has.
                interpolator = object.getInterpolatorClass().newInstance();
            }
            addView(object);
            object.layout(0, 0, getWidth(), getHeight());
            objectPool.release(object);
        }
    }

    /**
     * Launches one pooled object and then calls itself, so a single call empties the pool and sets
     * every free object moving; the chain stops when acquire returns null.
     */
    public void makeItRain() {
        int width = getWidth();
        int height = getHeight();
        int maxHeight = height >= width ? height : width;
        Random random = new Random();
        AnimationObject object = objectPool.acquire();
        if (object != null) {

            // Find the start X location
            float translationX = random.nextInt((int) (width - -width * 1.2) + 1) + (int) (-width * 1.2);

            // Find the End X location and offset by 300 to create asethetics of randomness
            float endX = downward ? translationX + 300 : translationX;
            // Downward objects run from the top edge to height; upward ones start below the longer
            // side by their own height and finish just above the top.
            int startY = downward ? 0 : maxHeight + object.getHeight();
            int endY = downward ? height : -object.getHeight();

            //Slow down so all animation duration doesnt collide but still create a sense of randomness
            long duration = (long) (7000f * (Math.max(random.nextFloat(), object.speed)));

            float scale = Math.max(.4f, random.nextFloat());

            object.setTranslationY(startY);
            object.setTranslationX(translationX);
            object.setScaleX(scale);
            object.setScaleY(scale);

            object.animate().setInterpolator(interpolator)
                    .translationY(endY)
                    .translationX(endX)
                    .rotation(object.rotation)
                    .setDuration(duration)
                    .withEndAction(() -> {
                        objectPool.release(object);
                        makeItRain();
                    })
                    .start();
            makeItRain();
        }
    }

    public static class ConfettiObject extends AnimationObject {
        public static final int POOL_SIZE = 50;
        Path path;
        Paint paint;
        Random random;
        Point leftTop, rightTop, rightBottom, leftBottom;

        public ConfettiObject(Context context, float alpha, float rotation, float speed) {
            super(context, alpha, rotation, speed);
            init(context);
        }

        public ConfettiObject(Context context, AttributeSet attrs) {
            super(context, attrs);
            init(context);
        }

        private void init(Context context) {
            random = new Random();
            // leftTop moves down and rightBottom moves up by the same skew; skew 10 gives corners
            // (0,10), (50,0), (50,40) and (0,50).
            int skew = random.nextInt(21);
            leftTop = new Point(0, skew);
            rightTop = new Point(50, 0);
            rightBottom = new Point(50, 50 - skew);
            leftBottom = new Point(0, 50);
            path = new Path();
            path.setFillType(Path.FillType.EVEN_ODD);
            int color = context.getResources().getColor(R.color.accent);
            paint = new Paint();
            // The alpha is never below 0.4.
            paint.setColor(ColorsUtil.adjustAlpha(color, Math.max(.4f, random.nextFloat())));
            paint.setAntiAlias(true);
            paint.setDither(true);
            paint.setStyle(Paint.Style.FILL_AND_STROKE);
            paint.setStrokeWidth(5);
        }

        @Override
        protected void onDraw(Canvas canvas) {
            // The path is rebuilt from the four fixed corners on every draw.
            path.reset();
            path.moveTo(leftTop.x, leftTop.y);
            path.lineTo(rightTop.x, rightTop.y);
            path.lineTo(rightBottom.x, rightBottom.y);
            path.lineTo(leftBottom.x, leftBottom.y);
            path.close();
            canvas.drawPath(path, paint);
            super.onDraw(canvas);
        }

        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            super.onMeasure(50, 50);
        }

        @Override
        public boolean isDownward() {
            return true;
        }

        @Override
        public int getPoolSize() {
            return POOL_SIZE;
        }

        @Override
        public <T extends Interpolator> Class<T> getInterpolatorClass() {
            return (Class<T>) LinearInterpolator.class;
        }
    }

    public static class BubbleObject extends AnimationObject {

        public static final int POOL_SIZE = 50;
        Paint paint;

        public BubbleObject(Context context, float alpha, float rotation, float speed) {
            super(context, alpha, rotation, speed);
            init(context);
        }

        public BubbleObject(Context context, AttributeSet attrs) {
            super(context, attrs);
            init(context);
        }

        private void init(Context context) {
            int color = context.getResources().getColor(R.color.accent);
            Random random = new Random();
            paint = new Paint();
            // The alpha is clamped to [0.4, 0.9].
            paint.setColor(ColorsUtil.adjustAlpha(color, Math.max(.4f, Math.min(random.nextFloat(), .9f))));
            paint.setAntiAlias(true);
            paint.setDither(true);
            paint.setStyle(Paint.Style.FILL_AND_STROKE);
        }

        @Override
        protected void onDraw(Canvas canvas) {
            // Radius 50 centred at (50, 50) fills the 100 by 100 bounds that ConfettiView's
            // onLayout gives each child.
            canvas.drawCircle(50, 50, 50, paint);
            super.onDraw(canvas);
        }

        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            super.onMeasure(100, 100);
        }

        @Override
        public boolean isDownward() {
            return false;
        }

        @Override
        public int getPoolSize() {
            return POOL_SIZE;
        }

        @Override
        public <T extends Interpolator> Class<T> getInterpolatorClass() {
            return (Class<T>) LinearInterpolator.class;
        }
    }

    /**
     * Base for pooled views; only the first instance's isDownward, getPoolSize and
     * getInterpolatorClass shape the whole pool.
     */
    public static abstract class AnimationObject extends View {
        /**
         * rotation is the end angle in degrees for each flight; speed is the lower bound of the
         * fraction of 7000 ms a flight takes.
         */
        float rotation, speed;
        private float alpha;

        public AnimationObject(Context context, float alpha, float rotation, float speed) {
            super(context);
            this.alpha = alpha;
            this.rotation = rotation;
            this.speed = speed;
        }

        public AnimationObject(Context context, AttributeSet attrs) {
            super(context);
        }

        public boolean isDownward() {
            return false;
        }

        public abstract int getPoolSize();

        public abstract <T extends Interpolator> Class<T> getInterpolatorClass();
    }

}
