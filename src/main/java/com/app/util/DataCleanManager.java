/*
 * Finds the app's storage directories and deletes their contents, measures folder sizes, and
 * formats byte counts for display. The constructor resolves the internal cache, databases, shared
 * preferences and internal files paths, plus external cache and files when storage is mounted, and
 * keeps them in mDirs. cleanImgAndSvid gathers the media cache and download folders through
 * getImgAndSVidDirs. cleanFiles then deletes their files on the HandlerPool handler and reports to
 * the callback. Most deletion goes through deleteFolderFile, which removes files but keeps
 * directories.
 */
package com.app.util;

import android.content.Context;
import android.os.Environment;
import android.text.TextUtils;

import app.net.callback.ResultCallback;
import app.context.AppState;
import app.download.DownloadUtil;
import app.live.config.HandlerPool;
import app.common.thread.AppExecutors;
import app.net22.WebViewUtils;
import app.prefs.AppVersion;

import java.io.File;
import java.math.BigDecimal;
import java.util.ArrayList;

public class DataCleanManager {

	private static final String TAG = "DataCleanManager";

	/**
	 * Paths stay empty when unresolved, and the deletion and logging methods return early on an
	 * empty path.
	 */
	private String mInterCacheDir = "";
	private String mDataBasesDir = "";
	private String mSharedPreferenceDir = "";
	private String mInterFilesDir = "";
	private String mExternalCacheDir = "";
	private String mExternalFilesDir = "";
	private String[] mDirs;

	public DataCleanManager() {
		// initAllDirs must run first so the array captures resolved paths rather than the initial
		// empty strings.
		initAllDirs();
		mDirs = new String[] { 
				mInterCacheDir, mDataBasesDir,
				mSharedPreferenceDir, mInterFilesDir, mExternalCacheDir,
				mExternalFilesDir 
				};
	}

	/**
	 * Empties a directory tree of its files while leaving the directory and its subdirectories in
	 * place. A missing path or a plain file is ignored.
	 */
	private void deleteFilesByDirectory(File directory) {
		if (directory != null && directory.exists() && directory.isDirectory()) {
			for (File item : directory.listFiles()) {
				deleteFolderFile(item.getPath());
			}
		}
	}

	/**
	 * Covers all six stored paths, so database and shared preference files are removed too, not
	 * only caches.
	 */
	public void cleanAllFiles(){
		if(mDirs == null) return ;
		for(int i = 0; i < mDirs.length; i++){
			deleteFolderFile(mDirs[i]);
		}
	}

	/**
	 * * 清除本应用内部缓存(/data/data/com.xxx.xxx/cache)
	 * * 
	 * @param context
	 */
	public void cleanInternalCache(Context context) {
		deleteFilesByDirectory(context.getCacheDir());
	}

	/**
	 * * 清除本应用所有数据库(/data/data/com.xxx.xxx/databases) 
	 * *
	 * @param context
	 */
	public void cleanDatabases(Context context) {
		File dataBases = new File("/data/data/" + AppVersion.getChannel() + "/databases");
		deleteFilesByDirectory(dataBases);
	}

	/**
	 * * 清除本应用SharedPreference(/data/data/com.xxx.xxx/shared_prefs) 
	 * *
	 * @param context
	 */
	public void cleanSharedPreference(Context context) {
		File sharedPreference = new File("/data/data/" + AppVersion.getChannel() + "/shared_prefs");
		deleteFilesByDirectory(sharedPreference);
	}

	/**
	 * * 按名字清除本应用数据库 
	 * *
	 * @param context
	 * @param dbName
	 */
	public void cleanDatabaseByName(Context context, String dbName) {
		context.deleteDatabase(dbName);
	}

	/**
	 * * 清除/data/data/com.xxx.xxx/files下的内容 
	 * *
	 * @param context
	 */
	public void cleanFiles(Context context) {
		deleteFilesByDirectory(context.getFilesDir());
	}

