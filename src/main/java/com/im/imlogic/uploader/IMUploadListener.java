package com.im.imlogic.uploader;

/**
 * Progress and result of one media upload.
 */
public interface IMUploadListener {
    void onIMUploadProgress(IMUploaderContext uploadContext);

    void onIMUploadSuccessed(IMUploaderContext uploadContext);

    /** caller: the step that failed (1 token, 2 upload); ecode/ehttp: the http status and body. */
    void onIMUploadFailed(IMUploaderContext uploadContext, int caller, String emsg, int ecode, String ehttp);
}
