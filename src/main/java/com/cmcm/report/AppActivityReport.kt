/*
 * Reports kewl_lm_activity_app events for app activities, banners and landing pages. Each public
 * entry point picks a fixed ad_pos (2, 5 or 6) and calls reportAdActivity. That method fills
 * content_type, mid and meAct with defaults and passes an empty cmsId to sendAdActivity.
 * sendAdActivity turns null strings into empty ones and adds the current uid. DEFAULT_VALUE is a
 * mutable shared field, so changing it affects every event built after the change.
 */
package com.cmcm.report

import com.cm.kinfoc.base.DualTracerImpl
import com.cmcm.user.account.AccountManager
import com.torrovex.tasksystem.banner.BannerItemData
import kotlin.jvm.JvmField
import kotlin.jvm.JvmStatic

object AppActivityReport {
    // 未设置时上报的占位值
    @JvmField
    var DEFAULT_VALUE = 1024

    /**
     * Uses ad_pos 2 and sends DEFAULT_VALUE as landingpage_type.
     */
    @JvmStatic
    fun reportAppActivity(url: String?, name: String?, ad_type: Int, act: Int, ad_id: String?, ad_img: String?) =
            reportAdActivity(url, name, 2, ad_type, act, ad_id, ad_img, DEFAULT_VALUE)

    @JvmStatic
    fun reportBanner(bannerItemData: BannerItemData?, act: Int) {
        // A null banner reports nothing.
        bannerItemData ?: return
        // The banner's bannertype is mapped to ad_type. For example, bannertype 6 gives 2, 10
        // gives 104 and 1 gives 10, and any unlisted type gives DEFAULT_VALUE. The banner's
        // getPage() result becomes landingpage_type.
        reportAdActivity(
                bannerItemData.url, bannerItemData.title, 5, when (bannerItemData.bannertype) {
            6 -> 2
            7 -> 3
            3 -> 5
            4 -> 6
            5 -> 4
            8 -> 1
            9 -> 7
            10 -> 104
            11 -> 8
            1 -> 10
            else -> DEFAULT_VALUE
        },
                act, bannerItemData.id, bannerItemData.img, bannerItemData.getPage())
    }

    /**
     * 上报落地页信息:
     */
    @JvmStatic
    fun reportAppActivityLanding(url: String?, name: String?, ad_type: Int, act: Int, ad_id: String?, ad_img: String?, landingpage_type: Int) =
            reportAdActivity(url, name, 6, ad_type, act, ad_id, ad_img, landingpage_type)

    /**
     * 上报 kewl_lm_activity_app 事件，未传的 content_type、meAct 使用 DEFAULT_VALUE
     */
    private fun reportAdActivity(url: String?, name: String?, ad_pos: Int, ad_type: Int, act: Int,
                                 ad_id: String?, ad_img: String?, landingpage_type: Int, content_type: Int = DEFAULT_VALUE,
                                 mid: String? = "", meAct: Int = DEFAULT_VALUE) = sendAdActivity(url, name, ad_pos, ad_type, act, ad_id, ad_img,
            landingpage_type, content_type, mid, meAct, "")

    /**
     * A landingpage_type of -1 is replaced by the DEFAULT_VALUE current at that moment. Any other
     * value is sent unchanged.
     */
    private fun sendAdActivity(url: String?, name: String?, ad_pos: Int, ad_type: Int, act: Int, ad_id: String?, ad_img: String?, landingpage_type: Int,
                               content_type: Int, mid: String?, me_act: Int, cmsId: String) {
        DualTracerImpl.newInfocAndDirectTracer("kewl_lm_activity_app")
                .putString("url", url ?: "")
                .putString("name", name ?: "")
                .putInt("ad_pos", ad_pos)
                .putInt("ad_type", ad_type)
                .putInt("act", act)
                .putString("ad_id", ad_id ?: "")
                .putString("ad_img", ad_img ?: "")
                .putInt("landingpage_type", if (landingpage_type == -1) DEFAULT_VALUE else landingpage_type)
                .putInt("content_type", content_type)
                .putString("mid", mid ?: "")
                .putInt("me_act", me_act)
                .putString("userid2", AccountManager.getInst().uid ?: "")
                .putString("cmsid", cmsId)
                .report()
    }

    const val COMMON_TYPE_TEXT = 1
    const val COMMON_TYPE_URL = 2
    const val COMMON_TYPE_IMAGE = 5

}
