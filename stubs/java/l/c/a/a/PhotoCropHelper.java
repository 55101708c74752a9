/*
 * Stand-in for the photo-crop library's CropHelper, shipped shrunk under l.c.a.a: forwards to the
 * org.nordaza.android.library stand-in's CropHelper.
 */
package l.c.a.a;

import android.content.Intent;

import org.nordaza.android.library.CropHelper;

public class PhotoCropHelper {
    /** The gallery intent for a pick. */
    public static Intent buildPickIntent(PhotoCropParams params) {
        return CropHelper.buildPickIntent(params);
    }

    /** Whether the request code is one of the picker's. */
    public static boolean isPickerRequest(int requestCode) {
        return requestCode == CropHelper.REQUEST_CROP || requestCode == CropHelper.REQUEST_CAMERA
                || requestCode == CropHelper.REQUEST_PICK;
    }

    public static void handleActivityResult(int requestCode, int resultCode, Intent data, PhotoCropHandler handler,
            int source) {
        handleResult(handler, requestCode, resultCode, data, source);
    }

    /** Hands a pick's or crop's result to the handler, cropping and compressing as its params ask. */
    public static void handleResult(PhotoCropHandler handler, int requestCode, int resultCode, Intent data,
            int source) {
        PhotoCropParams params = handler != null ? handler.getCropParams() : null;
        if (params != null) {
            params.enable = params.cropEnabled;
            params.compress = params.compressEnabled;
        }
        CropHelper.handleResult(requestCode, resultCode, data, handler, source);
    }

    /** Called when no picker could be started; nothing to undo here. */
    public static void onPickerStartFailed() {
    }

    /** Clears the cached crop files. */
    public static void clearCache() {
        CropHelper.clearCache();
    }
}
