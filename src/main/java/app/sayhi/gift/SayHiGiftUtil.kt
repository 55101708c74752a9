/*
 * Helpers for the say-hi gift: build a gift display bean for the current account from a zip URL
 * supplied by the caller, and keep a once-per-day marker for each user in preferences. isSayHiDue
 * compares the stored marker with currentDateKey, and saveSayHiDate writes today's key, so a
 * caller checks the first and calls the second once the gift has been shown. The gift id comes
 * from cloud config.
 */
package app.sayhi.gift

import android.text.TextUtils
import app.context.AppState
import app.prefs.AppPreferences
import com.app.user.account.AccountManager
import com.app.util.CloudConfigDefine
import com.torrovex.video.chat.gift.GiftShowItemBean
import java.util.Calendar
import java.util.Date
import java.util.GregorianCalendar

/**
 * sayhi礼物公用方法
 * zip地址需要在外部传入
 */

class SayHiGiftUtil {
    companion object SayHiGiftFactory {

        /**
         * 构建一个SayHiGift
         */
        fun buildSayHiGift(zipUrl: String): GiftShowItemBean {
            // Sender identity comes from the current account, while gift id, URL and name stay
            // empty and only the passed zip URL is set.
            val giftBean = GiftShowItemBean()
            giftBean.setUserId(AccountManager.getInst().currentAccount.uid)
            giftBean.setUserLogo(AccountManager.getInst().currentAccount.face)
            giftBean.setUserName(AccountManager.getInst().currentAccount.nickname)

            giftBean.setGiftId("")
            giftBean.gradeCount = 1
            giftBean.setZipUrl(zipUrl)
            giftBean.giftIcon = giftBean.giftIcon
            giftBean.setGiftUrl("")
            giftBean.setAnimationType(6700)
            giftBean.setGiftOnFailed(false)
            giftBean.setRetryCount(0)
            giftBean.setGiftName("")
            giftBean.lockType = -1
            giftBean.isBonusEnabled = true
            giftBean.setRuleId(1)
            giftBean.setAnimType(GiftShowItemBean.VideoAnimType.V2)
            return giftBean
        }

        /**
         * sp标记，当天未记录过时返回true
         */
        fun isSayHiDue(): Boolean {
            val uuid = AccountManager.getInst().currentUserId
            val reciveTime: String? = AppPreferences.initInstance(AppState.getAppContext()).getSayHiLastShowTime(uuid)

            // Any mismatch counts, so a marker from any other day, earlier or later, makes the
            // gift due again.
            return TextUtils.isEmpty(reciveTime)
                    || !TextUtils.equals(currentDateKey(), reciveTime)
        }

        /**
         * sp存储当前登录用户的当天日期标记
         */
        fun saveSayHiDate() {
            var uuid = AccountManager.getInst().currentUserId
            AppPreferences.initInstance(AppState.getAppContext()).setSayHiLastShowTime(uuid, currentDateKey())
        }

        // 年 月 日，以空格分隔
        fun currentDateKey(): String {
            // Calendar.MONTH is zero-based, so the key's month is one less than the calendar
            // month. That is harmless because the key is only ever compared with itself. The
            // default time zone decides where a day starts.
            val date = GregorianCalendar()
            date.setTime(Date())
            return StringBuilder().append(date.get(Calendar.YEAR)).append(" ")
                    .append(date.get(Calendar.MONTH)).append(" ")
                    .append(date.get(Calendar.DATE)).toString()
        }

        /**
         * 云控配置的sayhi礼物id
         */
        fun getSayHiGiftId(): String {
            return (CloudConfigDefine.getSayHiGiftId())
        }
    }
}
