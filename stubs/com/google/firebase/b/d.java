// Stand-in for Firebase's event subscriber type (firebase-common is not served by the registry).
package com.google.firebase.b;

import java.util.concurrent.Executor;

public interface d {

    <T> void a(Class<T> type, b<? super T> handler);

    <T> void a(Class<T> type, Executor executor, b<? super T> handler);
}
