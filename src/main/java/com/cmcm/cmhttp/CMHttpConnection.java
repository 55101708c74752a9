/*
 * Wraps one HttpURLConnection or HttpsURLConnection per request. prepareRequest, or initConnection
 * for callers without a request, opens the URL and can swap the host for a DNS-resolved IP while
 * keeping the original name for the Host header and the certificate check. It then applies the TLS
 * choices, headers, timeouts and method. execute (no body) or performPost (with a body) connects,
 * writes any body, reads the status and body into the response, and disconnects. The fields conn,
 * httpConnection and httpsConnection carry the open connection between these calls, release clears
 * them, and most steps record timings, step numbers, codes and exceptions in request.monitorData
 * and return failures as negative codes.
 */
package com.cmcm.cmhttp;

import android.text.TextUtils;

import com.cmcm.cmtools.CMDnsManager;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.NetworkInterface;
import java.net.ProtocolException;
import java.net.Proxy;
import java.net.SocketException;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URL;
import java.net.URLConnection;
import java.security.KeyManagementException;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.util.Enumeration;
import java.util.zip.GZIPInputStream;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSession;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;

/**
 * initConnection refuses to open while conn is set (-3), so release must run between uses on that
 * path; prepareRequest opens without that check.
 */
public class CMHttpConnection {


    /**
     * Generic handle used for headers, timeouts and streams; a non-null value means openUrl
     * succeeded, which isInvalid tests.
     */
    public URLConnection conn = null;
    /**
     * Set by openUrl only for http URLs; most methods check this first and fall back to
     * httpsConnection.
     */
    public HttpURLConnection httpConnection = null;
    /**
     * Set by openUrl only for https URLs; the TLS setup methods return -1 when it is null, so they
     * do nothing for plain http.
     */
    public HttpsURLConnection httpsConnection = null;

    /**
     * Builds the connection in a fixed order: resolve and swap the host, open, pick the hostname
     * verifier and socket factory, restore the Host header, set timeouts and headers, then set the
     * method for POST or PUT. Returns 0, -1 for a null request, -2 for an invalid one, -3 without
     * a URL, -4 if opening fails, -5 to -7 for TLS or header setup, and -10 to -13 for method
     * setup. Must run before execute or performPost, because header and method changes are only
     * accepted before connecting.
     */
    public int prepareRequest(CMHttpRequest request) {

        if(null == request){
            return -1;
        }

        // check request
        if(request.isInvalid()){
            return -2;
        }

        URL url = request.getUrl();
        if(null == url){
            return -3;
        }

        // Keep the original name before any IP swap; it is used later for the Host header and for
        // the certificate host check.
        String host = url.getHost();
        if(request.config.dnsResolve){

            // doing dns parse
            request.monitorData.parseTime = System.currentTimeMillis();
            String ip = CMDnsManager.parse(url.getHost());

            request.monitorData.parseDur = System.currentTimeMillis() - request.monitorData.parseTime;
            request.monitorData.ip = ip;

            // replace url host with ip
            if(null!=ip && !ip.isEmpty()){
                try {
                    url = new URL(new URI(url.getProtocol(), url.getUserInfo(), ip, url.getPort(), null, null, null).toString() + url.getFile());
                } catch (URISyntaxException e) {
                    request.monitorData.exception = e;
                    e.printStackTrace();
                } catch (MalformedURLException e) {
                    request.monitorData.exception = e;
                    e.printStackTrace();
                }catch (Exception e) {
                    request.monitorData.exception = e;
                    e.printStackTrace();
                } catch (Throwable e) {
                    request.monitorData.exception = e;
                    e.printStackTrace();
                }
            }
        }

        // On success conn and one typed field are set; on failure openUrl has already copied the
        // cause into monitorData.responseMsg.
        if(!openUrl(url, request)){
            return -4;
        }

        // Strict mode only applies to https connections; otherwise a verifier is installed that
        // checks the certificate against the original host name.
        if(request.config.strictHostnameVerify && null != httpsConnection) {
            if (0 != enableStrictHostnameVerification()) {
                return -5;
            }

        }else{
            // Checking against host rather than the connection's own host matters after the IP
            // swap, because the certificate names the domain, not the IP. For http this call
            // returns -1, and its result is not checked.
            verifyHostnameAs(host);
        }

        // With defaultSslFactory the process default socket factory is used; otherwise https gets
        // a fresh TLS context with the platform default trust managers, and that call's code is
        // not checked.
        if(request.config.defaultSslFactory && null != httpsConnection){
            if(0 != useDefaultSslSocketFactory(request)){
                return -6;
            }
        }else{
            if(null != httpsConnection){
                installTrustManager();
            }

        }

        // After DNS resolution the URL names the IP, so the original host has to be sent
        // explicitly.
        if(request.config.dnsResolve){
            // use raw host, not use ip, ip just used by connecting
            if(0 != allowRestrictedHeaders()){
                return -7;
            }
            conn.setRequestProperty("Host", host);
        }

        request.refreshMonitorParams();

        // Sets the timeouts and the fixed header set; the call returns 0 whenever it completes, so
        // its result is not checked.
        applyRequestTimeouts(request);

        // Only POST and PUT get an explicit method and output enabled; other requests keep the
        // connection's default method, GET.
        if(request.isPost() || request.isPut()){
            try {
                if(null != httpConnection){
                    httpConnection.setRequestMethod(request.getMethod());
                    httpConnection.setDoOutput(true);

                }else if(null != httpsConnection){
                    httpsConnection.setRequestMethod(request.getMethod());
                    httpsConnection.setDoOutput(true);

                }else{
                    // Reached only when openUrl set neither typed field.
                    return -10;
                }
            } catch (ProtocolException e) {
                e.printStackTrace();
                request.monitorData.responseMsg = e.toString();
                request.monitorData.exception = e;

                return -11;
            }catch (Exception e) {
                e.printStackTrace();
                request.monitorData.responseMsg = e.toString();
                request.monitorData.exception = e;

                return -12;

            } catch (Throwable e) {
                e.printStackTrace();
                request.monitorData.responseMsg = e.toString();
                request.monitorData.exception = e;

                return -13;
            }
        }

        return 0;
    }

