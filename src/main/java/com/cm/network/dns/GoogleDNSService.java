/*
 * Resolves a hostname through the Google public DNS-over-HTTPS JSON endpoint, collecting addresses
 * through a response listener.
 */
package com.cm.network.dns;

import com.cm.common.http.HttpMsg;
import com.cm.common.http1.HttpProtocol_1x_Manager;

import java.net.InetAddress;
import java.util.ArrayList;
import java.util.List;

public class GoogleDNSService {

    public static List<InetAddress> resolve(String hostname) {
        List<InetAddress> list = new ArrayList<InetAddress>();
        HttpMsg msg = new HttpMsg("https://dns.google.com/resolve?name=" + hostname);
        msg.setListener(new GoogleDnsResponseListener(list));
        try {
            HttpProtocol_1x_Manager.sendMsgSafely(msg);
            // Returns the list given to the listener, holding whatever it added by the time
            // sendMsgSafely returns; null only when sending throws.
            return list;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

}
