/*
 * Performs blocking HTTP calls through a supplied OkHttpClient and returns the body as a string or
 * writes it into a file. The public request and requestFile methods parse the URL and hand off to
 * asString or toFile, and both of those go through connect. connect builds a multipart form from
 * the fields and files, adds app and device headers, bypasses the cache and throws IOException on
 * any non-2xx status. A call with no fields and no files is sent as a GET, and any other call as a
 * POST.
 */
package com.quarenor.net;

import android.content.Context;
import android.os.Build;

import com.squareup.okhttp.CacheControl;
import com.squareup.okhttp.MediaType;
import com.squareup.okhttp.MultipartBuilder;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.RequestBody;
import com.squareup.okhttp.Response;
import com.squareup.okhttp.ResponseBody;
import com.quarenor.infra.R;

import java.io.File;
import java.io.IOException;
import java.net.URL;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;

import okio.BufferedSink;
import okio.Okio;

import timber.log.Timber;

public class NetConnection {

    public static final int HTTP_OK = 200;
    public static final int HTTP_BAD_REQUEST = 400;
    public static final int HTTP_FORBIDDEN = 403;
    public static final int HTTP_NOT_FOUND = 404;
    public static final int HTTP_UNAUTHORIZED = 401;
    public static final int HTTP_SERVER_ERROR = 500;
    public static final int HTTP_BAD_GATEWAY = 502;
    public static final int HTTP_GATEWAY_TIMEOUT = 504;
    /**
     * Same value as HTTP_SERVER_ERROR, so both names match a 500 status.
     */
    public static final int HTTP_INTERNAL_ERROR = 500;
    public static final int HTTP_ENTITY_TOO_LARGE = 413;
    public static final int HTTP_TEAPOT = 418;

    /**
     * Every uploaded file part gets this generic type, whatever the file holds.
     */
    private static final MediaType MEDIA_TYPE_FILE = MediaType.parse("application/octet-stream");
    private final OkHttpClient okHttpClient;
    private final String userAgent;
    private final UUID deviceUUID;
    private final boolean isTabletDevice;

    public NetConnection(Context context, OkHttpClient okHttpClient, UUID deviceUUID, String userAgent) {
        // The flag is read once here, and the Context itself is not kept.
        this.isTabletDevice = context.getResources().getBoolean(R.bool.isTablet);
        this.deviceUUID = deviceUUID;
        this.okHttpClient = okHttpClient;
        this.userAgent = userAgent;
    }

    /**
     * @return the response body as a string; unsuccessful responses throw an IOException.
     */
    public String request(String url) throws Exception {
        URL realUrl = new URL(url);

        return asString(realUrl, null, null);
    }

    public String request(String url, Map<String, String> fields, Map<String, File> files) throws Exception {
        URL realUrl = new URL(url);
        String res = asString(realUrl, fields, files);

        return res;
    }

    /**
     * Writes the response into the given file and returns that same File object.
     */
    public File requestFile(String url, File file) throws Exception {
        URL realUrl = new URL(url);

        return toFile(file, realUrl, null, null);
    }

    @SuppressWarnings("deprecation")
    private ResponseBody connect(URL url, Map<String, String> fields, Map<String, File> files) throws IOException {
        MultipartBuilder multipartBuilder = new MultipartBuilder();
        multipartBuilder.type(MultipartBuilder.FORM);

        // Fill Data to Connection
        if (fields != null) {
            for (Map.Entry<String, String> e : fields.entrySet()) {
                multipartBuilder.addFormDataPart(e.getKey(), e.getValue());
            }
        }

        // Accept-Language joins language and country, e.g. en and US give en-US, while a locale
        // with an empty country gives a value such as de-.
        Request.Builder builder = new Request.Builder()
                .url(url)
                .addHeader("User-Agent", userAgent)
                .addHeader("X-System", "ANDROID")
                .addHeader("X-Device-Model", Build.MANUFACTURER + " " + Build.MODEL)
                .addHeader("X-Device-Id", deviceUUID.toString())
                .addHeader("X-Os-Version", Build.VERSION.RELEASE)
                .addHeader("X-Device-Type", isTabletDevice ? "tablet" : "phone")
                .addHeader("Accept-Language", Locale.getDefault().getLanguage() + "-" + Locale.getDefault().getCountry())
                .addHeader("X-App-Version", "9.0.18")
                .addHeader("X-App-Build", String.valueOf(209381));

        // Add file
        if (files != null) {
            for (Map.Entry<String, File> e : files.entrySet()) {
                File file = e.getValue();
                // The map key becomes the form field name, and the file's own name is sent as the
                // part's filename.
                multipartBuilder.addFormDataPart(e.getKey(), file.getName(), RequestBody.create(MEDIA_TYPE_FILE, file));
            }

        }

        // Only POST when there are form fields or files
        if (!(fields == null || fields.isEmpty()) || !(files == null || files.isEmpty())) {
            builder.post(multipartBuilder.build());
        }

        builder.cacheControl(CacheControl.FORCE_NETWORK);
        Request request = builder.build();

        Response response = okHttpClient.newCall(request).execute();

        // isSuccessful covers codes 200 to 299. The body is closed before throwing so the
        // connection is released, and a 404, for example, ends here.
        if (!response.isSuccessful()) {
            response.body().close();
            throw new IOException("Unexpected code " + response);
        }

        ResponseBody responseBody = response.body();

        // The caller owns the open body and must close it, as asString and toFile do.
        return responseBody;
    }

    private String asString(URL url, Map<String, String> fields, Map<String, File> files) throws IOException {
        ResponseBody responseBody = connect(url, fields, files);

        String result = responseBody.string();

        responseBody.close();

        return result;
    }

    private File toFile(File file, URL url, Map<String, String> fields, Map<String, File> files) throws IOException {
        ResponseBody responseBody = connect(url, fields, files);

        // Write ResponseBody to File
        try {
            // Okio.sink opens the file for writing from the start, replacing any earlier contents.
            BufferedSink bufferedSink = Okio.buffer(Okio.sink(file));

            try {
                bufferedSink.writeAll(responseBody.source());
            } finally {
                bufferedSink.close();
            }
        } catch (Exception ex) {
            Timber.e(ex, "Couldn't write Responsebody to file.");
            // Java's precise rethrow lets a caught Exception be rethrown here under the method's
            // throws IOException clause.
            throw ex;
        } finally {
            responseBody.close();
        }

        return file;
    }
}
