/*
 * Read-only row shape for a stored search-result profile; its text fields may return null, while
 * the boolean flags and the profile, public and private photo counts are primitives and so always
 * carry a value, with false or 0 rather than null for an absent state.
 */
package com.quarenor.system.storage.sql.profilessearch;

import androidx.annotation.Nullable;

import com.quarenor.system.storage.sql.base.BaseModel;

public interface ProfilessearchModel extends BaseModel {

    @Nullable
    String getUserid();


    @Nullable
    String getName();


    @Nullable
    String getAvatar();


    @Nullable
    String getAvatarBlur();


    @Nullable
    String getGender();


    @Nullable
    String getBirthday();


    @Nullable
    String getLocation();


    boolean getIslocationaccurate();


    @Nullable
    String getRelationstatus();


    @Nullable
    String getJobname();


    boolean getIsverified();


    boolean getIsonline();


    boolean getIsnew();


    boolean getIsfis();


    int getProfilephotocount();


    int getPublicphotocount();


    int getPrivatephotocount();
}
