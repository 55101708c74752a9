/*
 * Burns a logo and an optional "@ text" caption into a video by re-encoding it through the
 * short-video generator. startWatermark checks the request, then either downloads a remote path
 * through DownloadManager, which calls back onDownloadProgress, onSuccess or onError, or passes a
 * local path straight to processUri. prepareAndGenerate reads the video size and rotation, builds
 * the two overlay bitmaps and their rectangles, and hands everything to generateVideo, which
 * configures and starts the encoder. videoWidth and videoHeight must be set before either bitmap
 * is built, and createLogoBitmap must run before createTextBitmap because it sets the scaleRatio
 * the text reuses. Download and encoding progress are merged into one bar through mixRatio.
 */
package app.video;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Handler;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.text.TextUtils;

import app.config2.RecorderConfig;
import app.net.callback.BaseUtils;

import com.app.livesdk.R;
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

public class WatermarkVideoMaker implements DownloadManager.DownloadListener {

    public static final String TAG = "d";
    /**
     * Read once in the constructor and used twice: as the side of the square output frame and,
     * clamped to 480..720, as the reference width for sizing the logo.
     */
    public int screenWidth;
    public Context context;
    public ShortVideoGenerateClient videoGenerator;
    public WatermarkCallback callback;
    public Handler handler;
    public WatermarkInfo watermarkInfo;
    /**
     * scaleRatio is written by createLogoBitmap and read by createTextBitmap, so the caption
     * scales by the same factor as the logo. mixRatio is the share of the progress bar left for
     * encoding; it stays 1 when nothing was downloaded, so encoding then fills the whole 0..100
     * range.
     */
    public float scaleRatio, mixRatio = 1;
    /**
     * Filled in prepareAndGenerate from the parsed video format; both bitmap builders and the
     * overlay placement read them.
     */
    public int videoHeight, videoWidth;
    /**
     * Set only while a remote file is being fetched; release cancels it and clears the reference.
     */
    public DownloadManager downloadTask;

    public WatermarkVideoMaker(Context context, Handler handler, WatermarkCallback callback) {
        this.context = context;
        this.handler = handler;
        this.callback = callback;
        screenWidth = DimenUtils.getScreenWidth(context);
    }

    /**
     * radio is the download's share of the bar. If progress runs 0..100 and radio is 0.3, a
     * finished download reports 30 and mixRatio becomes 0.7, so encoding later maps onto 30..100.
     */
    @Override
    public void onDownloadProgress(float progress, float radio) {
        if (callback != null) {
            callback.onProgress((int) (progress * radio));
        }
        mixRatio = (1 - radio);
    }

    @Override
    public void onError() {

        LogHelper.d(TAG, " downloadError ");
        if (callback != null) {
            callback.onError();
        }
        release();
    }

    @Override
    public void onSuccess(String filePath) {
        processUri(BaseUtils.getUriFromFile(filePath));
    }

    /**
     * A path starting with "http" is downloaded first; any other path is read as a local file. An
     * empty text means only the logo is drawn.
     */
    public static class WatermarkInfo {
        public String path; //网络路径或本地路径
        public String text;//字
        public int startTime;
        public int endTime;
        public int rotation = 0;
    }

