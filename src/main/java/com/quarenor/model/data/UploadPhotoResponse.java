package com.quarenor.model.data;

/**
 * The answer to a photo upload: the uploaded photo, or the errors (JSON) when it failed.
 */
public class UploadPhotoResponse extends SuccessResponse {

    private static final long serialVersionUID = 1L;

    private Photo photo;
    private String errors;

    public Photo getPhoto() {
        return photo;
    }

    public String getErrors() {
        return errors;
    }
}
