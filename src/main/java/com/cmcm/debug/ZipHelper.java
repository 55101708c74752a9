package com.cmcm.debug;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * Helper for extracting zip files.
 */
public class ZipHelper {
	/**
	 * Unzip the given {@link InputStream} into the given location.
	 *
	 * @param zipInputStream a valid {@link InputStream} that is a valid zip file.
	 * @param location the location in which the output should be placed. The directory will be created
	 *                 if it does not already exist.
	 * @throws IOException if certain I/O exceptions occur in trying to read the file, create
	 *                     directories, or write to the output, or if an entry would be placed
	 *                     outside the location.
	 */
	public static void unzip(InputStream zipInputStream, File location) throws IOException {
		// A null stream is a no-op: nothing is read and the location is not created.
		if (zipInputStream == null) {
			return;
		}
		
		ZipInputStream zipStream = new ZipInputStream(new BufferedInputStream(zipInputStream));
		try {
			byte[] buffer = new byte[8192];
			// Canonical paths resolve ".." and symbolic links, so the containment check compares
			// real locations.
			String basePath = location.getCanonicalPath();

			for (ZipEntry entry = zipStream.getNextEntry(); entry != null; entry = zipStream.getNextEntry()) {
				File target = new File(location, entry.getName());
				// reject entries that would be written outside the target location
				String targetPath = target.getCanonicalPath();
				// The appended separator stops a sibling such as "/out2" from passing as inside
				// "/out"; equality lets an entry name the location itself.
				if (!targetPath.equals(basePath) && !targetPath.startsWith(basePath + File.separator)) {
					throw new IOException("Entry is outside of the target directory: " + entry.getName());
				}
				// File entries create their parent here, because an archive need not list a
				// directory before the files in it.
				File dir = entry.isDirectory() ? target : target.getParentFile();
				if (!dir.isDirectory() && !dir.mkdirs()) {
					throw new FileNotFoundException("Failed to ensure directory: " + dir.getAbsolutePath());
				}
				if (entry.isDirectory()) {
					continue;
				}

				FileOutputStream outStream = new FileOutputStream(target);
				try {
					// read returns -1 at the end of the current entry, not the end of the archive.
					for (int count = zipStream.read(buffer); count != -1; count = zipStream.read(buffer)) {
						outStream.write(buffer, 0, count);
					}
				} finally {
					outStream.close();
				}
			}
		} finally {
			// Closing the zip stream also closes the caller's stream.
			zipStream.close();
		}
	}
}
