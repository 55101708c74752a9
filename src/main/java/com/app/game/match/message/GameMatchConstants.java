/*
 * Defines the integer codes of game-match IM messages and the Parcelable payload classes those
 * codes carry, plus the static sign prefix and suffix. getBeanClass maps a code to the payload
 * class that GameMatchMessage uses when it rebuilds a message from a Parcel, while
 * GameMatchMessage builds the same payloads from JSON. Every payload writes and reads its fields
 * in one fixed order, nesting GameBean and User through writeParcelable and readParcelable.
 */
package com.app.game.match.message;

import android.os.Parcel;
import android.os.Parcelable;

import com.app.game.match.dao.GameBean;

public class GameMatchConstants {
    public static final int MESSAGE_TYPE_MATCH = 10001;
    public static final int MESSAGE_TYPE_MATCH_SUCCESS = 10002;
    public static final int MESSAGE_TYPE_INVITE = 10003;
    public static final int MESSAGE_TYPE_INVITE_SUCCESS = 10004;
    public static final int MESSAGE_TYPE_CANCEL_MATCH = 10005;
    public static final int MESSAGE_TYPE_INVITE_REFUSE = 10006;
    public static final int MESSAGE_TYPE_END_GAME = 10007;

    /**
     * The game page checks the MD5 of signPrefix + the values + the suffix. The signing secret's
     * parts are not in the tree: placeholders, as SignedParams.SIGN_SECRET, so the page refuses
     * the sign until the real ones are set.
     */
    public static String signPrefix = "SIGN_PREFIX_PLACEHOLDER";
    /**
     * Public and mutable like signPrefix; getSignSuffix returns whatever value it holds at call
     * time.
     */
    public static String signSuffix = "SIGN_SUFFIX_PLACEHOLDER";

    public static String getSignSuffix() {
        return signSuffix;
    }

    /**
     * Decides which class to unparcel for a message code, so it has to agree with the bean that
     * parseJsonByType in GameMatchMessage built for the same code, or the Parcel is read with the
     * wrong layout. Cancel, refuse, end and any unknown code all fall back to MatchBean, so for
     * example 10005 or 99999 reads a playId string and a timestamp long.
     */
    public static Class getBeanClass(int messageType) {
        switch (messageType) {
            case MESSAGE_TYPE_MATCH:
                return MatchBean.class;
            case MESSAGE_TYPE_MATCH_SUCCESS:
                return MatchSuccessBean.class;
            case MESSAGE_TYPE_INVITE:
                return InviteBean.class;
            case MESSAGE_TYPE_INVITE_SUCCESS:
                return InviteSuccessBean.class;
            case MESSAGE_TYPE_CANCEL_MATCH:
                return MatchBean.class;
            case MESSAGE_TYPE_INVITE_REFUSE:
                return MatchBean.class;
            case MESSAGE_TYPE_END_GAME:
                return MatchBean.class;
            default:
                return MatchBean.class;
        }
    }

    /**
     * Profile of one match participant; GameMatchMessage fills it from the game_userinfo JSON,
     * taking avatar from the face key and defaulting sex to 1.
     */
    public static class User implements Parcelable{
        public String uid;
        public String nickName;
        public String avatar;
        public int sex;
        public int age;
        public String area;

        public User(){

        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(uid);
            dest.writeString(nickName);
            dest.writeString(avatar);
            dest.writeInt(sex);
            dest.writeInt(age);
            dest.writeString(area);
        }

        /**
         * Android finds a Parcelable's factory through this static CREATOR field, so its name and
         * static modifier cannot change.
         */
        public static final Parcelable.Creator<User> CREATOR = new Creator<User>() {
            @Override
            public User createFromParcel(Parcel source) {
                return new User(source);
            }

            @Override
            public User[] newArray(int size) {
                return new User[size];
            }
        };

        public User(Parcel in) {
            uid = in.readString();
            nickName = in.readString();
            avatar = in.readString();
            sex = in.readInt();
            age = in.readInt();
            area = in.readString();
        }
    }

    /**
     * Payload of a successful match: the game, the connection data for the room, and both players,
     * with own taken from the first game_userinfo entry and rival from the second.
     */
    public static class MatchSuccessBean implements Parcelable {
        public GameBean game;
        public String playId;
        public String wsAddress;
        public long roomid;
        public int isTcLine;
        public String timeStamp;
        public User own;
        public User rival;