    /**
     * The text is prefixed with "@ " and drawn in white at 12dp on a strip 15dp high. The measured
     * width is rounded down and 1 is added so the last glyph is not clipped. Because the result is
     * scaled by scaleRatio, the fit test compares the scaled width with videoWidth: with
     * scaleRatio 2 and videoWidth 720, a 400 px string (800 scaled) loses characters until it
     * measures at most 360. Once the loop starts, it shortens the string one character at a time,
     * ending with an empty string if nothing longer fits.
     */
    public final Bitmap createTextBitmap(String text) {//创建水印文字
        Bitmap textBitmap, newBitmap;
        Canvas canvas;
        Matrix matrix;
        text = "@ " + text;
        TextPaint textPaint = new TextPaint();
        textPaint.setAntiAlias(true);
        textPaint.setTextSize(DimenUtils.dp2px(context, 12));
        textPaint.setColor(context.getResources().getColor(R.color.white));
        int textWidth = (int) textPaint.measureText(text) + 1;
        int bitMapWidth = textWidth;

        int bitMapHeight = DimenUtils.dp2px(context, 15);
        // Characters are cut from the end until the scaled width fits the video width. The outer
        // test uses the scaled width.
        if (textWidth * scaleRatio > videoWidth) {
            for (int i = text.length() - 1; i >= 0; i--) {
                text = text.substring(0, i);
                textWidth = (int) textPaint.measureText(text) + 1;
                if (textWidth * scaleRatio <= videoWidth) {
                    bitMapWidth = textWidth;
                    break;
                }
            }
        }

        textBitmap = Bitmap.createBitmap(bitMapWidth, bitMapHeight, Bitmap.Config.ARGB_8888);
        canvas = new Canvas(textBitmap);
        canvas.drawBitmap(textBitmap, 0, 0, null);
        // The layout width equals the bitmap width, so centre alignment keeps the text inside the
        // strip.
        StaticLayout textLayout = new StaticLayout(text, textPaint,
                textBitmap.getWidth(), Layout.Alignment.ALIGN_CENTER, 0, 0, false);
        textLayout.draw(canvas);

        String logStr = " textBitMap " + " scaleRatio: " + scaleRatio + "  mVideoHeight:" + videoHeight + "  mVideoWidth :" + videoWidth;
        // At scale 1 the unscaled strip is returned as is; otherwise a scaled copy is made and the
        // original is recycled, so the caller holds only the returned bitmap.
        if (scaleRatio == 1) {
            return textBitmap;
        }
        matrix = new Matrix();
        matrix.setScale(scaleRatio, scaleRatio);
        newBitmap = Bitmap.createBitmap(textBitmap, 0, 0, bitMapWidth, bitMapHeight, matrix, false);
        textBitmap.recycle();
        logStr += " newBitmap.size: " + newBitmap.getByteCount() + "   scaleRatio :" + scaleRatio;
        return newBitmap;
    }

    /**
     * The logo is sized as 238 px per 1080 px of a reference width, then resized to the video's
     * shorter side. Example: screen width 1080 clamps to 720, giving 720*238/1080 = 158 in integer
     * maths; a 1280x720 video then gives destWidth = 720*158/720 = 158. scaleRatio becomes 158 /
     * logoWidth and is left in the field for createTextBitmap.
     */
    public final Bitmap createLogoBitmap() {//创建水印logo
        Bitmap logoBitmap11 = BitmapFactory.decodeResource(context.getResources(), R.drawable.watermark);
        Bitmap logoNewBitmap;
        Matrix matrix;
        int logoWidth = logoBitmap11.getWidth();
        int logoHeight = logoBitmap11.getHeight();
        int density;
        if (screenWidth >= 720) {
            density = 720;
        } else if (screenWidth < 480) {
            density = 480;
        } else {
            density = screenWidth;
        }
        int mDefaultWidth = density;
        final int baseVideoWidth = 1080;
        final int baseWidth = 238;
        final int newBitMapWidth = mDefaultWidth * baseWidth / baseVideoWidth; //没有放大时的宽度

        int destWidth;
        // Using the shorter side gives landscape and portrait videos the same logo size relative
        // to the centred square the overlays are placed in.
        if (videoWidth > videoHeight) {
            destWidth = videoHeight * newBitMapWidth / mDefaultWidth;
        } else {
            destWidth = videoWidth * newBitMapWidth / mDefaultWidth;
        }
        scaleRatio = destWidth * 1.0f / logoWidth;
        String logStr = " zoomBitmap " + " scaleRatio: " + scaleRatio + "  mVideoHeight:" + videoHeight + "  mVideoWidth: " + videoWidth
                + "  mDefaultWidth:" + mDefaultWidth + "   density:" + density + "   destWidth:" + destWidth + "  logoWidth:" + newBitMapWidth;
        // As with the text, a ratio of exactly 1 keeps the decoded resource; otherwise the scaled
        // copy replaces it and the resource bitmap is recycled.
        if (scaleRatio == 1) {
            return logoBitmap11;
        }
        matrix = new Matrix();
        matrix.setScale(scaleRatio, scaleRatio);
        logoNewBitmap = Bitmap.createBitmap(logoBitmap11, 0, 0, logoWidth, logoHeight, matrix, false);
        logoBitmap11.recycle();
        logStr += " newBitmap.size: " + logoNewBitmap.getByteCount() + "   scaleRatio :" + scaleRatio;
        return logoNewBitmap;
    }

