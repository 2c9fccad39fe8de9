/*
 * Binds five views, found by id in a source view, to the referral dialog fragment's fields, and
 * clears them again when the fragment is done with them. The constructor sets the fields and
 * remembers the target. unbind nulls those same fields and drops the target, so a second unbind
 * throws instead of passing silently.
 */
package com.melroro.android.referral;

import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.melroro.android.R;
import com.melroro.android.ui.widgets.SearchWidget;

public class ReferralDialogFragment_ViewBinding<T extends ReferralDialogFragment> implements Unbinder {
    protected T target;

    public ReferralDialogFragment_ViewBinding(T target, View source) {
        this.target = target;

        // Each lookup uses a required finder, so a missing id or wrong view type fails during
        // binding. The progress layout is kept as a plain View with no cast.
        target.toolbar = Utils.findRequiredViewAsType(source, R.id.referral_dialog_toolbar, "field 'toolbar'", Toolbar.class);
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.referral_dialog_rv, "field 'recyclerView'", RecyclerView.class);
        target.searchWidget = Utils.findRequiredViewAsType(source, R.id.referral_dialog_sw, "field 'searchWidget'", SearchWidget.class);
        target.progressLayout = Utils.findRequiredView(source, R.id.layout_progress, "field 'progressLayout'");
        target.nextButton = Utils.findRequiredViewAsType(source, R.id.referral_dialog_next_btn, "field 'nextButton'", Button.class);
    }

    @Override
    public void unbind() {
        T target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.toolbar = null;
        target.recyclerView = null;
        target.searchWidget = null;
        target.progressLayout = null;
        target.nextButton = null;

        this.target = null;
    }
}
