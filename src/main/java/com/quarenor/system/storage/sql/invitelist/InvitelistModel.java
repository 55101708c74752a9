package com.quarenor.system.storage.sql.invitelist;

import androidx.annotation.Nullable;

import com.quarenor.system.storage.sql.base.BaseModel;

/**
 * Model class for table invitelist
 */
public interface InvitelistModel extends BaseModel {

    /**
     * The invitation id.
     */
    @Nullable
    String getInviteid();

    /**
     * The full name.
     */
    @Nullable
    String getName();

    /**
     * The gender of the contact if known.
     */
    @Nullable
    String getGender();

    /**
     * The avatar link of the contact.
     */
    @Nullable
    String getAvatar();

    /**
     * The email address of the contact.
     */
    @Nullable
    String getEmail();

    /**
     * The tool the invite was sent by.
     */
    int getTool();

    /**
     * The invited friend is already on twoo chat or not.
     */
    boolean getIsontwoo();

    /**
     * The contact has an avatar or not.
     */
    boolean getHasavatar();

    /**
     * The external id.
     */
    @Nullable
    String getExternalid();

    /**
     * Is the person invited or not.
     */
    boolean getIsinvited();

}
