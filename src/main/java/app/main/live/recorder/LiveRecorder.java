/*
 * Wraps an OxenRecord capture session, with recordCallback relaying recorder events to a single
 * RecordListener. startRecord builds an OxenConfig from RecorderConfig's push size and frame rate,
 * the app-name notification texts and the target url, then creates the recorder and calls init2.
 * Recording itself starts only when the recorder reports onStart, which posts record.start() to
 * the main thread. pause, resume and onCaptureResult pass straight through to the recorder, and
 * they do nothing once stop has released it and set record to null.
 */
package app.main.live.recorder;

import android.content.Context;
import android.content.Intent;
import android.util.Size;

import com.app.livesdk.R;
import com.app.notification.NotiShowConfig;
import com.live.oxen.config.OxenConfig;
import com.live.oxen.frame.OxenFrame;
import com.live.oxen.record.OxenRecord;

import app.context.AppState;
import app.common.thread.MainThreadExecutor;
import app.config2.RecorderConfig;

public class LiveRecorder {
    public OxenRecord record = null;
    public OxenConfig config = null;
    public RecordListener listener;

    /**
     * Each event is forwarded only when a listener is set; onFrame and onFrameEncoded are ignored.
     */
    public final OxenRecord.RecordListener recordCallback = new OxenRecord.RecordListener() {
        @Override
        public void onFrame(OxenFrame frame, OxenConfig config) {
        }

        @Override
        public void onFrameEncoded(OxenFrame frame, OxenConfig config) {

        }

        @Override
        public void onStop() {
            if (listener != null) {
                listener.onRecordStop();
            }
        }

        @Override
        public void onStart() {
            // The null check covers a stop() that runs after this is posted but before it
            // executes. listener.onRecordStart below may run before record.start() does.
            MainThreadExecutor.post(() -> {
                if (record != null) {
                    record.start();
                }
            });

            if (listener != null) {
                listener.onRecordStart();
            }
        }

        @Override
        public void disconnect() {
            if (listener != null) {
                listener.onDisconnected();
            }
        }

        @Override
        public void onError(int errorCode, String reason) {
            if (listener != null) {
                listener.onError(errorCode, reason);
            }
        }

        @Override
        public void onResolution(int width, int height) {
            if (listener != null) {
                listener.onSizeChanged(width, height);
            }
        }
    };

    public String getOutputPath() {
        // config keeps the last url after stop(), so this returns "" only until a config has been
        // built.
        return config == null ? "" : config.url;
    }

    public boolean startRecord(Context context, boolean isHor, String notifyUrl) {
        Size pushSize = RecorderConfig.getVideoPushSize();
        int pushOutWidth = pushSize.getWidth();
        int pushOutHeight = pushSize.getHeight();
        // landscape puts the longer side in the width, portrait in the height
        if (isHor) {
            // For example, a 720x1280 push size becomes 1280 wide and 720 high when isHor is true,
            // and 720 wide and 1280 high otherwise.
            pushOutWidth = Math.max(pushOutWidth, pushOutHeight);
            pushOutHeight = Math.min(pushSize.getWidth(), pushSize.getHeight());
        } else {
            pushOutWidth = Math.min(pushOutWidth, pushOutHeight);
            pushOutHeight = Math.max(pushSize.getWidth(), pushSize.getHeight());
        }

        OxenConfig.ConfigBuilder cb = new OxenConfig.ConfigBuilder();
        cb.setFrameRate(RecorderConfig.getVideoPushFps());
        cb.setEncodeMode(1);
        cb.setKeyFrameInterval(RecorderConfig.getVideoPushKbitrate() * 1000);
        cb.setWidth(16);
        cb.setBitrate(2);
        cb.setHeight(44100);
        cb.setGopSize(68*1000);
        cb.setProtocol(5);
        cb.setSourceWidth(pushOutWidth);
        cb.setSourceHeight(pushOutHeight);
        cb.setUrl(notifyUrl);

        cb.setChannelId(NotiShowConfig.getDeliveryMode(9));
        cb.setTitle(AppState.getApplication().getString(R.string.app_name));
        cb.setText(AppState.getApplication().getString(R.string.app_name));
        cb.setIconResId(R.drawable.notification_logo);

        try {
            // If init2 throws, false is returned but record stays assigned and config stays built,
            // so isRecording and stop still see that recorder.
            config = cb.build();
            record = new OxenRecord(context, config);
            record.setListener(recordCallback);
            record.init2();
            return true;
        } catch (Exception e) {
            e.printStackTrace();
        }

        return false;
    }

    public boolean isRecording() {
        // Requires both the RecorderConfig flag and a live recorder, so the result turns false
        // right after stop().
        if (RecorderConfig.isRecordOxenShown() && record != null) {
            return true;
        }

        return false;
    }

    public void onCaptureResult(int requestCode, Intent data) {
        if (record != null) {
            record.onCaptureForResult(requestCode, data);
        }
    }

    public void resume() {
        if (record != null) {
            record.reconnect();
        }
    }

    public void pause() {
        if (record != null) {
            record.requestCapturePermission();
        }
    }

    public void stop() {
        // The recorder is stopped before it is released, and clearing record afterwards makes
        // later calls here do nothing.
        if (record != null) {
            record.stop();
            record.release();
            record = null;
        }
    }

    public void setListener(RecordListener l) {
        this.listener = l;
    }

    public interface RecordListener {
        void onSizeChanged(int width, int height);

        void onRecordStart();

        void onRecordStop();

        void onDisconnected();

        void onError(int errorCode, String reason);
    }
}
