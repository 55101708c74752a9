/*
 * Decides when downloaded resources take too much disk space and removes stale ones. Callers
 * register URLs through addSourceTypes into the static sourceTypeMap. clearSourceDataAsync first
 * asks shouldShrinkFiles on the calling thread. Only on a true answer does it run
 * deleteDownloadGarbage and then clearExpiredSources on an IO pool thread. shouldClearSource rules
 * on each source record from its type and age, and for some types it consults a snapshot of the
 * registered URLs. The shrinkRunning flag and the last-shrink time stored in preferences together
 * limit how often a pass starts.
 */
package com.app.common.download;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import app.core.base.file.FileUtils;
import com.app.common.run.BackgroundThreadPool;
import com.app.common.runtime.ApplicationDelegate;
import com.cm.common.download.SourceInfo;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;

public class SourceManager {

	/**
	 * Set by shouldShrinkFiles before its checks; while it is true, shouldShrinkFiles returns
	 * false at once, so clearSourceDataAsync does not start a second pass.
	 */
	public boolean shrinkRunning = false;

	public final static String TAG = "SourceManager";
	/**
	 * Static and shared by every instance: keys are the strings registered through addSourceTypes
	 * and values are the tag given with them. shouldClearSource looks up source URLs among the
	 * keys, and an empty map makes shouldShrinkFiles refuse every pass.
	 */
	public static HashMap<String, String> sourceTypeMap = new HashMap<>();

	public SourceManager() {
	}

	/**
	 * Holder idiom: the JVM initializes this class on the first call to getInstance, so the shared
	 * instance is created lazily and once.
	 */
	private static class InstanceHolder {
		public final static SourceManager instance = new SourceManager();
	}

	public static SourceManager getInstance() {
		return InstanceHolder.instance;
	}

	/**
	 * Each string in the list becomes a key mapped to tag; a key registered again is overwritten,
	 * so the latest tag wins. An empty tag or a null or empty list changes nothing.
	 */
	public void addSourceTypes(String tag, final ArrayList<String> type) {
		if (TextUtils.isEmpty(tag) || type == null || type.isEmpty())
			return;

		for (int i = 0; i < type.size(); i++) {
			sourceTypeMap.put(type.get(i), tag);
		}
	}

	/**
	 * Any exception from the application logger is swallowed, so logging cannot interrupt a
	 * cleanup step.
	 */
	public final void logDownload(String prefix, String message) {
		try {
			ApplicationDelegate.log("DownloadUtil::" + prefix + " content " + message);
		} catch (Exception e) {
		}
	}

	public void clearSourceDataAsync() {
		if (shouldShrinkFiles()) {
			// Both deletions run in this single task, deleteDownloadGarbage before
			// clearExpiredSources, so the two never overlap each other.
			BackgroundThreadPool.executeIoTask(new Runnable() {
				@Override
				public void run() {
					deleteDownloadGarbage();

					clearExpiredSources();
				}
			});
		}
	}

