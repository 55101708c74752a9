package com.quarenor.system.storage.sql.messageviewbutton;

import androidx.annotation.Nullable;

import com.quarenor.system.storage.sql.base.BaseModel;

/**
 * Model class for table messageviewbutton
 */
public interface MessageviewbuttonModel extends BaseModel {

    /**
     * The thread id.
     */
    @Nullable
    String getThreadid();

    /**
     * The id of the message.
     */
    long getMessageid();

    /**
     * The id of the button.
     */
    int getButtonid();

    /**
     * The title of the button.
     */
    @Nullable
    String getTitle();

    /**
     * The view to show.
     */
    @Nullable
    String getView();

}
