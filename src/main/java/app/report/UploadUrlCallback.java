/*
 * Receives the upload-url response for one compressed image and holds the originating
 * ImageSelectTask and the file path. Status 1 with an UploadToken whose putUrl and cdnUrl are both
 * non-empty posts an UploadImageTask to HandlerPool. Otherwise the listener gets code 6 for an
 * empty url or code 5 for a failed request, and the file is deleted.
 */
package app.report;

import android.text.TextUtils;

import com.ralviria.recordlib.service.util.LogHelper;

import app.net.callback.ResultCallback;
import app.live.config.HandlerPool;

public class UploadUrlCallback implements ResultCallback {
    public final ImageSelectTask imageSelectTask;
    public final String filePath;

    public UploadUrlCallback(ImageSelectTask imageSelectTask, String filePath) {
        this.imageSelectTask = imageSelectTask;
        this.filePath = filePath;
    }

    @Override
    public void onResult(int token, Object objParam) {
        // The int parameter named token is a result status, separate from the UploadToken object.
        // Any other status or object type counts as a failed request.
        if (token == 1 && objParam instanceof UploadTokenRequest.UploadToken) {
            final UploadTokenRequest.UploadToken t = (UploadTokenRequest.UploadToken) objParam;
            if (TextUtils.isEmpty(t.putUrl) || TextUtils.isEmpty(t.cdnUrl)) {
                if (imageSelectTask.listener != null) {
                    imageSelectTask.listener.onFailure(6, imageSelectTask.uri, "request upload url success but url empty");
                }
                MediaReportUtil.deleteFileQuietly(filePath);
                LogHelper.d(MediaReportUtil.TAG, "onResult: request upload url success but url empty");
            } else {
                HandlerPool.post(new UploadImageTask(this, t));
            }
        } else {
            if (imageSelectTask.listener != null) {
                imageSelectTask.listener.onFailure(5, imageSelectTask.uri, "request upload url failed result = " + token + ", objParam = " + objParam);
            }
            MediaReportUtil.deleteFileQuietly(filePath);
            LogHelper.d(MediaReportUtil.TAG, "onResult: request upload url failed result = " + token + ", objParam = " + objParam);
        }
    }
}
