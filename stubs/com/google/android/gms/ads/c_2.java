// Stand-in for AdMob's ad request and its builder.
package com.google.android.gms.ads;

public class c_2 {

    public static class a_2 {

        /**
         * Names a test device; the stand-in serves no real ads to any device.
         */
        public a_2 b(String device) {
            return this;
        }

        public c_2 a() {
            return new c_2();
        }
    }
}
