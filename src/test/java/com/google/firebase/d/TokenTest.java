package com.google.firebase.d;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import org.junit.Test;

public class TokenTest {

    @Test
    public void tokensAreEqualHashedAndPrintedByTheirStringAlone() {
        assertEquals(new b("abc"), new b("abc"));
        assertEquals(new b("abc").hashCode(), new b("abc").hashCode());
        assertNotEquals(new b("abc"), new b("abd"));
        assertNotEquals(new b("abc"), new b(null));
        assertEquals(new b(null), new b(null));
        assertNotEquals(new b("abc"), "abc");
        assertEquals("b{token=abc}", new b("abc").toString());
    }
}
