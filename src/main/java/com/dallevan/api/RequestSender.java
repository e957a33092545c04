package com.dallevan.api;

import com.google.firebase.a.f_2;
import com.dallevan.utils.AppPreferences;

public class RequestSender {

    /**
     * Whitespace is removed from the number first, so "12 34" and "1234" are sent the same way.
     * The user id is sent as stored, even if it is null.
     */
    public static void sendRequest(String number) {
        f_2.a().a("request").a(number.replaceAll("\\s+", "")).a((Object) AppPreferences.getInstance().getUserId());
    }

    public static void sendSuccessRequest(String number) {
        f_2.a().a("successRequest").a(number.replaceAll("\\s+", "")).a((Object) AppPreferences.getInstance().getUserId());
    }

}