    /**
     * Each part is stopped and its reference cleared, so a second call does nothing. The
     * completion runnable checks videoGenerator for null, so once release has run it no longer
     * reports success.
     */
    public void release() {
        if (downloadTask != null) {
            downloadTask.cancelDownload();
            downloadTask = null;
        }
        if (videoGenerator != null) {
            videoGenerator.stopVideoClient(false);
            videoGenerator = null;
        }

    }

    public final void processUri(Uri uri) {
        // Passing no helper makes prepareAndGenerate build the logo and caption overlays itself.
        prepareAndGenerate(uri, null);
    }

    /**
     * The output frame is a screenWidth x screenWidth square; bitrate, frame rate, keyframe
     * interval, audio bitrate and quality profile all come from RecorderConfig. originWidth,
     * originHeight and rotation describe the source video, and startTime and endTime bound the
     * encoded range.
     */
    public final void generateVideo(Uri uri, int originWidth, int originHeight, int rotation, long startTime, long endTime, BaseMediaHelper mediaEditHelper) {
        if (uri == null) {
            callback.onError();
            return;
        }
        KsyRecordClientConfig.Builder builder = new KsyRecordClientConfig.Builder();
        builder.setMode(2);
        builder.setVideoProfile(BaseMediaHelper.getQuality(RecorderConfig.getShortRecLevel()));
        builder.setVideoWidth(screenWidth);
        builder.setVideoHeigh(screenWidth);
        builder.setVideoBitRate(RecorderConfig.getShortRecVbr());
        builder.setVideoFrameRate(RecorderConfig.getShortRecVfr());
        builder.setVideoKeyframeInterval(RecorderConfig.getShortRecVki());
        builder.setAudioBitRate(RecorderConfig.getShortRecAbr());
        builder.setMediaCodecEnabled(true);
        builder.setRotateByCodec(false);
        KsyRecordClientConfig cfg;
        try {
            cfg = builder.build();
        } catch (Exception e) {
            if (callback != null) {
                callback.onError();
            }
            e.printStackTrace();
            return;
        }
        if (cfg == null && callback != null) {
            callback.onError();
            return;
        }
        videoGenerator = new ShortVideoGenerateClient(context, originWidth, originHeight, rotation,
                68, 2, 5, handler);
        // The listener is attached before setConfig, setInPath and setUpEncoder are called. Each
        // listener callback posts to the handler, so the callback and release run on the handler's
        // thread; if the handler is null, nothing is reported.
        videoGenerator.getShortVideoRecorder().setOnVideoListener(new ShortVideoRecorder.OnVideoListener() {
            @Override
            public void onEncoderError(ShortVideoRecorder.RecorderError error, String detail) {
                LogHelper.d(TAG, " onEncoderError error:" + error + "   detail: " + detail);
                if (handler != null) {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (callback != null) {
                                callback.onError();
                            }
                            release();
                        }
                    });
                }
            }

            @Override
            public void onEncoderStarted(int encoderSetId) {
            }

            @Override
            public void onEncoderSuspended(int encoderSetId) {
            }

            @Override
            public void onEncoderFinished() {
                LogHelper.d(TAG, " onEncoderFinished ");
            }

            @Override
            public void onFileGenStarted() {
            }

