/*
 * Turns banner and ad interactions into analytics events. Each public entry point fixes an ad_pos
 * code, fills unused fields with UNSET and passes through reportEvent or straight into sendReport.
 * sendReport takes the act_id value from the url and maps adlandType to a pay_srcname code. It may
 * also fire a share request over HttpManager, then builds and sends one batch event tagged with
 * the current user id. The object holds no mutable state, so calls need no particular order.
 */
package app.family

import app.user.session.UserSession
import analytics.event.BatchEvent
import analytics.EventBuilder
import com.app.common.http.HttpManager
import com.torrovex.tasksystem.banner.BannerItemData

/**
 * 广告 banner 埋点上报。
 *
 * 常量 1024 = 缺省的 ad_type / landingpage_type / content_type / me_act 默认值。
 */
object BannerReporter {
    /**
     * sendReport also writes this value in place of a landingpage_type of -1.
     */
    const val UNSET = 1024

    @JvmStatic
    fun reportBanner(data: BannerItemData?, contentType: Int) {
        // A null banner produces no event at all.
        if (data == null) return
        val url = data.url
        val name = data.title
        // Maps bannertype to a landing code. For example bannertype 3 gives 5 and bannertype 10
        // gives 104, while an unlisted value such as 2 falls back to UNSET.
        val landType = when (data.bannertype) {
            1 -> 10
            3 -> 5
            4 -> 6
            5 -> 4
            6 -> 2
            7 -> 3
            8 -> 1
            9 -> 7
            10 -> 104
            11 -> 8
            else -> UNSET
        }
        // By position, banner reports send ad_pos 5, the mapped code as ad_type, contentType as
        // act and data.page as landingpage_type.
        reportEvent(url, name, 5, landType, contentType, data.id, data.img, data.page)
    }

    /** page 为 1 / 2 / 5 时分别记为 content_type 1 / 2 / 3, 其余为 UNSET。 */
    @JvmStatic
    fun reportAdClick(url: String?, name: String?, adId: String?, adImg: String?,
                      page: Int, mid: String?, meAct: Int, cmsid: String?) {
        // Goes straight to sendReport so that cmsid is kept. ad_type, act and landingpage_type are
        // UNSET, and an adlandType of -1 leaves pay_srcname at 0.
        sendReport(
            url, name, 8, UNSET, UNSET, adId, adImg, UNSET,
            when (page) { 1 -> 1; 2 -> 2; 5 -> 3; else -> UNSET },
            mid, meAct, cmsid, -1
        )
    }

    @JvmStatic
    fun reportAdExposure(url: String?, name: String?, adType: Int, act: Int,
                         adId: String?, adImg: String?, landingpageType: Int) {
        // Exposure events use ad_pos 6 and keep content_type, mid and me_act at the reportEvent
        // defaults.
        reportEvent(url, name, 6, adType, act, adId, adImg, landingpageType)
    }

    @JvmStatic
    fun reportAdLanding(url: String?, name: String?, adType: Int, act: Int,
                        adId: String?, adImg: String?) {
        // Landing events use ad_pos 2. Because act passes through unchanged, an act of 2 here also
        // sends the share request.
        reportEvent(url, name, 2, adType, act, adId, adImg, UNSET)
    }

    @JvmStatic
    fun reportAction(url: String?, name: String?, adId: String?, adImg: String?,
                     landingpageType: Int, mid: String?, meAct: Int) {
        // Uses ad_pos 4. landingpageType fills the contentType slot, so it is written as
        // content_type while landingpage_type stays UNSET.
        reportEvent(url, name, 4, UNSET, UNSET, adId, adImg, UNSET, landingpageType, mid, meAct)
    }

    @JvmStatic
    fun reportIfPositive(adType: Int, adId: String?, adImg: String?,
                         cmsid: String?, landingpageType: Int, meAct: Int) {
        // Nothing is sent when adType is zero or negative, and adType itself is never written into
        // the event.
        if (adType > 0) {
            // Uses ad_pos 9. Arguments are positional, so adId lands in url, adImg in name, cmsid
            // in ad_img and landingpageType in content_type.
            reportEvent(adId, adImg, 9, UNSET, UNSET, "", cmsid, UNSET, landingpageType, "", meAct)
        }
    }

