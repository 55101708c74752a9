/*
 * Declares a generic callback that receives two typed results together in a single onResult call.
 */
package com.lanvitor.rtc.callback;

public interface LVResultCallback2<T1, T2> {
    void onResult(T1 t1, T2 t2);
}
