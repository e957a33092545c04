// Stand-in for Play Services' object helper (play-services-basement as the first commit calls it):
// equality, hash and a to-string builder.
package com.google.android.gms.common.internal;

import java.util.Arrays;

public final class p {

    public static boolean a(Object first, Object second) {
        return first == null ? second == null : first.equals(second);
    }

    public static int a(Object... values) {
        return Arrays.hashCode(values);
    }

    public static a_2 a(Object object) {
        return new a_2(object);
    }

    public static final class a_2 {

        private final StringBuilder text;
        private boolean first = true;

        a_2(Object object) {
            text = new StringBuilder(object.getClass().getSimpleName()).append('{');
        }

        public a_2 a(String name, Object value) {
            text.append(first ? "" : ", ").append(name).append('=').append(value);
            first = false;
            return this;
        }

        @Override
        public String toString() {
            return text + "}";
        }
    }
}
