/*
 * Stand-in for the photo-crop library's compress switch, shipped under lib.crop.image.core:
 * whether picked pictures are compressed, as the project's CompressImageUtils reads it.
 */
package lib.crop.image.core;

import org.nordaza.android.library.CompressImageUtils;

public class AppIdentity {
    public static boolean isCompressPhoto() {
        return CompressImageUtils.isCompress();
    }
}
