package com.app.livesdk;

public interface LMVideoResponseCompleteListener {

    /**
     * Invoked when the request completes.
     * @param response
     * @param error
     */
    public void Complete(LMVideoResponse response, Exception error);
}
