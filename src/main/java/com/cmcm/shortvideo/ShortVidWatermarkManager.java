/*
 * Adds a logo and an optional "@ text" label to a video and re-encodes it. addWatermark validates
 * the info, then downloads an http URL through a ShortDownLoadVidManager that calls back into this
 * class, or hands a local path straight on. Both routes reach applyWatermark, which reads the
 * video size and rotation, builds both bitmaps and places them near the lower right of a centred
 * square. It then passes the helper to startEncoding, which configures and starts a
 * ShortVideoGenerateClient. Progress and errors go to the ShortVidWaterMarkCallback, and
 * releaseClients cancels the download and stops the encoder.
 */
package com.cmcm.shortvideo;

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
import android.util.Log;

import callback.shortvideo.listener.ShortVidEncodeListener;
import callback.shortvideo.listener.ShortVidVideoListener;

import com.cmcm.chatcommon.R;
import com.cmcm.live.utils.cloudconfig.RemoteConfig;
import com.ralviria.recordlib.service.core.KsyRecordClientConfig;
import com.ralviria.recordlib.service.core.ShortVideoGenerateClient;
import com.ralviria.recordlib.service.model.base.WrapBitmap;
import com.ralviria.recordlib.service.util.BaseMediaHelper;
import com.ralviria.recordlib.service.util.DimenUtils;
import com.ralviria.recordlib.service.util.LogHelper;
import com.ralviria.recordlib.service.util.MediaEditHelper;
import com.ralviria.recordlib.service.util.MediaInfoParser;

public class ShortVidWatermarkManager implements ShortDownLoadVidManager.DownLoadCallback {
   public static final String tag;
   public VideoWatermarkInfo watermarkInfo;
   public Context mContext;
   public ShortVidWaterMarkCallback mCallback;
   /**
    * Read from the source in applyWatermark; both bitmap builders and the placement maths depend
    * on them, so they must be set first.
    */
   public int mVideoHeight;
   public int mVideoWidth;
   public Handler mBaseHandler;
   /**
    * Scale factor set by createWatermarkBitmap and reused by createTextBitmap, so the logo must be
    * built before the text.
    */
   public float scaleRatio;
   /**
    * Screen width in pixels; it bounds the logo size and becomes both the width and the height of
    * the encoder output.
    */
   public int defaultWidth;
   public ShortVideoGenerateClient videoGenerateClient;
   public ShortDownLoadVidManager downloadManager;
   /**
    * Holds 1 minus the last download ratio; it stays 1.0 until download progress arrives.
    */
   public float watermarkScale = 1.0F;

   public ShortVidWatermarkManager(Context context, Handler baseHandler, ShortVidWaterMarkCallback callback) {
      this.mContext = context;
      this.mBaseHandler = baseHandler;
      this.mCallback = callback;
      this.defaultWidth = DimenUtils.getScreenWidth(context);
   }

   /**
    * With a null callback only the info is stored and nothing else happens. The "http" prefix test
    * also matches https URLs.
    */
   public void addWatermark(VideoWatermarkInfo info) {
      this.watermarkInfo = info;
      if(this.mCallback == null) {
      }
      else if(this.watermarkInfo == null) {
         this.mCallback.onError();
      }
      else if(this.mContext == null) {
         this.mCallback.onError();
      }
      else if(TextUtils.isEmpty(this.watermarkInfo.url)) {
         this.mCallback.onError();
      } else if(this.watermarkInfo.url.startsWith("http")) {
         this.downloadManager = new ShortDownLoadVidManager(this.mContext, this.mBaseHandler, this);
         this.downloadManager.startLoad(this.watermarkInfo);
      } else {
         this.processVideo(this.watermarkInfo.url);
      }
   }

   public final void processVideo(String path) {
      this.applyWatermark(path, null);
   }

