/*
 * Runtime permission helpers grouped by feature. Each nested class pairs a check with Activity and
 * Fragment request methods, a preferences key and a request code. Checks return true below Android
 * M, where permissions are granted at install, and otherwise ask ContextCompat. A request is made
 * only when the Activity or Fragment implements the permission result callback interface. The
 * answer then arrives asynchronously in its onRequestPermissionsResult, which is why callers such
 * as MediaSelector return early after requesting. checkPermChanged keeps a last-known boolean per
 * key in the default shared preferences.
 */
package com.melroro.library.util;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Build;
import android.preference.PreferenceManager;
import android.support.v13.app.FragmentCompat;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;

import com.melroro.library.R;

public class PermissionUtils {

    /**
     * Returns the boolean stored under key before this call, or false if none is stored, and
     * writes value only when it differs. Example: with nothing stored and value true, it returns
     * false and writes true; a second call with true returns true and writes nothing.
     */
    public static boolean checkPermChanged(Context context, String key, boolean value) {
        SharedPreferences sharedPreferences = PermissionUtils.getSharedPreferences(context);
        boolean previous = sharedPreferences.getBoolean(key, false);

        if (previous != value){
            sharedPreferences.edit().putBoolean(key, value).apply();
        }

        return previous;
    }

    private static SharedPreferences getSharedPreferences(Context context){
        return PreferenceManager.getDefaultSharedPreferences(context);
    }

    /**
     * The message is prefixed with a fixed warning. Ok runs listener, while Cancel has no listener
     * and only closes the dialog.
     */
    private static void showMessageOKCancel(Activity activity, String message, DialogInterface.OnClickListener listener) {
        new AlertDialog.Builder(activity)
                .setTitle("Permission Required")
                .setIcon(R.mipmap.ic_launcher)
                .setMessage("Key features might not work as intended:\n\n" + message)
                .setPositiveButton("Ok", listener)
                .setNegativeButton("Cancel", null)
                .create()
                .show();
    }

    /**
     * Builds the same dialog on the fragment's Activity.
     */
    private static void showMessageOKCancel(Fragment fragment, String message, DialogInterface.OnClickListener listener) {
        new AlertDialog.Builder(fragment.getActivity())
                .setTitle("Permission Required")
                .setIcon(R.mipmap.ic_launcher)
                .setMessage("Key features might not work as intended:\n\n" + message)
                .setPositiveButton("Ok", listener)
                .setNegativeButton("Cancel", null)
                .create()
                .show();
    }



    public static class Camera {

        public final static String PREFS_CAMERA_PERM = "perm_camera";
        public static final int REQUEST_CAMERA_PERMISSION = 104;

