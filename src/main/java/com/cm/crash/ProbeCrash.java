/*
 * Declares an empty public class with no fields or methods.
 */
package com.cm.crash;

public class ProbeCrash {
}
