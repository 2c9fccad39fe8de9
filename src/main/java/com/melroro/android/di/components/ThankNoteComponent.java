/*
 * Injects ThankNoteFragment and exposes the Data, Presenter and View of ThankNoteContract so other
 * code can reach them.
 */
package com.melroro.android.di.components;

import com.melroro.android.thankyounotes.ThankNoteContract;
import com.melroro.android.thankyounotes.ThankNoteFragment;

public interface ThankNoteComponent {

    void inject(ThankNoteFragment fragment);

    ThankNoteContract.Data getData();
    ThankNoteContract.Presenter getPresenter();
    ThankNoteContract.View getView();

}
