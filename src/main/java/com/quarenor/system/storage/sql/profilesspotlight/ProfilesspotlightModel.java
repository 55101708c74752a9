/*
 * Read-only row shape for a stored spotlight profile: nullable id, avatar, birthday and gender
 * strings, plus a primitive online flag and three primitive photo counts.
 */
package com.quarenor.system.storage.sql.profilesspotlight;

import androidx.annotation.Nullable;

import com.quarenor.system.storage.sql.base.BaseModel;

public interface ProfilesspotlightModel extends BaseModel {

    @Nullable
    String getUserid();


    @Nullable
    String getAvatar();


    @Nullable
    String getBirthday();


    @Nullable
    String getGender();


    boolean getIsonline();


    int getProfilephotocount();


    int getPublicphotocount();


    int getPrivatephotocount();
}
