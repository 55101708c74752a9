/*
 * Declares an empty class with no members.
 */
package com.app.game.rendabex;

public class Pklog {
}
