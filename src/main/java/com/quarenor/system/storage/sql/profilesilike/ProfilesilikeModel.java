package com.quarenor.system.storage.sql.profilesilike;

import androidx.annotation.Nullable;

import com.quarenor.system.storage.sql.base.BaseModel;

/**
 * Model class for table profilesilike
 */
public interface ProfilesilikeModel extends BaseModel {

    /**
     * The user id.
     */
    @Nullable
    String getUserid();

    /**
     * First and surname of the user.
     */
    @Nullable
    String getName();

    /**
     * Gender of the user.
     */
    @Nullable
    String getGender();

    /**
     * Birthday of the user.
     */
    @Nullable
    String getBirthday();

    /**
     * The jobname of the user.
     */
    @Nullable
    String getJobname();

    /**
     * Relationstatus of the user.
     */
    @Nullable
    String getRelationstatus();

    /**
     * The location of the user.
     */
    @Nullable
    String getLocation();

    /**
     * The avatar link or not.
     */
    @Nullable
    String getAvatar();

    /**
     * The blurred avatar link or not.
     */
    @Nullable
    String getAvatarBlur();

    /**
     * The profile photo count.
     */
    int getProfilephotocount();

    /**
     * The public photo count.
     */
    int getPublicphotocount();

    /**
     * The private photo count.
     */
    int getPrivatephotocount();

    /**
     * Indicate the location of the user is accurate or not.
     */
    boolean getIslocationaccurate();

    /**
     * Indicate the user is online or not.
     */
    boolean getIsonline();

    /**
     * Indicate the user is verified or not.
     */
    boolean getIsverified();

}
