/*
 * Declares handleSafeMessage, the callback that receives a handler Message.
 */
package com.app.user;

import android.os.Message;

/**
 * custom handler callback
 *
 */
public interface ISafeHandle {

    public void handleSafeMessage(Message msg);
}
