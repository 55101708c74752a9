/*
 * Watches for media store changes and reports the newest JPEG or PNG image to a Handler. Each
 * change notification, if storage permission is present, starts a query on a pool thread. When a
 * row comes back, it sends an ImageFolderBean carrying id, uri and path with the configured what
 * value.
 */
package app.gallery.scan;

import android.content.Context;
import android.database.ContentObserver;
import android.os.Handler;
import android.provider.MediaStore;

import com.app.letter.Gallery.bean.ImageFolderBean;
import com.app.util.PermissionUtil;

import app.net.callback.BaseUtils;
import app.net.callback.ImageUriInfo;
import app.common.thread.AppExecutors;

public class MediaChangeObserver extends ContentObserver {

    public Context context;
    public Handler handler;
    public int what;

    public MediaChangeObserver(Context context, Handler handler, int what) {
        // Passing the handler to super makes onChange run on that handler's thread.
        super(handler);
        this.context = context;
        this.handler = handler;
        this.what = what;
    }

    @Override
    public void onChange(boolean selfChange) {
        super.onChange(selfChange);
        // Without storage permission the change is ignored and nothing is sent.
        if (PermissionUtil.lacksPermissions(PermissionUtil.PERMISSIONS_STORAGE)) {
            return;
        }
        AppExecutors.runOnPool(new Runnable() {
            @Override
            public void run() {
                ImageUriInfo imageInfo = BaseUtils.queryImageUriInfo(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                        MediaStore.Images.Media.MIME_TYPE + "=? or " + MediaStore.Images.Media.MIME_TYPE + "=?",
                        new String[]{"image/jpeg", "image/png"},
                        MediaStore.Images.Media.DATE_MODIFIED + " DESC");
                // A null query result sends no message.
                if (null != imageInfo) {
                    ImageFolderBean imageFolderBean = new ImageFolderBean();
                    imageFolderBean.mediaId = imageInfo.imageId;
                    imageFolderBean.uri = imageInfo.uri;
                    imageFolderBean.path = imageInfo.path;
                    handler.obtainMessage(what, imageFolderBean).sendToTarget();
                }
            }
        });
    }
}
