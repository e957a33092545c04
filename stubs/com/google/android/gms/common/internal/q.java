// Stand-in for Play Services' precondition helper (play-services-basement as the first commit calls it).
package com.google.android.gms.common.internal;

public final class q {

    public static <T> T a(T reference) {
        if (reference == null) {
            throw new NullPointerException("null reference");
        }
        return reference;
    }
}
