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
    public static final MediaType MEDIA_TYPE_FILE = MediaType.a("application/octet-stream");

    /**
     * Creates a request and returns the response
     * @param params The request parameters
     * @return The response
     */
    public static Response connect(OkHttpClient client, Context ctx, String url, Map<String, String> params) throws Exception {
        return connect(client, ctx, url, params, null);
    }

    public static Response connect(OkHttpClient client, Context ctx, String url, Map<String, String> params, Map<String, File> pictures) throws Exception {
        Timber.i("Api is connecting to " + url);

        //Instantiate the requestbuilder with the returned url
        Request.Builder requestBuilder;

        MultipartBuilder requestBodyBuilder = new MultipartBuilder();
        requestBodyBuilder.a(MultipartBuilder.e);

        //Add the parameters to the body of the request
        for (Map.Entry<String, String> param : params.entrySet()) {
            requestBodyBuilder.a(param.getKey(), param.getValue());
        }

        //Create the request
        requestBuilder = new Request.Builder()
                .a(url)
                .b("User-Agent", DeviceUtil.buildUserAgent(ctx))
                .b("X-System", "ANDROID")
                .b("X-Device-Model", Build.MANUFACTURER + " " + Build.MODEL)
                .b("X-Device-Id", DeviceUtil.id(ctx))
                .b("X-Device-Dpi", String.valueOf(DeviceUtil.dpi(ctx)))
                .b("X-Os-Version", Build.VERSION.RELEASE)
                .b("X-Device-Type", (ctx.getResources().getBoolean(R.bool.isTablet)) ? "tablet" : "phone")
                .b("Accept-Language", (Locale.getDefault().getLanguage() + "-" + Locale.getDefault().getCountry()))
                .b("X-App-Version", "7.0.22")
                .b("X-App-Build", String.valueOf(122));

        //Add the pictures if defined
        if (pictures != null) {
            for (Map.Entry<String, File> param : pictures.entrySet()) {
                File file = param.getValue();
                requestBodyBuilder.a(param.getKey(), file.getName(), RequestBody.a(MEDIA_TYPE_FILE, file));
            }
        }

        if (!params.isEmpty()) {
            requestBuilder.a(requestBodyBuilder.a());
        }

        Response response;

        Request request = requestBuilder.a();

        Timber.i("API is making a request " + request);

        //Only the parameter names are logged, values may hold credentials
        for (Map.Entry pair : params.entrySet()) {
            Timber.i("\t" + pair.getKey());
        }

        //Execute the request
        response = client.a(request).a();

        Timber.i("Api has responded with " + response.c() + " : " + response.e());

        //Throw on unsuccessful responses
        if (!response.d()) {
            throw new IOException("Unexpected code " + response);
        }

        return response;
    }
}
