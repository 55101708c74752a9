package com.quarenor.system.storage.sql.messageactionbutton;

import androidx.annotation.Nullable;

import com.quarenor.system.storage.sql.base.BaseModel;

/**
 * Model class for table messageactionbutton
 */
public interface MessageactionbuttonModel extends BaseModel {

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
    String getValue();

    /**
     * The API method to call.
     */
    @Nullable
    String getMethod();

    /**
     * The API parameter as JSON object.
     */
    @Nullable
    String getParam();

}
