/*
 * Declares a generic callback that receives one typed result through onResult.
 */
package com.lanvitor.rtc.callback;

public interface LVResultCallback1<T> {
    void onResult(T t);
}
