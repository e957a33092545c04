// Stand-in for the Firebase Realtime Database: the listener of a single read.
package com.google.firebase.a;

public interface n {

    void a(a_2 snapshot);

    void a(b_2 error);
}
