/*
 * Sends a lifted finger on a TextView's text to a Custom Tab when it lands on a link whose URL
 * starts with "http". Any other touch, or a lift away from such a link, goes to
 * LinkMovementMethod's own handling. Each getInstance call makes a new object bound to the
 * activity that later launches the tab.
 */
package com.melroro.android.util;

import android.app.Activity;
import android.text.Layout;
import android.text.Spannable;
import android.text.method.LinkMovementMethod;
import android.text.style.URLSpan;
import android.view.MotionEvent;
import android.widget.TextView;

import com.melroro.android.util.customtabs.CustomTabActivityHelper;

/**
 * Opens tapped web links of a TextView in a Custom Tab; other links keep the default handling.
 */
public class CustomLinkMovementMethod extends LinkMovementMethod {
    private final Activity activity;

    private CustomLinkMovementMethod(Activity activity) {
        this.activity = activity;
    }

    public static CustomLinkMovementMethod getInstance(Activity activity) {
        return new CustomLinkMovementMethod(activity);
    }

    @Override
    public boolean onTouchEvent(TextView widget, Spannable buffer, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP) {
            // Converts the touch point into text-layout coordinates by removing padding and adding
            // scroll; a tap at x=50 with 10 px left padding and scrollX 0 gives x=40.
            int x = (int) event.getX() - widget.getTotalPaddingLeft() + widget.getScrollX();
            int y = (int) event.getY() - widget.getTotalPaddingTop() + widget.getScrollY();
            Layout layout = widget.getLayout();
            // Finds the line under y, then the character offset nearest x on that line.
            int offset = layout.getOffsetForHorizontal(layout.getLineForVertical(y), x);
            URLSpan[] links = buffer.getSpans(offset, offset, URLSpan.class);
            // Only the first span at that offset is checked; a URL such as mailto: or tel: falls
            // through to the superclass.
            if (links.length != 0 && links[0].getURL().startsWith("http")) {
                CustomTabActivityHelper.openCustomTab(activity, links[0].getURL());
                // Returning here consumes the lift, so the superclass is never called for it and
                // does not also act on the link.
                return true;
            }
        }
        return super.onTouchEvent(widget, buffer, event);
    }
}
