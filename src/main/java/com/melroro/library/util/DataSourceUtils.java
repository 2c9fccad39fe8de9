/*
 * Saves and reads, in the default shared preferences, an int that chooses the app's data source,
 * limited at compile time to the three DataSource constants.
 */
package com.melroro.library.util;

import android.content.Context;
import android.preference.PreferenceManager;
import android.support.annotation.IntDef;
import android.support.annotation.NonNull;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class DataSourceUtils {

    public static final int MOCK_DATA = 0;
    public static final int PRODUCTION_DATA = 1;
    public static final int DEV_DATA = 2;
    public static final String PREF_BASE_URL = "pref_base_url";
    private static final String PREF_DATA_TYPE = "pref_data_type";

    /**
     * With source retention this check applies only in the IDE and at compile time, so any int can
     * still be stored at runtime.
     */
    @IntDef({DataSourceUtils.MOCK_DATA, DataSourceUtils.PRODUCTION_DATA, DataSourceUtils.DEV_DATA})
    @Retention(RetentionPolicy.SOURCE)
    public @interface DataSource {
    }

    @DataSource
    public static int getDataSource(@NonNull Context context) {
        // Returns DEV_DATA when no value has been saved yet.
        return PreferenceManager.getDefaultSharedPreferences(context)
                .getInt(PREF_DATA_TYPE, DEV_DATA);
    }

    public static void setDataSource(@NonNull Context context, @DataSource int dataSource) {
        // apply() writes to disk in the background, but the in-memory preferences change at once,
        // so a following getDataSource already sees the new value.
        PreferenceManager.getDefaultSharedPreferences(context).edit()
                .putInt(PREF_DATA_TYPE, dataSource).apply();
    }
}
