/*
 * Shows a text bar that slides in from the top of the content area, stays, then slides out and
 * removes itself. makeText inflates the bar, styles it and finds its parent. show() posts a
 * message to a main-looper Handler, which calls animateIn to add the bar and slide it down over
 * 200ms. When that slide ends, hide() posts a second message delayed by duration milliseconds, and
 * animateOut slides the bar back up and removes it. Every step goes through the shared Handler, so
 * view work happens on the main thread whichever thread calls show().
 */
package com.melroro.android.ui.widgets;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v4.view.ViewCompat;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.TextView;

import com.melroro.android.R;

public class TopSnackBar {

    /**
     * Message codes that tell the shared Handler which animation to run.
     */
    public static final int WHAT_HIDE_HANDLER = 22;
    public static final int WHAT_SHOW_HANDLER = 23;

    private String text;
    /**
     * duration is the delay in milliseconds between the end of the slide-in and the start of the
     * slide-out.
     */
    private int textColor, bgColor, duration;

    final View barView;
    ViewGroup parentView = null;

    /**
     * Static and bound to the main looper, so one Handler serves every bar; each message carries
     * its bar in obj.
     */
    private static Handler mHandler = new Handler(Looper.getMainLooper(), new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            TopSnackBar bar = (TopSnackBar)msg.obj;

            switch (msg.what){
                case WHAT_SHOW_HANDLER:
                    animateIn(bar);
                    break;
                case WHAT_HIDE_HANDLER:
                    animateOut(bar);
                    break;
                default:
                    break;
            }
            // Returning false lets the Handler also run its own handleMessage, which this plain
            // Handler leaves empty.
            return false;
        }
    });

    public static TopSnackBar makeText(View view, String text, int textColor, int bgColor, int duration) {

        TopSnackBar bar = new TopSnackBar(view);
        bar.text = text;
        bar.textColor = textColor;
        bar.bgColor = bgColor;
        bar.duration = duration;

        // The parent is found now, but the bar is added to it only in animateIn.
        bar.parentView= findSuitableParent(view);
        TextView tv = (TextView) bar.barView;
        tv.setBackgroundColor(bgColor);

        // The text is parsed as HTML, so markup such as bold tags is rendered.
        tv.setText(Html.fromHtml(text));
        tv.setTextColor(textColor);

        return bar;
    }

    private TopSnackBar(View v) {
        // parentView is still null when this runs, so the view is inflated without a parent and
        // gets its layout params only when animateIn adds it.
        barView = LayoutInflater.from(v.getContext())
                    .inflate(R.layout.layout_top_snackbar, parentView, false);
    }

    public void show(){
        Message message = new Message();
        message.what = WHAT_SHOW_HANDLER;
        message.obj = this;
        // Posting defers the slide-in to the main thread, even when show() is called from it.
        mHandler.sendMessage(message);
    }

    public void hide(){
        Message message = new Message();
        message.what = WHAT_HIDE_HANDLER;
        message.obj = this;
        // Called when the slide-in ends, so the bar stays fully visible for duration milliseconds.
        mHandler.sendMessageDelayed(message, duration);
    }

    /**
     * Walks up from the given view to the view with id android.R.id.content and returns it. If no
     * such view is found, it returns the last ViewGroup reached on the way up. Example: for a
     * button inside a FrameLayout inside the content view, the result is the content view.
     */
    private static ViewGroup findSuitableParent(View view) {
        ViewGroup fallback = null;
        do {
            // If there is no id on the view then it is not suitable. Go up the parent's tree.
            if (view.getId() == android.R.id.content) {

                // We've found the ID!
                fallback = (ViewGroup) view;
                break;
            }

            // Remember the last view reached in case there are no more ancestors
            if (view instanceof ViewGroup) {
                fallback = (ViewGroup) view;
            }

            if (view != null) {

                // Else, we will loop and crawl up the view hierarchy and try to find a parent
                final ViewParent parent = view.getParent();
                view = parent instanceof View ? (View) parent : null;
            }

            if (view == null) {
                // If we reach a null view, which means there's no more ancestors, break the view
                break;
            }
        } while (true);

        return fallback;
    }

    /**
     * The bar must be attached before its layout params are changed, because it was inflated
     * without a parent and addView is what supplies default params.
     */
    static void animateIn(final TopSnackBar bar){

        if(bar != null) {
            //Need Layout params to set window width
            bar.parentView.addView(bar.barView);
            ViewGroup.LayoutParams p = bar.barView.getLayoutParams();
            p.width = ViewGroup.LayoutParams.MATCH_PARENT;
            p.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            bar.barView.setLayoutParams(p);

            // The slide starts at minus the bar's height, just above its final place, so it needs
            // a real height. If the bar is already laid out it starts now; otherwise it waits for
            // the next layout pass.
            if (ViewCompat.isLaidOut(bar.barView)) {
                bar.barView.setTranslationY(-bar.barView.getHeight());
                bar.barView.animate()
                        .setDuration(200)
                        .translationY(0)
                        .setListener(new AnimatorListenerAdapter() {
                            @Override
                            public void onAnimationEnd(Animator animation) {
                                super.onAnimationEnd(animation);
                                if (bar != null) {
                                    bar.hide();
                                }
                            }
                        }).start();
            } else {
                bar.barView.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
                    @Override
                    public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                        // The listener removes itself at once so later layout changes do not
                        // restart the animation.
                        v.removeOnLayoutChangeListener(this);

                        bar.barView.setTranslationY(-bar.barView.getHeight());
                        bar.barView.animate()
                                .setDuration(200)
                                .translationY(0)
                                .setListener(new AnimatorListenerAdapter() {
                                    @Override
                                    public void onAnimationEnd(Animator animation) {
                                        super.onAnimationEnd(animation);
                                        if (bar != null) {
                                            bar.hide();
                                        }
                                    }
                                }).start();
                    }
                });
            }
        }
    }

    static void animateOut(final TopSnackBar bar){

        if(bar != null){
            // Slides up by the bar's full height over 200ms, and only then removes the bar from
            // its parent.
            bar.barView.animate().setDuration(200).translationY(-bar.barView.getHeight())
                    .setListener(new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationEnd(Animator animation) {
                            super.onAnimationEnd(animation);
                            bar.parentView.removeView(bar.barView);
                        }
                    }).start();
        }

    }

}
