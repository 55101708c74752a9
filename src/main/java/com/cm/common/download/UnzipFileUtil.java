/*
 * Extracts zip archives into a directory and reports the result through a callback.
 * UnzipLibraryRunnable carries the paths, an optional single-file filter, the callback and a mode.
 * Its run logs, picks unzipEntries for mode 0 or the fallback for mode 1, and logs again; runUnzip
 * executes such a runnable on the calling thread. unzipEntries writes each file entry under the
 * output directory, then calls onSuccess and may delete the zip, or calls onError when opening or
 * reading fails.
 */
package com.cm.common.download;

import android.text.TextUtils;

import com.cm.common.runtime.ApplicationDelegate;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

public class UnzipFileUtil {

	public static class UnzipLibraryRunnable implements Runnable {
		public String onlyUnzipFile;//指定要解压的文件，为空的话就根据默认规则解压
		public String zipPath;
		public String outputDir;
		public UnzipCallBack callback;
		/**
		 * 0 selects unzipFile and 1 selects unzipFileFallback; for any other value, run only
		 * writes its two log lines.
		 */
		public int unzipMode;

		public UnzipLibraryRunnable(final String zipPath,
		                            final String outputDir, final UnzipCallBack unzipCallBack, int mode) {
			this(zipPath, outputDir, null, unzipCallBack, mode);
		}

		public UnzipLibraryRunnable(final String zipPath,
		                            final String outputDir, String onlyUnzipFile, final UnzipCallBack unzipCallBack, int mode) {
			this.zipPath = zipPath;
			this.outputDir = outputDir;
			this.onlyUnzipFile = onlyUnzipFile;
			this.callback = unzipCallBack;
			this.unzipMode = mode;
		}

		@Override
		public void run() {
			// The logged callback flag is true when no callback was given.
			logUnzipEvent("startunzip", "zipPath " + zipPath
					+ " outputDir " + outputDir
					+ " onlyUnzipFile " + onlyUnzipFile
					+ " callback " + (callback == null));

			switch (unzipMode) {
				case 0:
					unzipFile(zipPath, outputDir, onlyUnzipFile, callback);
					break;
				case 1:
					unzipFileFallback(zipPath, outputDir, onlyUnzipFile, callback);
					break;
			}

			logUnzipEvent("endunzip",
					"zipPath " + zipPath
							+ " outputDir " + outputDir
							+ " onlyUnzipFile " + onlyUnzipFile
							+ " callback " + (callback == null));
		}

		/**
		 * onSuccess comes after all entries are written and the archive is closed, and
		 * shouldDeleteZip is asked right after it; onError is called on an I/O failure.
		 */
		public interface UnzipCallBack {

			boolean shouldDeleteZip();

			void onError();

			void onSuccess();

		}

	}


	/**
	 * Creates missing parent directories, and an empty file when none exists; an IOException is
	 * only printed, so the returned File may not exist on disk.
	 */
	public static File createFileWithParents(String path) {
		File file = new File(path);
		File parentDir = file.getParentFile();
		if (!parentDir.exists()) {
			parentDir.mkdirs();
		}

		try {
			if (!file.exists()) {
				file.createNewFile();
			}
		} catch (IOException e) {
			e.printStackTrace();
		}

		return file;
	}

	public static void logUnzip(String prefix, String message) {
		try {
			ApplicationDelegate.log("DownloadUtil::" + prefix + " content " + message);
		} catch (Exception e) {
		}
	}

	public static void logUnzipEvent(String prefix, String message) {
		logUnzip(prefix, message);
	}


	/**
	 * The regex matches each single backslash. Example: entry a\b.png with outputDir /out becomes
	 * /out/a/b.png where the separator is "/".
	 */
	public static String resolveEntryPath(String entryName, String outputDir) {
		// 有些zip压缩包里有形如"\data\...\xx.zip"的格式，所以要把"\"都换成"/"
		if (entryName != null && entryName.indexOf("\\") != -1) {
			entryName = entryName.replaceAll("\\\\", File.separator);
		}
		return outputDir + File.separator + entryName;
	}

