/*
 * Declares an empty class with no declared fields or methods.
 */
package com.lanvitor.rtc.internal.capture;

public class CameraUtil {
}
