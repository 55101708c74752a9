/*
 * Holds the outcome of a draw parsed from JSON: the won gifts, their ids, an anchor gift, a gold
 * amount and a first-time flag. fromJson fills a new instance and returns it with empty lists and
 * zero gold when the JSON is null. The Parcel constructor reads the fields in the same order that
 * writeToParcel writes them.
 */
package com.app.game.luckyturnplate.bean

import android.os.Parcel
import android.os.Parcelable
import org.json.JSONObject

class LuckyFentetraResultInfo() : Parcelable {
    /**
     * Both lists are non-null and mutable. The Parcel constructor and fromJson fill these existing
     * instances rather than replacing them.
     */
    var gifts = mutableListOf<LuckyFentetraGiftInfo>()
    var giftIds = mutableListOf<String>()
    var anchorGift: LuckyFentetraAnchorGiftInfo? = null
    var gold = 0
    var isFirst = false

    constructor(parcel: Parcel) : this() {
        // Reads in the order writeToParcel writes: gifts, anchorGift, giftIds, gold, isFirst.
        // readTypedList fills the existing gifts list.
        parcel.readTypedList(gifts, LuckyFentetraGiftInfo.CREATOR)
        anchorGift = parcel.readParcelable(LuckyFentetraAnchorGiftInfo::class.java.classLoader)
        parcel.readStringList(giftIds)
        gold = parcel.readInt()
        isFirst = parcel.readByte() == 1.toByte()
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeTypedList(gifts)
        parcel.writeParcelable(anchorGift, flags)
        parcel.writeStringList(giftIds)
        parcel.writeInt(gold)
        parcel.writeByte(if (isFirst) 1 else 0)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<LuckyFentetraResultInfo> {
        override fun createFromParcel(parcel: Parcel): LuckyFentetraResultInfo {
            return LuckyFentetraResultInfo(parcel)
        }

        override fun newArray(size: Int): Array<LuckyFentetraResultInfo?> {
            return arrayOfNulls(size)
        }

        fun fromJson(json: JSONObject?): LuckyFentetraResultInfo {
            val info = LuckyFentetraResultInfo()
            json?.let {
                // The key here is the singular "gift", while the id list comes from "giftIds". An
                // element that is not an object comes back as null from optJSONObject and is
                // passed to parse as it is.
                val giftsJson = it.optJSONArray("gift")
                var gifts: MutableList<LuckyFentetraGiftInfo>? = null
                giftsJson?.let { giftJsonArray ->
                    gifts = mutableListOf<LuckyFentetraGiftInfo>().apply {
                        (0 until giftJsonArray.length()).forEach { index ->
                            add(LuckyFentetraGiftInfo.parse(giftJsonArray.optJSONObject(index)))
                        }
                    }
                }
                info.gifts.clear()
                gifts?.let { giftList ->
                    info.gifts.addAll(giftList)
                }

                info.anchorGift =
                    LuckyFentetraAnchorGiftInfo.parse(it.optJSONObject("anchor_gift"))
                info.gold = it.optInt("gold")
                // Only the integer 1 gives true; a missing key reads as 0, so it gives false.
                info.isFirst = it.optInt("isFirst") == 1

                // giftIds 解析
                val giftIdsJson = it.optJSONArray("giftIds")
                var giftIdList: MutableList<String>? = null
                // optString stores each element in string form, so a numeric id 12 becomes "12".
                giftIdsJson?.let { jsonArray ->
                    giftIdList = mutableListOf()
                    (0 until jsonArray.length()).forEach { index ->
                        giftIdList?.add(jsonArray.optString(index))
                    }
                }
                info.giftIds.clear()
                giftIdList?.let { safeGiftIds ->
                    info.giftIds.addAll(safeGiftIds)
                }
            }
            return info
        }
    }
}
