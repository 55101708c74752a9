/*
 * Read-only row shape for a stored push notification; the user id is a primitive long, while the
 * other fields are strings that may be null.
 */
package com.quarenor.system.storage.sql.pushnotifications;

import androidx.annotation.Nullable;

import com.quarenor.system.storage.sql.base.BaseModel;

public interface PushnotificationsModel extends BaseModel {

    long getUserid();


    @Nullable
    String getUsername();


    @Nullable
    String getType();


    @Nullable
    String getIcon();


    @Nullable
    String getUrl();
}
