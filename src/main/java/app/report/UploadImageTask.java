/*
 * Runnable that UploadUrlCallback posts. It calls uploadImage with the original uri and listener,
 * the compressed file path, the token's putUrl as target and the token's cdnUrl as report url.
 */
package app.report;

public class UploadImageTask implements Runnable {
    public final UploadUrlCallback uploadUrlCallback;
    public final UploadTokenRequest.UploadToken token;

    public UploadImageTask(UploadUrlCallback uploadUrlCallback, UploadTokenRequest.UploadToken token) {
        this.uploadUrlCallback = uploadUrlCallback;
        this.token = token;
    }

    @Override
    public void run() {
        MediaReportUtil.uploadImage(uploadUrlCallback.imageSelectTask.uri, uploadUrlCallback.filePath, token.putUrl, token.cdnUrl, uploadUrlCallback.imageSelectTask.listener);
    }
}
