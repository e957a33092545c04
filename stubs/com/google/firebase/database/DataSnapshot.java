// Stand-in for the Firebase Realtime Database: a snapshot of one value.
package com.google.firebase.database;

public class DataSnapshot {

    private final Object value;

    DataSnapshot(Object value) {
        this.value = value;
    }

    /**
     * The value, or null when there is none.
     */
    public <T> T getValue(Class<T> type) {
        // A plain cast: unlike Firebase, no type conversion happens.
        return type.cast(value);
    }
}
