/*
 * Stand-in name for the photo-crop library's CropHelper cache clear (the older own page calls
 * CropHelper's clear on detach, the built one l.c.a.a.PhotoCropHelper.clearCache()): forwards to
 * the org.nordaza.android.library stand-in's CropHelper.
 */
package support.ui.widget.cleanup;

import org.nordaza.android.library.CropHelper;

public class DetachHelper {
    /** Clears the cached crop files. */
    public static void release() {
        CropHelper.clearCache();
    }
}
