package com.melroro.android;

import com.melroro.android.bulks.BulkDelegate;
import com.melroro.android.bulks.RestaurantBulkDelegate;
import com.melroro.android.bulks.UserBulkDelegate;

import java.lang.reflect.Field;
import java.util.Map;

import static org.robolectric.Shadows.shadowOf;

/**
 * The app as the tests run it (robolectric.properties names this class): on a device without the Play
 * services ad-id service for the Facebook SDK to bind, and, as in a new process, with bulk caches that
 * hold nothing an earlier test loaded.
 */
public class TestMelroRoApplication extends MelroRoApplication {

    @Override
    public void onCreate() {
        shadowOf(this).declareActionUnbindable("com.google.android.gms.ads.identifier.service.START");
        super.onCreate();
        try {
            for (BulkDelegate<?, ?> d : new BulkDelegate<?, ?>[] {RestaurantBulkDelegate.initialize(), UserBulkDelegate.initialize()}) {
                for (Class<?> c = d.getClass(); c != Object.class; c = c.getSuperclass()) {
                    for (Field f : c.getDeclaredFields()) {
                        if (Map.class.isAssignableFrom(f.getType())) {
                            f.setAccessible(true);
                            ((Map<?, ?>) f.get(d)).clear();
                        }
                    }
                }
            }
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }
}
