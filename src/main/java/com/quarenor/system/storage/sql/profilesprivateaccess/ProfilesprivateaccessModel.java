/*
 * Read-only row shape for a stored profile entry, giving user id, name, gender and avatar, each of
 * which may be null.
 */
package com.quarenor.system.storage.sql.profilesprivateaccess;

import androidx.annotation.Nullable;

import com.quarenor.system.storage.sql.base.BaseModel;

public interface ProfilesprivateaccessModel extends BaseModel {

    @Nullable
    String getUserid();


    @Nullable
    String getName();


    @Nullable
    String getGender();


    @Nullable
    String getAvatar();
}
