/*
 * Builds and runs one blocking OkHttp call per invocation. The parameters become multipart form
 * fields and any files become file parts. Every request carries the same device, locale and
 * app-version headers. The request becomes a POST only when there are parameters; otherwise the
 * builder's default method is kept and the body, including any files, is not attached. A non-2xx
 * response closes its body and throws. A successful response is returned open, so the caller owns
 * it and must close its body.
 */
package com.quarenor.system.api;

import android.content.Context;
import android.os.Build;

import com.squareup.okhttp.MediaType;
import com.squareup.okhttp.MultipartBuilder;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.RequestBody;
import com.squareup.okhttp.Response;
import com.quarenor.R;
import com.quarenor.system.logging.Timber;
import com.quarenor.util.DeviceUtil;

import java.io.File;
import java.io.IOException;
import java.util.Locale;
import java.util.Map;

/**
 * Single Api request
 *
 */
public class NetConnection {
    public static final MediaType MEDIA_TYPE_FILE = MediaType.parse("application/octet-stream");

    /**
     * Creates a request and returns the response
     * @param params The request parameters
     * @return The response
     */
    public static Response connect(OkHttpClient client, Context ctx, String url, Map<String, String> params) throws Exception {
        // Delegates with no files, so only the parameters end up in the body.
        return connect(client, ctx, url, params, null);
    }

    public static Response connect(OkHttpClient client, Context ctx, String url, Map<String, String> params, Map<String, File> pictures) throws Exception {
        Timber.i("Api is connecting to " + url);

        //Instantiate the requestbuilder with the returned url
        Request.Builder requestBuilder;

        // FORM makes the body multipart/form-data, which lets plain fields and file parts share
        // one body.
        MultipartBuilder requestBodyBuilder = new MultipartBuilder();
        requestBodyBuilder.type(MultipartBuilder.FORM);

        //Add the parameters to the body of the request
        for (Map.Entry<String, String> param : params.entrySet()) {
            requestBodyBuilder.addFormDataPart(param.getKey(), param.getValue());
        }

        //Create the request
        requestBuilder = new Request.Builder()
                .url(url)
                .addHeader("User-Agent", DeviceUtil.buildUserAgent(ctx))
                .addHeader("X-System", "ANDROID")
                .addHeader("X-Device-Model", Build.MANUFACTURER + " " + Build.MODEL)
                .addHeader("X-Device-Id", DeviceUtil.id(ctx))
                .addHeader("X-Device-Dpi", String.valueOf(DeviceUtil.dpi(ctx)))
                .addHeader("X-Os-Version", Build.VERSION.RELEASE)
                .addHeader("X-Device-Type", (ctx.getResources().getBoolean(R.bool.isTablet)) ? "tablet" : "phone")
                .addHeader("Accept-Language", (Locale.getDefault().getLanguage() + "-" + Locale.getDefault().getCountry()))
                .addHeader("X-App-Version", "7.0.22")
                .addHeader("X-App-Build", String.valueOf(122));

        //Add the pictures if defined
        if (pictures != null) {
            for (Map.Entry<String, File> param : pictures.entrySet()) {
                File file = param.getValue();
                // The map key is the form field name and the file's own name is sent as the
                // filename; every file goes out with the generic octet-stream type.
                requestBodyBuilder.addFormDataPart(param.getKey(), file.getName(), RequestBody.create(MEDIA_TYPE_FILE, file));
            }
        }

        // Example: with params empty and one picture, this is skipped, the request stays bodiless
        // and the picture is not sent.
        if (!params.isEmpty()) {
            requestBuilder.post(requestBodyBuilder.build());
        }

        Response response;

        Request request = requestBuilder.build();

        Timber.i("API is making a request " + request);

        //Only the parameter names are logged, values may hold credentials
        for (Map.Entry pair : params.entrySet()) {
            Timber.i("\t" + pair.getKey());
        }

        //Execute the request
        response = client.newCall(request).execute();

        Timber.i("Api has responded with " + response.code() + " : " + response.message());

        //Throw on unsuccessful responses
        if (!response.isSuccessful()) {
            // Closing the body releases the connection before the exception leaves, since the
            // caller never receives this response.
            response.body().close();
            throw new IOException("Unexpected code " + response);
        }

        // isSuccessful held, so the code is 200 to 299.
        return response;
    }
}
