/*
 * Carries an anchor gift count parsed from JSON through a Parcel. parse builds an instance and
 * hands the "gift" object to setGift, and only giftCount is written to and read back from the
 * parcel.
 */
package com.app.game.luckyturnplate.bean

import android.os.Parcel
import android.os.Parcelable
import app.live.gift2.GiftItem
import org.json.JSONObject

class LuckyFentetraAnchorGiftInfo() : Parcelable {

    var giftCount: Int = 0

    fun setGift(gift: GiftItem?) {

    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // A single int is written, so the Parcel constructor reads exactly one int back.
        parcel.writeInt(giftCount)
    }

    override fun describeContents(): Int = 0

    constructor(parcel: Parcel) : this() {
        giftCount = parcel.readInt()
    }

    companion object {

        @JvmField
        val CREATOR: Parcelable.Creator<LuckyFentetraAnchorGiftInfo> = object : Parcelable.Creator<LuckyFentetraAnchorGiftInfo> {
            override fun createFromParcel(parcel: Parcel): LuckyFentetraAnchorGiftInfo {
                return LuckyFentetraAnchorGiftInfo(parcel)
            }

            override fun newArray(size: Int): Array<LuckyFentetraAnchorGiftInfo?> {
                return arrayOfNulls(size)
            }
        }

        fun parse(json: JSONObject?): LuckyFentetraAnchorGiftInfo {
            val anchorGiftInfo = LuckyFentetraAnchorGiftInfo()
            if (json != null) {
                // optInt gives 0 when gift_count is missing or not numeric, and a null json also
                // leaves giftCount at 0.
                anchorGiftInfo.giftCount = json.optInt("gift_count")
                anchorGiftInfo.setGift(GiftItem.fromJson(json.optJSONObject("gift")))
            }
            return anchorGiftInfo
        }
    }

}
