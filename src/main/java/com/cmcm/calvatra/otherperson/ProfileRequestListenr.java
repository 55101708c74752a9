/*
 * Callback that receives a profile request's success flag, typed result, error code and a fourth
 * boolean flag.
 */
package com.cmcm.calvatra.otherperson;

public interface ProfileRequestListenr<T> {
    void onResult(boolean success, T result, int errorCode,boolean isSocialAccountUpdated);
}
