/*
 * Carries a snapshot of live-stream statistics (pings, bitrate, chatroom counters, hot values,
 * interact codes) that enters through the field constructor, the JSON byte constructor or the
 * Parcel constructor, and leaves through encode or writeToParcel. The JSON keys in encode match
 * those read by the byte constructor, and the Parcel write and read walk the fields in one shared
 * order with the base class common data in the same slot. The interact value is held twice, and
 * getInteractSolution reconciles the two copies. toDescString builds a one-line debug summary and
 * stamps two local timestamps on its first call.
 */
package com.live.immsgmodel;

import android.os.Parcel;
import android.util.Log;

import com.app.common.util.NetTimeHelper;

import io.rong.common.ParcelUtils;
import io.rong.imlib.MessageTag;

import java.io.UnsupportedEncodingException;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

@MessageTag(value="app:livestatmsgcontent", flag=16)
public class LiveStatMsgContent extends BaseContent {

    public String sUid = "";
    public long mPingGoogle;
    public long mPingKSY;
    public long mPingWS;
    public long bitrate;
    public long vsp;
    public long vdp;
    public String verCode;
    public long mChatroomPraiseCount;
    public long mChatroomUserCount;
    public long mChatroomAnchorMoney;
    public int mChatroomHotLevel;
    /**
     * Sender-side timestamp; toDescString measures delay as firstUtcTick minus this value.
     */
    public long utcTick;
    public boolean mIsPoorStreaming = false;
    /**
     * -1 is also the fallback when JSON lacks hotValue, so a negative value means no hot value was
     * supplied.
     */
    public int mHotValue = -1;
    public int suv = -1;
    /**
     * May be zeroed by the field constructor for certain codes; the raw code lives in
     * mInteractSolution2.
     */
    public int mInteractSolution;
    /**
     * Negative means no raw code is held, and getInteractSolution then falls back to
     * mInteractSolution.
     */
    public int mInteractSolution2 = -1;
    public int mMinGiftGold;
    public long lossRate = 0;
    public int heat;
    public String beamInfo;
    public int vtype;
    public int appStatus = 0;

    public LiveStatMsgContent(String uid, long pingGoogle, long pingKSY, long pingWS,
                              long bitrate, long vsp, long vdp,
                              String version_code, long utcTick, boolean isPoorStreaming,
                              long userCount, long praisesCount, long anchorMoney,
                              int roomHotlevel, int interactSolution,
                              int minGiftGold, int hotValue, int livesuv,
                              long lossrate, int heat, String beaminfo, int vtype, int appStatus) {
        super();
        this.sUid = uid;
        this.mPingGoogle = pingGoogle;
        this.mPingKSY = pingKSY;
        this.mPingWS = pingWS;
        this.bitrate = bitrate;
        this.verCode = version_code;
        this.vsp = vsp;
        this.vdp = vdp;
        this.utcTick = utcTick;
        this.mIsPoorStreaming = isPoorStreaming;
        this.mChatroomPraiseCount = praisesCount;
        this.mChatroomUserCount = userCount;
        this.mChatroomAnchorMoney = anchorMoney;
        this.mChatroomHotLevel = roomHotlevel;
        this.appStatus = appStatus;
        this.mInteractSolution = interactSolution;
        // The raw code is copied before the check below, so zeroing mInteractSolution never loses
        // it.
        this.mInteractSolution2 = interactSolution;

        // For these six codes only mInteractSolution is reset: with 1024 passed in,
        // mInteractSolution becomes 0, mInteractSolution2 stays 1024, and getInteractSolution
        // returns 1024. Any other code is kept in both fields.
        if (interactSolution == 16
                || interactSolution == 64
                || interactSolution == 128
                || interactSolution == 1024
                || interactSolution == 2048
                || interactSolution == 512 * 1024) {
            this.mInteractSolution = 0;
        }

        this.mMinGiftGold = minGiftGold;
        this.mHotValue = hotValue;
        this.suv = livesuv;
        this.lossRate = lossrate;
        this.heat = heat;
        this.beamInfo = beaminfo;
        this.vtype = vtype;
    }

    public String getUid() {
        return sUid;
    }

    @Override
    public double probabilityOfSend(int state) {
        return 1.0;
    }

