/*
 * Maps a throwable to a DefaultErrorBundle by testing its type in a fixed order, where the first
 * match wins and anything unmatched gets the complete-fail code. Only ApiException and
 * ApiErrorException are inspected; every other matched type maps to one fixed code.
 */
package com.quarenor.exception;

import com.quarenor.proto.ErrorCodeEnum;

public class ErrorBundleFactoryImpl implements ErrorBundleFactory {
    @Override
    public ErrorBundle create(Throwable exception) {
        // The single-argument form never keeps raw statuses.
        return create(exception, false);
    }

    @Override public ErrorBundle create(Throwable throwable, boolean bubbleAllErrors) {
        DefaultErrorBundle errorBundle;

        if (throwable instanceof ApiException) {
            int code = ErrorCodeEnum.ERROR_API.getValue();
            int status = ((ApiException) throwable).getStatus();

            // 5xx http status
            if (500 <= status && status < 600) {
                // Example: status 503 gives the server code, while 404 keeps the generic API code.
                code = ErrorCodeEnum.ERROR_SERVER.getValue();
            }

            // With bubbling, the code computed above is discarded. It becomes the status itself
            // when some ErrorCodeEnum value equals it, otherwise the first enum constant's value,
            // so a 503 with no matching constant yields that first constant and not the server
            // code.
            if (bubbleAllErrors) {
                ErrorCodeEnum[] codes = ErrorCodeEnum.values();

                code = codes[0].getValue();

                for (ErrorCodeEnum codeEnum : codes) {
                    if (codeEnum.getValue() == status) {
                        code = status;

                        break;
                    }
                }
            }

            errorBundle = new DefaultErrorBundle(code, throwable);
        } else if (throwable instanceof ApiErrorException) {
            // The exception's own code array and multiple-errors flag are passed through
            // unchanged.
            errorBundle = new DefaultErrorBundle(((ApiErrorException) throwable).getErrorCode(), throwable, ((ApiErrorException) throwable).hasMultipleErrors());
        } else if (throwable instanceof NoNetworkException) {
            errorBundle = new DefaultErrorBundle(ErrorCodeEnum.ERROR_NO_NETWORK.getValue(),
                    throwable);
        } else if (throwable instanceof NetworkConnectionException) {
            errorBundle = new DefaultErrorBundle(ErrorCodeEnum.ERROR_NETWORK_ERROR.getValue(),
                    throwable);
        } else if (throwable instanceof CacheMissException) {
            errorBundle = new DefaultErrorBundle(ErrorCodeEnum.ERROR_CACHEMISS.getValue(),
                    throwable);
        } else if (throwable instanceof LoppyException) {
            errorBundle = new DefaultErrorBundle(ErrorCodeEnum.ERROR_LOPPY_TROUBLES.getValue(),
                    throwable);
        } else if (throwable instanceof FacebookException) {
            errorBundle = new DefaultErrorBundle(ErrorCodeEnum.ERROR_FB_PROBLEM.getValue(),
                    throwable);
        } else {
            // A null throwable also lands here, since instanceof is false for null.
            errorBundle = new DefaultErrorBundle(ErrorCodeEnum.ERROR_COMPLETE_FAIL.getValue(), throwable);
        }

        return errorBundle;
    }
}
