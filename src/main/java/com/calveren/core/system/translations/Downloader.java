package com.calveren.core.system.translations;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;

import com.quarenor.system.logging.Timber;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;

/*
 * Downloads the translation file when its URL has changed and hands it to the TranslationStore
 */
public class Downloader extends AsyncTask<String, Void, Void> {
	private static final String PREF_CURRENT_SAVED_TRANSLATION_URL = "com.stepout.pref.CURRENT_SAVED_TRANSLATION_URL";
	private static final String TRANSLATION_PREFERENCES = "translationprefs";
	private static final String TRANSLATION_FOLDER = "translations";

	public final int requestId;
	private final File downloadDir;
	private Context mContext;

	public Downloader(Context context, int requestId) {
		super();
		this.requestId = requestId;
		mContext = context;
		// Creates the cache subfolder on the constructing thread, before the task runs.
		downloadDir = getDiskDir(context, TRANSLATION_FOLDER);
	}

	/**
	 * An update is needed when the cached strings.xml is missing or when the incoming URL differs
	 * from the stored one. The stored URL defaults to "", so any non-null URL differs on first
	 * use. A null URL never triggers an update.
	 */
	public boolean updateRequired(Context ctx, String incoming) {
		boolean result = false;
		if (incoming != null) {
			final File downloadLocation = new File(downloadDir, "strings.xml");
			SharedPreferences prefs = ctx.getSharedPreferences(TRANSLATION_PREFERENCES, Context.MODE_PRIVATE);
			final String currentUrl = prefs.getString(PREF_CURRENT_SAVED_TRANSLATION_URL, "");
			result = !downloadLocation.exists() || !incoming.equals(currentUrl);
		}
		return result;
	}

	@Override
	protected Void doInBackground(String... urls) {
		// Only the first URL is used. Executing with no arguments throws
		// ArrayIndexOutOfBoundsException.
		final String url = urls[0];
		final File downloadLocation = new File(downloadDir, "strings.xml");

		// If the files have changed, update them
		if (updateRequired(mContext, url)) {
			Timber.i("Downloading translations... update required");
			if (download(url, downloadLocation) != null) {
				mContext.getSharedPreferences(TRANSLATION_PREFERENCES, Context.MODE_PRIVATE).edit()
						.putString(PREF_CURRENT_SAVED_TRANSLATION_URL, url).commit();
			}
		}

		// If we have a downloadable file to work with
		if (downloadLocation.exists() && downloadLocation.canWrite()) {
			// This branch runs whether or not a download happened this time, so a file kept from
			// an earlier run is applied again.
			Timber.i("Storing local translations...");
			TranslationStore.overrideLocals(mContext, downloadLocation);
		}

		// Drops the Context reference so the finished task does not keep it alive.
		mContext = null;
		return null;
	}
	
	/**
	 * Downloads text from the given URL and stores it in the given disk location
	 * 
	 * @param urlString to grab
	 * @param location to store the results of the URL in
	 * @return {@link File} location where the file was stored, null if there was a problem
	 */
	private File download(String urlString, File location) {
		
		InputStream stream = null;
	    OutputStream fout = null;

		File result = null;
		try {
			URL url = new URL(urlString);
			URLConnection ucon = url.openConnection();
			ucon.connect();

			Timber.i("Downloading " + url + " to " + location.getPath());

			// download the file
			stream = new BufferedInputStream(ucon.getInputStream());
			fout = new FileOutputStream(location);

			byte data[] = new byte[1024];
			int count;
			while ((count = stream.read(data)) != -1) {
				fout.write(data, 0, count);
			}

			stream.close();
			fout.flush();

			// successful download
			result = location;
		} catch (Exception e) { // Catch any exception

			Timber.d(e, "Couldn't download Translation file! (" + urlString + ")");
			if (fout != null) {
				location.delete();
			}
		} finally {
			try {
				if (fout != null) {
					fout.close();
				}
				if (stream != null) {
					stream.close();
				}
			} catch (IOException e) {
			}
		}
		return result;
	}
	
	/**
	 * Returns a handle to the application cache directory for this specific type of data, creating it if needed.
	 * This location may not be persisted by the system.
	 * 
	 * @param context The context to use
	 * @param uniqueName descriptor of the type of data.
	 * @return The relevant directory inside the internal cache directory
	 */
	public static File getDiskDir(Context context, String uniqueName) {
		// The folder lives under getCacheDir(), which the system may clear. After that,
		// updateRequired() finds the file missing and downloads again.
		final String cachePath = context.getCacheDir().getPath();

		final File directory = new File(cachePath + File.separator + uniqueName);
		if (!directory.exists()) {
			// mkdir() creates only the last level, so the cache directory itself must already
			// exist.
			directory.mkdir();
		}
		return directory;
	}

}
