package com.melroro.android;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.robolectric.Robolectric;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start command (README): starts the backend stand-in on 127.0.0.1, points the app's base-URL
 * setting at it, launches the manifest's launcher activity under Robolectric, the app's host here,
 * and prints what the first screen shows.
 */
public class StartApp {

    public static void main(String[] args) {
        System.setProperty("robolectric.usePreinstrumentedJars", "false");
        Result result = new JUnitCore().run(FirstScreen.class);
        result.getFailures().forEach(f -> System.out.println(f.getTrace()));
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    /** Robolectric runs activities only inside its test runner. */
    public static class FirstScreen extends WithBackend {

        @Test
        public void show() throws Exception {
            System.out.println("Backend stand-in: " + backend.baseUrl());
            Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
            Activity screen;
            // A screen that finishes at once hands over to the one it starts (sign-in without a session)
            do {
                Class<? extends Activity> c = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
                screen = Robolectric.buildActivity(c, intent).setup().get();
                shadowOf(Looper.getMainLooper()).idle();
                System.out.println("Started " + c.getName());
                intent = shadowOf(screen).getNextStartedActivity();
            } while (screen.isFinishing() && intent != null);
            System.out.println("First screen: " + screen.getClass().getSimpleName() + ", title \"" + screen.getTitle() + "\"");
            System.out.println("It shows: " + WithScreens.texts(screen.getWindow().getDecorView()));
        }
    }
}
