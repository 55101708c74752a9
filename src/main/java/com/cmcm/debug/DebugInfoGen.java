/*
 * Declares an empty public class with no fields or methods.
 */
package com.cmcm.debug;

public class DebugInfoGen {
}
