package app.vod;

/**
 * Stand-in for the cloud video-upload SDK's listener (the SDK is not in the tree): the upload's
 * progress and its end.
 */
public interface VodUploadListener {
    void onSuccess(String vid, String videoUrl, String coverUrl);

    void onFailure(int code, String errorMsg);

    void onProgress(long progress, long max);
}
