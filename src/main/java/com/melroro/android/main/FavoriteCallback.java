/*
 * A single no-argument callback for signaling that something was favorited.
 */
package com.melroro.android.main;

public interface FavoriteCallback {

	void onFavorited();

}
