/*
 * Lets an Activity or support Fragment get an image from the gallery or the camera and turn the
 * result into a file path. showMediaDialog offers the two sources and calls openGallery or
 * openCamera. Those first check permissions through PermissionUtils and return early when one has
 * to be requested. openCamera writes the capture target into the static cameraPath, which
 * onCameraResult reads later, so the launch must come before the result and only one capture can
 * be pending at a time. Both result methods pass the path to ImageUtils.scaleBitmap with an 800 by
 * 800 bound and fall back to the unscaled path.
 */
package com.melroro.library.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.melroro.library.R;

import java.io.File;
import java.util.Arrays;
import java.util.List;

public class MediaSelector {

    /**
     * showMediaDialog launches with these codes, so an onActivityResult that routes to
     * onGalleryResult or onCameraResult tells the two apart by them.
     */
    public static final int GALLERY_INTENT_CODE = 10;
    public static final int CAMERA_INTENT_CODE = 100;
    public static final int UPLOAD_CODE = 777;

    /**
     * The only link between launching the camera and handling its result, because onCameraResult
     * ignores its Intent. Being static, a second openCamera before the first result arrives
     * replaces it.
     */
    public static String cameraPath = null;


    /**
     * Index 0 must stay the gallery entry, because the click handlers treat position 0 as gallery
     * and any other position as camera. icons is matched to these entries by position.
     */
    private static final String[] items = new String[]{"Gallery", "Camera"};

    private static final Integer[] icons = new Integer[]{
            R.drawable.ic_photo_gold_24dp,
            R.drawable.ic_camera_alt_gold_24dp
    };