    @JvmStatic
    @JvmOverloads
    fun reportEvent(
        url: String?, name: String?, adPos: Int, adType: Int, act: Int,
        adId: String?, adImg: String?, landingpageType: Int,
        contentType: Int = UNSET, mid: String? = "", meAct: Int = UNSET
    ) {
        // Passes an empty cmsid and an adlandType of -1, so every event sent through here has
        // pay_srcname 0.
        sendReport(url, name, adPos, adType, act, adId, adImg, landingpageType, contentType, mid, meAct, "", -1)
    }

    /** 完整上报: 拼装 [BatchEvent] 并发送; act == 2 时另发 [ShareActivityRequest]。 */
    @JvmStatic
    fun sendReport(
        url: String?, name: String?, adPos: Int, adType: Int, act: Int,
        adId: String?, adImg: String?, landingpageType: Int, contentType: Int,
        mid: String?, meAct: Int, cmsid: String?, adlandType: Int
    ) {
        var actId = ""
        try {
            // Takes everything after the first act_id= as actId. For example ?act_id=42&x=1 gives
            // 42&x=1, and a null url or a url without the marker gives an empty string.
            val idx = url?.indexOf("act_id=") ?: -1
            actId = if (idx >= 0) url!!.substring(idx + "act_id=".length, url.length) else ""
        } catch (e: StringIndexOutOfBoundsException) {
            e.printStackTrace()
        }
        var payName = 0
        // Maps adlandType to pay_srcname; for example 118 gives 11 and 109 gives 1. Any unlisted
        // value, including -1, keeps 0.
        when (adlandType) {
            118 -> payName = 11
            111 -> payName = 2
            105 -> payName = 3
            106 -> payName = 4
            100 -> payName = 5
            101 -> payName = 6
            108 -> payName = 8
            109 -> payName = 1
            104 -> payName = 12
            103 -> payName = 13
            112 -> payName = 14
            113 -> payName = 15
            114 -> payName = 16
            119 -> payName = 18
        }

        if (act == 2) {
            val shareActivityRequest = ShareActivityRequest(actId, payName)
            HttpManager.getInstance().send(shareActivityRequest)
        }

        val builder: BatchEvent = EventBuilder.createBatch("kewl_lm_activity_app")
        builder.putString("url", url ?: "")
        builder.putString("name", name ?: "")
        builder.putInt("ad_pos", adPos)
        builder.putInt("ad_type", adType)
        builder.putInt("act", act)
        builder.putString("ad_id", adId ?: "")
        builder.putString("ad_img", adImg ?: "")
        // Only -1 is replaced; every other value, including UNSET itself, is written unchanged.
        builder.putInt("landingpage_type", if (landingpageType == -1) UNSET else landingpageType)
        builder.putInt("content_type", contentType)
        builder.putString("mid", mid ?: "")
        builder.putInt("me_act", meAct)
        // The user id is read when the event is sent, so each event carries whoever is signed in
        // at that moment.
        val userId = UserSession.getInstance().getUserId()
        builder.putString("userid2", userId ?: "")
        builder.putString("cmsid", cmsid)
        builder.putString("act_id", actId)
        builder.putInt("pay_srcname", payName)
        builder.send()
    }

    /** ad_pos = 10 的上报: meAct 写入 act, adType 用于换算 pay_srcname。 */
    @JvmStatic
    fun reportMainEvent(url: String?, name: String?, meAct: Int, adType: Int) {
        // Uses ad_pos 10 with empty ad_id, ad_img, mid and cmsid. Since meAct is passed as act, a
        // value of 2 also sends the share request.
        sendReport(url, name, 10, UNSET, meAct, "", "", UNSET, UNSET, "", UNSET, "", adType)
    }

    /** 别名: 同 [reportMainEvent]。 */
    @JvmStatic
    fun reportLanding(url: String?, name: String?, extraAdType: Int, adType: Int) {
        reportMainEvent(url, name, extraAdType, adType)
    }

    const val TYPE_1 = 1
    const val TYPE_2 = 2
    const val TYPE_3 = 5
}
