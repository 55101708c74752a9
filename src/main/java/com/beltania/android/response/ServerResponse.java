package com.beltania.android.response;

import com.beltania.android.FailureType;
import com.beltania.android.ConnectionType;
import com.beltania.android.NextAction;

/**
 * Base type for every response class in this package, holding the fields they all share: a next
 * action, a failure type, a connection type and a URL.
 */
public class ServerResponse {

    /**
     * All four fields start null and change only through their setters, so a getter returns null
     * for any field never set.
     */
    private NextAction nextAction;
    private FailureType failureType;
    private ConnectionType connectionType;
    private String url;

    public void setFailureType(FailureType failureType) {
        this.failureType = failureType;
    }

    public void setUrl(String url) {

        this.url = url;
    }

    public String getUrl() {
        return url;
    }

    public NextAction getNextAction() {
        return nextAction;
    }

    public ConnectionType getConnectionType() {
        return connectionType;
    }

    public void setNextAction(NextAction nextAction) {
        this.nextAction = nextAction;
    }

    public FailureType getFailureType() {

        return failureType;
    }

    public void setConnectionType(ConnectionType connectionType) {
        this.connectionType = connectionType;
    }
}
