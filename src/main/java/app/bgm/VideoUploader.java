/*
 * Uploads a video and its cover through a VOD client and passes the outcome back to the VidInfo
 * that describes them. upload builds the client from the first upload key and a request from the
 * video and cover paths and extensions. startUpload then forwards the success, failure and
 * progress callbacks to that same VidInfo.
 */
package app.bgm;

import com.app.shortvideo.presenter.BaseUploader;
import com.app.shortvideo.presenter.VidInfo;

import app.config.FeatureFlags;
import app.context.AppState;
import app.vod.VodClient;
import app.vod.VodUploadListener;
import app.vod.request.VodUploadRequest;

public class VideoUploader extends BaseUploader {

    public VideoUploader() {
    }

    @Override
    public void upload(final VidInfo vidInfo) {
        if (vidInfo != null) {
            VodClient vodApi = new VodClient(AppState.getApplication(),
                    "YOUR_SECRET_ID", vidInfo.uploadKeys[0]);
            VodUploadRequest uploadRequest = new VodUploadRequest(vidInfo.videoExt, vidInfo.videoPath, vidInfo.coverExt, vidInfo.coverPath);
            startUpload(vodApi, uploadRequest, vidInfo);
        } else if (FeatureFlags.debug) {
            throw new IllegalArgumentException("vid info is null");
        }
    }

    private void startUpload(VodClient vodApi, VodUploadRequest uploadRequest, final VidInfo vidInfo) {
        vodApi.uploadVideo(uploadRequest, new VodUploadListener() {
            @Override
            public void onSuccess(String vid, String videoUrl, String coverUrl) {
                if (vidInfo != null) {
                    vidInfo.onUploadSuccess(videoUrl, coverUrl);
                }
            }

            @Override
            public void onFailure(int code, String errorMsg) {
                if (vidInfo != null) {
                    vidInfo.onUploadError(code, errorMsg);
                }
            }

            @Override
            public void onProgress(long progress, long max) {
                // Progress becomes a whole percentage, truncated toward zero: 250 of 1000 gives
                // 25. Multiplying before dividing keeps small fractions from becoming 0 before the
                // scaling.
                int percent = (int) (progress * 100 / max);
                if (vidInfo != null) {
                    vidInfo.onUploadProgress(percent, vidInfo.uploadKeys[0]);
                }
            }
        });
    }
}
