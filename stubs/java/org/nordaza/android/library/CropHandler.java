package org.nordaza.android.library;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

/**
 * Stand-in for the photo-cropper library's CropHandler (not served by the registry): the screen
 * that picks and crops a photo, told of the result by CropHelper.handleResult.
 */
public interface CropHandler {
    void onPhotoCropped(Uri uri);

    void onCompressed(Uri uri);

    void onCancel();

    void onFailed(String message);

    void handleIntent(Intent intent, int requestCode);

    CropParams getCropParams();

    Activity getCropContext();
}
