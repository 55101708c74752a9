package com.quarenor.system.storage.sql.inbox;

import androidx.annotation.Nullable;

import com.quarenor.system.storage.sql.base.BaseModel;

/**
 * Model class for table inbox
 */
public interface InboxModel extends BaseModel {

    /**
     * The user id.
     */
    @Nullable
    String getUserid();

    /**
     * The first name of the user.
     */
    @Nullable
    String getFirstname();

    /**
     * The avatar link or not.
     */
    @Nullable
    String getAvatar();

    /**
     * The location of the user.
     */
    @Nullable
    String getLocation();

    /**
     * The time the message was posted.
     */
    @Nullable
    String getLastmessagedate();

    /**
     * The short message message body.
     */
    @Nullable
    String getMessage();

    /**
     * The gender of the user.
     */
    @Nullable
    String getGender();

    /**
     * The age of the user.
     */
    int getAge();

    /**
     * The catorgory id for the premium inbox filters.
     */
    int getNotificationtype();

    /**
     * The unread status of the message.
     */
    boolean getIsunread();

    /**
     * The unread status of the thread.
     */
    boolean getIsotherunread();

    /**
     * The message was already replied or not.
     */
    boolean getHasreplied();

    /**
     * Indicate the user can reply or not.
     */
    boolean getCanreply();

    /**
     * Indicate the user is online or not.
     */
    boolean getIsonline();

    /**
     * The internal identifier for the conversation.
     */
    @Nullable
    String getThreadid();

    /**
     * The restriction to set by the helpdesk for the thread.
     */
    @Nullable
    String getRestriction();

    /**
     * The user is verified or not.
     */
    boolean getIsverified();

    /**
     * Indicate the user is premium or not.
     */
    boolean getIspremium();

    /**
     * Is autoreply msg or not.
     */
    boolean getIsautoreply();

    /**
     * Is helpdesk message or not.
     */
    boolean getIshelpdesk();

}
