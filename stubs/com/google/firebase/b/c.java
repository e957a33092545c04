// Stand-in for Firebase's event publisher type (firebase-common is not served by the registry).
package com.google.firebase.b;

public interface c {

    void a(a_2<?> event);
}
