package com.quarenor.system.storage.sql.friend;

import androidx.annotation.Nullable;

import com.quarenor.system.storage.sql.base.BaseModel;

/**
 * Model class for table friend
 */
public interface FriendModel extends BaseModel {

    /**
     * The user id.
     */
    @Nullable
    String getUserid();

    /**
     * the name
     */
    @Nullable
    String getName();

    /**
     * The avatar link if there is one.
     */
    @Nullable
    String getAvatar();

    /**
     * The gender of the user.
     */
    @Nullable
    String getGender();

    /**
     * The birthday of the user.
     */
    @Nullable
    String getBirthday();

}
