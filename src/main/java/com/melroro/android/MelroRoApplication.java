/*
 * Sets up process-wide state once, when the app starts. onCreate plants a debug logger and starts
 * the Facebook SDK. It then builds the Dagger application component around one ApplicationModule,
 * which it also keeps in the static appModule. Last, it starts the bulk delegates and the event
 * and incentive helpers. Screens reach the component through component() and other code reaches
 * the module through appModule, so both are null until onCreate has run.
 */
package com.melroro.android;

import android.app.Application;

import com.facebook.FacebookSdk;
import com.melroro.android.bulks.RestaurantBulkDelegate;
import com.melroro.android.bulks.UserBulkDelegate;
import com.melroro.android.di.ApplicationModule;
import com.melroro.android.di.NotificationsModule;
import com.melroro.android.di.components.ApplicationComponent;
import com.melroro.android.di.components.DaggerApplicationComponent;
import com.melroro.android.session.Session;
import com.melroro.android.util.EventUtil;
import com.melroro.android.util.IncentivesUtil;
import com.melroro.library.models.SessionUser;
import com.melroro.library.util.DataSourceUtils;

import timber.log.Timber;

/**
 * Builds the application component every screen's Dagger builder starts from, and starts the
 * process-wide helpers (Timber, Facebook, events, incentives).
 */
public class MelroRoApplication extends Application {

    public enum ServerEnvironment { DEV_ENV, PROD_ENV }

    /**
     * Set by ApplicationModule.provideBaseUrl from the base URL in use.
     */
    public static ServerEnvironment SERVER_ENVIRONMENT = ServerEnvironment.DEV_ENV;

    /**
     * Static, so any code can read it without the Application instance; it holds the same module
     * object the component was built with.
     */
    public static ApplicationModule appModule;

    private ApplicationComponent component;

    @Override
    public void onCreate() {
        super.onCreate();

        if (BuildConfig.DEBUG) {
            Timber.plant(new Timber.DebugTree());
        }
        FacebookSdk.sdkInitialize(getApplicationContext());

        appModule = new ApplicationModule(this, DataSourceUtils.getDataSource(this));
        component = DaggerApplicationComponent.builder()
                .applicationModule(appModule)
                .notificationsModule(new NotificationsModule())
                .build();
        // Injection must come after build(), and the helpers below read the client and base URL
        // from the component, so this order cannot be changed.
        component.inject(this);

        UserBulkDelegate.initialize();
        RestaurantBulkDelegate.initialize();
        EventUtil.init(this, component.getOkHttpClient(), component.getBaseUrl());
        IncentivesUtil.init(this);
    }

    public ApplicationComponent component() {
        return component;
    }

    /**
     * The signed-in user stored in the local database, or null.
     */
    public SessionUser getSession() {
        // A new Session is made on each call, so the user is read from storage every time rather
        // than cached here.
        return new Session().getUser();
    }
}
