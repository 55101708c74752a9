/*
 * Reports chat messages as kewl_lm_activity_app events, using the same field set that
 * AppActivityReport sends. reportChatMessage places the sender uid in url, the message text in
 * name and the avatar in ad_img, and uses TYPE_9 as ad_pos. The ad and landing-page numbers are
 * filled with DEFAULT_VALUE. An empty cmsId and the current uid are then added by
 * sendChatActivity.
 */
package com.cmcm.report

import com.cm.kinfoc.base.DualTracerImpl
import com.cmcm.user.account.AccountManager
import kotlin.jvm.JvmField
import kotlin.jvm.JvmStatic

object ChatSdkAppActivityReport {
    const val TYPE_HOMEPAGE = 1
    const val TYPE_2 = 2
    const val TYPE_3 = 3
    const val TYPE_4 = 4
    const val TYPE_5 = 5
    const val TYPE_6 = 6
    const val TYPE_7 = 7

    const val TYPE_8 = 8

    const val TYPE_9 = 9
    const val TYPE_10 = 10
    const val TYPE_11 = 11
    const val TYPE_12 = 12

    // 未设置时上报的占位值
    @JvmField
    var DEFAULT_VALUE = 1024

    /**
     * The count only gates whether anything is sent; its value is not included in the event.
     */
    @JvmStatic
    fun reportChatMessage(count:Int, uid: String, msgContent: String, avatar: String, contentType: Int, meAct: Int) {
        // A count of zero or less reports nothing.
        if (count > 0) {
            // ad_id and mid are sent as empty strings. content_type and meAct come from the
            // caller.
            reportChatActivity(uid, msgContent, TYPE_9, DEFAULT_VALUE, DEFAULT_VALUE, "", avatar,
                       DEFAULT_VALUE, contentType, "", meAct)
        }
    }

    /**
     * 上报 kewl_lm_activity_app 事件
     */
    private fun reportChatActivity(url: String?, name: String?, ad_pos: Int, ad_type: Int, act: Int,
                                  ad_id: String?, ad_img: String?, landingpage_type: Int, content_type: Int,
                                  mid: String?, meAct: Int) =
            sendChatActivity(url, name, ad_pos, ad_type, act, ad_id, ad_img,
                    landingpage_type, content_type, mid, meAct, "")

    /**
     * landingpage_type from reportChatMessage is always DEFAULT_VALUE. So the -1 branch matters
     * only if DEFAULT_VALUE itself has been set to -1.
     */
    private fun sendChatActivity(url: String?, name: String?, ad_pos: Int, ad_type: Int, act: Int, ad_id: String?, ad_img: String?, landingpage_type: Int,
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