	public final void deleteDownloadGarbage() {
		try {
			Log.d(TAG, "delDownloadGarbage : ");

			ArrayList<DownloadRequest> list = DownloadUtil.getInstance().getDownloadThreadPool().queryRequests(null, null, null);
			if (list != null && !list.isEmpty()) {
				for (DownloadRequest request : list) {
					File file = new File(request.getPath());
					if (!file.exists()) {
						if (file.isFile()) {
							file.delete();
						} else {
							FileUtils.deleteDir(file);
						}
					}
				}

				// Runs only when the request query returned at least one request. A SQLException
				// from clearGarbage, which it does not catch itself, is printed by the catch
				// below.
				DownloadUtil.getInstance().getDownloadDataBase().clearGarbage();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public final void clearExpiredSources() {
		try {

			final ArrayList<SourceInfo> downloadInfos = DownloadUtil.getInstance().getDownloadThreadPool().getAllSourceInfos();
			final HashMap<String, String> sourceMap = new HashMap<>();
			// The copy gives shouldClearSource one fixed set of URLs for the whole loop, even if
			// addSourceTypes adds entries meanwhile.
			sourceMap.putAll(sourceTypeMap);

			if (downloadInfos != null && !downloadInfos.isEmpty()) {
				for (SourceInfo downloadInfo : downloadInfos) {
					if (downloadInfo != null) {

						if (shouldClearSource(downloadInfo.getType(), downloadInfo.getUrl(), downloadInfo.getUpdateTime(), sourceMap)) {
							// The database row goes first, so the record is dropped even when its
							// file is already missing; file deletion and cache removal happen only
							// when the path exists.
							DownloadUtil.getInstance().getDownloadDataBase().deleteSourceInfo(downloadInfo);
							File file = new File(downloadInfo.getLocalPath());
							if (file.exists()) {
								Log.d(TAG + "_" + downloadInfo.getUrl(), "  clearSourceData "
										+ "  DownLoadUrl : " + downloadInfo.getUrl() + "  Path : " + downloadInfo.getLocalPath());

								logDownload("shrinkFiles delete ", " type= " + downloadInfo.getType() + " name " + file.getName());
								if (file.isFile()) {
									file.delete();
								} else {
									FileUtils.deleteDir(file);
								}

								DownloadUtil.getInstance().removeDownloadCache(downloadInfo.getUrl());
							}
						} else {
							// Music falls to the default case of shouldClearSource and is never
							// cleared there, so it gets its own 20-day rule here. Example: updated
							// 21 days ago, so clearSourceFile removes the file's whole parent
							// directory.
							if (System.currentTimeMillis() - downloadInfo.getUpdateTime() > 20 * DAY && "Music".equals(downloadInfo.getType())) {
								clearSourceFile(downloadInfo);
							}

							// Checked after clearSourceFile, so a Music record whose directory was
							// just removed also loses its row, as does any kept record whose file
							// is gone.
							if (!new File(downloadInfo.getLocalPath()).exists()) {
								DownloadUtil.getInstance().getDownloadDataBase().deleteSourceInfo(downloadInfo);
							}
						}

					}
				}

			}

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * videoSrc and webpSrc always clear. shareDownload, guide, chatRecord, triviaGuide and
	 * monsterFightingRes clear once older than 20 days. stickerSrc, frameSrc and engineSrc clear
	 * once older than 5 days unless registered. Every other type, and a null or empty type, gives
	 * false.
	 */
	public final boolean shouldClearSource(String type, String url, long updateTime, HashMap<String, String> sourceMap) {
		boolean shouldClear = false;
		if (!TextUtils.isEmpty(type)) {
			switch (type) {
				case "videoSrc":
				case "webpSrc":
					shouldClear = true;

					break;
				case "shareDownload":
				case "guide":
				case "chatRecord":
				case "triviaGuide":
				case "monsterFightingRes":
					if (System.currentTimeMillis() - updateTime > 20 * DAY) {
						shouldClear = true;
					}

					break;

				case "stickerSrc":
				case "frameSrc":
				case "engineSrc":
					if (System.currentTimeMillis() - updateTime > 5 * DAY) {
						// The URL counts as registered under its own form or under the form
						// getNewHostUrl gives for the other host. Example: a stickerSrc updated 6
						// days ago with neither form in the map is cleared; one updated 4 days ago
						// is kept either way.
						if (!sourceMap.containsKey(url) && !sourceMap.containsKey(DownloadUtil.getInstance().getNewHostUrl(url, "res.host.example"))) {
							shouldClear = true;
						}
					}

					break;
				case "faceModel":
				case "mp3Src":
				case "foodSrc":
				case "templateGame":
				default:

					break;
			}
		}

		return shouldClear;
	}

	/**
	 * One day in milliseconds, 86,400,000; because it is a long, products such as 20 * DAY are
	 * computed in long.
	 */
	private final static long DAY = 24 * 60 * 60 * 1000;

	/**
	 * True only when no pass is marked running, at least one URL is registered, at least ten days
	 * have passed since the stored time, and the external plus internal directories hold 300 MB or
	 * more. Example: 12 days and 200 MB + 150 MB = 350 MB gives true and stores now; after 9 days
	 * it gives false without measuring.
	 */
	public final boolean shouldShrinkFiles() {
		if (shrinkRunning || sourceTypeMap.isEmpty()) return false;
		shrinkRunning = true;
		try {

			Log.d(TAG, "clearSourceData : 进入");
			long day = DAY * 10;

			android.content.SharedPreferences sp = ApplicationDelegate.getApplication().getSharedPreferences("download_file", Context.MODE_PRIVATE);
			// A missing key reads as 0, so the first call ever sees an interval equal to the whole
			// current epoch time and passes the ten-day check.
			long lastShrinkSourceTime = sp.getLong("last_download_file_shrink_time", 0L);
			long interval = System.currentTimeMillis() - lastShrinkSourceTime;
			logDownload("shrinkFiles", " interval= " + interval
					+ " day= " + day);

			Log.d(TAG, "interval : " + interval);

			if (interval < day) {
				Log.d(TAG, "clearSourceData : 资源删除间隔小于10天");
				return false;
			}

			File internalDir = new File(DownloadUtil.getInstance().getInternalStorageDir());
			File extDir = new File(DownloadUtil.getInstance().getExtStorageDir());
			long size_byte = 0;
			if (extDir.exists()) {
				size_byte = FileUtils.getDirSize(extDir);
			}

			// An internal path that is a regular file ends the check with false; otherwise its
			// size is added to the external total.
			if (internalDir.isFile()) {
				Log.d(TAG, "clearSourceData : 没有文件下载");
				return false;
			} else {
				size_byte += FileUtils.getDirSize(internalDir);
			}
			// 300 MB is 314,572,800 bytes, and totals at or above that go on to cleanup.
			long max_size = 300 * 1024 * 1024;

			Log.d(TAG, "DownloadUtil::shrinkFiles size_byte " + size_byte
					+ " max size " + max_size);
			logDownload("shrinkFiles", " size_byte= " + size_byte
					+ " max size " + max_size);

			if (size_byte < max_size) {
				Log.d(TAG, "clearSourceData : 资源大小小于300M");
				return false;
			}
			Log.d(TAG, "clearSourceData : 进入删除资源");

			// The time is stored only on the path that returns true, so a pass refused for size is
			// tried again on the next call rather than ten days later.
			ApplicationDelegate.getApplication().getSharedPreferences("download_file", Context.MODE_PRIVATE).edit().putLong("last_download_file_shrink_time", System.currentTimeMillis()).apply();

			return true;

		} catch (Exception e) {
			e.printStackTrace();
		}
		// Reached only when a check throws; cleanup then proceeds and the stored time is not
		// updated.
		return true;
	}

	/**
	 * Deletes the parent directory of the record's file with everything in it, plus the URL's
	 * cached entry. It does nothing when the path is missing or is a directory, and it leaves the
	 * database row for the caller.
	 */
	public final void clearSourceFile(SourceInfo downloadInfo) {
		if (downloadInfo != null) {
			File file = new File(downloadInfo.getLocalPath());
			if (file.exists() && file.isFile()) {
				Log.d(TAG, " clearSourceData  --------------------------");
				Log.d(TAG + "_" + downloadInfo.getUrl(), "  clearSourceData "
						+ "  DownLoadUrl : " + downloadInfo.getUrl() + "  Path : " + downloadInfo.getLocalPath());
				logDownload("shrinkFiles delete ", " type= " + downloadInfo.getType() + " name " + downloadInfo.getLocalPath());
				String parent = file.getParent();
				FileUtils.deleteDir(new File(parent));
				DownloadUtil.getInstance().removeDownloadCache(downloadInfo.getUrl());
			}
		}
	}
}
