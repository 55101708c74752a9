/*
 * Drives a camera preview's beauty filtering, face tracking and face stickers through the effect
 * SDK's RenderManager. checkLicense initializes the RenderManager and caches success in
 * initResult. onSurfaceCreated loads two composer packages, beauty and reshape, and setBeautyParam
 * tunes single keys inside them. On each frame, onDrawFrame renders into an offscreen texture
 * sized to the camera preview and passes the first tracked face to the face-detect listener.
 * needStickerDraw reads the same face result to place the FaceStickerLayer, which onSurfaceChanged
 * rebuilds and onDestroy releases along with the texture and the SDK.
 */
package com.example.bytedeffects;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.RectF;
import android.hardware.Camera;
import android.opengl.GLES20;
import android.text.TextUtils;
import android.view.Surface;

import com.app.show.pages.photo.camera.face.Accelerometer;
import com.app.show.pages.photo.camera.face.StickerBean;
import com.bytedance.labcv.effectsdk.BefFaceInfo;
import com.bytedance.labcv.effectsdk.BytedEffectConstants;
import com.bytedance.labcv.effectsdk.RenderManager;
import com.ralviria.recordlib.service.glrecoder.CameraEncoder2;
import com.ralviria.recordlib.service.glrecoder.filter.Rotation;
import com.ralviria.recordlib.service.util.KewlLiveLogger;

import app.context.AppState;
import app.sticker.FaceStickerLayer;
import app.sticker.StickerEffectController;
import app.sticker.StickerEventListener;
import media.face.detect.sdk.api.FaceDetectCallback;
import effects.gl.OpenGlUtils;

import java.util.ArrayList;
import java.util.List;

public class VideoEffectsHandle implements StickerEffectController {

    private String TAG = "VEffect";
    /**
     * Set only by checkLicense, and true only after RenderManager.init returned BEF_RESULT_SUC.
     */
    private boolean initResult;
    private CameraEncoder2.FaceDetectListener faceDetectListener;
    public RenderManager mRenderManager;
    private StickerEventListener mStickerListener;
    private FaceStickerLayer mFaceLayer;
    private boolean mFrontCamera;
    /**
     * One-element holder for the offscreen output texture; null means not allocated, so
     * onDrawFrame will create it on the next frame.
     */
    private int[] mBeautifyTextureId;
    private final String smoothKey="smooth";
    private final String whitenKey="whiten";
    private final String deformKey="Internal_Deform_Overall";
    private final String bigEyeKey="Internal_Deform_Eye";
    private final String beautyPath="beauty_Android_live";
    private final String reshapePath="reshape_live";

    public VideoEffectsHandle(Context mContext, FaceDetectCallback listener) {
        super();
        this.mContext=mContext;
        mListener= listener;
        mRenderManager=new RenderManager();
    }


    private StickerBean mCurrentSticker;
    /**
     * Camera image size used for the output texture and the sticker layer; these defaults hold
     * until onCameraPreviewSize is called.
     */
    private int mImageWidth=800;
    private int mImageHeight=600;
    private FaceDetectCallback mListener;
    private boolean mNeedBeautify=false;
    private Context mContext;

    @Override
    public void setCameraInfo(Camera.CameraInfo cameraInfo, int mDisplayOrientation) {

    }

    @Override
    public void getPreviewFrameData(final byte[] data, boolean isFrontCamera, Rotation rotation) {
        // Facing is recorded only after a successful init; updateFaceTexture passes mFrontCamera
        // to the face layer.
        if (!initResult) {
            return;
        }
        mFrontCamera=isFrontCamera;
    }

    @Override
    public boolean getHumanActionHandleSucceededAndInit() {
        return initResult;
    }

