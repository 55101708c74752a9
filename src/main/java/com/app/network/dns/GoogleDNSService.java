/*
 * Resolves a hostname through Google's public DNS-over-HTTPS JSON endpoint using the HTTP/1.x
 * manager, and the listener fills the result list.
 */
package com.app.network.dns;

import com.app.common.http.HttpMsg;
import com.app.common.http1.HttpProtocol_1x_Manager;

import java.net.InetAddress;
import java.util.ArrayList;
import java.util.List;

public class GoogleDNSService {

    public static List<InetAddress> resolve(String hostname) {
        ArrayList<InetAddress> result = new ArrayList<>();
        HttpMsg httpMsg = new HttpMsg("https://dns.google.com/resolve?name=" + hostname);
        httpMsg.setListener(new GoogleDnsListener(result));
        try {
            HttpProtocol_1x_Manager.execute(httpMsg);
        } catch (Exception e) {
            e.printStackTrace();
            // Null marks a failed request, unlike an empty list, which means no addresses were
            // added.
            return null;
        }

        return result;
    }

}
