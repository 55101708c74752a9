/*
 * Holds one record that pairs a user with a gift: the user's id and name, the gift's id, name,
 * image and count, and a date and timestamp, all kept as strings. fromJson maps snake_case JSON
 * keys onto these fields. The Parcel constructor reads the eight strings in the same order that
 * writeToParcel writes them.
 */
package com.app.game.luckyturnplate.bean

import android.os.Parcel
import android.os.Parcelable
import org.json.JSONObject

class LuckyFentetraTopInfo() : Parcelable {
    var uid = ""
    var uname = ""
    var giftId = ""
    var giftName = ""
    var giftImg = ""
    var giftNum = ""
    var date = ""
    var timestamp = ""

    /**
     * Each readString falls back to "" so the fields stay non-null. Reordering any read here or
     * any write in writeToParcel would shift every later field.
     */
    constructor(parcel: Parcel) : this() {
        uid = parcel.readString() ?: ""
        uname = parcel.readString() ?: ""
        giftId = parcel.readString() ?: ""
        giftName = parcel.readString() ?: ""
        giftImg = parcel.readString() ?: ""
        giftNum = parcel.readString() ?: ""
        date = parcel.readString() ?: ""
        timestamp = parcel.readString() ?: ""
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(uid)
        parcel.writeString(uname)
        parcel.writeString(giftId)
        parcel.writeString(giftName)
        parcel.writeString(giftImg)
        parcel.writeString(giftNum)
        parcel.writeString(date)
        parcel.writeString(timestamp)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<LuckyFentetraTopInfo> {
        override fun createFromParcel(parcel: Parcel): LuckyFentetraTopInfo {
            return LuckyFentetraTopInfo(parcel)
        }

        override fun newArray(size: Int): Array<LuckyFentetraTopInfo?> {
            return arrayOfNulls(size)
        }

        /**
         * A null JSON returns an instance whose fields are all "". Each missing key also gives ""
         * through optString, and a number such as gift_num 3 is stored as "3".
         */
        fun fromJson(json: JSONObject?): LuckyFentetraTopInfo {
            val info = LuckyFentetraTopInfo()
            json?.let {
                info.uid = it.optString("uid")
                info.uname = it.optString("uname")
                info.giftId = it.optString("gift_id")
                info.giftName = it.optString("gift_name")
                info.giftImg = it.optString("gift_img")
                info.giftNum = it.optString("gift_num")
                info.date = it.optString("date")
                info.timestamp = it.optString("timestamp")
            }
            return info
        }
    }
}
