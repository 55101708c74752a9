/*
 * Sends activity and banner events to the data report tracer under the event name
 * kewl_lm_activity_app. Each public entry point fills in a fixed ad_pos and passes the call to
 * reportActivityWithoutCmsId. That method adds an empty cmsId and passes everything to
 * reportActivityWithCmsId, which turns null strings into empty strings and reports a
 * landingpageType of -1 as defaultValue.
 */
package com.app.report

import com.app.kdatareport.base.DualTracerImpl
import com.app.user.account.AccountManager
import com.torrovex.tasksystem.banner.BannerItemData
import kotlin.jvm.JvmField
import kotlin.jvm.JvmStatic

object AppActivityReport {
	/*
	 * 1: 文本  2:普通链接  5:图片
	 * */
	const val COMMON_TYPE_TEXT = 1
	const val COMMON_TYPE_URL = 2
	const val COMMON_TYPE_IMAGE = 5
	/**
	 * Default parameters read this var at each call, so changing it also changes the content_type,
	 * me_act, landingpage_type and fallback ad_type sent by later calls.
	 */
	@JvmField
	var defaultValue = 1024

	@JvmStatic
	fun reportActivity(
		url: String?,
		name: String?,
		adType: Int,
		act: Int,
		adId: String?,
		adImg: String?
	) {
		reportActivityWithoutCmsId(
			url,
			name,
			COMMON_TYPE_URL,
			adType,
			act,
			adId,
			adImg,
			defaultValue
		)
	}

	@JvmStatic
	fun reportBanner(data: BannerItemData?, act: Int) {
		if (data == null) {
			return
		}
		// banner类型转换为上报的ad_type
		val adType = when (data.bannertype) {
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
			else -> defaultValue
		}
		reportActivityWithoutCmsId(
			data.url,
			data.title,
			COMMON_TYPE_IMAGE,
			adType,
			act,
			data.id,
			data.img,
			data.page
		)
	}

	@JvmStatic
	fun reportActivityWithLandingType(
		url: String?, name: String?,
		adType: Int,
		act: Int,
		adId: String?,
		adImg: String?,
		landingpageType: Int
	) {
		reportActivityWithoutCmsId(
			url,
			name,
			6,
			adType,
			act,
			adId,
			adImg,
			landingpageType
		)
	}

	fun reportActivityWithoutCmsId(
		url: String?,
		name: String?,
		adPos: Int,
		adType: Int,
		act: Int,
		adId: String?,
		adImg: String?,
		landingpageType: Int,
		contentType: Int = defaultValue,
		mid: String? = "",
		meAct: Int = defaultValue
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

}
