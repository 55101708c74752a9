/*
 * Single-method callback that receives one network probe result object.
 */
package app.rtc.callback;

import com.lanvitor.rtc.entity.LVNetworkProbeContent;

public interface NetworkProbeCallback {
    void onNetworkProbe(LVNetworkProbeContent probeResult);
}
