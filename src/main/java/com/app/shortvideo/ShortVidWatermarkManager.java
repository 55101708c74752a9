/*
 * Burns a logo and an optional "@ text" caption into a short video and reports progress, success
 * or failure through a callback. watermark() checks the request, then either downloads a remote
 * "http" source or passes a local path straight to prepareWatermark(). A finished download
 * re-enters through downLoadOk(). prepareWatermark() reads the video size and rotation, builds and
 * places the overlay bitmaps, and hands them to startEncoding(), which re-encodes the video with
 * the overlays. Encoder events are posted to the handler, and every success or failure path ends
 * in stopWaterMark(). The download and encoding stages share one progress bar through
 * progressScale.
 */
package com.app.shortvideo;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.os.Handler;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.text.TextUtils;

import com.app.chatcommon.R;
import com.app.common.download.DownloadInfo;
import com.app.common.download.DownloadUtil;
import com.app.download.WatermarkDownloadCallback;
import com.app.kewlplayer.VideoCacheMgr;
import com.app.live.utils.cloudconfig.RemoteConfig;
import com.ralviria.recordlib.service.core.KsyRecordClientConfig;
import com.ralviria.recordlib.service.core.ShortVideoGenerateClient;
import com.ralviria.recordlib.service.core.ShortVideoRecorder;
import com.ralviria.recordlib.service.model.base.Processor;
import com.ralviria.recordlib.service.model.base.WrapBitmap;
import com.ralviria.recordlib.service.util.BaseMediaHelper;
import com.app.live.utils.DimenUtils;
import com.ralviria.recordlib.service.util.LogHelper;
import com.ralviria.recordlib.service.util.MediaEditHelper;
import com.ralviria.recordlib.service.util.MediaInfoParser;

import java.util.Random;

/**
 * Registers itself as the download listener, so a finished remote download continues in
 * prepareWatermark() and a failed one reports failure and cleans up.
 */
public class ShortVidWatermarkManager implements WatermarkDownloader.WatermarkDownloadListener {
    public static final String LOG_TAG = ShortVidWatermarkManager.class.getSimpleName();
    /**
     * Set by watermark(); prepareWatermark() reads its text, so it must be assigned before
     * prepareWatermark() runs.
     */
    public VideoWatermarkInfo watermarkInfo;
    /**
     * Filled from the media info in prepareWatermark(); createLogoBitmap() and createTextBitmap()
     * read these, so they only give correct sizes after that point.
     */
    public int videoWidth;
    public int videoHeight;
    /**
     * Non-null only while a remote download is in flight; stopWaterMark() pauses it and clears it.
     */
    public WatermarkDownloader downloader;
    public Handler handler;
    public Context context;
    public ShortVidWaterMarkCallback callback;
    /**
     * Non-null from startEncoding() until stopWaterMark(); the success callback reads its edit
     * info, so it must still be set when the file finishes.
     */
    public ShortVideoGenerateClient generateClient;

    /**
     * Read once at construction; it clamps the logo density and is also used as both the width and
     * the height of the encoder output.
     */
    public int screenWidth;
    /**
     * Share of the progress bar left for encoding: 1.0 when there is no download, else 1 -
     * scalePer. For example, scalePer 0.3 gives 0.7, so encoding fills the range 30 to 100.
     */
    public float progressScale = 1.0f;
    /**
     * Set by createLogoBitmap() as target logo width over decoded logo width; the caption is
     * scaled by the same ratio so both overlays match.
     */
    public float scaleRatio;

    public ShortVidWatermarkManager(Context context, Handler handler, ShortVidWaterMarkCallback callback) {
        this.context = context;
        this.handler = handler;
        this.callback = callback;
        screenWidth = DimenUtils.getScreenWidth(context);
    }

