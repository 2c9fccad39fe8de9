/*
 * Draws a vertical list of day blocks, each a coloured header with a date followed by one black
 * row per shift showing its start and end times. Map keys are day offsets from today, read as 0 up
 * to map.size() - 1, and days with an empty list are skipped. onMeasure and onDraw walk the map
 * with the same loop rules, at most seven non-empty days and an early stop when collapsed, so the
 * height one computes matches what the other draws. Drawing moves a shared currY cursor through
 * drawHeader and drawShift, and onDraw records the number of shift rows drawn in count.
 */
package com.melroro.android.ui.widgets;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.support.v4.content.ContextCompat;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.View;

import com.melroro.android.R;
import com.melroro.library.models.Waiter;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class ScheduleView extends View {

    /**
     * Keys are read as the consecutive ints 0 to size - 1, and each value must be non-null because
     * the loops call isEmpty on map.get(i).
     */
    private Map<Integer, List<Waiter.Availability>> map;

    /**
     * Locale.US keeps day, month and AM/PM names in English on any device; times use the default
     * time zone.
     */
    private final SimpleDateFormat headerFormat = new SimpleDateFormat("EEEE - MMMM dd", Locale.US);
    private final SimpleDateFormat sdf = new SimpleDateFormat("hh:mmaa", Locale.US);

    /**
     * Reused by getShiftString so a new Date and StringBuilder are not created for every row.
     */
    private final Date date = new Date();
    private final StringBuilder builder = new StringBuilder();

    private TextPaint textHeaderPaint;
    private TextPaint textShiftPaint;
    private Rect bounds;
    private Paint headerPaint;
    private Paint shiftPaint;
    private Paint dividerPaint;

    private boolean isExpanded = false;
    private int headerSize = 0;
    private int shiftSize = 0;
    /**
     * Y of the next row's top edge, reset to 0 at the start of each onDraw.
     */
    private int currY;

    /**
     * Thickness in px of the dividers drawn above and below every shift row.
     */
    public static final int DIVIDER_SIZE = 2;

    private int count;

    public ScheduleView(Context context) {
        super(context);
        init(context);
    }

    public ScheduleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public ScheduleView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    public void setSchedule(Map<Integer, List<Waiter.Availability>> map) {
        this.map = map;
        requestLayout();
        invalidate();
    }

    private void init(Context context) {
        final int HEADER_COLOR = ContextCompat.getColor(context, R.color.primary);
        final int SHIFT_COLOR = Color.BLACK;
        final int DIVIDER_COLOR = ContextCompat.getColor(context, R.color.divider_dark);
        final int TEXT_COLOR = Color.WHITE;
        final int TEXT_SIZE = context.getResources().getDimensionPixelSize(R.dimen.schedule_view_text_size);

        textHeaderPaint = new TextPaint();
        textHeaderPaint.setColor(TEXT_COLOR);
        textHeaderPaint.setTextSize(TEXT_SIZE);
        textHeaderPaint.setAntiAlias(true);
        textHeaderPaint.setTypeface(Typeface.create("sans-serif-light", Typeface.NORMAL));

        textShiftPaint = new TextPaint();
        textShiftPaint.setColor(TEXT_COLOR);
        textShiftPaint.setTextSize(TEXT_SIZE);
        textShiftPaint.setFakeBoldText(false);
        textShiftPaint.setAntiAlias(true);
        textShiftPaint.setTypeface(Typeface.create("sans-serif-light", Typeface.NORMAL));

        bounds = new Rect();

        headerPaint = new Paint();
        headerPaint.setColor(HEADER_COLOR);
        headerPaint.setStyle(Paint.Style.FILL);
        // Headers and shift rows read the same dimension, so they have equal height.
        headerSize = context.getResources().getDimensionPixelSize(R.dimen.schedule_view_size);

        shiftPaint = new Paint();
        shiftPaint.setColor(SHIFT_COLOR);
        shiftPaint.setStyle(Paint.Style.FILL);
        shiftSize = context.getResources().getDimensionPixelSize(R.dimen.schedule_view_size);

        dividerPaint = new Paint();
        dividerPaint.setColor(DIVIDER_COLOR);
        dividerPaint.setStyle(Paint.Style.FILL_AND_STROKE);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int height = 0;
        int headerCount = 0;
        // Nothing to measure until a schedule has been set
        if (map != null) {
            // Stops after seven non-empty days; empty days do not count toward the seven.
            for (int i = 0; i < map.size() && headerCount < 7; i++) {
                List<Waiter.Availability> shifts = map.get(i);
                if (!shifts.isEmpty()) {
                    height += headerSize;
                    headerCount++;
                    for (int j = 0; j < shifts.size(); j++) {
                        // Each shift reserves shiftSize + 2 * DIVIDER_SIZE px. Example: header 40,
                        // two shifts of 40 gives 40 + 2 * 44 = 128.
                        height += shiftSize + 2 * DIVIDER_SIZE;
                    }
                    // Collapsed, the loop stops after day 0 when day 0 has shifts; when day 0 is
                    // empty no stop happens, and up to seven later days are measured as if
                    // expanded.
                    if (!isExpanded && i == 0) {
                        break;
                    }
                }
            }
        }
        // Height is forced to the computed total, 0 when no schedule is set; the width spec passes
        // through unchanged.
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (map != null) {
            // Reset each pass so rows start at the top and count reflects this pass only.
            count = 0;
            currY = 0;
            int headerCount = 0;
            for (int i = 0; i < map.size() && headerCount < 7; i++) {
                List<Waiter.Availability> shifts = map.get(i);
                if (!shifts.isEmpty()) {
                    drawHeader(i, canvas);
                    headerCount++;
                    for (int j = 0; j < shifts.size(); j++) {
                        Waiter.Availability shift = shifts.get(j);
                        drawShift(shift, canvas);
                        count++;
                    }
                    if (!isExpanded && i == 0) {
                        break;
                    }
                }
            }
            super.onDraw(canvas);
        }
    }

    /**
     * Each row is a divider, a DIVIDER_SIZE step, a filled rect shiftSize tall, a second divider
     * and another step, adding up to the shiftSize + 2 * DIVIDER_SIZE that onMeasure reserves.
     * Returns the new currY.
     */
    private int drawShift(Waiter.Availability shift, Canvas canvas) {
        int width = getMeasuredWidth();
        canvas.drawLine(0, currY, width, currY, dividerPaint);

        currY += DIVIDER_SIZE;
        canvas.drawRect(0, currY, width, currY + shiftSize, shiftPaint);

        float textSize = textShiftPaint.getTextSize();
        String shiftString = getShiftString(shift);
        textShiftPaint.getTextBounds(shiftString, 0, shiftString.length(), bounds);
        // Text starts one text size in from the left, with its baseline bounds.height() above the
        // row's bottom: a 40 px row and 14 px tall text give a baseline 26 px into the row.
        canvas.drawText(shiftString, textSize, currY + (shiftSize - bounds.height()), textShiftPaint);

        currY += shiftSize;
        canvas.drawLine(0, currY, width, currY, dividerPaint);

        currY += DIVIDER_SIZE;
        return currY;
    }

    private int drawHeader(int pos, Canvas canvas) {
        int width = getMeasuredWidth();
        canvas.drawRect(0, currY, width, currY + headerSize, headerPaint);

        float textSize = textHeaderPaint.getTextSize();
        String headerString = getHeaderString(pos);
        textHeaderPaint.getTextBounds(headerString, 0, headerString.length(), bounds);
        canvas.drawText(headerString, textSize, currY + (shiftSize - bounds.height()), textHeaderPaint);

        currY += headerSize;
        return currY;
    }

    /**
     * pos is a day offset from now, so 0 is today and 1 tomorrow; Calendar carries over month and
     * year ends.
     */
    private String getHeaderString(int pos) {
        final Calendar cal = Calendar.getInstance();
        cal.add(Calendar.DAY_OF_YEAR, pos);

        return headerFormat.format(cal.getTime());
    }

    private String getShiftString(Waiter.Availability shift) {
        builder.setLength(0);

        // from and to are Unix seconds; the long literal makes the multiplication long.
        date.setTime(shift.from * 1000L);
        String from = sdf.format(date);

        date.setTime(shift.to * 1000L);
        String to = sdf.format(date);
        String shiftStr = String.format(Locale.getDefault(), "%s - %s", from, to);

        builder.append(shiftStr);

        return builder.toString();
    }

    public void setExpanded(boolean expanded) {
        this.isExpanded = expanded;
        // Both calls are needed, because the number of days shown changes the height as well as
        // the content.
        requestLayout();
        invalidate();
    }

    public int getCount() {
        return count;
    }
}
