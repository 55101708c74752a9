/*
 * Read-only view of a failure's error codes, message, cause and multiple-errors flag.
 */
package com.quarenor.exception;

public interface ErrorBundle {
    int getErrorCode();

    int getErrorCodeAtIndex(int index);

    int[] getErrorCodes();

    String getErrorMessage();

    Throwable getThrowable();

    boolean hasMultipleErrors();
}
