/*
 * Puts a text field, a clear button and an optional filter button in one frame; two XML attributes
 * can hide the filter button and set the hint. Callers attach listeners to the inner field through
 * pass-through methods and receive filter button clicks through OnFilterButtonClicked. The filter
 * button's selected state marks an active filter, and SavedState carries it across instance-state
 * save and restore.
 */
package com.melroro.android.ui.widgets;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.melroro.android.R;
import com.melroro.android.search.SearchFilterDialog;

/**
 * Search view with search text box, clear button and filter button
 */
public class SearchWidget extends FrameLayout {

    /**
     * Package-private so SearchWidget_ViewBinding can assign it; all three stay null until
     * ButterKnife.bind runs in init.
     */
    @BindView(R.id.widget_search_edittext)
    EditText editText;
    @BindView(R.id.widget_search_clear_btn)
    ImageButton clearButton;
    @BindView(R.id.widget_search_filter_btn)
    ImageButton filterButton;

    /**
     * Used when the widget is built in code or an attribute is absent.
     */
    private boolean showFilter = true;
    private String hint = null;

    OnFilterButtonClicked onFilterButtonClicked;

    public SearchWidget(Context context) {
        super(context);
        init(null);
    }

    public SearchWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs);
    }

    public SearchWidget(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(attrs);
    }

    public void setFiltered(boolean filtered) {
        filterButton.setSelected(filtered);
    }

    @Override
    protected void onRestoreInstanceState(Parcelable state) {
        // Any state not made by onSaveInstanceState goes straight to the superclass.
        if (!(state instanceof SavedState)) {
            super.onRestoreInstanceState(state);
            return;
        }

        SavedState ss = (SavedState) state;
        // The superclass gets its wrapped state back before the filter flag is applied.
        super.onRestoreInstanceState(ss.getSuperState());
        filterButton.setSelected(ss.isSelected);
    }

    @Override
    protected Parcelable onSaveInstanceState() {
        Parcelable superState = super.onSaveInstanceState();
        SavedState ss = new SavedState(superState);
        ss.isSelected = filterButton.isSelected();

        return ss;
    }

    private void init(AttributeSet attributeSet) {

        if (attributeSet != null) {
            final TypedArray typedArray = getContext()
                    .obtainStyledAttributes(attributeSet, R.styleable.SearchWidgetView);

            // hasValue keeps the defaults when the attribute is absent.
            if (typedArray.hasValue(R.styleable.SearchWidgetView_sw_showFilter)) {
                showFilter = typedArray.getBoolean(R.styleable.SearchWidgetView_sw_showFilter, true);
            }

            if (typedArray.hasValue(R.styleable.SearchWidgetView_sw_hint)) {
                hint = typedArray.getString(R.styleable.SearchWidgetView_sw_hint);
            }

            typedArray.recycle();
        }

        // Inflated with attachToRoot false and then added, so the layout's root becomes the only
        // child of this frame; the bound views can only be touched after the bind call that
        // follows.
        final View view = LayoutInflater.from(getContext())
                .inflate(R.layout.layout_search_widget, this, false);
        addView(view);
        ButterKnife.bind(this, view);

        if (hint != null) {
            editText.setHint(hint);
        }

        // Clear button visibility is only rechecked when focus changes, not while typing;
        // showClear lets callers update it from a TextWatcher.
        editText.setOnFocusChangeListener((v, hasFocus) -> {
            int visibility = editText.length() != 0 ? View.VISIBLE : View.GONE;
            clearButton.setVisibility(visibility);
        });

        clearButton.setOnClickListener(v -> {
            editText.setText("");
            hideSoftInput();
        });

        // When hidden, the filter button gets no click listener; the dialog returned by
        // onFilterClicked is discarded here.
        if (showFilter) {
            filterButton.setOnClickListener(v -> {
                if (onFilterButtonClicked != null) {
                    onFilterButtonClicked.onFilterClicked(v);
                }
            });
        } else {
            filterButton.setVisibility(GONE);
        }
    }

    public void setOnEditorActionListener(TextView.OnEditorActionListener actionListener) {
        // A null listener leaves any existing listener in place instead of removing it.
        if (actionListener != null) {
            editText.setOnEditorActionListener(actionListener);
        }
    }

    public void hideSoftInput() {
        InputMethodManager manager = (InputMethodManager) getContext()
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        // Uses the field's window token, so it only works while the widget is attached to a
        // window.
        manager.hideSoftInputFromWindow(editText.getWindowToken(), 0);
    }

    public void addTextChangedListener(TextWatcher textWatcher) {
        editText.addTextChangedListener(textWatcher);
    }

    public void showClear(boolean show) {
        int visibility = show ? View.VISIBLE : View.GONE;
        clearButton.setVisibility(visibility);
    }

    public void setOnFilterButtonClicked(OnFilterButtonClicked onFilterButtonClicked) {
        this.onFilterButtonClicked = onFilterButtonClicked;
    }

    public void clear() {
        editText.setText("");
        hideSoftInput();
    }

    public String getText() {
        return editText.getText().toString();
    }

    public interface OnFilterButtonClicked {
        SearchFilterDialog onFilterClicked(View v);
    }

    /**
     * The parcel holds the superclass state followed by the filter flag as the int 1 or 0; reading
     * and writing must keep that order.
     */
    static class SavedState extends BaseSavedState {
        public static final Parcelable.Creator<SavedState> CREATOR
                = new Parcelable.Creator<SavedState>() {

            @Override
            public SavedState createFromParcel(Parcel in) {
                return new SavedState(in);
            }

            @Override
            public SavedState[] newArray(int size) {
                return new SavedState[size];
            }
        };

        boolean isSelected;

        SavedState(Parcelable superState) {
            super(superState);
        }

        private SavedState(Parcel in) {
            super(in);
            isSelected = (in.readInt() == 1);
        }

        @Override
        public void writeToParcel(Parcel out, int flags) {
            super.writeToParcel(out, flags);
            out.writeInt(isSelected ? 1 : 0);
        }
    }
}
