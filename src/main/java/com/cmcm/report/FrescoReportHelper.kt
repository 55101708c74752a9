/*
 * Provides tracking listeners for image loads that write start, success and failure lines to the
 * debug log under the tag "fresco-report", each with the source code and URL. Three factories wrap
 * the same UrlReportListener. The ImageUtils callback starts tracking when it is created, the
 * Fresco ControllerListener starts on onSubmit, and the bare listener needs the caller to invoke
 * start. A null URL becomes an empty string.
 */
package com.cmcm.report

import android.graphics.Bitmap
import android.graphics.drawable.Animatable
import android.net.Uri
import android.util.Log
import android.view.View
import com.cmcm.live.utils.FailReason
import com.cmcm.live.utils.ImageUtils
import com.facebook.drawee.controller.ControllerListener
import com.facebook.imagepipeline.image.ImageInfo

object FrescoReportHelper {
    fun createLoadImageCallback(url:String?, source: Int):ImageUtils.LoadImageCallback = object:ImageUtils.LoadImageCallback {

        private val report = UrlReportListener(url?:"", source)

        init {
            // Tracking starts when the callback is built, not when the load actually begins.
            report.start()
        }

        override fun onLoadingComplete(imageUri: String?, view: View?, bitmap: Bitmap?) {
            report.onSuccess()
        }

        override fun onLoadingFailed(imageUri: String?, view: View?, reason: FailReason?) {
            // A null failure reason or cause is replaced by a new Exception, so onFailure always
            // gets a non-null Throwable.
            report.onFailure(reason?.cause ?: Exception())
        }
    }

    fun createReportFrescoListener(url: String?, source: Int): ControllerListener<ImageInfo> = object : ControllerListener<ImageInfo> {

        private val report = UrlReportListener(url?:"", source)

        override fun onFinalImageSet(id: String?, imageInfo: ImageInfo?, animatable: Animatable?) {
            report.onSuccess()
        }

        // Releasing the controller is not logged.
        override fun onRelease(id: String?) {}

        override fun onIntermediateImageSet(id: String?, imageInfo: ImageInfo?) {

        }

        override fun onFailure(id: String?, throwable: Throwable?) {
            report.onFailure(throwable?: Exception())
        }

        override fun onSubmit(id: String?, callerContext: Any?) {
            report.start()
        }

        // Intermediate failures also log a fail line. One request can therefore log fail and later
        // success or another fail.
        override fun onIntermediateImageFailed(id: String?, throwable: Throwable?) {
            report.onFailure(throwable?: Exception())
        }
    }

    fun createReportListener(url:String?, source: Int): ReportListener = UrlReportListener(url?:"", source)

    interface ReportListener {
        fun onFailure(throwable: Throwable)
        fun onSuccess()
        fun start()
    }

    private class UrlReportListener(private val url:String, private val source: Int):ReportListener {
        private val uri = Uri.parse(url)
        private var startTime = 0L
        override fun onSuccess() {
            log("success:$source $url")
        }

        override fun onFailure(throwable: Throwable) {
            log("fail:$source $url")
        }

        override fun start() {
            log("start:$source $url")
            // Each call to start overwrites the previous time, so a resubmitted request keeps only
            // its latest start.
            startTime = System.currentTimeMillis()
        }

    }
    private fun log(msg:String) {
        Log.d("fresco-report", msg)
    }
}
