/*
 * Receives one fetch outcome, tagged with its type key and whether it came from cache.
 */
package app.homepage.data;

public interface DataResultListener<T> {
	void onResult(boolean success, T data, int type, boolean fromCache);
}
