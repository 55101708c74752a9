package com.quarenor.model.data;

/**
 * The answer to setting a photo as avatar: the avatar photo.
 */
public class SetAsAvatarResponse extends SuccessResponse {

    private static final long serialVersionUID = 1L;

    private Photo photo;

    public Photo getPhoto() {
        return photo;
    }
}
