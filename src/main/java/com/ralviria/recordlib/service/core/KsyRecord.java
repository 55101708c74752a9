package com.ralviria.recordlib.service.core;

import android.graphics.SurfaceTexture;
import android.os.Handler;
import android.view.SurfaceView;
import android.view.TextureView;

import com.ralviria.recordlib.service.data.SenderStatData;
import com.ralviria.recordlib.service.exception.KsyRecordException;

/**
 * A record client of the engine (camera, preview and push), as the screens drive it.
 */
public interface KsyRecord {
    Handler getWorkHandler();

    boolean isVideoForLandscape();

    void release();

    void startRecord(boolean isv2ParamsEnable) throws KsyRecordException;

    boolean stopRecord();

    void switchCamera();

    int getPreviewDisplayOrientation();

    int getPreviewWidth();

    int getPreviewHeight();

    boolean setPreviewTexture(SurfaceTexture surfaceTexture);

    void startCameraPreview();

    void stopCameraPreview();

    int getVideoWidth();

    int getVideoHeight();

    int getNewtWorkStatusType();

    SenderStatData getSenderStatData();

    void setDisplayPreview(SurfaceView surfaceView);

    void setDisplayPreview(TextureView textureView);
}
