/*
 * Draws one fixed-height menu row with an icon, a title that fills the remaining width and a
 * chevron on the right, laid out horizontally. Each constructor first runs init, which reads sizes
 * from dimension resources and the optional icon and title from XML attributes. It then runs
 * attachViews, which builds the three children from those values, so init must come first.
 * setEnabled passes the state to the title, whose color list then switches, and tints the icon and
 * chevron white or gray. setTitle and setIconRes update the children after construction.
 */
package com.melroro.android.ui.widgets;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.support.v4.graphics.drawable.DrawableCompat;
import android.support.v7.view.ContextThemeWrapper;
import android.text.Html;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.melroro.android.R;

/**
 * MelroRo Menu Item.
 */
public class WaiterMenuItem extends LinearLayout {
    /**
     * All zero until init fills them; iconRes stays 0 when no icon attribute is given.
     */
    private int itemHeight = 0, iconSize = 0, chevronSize = 0, padding = 0, iconRes = 0;
    private float titleSize = 0f;
    /**
     * Empty by default so Html.fromHtml in attachViews gets text even without a title attribute.
     */
    private String titleText = "";
    private ImageView iconView, chevronView;
    private TextView titleView;

    public WaiterMenuItem(Context context) {
        super(context);
        init(context, null);
        attachViews(context);
    }

    public WaiterMenuItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
        attachViews(context);
    }

    public WaiterMenuItem(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
        attachViews(context);
    }

    private void init(Context context, AttributeSet attrs) {
        Resources res = context.getResources();

        itemHeight = res.getDimensionPixelSize(R.dimen.waiteR_menu_item_size);
        iconSize = res.getDimensionPixelSize(R.dimen.waiter_menu_item_icon_size);
        chevronSize = res.getDimensionPixelSize(R.dimen.waiter_menu_item_chevron_size);
        padding = res.getDimensionPixelSize(R.dimen.activity_horizontal_margin);
        titleSize = res.getDimension(R.dimen.waiter_menu_item_title_text_size);

        if (attrs != null) {
            // Resources.obtainAttributes reads only the values written on the XML tag itself, not
            // theme or style defaults.
            TypedArray typedArray = res.obtainAttributes(attrs, R.styleable.WaiterMenuItem);
            iconRes = typedArray.getResourceId(R.styleable.WaiterMenuItem_wmi_icon, 0);
            if (typedArray.hasValue(R.styleable.WaiterMenuItem_wmi_title)) {
                titleText = typedArray.getString(R.styleable.WaiterMenuItem_wmi_title);
            }

            typedArray.recycle();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Height is forced to exactly itemHeight whatever the parent offers, while width keeps the
        // parent's spec.
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(itemHeight, MeasureSpec.EXACTLY));
    }

    private void attachViews(Context context) {
        // No right padding, so the chevron reaches the row's right edge.
        setPadding(padding, padding, 0, padding);
        ColorStateList colorStateList = ContextCompat.getColorStateList(context, R.color.btn_white_text_color);

        LinearLayout.LayoutParams iconViewParams = new LinearLayout.LayoutParams(iconSize, iconSize);
        iconViewParams.gravity = Gravity.CENTER_VERTICAL;
        // A right margin of one padding separates the icon from the title.
        iconViewParams.setMargins(0, 0, padding, 0);
        iconView = new ImageView(context);
        iconView.setLayoutParams(iconViewParams);
        iconView.setImageResource(iconRes);

        LinearLayout.LayoutParams titleParams = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Width 0 with weight 1 makes the title take all the space between the icon and the
        // chevron.
        titleParams.weight = 1;
        titleParams.gravity = Gravity.START | Gravity.CENTER_VERTICAL;
        // The themed wrapper gives the title the hint text style. The color list set next
        // overrides that style's color and follows the enabled state.
        titleView = new TextView(new ContextThemeWrapper(context, R.style.AppTheme_TextView_Hint));
        titleView.setLayoutParams(titleParams);
        titleView.setTextColor(colorStateList);
        titleView.setText(Html.fromHtml(titleText));
        titleView.setGravity(Gravity.START);
        // getDimension already returned pixels, so the size is applied as PX to avoid scaling it a
        // second time.
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, titleSize);

        LinearLayout.LayoutParams chevronViewParams = new LinearLayout.LayoutParams(chevronSize, chevronSize);
        chevronViewParams.gravity = Gravity.CENTER_VERTICAL;
        chevronView = new ImageView(context);
        chevronView.setLayoutParams(chevronViewParams);
        chevronView.setImageResource(R.drawable.ic_chevron_right);

        addView(iconView);
        addView(titleView);
        addView(chevronView);
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        titleView.setEnabled(enabled);
        // The icon may have no drawable when no icon resource was set, so it is tinted only when
        // one is present.
        if (iconView.getDrawable() != null) {
            iconView.setImageDrawable(getTintedDrawable(getContext(), iconView.getDrawable(), enabled));
        }
        chevronView.setImageDrawable(getTintedDrawable(getContext(), chevronView.getDrawable(), enabled));
    }

    private Drawable getTintedDrawable(Context context, Drawable drawable, boolean enabled) {
        Drawable d = drawable.mutate();
        //mutate() so the color filter does not change other users of the same drawable
        Drawable wrapper = DrawableCompat.wrap(d);
        // SRC_IN keeps the drawable's shape and paints the tint colour over its opaque pixels.
        wrapper.setColorFilter(ContextCompat.getColor(context, enabled ? android.R.color.white : R.color.disabled_gray), PorterDuff.Mode.SRC_IN);
        return wrapper;
    }

    public void setTitle(String title) {
        this.titleText = title;
        titleView.setText(Html.fromHtml(titleText));
    }

    /**
     * No tint is applied here, so after setEnabled(false) a new icon shows untinted until
     * setEnabled runs again.
     */
    public void setIconRes(int iconRes) {
        this.iconRes = iconRes;
        iconView.setImageResource(iconRes);
    }
}
