package com.melroro.library.util;

import android.widget.EditText;

public class FormUtil {

    /**
     * Retrieves the trimmed text from the given {@link EditText}.
     * Helpful when you don't have to care about an empty {@link String}.
     */
    public static String trimEditText(EditText editText) {
        return editText.getText().toString().trim();
    }

    /**
     * Validate a given {@link EditText}.
     */
    public static boolean validateEditText(EditText editText) {
        // Whitespace-only input counts as empty because the text is trimmed first.
        return trimEditText(editText).length() > 0;
    }
}
