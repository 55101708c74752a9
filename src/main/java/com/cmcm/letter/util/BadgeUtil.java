/*
 * Declares an empty class with no fields or methods.
 */
package com.cmcm.letter.util;

public class BadgeUtil {
}
