/*
 * Downloads a URL on an AsyncTask background thread into a cache file named by the MD5 of the URL,
 * and reports the outcome on the COMM bus tagged with the caller's request id. download stores the
 * id and starts the task; doInBackground picks the file, streams it in through streamInto unless
 * FileStorage says it already exists, then posts a finished event carrying the File, or an error
 * event if anything throws.
 */
package com.quarenor.system.storage.file;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;

import com.quarenor.model.busevents.CommErrorEvent;
import com.quarenor.model.busevents.CommFinishedEvent;
import com.quarenor.model.exception.ApiException;
import com.quarenor.system.event.Bus;
import com.quarenor.system.logging.Timber;
import com.calveren.core.util.EncryptionUtil;
import com.quarenor.util.FileUtil;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;

public class DownloadFile extends AsyncTask<String, Void, Void> {

	private final Context mContext;
	/**
	 * Set by download before execute and read on the background thread when the result event is
	 * posted.
	 */
	private int requestId;

	public DownloadFile(Context context) {
		mContext = context;
	}

	public void download(int requestId, String stringUrl) {
		this.requestId = requestId;
		// An AsyncTask can be executed only once, so each download needs a new DownloadFile.
		this.execute(stringUrl);
	}

	private void streamInto(String stringUrl, File file) throws Exception {
		URL url = null;
		InputStream input = null;

		try {
			url = new URL(stringUrl);
			URLConnection connection = url.openConnection();
			connection.connect();

			Timber.i("Downloading " + url + " to " + file.getPath());

			input = new BufferedInputStream(url.openStream());
			FileUtil.writeFile(file, input, false);
			url.openStream().close();

			Timber.i("Done. ");
		} finally {
			if ( input != null ) {
				input.close();
			}
		}
	}

	@Override
	protected Void doInBackground(String... arguments) {
		try {
			String stringUrl = arguments[0];

			// The same URL always maps to the same file name.
			String cacheFileName = EncryptionUtil.getMd5Encription(stringUrl);
			File file = new File(mContext.getCacheDir().getPath() + File.separator + cacheFileName);

			if ( !FileStorage.exists(mContext, file.getPath()) ) {
				streamInto(stringUrl, file);
			}

			final Bundle parameters = new Bundle();
			// Listeners read the downloaded file back under the key RETURN_FILE.
			parameters.putSerializable("RETURN_FILE", file);

			Bus.COMM.post(new CommFinishedEvent(requestId, parameters));
			
		} catch ( Exception e ) {
			// On failure a CommErrorEvent is posted, so a listener waiting on requestId still hears back.
			Timber.e(e, "Couldn't download Clip video file.");
			Bus.COMM.post(new CommErrorEvent(requestId, new ApiException(e)));
		}

		return null;
	}
}
