/*
 * Carries a name and sex pair as a chat-room message. One constructor builds it locally with high
 * priority for sending, and the other rebuilds it from received JSON. testSend writes the same
 * "name" and "sex" keys that parse reads.
 */
package com.torrovex.video.chat.msgcontent.layermsgcontent;

import com.live.immsgmodel.AbsBaseMsgContent;

import im.api.ServiceName;

import org.json.JSONObject;

@ServiceName("calvatra:test")
public class TestNormalLevelMsg extends AbsBaseMsgContent {


    public String mName;
    public String mSex;

    public TestNormalLevelMsg(String name, String sex, boolean isMaster) {
        this.mName = name;
        this.mSex = sex;
        this.mIsMaster = isMaster;
        setPriority(PRIORITY_HIGH);
    }

    public TestNormalLevelMsg(String body_response) {
        super();
        parse(body_response);
    }

    /**
     * Missing keys become empty strings, and malformed JSON leaves both fields unchanged.
     */
    public void parse(String body_response) {
        try {
            JSONObject jsonObject = new JSONObject(body_response);
            mName = jsonObject.optString("name");
            mSex = jsonObject.optString("sex");
            String ln = "parse: name =======" + mName;
        } catch (Exception ln) {
        }
    }

    //自己构造自己的Json
    public void testSend() {
        // The object goes to the inherited sendMsgToChatRoom; an exception while building it is
        // swallowed and skips the send.
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("name", mName);
            jsonObject.put("sex", mSex);
            sendMsgToChatRoom(jsonObject.toString());
        } catch (Exception ln) {
        }
    }

}
