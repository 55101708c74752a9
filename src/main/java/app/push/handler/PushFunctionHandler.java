/*
 * Action run for a push message whose channel maps to this handler.
 */
package app.push.handler;

import com.torrovex.push.common.bean.PushMessage;

public interface PushFunctionHandler {
    public void handle(PushMessage pushMsg);
}