    /**
     * Fails through the callback if the source cannot be opened or has no video track; otherwise
     * it positions the overlays in video pixels and starts encoding.
     */
    public final void prepareWatermark(String url) {
        MediaInfoParser mip = new MediaInfoParser();
        try {
            mip.initDataSource(url);
        } catch (Exception e) {
            if (callback != null) {
                callback.waterMarkFailed();
            }
            e.printStackTrace();
            return;
        }

        if (mip.hasVideo()) {
            int[] size = mip.getVideoSize(mip.getVideoFormat());
            videoWidth = size[0];
            videoHeight = size[1];
            int degree = mip.getVideoRotation();
            MediaEditHelper helper = new MediaEditHelper(context);
            helper.setPreVideoRect(new Rect(0, 0, videoWidth, videoHeight));
            // Must run before createTextBitmap(), because it sets the scaleRatio that the
            // caption's trimming and scaling use.
            WrapBitmap logoBitmap = new WrapBitmap(createLogoBitmap());

            int logoWidth = logoBitmap.getBitmap().getWidth();
            int logoHeight = logoBitmap.getBitmap().getHeight();

            WrapBitmap textBitmap = null;
            int right = 0;
            int left = 0;
            int bottom = 0;
            int top = 0;


            // The caption is placed first, so the logo below can be lifted by the caption's height
            // and sit directly above it.
            if (!TextUtils.isEmpty(watermarkInfo.text)) {
                textBitmap = new WrapBitmap(createTextBitmap(watermarkInfo.text));
                int textWidth = textBitmap.getBitmap().getWidth();
                int textHeight = textBitmap.getBitmap().getHeight();
                // Landscape case: the right edge is the right side of a centred square with side
                // videoHeight, minus a 15dp margin scaled by videoWidth/screenWidth. For example,
                // with a 1280x720 video, a 1080 screen and dp2px(15)=45, right = 640+360-53.3,
                // which truncates to 946.
                if (videoWidth > videoHeight) {
                    right = (int) (videoWidth / 2 + videoHeight / 2 - DimenUtils.dp2px(context,
                            15.0f) * videoWidth / DimenUtils.getScreenWidth(context));
                    left = right - textWidth;
                    bottom = (int) (videoHeight - DimenUtils.dp2px(context, 10.0f) * videoWidth / DimenUtils.getScreenWidth(context));
                    top = bottom - textHeight;
                } else {
                    right = (int) (videoWidth - DimenUtils.dp2px(context,
                            15.0f) * videoWidth / DimenUtils.getScreenWidth(context));
                    left = right - textWidth;
                    bottom = (int) (videoHeight / 2 + videoWidth / 2 - DimenUtils.dp2px(context, 10.0f)
                            * videoWidth / DimenUtils.getScreenWidth(context));
                    top = bottom - textHeight;
                }
                // The rect is in source-video pixel coordinates; its size equals the bitmap's
                // size, so no further stretching is implied.
                textBitmap.setLoc(new Rect(left, top, right, bottom));
                helper.setChartetBitmap(textBitmap);
            }

            // The logo shares the caption's right edge, with a 15dp scaled bottom margin, minus
            // the caption height when there is a caption.
            if (videoWidth > videoHeight) {
                right = (int) (videoWidth / 2 + videoHeight / 2 - DimenUtils.dp2px(context
                        , 15.0f) * videoWidth / DimenUtils.getScreenWidth(context));
                left = right - logoWidth;
                bottom = (int) (videoHeight - DimenUtils.dp2px(context, 15.0f) * videoWidth / DimenUtils
                        .getScreenWidth(context) - (textBitmap == null ? 0 : textBitmap.getBitmap().getHeight()));
                top = bottom - logoHeight;
            } else {
                right = (int) (videoWidth - DimenUtils.dp2px(context,
                        15.0f) * videoWidth / DimenUtils.getScreenWidth(context));
                left = right - logoWidth;
                bottom = (int) (videoHeight / 2 + videoWidth / 2 - DimenUtils.dp2px(context,
                        15.0f) * videoWidth / DimenUtils.getScreenWidth(context) - (textBitmap == null ? 0 : textBitmap.getBitmap().getHeight()));
                top = bottom - logoHeight;

            }

            logoBitmap.setLoc(new Rect(left, top, right, bottom));
            helper.setChartetBitmap(logoBitmap);

            LogHelper.d(LOG_TAG,  "left2:" + left + " right2:" + right + " top2:" + top + " bottom2:" + bottom +
                    " videoWidth:" + videoWidth +" videoHeight:" + videoHeight +
                    " bitmapWidth :" + logoWidth + "  bitmapHeight:" + logoHeight);

            // The helper now holds the logo and, if present, the caption, each with its location.
            startEncoding(url, videoWidth, videoHeight, degree, helper);
        } else {
            if (callback != null) {
                callback.waterMarkFailed();
            }
        }
    }


