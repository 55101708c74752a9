/*
 * Stand-in for the photo-crop library's bitmap helper, shipped shrunk under l.c.a.a: the picture
 * behind a uri, read by org.nordaza.android.library.BitmapUtil.
 */
package l.c.a.a;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;

import org.nordaza.android.library.BitmapUtil;

public class PhotoCropBitmapUtil {
    /** The picture, or null when the uri can't be read. */
    public static Bitmap decodeUriAsBitmap(Context context, Uri uri) {
        return BitmapUtil.decodeUriAsBitmap(context, uri);
    }
}
