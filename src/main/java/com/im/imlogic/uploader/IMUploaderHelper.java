package com.im.imlogic.uploader;

import android.os.Handler;
import android.os.Looper;

import com.im.imhttp.IMHttpClient;
import com.im.imhttp.IMHttpHelper;
import com.im.imhttp.IMHttpRequest;
import com.im.imhttp.IMHttpResponse;
import com.im.imlogic.IMConfig;
import com.im.imlogic.LVIMSDK;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

/**
 * Uploads a message's image or voice file: asks the IM server for an upload token
 * (IMConfig.mIMQueryUploadTokenURL), PUTs the file to the address it gives, and reports the
 * download address in the context's token. Returns non-zero when the upload can't start.
 */
public class IMUploaderHelper {
    private static final Handler handler = new Handler(Looper.getMainLooper());

    public static int uploadImageFileToAS3(int mediaType, String localPath, IMUploadListener listener) {
        return upload(mediaType, localPath, "jpg", listener);
    }

    public static int uploadAudioFileToAS3(int mediaType, String localPath, IMUploadListener listener) {
        return upload(mediaType, localPath, "amr", listener);
    }

    private static int upload(int mediaType, String localPath, String suffix, final IMUploadListener listener) {
        if (listener == null) return -1;
        final File file = localPath == null ? null : new File(localPath);
        if (file == null || !file.isFile()) return -2;
        IMConfig config = LVIMSDK.sharedInstance().getConfig();
        String url = config.mIsDebugMode ? config.mIMQueryUploadTokenURL_DEBUG : config.mIMQueryUploadTokenURL;
        if (url == null || url.isEmpty()) return -3;
        final IMUploaderContext context = new IMUploaderContext();
        context.mMediaType = mediaType;
        context.mFilePath = localPath;
        context.mFileSize = file.length();
        Map<String, String> params = new HashMap<String, String>();
        params.put("uid", String.valueOf(LVIMSDK.sharedInstance().getUserID()));
        params.put("type", String.valueOf(mediaType));
        params.put("suffix", suffix);
        params.put("size", String.valueOf(context.mFileSize));
        boolean started = IMHttpHelper.easyPOST(url, params, new IMHttpClient.CMHttpEventListener() {
            @Override
            public void onCMHttpEventSuccessed(IMHttpRequest request, IMHttpResponse response) {
                IMUploadTokenModel model = response.mResponseCode == 200 ? IMUploadTokenModel.parse(response.getStringContent()) : null;
                if (model == null) {
                    listener.onIMUploadFailed(context, 1, "UPLOAD_TOKEN_ERROR", response.mResponseCode, response.getStringContent());
                    return;
                }
                context.mUploadModel = model;
                put(file, context, listener);
            }

            @Override
            public void onCMHttpEventFailed(IMHttpRequest request, IMHttpResponse response) {
                listener.onIMUploadFailed(context, 1, response == null ? null : response.mErrorMsg,
                        response == null ? 0 : response.mResponseCode, null);
            }
        });
        return started ? 0 : -4;
    }

    private static void put(final File file, final IMUploaderContext context, final IMUploadListener listener) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                int code = 0;
                String error = null;
                try {
                    HttpURLConnection conn = (HttpURLConnection) new URL(context.mUploadModel.data.fup).openConnection();
                    conn.setRequestMethod("PUT");
                    conn.setDoOutput(true);
                    conn.setFixedLengthStreamingMode(context.mFileSize);
                    OutputStream out = conn.getOutputStream();
                    InputStream in = new FileInputStream(file);
                    byte[] buf = new byte[16384];
                    int n;
                    while ((n = in.read(buf)) > 0) {
                        out.write(buf, 0, n);
                        context.mCompleted += n;
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                listener.onIMUploadProgress(context);
                            }
                        });
                    }
                    in.close();
                    out.close();
                    code = conn.getResponseCode();
                    conn.disconnect();
                } catch (Exception e) {
                    error = String.valueOf(e.getMessage());
                }
                final int rcode = code;
                final String emsg = error;
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (emsg == null && rcode >= 200 && rcode < 300) {
                            listener.onIMUploadSuccessed(context);
                        } else {
                            listener.onIMUploadFailed(context, 2, emsg, rcode, null);
                        }
                    }
                });
            }
        }).start();
    }
}
