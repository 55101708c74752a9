package com.ralviria.recordlib.service.glrecoder;

import android.graphics.PointF;
import android.graphics.RectF;

import com.ralviria.recordlib.service.glrecoder.gles.FullFrameRect;

/**
 * The record engine's GL camera encoder, as its users see it: the callbacks it calls (render
 * errors and remote video for its owner, face tracking, extra drawing into the local and output
 * frames). The GL camera pipeline itself is not part of the tree; KsyRecordClient stands in.
 */
public class CameraEncoder2 {

    /** The owner of the encoder (the beam client): render errors and remote pictures. */
    public interface Delegate {
        void onRenderError(int errorCode);

        boolean onRemoteVideoBegin(String uid);

        void onRemoteVideoEnd(String uid);
    }

    /** Face tracking results of the preview frames. */
    public interface FaceDetectListener {
        void onFaceDataAvailable(RectF rect, PointF[] points);

        void onFaceNotTracked();
    }

    /** Draws game/animation layers into the preview (local) and the encoded (output) frame. */
    public interface RenderDispatchListener {
        void prepareGL();

        void releaseGL();

        void setOutPutSize(int videoWidth, int videoHeight, int surfaceWidth, int surfaceHeight);

        void drawLocalFrame(FullFrameRect fullFrameRect);

        void drawOutPutFrame(FullFrameRect fullFrameRect);

        void addNeedRemoveKey(String key);

        void destroyTexture();
    }
}
