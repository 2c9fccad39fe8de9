/*
 * A left/right stepper that shows one label at a time from a list of RangeObject entries and wraps
 * around at either end. setDataMap must be called before any tap, setPosition or
 * notifyDataChanged, because these read dataList directly through the shared position index. Each
 * change first notifies the listener with the new index and entry, then refreshes the label.
 */
package com.melroro.android.ui.widgets;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.TypedArray;
import android.os.Build;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.TextView;

import com.melroro.android.R;

import java.util.ArrayList;

public class HorizontalRangeView<T> extends FrameLayout {

    TextView wTextView;
    ImageButton leftButton;
    ImageButton rightButton;
    ArrayList<RangeObject<T>> dataList;
    /**
     * Index into dataList of the entry that is shown.
     */
    int position = 0;
    /**
     * Stays at 24 only in the single-argument constructor; the attribute constructors replace it
     * with the styled value or R.dimen.default_text_size, and it is always applied as pixels.
     */
    float textSize = 24f;

    RangeChangeListener<T> listener = null;

    public HorizontalRangeView(Context context) {
        super(context);
        initialize();
    }

    public HorizontalRangeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.HorizontalRangeView);
        // The text size is in pixels. When it is absent the size comes
        // from R.dimen.default_text_size.
        textSize = typedArray.getDimension(R.styleable.HorizontalRangeView_hrv_textSize, getResources().getDimension(R.dimen.default_text_size));
        typedArray.recycle();
        initialize();
    }

    public HorizontalRangeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The text size is read before initialize() because initialize() applies it to the
        // inflated label.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.HorizontalRangeView, defStyleAttr, 0);
        textSize = typedArray.getDimension(R.styleable.HorizontalRangeView_hrv_textSize, getResources().getDimension(R.dimen.default_text_size));
        typedArray.recycle();
        initialize();
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public HorizontalRangeView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.HorizontalRangeView, defStyleAttr, defStyleRes);
        textSize = typedArray.getDimension(R.styleable.HorizontalRangeView_hrv_textSize, getResources().getDimension(R.dimen.default_text_size));
        typedArray.recycle();
        initialize();
    }

    private void initialize() {
        // The layout is inflated detached and then added as this frame's content; the two buttons
        // step position through the click handlers below.
        View v = LayoutInflater.from(getContext()).inflate(R.layout.widget_horizontal_range, this, false);
        leftButton = v.findViewById(R.id.widget_horizontal_range_left_button);
        rightButton = v.findViewById(R.id.widget_horizontal_range_right_button);
        leftButton.setOnClickListener( view -> buttonLeftClicked() );
        rightButton.setOnClickListener( view -> buttonRightClicked() );
        addView(v);
        wTextView = v.findViewById(R.id.widget_horizontal_range_text);
        // A size of 0 keeps the text size defined by the layout.
        if(textSize != 0f)
            wTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
    }

    /**
     * Stores the list reference only and does not refresh the label, so call notifyDataChanged
     * afterwards.
     */
    public void setDataMap(ArrayList<RangeObject<T>> dataMap) {
        this.dataList = dataMap;
    }

    public void notifyDataChanged() {
        // A position past the end leaves the previous text in place instead of failing.
        if (position < dataList.size()) {
            wTextView.setText(dataList.get(position).message);
        }
    }

    /**
     * Moving right from the last entry wraps to 0; with 3 entries the sequence is 0, 1, 2, 0.
     */
    private void buttonRightClicked() {
        if (position < dataList.size()-1) {
            position++;
        }else{
            position = 0;
        }
        if(listener != null){
            listener.onRangeChangedListener(position, dataList.get(position));
        }
        notifyDataChanged();
    }

    /**
     * Moving left from 0 wraps to the last index; with 3 entries the sequence is 0, 2, 1, 0. The
     * list must be non-empty for the lookup below to succeed.
     */
    private void buttonLeftClicked() {
        if (position > 0) {
            position--;
        }else{
            position = dataList.size()-1;
        }
        if(listener != null){
            listener.onRangeChangedListener(position, dataList.get(position));
        }
        notifyDataChanged();
    }

    /**
     * The index is not bounds-checked, and the listener fires even when the position does not
     * change.
     */
    public void setPosition(int position) {
        this.position = position;
        if(listener != null){
            listener.onRangeChangedListener(position, dataList.get(position));
        }
        notifyDataChanged();
    }

    public void setListener(RangeChangeListener<T> listener) {
        this.listener = listener;
    }

    /**
     * Returns the entry at the given index; the current position is neither read nor changed.
     */
    public RangeObject<T> getPosition(int position) {
        return dataList.get(position);
    }

    /**
     * Pairs the label text shown in the widget with the value handed to the listener.
     */
    public static class RangeObject<T> {
        public String message;
        public T value;

        public RangeObject(String message, T value) {
            this.message = message;
            this.value = value;
        }
    }

    public interface RangeChangeListener<T> {
        void onRangeChangedListener(int position, RangeObject<T> value);
    }
}
