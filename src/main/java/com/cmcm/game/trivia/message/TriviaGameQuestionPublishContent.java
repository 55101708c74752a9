/*
 * Carries the result of one trivia question as an IM message content tagged
 * app:triviapublishanswer. It holds the game and question ids, the right answer, the answer list,
 * a game-over flag, the winner uid, a consume flag and the list of users who left. encode writes
 * these to UTF-8 JSON, and the byte[] constructor reads the same keys back. writeToParcel and the
 * Parcel constructor move the same fields in a fixed order, with LeaveUser as the nested
 * parcelable item. Both paths end with the base class's common-data helpers; in the parcel path
 * those come after the user list on both sides.
 */
package com.cmcm.game.trivia.message;

import android.os.Parcel;
import android.os.Parcelable;
import android.util.Log;

import app.trivia.im.message.creator.TriviaGameQuestionPublishContentCreator;
import app.trivia.im.message.creator.LeaveUserCreator;

import com.calvatra.immsgmodel.BaseContent;

import io.rong.common.ParcelUtils;
import io.rong.imlib.MessageTag;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@MessageTag(value = "app:triviapublishanswer", flag = 3)
public class TriviaGameQuestionPublishContent extends BaseContent {

    public String gid;
    public String index;
    /**
     * gid and index start null, and JSONObject.put drops a key whose value is null, so an unset
     * gid or index is missing from the encoded JSON. The fields given defaults here encode as
     * empty strings or 0 instead.
     */
    public String rightIndex = "";
    public String answerlist = "";
    /**
     * Read as a flag: only 1 means game over, and both the default 0 and 2 read as not over in
     * getIsGameover.
     */
    public int is_gameover = 0;
    public String winner_uid = "";
    /**
     * Only 1 makes getNeedConsume true; any other value, including the default 0, reads as false.
     */
    public int consume = 0;
    /**
     * Starts as an empty list. The byte[] constructor replaces it only when the JSON has a user
     * array, and the Parcel constructor always replaces it.
     */
    public List<LeaveUser> user = new ArrayList<>();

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

    public void setAnswerlist(String answerlist) {
        this.answerlist = answerlist;
    }

    public boolean getIsGameover() {
        if (is_gameover == 1) {
            return true;
        } else {
            return false;
        }
    }

    // 1 = game over, 2 = game still running
    public void setIsGameover(boolean is_gameover) {
        // Writing false stores 2, not 0, so a value set here differs from the unset default even
        // though both read as false.
        this.is_gameover = is_gameover ? 1 : 2;
    }

    public String getWinnerUid() {
        return winner_uid;
    }

