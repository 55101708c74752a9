package org.nordaza.android.library;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Stand-in for the photo-cropper library's CropHelper (not served by the registry): builds the
 * pick and crop intents and turns their results into CropHandler calls. Cropping itself is the
 * system crop screen's; compressing re-encodes the cropped photo as JPEG.
 */
public class CropHelper {
    public static final int REQUEST_CROP = 127;
    public static final int REQUEST_CAMERA = 128;
    public static final int REQUEST_PICK = 129;
    public static final String CROP_CACHE_FOLDER = "PhotoCropper";

    public static File cacheDir(Context context, String folderName) {
        File dir = new File(context.getCacheDir(), folderName == null || folderName.isEmpty() ? CROP_CACHE_FOLDER : folderName);
        dir.mkdirs();
        lastCacheDir = dir;
        return dir;
    }

    public static Intent buildPickIntent(CropParams params) {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("image/*");
        return intent;
    }

    public static Intent buildCaptureIntent(CropParams params) {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, params.uri);
        return intent;
    }

    public static Intent buildCropIntent(Uri source, CropParams params) {
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(source, "image/*");
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", params.coverMode ? 16 : params.aspectX);
        intent.putExtra("aspectY", params.coverMode ? 9 : params.aspectY);
        intent.putExtra("outputX", params.outputX);
        intent.putExtra("outputY", params.coverMode ? params.outputX * 9 / 16 : params.outputY);
        intent.putExtra("return-data", false);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, params.uri);
        intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
        return intent;
    }

    /**
     * A picked or captured photo goes on to the crop screen (when the params ask for a crop); a
     * crop result is handed to the handler, compressed first when asked. source is the calling
     * screen's number; the flow is the same for every screen.
     */
    public static void handleResult(int requestCode, int resultCode, Intent data, CropHandler handler, int source) {
        if (handler == null) {
            return;
        }
        if (resultCode == Activity.RESULT_CANCELED) {
            handler.onCancel();
            return;
        }
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        CropParams params = handler.getCropParams();
        if (params == null) {
            handler.onFailed("no crop params");
            return;
        }
        switch (requestCode) {
            case REQUEST_PICK:
            case REQUEST_CAMERA:
                Uri picked = requestCode == REQUEST_PICK && data != null && data.getData() != null ? data.getData() : params.uri;
                if (params.enable) {
                    params.inProgress = true;
                    handler.handleIntent(buildCropIntent(picked, params), REQUEST_CROP);
                } else {
                    params.uri = picked;
                    onCropped(handler, params);
                }
                break;
            case REQUEST_CROP:
                onCropped(handler, params);
                break;
            default:
                break;
        }
    }

    static void onCropped(CropHandler handler, CropParams params) {
        params.inProgress = false;
        if (params.compress) {
            Uri compressed = compress(handler.getCropContext(), params);
            if (compressed == null) {
                handler.onFailed("compress failed");
                return;
            }
            handler.onCompressed(compressed);
        }
        handler.onPhotoCropped(params.uri);
    }

    static Uri compress(Context context, CropParams params) {
        Bitmap bitmap = BitmapUtil.decodeUriAsBitmap(context != null ? context : params.context, params.uri);
        if (bitmap == null) {
            return null;
        }
        File out = new File(cacheDir(params.context, params.folderName), "compressed_" + System.currentTimeMillis() + ".jpg");
        try (FileOutputStream stream = new FileOutputStream(out)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, params.compressQuality, stream);
        } catch (IOException e) {
            return null;
        }
        return Uri.fromFile(out);
    }

    /** Deletes the cropped and compressed files of the folder used last. */

    public static void clearCache() {
        File dir = lastCacheDir;
        if (dir == null) {
            return;
        }
        File[] files = dir.listFiles();
        if (files != null) {
            for (File f : files) {
                f.delete();
            }
        }
    }

    static File lastCacheDir;
}
