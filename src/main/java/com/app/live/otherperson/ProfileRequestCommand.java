/*
 * Runs a profile request and reports its result to the listener.
 */
package com.app.live.otherperson;

import android.os.Handler;

public interface ProfileRequestCommand<T> {

    public void execute(boolean pullToRefresh, String time, Handler handle, ProfileRequestListenr<T> listenr);
}
