/*
 * Counts likes across the whole process in a static counter and, on every fifth one, shows a
 * dialog that can open the table request screen for the liked restaurant.
 */
package com.melroro.android.util;

import android.content.Context;
import android.content.Intent;
import android.support.v7.app.AlertDialog;

import com.melroro.android.R;
import com.melroro.android.table.TableRequestActivity;
import com.melroro.library.models.Restaurant;

public class LikeUtil {

    /**
     * Shared by all callers and never reset, so the fifth, tenth and fifteenth likes in the
     * process trigger the prompt whichever restaurant was liked.
     */
    public static int globalLikeCount = 0;

    // On every fifth like, offer to request a table at the restaurant
    public static void onMessageLiked(Context context, Restaurant restaurant) {
        // Increment the global like count
        globalLikeCount++;
        if (globalLikeCount % 5 == 0) {
            new AlertDialog.Builder(context, R.style.AppTheme_AlertDialog)
                    .setMessage("Glad you liked this post, would you like to get a Table Now at this restaurant?")
                    .setPositiveButton(R.string.btn_positive,
                            (dialog, which) -> {
                                // The restaurant travels as the "restaurant" extra, so
                                // TableRequestActivity must read that key; the context must be
                                // able to host a dialog and start activities.
                                Intent intent = new Intent(context, TableRequestActivity.class);
                                intent.putExtra("restaurant", restaurant);
                                context.startActivity(intent);
                            })
                    .setNegativeButton(R.string.btn_negative,
                            (dialog, which) -> dialog.dismiss())
                    .show();
        }
    }

}
