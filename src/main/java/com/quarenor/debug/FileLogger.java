package com.quarenor.debug;

/**
 * Keeps log entries in a file on the device.
 */
public interface FileLogger {
    void logToFile(int priority, String tag, String message, Throwable t);
}
