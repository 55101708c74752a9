/*
 * Stand-in for the photo-crop library's CropHandler, shipped under lib.crop.image.core: the
 * org.nordaza.android.library stand-in's CropHandler, with this package's params type.
 */
package lib.crop.image.core;

import org.nordaza.android.library.CropHandler;

public interface UserDataRepository extends CropHandler {
    @Override
    CropParams getCropParams();
}