    @Override
    public boolean checkLicense(Context context) {
        // Without both a model directory and a license path, init is never attempted and the
        // result is false.
        if (TextUtils.isEmpty(ResourceHelper.getModelDir())||TextUtils.isEmpty(ResourceHelper.getLicensePath())){
            return false;
        }
        // A successful init is cached, so later calls return at once; a failed init is retried on
        // every call.
        if (initResult){
            return true;
        }
        int resultStatu = mRenderManager.init(context, ResourceHelper.getModelDir(), ResourceHelper.getLicensePath());
        if (resultStatu != BytedEffectConstants.BytedResultCode.BEF_RESULT_SUC) {
            KewlLiveLogger.log(TAG,"license error"+resultStatu);
        } else {
            KewlLiveLogger.log(TAG,"头条渲染引擎初始化成功");
        }
        initResult = resultStatu == BytedEffectConstants.BytedResultCode.BEF_RESULT_SUC;
        return  initResult;
    }

    @Override
    public void enableSticker(boolean enable) {

    }

    @Override
    public void enableBeautify(boolean enable) {
        mNeedBeautify=enable;
    }

    @Override
    public void removeAllStickers() {
        if (mFaceLayer != null) {
            // The layer is given an empty StickerBean rather than null; clearing mCurrentSticker
            // makes needStickerDraw skip face updates and drawing.
            StickerBean emptySticker=new StickerBean();
            mFaceLayer.setSticker(emptySticker, false);
        }
        mCurrentSticker=null;
    }

    @Override
    public void changeSticker(String path, StickerBean sticker) {
        mCurrentSticker = sticker;
        initFaceDetectThread();
        if (mFaceLayer!=null){
            mFaceLayer.setSticker(mCurrentSticker,false);
        }
    }

    @Override
    public void setFaceDetectListener(CameraEncoder2.FaceDetectListener faceDetectListener) {
        this.faceDetectListener=faceDetectListener;
    }

    @Override
    public void initFaceDetectThread() {

    }

    @Override
    public void setmStickerEventListener(StickerEventListener listener) {
        this.mStickerListener = listener;
    }

    @Override
    public void setBeautyParam(int id, float radio) {
        String path;
        int result;
        // Ids 1 and 2 adjust smoothing and whitening in the beauty package, ids 3 and 4 adjust eye
        // and overall deformation in the reshape package. For example, id 3 with 0.5 updates key
        // Internal_Deform_Eye under the compose path plus "reshape_live". Any other id sets result
        // to -1, so it is logged as an error with no SDK call.
        switch (id) {
            case 1:
                path = ResourceHelper.getComposePath() + beautyPath;
                result= mRenderManager.updateComposerNodes(path, smoothKey, radio);
                break;
            case 2:
                path = ResourceHelper.getComposePath() + beautyPath;
                result= mRenderManager.updateComposerNodes(path, whitenKey, radio);
                break;
            case 3:
                path = ResourceHelper.getComposePath() + reshapePath;
                result= mRenderManager.updateComposerNodes(path, bigEyeKey, radio);
                break;
            case 4:
                path = ResourceHelper.getComposePath() + reshapePath;
                result= mRenderManager.updateComposerNodes(path, deformKey, radio);
                break;
                default:
                    result=-1;
        }
        if (result != BytedEffectConstants.BytedResultCode.BEF_RESULT_SUC) {
            KewlLiveLogger.log(TAG,"setBeautyParam error"+result);
        }
    }

    @Override
    public void onSurfaceCreated() {
        String path1 = ResourceHelper.getComposePath() + beautyPath;
        String path2 = ResourceHelper.getComposePath()+ reshapePath;
        // setBeautyParam later updates keys inside these same two package paths.
        String[] composerNodes = new String[]{path1, path2};
        int code= mRenderManager.setComposerNodes(composerNodes);
        if (code != BytedEffectConstants.BytedResultCode.BEF_RESULT_SUC){
            KewlLiveLogger.log(TAG,"setComposerNodes error"+code);
        }

    }

    private BytedEffectConstants.Rotation getCurrentOrientation() {
        BytedEffectConstants.Rotation result;
        // Maps the accelerometer's Surface rotation constant to the SDK's clockwise rotation; an
        // unrecognized value falls back to 0 degrees.
        int dir = Accelerometer.getDirection();
        switch (dir) {
            case Surface.ROTATION_0:
                result = BytedEffectConstants.Rotation.CLOCKWISE_ROTATE_0;
                break;
            case Surface.ROTATION_90:
                result = BytedEffectConstants.Rotation.CLOCKWISE_ROTATE_90;
                break;
            case Surface.ROTATION_180:
                result = BytedEffectConstants.Rotation.CLOCKWISE_ROTATE_180;
                break;
            case Surface.ROTATION_270:
                result = BytedEffectConstants.Rotation.CLOCKWISE_ROTATE_270;
                break;
            default:
                result = BytedEffectConstants.Rotation.CLOCKWISE_ROTATE_0;
        }
        return result;
    }

