/*
 * Declares an empty public class with no fields or methods.
 */
package com.lanvitor.rtc;

public class LVErrorCode {
}
