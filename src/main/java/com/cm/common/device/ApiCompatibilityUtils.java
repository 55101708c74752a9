/*
 * Declares a class with no fields or methods.
 */
package com.cm.common.device;

public class ApiCompatibilityUtils {
}
