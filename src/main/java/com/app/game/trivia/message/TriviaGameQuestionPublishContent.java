/*
 * Defines a chat message content for a trivia round's published answer. It carries the game id,
 * question index, correct answer index, answer list, game-over and consume flags, winner id and a
 * list of LeaveUser entries. The content moves two ways: encode and the byte[] constructor turn it
 * into and out of UTF-8 JSON, and writeToParcel and the Parcel constructor copy it through Android
 * parcels. Each path handles this class's own fields first and then passes the same JSON object or
 * parcel to the BaseContent common-data helper.
 */
package com.app.game.trivia.message;

import android.os.Parcel;
import android.os.Parcelable;
import android.util.Log;

import com.live.immsgmodel.BaseContent;

import io.rong.common.ParcelUtils;
import io.rong.imlib.MessageTag;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@MessageTag(value = "app:triviapublishanswer", flag = 1 | 2)
public class TriviaGameQuestionPublishContent extends BaseContent {

    //游戏id
    public String gid;
    //本轮问题的索引
    public String index;
    //正确的答案索引
    public String rightIndex = "";
    /**
     * Kept as one string and copied unchanged through JSON and parcels; nothing here splits it
     * into answers.
     */
    public String answerlist = "";
    //是否结束了
    public int is_gameover = 0;
    //获胜者的用户id
    public String winner_uid = "";
    /**
     * getNeedConsume is true only for 1, so the default 0 and any other value read as false.
     */
    public int consume = 0;

    /**
     * Starts empty so that a decoded message without a user array still has a non-null list.
     */
    public List<LeaveUser> user = new ArrayList<>();

    public TriviaGameQuestionPublishContent() {
    }

    @Override
    public double probabilityOfSend(int scene) {
        return 1d;
    }

    @Override
    public double probabilityOfShow(int scene) {
        return 1d;
    }

    /**
     * Decodes the JSON that encode produces. Missing string keys become empty strings and missing
     * ints become 0, so a payload of {"gid":"7"} leaves index, rightIndex, answerlist and
     * winner_uid as "" and both flags as 0. A JSONException is logged and stops parsing at that
     * point: fields already read keep their values and readCommonDataFromJson is not called.
     */
    public TriviaGameQuestionPublishContent(byte[] data) {
        String jsonStr = null;
        try {
            jsonStr = new String(data, "UTF-8");
        } catch (UnsupportedEncodingException e) {
        }

        try {
            JSONObject jsonObj = new JSONObject(jsonStr);

            gid = jsonObj.optString("gid", "");
            index = jsonObj.optString("index", "");
            rightIndex = jsonObj.optString("rightIndex", "");
            answerlist = jsonObj.optString("answerlist", "");
            is_gameover = jsonObj.optInt("is_gameover", 0);
            winner_uid = jsonObj.optString("winner_uid", "");
            consume = jsonObj.optInt("consume", 0);

            JSONArray userArray = jsonObj.optJSONArray("user");
            if (userArray != null) {
                // A present array replaces the initial list, so an empty array still yields an
                // empty list.
                user = new ArrayList<LeaveUser>();
                for (int i = 0; i < userArray.length(); i++) {
                    TriviaGameQuestionPublishContent.LeaveUser leaveUser = new TriviaGameQuestionPublishContent.LeaveUser();
                    // getJSONObject throws if an entry is not an object, which ends the whole
                    // decode there; leave users added before that stay in the list.
                    JSONObject item = userArray.getJSONObject(i);
                    // optString without a default gives an empty string for a missing key.
                    leaveUser.uid = item.optString("uid");
                    leaveUser.nickname = item.optString("nickname");
                    leaveUser.face = item.optString("face");
                    user.add(leaveUser);
                }
            }
            readCommonDataFromJson(jsonObj);
        } catch (JSONException e) {
            Log.e("JSONException", e.getMessage());
        }

    }

