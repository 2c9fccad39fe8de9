package com.melroro.library.util;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class ColorsUtilTest {

    @Test
    public void alphaIsScaledAndTheColourKept() {
        assertEquals(0x66123456, ColorsUtil.adjustAlpha(0xFF123456, .4f));
    }
}
