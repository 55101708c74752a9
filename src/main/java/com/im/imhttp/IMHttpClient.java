package com.im.imhttp;

/**
 * The IM layer's http client events.
 */
public class IMHttpClient {
    public interface CMHttpEventListener {
        void onCMHttpEventSuccessed(IMHttpRequest request, IMHttpResponse response);

        void onCMHttpEventFailed(IMHttpRequest request, IMHttpResponse response);
    }
}
