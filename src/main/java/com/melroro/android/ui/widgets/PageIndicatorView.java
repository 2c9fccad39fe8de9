/*
 * A TextView that draws a row of page dots joined by line segments near its bottom edge, over a
 * dark filled rectangle, with the current page's description drawn as centred text on top. A
 * PageIndicatorAdapter supplies the page count and descriptions and owns currentPage.
 * setPageIndicatorAdapter links the two both ways, and after that the adapter's page methods
 * update the index, invalidate and set the text. With no adapter, three pages with the first one
 * current are drawn.
 */
package com.melroro.android.ui.widgets;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.os.Build;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.TextView;

import com.melroro.android.R;

public class PageIndicatorView extends TextView {

    PageIndicatorAdapter indicatorAdapter;


    int fillColor = 0xFF565658;
    int lineColor = 0xFF565658;
    int textColor = 0xFF969698;
    /**
     * Dot diameter in pixels; initialize() replaces this with R.dimen.page_indicator_dot_size.
     */
    int dotSize = 10;

    private Paint outlineCirclePaint;
    private Paint filledCirclePaint;
    private Paint unfilledCirclePaint;
    private Paint dividerPaint;
    private Paint squarePaint;

    public PageIndicatorView(Context context) {
        super(context);
        initialize();
    }

    public PageIndicatorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initialize();
    }

    public PageIndicatorView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initialize();
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public PageIndicatorView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initialize();
    }

    private void initialize(){
        dotSize = getResources().getDimensionPixelSize(R.dimen.page_indicator_dot_size);

        // Fills the background rectangle behind the dots and text.
        squarePaint = new Paint();
        squarePaint.setColor(0xFF161618);
        squarePaint.setStyle(Paint.Style.FILL_AND_STROKE);

        // Solid dots for the current page and every earlier page.
        filledCirclePaint = new Paint();
        filledCirclePaint.setColor(fillColor);
        filledCirclePaint.setStyle(Paint.Style.FILL_AND_STROKE);
        filledCirclePaint.setAntiAlias(true);
        filledCirclePaint.setDither(true);

        // Fills the inside of later pages' dots so that only the outline ring shows.
        unfilledCirclePaint = new Paint();
        unfilledCirclePaint.setColor(0xFF2A2929);
        unfilledCirclePaint.setStyle(Paint.Style.FILL);
        unfilledCirclePaint.setAntiAlias(true);
        unfilledCirclePaint.setDither(true);

        outlineCirclePaint = new Paint();
        outlineCirclePaint.setColor(fillColor);
        outlineCirclePaint.setStyle(Paint.Style.STROKE);
        outlineCirclePaint.setStrokeWidth(getResources().getDimension(R.dimen.page_indicator_stroke_width));
        outlineCirclePaint.setAntiAlias(true);
        outlineCirclePaint.setDither(true);

        dividerPaint = new Paint();
        dividerPaint.setColor(lineColor);
        dividerPaint.setStrokeWidth(getResources().getDimension(R.dimen.page_indicator_stroke_width));
        dividerPaint.setStyle(Paint.Style.STROKE);
        dividerPaint.setAntiAlias(true);
        dividerPaint.setDither(true);

        // Text styling for the page description, which super.onDraw draws centred.
        Typeface typeface = Typeface.create("sans-serif-light", Typeface.NORMAL);
        setTextColor(textColor);
        setGravity(Gravity.CENTER);
        setTextSize(TypedValue.COMPLEX_UNIT_SP, 16f);
        setTypeface(typeface);
    }



    @Override
    protected void onDraw(Canvas canvas) {
        int numberOfPages = 3;
        int currentPage = 0;
        if(indicatorAdapter != null){
            numberOfPages = indicatorAdapter.getTotalPages();
            currentPage = indicatorAdapter.currentPage;
        }
        int w = getWidth();
        int h = getHeight();
        // The width minus all dots is split into numberOfPages + 1 equal segments, one before each
        // dot and one after the last. For example, w = 330 with 3 pages of 30px gives (330 - 90) /
        // 4 = 60, so dots span 60-90, 150-180 and 240-270, and the last line runs from 270 to 330.
        int totalDotSizes = numberOfPages * dotSize;

        int circleRadius = dotSize/2;

        int lengthDivider = (w - totalDotSizes)/(numberOfPages + 1);
        // Dot centres sit one radius plus 10px above the bottom, and the rectangle stops at that
        // line, so the lower half of each dot falls below it.
        int yPos = h - circleRadius - 10;
        canvas.drawRect(0,0, w, yPos, squarePaint);

        float xPosition = 0;

        for(int i = 0; i < numberOfPages; i++){
            canvas.drawLine(xPosition, yPos, xPosition + lengthDivider, yPos, dividerPaint);
            xPosition += lengthDivider;
            // Pages up to currentPage get a filled dot; later pages get an outline ring, then an
            // inner fill one pixel smaller.
            canvas.drawCircle(xPosition + circleRadius, yPos, circleRadius, i <= currentPage ? filledCirclePaint:outlineCirclePaint);
            if(i > currentPage) //drawing this to give a hollow invisible center
                canvas.drawCircle(xPosition + circleRadius, yPos, circleRadius - 1, unfilledCirclePaint);
            xPosition += dotSize;
        }
        canvas.drawLine(xPosition, yPos, xPosition + lengthDivider, yPos, dividerPaint);

        // Calling super last draws the description text over the rectangle and dots.
        super.onDraw(canvas);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    /**
     * The adapter must be non-null; it is given this view before its methods run, because its page
     * methods call back into the view.
     */
    public void setPageIndicatorAdapter(PageIndicatorAdapter pageIndicatorAdapter) {
        indicatorAdapter = pageIndicatorAdapter;
        indicatorAdapter.setPageIndicatorView(this);
        setText(pageIndicatorAdapter.getPageDescription(pageIndicatorAdapter.currentPage));
        invalidate();
    }

    public static abstract class PageIndicatorAdapter{

        private PageIndicatorView pageIndicatorView;
        /**
         * Package-visible so that onDraw can read it directly.
         */
        int currentPage = 0;

        public abstract int getTotalPages();
        public abstract CharSequence getPageDescription(int page);

        /**
         * Has no upper bound and needs setPageIndicatorAdapter to have run first; the caller must
         * keep currentPage below getTotalPages().
         */
        public void notifyPageForward(){
            currentPage++;
            pageIndicatorView.invalidate();
            pageIndicatorView.setText(getPageDescription(currentPage));
        }

        /**
         * Has no lower bound, so unlike setCurrentPage it can take currentPage below 0.
         */
        public void notifyPageBackward(){
            currentPage--;
            pageIndicatorView.invalidate();
            pageIndicatorView.setText(getPageDescription(currentPage));
        }

        /**
         * Negative pages are ignored, but there is no upper bound check.
         */
        public void setCurrentPage(int page){
            if(page>=0) {
                currentPage = page;
                pageIndicatorView.invalidate();
                pageIndicatorView.setText(getPageDescription(currentPage));
            }
        }

        protected void setPageIndicatorView(PageIndicatorView pageIndicatorView) {
            this.pageIndicatorView = pageIndicatorView;

        }
    }
}
