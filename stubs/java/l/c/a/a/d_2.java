/*
 * Stand-in for the photo-crop library's CropHelper: builds the gallery intent and hands a pick's
 * result to the handler. There is no crop screen: the picked picture is handed back as it is.
 */
package l.c.a.a;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import java.io.File;

public class d_2 {
    public static final int REQUEST_CROP = 127;
    public static final int REQUEST_CAMERA = 128;
    public static final int REQUEST_PICK = 129;

    /** The gallery intent for a pick. */
    public static Intent d(e_2 params) {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("image/*");
        return intent;
    }

    /** Whether the request code is one of the picker's. */
    public static boolean k(int requestCode) {
        return requestCode == REQUEST_CROP || requestCode == REQUEST_CAMERA || requestCode == REQUEST_PICK;
    }

    /** Hands a pick's result to the handler. */
    public static void m(int requestCode, int resultCode, Intent data, c_2 handler, int source) {
        j(handler, requestCode, resultCode, data, source);
    }

    public static void j(c_2 handler, int requestCode, int resultCode, Intent data, int source) {
        if (handler == null) {
            return;
        }
        if (resultCode != Activity.RESULT_OK) {
            handler.onCancel();
            return;
        }
        e_2 params = handler.getCropParams();
        Uri uri = data != null && data.getData() != null ? data.getData() : params != null ? params.uri : null;
        if (uri == null) {
            handler.onFailed("no picture");
        } else if (params != null && params.j) {
            handler.onCompressed(uri);
        } else {
            handler.onPhotoCropped(uri);
        }
    }

    /** Called when no picker could be started; nothing to undo here. */
    public static void o() {
    }

    /** Clears the cached crop files. */
    public static void e() {
        File dir = e_2.sCropDir;
        File[] files = dir != null ? dir.listFiles() : null;
        if (files != null) {
            for (File file : files) {
                file.delete();
            }
        }
    }
}
