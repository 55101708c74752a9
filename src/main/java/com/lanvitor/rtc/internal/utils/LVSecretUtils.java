/*
 * Empty utility class with no members, state or behaviour.
 */
package com.lanvitor.rtc.internal.utils;

public class LVSecretUtils {
}
