// Stand-in for the Firebase Realtime Database: a snapshot of one value.
package com.google.firebase.a;

public class a_2 {

    private final Object value;

    a_2(Object value) {
        this.value = value;
    }

    /**
     * The value, or null when there is none.
     */
    public <T> T a(Class<T> type) {
        return type.cast(value);
    }
}
