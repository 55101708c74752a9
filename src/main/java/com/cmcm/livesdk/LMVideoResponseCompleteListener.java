/*
 * Completion callback that receives an LMVideoResponse and an Exception in a single call.
 */
package com.cmcm.livesdk;

public interface LMVideoResponseCompleteListener {
    void Complete(LMVideoResponse response, Exception e);
}
