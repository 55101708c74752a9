package app.vod;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import app.vod.request.VodUploadRequest;

import java.io.File;

/**
 * Stand-in for the cloud video-upload SDK's client (the SDK and its upload service are not in the
 * tree and can't be reached here): a request whose video file is missing fails with code 1, any
 * other with code 2 (no upload service); the listener hears it on the main thread.
 */
public class VodClient {
    public static final int ERROR_NO_FILE = 1;
    public static final int ERROR_NO_SERVICE = 2;

    private final Context mContext;
    private final String mSecretId;
    private final String mSignature;
    private final Handler mHandler = new Handler(Looper.getMainLooper());

    public VodClient(Context context, String secretId, String signature) {
        mContext = context;
        mSecretId = secretId;
        mSignature = signature;
    }

    public void uploadVideo(VodUploadRequest request, final VodUploadListener listener) {
        final boolean hasFile = request != null && request.videoPath != null && new File(request.videoPath).isFile();
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (listener == null) {
                    return;
                }
                if (hasFile) {
                    listener.onFailure(ERROR_NO_SERVICE, "no upload service");
                } else {
                    listener.onFailure(ERROR_NO_FILE, "video file missing");
                }
            }
        });
    }
}