    @Override
    public double probabilityOfShow(int state) {
        return 1.0d;
    }

    public long getNtpTick() {
        return utcTick;
    }

    public void setHotValue(int value) {
        mHotValue = value;
    }

    public int getHotValue() {
        return mHotValue;
    }

    public void setSuv(int value) {
        suv = value;
    }

    public int getSuv() {
        return suv;
    }

    public void setLossRate(long value) {
        lossRate = value;
    }

    public long getLossRate() {
        return lossRate;
    }

    public String getBeamInfo() {
        return beamInfo;
    }

    public void setHeat(int value) {
        heat = value;
    }

    public int getHeat() {
        return heat;
    }

    public int getMinGiftGold() {
        return mMinGiftGold;
    }

    /**
     * Prefers the raw code: with mInteractSolution2 = -1 and mInteractSolution = 16 it returns 16;
     * with mInteractSolution2 = 1024 it returns 1024 even when mInteractSolution is 0.
     */
    public int getInteractSolution() {
        if (mInteractSolution2 < 0) {
            return mInteractSolution;
        }
        return mInteractSolution2;
    }

    public long getChatroomPraiseCount() {
        return mChatroomPraiseCount;
    }

    public long getChatroomUserCount() {
        return mChatroomUserCount;
    }

    public long getChatroomAnchorMoney() {
        return mChatroomAnchorMoney;
    }

    public int getChatroomHotLevel() {
        return mChatroomHotLevel;
    }

    public int getAppStatus() {
        return appStatus;
    }

    public boolean isPoorStreaming() {
        return mIsPoorStreaming;
    }

    public int getVtype() {
        return vtype;
    }

    /**
     * Decodes the JSON produced by encode; aside from uid, each key is read with an opt call, so a
     * missing key yields 0, an empty string or the fallback written in the call.
     */
    public LiveStatMsgContent(byte[] data) {
        String jsonStr = null;
        try {
            jsonStr = new String(data, "UTF-8");
        } catch (UnsupportedEncodingException e1) {
            e1.printStackTrace();
        }
        try {
            JSONObject jsonObject = new JSONObject(jsonStr);
            // uid is the one required key: getString throws when it is absent, which skips every
            // read below, so those fields keep their initializer values (hotValue, suv and
            // interact2 at -1, the rest 0 or null).
            sUid = jsonObject.getString("uid");
            mPingGoogle = jsonObject.optLong("pinggoogle");
            mPingKSY = jsonObject.optLong("pingksy");
            mPingWS = jsonObject.optLong("pingws");

            bitrate = jsonObject.optLong("bitrate");
            vsp = jsonObject.optLong("vsp");
            vdp = jsonObject.optLong("vdp");
            verCode = jsonObject.optString("vercode");

            utcTick = jsonObject.optLong("utctick");

            // Any nonzero value counts as poor streaming; encode writes it back as 1 or 0.
            mIsPoorStreaming = jsonObject.optInt("poorstreaming") != 0;

            mChatroomPraiseCount = jsonObject.optLong("prais");
            mChatroomUserCount = jsonObject.optLong("users");
            mChatroomAnchorMoney = jsonObject.optLong("money");
            mChatroomHotLevel = jsonObject.optInt("roomstate");

            // Common base-class data is read here, mirroring where encode writes it.
            readCommonDataFromJson(jsonObject);

            mMinGiftGold = jsonObject.optInt("minGiftGold", 0);
            mHotValue = jsonObject.optInt("hotValue", -1);
            suv = jsonObject.optInt("suv", -1);

            // The two interact keys are reconciled so both fields end up set: a non-negative
            // interact2 overwrites interact, otherwise interact2 copies interact. Encode writes 0
            // and 1024 for a zeroed code, which decodes to 1024 in both fields, so the zeroing
            // does not survive a JSON round trip.
            mInteractSolution = jsonObject.optInt("interact", 0);
            mInteractSolution2 = jsonObject.optInt("interact2", -1);
            if (mInteractSolution2 >= 0) {
                mInteractSolution = mInteractSolution2;
            } else {
                mInteractSolution2 = mInteractSolution;
            }
            lossRate = jsonObject.optLong("lossrate");
            heat = jsonObject.optInt("heat", 0);
            beamInfo = jsonObject.optString("beaminfo");
            // Falls back to 1 when the key is absent, unlike the field's Java default of 0.
            vtype = jsonObject.optInt("vtype", 1);
            appStatus = jsonObject.optInt("appStatus", 0);

        } catch (JSONException e) {
            Log.e("JSONException", e.getMessage());
        }
    }

