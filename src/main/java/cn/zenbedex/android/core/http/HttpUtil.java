/*
 * Sends HTTP POST requests and builds query-string URLs for the networking layer. postForm turns a
 * parameter map into a URL and hands it, with a body and a fixed header value, to postBytes.
 * postBytes opens a connection that skips any proxy, applies timeouts through configure, writes
 * the body and returns the response text. Along the way postBytes scans one response header for an
 * identifier and stores it in the shared ExternalIdStore singleton. buildUrl builds a similar URL
 * string without sending anything, and decode produces the literal strings every other method
 * uses.
 */
package cn.zenbedex.android.core.http;

import android.text.TextUtils;

import cn.zenbedex.android.core.config.RuntimeConfig;
import cn.zenbedex.android.core.device.ExternalIdStore;
import cn.zenbedex.android.shell.utils.BoxUtil;
import cn.zenbedex.android.shell.utils.LogUtil;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.Proxy;
import java.net.URL;
import java.net.URLEncoder;
import java.util.List;
import java.util.Map;

import javax.net.ssl.HttpsURLConnection;

public class HttpUtil {

    /**
     * Sets one request header and picks timeouts. RuntimeConfig.readTimeoutMillis is used for both
     * connect and read only when it lies in (5000, 15000]; otherwise both fall back to 15000 ms.
     * For example, 8000 gives 8000 for both, while 5000 or 20000 gives 15000. setDoOutput(true) is
     * required before postBytes can call getOutputStream.
     */
    private static void configure(HttpURLConnection connection, String headerValue) {
        connection.setRequestProperty(decode("", 117), headerValue);
        int timeout = RuntimeConfig.readTimeoutMillis;
        if(timeout <= 15000 && timeout> 5000) {
            connection.setConnectTimeout(timeout);
            connection.setReadTimeout(RuntimeConfig.readTimeoutMillis);
        } else {
            connection.setConnectTimeout(15000);
            connection.setReadTimeout(15000);
        }
        connection.setDoOutput(true);
    }