   /**
    * Each reference is nulled after it is stopped, so a second call does nothing; cancelLoad also
    * sets the info's action through release.
    */
   public void releaseClients() {
      if(this.downloadManager != null) {
         this.downloadManager.cancelLoad();
         this.downloadManager = null;
      }

      if(this.videoGenerateClient != null) {
         this.videoGenerateClient.stopVideoClient(false);
         this.videoGenerateClient = null;
      }

   }

   /**
    * A non-null helper is used as given and skips all bitmap building and placement; processVideo
    * passes null, so that route always builds the bitmaps.
    */
   public final void applyWatermark(String path, MediaEditHelper helper) {
      MediaInfoParser parser = new MediaInfoParser();

      try {
         parser.initDataSource(path);
      } catch (Exception e) {
         if(this.mCallback != null) {
            this.mCallback.onError();
         }

         e.printStackTrace();
         return;
      }

      // A source without a video track ends with onError and no encoding.
      if(parser.hasVideo()) {
         int[] videoSize = parser.getVideoSize(parser.getVideoFormat());
         this.mVideoWidth = videoSize[0];
         this.mVideoHeight = videoSize[1];
         int rotation = parser.getVideoRotation();
         if(helper == null) {
            helper = new MediaEditHelper(this.mContext);
            helper.setPreVideoRect(new Rect(0, 0, this.mVideoWidth, this.mVideoHeight));
            // The logo is built first because it sets scaleRatio, which the text bitmap then uses
            // for both its width limit and its scaling.
            WrapBitmap logoBitmap = new WrapBitmap(this.createWatermarkBitmap());
            int logoWidth = logoBitmap.getBitmap().getWidth();
            int logoHeight = logoBitmap.getBitmap().getHeight();
            WrapBitmap textBitmap = null;
            if(!TextUtils.isEmpty(this.watermarkInfo.text)) {
               textBitmap = new WrapBitmap(this.createTextBitmap(this.watermarkInfo.text));
               int textWidth = textBitmap.getBitmap().getWidth();
               int textHeight = textBitmap.getBitmap().getHeight();
               int textRight;
               int textLeft;
               float textBottom;
               // landscape videos are placed inside a centred square frame
               if(this.mVideoWidth > this.mVideoHeight) {
                  // The right edge is the right side of a square of side videoHeight, less a 15 dp
                  // margin scaled by videoWidth / screen width; the bottom is the video bottom
                  // less a 10 dp margin scaled the same way.
                  textRight = (int)(this.mVideoWidth / 2 + this.mVideoHeight / 2 - DimenUtils.dp2px(this.mContext, 15.0F) * this.mVideoWidth / DimenUtils.getScreenWidth(this.mContext));
                  textLeft = textRight - textWidth;
                  textBottom = this.mVideoHeight;
                  textBottom -= DimenUtils.dp2px(this.mContext, 10.0F) * this.mVideoWidth / DimenUtils.getScreenWidth(this.mContext);
               } else {
                  // In portrait the square has side videoWidth and is centred vertically. Example:
                  // 720x1280 on a 1080 px screen, if 15 dp were 45 px, gives right = 720 -
                  // 45*720/1080 = 690 and bottom = 640 + 360 - 30*720/1080 = 980.
                  textRight = (int)(this.mVideoWidth - DimenUtils.dp2px(this.mContext, 15.0F) * this.mVideoWidth / DimenUtils.getScreenWidth(this.mContext));
                  textLeft = textRight - textWidth;
                  textBottom = this.mVideoHeight / 2 + this.mVideoWidth / 2;
                  textBottom -= DimenUtils.dp2px(this.mContext, 10.0F) * this.mVideoWidth / DimenUtils.getScreenWidth(this.mContext);
               }

               int textBottomPx = (int)textBottom;
               // The rect spans the text bitmap's own size, upward from its bottom edge.
               textBitmap.setLoc(new Rect(textLeft, textBottomPx - textHeight, textRight, textBottomPx));
               helper.setChartetBitmap(textBitmap);
            }

            int bottom;
            int left;
            int top;
            int right;
            int textOffset = 0;
            float logoBottom;
            // the logo sits right above the text watermark
            if(this.mVideoWidth > this.mVideoHeight) {
               right = (int)(this.mVideoWidth / 2 + this.mVideoHeight / 2 - DimenUtils.dp2px(this.mContext, 15.0F) * this.mVideoWidth / DimenUtils.getScreenWidth(this.mContext));
               left = right - logoWidth;
               // The logo keeps a 15 dp scaled margin from the square's bottom, not the text's 10
               // dp, and the text height is taken off on top of that.
               logoBottom = this.mVideoHeight - DimenUtils.dp2px(this.mContext, 15.0F) * this.mVideoWidth / DimenUtils.getScreenWidth(this.mContext);
               if(textBitmap != null) {
                  textOffset = textBitmap.getBitmap().getHeight();
               }

               // Without text, textOffset stays 0 and the logo sits directly at the margin.
               bottom = (int)(logoBottom - textOffset);
               top = bottom - logoHeight;
               logoBitmap.setLoc(new Rect(left, top, right, bottom));
               helper.setChartetBitmap(logoBitmap);
            } else {
               right = (int)(this.mVideoWidth - DimenUtils.dp2px(this.mContext, 15.0F) * this.mVideoWidth / DimenUtils.getScreenWidth(this.mContext));
               left = right - logoWidth;
               logoBottom = this.mVideoHeight / 2 + this.mVideoWidth / 2 - DimenUtils.dp2px(this.mContext, 15.0F) * this.mVideoWidth / DimenUtils.getScreenWidth(this.mContext);
               if(textBitmap != null) {
                  textOffset = textBitmap.getBitmap().getHeight();
               }

               bottom = (int)(logoBottom - textOffset);
               top = bottom - logoHeight;
               logoBitmap.setLoc(new Rect(left, top, right, bottom));
               helper.setChartetBitmap(logoBitmap);
            }

            LogHelper.d(tag, "left2:" + left + " right2:" + right + " top2:" + top + " bottom2:" + bottom + " videoWidth:" + this.mVideoWidth + " videoHeight:" + this.mVideoHeight + " bitmapWidth :" + logoWidth + "  bitmapHeight:" + logoHeight);
         }

         long startPosition = 0L;
         // Encoding starts at position 0 with Integer.MAX_VALUE as the end position, and the
         // parsed rotation is passed on unchanged.
         this.startEncoding(path, this.mVideoWidth, this.mVideoHeight, rotation, startPosition, 2147483647L, helper);
      } else {
         if(this.mCallback != null) {
            this.mCallback.onError();
         }

      }
   }

