package org.nordaza.android.library;

import android.content.Context;
import android.net.Uri;

import java.io.File;

/**
 * Stand-in for the photo-cropper library's CropParams (not served by the registry): where the
 * cropped photo is written and how it is cropped and compressed.
 */
public class CropParams {
    public static final String DEFAULT_FOLDER = "PhotoCropper";

    public final Context context;
    public String folderName = DEFAULT_FOLDER;
    public String fileName;
    public Uri uri;
    /** Crop after picking; without it the picked photo is handed on as it is. */
    public boolean enable = true;
    public boolean compress;
    /** True while the crop screen is open (CropHelper sets it when it starts the crop, clears it on the result). */
    public boolean inProgress;
    public int compressQuality = 90;
    /** A cover crops to the wide cover aspect instead of a square. */
    public boolean coverMode;
    public int aspectX = 1;
    public int aspectY = 1;
    public int outputX = 300;
    public int outputY = 300;

    public CropParams(Context context) {
        this(context, "", DEFAULT_FOLDER);
    }

    public CropParams(Context context, String fileName, String folderName) {
        this.context = context;
        this.fileName = fileName;
        this.folderName = folderName;
        refreshUri();
    }

    /** Back to the defaults, with a fresh output file. */
    public void reset() {
        enable = true;
        compress = false;
        coverMode = false;
        aspectX = 1;
        aspectY = 1;
        outputX = 300;
        outputY = 300;
        refreshUri();
    }

    public void refreshUri() {
        String name = fileName == null || fileName.isEmpty() ? "crop_" + System.currentTimeMillis() + ".jpg" : fileName;
        uri = Uri.fromFile(new File(CropHelper.cacheDir(context, folderName), name));
    }
}
