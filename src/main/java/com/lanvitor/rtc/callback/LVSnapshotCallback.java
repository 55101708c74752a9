/*
 * Declares an empty public interface, so implementers supply no methods.
 */
package com.lanvitor.rtc.callback;

public interface LVSnapshotCallback {
}
