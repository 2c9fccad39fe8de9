/*
 * Dagger module holding the application-wide dependencies: the app context, an integer data
 * source, the base URL, one OkHttpClient, the cookie manager and a Google API client. The
 * constructor creates the CookieManager, installs it as the JVM-wide default CookieHandler and
 * reads the device id, so the OkHttpClient built later shares those cookies through
 * JavaNetCookieJar and stamps each request with that device id. provideBaseUrl also sets the
 * static MelroRoApplication.SERVER_ENVIRONMENT on each call, so that field follows the most recent
 * URL lookup.
 */
package com.melroro.android.di;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.places.Places;
import com.melroro.android.BuildConfig;
import com.melroro.android.MelroRoApplication;
import com.melroro.android.di.scopes.ApplicationScope;
import com.melroro.android.gcm.RegistrationIntentService;
import com.melroro.library.util.JavaNetCookieJar;
import com.melroro.library.util.PersistentCookieStore;

import java.net.CookieHandler;
import java.net.CookieManager;
import java.net.CookiePolicy;
import java.util.concurrent.TimeUnit;

import dagger.Module;
import dagger.Provides;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.logging.HttpLoggingInterceptor;

import org.json.JSONException;
import org.json.JSONObject;

@Module
public class ApplicationModule {

    private Context appContext;

    private final int dataSource;

    /**
     * Built lazily by the first provideOkHttpClient call and reused afterwards.
     */
    private OkHttpClient okHttpClient;

    private CookieManager mCookieManager;

    private String deviceId;

    GoogleApiClient googleApiClient;

    public ApplicationModule(Context appContext, final int dataSource) {

        this.appContext = appContext;
        this.dataSource = dataSource;
        // ACCEPT_ALL stores cookies from any host; the same manager backs both the default
        // CookieHandler and the OkHttp cookie jar.
        this.mCookieManager = new CookieManager(new PersistentCookieStore(appContext), CookiePolicy.ACCEPT_ALL);
        CookieHandler.setDefault(mCookieManager);

        // Read once here, so a device id that changes later is not picked up by the header
        // interceptor.
        this.deviceId = RegistrationIntentService.getDeviceId(appContext);
    }

    @Provides
    @ApplicationScope
    public int provideDataSource() {

        return dataSource;
    }

    @Provides
    public String provideBaseUrl() {

        String baseUrl;

        // Release builds ignore the stored preference and use the fixed production URL.
        if (BuildConfig.BUILD_TYPE.equals("release")) {

            MelroRoApplication.SERVER_ENVIRONMENT = MelroRoApplication.ServerEnvironment.PROD_ENV;

            baseUrl = "https://api.tablehost.example";
        } else {

            SharedPreferences sharedPrefs =
                    appContext.getSharedPreferences("shared_preferences_base_url", Context.MODE_PRIVATE);
            // Example: with no stored value the dev default is returned and the environment
            // becomes DEV_ENV because that URL contains devapi; any stored URL without devapi
            // selects PROD_ENV.
            baseUrl = sharedPrefs.getString("pref_base_url", "https://devapi.tablehost.example:8008");

            if (baseUrl.contains("devapi")) {

                MelroRoApplication.SERVER_ENVIRONMENT = MelroRoApplication.ServerEnvironment.DEV_ENV;
            } else {

                MelroRoApplication.SERVER_ENVIRONMENT = MelroRoApplication.ServerEnvironment.PROD_ENV;
            }
        }

        return baseUrl;
    }

    @Provides
    @ApplicationScope
    public OkHttpClient provideOkHttpClient() {

        // The field keeps one client for the module's lifetime even if this method is called more
        // than once.
        if (okHttpClient == null) {

            initOkHttpClient();
        }

        return okHttpClient;
    }

    private void initOkHttpClient() {

        HttpLoggingInterceptor logging = new HttpLoggingInterceptor();
        logging.setLevel(HttpLoggingInterceptor.Level.NONE);

        // Adds the app version, device id and OS version headers to every request
        Interceptor versionHeaderInterceptor = chain -> {
            JSONObject verObj = getVersionObject();
            Request newRequest = chain
                    .request()
                    .newBuilder()
                    .addHeader("TW_Version", verObj.toString())
                    .addHeader("tw_deviceid", deviceId)
                    .addHeader("OS_Version", Build.VERSION.RELEASE)
                    .build();

            return chain.proceed(newRequest);
        };

        // Non-release builds send the Google Places calls to the host of pref_places_url when it is set
        Interceptor placesHostInterceptor = chain -> {
            Request request = chain.request();
            // The preference is re-read on every request, so changing pref_places_url takes effect
            // without rebuilding the client; a value that does not parse yields null and leaves
            // the request unchanged.
            HttpUrl placesUrl = HttpUrl.parse(appContext.getSharedPreferences("shared_preferences_base_url", Context.MODE_PRIVATE)
                    .getString("pref_places_url", ""));
            if (placesUrl != null && !BuildConfig.BUILD_TYPE.equals("release") && request.url().host().equals("maps.googleapis.com")) {
                // Only scheme, host and port are swapped; path and query stay, so a Places call
                // keeps its endpoint and parameters on the new host.
                request = request.newBuilder().url(request.url().newBuilder()
                        .scheme(placesUrl.scheme()).host(placesUrl.host()).port(placesUrl.port()).build()).build();
            }
            return chain.proceed(request);
        };

        // Interceptors run in the order added, so the Places rewrite sees a request that already
        // carries the version, device and OS headers.
        okHttpClient = new OkHttpClient.Builder()
                .connectTimeout(20, TimeUnit.SECONDS)
                .writeTimeout(20, TimeUnit.SECONDS)
                .readTimeout(20, TimeUnit.SECONDS)
                .addInterceptor(logging)
                .addInterceptor(versionHeaderInterceptor)
                .addInterceptor(placesHostInterceptor)
                .cookieJar(new JavaNetCookieJar(mCookieManager))
                .build();
    }

    @Provides
    @ApplicationScope
    public CookieManager provideCookieManager() {

        return mCookieManager;
    }

    @Provides
    @ApplicationScope
    public GoogleApiClient provideGoogleApiClient() {

        //initializing GoogleApiClient instance
        googleApiClient = new GoogleApiClient.Builder(appContext)
                .addApi(LocationServices.API)
                .addApi(Places.GEO_DATA_API)
                .build();

        return googleApiClient;
    }

    private JSONObject getVersionObject() {
        String version = BuildConfig.VERSION_NAME;
        // Example: a version name of 2.5.1 gives mj 2, mn 5, pt 1; a two-part name such as 3.0
        // gives pt 0.
        String[] versioning = version.split("\\.");

        JSONObject verObj = new JSONObject();
        try {
            verObj.put("f", "consumer");
            verObj.put("p", "android");
            verObj.put("mj", versioning.length >= 1 ? Integer.parseInt(versioning[0]) : 0);
            verObj.put("mn", versioning.length >= 2 ? Integer.parseInt(versioning[1]) : 0);
            verObj.put("pt", versioning.length >= 3 ? Integer.parseInt(versioning[2]) : 0);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return verObj;
    }

    @Provides
    @ApplicationScope
    public Context provideAppContext() {

        return appContext;
    }

}
