/*
 * Builds a horizontal row of tappable flair buttons, one for each flair id that has a matching
 * "_borderless" drawable, and keeps their count badges and selected state in step. setValidFlairs
 * must run first, because it creates the children that setFlairCounts, onClick and
 * setSelectedReaction read by position: each child is a ViewGroup whose child 0 is the image,
 * child 1 the badge TextView and child 2 a view hidden while selected. A tap flips the child's
 * selection and reports it through OnFlairClickListener. The Reaction it returns may update the
 * badge, and setSelectedReaction then re-applies scale and visibility to every child.
 */
package com.melroro.android.ui.widgets;

import android.content.Context;
import android.content.res.Resources;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.BounceInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.melroro.android.R;
import com.melroro.library.api.offers.OffersApi;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FlairPickerView extends LinearLayout implements View.OnClickListener {

    /**
     * One shared interpolator instance, used by every selection bounce.
     */
    public static final BounceInterpolator BOUNCE_INTERPOLATOR = new BounceInterpolator();
    /**
     * While this is null, onClick returns at once, so taps neither toggle selection nor animate.
     */
    OnFlairClickListener onFlairClickListener;

    public FlairPickerView(Context context) {
        super(context);
        init(context, null, 0);
    }

    public FlairPickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs, 0);
    }

    public FlairPickerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs, defStyleAttr);
    }

    /**
     * Children are laid out left to right and centred vertically; SHOW_DIVIDER_MIDDLE places the
     * padding drawable only between neighbours, so there is no gap before the first flair or after
     * the last.
     */
    void init(Context context, AttributeSet attrs, int defStyleAttr) {
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        setShowDividers(SHOW_DIVIDER_MIDDLE);
        setDividerDrawable(ContextCompat.getDrawable(context, R.drawable.flair_picker_padding));
        setBackground(ContextCompat.getDrawable(context, R.drawable.bg_flair_picker));
    }

    public void setValidFlairs(List<String> validFlairs){
        Resources res = getResources();
        LayoutInflater inflater = LayoutInflater.from(getContext());
        for(int i = 0; i < validFlairs.size(); i++){
            String flairId = validFlairs.get(i);
            // getIdentifier returns 0 when no drawable of that name exists in the app package, and
            // such flairs get no button; for example, flair "like" needs a drawable named
            // "like_borderless".
            int id = res.getIdentifier(flairId+"_borderless", "drawable", "com.melroro.android");
            if(id != 0) {
                ViewGroup v = (ViewGroup) inflater.inflate(R.layout.layout_flair_picker_flair, this, false);
                v.setOnClickListener(this);
                // The drawable id doubles as the view id, and the flair id string becomes the tag
                // that setFlairCounts and onClick read back.
                v.setId(id);
                v.setTag(flairId);
                ImageView iv = (ImageView) v.getChildAt(0);
                iv.setImageDrawable(ContextCompat.getDrawable(getContext(), id));
                // Inflating with attachToRoot false returns a detached view, so each new view is
                // added here; existing children are not removed, so a second call appends another
                // set.
                if(v.getParent() == null) {
                    addView(v);
                }
            }
        }
    }

    /**
     * Applies reactions keyed by flair id: a flair missing from the map hides its badge and is
     * deselected, and a present one shows its count and takes its selection from the reaction.
     */
    public void setFlairCounts(HashMap<String, OffersApi.Reaction> flairCounts){

        int childCount = getChildCount();
        for(int i = 0; i < childCount; i++){
            ViewGroup child = (ViewGroup) getChildAt(i);
            String flairId = (String) child.getTag();
            // Only children carrying a flair tag are updated; any other child is left untouched.
            if(flairId == null){
                continue;
            }
            TextView tv = (TextView) child.getChildAt(1);
            OffersApi.Reaction reaction = flairCounts.get(flairId);
            if (reaction == null) {
                tv.setVisibility(GONE);
                child.setSelected(false);
            } else {
                tv.setVisibility(VISIBLE);
                // setBadgeCount hides the badge again when the count is 0, overriding the VISIBLE
                // set just above.
                setBadgeCount(tv, reaction.count);
                child.setSelected(reaction.isSelected);
            }
        }
        setSelectedReaction();
    }

    /**
     * Count-only variant: updates badges the same way but leaves each child's selection unchanged.
     */
    public void setFlairCounts(Map<String, Long> flairCounts){

        int childCount = getChildCount();
        for(int i = 0; i < childCount; i++){
            ViewGroup child = (ViewGroup) getChildAt(i);
            String flairId = (String) child.getTag();
            if(flairId == null){
                continue;
            }
            TextView tv = (TextView) child.getChildAt(1);
            Long count = flairCounts.get(flairId);
            if (count == null) {
                tv.setVisibility(GONE);
            } else {
                tv.setVisibility(VISIBLE);
                setBadgeCount(tv, count);
            }
        }
        setSelectedReaction();

    }

    @Override
    public void onClick(View v) {
        if(onFlairClickListener != null){
            String tag = (String) v.getTag();
            // The new state is the inverse of the current one, so tapping a selected flair
            // deselects it.
            boolean value = false;
            if(!v.isSelected()){
                value = true;
            }
            v.setSelected(value);
            // The listener gets the new state first; if it returns a Reaction, its count replaces
            // the badge, otherwise the badge keeps its old text.
            OffersApi.Reaction reaction = onFlairClickListener.onFlairClicked(v, tag, value);
            if(reaction != null){
                TextView badgeTv = (TextView) ((ViewGroup)v).getChildAt(1);
                setBadgeCount(badgeTv, reaction.count);
            }
            // Only selecting plays the bounce to 1.3x over the platform's medium animation time,
            // which is the same final scale that setSelectedReaction applies to selected children.
            if(value) {
                v.animate().setInterpolator(BOUNCE_INTERPOLATOR)
                        .scaleY(1.3f)
                        .scaleX(1.3f)
                        .setDuration(getContext().getResources().getInteger(android.R.integer.config_mediumAnimTime));
                v.animate().start();
            }
            setSelectedReaction();
        }
    }

    /**
     * Selected children are scaled to 1.3x with child 2 hidden, and unselected ones go back to 1x
     * with it shown, so every child needs at least three children of its own.
     */
    public void setSelectedReaction(){
        int childCount = getChildCount();
        for(int i = 0; i < childCount; i++) {
            ViewGroup v = (ViewGroup) getChildAt(i);
            boolean isSelected = v.isSelected();
            v.getChildAt(2).setVisibility(isSelected ? GONE : VISIBLE);
            v.setScaleX(isSelected ? 1.3f : 1f);
            v.setScaleY(isSelected ? 1.3f : 1f);
        }
    }

    /**
     * Turns a count into short badge text. A count of 0 hides the badge and keeps the old text,
     * under 1000 is shown exactly, thousands are truncated with "k", millions with "M", and 8 or
     * more digits show "!". For example, 45678 gives "45k" and 2500000 gives "2M".
     */
    void setBadgeCount(TextView tv, long count){
        int visibility = count == 0 ? GONE : VISIBLE;
        if (visibility != tv.getVisibility())
            tv.setVisibility(visibility);
        if (count == 0)
            return;
        int magnitude = 0;
        long rest = count;
        // magnitude ends as the digit count minus one: 999 becomes 99 and then 9, giving 2. A
        // negative count stays at 0 and is shown as is.
        while(rest / 10 > 0){
            rest = rest/10;
            magnitude++;
        }

        /*
        * 1       - 10 digits
        * 10      - 100
        * 100     - 1k
        * 1k      - 10k
        * 10k     - 100k
        * 100k    - 1M
        * 1M      - 10M
        * 10M     - 100M
        * */
        switch (magnitude){
            case 0:
                tv.setText(String.valueOf(count));
                break;
            case 1:
                tv.setText(String.valueOf(count));
                break;
            case 2:
                tv.setText(String.valueOf(count));
                break;
            case 3:
                tv.setText(count/1000+"k");
                break;
            case 4:
                tv.setText(count/1000+"k");
                break;
            case 5:
                tv.setText(count/1000+"k");
                break;
            case 6:
                tv.setText(count/1000000+"M");
                break;
            default:
                tv.setText("!");

        }
    }

    public void setOnFlairClickListener(OnFlairClickListener onFlairClickListener) {
        this.onFlairClickListener = onFlairClickListener;
    }

    /**
     * Receives the tapped view, its flair id tag and the new selected state, and returns a
     * Reaction with the updated count, or null to leave the badge as it is.
     */
    public interface OnFlairClickListener{
        OffersApi.Reaction onFlairClicked(View view, String flair, boolean isActive);
    }

}
