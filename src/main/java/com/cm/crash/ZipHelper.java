/*
 * Zips the given files into a new archive at zipFile, one entry per existing file, named by its
 * bare file name; missing files are skipped. Returns true only when writing and closing finish
 * without an IOException.
 */
package com.cm.crash;

import com.app.common.io.IoUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public class ZipHelper {

	public static boolean zipFiles(File[] files, File zipFile) {
		boolean r = false;
		ZipOutputStream out = null;
		FileInputStream in = null;
		try {
			byte[] buffer = new byte[1024];
			out = new ZipOutputStream(new FileOutputStream(
					zipFile));
			for (int i = 0; i < files.length; i++) {
				if (files[i].exists()) {
					in = new FileInputStream(files[i]);
					// Two files with the same bare name make putNextEntry throw, so the method
					// returns false.
					out.putNextEntry(new ZipEntry(files[i].getName()));
					int len;
					while ((len = in.read(buffer, 0, 1024)) > 0) {
						out.write(buffer, 0, len);
					}
					in.close();
				}
			}
			out.flush();
			out.close();
			r = true;
		} catch (IOException e) {
		} finally {
			IoUtils.closeQuietly(in);
			IoUtils.closeQuietly(out);
		}
		return r;
	}

}
