/*
 * Zips the recording's xlog files, plus optional extra SDK and crash logs, into one archive and
 * posts it to the dump upload URL on a background thread. startUploadDumpFiles is the entry point:
 * it claims the shared mUploading flag under mSyncObj, gathers and filters the xlogs, adds
 * getExtraLogs when asked, and hands everything to doUploading. doUploading builds the zip, names
 * it with getUploadSaveName and sends it through UploadFile. The flag is cleared on every exit
 * path, so only one upload runs at a time and a later call can start once it ends.
 */
package com.app.crash;

import android.app.Application;
import android.text.TextUtils;
import android.util.Log;

import app.device.AppEnvUtils;
import com.app.common.runtime.ApplicationDelegate;
import com.app.common.util.KNetUtils;
import com.app.debug.ZipHelper;
import com.im.imlogic.LVIMSDK;
import com.ralviria.recordlib.service.util.LogHelper;

import java.io.File;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

// Zips the recording xlogs together with optional extra logs and uploads the archive
public class RecordLogUploader {

	/**
	 * Lock that guards reads and writes of mUploading across the caller thread and the worker
	 * thread.
	 */
	public Object mSyncObj = new Object();
	/**
	 * True while an upload is in progress; a second startUploadDumpFiles call returns at once
	 * while it is set.
	 */
	public Boolean mUploading = false;
	public String mUserId;
	/**
	 * Created eagerly, so getInstance never returns null.
	 */
	public static RecordLogUploader smDumpUploader = new RecordLogUploader();
	
	public interface ImLogCallback{
		public File getImLogDir();
	}
	
	/**
	 * Default source of the cmim log directory; returning null makes getExtraLogs skip the cmim
	 * logs entirely.
	 */
	public ImLogCallback mImLogCallback = new ImLogCallback() {

		@Override
		public File getImLogDir() {
			String logpath = LVIMSDK.sharedInstance().getLogPath();
			if(TextUtils.isEmpty(logpath))
			{
				LogHelper.d("CMIM","cmim log path null");
				return null;
			}
			return new File(logpath);
		}
	};

	public static RecordLogUploader getInstance() {
		return smDumpUploader;
	}

	/**
	 * Returns null when logdir is null, and doUploading then aborts; otherwise every upload reuses
	 * the same record_res.zip path inside the log directory.
	 */
	private String getZipFilePath(String logdir) {
		String filename = "record_res.zip";
		if (logdir != null) {
			logdir = FileUtils.addSlash(logdir);
			logdir += filename;
		}
		return logdir;
	}

	private String getUploadSaveName(String videoUrl) {
		// Upload name: mobile___<userId, or device id if no user>___<videoUrl>.zip
		NewsLog.Log("5555");
		String deviceId = AppEnvUtils.getAndroidID(ApplicationDelegate.getApplication());
		deviceId = URLEncoder.encode(deviceId);
		// Example: mUserId "42" and videoUrl "abc" give "mobile___42___abc.zip"; only the device
		// id is URL-encoded, while videoUrl is inserted as is.
		String realDeivedName = mUserId;
		if (TextUtils.isEmpty(realDeivedName)) {
			realDeivedName = deviceId;
		}
		
		String saveName = "mobile___" + realDeivedName + "___" + videoUrl + ".zip";
		
		return saveName;
	}

	public void setUserId(String uid) {
		mUserId = uid;
	}

	public void startUploadDumpFiles(boolean islog, final String videoUrl, final long video_started_at) {

		// Check and set happen in one synchronized block, so two racing callers cannot both pass.
		synchronized (mSyncObj) {
			if (mUploading) {
				return;
			}
			mUploading = true;
		}

		// With no network the claimed flag must be released here, because the worker's finally
		// block that normally clears it never runs.
		if (KNetUtils.isNetworkAvailable() == false) {
			synchronized (mSyncObj) {
				mUploading = false;
			}
			return;
		}

		final boolean fIslog = islog;
		Thread thd = new Thread("AbsLogUploader_startUploadDumpFiles") {

			@Override
			public void run() {
				try {
					// Flushes buffered log output first so the newest records are on disk before
					// the xlog files are listed.
					LogHelper.getInstance().flush();

					File dir = LogFileUtils.getAvailableDir(ApplicationDelegate.getApplicationContext(), "logs");
					String logdir = dir.getAbsolutePath();
					String prefix = "UIPro";
					String extname = ".xlog";
					File files[] = LogFileUtils.getLogFiles(logdir, prefix, extname);

					// Keeps only the files that LogFileFilter accepts for video_started_at; if
					// nothing is left, the method returns and the finally block still clears the
					// flag.
					files = files != null ? LogFileFilter.INSTANCE.filterLogFileByTime(files, video_started_at) : null;

					if (files == null || files.length <= 0) {
						return;
					}

					File extrafiles[] = null;

					if (fIslog == true) {
						extrafiles = getExtraLogs();
					}

					int count = extrafiles != null ? extrafiles.length : 0;
					int i = 0;
					// Recording xlogs come first, then the extras; for example 3 xlogs and 2
					// extras give an array of 5.
					File allfiles[] = new File[files.length + count];
					for (File f : files) {
						allfiles[i++] = f;
					}

					if (count > 0) {
						System.arraycopy(extrafiles, 0, allfiles, i, count);
					}

					String postUrl = ConflictCommons.getDumpUploadUrl();
					doUploading(allfiles, logdir, postUrl, videoUrl);
				} catch (Exception e) {

				} finally {
					synchronized (mSyncObj) {
						mUploading = false;
					}
				}
			}
		};
		thd.start();
	}

