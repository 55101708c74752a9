/*
 * Contract for an asynchronous fetch of T that reports its outcome through a DataResultListener.
 */
package app.homepage.data;

import android.os.Handler;

public interface DataRequester<T> {
	void request(boolean refresh, String tag, Handler handler, DataResultListener<T> listener);
}
