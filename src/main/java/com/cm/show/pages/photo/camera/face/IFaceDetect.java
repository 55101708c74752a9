package com.cm.show.pages.photo.camera.face;

import android.content.Context;

import com.ralviria.recordlib.service.core.KsyRecordClient;
import com.ralviria.recordlib.service.glrecoder.CameraEncoder2;

/**
 * Extends the preview-frame callback, so an implementation is fed camera frames as well as being
 * driven by these calls.
 */
public interface IFaceDetect extends KsyRecordClient.PreviewFrameCallback {
    /**
     * 检查是否支持
     */
    boolean isSupported(Context context);

    /**
     * 检查是否已准备好
     */
    boolean isReady();

    /**
     * surface创建的回调
     */
    void onSurfaceCreated();

    /**
     * 设置视频采集预览的Size
     */
    void setPreviewSize(int width, int height);

    /**
     * 设置是否mirror操作
     */
    void setMirrored(boolean mirrored);

    /**
     * 检测当前帧
     */
    void processCurrentFrame();

    /**
     * Paired with onPause. setPaused stops detection without a lifecycle change.
     */
    void onResume();

    /**
     * 暂停时需要做的
     */
    void onPause();

    /**
     * 让人脸检测暂停
     */
    void setPaused(boolean shouldPaused);

    void onDestroy();

    /**
     * 设置人脸的相关参数
     * @param value 对应key的某一个值
     */
    void setFaceParam(int key, float value);

    /**
     *
     * @param stickerEventListener 显示贴纸时的反馈
     */
    void setStickerListener(IStickerEventListener stickerEventListener);

    /**
     * 设置人脸检测的回调
     */
    void setFaceDetectListener(CameraEncoder2.FaceDetectListener listener);

    /**
     * 根据坐标获取对应的序号
     * @param clientX X
     * @param clientY Y
     * @return index
     */
    int getFaceIndex(int clientX, int clientY);

    /**
     * 显示贴纸
     *
     * @param userType 出现的地方所要指定的贴纸Id
     * @param stickerBean 贴纸元素
     */
    void applySticker(String userType, StickerBean stickerBean);
}
