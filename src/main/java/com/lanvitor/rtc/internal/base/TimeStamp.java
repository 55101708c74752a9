/*
 * Declares an empty class with no fields or methods.
 */
package com.lanvitor.rtc.internal.base;

public class TimeStamp {
}
