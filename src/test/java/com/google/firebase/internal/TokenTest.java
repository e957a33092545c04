/*
 * Checks that InternalTokenResult's equality, hashCode and toString depend only on its token
 * string. Null tokens are equal to each other, and a bare String is never equal to a result.
 */
package com.google.firebase.internal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import org.junit.Test;

public class TokenTest {

    @Test
    public void tokensAreEqualHashedAndPrintedByTheirStringAlone() {
        assertEquals(new InternalTokenResult("abc"), new InternalTokenResult("abc"));
        assertEquals(new InternalTokenResult("abc").hashCode(), new InternalTokenResult("abc").hashCode());
        assertNotEquals(new InternalTokenResult("abc"), new InternalTokenResult("abd"));
        assertNotEquals(new InternalTokenResult("abc"), new InternalTokenResult(null));
        assertEquals(new InternalTokenResult(null), new InternalTokenResult(null));
        // equals must reject objects of other types, even when they hold the same text.
        assertNotEquals(new InternalTokenResult("abc"), "abc");
        assertEquals("InternalTokenResult{token=abc}", new InternalTokenResult("abc").toString());
    }
}
