/*
 * Downloads a strings.xml translation file on a background thread into a "translations" folder
 * under the app cache directory, then applies it through TranslationStore.overrideLocals. The URL
 * of the last successful download is kept in private shared preferences, so a run fetches again
 * only when the file is absent or the URL has changed. Whether or not a download happened, an
 * existing writable file is applied. The task then drops its context and posts a CommFinishedEvent
 * carrying requestId on Bus.COMM.
 */
package com.quarenor.system.translations;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;

import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;
import com.quarenor.model.busevents.CommFinishedEvent;
import com.quarenor.system.event.Bus;
import com.quarenor.system.logging.Timber;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * An {@link AsyncTask} that downloads the given translations file from a URL into the cache directory
 * and stores the translations locally.
 */
public class Downloader extends AsyncTask<String, Void, Void> {
	public final int requestId;
	private Context mContext;
	private static final String TRANSLATION_FOLDER = "translations";
	private static final String TRANSLATION_PREFERENCES = "translationprefs";
	private static final String PREF_CURRENT_SAVED_TRANSLATION_URL = "com.stepout.pref.CURRENT_SAVED_TRANSLATION_URL";

	private final OkHttpClient client = new OkHttpClient();
	private final File downloadDir;

	public Downloader(Context context, int requestId) {
		this.requestId = requestId;
		this.mContext = context;
		this.downloadDir = getDiskDir(context, TRANSLATION_FOLDER);
	}

	/**
	 * A null url always yields false, so nothing is fetched. Otherwise the result is true when
	 * strings.xml is missing or the URL differs from the one last recorded.
	 */
	public boolean updateRequired(Context ctx, String url) {
		boolean update = false;
		if (url != null) {
			File alreadySaved = new File(downloadDir, "strings.xml");
			String currentSavedURL = ctx.getSharedPreferences(TRANSLATION_PREFERENCES, Context.MODE_PRIVATE)
			.getString(PREF_CURRENT_SAVED_TRANSLATION_URL, "");
			if (!alreadySaved.exists() || !url.equals(currentSavedURL)) {
				update = true;
 			}
		}
		return update;
	}

	@Override
	protected Void doInBackground(String... params) {
		// Only the first parameter is read, as the URL.
		String url = params[0];
		File strings = new File(downloadDir, "strings.xml");
		if (updateRequired(mContext, url)) {
			Timber.i("Downloading translations... update required");
			// The URL is recorded only when download returns the file. After a failure the stored
			// URL still differs, so the next run tries again.
			if (download(url, strings) != null) {
				mContext.getSharedPreferences(TRANSLATION_PREFERENCES, Context.MODE_PRIVATE).edit()
						.putString(PREF_CURRENT_SAVED_TRANSLATION_URL, url).commit();
			}
		}
		// This runs even when no download was needed, so a file cached by an earlier run is
		// applied again on every execution.
		if (strings.exists() && strings.canWrite()) {
			Timber.i("Storing local translations...");
			TranslationStore.overrideLocals(mContext, strings);
		}
		// The context is released once it is no longer needed, before completion is announced.
		mContext = null;
		Bus.COMM.post(new CommFinishedEvent(requestId, new Bundle()));
		return null;
	}

	/**
	 * Streams the response body in 1024-byte chunks into destFile and returns destFile, or null on
	 * any exception. A non-success HTTP status is raised as an IOException so it follows the same
	 * failure path. A partly written file is deleted only if the output stream had been opened.
	 */
	private File download(String location, File destFile) {
		OutputStream output = null;
		InputStream is = null;
		try {
			Request request = new Request.Builder().url(location).build();

			Response response = client.newCall(request).execute();

			is = response.body().byteStream();
			if (!response.isSuccessful()) {
				throw new IOException("Unexpected HTTP status " + response.code());
			}
			BufferedInputStream bis = new BufferedInputStream(is);

			output = new FileOutputStream(destFile);
			byte data[] = new byte[1024];

			long total = 0;
			int count = 0;
			while ((count = bis.read(data)) != -1) {
				total += count;
				// writing data to file
				output.write(data, 0, count);
			}
			output.flush();
			output.close();
			bis.close();

		} catch (Exception e) {
			Timber.d(e, "Couldn't download Translation file! (" + location + ")");
			if (output != null) {
				try {
					output.close();
				} catch (IOException ignored) {
				}
				destFile.delete();
			}
			if (is != null) {
				try {
					is.close();
				} catch (IOException ignored) {
				}
			}
			return null;
		}
		return destFile;
	}

	/**
	 * Get a directory inside the internal cache directory, creating it if needed.
	 * 
	 * @param context
	 *            The context to use
	 * @param uniqueName
	 *            A unique directory name to append to the cache dir
	 * @return The cache disk directory
	 */
	public static File getDiskDir(Context context, String uniqueName) {
		// mkdir creates only the last path segment, and its result is not checked.
		final String cachePath = context.getCacheDir().getPath();
		File disk = new File(cachePath + File.separator + uniqueName);
		if (!disk.exists()) {
			disk.mkdir();
		}
		return disk;
	}

}
