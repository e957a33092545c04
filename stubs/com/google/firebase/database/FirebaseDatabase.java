// Stand-in for the Firebase Realtime Database (firebase-database is not served by the registry), under its
// library names: one in-memory tree for the whole app, values written and read back by path; nothing leaves
// the device.
package com.google.firebase.database;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class FirebaseDatabase {

    private static final FirebaseDatabase instance = new FirebaseDatabase();
    /** Value by path, such as "contacts/5550100". */
    final Map<String, Object> values = new ConcurrentHashMap<>();

    public static FirebaseDatabase getInstance() {
        return instance;
    }

    /**
     * Unlike Firebase, the path is taken as given, with no character checks.
     */
    public DatabaseReference getReference(String path) {
        return new DatabaseReference(this, path);
    }
}