    @Override
    public byte[] encode() {
        JSONObject jsonObj = new JSONObject();
        try {
            jsonObj.put("gid", gid);
            jsonObj.put("index", index);
            jsonObj.put("rightIndex", rightIndex);
            jsonObj.put("answerlist", answerlist);
            jsonObj.put("is_gameover", is_gameover);
            jsonObj.put("winner_uid", winner_uid);
            jsonObj.put("consume", consume);
            // The user key is written only for a non-empty list; both null and an empty list
            // encode without it and decode back to an empty list.
            if (user != null && user.size() > 0) {
                JSONArray jsonArray = new JSONArray();
                for (LeaveUser u: user) {
                    JSONObject item = new JSONObject();
                    item.put("uid", u.uid);
                    item.put("nickname", u.nickname);
                    item.put("face", u.face);
                    jsonArray.put(item);
                }
                jsonObj.put("user", jsonArray);
            }
            writeCommonDataToJson(jsonObj);

        } catch (JSONException e) {
            Log.e("JSONException", e.getMessage());
        }
        try {
            // A JSONException above still reaches this point with the keys put before it; null is
            // returned only when UTF-8 encoding fails.
            return jsonObj.toString().getBytes("UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Lets Android rebuild this content from a parcel through the Parcel constructor.
     */
    public static final Parcelable.Creator<TriviaGameQuestionPublishContent> CREATOR = new Creator<TriviaGameQuestionPublishContent>() {

        public TriviaGameQuestionPublishContent createFromParcel(Parcel source) {
            return new TriviaGameQuestionPublishContent(source);
        }

        public TriviaGameQuestionPublishContent[] newArray(int size) {
            return new TriviaGameQuestionPublishContent[size];
        }
    };

    /**
     * Reads fields in exactly the order writeToParcel writes them, with the ints read by
     * readIntFromParcel. A field added or moved in one method has to change the other too, or
     * every later value, including the common data, is read from the wrong position.
     */
    public TriviaGameQuestionPublishContent(Parcel in) {
        this.gid = ParcelUtils.readFromParcel(in);
        this.index = ParcelUtils.readFromParcel(in);
        this.rightIndex = ParcelUtils.readFromParcel(in);
        this.answerlist = ParcelUtils.readFromParcel(in);
        this.is_gameover = ParcelUtils.readIntFromParcel(in);
        this.winner_uid = ParcelUtils.readFromParcel(in);
        this.consume = ParcelUtils.readIntFromParcel(in);

        // writeTypedList wrote a count followed by each LeaveUser; createTypedArrayList rebuilds
        // them with LeaveUser.CREATOR and returns null when a null list was written.
        user = in.createTypedArrayList(LeaveUser.CREATOR);

        readCommonDataFromParcel(in);
    }

    @Override

    public void writeToParcel(Parcel dest, int flags) {
        ParcelUtils.writeToParcel(dest, this.gid);
        ParcelUtils.writeToParcel(dest, this.index);
        ParcelUtils.writeToParcel(dest, this.rightIndex);
        ParcelUtils.writeToParcel(dest, this.answerlist);
        ParcelUtils.writeToParcel(dest, this.is_gameover);
        ParcelUtils.writeToParcel(dest, this.winner_uid);
        ParcelUtils.writeToParcel(dest, this.consume);

        dest.writeTypedList(user);
        writeCommonDataToParcel(dest);
    }

    @Override

    public int describeContents() {
        return 0;
    }

    @Override
    public String toString() {
        return "TriviaGameQuestionPublishContent{" +
                "gid='" + gid + '\'' +
                ", index='" + index + '\'' +
                ", rightIndex='" + rightIndex + '\'' +
                ", answerlist='" + answerlist + '\'' +
                ", is_gameover='" + is_gameover + '\'' +
                ", winner_uid='" + winner_uid + '\'' +
                ", consume='" + consume + '\'' +
                '}';
    }

    public String getGid() {
        return gid;
    }

    public void setGid(String gid) {
        this.gid = gid;
    }

    public String getIndex() {
        return index;
    }

    public void setIndex(String index) {
        this.index = index;
    }

    public String getRightIndex() {
        return rightIndex;
    }

    public void setRightIndex(String rightIndex) {
        this.rightIndex = rightIndex;
    }

    public String getAnswerlist() {
        return answerlist;
    }
    public List<LeaveUser> getUser(){
        return user;
    }

    public void setAnswerlist(String answerlist) {
        this.answerlist = answerlist;
    }

    public boolean getIsGameover(){
       // True only for 1, so the 2 stored by setIsGameover(false) and the default 0 both read as
       // false.
       return is_gameover == 1;
    }

    public void setIsGameover(boolean is_gameover) {
        // Stores 1 for true and 2 for false, so after a false call, encode and parcels carry 2
        // rather than 0.
        this.is_gameover = is_gameover?1:2;
    }
    public String getWinnerUid(){
        return winner_uid;
    }

    public boolean getNeedConsume(){
        return consume == 1;
    }

    /**
     * One entry of the user list, parcelled as the three strings uid, nickname and face in that
     * order.
     */
    public static final class LeaveUser implements Parcelable {
        public String uid;
        public String nickname;
        public String face;

        public static final Creator<LeaveUser> CREATOR = new Creator<LeaveUser>() {

            public LeaveUser createFromParcel(Parcel source) {
                return new TriviaGameQuestionPublishContent.LeaveUser(source);
            }

            public TriviaGameQuestionPublishContent.LeaveUser[] newArray(int size) {
                return new TriviaGameQuestionPublishContent.LeaveUser[size];
            }
        };

        public LeaveUser() {
        }

        /**
         * Reads the strings in the same order writeToParcel writes them.
         */
        public LeaveUser(Parcel in) {
            this.uid = in.readString();
            this.nickname = in.readString();
            this.face = in.readString();
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override

        public void writeToParcel(Parcel dest, int flags) {

            dest.writeString(this.uid);
            dest.writeString(this.nickname);
            dest.writeString(this.face);
        }

    }
}
