// Stand-in for the Firebase Realtime Database: a reference to one path.
package com.google.firebase.a;

import android.os.Handler;
import android.os.Looper;

public class d {

    private final f_2 database;
    private final String path;

    d(f_2 database, String path) {
        this.database = database;
        this.path = path;
    }

    public d a(String child) {
        return new d(database, path + "/" + child);
    }

    /**
     * Stores the value here; null removes it.
     */
    public void a(Object value) {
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
    public void a(final n listener) {
        final a_2 snapshot = new a_2(database.values.get(path));
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.a(snapshot);
            }
        });
    }
}
