package com.melroro.android.features;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Shader;
import android.graphics.Typeface;
import android.text.Layout;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.text.style.ForegroundColorSpan;

import com.bumptech.glide.Glide;
import com.melroro.android.R;
import com.melroro.library.models.Restaurant;
import com.melroro.library.models.User;
import com.melroro.library.util.ImageUtils;

import java.util.concurrent.ExecutionException;

import jp.wasabeef.glide.transformations.CropCircleTransformation;

import rx.Observable;

import timber.log.Timber;

/**
 * Builds square share images: the source photo drawn at SHARE_SIZE, a dark gradient over the
 * bottom fifth and, when asked, a banner with invite text, an icon and the user's circular profile
 * picture.
 */
public class ShareImageGenerator {

    /**
     * Width and height of the generated image, in pixels.
     */
    public static final int SHARE_SIZE = 1242;

    /**
     * Floor for the banner text size; resizeText never goes below it.
     */
    public static final float MIN_TEXT_SIZE = 20;

    private float mTextSize;
    TextPaint memePaint;
    TextPaint bannerTextPaint;
    Paint waterMarkPaint;
    Rect textBounds;
    Rect bannerTextBounds;
    Paint gradientPaint;

    private boolean mNeedsResize = false;
    /**
     * Zero means no upper limit, so resizeText starts from the paint's current size.
     */
    private float mMaxTextSize = 0;
    private float mMinTextSize = MIN_TEXT_SIZE;
    private float mSpacingMult = 1.0f;
    private float mSpacingAdd = 0.0f;
    private boolean mAddEllipsis = true;
    private static final String mEllipsis = "...";


    public ShareImageGenerator(Context context) {
        initialize(context);
    }

    public void initialize(Context context) {
        gradientPaint = new Paint();
        gradientPaint.setColor(context.getResources().getColor(R.color.accent));

        // Coordinates assume a 1242-pixel image, the value of SHARE_SIZE. The gradient runs
        // vertically from the bottom edge up to y 300: opaque dark at 0, half alpha at 0.25 (y
        // 1242 - 0.25 * 942 ≈ 1006) and transparent at 0.66. The 248-pixel banner rectangle
        // therefore gets its darkest part.
        gradientPaint.setShader(new LinearGradient(1242 / 2, 1242, 1242 / 2, 300, new int[] {Color.parseColor("#ff1c1c1d"), Color.parseColor("#801c1c1d"), 0},new float[] {0, 0.25f, 0.66f}, Shader.TileMode.MIRROR));
        memePaint = new TextPaint();
        memePaint.setColor(Color.WHITE);
        memePaint.setTextAlign(Paint.Align.LEFT);
        memePaint.setTextSize(context.getResources().getDimension(R.dimen.social_share_activity_text_size));
        memePaint.setTypeface(Typeface.create("sans-serif-light", Typeface.BOLD));
        memePaint.setAntiAlias(true);
        memePaint.setDither(true);
        bannerTextPaint = new TextPaint();
        bannerTextPaint.setColor(Color.WHITE);
        bannerTextPaint.setTextAlign(Paint.Align.LEFT);
        bannerTextPaint.setTextSize(context.getResources().getDimension(R.dimen.social_share_banner_text_size));
        bannerTextPaint.setTypeface(Typeface.create("sans-serif", Typeface.NORMAL));
        bannerTextPaint.setAntiAlias(true);
        bannerTextPaint.setDither(true);
        waterMarkPaint = new Paint();
        waterMarkPaint.setAntiAlias(true);
        waterMarkPaint.setDither(true);
        textBounds = new Rect();
        bannerTextBounds = new Rect();
    }

    Observable<Bitmap> genShareImage(final Context context, final Bitmap srcBmp, final User user, final Restaurant restaurant, final boolean showWaterMark) throws ExecutionException, InterruptedException {
        // Drawing is deferred until subscription; the Glide get() inside blocks until the profile
        // image loads, so subscribe off the main thread.
        return Observable.fromCallable(() -> createShareBitmap(context, srcBmp, user, restaurant, showWaterMark));
    }

