/*
 * An empty final class with no members and no behaviour.
 */
package com.cmcm.cmim.utils;

public final class RSAUtils {
}
