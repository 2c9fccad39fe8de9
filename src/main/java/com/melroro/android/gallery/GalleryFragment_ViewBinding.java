/*
 * Binds GalleryFragment's three view fields by id from the inflated root. unbind sets those fields
 * to null so the fragment stops referencing destroyed views; it works once per binding.
 */
package com.melroro.android.gallery;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.melroro.android.R;

public class GalleryFragment_ViewBinding<T extends GalleryFragment> implements Unbinder {

    protected T target;

    public GalleryFragment_ViewBinding(T target, View source) {
        this.target = target;

        // Each lookup fails if the id is missing or the view has another type; the quoted field
        // name appears in that error.
        target.imageView = Utils.findRequiredViewAsType(source, R.id.fragment_gallery_iv, "field 'imageView'", ImageView.class);
        target.toolbar = Utils.findRequiredViewAsType(source, R.id.fragment_gallery_toolbar, "field 'toolbar'", Toolbar.class);
        target.progressBar = Utils.findRequiredViewAsType(source, R.id.fragment_gallery_pb, "field 'progressBar'", ProgressBar.class);
    }

    @Override
    public void unbind() {
        T target = this.target;
        // A second unbind throws, because the first one clears target.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        target.imageView = null;
        target.toolbar = null;
        target.progressBar = null;
        this.target = null;
    }
}