    //转换人脸的106个关键点
    private PointF[] getPonintsArray(BefFaceInfo.FacePoint[] facePoints) {
        int pointsNum = 106;//人脸点的数目是106
        PointF[] ponintsArray = new PointF[pointsNum];
        // facePoints must hold at least 106 entries or indexing throws
        // ArrayIndexOutOfBoundsException; entries past 106 are ignored.
        for (int i = 0; i < ponintsArray.length; i++) {
            ponintsArray[i] = new PointF();
            ponintsArray[i].x = facePoints[i].getX();
            ponintsArray[i].y = facePoints[i].getY();
        }
        return ponintsArray;
    }

    @Override
    public int onDrawFrame(int width, int height) {
        // The texture is created lazily at the current camera size; a later size change takes
        // effect only after deleteTextures has cleared it on pause or destroy.
        if (mBeautifyTextureId == null) {
            mBeautifyTextureId = new int[1];
            OpenGlUtils.createTexture(mImageWidth, mImageHeight, mBeautifyTextureId, GLES20.GL_TEXTURE_2D);

        }
        if (mNeedBeautify) {
            long timeStamp = System.currentTimeMillis();
            // The incoming value is passed as the source and the result is written into
            // mBeautifyTextureId[0]. On success the method returns the output texture id;
            // otherwise it returns the input unchanged.
            boolean result = mRenderManager.processTexture(width, mBeautifyTextureId[0], mImageWidth, mImageHeight, getCurrentOrientation(), timeStamp);
            // Rebinding framebuffer 0 sends the drawing that follows to the default framebuffer.
            GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
            if (result) {
                width = mBeautifyTextureId[0];
            }
            // Face results are read only while beautify is on, so the listener gets no callbacks
            // when beautify is off.
            if (faceDetectListener != null) {
                BefFaceInfo faceInfo = mRenderManager.getFaceDetectResult();
                onFaceDetected(faceInfo);
            }
        }
        return width;
    }

    private void onFaceDetected(BefFaceInfo faceInfo) {
        // A null result counts as zero faces and triggers onFaceNotTracked; otherwise only the
        // first face is reported.
        int faceCount = faceInfo != null ? faceInfo.getFace106s().length : 0;
        if (faceCount > 0) {
            BefFaceInfo.Face106 face106 = faceInfo.getFace106s()[0];
            BefFaceInfo.FaceRect rect = face106.getRect();
            BefFaceInfo.FacePoint[] list = face106.getPoints_array();
            RectF faceRect= new RectF(rect.getLeft(),rect.getTop(),rect.getRight(),rect.getBottom());
            PointF[] facePoints = getPonintsArray(list);
            if (faceDetectListener!=null){
                faceDetectListener.onFaceDataAvailable(faceRect,facePoints);
            }
        } else {
            if (faceDetectListener!=null){
                faceDetectListener.onFaceNotTracked();
            }
        }
    }

    @Override
    public void onSurfaceChanged(int width, int height) {
        GLES20.glViewport(0, 0, width, height);
        mFaceMatrix.reset();
        // The layer is rebuilt at the camera image size, not at the surface size passed in here.
        prepareFaceLayer(mImageWidth,mImageHeight);
    }

    @Override
    public int needStickerDraw(int baseTexture, int flippedTexture) {
        // The sticker layer draws with flippedTexture, but baseTexture is always returned
        // unchanged.
        if (mCurrentSticker!=null) {
            BefFaceInfo faceInfo = mRenderManager.getFaceDetectResult();
            updateFaceTexture(faceInfo);
            if (mFaceLayer!=null){
                mFaceLayer.draw(flippedTexture);
            }
        }
        return baseTexture;
    }

