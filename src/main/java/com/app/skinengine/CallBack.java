/*
 * Single-method callback that reports a success flag with a typed result.
 */
package com.app.skinengine;

public interface CallBack<T> {
    void callBack(boolean isSuccess, T t);
}
