/*
 * Draws a row of equal dots, one per page, and paints the dot at the current page in a second
 * colour. The page count and current page come from an attached PageIndicatorAdapter subclass;
 * without one the view shows three dots with the first selected. The view and adapter hold
 * references to each other: setPageIndicatorAdapter hands this view to the adapter, and the
 * adapter's page-change methods call invalidate on it so onDraw rereads currentPage. An adapter
 * must be attached to a view before its notify or setCurrentPage methods are called.
 */
package com.melroro.android.ui.widgets;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;

import com.melroro.android.R;

/**
 * Draws dotted pages indicator
 */
public class PageTutorialIndicatorView extends View{

    private Paint filledCirclePaint;
    private Paint selectedCirclePaint;

    /**
     * ARGB colours, copied into the paints once in initialize, so changing these fields afterwards
     * does not recolour the dots.
     */
    int fillColor = 0xff565658;
    int positionColor = 0xffffffff;

    /**
     * Dot diameter in pixels; initialize replaces this default with a dimension resource. onDraw
     * halves it for the radius, so an odd size loses a pixel.
     */
    int dotSize = 10;

    PageIndicatorAdapter indicatorAdapter;

    public PageTutorialIndicatorView(Context context) {
        super(context);
        initialize(context,null);
    }

    public PageTutorialIndicatorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initialize(context,attrs);
    }

    public PageTutorialIndicatorView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initialize(context, attrs);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public PageTutorialIndicatorView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initialize(context, attrs);
    }

    private void initialize(Context context, AttributeSet attrs) {
        dotSize = getResources().getDimensionPixelSize(R.dimen.page_indicator_dot_size);

        if(attrs != null){
            TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.PageTutorialIndicatorView);
            // The attribute replaces the resource size only when set in XML.
            dotSize = a.getDimensionPixelSize(R.styleable.PageTutorialIndicatorView_pti_dotSize, dotSize);
            a.recycle();
        }

        filledCirclePaint = new Paint();
        filledCirclePaint.setColor(fillColor);
        filledCirclePaint.setStyle(Paint.Style.FILL_AND_STROKE);
        filledCirclePaint.setAntiAlias(true);
        filledCirclePaint.setDither(true);

        selectedCirclePaint = new Paint();
        selectedCirclePaint.setColor(positionColor);
        selectedCirclePaint.setStyle(Paint.Style.FILL);
        selectedCirclePaint.setAntiAlias(true);
        selectedCirclePaint.setDither(true);
    }

    @Override
    protected void onDraw(Canvas canvas) {

        //Default number of pages (3)
        int totalPages = 3;
        int currentPage = 0;

        if(indicatorAdapter != null){
            totalPages = indicatorAdapter.getTotalPages();
            currentPage = indicatorAdapter.currentPage;
        }

        int viewWidth = getWidth();
        int viewHeight = getHeight();

        int totalDotSize = totalPages * dotSize;
        int radius = dotSize / 2;

        // The width left after the dots is split into totalPages + 1 equal gaps, one before each
        // dot and one after the last. The division is done in int before the float store: width 60
        // with three 10 px dots gives (60 - 30) / 4 = 7, not 7.5.
        float circleSpace = (viewWidth - totalDotSize) / (totalPages + 1);

        // Dots sit on a line radius + 10 px above the bottom edge; with the measured height of 20
        // for dotSize 10 that is y = 20 - 5 - 10 = 5.
        int y = viewHeight - radius - 10;
        float x = 0;

        // x walks left to right: add a gap, draw the dot centred at x + radius, then step past the
        // dot's diameter.
        for(int i=0;i<totalPages;i++){
            x += circleSpace;
            canvas.drawCircle(x + radius, y, radius, (i == currentPage ? selectedCirclePaint : filledCirclePaint));
            x += dotSize;
        }

        super.onDraw(canvas);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        int totalPages = 3;

        if(indicatorAdapter != null){
            totalPages = indicatorAdapter.getTotalPages();
        }

        int totalDotSize = totalPages * dotSize;

        // The incoming measure specs are ignored; the view always takes twice the dots' combined
        // width and twice one dot's height, e.g. 3 pages of 10 px gives 60 x 20.
        int width = totalDotSize * 2;
        int height = dotSize * 2;

        super.onMeasure(MeasureSpec.makeMeasureSpec(width,MeasureSpec.EXACTLY),MeasureSpec.makeMeasureSpec(height,MeasureSpec.EXACTLY));

    }


    public void setPageIndicatorAdapter(PageIndicatorAdapter adapter){
        this.indicatorAdapter = adapter;
        // Gives the adapter its view, so invalidate in the adapter's methods reaches this view.
        indicatorAdapter.setPageIndicatorView(this);
        invalidate();
    }

    public PageIndicatorAdapter getIndicatorAdapter(){
        return this.indicatorAdapter;
    }


    /**
     * Subclasses supply the page count; currentPage is kept here and read directly by onDraw.
     */
    public static abstract class PageIndicatorAdapter{

        int currentPage = 0;
        private PageTutorialIndicatorView pageIndicatorView;

        public abstract int getTotalPages();

        public void notifyPageForward(){
            currentPage++;
            pageIndicatorView.invalidate();
        }

        public void notifyPageBackward(){
            currentPage--;
            pageIndicatorView.invalidate();
        }

        public void setCurrentPage(int position){
            // Negative positions are dropped with no redraw; positions above the last page are
            // stored as given.
            if(position >= 0){
                currentPage = position;
                pageIndicatorView.invalidate();
            }
        }

        protected void setPageIndicatorView(PageTutorialIndicatorView pageIndicatorView){
            this.pageIndicatorView = pageIndicatorView;
        }
    }



}
