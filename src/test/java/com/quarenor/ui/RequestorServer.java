package com.quarenor.ui;

import com.quarenor.system.api.Requestor;
import com.squareup.okhttp.Interceptor;
import com.squareup.okhttp.MediaType;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Protocol;
import com.squareup.okhttp.Response;
import com.squareup.okhttp.ResponseBody;

import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.lang.reflect.Field;

import okio.Buffer;

/**
 * How host D's tests answer its API: an interceptor on the shared {@link Requestor}'s HTTP client (a package-private
 * field; the requestor and its client outlive each test, so the test removes its interceptor in its @After).
 */
public final class RequestorServer {

    private RequestorServer() {
    }

    /** The requestor's client, to add (and later remove) a test's interceptor. */
    public static OkHttpClient client() throws Exception {
        Field requestorClient = Requestor.class.getDeclaredField("client");
        requestorClient.setAccessible(true);
        return (OkHttpClient) requestorClient.get(Requestor.getInstance(RuntimeEnvironment.getApplication()));
    }

    /** The batch of calls the request sends (its body). */
    public static String calls(Interceptor.Chain chain) throws IOException {
        Buffer body = new Buffer();
        chain.request().body().writeTo(body);
        return body.readUtf8();
    }

    /** A 200 answer with the given JSON. */
    public static Response answer(Interceptor.Chain chain, String json) {
        return new Response.Builder().request(chain.request()).protocol(Protocol.HTTP_1_1).code(200).message("OK")
                .body(ResponseBody.create(MediaType.parse("application/json"), json)).build();
    }
}
