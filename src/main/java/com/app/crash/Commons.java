/*
 * Assorted helpers for crash handling: path slashes, device brand and model, writing text to
 * files, ending the process, random numbers, recursive deletion, and values kept by
 * ServiceConfigManager. Deletion runs from directDeleteFile into directDeleteFilesInFolder. That
 * method lists each folder through PathOperFunc, recurses with a depth budget and releases every
 * list it obtains. getFileSavePath prefers the external files root and falls back to the app data
 * directory. getCMIDString creates a random positive id when none is stored and saves it with
 * setCMID.
 */
package com.app.crash;

import android.annotation.SuppressLint;
import android.content.ContextWrapper;
import android.os.Build;
import android.os.Environment;
import android.os.SystemProperties;
import android.text.TextUtils;

import app.device.AppEnvUtils;
import com.app.common.runtime.ApplicationDelegate;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.Random;

public final class Commons {
	/**
	 * Null or empty input gives the bare separator; "a/b" becomes "a/b/", and "a/b/" is returned
	 * unchanged.
	 */
	public static String addSlash(String path)
	{
		if (TextUtils.isEmpty(path))
		{
			return File.separator;
		}
		else if (path.charAt(path.length() - 1) != File.separatorChar)
		{
			return path+File.separatorChar;
		}

		return path;
	}
	
	/**
	 * Drops one trailing separator; a single-character path such as "/" is kept so the root never
	 * becomes empty.
	 */
	public static String removeSlash(String path)
	{
		if (TextUtils.isEmpty(path) || path.length() == 1)
		{
			return path;
		}
		else if (path.charAt(path.length()-1) == File.separatorChar)
		{
			return path.substring(0,path.length()-1);
		}
		return path;
	}
	
	public static String brand()
	{
		return getSystemProperty("ro.product.brand", "").replace('&', '_');
	}
	
	public static String model()
	{
		return getSystemProperty("ro.product.model", "").replace('&', '_');
	}
	
	public static boolean dump(String text, File file) {
		return dump(text, file, false);
	}
	
	
	
