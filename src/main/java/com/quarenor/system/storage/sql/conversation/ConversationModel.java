package com.quarenor.system.storage.sql.conversation;

import androidx.annotation.Nullable;

import com.quarenor.system.storage.sql.base.BaseModel;

/**
 * Model class for table conversation
 */
public interface ConversationModel extends BaseModel {

    /**
     * The message id.
     */
    long getMessageid();

    /**
     * The message body.
     */
    @Nullable
    String getMessage();

    /**
     * The recipient id.
     */
    @Nullable
    String getToId();

    /**
     * The date the message was posted.
     */
    @Nullable
    String getDate();

    /**
     * The persistant message or not.
     */
    boolean getIspersistant();

    /**
     * The sender id of the message.
     */
    @Nullable
    String getFromId();

    /**
     * The expert title.
     */
    @Nullable
    String getOptTitle();

    /**
     * The expert question.
     */
    @Nullable
    String getOptQuestion();

    /**
     * The expert body.
     */
    @Nullable
    String getOptMessage();

    /**
     * The expert answer.
     */
    @Nullable
    String getOptMyAnswer();

    /**
     * The expert other peoples answer.
     */
    @Nullable
    String getOptOtheranswer();

    /**
     * The autoreply status or not.
     */
    boolean getIsautoreply();

    /**
     * The type of message.
     */
    @Nullable
    String getType();

    /**
     * The image link if there is one attached.
     */
    @Nullable
    String getImageurl();

    /**
     * The video link if there is one attached.
     */
    @Nullable
    String getVideourl();

    /**
     * The indentifier to connect the messages from the same conversation.
     */
    @Nullable
    String getThreadid();

    /**
     * The state of the photo if private photo eg. blocked.
     */
    boolean getIsphotodeleted();

    /**
     * The mesage is reply to a super message or not.
     */
    boolean getIsthanksreply();

    /**
     * The bottle mesage of the super message if there is one.
     */
    @Nullable
    String getBottlereply();

    /**
     * The notification type.
     */
    int getNotificationtype();

    /**
     * Indicate that the user is premium or not.
     */
    boolean getIspremium();

}
