/*
 * Clears, deletes and counts directory contents with java.io.File. clearDirectory recurses into
 * subdirectories and calls deleteDirectory, which clears again and then removes the emptied
 * folder.
 */
package com.cm.kinfoc;

import java.io.File;

public class KFileUtil {
	/**
	 * 清空目录
	 */
	public static boolean clearDirectory(String dirpath) {
		if (dirpath != null && dirpath.length() > 0) {
			File dir = new File(dirpath);
			if (!dir.exists()) { // 不存在
				return false;
			}
			if (!dir.isDirectory()) { // 不是目录
				return false;
			}
			String[] tempList = dir.list();
			if (tempList != null) {
				File tempfile;
				boolean hasDeletedir = false;
				for (int i = 0; i < tempList.length; i++) {
					// A path already ending in a separator gets no second one, e.g. "/a/" plus "b"
					// gives "/a/b".
					boolean isSep = dirpath.endsWith(File.separator);
					if (isSep) {
						tempfile = new File(dirpath + tempList[i]);
					} else {
						tempfile = new File(dirpath + File.separator
								+ tempList[i]);
					}
					if (tempfile.isFile()) {
						tempfile.delete();
					}
					if (tempfile.isDirectory()) { // 删除下面子目录及文件
						clearDirectory(dirpath + File.separatorChar
								+ tempList[i]);// 先删除文件夹里面的文件
						deleteDirectory(dirpath + File.separatorChar
								+ tempList[i]);
						hasDeletedir = true;
					}
				}
				// True only if at least one subdirectory was met; a folder holding just files
				// returns false even though those files are removed.
				return hasDeletedir; // 是否有删除文件夹
			}
		}
		return false;
	}

	/**
	 * 删除文件夹
	 */
	public static void deleteDirectory(String dirpath) {
		try {
			clearDirectory(dirpath); // 清空文件夹
			String filePath = dirpath.toString();
			File myFilePath = new File(filePath);
			myFilePath.delete(); // 删除空文件夹
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 获取目录中的文件个数
	 */
	public static int getFileCount(String dirpath) {
		if (dirpath != null && dirpath.length() > 0) {
			File dir = new File(dirpath);
			if (!dir.exists()) { // 不存在
				return 0;
			}
			if (!dir.isDirectory()) { // 不是目录
				return 0;
			}
			String[] tempList = dir.list();
			if (tempList == null) {
				return 0;
			}
			// Counts direct entries only, files and subdirectories alike, without recursing.
			return tempList.length;
		}
		return 0;
	}

	/**
	 * 删除文件
	 */
	public static boolean deleteFile(String file) {
		File f = new File(file);
		if (f.isFile() && f.exists()) {
			f.delete();
			// True when the path was an existing file, whatever delete() returned.
			return true;
		}
		return false;
	}
}
