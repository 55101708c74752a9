/*
 * Process-wide singleton that relays each HTTP request's URL and timeout flag to the last
 * registered Interface; with none registered, reports are dropped.
 */
package com.alterel.sdk.cmloginsdkjar;

import java.net.URL;

public class HostCheckBridge {
    public static final HostCheckBridge ourInstance = new HostCheckBridge();

    public static HostCheckBridge getInstance() {
        return ourInstance;
    }

    public Interface _interface;

    public void markHttpResult(URL requestUrl, Boolean timeout) {
        if (_interface != null) {
            _interface.markHttpResult(requestUrl, timeout);
        }
    }

    /**
     * Replaces any earlier receiver; passing null turns later reports into no-ops.
     */
    public void setInterface(Interface _interface) {
        this._interface = _interface;
    }

    public interface Interface {
        void markHttpResult(URL requestUrl, Boolean timeout);
    }
}
