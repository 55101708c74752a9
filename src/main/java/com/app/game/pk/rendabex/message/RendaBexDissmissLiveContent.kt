/*
 * Rong IM message content that carries a RendaBexDissmissData. Incoming bytes are decoded as UTF-8
 * and handed to RendaBexDissmissData.parse. encode reverses this through toJson. Parceling
 * delegates to the wrapped data.
 */
package com.app.game.pk.rendabex.message

import android.annotation.SuppressLint
import android.os.Parcel
import com.app.game.pk.rendabex.data.RendaBexDissmissData
import com.live.immsgmodel.BaseContent
import io.rong.imlib.MessageTag
import java.nio.charset.StandardCharsets
import org.json.JSONException

//pk游戏 结束的消息文本

@MessageTag(value = "app:livepkchallengemsg", flag = 16)
@SuppressLint("ParcelCreator")
class RendaBexDissmissLiveContent : BaseContent {

    var mRendaBexDissmissData: RendaBexDissmissData? = null

    /**
     * Leaves the data null. encode then sends the bytes of {"msg":{"pk_userinfo":{}}}.
     */
    constructor()
    @Throws(JSONException::class)
    constructor(data: ByteArray) : super(data) {
        val jsonStr = String(data, StandardCharsets.UTF_8)
        // Parse failures propagate out of the constructor as JSONException or
        // NullPointerException.
        mRendaBexDissmissData = RendaBexDissmissData.parse(jsonStr)
    }

    override fun encode(): ByteArray? {
        return RendaBexDissmissData.toJson(mRendaBexDissmissData)?.toByteArray(StandardCharsets.UTF_8)
    }

    override fun toString(): String {
        return "RendaBexDissmissLiveContent(mRendaBexDissmissData=$mRendaBexDissmissData)"
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // Writes nothing when the data is null.
        mRendaBexDissmissData?.writeToParcel(parcel,flags)
    }

    /**
     * Always 1.0 whatever value is passed; probabilityOfSend below does the same.
     */
    override fun probabilityOfShow(value: Int): Double {
        return 1.0
    }

    override fun probabilityOfSend(value: Int): Double {
        return 1.0
    }


}
