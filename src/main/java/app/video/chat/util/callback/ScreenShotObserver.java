package app.video.chat.util.callback;

import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;
import android.provider.MediaStore;
import android.text.TextUtils;

import com.torrovex.lvvideo.chat.util.CaptureShare;

/**
 * Watches the external image store. The newest image counts as a screenshot when its path
 * contains "Screenshot" and it was added within the last 10 seconds; each path is checked once,
 * and none while another is still being checked.
 */
public class ScreenShotObserver extends ContentObserver {
    public final CaptureShare share;

    public ScreenShotObserver(CaptureShare share, Handler handler) {
        super(handler);
        this.share = share;
    }

    @Override
    public void onChange(boolean selfChange, Uri uri) {
        super.onChange(selfChange, uri);
        if (uri == null || !uri.toString().matches(CaptureShare.CONTENT_URI_PATTERN) || share.contentResolver == null) {
            return;
        }
        Cursor cursor = null;
        try {
            cursor = share.contentResolver.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, CaptureShare.PROJECTION,
                    null, null, MediaStore.Images.ImageColumns.DATE_ADDED + " DESC");
            if (cursor == null || !cursor.moveToFirst()) {
                return;
            }
            String path = cursor.getString(cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATA));
            long dateAdded = cursor.getLong(cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATE_ADDED));
            long nowSeconds = System.currentTimeMillis() / 1000;
            if (TextUtils.isEmpty(path) || !path.contains("Screenshot") || nowSeconds - dateAdded > 10) {
                return;
            }
            if (share.checking || TextUtils.equals(path, share.pendingPath)) {
                return;
            }
            share.pendingPath = path;
            share.checkCapture(path);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }
}
