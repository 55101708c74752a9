/*
 * Represents one plate of the wheel: its id, hash key, the prices for one and for ten spins, a
 * voucher number, fire-meter values, its gift slots and two images. fromJson builds a plate from a
 * server object and gives back null instead of a partial plate when the input fails its checks.
 * buildLuckyHint turns fireMine into a localized hint string with a coloured tail. Parcelling
 * keeps the same field order in writeToParcel and FentetraBo(Parcel).
 */
package com.cmcm.game.turnplate.data;

import android.graphics.Color;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;

import com.live.game.turnplate.helper.TurnplateBoCreator;

import com.cm.common.runtime.ApplicationDelegate;
import com.cmcm.chatcommon.R;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class FentetraBo implements Parcelable {

    public static final Creator<FentetraBo> CREATOR = new TurnplateBoCreator();

    public String tid;
    public String key = "";
    /**
     * Both defaults survive only when "priceTypes" is absent from the JSON; if the object is
     * present but a key is missing, optInt sets that price to 0.
     */
    public int onePrice = 10;
    public int tenPrice = 100;
    public int vouchNumber = 0;
    public int fireMine = 0;//我的当前值
    public int fireFull = 0;//最大值
    public int fireOnce = 0;//单次的值

    public List<BitWheelInfo> gifts = new ArrayList<>();

    public String originImage = "";
    public String iconImage = "";

    public FentetraBo() {
    }

    //解析json
    public static FentetraBo fromJson(JSONObject data) {
        if (data == null) return null;

        FentetraBo result = new FentetraBo();
        // Returns null for any status other than 1, including a missing status, which optInt reads
        // as 0.
        if (data.optInt("status") != 1) return null;
        JSONArray arr = data.optJSONArray("gift");
        // The plate is rejected unless "gift" holds exactly eight entries.
        if (arr == null || arr.length() != 8) {
            return null;
        } else {
            for (int i = 0; i < arr.length(); i++) {

                JSONObject item = arr.optJSONObject(i);

                // An entry with both "p_img" and "p_num" non-empty takes its price from "p_gold"
                // and its image from "p_img" instead of "price" and "img"; the value of "p_num"
                // itself is not kept.
                boolean isGarteVia = !TextUtils.isEmpty(item.optString("p_img"))
                        &&!TextUtils.isEmpty(item.optString("p_num"));
                String price;
                String image;
                if(isGarteVia){
                    price = item.optString("p_gold");
                    image = item.optString("p_img");
                }else{
                    price = item.optString("price");
                    image = item.optString("img");
                }

                // "tgid" becomes BitWheelInfo.id, the key its equals uses, and "gid" becomes
                // giftId, which decides special icons elsewhere.
                BitWheelInfo wheelInfo = new BitWheelInfo(
                        item.optString("tgid"),//转盘id
                        price,//起价
                        item.optString("gid"),//礼物id
                        image,//图片路径
                        item.optInt("type"),
                        item.optString("name"));
                result.gifts.add(wheelInfo);
            }
        }

        // optString returns "" for a missing key, so tid and key end up empty rather than null.
        result.tid = data.optString("tid");
        result.key = data.optString("hash");

        if (data.optJSONObject("priceTypes") != null) {
            result.onePrice = data.optJSONObject("priceTypes").optInt("one");
            result.tenPrice = data.optJSONObject("priceTypes").optInt("ten");
        }

        if (data.optJSONObject("fireVal") != null) {
            result.fireMine = data.optJSONObject("fireVal").optInt("my");
            result.fireFull = data.optJSONObject("fireVal").optInt("full");
            result.fireOnce = data.optJSONObject("fireVal").optInt("once");
        }

        JSONObject image = data.optJSONObject("img");
        if (image != null) {
            result.originImage = image.optString("o");
            result.iconImage = image.optString("i");
        }
        result.vouchNumber = data.optInt("vouchNumber");
        return result;
    }

    public SpannableString buildLuckyHint() {
        // 向上取整到 100 的倍数
        int number = this.fireMine == 0 ? 100 : this.fireMine % 100 == 0 ? this.fireMine : (this.fireMine / 100 + 1) * 100;
        String mine = "" + number;
        String pre = ApplicationDelegate.getApplication().getString(R.string.plate_lucky_when, mine);
        // Only a rounded value of exactly 1000 gets "10%"; 900 and 1100 both get "5%".
        String percent = number == 1000 ? "10%" : "5%";
        String end = ApplicationDelegate.getApplication().getString(R.string.plate_lucky_detail, percent);
        SpannableString ss = new SpannableString(pre + end);
        // The colour covers only the detail text, from the end of pre to the end of the string.
        ss.setSpan(new ForegroundColorSpan(Color.parseColor("#FF9901")), pre.length(), ss.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return ss;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The write order must match FentetraBo(Parcel): tid comes after the fire values, not first.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.key);
        dest.writeInt(this.onePrice);
        dest.writeInt(this.tenPrice);
        dest.writeInt(this.vouchNumber);
        dest.writeInt(this.fireMine);
        dest.writeInt(this.fireFull);
        dest.writeInt(this.fireOnce);
        dest.writeString(this.tid);
        dest.writeTypedList(this.gifts);
        dest.writeString(this.originImage);
        dest.writeString(this.iconImage);
    }

    public FentetraBo(Parcel in) {
        this.key = in.readString();
        this.onePrice = in.readInt();
        this.tenPrice = in.readInt();
        this.vouchNumber = in.readInt();
        this.fireMine = in.readInt();
        this.fireFull = in.readInt();
        this.fireOnce = in.readInt();
        this.tid = in.readString();
        this.gifts = in.createTypedArrayList(BitWheelInfo.CREATOR);
        this.originImage = in.readString();
        this.iconImage = in.readString();
    }
}
