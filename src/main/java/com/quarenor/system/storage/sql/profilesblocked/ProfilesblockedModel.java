package com.quarenor.system.storage.sql.profilesblocked;

import androidx.annotation.Nullable;

import com.quarenor.system.storage.sql.base.BaseModel;

/**
 * Model class for table profilesblocked
 */
public interface ProfilesblockedModel extends BaseModel {

    /**
     * The user id.
     */
    @Nullable
    String getUserid();

    /**
     * The first name of the user.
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

}
