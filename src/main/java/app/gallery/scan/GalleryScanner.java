/*
 * Reads the device image store and passes results to a Handler, and saves bitmaps into the
 * gallery. Each load method queries image rows newest-modified first on its own named thread and
 * turns them into ImageFolderBean objects. It sends a single message whose what is the caller's
 * msgType and whose obj is the list, empty after any exception. Saving is a two-step handshake:
 * saveAndScan stores the inserted uri and connects the media scanner, onMediaScannerConnected
 * scans the resolved file, and the connection is closed on completion or when no path resolves.
 * Selection state is read from and written back to GalleryFolderCache.
 */
package app.gallery.scan;

import android.app.Activity;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.media.ExifInterface;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.widget.ImageView;

import com.app.letter.Gallery.bean.ImageFolderBean;
import com.app.live.utils.CommonsSDK;

import app.gallery.loader.GalleryFolderCache;
import app.net.callback.BaseUtils;
import app.net.callback.ImageUriInfo;
import app.common.thread.AppExecutors;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class GalleryScanner implements
        MediaScannerConnection.MediaScannerConnectionClient {

    public Context context;
    public MediaScannerConnection scannerConnection;
    /**
     * Set by saveAndScan before connecting and read once the scanner connects; null when the
     * insert gave no uri.
     */
    public String pendingPath;

    public GalleryScanner(Context context) {
        this.context = context;
    }

    /**
     * 将bitmap保存到图库，并连接媒体扫描
     */
    public void saveAndScan(Bitmap srcBitmap, String destPath) {
        if (srcBitmap == null) {
            return;
        }
        Uri insertUri = BaseUtils.insertBitmapToDcim(srcBitmap, "", "", null);
        pendingPath = insertUri != null ? insertUri.toString() : null;
        // Kept in a field because the callbacks below scan and disconnect through it; connect must
        // come after pendingPath is assigned, since the connected callback reads it.
        scannerConnection = new MediaScannerConnection(context, this);
        scannerConnection.connect();
    }

    @Override
    public void onMediaScannerConnected() {
        // Scans only when the stored uri resolves to a file path; every other case closes the
        // connection at once, since no scan was started and no completion will arrive.
        if (pendingPath != null) {
            String path = getPathFromUri(context, Uri.parse(pendingPath));
            if (path != null) {
                // Returning here keeps the connection open until onScanCompleted disconnects it.
                scannerConnection.scanFile(path, "image/jpeg");
                return;
            }
        }
        scannerConnection.disconnect();
    }

    @Override
    public void onScanCompleted(String path, Uri uri) {
        scannerConnection.disconnect();
    }

    public static Bitmap getViewBitmap(ImageView v){
        return CommonsSDK.getBitmapFromView(v);
    }

    /**
     * 获取文件真实路径
     */
    public static String getPathFromUri(Context context, Uri uri) {
        if (uri == null) {
            return null;
        }
        // Queries every column of the uri; a provider returning no cursor is reported as
        // IllegalArgumentException rather than as null.
        Cursor cursor = context.getContentResolver().query(uri, null, null, null,
                null);
        if (cursor == null) {
            throw new IllegalArgumentException("Query on " + uri + " returns null result.");
        }
        try {
            // Exactly one row is required: zero or several rows give null. getColumnIndexOrThrow
            // raises IllegalArgumentException when the result has no DATA column.
            if (cursor.getCount() == 1 && cursor.moveToFirst()) {
                return cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA));
            }
            return null;
        } finally {
            // Closing in finally frees the cursor on every return and on exceptions.
            cursor.close();
        }
    }

    /**
     * 加载本地全部图片所在的文件夹
     */
    public static void loadLocalFolders(final Activity mContext, final Handler mHandler, final int msgType) {
        // Runs on a new named thread and posts the folder list with what = msgType. On any
        // exception the stack trace is printed and an empty list is sent.
        AppExecutors.startNamedThread(new Runnable() {
            @Override
            public void run() {
                ArrayList<ImageFolderBean> imageFolders = new ArrayList<ImageFolderBean>();
                try {
                    // 扫描相册
                    ArrayList<ImageUriInfo> queryResult = BaseUtils.queryImageUriList(null, null, null, MediaStore.Images.Media.DATE_MODIFIED + " DESC");
                    // Counts images per dirName. Because rows arrive newest first, each folder
                    // bean takes its id, path and uri from the newest image in that folder.
                    // Example: rows in dirs X, Y, X give beans [X, Y] with counts X=2, Y=1.
                    HashMap<String, Integer> folderImageMap = new HashMap<String, Integer>();
                    for (int i = 0; i < queryResult.size(); i++) {
                        ImageUriInfo imageInfo = queryResult.get(i);
                        // 统计各目录下的照片数量
                        if (folderImageMap.containsKey(imageInfo.dirName)) {
                            Integer ct = folderImageMap.get(imageInfo.dirName);
                            if (ct == null) {
                                folderImageMap.put(imageInfo.dirName, 1);
                            } else {
                                folderImageMap.put(imageInfo.dirName, (ct + 1));
                            }
                        } else {
                            // 新目录，照片数初始为1
                            folderImageMap.put(imageInfo.dirName, 1);
                            ImageFolderBean folderInfo = new ImageFolderBean();
                            folderInfo.mediaId = imageInfo.imageId;
                            folderInfo.dirName = imageInfo.dirName;
                            folderInfo.path = imageInfo.path;
                            folderInfo.uri = imageInfo.uri;
                            imageFolders.add(folderInfo);
                        }
                    }
                    // 写入各目录下的照片数量
                    for (int i = 0; i < imageFolders.size(); i++) {
                        // Counts are written in a second pass because a folder's total is known
                        // only after all rows are seen.
                        ImageFolderBean folderInfo = imageFolders.get(i);
                        Integer count = folderImageMap.get(folderInfo.dirName);
                        if (count != null) {
                            folderInfo.picNum = count;
                        }
                    }

                    Message msg = new Message();
                    msg.what = msgType;
                    msg.obj = imageFolders;
                    mHandler.sendMessage(msg);

                } catch (Exception e) {
                    e.printStackTrace();
                    mHandler.sendMessage(mHandler.obtainMessage(msgType, new ArrayList<ImageFolderBean>()));
                }
            }
        }, "Thread_ImageUtils_LoadLocalFolder");
    }

    /**
     * 扫描图库
     *
     * @param mContext 上下文
     * @param mHandler 异步消息
     * @param msgType  消息类型
     */
    public static void loadGalleryImages(final Context mContext, final Handler mHandler, final int msgType) {
        AppExecutors.startNamedThread(new Runnable() {
            @Override
            public void run() {
                ArrayList<ImageFolderBean> imageFolders = new ArrayList<ImageFolderBean>();
                // The cached list is read once from the singleton and compared against each row to
                // restore selection numbers.
                List<ImageFolderBean> cachedFolders = GalleryFolderCache.getInstance().getCachedFolders();
                try {
                    ArrayList<ImageUriInfo> mImageInfos = BaseUtils.queryImageUriList(null, MediaStore.Images.Media.MIME_TYPE + "=? or " + MediaStore.Images.Media.MIME_TYPE + "=?",
                            new String[]{"image/jpeg", "image/png"}, MediaStore.Images.Media.DATE_MODIFIED + " DESC");
                    // Only the first 50 rows are examined, and rows dropped by the filter below
                    // are not replaced, so fewer than 50 beans can result. Example: 120 rows give
                    // at most 50 beans.
                    int size = Math.min(mImageInfos.size(), 50);
                    for (int i = 0; i < size; i++) {
                        ImageUriInfo imageInfo = mImageInfos.get(i);
                        if (imageInfo == null) {
                            continue;
                        }
                        long addedDate = imageInfo.modifiedDate;
                        String path = imageInfo.path;
                        int imageId = imageInfo.imageId;
                        // Skips rows with a null path and paths containing PhotoCropper, except
                        // those also containing ChatPhotoCropper: .../PhotoCropper/a.jpg is
                        // dropped, .../ChatPhotoCropper/b.jpg is kept.
                        if (path != null && (!path.contains("PhotoCropper") || (path.contains("ChatPhotoCropper")))) {
                            ImageFolderBean folderInfo = new ImageFolderBean();
                            folderInfo.path = path;
                            folderInfo.mediaId = imageId;
                            folderInfo.uri = imageInfo.uri;
                            folderInfo.dirName = imageInfo.dirName;
                            folderInfo.modifiedDate = addedDate;
                            // On a path match the position is one plus the index that indexOf
                            // reports for the new bean, which depends on ImageFolderBean.equals;
                            // without a match selectPosition keeps its default.
                            for (ImageFolderBean imageFolder : cachedFolders) {
                                if (imageFolder.path.equals(folderInfo.path)) {
                                    folderInfo.selectPosition = 1 + cachedFolders.indexOf(folderInfo);
                                }
                            }
                            String pos = "" + folderInfo.selectPosition;
                            imageFolders.add(folderInfo);
                        }
                    }

                    Message msg = new Message();
                    msg.what = msgType;
                    msg.obj = imageFolders;
                    mHandler.sendMessage(msg);
                } catch (Exception e) {
                    e.printStackTrace();
                    mHandler.sendMessage(mHandler.obtainMessage(msgType, new ArrayList<ImageFolderBean>()));
                }
            }
        }, "t_2_query_gallery");
    }

    /**
     * 加载文件夹内图片
     *
     * @param mContext   上下文
     * @param galleryPath 路径
     * @param mHandler   异步消息
     * @param msgType    消息类型
     */
    public static void loadFolderImages(final Context mContext, final String galleryPath,
                                        final Handler mHandler, final int msgType) {
        AppExecutors.startNamedThread(new Runnable() {
            @Override
            public void run() {
                ArrayList<ImageFolderBean> images = new ArrayList<ImageFolderBean>();
                String log = "galleryPath:" + galleryPath;
                // This is the live selected list from GalleryFolderCache, and it is changed below
                // on this worker thread.
                List<ImageFolderBean> selectedFolders = GalleryFolderCache.getInstance().getSelectedFolders();
                try {
                    // All images are queried and then filtered by exact dirName match with
                    // galleryPath; TextUtils.equals treats two nulls as equal.
                    ArrayList<ImageUriInfo> mImageInfos = BaseUtils.queryImageUriList(null, null, null, MediaStore.Images.Media.DATE_MODIFIED + " DESC");
                    for (int i = 0; i < mImageInfos.size(); i++) {
                        ImageUriInfo imageInfo = mImageInfos.get(i);
                        if (TextUtils.equals(imageInfo.dirName, galleryPath)) {
                            ImageFolderBean imageFolderBean = new ImageFolderBean();
                            imageFolderBean.path = imageInfo.path;
                            imageFolderBean.mediaId = imageInfo.imageId;
                            imageFolderBean.uri = imageInfo.uri;
                            // When a selected entry has the same uri, its selectPosition is copied
                            // onto the new bean, the old entry is removed and the new bean
                            // appended, so the cache then holds the object shown in the list. The
                            // break stops the loop right after the list is changed.
                            for (int j = 0, size = selectedFolders.size(); j < size; j++) {
                                if (selectedFolders.get(j).uri.equals(imageFolderBean.uri)) {
                                    imageFolderBean.selectPosition = selectedFolders.get(j).selectPosition;
                                    selectedFolders.remove(j);
                                    selectedFolders.add(imageFolderBean);
                                    break;
                                }
                            }

                            // Inserting at index 0 reverses the newest-first query order, so the
                            // list runs oldest first: rows A, B, C give [C, B, A].
                            images.add(0, imageFolderBean);
                        }
                    }
                    Message msg = new Message();
                    msg.what = msgType;
                    msg.obj = images;
                    mHandler.sendMessage(msg);
                } catch (Exception e) {
                    e.printStackTrace();
                    mHandler.sendMessage(mHandler.obtainMessage(msgType, new ArrayList<ImageFolderBean>()));
                }
            }
        }, "t_query_gallery");
    }

    /**
     * 读取图片EXIF中的旋转角度
     */
    public static int readExifRotation(String filePath) {
        ExifInterface exif = null;
        try {
            exif = new ExifInterface(filePath);
        } catch (IOException e) {
            // 读取失败时返回默认值
            return 0;
        }
        if (exif == null) {
            return 0;
        } else {
            // A missing tag reads as ORIENTATION_NORMAL. Only the three plain rotations map to
            // degrees; every other value, including the flipped and transposed orientations, gives
            // 0.
            int exifRotation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION,
                    ExifInterface.ORIENTATION_NORMAL);
            int exifDegree = 0;
            switch (exifRotation) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    exifDegree = 90;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    exifDegree = 180;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    exifDegree = 270;
                    break;
                default:
                    break;
            }
            return exifDegree;
        }
    }
}
