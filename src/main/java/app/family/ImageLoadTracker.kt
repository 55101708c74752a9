/*
 * Wraps image loads in listeners that report start, success and failure stages to a LoadCallback.
 * ImageLoadListener and ControllerLoadListener each own a LoggingLoadCallback built from the url
 * and type, and they turn their library's callbacks into start, onSuccess and onError. The factory
 * methods hand out these wrappers. LoggingLoadCallback builds a stage:type url message and passes
 * it through log to logMessage, whose body is empty.
 */
package app.family

import android.graphics.Bitmap
import android.graphics.drawable.Animatable
import android.net.Uri
import android.view.View
import app.config.ThrowableHolder
import com.facebook.drawee.controller.ControllerListener
import com.facebook.imagepipeline.image.ImageInfo

/**
 * 图片加载 / Fresco 加载过程的回调追踪。
 */
object ImageLoadTracker {

    @JvmStatic
    fun log(ignoredHost: ImageLoadTracker, msg: String?) {
        logMessage(msg)
    }

    @JvmStatic
    fun createImageLoader(url: String?, type: Int): com.app.live.utils.ImageUtils.ImageLoadListener {
        return ImageLoadListener(url, type)
    }

    @JvmStatic
    fun createListener(url: String?, type: Int): com.facebook.drawee.controller.ControllerListener<com.facebook.imagepipeline.image.ImageInfo> {
        return ControllerLoadListener(url, type)
    }

    @JvmStatic
    fun createCallback(url: String?, type: Int): LoadCallback {
        // A null url becomes an empty string here, as it does in both listeners.
        return LoggingLoadCallback(url ?: "", type)
    }

    /** 日志输出, 当前为空实现。 */
    @JvmStatic
    fun logMessage(msg: String?) {
        // 空实现
    }

    /**
     * 图片加载回调:
     *  - 构造时 start
     *  - 加载完成时 onSuccess
     *  - 加载失败时 onError (无异常信息时用新的 Exception)
     */
    internal class ImageLoadListener(url: String?, type: Int) :
        com.app.live.utils.ImageUtils.ImageLoadListener {

        /**
         * Each listener owns its own callback, so stages from different loads never share an
         * instance.
         */
        private val callback: LoadCallback = LoggingLoadCallback(url ?: "", type)

        init {
            // start is signalled at construction, so creating the listener marks the start of the
            // load.
            callback.start()
        }

        override fun onLoadingComplete(s: String?, view: View?, bitmap: Bitmap?) {
            callback.onSuccess()
        }

        override fun onLoadingFailed(s: String?, view: View?, holder: ThrowableHolder?) {
            val e1 = holder?.throwable
            // A missing holder or throwable is replaced with a new Exception, because onError
            // takes a non-null Throwable.
            callback.onError(e1 ?: Exception())
        }
    }

    /**
     * Fresco 加载回调:
     *  - onSubmit 时 start
     *  - onFinalImageSet 时 onSuccess
     *  - onFailure / onIntermediateImageFailed 时 onError (无异常时用新的 Exception)
     *  - onIntermediateImageSet / onRelease 不处理
     */
    internal class ControllerLoadListener(url: String?, type: Int) : ControllerListener<ImageInfo> {

        /**
         * Unlike ImageLoadListener, nothing is signalled at construction; start waits for
         * onSubmit.
         */
        private val callback: LoadCallback = LoggingLoadCallback(url ?: "", type)

        override fun onFinalImageSet(
            s: String?,
            imageInfo: ImageInfo?,
            animatable: Animatable?
        ) {
            callback.onSuccess()
        }

        override fun onFailure(s: String?, throwable: Throwable?) {
            callback.onError(throwable ?: Exception())
        }

        override fun onIntermediateImageFailed(s: String?, throwable: Throwable?) {
            // Intermediate failures are also reported as fail, so one load can log a fail before a
            // later success or a second fail.
            callback.onError(throwable ?: Exception())
        }

        override fun onIntermediateImageSet(s: String?, imageInfo: ImageInfo?) {
            // intentional empty body
        }

        override fun onRelease(s: String?) {
            // intentional empty body
        }

        override fun onSubmit(s: String?, o: Any?) {
            callback.start()
        }
    }

    /**
     * 按 type 与 url 记录加载各阶段 (start / success / fail) 的回调。
     */
    internal class LoggingLoadCallback(val url: String, val type: Int) : LoadCallback {

        init {
            Uri.parse(url)
        }

        override fun onError(error: Throwable) {
            // The error itself is left out of the message. For example, type 2 with url a.png logs
            // fail:2 a.png.
            log(ImageLoadTracker, "fail:$type $url")
        }

        override fun onSuccess() {
            log(ImageLoadTracker, "success:$type $url")
        }

        override fun start() {
            log(ImageLoadTracker, "start:$type $url")
            System.currentTimeMillis()
        }
    }

    /** 加载过程回调接口。 */
    interface LoadCallback {
        fun onError(error: Throwable)
        fun onSuccess()
        fun start()
    }
}
