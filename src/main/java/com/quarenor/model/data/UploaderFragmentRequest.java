/*
 * Mutable request with public fields for an upload screen: request id, target album, set-as-avatar
 * flag and show-rules flag. requestid starts at 200 through its initializer and only the
 * four-argument constructor replaces it, so new UploaderFragmentRequest(album, true, false) keeps
 * 200.
 */
package com.quarenor.model.data;

import com.quarenor.model.constant.PhotoAlbum;

public class UploaderFragmentRequest {
	public int requestid = 200;
	public PhotoAlbum album;
	public boolean setAsAvatar;
	public boolean showRules;

	public UploaderFragmentRequest() {
	}

	public UploaderFragmentRequest(final int requestid, final PhotoAlbum album, final boolean setasavatar, final boolean showRules) {
		this.requestid = requestid;
		this.album = album;
		this.setAsAvatar = setasavatar;
		this.showRules = showRules;
	}

	public UploaderFragmentRequest(final PhotoAlbum album, final boolean setasavatar, final boolean showRules) {
		this.album = album;
		this.setAsAvatar = setasavatar;
		this.showRules = showRules;
	}

	/**
	 * album stays null with this constructor.
	 */
	public UploaderFragmentRequest(final boolean setasavatar, final boolean showRules) {
		this.setAsAvatar = setasavatar;
		this.showRules = showRules;
	}

	@Override
    public String toString() {
		// Lists requestid, album and setAsAvatar only; showRules does not appear in the output.
		return "[UploaderFragmentRequest: requestid=" + requestid + ", album=" + album + ", setasavatar=" + setAsAvatar + "]";
	}
}
