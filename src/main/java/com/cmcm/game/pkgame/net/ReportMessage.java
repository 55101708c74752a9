/*
 * Sends a BaseContent message to a test endpoint chosen by the content's class. The constructor
 * reads the MessageTag and CMMessageTag annotations from that class. getSignParams puts the
 * content's toString, plus whichever tags are present, into the signed query. parseResponse
 * returns 0 for every reply without reading it.
 */
package com.cmcm.game.pkgame.net;

import com.cmcm.game.pkgame.callback.ReportMessageCallback;
import com.cmcm.live.utils.ServerAddressUtils;
import com.cmcm.user.account.SessionManager;
import com.torrovex.cmvideo.chat.SignatureGen;
import com.calvatra.immsgmodel.BaseContent;
import com.calvatra.immsgmodel.CMMessageTag;

import io.rong.imlib.MessageTag;

import java.util.HashMap;
import java.util.Map;

public class ReportMessage extends SessionManager.BaseSessionHttpMsg2 {
    public MessageTag messageTag;
    public CMMessageTag cmMessageTag;
    public BaseContent mContent;

    public ReportMessage(BaseContent content) {
        super(false);
        // The callback is bound to this message before mContent is assigned. The content must be
        // non-null, because getClass is called on it right after.
        setCallback(new ReportMessageCallback(this));
        mContent = content;
        // Either annotation is null when the content class lacks it; getSignParams checks both
        // before use.
        messageTag = mContent.getClass().getAnnotation(MessageTag.class);
        cmMessageTag = mContent.getClass().getAnnotation(CMMessageTag.class);
        build();
    }

    @Override
    public String getSignParams() {
        Map<String, String> p = new HashMap<>();
        p.put("mContent", mContent.toString());
        if (cmMessageTag != null) {
            p.put("cmMessageTag", cmMessageTag.toString());
        }
        if (messageTag != null) {
            // Only the tag's value() is sent, while CMMessageTag is sent through its toString.
            p.put("MessageTag", messageTag.value());
        }

        return SignatureGen.buildQuery(p);
    }

    @Override
    public String getBaseUrl() {
        // The path ends in the content class's simple name in lower case. For example, a class
        // FooContent posts to /test/foocontent.
        return ServerAddressUtils.getServerBaseUrl() + "/test/" + mContent.getClass().getSimpleName().toLowerCase();
    }

    @Override
    public Map<String, String> getParams() {
        return null;
    }

    @Override
    public int parseResponse(String response) {
        // Returns 0 whatever the body, a code separate from the 1 and 2 the PK messages return.
        return 0;
    }
}