        /**
         * Checks only CAMERA.
         */
        public static boolean checkPermissionGranted(Context context){
            return Build.VERSION.SDK_INT < Build.VERSION_CODES.M || ContextCompat.checkSelfPermission(context, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED;
        }

        /**
         * Whether or not the system advises showing a rationale, both branches make the same
         * CAMERA request, so no explanation comes before the system prompt.
         */
        public static void requestPermission(Activity activity) {
            if (activity instanceof ActivityCompat.OnRequestPermissionsResultCallback) {
                if (!ActivityCompat.shouldShowRequestPermissionRationale(activity,
                        Manifest.permission.CAMERA)) {

                    ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.CAMERA},
                            REQUEST_CAMERA_PERMISSION);
                } else {
                    ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.CAMERA},
                            REQUEST_CAMERA_PERMISSION);
                }
            }
        }

        public static void requestPermission(Fragment fragment) {
            // Only a fragment implementing FragmentCompat's callback interface gets a request;
            // fragment.requestPermissions routes the answer to that fragment.
            if (fragment instanceof FragmentCompat.OnRequestPermissionsResultCallback) {
                if (!fragment.shouldShowRequestPermissionRationale(Manifest.permission.CAMERA)) {

                    fragment.requestPermissions( new String[]{Manifest.permission.CAMERA},
                            REQUEST_CAMERA_PERMISSION);
                } else {
                    fragment.requestPermissions( new String[]{Manifest.permission.CAMERA},
                            REQUEST_CAMERA_PERMISSION);
                }
            }
        }

    }


    public static class SMS {

        public final static String PREFS_SMS_PERM = "perm_sms";
        public static final int REQUEST_SMS_PERMISSION = 102;

        /**
         * Checks only SEND_SMS; READ_SMS does not affect the result.
         */
        public static boolean checkPermissionGranted(Context context){
            return Build.VERSION.SDK_INT < Build.VERSION_CODES.M || ContextCompat.checkSelfPermission(context, Manifest.permission.SEND_SMS) == PackageManager.PERMISSION_GRANTED;
        }

        public static void requestPermission(Activity activity) {
            if (activity instanceof ActivityCompat.OnRequestPermissionsResultCallback) {
                // The rationale test looks at either SMS permission, and both branches ask for
                // READ_SMS and SEND_SMS together.
                if (!(ActivityCompat.shouldShowRequestPermissionRationale(activity,
                        Manifest.permission.READ_SMS) || ActivityCompat.shouldShowRequestPermissionRationale(activity,
                        Manifest.permission.SEND_SMS))) {

                    ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.READ_SMS, Manifest.permission.SEND_SMS},
                            REQUEST_SMS_PERMISSION);
                } else {
                    ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.READ_SMS, Manifest.permission.SEND_SMS},
                            REQUEST_SMS_PERMISSION);
                }
            }
        }

        /**
         * Unlike the Activity form, this asks only for SEND_SMS.
         */
        public static void requestPermission(Fragment fragment) {
            if (fragment instanceof FragmentCompat.OnRequestPermissionsResultCallback) {
                if (!fragment.shouldShowRequestPermissionRationale(Manifest.permission.SEND_SMS)) {

                    fragment.requestPermissions(new String[]{Manifest.permission.SEND_SMS},
                            REQUEST_SMS_PERMISSION);
                } else {
                    fragment.requestPermissions(new String[]{Manifest.permission.SEND_SMS},
                            REQUEST_SMS_PERMISSION);
                }
            }
        }

    }


    public static class Phone {

        public final static String PREFS_PHONE_PERM = "perm_phone";
        public static final int REQUEST_PHONE_PERMISSION = 102;

        /**
         * Checks only CALL_PHONE.
         */
        public static boolean checkPermissionGranted(Context context){
            return Build.VERSION.SDK_INT < Build.VERSION_CODES.M || ContextCompat.checkSelfPermission(context, Manifest.permission.CALL_PHONE) == PackageManager.PERMISSION_GRANTED;
        }

        /**
         * Both branches make the same CALL_PHONE request.
         */
        public static void requestPermission(Activity activity) {
            if (activity instanceof ActivityCompat.OnRequestPermissionsResultCallback) {
                if (!ActivityCompat.shouldShowRequestPermissionRationale(activity,
                        Manifest.permission.CALL_PHONE)) {

                    ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.CALL_PHONE},
                            REQUEST_PHONE_PERMISSION);
                } else {
                    ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.CALL_PHONE},
                            REQUEST_PHONE_PERMISSION);
                }
            }
        }

        public static void requestPermission(Fragment fragment) {
            if (fragment instanceof FragmentCompat.OnRequestPermissionsResultCallback) {
                if (!fragment.shouldShowRequestPermissionRationale(Manifest.permission.CALL_PHONE)) {

                    fragment.requestPermissions(new String[]{Manifest.permission.CALL_PHONE},
                            REQUEST_PHONE_PERMISSION);
                } else {
                    fragment.requestPermissions(new String[]{Manifest.permission.CALL_PHONE},
                            REQUEST_PHONE_PERMISSION);
                }
            }
        }

    }


    public static class Location {

        public final static String PREFS_LOCATION_PERM = "perm_location";
        public final static String PREFS_PROVIDER_ENABLED = "provider_enabled";
        public static final int REQUEST_LOCATION_PERMISSION = 101;

        /**
         * Returns true only when both fine and coarse location are granted; missing either gives
         * false on M and above.
         */
        public static boolean checkPermissionGranted(Context context){
            return Build.VERSION.SDK_INT < Build.VERSION_CODES.M ||
                    (ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED
                            && ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED);
        }


        /**
         * Uses the default code 101. The overload that takes requestCode lets a caller use its own
         * code and match it in its result callback.
         */
        public static void requestPermission(Activity activity) {
            requestPermission(activity, REQUEST_LOCATION_PERMISSION);
        }
        public static void requestPermission(Activity activity, int requestCode) {
            if (activity instanceof ActivityCompat.OnRequestPermissionsResultCallback) {
                // The rationale test looks only at fine location, and both branches request fine
                // and coarse together.
                if (!ActivityCompat
                        .shouldShowRequestPermissionRationale(activity, Manifest.permission.ACCESS_FINE_LOCATION)) {

                    ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION},
                            requestCode);
                } else {
                    ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION},
                            requestCode);
                }
            }
        }


        /**
         * Fragment counterpart, using the default code 101.
         */
        public static void requestPermission(Fragment fragment) {
            requestPermission(fragment, REQUEST_LOCATION_PERMISSION);
        }
        public static void requestPermission(Fragment fragment, int requestCode) {
            if (fragment instanceof FragmentCompat.OnRequestPermissionsResultCallback) {
                if (!fragment.shouldShowRequestPermissionRationale(Manifest.permission.ACCESS_FINE_LOCATION)) {

                    fragment.requestPermissions( new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION},
                            requestCode);
                } else {
                    fragment.requestPermissions( new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION},
                            requestCode);
                }
            }
        }

    }


    public static class Storage {

        public final static String PREFS_STORAGE_PERM = "perm_storage";
        public static final int REQUEST_STORAGE_PERMISSION = 105;

        /**
         * Either storage permission is enough: READ_EXTERNAL_STORAGE alone or
         * WRITE_EXTERNAL_STORAGE alone returns true. MediaSelector runs this check before every
         * gallery or camera launch.
         */
        public static boolean checkPermissionGranted(Context context){
            return Build.VERSION.SDK_INT < Build.VERSION_CODES.M ||
                    (ContextCompat.checkSelfPermission(context, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED
                            || ContextCompat.checkSelfPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED);
        }

        /**
         * Requests read and write storage together. The rationale test looks at either permission,
         * and both branches send the same pair.
         */
        public static void requestPermission(Activity activity) {
            if (activity instanceof ActivityCompat.OnRequestPermissionsResultCallback) {
                if (!(ActivityCompat
                        .shouldShowRequestPermissionRationale(activity, Manifest.permission.READ_EXTERNAL_STORAGE)  ||
                        ActivityCompat
                                .shouldShowRequestPermissionRationale(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE))) {

                    ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE},
                            REQUEST_STORAGE_PERMISSION);
                } else {
                    ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE,
                                    Manifest.permission.WRITE_EXTERNAL_STORAGE},
                            REQUEST_STORAGE_PERMISSION);
                }
            }
        }

        /**
         * Fragment form of the same two-permission request, answered in the fragment's callback.
         */
        public static void requestPermission(Fragment fragment) {
            if (fragment instanceof FragmentCompat.OnRequestPermissionsResultCallback) {
                if (!(fragment
                        .shouldShowRequestPermissionRationale(Manifest.permission.READ_EXTERNAL_STORAGE) ||
                        fragment
                                .shouldShowRequestPermissionRationale(Manifest.permission.WRITE_EXTERNAL_STORAGE))) {

                    fragment.requestPermissions( new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE},
                            REQUEST_STORAGE_PERMISSION);
                } else {
                    fragment.requestPermissions( new String[]{Manifest.permission.READ_EXTERNAL_STORAGE,
                                    Manifest.permission.WRITE_EXTERNAL_STORAGE},
                            REQUEST_STORAGE_PERMISSION);
                }
            }
        }

    }


    public static class Contacts {

        public final static String PREFS_CONTACTS_PERM = "perm_contacts";
        public static final int REQUEST_CONTACTS_PERMISSION = 103;

        /**
         * Checks only READ_CONTACTS.
         */
        public static boolean checkPermissionGranted(Context context){
            return Build.VERSION.SDK_INT < Build.VERSION_CODES.M || ContextCompat.checkSelfPermission(context,
                    Manifest.permission.READ_CONTACTS) == PackageManager.PERMISSION_GRANTED;
        }

        /**
         * Both branches make the same READ_CONTACTS request.
         */
        public static void requestPermission(Activity activity) {
            if (activity instanceof ActivityCompat.OnRequestPermissionsResultCallback) {
                if (!ActivityCompat.shouldShowRequestPermissionRationale(activity,
                        Manifest.permission.READ_CONTACTS)) {

                    ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.READ_CONTACTS},
                            REQUEST_CONTACTS_PERMISSION);
                } else {
                    ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.READ_CONTACTS},
                            REQUEST_CONTACTS_PERMISSION);
                }
            }
        }

        /**
         * Sends READ_CONTACTS through the fragment only when it implements the callback interface.
         */
        public static void requestPermission(Fragment fragment) {
            if (fragment instanceof FragmentCompat.OnRequestPermissionsResultCallback) {
                if (!fragment.shouldShowRequestPermissionRationale(Manifest.permission.READ_CONTACTS)) {

                    fragment.requestPermissions(new String[]{Manifest.permission.READ_CONTACTS},
                            REQUEST_CONTACTS_PERMISSION);
                } else {
                    fragment.requestPermissions(new String[]{Manifest.permission.READ_CONTACTS},
                            REQUEST_CONTACTS_PERMISSION);
                }
            }
        }

    }

}
