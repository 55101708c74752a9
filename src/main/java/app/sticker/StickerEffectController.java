/*
 * Declares the camera effect engine: it takes preview frames as a PreviewFrameCallback and has
 * surface lifecycle calls (created, changed, draw, pause, resume, destroy). It also switches
 * beauty and stickers on or off, changes or removes stickers, and reports face detection and
 * sticker events to listeners. onDrawFrame receives a texture id and a rotation and returns an
 * int.
 */
package app.sticker;

import android.content.Context;

import com.app.show.pages.photo.camera.face.StickerBean;
import com.ralviria.recordlib.service.core.KsyRecordClient;
import com.ralviria.recordlib.service.glrecoder.CameraEncoder2;

public interface StickerEffectController extends KsyRecordClient.PreviewFrameCallback {
    void onSurfaceCreated();
    void onPause();
    void onSurfaceChanged(int width, int height);
    int onDrawFrame(int textureId, int cameraTexturetRotation);
    void onDestroy();
    boolean checkLicense(Context context);
    void setFaceDetectListener(CameraEncoder2.FaceDetectListener listener);
    void setmStickerEventListener(StickerEventListener mStickerEventListener);
    int needStickerDraw(int width, int height);
    void initFaceDetectThread();
    void enableBeautify(boolean enable);
    void enableSticker(boolean enable);
    boolean getHumanActionHandleSucceededAndInit();
    void setBeautyParam(int faceLevel, float beautyLevel);
    void onResume();
    void removeAllStickers();
    void changeSticker(String path, StickerBean bean);
}
