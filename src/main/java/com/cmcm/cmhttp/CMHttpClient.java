/*
 * Runs HTTP GET and POST requests on a worker pool and reports each outcome to a listener.
 * getAsync and postAsync check the request and queue it on requestPool with a task event holding
 * this client and the listener. A worker then runs performGet or performPost. Each run builds a
 * new connection, prepares, sends and releases it, and then notifies the listener. The notify
 * methods stamp the response and close its stream once the listener returns. All callers share one
 * lazily created client and its three pools.
 */
package com.cmcm.cmhttp;

import core.kit.async.GetTaskEvent;
import core.kit.async.PostTaskEvent;

public class CMHttpClient {
    public interface CMHttpEventListener {
        void onCMHttpEventSuccessed(final CMHttpRequest request, final CMHttpResponse response);

        void onCMHttpEventFailed(final CMHttpRequest request, final CMHttpResponse response);
    }

    /**
     * Volatile is needed for the double-checked locking in getInstance, so that no thread can see
     * a partly built client.
     */
    public static volatile CMHttpClient singleton;
    public CMHttpThreadPool directPool = new CMHttpThreadPool(0, 4);
    public CMHttpThreadPool backgroundPool = new CMHttpThreadPool(2, 4);
    /**
     * getAsync and postAsync both submit their work to this pool.
     */
    public CMHttpThreadPool requestPool = new CMHttpThreadPool(2, 4);

    // Entry points used by the pool's task events to run a request on a worker thread.
    public static int executeGet(CMHttpClient client, CMHttpThreadPool.CMHttpThreadTask task) {
        return client.performGet(task);
    }

    public static int executePost(CMHttpClient client, CMHttpThreadPool.CMHttpThreadTask task) {
        return client.performPost(task);
    }

    /**
     * The first check avoids locking once the client exists. The second check, made inside the
     * lock, stops two racing threads from each creating a client.
     */
    public static CMHttpClient getInstance() {
        if (singleton == null) {
            synchronized (CMHttpClient.class) {
                if (singleton == null) {
                    singleton = new CMHttpClient();
                }
            }
        }

        return singleton;
    }

    /**
     * Returns -1 for a null or invalid request, -2 when the pool refuses the task, and 0 once it
     * is queued. The HTTP result arrives only through the listener. A null response is allowed,
     * because performGet creates one.
     */
    public int getAsync(CMHttpRequest request, CMHttpResponse response, final CMHttpEventListener eventListener) {
        if (request == null || request.isInvalid()) {
            return -1;
        }

        if (!requestPool.submit(request, response, new GetTaskEvent(this, eventListener))) {
            return -2;
        }

        return 0;
    }

    /**
     * Returns -1 without notifying anyone when the task or its request is null. Returns -10 if
     * preparing fails, -20 if executing fails, and 0 on success. The connection's own code goes
     * into the response's mErrorCode.
     */
    public final int performGet(CMHttpThreadPool.CMHttpThreadTask task) {
        if (task == null || task.mRequest == null) {
            return -1;
        }

        final CMHttpRequest request = task.mRequest;
        CMHttpResponse response = task.mResponse;

        // The new response is stored back on the task so that later holders of the task see the
        // same object.
        if (response == null) {
            response = new CMHttpResponse();
            task.mResponse = response;
        }

        // The id is the current time in milliseconds, so two requests started in the same
        // millisecond get equal ids.
        request.requestId = System.currentTimeMillis();

        final CMHttpConnection httpConnection = new CMHttpConnection();

        int result;

        // The connection is released before the listener is called, so it is freed even if the
        // callback throws.
        if ((result = httpConnection.prepareRequest(request)) != 0) {
            httpConnection.release();

            notifyFailed(task.mEventListener, request, response, result, "CMHTTP CONNECTION INITIALIZE GET ERROR");
            return -10;
        }

        // For example, if execute returns 5, the listener sees mErrorCode 5 and this method
        // returns -20.
        if ((result = httpConnection.execute(request, response)) != 0) {
            httpConnection.release();

            notifyFailed(task.mEventListener, request, response, result, "CMHTTP CONNECTION INITIALIZE GET ERROR");
            return -20;
        }

        httpConnection.release();

        notifySuccess(task.mEventListener, request, response);

        return 0;
    }

    /**
     * Uses the same return codes as getAsync: -1 for a bad request, -2 when refused, and 0 when
     * queued.
     */
    public int postAsync(CMHttpRequest request, CMHttpResponse response, final CMHttpEventListener eventListener) {
        if (request == null || request.isInvalid()) {
            return -1;
        }

        if (!requestPool.submit(request, response, new PostTaskEvent(this, eventListener))) {

            return -2;
        }

        return 0;
    }

    /**
     * Works like performGet, with the same -1, -10, -20 and 0 codes, but sends the request through
     * the connection's performPost.
     */
    public final int performPost(CMHttpThreadPool.CMHttpThreadTask task) {
        if (task == null || task.mRequest == null) {
            return -1;
        }

        final CMHttpRequest request = task.mRequest;
        CMHttpResponse response = task.mResponse;

        if (response == null) {
            response = new CMHttpResponse();
            task.mResponse = response;
        }

        request.requestId = System.currentTimeMillis();

        final CMHttpConnection httpConnection = new CMHttpConnection();

        int result;

        if ((result = httpConnection.prepareRequest(request)) != 0) {
            httpConnection.release();

            notifyFailed(task.mEventListener, request, response, result, "CMHTTP CONNECTION INITIALIZE POST ERROR");
            return -10;
        }

        if ((result = httpConnection.performPost(request, response, null)) != 0) {
            httpConnection.release();

            notifyFailed(task.mEventListener, request, response, result, "CMHTTP CONNECTION PERFORM POST ERROR");
            return -20;
        }

        httpConnection.release();

        notifySuccess(task.mEventListener, request, response);

        return 0;
    }

    /**
     * The response must not be null. When the listener or the request is null, no error fields are
     * written and only the stream is closed. The listener must read the body during the callback,
     * because the stream is closed right after.
     */
    public final void notifyFailed(CMHttpEventListener eventListener, CMHttpRequest request, CMHttpResponse response, int result, String message) {
        if (eventListener != null && request != null) {
            response.responseTimestamp = System.currentTimeMillis();
            response.mErrorCode = result;
            response.errorMsg = message;

            eventListener.onCMHttpEventFailed(request, response);

            response.closeStream();
            return;
        }

        response.closeStream();
    }

    /**
     * Sets only the timestamp, never an error code, and closes the stream after the callback
     * returns, just as notifyFailed does.
     */
    public final void notifySuccess(CMHttpEventListener eventListener, CMHttpRequest request, CMHttpResponse response) {
        if (eventListener != null && request != null) {
            response.responseTimestamp = System.currentTimeMillis();

            eventListener.onCMHttpEventSuccessed(request, response);

            response.closeStream();
            return;
        }

        response.closeStream();
    }
}
