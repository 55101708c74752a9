/*
 * Holds the error codes and cause of one failure as built by ErrorBundleFactoryImpl, with the
 * first code treated as the main one. A single code is stored as a one-element array, so every
 * accessor works on the array.
 */
package com.quarenor.exception;

import com.quarenor.proto.ErrorCodeEnum;

public class DefaultErrorBundle implements ErrorBundle {
    private static final String DEFAULT_ERROR_MSG = "Unknown error";
    /**
     * Only the constructors taking a bubble argument set this; the others leave it false.
     */
    private boolean multipleErrors = false;

    private final int[] codes;

    private final Throwable throwable;

    public DefaultErrorBundle(int code, Throwable throwable) {
        this.throwable = throwable;
        codes = new int[]{code};
    }

    public DefaultErrorBundle(int code, Throwable throwable, boolean bubble) {
        this.throwable = throwable;
        codes = new int[]{code};
        multipleErrors = bubble;
    }

    public DefaultErrorBundle(int[] codes, Throwable throwable){
        this.throwable = throwable;
        // The array is kept as passed, not copied.
        this.codes = codes;
    }

    public DefaultErrorBundle(int[] codes, Throwable throwable, boolean bubble){
        this.throwable = throwable;
        this.codes = codes;
        multipleErrors = bubble;
    }

    @Override public Throwable getThrowable() {
        return this.throwable;
    }

    @Override public int getErrorCode() {
        // An empty array falls back to the complete-fail code rather than throwing.
        return codes.length > 0 ? codes[0] : ErrorCodeEnum.ERROR_COMPLETE_FAIL.getValue();
    }

    @Override public int[] getErrorCodes() {
        return codes;
    }

    @Override public int getErrorCodeAtIndex(int index) {
        // No bounds check: an index outside the array throws ArrayIndexOutOfBoundsException.
        return codes[index];
    }

    @Override public String getErrorMessage() {
        // If the throwable's getMessage returns null, null is returned here rather than the
        // default text.
        return (this.throwable != null) ? this.throwable.getMessage() : DEFAULT_ERROR_MSG;
    }

    @Override public boolean hasMultipleErrors() {
        return multipleErrors;
    }
}
