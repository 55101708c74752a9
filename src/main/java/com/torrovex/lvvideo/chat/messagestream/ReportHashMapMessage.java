/*
 * Sends a list of string-to-integer entries as a POST to the messagestream path on the API host.
 * Each value is turned into a string and the map is encoded by SignatureGen.getRequestString.
 * There are no GET parameters, and onRawResultContent ignores the response and returns 0.
 */
package com.torrovex.lvvideo.chat.messagestream;

import com.app.live.utils.ServerAddressUtils;
import com.app.user.account.SessionManager;
import com.torrovex.video.chat.SignatureGen;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ReportHashMapMessage extends SessionManager.BaseSessionHttpMsg2 {
    public List<Map.Entry<String, Integer>> entries;

    public ReportHashMapMessage(List<Map.Entry<String, Integer>> entries) {
        super(false);
        this.entries = entries;
    }

    @Override
    public String getBaseUrl() {
        return ServerAddressUtils.URL_HOST_API() + "/test/messagestream";
    }

    @Override
    public String getPostTextParam() {
        Map<String, String> data = new HashMap<>();
        // Entries pass through a HashMap, so for duplicate keys the last value wins. A null
        // Integer becomes the string "null".
        for (Map.Entry<String, Integer> entry : entries) {
            data.put(entry.getKey(), entry.getValue() + "");
        }
        return SignatureGen.getRequestString(data);
    }

    @Override
    public Map<String, String> getGetTextParam() {
        return null;
    }

    @Override
    public int onRawResultContent(String jsonString) {
        return 0;
    }
}
