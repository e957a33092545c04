package com.dallevan.utils;

import android.content.SharedPreferences;

import com.dallevan.dallevan.AppController;

/**
 * The login state, kept in AppController's preferences so that it outlives a screen.
 */
public class AppPreferences {

    private static AppPreferences instance;

    public static synchronized AppPreferences getInstance() {
        if (instance == null) {
            instance = new AppPreferences();
        }
        return instance;
    }

    private SharedPreferences preferences() {
        return AppController.getInstance().getPreferences();
    }

    public boolean isLoggedIn() {
        return preferences().getBoolean("loggedIn", false);
    }

    public void setLoggedIn(boolean loggedIn) {
        preferences().edit().putBoolean("loggedIn", loggedIn).apply();
    }

    public String getUserId() {
        return preferences().getString("userId", null);
    }

    public void setUserId(String userId) {
        preferences().edit().putString("userId", userId).apply();
    }

    public boolean isContactSync() {
        return preferences().getBoolean("contactSync", false);
    }

    public void setContactSync(boolean contactSync) {
        preferences().edit().putBoolean("contactSync", contactSync).apply();
    }

    /**
     * Set until DialerContactActivity has asked once for the draw-over-apps permission.
     */
    public boolean isDrawerPermission() {
        return preferences().getBoolean("drawerPermission", true);
    }

    public void setDrawerPermission(boolean drawerPermission) {
        preferences().edit().putBoolean("drawerPermission", drawerPermission).apply();
    }

    public String getFcmToken() {
        return preferences().getString("fcmToken", null);
    }

}
