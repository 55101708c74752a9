/*
 * Declares an empty utility class that has no fields or methods.
 */
package com.app.game.leveltemplet.util;

public class LevelTempletJsonUtils {
}
