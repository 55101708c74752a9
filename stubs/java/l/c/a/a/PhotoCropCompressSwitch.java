/*
 * Stand-in for the photo-crop library's compress switch, shipped shrunk under l.c.a.a: whether
 * picked pictures are compressed, as the project's CompressImageUtils reads it from the cloud config.
 */
package l.c.a.a;

import org.nordaza.android.library.CompressImageUtils;

public class PhotoCropCompressSwitch {
    public static boolean isCompress() {
        return CompressImageUtils.isCompress();
    }
}
