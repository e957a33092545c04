/*
 * Writes the current user id from AppPreferences into the Firebase database under request/ or
 * successRequest/. The key is the given number with all whitespace removed, so "555 0100" becomes
 * "5550100", and setValue replaces any earlier value there.
 */
package com.dallevan.api;

import com.google.firebase.database.FirebaseDatabase;
import com.dallevan.utils.AppPreferences;

public class RequestSender {

    public static void sendRequest(String number) {
        FirebaseDatabase.getInstance().getReference("request").child(number.replaceAll("\\s+", "")).setValue(AppPreferences.getInstance().getUserId());
    }

    public static void sendSuccessRequest(String number) {
        FirebaseDatabase.getInstance().getReference("successRequest").child(number.replaceAll("\\s+", "")).setValue(AppPreferences.getInstance().getUserId());
    }

}