    /**
     * Reads the request's connect and read timeouts in milliseconds; URLConnection treats 0 as no
     * timeout.
     */
    public final int applyRequestTimeouts(CMHttpRequest request) {
        int connectTimeoutMillis = request.getConnectTimeout();
        int readTimeoutMillis = request.getReadTimeout();

        return applyConnectionSettings(connectTimeoutMillis, readTimeoutMillis);
    }

    public URLConnection getConnection() {
        return conn;
    }

    /**
     * True before openUrl succeeds and after release; execute and performPost return -3 in this
     * state.
     */
    public boolean isInvalid() {
        return null == conn;
    }

    /**
     * Precondition: openUrl has succeeded, since conn and one typed field are dereferenced without
     * checks. It turns caching off, sets both timeouts and a fixed header set that asks for gzip
     * and a closed connection after the exchange, and enables input and redirect following.
     * Returns 0 when it completes.
     */
    public final int applyConnectionSettings(int connectTimeoutMillis, int readTimeoutMillis){
        conn.setUseCaches(false);

        conn.setConnectTimeout(connectTimeoutMillis);
        conn.setReadTimeout(readTimeoutMillis);
        conn.setRequestProperty("Connection", "close");
        conn.setRequestProperty("Charset", "UTF-8");
        conn.setRequestProperty("accept", "*/*");
        conn.setRequestProperty("user-agent", "CMHTTP_CLIENT");
        conn.setRequestProperty("Pragma", "no-cache");
        conn.setRequestProperty("Cache-Control", "no-cache");
        // Asking for gzip is why readResponse has to check Content-Encoding and decompress.
        conn.setRequestProperty("Accept-Encoding", "gzip");
        conn.setDoInput(true);

        if(null != httpConnection){
            // allow redirect
            httpConnection.setInstanceFollowRedirects(true);
        }else{
            // allow redirect
            httpsConnection.setInstanceFollowRedirects(true);
        }

        return 0;
    }

