// Stand-in for the Firebase Realtime Database: a reference to one path.
package com.google.firebase.database;

import android.os.Handler;
import android.os.Looper;

public class DatabaseReference {

    private final FirebaseDatabase database;
    private final String path;

    DatabaseReference(FirebaseDatabase database, String path) {
        this.database = database;
        this.path = path;
    }

    public DatabaseReference child(String child) {
        return new DatabaseReference(database, path + "/" + child);
    }

    /**
     * Stores the value here; null removes it.
     */
    public void setValue(Object value) {
        if (value == null) {
            database.values.remove(path);
        } else {
            database.values.put(path, value);
        }
    }

    /**
     * Reads the value once and hands its snapshot to the listener on the main thread's next turn,
     * as the library delivers its results.
     */
    public void addListenerForSingleValueEvent(final ValueEventListener listener) {
        // Only a value stored at exactly this path is found. Unlike Firebase, reading a parent
        // path does not gather its children.
        final DataSnapshot snapshot = new DataSnapshot(database.values.get(path));
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onDataChange(snapshot);
            }
        });
    }
}