    public boolean getNeedConsume() {
        if (consume == 1) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Returns the field itself, so changes the caller makes to this list show up in a later encode
     * or writeToParcel.
     */
    public List<LeaveUser> getUser(){
        return user;
    }

    @Override
    public byte[] encode() {
        // A JSONException is only logged, so the bytes returned hold whatever keys were put before
        // the failure.
        JSONObject json = new JSONObject();
        try {
            json.put("gid", gid);
            json.put("index", index);
            json.put("rightIndex", rightIndex);
            json.put("answerlist", answerlist);
            json.put("is_gameover", is_gameover);
            json.put("winner_uid", winner_uid);
            json.put("consume", consume);
            // The user key is left out when the list is null or empty; on decode that keeps the
            // default empty list.
            if (user != null && user.size() > 0) {
                JSONArray array = new JSONArray();
                JSONObject obj ;
                for (LeaveUser leaveUser : user) {
                    obj = new JSONObject();
                    obj.put("uid", leaveUser.uid);
                    obj.put("nickname", leaveUser.nickname);
                    obj.put("face", leaveUser.face);
                    array.put(obj);
                }
                json.put("user", array);
            }
            writeCommonDataToJson(json);
        } catch (JSONException e) {
            Log.e("JSONException", e.getMessage());
        }

        try {
            // UTF-8 matches the charset the byte[] constructor decodes with.
            return json.toString().getBytes("UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Both probabilities are fixed at 1, so the role and run status passed in never change how
     * this content is handled.
     */
    @Override
    public double probabilityOfShow(int userRole) {
        return 1;
    }

    @Override
    public double probabilityOfSend(int runStatus) {
        return 1;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The Parcel constructor must read in exactly this order, field for field; a new field has
        // to go in at the same position on both sides.
        ParcelUtils.writeToParcel(dest, gid);
        ParcelUtils.writeToParcel(dest, index);
        ParcelUtils.writeToParcel(dest, rightIndex);
        ParcelUtils.writeToParcel(dest, answerlist);
        ParcelUtils.writeToParcel(dest, is_gameover);
        ParcelUtils.writeToParcel(dest, winner_uid);
        ParcelUtils.writeToParcel(dest, consume);
        // Each entry goes through LeaveUser.writeToParcel and comes back through LeaveUser.CREATOR
        // in the Parcel constructor.
        dest.writeTypedList(user);
        writeCommonDataToParcel(dest);
    }

    public TriviaGameQuestionPublishContent(byte[] data) {
        String jsonStr = null;

        try {
            jsonStr = new String(data, "UTF-8");
        } catch (UnsupportedEncodingException e) {
        }

        try {
            JSONObject json = new JSONObject(jsonStr);
            // Missing keys fall back to empty strings or 0 here, so a decoded message has empty
            // gid and index rather than null.
            gid = json.optString("gid", "");
            index = json.optString("index", "");
            rightIndex = json.optString("rightIndex", "");
            answerlist = json.optString("answerlist", "");
            is_gameover = json.optInt("is_gameover", 0);
            winner_uid = json.optString("winner_uid", "");
            consume     = json.optInt("consume", 0);
            JSONArray array = json.optJSONArray("user");
            if(array != null) {
                user = new ArrayList<>();
                for(int i = 0; i < array.length(); i++) {
                    LeaveUser leaveUser = new LeaveUser();
                    // getJSONObject throws if an entry is not an object. That jumps to the catch,
                    // leaves the user list partly filled and skips readCommonDataFromJson.
                    JSONObject object = array.getJSONObject(i);
                    // optString without a fallback gives an empty string for a missing key.
                    leaveUser.uid = object.optString("uid");
                    leaveUser.nickname = object.optString("nickname");
                    leaveUser.face = object.optString("face");
                    user.add(leaveUser);
                }
            }

            readCommonDataFromJson(json);

        } catch (JSONException e) {
            Log.e("JSONException", e.getMessage());
        }
    }

    public TriviaGameQuestionPublishContent(Parcel p) {
        gid = ParcelUtils.readFromParcel(p);
        index = ParcelUtils.readFromParcel(p);
        rightIndex = ParcelUtils.readFromParcel(p);
        answerlist = ParcelUtils.readFromParcel(p);
        is_gameover = ParcelUtils.readIntFromParcel(p);
        winner_uid = ParcelUtils.readFromParcel(p);
        consume = ParcelUtils.readIntFromParcel(p);
        user = p.createTypedArrayList(LeaveUser.CREATOR);
        readCommonDataFromParcel(p);

    }

    public TriviaGameQuestionPublishContent() {
        super();
    }

    public static final Creator<TriviaGameQuestionPublishContent> CREATOR = new TriviaGameQuestionPublishContentCreator();

    @Override
    public String toString() {
        // The user list and common data are not part of this text.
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

    /**
     * One entry of the user list: uid, nickname and face, parcelled as three strings in that
     * order.
     */
    public static final class LeaveUser implements Parcelable {
        public String uid;
        public String nickname;
        public String face;

        public LeaveUser() {
        }

        @Override
        public int describeContents() {
            return 0;
        }

        public static final Creator<LeaveUser> CREATOR = new LeaveUserCreator();

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(uid);
            dest.writeString(nickname);
            dest.writeString(face);
        }

        public LeaveUser(Parcel p) {
            // Reads in the same order writeToParcel writes.
            uid = p.readString();
            nickname = p.readString();
            face = p.readString();
        }
    }
}
