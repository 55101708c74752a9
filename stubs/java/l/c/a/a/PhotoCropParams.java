/*
 * Stand-in for the photo-crop library's CropParams, shipped shrunk under l.c.a.a: the names the
 * newest screens use over the org.nordaza.android.library stand-in's CropParams.
 */
package l.c.a.a;

import android.content.Context;

import org.nordaza.android.library.CropParams;

public class PhotoCropParams extends CropParams {
    /** Crop the picture (CropParams.enable; off unless a screen asks). */
    public boolean cropEnabled;
    /** Compress the picture (CropParams.compress). */
    public boolean compressEnabled;

    public PhotoCropParams(Context context) {
        super(context);
    }

    /** A new target file, for the next pick. */
    public void renewUri() {
        refreshUri();
    }
}
