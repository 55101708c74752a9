/*
 * Stand-in for the photo-crop library's CropParams, shipped under lib.crop.image.core: the names
 * com.app.util.SelectImageUtils uses over the org.nordaza.android.library stand-in's CropParams.
 */
package lib.crop.image.core;

import android.content.Context;

public class CropParams extends org.nordaza.android.library.CropParams {
    /** Crop the picked picture (CropParams.enable). */
    public boolean outputCompressed;
    /** Compress the cropped picture (CropParams.compress). */
    public boolean skipCompress;

    public CropParams(Context context) {
        super(context);
    }

    /** Back to the defaults, with a new target file. */
    public void init() {
        reset();
    }
}
