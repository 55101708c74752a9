/*
 * Builds a DNS-over-HTTPS JSON request for one host, runs it through HttpDispatcher, and a
 * listener collects addresses from the response's Answer array. The returned list is the one that
 * listener fills, so it holds addresses only if onResponse has run by the time doExecute returns.
 * An exception from doExecute yields null instead of a list.
 */
package app.net.dns;

import android.text.TextUtils;

import app.http.HttpDispatcher;

import com.app.common.http.HttpMsg;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Resolves a host name through Google's DNS-over-HTTPS JSON API.
 */
public class GoogleDnsResolver {

    public static List<InetAddress> resolve(String host) {

        final List<InetAddress> addrs = new ArrayList<>();
        HttpMsg httpMsg = new HttpMsg("https://dns.google.com/resolve?name=" + host);
        httpMsg.setListener(new HttpMsg.ListenerAdapter(){
            @Override
            public void onResponse(final int status , HashMap<String,String> headers,
                                   final int respBodySize , final String body, final int bodyCompressedLen ) {
                try {
                    JSONObject jsonObject = new JSONObject(body);
                    JSONArray jsonItems = (JSONArray) jsonObject.get("Answer");
                    // A missing Answer key makes get throw JSONException, which is caught below,
                    // so this check returns early only on an empty array.
                    if (jsonItems == null || jsonItems.length() == 0) return;

                    for (int i = 0, size = jsonItems.length(); i < size; i++ ) {
                        JSONObject jsonItem = (JSONObject) jsonItems.get(i);
                        String type = jsonItem.getString("type");
                        // Only entries whose type is "1", the A record type, are used; other
                        // record types are skipped.
                        if (!TextUtils.isEmpty(type) && "1".contains(type)) {
                            // throws JSONException when a field is missing
                            jsonItem.getString("name");
                            jsonItem.getInt("TTL");
                            String ip = jsonItem.getString("data");

                            if (!TextUtils.isEmpty(ip)) {
                                // For an IP string, getByName parses it rather than querying DNS;
                                // a parse or JSON error ends the loop and keeps the addresses
                                // already added.
                                InetAddress addr = InetAddress.getByName(ip);
                                addrs.add(addr);
                            }
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                } catch (UnknownHostException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void connectFailed() {

            }

            @Override
            public void dnsEnd() {

            }

            @Override
            public void dnsStart() {

            }

            @Override
            public void onSocketTimeOut(Exception e) {

            }

            @Override
            public void secureConnectEnd() {

            }

            @Override
            public void secureConnectStart() {

            }
        });

        try {
            HttpDispatcher.doExecute(httpMsg);
            return addrs;
        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }
}
