package com.google.firebase.internal;

import android.support.annotation.Nullable;

import com.google.android.gms.common.internal.Objects;

/**
 * Wraps a nullable token. Equality and hash depend only on that string, so two wrappers of null
 * are equal.
 */
public class InternalTokenResult {
    private String a;

    public InternalTokenResult(@Nullable String str) {
        this.a = str;
    }

    @Nullable
    public String getToken() {
        return this.a;
    }

    @Override
    public boolean equals(Object obj) {
        if (!(obj instanceof InternalTokenResult)) {
            return false;
        }
        return Objects.equal(this.a, ((InternalTokenResult) obj).a);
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
