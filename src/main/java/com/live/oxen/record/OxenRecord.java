/*
 * Runs screen recording by wiring capture, encoding and pushing together. init2 builds a
 * MediaCapture, a CompositeEncoder and an OxenPush and registers one ListenerRelay on all three.
 * The relay sends captured frames to the encoder, and sends frames from onFrame and codec config
 * to the push. It also passes most events on to an optional RecordListener. Before capture can
 * run, requestCapturePermission shows the system consent screen, and the host activity must pass
 * the result to onCaptureForResult. That path reaches setupComponents, directly or, on Android Q
 * and later, through a foreground OxenCaptureService; start, stop and release then act on
 * whichever components are non-null.
 */
package com.live.oxen.record;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.media.projection.MediaProjectionManager;
import android.os.Build;
import android.os.Bundle;
import android.os.ResultReceiver;

import androidx.annotation.RequiresApi;

import com.live.oxen.capture.OxenCaptureService;
import com.live.oxen.config.OxenConfig;
import com.live.oxen.frame.OxenFrame;
import com.live.oxen.push.OxenPush;

import media.capture.FrameListener;
import media.capture.MediaCapture;
import encoder.CompositeEncoder;
import encoder.Encoder;
import media.oxen.core.log.Logger2;
import media.oxen.core.push.PushListener;

/**
 * 核心，屏幕录制
 */
public class OxenRecord {

    public Context appContext;
    public OxenConfig config;
    public MediaCapture screenCapture;//屏幕录制
    public CompositeEncoder audioRecorder;
    public OxenPush push;//推流
    public MediaProjectionManager projectionManager;//录屏权限
    /**
     * Created in the constructor, so it exists before init2 registers it on the components and
     * before setListener is called; the same relay instance serves all three components.
     */
    public final ListenerRelay callback;

    public OxenRecord(Context context, OxenConfig oxenConfig) {
        appContext = context;
        config = oxenConfig;
        callback = new ListenerRelay(this);
    }

    /**
     * Must run before start or setupComponents: until then screenCapture, audioRecorder and push
     * are null, and those methods skip them without any error.
     */
    public void init2() {
        Logger2.log("init");
        screenCapture = new MediaCapture();
        screenCapture.init(appContext);
        screenCapture.setListener(callback);
        audioRecorder = new CompositeEncoder();
        audioRecorder.init();
        audioRecorder.setListener(callback);

        push = new OxenPush();
        push.init();
        push.setOnPushListener(callback);
    }

    public interface RecordListener {
        void onStart();

        void onFrame(OxenFrame frame, OxenConfig options);

        void disconnect();

        void onError(int code, String msg);

        void onStop();

        void onFrameEncoded(OxenFrame frame, OxenConfig options);

        void onResolution(int width, int height);

    }


    /**
     * Each forwarding step checks for null, so an event that arrives before setListener, or after
     * release has cleared a component, is dropped instead of throwing.
     */
    public static class ListenerRelay implements FrameListener, Encoder.EncoderListener, PushListener {
        public final OxenRecord recorder;
        public RecordListener listener;

        public ListenerRelay(OxenRecord recorder) {
            this.recorder = recorder;
        }

        @Override
        public void onResolution(int width, int height) {
            if (listener != null) {
                listener.onResolution(width, height);
            }
        }

        @Override
        public void onStart() {
            if (listener != null) listener.onStart();
        }

        @Override
        public void onStop() {
            if (listener != null) listener.onStop();
        }

        @Override
        public void onFrame(OxenFrame frame, OxenConfig options) {

            // A frame is handed to the push before the app listener sees it, so onFrame reports a
            // frame that is already queued for sending.
            if (getPush(recorder) != null) {
                getPush(recorder).addFrame(frame, options);
            }
            if (listener != null) listener.onFrame(frame, options);
        }

        /** Called when codec config data are obtained */
        @Override
        public void onCodecConfig(OxenFrame frame, int extra0, int extra1) {
            // Codec config only reaches the push as a header and is never forwarded to the
            // RecordListener; extra0 and extra1 are passed through unchanged.
            if (getPush(recorder) != null) {
                getPush(recorder).addHeader(frame, extra0, extra1);
            }
        }

        @Override
        public void onCapturedFrame(OxenFrame frame, OxenConfig options) {
            // The same frame object goes to the encoder and then to the app's onFrameEncoded
            // callback, in that order.
            if (getAudioRecorder(recorder) != null) {
                getAudioRecorder(recorder).encode(frame, options);
            }
            if (listener != null) listener.onFrameEncoded(frame, options);
        }

        public void setListener(RecordListener listener) {
            this.listener = listener;
        }

        @Override
        public void onDisconnect() {
            if (listener != null) listener.disconnect();
        }

        @Override
        public void onError(int code, String msg) {
            if (listener != null) listener.onError(code, msg);
        }
    }

    /**
     * These accessors read the recorder's field at each call, so the relay sees components created
     * by init2 or set to null by release.
     */
    public static CompositeEncoder getAudioRecorder(OxenRecord recorder) {
        return recorder.audioRecorder;
    }

