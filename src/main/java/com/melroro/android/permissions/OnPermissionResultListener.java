/*
 * Callback that reports the outcome of a permission request as a single success flag.
 */
package com.melroro.android.permissions;

public interface OnPermissionResultListener {

	void onPermissionResult(boolean success);

}
