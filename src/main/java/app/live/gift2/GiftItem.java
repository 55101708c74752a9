/*
 * Holds one gift parsed from a gift list entry and exposes it through the GiftData interface.
 * fromJson copies the entry's fields and stores an MD5 of the whole entry text as uniqueKey, which
 * equals then compares. The lock and type checks map the numeric vip and type values onto
 * GiftData's boolean questions.
 */
package app.live.gift2;

import android.text.TextUtils;

import app.live.config.Md5Utils;
import gift.model.GiftData;

import org.json.JSONObject;

public class GiftItem implements GiftData {
    public String giftName;
    public String giftId;
    public String gold = "";
    /** mUrl, actually it is 'img' in gift list response */
    public String imageUrl;
    public String giftImageUrl;
    public int animationType;
    public int levelRequired = 0;
    public String downloadUrl;
    public String timeStamp;
    public int count;
    public int vipFlag = 0;
    public int type = 0;
    public int tab;
    public String uniqueKey;

    /**
     * Missing string keys become empty strings and missing int keys 0, since optString and optInt
     * supply those defaults; timeStamp and count are not read here.
     */
    public static GiftItem fromJson(JSONObject obj) {
        GiftItem gift = new GiftItem();
        gift.giftId = obj.optString("id");
        gift.giftName = obj.optString("name");
        gift.gold = obj.optString("gold");
        gift.imageUrl = obj.optString("img");
        gift.giftImageUrl = obj.optString("giftImage");
        gift.animationType = obj.optInt("animationType");
        gift.levelRequired = obj.optInt("levelRequired");
        gift.downloadUrl = obj.optString("sticker");
        gift.vipFlag = obj.optInt("vip", 0);
        gift.type = obj.optInt("type", 0);
        gift.tab = obj.optInt("tab");

        // The key covers the whole serialized entry, so two entries whose toString output differs
        // in any way get different keys.
        gift.setUniqueKey(Md5Utils.md5String(obj.toString()));

        return gift;
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == null) {
            return false;
        }

        if (!(obj instanceof GiftItem)) {
            return false;
        }

        GiftItem gift = (GiftItem)obj;
        // TextUtils.equals treats two null keys as equal, so items built without fromJson and with
        // no key set compare equal.
        return TextUtils.equals(uniqueKey, gift.getUniqueKey());
    }

    @Override
    public int hashCode() {
        // Each hash is halved before adding, so each half lies within about plus or minus 2^30 and
        // their sum stays within int range.
        return giftId.hashCode() / 2 + giftName.hashCode() / 2;
    }

    public void setUniqueKey(String uniqueKey) {
        this.uniqueKey = uniqueKey;
    }

    public String getUniqueKey() {
        return this.uniqueKey;
    }

    @Override
    public String getId() {
        return giftId;
    }

    @Override
    public String getName() {
        return giftName;
    }

    @Override
    public String getGold() {
        return gold;
    }

    @Override
    public int getAnimationType() {
        return animationType;
    }

    @Override
    public String getImgUrl() {
        return imageUrl;
    }

    @Override
    public int getLevelRequired() {
        return levelRequired;
    }

    @Override
    public boolean isLockType2() {
        // vip mapping: 1 gives LockType2, 2 LockType3, 3 LockType5, 4 LockType4 and 10 LockType10;
        // e.g. vip 3 makes only isLockType5 true.
        return vipFlag == 1;
    }

    @Override
    public boolean isLockType5() {
        return vipFlag == 3;
    }

    @Override
    public boolean isLockType10() {
        return vipFlag == 10;
    }

    @Override
    public boolean isLockType3() {
        return vipFlag == 2;
    }

    @Override
    public boolean isLockType20() {
        // Always false for this type, as is isFinanType103.
        return false;
    }

    @Override
    public boolean isLockType4() {
        return vipFlag == 4;
    }

    @Override
    public boolean isFinanType102() {
        return type == 4;
    }

    @Override
    public boolean isFinanType103() {
        return false;
    }

    @Override
    public String toString() {
        String ret = "GiftName: " + giftName + " GiftId: " + giftId + " mUrl: " + imageUrl
                + " giftImage: " + giftImageUrl +" downloaduri: " + downloadUrl
                + " animationType: " + animationType + " levelRequired: " + levelRequired
                + " timeStamp: " + timeStamp + " count: " + count + " isVIPGift: " + vipFlag
                + " type: " + type + " tab: " + tab;

        return ret;
    }
}