	/**
	 * Runs the extraction synchronously on the calling thread, with no single-file filter.
	 */
	public static void runUnzip(String zipPath,
	                            String saveDir,
	                            UnzipLibraryRunnable.UnzipCallBack callBack,
	                            int unzipMode) {

		UnzipLibraryRunnable unzipLibraryRunnable = new UnzipLibraryRunnable(zipPath, saveDir, callBack, unzipMode);
		unzipLibraryRunnable.run();
	}

	/**
	 * Delegates to unzipUnsupported, which returns false and does not touch the callback.
	 */
	public static boolean unzipFileFallback(String zipPath, String outputDir, String onlyUnzipFile, UnzipFileUtil.UnzipLibraryRunnable.UnzipCallBack callback) {
		return unzipUnsupported(zipPath, outputDir, onlyUnzipFile, callback);
	}

	public static boolean unzipFile(String zipPath, String outputDir, String onlyUnzipFile, UnzipLibraryRunnable.UnzipCallBack callback) {
		return unzipEntries(zipPath, outputDir, onlyUnzipFile, callback);
	}


	public static boolean unzipUnsupported(String zipPath, String outputDir, String onlyUnzipFile, UnzipLibraryRunnable.UnzipCallBack callback) {
		return false;
	}

	/**
	 * Without a callback nothing happens and the zip is kept; otherwise onSuccess runs before the
	 * optional deletion, and a failed delete is not reported.
	 */
	public static void onUnzipFinished(String zipPath, UnzipLibraryRunnable.UnzipCallBack callback) {
		if (callback != null) {
			callback.onSuccess();
			if (callback.shouldDeleteZip()) {
				try {
					new File(zipPath).delete();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * The separator is appended before the prefix test so that a sibling is not taken as inside.
	 * Example: base /out accepts /out/a/b but rejects /out2/x and /x.
	 */
	private static boolean isInsideDir(String path, String baseDir) {
		String prefix = baseDir.endsWith(File.separator) ? baseDir : baseDir + File.separator;
		return path.startsWith(prefix);
	}

	public static boolean unzipEntries(String zipPath, String outputDir, String onlyUnzipFile, UnzipLibraryRunnable.UnzipCallBack callback) {
		try {
			ZipFile zipFile = new ZipFile(zipPath);
			try {
				Enumeration<? extends ZipEntry> emu = zipFile.entries();
				byte[] buffer = new byte[1024];
				// The canonical form resolves dot segments and links, so it can be compared with
				// each entry's canonical path below.
				String baseDir = new File(outputDir + File.separator).getCanonicalPath();
				while (emu.hasMoreElements()) {
					ZipEntry entry = emu.nextElement();
					// 如果是一个目录,不用管它
					if (entry.isDirectory()) {
						continue;
					}
					String name = resolveEntryPath(entry.getName(), outputDir);
					// 如果指定了只解压某个文件，则其他文件忽略不解压
					if (!TextUtils.isEmpty(onlyUnzipFile) && name.indexOf(onlyUnzipFile, outputDir.length()) == -1) {
						continue;
					}
					// 解压目标必须位于输出目录之内
					if (!isInsideDir(new File(name).getCanonicalPath(), baseDir)) {
						continue;
					}
					// 如果是文件的话,则需要读取出来
					File file = UnzipFileUtil.createFileWithParents(name);
					// The output stream opens before the entry stream, so the finally block closes
					// it even when getInputStream throws; one buffer is reused for every entry.
					BufferedOutputStream bos = new BufferedOutputStream(new FileOutputStream(file));
					BufferedInputStream bis = null;
					try {
						bis = new BufferedInputStream(zipFile.getInputStream(entry));

						int count;
						while ((count = bis.read(buffer, 0, 1024)) != -1) {
							bos.write(buffer, 0, count);
						}
						bos.flush();
					} finally {
						bos.close();
						if (bis != null) {
							bis.close();
						}
					}
				}
			} finally {
				zipFile.close();
			}
			// Reached only after every entry is written and the archive is closed. Any IOException
			// on the way skips this call and calls onError instead, leaving files already written
			// in place.
			onUnzipFinished(zipPath, callback);
			return true;
		} catch (FileNotFoundException e) {
			if (callback != null) {
				callback.onError();
			}
			e.printStackTrace();
		} catch (IOException e) {
			if (callback != null) {
				callback.onError();
			}
			e.printStackTrace();
		}
		return false;
	}

}
