package com.quarenor.exception;

import android.content.Context;

import com.quarenor.proto.ErrorCodeEnum;

import javax.inject.Inject;

/**
 * The text shown to the user for an error: the name of its first error code.
 */
public class ErrorMessageFactory {
    private final ErrorBundleFactory errorBundleFactory;

    @Inject
    public ErrorMessageFactory(ErrorBundleFactory errorBundleFactory) {
        this.errorBundleFactory = errorBundleFactory;
    }

    public String create(Context context, Throwable throwable) {
        int code = errorBundleFactory.create(throwable).getErrorCode();
        for (ErrorCodeEnum errorCode : ErrorCodeEnum.values()) {
            if (errorCode.getValue() == code) {
                return errorCode.getName();
            }
        }
        return String.valueOf(code);
    }
}
