/*
 * Holds the state of one wheel round parsed from a server JSON object: an id, a status, a gift
 * list, display config, an H5 link, a coin balance, price types and a first-time flag. fromJson
 * builds a full instance from JSON, while the Parcelable methods carry only part of it. The Parcel
 * constructor and writeToParcel must keep the same field order.
 */
package com.app.game.luckyturnplate.bean

import android.os.Parcel
import android.os.Parcelable
import org.json.JSONException
import org.json.JSONObject

/**
 * 数据详情
 */
class LuckyFentetraInfo() : Parcelable {
    var tid:String = ""
    var status:String = ""
    var gifts:MutableList<LuckyFentetraGiftInfo>? = null
    var config: LuckyFentetraConfig? = null

    var h5Link: LuckyFentetraH5Link? = null
    /**
     * Defaults to "0", but fromJson overwrites it with optString, which yields "" when "goldCoin"
     * is absent.
     */
    var goldCoin:String? = "0"
    var priceTypes:Map<String,String>? = null
    var isFirst:Boolean = false

    /**
     * Reads in exactly the order writeToParcel writes: tid, config, status, goldCoin, isFirst.
     * gifts, h5Link and priceTypes are not in the Parcel, so they stay null after a round trip.
     */
    constructor(parcel: Parcel) : this() {
        tid = parcel.readString()?:""
        config = parcel.readParcelable(LuckyFentetraConfig::class.java.classLoader)
        status = parcel.readString()?:""
        goldCoin = parcel.readString()?:""
        isFirst = parcel.readByte() != 0.toByte()
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(tid)
        parcel.writeParcelable(config, flags)
        parcel.writeString(status)
        parcel.writeString(goldCoin)
        parcel.writeByte(if (isFirst) 1 else 0)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<LuckyFentetraInfo> {
        override fun createFromParcel(parcel: Parcel): LuckyFentetraInfo {
            return LuckyFentetraInfo(parcel)
        }

        override fun newArray(size: Int): Array<LuckyFentetraInfo?> {
            return arrayOfNulls(size)
        }

        @Throws(JSONException::class)
        fun fromJson(content: JSONObject):LuckyFentetraInfo {
            val info = LuckyFentetraInfo()
            info.tid =  content.optString("tid")

            // config is assigned even when "img" is absent, so it is never null after fromJson.
            // The short keys fill its text fields.
            val config = LuckyFentetraConfig()
            val configJson = content.optJSONObject("img")
            configJson?.let {
                config.title = it.optString("i")
                config.subtitle = it.optString("o")
                config.buttonLabel =it.optString("b")
                config.tips = it.optString("t")
                config.imageUrl = it.optString("s")
                config.ruleText = it.optString("r")
                config.footer = it.optString("p")
                config.extraText = it.optString("po")
            }
            info.config = config

            info.status = content.optString("status")

            val giftsJsonArray = content.optJSONArray("gifts")
            val giftList = mutableListOf<LuckyFentetraGiftInfo>()
            giftsJsonArray?.let {
                if(it.length()>0){
                    for (i in 0 until it.length()) {
                        // getJSONObject throws JSONException when an element is not an object,
                        // which is why fromJson declares that exception.
                        val item = it.getJSONObject(i)
                        giftList.add(LuckyFentetraGiftInfo.parse(item))
                    }
                }
            }
            info.gifts = giftList
            info.h5Link = LuckyFentetraH5Link.parse(content.optJSONObject("h5"))

            info.goldCoin = content.optString("goldCoin")

            val map = mutableMapOf<String,String>()
            val priceTypes = content.optJSONObject("priceTypes")
            priceTypes?.let {
                val keys = it.keys()
                while (keys.hasNext()){
                    val key = keys.next()
                    val value = it.optString(key)
                    map[key] = value
                }
            }
            info.priceTypes = map

            // Only the integer 1 gives true; a missing key reads as 0, so it gives false.
            info.isFirst =content.optInt("isFirst") == 1

            return info
        }
        }
}
