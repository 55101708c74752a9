/*
 * Handles one picked image. On a HandlerPool runnable it compresses the image into a temporary
 * JPEG through MediaReportUtil.compressImage and checks that the file exists and that its size is
 * in range. It then requests an upload URL, passing itself and the path inside an
 * UploadUrlCallback. Every check that fails reports to the listener and returns: code 1 for a
 * missing uri, path or file, code 2 for a bad size, and code 4 for an exception.
 */
package app.report;

import android.net.Uri;
import android.text.TextUtils;

import com.ralviria.recordlib.service.util.LogHelper;

import java.io.File;

public final class ImageSelectTask implements Runnable {
    public final Uri uri;
    public final MediaReportUtil.MediaUploadListener listener;

    public ImageSelectTask(Uri uri, MediaReportUtil.MediaUploadListener listener) {
        this.uri = uri;
        this.listener = listener;
    }

    @Override
    public void run() {
        if (uri == null) {
            if (listener != null) {
                listener.onFailure(1, null, "imageUri == null");
            }
            LogHelper.d(MediaReportUtil.TAG, "run: imageUri == null");
            return;
        }

        // Declared outside the try so the catch block can hand whatever path compressImage
        // returned to deleteFileQuietly.
        String imagePath = "";
        try {
            imagePath = MediaReportUtil.compressImage(uri);
            LogHelper.d(MediaReportUtil.TAG, "compressFileByUri: imagePath = " + imagePath);

            if (TextUtils.isEmpty(imagePath)) {
                if (listener != null) {
                    listener.onFailure(1, uri, "imagePath empty");
                }
                return;
            }

            File file = new File(imagePath);
            if (!file.exists() || !file.isFile()) {
                if (listener != null) {
                    listener.onFailure(1, uri, "onImageSelect file not exist");
                }
                LogHelper.d(MediaReportUtil.TAG, "onImageSelect: file not exist");
                return;
            }

            long fileLength = file.length();
            String lengthMessage = "onImageSelect: fileLength = " + fileLength;
            // Accepts 1 to 5,242,880 bytes. A zero-length or larger JPEG is deleted here, because
            // the upload step will never see it.
            if (fileLength <= 0 || fileLength > MediaReportUtil.MAX_UPLOAD_IMAGE_FILE_SIZE) {
                if (listener != null) {
                    listener.onFailure(2, uri, "onImageSelect failed fileLength = " + fileLength);
                }
                MediaReportUtil.deleteFileQuietly(imagePath);
                LogHelper.d(MediaReportUtil.TAG, "onImageSelect failed fileLength = " + fileLength);
                return;
            }

            // From here the file belongs to the upload chain: UploadUrlCallback deletes it on a
            // failed request, and uploadImage deletes it after the PUT.
            MediaReportUtil.requestUploadUrl(new UploadUrlCallback(this, imagePath));

        } catch (Exception e) {
            e.printStackTrace();

            if (listener != null) {
                listener.onFailure(4, uri, e.toString());
            }
            MediaReportUtil.deleteFileQuietly(imagePath);
            LogHelper.d(MediaReportUtil.TAG, "Exception = " + e);
        }
    }
}
