// Stand-in for AdMob's ad listener: a() loaded, a(int) failed, b() to e() opened, left, closed, clicked.
package com.google.android.gms.ads;

public class a_2 {

    public void a() {
    }

    public void a(int errorCode) {
    }

    public void b() {
    }

    public void c() {
    }

    public void d() {
    }

    public void e() {
    }
}
