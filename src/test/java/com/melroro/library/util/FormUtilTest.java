/*
 * Checks FormUtil on a real EditText built from the Robolectric application: a whitespace-only
 * field must be invalid, and a padded name must be valid and read back trimmed.
 */
package com.melroro.library.util;

import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class FormUtilTest {

    @Test
    public void fieldsAreTrimmedAndBlankOnesInvalid() {
        EditText field = new EditText(RuntimeEnvironment.getApplication());
        field.setText("  ");
        assertFalse(FormUtil.validateEditText(field));
        field.setText(" Ann ");
        assertTrue(FormUtil.validateEditText(field));
        assertEquals("Ann", FormUtil.trimEditText(field));
    }
}
