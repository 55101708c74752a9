/*
 * Holds eight display strings and moves them through a Parcel. writeToParcel and the Parcel
 * constructor must keep the same field order, since values are matched by position and not by
 * name.
 */
package com.app.game.luckyturnplate.bean

import android.os.Parcel
import android.os.Parcelable

/**
 * Display strings for the fentetra. Every field starts as "" and is kept non-null.
 */
class LuckyFentetraConfig() : Parcelable {

    var title: String = ""
    var subtitle: String = ""
    var buttonLabel: String = ""
    var imageUrl: String = ""
    var tips: String = ""
    var ruleText: String = ""
    var footer: String = ""
    var extraText: String = ""

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(title)
        parcel.writeString(subtitle)
        parcel.writeString(buttonLabel)
        parcel.writeString(imageUrl)
        parcel.writeString(tips)
        parcel.writeString(ruleText)
        parcel.writeString(footer)
        parcel.writeString(extraText)
    }

    override fun describeContents(): Int = 0

    constructor(parcel: Parcel) : this() {
        // readString may return null, and each read falls back to "" so the fields stay non-null.
        title = parcel.readString() ?: ""
        subtitle = parcel.readString() ?: ""
        buttonLabel = parcel.readString() ?: ""
        imageUrl = parcel.readString() ?: ""
        tips = parcel.readString() ?: ""
        ruleText = parcel.readString() ?: ""
        footer = parcel.readString() ?: ""
        extraText = parcel.readString() ?: ""
    }

    /**
     * Naming the companion CREATOR exposes it as the static CREATOR field that Android looks up to
     * rebuild instances.
     */
    companion object CREATOR : Parcelable.Creator<LuckyFentetraConfig> {
        override fun createFromParcel(parcel: Parcel): LuckyFentetraConfig {
            return LuckyFentetraConfig(parcel)
        }

        override fun newArray(size: Int): Array<LuckyFentetraConfig?> {
            return arrayOfNulls(size)
        }
    }
}
