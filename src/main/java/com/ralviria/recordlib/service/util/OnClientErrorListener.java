package com.ralviria.recordlib.service.util;

/**
 * Told of the record engine's errors: the source (1 audio, 2 video, 4 camera, 5 preview ...) and
 * its error code.
 */
public interface OnClientErrorListener {
    void onClientError(int type, int code);
}
