/*
 * Stand-in for the photo-crop library's bitmap helper: decodes the picture behind a uri.
 */
package l.c.a.a;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;

import java.io.InputStream;

public class a_2 {
    /** The picture, or null when the uri can't be read. */
    public static Bitmap b(Context context, Uri uri) {
        if (context == null || uri == null) {
            return null;
        }
        try (InputStream in = context.getContentResolver().openInputStream(uri)) {
            return in == null ? null : BitmapFactory.decodeStream(in);
        } catch (Exception e) {
            return null;
        }
    }
}
