/*
 * Binds the four NoteHolder views from a row layout by id and clears them again. The constructor
 * looks up each id in source and checks its type; the quoted field name appears in the exception
 * when a view is missing or has the wrong type. unbind nulls the fields and the stored target.
 */
package com.melroro.android.thankyounotes;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.makeramen.roundedimageview.RoundedImageView;
import com.melroro.android.R;

public class ThankNoteFragment$NoteAdapter$NoteHolder_ViewBinding<T extends ThankNoteFragment.NoteAdapter.NoteHolder> implements Unbinder {
  protected T target;

  public ThankNoteFragment$NoteAdapter$NoteHolder_ViewBinding(T target, View source) {
    this.target = target;

    target.imageView = Utils.findRequiredViewAsType(source, R.id.item_note_iv, "field 'imageView'", RoundedImageView.class);
    target.tsTextView = Utils.findRequiredViewAsType(source, R.id.item_note_ts_tv, "field 'tsTextView'", TextView.class);
    target.headerTextView = Utils.findRequiredViewAsType(source, R.id.item_note_header_tv, "field 'headerTextView'", TextView.class);
    target.chevronView = Utils.findRequiredViewAsType(source, R.id.item_note_chevron, "field 'chevronView'", ImageView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind finds target already null and throws, so each binding can be cleared exactly
    // once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.imageView = null;
    target.tsTextView = null;
    target.headerTextView = null;
    target.chevronView = null;

    this.target = null;
  }
}