   /**
    * The config is built first, and the method stops with onError if building throws or returns
    * null. Only then is the client created and stored in videoGenerateClient for releaseClients.
    * After that it is given the listeners, config and input path, and setUpEncoder is called last.
    */
   public final void startEncoding(String path, int width, int height, int rotation, long startPosition, long endPosition, BaseMediaHelper helper) {
      if(TextUtils.isEmpty(path)) {
         this.mCallback.onError();
      } else {
         KsyRecordClientConfig.Builder builder = new KsyRecordClientConfig.Builder();
         builder.setMode(2);
         builder.setVideoProfile(BaseMediaHelper.getQuality(RemoteConfig.getShortRecLevel()));
         // Width and height are both the screen width, giving a square output frame.
         builder.setVideoWidth(this.defaultWidth);
         builder.setVideoHeigh(this.defaultWidth);
         builder.setVideoBitRate(RemoteConfig.getShortRecVbr());
         builder.setVideoFrameRate(RemoteConfig.getShortRecVfr());
         builder.setVideoKeyframeInterval(RemoteConfig.getShortRecVki());
         builder.setAudioBitRate(RemoteConfig.getShortRecAbr());
         builder.setMediaCodecEnabled(true);
         builder.setRotateByCodec(false);

         KsyRecordClientConfig config;
         try {
            config = builder.build();
         } catch (Exception e) {
            if(this.mCallback != null) {
               this.mCallback.onError();
            }

            e.printStackTrace();
            return;
         }

         if(config == null && this.mCallback != null) {
            this.mCallback.onError();
            return;
         }

         this.videoGenerateClient = new ShortVideoGenerateClient(this.mContext, width, height, rotation, 68, 2, 5, this.mBaseHandler);
         this.videoGenerateClient.getShortVideoRecorder().setOnVideoListener(new ShortVidVideoListener(this));
         this.videoGenerateClient.setConfig(config);
         this.videoGenerateClient.setInPath(path, "");
         this.videoGenerateClient.setUpEncoder(startPosition, endPosition, new ShortVidEncodeListener(this), helper);
      }
   }

