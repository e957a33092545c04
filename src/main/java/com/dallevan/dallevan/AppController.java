/*
 * Application subclass that keeps the first created instance in a static field and opens the
 * private "dallevan" SharedPreferences file in onCreate. getInstance and getPreferences return
 * null until onCreate has run.
 */
package com.dallevan.dallevan;

import android.app.Application;
import android.content.SharedPreferences;

public class AppController extends Application {

    static AppController instance;

    private static SharedPreferences preferences;

    public static synchronized AppController getInstance() {
        return instance;
    }

    public SharedPreferences getPreferences() {
        return preferences;
    }

    @Override
    public void onCreate() {
        super.onCreate();

        if (instance == null) {
            instance = this;
        }

        // Only this app can read the file.
        preferences = getSharedPreferences("dallevan", MODE_PRIVATE);
    }
}
