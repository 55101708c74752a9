/*
 * Wraps a LetterMsg as a tagged chat content. encode serializes the wrapped message through
 * MessageTools into UTF-8 JSON, and the byte-array constructor parses that back into a LetterMsg.
 * The field constructor fills the wrapped message directly, and writeToParcel writes the base
 * content followed by the message.
 */
package com.cmcm.letter.message.rong;

import android.os.Parcel;
import android.os.Parcelable;
import android.util.Log;

import common.kit.message.data.impl.LetterTxtMsgContentCreator;

import com.calvatra.immsgmodel.BaseContent;

import io.rong.imlib.MessageTag;

import java.io.UnsupportedEncodingException;

import org.json.JSONException;
import org.json.JSONObject;

@MessageTag(value = "app:lettermsgcontent", flag = 3)
public class LetterTxtMsgContent extends BaseContent {
    /**
     * Starts as an empty LetterMsg, so the wrapper always holds one unless setLetterMsg is given
     * null.
     */
    public LetterMsg letterMsg = new LetterMsg();

    public static final Parcelable.Creator<LetterTxtMsgContent> CREATOR = new LetterTxtMsgContentCreator();

    public LetterTxtMsgContent() {
    }

    public JSONObject buildJson() {
        try {
            // Only the wrapped message is serialized; no mention info or _cuuid_ is added here.
            JSONObject obj = new JSONObject(MessageTools.baseMsgToJson(letterMsg));
            return obj;
        } catch (JSONException e) {
            Log.e("JSONException", e.getMessage());
        }
        return null;
    }

    @Override
    public double probabilityOfSend(int importance) {
        return 1;
    }

    @Override
    public double probabilityOfShow(int importance) {
        return 1;
    }

    @Override
    public byte[] encode() {
        // Returns null when buildJson failed.
        JSONObject JsonObject = buildJson();
        if (JsonObject != null) {
            try {
                byte[] bytes = JsonObject.toString().getBytes("UTF-8");
                return bytes;
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public void setLetterMsg(LetterMsg letterMsg) {
        this.letterMsg = letterMsg;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        letterMsg.writeToParcel(dest, flags);
    }

    public LetterTxtMsgContent(Parcel in) {
        letterMsg = new LetterMsg(in);
    }

    /**
     * Copies each argument into the pre-made LetterMsg; fields not listed keep its defaults.
     */
    public LetterTxtMsgContent(String sid, String rid, String time, int type, String content,
                               String extra, String uname, int level, String sex, String face,
                               int verify, int relation, String extra1, int versoin, int miniVersion) {
        letterMsg.sid = sid;
        letterMsg.rid = rid;
        letterMsg.time = time;
        letterMsg.type = type;
        letterMsg.content = content;
        letterMsg.extra = extra;
        letterMsg.uname = uname;
        letterMsg.level = level;
        letterMsg.sex = sex;
        letterMsg.face = face;
        letterMsg.verify = verify;
        letterMsg.relation = relation;
        letterMsg.extra1 = extra1;
        letterMsg.version = versoin;
        letterMsg.miniversion = miniVersion;
    }

    public LetterTxtMsgContent(byte[] data) {
        super(data);
        try {
            // The parsed result is cast to LetterMsg, so another BaseMsg subtype throws
            // ClassCastException; on an encoding error the empty default message is kept.
            letterMsg = (LetterMsg) MessageTools.parseBaseMsg(new String(data, "UTF-8"));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }
}
