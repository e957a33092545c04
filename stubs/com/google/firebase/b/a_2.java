// Stand-in for Firebase's event type (firebase-common is not served by the registry): an event of one class.
package com.google.firebase.b;

public class a_2<T> {

    private final Class<T> type;

    public a_2(Class<T> type) {
        this.type = type;
    }

    public Class<T> a() {
        return type;
    }
}
