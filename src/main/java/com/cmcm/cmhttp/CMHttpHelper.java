/*
 * Static entry points that turn a URL, an optional parameter map and a listener into a
 * CMHttpRequest and hand it to the shared CMHttpClient instance, plus an MD5 helper for local
 * files. Each request method validates the URL, builds a request with the given config or a
 * default one, sets the method number and URL, merges the parameters, and reports true only when
 * every build step and the client's submit call return zero. The download path also attaches a
 * CMHttpResponse whose responseFilePath says where the body is stored, and lengthens the read
 * timeout. The Application reference is static and shared by all callers.
 */
package com.cmcm.cmhttp;

import android.app.Application;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.lang.ref.SoftReference;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Map;

public class CMHttpHelper {
    public interface CMHttpCommonParamListener {
    }

    /**
     * Held softly so the Application can be reclaimed under memory pressure; it stays null until
     * setApplication runs, and get() on it may return null afterwards.
     */
    public static SoftReference<Application> applicationRef;

    /**
     * Keeps a soft reference to the global Application context.
     * @param application the global Application context.
     */
    public static void setApplication(Application application) {
        applicationRef = new SoftReference<Application>(application);
    }

    /**
     * Passes a null config, so CMHttpRequest creates its own default config.
     */
    public static boolean get(String url, Map<String, String> params, CMHttpClient.CMHttpEventListener handler) {
        return get(null, url, params, handler);
    }

    public static boolean post(String url, Map<String, String> params, CMHttpClient.CMHttpEventListener handler) {
        return post(null, url, params, handler);
    }

    /**
     * Method number 1 maps to "GET" in CMHttpRequest.METHOD_NAMES, so the parameters end up in the
     * URL query string. Returns false before anything is submitted for a null or empty URL, a
     * nonzero setMethodAndUrl code or a rejected parameter.
     */
    public static boolean get(CMHttpConfig config, String url, Map<String, String> params, CMHttpClient.CMHttpEventListener handler) {
        if ((url == null)
                || (url.isEmpty()))
            return false;

        CMHttpRequest request = new CMHttpRequest(config);

        if (0 != request.setMethodAndUrl(1, url))
            return false;

        if ((params != null)
                && !params.isEmpty()) {
            if (!request.addParams(params))
                return false;
        }

        // A null response object is passed here, unlike download, which supplies one carrying a
        // file path.
        return (0 == CMHttpClient.getInstance().postAsync(request, null, handler));
    }

    /**
     * Method number 2 maps to "POST"; for that method setMethodAndUrl leaves the parameters out of
     * the URL, so they stay in mParams for writeMultipart to put in the body.
     */
    public static boolean post(CMHttpConfig config, String url, Map<String, String> params, CMHttpClient.CMHttpEventListener handler) {
        if ((url == null)
                || (url.isEmpty()))
            return false;

        CMHttpRequest request = new CMHttpRequest(config);

        if (0 != request.setMethodAndUrl(2, url))
            return false;

        if ((params != null)
                && !params.isEmpty()) {
            if (!request.addParams(params))
                return false;
        }

        return (0 == CMHttpClient.getInstance().getAsync(request, null, handler));
    }

    public static boolean download(String url, Map<String, String> params, String savePath, CMHttpClient.CMHttpEventListener handler) {
        return download(null, url, params, savePath, handler);
    }

    /**
     * Rejects a null or empty URL or save path.
     */
    public static boolean download(CMHttpConfig config, String url, Map<String, String> params, String savePath, CMHttpClient.CMHttpEventListener handler) {
        if ((url == null)
                || url.isEmpty()
                || (savePath == null)
                || savePath.isEmpty()
                || (url == null)
                || url.isEmpty())
            return false;

        CMHttpRequest request = new CMHttpRequest(config);

        if (0 != request.setMethodAndUrl(1, url))
            return false;

        if ((params != null)
                && !params.isEmpty()) {
            if (!request.addParams(params))
                return false;
        }

        /* Set longer Read TIMEOUT when downloading file */
        request.setReadTimeout(180000);

        // The save path makes CMHttpResponse.getOutputStream open a FileOutputStream there instead
        // of buffering the body in memory.
        CMHttpResponse response = new CMHttpResponse();
        response.responseFilePath = savePath;
        return (0 == CMHttpClient.getInstance().postAsync(request, response, handler));
    }

    /**
     * Returns the MD5 as 32 lowercase hex digits, or null when the path is null or empty, the file
     * is missing, not a regular file or zero length, the digest or stream cannot be created, or a
     * read throws.
     */
    public static String getFileMd5(String filePath) {
        MessageDigest digest = null;
        String error = null;

        if ((filePath == null)
                || filePath.isEmpty())
            return error;

        File file = new File(filePath);
        if (!file.exists() || !file.isFile())
            return error;

        if (file.length() <= 0)
            return error;

        try {
            digest = MessageDigest.getInstance("MD5");
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        } catch (Throwable e) {
            e.printStackTrace();
        }

        if (digest == null)
            return error;

        FileInputStream fileStream = null;
        try {
            fileStream = new FileInputStream(file);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        } catch (Throwable e) {
            e.printStackTrace();
        }

        if (fileStream == null)
            return error;

        // Buffer size follows file size: up to 65535 bytes uses 32768, 65536 to 262144 bytes uses
        // 65536, and anything larger uses 262144; for example a 100000-byte file gets a 65536-byte
        // buffer.
        int bufferSize = 32768;
        if (file.length() > 262144) {
            bufferSize = 262144;
        } else if (file.length() > 65535) {
            bufferSize = 65536;
        }

        byte[] buffer = new byte[bufferSize];
        /* Reading stops at end of stream or once a single read covers the whole file */
        int read = 0;
        boolean readFailed = false;
        while (read < file.length()) {
            try {
                read = fileStream.read(buffer, 0, bufferSize);
            } catch (Throwable e) {
                e.printStackTrace();
                readFailed = true;
                break;
            }

            if (read < 0)
                break;

            // A zero-length read adds nothing to the digest and the loop reads again.
            if (read == 0)
                continue;

            digest.update(buffer, 0, read);
        }

        // The stream is closed after the loop however it ended, including after a read threw, so
        // the file handle is released before returning.
        try {
            fileStream.close();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        } catch (Throwable e) {
            e.printStackTrace();
        }

        if (readFailed)
            return error;

        try {
            byte[] md5 = digest.digest();
            // Signum 1 reads the digest as a non-negative number, so toString(16) gives no minus
            // sign but drops leading zero digits.
            BigInteger bi = new BigInteger(1, md5);

            error = bi.toString(16);

            // Left-pads to 32 digits; a digest whose first byte is 0x0f would otherwise print only
            // 31.
            while (error.length() < 32)
                error = "0" + error;
        } catch (Exception e) {
            e.printStackTrace();
        } catch (Throwable e) {
            e.printStackTrace();
        }

        return error;
    }
}
