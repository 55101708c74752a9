/*
 * File-system and random-number helpers. deleteRecursively removes a file directly or walks a
 * directory tree through PathOperFunc listings, removing files first and then subfolders, down to
 * a depth of 10. getFileSavePath picks the external files directory when external storage is
 * mounted and can be created, and otherwise the app data directory, always ending in a separator.
 * nextRandomInt uses a generator created on first use.
 */
package com.cm.crash;

import android.content.ContextWrapper;
import android.os.Environment;
import android.text.TextUtils;

import com.cm.common.runtime.ApplicationDelegate;

import java.io.File;
import java.util.Random;

public final class Commons {
	private static Random random = new Random(System.currentTimeMillis());
	
	private static Random lazyRandom = null;
	
	/**
	 * A null argument does nothing; when delDirectory is false, files are deleted but the
	 * directories stay.
	 */
	public static void deleteRecursively(File dir, boolean delDirectory) {
		if (null == dir){
			return;
		}
		if (dir.isFile())
		{
			dir.delete();
		}else
		{
			deleteDirectoryTree(dir, 10, delDirectory);
		}
	}
	
	/**
	 * Null or "" becomes the separator alone; "/a" becomes "/a/", while "/a/" is returned
	 * unchanged.
	 */
	public static String addSlash(String filePath) {
		if (TextUtils.isEmpty(filePath)) {
			return File.separator;
		}
		if (filePath.charAt(filePath.length() - 1) != File.separatorChar) {
			filePath += File.separatorChar;
		}
		return filePath;
	}

	/**
	 * 获取应用根目录下的文件目录
	 */
	private static File getExternalFilesRootDir() {
		File file = null;
		try {			
			file = ApplicationDelegate.getApplication().getExternalFilesDir(null);
		} catch (NullPointerException e) { 
		} catch (SecurityException e) {
		} catch (ArrayIndexOutOfBoundsException e) {
		}
		
		return file;
	}
	
	/**
	 * Returns null only when there is no application object; otherwise it returns a directory path
	 * that ends in a separator.
	 */
	public static String getFileSavePath() {
		ContextWrapper context = ApplicationDelegate.getApplication();
		if (context == null) {
			return null;
		}

		String filePath = null;
		String state = Environment.getExternalStorageState();
		if (state.equals(Environment.MEDIA_MOUNTED)) {
			File oldFile = null;
			// old file
			oldFile = getExternalFilesRootDir();
			if (oldFile != null) {
				if (!oldFile.exists()) {
					oldFile.mkdirs();
				}
				filePath = oldFile.getPath();
				filePath = Commons.addSlash(filePath);
			}

			if (filePath != null) {
				File f = new File(filePath);
				// If the directory still does not exist after mkdir, the path is dropped so the
				// data-directory fallback below is used.
				f.mkdir();
				if (!f.exists()) {
					filePath = null;
				}
			}
		}

		if (filePath == null) {
			filePath = context.getApplicationInfo().dataDir;
			filePath = Commons.addSlash(filePath);
		}

		return filePath;
	}

    public static void deleteAll(File outputDir) {
        deleteRecursively(outputDir, true);
    }


    /**
     * limit must be positive, or Random.nextInt throws IllegalArgumentException.
     */
    public static int nextRandomInt(int limit)
	{
		if (lazyRandom == null){
			
			lazyRandom = new Random(System.currentTimeMillis());
			
		}
		
		return lazyRandom.nextInt(limit);
	}



	/**
	 * Files at each level are deleted before the subfolders are walked, and each subfolder level
	 * gets one less depth.
	 */
	private static void deleteDirectoryTree(File dir, int depth, boolean delDirectory) {
		// Post-decrement tests the old value, so depth 1 still lists this directory while its
		// subfolders get 0 and return without deleting anything.
		if (depth-- <= 0)
			return;

		PathOperFunc.IFilesAndFoldersStringList iFAndFStrList = PathOperFunc.listFilesAndFolders(dir.getPath());
		if (null != iFAndFStrList) {
			PathOperFunc.IKStringList iKStrFileList = null;
			try {
				iKStrFileList = iFAndFStrList.takeFiles();
				if (null != iKStrFileList) {
					for (String fname : iKStrFileList) {
						File file = new File(FileUtils.addSlash(dir.getPath()) + fname);
						deleteRecursively(file, delDirectory);
					}
					// The file list is released and nulled so the finally block does not release
					// it a second time.
					iKStrFileList.release();
					iKStrFileList = null;
				}
				
				iKStrFileList = iFAndFStrList.takeFolders();
				if (null != iKStrFileList) {
					for (String fname : iKStrFileList) {
						File file = new File(FileUtils.addSlash(dir.getPath()) + fname);
						deleteDirectoryTree(file, depth, delDirectory);
					}
				}
			} finally {
				if (null != iKStrFileList) {
					iKStrFileList.release();
				}
				iFAndFStrList.release();
			}
		}

		if (delDirectory && dir.exists()) {
			// File.delete only removes an empty directory, so a directory holding anything beyond
			// the depth limit stays.
			dir.delete();
		}
	}
	
}