    @Override
    public byte[] encode() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("pinggoogle", mPingGoogle);
            jsonObject.put("pingksy", mPingKSY);
            jsonObject.put("pingws", mPingWS);
            jsonObject.put("bitrate", bitrate);
            jsonObject.put("uid", sUid);
            jsonObject.put("vsp", vsp);
            jsonObject.put("vdp", vdp);
            jsonObject.put("vercode", verCode);
            jsonObject.put("utctick", utcTick);
            jsonObject.put("poorstreaming", mIsPoorStreaming ? 1 : 0);
            jsonObject.put("prais", mChatroomPraiseCount);
            jsonObject.put("users", mChatroomUserCount);
            jsonObject.put("money", mChatroomAnchorMoney);
            jsonObject.put("roomstate", mChatroomHotLevel);

            writeCommonDataToJson(jsonObject);

            jsonObject.put("minGiftGold", mMinGiftGold);
            jsonObject.put("hotValue", mHotValue);
            jsonObject.put("suv", suv);
            jsonObject.put("interact", mInteractSolution);
            jsonObject.put("interact2", mInteractSolution2);
            jsonObject.put("lossrate", lossRate);

            jsonObject.put("heat", heat);
            jsonObject.put("beaminfo", beamInfo);
            jsonObject.put("vtype", vtype);
            jsonObject.put("appStatus", appStatus);
        } catch (JSONException e) {
            Log.e("JSONException", e.getMessage());
        }

        try {
            return jsonObject.toString().getBytes("UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        return null;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        ParcelUtils.writeToParcel(dest, sUid);
        ParcelUtils.writeToParcel(dest, mPingGoogle);
        ParcelUtils.writeToParcel(dest, mPingKSY);
        ParcelUtils.writeToParcel(dest, mPingWS);
        ParcelUtils.writeToParcel(dest, bitrate);
        ParcelUtils.writeToParcel(dest, vsp);
        ParcelUtils.writeToParcel(dest, vdp);
        ParcelUtils.writeToParcel(dest, verCode);
        ParcelUtils.writeToParcel(dest, utcTick);
        // The boolean is written as an int, 1 or 0, because the Parcel constructor reads it back
        // as an int compared with 0.
        ParcelUtils.writeToParcel(dest, mIsPoorStreaming ? 1 : 0);
        ParcelUtils.writeToParcel(dest, mChatroomPraiseCount);
        ParcelUtils.writeToParcel(dest, mChatroomUserCount);
        ParcelUtils.writeToParcel(dest, mChatroomAnchorMoney);
        ParcelUtils.writeToParcel(dest, mChatroomHotLevel);
        writeCommonDataToParcel(dest);
        ParcelUtils.writeToParcel(dest, mMinGiftGold);
        ParcelUtils.writeToParcel(dest, mHotValue);
        ParcelUtils.writeToParcel(dest, suv);
        ParcelUtils.writeToParcel(dest, mInteractSolution);
        ParcelUtils.writeToParcel(dest, mInteractSolution2);
        ParcelUtils.writeToParcel(dest, lossRate);
        ParcelUtils.writeToParcel(dest, heat);
        ParcelUtils.writeToParcel(dest, beamInfo);
        ParcelUtils.writeToParcel(dest, vtype);
        ParcelUtils.writeToParcel(dest, appStatus);
    }

    /**
     * Reads back in exactly the order writeToParcel wrote, so any change there must be mirrored
     * here.
     */
    public LiveStatMsgContent(Parcel in) {
        sUid = ParcelUtils.readFromParcel(in);
        mPingGoogle = ParcelUtils.readLongFromParcel(in);
        mPingKSY = ParcelUtils.readLongFromParcel(in);
        mPingWS = ParcelUtils.readLongFromParcel(in);
        bitrate = ParcelUtils.readLongFromParcel(in);
        vsp = ParcelUtils.readLongFromParcel(in);
        vdp = ParcelUtils.readLongFromParcel(in);
        verCode = ParcelUtils.readFromParcel(in);
        utcTick = ParcelUtils.readLongFromParcel(in);
        mIsPoorStreaming = ParcelUtils.readIntFromParcel(in) != 0;
        mChatroomPraiseCount = ParcelUtils.readLongFromParcel(in);
        mChatroomUserCount = ParcelUtils.readLongFromParcel(in);
        mChatroomAnchorMoney = ParcelUtils.readLongFromParcel(in);
        mChatroomHotLevel = ParcelUtils.readIntFromParcel(in);
        readCommonDataFromParcel(in);
        mMinGiftGold = ParcelUtils.readIntFromParcel(in);
        mHotValue = ParcelUtils.readIntFromParcel(in);
        suv = ParcelUtils.readIntFromParcel(in);
        mInteractSolution = ParcelUtils.readIntFromParcel(in);
        mInteractSolution2 = ParcelUtils.readIntFromParcel(in);
        lossRate = ParcelUtils.readLongFromParcel(in);
        heat = ParcelUtils.readIntFromParcel(in);
        beamInfo = ParcelUtils.readFromParcel(in);
        vtype = ParcelUtils.readIntFromParcel(in);
        appStatus = ParcelUtils.readIntFromParcel(in);
    }

    public static final Creator<LiveStatMsgContent> CREATOR = new Creator<LiveStatMsgContent>() {

        @Override
        public LiveStatMsgContent createFromParcel(Parcel source) {
            return new LiveStatMsgContent(source);
        }

        @Override
        public LiveStatMsgContent[] newArray(int size) {
            return new LiveStatMsgContent[size];
        }
    };

    /**
     * Neither timestamp is encoded or parcelled, so a rebuilt instance starts both at 0 and gets
     * them stamped on its first toDescString call.
     */
    public long showTime = 0;
    public long firstUtcTick = 0;

    /**
     * The first call stamps showTime from the device clock and firstUtcTick from NetTimeHelper;
     * later calls reuse them, so the reported delay stays fixed. With firstUtcTick 10500 and
     * utcTick 10000, delay is "500". When NetTimeHelper returns 0 or less, firstUtcTick stays 0,
     * the delay comes out as minus utcTick, and the next call tries to stamp it again. With
     * utcTick 0 or less the delay stays empty.
     */
    public String toDescString() {
        if (showTime == 0) {
            showTime = System.currentTimeMillis();
        }

        String delay = "";
        if (firstUtcTick == 0) {
            long now = NetTimeHelper.currentTimeMillis();
            if (now > 0) {
                firstUtcTick = now;
            }
            if (utcTick > 0) {
                delay = "" + (firstUtcTick - utcTick);
            }
        } else {
            if (utcTick > 0) {
                delay = "" + (firstUtcTick - utcTick);
            }
        }

        // Only the minutes and seconds of showTime are shown, in the device's default time zone.
        SimpleDateFormat format = new SimpleDateFormat("mm:ss");
        String timeStr = format.format(new Date(showTime)).toString();

        // Bitrate is labelled KB/s in the text; the interact value goes through
        // getInteractSolution, so the raw code is shown rather than the zeroed one.
        return verCode + "-pg:" + mPingGoogle
                + "-pksy:" + mPingKSY + "-pws:" + mPingWS
                + "-br:" + bitrate + "KB/s-vsp:" + vsp + "-vdp:" + vdp
                + "-time:" + timeStr + "-delay:" + delay
                + "-poor:" + mIsPoorStreaming + "-prais:" + mChatroomPraiseCount
                + "-users:" + mChatroomUserCount + "-money:" + mChatroomAnchorMoney
                + "-hot:" + mChatroomHotLevel
                + "-interact:" + getInteractSolution() + "-gift:" + mMinGiftGold
                + "-heat:" + heat + "-appStatus:" + appStatus + "-hotValue:" + mHotValue
                + "-suv:" + suv + "-lossRate:" + lossRate + "-vtype:" + vtype + "-beamInfo:" + beamInfo;
    }
}
