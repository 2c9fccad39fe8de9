/*
 * Opens a restaurant's Yelp page for the view. When the restaurant has Yelp info with a URL, the
 * page opens in the Yelp app if that package is installed, and otherwise the view opens it as a
 * website. Without a URL, the view shows a snackbar instead.
 */
package com.melroro.android.features;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;

import com.melroro.library.models.Restaurant;

public class PlacesDetailsImpl{

    private PlacesDetailsContract.View view;

    public PlacesDetailsImpl(PlacesDetailsContract.View view) {
        this.view = view;
    }

    public void getPlacesDetails(Restaurant restaurant) {
        if(restaurant.yelpInfo != null && restaurant.yelpInfo.url != null) {
            PackageManager pm = view.getContext().getPackageManager();
            boolean isInstalled = isPackageInstalled("com.yelp.android", pm);
            if(isInstalled) {
                openExplicitApplication(restaurant);
            } else {
                view.openRestaurantPlacesWebsite(restaurant.yelpInfo.url);
            }
        } else {
            view.showSnackbar("Sorry, we couldn't locate this establishment.");
        }
    }

    private void openExplicitApplication(Restaurant restaurant) {
        if(restaurant.yelpInfo != null) {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(restaurant.yelpInfo.url));
            // Setting the package means only the Yelp app can handle this VIEW intent.
            intent.setPackage("com.yelp.android");
            view.getContext().startActivity(intent);
        }
    }

    /**
     * getPackageInfo throws NameNotFoundException when the package is not installed, and that
     * exception becomes false here.
     */
    private boolean isPackageInstalled(String packagename, PackageManager packageManager) {
        try {
            packageManager.getPackageInfo(packagename, PackageManager.GET_ACTIVITIES);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

}
