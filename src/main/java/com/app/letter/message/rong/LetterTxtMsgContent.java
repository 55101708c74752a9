/*
 * Wraps a LetterMsg as IM message content. encode turns it into UTF-8 JSON through
 * MessageJsonUtil, the byte[] constructor parses it back, and writeToParcel and the Parcel
 * constructor carry it through LetterMsg's own parcel code. The field constructor fills a fresh
 * LetterMsg and puts the uuid argument into extra.
 */
package com.app.letter.message.rong;

import android.os.Parcel;
import android.os.Parcelable;

import com.live.immsgmodel.BaseContent;

import app.letter.chat.MessageJsonUtil;

import io.rong.imlib.MessageTag;

import java.io.UnsupportedEncodingException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 私信消息的消息体
 */
@MessageTag(value = "app:lettermsgcontent", flag = 3)
public class LetterTxtMsgContent extends BaseContent {
    /**
     * Each constructor sets this, though setLetterMsg and the byte[] parse can replace it with
     * whatever they are given.
     */
    public LetterMsg letterMsg;

    public static final Parcelable.Creator<LetterTxtMsgContent> CREATOR = new Parcelable.Creator<LetterTxtMsgContent>() {
        public LetterTxtMsgContent createFromParcel(Parcel in) {
            return new LetterTxtMsgContent(in);
        }

        public LetterTxtMsgContent[] newArray(int size) {
            return new LetterTxtMsgContent[size];
        }
    };
    /**
     * 空初始化 便于传递数据
     */
    public LetterTxtMsgContent() {
        letterMsg = new LetterMsg();
    }

    /**
     * Returns null if MessageJsonUtil's output is not valid JSON; unlike the group content, no
     * mention info or cuuid is added.
     */
    public JSONObject buildJson() {
        JSONObject json = null;
        try {
            json = new JSONObject(MessageJsonUtil.buildMessageExtraJson(letterMsg));
        } catch (JSONException exc) {
            exc.getMessage();
        }

        return json;
    }

    /**
     * 序列化编码
     */
    public byte[] encode() {
        // A null from buildJson becomes a null byte array.
        JSONObject json = buildJson();
        if (json != null) {
            try {
                return json.toString().getBytes("UTF-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }

        return null;
    }

    @Override
    public double probabilityOfShow(int i) {
        return 1;
    }

    @Override
    public double probabilityOfSend(int i) {
        return 1;
    }

    public void setLetterMsg(LetterMsg letterMsg) {
        this.letterMsg = letterMsg;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    //序列化： 将类的实例的状态写入Parcel
    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        // Writes the base content first and then the LetterMsg fields through
        // LetterMsg.writeToParcel.
        super.writeToParcel(parcel,flags);
        letterMsg.writeToParcel(parcel, flags);
    }

    public LetterTxtMsgContent(Parcel in) {
        letterMsg = new LetterMsg();
        letterMsg = new LetterMsg(in);
    }


    /**
     * Maps the arguments onto a new LetterMsg: time becomes sendTime and uuid becomes extra, and
     * the remaining fields keep LetterMsg's initial values.
     */
    public LetterTxtMsgContent(String sid, String rid, String time, int type, String msg, String uuid,
                               String uname, int level, String sex, String face, int verify,
                               int relation, String extra1, int version, int miniVersion) {
        super();
        letterMsg = new LetterMsg();
        letterMsg.sid = sid;
        letterMsg.rid = rid;
        letterMsg.sendTime = time;
        letterMsg.type = type;
        letterMsg.content = msg;
        letterMsg.extra = uuid;
        letterMsg.uname = uname;
        letterMsg.level = level;
        letterMsg.sex = sex;
        letterMsg.face = face;
        letterMsg.verify = verify;
        letterMsg.relation = relation;
        letterMsg.extra1 = extra1;
        letterMsg.version = version;
        letterMsg.miniVersion = miniVersion;
    }
    /**
     * 解析Bytes （构造函数中定义，设置接收到的消息信息）
     *
     * @param data
     *            : byte[] data
     */
    public LetterTxtMsgContent(byte[] data) {
        // If UTF-8 decoding throws, the empty LetterMsg created first stays in place; otherwise it
        // is replaced by the parsed message, cast to LetterMsg.
        super(data);
        letterMsg = new LetterMsg();

        try {
            letterMsg = (LetterMsg)MessageJsonUtil.parseBaseMsg(new String(data, "UTF-8"));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }
}
