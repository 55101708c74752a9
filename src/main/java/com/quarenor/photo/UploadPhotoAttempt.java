package com.quarenor.photo;

import java.io.Serializable;

/**
 * A photo upload in progress, as broadcast to LocalBroadcaster.UploadPhotoReceiver.
 */
public class UploadPhotoAttempt implements Serializable {
}