    public static OxenPush getPush(OxenRecord recorder) {
        return recorder.push;
    }

    public void setListener(RecordListener listener) {
        if (callback != null) callback.setListener(listener);
    }

    public void requestCapturePermission()
    {
        // appContext must be an Activity, because the cast below throws ClassCastException for any
        // other Context; the host must match the request code in onActivityResult and pass code
        // and data to onCaptureForResult.
        Logger2.log("setup "); if(appContext==null){
            Logger2.error("context must don't null");
            return;
        }
        //请求 MediaProjection 对象
        projectionManager = (MediaProjectionManager) appContext.getSystemService(Context.MEDIA_PROJECTION_SERVICE);
        // projectionManager is kept because setupComponents later turns the permission result into
        // a MediaProjection with it; if this method never ran, setup skips screen capture.
        Intent captureIntent = projectionManager.createScreenCaptureIntent();
        ((Activity)appContext).startActivityForResult(captureIntent, 4368);// 转发到onCaptureForResult

    }


    public void start() {
        Logger2.log("start");
        if (screenCapture != null) screenCapture.start();
        if (audioRecorder != null) audioRecorder.start();
        if (push != null) push.start();
    }

    public void stop() {
        Logger2.log("stop");
        // On Q and later the foreground capture service is stopped before the components
        // themselves are stopped.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            stopCaptureService();
        }
        if (screenCapture != null) screenCapture.stop();
        if (audioRecorder != null) audioRecorder.stop();
        if (push != null) push.stop();
    }

    public void release() {
        // Each field is set to null after release, so later start, stop or reconnect calls do
        // nothing; init2 must run again before the recorder can be reused.
        if (screenCapture != null) {
            screenCapture.release();
            screenCapture = null;
        }
        if (audioRecorder != null) {
            audioRecorder.release();
            audioRecorder = null;
        }
        if (push != null) {
            push.release();
            push = null;
        }
    }

    public void reconnect() {
        reconnectTo("");
    }

    public void reconnectTo(String url) {
        // Does nothing when push is null, that is before init2 or after release.
        if (push != null) push.reconnect(url);
    }

    public void onCaptureForResult(int code, Intent data)
    {
        Logger2.logFormat("onCaptureForResult : code %d, data %s", code, data);
        // Android Q and later require a running foreground service of media-projection type before
        // a MediaProjection is obtained, so setup waits for OxenCaptureService; older versions set
        // up at once with the same code and data.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            startCaptureService(code, data);
        } else {
            setupCapture(code, data);
        }

    }
    @RequiresApi(api = Build.VERSION_CODES.Q)
    public final void startCaptureService(int code, Intent data) {
        Logger2.logFormat("startCaptureService : code %d, data %s", code, data);
        Intent service = new Intent(appContext, OxenCaptureService.class);
        // putExtra only accepts config because OxenConfig is Parcelable or Serializable; the
        // service receives its own copy.
        service.putExtra("content", config);
        // The service reports back through this receiver; only result code 0 leads to setup, and
        // any other code leaves the components unconfigured. With a null Handler the callback is
        // not posted to any particular thread.
        service.putExtra("service-result", new ResultReceiver(null) {
            @Override
            public void onReceiveResult(int resultCode, Bundle resultData) {
                super.onReceiveResult(resultCode, resultData);
                Logger2.logFormat("onReceiveResult : code %d, data %s", resultCode, resultData);
                if (resultCode == 0) {
                    // The code and data captured from the permission result are used here, not
                    // resultCode or resultData from the service.
                    dispatchCaptureResult(OxenRecord.this, code, data);
                }
            }
        });

        appContext.startForegroundService(service);
    }

    @RequiresApi(api = Build.VERSION_CODES.Q)
    public final void stopCaptureService() {
        Intent service = new Intent(appContext, OxenCaptureService.class);
        appContext.stopService(service);
    }
    public static void dispatchCaptureResult(OxenRecord recorder, int code, Intent data) {
        recorder.setupCapture(code, data);
    }
    public final void setupCapture(int code, Intent data) {

        Logger2.logFormat("captureSetup : code %d, data %s", code, data);
        setupComponents(code, data);
    }
    public final void setupComponents( int code, Intent data) {
        Logger2.log("setup  code data");
        // A MediaProjection is created only when both screenCapture and projectionManager exist;
        // audioRecorder and push then receive the same config, and any component that is still
        // null is skipped.
        if (screenCapture != null) {
            if (projectionManager != null) {
                screenCapture.configure(projectionManager.getMediaProjection(code, data), config);
            }
        }
        if (audioRecorder != null) {
            audioRecorder.setup(config);
        }
        if (push != null) {
            push.setup(config);
        }
    }

    static {
        // Runs when the class is initialized; if the library is absent, the first use of
        // OxenRecord fails with UnsatisfiedLinkError.
        System.loadLibrary("oxen");
    }
}
