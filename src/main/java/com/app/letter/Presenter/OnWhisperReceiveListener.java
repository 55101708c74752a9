package com.app.letter.Presenter;

/**
 * Callback fired when a whisper message arrives.
 */
public interface OnWhisperReceiveListener {

	/**
	 * called when receive a whisper msg
	 */
	void onWhisperReceived();

}
