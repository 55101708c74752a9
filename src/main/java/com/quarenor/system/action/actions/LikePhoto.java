/*
 * LIKE_PHOTO action naming the target user and the specific photo liked; rule and product stay
 * default.
 */
package com.quarenor.system.action.actions;

import com.quarenor.model.data.Photo;
import com.quarenor.model.data.User;

public class LikePhoto extends Action {

    private Photo mPhoto;

    public LikePhoto(User user, Photo photo) {
        super(Name.LIKE_PHOTO, user);
        mPhoto = photo;
    }

    public Photo getPhoto() {
        return mPhoto;
    }
}
