/*
 * Callback that receives an ApiResult together with an integer result code.
 */
package app.live.request;

public interface OnResultListener {
	void onResult(ApiResult result, int resultCode);
}
