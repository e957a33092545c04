// Stand-in for AdMob's ad request and its builder.
package com.google.android.gms.ads;

public class AdRequest {

    public static class Builder {

        /**
         * Names a test device; the stand-in serves no real ads to any device.
         */
        public Builder addTestDevice(String device) {
            // Unlike AdMob's builder, the device isn't kept.
            return this;
        }

        public AdRequest build() {
            return new AdRequest();
        }
    }
}
