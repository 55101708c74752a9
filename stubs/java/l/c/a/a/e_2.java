/*
 * Stand-in for the photo-crop library's CropParams: where the picture goes and how it is treated.
 */
package l.c.a.a;

import android.content.Context;
import android.net.Uri;

import java.io.File;

public class e_2 {
    public final Context context;
    /** The file the picked or taken picture is copied to. */
    public Uri uri;
    /** Crop the picture (this replacement hands it back as picked). */
    public boolean i;
    /** Compress the picture: the result arrives through onCompressed instead of onPhotoCropped. */
    public boolean j;
    /** The directory the picks are copied to (the last params made it). */
    static volatile File sCropDir;

    public e_2(Context context) {
        this.context = context;
        a();
    }

    /** A new target file in the cache directory, for the next pick. */
    public void a() {
        File dir = new File(context.getCacheDir(), "crop");
        dir.mkdirs();
        sCropDir = dir;
        uri = Uri.fromFile(new File(dir, "crop_" + System.currentTimeMillis() + ".jpg"));
    }
}