    /**
     * Disconnects whichever typed connection is set, printing any error. It then clears all three
     * fields, so isInvalid becomes true and initConnection can open again.
     */
    public void release() {

        try {
            if(null != httpConnection){
                httpConnection.disconnect();

            }else if(null != httpsConnection){
                httpsConnection.disconnect();
            }
        } catch (Exception e1) {
            e1.printStackTrace();

        } catch (Throwable e1) {
            e1.printStackTrace();
        }

        conn = null;
        httpConnection = null;
        httpsConnection = null;

    }

    // Checks the host name with the platform default verifier; used unless the request asks for strict host name verification
    public int disableHostnameVerification(){

        if(null == httpsConnection){
            return -1;
        }

        // Uses the connection's own URL host, which is the IP if prepareRequest swapped one in.
        return verifyHostnameAs(httpsConnection.getURL().getHost());
    }

    /**
     * Wraps the platform default verifier so it always checks the session against host. Returns -1
     * without an https connection, and otherwise 0, even if installing the verifier throws.
     */
    private int verifyHostnameAs(final String host){

        if(null == httpsConnection){
            return -1;
        }
        try {
            final HostnameVerifier verifier = HttpsURLConnection.getDefaultHostnameVerifier();
            httpsConnection.setHostnameVerifier(new HostnameVerifier() {
                @Override
                public boolean verify(String hostname, SSLSession session) {
                    return verifier.verify(host, session);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        } catch (Throwable e) {
            e.printStackTrace();
        }

        return 0;
    }

    // Used unless the request asks for the default SSL socket factory
    public int installTrustManager() {
        if (null == httpsConnection) {
            return -1;
        }

        // Install the platform default trust managers
        try {
            // Each call builds a new context, so the connection gets its own socket factory.
            // Returns -2 if TLS is unavailable and -4 if initialisation fails.
            SSLContext sc = SSLContext.getInstance("TLS");
            sc.init(null, null, new SecureRandom());
            SSLSocketFactory sf = sc.getSocketFactory();


            httpsConnection.setSSLSocketFactory(sf);

        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
            return -2;
        }  catch (KeyManagementException e) {
            e.printStackTrace();
            return -4;
        }

        return 0;
    }

    /**
     * Returns -1 before a connection is opened; otherwise it sets two process-wide system
     * properties and returns 0.
     */
    public int allowRestrictedHeaders() {

        if (isInvalid()) {
            return -1;
        }

        System.setProperty("sun.net.http.allowRestrictedHeaders", "true");
        System.setProperty("sun.net.https.allowRestrictedHeaders","true");

        return 0;
    }

    /**
     * Installs the Apache HttpClient strict verifier. Returns -1 without an https connection, and
     * otherwise 0, even if setting the verifier throws.
     */
    public int enableStrictHostnameVerification(){

        if(null == httpsConnection){
            return -1;
        }
        try {

            httpsConnection.setHostnameVerifier(org.apache.http.conn.ssl.SSLSocketFactory.STRICT_HOSTNAME_VERIFIER);

        } catch (Exception e) {
            e.printStackTrace();
        } catch (Throwable e) {
            e.printStackTrace();
        }

        return 0;
    }

    /**
     * Returns -1 without an https connection; otherwise it installs the process default SSL socket
     * factory and returns 0.
     */
    public int useDefaultSslSocketFactory(CMHttpRequest request) {
        if (null == httpsConnection) {
            return -1;
        }

        httpsConnection.setSSLSocketFactory((SSLSocketFactory) SSLSocketFactory.getDefault());

        return 0;
    }

    /**
     * Reads the status line and length (step 6), then streams the body (step 7) into the
     * response's output stream, recording timings and sizes in monitorData. Returns 0, -1 without
     * a response, -10 to -12 if the head read fails, -20 if no body stream opens, -21 if the gzip
     * wrapper fails, or otherwise copyResponseBody's code. The cast of conn works for both schemes
     * because HttpsURLConnection extends HttpURLConnection.
     */
    public int readResponse(CMHttpRequest request, CMHttpResponse response) {

        int nRet = 0;

        if(null == response){
            return -1;
        }

        HttpURLConnection hc = (HttpURLConnection )conn;

        String ecause = null;

        // read head
        request.monitorData.step = 6;
        request.monitorData.responseTime = System.currentTimeMillis();
        request.monitorData.responseDur = 0;
        try {
            // getResponseCode connects and waits for the response head if that has not happened
            // yet; the content length is -1 when the server sends none.
            if(null != httpConnection){
                response.mResponseCode = httpConnection.getResponseCode();
                response.responseMessage = httpConnection.getResponseMessage();
                // get Content-Length
                response.mContentLength = httpConnection.getContentLength();
            }else if(null != httpsConnection){
                response.mResponseCode = httpsConnection.getResponseCode();
                response.responseMessage = httpsConnection.getResponseMessage();
                // get Content-Length
                response.mContentLength = httpsConnection.getContentLength();
            }

        } catch (IOException e) {
            e.printStackTrace();
            ecause = e.toString();
            request.monitorData.exception = e;

            nRet = -10;

        }catch (Exception e) {
            e.printStackTrace();
            ecause = e.toString();
            request.monitorData.exception = e;

            nRet = -11;

        }catch (Throwable e) {
            e.printStackTrace();
            ecause = e.toString();
            request.monitorData.exception = e;

            nRet = -12;
        }

        request.monitorData.responseDur = System.currentTimeMillis() - request.monitorData.responseTime;
        request.monitorData.ecode = nRet;
        request.monitorData.rcode = response.mResponseCode;
        // ecause is null on success, so the message reads "null; OK" for a reply whose reason
        // phrase is OK.
        request.monitorData.responseMsg = ecause + "; " + response.responseMessage;
        request.monitorData.contentLength = response.mContentLength;

        // A failed head read stops here, and the body is not attempted.
        if(0 != nRet){
            return nRet;
        }

        // read body
        request.monitorData.step = 7;
        request.monitorData.dataTime = System.currentTimeMillis();
        request.monitorData.dataDur = 0;

        boolean useGZIP = false;
        String contentEncoding = conn.getContentEncoding();
        if(null != contentEncoding){
            // Decompression is chosen when the Content-Encoding value is a substring of gzip: gzip
            // gives true, identity gives false.
            useGZIP = "gzip".contains(contentEncoding);
        }

        InputStream is = null;
        GZIPInputStream gis = null;
        try {
            is = hc.getInputStream();
            if(useGZIP) {
                // GZIPInputStream reads the gzip header in its constructor, so a malformed header
                // fails here and leaves gis null.
                gis = new GZIPInputStream(is);
            }
        } catch (IOException e) {
            e.printStackTrace();

            request.monitorData.responseMsg += "; " + e.toString();
            request.monitorData.exception = e;

        }catch (Exception e) {
            e.printStackTrace();

            request.monitorData.responseMsg += "; " + e.toString();
            request.monitorData.exception = e;

        } catch (Throwable e) {
            e.printStackTrace();

            request.monitorData.responseMsg += "; " + e.toString();
            request.monitorData.exception = e;
        }

        if(null == is){
            request.monitorData.ecode = -20;
            request.monitorData.dataDur = System.currentTimeMillis() - request.monitorData.dataTime;

            return -20;

        }else if(useGZIP && null == gis){

            // The raw stream is closed before returning -21, because copyResponseBody, which would
            // otherwise consume it, will not run.
            try {
                is.close();
            } catch (IOException e) {
                e.printStackTrace();

                request.monitorData.exception = e;
            }catch (Exception e) {
                e.printStackTrace();

                request.monitorData.exception = e;
            } catch (Throwable e) {
                e.printStackTrace();

                request.monitorData.exception = e;
            }

            request.monitorData.ecode = -21;
            request.monitorData.dataDur = System.currentTimeMillis() - request.monitorData.dataTime;

            return -21;
        }

        // do ReadData
        nRet = copyResponseBody(response, useGZIP?gis:is);

        // Close the wrapper first, then the raw stream; errors while closing are only printed.
        try {
            if(null != gis){
                gis.close();
            }
            if(null != is){
                is.close();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }catch (Exception e) {
            e.printStackTrace();
        } catch (Throwable e) {
            e.printStackTrace();
        }

        if(0 == nRet){
            // A missing Content-Length (-1) is replaced by the bytes received; for example, a
            // chunked 5000-byte body reports 5000.
            if(response.mContentLength < 0){
                response.mContentLength = response.receivedLength;
            }

            // With gzip the header counts compressed bytes while receivedLength counts decoded
            // ones. For example, 1200 declared and 4000 decoded gives 4000; this runs only when
            // the copy succeeded.
            if(useGZIP && response.mContentLength != response.receivedLength){
                response.mContentLength = response.receivedLength;
            }
        }

        request.monitorData.dataDur = System.currentTimeMillis() - request.monitorData.dataTime;
        request.monitorData.contentLength = response.mContentLength;
        request.monitorData.receiveLength = response.receivedLength;

        return nRet;
    }

    /**
     * Opens a connection without a request object, so there is no DNS swap, proxy choice, TLS
     * setup or monitoring, and the default proxy applies. Returns 0, -1 for an empty method, -2
     * for an empty URL, -3 if a connection is already held, -4 if opening fails, and -10 to -13 if
     * the method cannot be set. The method is applied only when useDoOutput is true; otherwise the
     * connection stays GET.
     */
    public int initConnection(String method, String url, int connectTimeoutMillis,
                              int readTimeoutMillis, boolean useDoOutput){

        if(null == method || method.isEmpty()){
            return -1;
        }

        if(null == url || url.isEmpty()){
            return -2;
        }

        if(!isInvalid()){
            return -3;
        }

        // A null request makes openUrl use the default openConnection, which follows the system
        // proxy selection.
        if(!openUrl(url, null)){
            return -4;
        }

        applyConnectionSettings(connectTimeoutMillis, readTimeoutMillis);

        if(useDoOutput){
            try {
                if(null != httpConnection){
                    httpConnection.setRequestMethod(method);
                    httpConnection.setDoOutput(true);

                }else if(null != httpsConnection){
                    httpsConnection.setRequestMethod(method);
                    httpsConnection.setDoOutput(true);

                }else{
                    return -10;
                }
            } catch (ProtocolException e) {
                e.printStackTrace();

                return -11;
            }catch (Exception e) {
                e.printStackTrace();

                return -12;

            } catch (Throwable e) {
                e.printStackTrace();

                return -13;
            }
        }

        return 0;

    }

    /**
     * Precondition: url is non-null; it is turned into text and checked by the string overload.
     */
    public final boolean openUrl(URL url, CMHttpRequest request) {
        return openUrl(url.toString(), request);
    }

    /**
     * Checks the text as a URI, opens a URL connection, then stores it in the typed field that
     * matches the scheme. Returns false for empty text, a bad URI, an open failure or a scheme
     * other than http or https, copying the cause into monitorData.responseMsg when a request is
     * given. Opening does not contact the server; that happens in performConnect.
     */
    public final boolean openUrl(String url, CMHttpRequest request) {
        if(null == url || url.isEmpty()){
            return false;
        }

        // check if url is valid or not
        URI uri = null;
        String ecause = null;
        try {
            // URI parsing is stricter than URL: a space in the path fails here even though new URL
            // would accept it.
            uri = new URI(url);
        } catch (URISyntaxException e) {
            e.printStackTrace();

            ecause = e.toString();

        }catch (Exception e) {
            e.printStackTrace();

            ecause = e.toString();

        } catch (Throwable e) {
            e.printStackTrace();

            ecause = e.toString();
        }

        if(null == uri){
            if(null != request){
                request.monitorData.responseMsg = ecause;
            }

            return false;
        }


        ecause = null;
        try {

            URL u = new URL(url);
            if(null != request){
                // useProxy keeps the system's proxy selection; otherwise NO_PROXY forces a direct
                // connection.
                if(request.config.useProxy){
                    conn = u.openConnection();
                }else{
                    conn = u.openConnection(Proxy.NO_PROXY);
                }
            }else{
                conn = u.openConnection();
            }

        } catch (MalformedURLException e) {
            e.printStackTrace();

            ecause = e.toString();

        } catch (IOException e) {
            e.printStackTrace();

            ecause = e.toString();

        } catch (Exception e) {
            e.printStackTrace();

            ecause = e.toString();
        } catch (Throwable e) {
            e.printStackTrace();

            ecause = e.toString();
        }

        if(null == conn){
            if(null != request){
                request.monitorData.responseMsg = ecause;
            }

            return false;
        }

        String protocol = uri.getScheme();
        if("http".equalsIgnoreCase(protocol)){
            httpConnection = (HttpURLConnection)conn;

        }else if("https".equalsIgnoreCase(protocol)){
            httpsConnection = (HttpsURLConnection)conn;

        }else{
            if(null != request){
                request.monitorData.responseMsg = "UNKNOW PROTOCOL NAME!";
            }

            // conn is cleared so that isInvalid reports no connection for unsupported schemes such
            // as ftp.
            conn = null;

            return false;
        }

        return true;
    }

    /**
     * Opens the network connection (step 4) and records the connect time, duration and code.
     * Returns 0, -1 without a request or response, or -10, -11 or -12 for I/O, other exception and
     * error failures. Headers and method must be set before this, because URLConnection rejects
     * those changes once connected.
     */
    public int performConnect(CMHttpRequest request, CMHttpResponse response){
        if(null == request || null == response){
            return -1;
        }

        // connect to remote
        request.monitorData.connectTime = System.currentTimeMillis();
        request.monitorData.step = 4;    // connect
        HttpURLConnection hc = (HttpURLConnection )conn;

        int nRet = 0;
        try {
            hc.connect();

        } catch (IOException e) {
            e.printStackTrace();

            nRet = -10;
            request.monitorData.responseMsg = "performConnect " + e.toString();
            request.monitorData.exception = e;
        }catch (Exception e) {
            e.printStackTrace();

            nRet = -11;
            request.monitorData.responseMsg = "performConnect " + e.toString();
            request.monitorData.exception = e;
        } catch (Throwable e) {
            e.printStackTrace();

            nRet = -12;
            request.monitorData.responseMsg = "performConnect " + e.toString();
            request.monitorData.exception = e;
        }

        request.monitorData.connectDur = System.currentTimeMillis() - request.monitorData.connectTime;
        request.monitorData.ecode = nRet;

        return nRet;
    }

    /**
     * Runs a request without a body: connect, read the head and body, then disconnect. Returns 0,
     * -1 for null arguments, -2 for an invalid request, -3 without a connection, -10 if connecting
     * fails, and -20 if reading fails.
     */
    public int execute(CMHttpRequest request, CMHttpResponse response){

        if(null == request || null == response){
            return -1;
        }

        // check request
        if(request.isInvalid()){
            return -2;
        }

        // check connection
        if(isInvalid()){
            return -3;
        }

        int nRet = performConnect(request, response);
        if(0 != nRet){
            return -10;
        }

        nRet = readResponse(request, response);

        // set doneTime and allDur
        request.monitorData.doneTime = System.currentTimeMillis();
        // allDur covers the whole request, from initTime to the end of body reading.
        request.monitorData.allDur = request.monitorData.doneTime - request.monitorData.initTime;

        // Disconnect failures are only printed; the fields stay set until release.
        try {
            if(null != httpConnection){
                httpConnection.disconnect();

            }else if(null != httpsConnection){
                httpsConnection.disconnect();
            }
        } catch (Exception e1) {
            e1.printStackTrace();

        } catch (Throwable e1) {
            e1.printStackTrace();
        }

        if(0 != nRet){
            return -20;
        }

        // Step 100 marks completion, and show runs only for successful requests.
        request.monitorData.step = 100;
        request.monitorData.show();

        return 0;
    }

    /**
     * Copies input into the response's output stream in 8192-byte chunks until end of stream,
     * adding each written chunk to response.receivedLength. Returns 0, -1 when the response has no
     * output stream, -50 to -52 when a read fails (the copy stops), or the last write error code.
     * The caller closes input; output is flushed but not closed.
     */
    public final int copyResponseBody(CMHttpResponse response,
                                 InputStream input){

        OutputStream output = response.getOutputStream();
        if(null == output){
            return -1;
        }

        // read DATA
        int nRet = 0;
        byte []buf = new byte[8192];
        while(true){

            int len;
            try {
                len = input.read(buf);
            } catch (IOException e) {
                e.printStackTrace();

                nRet = -50;
                break;

            }catch (Exception e) {
                e.printStackTrace();

                nRet = -51;
                break;

            } catch (Throwable e) {
                e.printStackTrace();

                nRet = -52;
                break;
            }

            if(-1 == len){
                // read end
                break;
            }

            // A zero-length read waits 333 ms and tries again rather than being taken as end of
            // stream.
            if(0 == len){
                try {
                    Thread.sleep(333);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                continue;
            }

            try {
                output.write(buf, 0, len);

                // Only bytes that were written are counted, so a failed write leaves
                // receivedLength below the bytes read.
                response.receivedLength += len;

            } catch (IOException e) {
                e.printStackTrace();

                // keep reading after a failed write
                nRet = -55;

            }catch (Exception e) {
                e.printStackTrace();

                nRet = -56;

            } catch (Throwable e) {
                e.printStackTrace();

                // An error code set by a write failure is not cleared by later successful writes;
                // errors that are not exceptions end the copy with -57.
                nRet = -57;
                break;
            }
        }

        // Flush failures are printed and do not change the result.
        try {
            output.flush();

        } catch (IOException e) {
            e.printStackTrace();

        }catch (Exception e) {
            e.printStackTrace();

        } catch (Throwable e) {
            e.printStackTrace();

        }

        return nRet;
    }

    /**
     * Sends a request body and reads the reply. It sets a form Content-Type when no upload
     * listener is given, connects, lets request.writeBody write into the connection, closes that
     * stream, then reads the response and disconnects. Returns 0, -1 to -3 for bad arguments,
     * request or connection, -10 if connecting fails, -21 without an output stream, -22 if writing
     * the body fails, and -30 if reading the response fails.
     */
    public int performPost(CMHttpRequest request, CMHttpResponse response, CMHttpUploadFile.CMHttpUploadFileListener listener){

        if(null == request || null == response){
            return -1;
        }

        // check request
        if(request.isInvalid()){
            return -2;
        }

        // check connection
        if(isInvalid()){
            return -3;
        }

        // set header
        if(null == listener){
            // Headers must be set before performConnect; with a listener the Content-Type is not
            // set here.
            conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
        }

        // connect to remote
        int nRet = performConnect(request, response);
        if(0 != nRet){
            return -10;
        }

        // start post body
        request.monitorData.requestTime = System.currentTimeMillis();
        request.monitorData.requestDur = 0;

        OutputStream outputStream = null;
        try {

            // getOutputStream needs doOutput, which prepareRequest or initConnection sets; if it
            // throws, outputStream stays null and the method returns -21 below.
            outputStream = conn.getOutputStream();
            if(null != outputStream){
                // writeBody's result becomes nRet, and any non-zero value ends with -22 after the
                // stream is closed.
                nRet = request.writeBody(outputStream, listener);
            }

        } catch (IOException e) {
            e.printStackTrace();

            nRet = -10;
            request.monitorData.responseMsg = "performPOST " + e.toString();
            request.monitorData.exception = e;

        }catch (Exception e) {
            e.printStackTrace();

            nRet = -11;
            request.monitorData.responseMsg = "performPOST " + e.toString();
            request.monitorData.exception = e;

        } catch (Throwable e) {
            e.printStackTrace();

            nRet = -12;
            request.monitorData.responseMsg = "performPOST " + e.toString();
            request.monitorData.exception = e;
        }

        // When getOutputStream threw, the catch codes above are replaced by -21 here.
        if(null == outputStream){
            request.monitorData.ecode = -21;
            request.monitorData.requestDur = System.currentTimeMillis() - request.monitorData.requestTime;

            return -21;
        }

        try {
            // Closing the stream completes the body before the response is read.
            outputStream.close();

        } catch (IOException e) {
            e.printStackTrace();

            request.monitorData.exception = e;
        }catch (Exception e) {
            e.printStackTrace();

            request.monitorData.exception = e;
        } catch (Throwable e) {
            e.printStackTrace();

            request.monitorData.exception = e;
        }

        if(0 != nRet){
            request.monitorData.ecode = -22;
            request.monitorData.requestDur = System.currentTimeMillis() - request.monitorData.requestTime;
            return -22;
        }

        request.monitorData.requestDur = System.currentTimeMillis() - request.monitorData.requestTime;

        // read response
        nRet = readResponse(request, response);

        // set doneTime and allDur
        request.monitorData.doneTime = System.currentTimeMillis();
        request.monitorData.allDur = request.monitorData.doneTime - request.monitorData.initTime;

        // Disconnect failures are only printed; the fields stay set until release.
        try {
            if(null != httpConnection){
                httpConnection.disconnect();

            }else if(null != httpsConnection){
                httpsConnection.disconnect();
            }
        } catch (Exception e) {
            e.printStackTrace();

        } catch (Throwable e) {
            e.printStackTrace();
        }

        if(0 != nRet){
            return -30;
        }

        request.monitorData.step = 100;
        request.monitorData.show();

        return 0;
    }

    /**
     * Snapshot of the JVM's proxy system properties and of the active VPN interface, taken once in
     * the constructor.
     */
    public static class CMProxySettings {

        public String httpProxyHost;
        public int httpProxyPort;

        public String httpsProxyHost;
        public int httpsProxyPort;

        public int vpnType;

        /**
         * Ports stay 0 when their property is missing, empty or not a number; a host is null when
         * its property is unset.
         */
        public CMProxySettings(){

            // init http proxy
            httpProxyHost = System.getProperty("http.proxyHost");
            String strProxyPort = System.getProperty("http.proxyPort");
            if(!TextUtils.isEmpty(strProxyPort)){
                try{
                    httpProxyPort = Integer.parseInt(strProxyPort);

                }catch(NumberFormatException e){
                    e.printStackTrace();

                } catch (Exception e) {
                    e.printStackTrace();

                } catch (Throwable e) {
                    e.printStackTrace();
                }
            }


            // init https proxy
            httpsProxyHost = System.getProperty("https.proxyHost");
            String strsProxyPort = System.getProperty("https.proxyPort");
            if(!TextUtils.isEmpty(strsProxyPort)){
                try{
                    httpsProxyPort = Integer.parseInt(strsProxyPort);

                }catch(NumberFormatException e){
                    e.printStackTrace();

                } catch (Exception e) {
                    e.printStackTrace();

                } catch (Throwable e) {
                    e.printStackTrace();
                }
            }

            // Detection runs only during construction, so a later VPN change needs a new instance.
            vpnType = detectVpnType();
        }

        /**
         * Returns 1000 if an active tun0 interface is found, 2000 for ppp0,
         * 0 if neither is up, and -1 if the interfaces cannot be listed.
         **/
        public static int detectVpnType(){

            Enumeration<NetworkInterface> interfaces = null;
            try {
                interfaces = NetworkInterface.getNetworkInterfaces();

            } catch (SocketException e) {
                e.printStackTrace();

            }catch (Exception e) {
                e.printStackTrace();

            } catch (Throwable e) {
                e.printStackTrace();
            }

            if(null == interfaces){
                return -1;
            }

            // Returns at the first up interface named tun0 or ppp0 in enumeration order, compared
            // case-insensitively. For example, an up tun0 listed first gives 1000 even if ppp0 is
            // also up.
            while (interfaces.hasMoreElements()) {

                NetworkInterface ni = interfaces.nextElement();
                if(null == ni){
                    continue;
                }

                String name = null;
                boolean isUp = false;
                // An interface whose state cannot be read counts as down and is skipped.
                try {
                    isUp = ni.isUp();
                    if(isUp){
                        name = ni.getName();
                    }

                } catch (SocketException e) {
                    e.printStackTrace();

                }catch (Exception e) {
                    e.printStackTrace();

                } catch (Throwable e) {
                    e.printStackTrace();
                }

                if(isUp && !TextUtils.isEmpty(name)){
                    if("tun0".equalsIgnoreCase(name)){
                        return 1000;

                    }else if("ppp0".equalsIgnoreCase(name)){
                        return 2000;
                    }
                }
            }

            return 0;
        }
    }

}
