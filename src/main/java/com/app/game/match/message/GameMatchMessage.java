/*
 * Wraps one game-match IM message, read either from the raw JSON bytes the IM library delivers or
 * from a Parcel. The byte constructor reads msg_type, turns the message object into the matching
 * payload bean, and then reads the common fields. writeToParcel and the Parcel constructor carry
 * the type first, then the bean, then the common fields, with getBeanClass choosing how to read
 * the bean back.
 */
package com.app.game.match.message;

import android.os.Parcel;
import android.os.Parcelable;
import android.util.Log;

import com.app.game.match.dao.GameBean;
import com.live.immsgmodel.BaseContent;

import io.rong.common.ParcelUtils;
import io.rong.imlib.MessageTag;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The IM library matches incoming messages of type app:gamehub to this class through this tag.
 */
@MessageTag(value = "app:gamehub", flag = 3)
public class GameMatchMessage extends BaseContent {
    public static final Parcelable.Creator<GameMatchMessage> CREATOR = new Parcelable.Creator<GameMatchMessage>() {
        @Override
        public GameMatchMessage createFromParcel(Parcel source) {
            return new GameMatchMessage(source);
        }

        @Override
        public GameMatchMessage[] newArray(int size) {
            return new GameMatchMessage[size];
        }
    };

    public int messageType;
    public Parcelable messageBean;

    /**
     * Any failure, from bad UTF-8 JSON to a short user array, is caught and printed. messageType
     * and messageBean keep whatever was set so far, which is 0 and null if parsing failed at once,
     * and the common data is then skipped.
     */
    public GameMatchMessage(byte[] data) {
        try {
            JSONObject object = new JSONObject(new String(data, "UTF-8"));
            messageType = object.optInt("msg_type");
            Log.d("GameMatch", "GameMatchMessage: " + object.toString());
            messageBean = parseJsonByType(messageType, object.optJSONObject("message"));
            readCommonDataFromJson(object);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    private GameMatchConstants.User getUserFromJson(JSONObject object) {
        GameMatchConstants.User user = new GameMatchConstants.User();
        user.uid = object.optString("uid", "");
        user.age = object.optInt("age", 0);
        user.avatar = object.optString("face", "");
        user.sex = object.optInt("sex", 1);
        user.nickName = object.optString("nickname", "");
        user.area = object.optString("area", "");
        return user;
    }

    /**
     * Returns null when the message object is missing or the type has no case, which includes
     * MESSAGE_TYPE_INVITE since no branch handles it.
     */
    private Parcelable parseJsonByType(int type, JSONObject message) throws JSONException {
        if (message == null) {
            return null;
        }
        switch (type) {
            case GameMatchConstants.MESSAGE_TYPE_MATCH:
            case GameMatchConstants.MESSAGE_TYPE_CANCEL_MATCH:
            case GameMatchConstants.MESSAGE_TYPE_INVITE_REFUSE:
            case GameMatchConstants.MESSAGE_TYPE_END_GAME: {
                GameMatchConstants.MatchBean bean = new GameMatchConstants.MatchBean();
                bean.playId = message.optString("playid");
                bean.timestamp = message.optLong("timestamp");
                return bean;
            }
            case GameMatchConstants.MESSAGE_TYPE_INVITE_SUCCESS: {
                GameMatchConstants.InviteSuccessBean bean = new GameMatchConstants.InviteSuccessBean();
                bean.timestamp = message.optLong("timestamp");
                bean.startTime = message.optLong("start_time");
                bean.stopTime = message.optLong("stop_time");
                bean.playId = message.optString("playid");
                return bean;
            }
            case GameMatchConstants.MESSAGE_TYPE_MATCH_SUCCESS: {
                GameMatchConstants.MatchSuccessBean bean = new GameMatchConstants.MatchSuccessBean();
                bean.playId = message.optString("playid");
                bean.wsAddress = message.optString("ws");
                bean.roomid = message.optLong("roomid");
                bean.isTcLine = message.optInt("isTCLine");
                bean.timeStamp = message.optString("timestamp");
                bean.game = GameBean.fromJson(message.optJSONObject("game"));
                JSONArray users = message.optJSONArray("game_userinfo");

                // Needs a game_userinfo array with at least two entries: a missing array throws
                // NullPointerException and a one-element array throws JSONException at index 1,
                // both caught in the constructor.
                bean.own = getUserFromJson(users.getJSONObject(0));
                bean.rival = getUserFromJson(users.getJSONObject(1));
                return bean;
            }
            default:
                break;
        }
        return null;
    }

    public Parcelable getMessageBean() {
        return messageBean;
    }

    public int getType() {
        return messageType;
    }


    @Override
    public void writeToParcel(Parcel dest, int flag) {
        // The type goes first so the Parcel constructor can pick the bean class before reading the
        // bean.
        ParcelUtils.writeToParcel(dest, messageType);
        ParcelUtils.writeToParcel(dest, messageBean);
        writeCommonDataToParcel(dest);
    }

    public GameMatchMessage(Parcel in) {
        messageType = ParcelUtils.readIntFromParcel(in);
        // For example, type 10002 makes getBeanClass return MatchSuccessBean, and ParcelUtils
        // reads the bean as that class.
        messageBean = ParcelUtils.readFromParcel(in, GameMatchConstants.getBeanClass(messageType));
        readCommonDataFromParcel(in);
    }

    @Override
    public double probabilityOfSend(int i) {
        return 0;
    }

    @Override
    public double probabilityOfShow(int i) {
        return 0;
    }
}
