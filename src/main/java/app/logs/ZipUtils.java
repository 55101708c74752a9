/*
 * Writes a file or a whole directory tree into a zip archive. zipFile opens the output stream,
 * splits the source into its parent directory and its name, and hands both to addToZip, which
 * recurses through subdirectories so that each entry name is a path relative to that parent.
 */
package app.logs;

import app.prefs.FileUtils2;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public class ZipUtils {

	public static void addToZip(String rootPath, String filePath, ZipOutputStream zos) throws Exception {
		if (zos == null) {
			return;
		}
		// Example: zipping /sdcard/logs gives root "/sdcard/" and name "logs", so
		// /sdcard/logs/a.txt is read from disk and stored as entry logs/a.txt.
		File syslogsfile = new File(rootPath + filePath);// 待压缩的文件路径

		if (syslogsfile.isFile()) {
			// The entry name is only the relative path, without rootPath, so the archive holds no
			// absolute paths.
			ZipEntry entry = new ZipEntry(filePath);// 创建zip实体，并添加进压缩包
			FileInputStream fis = new FileInputStream(syslogsfile);// fis读取该资源
			try {
			// 把这个压缩zip文件put进去
			zos.putNextEntry(entry);

			int readLength; // 读取内容
			byte[] buf = new byte[1024];//循环将文件内容通过zos写到压缩包中
			while ((readLength = fis.read(buf, 0, 1024)) != -1) {
				zos.write(buf, 0, readLength);
			}
			} finally {
				fis.close();
			}
		} else {
			FileUtils2.StringList fileList = FileUtils2.listFiles(syslogsfile.getPath());
			// When the directory listing fails, nothing is written for this path.
			if (fileList == null) {
				if (fileList != null) {
					fileList.release();
				}
				return;
			}

			try {
				int size = fileList.size();
				// An empty directory still gets an entry ending in the separator, so it survives
				// in the archive.
				if (size <= 0) {
					zos.putNextEntry(new ZipEntry(filePath + File.separator));
				}

				for (int i = 0; i < size; i++) {
					addToZip(rootPath, filePath + File.separator + fileList.get(i), zos);
				}
			} finally {
				if (fileList != null) {
					fileList.release();
				}
			}
		}
	}

	/**
	 * 将文件或目录压缩到指定的压缩包
	 * 
	 * @param filePath
	 *            待压缩文件路径
	 * @param zipName
	 *            压缩包路径
	 */
	public static void zipFile(String filePath, String zipName) throws Exception {
		if (filePath == null || zipName == null) {
			return;
		}

		ZipOutputStream zos = new ZipOutputStream(new FileOutputStream(zipName));
		File syslogsfile = new File(filePath);

		try {
			addToZip(syslogsfile.getParent() + File.separator, syslogsfile.getName(), zos);
			zos.flush();
		} finally {
			zos.close();
		}
	}
}