	/**
	 * Collects today's QAV and imsdk logs, whose names carry the current yyyyMMdd date, the first
	 * crash_ file from the crash handler's dump path, the cmim logs and the zegoavlog text files.
	 * The result is ordered cmim logs, QAV log, crash log, imsdk log, then zego logs, and it is
	 * empty rather than null when none are found.
	 */
	private File[] getExtraLogs() {
		File dirlog = new File(Commons.getFileSavePath() + "imsdklogs" + File.separator);
		
		// The date comes from the clock at call time, so logs named for an earlier day are not
		// picked up.
		SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMdd");
		java.util.Date curDate = new java.util.Date(System.currentTimeMillis());
		String datatime = formatter.format(curDate);
		Log.d("lxzlxz",datatime);
		String qavsdk_file_name = "QAVSDK_" + datatime + ".log";
		String imsdk_file_name = "imsdk_" + datatime + ".log";
		File[] QAVLogFile = LogFileUtils.getFiles(dirlog, qavsdk_file_name, true, 1);
		File[] IMLogFile = LogFileUtils.getFiles(dirlog, imsdk_file_name, true, 1);
		
		// crash log
		File[] crashfiles;
		String path = TempCrashHandler.getInstance().getLogPath();
		crashfiles = LogFileUtils.getLogFiles(path,"crash_");
		
		// ZegoSDKLog
		Application application = ApplicationDelegate.getApplication();
		File[] aVsdkFiles = LogFileUtils.getFiles(application.getExternalFilesDir(null),
				"zegoavlog[0-9]*.txt", true, 5);
		
		File imlogDir = null;
		if(mImLogCallback != null)
		{
			imlogDir = mImLogCallback.getImLogDir();
		}
		
		// cmim sdk log
		File[] imSdkFiles = null;
		if(imlogDir != null) 
		{
			imSdkFiles = LogFileUtils.getFiles(imlogDir, "cmim.[0-9]*.log", true, 64);
		}
		

		List<File> list = new ArrayList<>(12);
		File qavsdkLogFile = null;
		if(QAVLogFile != null && QAVLogFile.length > 0)
		{
			qavsdkLogFile = QAVLogFile[0];
			// cut files larger than 5000000 bytes
			if(qavsdkLogFile.length() > 5000000){
	        	qavsdkLogFile = LogFileUtils.cutFile(qavsdkLogFile, 5000000);
	    	}
		}
		File crashfile = null;
		if(crashfiles != null && crashfiles.length > 0)
		{
			crashfile = crashfiles[0];
			// cut files larger than 5000000 bytes
			if(crashfile.length() > 5000000){
				crashfile = LogFileUtils.cutFile(crashfile, 5000000);
	    	}
		}
		
		if(imSdkFiles != null && imSdkFiles.length > 0)
		{
			for (int i = 0; i < imSdkFiles.length; i++) {
				File imFile = imSdkFiles[i];
				if(imFile != null)
				{
					if (imFile.length() > 5000000) {
						imFile = LogFileUtils.cutFile(imFile, 5000000);
					}
					// cutFile's result may be null, so the file is added only when one is
					// returned.
					if(imFile != null)
					{
						list.add(imFile);
					}
				}
			
			}
		}
		
		if(qavsdkLogFile != null)
		{
			list.add(qavsdkLogFile);
		}
		
		if(crashfile != null)
		{
			list.add(crashfile);
		}
		
		if(IMLogFile != null && IMLogFile.length > 0)
		{
			File imsdkLogFile = IMLogFile[0];
			// cut files larger than 5000000 bytes
			if(imsdkLogFile.length() > 5000000){
				imsdkLogFile = LogFileUtils.cutFile(imsdkLogFile, 5000000);
	    	}
			if(imsdkLogFile != null)
			{
				list.add(imsdkLogFile);
			}
			
		}
		if(aVsdkFiles != null && aVsdkFiles.length > 0)
		{
			// The zego files are added without the size cut applied to the other logs.
			list.addAll(Arrays.asList(aVsdkFiles));
		}

		return list.toArray(new File[0]);
	}

	private void doUploading(File[] files, String logdir, String postUrl, String videoUrl) {

		if (files == null || files.length == 0) {
			return;
		}

		NewsLog.Log("1111");
		String zipfile = getZipFilePath(logdir);

		NewsLog.Log("2222");
		if (zipfile == null) {
			return;
		}

		File zip = new File(zipfile);
		// Removes any zip left from an earlier run before the new archive is written to the same
		// path.
		zip.delete();

		NewsLog.Log("3333");
		boolean bsuccess = ZipHelper.zipFiles(files, zip);

		if (bsuccess == false){
			NewsLog.Log("8888");
			NewsLog.Log("upload zip " + zip.getAbsolutePath());
			zip.delete();
			return;
		}

		NewsLog.Log("4444");
		NewsLog.Log("5555");
		
		String uploadName = getUploadSaveName(videoUrl);

		NewsLog.Log("6666");
		// The fallback IP is passed as an HTTP proxy address; when it is empty, UploadFile
		// connects directly.
		bsuccess = UploadFile.UploadFile(uploadName, postUrl, zip, ConflictCommons.getFallbackIp());

		if (bsuccess == true) {
			NewsLog.Log("7777");
			// Log files are passed to clearLogFiles only after the server reports success, so a
			// failed upload leaves them for the next attempt.
			LogFileUtils.clearLogFiles(true, files);
		}

		NewsLog.Log("8888");
		NewsLog.Log("upload zip " + zip.getAbsolutePath());
		// The zip is removed whether or not the upload succeeded.
		zip.delete();
	}
}
