package com.melroro.library.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.RectF;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.provider.Settings;
import android.support.annotation.IntDef;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class ImageUtils {

    /**
     * Post-processing event to resize the image on server before sent to device. Helpful especially with larger, user generated images.
     */
    public static final String PARAMS_IMGIX_AVATAR_LARGE = "&w=600&fit=clip";
    /**
     * Post-processing event to resize the image on server before sent to device. Helpful especially with larger, user generated images.
     *
     * @see #PARAMS_IMGIX_AVATAR
     */
    public static final String PARAMS_IMGIX_AVATAR_MEDIUM = "&w=400&fit=clip";
    /**
     * Post-processing event to resize the image on server before sent to device. Helpful especially with larger, user generated images.
     */
    public static final String PARAMS_IMGIX_AVATAR = "&w=200&fit=clip";
    /**
     * Post-processing event to resize post images on server before sent to device.
     */
    public static final String PARAMS_IMGIX_POST_IMAGE = "&w=600&fit=clip";

    /**
     * Works out how much a bitmap can be downsampled when decoded,
     * from its size and the target size.
     */
    private static int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {

        // Raw height and width of image
        final int height = options.outHeight;
        final int width = options.outWidth;
        // 1 means decode at full size.
        int inSampleSize = 1;

        if (height > reqHeight || width > reqWidth) {
            // Calculate ratios of height and width to requested height and width
            final int heightRatio = Math.round((float) height / (float) reqHeight);
            final int widthRatio = Math.round((float) width / (float) reqWidth);

            // Choose the smallest ratio as inSampleSize value, this will guarantee a final image with both dimensions larger than or equal to the
            // requested height and width.
            inSampleSize = heightRatio < widthRatio ? heightRatio : widthRatio;
        }

        return inSampleSize;
    }

    public static final int SIZE_MEDIA_CELL_NETWORK = 1200;

    public static final int SIZE_MEDIA = 800;

    public static final int SIZE_AVATAR = 1200;

    @SuppressLint("HardwareIds")
    private static String getDeviceId(Context context) {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    /**
     * Create a File for saving an image
     */
    public static File getOutputImageFileUri(Context context) {
        // The name has second precision, so two calls within the same second give the same file.
        String deviceId = getDeviceId(context);

        // Create an image file name
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.US).format(new Date());
        return new File(getTempDirectoryPath(context), "IMG_" + timeStamp + "_" + deviceId + ".jpg");
    }

    /**
     * WARNING: Uses Cursor
     */
    public static String getPath(Context context, Uri uri) {
        // The cursor is closed on every path that opens one.
        String selectedImagePath = null;
        //1:MEDIA GALLERY --- query from MediaStore.Images.Media.DATA
        {
            Cursor cursor = context.getContentResolver().query(uri, null, null, null, null);
            if (cursor != null) {
                if (cursor.moveToFirst()) {
                    int idx = cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATA);
                    if (idx != -1) {
                        selectedImagePath = cursor.getString(idx);
                        cursor.close();
                    } else {
                        String documentId = cursor.getString(0);
                        // Takes the text after the last ':', e.g. "image:42" gives "42".
                        String id = documentId.substring(documentId.lastIndexOf(":") + 1);
                        cursor.close();
                        cursor = context.getContentResolver().query(
                                MediaStore.Images.Media.EXTERNAL_CONTENT_URI, null,
                                MediaStore.Images.Media._ID + " = ? ", new String[]{id}, null);
                        if (cursor.moveToFirst()) {
                            int columnIndex = cursor.getColumnIndex(MediaStore.Images.Media.DATA);
                            selectedImagePath = cursor.getString(columnIndex);
                        }
                        cursor.close();
                    }
                } else {
                    cursor.close();
                    selectedImagePath = uri.getPath();
                }
            } else {
                return uri.getPath();
            }
        }
        return selectedImagePath;
    }

    /**
     * Load diretory for saving images our photos, intelligently switches between EXTERNAL and CACHE directory
     */
    public static String getTempDirectoryPath(Context context) {
        File cache;

        // SD Card Mounted
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            // Uses a folder in the public DCIM directory when storage is mounted, otherwise the
            // app cache.
            cache = new File(
                    Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM),
                    "MelroRo Images");
        }
        // Use internal storage
        else {
            cache = context.getCacheDir();
        }

        // Create the cache directory if it doesn't exist
        if (!cache.exists()) {
            cache.mkdirs();
        }
        return cache.getAbsolutePath();
    }

    /**
     * @param _width  max width
     * @param _height max height
     * @return null if result is not valid
     */
    public static File scaleBitmap(Context context, String picturePath, int _width, int _height, List<Integer> outSize) {

        try {
            //decode bounds to measure data - optimization technique
            final BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            // Bounds-only decode: fills outWidth and outHeight without allocating pixels.
            final FileInputStream boundsIn = new FileInputStream(picturePath);
            try {
                BitmapFactory.decodeStream(boundsIn, null, options);
            } finally {
                boundsIn.close();
            }

            // measure
            final int width = options.outWidth;
            final int height = options.outHeight;

            //set bitmap bounds to fit the screen
            if (width > height) {
                // landscape
                _height = (int) (height / (width * 1.0 / _width));
            } else if (height > width) {
                // portrait
                _width = (int) (width / (height * 1.0 / _height));
            }
            // square

            // desired BitmapScale
            if (outSize != null) {
                // Replaces any contents with [width, height] at indexes 0 and 1.
                outSize.clear();
                outSize.add(0, _width);
                outSize.add(1, _height);
            }


            //decode full bitmap
            options.inSampleSize = calculateInSampleSize(options, _width, _height);
            // Must be reset, or decodeFile returns no bitmap, only bounds again.
            options.inJustDecodeBounds = false;
            final Bitmap bitmap = BitmapFactory.decodeFile(picturePath, options);

            // check if bitmap changed
            if (bitmap != null) {

                final ByteArrayOutputStream stream = new ByteArrayOutputStream();
                // Quality 75. Re-encoding drops EXIF, so the orientation is copied from the source
                // below.
                bitmap.compress(Bitmap.CompressFormat.JPEG, 75, stream);

                // write to file to be used by this app
                File picture = new File(context.getCacheDir(), "temp_pic_" + System.currentTimeMillis() + ".jpg");

                // Check if we have rotation data
                final String orientation = new ExifInterface(picturePath).getAttribute(ExifInterface.TAG_ORIENTATION);

                final FileOutputStream fOut = new FileOutputStream(picture);

                try {
                    fOut.write(stream.toByteArray());
                } catch (IOException e) {
                    e.printStackTrace();
                    throw e;
                } finally {
                    fOut.close();
                }

                // Reapply the orientation, if found
                if (orientation != null) {
                    // Opened only after fOut is closed, so the JPEG is complete before its EXIF is
                    // rewritten.
                    final ExifInterface newExif = new ExifInterface(picture.getAbsolutePath());

                    newExif.setAttribute(ExifInterface.TAG_ORIENTATION, orientation);
                    newExif.saveAttributes();
                }
                // Only the file is returned, so the bitmap is freed here.
                bitmap.recycle();

                return picture;
            }

        } catch (Exception e) {
            // Any failure returns null.
            e.printStackTrace();
        }

        return null;
    }

    /**
     * Helps our images display better, crops excess of images(remaining/excess of frame), with limited memory requirements
     */
    public static Bitmap scaleCenterCrop(Bitmap source, int newHeight, int newWidth) {
        int sourceWidth = source.getWidth();
        int sourceHeight = source.getHeight();

        // Compute the scaling factors to fit the new height and width, respectively.
        // To cover the final image, the final scaling will be the bigger
        // of these two.
        float xScale = (float) newWidth / sourceWidth;
        float yScale = (float) newHeight / sourceHeight;
        // The larger scale makes the source cover the target, and the overflow is cropped. E.g.
        // 400x200 into 100x100: scale 0.5 gives 200x100 with left -50.
        float scale = Math.max(xScale, yScale);

        // Now get the size of the source bitmap when scaled
        float scaledWidth = scale * sourceWidth;
        float scaledHeight = scale * sourceHeight;

        // Let's find out the upper left coordinates if the scaled bitmap
        // should be centered in the new size give by the parameters
        float left = (newWidth - scaledWidth) / 2;
        float top = (newHeight - scaledHeight) / 2;

        // The target rectangle for the new, scaled version of the source bitmap
        RectF targetRect = new RectF(left, top, left + scaledWidth, top + scaledHeight);

        // Finally, we create a new bitmap of the specified size and draw our new,
        // scaled bitmap onto it.
        Bitmap dest = Bitmap.createBitmap(newWidth, newHeight, source.getConfig());
        Canvas canvas = new Canvas(dest);
        // A null source rect draws the whole bitmap.
        canvas.drawBitmap(source, null, targetRect, null);

        return dest;

    }

    /**
     * SIZE_MEDIA_CELL_NETWORK and SIZE_AVATAR share the value 1200.
     */
    @IntDef({SIZE_MEDIA, SIZE_MEDIA_CELL_NETWORK, SIZE_AVATAR})
    @Retention(RetentionPolicy.SOURCE)
    public @interface MediaSizes {
    }
}
