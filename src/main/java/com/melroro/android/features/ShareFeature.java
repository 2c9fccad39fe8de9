package com.melroro.android.features;

import android.graphics.Bitmap;

import com.bumptech.glide.request.target.SimpleTarget;
import com.facebook.FacebookCallback;
import com.facebook.share.Sharer;
import com.melroro.library.models.Restaurant;
import com.melroro.library.models.User;
import com.twitter.sdk.android.core.Callback;
import com.twitter.sdk.android.core.models.Tweet;

/**
 * Interface for sharing things, either by:
 * <ul>
 *     <li>Sharing generically with the Android share menu</li>
 *     <li>Share on Facebook</li>
 *     <li>Share on Messenger</li>
 *     <li>Share on Twitter</li>
 *     <li>Share on Instagram</li>
 * </ul>
 */
public interface ShareFeature extends Feature {

    /**
     * Shares generically with the Android Menu the given text and link.
     * @param text text to share
     * @param link link to share
     * @param target target to load the image.
     */
    void shareGeneric(String text, String link, SimpleTarget<Bitmap> target);

    /**
     * Shares on Facebook.
     * @param picture url of the picture to used on the post
     * @param message text of the message
     * @param callback callback of the share
     */
    void shareOnFacebook(String picture, String message, FacebookCallback<Sharer.Result> callback);
    /**
     * Shares a link post on Facebook. Unlike the two-argument overload, it carries the link url, a
     * quote shown with it and a hashtag, along with the picture url; the callback receives the
     * result of the share.
     */
    void shareOnFacebook(String url, String quote, String hashtag, String picture, final FacebookCallback<Sharer.Result> callback);

    /**
     * Shares on Twitter.
     *
     * @param text text of the message
     * @param callback callback of the tweet
     */
    void shareOnTwitter(String text, Callback<Tweet> callback);

    /**
     * Shares on Instagram
     * @param picture url of the picture to share on Instagram
     */
    void shareOnInstagram(String picture, String name, String couponCode);

    /**
     * Shares the invite on Messenger.
     */
    void shareInviteOnMessenger(String text, User friend, Restaurant restaurant);

    /**
     * @return if we are sharing on Facebook
     */
    boolean getShareOnFacebook();
    /**
     * @return if we are sharing on Twitter
     */
    boolean getShareOnTwitter();
    /**
     * @return if we are sharing on Instagram
     */
    boolean getShareOnInstagram();

    /**
     * Sets if we should also share on Facebook (or not).
     * @param value value to set on the share on Facebook
     */
    void setShareOnFacebook(boolean value);
    /**
     * Sets if we should also share on Twitter (or not).
     * @param value value to set on the share on Twitter
     */
    void setShareOnTwitter(boolean value);
    /**
     * Sets if we should also share on Instagram (or not).
     * @param value value to set on the share on Instagram
     */
    void setShareOnInstagram(boolean value);
}