   /**
    * Scales the logo so its width is logoWidth/density of the video's shorter side, and records
    * that factor in scaleRatio.
    */
   public final Bitmap createWatermarkBitmap() {
      Bitmap bitmap = BitmapFactory.decodeResource(this.mContext.getResources(), R.drawable.icon_watermark_ins_share);
      int width = bitmap.getWidth();
      int height = bitmap.getHeight();
      // Screen width clamped to the range 480 to 720; for example, 1080 gives 720 and 400 gives
      // 480.
      int density = this.defaultWidth >= 720?720:(this.defaultWidth < 480?480:this.defaultWidth);
      // the logo takes 238/1080 of the clamped screen width
      int logoWidth = density * 238 / 1080;
      int destWidth;
      if(this.mVideoWidth <= this.mVideoHeight) {
         // Example: a 1080 px screen gives density 720 and logoWidth = 720*238/1080 = 158; a
         // 720x1280 video gives destWidth = 720*158/720 = 158, so a logo 316 px wide would get
         // scaleRatio 0.5.
         destWidth = this.mVideoWidth * logoWidth / density;
      } else {
         destWidth = this.mVideoHeight * logoWidth / density;
      }

      this.scaleRatio = (float)destWidth * 1.0F / (float)width;
      Log.e(tag, " zoomBitmap  scaleRatio: " + this.scaleRatio + "  mVideoHeight:" + this.mVideoHeight + "  mVideoWidth: " + this.mVideoWidth + "  mDefaultWidth:" + this.defaultWidth + "   density:" + density + "   destWidth:" + destWidth + "  logoWidth:" + logoWidth);
      // At exactly 1.0 the decoded bitmap is returned as it is; otherwise it is copied at the new
      // scale and the source is recycled.
      if(this.scaleRatio == 1.0F) {
         return bitmap;
      } else {
         Matrix matrix = new Matrix();
         matrix.setScale(this.scaleRatio, this.scaleRatio);
         Bitmap scaledBitmap = Bitmap.createBitmap(bitmap, 0, 0, width, height, matrix, false);
         bitmap.recycle();
         Log.e(tag, " newBitmap.size: " + scaledBitmap.getByteCount() + "   scaleRatio :" + this.scaleRatio);
         return scaledBitmap;
      }
   }

