/*
 * Holds three strings, record, store and intro, read from JSON keys of the same names and carried
 * through a Parcel in that fixed order.
 */
package com.app.game.luckyturnplate.bean

import android.os.Parcel
import android.os.Parcelable
import org.json.JSONObject

class LuckyFentetraH5Link() : Parcelable {

    var record: String = ""
    var store: String = ""
    var intro: String = ""

    /**
     * Written as record, store, intro. The Parcel constructor reads them in the same order, so the
     * two must change together.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(record)
        parcel.writeString(store)
        parcel.writeString(intro)
    }

    override fun describeContents(): Int = 0

    constructor(parcel: Parcel) : this() {
        record = parcel.readString() ?: ""
        store = parcel.readString() ?: ""
        intro = parcel.readString() ?: ""
    }

    companion object {

        @JvmField
        val CREATOR: Parcelable.Creator<LuckyFentetraH5Link> = object : Parcelable.Creator<LuckyFentetraH5Link> {
            override fun createFromParcel(parcel: Parcel): LuckyFentetraH5Link {
                return LuckyFentetraH5Link(parcel)
            }

            override fun newArray(size: Int): Array<LuckyFentetraH5Link?> {
                return arrayOfNulls(size)
            }
        }

        fun parse(json: JSONObject?): LuckyFentetraH5Link {
            val h5Link = LuckyFentetraH5Link()
            // A null json, or a key missing for optString, leaves the field at "". The assignment
            // order here does not matter, unlike in the parcel.
            if (json != null) {
                h5Link.store = json.optString("store")
                h5Link.record = json.optString("record")
                h5Link.intro = json.optString("intro")
            }
            return h5Link
        }
    }

}