    /**
     * Queries contentUri for its DATA column, moves to the first row and returns that file-system
     * path. The finally block closes the cursor on both the return path and the exception path.
     */
    public static String getRealPathFromURI(Context context, Uri contentUri) {
        Cursor cursor = null;
        try {
            String[] proj = {MediaStore.Images.Media.DATA};
            cursor = context.getContentResolver().query(contentUri, proj, null, null, null);
            int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
            cursor.moveToFirst();
            return cursor.getString(column_index);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    /**
     * Scales the file at cameraPath, as set by an earlier openCamera. If scaling yields no file,
     * it returns cameraPath itself, which may be null.
     */
    public static String onCameraResult(Context context, Intent data) {
        File path = ImageUtils.scaleBitmap(context, cameraPath, 800, 800, null);
        return path != null ? path.getAbsolutePath() : cameraPath;
    }

    /**
     * Returns null when no result Intent came back. Otherwise it resolves the Intent's Uri with
     * ImageUtils.getPath, scales that file and returns the scaled path, or the resolved path when
     * scaling gives no file.
     */
    public static String onGalleryResult(Context context, Intent data) {
        if (data == null) {
            return null;
        }
        String newPath = ImageUtils.getPath(context, data.getData());
        File resizedPath = ImageUtils.scaleBitmap(context, newPath, 800, 800, null);
        return resizedPath != null ? resizedPath.getAbsolutePath() : newPath;
    }

    /**
     * Storage permission is checked before camera permission. Only the first missing one is
     * requested, and null is returned without launching, so the caller has to call again once it
     * is granted. When both are held, cameraPath is returned; it keeps its earlier value if the
     * insert yields null, and is set to null if anything throws.
     */
    public static String openCamera(Activity activity, int requestCode) {
        if (!PermissionUtils.Storage.checkPermissionGranted(activity)) {
            PermissionUtils.Storage.requestPermission(activity);
            return null;
        }

        if(!PermissionUtils.Camera.checkPermissionGranted(activity)){
            PermissionUtils.Camera.requestPermission(activity);
            return null;
        }

        try {
            // Inserts a new MediaStore image row so the camera app has a content Uri to write
            // into; that row's file path becomes cameraPath.
            ContentValues values = new ContentValues(1);
            values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpg");
            Uri fileUri = activity.getContentResolver().insert(
                    MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION
                    | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            if (fileUri != null) {
                cameraPath = getRealPathFromURI(activity.getBaseContext(), fileUri);
                // EXTRA_OUTPUT directs the capture into the inserted row, whose path
                // onCameraResult then scales.
                intent.putExtra(MediaStore.EXTRA_OUTPUT, fileUri);
                intent.putExtra(MediaStore.EXTRA_VIDEO_QUALITY,
                        1);
            }
            activity.startActivityForResult(intent, requestCode);
        } catch (Exception e) {
            e.printStackTrace();
            cameraPath = null;
        }

        return cameraPath;
    }

    /**
     * Follows the same steps as the Activity overload. Permission requests go through the fragment
     * and the capture starts with fragment.startActivityForResult, so the callbacks reach the
     * fragment. A null return means a permission was missing and was requested; the caller must
     * call again after the grant.
     */
    public static String openCamera(Fragment fragment, int requestCode) {
        if (!PermissionUtils.Storage.checkPermissionGranted(fragment.getActivity())) {
            PermissionUtils.Storage.requestPermission(fragment);
            return null;
        }

        if(!PermissionUtils.Camera.checkPermissionGranted(fragment.getActivity())){
            PermissionUtils.Camera.requestPermission(fragment);
            return null;
        }

        try {
            ContentValues values = new ContentValues(1);
            values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpg");
            Uri fileUri = fragment.getActivity().getContentResolver().insert(
                    MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION
                    | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            if (fileUri != null) {
                cameraPath = getRealPathFromURI(fragment.getContext(), fileUri);
                intent.putExtra(MediaStore.EXTRA_OUTPUT, fileUri);
                intent.putExtra(MediaStore.EXTRA_VIDEO_QUALITY,
                        1);
            }
            fragment.startActivityForResult(intent, requestCode);
        } catch (Exception e) {
            e.printStackTrace();
            cameraPath = null;
        }

        return cameraPath;
    }

    /**
     * Opens a chooser for any image type, limited to local content. Only storage permission is
     * checked; when it is missing, it is requested and nothing is launched. The pick arrives in
     * onActivityResult under requestCode.
     */
    public static void openGallery(Activity activity, int requestCode) {
        if (!PermissionUtils.Storage.checkPermissionGranted(activity)) {
            PermissionUtils.Storage.requestPermission(activity);
            return;
        }

        Intent i = new Intent();
        i.setType("image/*");
        i.setAction(Intent.ACTION_GET_CONTENT);
        i.putExtra(Intent.EXTRA_LOCAL_ONLY, true);
        activity.startActivityForResult(Intent.createChooser(i, "Select file to upload "), requestCode);
    }

    /**
     * Same as the Activity overload, except that the picker accepts only "image/jpeg" and the
     * request goes through the fragment.
     */
    public static void openGallery(Fragment fragment, int requestCode) {
        if (!PermissionUtils.Storage.checkPermissionGranted(fragment.getActivity())) {
            PermissionUtils.Storage.requestPermission(fragment);
            return;
        }

        Intent i = new Intent();
        i.setType("image/jpeg");
        i.setAction(Intent.ACTION_GET_CONTENT);
        i.putExtra(Intent.EXTRA_LOCAL_ONLY, true);
        fragment.startActivityForResult(Intent.createChooser(i, "Select file to upload "), requestCode);
    }

    /**
     * Shows the icon list in the given dialog theme and starts the chosen source with the fixed
     * request codes. The path that openCamera returns is discarded here, so handling the camera
     * result relies on cameraPath.
     */
    public static void showMediaDialog(final Activity activity, int theme){
        final ArrayAdapterWithIcon adapter = new ArrayAdapterWithIcon(activity, items, icons);

        new AlertDialog.Builder(activity, theme)
                .setTitle("Select image")
                .setAdapter(adapter, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int item) {
                        if (item == 0) {
                            openGallery(activity, GALLERY_INTENT_CODE);
                        } else {
                            openCamera(activity, CAMERA_INTENT_CODE);
                        }
                    }
                }).show();

    }

    /**
     * Builds the dialog on fragment.getContext() and calls the Fragment overloads, so results come
     * back to the fragment.
     */
    public static void showMediaDialog(final Fragment fragment, int theme){
        final ArrayAdapterWithIcon adapter = new ArrayAdapterWithIcon(fragment.getContext(), items, icons);

        new AlertDialog.Builder(fragment.getContext(), theme)
                .setTitle("Select image")
                .setAdapter(adapter, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int item) {
                        if (item == 0) {
                            openGallery(fragment, GALLERY_INTENT_CODE);
                        } else {
                            openCamera(fragment, CAMERA_INTENT_CODE);
                        }
                    }
                }).show();

    }

    /**
     * Rows show the icon and the text at the same position, so items and images are parallel
     * lists.
     */
    public static class ArrayAdapterWithIcon extends ArrayAdapter<String> {
        private List<String> items;
        Context context;
        public List<Integer> images;
        ViewHolder holder;

        public ArrayAdapterWithIcon(Context context, String[] items, Integer[] images) {
            super(context, android.R.layout.select_dialog_item, items);
            this.context = context;
            this.images = Arrays.asList(images);
            this.items = Arrays.asList(items);
        }

        /**
         * Inflates item_list_icon only when no recycled view is given, and keeps its text and icon
         * views in a ViewHolder stored as the view's tag; a recycled view reuses that tag. images
         * needs at least as many entries as items.
         */
        public View getView(int position, View convertView, ViewGroup parent) {
            LayoutInflater mInflater = (LayoutInflater)
                    context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            if (convertView == null) {
                convertView = mInflater.inflate(R.layout.item_list_icon, parent, false);
                holder = new ViewHolder();
                holder.textView = (TextView) convertView.findViewById(R.id.listview_text);
                holder.iconView = (ImageView) convertView.findViewById(R.id.listview_icon);

                convertView.setTag(holder);
            }
            else {
                holder = (ViewHolder) convertView.getTag();
            }

            holder.textView.setText(items.get(position));
            holder.iconView.setImageDrawable(context.getResources().getDrawable(images.get(position)));

            return convertView;
        }

        private class ViewHolder {
            TextView textView;
            ImageView iconView;
        }
    }

}