   /**
    * Renders "@ text" at 12 dp in white, centred in a bitmap 15 dp high. It trims the label so it
    * fits the video width once scaled, then scales it by scaleRatio like the logo.
    */
   public final Bitmap createTextBitmap(String text) {
      String label = "@ " + text;
      TextPaint paint = new TextPaint();
      paint.setAntiAlias(true);
      paint.setTextSize(DimenUtils.dp2px(this.mContext, 12.0F));
      paint.setColor(this.mContext.getResources().getColor(R.color.white));
      // The +1 makes up for the fractional part of the measured width dropped by the int cast.
      int bitmapWidth = (int)paint.measureText(label) + 1;
      int bitmapHeight = (int)DimenUtils.dp2px(this.mContext, 15.0F);
      // Both the overflow test and the trimming loop below compare scaled widths.
      if((float)bitmapWidth * this.scaleRatio > (float)this.mVideoWidth) {
         // cut the label from the end until it fits the video width
         for(int end = label.length() - 1; end >= 0; --end) {
            // Each pass drops one more trailing character; if nothing fits, the label ends up
            // empty and the width becomes 1.
            label = label.substring(0, end);
            bitmapWidth = (int)paint.measureText(label) + 1;
            if((float)bitmapWidth * this.scaleRatio <= (float)this.mVideoWidth) {
               break;
            }
         }
      }

      // A new ARGB_8888 bitmap starts fully transparent, so only the glyphs cover the video.
      Bitmap bitmap = Bitmap.createBitmap(bitmapWidth, bitmapHeight, Bitmap.Config.ARGB_8888);
      Canvas canvas = new Canvas(bitmap);
      canvas.drawBitmap(bitmap, 0.0F, 0.0F, null);
      // The layout width equals the bitmap width measured from the label, so the label stays on a
      // single line.
      StaticLayout layout = new StaticLayout(label, paint, bitmap.getWidth(), Layout.Alignment.ALIGN_CENTER, 0.0F, 0.0F, false);
      layout.draw(canvas);
      Log.e(tag, " textBitMap  scaleRatio: " + this.scaleRatio + "  mVideoHeight:" + this.mVideoHeight + "  mVideoWidth :" + this.mVideoWidth);
      if(this.scaleRatio == 1.0F) {
         return bitmap;
      } else {
         Matrix matrix = new Matrix();
         matrix.setScale(this.scaleRatio, this.scaleRatio);
         Bitmap scaledBitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmapWidth, bitmapHeight, matrix, false);
         bitmap.recycle();
         Log.e(tag, " newBitmap.size: " + scaledBitmap.getByteCount() + "   scaleRatio :" + this.scaleRatio);
         return scaledBitmap;
      }
   }

   @Override
   public void onDownloadSuccess(String path) {
      // Receives the downloaded file path and continues exactly as for a local path.
      this.processVideo(path);
   }

   @Override
   public void onDownloadError() {
      // The error is reported before the clients are released; releaseClients also cancels the
      // download and drops downloadManager.
      LogHelper.d(tag, " downloadError ");
      if(this.mCallback != null) {
         this.mCallback.onError();
      }

      this.releaseClients();
   }

   @Override
   public void onDownloadProgress(float progress, float ratio) {
      if(this.mCallback != null) {
         // Example: progress 80 with ratio 0.4 reports 32, and watermarkScale becomes 0.6.
         this.mCallback.onProgress((int)(progress * ratio));
      }

      this.watermarkScale = 1.0F - ratio;
   }

   static {
      tag = "ShortVidWatermarkManager";
   }

   public static Handler getBaseHandler(ShortVidWatermarkManager manager) {
      return manager.mBaseHandler;
   }

   public static ShortVidWaterMarkCallback getCallback(ShortVidWatermarkManager manager) {
      return manager.mCallback;
   }

   public static ShortVideoGenerateClient getVideoGenerateClient(ShortVidWatermarkManager manager) {
      return manager.videoGenerateClient;
   }

   public static float getWatermarkScale(ShortVidWatermarkManager manager) {
      return manager.watermarkScale;
   }

   /**
    * Input of one watermark job: url is either an http(s) address to download or a local path,
    * text is the optional label, and release on the download manager sets action to 3.
    */
   public static class VideoWatermarkInfo {
      public String url;
      public String text;
      public String videoid = "0";
      public int source = 0;
      public int position = 0;
      public int action = 0;
      public int style = 0;
   }

   /**
    * Receives int progress and errors from both the download step and the encode step.
    */
   public interface ShortVidWaterMarkCallback {
      void onProgress(int progress);

      void onError();

      void onGenerated(Object result);
   }
}
