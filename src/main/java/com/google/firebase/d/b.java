package com.google.firebase.d;

import android.support.annotation.Nullable;

import com.google.android.gms.common.internal.Objects;

/**
 * Wraps a nullable token. Equality and hash depend only on that string, so two wrappers of null
 * are equal.
 */
public class b {
    private String a;

    public b(@Nullable String str) {
        this.a = str;
    }

    @Nullable
    public String a() {
        return this.a;
    }

    @Override
    public boolean equals(Object obj) {
        if (!(obj instanceof b)) {
            return false;
        }
        return Objects.equal(this.a, ((b) obj).a);
    }

    @Override
    public int hashCode() {
        return Objects.hashCode(this.a);
    }

    @Override
    public String toString() {
        return Objects.toStringHelper(this).add("token", this.a).toString();
    }
}
