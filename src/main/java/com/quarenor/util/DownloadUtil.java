package com.quarenor.util;

import android.content.Context;

import com.quarenor.system.logging.Timber;

import java.io.BufferedInputStream;
import java.io.Closeable;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;

public class DownloadUtil {

	/**
	 * Download a file to the disk 
	 * 
	 * @param context
	 * @param urlToDownload
	 * @return the downloaded file, or null if the download failed
	 */
	public static File downloadFile(Context context, String urlToDownload) {
		// Cache subfolder, created one level deep if missing.
		File downloadDir = getDiskDir(context, "twoo-download");
		// The file name is the URL text after the last '/'. URLs with the same last segment write
		// to the same file, and an existing file is overwritten.
		File downloadLocation = urlToDownload == null ? null : new File(downloadDir, urlToDownload.substring(urlToDownload.lastIndexOf("/") + 1));

		// A null URL returns null without touching the network.
		if (urlToDownload != null) {

			InputStream input = null;
			OutputStream output = null;
			try {

				URL url = new URL(urlToDownload);
				URLConnection conexion = url.openConnection();
				conexion.connect();
				Timber.d("Downloading " + urlToDownload + " to " + downloadLocation.getPath());

				// downlod the file
				input = new BufferedInputStream(url.openStream());
				output = new FileOutputStream(downloadLocation);

				// Copies in 1 KB chunks until read returns -1.
				byte data[] = new byte[1024];
				int count;

				while ((count = input.read(data)) != -1) {
					output.write(data, 0, count);
				}

				// close the streams
				url.openStream().close();
				output.flush();
				output.close();
				input.close();

			} catch (Exception e) {
				Timber.e(e, "Couldn't download...");

				// Any exception makes the method return null.
				downloadLocation = null;
			} finally {
				closeQuietly(output);
				closeQuietly(input);
			}

		}

		return downloadLocation;
	}

	/**
	 * 
	 * @param context
	 * @param uniqueName
	 *            A folder name to uniquely identify a part.
	 * @return the directory inside the cache dir
	 */
	private static File getDiskDir(Context context, String uniqueName) {
		final String cachePath = context.getCacheDir().getPath();
		File directory = new File(cachePath + File.separator + uniqueName);
		if (!directory.exists())
			directory.mkdir();
		return directory;
	}

	private static void closeQuietly(Closeable closeable) {
		if (closeable == null)
			return;
		try {
			closeable.close();
		} catch (IOException e) {
			Timber.e(e, "Couldn't close stream");
		}
	}

}
