/*
 * Holds how a video ended: whether the end was normal, plus an error code and an end code, all set
 * in the constructor.
 */
package com.app.live.activity;

public class VideoEndInfo {
	public boolean normalEnd;
	public int errorCode;
	public int endCode;
	
	public VideoEndInfo(boolean normal, int errCode, int endCode) {
		this.normalEnd = normal;
		this.errorCode = errCode;
		this.endCode = endCode;
	}
}
