package android.support.v13.app;

/**
 * Stand-in for support-v13's FragmentCompat, which no registry serves: only the permission callback
 * interface that the app's fragments implement and PermissionUtils checks for.
 */
public class FragmentCompat {
    public interface OnRequestPermissionsResultCallback {
        void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults);
    }
}