    /**
     * Performs one request and returns either the response body or, on a non-200 status, an error
     * text; callers get both as a plain String. Connection, protocol and I/O failures propagate as
     * exceptions.
     */
    private static String postBytes(URL url, byte[] body, String headerValue) throws Exception {
        HttpURLConnection connection;
        // The HTTPS branch only adds a cast. Both branches pass Proxy.NO_PROXY, so system proxy
        // settings never apply.
        if (url.getProtocol().toLowerCase().equals(decode("", 26))) {
            connection = (HttpsURLConnection) url.openConnection(Proxy.NO_PROXY);
        } else {
            connection = (HttpURLConnection) url.openConnection(Proxy.NO_PROXY);
        }
        configure(connection, headerValue);
        // BoxUtil.getdata gets the connection and body after the header and timeouts are set, but
        // before the method is set and the body is written.
        BoxUtil.getdata(connection, body);
        connection.setRequestMethod(decode("", 92));
        OutputStream outputStream = connection.getOutputStream();
        outputStream.write(body);
        outputStream.flush();
        // getResponseCode completes the request, so the body must already be fully written and
        // flushed above.
        int responseCode = connection.getResponseCode();
        if (responseCode != 200) {
            // The message is a decoded prefix followed by the numeric code. It is logged and
            // returned in place of a body, so callers must tell it apart by content.
            String message = decode("", 22) + responseCode;
            LogUtil.err(message);
            // 返回错误信息.
            return message;
        }

        // The header scan sits in its own try with an empty catch. A bad header value, such as a
        // non-String or null entry, is ignored and the body is still read.
        try {
            Map headerFields = connection.getHeaderFields();
            if (headerFields != null) {
                List values = (List) headerFields.get(decode("", 70));
                if (values != null && values.size() > 0) {
                    int valueCount = values.size();
                    for (int index = 0; index < valueCount; index++) {
                        String value = (String) values.get(index);
                        if (value.contains(decode("", 22))) {
                            // Each matching header value is split, and the first non-empty id in
                            // it is stored. The break leaves only the inner loop, so a later
                            // header value can overwrite the id with its own.
                            String[] parts = value.split(decode("", 104));
                            for (String part : parts) {
                                if (part.startsWith(decode("", 75))) {
                                    // substring(5) drops the first five characters of the matching
                                    // part, so the prefix tested above is expected to be that
                                    // long.
                                    String id = part.substring(5, part.length());
                                    if (!TextUtils.isEmpty(id)) {
                                        ExternalIdStore.getInstance().setId(id);
                                        break;
                                    }
                                }
                            }
                        }
                    }
                }
            }
        } catch (Exception e)  { }
        InputStream inputStream = connection.getInputStream();
        BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream, decode("", 41)));
        StringBuilder responseValue = new StringBuilder();
        // readLine strips line terminators, so a multi-line body comes back joined with no
        // separators.
        String inputLine = reader.readLine();
        while (inputLine != null) {
            responseValue.append(inputLine);
            inputLine = reader.readLine();
        }
        inputStream.close();
        outputStream.close();
        return responseValue.toString();
    }

    /**
     * Builds the URL from baseUrl plus encoded pairs, then POSTs body to it. Entries with a null
     * value are skipped, keys are appended unencoded, and values are URL-encoded. Keys or values
     * that are not Strings throw ClassCastException.
     */
    public static String postForm(String baseUrl, Map params, byte[] body) throws Exception {
        StringBuilder queryParam = new StringBuilder();
        for (Object item:params.entrySet()) {
            Map.Entry entry = (Map.Entry) item;
            if (entry.getValue() == null) {
                continue;
            }
            queryParam.append((String) entry.getKey());
            queryParam.append(decode("", 78));
            queryParam.append(URLEncoder.encode((String) entry.getValue(), decode("", 95)));
            queryParam.append(decode("", 101));
        }
        if (!params.isEmpty()) {
            // Removes the separator appended after the last pair.
            queryParam.deleteCharAt(queryParam.length() - 1);
        }
        queryParam.insert(0, baseUrl + decode("", 22));
        // A malformed result throws MalformedURLException to the caller before any connection is
        // made.
        URL url = new URL(queryParam.toString());
        String headerValue = decode("", 91);
        return postBytes(url, body, headerValue);
    }

    /**
     * Same loop as postForm, but it uses its own decoded separators and charset and returns the
     * URL string instead of sending it.
     */
    public static String buildUrl(String baseUrl, Map params) throws Exception {
        StringBuilder queryParam = new StringBuilder();
        for (Object item:params.entrySet()) {
            Map.Entry entry = (Map.Entry) item;
            if (entry.getValue() == null) {
                continue;
            }
            queryParam.append((String) entry.getKey());
            queryParam.append(decode("", 121));
            queryParam.append(URLEncoder.encode((String) entry.getValue(), decode("", 17)));
            queryParam.append(decode("", 52));
        }
        if (!params.isEmpty()) {
            queryParam.deleteCharAt(queryParam.length() - 1);
        }
        queryParam.insert(0, baseUrl + decode("", 68));
        return queryParam.toString();
    }


    /**
     * Turns a hex string into bytes, two characters per byte, then unchains them. The first byte
     * is XORed with 0x25. Each later byte is XORed with the previous still-encoded byte and with
     * (key ^ 0x71) cut to a byte. For example, key 117 (0x75) gives byteKey 0x04, and encoded
     * bytes 0x30, 0x41 decode to 0x15 and then 0x41^0x30^0x04 = 0x75.
     */
    public static String decode(String hex, int key) {
        try {
            int byteArrayLength = hex.length() / 2;
            char[] cArray = hex.toCharArray();
            byte[] byteArray = new byte[byteArrayLength];
            for (int i = 0; i < byteArrayLength; i++) {
                // Each character's index in a lookup alphabet gives a nibble: the even-position
                // character is the high nibble, the next one the low.
                byteArray[i] = (byte) (("".indexOf(cArray[i * 2]) << 4) | "".indexOf(cArray[(i * 2) + 1]));
            }
            byte byteKey = (byte) (key ^ 0x71);
            byteArray[0] = (byte) (byteArray[0] ^ 0x25);
            // Each byte is chained with the previous (still encoded) byte.
            byte lastByte = byteArray[0];
            for (int i = 1; i < byteArrayLength; i++) {
                byte currentByte = byteArray[i];
                byteArray[i] = (byte) (byteArray[i] ^ lastByte ^ byteKey);
                lastByte = currentByte;
            }
            return new String(byteArray, "");
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