    /**
     * Prefixes "@ ", renders the caption in 12dp white text into a bitmap with a fixed height of
     * 15dp, then scales it by scaleRatio. For example, with a measured width of 400, a ratio of 2
     * and a 720-wide video, 800 > 720, so characters are dropped until the width is at most 360.
     */
    public final Bitmap createTextBitmap(String text) {

        text = "@ " + text;
        TextPaint paint = new TextPaint();
        paint.setAntiAlias(true);
        paint.setTextSize(DimenUtils.dp2px(context, 12.0f));
        paint.setColor(context.getResources().getColor(R.color.white));
        // measureText returns a float; the cast truncates it, and the extra pixel keeps the bitmap
        // at least as wide as the measured text.
        int textWidth = (int) paint.measureText(text) + 1;
        int textHeight = (int) DimenUtils.dp2px(context, 15.0f);
        // If the scaled width would exceed the video width, trailing characters are dropped one at
        // a time. Trimming stops once the scaled measured width is no more than videoWidth.
        if (textWidth * scaleRatio > videoWidth) {
            // If no prefix fits, the loop ends with an empty string and a width of 1.
            for (int i = text.length() -1 ; i >=0; i--) {
                text = text.substring(0, i);
                textWidth = (int) paint.measureText(text) + 1;
                if (textWidth * scaleRatio <= videoWidth) {
                    break;
                }
            }
        }

        // ARGB_8888 starts fully transparent, so only the glyphs show over the video.
        Bitmap textBitMap = Bitmap.createBitmap(textWidth, textHeight, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(textBitMap);
        canvas.drawBitmap(textBitMap, 0, 0, null);
        // The layout width equals the bitmap width, which was sized to the measured text, so the
        // caption stays on one line and is centred.
        StaticLayout layout = new StaticLayout(text, paint, textBitMap.getWidth(), Layout.Alignment
                .ALIGN_CENTER, 0.0F, 0.0F, false);
        layout.draw(canvas);

        new StringBuilder(" textBitMap  scaleRatio: ").append(scaleRatio).append("  mVideoHeight:").append(videoHeight)
                .append("  mVideoWidth :").append(videoWidth);
        // An exact ratio of 1 skips creating a copy; any other value, including a shrink below 1,
        // takes the matrix path.
        if (scaleRatio == 1.0) {
            return textBitMap;
        }

        //进行缩放
        Matrix matrix = new Matrix();
        matrix.setScale(scaleRatio, scaleRatio);
        // Produces a copy of about textWidth*scaleRatio by textHeight*scaleRatio; the unscaled
        // source is recycled because only the copy is returned.
        Bitmap newBitmap = Bitmap.createBitmap(textBitMap, 0, 0, textWidth, textHeight, matrix, false);
        textBitMap.recycle();

        new StringBuilder(" newBitmap.size: ").append(newBitmap.getByteCount()).append("   scaleRatio :")
                .append(scaleRatio);
        return newBitmap;
    }


    @Override
    public void downLoadOk(String url) {
        prepareWatermark(url);
    }

    @Override
    public void downloadError() {
        LogHelper.d(LOG_TAG, " downloadError ");
        if (callback != null) {
            callback.waterMarkFailed();
        }
        stopWaterMark();
    }

    @Override
    public void downloadProgress(float percent, float scalePer) {
        if (callback != null) {
            int progress = (int) (percent * scalePer);
            callback.waterMarkProgress(progress);
        }
        progressScale = 1 - scalePer;
    }

    /**
     * Decodes the logo resource and scales it to the target width; the ratio is kept in scaleRatio
     * for the caption.
     */
    public final Bitmap createLogoBitmap() {


        Bitmap watermarkBitMap = BitmapFactory.decodeResource(context.getResources(), R.drawable
                .icon_watermark_ins_share);
        float defaultWidth = watermarkBitMap.getWidth();
        int height = watermarkBitMap.getHeight();
        // Clamps the screen width to the range 480 to 720; a 1080 screen gives 720, and a 400
        // screen gives 480.
        int density = screenWidth >= 720 ? 720 : (screenWidth < 480 ? 480 : screenWidth);

        int destWidth = 0;
        // With density 720, this is 720*238/1080 = 158 after integer division.
        int darwWidth = density * 238 / 1080;
        if (videoWidth <= videoHeight) {
            // Sizes the logo from the video's shorter side; a 720x1280 video gives 720*158/720 =
            // 158 px.
            destWidth = videoWidth * darwWidth / density;
        } else {
            destWidth = videoHeight * darwWidth / density;
        }

        // For example, a 158 target over a 200-wide logo gives 0.79; this field is also read later
        // by createTextBitmap().
        scaleRatio = destWidth * 1.0f/ defaultWidth;

        new StringBuilder(" zoomBitmap  scaleRatio: ").append(scaleRatio).append("  mVideoHeight:")
                .append(videoHeight).append("  mVideoWidth: ").append(videoWidth).append("  mDefaultWidth:")
                .append(screenWidth).append("   density:").append(density).append("   destWidth:").append(destWidth)
                .append("  logoWidth:").append(darwWidth);
        if (scaleRatio == 1.0) {
            return watermarkBitMap;
        }

        //进行缩放
        Matrix matrix = new Matrix();
        matrix.setScale(scaleRatio, scaleRatio);
        // Scales the whole logo by the ratio and recycles the decoded original, which is no longer
        // returned.
        Bitmap newBitmap = Bitmap.createBitmap(watermarkBitMap, 0, 0, (int) defaultWidth, height, matrix, false);
        watermarkBitMap.recycle();

        new StringBuilder(" newBitmap.size: ").append(newBitmap.getByteCount()).append("   scaleRatio :")
                .append(scaleRatio);
        return newBitmap;
    }

    /**
     * Pauses any active download by its source URL, flags the request, and stops the encoder
     * without further arguments; once both fields are null, repeated calls do nothing.
     */
    public void stopWaterMark() {

        if (downloader != null) {
            if (!TextUtils.isEmpty(downloader.sourceUrl)) {
                DownloadUtil.getInstance().pause(downloader.sourceUrl);
            }
            downloader.watermarkInfo.action = 3;  //是否被取消
            downloader = null;
        }
        if (generateClient != null) {
            generateClient.stopVideoClient(false);
            generateClient = null;
        }
    }

    /**
     * Entry point. It stores the request even when callback is null, then returns silently in that
     * case. A missing request, context or URL reports failure. An "http" prefix goes to download;
     * anything else is treated as a local path.
     */
    public void watermark(VideoWatermarkInfo watermarkInfo) {


        this.watermarkInfo = watermarkInfo;
        if (callback == null) {
            return;
        }

        if (this.watermarkInfo == null) {
            callback.waterMarkFailed();
            return;
        }

        if (context == null) {
            callback.waterMarkFailed();
            return;
        }


        if (TextUtils.isEmpty(this.watermarkInfo.url)) {
            callback.waterMarkFailed();
            return;
        }


        if (this.watermarkInfo.url.startsWith("http")) {
            downloader = new WatermarkDownloader(context, handler, this);
            downloader.watermarkInfo = this.watermarkInfo;
            VideoWatermarkInfo info = downloader.watermarkInfo;
            if (info != null && !TextUtils.isEmpty(info.url)) {
                String desUrl = "";
                try {
                    // Maps the remote URL through the video cache; an exception or an empty result
                    // falls back to the original URL.
                    desUrl = VideoCacheMgr.getInstance(downloader.context).toLocalUrl(info.url);
                    LogHelper.d(WatermarkDownloader.TAG, " desUrl: " + desUrl);
                } catch (Exception e) {
                    e.printStackTrace();
                    LogHelper.d(WatermarkDownloader.TAG, " desUrl is error   desUrl:" + desUrl);
                }
                if (TextUtils.isEmpty(desUrl)) {
                    desUrl = info.url;
                }
                // nextInt(4) yields 0 to 3, so one of the first four options is picked at random.
                downloader.selectedOption = downloader.options[new Random().nextInt(4)];
                // Without an output location the download cannot start, so failure goes through
                // the downloader's listener instead.
                String outPath = WatermarkDownloader.getOutputPath(desUrl);
                if (TextUtils.isEmpty(outPath)) {
                    LogHelper.d(WatermarkDownloader.TAG, " outPath \u4e3a\u7a7a");
                    WatermarkDownloader.WatermarkDownloadListener listener = downloader.listener;
                    if (listener != null) {
                        listener.downloadError();
                    }
                    return;
                }
                downloader.sourceUrl = desUrl;
                // Output goes under outPath. WatermarkDownloadCallback receives the downloader and
                // the path, and drives the listener methods above.
                DownloadInfo downloadInfo = new DownloadInfo.Builder(desUrl).outputDir(outPath).type("shareDownload")
                        .priority(3).build();
                DownloadUtil.getInstance().download(downloadInfo, new WatermarkDownloadCallback(downloader, outPath));
                // Recorded only once the download has been queued.
                downloader.startTime = System.currentTimeMillis();
                return;
            }
            LogHelper.d(WatermarkDownloader.TAG, " downLoadUrl is empty");
            WatermarkDownloader.WatermarkDownloadListener listener = downloader.listener;
            if (listener != null) {
                listener.downloadError();
            }
        } else {
            // Non-http URLs are handed to the media parser directly as local paths.
            prepareWatermark(watermarkInfo.url);
        }


    }


    /**
     * Builds an encoder config from remote settings with square screenWidth output, creates the
     * generate client from the source size and rotation, wires its events to the callback through
     * the handler, then starts encoding with the overlay helper.
     */
    public final void startEncoding(final String inPath, final int videoWidth, final int videoHeight, int degree,
                               BaseMediaHelper helper) {

        // Unlike the other failure paths, this one calls callback without a null check.
        if (TextUtils.isEmpty(inPath)) {
            callback.waterMarkFailed();
            return;
        }

        KsyRecordClientConfig.Builder builder = new KsyRecordClientConfig.Builder();
        builder.setMode(2);

        int configQuality = RemoteConfig.getShortVideoLevel();
        builder.setVideoProfile(BaseMediaHelper.getQuality(configQuality));
        // Width and height are both screenWidth, so the output frame is square.
        builder.setVideoWidth(screenWidth);
        builder.setVideoHeigh(screenWidth);
        builder.setVideoBitRate(RemoteConfig.getShortVideoBitrate());
        builder.setVideoFrameRate(RemoteConfig.getShortVideoFrameRate());
        builder.setVideoKeyframeInterval(RemoteConfig.getShortVideoKeyframeInterval());
        builder.setAudioBitRate(RemoteConfig.getShortAudioBitrate());
        builder.setMediaCodecEnabled(true);
        builder.setRotateByCodec(false);
        KsyRecordClientConfig config = null;
        // A config build failure reports failure and stops before any client is created.
        try {
            config = builder.build();
        } catch (Exception e) {

            if (callback != null) {
                callback.waterMarkFailed();
            }
            e.printStackTrace();
            return;
        }


        if (config == null) {
            if (callback != null) {
                callback.waterMarkFailed();
                return;
            }
        }
        generateClient = new ShortVideoGenerateClient(context, videoWidth, videoHeight, degree, 68, 2, 5, handler);
        generateClient.getShortVideoRecorder().setOnVideoListener(new ShortVideoRecorder.OnVideoListener() {
            @Override
            public void onEncoderStarted(int encoder) {

            }

            @Override
            public void onEncoderFinished() {

                LogHelper.d(LOG_TAG, " onEncoderFinished ");

            }

            @Override
            public void onEncoderError(ShortVideoRecorder.RecorderError error, String msg) {
                LogHelper.d(LOG_TAG, " onEncoderError error:" + error + "   detail: " + msg);
                if (handler != null) {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (callback != null) {
                                callback.waterMarkFailed();
                            }
                            stopWaterMark();
                        }
                    });
                }
            }

            @Override
            public void onEncoderSuspended(int encoder) {

            }

            @Override
            public void onFileGenStarted() {

            }

            @Override
            public void onFileGenFinished() {

                if (handler != null) {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (callback != null && generateClient != null) {
                                callback.waterMarkSuccess(generateClient.getMediaRecHelper().getEditVideoInfo());
                            }
                            stopWaterMark();
                        }
                    });
                }


            }

            @Override
            public void onFileGenError(ShortVideoRecorder.RecorderError error, String msg) {
                LogHelper.d(LOG_TAG, " onFileGenError error:" + error);
                if (handler != null) {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (callback != null) {
                                callback.waterMarkFailed();
                            }
                            stopWaterMark();
                        }
                    });
                }
            }
        });

        generateClient.setConfig(config);
        generateClient.setInPath(inPath, "");

        // The helper passed last carries the positioned logo and caption bitmaps.
        generateClient.setUpEncoder(0, Integer.MAX_VALUE, new Processor.InfoListener() {
            @Override
            public void onProcessorReady() {

            }

            @Override
            public void onProgress(final long rawProgress, final long totalProgress) {
                if (handler != null) {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (callback != null) {
                                if (progressScale != 1.0f) {
                                    int progress = (int) ((1.0f - progressScale) * 100
                                            + 100 * rawProgress * progressScale / totalProgress);
                                    callback.waterMarkProgress(progress);
                                } else {
                                    callback.waterMarkProgress((int) (100 * rawProgress / totalProgress));
                                }

                            }
                        }
                    });
                }
            }

            @Override
            public void onProcessorError(int errCode, String msg) {
                LogHelper.d(LOG_TAG, " onProcessorError error:" + msg);
                if (handler != null) {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (callback != null) {
                                callback.waterMarkFailed();
                            }
                            stopWaterMark();
                        }
                    });
                }
            }

            @Override
            public void onProcessorDestroyed() {

            }

            @Override
            public void onProcessorQosStats(Processor.QosStats qosStats) {

            }
        }, helper);
    }

    /**
     * The request: url is the video source, either an http URL or a local path; text is the
     * optional caption; action is set to 3 by stopWaterMark().
     */
    public static class VideoWatermarkInfo {

        public String videoid = "0";
        public String text;
        public String url;
        public int source = 0;
        public int vlength = 0;
        public int action = 0;  //是否取消
        public int vsize = 0;

    }

    /**
     * Receives results on the handler's thread for encoding events; failure may be reported more
     * than once across different paths.
     */
    public interface ShortVidWaterMarkCallback {
        void waterMarkFailed();

        /**
         * Receives the generate client's edit video info for the finished file.
         */
        void waterMarkSuccess(Object videoBean);

        /**
         * Progress is an integer, normally in the range 0 to 100, combining download and encoding
         * shares.
         */
        void waterMarkProgress(int progress);
    }

}
