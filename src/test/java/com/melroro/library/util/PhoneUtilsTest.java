/*
 * Pins PhoneUtils' formats for display and for the backend, using ten- and eleven-digit US
 * numbers.
 */
package com.melroro.library.util;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

@RunWith(RobolectricTestRunner.class)
public class PhoneUtilsTest {

    @Test
    public void digitsAreFormattedAndSplitForDisplay() {
        assertEquals("+1 (555) 123-4567", PhoneUtils.formatPhoneNumber("15551234567"));
        assertEquals("(555) 123-4567", PhoneUtils.formatPhoneNumber("5551234567"));
        // A null number is expected to give an empty string rather than throw.
        assertEquals("", PhoneUtils.formatPhoneNumber(null));

        assertEquals("+1", PhoneUtils.getCountryCode("15551234567"));
        assertEquals("(555) 123-4567", PhoneUtils.getNumber("15551234567"));
        // With no leading 1, getCountryCode is expected to return the whole formatted number.
        assertEquals("(555) 123-4567", PhoneUtils.getCountryCode("5551234567"));
    }

    @Test
    public void contactNumbersAreNormalisedForTheBackend() {
        // Ten digits gain a leading 1, while a number already in + form is expected to pass
        // through unchanged.
        assertEquals("15551234567", PhoneUtils.normalizeForBackend("5551234567"));
        assertEquals("+442071838750", PhoneUtils.normalizeForBackend("+442071838750"));
        assertEquals("15551234567", PhoneUtils.normalizeContactPhoneNumber("1", "5551234567"));
        // Text with no digits is expected to give null.
        assertNull(PhoneUtils.normalizeForBackend("call me"));
    }
}
