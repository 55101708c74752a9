/*
 * Carries a mask-game mask message made of six ints: lockType, maskId, lockTime and maskTime1 to
 * maskTime3. encode and the byte[] constructor convert them to and from UTF-8 JSON keyed by the
 * field names. writeToParcel and the Parcel constructor carry them in declaration order. Both
 * pairs append BaseContent's common data last.
 */
package com.torrovex.lvvideo.chat.msgcontent;

import android.os.Parcel;
import android.os.Parcelable;
import android.util.Log;

import com.live.immsgmodel.BaseContent;

import d.p.a.a.m.MaskGameMaskMsgContentCreator;

import io.linkv.common.ParcelUtils;
import io.linkv.imlib.MessageTag;

import java.io.UnsupportedEncodingException;

import org.json.JSONException;
import org.json.JSONObject;

@MessageTag(value = "app:halloween2maskmsgcontent", flag = 3)
public class MaskGameMaskMsgContent extends BaseContent {
    /**
     * Named values 0, 1 and 2. A lockType missing from the JSON decodes to 0, the same value as
     * TYPE_UNLOCK.
     */
    public static final int TYPE_UNLOCK = 0;
    public static final int TYPE_LOCK = 1;
    public static final int TYPE_DELAY = 2;

    /**
     * Neither decode path checks the range of these ints, so any int that was encoded is kept as
     * is.
     */
    public int lockType;
    public int maskId;
    public int lockTime;
    public int maskTime1;
    public int maskTime2;
    public int maskTime3;

    /**
     * Leaves every field at 0, which for lockType equals TYPE_UNLOCK.
     */
    public MaskGameMaskMsgContent() {

    }

    public MaskGameMaskMsgContent(byte[] data) {
        super();

        String jsonStr = null;
        try {
            // The charset lookup cannot fail for UTF-8, so the empty catch is not reached.
            jsonStr = new String(data, "UTF-8");
        } catch (UnsupportedEncodingException e) {
        }

        try {
            JSONObject jsonObject = new JSONObject(jsonStr);
            // optInt also accepts numeric strings and truncates decimals: {"maskId":"7"} gives 7
            // and {"lockTime":2.9} gives 2, while anything unreadable gives 0.
            lockType = jsonObject.optInt("lockType");
            maskId = jsonObject.optInt("maskId");
            lockTime = jsonObject.optInt("lockTime");
            maskTime1 = jsonObject.optInt("maskTime1");
            maskTime2 = jsonObject.optInt("maskTime2");
            maskTime3 = jsonObject.optInt("maskTime3");

            readCommonDataFromJson(jsonObject);
        } catch (JSONException e) {
            Log.e("JSONException", e.getMessage());
        }
    }

    @Override
    public byte[] encode() {
        JSONObject jsonObject = new JSONObject();
        try {
            // put with a constant key and an int value does not throw, so this catch only matters
            // for the common-data call below.
            jsonObject.put("lockType", lockType);
            jsonObject.put("maskId", maskId);
            jsonObject.put("lockTime", lockTime);
            jsonObject.put("maskTime1", maskTime1);
            jsonObject.put("maskTime2", maskTime2);
            jsonObject.put("maskTime3", maskTime3);

            writeCommonDataToJson(jsonObject);
        } catch (JSONException e) {
            Log.e("JSONException", e.getMessage());
        }

        try {
            return jsonObject.toString().getBytes("UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        // Returned only when UTF-8 encoding fails.
        return null;
    }

    @Override
    public double probabilityOfSend(int i) {
        return 1.0;
    }

    @Override
    public double probabilityOfShow(int i) {
        return 1.0;
    }

    public int getLockType() {
        return lockType;
    }

    public int getMaskId() {
        return maskId;
    }

    public int getMaskTime1() {
        return maskTime1;
    }

    public int getMaskTime2() {
        return maskTime2;
    }

    public int getMaskTime3() {
        return maskTime3;
    }

    public int getLockTime() {
        return lockTime;
    }

    public void setLockType(int lockType) {
        this.lockType = lockType;
    }

    public void setMaskId(int maskId) {
        this.maskId = maskId;
    }

    public void setMaskTime1(int maskTime1) {
        this.maskTime1 = maskTime1;
    }

    public void setMaskTime2(int maskTime2) {
        this.maskTime2 = maskTime2;
    }

    public void setMaskTime3(int maskTime3) {
        this.maskTime3 = maskTime3;
    }

    public void setLockTime(int lockTime) {
        this.lockTime = lockTime;
    }

    /**
     * Public static CREATOR, as Android's Parcelable contract requires.
     */
    public static final Parcelable.Creator <MaskGameMaskMsgContent> CREATOR = new MaskGameMaskMsgContentCreator();

    public MaskGameMaskMsgContent(Parcel parcel) // 还原
    {
        // Reads the six ints in the same order writeToParcel writes them, then the common data.
        // Adding a field on one side only would shift every later value.
        lockType = ParcelUtils.readIntFromParcel(parcel);
        maskId = ParcelUtils.readIntFromParcel(parcel);
        lockTime = ParcelUtils.readIntFromParcel(parcel);
        maskTime1 = ParcelUtils.readIntFromParcel(parcel);
        maskTime2 = ParcelUtils.readIntFromParcel(parcel);
        maskTime3 = ParcelUtils.readIntFromParcel(parcel);

        readCommonDataFromParcel(parcel);
    }

    public void writeToParcel(Parcel dest, int flags) {
        ParcelUtils.writeToParcel(dest, lockType);
        ParcelUtils.writeToParcel(dest, maskId);
        ParcelUtils.writeToParcel(dest, lockTime);
        ParcelUtils.writeToParcel(dest, maskTime1);
        ParcelUtils.writeToParcel(dest, maskTime2);
        ParcelUtils.writeToParcel(dest, maskTime3);

        writeCommonDataToParcel(dest);
    }
}
