/*
 * Lets a call screen supply its video container and start time, and receive error, end, stop and
 * release events.
 */
package app.stats;

import android.view.ViewGroup;

import com.app.vcall.VCall;

public interface VCallViewCallback {
    ViewGroup getVideoContainer();

    long getStartTime();

    void onError(int code, Exception e);

    void onCallEnd();

    void onStopped(VCall.StopReason reason);

    void onRelease();
}