        public MatchSuccessBean(Parcel in){
            // Passes GameBean's class loader so readParcelable can load the nested class when
            // unparceling.
            game = in.readParcelable(GameBean.class.getClassLoader());
            playId = in.readString();
            wsAddress = in.readString();
            roomid = in.readLong();
            isTcLine = in.readInt();
            timeStamp = in.readString();
            own = in.readParcelable(User.class.getClassLoader());
            rival = in.readParcelable(User.class.getClassLoader());
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // writeParcelable records the class name before the fields, which is what lets
            // readParcelable in the constructor rebuild game, own and rival; a null object is
            // written as a null marker and read back as null.
            dest.writeParcelable(game,flags);
            dest.writeString(playId);
            dest.writeString(wsAddress);
            dest.writeLong(roomid);
            dest.writeInt(isTcLine);
            dest.writeString(timeStamp);
            dest.writeParcelable(own,flags);
            dest.writeParcelable(rival,flags);
        }

        public static final Parcelable.Creator<MatchSuccessBean> CREATOR = new Creator<MatchSuccessBean>() {
            @Override
            public MatchSuccessBean createFromParcel(Parcel source) {
                return new MatchSuccessBean(source);
            }

            @Override
            public MatchSuccessBean[] newArray(int size) {
                return new MatchSuccessBean[size];
            }
        };

        public MatchSuccessBean(){

        }
    }

    /**
     * Invitation payload of timeout, playId, the game and a user. It has no no-argument
     * constructor, so it is only created from a Parcel.
     */
    public static class InviteBean implements Parcelable {
        public int timeout;
        public String playId;
        public GameBean game;
        public User user;

        public InviteBean(Parcel in) {
            timeout = in.readInt();
            playId = in.readString();
            game = in.readParcelable(GameBean.class.getClassLoader());
            user = in.readParcelable(User.class.getClassLoader());

        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(timeout);
            dest.writeString(playId);
            dest.writeParcelable(game,flags);
            dest.writeParcelable(user,flags);
        }

        public static final Parcelable.Creator<InviteBean> CREATOR = new Creator<InviteBean>() {
            @Override
            public InviteBean createFromParcel(Parcel source) {
                return new InviteBean(source);
            }

            @Override
            public InviteBean[] newArray(int size) {
                return new InviteBean[size];
            }
        };
    }

    /**
     * Payload of an accepted invitation. parseJsonByType fills it from the timestamp, start_time,
     * stop_time and playid keys, and the parcel order is playId then the three longs.
     */
    public static class InviteSuccessBean implements Parcelable {
        public String playId;
        public long timestamp;
        public long startTime;
        public long stopTime;


        public InviteSuccessBean(Parcel in){
            playId = in.readString();
            timestamp = in.readLong();
            startTime = in.readLong();
            stopTime = in.readLong();
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(playId);
            dest.writeLong(timestamp);
            dest.writeLong(startTime);
            dest.writeLong(stopTime);
        }

        public static final Parcelable.Creator<InviteSuccessBean> CREATOR = new Creator<InviteSuccessBean>() {
            @Override
            public InviteSuccessBean createFromParcel(Parcel source) {
                return new InviteSuccessBean(source);
            }

            @Override
            public InviteSuccessBean[] newArray(int size) {
                return new InviteSuccessBean[size];
            }
        };

        public InviteSuccessBean() {
        }
    }

    /**
     * Smallest payload, shared by the match, cancel, refuse and end codes and by the default
     * branch of getBeanClass.
     */
    public static class MatchBean implements Parcelable {
        public String playId;
        public long timestamp;

        public MatchBean() {
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(playId);
            dest.writeLong(timestamp);
        }

        /**
         * Reads playId then timestamp, matching writeToParcel; a string-long pair is all a
         * MatchBean parcel holds.
         */
        public MatchBean(Parcel in) {
            playId = in.readString();
            timestamp = in.readLong();
        }

        public static final Parcelable.Creator<MatchBean> CREATOR = new Creator<MatchBean>() {
            @Override
            public MatchBean createFromParcel(Parcel source) {
                return new MatchBean(source);
            }

            @Override
            public MatchBean[] newArray(int size) {
                return new MatchBean[size];
            }
        };

    }


}
