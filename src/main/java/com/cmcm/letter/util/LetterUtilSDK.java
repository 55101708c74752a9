/*
 * Helpers around the IM SDK layer: wrapping some text message contents as VideoMessage, building
 * the common request parameters, and checking a network-type code. wrapVideoMessage returns its
 * input unchanged unless the carried message type is one of the listed codes.
 */
package com.cmcm.letter.util;

import com.cm.common.runtime.ApplicationDelegate;
import com.cmcm.letter.message.rong.BaseMsg;
import com.cmcm.letter.message.rong.GroupTxtMsgContent;
import com.cmcm.letter.message.rong.LetterTxtMsgContent;
import com.cmcm.live.utils.CommonsSDK;
import com.cmcm.user.account.AccountManager;
import com.cmcm.user.account.SessionManager;
import com.calvatra.immsgmodel.VideoMessage;

import io.rong.imlib.model.MessageContent;

import java.net.URLEncoder;
import java.util.HashMap;

public class LetterUtilSDK {
    /**
     * Only two cases are wrapped: a LetterTxtMsgContent whose letterMsg type is 14 or 1048590, and
     * a GroupTxtMsgContent whose groupMsg type is one of the seven listed codes. The new
     * VideoMessage holds the raw content through setMsg. Other classes, null inner messages and
     * unlisted types return rawMsgContent itself.
     */
    public static MessageContent wrapVideoMessage(MessageContent rawMsgContent) {
        VideoMessage msgContent = null;
        Class<? extends MessageContent> aClass = rawMsgContent.getClass();
        if (aClass.isAssignableFrom(LetterTxtMsgContent.class)) {
            BaseMsg letterMsg = ((LetterTxtMsgContent) rawMsgContent).letterMsg;
            if (letterMsg != null) {
                switch (letterMsg.type) {
                    case 14:
                    case 1048590:
                        msgContent = new VideoMessage();
                        msgContent.setMsg(rawMsgContent);
                        break;
                }
            }
        } else if (aClass.isAssignableFrom(GroupTxtMsgContent.class)) {
            BaseMsg groupMsg = ((GroupTxtMsgContent) rawMsgContent).groupMsg;
            if (groupMsg != null) {
                switch (groupMsg.type) {
                    case 1048585:
                    case 1048593:
                    case 1048597:
                    case 1048587:
                    case 1048588:
                    case 1048589:
                    case 1048590:
                        msgContent = new VideoMessage();
                        msgContent.setMsg(rawMsgContent);
                        break;
                }
            }
        }
        return msgContent == null ? rawMsgContent : msgContent;
    }

    /**
     * Each call returns a new map holding tuid, the session token, netst and the SSO token. Both
     * tokens are URL-encoded with the platform default charset so they can sit in a query string.
     */
    public static HashMap<String, String> getCommonParams() {
        HashMap<String, String> param = new HashMap<>();
        param.put("tuid", AccountManager.getInstance().getUid());
        param.put("token", URLEncoder.encode(SessionManager.getInstance().getToken()));
        param.put("netst", String.valueOf(CommonsSDK.getNetworkType()));

        param.put("sso_token", URLEncoder.encode(ApplicationDelegate.getCommonInfo().getSsoToken()));
        return param;
    }

    /**
     * Accepts codes 1 through 5 inclusive, so 0, negative values and 6 or more are rejected.
     */
    public static boolean isValidNetType(int netType) {
        return netType >= 1 && netType <= 5;
    }
}
