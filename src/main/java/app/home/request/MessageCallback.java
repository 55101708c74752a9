/*
 * Declares one callback that receives an Android Message through handleMessage2.
 */
package app.home.request;

import android.os.Message;

public interface MessageCallback {
    void handleMessage2(Message message);
}
