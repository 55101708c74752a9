package com.quarenor.system.media;

/**
 * A capture or playback failure of the media layer, handed to RxMedia's capture listener.
 */
public class MediaException extends Exception {

	public MediaException(String message) {
		super(message);
	}

	public MediaException(String message, Throwable cause) {
		super(message, cause);
	}
}
