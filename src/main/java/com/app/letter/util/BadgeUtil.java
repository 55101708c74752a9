/*
 * Declares an empty class with no members.
 */
package com.app.letter.util;

public class BadgeUtil {
}
