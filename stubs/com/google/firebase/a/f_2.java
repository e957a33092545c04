// Stand-in for the Firebase Realtime Database (firebase-database is not served by the registry), under the
// names the code calls: f_2 the database. One in-memory tree for the whole app, values written and read
// back by path; nothing leaves the device.
package com.google.firebase.a;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class f_2 {

    private static final f_2 instance = new f_2();
    /** Value by path, such as "contacts/5550100". */
    final Map<String, Object> values = new ConcurrentHashMap<>();

    public static f_2 a() {
        return instance;
    }

    public d a(String path) {
        return new d(this, path);
    }
}
