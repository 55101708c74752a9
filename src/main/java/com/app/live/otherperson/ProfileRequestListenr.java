/*
 * Receives a request result with refresh, action and local-data flags.
 */
package com.app.live.otherperson;

public interface ProfileRequestListenr<T> {
    public void onResult(boolean pullToRefresh, T object, int action, boolean isLocalData);

}
