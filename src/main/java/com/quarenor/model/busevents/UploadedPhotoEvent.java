/*
 * Reports the state of a photo upload through four constructors that set the flags in fixed
 * combinations. Only the first sets a photo and sets isAvailable to true. The second and third
 * carry no photo, with count 1 or a count from the caller. The fourth sets isCancelled with count
 * 0. The caller sets isAvatar only in the first two.
 */
package com.quarenor.model.busevents;

import com.quarenor.model.constant.PhotoOrigin;
import com.quarenor.model.data.Photo;

public class UploadedPhotoEvent extends BusEvent {
	public final Photo photo;
	public final PhotoOrigin origin;
	public final boolean isAvatar;
	public final boolean isAvailable;
	public final boolean isCancelled;
	public final int count;

	public UploadedPhotoEvent (final int requestid, final Photo photo, final PhotoOrigin photoorigin, final boolean isAvatar) {
		super(requestid);
		this.photo = photo;
		this.origin = photoorigin;
		this.isAvatar = isAvatar;
		this.isAvailable = true;
		this.isCancelled = false;
		this.count = 1;
	}

	public UploadedPhotoEvent (final int requestid, final PhotoOrigin photoorigin, final  boolean isAvatar) {
		super(requestid);
		this.photo = null;
		this.origin = photoorigin;
		this.isAvatar = isAvatar;
		this.isAvailable = false;
		this.isCancelled = false;
		this.count = 1;
	}

	/**
	 * The only constructor with a count chosen by the caller; any int is kept as given, with no
	 * range check.
	 */
	public UploadedPhotoEvent (final int requestid, final PhotoOrigin photoorigin, final int count) {
		super(requestid);
		this.photo = null;
		this.origin = photoorigin;
		this.isAvatar = false;
		this.isAvailable = false;
		this.isCancelled = false;
		this.count = count;
	}

	public UploadedPhotoEvent (final int requestid, final PhotoOrigin photoorigin) {
		super(requestid);
		this.photo = null;
		this.origin = photoorigin;
		this.isAvatar = false;
		this.isAvailable = false;
		this.isCancelled = true;
		this.count = 0;
	}

	@Override
	public String toString() { 
		return "[CommStartedEvent, " + this.requestId + "]"; 
	}
}
