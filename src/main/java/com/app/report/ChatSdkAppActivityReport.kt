/*
 * Reports chat messages as the same kewl_lm_activity_app tracer event used by AppActivityReport,
 * with its own copy of the forwarding chain and of defaultValue. reportChatMessage puts the sender
 * uid in url, the message text in name and the avatar in ad_img, and fills the other fields with
 * defaultValue or empty strings.
 */
package com.app.report

import com.app.kdatareport.base.DualTracerImpl
import com.app.user.account.AccountManager
import kotlin.jvm.JvmField
import kotlin.jvm.JvmStatic

object ChatSdkAppActivityReport {

	@JvmStatic
	fun reportChatMessage(count: Int, uid: String, msgContent: String, avatar: String, contentType: Int, meAct: Int) {
		// Nothing is reported when count is zero or negative.
		if (count > 0) {
			reportActivityWithoutCmsId(
				uid,
				msgContent,
				9,
				defaultValue,
				defaultValue,
				"",
				avatar,
				defaultValue,
				contentType,
				"",
				meAct
			)
		}
	}

	/**
	 * Unlike the AppActivityReport version, every argument here must be given.
	 */
	fun reportActivityWithoutCmsId(
		url: String?,
		name: String?,
		adPos: Int,
		adType: Int,
		act: Int,
		adId: String?,
		adImg: String?,
		landingpageType: Int,
		contentType: Int,
		mid: String?,
		meAct: Int
	) {
		reportActivityWithCmsId(
			url,
			name,
			adPos,
			adType,
			act,
			adId,
			adImg,
			landingpageType,
			contentType,
			mid,
			meAct,
			""
		)
	}

	fun reportActivityWithCmsId(
		url: String?,
		name: String?,
		adPos: Int,
		adType: Int,
		act: Int,
		adId: String?,
		adImg: String?,
		landingpageType: Int,
		contentType: Int,
		mid: String?,
		meAct: Int,
		cmsId: String
	) {
		val tracer = DualTracerImpl.createSensorDatareportTracer("kewl_lm_activity_app")
		// A landingpageType of -1 is reported as this object's defaultValue, not the one in
		// AppActivityReport.
		tracer.setV("url", url ?: "")
			.setV("name", name ?: "")
			.setV("ad_pos", adPos)
			.setV("ad_type", adType)
			.setV("act", act)
			.setV("ad_id", adId ?: "")
			.setV("ad_img", adImg ?: "")
			.setV("landingpage_type", if (landingpageType == -1) defaultValue else landingpageType)
			.setV("content_type", contentType)
			.setV("mid", mid ?: "")
			.setV("me_act", meAct)
			.setV("userid2", AccountManager.getInst().getCurrentUserId() ?: "")
			.setV("cmsid", cmsId)
			.report()
	}

	const val TYPE_HOMEPAGE = 1

	const val TYPE_RECOMMEND = 2

	const val TYPE_BOY = 3

	const val TYPE_GIRL = 4

	const val TYPE_TALENT = 5

	const val TYPE_GLOBAL = 6

	const val TYPE_GAME = 7

	const val TYPE_SHORT_VIDEO = 8

	const val TYPE_PLAYGROUND = 9

	const val TYPE_NEW = 10

	const val TYPE_RECHARGE = 11

	const val TYPE_SOCIAL = 12

	/**
	 * Changing this value changes the ad_type, act and landingpage_type that reportChatMessage
	 * sends.
	 */
	@JvmField
	var defaultValue = 1024

	/*
     * 1: 文本  2:普通链接  5:图片
     * */
	const val COMMON_TYPE_TEXT = 1
	const val COMMON_TYPE_URL = 2
	const val COMMON_TYPE_IMAGE = 5
}
