// Stand-in for the Facebook SDK 3 Graph request (see Session): there is no Graph server here, so
// each request completes with an error response and no graph object.
package com.facebook;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

public class Request {

    public interface Callback {
        void onCompleted(Response response);
    }

    private final Session session;
    private final String graphPath;
    private final Callback callback;

    public Request(Session session, String graphPath, Bundle parameters, HttpMethod httpMethod, Callback callback) {
        this.session = session;
        this.graphPath = graphPath;
        this.callback = callback;
    }

    public static void executeBatchAsync(final Request... requests) {
        new Handler(Looper.getMainLooper()).post(() -> {
            for (Request request : requests) {
                if (request.callback != null) {
                    request.callback.onCompleted(new Response(request,
                            new FacebookException("No Graph API here: " + request.graphPath)));
                }
            }
        });
    }
}
