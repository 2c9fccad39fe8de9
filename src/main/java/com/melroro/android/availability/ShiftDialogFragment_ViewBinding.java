/*
 * Binds the views of a shift dialog fragment's layout to that fragment's fields and releases them
 * again. The constructor looks up each required view by id in the given root view and assigns it
 * to the matching field on the target. `unbind` sets every one of those fields back to null and
 * drops the target, so each instance can unbind once. The fields bound in the constructor and the
 * fields cleared in `unbind` have to stay in step: adding a view means adding it in both places.
 */
package com.melroro.android.availability;

import android.support.design.widget.FloatingActionButton;
import android.support.v7.widget.AppCompatCheckBox;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.makeramen.roundedimageview.RoundedImageView;
import com.melroro.android.R;

/**
 * Holds the fragment between binding and unbinding; a null value marks this binding as already
 * released.
 */
public class ShiftDialogFragment_ViewBinding<T extends ShiftDialogFragment> implements Unbinder {
    protected T target;

    /**
     * The `source` must be the inflated layout root that contains every id listed below. Each
     * lookup is required, so a missing id fails the whole binding at construction and leaves later
     * fields unassigned.
     */
    public ShiftDialogFragment_ViewBinding(T target, View source) {
        this.target = target;

        // Bound as a plain View with no cast, so the layout may use any view type for this id.
        target.progressLayout = Utils.findRequiredView(source, R.id.layout_progress, "field 'progressLayout'");
        // The typed lookups cast to the class given; if the layout declares a different widget
        // type for the id, the lookup fails here instead of at first use.
        target.toolbar = Utils.findRequiredViewAsType(source, R.id.availability_fragment_toolbar, "field 'toolbar'", Toolbar.class);
        target.mAvatarRoundedImageView = Utils.findRequiredViewAsType(source, R.id.fragment_schedule_avatar_riv, "field 'mAvatarRoundedImageView'", RoundedImageView.class);
        target.mNotWorkingButton = Utils.findRequiredViewAsType(source, R.id.fragment_schedule_not_working_btn, "field 'mNotWorkingButton'", Button.class);
        target.todayToEditText = Utils.findRequiredViewAsType(source, R.id.fragment_schedule_today_to_et, "field 'todayToEditText'", EditText.class);
        target.todayFromEditText = Utils.findRequiredViewAsType(source, R.id.fragment_schedule_today_from_et, "field 'todayFromEditText'", EditText.class);
        target.floatingActionButton = Utils.findRequiredViewAsType(source, R.id.fragment_schedule_fab, "field 'floatingActionButton'", FloatingActionButton.class);
        target.todayBreakToggle = Utils.findRequiredViewAsType(source, R.id.fragment_schedule_today_break_toggle, "field 'todayBreakToggle'", TextView.class);
        target.todayBreakContainer = Utils.findRequiredViewAsType(source, R.id.fragment_schedule_today_break_container, "field 'todayBreakContainer'", ViewGroup.class);
        target.todayBreakFromEditText = Utils.findRequiredViewAsType(source, R.id.fragment_schedule_today_break_from_et, "field 'todayBreakFromEditText'", EditText.class);
        target.todayBreakToEditText = Utils.findRequiredViewAsType(source, R.id.fragment_schedule_today_break_to_et, "field 'todayBreakToEditText'", EditText.class);
        target.repeatCheckBox = Utils.findRequiredViewAsType(source, R.id.fragment_schedule_repeat_cb, "field 'repeatCheckBox'", AppCompatCheckBox.class);
    }

    @Override
    public void unbind() {
        T target = this.target;
        // Unbinding twice is treated as a programming error and fails loudly rather than silently
        // doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.progressLayout = null;
        target.toolbar = null;
        target.mAvatarRoundedImageView = null;
        target.mNotWorkingButton = null;
        target.todayToEditText = null;
        target.todayFromEditText = null;
        target.floatingActionButton = null;
        target.todayBreakToggle = null;
        target.todayBreakContainer = null;
        target.todayBreakFromEditText = null;
        target.todayBreakToEditText = null;
        target.repeatCheckBox = null;

        // Clearing the reference last is what makes a second `unbind` call hit the check above.
        this.target = null;
    }
}
