/*
 * Builds image load listeners that log the start, success and failure of each load under the
 * fresco-report tag, marked with a source number from the caller and the url. Each adapter wraps
 * one DefaultReportListener and passes the Fresco ControllerListener or ImageUtils callbacks to
 * its start, success and fail methods. A null url is logged as an empty string.
 */
package com.app.report

import android.graphics.Bitmap
import android.graphics.drawable.Animatable
import android.net.Uri
import android.util.Log
import android.view.View
import app.config.ThrowableHolder
import com.app.live.utils.ImageUtils
import com.facebook.drawee.controller.ControllerListener
import com.facebook.imagepipeline.image.ImageInfo

object FrescoReportHelper {

	interface ReportListener {
		fun start()

		fun success()

		fun fail(e: Throwable)
	}

	private class DefaultReportListener(
		val url: String,
		val source: Int
	) : ReportListener {
		private val uri: Uri = Uri.parse(url)

		private var startTime: Long = 0

		override fun start() {
			log("start:$source $url")
			startTime = System.currentTimeMillis()
		}

		override fun success() {
			log("success:$source $url")
		}

		override fun fail(e: Throwable) {
			log("fail:$source $url")
		}
	}

	fun log(msg: String) {
		Log.d("fresco-report", msg)
	}

	fun createReportFrescoListener(
		url: String?,
		source: Int,
	): ControllerListener<ImageInfo> {
		// onSubmit counts as the start and onFinalImageSet as the success; intermediate and final
		// failures both go to fail, with a plain Exception when no throwable is given.
		return object : ControllerListener<ImageInfo> {

			val report = DefaultReportListener(url ?: "", source)

			override fun onSubmit(id: String?, callerContext: Any?) {
				report.start()
			}

			override fun onFinalImageSet(
				id: String?,
				imageInfo: ImageInfo?,
				animatable: Animatable?
			) {
				report.success()
			}

			override fun onIntermediateImageSet(id: String?, imageInfo: ImageInfo?) {

			}

			override fun onIntermediateImageFailed(id: String?, throwable: Throwable?) {
				report.fail(throwable ?: Exception())
			}

			override fun onFailure(id: String?, throwable: Throwable?) {
				report.fail(throwable ?: Exception())
			}

			override fun onRelease(id: String?) {

			}
		}
	}

	fun createReportListener(url: String?, source: Int): ReportListener {
		return DefaultReportListener(url ?: "", source)
	}

	fun createLoadImageCallback(url: String?, source: Int): ImageUtils.ImageLoadListener {
		return object : ImageUtils.ImageLoadListener {

			/**
			 * start runs when the callback object is created, not when loading begins, so the
			 * logged start is the moment the callback was built.
			 */
			val report = DefaultReportListener(url ?: "", source).apply {
				start()
			}

			override fun onLoadingComplete(imageUri: String?, view: View?, bitmap: Bitmap?) {
				report.success()
			}

			override fun onLoadingFailed(imageUri: String?, view: View?, reason: ThrowableHolder?) {
				report.fail(reason?.throwable ?: Exception())
			}
		}
	}
}
