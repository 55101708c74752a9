package com.app.common.io;

import java.io.Closeable;

public class IoUtils {
    /**
     * Closes the stream, ignoring null and any failure to close.
     */
    public static void closeQuietly(Closeable c) {
        if (c == null) {
            return;
        }
        try {
            c.close();
        } catch (Exception ignored) {
        }
    }
}