	/**
	 * * 清除外部cache下的内容(/mnt/sdcard/android/data/com.xxx.xxx/cache) 
	 * *
	 * @param context
	 */
	public void cleanExternalCache(Context context) {

		if (Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED)) {
			deleteFilesByDirectory(context.getExternalCacheDir());
		}
	}

	public void cleanExternalFiles(Context context) {
		if (Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED)) {
			File extrCacheDir = context.getExternalCacheDir();
			if (extrCacheDir != null) {
				// For example, ".../Android/data/pkg/cache" becomes ".../Android/data/pkg/" plus
				// "files". replace removes every occurrence of "cache" in the path.
				String extrFilesDir = extrCacheDir.toString().replace("cache", "") + "files";
				deleteFilesByDirectory(new File(extrFilesDir));
			}
		}
	}

	/**
	 * * 清除自定义路径下的文件，使用需小心，请不要误删。而且只支持目录下的文件删除 

	 * * 
	 * @param filePath
	 */
	public void cleanCustomCache(String filePath) {
		deleteFilesByDirectory(new File(filePath));
	}

	/**
	 * * 清除本应用所有的数据 
	 * *
	 * @param context
	 * @param filepath
	 */
	public void cleanApplicationData(Context context, String... filepath) {
		// Runs the six built-in cleanups first, then each extra path. A null varargs array skips
		// only the extra paths.
		cleanInternalCache(context);
		cleanExternalCache(context);
		cleanDatabases(context);
		cleanSharedPreference(context);
		cleanFiles(context);
		cleanExternalFiles(context);
		if (filepath == null) {
			return;
		}
		for (String curfilepath : filepath) {
			cleanCustomCache(curfilepath);
		}
	}

	/**
	 * Besides returning paths, this clears DownloadUtil's path cache and starts an asynchronous
	 * web data clear, so calling it has side effects even if nothing is deleted. Most folders are
	 * listed twice, once from the files or cache path and once from the external counterpart.
	 */
	public ArrayList<String> getImgAndSVidDirs() {

		String mTemCacheDir = mInterFilesDir + "/eye_shot_cache";
		String mTemCacheDEr = mExternalFilesDir + "/eye_shot_cache";
		ArrayList<String> dirs = new ArrayList<String>();
		dirs.add(mTemCacheDEr);
		dirs.add(mTemCacheDir);

		//imageload
		String mInterCacheDirExter = mInterCacheDir + "/media-cache";
		String mExterCacheDirExter = mExternalCacheDir + "/media-cache";
		dirs.add(mExterCacheDirExter);
		dirs.add(mInterCacheDirExter);

		//video cache
		String mVideoTemCacheDir = mInterFilesDir + "/video_tmp";
		String mVideoTemCacheDEr = mExternalFilesDir + "/video_tmp";
		dirs.add(mVideoTemCacheDEr);
		dirs.add(mVideoTemCacheDir);

		//Music
		String MUSIC_CACHE_DIR = mInterFilesDir + "/Music";
		String EXTERNAL_MUSIC_CACHE_DIR = mExternalFilesDir + "/Music";

		dirs.add(MUSIC_CACHE_DIR);
		dirs.add(EXTERNAL_MUSIC_CACHE_DIR);

		// Each download folder is requested twice, once for each boolean flag value.
		String downloadMusicDir = DownloadUtil.getInstance().getDownloadDirectory("Music", false);
		String externalDownloadMusicDir = DownloadUtil.getInstance().getDownloadDirectory("Music", true);
		dirs.add(downloadMusicDir);
		dirs.add(externalDownloadMusicDir);

		String shareDownloadDir = DownloadUtil.getInstance().getDownloadDirectory("shareDownload", false);
		String externalShareDownloadDir = DownloadUtil.getInstance().getDownloadDirectory("shareDownload", true);
		dirs.add(shareDownloadDir);
		dirs.add(externalShareDownloadDir);

		DownloadUtil.getInstance().clearPathCache();

		WebViewUtils.clearWebDataAsync(AppExecutors.getExecutor(), true);
		return dirs;
	}

	/**
	 * Divides by 1024 until the value falls below the next unit, then rounds half-up to two
	 * decimals. For example, 1536 gives 1.5, shown as "1.50KB". By contrast, 500 stays below 1 KB
	 * and returns "500.0Byte" without rounding.
	 */
	public String getFormatSize(double size) {
		double kiloByte = size / 1024;
		if (kiloByte < 1) {
			return size + "Byte";
		}

		double megaByte = kiloByte / 1024;
		if (megaByte < 1) {
			BigDecimal result1 = new BigDecimal(Double.toString(kiloByte));
			return result1.setScale(2, BigDecimal.ROUND_HALF_UP)
					.toPlainString() + "KB";
		}

		double gigaByte = megaByte / 1024;
		if (gigaByte < 1) {
			BigDecimal result2 = new BigDecimal(Double.toString(megaByte));
			return result2.setScale(2, BigDecimal.ROUND_HALF_UP)
					.toPlainString() + "MB";
		}

		double teraBytes = gigaByte / 1024;
		if (teraBytes < 1) {
			BigDecimal result3 = new BigDecimal(Double.toString(gigaByte));
			return result3.setScale(2, BigDecimal.ROUND_HALF_UP)
					.toPlainString() + "GB";
		}
		// Unlike the other units, the TB value is built from the double itself rather than its
		// decimal string, so rounding acts on the exact binary value.
		BigDecimal result4 = new BigDecimal(teraBytes);
		return result4.setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString()
				+ "TB";
	}

	public void initAllDirs() {

		Context context = AppState.getApplication().getApplicationContext();

		mInterCacheDir = context.getCacheDir().toString();

		mDataBasesDir = "/data/data/" + AppVersion.getChannel() + "/databases";

		mSharedPreferenceDir = "/data/data/" + AppVersion.getChannel() + "/shared_prefs";

		mInterFilesDir = context.getFilesDir().toString();

		// External paths are set only when storage is mounted and the cache directory exists;
		// otherwise both stay empty. The files path is derived the same way as in
		// cleanExternalFiles.
		File file = context.getExternalCacheDir();
		if (Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED)) {
			if (file != null && file.exists()) {
				mExternalCacheDir = file.toString();
				mExternalFilesDir = mExternalCacheDir.replace("cache", "") + "files";
			}
		}

	}

	public void getAllFilesInfo() {
		if (mDirs != null && mDirs.length > 0) {
			for (String dirString : mDirs) {
				logfilesInfo(dirString);
			}
		}

	}

	/**
	 * Walks the tree depth-first without changing anything. Exceptions such as a null listing are
	 * caught and printed.
	 */
	public void logfilesInfo(String path) {
		if (TextUtils.isEmpty(path))
			return;
		try {
			File toBeDeleted = new File(path);
			if (toBeDeleted.isDirectory()) {
				for (File subFile : toBeDeleted.listFiles()) {
					logfilesInfo(subFile.getPath());
				}
			} else {
				String abString = toBeDeleted.getPath().toString();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Recurses into directories and deletes only non-directory entries, so the directory structure
	 * survives. The delete result is not acted on.
	 */
	public void deleteFolderFile(String filePath) {
		if (TextUtils.isEmpty(filePath))
			return;
		try {
			File toBeDeleted = new File(filePath);
			if (toBeDeleted.isDirectory()) {
				File[] subFiles = toBeDeleted.listFiles();
				for (int j = 0; j < subFiles.length; j++) {
					File tmpFile = subFiles[j];
					deleteFolderFile(tmpFile.getAbsolutePath());
				}
			}
			if (toBeDeleted.isDirectory()) {
				String abString = "the dire path = " + toBeDeleted.getPath().toString();
			} else {
				boolean resault = toBeDeleted.delete();
				String abString = "the file path = " + toBeDeleted.getPath().toString() + ", and the resault = " + resault;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * With deleteThisPath true, files are deleted and a directory is removed once its children are
	 * gone. Children are always processed with true, so passing false empties a directory but
	 * keeps it.
	 */
	public void deleteFolderFile(String filePath, boolean deleteThisPath) {
		if (TextUtils.isEmpty(filePath))
			return;
		try {
			File toBeDeleted = new File(filePath);
			if (toBeDeleted.isDirectory()) {
				File[] subFiles = toBeDeleted.listFiles();
				for (int j = 0; j < subFiles.length; j++) {
					File tmpFile = subFiles[j];
					deleteFolderFile(tmpFile.getAbsolutePath(), true);
				}
			}
			if (deleteThisPath) {
				if (!toBeDeleted.isDirectory()) {
					boolean resault = toBeDeleted.delete();
					String abString = "the path = " + toBeDeleted.getPath().toString() + ", and the resault = " + resault;
				} else {
					// The listing is read again after the recursion, so a directory whose child
					// could not be deleted is kept.
					if (toBeDeleted.listFiles().length == 0) {
						boolean resault = toBeDeleted.delete();
						String abString = "the path = " + toBeDeleted.getPath().toString() + ", and the resault = " + resault;
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 取得文件夹大小
	 * @param f
	 * @return
	 * @throws Exception
	 */
	public long getFolderSize(File f) throws Exception {
		long size = 0;
		try {
			// If f is not a readable directory, listFiles returns null, and the caught exception
			// leaves the sum at what was added so far: 0 at the top level.
			File flist[] = f.listFiles();
			for (int i = 0; i < flist.length; i++) {
				if (flist[i].isDirectory()) {
					size = size + getFolderSize(flist[i]);
				} else {
					size = size + flist[i].length();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return size;
	}

	/**
	 * 清除所有文件 
	 */
	public void cleanFiles(ArrayList<String> dirs, final ResultCallback callback){
		// A null or empty list returns without ever calling the callback.
		if(dirs == null || dirs.size() == 0) return ;
		Runnable runnable = new Runnable() {
			@Override
			public void run() {
				for(String path : dirs){
					deleteFolderFile(path);
				}
				// Reports code 1 with null after all paths are processed, on the HandlerPool
				// handler's thread, whether or not individual deletions succeeded.
				callback.onResult(1, null);
			}
		};
		HandlerPool.getHandler().post(runnable);
	}

	/**
	 * 清除所有缓存的图片和文件
	 */
	public void cleanImgAndSvid(ResultCallback callback) {
		// getImgAndSVidDirs and its side effects run on the caller's thread; only the deletion is
		// posted.
		ArrayList<String> dirs = getImgAndSVidDirs();
		cleanFiles(dirs, callback);
	}
}
