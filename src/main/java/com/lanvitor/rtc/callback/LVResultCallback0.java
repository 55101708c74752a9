/*
 * Declares a method-less interface, unlike its one- and two-argument result siblings.
 */
package com.lanvitor.rtc.callback;

public interface LVResultCallback0 {
}
