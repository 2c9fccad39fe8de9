/*
 * Binds the review fragment's views by id: the constructor looks up each view in the inflated
 * layout and assigns it to the matching package-private field, and unbind clears all nine fields
 * and then the target. The fragment stores this object as the Unbinder it receives in onCreateView
 * and releases it in onDestroyView.
 */
package com.melroro.android.reviews.customer;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.makeramen.roundedimageview.RoundedImageView;
import com.melroro.android.R;

public class CustomerReviewFragment_ViewBinding<T extends CustomerReviewFragment> implements Unbinder {
    protected T target;

    /**
     * Each lookup throws when the id is missing from source, naming the field in the message; the
     * typed lookups also check the view class, so fragment_customer_iv has to be a
     * RoundedImageView.
     */
    public CustomerReviewFragment_ViewBinding(T target, View source) {
        this.target = target;

        target.container = Utils.findRequiredView(source, R.id.fragment_customer_review_container, "field 'container'");
        target.customerImageView = Utils.findRequiredViewAsType(source, R.id.fragment_customer_iv, "field 'customerImageView'", RoundedImageView.class);
        target.wrongSectionButton = Utils.findRequiredViewAsType(source, R.id.fragment_customer_wrong_section_btn, "field 'wrongSectionButton'", Button.class);
        target.noShowButton = Utils.findRequiredViewAsType(source, R.id.fragment_customer_no_show_btn, "field 'noShowButton'", Button.class);
        target.noteEditText = Utils.findRequiredViewAsType(source, R.id.fragment_customer_thank_you_edittext, "field 'noteEditText'", EditText.class);
        target.sendButton = Utils.findRequiredViewAsType(source, R.id.customer_review_send_btn, "field 'sendButton'", Button.class);
        target.skipButton = Utils.findRequiredViewAsType(source, R.id.customer_review_skip_btn, "field 'skipButton'", Button.class);
        target.progressLayout = Utils.findRequiredView(source, R.id.layout_progress, "field 'progressLayout'");
        target.headerTextView = Utils.findRequiredViewAsType(source, R.id.fragment_customer_review_header, "field 'headerTextView'", TextView.class);
    }

    @Override
    public void unbind() {
        T target = this.target;
        // A second unbind throws, because the first call nulled target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.container = null;
        target.customerImageView = null;
        target.wrongSectionButton = null;
        target.noShowButton = null;
        target.noteEditText = null;
        target.sendButton = null;
        target.skipButton = null;
        target.progressLayout = null;
        target.headerTextView = null;

        // Clearing target marks this binding as released and drops its reference to the fragment.
        this.target = null;
    }
}
