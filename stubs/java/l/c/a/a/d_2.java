/*
 * Stand-in for the photo-crop library's CropHelper, shipped shrunk under l.c.a.a: forwards to the
 * org.nordaza.android.library stand-in's CropHelper.
 */
package l.c.a.a;

import android.content.Intent;

import org.nordaza.android.library.CropHelper;

public class d_2 {
    /** The gallery intent for a pick. */
    public static Intent d(e_2 params) {
        return CropHelper.buildPickIntent(params);
    }

    /** Whether the request code is one of the picker's. */
    public static boolean k(int requestCode) {
        return requestCode == CropHelper.REQUEST_CROP || requestCode == CropHelper.REQUEST_CAMERA
                || requestCode == CropHelper.REQUEST_PICK;
    }

    public static void m(int requestCode, int resultCode, Intent data, c_2 handler, int source) {
        j(handler, requestCode, resultCode, data, source);
    }

    /** Hands a pick's or crop's result to the handler, cropping and compressing as its params ask. */
    public static void j(c_2 handler, int requestCode, int resultCode, Intent data, int source) {
        e_2 params = handler != null ? handler.getCropParams() : null;
        if (params != null) {
            params.enable = params.i;
            params.compress = params.j;
        }
        CropHelper.handleResult(requestCode, resultCode, data, handler, source);
    }

    /** Called when no picker could be started; nothing to undo here. */
    public static void o() {
    }

    /** Clears the cached crop files. */
    public static void e() {
        CropHelper.clearCache();
    }
}
