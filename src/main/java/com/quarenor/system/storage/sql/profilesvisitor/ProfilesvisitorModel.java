/*
 * Read-only row shape for a stored profile visit, pairing the visitor's nullable profile strings
 * with primitive flags for online, anonymous and asked states and primitive photo counts.
 */
package com.quarenor.system.storage.sql.profilesvisitor;

import androidx.annotation.Nullable;

import com.quarenor.system.storage.sql.base.BaseModel;

public interface ProfilesvisitorModel extends BaseModel {

    /**
     * Boxed Long, unlike the primitive counters, so an absent visit id can come back as null.
     */
    @Nullable
    Long getVisitid();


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


    boolean getIsanon();


    boolean getHasasked();


    int getProfilephotocount();


    int getPublicphotocount();


    int getPrivatephotocount();
}
