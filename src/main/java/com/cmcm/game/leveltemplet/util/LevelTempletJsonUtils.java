/*
 * Declares an empty class with no fields or methods.
 */
package com.cmcm.game.leveltemplet.util;

public class LevelTempletJsonUtils {
}
