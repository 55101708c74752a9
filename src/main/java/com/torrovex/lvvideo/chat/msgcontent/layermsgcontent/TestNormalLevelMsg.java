/*
 * Test message sent through the chat room as JSON with name and sex. One constructor fills the
 * fields for sending via testSend; the other parses received content.
 */
package com.torrovex.lvvideo.chat.msgcontent.layermsgcontent;

import android.util.Log;

import com.live.immsgmodel.AbsBaseMsgContent;
import com.live.immsgmodel.CMMessageTag;

import org.json.JSONObject;

@CMMessageTag(("calvatra:test"))
public class TestNormalLevelMsg extends AbsBaseMsgContent {
    public String mName;
    public String mSex;

    public TestNormalLevelMsg(String name, String sex, boolean isMaster) {
        mName = name;
        mSex = sex;
        mIsMaster = isMaster;
        // Raises this message to high priority; the parsing constructor leaves the priority
        // unchanged.
        setPriority(PRIORITY_HIGH);
    }

    public TestNormalLevelMsg(String content) {
        parse(content);
    }

    /**
     * Missing keys become empty strings; invalid JSON is ignored and leaves the fields null.
     */
    public void parse(String content) {
        try {
            JSONObject root =  new JSONObject(content);
            mName = root.optString("name");
            mSex = root.optString("sex");
            Log.d("jdoe", "parse: name =======" + mName);
        } catch (Exception e) {

        }
    }

    public void testSend() {
        try {
            JSONObject object  = new JSONObject();
            object.put("name", mName);
            object.put("sex", mSex);
            // Any exception here is swallowed, so a failed send is silent.
            sendMsgToChatRoom(object.toString());
        } catch (Exception e) {

        }
    }
}
