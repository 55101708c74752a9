/*
 * Downloads the video named by a WatermarkInfo path into the shared download directory, reporting
 * progress, success or error to a DownloadListener on the given Handler. startDownload prefers a
 * proxy URL from PreloadManager and then calls downloadFile, which prepares the output file with
 * buildOutputPath and queues the task with DownloadUtil. The outcome is also written back into
 * videoInfo: rotation 1 for success, 2 for failure or 3 for cancelled, startTime as elapsed
 * milliseconds and endTime as the total size. cancelDownload must follow startDownload with a
 * non-null info, because markCancelled writes to videoInfo.
 */
package app.video;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;

import com.ralviria.recordlib.service.util.LogHelper;

import app.download.DownloadInfo;
import app.download.DownloadRequest;
import app.download.DownloadUtil;
import app.live.config.Md5Utils;
import media.player.PreloadManager;

import java.io.File;
import java.io.IOException;
import java.util.Random;

public class DownloadManager {
	public static final String TAG = "b";

	public WatermarkVideoMaker.WatermarkInfo videoInfo;
	public Context context;
	public Handler handler;
	public DownloadListener callback;
	public String downloadUrl;
	/**
	 * Chosen at random from sampleRatios for each download and passed unchanged with every
	 * progress update.
	 */
	public float progressRatio = 0.5f;
	public float[] sampleRatios = new float[]{0.35f, 0.4f, 0.45f, 0.5f};
	/**
	 * Holds the time the task was queued. It is reset to 0 when the download succeeds or fails.
	 */
	public long startTime = 0;


	public interface DownloadListener {
		void onDownloadProgress(float srcProgress, float ratio);
		void onError();
		void onSuccess(String outPath);
	}

	public DownloadManager(Context context, Handler handler, DownloadListener callback) {
		this.context = context;
		this.handler = handler;
		this.callback = callback;
	}

	public void startDownload(WatermarkVideoMaker.WatermarkInfo videoInfo) {
		this.videoInfo = videoInfo;
		if (videoInfo == null || TextUtils.isEmpty(videoInfo.path)) {
			LogHelper.d(TAG, " downLoadUrl is empty");
			if (callback != null) {
				callback.onError();
			}
			return;
		}

		String desUrl = "";
		try{
			// If the proxy lookup throws or gives an empty string, the original path is downloaded
			// directly.
			desUrl = PreloadManager.getInstance(context).getProxyUrl(videoInfo.path);
			LogHelper.d(TAG, " desUrl: " + desUrl);
		}catch(Exception e){
			e.printStackTrace();
			LogHelper.d(TAG, " desUrl is error   desUrl:" + desUrl);
		}
		String sourcePath = TextUtils.isEmpty(desUrl) ? videoInfo.path : desUrl;
		downloadFile(sourcePath);
	}

	/**
	 * The file name is the MD5 of the URL, so a repeat download of the same URL replaces the
	 * earlier file. With an empty url or no download directory, outPath stays "", no file can be
	 * created and null is returned.
	 */
	public final String buildOutputPath(String url) {
		String outPath = "";
		if (!TextUtils.isEmpty(url) && !TextUtils.isEmpty(getDownloadDir())) {
			outPath = getDownloadDir() + Md5Utils.md5String(url) +".mp4";
		}
		File videoFile = new File(outPath);
		if (videoFile.exists()) {
			videoFile.delete();
		}

		if (videoFile.getParentFile() != null && !videoFile.getParentFile().exists()) {
			videoFile.getParentFile().mkdirs();
		}

		try {
			videoFile.createNewFile();
		} catch (IOException e) {
			e.printStackTrace();
		}

		if (!videoFile.exists()) {
			return null;
		}

		LogHelper.d(TAG, "outFile.exists :"+videoFile.exists());

		return outPath;
	}

	public final void downloadFile(String url) {
		// nextInt(4) gives an index from 0 to 3, one for each of the four entries in sampleRatios.
		progressRatio = sampleRatios[new Random().nextInt(4)];
		final String outPath = buildOutputPath(url);
		if (TextUtils.isEmpty(outPath)) {
			LogHelper.d(TAG, " outPath 为空");
			if (callback != null) {
				callback.onError();
			}
			return;
		}
		// The URL is stored only once an output file exists, so cancelDownload cancels only a task
		// that was actually queued.
		downloadUrl = url;
		final DownloadInfo downloadInfo = new DownloadInfo.Builder(url)
				.setOutputDir(outPath)
				.setType("shareDownload")
				.setPriority(3)
				.build();
		DownloadUtil.getInstance().sendDownloadMessageWithListener(downloadInfo, new app.download.DownloadListener() {
			@Override
			public void onRequestUpdated(final DownloadRequest request) {
				// Updates are dropped when there is no handler. Otherwise each one is handled on
				// the handler's thread, in the order it was posted.
				if (handler != null) {
					handler.post(new Runnable() {
						@Override
						public void run() {
							if (request.isDownloadSuccess()) {
								if (callback != null) {
									callback.onSuccess(outPath);
								}
								videoInfo.rotation = 1;
								videoInfo.startTime = (int) (System.currentTimeMillis() - startTime);
								startTime = 0;
								videoInfo.endTime = (int) request.getTotalSize();
								onDownloadDone();
							} else if (request.getDownloadStatus() == 2) {
								if (callback != null) {
									String progressLog = "progress :" + (int) request.getProgress();
									callback.onDownloadProgress((int) request.getProgress(), progressRatio);
								}
							} else if (request.isFinished()) {
								LogHelper.d(TAG, " download error " + request.getErrorCode());
								if (callback != null) {
									callback.onError();
								}
								// A download already marked cancelled (3) keeps that mark instead
								// of being recorded as a failure.
								if (videoInfo.rotation != 3) {
									videoInfo.rotation = 2;
								}
								videoInfo.startTime = (int) (System.currentTimeMillis() - startTime);
								startTime = 0;
								videoInfo.endTime = (int) request.getTotalSize();
							}
						}
					});
				}
			}
		});
		// Elapsed time is measured from here, after the task has been queued.
		startTime = System.currentTimeMillis();
	}

	public final void onDownloadDone() {

	}

	public void markCancelled() {
		videoInfo.rotation = 3;
	}

	/**
	 * Cancels the queued task by its URL, if there is one, and then marks videoInfo as cancelled
	 * in every case.
	 */
	public void cancelDownload() {
		if (!TextUtils.isEmpty(downloadUrl)) {
			DownloadUtil.getInstance().cancelTaskAsync(downloadUrl);
		}
		markCancelled();
	}

	/**
	 * Uses the same "shareDownload" type that downloadFile gives each DownloadInfo.
	 */
	public final String getDownloadDir() {
		return DownloadUtil.getInstance().getDownloadDirectory("shareDownload", true);
	}
}
