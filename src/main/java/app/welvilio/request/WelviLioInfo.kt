/*
 * Holds one group's fields as mutable properties with defaults, plus a toString that lists each
 * field for WelviLioManager's log lines.
 */
package app.welvilio.request

/**
 * Plain holder filled by WelviLioManager.parseWelviLioInfo; fansInfo stays null when the server
 * sends no fans.
 */
class WelviLioInfo{
    var userId:String?=null
    var groupId:String?=null
    var groupName:String?=null
    var groupAvatar:String?=null
    var fansCount:Int=0
    var groupRank:Int=0
    var leftTime:Long=0L
    var expirationDate:Long=0L

    var joinState:Boolean=false
    var intimateValue:Int=0
    var intimateRanking:Int=0
    var charmValue:Int=0         //魅力值
    var joinPrice:Int=0          //加入价格

    /**
     * Defaults to true here, but parseWelviLioInfo overwrites it with false when the renew key is
     * absent.
     */
    var renew:Boolean=true

    var fansInfo:List<FansInfo>?=null

    fun setShowOff(showOf:Int){
    }

    override fun toString(): String {
        return "WelviLioInfo(userID=$userId, groupID=$groupId, groupName=$groupName, groupAvatar=$groupAvatar, fansCount=$fansCount, groupRank=$groupRank, leftTime=$leftTime, expirationDate=$expirationDate, joinState=$joinState, intimateValue=$intimateValue, intimateRanking=$intimateRanking, charmValue=$charmValue, joinPrice=$joinPrice, renew=$renew, fansInfo=$fansInfo)"
    }
}
