/*
 * Stand-in for the photo-crop library's CropHandler, shipped shrunk under l.c.a.a: the
 * org.nordaza.android.library stand-in's CropHandler, with the shrunk params type.
 */
package l.c.a.a;

import android.app.Activity;

import org.nordaza.android.library.CropHandler;

public interface PhotoCropHandler extends CropHandler {
    @Override
    PhotoCropParams getCropParams();

    @Override
    default Activity getCropContext() {
        return null;
    }
}
