/*
 * Report media helpers: they launch the gallery pickers, prepare the selected image or video, and
 * upload it. Images flow through onImageSelected, ImageSelectTask, compressImage,
 * requestUploadUrl, UploadUrlCallback, UploadImageTask and finally uploadImage, which sends an
 * HTTP PUT. Videos flow through onVideoSelected, a private copy, startVideoUpload, uploadVideo,
 * saveCoverImage and NormalVidInfo.prepareUpload. Both paths report through MediaUploadListener
 * with an int failure code, and both write temporary files into a shared cover directory, which
 * the failure and success paths delete in most cases.
 */
package app.report;

import android.content.ActivityNotFoundException;
import android.content.ContentResolver;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.TextUtils;

import androidx.fragment.app.Fragment;

import com.app.common.http.HttpManager;
import com.app.dynamic.presenter.bo.FeedBO;
import com.app.livesdk.R;
import com.app.shortvideo.presenter.NormalVidInfo;
import com.app.shortvideo.presenter.VidInfo;
import com.app.util.UIUtil;
import com.ralviria.recordlib.service.util.BaseMediaHelper;
import com.ralviria.recordlib.service.util.KewlLiveLogger;
import com.ralviria.recordlib.service.util.LogHelper;

import app.context.AppState;
import app.live.config.HandlerPool;
import app.live.config.ToastUtils;
import app.net.callback.BaseUtils;
import app.net.callback.ImageDetail;
import app.net.callback.ResultCallback;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class MediaReportUtil {

    /**
     * Package-private so ImageSelectTask and UploadUrlCallback log under the same tag.
     */
    static final String TAG = "LiveReportUtil";

    /**
     * 60,000 ms. onVideoSelected rejects anything above this with code 8, so a value of exactly
     * 60,000 passes.
     */
    private static final long MAX_VIDEO_DURATION = 60 * 1000;

    /**
     * 5 × 1024 × 1024 = 5,242,880 bytes. The limit is checked both after compression in
     * ImageSelectTask and again in uploadImage just before the PUT.
     */
    public static final long MAX_UPLOAD_IMAGE_FILE_SIZE = 5 * 1024 * 1024;

    /**
     * 10 × 1024 × 1024 = 10,485,760 bytes. The limit applies to the private copy of the video, not
     * to the source uri.
     */
    public static final long MAX_VIDEO_FILE_SIZE = 10 * 1024 * 1024;

    /**
     * Request codes for startActivityForResult. The picker result returns to the given fragment's
     * onActivityResult carrying these values.
     */
    public static final int REPORT_PICK_IMAGE = 125;

    public static final int REPORT_PICK_VIDEO = 123;

    /**
     * Subdirectory under the temporary cover path. Compressed images, raw copies and video covers
     * are all written here.
     */
    private static final String COVER_IMG_DIR = "covers";

    /**
     * 64 KiB per read and write while streaming the image body. Each chunk written produces one
     * progress callback.
     */
    private static final int BUFFER_SIZE = 64 * 1024;

    /**
     * Opens the gallery for images. A null fragment is ignored, and if no activity handles
     * ACTION_PICK the error is logged and a toast is shown instead.
     */
    public static void pickImage(final Fragment fragment) {
        if (fragment == null) return;
        try {
            Intent intent = new Intent(Intent.ACTION_PICK);
            intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");//Pick an item from the data
            fragment.startActivityForResult(intent, REPORT_PICK_IMAGE);
        } catch (ActivityNotFoundException e) {
            KewlLiveLogger.log(e.toString());
            ToastUtils.showToastFromText(AppState.getAppContext(), AppState.getAppContext().getResources().getString(R.string.live_switch_faild), 0);
        }
    }

    /**
     * Same as pickImage but filtered to videos, with result code REPORT_PICK_VIDEO.
     */
    public static void pickVideo(final Fragment fragment) {
        if (fragment == null) return;
        try {
            Intent intent = new Intent(Intent.ACTION_PICK);
            intent.setDataAndType(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, "video/*");//Pick an item from the data
            fragment.startActivityForResult(intent, REPORT_PICK_VIDEO);
        } catch (ActivityNotFoundException e) {
            KewlLiveLogger.log(e.toString());
            ToastUtils.showToastFromText(AppState.getAppContext(), AppState.getAppContext().getResources().getString(R.string.live_switch_faild), 0);
        }
    }

    /**
     * Only logs and posts, so it returns at once. Compression and the upload-url request run
     * inside the posted ImageSelectTask.
     */
    public static void onImageSelected(final Uri imageUri, final MediaUploadListener listener) {
        LogHelper.d(TAG, "onImageSelect: imageUri = " + imageUri);
        HandlerPool.post(new ImageSelectTask(imageUri, listener));
    }

    /**
     * All validation runs in a runnable posted to HandlerPool. Failures report code 1 for a
     * missing uri, info, path or file, code 8 for duration, code 3 for size and code 4 for an
     * exception.
     */
    public static void onVideoSelected(final Uri videoUri, final MediaUploadListener listener) {
        LogHelper.d(TAG, "onVideoSelect videoUri = " + videoUri);
        HandlerPool.post(new Runnable() {
            @Override
            public void run() {
                if (videoUri == null) {
                    if (listener != null) {
                        listener.onFailure(1, null, "videoUri == null");
                    }
                    return;
                }

                try {
                    // The first query passes no projection. Only if it returns null is the query
                    // retried with an explicit column list, and a second null ends with code 1.
                    ImageDetail cursor = BaseUtils.queryVideoUriInfo(videoUri, null, null, null, null);
                    if (cursor == null) {
                        String[] projection = new String[]{
                                MediaStore.Video.Media._ID,
                                MediaStore.Video.Media.DURATION,
                                MediaStore.Video.Media.WIDTH,
                                MediaStore.Video.Media.HEIGHT,
                                MediaStore.Video.Media.RELATIVE_PATH,
                                MediaStore.Video.Media.DATA,
                        };
                        LogHelper.d(TAG, "continue query videoUri");
                        cursor = BaseUtils.queryVideoUriInfo(videoUri, projection, null, null, null);
                    }
                    if (cursor == null) {
                        if (listener != null) {
                            listener.onFailure(1, videoUri, "videoUriInfo null");
                        }
                        return;
                    }
                    long duration = cursor.dateTaken;
                    if (duration > MAX_VIDEO_DURATION) {
                        if (listener != null) {
                            listener.onFailure(8, videoUri, "video duration invalid");
                        }
                        return;
                    }
                    long currentTime = System.currentTimeMillis();
                    // The copy is named after the current millis with a .mp4 suffix in a private
                    // Report directory. Every later check, and the upload, work on this copy.
                    String videoPath = BaseUtils.copyUriToPrivateDir(videoUri, currentTime + ".mp4", "Report", true);
                    // The displayName field is passed on as the thumbnail path that saveCoverImage
                    // hands to getVideoThumbnail.
                    String thumbPath = cursor.displayName;
                    String cursorMessage = "onVideoSelect cursor: thumbPath = " + thumbPath + ", videoPath = " + videoPath;
                    if (TextUtils.isEmpty(videoPath)) {
                        if (listener != null) {
                            listener.onFailure(1, videoUri, "videoPath empty");
                        }
                        return;
                    }
                    File file = new File(videoPath);
                    if (!file.exists() || !file.isFile()) {
                        if (listener != null) {
                            listener.onFailure(1, videoUri, "onVideoSelect file not exist");
                        }
                        return;
                    }
                    long fileLength = file.length();
                    String lengthMessage = "video: fileLength = " + fileLength;
                    // A zero-length copy or one above 10,485,760 bytes is deleted before returning
                    // with code 3. A copy that passes is owned by uploadVideo from here on.
                    if (fileLength <= 0 || fileLength > MAX_VIDEO_FILE_SIZE) {
                        if (listener != null) {
                            listener.onFailure(3, videoUri, "onVideoSelect file too large, fileLength = " + fileLength);
                        }
                        String tooLargeMessage = "onVideoSelect file too large, fileLength = " + fileLength;
                        deleteFileQuietly(videoPath);
                        return;
                    }
                    startVideoUpload(videoUri, videoPath, thumbPath, listener);
                } catch (Exception e) {
                    e.printStackTrace();
                    if (listener != null) {
                        listener.onFailure(4, videoUri, e.toString());
                    }
                    String exceptionMessage = "onVideoSelect Exception = " + e;
                }
            }
        });
    }

    /**
     * Delegates directly to uploadVideo once the copy has passed every check in onVideoSelected.
     */
    public static void startVideoUpload(Uri videoUri, String videoPath, String thumbPath, MediaUploadListener listener) {
        uploadVideo(videoUri, videoPath, thumbPath, listener);
    }

    /**
     * Sends an UploadTokenRequest through the shared HttpManager. The callback's result is read by
     * UploadUrlCallback, which expects status 1 and an UploadToken.
     */
    public static void sendUploadUrlRequest(ResultCallback callback) {
        UploadTokenRequest request = new UploadTokenRequest(callback);
        HttpManager.getInstance().send(request);
    }

    /**
     * Entry point that ImageSelectTask calls; it simply forwards to sendUploadUrlRequest.
     */
    public static void requestUploadUrl(ResultCallback callback) {
        sendUploadUrlRequest(callback);
    }

    /**
     * Copies the uri's bytes unchanged into a .jpg in the cover directory. It returns the path, or
     * an empty string on a null uri, a missing resolver, a null stream or any exception.
     */
    public static String copyUriToTempFile(Uri uri, int index) {
        if (uri == null) return "";
        ContentResolver resolver = AppState.getApplication().getContentResolver();
        if (resolver == null) return "";
        InputStream is = null;
        BufferedOutputStream out = null;
        String coverPath = "";
        try {
            is = resolver.openInputStream(uri);
            if (is == null) {
                return "";
            }
            int bytesRead;
            long currentTime = System.currentTimeMillis();
            // The name is the millis followed by the index, so millis 1000 and index 2 give
            // 10002.jpg. Two copies made in the same millisecond get distinct names as long as
            // their indexes differ.
            coverPath = createCoverFilePath(currentTime + "" + index);
            out = new BufferedOutputStream(new FileOutputStream(new File(coverPath)));
            byte[] buffer = new byte[1024];
            while (-1 != (bytesRead = is.read(buffer))) {
                out.write(buffer, 0, bytesRead);
            }
            return coverPath;
        } catch (Exception e) {
            e.printStackTrace();
            deleteFileQuietly(coverPath);
            LogHelper.d(TAG, "compressFileByUri: Exception = " + e);
        } finally {
            // Both streams are closed in finally, so the early returns and the success return
            // release them too.
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return "";
    }

    /**
     * Decodes the whole image into a Bitmap and re-encodes it as JPEG at quality 50 into a new
     * millis-named file. It returns that path, or an empty string on a null uri, a missing
     * resolver, a null stream, a failed decode or any exception.
     */
    public static String compressImage(Uri imgUri) {
        if (imgUri == null) return "";
        ContentResolver resolver = AppState.getApplication().getContentResolver();
        if (resolver == null) return "";
        InputStream is = null;
        OutputStream out = null;
        String imgPath = "";
        try {
            is = resolver.openInputStream(imgUri);
            if (is == null) {
                return "";
            }
            long currentTime = System.currentTimeMillis();
            imgPath = createCoverFilePath(currentTime + "");
            // The output file already exists before decoding starts, which is why a null bitmap
            // must delete it before returning.
            out = new BufferedOutputStream(new FileOutputStream(new File(imgPath)));
            Bitmap bitmap = BitmapFactory.decodeStream(is);
            if (bitmap == null) {
                deleteFileQuietly(imgPath);
                return "";
            }
            bitmap.compress(Bitmap.CompressFormat.JPEG, 50, out); //保存图片
            return imgPath;
        } catch (Exception e) {
            e.printStackTrace();
            deleteFileQuietly(imgPath);
            LogHelper.d(TAG, "compressFileByUri: Exception = " + e);
        } finally {
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return "";
    }


    /**
     * Gets a frame through BaseUtils.getVideoThumbnail and writes it to path as JPEG at quality
     * 100. It returns true only when a bitmap was found and writing did not throw.
     */
    public static boolean saveCoverImage(Uri videoUri, String videoPath, String thumbPath, String path) {
        long startTime = System.currentTimeMillis();
        Bitmap coverBitmap = BaseUtils.getVideoThumbnail(thumbPath, videoUri, videoPath);
        String costMessage = "saveSmallCover: cost = " + (System.currentTimeMillis() - startTime) + " ms";
        if (coverBitmap != null) {
            FileOutputStream out = null;
            try {
                out = new FileOutputStream(path);
                //把位图输出到指定的文件中
                coverBitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
                return true;
            } catch (Exception e) {
                e.printStackTrace();
                LogHelper.d(TAG, "saveSmallCover: Exception = " + e);
            } finally {
                // Flushes and closes in finally so the encoded bytes reach the file on both the
                // success and the exception path.
                if (out != null) {
                    try {
                        out.flush();
                        out.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        return false;
    }

    /**
     * Streams the file to uploadUrl with an HTTP PUT and reports progress in percent. On HTTP 200
     * it calls onSuccess with an empty second argument and reportUrl as the third. Failure codes
     * are 6 for an empty URL, 1 for a missing file, 2 for a bad size, 7 for connection, stream or
     * HTTP errors, and 4 for exceptions.
     */
    public static void uploadImage(Uri imgUri, String filePath, String uploadUrl, String reportUrl, MediaUploadListener listener) {
        String filePathMessage = "uploadImage: filePath = " + filePath;
        if (TextUtils.isEmpty(uploadUrl)) {
            if (listener != null) {
                listener.onFailure(6, imgUri, "uploadImage uploadUrl empty");
            }
            deleteFileQuietly(filePath);
            LogHelper.d(TAG, "uploadImage uploadUrl empty");
            return;
        }
        File file = new File(filePath);
        if (!file.exists() || !file.isFile()) {
            if (listener != null) {
                listener.onFailure(1, imgUri, "uploadImage file not exist");
            }
            LogHelper.d(TAG, "uploadImage: file not exist");
            return;
        }
        long fileLength = file.length();
        // Same 1 to 5,242,880-byte range as ImageSelectTask, applied to the path passed in. A
        // failing file is deleted here.
        if (fileLength <= 0 || fileLength > MAX_UPLOAD_IMAGE_FILE_SIZE) {
            if (listener != null) {
                listener.onFailure(2, imgUri, "uploadImage failed fileLength = " + fileLength);
            }
            deleteFileQuietly(filePath);
            LogHelper.d(TAG, "uploadImage failed fileLength = " + fileLength);
            return;
        }
        String lengthMessage = "uploadImage: fileLength = " + fileLength;
        HttpURLConnection conn = null;
        try {
            URL url = new URL(uploadUrl);
            conn = (HttpURLConnection) url.openConnection();
            if (conn == null) {
                if (listener != null) {
                    listener.onFailure(7, imgUri, "uploadImage conn == null");
                }
                LogHelper.d(TAG, "uploadImage: conn == null");
                return;
            }
            conn.setDoInput(true);
            conn.setDoOutput(true);
            conn.setUseCaches(false);
            // The body is the raw file bytes. The timeouts are 15,000 ms to connect and 20,000 ms
            // per read.
            conn.setRequestMethod("PUT");
            conn.setConnectTimeout(15 * 1000);
            conn.setReadTimeout(20 * 1000);
            conn.setRequestProperty("Connection", "close");
            conn.setRequestProperty("Charset", "UTF-8");
            conn.setRequestProperty("accept", "*/*");
            conn.setRequestProperty("user-agent", "Mozilla/4.0 (compatible; MSIE 6.0; Windows NT 5.1; SV1; .NET CLR 1.1.4322;");
            conn.setRequestProperty("Pragma", "no-cache");
            conn.setRequestProperty("Cache-Control", "no-cache");
            conn.setRequestProperty("Accept-Encoding", "gzip");
            FileInputStream fileInput = null;
            boolean isOk = false;
            try {
                fileInput = new FileInputStream(file);
            } catch (Exception e) {
                e.printStackTrace();
                String inputMessage = "uploadImage: FileInputStream Exception = " + e;
            }
            if (fileInput == null) {
                if (listener != null) {
                    listener.onFailure(7, imgUri, "FileInputStream == null");
                }
                LogHelper.d(TAG, "uploadImage: FileInputStream == null");
                return;
            }
            OutputStream outStream = null;
            try {
                outStream = conn.getOutputStream();
            } catch (Exception e) {
                e.printStackTrace();
                String outputMessage = "uploadImage: getOutputStream Exception = " + e;
            }
            if (outStream == null) {
                try {
                    fileInput.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (listener != null) {
                    listener.onFailure(7, imgUri, "getOutputStream == null");
                }
                LogHelper.d(TAG, "uploadImage: getOutputStream == null");
                return;
            }
            // The loop stops when totalBytes reaches the length measured above, at end of stream,
            // or on a read or write error. A zero-byte read simply loops again. After an error the
            // response code is still read, so the server's reply decides the outcome.
            byte[] buffer = new byte[BUFFER_SIZE];
            long totalBytes = 0;
            while (totalBytes < fileLength) {
                int len = 0;
                try {
                    len = fileInput.read(buffer);
                } catch (Exception e) {
                    e.printStackTrace();
                    break;
                }
                if (len == -1) {
                    break;
                }
                if (len == 0) {
                    continue;
                }
                try {
                    outStream.write(buffer, 0, len);//发送，
                } catch (Exception e) {
                    e.printStackTrace();
                    break;
                }
                totalBytes += len;
                if (listener != null) {
                    // Progress is the integer part of the percentage. For a 200,000-byte file, the
                    // first 65,536-byte chunk gives 65,536 / 200,000 × 100 = 32.768, which is
                    // reported as 32. The final chunk reports 100.
                    int onProgress = (int) ((float) totalBytes / fileLength * 100.0);
                    listener.onProgress(imgUri, onProgress);
                    String progressMessage = "uploadImage: onProgress = " + onProgress;
                }
            }

            fileInput.close();
            outStream.close();
            // getResponseCode completes the request and waits for the reply. Only exactly 200
            // counts as success, so a 201 or 204 goes to onFailure with code 7.
            int resultCode = conn.getResponseCode();
            if (resultCode == HttpURLConnection.HTTP_OK) {
                isOk = true;
            }
            if (isOk) {
                if (listener != null) {
                    // reportUrl is the token's cdnUrl as passed in by UploadImageTask.
                    listener.onSuccess(imgUri, "", reportUrl);
                }
                LogHelper.d(TAG, "uploadImage: onSuccess");
            } else {
                if (listener != null) {
                    listener.onFailure(7, imgUri, "resultCode = " + resultCode);
                }
                LogHelper.d(TAG, "uploadImage: onFailed code = " + resultCode);
            }
        } catch (Exception e) {
            e.printStackTrace();
            if (listener != null) {
                listener.onFailure(4, imgUri, "Exception = " + e);
            }
            LogHelper.d(TAG, "uploadImage: Exception = " + e);
        } finally {
            if (conn != null) {
                try {
                    conn.disconnect();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            // Runs on every exit from the try, including the early returns inside it, so the
            // compressed file never outlives the upload.
            deleteFileQuietly(filePath);
        }
    }

    /**
     * Writes a cover frame for the video, then gives the video and cover paths to NormalVidInfo
     * with upload type 8. The listener receives progress, success with the video and cover urls,
     * or code 7 on an upload error.
     */
    public static void uploadVideo(final Uri videoUri, final String videoPath, String thumbPath, final MediaUploadListener listener) {
        if (videoUri == null) {
            if (listener != null) {
                listener.onFailure(1, null, "videoUri null");
            }
            return;
        }
        String coverPath = createCoverFilePath("" + System.currentTimeMillis());
        final boolean isSaveOk = saveCoverImage(videoUri, videoPath, thumbPath, coverPath);
        LogHelper.d(TAG, "uploadVideo videoPath = " + videoPath + ", coverPath = " + coverPath);
        File coverFile = new File(coverPath);
        // The cover file itself is checked, not the return value of saveCoverImage. Without a
        // non-empty cover, the video copy is deleted and code 1 is reported.
        if (!coverFile.exists() || !coverFile.isFile() || coverFile.length() <= 0) {
            if (listener != null) {
                listener.onFailure(1, videoUri, "coverPath empty");
            }
            deleteFileQuietly(videoPath);
        } else {
            final String finalCoverPath = coverPath;
            final NormalVidInfo vidInfo = new NormalVidInfo();
            vidInfo.uploadType = 8;
            vidInfo.videoPath = videoPath;
            vidInfo.coverPath = finalCoverPath;
            vidInfo.prepareUpload(new VidInfo.UploadListener() {
                @Override
                public void onPublishing() {
                    LogHelper.d(TAG, "onUploadComplete");
                }

                @Override
                public void onSuccess(FeedBO feedBO) {
                    // Both urls are read from vidInfo after success. The listener receives
                    // videoUrl as its second argument and coverUrl as its third.
                    String coverUrl = vidInfo.coverUrl;
                    String videoUrl = vidInfo.videoUrl;
                    LogHelper.d(TAG, "uploadVideo onSuccess coverUrl = " + coverUrl + ", videoUrl = " + videoUrl);
                    if (listener != null) {
                        listener.onSuccess(videoUri, videoUrl, coverUrl);
                    }
                    // The temporary video copy is removed once the result has been reported. The
                    // cover is removed only when saveCoverImage returned true, and the error path
                    // follows the same rule.
                    deleteFileQuietly(videoPath);
                    if (isSaveOk) {
                        deleteFileQuietly(finalCoverPath);
                    }
                }

                @Override
                public void onProgress(int pro) {
                    if (listener != null) {
                        listener.onProgress(videoUri, pro);
                    }
                }

                @Override
                public void onError(VidInfo.ErrorCode errorCode) {
                    LogHelper.d(TAG, "onFailure errorCode = " + errorCode);
                    if (listener != null) {
                        listener.onFailure(7, videoUri, errorCode == null ? "" : errorCode.toString());
                    }
                    deleteFileQuietly(videoPath);
                    if (isSaveOk) {
                        deleteFileQuietly(finalCoverPath);
                    }
                }

                @Override
                public void onErrorMessage(String s) {
                    // Only logged. No listener callback fires here, so the caller learns of upload
                    // errors through onError alone.
                    LogHelper.d(TAG, "onFileNotExist msg = " + s);
                }
            });
        }
    }

    /**
     * Swallows any exception from UIUtil.FileUtils.deleteFile, so cleanup cannot interrupt the
     * failure path that called it.
     */
    public static void deleteFileQuietly(String filePath) {
        String message = "deleteFile: filePath = " + filePath;
        try {
            UIUtil.FileUtils.deleteFile(filePath);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns <tmp cover path>/covers/<name>.jpg and tries to create the directory first. For
     * example, name 10002 gives …/covers/10002.jpg.
     */
    public static String createCoverFilePath(String coverName) {
        String dirPath = BaseMediaHelper.getTmpCoverPath(AppState.getApplication()) + File.separator + COVER_IMG_DIR;
        ensureDirectory(dirPath);
        return dirPath + File.separator + coverName + ".jpg";
    }

    /**
     * mkdirs returns false when the directory already exists, so isDirectory is checked as well.
     * The result is true if the directory was created now or was already there, and false, with a
     * log line, otherwise.
     */
    public static boolean ensureDirectory(String path) {
        File file = new File(path);
        boolean isOk = false;
        if (!file.mkdirs() && !file.isDirectory()) {
            isOk = false;
        } else {
            isOk = true;
        }
        if (!isOk) {
            LogHelper.d(TAG, "----- makeDirs fail -----" + "path : " + file.getAbsolutePath());
        }
        return isOk;
    }

    /**
     * Callback contract shared by the image and video flows. onSuccess receives the media uri, an
     * upload url (empty for images) and a report or cover url. onFailure receives an int code and
     * a message, and onProgress receives a percentage.
     */
    public interface MediaUploadListener {
        void onSuccess(Uri mediaUri, String uploadUrl, String reportUrl);

        void onFailure(int code, Uri mediaUri, String text);

        void onProgress(Uri mediaUri, int progress);
    }
}
