/*
 * Describes one HTTP call: method name, URL, parameters, files to upload, timeouts, a config, and
 * a monitor record of endpoint, timings and outcome. setMethodAndUrl must run first on a fresh
 * request: it parses the URL with CMUrl, merges the URL's own query parameters into mParams,
 * rebuilds the URL (with the query only for GET), stores the method name and fills monitorData.
 * Later addParam calls keep the URL's query in step with mParams for GET. writeBody then sends
 * POST as form or multipart data and PUT as the raw bytes of a single upload file; the int results
 * use 0 for success and a distinct negative code for each failing step.
 */
package com.cmcm.cmhttp;

import android.text.TextUtils;

import com.cmcm.cmim.CMIMCore;
import com.cmcm.cmim.CMIMSDK;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.OutputStream;
import java.net.MalformedURLException;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class CMHttpRequest {
    /* HTTP method names, indexed by method number 1..6 */
    public final static String[] METHOD_NAMES = {null, "GET", "POST", "PUT", "DELETE", "HEAD", "OPTIONS"};

    public long requestId = 0;
    public CMHttpConfig config = null;

    /**
     * Starts as "GET" so addParam accepts parameters before setMethodAndUrl runs; setMethodAndUrl
     * overwrites it.
     */
    public String mMethod = METHOD_NAMES[1];

    public URL mUrl = null;

    public CMHttpParams mParams = new CMHttpParams();
    public List<CMHttpUploadFile> uploadFiles = new ArrayList<CMHttpUploadFile>();

    /**
     * Timeouts are in milliseconds; readTimeout stays within 5000..300000 only when set through
     * setReadTimeout.
     */
    public int connectTimeout = 10000;
    public int readTimeout = 15000;
    public int retryCount = 0;

    /**
     * Mutable record of one request's endpoint, result codes and per-phase times and durations;
     * initMonitorData fills the endpoint fields and sets step to 1, while the timing and result
     * fields start at zero.
     */
    public static class CMHttpMonitorData {
        public String key = null;
        public int step = 0;
        public String protocol = null;
        public String method = null;
        public String ip = null;
        public String host = null;
        public int port = 0;
        public String path = null;
        public String params = null;
        public long ecode = 0;
        public String errorMsg = null;
        public long rcode = 0;
        public String responseMsg = null;
        public long contentLength = 0;
        public long receiveLength = 0;
        public long dataCrc32 = 0;
        public long initTime = 0;
        public long parseTime = 0;
        public long parseDur = 0;
        public long connectTime = 0;
        public long connectDur = 0;
        public long requestTime = 0;
        public long requestDur = 0;
        public long responseTime = 0;
        public long responseDur = 0;
        public long dataTime = 0;
        public long dataDur = 0;
        public long doneTime = 0;
        public long allDur = 0;
        public CMHttpConnection.CMProxySettings proxySettings = new CMHttpConnection.CMProxySettings();
        public Throwable exception = null;

        /**
         * Leaves step, port and exception untouched; initMonitorData sets step and port right
         * after calling this. proxySettings gets a new object rather than being cleared, so anyone
         * holding the old one keeps its values.
         */
        public void clear() {
            key = null;
            protocol = null;
            method = null;
            ip = null;
            host = null;
            path = null;
            params = null;
            ecode = 0;
            errorMsg = null;
            rcode = 0;
            responseMsg = null;
            contentLength = 0;
            receiveLength = 0;
            dataCrc32 = 0;
            initTime = 0;
            parseTime = 0;
            parseDur = 0;
            connectTime = 0;
            connectDur = 0;
            requestTime = 0;
            requestDur = 0;
            responseTime = 0;
            responseDur = 0;
            dataTime = 0;
            dataDur = 0;
            doneTime = 0;
            allDur = 0;
            proxySettings = new CMHttpConnection.CMProxySettings();
        }

        /**
         * Calls setLogEnabled(true) on the SDK instance before writing the summary line and never
         * restores the earlier setting.
         */
        public void show() {
            CMIMSDK.sharedInstance().setLogEnabled(true);
            CMIMCore.writeLogContent(false,
                    "CMHTTP_MONITOR_DATA VPN_STATE(" + proxySettings.vpnType + ") HTTP_PROXY(" + proxySettings.httpProxyHost
                            + ":" + proxySettings.httpProxyPort + ") HTTPS_PROXY(" + proxySettings.httpsProxyHost + ":"
                            + proxySettings.httpsProxyPort + ") PROTO(" + protocol + ") METHOD(" + method + ") ECODE("
                            + ecode + ") RCODE(" + rcode + ") RMSG(" + responseMsg + ") ALLDUR(" + allDur + ") PARSEDUR("
                            + parseDur + ") CONNDUR(" + connectDur + ") REQUESTDUR(" + requestDur + ") RESPONSEDUR("
                            + responseDur + ") DATADUR(" + dataDur + ") HOST(" + host + ") IP(" + ip + ") PORT(" + port
                            + ") PATH(" + path + ") PARAMS(" + params + ")");
        }

        @Override
        public String toString() {
            return "CMHttpMonitorData{"
                    + "key='" + key + '\''
                    + ", step=" + step
                    + ", proto='" + protocol + '\''
                    + ", method='" + method + '\''
                    + ", ip='" + ip + '\''
                    + ", host='" + host + '\''
                    + ", port=" + port
                    + ", path='" + path + '\''
                    + ", params='" + params + '\''
                    + ", ecode=" + ecode
                    + ", emsg='" + errorMsg + '\''
                    + ", rcode=" + rcode
                    + ", rmsg='" + responseMsg + '\''
                    + ", contentLength=" + contentLength
                    + ", receiveLength=" + receiveLength
                    + ", dataCRC32=" + dataCrc32
                    + ", initTime=" + initTime
                    + ", parseTime=" + parseTime
                    + ", parseDur=" + parseDur
                    + ", connectTime=" + connectTime
                    + ", connectDur=" + connectDur
                    + ", requestTime=" + requestTime
                    + ", requestDur=" + requestDur
                    + ", responseTime=" + responseTime
                    + ", responseDur=" + responseDur
                    + ", dataTime=" + dataTime
                    + ", dataDur=" + dataDur
                    + ", doneTime=" + doneTime
                    + ", allDur=" + allDur
                    + ", mProxySetting=" + proxySettings
                    + '}';
        }

        public String getFullUrl() {
            String url = protocol + "://";
            url += host;
            if ((port > 0) && (80 != port))
                url += (":" + port);
            if (!TextUtils.isEmpty(path))
                url += path;
            return url;
        }
    }

    /* The monitor data of this request */
    public final CMHttpMonitorData monitorData = new CMHttpMonitorData();

    /**
     * A null config is replaced by CMHttpConfig.create(), so each new request starts with a config
     * set.
     */
    public CMHttpRequest(CMHttpConfig config) {
        if (config == null) {
            this.config = CMHttpConfig.create();
        } else {
            this.config = config;
        }
    }

    /**
     * A null or empty map counts as success. Stops at the first rejected entry, and the entries
     * added before it stay in mParams.
     */
    public boolean addParams(Map<String, String> params) {
        if ((params == null)
                || params.isEmpty())
            return true;

        for (Map.Entry<String, String> entry : params.entrySet()) {
            if (!addParam(entry.getKey(), entry.getValue()))
                return false;
        }

        return true;
    }

    /**
     * Stores the pair, then for GET only rebuilds mUrl as the CMUrl form from toUrlString(true,
     * false) plus "?" plus the query of all of mParams; before a URL exists, or for other methods,
     * the pair is only stored.
     */
    public boolean addParam(String key, String value) {
        if ((mMethod == null)
                || mMethod.isEmpty())
            return false;

        if (!mParams.put(key, value))
            return false;

        if (mUrl == null)
            return true;

        if (!METHOD_NAMES[1].contentEquals(mMethod))
            return true;

        CMUrl url = new CMUrl(mUrl.toString());
        if (url.isInvalid())
            return false;

        try {
            // The query is regenerated from all of mParams each time rather than appending just
            // the new pair.
            String newUrl = url.toUrlString(true, false) + "?";
            newUrl += mParams.toQueryString();
            mUrl = new URL(newUrl);
        } catch (MalformedURLException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        } catch (Throwable e) {
            e.printStackTrace();
        }

        // If the new URL cannot be built, mUrl keeps its earlier value, which is non-null at this
        // point, so the result is still true.
        return (mUrl != null);
    }

    /**
     * Clamps to 5000..300000 ms; for example 180000 from download is kept and 1000 becomes 5000.
     */
    public void setReadTimeout(int timeout) {
        if (timeout < 5000) {
            readTimeout = 5000;
        } else if (timeout > 300000) {
            readTimeout = 300000;
        } else {
            readTimeout = timeout;
        }
    }

    /**
     * Re-renders the monitor's params from mParams for use after parameters change once
     * initMonitorData has run; null when there are none.
     */
    public void refreshMonitorParams() {
        if ((mParams != null)
                && !mParams.isEmpty()) {
            monitorData.params = mParams.toQueryString();
        } else {
            monitorData.params = null;
        }
    }

    /**
     * Does nothing before a URL is set. Otherwise resets the record and copies method, scheme,
     * host, port and path from mUrl; port is -1 when the URL names none.
     */
    public final void initMonitorData() {
        if (mUrl == null)
            return;

        monitorData.clear();
        monitorData.step = 1;
        monitorData.initTime = System.currentTimeMillis();
        monitorData.method = mMethod;
        monitorData.protocol = (isHttps()? "HTTPS" : "HTTP");
        monitorData.host = mUrl.getHost();
        monitorData.port = mUrl.getPort();
        monitorData.path = mUrl.getPath();
        if ((mParams != null)
                && !mParams.isEmpty()) {
            monitorData.params = mParams.toQueryString();
        } else {
            monitorData.params = null;
        }
    }

    /**
     * Returns 0 on success; -1 or -2 for a method number outside 1..6, -3 for an empty URL, -4
     * when the request already has a method, URL and config, -10 when the URL cannot be parsed or
     * rebuilt, and -11 when its query parameters are rejected.
     */
    public int setMethodAndUrl(int method, String url) {
        if (method <= 0)
            return -1;

        if (method >= 7)
            return -2;

        if ((url == null)
                || url.isEmpty())
            return -3;

        if (!isInvalid())
            return -4;

        CMUrl undecodedUrl = new CMUrl(url);
        if (undecodedUrl.isInvalid())
            return -10;

        // While mUrl is still null, addParam only stores these parsed query pairs, so the rebuild
        // below emits them together with any parameters added earlier.
        if (!addParams(undecodedUrl.mParams))
            return -11;

        String params = mParams.toQueryString();
        try {
            String newUrl = undecodedUrl.toUrlString(true, false);
            // Only GET (1) carries the query in the URL; for every other method the parameters
            // remain only in mParams.
            if ((1 == method) && (params != null) && !params.isEmpty())
                newUrl += ("?" + params);

            mUrl = new URL(newUrl);
        } catch (MalformedURLException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        } catch (Throwable e) {
            e.printStackTrace();
        }

        if (mUrl == null)
            return -10;

        // The method is set only after the URL was built, so a failed call leaves mMethod as it
        // was, and before initMonitorData, which copies it.
        mMethod = METHOD_NAMES[method];

        initMonitorData();

        return 0;
    }

    /**
     * Compares the scheme without regard to case; any error converting to a URI yields false.
     */
    public boolean isHttps() {
        if (mUrl == null)
            return false;

        try {
            URI uri = mUrl.toURI();
            if ((uri != null)
                    && "https".equalsIgnoreCase(uri.getScheme()))
                return true;
        } catch (URISyntaxException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        } catch (Throwable e) {
            e.printStackTrace();
        }

        return false;
    }

    public boolean isPut() {
        if ((mMethod == null)
                || mMethod.isEmpty())
            return false;

        return METHOD_NAMES[3].contentEquals(mMethod);
    }

    public boolean isPost() {
        if ((mMethod == null)
                || mMethod.isEmpty())
            return false;

        return METHOD_NAMES[2].contentEquals(mMethod);
    }

    /**
     * POST goes through writeMultipart, PUT through writeFileBody, and any other method returns
     * -1000 without writing.
     */
    public int writeBody(OutputStream stream, CMHttpUploadFile.CMHttpUploadFileListener listener) {
        if (isPost())
            return writeMultipart(stream, listener);

        if (isPut())
            return writeFileBody(stream, listener);

        return -1000;
    }

    /**
     * With no upload files the parameters are written as a plain body (null boundary); with files
     * every part uses the fixed boundary CM_HTTP_CLIENT_BOUNDARY, which the Content-Type sent for
     * the request must name. Codes: -1 null stream, -2 invalid request, -101 parameter write
     * failure, -110 to -113 per-file failures, -200 to -202 closing-boundary failures, and 0
     * otherwise, including for a non-POST request.
     */
    public final int writeMultipart(OutputStream stream, CMHttpUploadFile.CMHttpUploadFileListener listener) {
        if (stream == null)
            return -1;

        if (isInvalid())
            return -2;

        if (!isPost())
            return 0;

        boolean multipart = ((uploadFiles != null)
                && !uploadFiles.isEmpty());

        int error = 0;

        /*
         * The parameters go first, before any file in the same HTTP request.
         */

        if (multipart)
            error = mParams.write(stream, "CM_HTTP_CLIENT_BOUNDARY");
        else
            error = mParams.write(stream, null);

        if (0 != error)
            return -101;

        if (multipart) {
            for (int i = 0; i < uploadFiles.size(); i++) {
                CMHttpUploadFile file = uploadFiles.get(i);
                if ((file == null)
                        || file.isInvalid())
                    return -110;

                if (!file.prepare("CM_HTTP_CLIENT_BOUNDARY"))
                    return -111;

                /*
                 * Open the file now.
                 */

                if (!file.open(listener))
                    return -112;

                /* Upload until the file is complete */
                do {
                    // upload is called repeatedly until isComplete reports the whole file sent; a
                    // nonzero result closes this file and skips the remaining files and the
                    // closing boundary.
                    error = file.upload(stream);
                    if (0 != error) {
                        file.close();
                        return -113;
                    }
                } while (!file.isComplete());

                /* Upload is finished.
                 * Close the uploaded file before upload the next.
                 */

                file.close();
            }

            try {
                /*
                 * The 2 '-' characters following the boundary mark the end of the multipart body.
                 */
                stream.write("--CM_HTTP_CLIENT_BOUNDARY--\r\n".getBytes("UTF-8"));
            } catch (IOException e) {
                e.printStackTrace();
                return -200;
            } catch (Exception e) {
                e.printStackTrace();
                return -201;
            } catch (Throwable e) {
                e.printStackTrace();
                return -202;
            }
        }

        error = 0;

        return error;
    }

    /**
     * PUT needs exactly one entry in uploadFiles (otherwise -4), whose raw bytes are copied in 64
     * KiB chunks. Reading stops at end of stream, on any exception, or once count reaches
     * getFileSize; -100 means fewer bytes than getFileSize were copied, for example when a write
     * threw.
     */
    public final int writeFileBody(OutputStream stream, CMHttpUploadFile.CMHttpUploadFileListener listener) {
        if (stream == null)
            return -1;

        if (isInvalid())
            return -2;

        if (!isPut())
            return -3;

        if (1 != uploadFiles.size())
            return -4;

        CMHttpUploadFile file = uploadFiles.get(0);
        if (file == null)
            return -5;

        FileInputStream inputStream = null;
        try {
            inputStream = new FileInputStream(file.getFilePath());
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        } catch (Throwable e) {
            e.printStackTrace();
        }

        if (inputStream == null)
            return -6;

        byte[] buffer = new byte[65536];

        int count = 0;
        do {
            try {
                int read = inputStream.read(buffer);

                if (read < 0)
                    break;

                if (read != 0) {
                    stream.write(buffer, 0, read);
                    count += read;
                }
            } catch (IOException e) {
                e.printStackTrace();
                break;
            } catch (Exception e) {
                e.printStackTrace();
                break;
            } catch (Throwable e) {
                e.printStackTrace();
                break;
            }
        } while (count < file.getFileSize());

        // The input file is closed however the loop ended, before the byte count is checked.
        try {
            inputStream.close();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        } catch (Throwable e) {
            e.printStackTrace();
        }

        if (count < file.getFileSize())
            return -100;

        return 0;
    }

    public int getConnectTimeout(){
        return this.connectTimeout;
    }

    public int getReadTimeout(){
        return this.readTimeout;
    }

    public String getMethod() {
        return mMethod;
    }

    public URL getUrl() {
        return mUrl;
    }

    /**
     * True until a method, URL and config are all present; setMethodAndUrl requires this to be
     * true, while writeMultipart and writeFileBody require it false.
     */
    public boolean isInvalid() {
        if ((mMethod == null)
                || mMethod.isEmpty())
            return true;

        if (mUrl == null)
            return true;

        if (config == null)
            return true;

        return false;
    }

}