    private void updateFaceTexture(BefFaceInfo faceInfo) {
        int faceCount = faceInfo != null ? faceInfo.getFace106s().length : 0;
        if (faceCount > 0) {
            List<RectF> faceRectList=new ArrayList<>();
            List<PointF[]> faceLandMarkList=new ArrayList<>();
            BefFaceInfo.Face106 face106 = faceInfo.getFace106s()[0];
            BefFaceInfo.FaceRect rect = face106.getRect();
            BefFaceInfo.FacePoint[] list = face106.getPoints_array();
            RectF faceRect=new RectF(rect.getLeft(),rect.getTop(),rect.getRight(),rect.getBottom());
            PointF[] facePoints = getPonintsArray(list);
            faceRectList.add(faceRect);
            faceLandMarkList.add(facePoints);
            if (mFaceLayer!=null) {
                // mapRect changes faceRect in place, and faceRectList holds that same object, so
                // the layer receives the mapped rectangle.
                mFaceMatrix.mapRect(faceRect);
                float[] landmarks = new float[106 * 2];
                for (int index=0;index<facePoints.length;index++){
                    landmarks[index*2]=facePoints[index].x;
                    landmarks[index*2+1]=facePoints[index].y;
                }
                mFaceMatrix.mapPoints(landmarks);
                mFaceLayer.updateFace(faceRectList,faceLandMarkList,mFrontCamera,1,1);
            }
        } else {
            if (mFaceLayer != null) {
                // With no face, the layer gets null lists and scale factors from the screen size
                // divided by fixed constants, instead of the 1, 1 used when a face is found.
                mFaceLayer.updateFace(null, null, mFrontCamera, AppState.getScreenWidth()/1080f, AppState.getScreenHeight()/1794f);
            }
        }
    }
    /**
     * Only reset, in onSurfaceChanged, so it is used as an identity transform when mapping face
     * data.
     */
    private Matrix mFaceMatrix = new Matrix();

    @Override
    public void onDestroy() {
        KewlLiveLogger.log(TAG,"onDestroy");
        // Textures are deleted before the SDK is released; the face layer is then cleared,
        // released and nulled, so needStickerDraw skips it until onSurfaceChanged builds a new
        // one.
        deleteTextures();
        mRenderManager.release();
        if (mFaceLayer!=null){
            mFaceLayer.clear();
            mFaceLayer.release();
            mFaceLayer=null;
        }
    }

    @Override
    public void onResume() {
        KewlLiveLogger.log(TAG,"onResume");
    }

    @Override
    public void onPause() {
        KewlLiveLogger.log(TAG,"onPause");
        // Pausing frees only the GL texture; the RenderManager and face layer stay alive for
        // resume.
        deleteTextures();
    }

    public void deleteTextures(){
        KewlLiveLogger.log(TAG,"delete textures");
        if (mBeautifyTextureId != null) {
            GLES20.glDeleteTextures(1, mBeautifyTextureId, 0);
            mBeautifyTextureId = null;
        }
    }

    @Override
    public void onCameraPreviewSize(int height, int width) {
            mImageWidth = width;
            mImageHeight = height;
    }

    private void prepareFaceLayer(int width,int height) {
        // Any existing layer is cleared and released first, so the second null check always passes
        // and a fresh layer is built on every call.
        if (mFaceLayer != null) {
            mFaceLayer.clear();
            mFaceLayer.release();
            mFaceLayer = null;
        }
        if (mFaceLayer == null) {
            mFaceLayer = new FaceStickerLayer();
            mFaceLayer.setSize(width, height);
            mFaceLayer.setListener(new FaceStickerLayer.StickerLayerListener() {
                @Override
                public int peekGiftQueue() {
                    // Always reports an empty gift queue.
                    return 0;
                }

                @Override
                public void onShowFaceEnd(String giftName) {
                    // When a face effect finishes, the sticker listener is notified with true.
                    if (mStickerListener!=null){
                        mStickerListener.onStickerToggled(true);
                    }

                }

                @Override
                public void onGiftDownload(String giftName, int height) {

                }
            });
        }
    }
}
