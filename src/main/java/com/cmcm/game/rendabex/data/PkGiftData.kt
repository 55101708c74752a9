/*
 * Holds one anchor's PK details: the side flag, uid, vid, avatar URL, nickname and PK id, which
 * default to false or empty strings.
 */
package com.cmcm.game.rendabex.data

class PkGiftData {
    var self = false

    var uid = ""
    var vid = ""

    //主播头像
    var headUrl = ""

    //主播昵称
    var name = ""

    //pk id
    var pkid = ""

    /**
     * Equality is by value over all six fields, and hashCode mixes the same fields with a 31
     * multiplier, so equal objects hash alike.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is PkGiftData) return false

        if (self != other.self) return false
        if (uid != other.uid) return false
        if (vid != other.vid) return false
        if (headUrl != other.headUrl) return false
        if (name != other.name) return false
        if (pkid != other.pkid) return false

        return true
    }

    override fun hashCode(): Int {
        var result = if (self) 1 else 0
        result = 31 * result + uid.hashCode()
        result = 31 * result + vid.hashCode()
        result = 31 * result + headUrl.hashCode()
        result = 31 * result + name.hashCode()
        result = 31 * result + pkid.hashCode()
        return result
    }

    override fun toString(): String {
        return "PkGiftData(self=$self, uid=$uid, vid=$vid, headUrl=$headUrl, name=$name, pkid=$pkid)"
    }
}
