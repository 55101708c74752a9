/*
 * Null-tolerant equality check and varargs hash helper; two nulls compare equal.
 */
package com.app.util;

import java.util.Arrays;

public class Objects {

    public static boolean equal(Object a, Object b) {
        return a == b || (a != null && a.equals(b));
    }

    public static int hashCode(Object... object) {
        return Arrays.hashCode(object);
    }
}