    /**
     * Returns null when loading the profile image is interrupted or fails; the error is only
     * logged.
     */
    Bitmap createShareBitmap(Context context, Bitmap srcBmp, User user, Restaurant restaurant, boolean showWaterMark) throws Exception {
        Bitmap b = null;
        try {
            b = getBitmap(context, srcBmp, user, restaurant, showWaterMark);
        } catch (InterruptedException | ExecutionException e) { Timber.e(e, e.getMessage()); }
        return b;
    }

    private Bitmap getBitmap(Context context, Bitmap srcBmp, User user, Restaurant restaurant, boolean showWaterMark) throws InterruptedException, ExecutionException {
        final float padding = context.getResources().getDimension(R.dimen.activity_horizontal_margin)/2;
        final Bitmap bgBitmap = Bitmap.createBitmap(SHARE_SIZE, SHARE_SIZE, Bitmap.Config.ARGB_4444);
        final Canvas canvas = new Canvas(bgBitmap);
        int canW = canvas.getWidth(), canH = canvas.getHeight();
        // Banner height is a fifth of the canvas, 1242 * 0.2 = 248 px; the profile picture is 70%
        // of that, 173 px.
        int h = (int) (canH * 0.2);
        int userImageSize = (int) (h * 0.7);
        Bitmap cropped = !showWaterMark ? null : Glide
            .with(context)
            .load(user.profileImageUrl)
            .asBitmap()
            .transform(new CropCircleTransformation(context))
            .into(userImageSize, userImageSize).get();
        Paint p = new Paint();
        p.setFilterBitmap(true);
        // Drawn first so the gradient and the banner paint over it.
        canvas.drawBitmap(ImageUtils.scaleCenterCrop(srcBmp, SHARE_SIZE, SHARE_SIZE), 0, 0, p);
        // Darkens the bottom h pixels behind the white banner text.
        canvas.drawRect(0, canH - h, canW, canH, gradientPaint);

        if(showWaterMark) {
            StringBuilder textBuilder = new StringBuilder();
            textBuilder.append("Book a table with ").append(user.firstName).append(" at ").append(restaurant.name).append(". Download ");
            // Span offsets come from the builder length, so only the site name gets the accent
            // colour whatever the name lengths are.
            int highlightStart = textBuilder.length();
            textBuilder.append("dineapp.example");
            int highlightEnd = textBuilder.length();
            textBuilder.append(" now.");
            String text = textBuilder.toString();
            Spannable sb = new SpannableString(text);
            sb.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.accent)), highlightStart, highlightEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            // Shrinks bannerTextPaint in place until the text fits 70% of the width (869 px)
            // within the banner height. The layout below uses the shrunk size, and the original
            // size is put back on the paint after drawing.
            final float bannerTextSize = bannerTextPaint.getTextSize();
            resizeText(bannerTextPaint, text, (int) (canW * 0.7), h);
            bannerTextPaint.getTextBounds(text, 0, sb.length(), bannerTextBounds);

            StaticLayout mTextLayout = new StaticLayout(sb, bannerTextPaint, (int) (canW * 0.7), Layout.Alignment.ALIGN_NORMAL, 1.0f, 0.0f, false);
            canvas.save();
            // Centres the text vertically in the banner; this is negative when the text is still
            // taller than h.
            int textPadding = (h - mTextLayout.getHeight())/2;
            // Text starts h pixels from the left edge, past the profile picture.
            canvas.translate(h, canH - h + textPadding);
            mTextLayout.draw(canvas);
            canvas.restore();
            bannerTextPaint.setTextSize(bannerTextSize);


            Bitmap twShare = BitmapFactory.decodeResource(context.getResources(), R.drawable.ic_tw_share);
            Bitmap scaledTwShare = Bitmap.createScaledBitmap(twShare, userImageSize, userImageSize, false);
            // Margin that centres a 173 px image in the 248 px banner: (248 - 173) / 2 = 37.
            int imagePadding = (h - userImageSize)/2;
            // The icon sits near the top-right corner, 74 px in from the top and right edges.
            canvas.drawBitmap(scaledTwShare, canW - userImageSize - imagePadding*2, imagePadding*2, waterMarkPaint);