            @Override
            public void onFileGenError(ShortVideoRecorder.RecorderError error, String detail) {
                LogHelper.d(TAG, " onFileGenError error:" + error);
                if (handler != null) {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (callback != null) {
                                callback.onError();
                            }
                            release();
                        }
                    });
                }
            }

            // The edit video info is read inside the posted runnable before release, because
            // release clears videoGenerator.
            @Override
            public void onFileGenFinished() {
                if (handler != null) {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (callback != null && videoGenerator != null) {
                                callback.onSuccess
                                        (videoGenerator
                                                .getMediaRecHelper().getEditVideoInfo());
                            }
                            release();
                        }
                    });
                }
            }
        });
        videoGenerator.setConfig(cfg);
        videoGenerator.setInPath(uri, "");
        videoGenerator.setUpEncoder(startTime, endTime, new Processor.InfoListener() {
            @Override
            public void onProcessorReady() {
            }

            // progress and max are copied into finals for the runnable. With mixRatio 0.7 and 50
            // of 100 done, the bar shows 30 + 35 = 65; without a download it shows 50.
            @Override
            public void onProgress(long progress, long max) {
                if (handler != null) {
                    final long prg = progress;
                    final long maxPrg = max;
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (callback != null) {
                                // download already took part of the bar; encoding fills the rest
                                if (mixRatio != 1) {
                                    callback.onProgress
                                            ((int) ((1 - mixRatio) * 100 +
                                                    100 * prg * mixRatio / maxPrg));
                                } else
                                    callback.onProgress((int) (100 * prg / maxPrg));
                            }
                        }
                    });
                }
            }

            // As with encoder and file errors, the failure is reported first, then release stops
            // the generator.
            @Override
            public void onProcessorError(int what, String msg) {
                LogHelper.d(TAG, " onProcessorError error:" + msg);
                if (handler != null) {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (callback != null) {
                                callback.onError();
                            }
                            release();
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
        }, mediaEditHelper);
    }

    /**
     * A caller-supplied helper is used as given and no overlays are added; with null, the logo and
     * caption overlays are built here. A source that cannot be opened or has no video track ends
     * in onError without starting the encoder.
     */
    public final void prepareAndGenerate(Uri uri, MediaEditHelper mediaEditHelper) {
        MediaInfoParser infoParser = new MediaInfoParser();
        try {
            infoParser.initDataSource(uri);
        } catch (Exception e) {
            if (callback != null) {
                callback.onError();
            }
            e.printStackTrace();
            return;
        }
        if (infoParser.hasVideo()) {
            int[] videoSize = infoParser.getVideoSize(infoParser.getVideoFormat());

            // These must be set before createLogoBitmap and createTextBitmap, which read them for
            // scaling and truncation.
            videoWidth = videoSize[0];
            videoHeight = videoSize[1];
            int rotation = infoParser.getVideoRotation();
            if (mediaEditHelper == null) {
                mediaEditHelper = new MediaEditHelper(context);
                mediaEditHelper.setPreVideoRect(new Rect(0, 0, videoWidth, videoHeight));

                // The logo is built first because it sets scaleRatio, which the caption bitmap
                // then uses.
                WrapBitmap wrapBitmapLogo = new WrapBitmap(createLogoBitmap());
                int bitmapWidth = wrapBitmapLogo.getBitmap().getWidth();
                int bitmapHeight = wrapBitmapLogo.getBitmap().getHeight();

                WrapBitmap wrapBitmapText = null;
                // watermarkInfo must already have been set by startWatermark, since it is
                // dereferenced here.
                if (!TextUtils.isEmpty(watermarkInfo.text)) {
                    wrapBitmapText = new WrapBitmap(createTextBitmap(watermarkInfo.text));
                    int bitmapWidth1 = wrapBitmapText.getBitmap().getWidth();
                    int bitmapHeight1 = wrapBitmapText.getBitmap().getHeight();
                    int left, right, top, bottom;
                    if (videoWidth > videoHeight) {//横屏
                        // videoWidth/2 + videoHeight/2 is the right edge of a centred square with
                        // side videoHeight. The margins are in dp, scaled by videoHeight / screen
                        // width, so they keep their on-screen proportion in video pixels.
                        right = (videoWidth / 2 + videoHeight / 2) - DimenUtils.dp2px(context, 15) * videoHeight / DimenUtils.getScreenWidth(context);
                        left = right - bitmapWidth1;
                        bottom = videoHeight - ((DimenUtils.dp2px(context, 10) * videoHeight) / DimenUtils.getScreenWidth(context));
                        top = bottom - bitmapHeight1;

                    } else {
                        // Portrait: the caption sits 15dp (scaled by videoWidth / screen width)
                        // from the right edge and 10dp above the bottom of the centred square of
                        // side videoWidth. With screen width 1080, 15dp = 45 px and 10dp = 30 px,
                        // a 720x1280 video gives right = 720 - 30 = 690 and bottom = 640 + 360 -
                        // 20 = 980.
                        right = videoWidth - ((DimenUtils.dp2px(context, 15) * videoWidth) / DimenUtils.getScreenWidth(context));
                        left = right - bitmapWidth1;
                        bottom = (videoHeight / 2 + videoWidth / 2) - ((DimenUtils.dp2px(context, 10) * videoWidth) / DimenUtils.getScreenWidth(context));
                        top = bottom - bitmapHeight1;
                    }
                    wrapBitmapText.setLoc(new Rect(left, top, right, bottom));
                    mediaEditHelper.setChartetBitmap(wrapBitmapText);
                }

                // the logo sits above the text line
                int left, right, top, bottom;
                // The logo uses a 15dp bottom margin where the caption uses 10dp, and also
                // subtracts the caption height, so it clears the caption by that height plus a
                // scaled 5dp. Without a caption it sits 15dp from the bottom of the square.
                if (videoWidth > videoHeight) {//横屏
                    right = (videoWidth / 2 + videoHeight / 2) - DimenUtils.dp2px(context, 15) * videoHeight / DimenUtils.getScreenWidth(context);
                    left = right - bitmapWidth;
                    bottom = videoHeight - ((DimenUtils.dp2px(context, 15) * videoHeight) / DimenUtils.getScreenWidth(context))
                            - (wrapBitmapText != null ? wrapBitmapText.getBitmap().getHeight() : 0);
                    top = bottom - bitmapHeight;

                } else {
                    right = videoWidth - ((DimenUtils.dp2px(context, 15) * videoWidth) / DimenUtils.getScreenWidth(context));
                    left = right - bitmapWidth;
                    bottom = videoHeight / 2 + videoWidth / 2 - ((DimenUtils.dp2px(context, 15) * videoWidth) / DimenUtils.getScreenWidth(context))
                            - (wrapBitmapText != null ? wrapBitmapText.getBitmap().getHeight() : 0);
                    top = bottom - bitmapHeight;
                }
                wrapBitmapLogo.setLoc(new Rect(left, top, right, bottom));
                mediaEditHelper.setChartetBitmap(wrapBitmapLogo);
                LogHelper.d(TAG, "left2:" + left + " right2:" + right + " top2:" + top + " bottom2:" + bottom + " videoWidth:" + videoWidth + " videoHeight:" + videoHeight  + " bitmapWidth :" + bitmapWidth + "  bitmapHeight:" + bitmapHeight);
            }

            // The range 0 to Integer.MAX_VALUE asks for the whole clip.
            generateVideo(uri, videoWidth, videoHeight, rotation, 0, Integer.MAX_VALUE, mediaEditHelper);
        } else if (callback != null) {
            callback.onError();
        }
    }

    /**
     * The info is stored before any check. With a null callback the call returns silently; every
     * other failed check reports onError. The "http" prefix also matches "https".
     */
    public void startWatermark(WatermarkInfo watermarkInfo) {
        this.watermarkInfo = watermarkInfo;
        if (callback == null) {
            return;
        }
        if (watermarkInfo == null) {
            callback.onError();
            return;
        }
        if (context == null) {
            callback.onError();
            return;
        }
        if (TextUtils.isEmpty(watermarkInfo.path)) {
            callback.onError();
            return;
        }
        if (watermarkInfo.path.startsWith("http")) {
            downloadTask = new DownloadManager(context, handler, this);
            downloadTask.startDownload(watermarkInfo);
        } else {
            processUri(BaseUtils.getUriFromFile(watermarkInfo.path));
        }
    }

    /**
     * onProgress receives a 0..100 value that already combines download and encoding; onSuccess
     * receives whatever getEditVideoInfo returns for the finished file.
     */
    public interface WatermarkCallback {

        void onProgress(int progress);

        void onError();

        void onSuccess(Object object);
    }
}
