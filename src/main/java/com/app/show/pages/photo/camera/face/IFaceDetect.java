package com.app.show.pages.photo.camera.face;

import android.content.Context;

import com.ralviria.recordlib.service.core.KsyRecordClient;
import com.ralviria.recordlib.service.glrecoder.CameraEncoder2;

/**
 * Implementers also receive preview frames through the inherited KsyRecordClient callback, so one
 * object both consumes frames and controls face detection, beauty and stickers.
 */
public interface IFaceDetect extends KsyRecordClient.PreviewFrameCallback {
    /**
     * 人脸检测和美颜以及贴纸模块控制接口
     *
     * @param enabled            true开启，false关闭
     */
    public void setFaceDetectEnabled(boolean enabled);

    void setBeautyEnabled(boolean enabled);

    public void setStickerListener(IStickerEventListener listener);

    public void setPreviewSize(int width, int height);

    public boolean isFaceModelReady(Context context);

    public boolean canShowBeauty(Context context);

    public void onResume();

    public void onPause();

    public void onDestroy();

    public void clearFaceState();

    public void applySticker(String path, StickerBean data);

    public void setFaceParam(int type, float param);

    public void onSurfaceCreated();

    public int getFaceStatus(int WARNING, int ERROR);

    public boolean hasFace();

    public void setFaceDetectListener(CameraEncoder2.FaceDetectListener listener);
}