            Bitmap userImage = Bitmap.createScaledBitmap(cropped, userImageSize, userImageSize, false);
            // The profile picture sits at the left of the banner, imagePadding below its top edge.
            canvas.drawBitmap(userImage, padding, canH - h + imagePadding, waterMarkPaint);

        }

        return bgBitmap;
    }

    /**
     * Adjust font size based on the text size.
     *
     * @param text The text.
     * @param textWidth width of the text area.
     * @param targetHeight targetHeight of the text area.
     */
    public void resizeText(TextPaint textPaint, String text, int textWidth, int targetHeight) {
        // The start size is the paint's current size, so repeated calls on the same paint can only
        // keep or shrink it.
        mTextSize = textPaint.getTextSize();
        // Do not resize if there are no dimensions or there is no text or
        // if mTextSize has not been initialized

        if (text == null || text.length() == 0 || targetHeight <= 0 || textWidth <= 0
                || mTextSize == 0) {
            return;
        }

        textPaint.getTextSize();

        // If there is a max text size set, use the lesser of that and the default text size
        float targetTextSize = mMaxTextSize > 0
                ? Math.min(mTextSize, mMaxTextSize) :
                mTextSize;

        // Get the height of the text with the target size

        int textHeight = getTextHeight(text, textPaint, textWidth, targetTextSize);

        // Until we either fit within our target height or we had reached our min text size, incrementally try smaller sizes

        while (textHeight > targetHeight
                && targetTextSize > mMinTextSize) {
            // Steps down 2 px at a time, clamped so the last try is exactly mMinTextSize, for
            // example 25, 23, 21, 20. The equality check on mMinTextSize below depends on this
            // clamp.
            targetTextSize = Math.max(targetTextSize - 2, mMinTextSize);
            textHeight = getTextHeight(text, textPaint, textWidth, targetTextSize);
        }

        // If we had reached our minimum text size and still don't fit, measure room for an ellipsis

        if (mAddEllipsis && (targetTextSize == mMinTextSize) && (textHeight > targetHeight)) {
            // Draw using a static layout
            TextPaint paint = new TextPaint(textPaint);

            StaticLayout layout = new StaticLayout(text, paint, textWidth, Layout.Alignment.ALIGN_NORMAL, mSpacingMult, mSpacingAdd, false);
            // Check that we have a least one line of rendered text
            if (layout.getLineCount() > 0) {
                // Since the line at the specific vertical position would be cut off,
                // we must trim up to the previous line
                int lastLine = layout.getLineForVertical(targetHeight) - 1;
                if (lastLine >= 0) {
                    int start = layout.getLineStart(lastLine);
                    int end = layout.getLineEnd(lastLine);
                    float lineWidth = layout.getLineWidth(lastLine);
                    float ellipseWidth = textPaint.measureText(mEllipsis);

                    // Trim characters off until we have enough room to draw the ellipsis
                    while (textWidth < lineWidth + ellipseWidth) {
                        lineWidth = textPaint.measureText(text.subSequence(start, --end + 1).toString());
                    }
                }
            }
        }
        // Only the final size is written back; every measurement above ran on copies of the paint.
        textPaint.setTextSize(targetTextSize);
    }

    /**
     * Sets the text size of a clone of the given {@link TextPaint} object
     * and uses a {@link StaticLayout} instance to measure the height of the text.
     *
     * @param source
     * The text to measure
     * @param targetTextSize
     * The text size to update the {@link TextPaint} object
     * @return
     * The height of the text with the proposed text size.
     */
    private int getTextHeight(CharSequence source, TextPaint paint, int textWidth, float targetTextSize) {
        // Create a static layout object using the text paint object
        // to measure the height
        TextPaint paintCopy = new TextPaint(paint);
        // Update the text paint object
        paintCopy.setTextSize(targetTextSize);
        // Measures with font padding, while the banner layout is drawn without it, so the fit test
        // errs slightly toward smaller text.
        StaticLayout layout = new StaticLayout(source, paintCopy, textWidth, Layout.Alignment.ALIGN_NORMAL, mSpacingMult, mSpacingAdd, true);

        return layout.getHeight();
    }
}
