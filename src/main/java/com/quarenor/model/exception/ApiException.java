/*
 * Carries an API failure in one of two forms: an ApiResponse holding an error code and a server
 * response, or a wrapped Throwable. getMessageEnum turns either form into an ApiResultError. It
 * checks the response first, then whether the cause is a network error, and otherwise falls back
 * to the general error. The token checks and getExtraData read the same stored response.
 */
package com.quarenor.model.exception;

import com.quarenor.model.api.ApiResponse;
import com.quarenor.model.constant.ApiResultError;
import com.quarenor.system.api.parser.GsonParser;

import java.io.IOException;
import java.io.InterruptedIOException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

import javax.net.ssl.SSLException;

public class ApiException extends Exception {

    private static final long serialVersionUID = -4009334514156661540L;

    private static final String ERROR_PARAM_NAME = "error";

    /**
     * Stays null when the exception is built from a Throwable. In that case the token checks
     * return false and getExtraData returns null.
     */
    private ApiResponse responseWithError;

    public ApiException(ApiResponse apiResponseWithError) {
        super();
        this.responseWithError = apiResponseWithError;
    }

    public ApiException(Throwable throwable) {
        super(throwable);
    }

    /**
     * Rebuilds a response from the enum's own error code and server code, so getMessageEnum can
     * look the enum up again from those two values.
     */
    public ApiException(ApiResultError errorMessage) {
        super();
        ApiResponse response = new ApiResponse();
        response.setCode(errorMessage.getErrorCode());
        response.setResponse(errorMessage.getServerCode());
        this.responseWithError = response;
    }

    public ApiException(ApiResultError errorMessage, String jsonData) {
        super();
        ApiResponse response = new ApiResponse();
        response.setCode(errorMessage.getErrorCode());
        // The JSON text is parsed as a single string, and that string becomes the server response
        // later passed to ApiResultError.getEnum.
        response.setResponse(GsonParser.getInstance().parse(jsonData, String.class));
        this.responseWithError = response;
    }

    public ApiResponse getResponse() {
        return responseWithError;
    }

    /** The batch's responses that carried an error: the one this exception was thrown for. */
    public java.util.List<ApiResponse> getResponsesWithErrors() {
        // Returns an empty list instead of null when there is no response, so callers can iterate
        // the result directly.
        return responseWithError == null ? java.util.Collections.<ApiResponse>emptyList()
                : java.util.Collections.singletonList(responseWithError);
    }

    public ApiResultError getMessageEnum() {
        ApiResultError result;
        if (responseWithError != null) {
            result = ApiResultError.getEnum(responseWithError.getCode(),
                    responseWithError.getResponse());
        } else if (getCause() != null && isNetworkError(getCause())) {
            result = ApiResultError.ERROR_NET_PROBLEMS;
        } else {
            result = ApiResultError.ERROR_GENERAL;
        }

        return result;
    }

    @Override
    public String getMessage() {
        String message = null;
        // The cause's simple class name wins over the response: a wrapped SocketTimeoutException
        // gives "SocketTimeoutException". Without a cause, the code and response are joined by " :
        // ".
        if (getCause() != null) {
            message = getCause().getClass().getSimpleName();
        } else if (responseWithError != null) {
            message = responseWithError.getCode() + " : " + responseWithError.getResponse();
        } else {
            message = super.getMessage();
        }
        return message;
    }

    public Object getExtraData() {
        return responseWithError != null ? responseWithError.getData() : null;
    }

    private boolean occurs(ApiResultError apiErrorName) {
        boolean unason = false;
        if (responseWithError != null) {
            unason = ApiResultError.getEnum(responseWithError.getCode(),
                    responseWithError.getResponse()).equals(apiErrorName);
        }
        return unason;
    }

    public boolean containsUnauthorizedTokenError() {
        return occurs(ApiResultError.ERROR_UNAUTHORIZED_TOKEN);
    }

    public boolean containsInvalidTokenError() {
        return occurs(ApiResultError.ERROR_INVALID_TOKEN);
    }

    /**
     * Any IOException counts, and the other listed types are all IOException subclasses, so they
     * match as well.
     */
    private boolean isNetworkError(Throwable t) {
        return t instanceof UnknownHostException
                || t instanceof InterruptedIOException
                || t instanceof SocketTimeoutException
                || t instanceof IOException
                || t instanceof SSLException;
    }

}
