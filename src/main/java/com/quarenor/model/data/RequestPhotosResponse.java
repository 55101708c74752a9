package com.quarenor.model.data;

/**
 * The answer to a request for another user's (private or profile) photos.
 */
public class RequestPhotosResponse extends SuccessResponse {

    private static final long serialVersionUID = 1L;

    public boolean getSuccess() {
        return isSuccess();
    }
}
