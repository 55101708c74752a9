/*
 * Describes one fentetra gift slot that parse fills from JSON, that moves through a Parcel, and
 * whose picture loadImage fetches into a Bitmap. Parcelling writes the eleven string fields in a
 * fixed order, and the Parcel constructor reads them back by position. The bitmap is not
 * parcelled, so a rebuilt instance has a null image until loadImage runs on it.
 */
package com.app.game.luckyturnplate.bean

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.os.Parcel
import android.os.Parcelable
import android.view.View
import com.app.common.runtime.ApplicationDelegate
import app.config.ThrowableHolder
import com.app.live.utils.CommonsSDK
import com.app.live.utils.ImageUtils
import com.app.livesdk.R
import org.json.JSONObject

/**
 * One fentetra gift slot. Every value, including count, price, gold and sortOrder, is kept as the
 * raw JSON string, with no numeric parsing.
 */
class LuckyFentetraGiftInfo() : Parcelable {

    var fentetraGiftId: String = ""
    var fentetraId: String = ""
    var giftId: String = ""
    var count: String = ""
    var giftName: String = ""
    var price: String = ""
    var imageUrl: String = ""
    var type: String = ""
    var typeNotes: String = ""
    var gold: String = ""
    var sortOrder: String = ""
    /**
     * Set only from the loadImage callbacks; parse and the Parcel constructor leave it null.
     */
    var image: Bitmap? = null

    /**
     * Requests imageUrl from the shared image loader. Success stores the loaded bitmap, failure
     * stores the bundled gift icon, and until either callback runs, image keeps its earlier value.
     */
    fun loadImage() {
        CommonsSDK.loadImage(
            imageUrl,
            object : ImageUtils.ImageLoadListener {
                override fun onLoadingComplete(uriStr: String, view: View?, bitmapObj: Bitmap) {
                    image = bitmapObj
                }

                // Falls back to the bundled gift icon
                override fun onLoadingFailed(uriStr: String, view: View?, failReason: ThrowableHolder) {
                    image = BitmapFactory.decodeResource(ApplicationDelegate.getApplication().resources, R.drawable.gift)
                }
            }
        )
    }

    /**
     * The order here must match the reads in the Parcel constructor. Adding a field in only one
     * place shifts every later value.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(fentetraGiftId)
        parcel.writeString(fentetraId)
        parcel.writeString(giftId)
        parcel.writeString(count)
        parcel.writeString(giftName)
        parcel.writeString(price)
        parcel.writeString(imageUrl)
        parcel.writeString(type)
        parcel.writeString(typeNotes)
        parcel.writeString(gold)
        parcel.writeString(sortOrder)
    }

    override fun describeContents(): Int {
        return 0
    }

    constructor(parcel: Parcel) : this() {
        // A null from readString becomes "", so restored fields stay non-null like parsed ones.
        fentetraGiftId = parcel.readString() ?: ""
        fentetraId = parcel.readString() ?: ""
        giftId = parcel.readString() ?: ""
        count = parcel.readString() ?: ""
        giftName = parcel.readString() ?: ""
        price = parcel.readString() ?: ""
        imageUrl = parcel.readString() ?: ""
        type = parcel.readString() ?: ""
        typeNotes = parcel.readString() ?: ""
        gold = parcel.readString() ?: ""
        sortOrder = parcel.readString() ?: ""
    }

    companion object {

        @JvmField
        val CREATOR: Parcelable.Creator<LuckyFentetraGiftInfo> = object : Parcelable.Creator<LuckyFentetraGiftInfo> {
            override fun createFromParcel(parcel: Parcel): LuckyFentetraGiftInfo {
                return LuckyFentetraGiftInfo(parcel)
            }

            override fun newArray(size: Int): Array<LuckyFentetraGiftInfo?> {
                return arrayOfNulls(size)
            }
        }

        /**
         * Maps the short JSON keys to fields, e.g. "tgid" to fentetraGiftId and "num" to count.
         * Missing keys give "", and a null json leaves every field "". The image is not loaded
         * here; loadImage must be called separately.
         */
        fun parse(json: JSONObject?): LuckyFentetraGiftInfo {
            val giftInfo = LuckyFentetraGiftInfo()
            if (json != null) {
                // optString turns non-string JSON values into text, so numeric values arrive as
                // strings; for example, {"num": 3} gives count "3".
                giftInfo.fentetraGiftId = json.optString("tgid")
                giftInfo.fentetraId = json.optString("tid")
                giftInfo.giftId = json.optString("gid")
                giftInfo.count = json.optString("num")
                giftInfo.giftName = json.optString("name")
                giftInfo.price = json.optString("price")
                giftInfo.imageUrl = json.optString("img")
                giftInfo.type = json.optString("type")
                giftInfo.typeNotes = json.optString("typenotes")
                giftInfo.gold = json.optString("gold")
                giftInfo.sortOrder = json.optString("order")
            }
            return giftInfo
        }
    }

}
