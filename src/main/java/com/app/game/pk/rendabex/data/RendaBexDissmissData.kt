/*
 * Holds one PK challenge payload: type, source, challenger and PK ids, time, SDK type and optional
 * opponent user info. It moves through two formats. Parcelable uses the parcel constructor and
 * writeToParcel, which must keep the same field order. JSON uses parse and toJson, built as a root
 * object with "type" and a nested "msg" object. A parse of toJson output gets sdkType 0, because
 * toJson does not write it.
 */
package com.app.game.pk.rendabex.data

import android.os.Parcel
import android.os.Parcelable
import org.json.JSONException
import org.json.JSONObject

class RendaBexDissmissData() : Parcelable {
    /**
     * Starts at 1 only for objects built directly; parse overwrites it with optInt, which gives 0
     * when "type" is absent.
     */
    var type = 1
    var source = 0
    var challengerUid: String = ""
    var challengerVid: String = ""
    var pkUid: String = ""
    var time: Long = 0L
    var sdkType: Int = 0
    var userData: RendaBexUserData? = null

    /**
     * Reads fields in exactly the order writeToParcel writes them; any reorder on one side
     * corrupts every later field.
     */
    constructor(parcel: Parcel) : this() {
        type = parcel.readInt()
        source = parcel.readInt()
        challengerUid = parcel.readString() ?: ""
        challengerVid = parcel.readString() ?: ""
        pkUid = parcel.readString() ?: ""
        time = parcel.readLong()
        sdkType = parcel.readInt()
        userData = parcel.readParcelable(RendaBexUserData::class.java.classLoader)
    }

    override fun toString(): String {
        return "RendaBexDissmissData(type=$type, source=$source, challenger_uid='$challengerUid', challenger_vid='$challengerVid', pk_uid='$pkUid', time=$time, sdk_type=$sdkType, userData=$userData)"
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<RendaBexDissmissData> {
            override fun createFromParcel(parcel: Parcel): RendaBexDissmissData {
                return RendaBexDissmissData(parcel)
            }

            override fun newArray(size: Int): Array<RendaBexDissmissData?> {
                return arrayOfNulls(size)
            }
        }

        @Throws(JSONException::class)
        fun parse(json: String): RendaBexDissmissData {
            val data = RendaBexDissmissData()
            val rootObject = JSONObject(json)
            data.type = rootObject.optInt("type")
            // A missing or non-object "msg" leaves this null, and the next line then throws
            // NullPointerException rather than JSONException.
            val msgObject = rootObject.optJSONObject("msg")
            data.source = msgObject.optInt("source")
            data.challengerUid = msgObject.optString("challenger_uid")
            data.challengerVid = msgObject.optString("challenger_vid")
            data.pkUid = msgObject.optString("pk_uid")
            data.time = msgObject.optLong("time")
            data.sdkType = msgObject.optInt("sdk_type")

            // Only presence is checked, so a non-object value also ends in NullPointerException;
            // absent inner keys become empty strings or 0.
            if (msgObject.has("pk_userinfo")) {
                val userObject = RendaBexUserData()
                val userInfoObject = msgObject.optJSONObject("pk_userinfo")
                userObject.uid = userInfoObject.optString("uid")
                userObject.nickname = userInfoObject.optString("nickname")
                userObject.sex = userInfoObject.optString("sex")
                userObject.headUrl = userInfoObject.optString("face")
                userObject.level = userInfoObject.optInt("level")
                userObject.anchorLevel = userInfoObject.optInt("anchor_level")
                userObject.isFollowed = userInfoObject.optInt("is_followed")
                data.userData = userObject
            }
            return data
        }


        /**
         * On Android, put with a null value removes the key. A null data therefore produces
         * {"msg":{"pk_userinfo":{}}}.
         */
        fun toJson(data: RendaBexDissmissData?): String? {
            val rootObject = JSONObject()
            rootObject.put("type", data?.type)

            val msgObject = JSONObject()
            msgObject.put("type", data?.type)
            msgObject.put("source", data?.source)
            msgObject.put("challenger_uid", data?.challengerUid)
            msgObject.put("challenger_vid", data?.challengerVid)
            msgObject.put("pk_uid", data?.pkUid)
            msgObject.put("time", data?.time)

            // pk_userinfo is always written, even when userData is null. Parsing this output then
            // finds the key and builds a user with empty strings and zeros.
            val userInfo = JSONObject()
            userInfo.put("uid", data?.userData?.uid)
            userInfo.put("nickname", data?.userData?.nickname)
            userInfo.put("sex", data?.userData?.sex)
            userInfo.put("face", data?.userData?.headUrl)
            userInfo.put("level", data?.userData?.level)
            userInfo.put("anchor_level", data?.userData?.anchorLevel)
            userInfo.put("is_followed", data?.userData?.isFollowed)
            msgObject.put("pk_userinfo", userInfo)


            rootObject.put("msg", msgObject)
            return rootObject.toString()
        }
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel?.writeInt(type)
        parcel?.writeInt(source)
        parcel?.writeString(challengerUid)
        parcel?.writeString(challengerVid)
        parcel?.writeString(pkUid)
        parcel?.writeLong(time)
        parcel?.writeInt(sdkType)
        // writeParcelable records a null marker when userData is null, which readParcelable turns
        // back into null.
        parcel?.writeParcelable(userData, 0)
    }

    override fun describeContents(): Int {
        return 0
    }
}
