/*
 * Posts the string form of a message content object to a test endpoint named after the content's
 * class, together with any message tag annotations on that class. The reply is not interpreted.
 */
package com.app.game.pkgame.net;

import com.app.live.utils.ServerAddressUtils;
import com.app.user.account.SessionManager;
import com.torrovex.video.chat.SignatureGen;
import com.live.immsgmodel.BaseContent;
import com.live.immsgmodel.CMMessageTag;

import live.app.game.pkgame.net.ReportMessageCallback;

import io.linkv.imlib.MessageTag;

import java.util.HashMap;
import java.util.Map;

public class ReportMessage extends SessionManager.BaseSessionHttpMsg2 {


    public BaseContent mContent;

    public io.linkv.imlib.MessageTag messageTag;

    public com.live.immsgmodel.CMMessageTag cmMessageTag;

    /**
     * Both annotation lookups read the content's runtime class and give null when that annotation
     * is absent. content must be non-null because getClass() is called on it.
     */
    public ReportMessage(BaseContent content){
        super(false);
        setCallback(new ReportMessageCallback(this));
        this.mContent = content;

        messageTag = content.getClass().getAnnotation(MessageTag.class);
        cmMessageTag = content.getClass().getAnnotation(CMMessageTag.class);


        build();
    }


    @Override
    public String getBaseUrl() {
        String host = ServerAddressUtils.URL_HOST_API();
        // The path is the class's simple name in lowercase, so a content class named TextMsg posts
        // to host + "/test/textmsg".
        return host + "/test/" + mContent.getClass().getSimpleName().toLowerCase();
    }

    @Override
    public String getPostTextParam() {
        // mContent is always sent, while each tag entry is added only when its annotation was
        // found.
        HashMap<String, String> map = new HashMap<>();
        map.put("mContent", mContent.toString());
        if (cmMessageTag != null) {
            map.put("cmMessageTag", cmMessageTag.toString());
        }

        if (messageTag != null){
            map.put("MessageTag", messageTag.value());
        }
        return SignatureGen.getRequestString(map);
    }

    @Override
    public Map<String, String> getGetTextParam() {
        return null;
    }

    @Override
    public int onRawResultContent(String result) {
        // Every reply, whatever its content, maps to 0.
        return 0;
    }
}
