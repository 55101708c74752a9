/*
 * Stand-in for the photo-crop library's CropHelper, shipped under lib.crop.image.core: forwards
 * to the org.nordaza.android.library stand-in's CropHelper.
 */
package lib.crop.image.core;

import android.content.Intent;

import org.nordaza.android.library.CropHelper;

public class UserManager {
    /**
     * A gallery pick that crops in one step: its result comes back as CropHelper.REQUEST_CROP with
     * the picture in params.uri.
     */
    public static Intent createCropIntent(CropParams params) {
        params.enable = params.outputCompressed;
        params.compress = params.skipCompress;
        Intent intent = CropHelper.buildCropIntent(null, params);
        intent.setAction(Intent.ACTION_GET_CONTENT);
        intent.setType("image/*");
        return intent;
    }

    /** Deletes the cropped and compressed files. */
    public static void clearCropCache() {
        CropHelper.clearCache();
    }
}
