/*
 * Contract for starting a profile request for a uid and reporting the outcome through a
 * ProfileRequestListenr.
 */
package com.cmcm.calvatra.otherperson;

import android.os.Handler;

public interface ProfileRequestCommand<T> {
    void requestProfile(boolean isAppInBackClick, String uid, Handler baseHandler, ProfileRequestListenr<T> listenr);
}
