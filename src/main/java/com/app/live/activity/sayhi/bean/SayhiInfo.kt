/*
 * Carries one say-hi candidate's profile and state. parseList builds it from a JSON array, and the
 * Parcel constructor rebuilds it when it is passed between Android components.
 */
package com.app.live.activity.sayhi.bean

import android.os.Parcel
import android.os.Parcelable
import org.json.JSONArray
import org.json.JSONException

class SayhiInfo() : Parcelable {
    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<SayhiInfo> {
            override fun createFromParcel(parcel: Parcel): SayhiInfo {
                return SayhiInfo(parcel)
            }

            override fun newArray(size: Int): Array<SayhiInfo?> {
                return arrayOfNulls(size)
            }
        }

        @Throws(JSONException::class)
        fun parseList(content: String): List<SayhiInfo> {
            val infos = mutableListOf<SayhiInfo>()
            val array = JSONArray(content)
            for (i in 0..<array.length()) {
                val info = SayhiInfo()
                val item = array.optJSONObject(i)
                info.uid = item.optString("uid")
                info.uname = item.optString("uname")
                info.face = item.optString("face")
                info.isVerified = item.optInt("is_verified")
                info.isSayHi = item.optInt("issayhi")
                info.relation = item.optInt("relation")

                infos.add(info)
            }

            return infos
        }
    }

    var uid: String? = ""
    var uname: String? = ""
    var face: String? = ""
    /**
     * These Int fields are nullable because a Parcel read can yield null.
     */
    var isVerified: Int? = 0
    var isSayHi: Int? = 0
    var relation: Int? = 0

    /**
     * Reads the fields in exactly the order writeToParcel writes them; changing one order without
     * the other shifts every later value.
     */
    constructor(parcel: Parcel) : this() {
        uid = parcel.readString()
        uname = parcel.readString()
        face = parcel.readString()
        // readValue returns the boxed value that writeValue wrote, including null, and as? Int
        // turns any non-Int into null.
        isVerified = parcel.readValue(Int::class.java.classLoader) as? Int
        isSayHi = parcel.readValue(Int::class.java.classLoader) as? Int
        relation = parcel.readValue(Int::class.java.classLoader) as? Int
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(uid)
        parcel.writeString(uname)
        parcel.writeString(face)
        parcel.writeValue(isVerified)
        parcel.writeValue(isSayHi)
        parcel.writeValue(relation)
    }

    override fun describeContents(): Int {
        return 0
    }
}
