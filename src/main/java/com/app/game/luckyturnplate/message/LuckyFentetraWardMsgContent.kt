/*
 * Holds a message's user name, gift name, gift icon and plate id. It fills them either from a JSON
 * body or from a Parcel, and writeToParcel writes them back out. The companion CREATOR rebuilds
 * instances through the Parcel constructor.
 */
package com.app.game.luckyturnplate.message

import android.os.Parcel
import android.os.Parcelable

import com.live.immsgmodel.AbsBaseMsgContent

import im.api.ServiceName

import org.json.JSONObject

@ServiceName("live:turnplateawardmsg")
class LuckyFentetraWardMsgContent : AbsBaseMsgContent {
    constructor() : super()

    /**
     * 创建消息体时调用的构造方法
     */
    constructor(body: String?) : super(body) {
        // Property initializers run before this body, so the parsed values are not reset to empty.
        // A null body leaves all four fields empty, and a body that is not valid JSON makes
        // JSONObject throw JSONException.
        parseMsgContent(body)
    }
    var userName:String =""
    var giftName:String=""
    var giftIcon:String=""
    var plateId:String=""
    private fun parseMsgContent(body: String?) {
        body?.let {
            val jsonObject = JSONObject(it)
            // optString returns an empty string for a missing key, so absent fields end up empty
            // rather than null.
            userName = jsonObject.optString("rName")
            giftName = jsonObject.optString("rGiftName")
            giftIcon = jsonObject.optString("rGiftIcon")
            plateId = jsonObject.optString("rPlateId")
        }
    }
    /*反序列化*/
    constructor(parcelIn: Parcel) : this() {
        // Reads the four strings in the order writeToParcel writes them, and a null string becomes
        // empty.
        userName = parcelIn!!.readString()?:""
        giftName = parcelIn!!.readString()?:""
        giftIcon=parcelIn!!.readString()?:""
        plateId=parcelIn!!.readString()?:""

    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        super.writeToParcel(dest, flags)
        dest.writeString(userName)
        dest.writeString(giftName)
        dest.writeString(giftIcon)
        dest.writeString(plateId)

    }
    override fun describeContents(): Int {
        return 0;
    }
    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<LuckyFentetraWardMsgContent> = object : Parcelable.Creator<LuckyFentetraWardMsgContent> {
            override fun createFromParcel(parcel: Parcel): LuckyFentetraWardMsgContent {
                return LuckyFentetraWardMsgContent(parcel);
            }

            override fun newArray(size: Int): Array<LuckyFentetraWardMsgContent?> {
                return arrayOfNulls(size)
            }
        }
    }
}