	/**
	 * Creates missing parent directories first and returns false if that fails. append false
	 * overwrites the file. On a write error the writer is closed and false is returned. Otherwise
	 * flush and close run, and true is returned even if either throws.
	 */
	public static boolean dump(String text, File file, boolean append) {
		File parent = file.getParentFile();
		if (!parent.exists()) {
			if (!parent.mkdirs())
			{  //目录不存在时自己创建，创建失败才返回
				return false;
			}
		}

		FileWriter out = null;
		try {
			out = new FileWriter(file, append);
			out.write(text);
		} catch (IOException e) {
			e.printStackTrace();
			if (out != null) {
				try {
					out.close();
				} catch (IOException e2) {
					e2.printStackTrace();
				}
			}
			return false;
		}

		try {
			out.flush();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			try {
				out.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}

		return true;
	}

	@SuppressLint("NewApi")
	public static String SERIAL() {
		return Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD ? AppEnvUtils.getSerial() : "";
	}
	
	/**
	 * Waits 1.5 seconds before killing the process; System.exit is reached only if killProcess has
	 * not already ended it.
	 */
	public static void killMyself() {
		try {
			Thread.sleep(1500);
			android.os.Process.killProcess(android.os.Process.myPid());
			System.exit(10);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	public static void DeleteFile(File file) {
		directDeleteFile(file, false);
	}

	public static void DeleteAllFile(File file) {
		directDeleteFile(file, true);
	}
	
	
	/**
	 * Returns a value in [0, 1) from mRandObj while holding that object's lock.
	 */
	public static double  random()    //通过本类产生一个随机数
    {
        synchronized(mRandObj)
        {
           return mRandObj.nextDouble();
        }
    }

	
	public static Random mRandObj = new Random(System.currentTimeMillis());
	public static Random randomG = null;
	
	/**
	 * randomG is seeded from the clock on first use. The result lies from 0 to p-1, and p must be
	 * positive or nextInt throws.
	 */
	public static int random(int p) {
		if( null == randomG ){
			randomG = new Random(System.currentTimeMillis());
		}
		return randomG.nextInt( p);
	}
	
	/**
	 * Lower bound inclusive, upper exclusive: random(5, 8) gives 5, 6 or 7. p2 must exceed p1.
	 */
	public static int random( int p1, int p2 ){
		if( null == randomG ){
			randomG = new Random(System.currentTimeMillis());
		}
		
		return p1 + randomG.nextInt( p2 - p1);
	}
	
	/**
	 * Files are deleted directly. Anything else, including a missing path, goes to
	 * directDeleteFilesInFolder with a depth of 10.
	 */
	public static void directDeleteFile(File f, boolean exceptTop) {
		if(f == null){
			return;
		}
		if (f.isFile()) {
			f.delete();
		} else {
			directDeleteFilesInFolder(f, 10, exceptTop);
		}
	}
	
	public static void directDeleteFilesInFolder(File folder, int deep,
			boolean exceptTop) {
		// deep is decremented after the test, so a call with 10 handles the folder plus nine
		// levels below it; anything deeper stays.
		if (deep-- <= 0) {
			return;
		}
		
		PathOperFunc.IFilesAndFoldersStringList fileNameList = PathOperFunc
				.listDir(folder.getPath());
		if (fileNameList != null) {
			//delete files
			PathOperFunc.IKStringList pathList = null;
			try {
				pathList = fileNameList.getFileNameList();
				if (pathList != null) {
					for (String path : pathList) {
						directDeleteFile(new File(FileUtils.addSlash(folder.getPath())
								+ path), exceptTop);
					}
					// Releasing and clearing the file list here lets the finally block release
					// only the folder list still held, never the same list twice.
					pathList.release();
					pathList = null;
				}

				//delete folders
				pathList = fileNameList.getFolderNameList();
				if (pathList != null) {
					for (String path : pathList) {
						directDeleteFilesInFolder(new File(FileUtils.addSlash(folder.getPath())
							+ path), deep, exceptTop);
					}
				}
			} finally {
				if (pathList != null) {
					pathList.release();
				}
				fileNameList.release();
			}
			
		} 

		// With exceptTop true each folder, the starting one included, is deleted after its
		// contents. With false only files go and the directory tree remains.
		if (exceptTop && folder.exists()) {
			folder.delete();
		}

		return;
	}



	/**
	 * 获取时长（秒）
	 * <br>失败返回： 
	 * 无效：-1
	 * 为负数：-2
	 * 超出int范围：返回Integer.MAX_VALUE
	 */
	public static int getCampaignTrackingTimeSeconds() {
		// The stored value is in milliseconds, and -1 means unset. 90500 gives 90 and -1500 gives
		// -2, while -500 truncates to 0 and returns 0. Values above Integer.MAX_VALUE seconds are
		// clamped.
		long lValid = ServiceConfigManager.getInstanse(ApplicationDelegate.getApplication())
				.getCampaignTrackingTime();
		if (-1 == lValid) {
			return -1;
		} else {
			long lSeconds = lValid/1000;// 从毫秒转出秒
			if (lSeconds < 0) {
				return -2;
			} else if (lSeconds > Integer.MAX_VALUE) {
				return Integer.MAX_VALUE;
			} else {
				return (int)lSeconds;
			}
		}
	}
	
	public static String getFileSavePath()
	{
		String sSavePath = null;
		// Returns null only when there is no application object; otherwise the path always ends
		// with a separator.
		ContextWrapper ctx = ApplicationDelegate.getApplication();
		if (ctx == null) {
			return null;
		}

		if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED))
		{
			File path = getExternalFilesRootDir();
			if ( path != null )
			{
				if(!path.exists()){
					path.mkdirs();
				}
				sSavePath = addSlash(path.getPath());
			}
			
			if ( sSavePath != null ){
				File f1 = new File(sSavePath);
				// If the directory still does not exist after mkdirs and mkdir, the app data
				// directory is used instead.
				f1.mkdir();
				if(!f1.exists()){
					sSavePath = null;
				}
			}
		}

		if (sSavePath == null) {
			// 保存到应用数据目录下面
			sSavePath = addSlash(ctx.getApplicationInfo().dataDir);
		}
		return sSavePath;
	}
	
	/**
	 * 获取CMID
	 */
	public synchronized static String getCMIDString() {
		// The method is synchronized on the class, so two callers cannot both see an unset id and
		// store different ones.
		ServiceConfigManager scfg = ServiceConfigManager.getInstanse(ApplicationDelegate.getApplication());
		int nCMID = scfg.getCMID();
		if (nCMID <= 0) {
			do {
				// random() is below 1, so the product is at most Integer.MAX_VALUE - 1; 0.5 gives
				// 1073741823. The loop rejects 0, leaving a positive id.
				nCMID = (int)(Integer.MAX_VALUE * random());
			} while(nCMID == 0);
			scfg.setCMID(nCMID);
		}
		return Integer.toString(nCMID);
	}
	
	public synchronized static void saveChannelId(int appChannelId) {
		ServiceConfigManager scfg = ServiceConfigManager.getInstanse(ApplicationDelegate.getApplication());
		scfg.setAppChannelId(appChannelId);
	}
	
	public static String getPhoneLanguage() {
		// Joins language and country with '_', as in "en_US"; an empty country leaves a trailing
		// underscore.
		String phoneLanguage = AppEnvUtils.GetPhoneLocale().getLanguage() + "_";
		phoneLanguage += AppEnvUtils.GetPhoneLocale().getCountry();
		return phoneLanguage;
	}
	
	
	public static File getExternalFilesRootDir() {
		File root = null;
		try {
			// Null is returned when getExternalFilesDir returns null or throws one of the three
			// caught exceptions.
			root = ApplicationDelegate.getApplication().getExternalFilesDir(null);
		} catch ( NullPointerException e ) {
		} catch ( SecurityException e ) {
		} catch ( ArrayIndexOutOfBoundsException e ) {
		}
		return root;
	}

	public static String getSystemProperty(String key, String defValue) {
		String value = SystemProperties.get(key);
		if (TextUtils.isEmpty(value)) {
			value = Build.MODEL;
		}

		if (TextUtils.isEmpty(value)) {
			value = defValue;
		}
		return value;
	}
}
