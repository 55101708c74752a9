/*
 * Sends a ping to a URL given at construction, with no parameters and no signature. A
 * PingLetterServerCallback bound to this message handles the outcome. The static ping URLs are
 * computed once, when the class loads.
 */
package com.cmcm.letter.message;

import com.cmcm.letter.ping.PingLetterServerCallback;

import com.cmcm.http.check.HostDefine;
import com.cmcm.live.utils.ServerAddressUtils;
import com.cmcm.user.account.SessionManager;

import java.util.Map;

public class PingLetterServerMessage extends SessionManager.BaseSessionHttpMsg2 {
    public static final String pingIndexUrl;
    public static final String localPingUrl;
    public static final String backupPingIndexUrl;
    public String mUrl;

    public PingLetterServerMessage(String url) {
        super(false);
        setCallback(new PingLetterServerCallback(this));
        mUrl = url;
        build();
    }

    /**
     * Static accessor for the target URL, so code that holds only the message can read it.
     */
    public static String getUrl(PingLetterServerMessage message) {
        return message.mUrl;
    }

    @Override
    public Map<String, String> getParams() {
        return null;
    }

    @Override
    public String getSignParams() {
        return null;
    }

    @Override
    public String getBaseUrl() {
        return mUrl;
    }

    @Override
    public int parseResponse(String data) {
        // Always returns 0 and does not inspect the body.
        return 0;
    }

    static {
        // This runs at class initialisation, so localPingUrl keeps the server base URL that was
        // current then, even if that URL changes later.
        String host = ServerAddressUtils.getServerBaseUrl();
        localPingUrl = host + "/ping";

        pingIndexUrl = HostDefine.resolveHost("https://letter.example") + "/ping/index";
        backupPingIndexUrl = HostDefine.resolveHost("https://letter.example") + "/ping/index";
    }
}
