/*
 * Stand-in for the photo-crop library's CropHandler (the library, shipped shrunk under l.c.a.a,
 * is not served): the screen that picks a picture and hears the result.
 */
package l.c.a.a;

import android.content.Intent;
import android.net.Uri;

public interface c_2 {
    void onPhotoCropped(Uri uri);

    void onCompressed(Uri uri);

    void onCancel();

    void onFailed(String message);

    /** Starts the picker or camera intent for the given request code. */
    void handleIntent(Intent intent, int requestCode);

    e_2 getCropParams();
}
