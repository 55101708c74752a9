package com.im.imlogic.uploader;

/**
 * One media upload: the file, its size, bytes sent so far and the token it was sent under.
 */
public class IMUploaderContext {
    public int mMediaType;
    public String mFilePath;
    public long mFileSize;
    public long mCompleted;
    public IMUploadTokenModel mUploadModel;
}
