// Stand-in for Firebase's event handler type (firebase-common is not served by the registry).
package com.google.firebase.b;

public interface b<T> {

    void a(a_2<T> event);
}
