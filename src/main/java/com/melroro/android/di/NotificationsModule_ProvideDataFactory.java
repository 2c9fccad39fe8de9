/*
 * Supplies NotificationContract.Data by reading a Context, an OkHttpClient and a base URL string
 * from three providers, in that order, and passing them to NotificationsModule.provideData. That
 * method constructs a new NotificationDataImpl and this class caches nothing, so every get()
 * returns a distinct object.
 */
package com.melroro.android.di;

import android.content.Context;

import com.melroro.android.notifications.NotificationContract;

import dagger.internal.Factory;

import javax.inject.Provider;

import okhttp3.OkHttpClient;

public final class NotificationsModule_ProvideDataFactory implements Factory<NotificationContract.Data> {
    private final NotificationsModule module;
    private final Provider<Context> contextProvider;
    private final Provider<OkHttpClient> clientProvider;
    private final Provider<String> baseUrlProvider;

    public NotificationsModule_ProvideDataFactory(NotificationsModule module, Provider<Context> contextProvider, Provider<OkHttpClient> clientProvider, Provider<String> baseUrlProvider) {
        // The asserts take effect only when the JVM runs with assertions enabled; otherwise a null
        // provider is stored and fails at get().
        assert module != null;
        this.module = module;
        assert contextProvider != null;
        this.contextProvider = contextProvider;
        assert clientProvider != null;
        this.clientProvider = clientProvider;
        assert baseUrlProvider != null;
        this.baseUrlProvider = baseUrlProvider;
    }

    @Override public NotificationContract.Data get() {
        NotificationContract.Data provided = module.provideData(contextProvider.get(), clientProvider.get(), baseUrlProvider.get());
        // A null from provideData is rejected here with a NullPointerException, so callers of
        // get() never receive null.
        if (provided == null) {
            throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
        }
        return provided;
    }

    public static Factory<NotificationContract.Data> create(NotificationsModule module, Provider<Context> contextProvider, Provider<OkHttpClient> clientProvider, Provider<String> baseUrlProvider) {
        return new NotificationsModule_ProvideDataFactory(module, contextProvider, clientProvider, baseUrlProvider);
    }
}
