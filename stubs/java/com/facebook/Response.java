// Stand-in for the Facebook SDK 3 Graph response (see Request): carries the request's error.
package com.facebook;

import com.facebook.model.GraphObject;

public class Response {

    private final Request request;
    private final FacebookException error;

    Response(Request request, FacebookException error) {
        this.request = request;
        this.error = error;
    }

    public Request getRequest() {
        return request;
    }

    public FacebookException getError() {
        return error;
    }

    /** No graph object: the stand-in has no answers. */
    public GraphObject getGraphObject() {
        return null;
    }
}
