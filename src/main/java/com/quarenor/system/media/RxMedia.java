package com.quarenor.system.media;

import android.content.Context;
import android.hardware.Camera;
import android.media.MediaRecorder;

import com.quarenor.system.logging.Timber;
import com.quarenor.ui.custom.AdaptiveVideoView;

import java.io.File;
import java.io.IOException;

/**
 * The capture screen's camera and recorder: a camera preview on the attached video view, a
 * recording of at most the given length into the cache folder, then the recorded file played on
 * the same view for review.
 */
public class RxMedia {

    public interface MediaCaptureListener {

        void onError(MediaException e);

        void onNext(File file);

        void onCompleted();
    }

    private final Context mContext;
    private AdaptiveVideoView mView;
    private Camera mCamera;
    private int mCameraId = 0;
    private MediaRecorder mRecorder;
    private File mFile;
    private MediaCaptureListener mListener;

    public RxMedia(Context context) {
        mContext = context;
    }

    /**
     * Shows the camera preview on the view, now if its surface exists, else once it does.
     */
    public void attachVideoView(AdaptiveVideoView view) {
        mView = view;
        view.setOnSurfaceReadyListener(new Runnable() {
            @Override
            public void run() {
                startCameraPreview();
            }
        });
        if (view.isAvailable()) {
            startCameraPreview();
        }
    }

    public void startCameraPreview() {
        if (mView == null || !mView.isAvailable()) {
            return;
        }
        try {
            if (mCamera == null) {
                mCamera = Camera.open(mCameraId);
            }
            mCamera.setDisplayOrientation(90);
            mCamera.setPreviewTexture(mView.getSurfaceTexture());
            mCamera.startPreview();
            Camera.Size size = mCamera.getParameters().getPreviewSize();
            if (size != null) {
                mView.setVideoSize(size.width, size.height, false, true);
            }
        } catch (IOException | RuntimeException e) {
            Timber.e(e, "Camera preview failed");
            releaseCamera();
        }
    }

    /**
     * Stops the preview and lets the camera go, so the view can play the recorded file.
     */
    public void stopCameraPreview() {
        releaseCamera();
    }

    public void switchCamera() {
        int count = Camera.getNumberOfCameras();
        if (count < 2) {
            return;
        }
        releaseCamera();
        mCameraId = (mCameraId + 1) % count;
        startCameraPreview();
    }

    /**
     * Records from the previewing camera (with sound when audio) for at most maxSeconds; the
     * listener gets the file and the end, or the error.
     */
    public void recordVideo(MediaCaptureListener listener, int maxSeconds, boolean audio) {
        mListener = listener;
        if (mCamera == null) {
            startCameraPreview();
        }
        if (mCamera == null) {
            listener.onError(new MediaException("No camera"));
            return;
        }
        mFile = new File(mContext.getCacheDir(), "capture_" + System.currentTimeMillis() + ".mp4");
        try {
            mCamera.unlock();
            mRecorder = new MediaRecorder();
            mRecorder.setCamera(mCamera);
            if (audio) {
                mRecorder.setAudioSource(MediaRecorder.AudioSource.CAMCORDER);
            }
            mRecorder.setVideoSource(MediaRecorder.VideoSource.CAMERA);
            mRecorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
            mRecorder.setVideoEncoder(MediaRecorder.VideoEncoder.H264);
            if (audio) {
                mRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
            }
            mRecorder.setOrientationHint(mCameraId == 0 ? 90 : 270);
            mRecorder.setMaxDuration(maxSeconds * 1000);
            mRecorder.setOutputFile(mFile.getAbsolutePath());
            mRecorder.setOnInfoListener(new MediaRecorder.OnInfoListener() {
                @Override
                public void onInfo(MediaRecorder mr, int what, int extra) {
                    if (what == MediaRecorder.MEDIA_RECORDER_INFO_MAX_DURATION_REACHED) {
                        stopRecording();
                    }
                }
            });
            mRecorder.prepare();
            mRecorder.start();
        } catch (IOException | RuntimeException e) {
            releaseRecorder();
            listener.onError(new MediaException("Recording failed", e));
        }
    }

    /**
     * Ends the recording: the listener gets the file and the end, and the file plays on the view.
     */
    public void stopRecording() {
        if (mRecorder == null) {
            return;
        }
        MediaCaptureListener listener = mListener;
        try {
            mRecorder.stop();
        } catch (RuntimeException e) {
            // Stopped before any frame was written: there is no file.
            releaseRecorder();
            mFile.delete();
            listener.onError(new MediaException("Nothing recorded", e));
            return;
        }
        releaseRecorder();
        listener.onNext(mFile);
        listener.onCompleted();
        if (mView != null) {
            mView.setVideoPath(mFile.getAbsolutePath());
        }
    }

    public void releaseResources() {
        releaseRecorder();
        releaseCamera();
    }

    private void releaseRecorder() {
        if (mRecorder != null) {
            mRecorder.release();
            mRecorder = null;
            if (mCamera != null) {
                mCamera.lock();
            }
        }
    }

    private void releaseCamera() {
        if (mCamera != null) {
            mCamera.stopPreview();
            mCamera.release();
            mCamera = null;
        }
    }
}
