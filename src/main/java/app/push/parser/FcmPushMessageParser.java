/*
 * Turns an incoming push payload into a PushMessage. Only a non-empty String is accepted; it gets
 * priority 5 and is filled by parseJson. A non-string, empty or unparsable payload yields null.
 */
package app.push.parser;

import android.text.TextUtils;

import com.ralviria.recordlib.service.util.LogHelper;
import com.torrovex.push.common.bean.PushMessage;

import app.push.handler.PushHandlerBase;

public class FcmPushMessageParser extends PushHandlerBase {

    public PushMessage parseMessage(Object message) {
        boolean rv = true;
        PushMessage pm = null;

        if(message == null || !(message instanceof String)) {
            rv = false;
        }

        if(rv) {
            String content = (String)message;
            LogHelper.d("FcmPushMessageParser", "parseMessage ->content = " + content);
            if(!TextUtils.isEmpty(content)) {
                pm = new PushMessage();
                pm.setPriority(5);
                // The boolean from parseJson decides whether pm or null is returned below.
                rv = pm.parseJson(content);
            } else {
                rv = false;
            }
        }

        return rv ? pm : null;
    }

}
