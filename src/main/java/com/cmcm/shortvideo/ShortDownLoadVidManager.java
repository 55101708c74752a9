/*
 * Downloads a remote video into a local temporary .mp4 file. startLoad checks the watermark info,
 * swaps its URL for a cache-proxy URL when one can be made, and passes the result to
 * startDownload. startDownload picks a random progress share, prepares an empty output file and
 * queues the download with a ShortDownLoadObserver bound to this manager. Any failure before
 * queueing goes straight to the callback's onDownloadError. cancelLoad cancels by the stored URL
 * and then marks the info through release, and the static accessors expose the handler, callback,
 * info, start time and ratio to other classes.
 */
package com.cmcm.shortvideo;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;

import callback.shortvideo.listener.ShortDownLoadObserver;

import com.cm.common.download.DownloadInfo;
import com.app.common.download.DownloadUtil;
import com.cm.common.util.MD5Util;
import com.app.kewlplayer.VideoCacheMgr;
import com.ralviria.recordlib.service.util.LogHelper;

import java.io.File;
import java.io.IOException;
import java.util.Random;

public class ShortDownLoadVidManager {
   public static final String tag;
   /**
    * Starts at 0.5 and is overwritten on every startDownload by one entry of scaleOptions.
    */
   public float scaleRatio;
   public float[] scaleOptions;
   public Context mContext;
   /**
    * The URL actually queued, either the proxy or the original one; cancelLoad needs it to cancel
    * that same download, and it stays null until a download is queued.
    */
   public String downloadUrl;
   public Handler mBaseHandler;
   public ShortVidWatermarkManager.VideoWatermarkInfo watermarkInfo;
   public DownLoadCallback mCallback;
   /**
    * Wall-clock time taken just after the download is queued; 0 until then.
    */
   public long startTime;

   public ShortDownLoadVidManager(Context context, Handler baseHandler, DownLoadCallback callback) {
      this.scaleRatio = 0.5F;
      this.scaleOptions = new float[]{0.35F, 0.4F, 0.45F, 0.5F};
      this.startTime = 0L;
      this.mContext = context;
      this.mBaseHandler = baseHandler;
      this.mCallback = callback;
   }

   public final void clearState() {
   }

   public void startLoad(ShortVidWatermarkManager.VideoWatermarkInfo info) {
      this.watermarkInfo = info;
      // The info is stored before this check, so even after this early error a later release still
      // marks it.
      if(info == null || TextUtils.isEmpty(info.url)) {
         LogHelper.d(tag, " downLoadUrl is empty");
         if(this.mCallback != null) {
            this.mCallback.onDownloadError();
         }

      } else {
         String desUrl = "";

         // A failing proxy lookup only logs; desUrl stays empty and the check below falls back to
         // the original URL.
         try {
            desUrl = VideoCacheMgr.getInstance(this.mContext).toProxyUrl(info.url);
            LogHelper.d(tag, " desUrl: " + desUrl);
         } catch (Exception e) {
            e.printStackTrace();
            LogHelper.d(tag, " desUrl is error   desUrl:" + desUrl);
         }

         if(TextUtils.isEmpty(desUrl)) {
            desUrl = info.url;
         }

         this.startDownload(desUrl);
      }
   }

   public final void startDownload(String url) {
      // share of the overall progress given to the download, picked at random
      this.scaleRatio = this.scaleOptions[(new Random()).nextInt(4)];
      // The output file must exist before the download is queued; an empty or null path aborts
      // with onDownloadError instead.
      String outPath = this.createOutputPath(url);
      if(TextUtils.isEmpty(outPath)) {
         LogHelper.d(tag, " outPath 为空");
         if(this.mCallback != null) {
            this.mCallback.onDownloadError();
         }

      } else {
         this.downloadUrl = url;
         DownloadInfo info = (new DownloadInfo.Builder(url)).setOutputDir(outPath).setType2("shareDownload").priority(3).build();
         DownloadUtil.getInstance().queueDownloadWithObserver(info, new ShortDownLoadObserver(this, outPath));
         this.startTime = System.currentTimeMillis();
      }
   }

   /**
    * The path is the temp dir plus MD5(url) plus ".mp4", so one URL always maps to the same file;
    * an old file there is deleted, missing parent folders are made and an empty file is created.
    */
   public final String createOutputPath(String url) {
      if(!TextUtils.isEmpty(url) && !TextUtils.isEmpty(this.getTmpDirPath())) {
         url = this.getTmpDirPath() + MD5Util.getMD5(url) + ".mp4";
      } else {
         url = "";
      }

      File file = new File(url);
      if(file.exists()) {
         file.delete();
      }

      if(file.getParentFile() != null && !file.getParentFile().exists()) {
         file.getParentFile().mkdirs();
      }

      try {
         file.createNewFile();
      } catch (IOException e) {
         e.printStackTrace();
      }

      // createNewFile errors are only printed, so this check is what turns a failed creation into
      // a null result.
      if(!file.exists()) {
         return null;
      } else {
         LogHelper.d(tag, "outFile.exists :" + file.exists());
         return url;
      }
   }

   public void cancelLoad() {
      // If no download was ever queued, downloadUrl is still null and only release runs.
      if(!TextUtils.isEmpty(this.downloadUrl)) {
         DownloadUtil.getInstance().postCancel(this.downloadUrl);
      }

      this.release();
   }

   public final String getTmpDirPath() {
      return DownloadUtil.getInstance().getDownloadDir("shareDownload", true);
   }

   public void release() {
      // The info is the same object the watermark manager passed in, so that caller sees action
      // change to 3.
      if(this.watermarkInfo != null) {
         this.watermarkInfo.action = 3;
      }
   }

   static {
      tag = "ShortDownLoadVidManager";
   }

   public static Handler getBaseHandler(ShortDownLoadVidManager manager) {
      return manager.mBaseHandler;
   }

   public static DownLoadCallback getCallback(ShortDownLoadVidManager manager) {
      return manager.mCallback;
   }

   public static ShortVidWatermarkManager.VideoWatermarkInfo getWatermarkInfo(ShortDownLoadVidManager manager) {
      return manager.watermarkInfo;
   }

   public static long getStartTime(ShortDownLoadVidManager manager) {
      return manager.startTime;
   }

   public static void invokeClearState(ShortDownLoadVidManager manager) {
      manager.clearState();
   }

   public static float getScaleRatio(ShortDownLoadVidManager manager) {
      return manager.scaleRatio;
   }

   /**
    * Returns the value it stored, so the call can sit inside an expression.
    */
   public static long setStartTime(ShortDownLoadVidManager manager, long startTime) {
      manager.startTime = startTime;
      return startTime;
   }

   /**
    * Progress comes as a raw value plus the ratio to weigh it by; the watermark manager reports
    * progress times ratio and keeps 1 minus ratio.
    */
   public interface DownLoadCallback {
      void onDownloadProgress(float progress, float ratio);

      void onDownloadError();

      void onDownloadSuccess(String path);
   }
}
