/*
 * Declares no fields or methods of its own.
 */
package com.torrovex.money.util;

public class Security {
}
