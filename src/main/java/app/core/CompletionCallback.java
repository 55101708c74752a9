/*
 * Receives a video response together with an exception when an operation completes.
 */
package app.core;

import com.app.livesdk.LMVideoResponse;

public interface CompletionCallback {
    void Complete(LMVideoResponse response, Exception e);
}
