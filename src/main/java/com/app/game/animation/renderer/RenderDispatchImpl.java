/*
 * Draws bitmap overlays as textured quads onto camera frames, for both the local preview pass and
 * the output pass. Each frame call goes through drawBeans. drawBeans applies queued removals,
 * uploads the bitmap of each bean not yet loaded into a GL texture cached by label, and draws
 * beans whose state is 1. The matrix for each draw is built from the output size, the bean's
 * offset and its scale. setOutPutSize must run before drawing because it sets the sizes and the
 * viewMatrix that the geometry uses. prepareGL must run before any bean with alpha below 1 is
 * drawn.
 */
package com.app.game.animation.renderer;

import android.graphics.PointF;
import android.graphics.RectF;
import android.opengl.GLES20;
import android.opengl.Matrix;
import android.util.Log;

import com.ralviria.recordlib.service.glrecoder.CameraEncoder2;
import com.ralviria.recordlib.service.glrecoder.gles.DeMultiplyAlphaProgram;
import com.ralviria.recordlib.service.glrecoder.gles.Drawable2d;
import com.ralviria.recordlib.service.glrecoder.gles.FullFrameRect;
import com.ralviria.recordlib.service.glrecoder.gles.GlUtil;
import com.ralviria.recordlib.service.glrecoder.gles.PreMultiplyAlphaProgram;
import com.ralviria.recordlib.service.glrecoder.gles.Texture2dProgram;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;

public class RenderDispatchImpl implements CameraEncoder2.RenderDispatchListener {

    /**
     * Texture cache keyed by bean label, so beans with the same label share one texture.
     * loadBitmap fills it, and releaseBitmap or destroyTexture empty it.
     */
    public Map<String, BitmapRenderInfo> mBitmapItems = new HashMap<>();
    /**
     * A concurrent queue, so addNeedRemoveKey can add keys while drawBeans drains them at the
     * start of each pass.
     */
    public Queue<String> pendingRemoveKeys = new ConcurrentLinkedQueue<>();
    public int mOutputWidth;
    public int mOutputHeight;
    public int mSurfaceWidth;
    public int mSurfaceHeight;
    public PreMultiplyAlphaProgram premultiplyProgram;
    public DeMultiplyAlphaProgram demultiplyProgram;
    public static final String TAG = "RenderDispatchImpl";
    /**
     * The view-times-model matrix for the current bean, rebuilt by computeModelMatrix before each
     * draw.
     */
    public float[] mMatrix = new float[16];
    public float[] modelMatrix = new float[16];
    /**
     * The RGB values stay 1; drawBean overwrites only the alpha slot for each bean before drawing.
     */
    public float[] tintColor = new float[]{1f, 1f, 1f, 1f};
    /**
     * Null until setOutPutSize runs; computeModelMatrix multiplies by it.
     */
    public float[] viewMatrix;

    public List<? extends BaseRenderBean> renderBeans;


    public void setRenderBeans(List<? extends BaseRenderBean> renderBeans) {
        this.renderBeans = renderBeans;
    }


    /**
     * Scales a point from video pixels to surface pixels through the texture rect that fits the
     * surface aspect into the video size. With a 1080x1920 surface and a 720x1280 video the rect
     * is the full range, so (360, 640) becomes (540, 960). A null point is ignored.
     */
    public static void mapSurfacePoint(
            int surfaceWidth, int surfaceHeight,
            int videoWidth, int videoHeight,
            PointF point) {
        if (point == null) {
            return;
        }
        RectF textureRect = computeTextureRect(
                surfaceWidth, surfaceHeight,
                videoWidth, videoHeight);

        float xFactor = textureRect.width() / videoWidth;
        float yFactor = textureRect.height() / videoHeight;
        float x = textureRect.left + point.x * xFactor;
        float y = textureRect.top + point.y * yFactor;
        x *= surfaceWidth;
        // The rect's top is 1 and its bottom 0, so yFactor is negative and y falls as point.y
        // grows. Subtracting from surfaceHeight turns it back into a y that grows downward.
        y = (surfaceHeight - (y * surfaceHeight));

        point.set(x, y);
    }

    /**
     * An unknown key does nothing, and the GL texture is deleted only when its name is positive.
     */
    public final void releaseBitmap(String key) {
        BitmapRenderInfo info = mBitmapItems.remove(key);
        if (info != null) {
            if (info.texname > 0) {
                GlUtil.deleteTexture(info.texname);
            }
        }
    }

    /**
     * Runs only when beans are set. Passing false draws beans whose paused flag is false, and
     * passing true draws the paused ones. A RenderFailure during loading drops all textures and
     * marks every bean unloaded, so the next pass uploads them all again.
     */
    public final void drawBeans(FullFrameRect fullFrameRect, boolean isFilter) {
        if (renderBeans == null || renderBeans.isEmpty()) {
            return;
        }
        try {
            String key;
            // A released label is not drawn again until its bean is marked unloaded, because
            // drawBean skips labels missing from the cache.
            while ((key = pendingRemoveKeys.poll()) != null) {
                releaseBitmap(key);
            }
            // Past 300 textures the whole cache is dropped, and every bean is loaded again.
            if (mBitmapItems.size() > 300) {
                destroyTexture();
                markBeansUnloaded();
            }
            for (BaseRenderBean bean : renderBeans) {
                if (isFilter == bean.paused) {
                    //处理元素图片的绘制
                    if (!bean.isHidden()) {
                        loadBitmap(bean, bean.getBounds());
                        bean.setHidden(true);
                    }
                    // Only beans in state 1 are drawn; the others stay loaded but are not drawn.
                    if (bean.getState() == 1) {
                        drawBean(bean, fullFrameRect);
                    }
                }
            }
        } catch (RenderFailure error) {
            error.printStackTrace();
            destroyTexture();
            markBeansUnloaded();
        }
    }

    private void markBeansUnloaded() {
        for (BaseRenderBean bean : renderBeans) {
            bean.setHidden(false);
        }
    }


    @Override
    public void addNeedRemoveKey(String key) {
        pendingRemoveKeys.offer(key);
    }

    public final int createTexture(boolean keepRatio, int width, int height) {
        return GlUtil.createTexture(keepRatio, width, height);
    }

    @Override
    public void destroyTexture() {
        for (BitmapRenderInfo info : mBitmapItems.values()) {
            if (info.texname > 0) {
                GlUtil.deleteTexture(info.texname);
            }
        }
        mBitmapItems.clear();
    }

    @Override
    public void drawLocalFrame(FullFrameRect fullFrameRect) {
        drawBeans(fullFrameRect, false);
    }

    @Override
    public void drawOutPutFrame(FullFrameRect fullFrameRect) {
        drawBeans(fullFrameRect, true);
    }


    /**
     * Maps the top-left and bottom-right corners separately and writes them back, so the rect ends
     * up in the coordinates that the instance mapSurfacePoint produces.
     */
    public void mapSurfaceRect(int surfaceWidth, int surfaceHeight, RectF rect) {
        if (rect == null) {
            return;
        }
        PointF left = new PointF(rect.left, rect.top);
        PointF right = new PointF(rect.right, rect.bottom);
        mapSurfacePoint(surfaceWidth, surfaceHeight, left);
        mapSurfacePoint(surfaceWidth, surfaceHeight, right);
        rect.set(left.x, left.y, right.x, right.y);
    }

    @Override
    public void prepareGL() {
        if (premultiplyProgram == null) {
            premultiplyProgram = new PreMultiplyAlphaProgram(Texture2dProgram.ProgramType.TEXTURE_2D);
        }
        if (demultiplyProgram == null) {
            demultiplyProgram = new DeMultiplyAlphaProgram(Texture2dProgram.ProgramType.TEXTURE_2D);
        }

    }

    @Override
    public void releaseGL() {
        if (premultiplyProgram != null) {
            premultiplyProgram.release();
            premultiplyProgram = null;
        }
        if (demultiplyProgram != null) {
            demultiplyProgram.release();
            demultiplyProgram = null;
        }
    }


    @Override
    public void setOutPutSize(int videoWidth, int videoHeight, int surfaceWidth, int surfaceHeight) {
        mOutputWidth = videoWidth;
        mOutputHeight = videoHeight;
        mSurfaceWidth = surfaceWidth;
        mSurfaceHeight = surfaceHeight;

        viewMatrix = new float[16];
        Matrix.setIdentityM(viewMatrix, 0);
        Matrix.orthoM(viewMatrix, 0, -1.0f, 1.0f, -1.0f * videoHeight / videoWidth, 1.0f * videoHeight / videoWidth, 1, -1);

    }


    /**
     * Rewinding matters because copyPixelsToBuffer leaves the position at the end, and
     * glTexImage2D reads from the current position.
     */
    public final void uploadTexture(int texture, int width, int height, ByteBuffer buffer) {
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, texture);
        GlUtil.checkGlError("glBindTexture");
        ((Buffer) buffer).rewind();
        GLES20.glTexImage2D(GLES20.GL_TEXTURE_2D, 0, GLES20.GL_RGBA, width,
                height, 0, GLES20.GL_RGBA, GLES20.GL_UNSIGNED_BYTE, buffer);
        GlUtil.checkGlError("glTexImage2D");
    }

    /**
     * The output size fills the static method's surface pair and the given size fills its video
     * pair. A point in the given surface's pixels therefore comes out in output pixels.
     */
    public void mapSurfacePoint(int surfaceWidth, int surfaceHeight, PointF point) {
        mapSurfacePoint(mOutputWidth, mOutputHeight, surfaceWidth, surfaceHeight, point);
    }

    /**
     * Draws nothing unless the bean's label has a cached texture with a positive name. mMatrix
     * must be rebuilt first because it is shared between beans.
     */
    public final void drawBean(BaseRenderBean bean, FullFrameRect fullFrameRect) {
        if (mBitmapItems.containsKey(bean.getLabel())) {
            BitmapRenderInfo info = mBitmapItems.get(bean.getLabel());
            if (info != null && info.texname > 0) {
                computeModelMatrix(bean);
                tintColor[3] = bean.getAlpha();

                // A bean with alpha below 1 goes through the premultiply program with the tint, so
                // prepareGL must have run. Opaque beans use the plain frame draw.
                if (tintColor[3] < 1f) {
                    premultiplyProgram.draw(mMatrix, bean.getDrawable().getVertexArray(), 0,
                            bean.getDrawable().getVertexCount(), bean.getDrawable().getCoordsPerVertex(),
                            bean.getDrawable().getVertexStride(),
                            GlUtil.IDENTITY_MATRIX, bean.getDrawable().getTexCoordArray(),
                            info.texname, bean.getDrawable().getTexCoordStride(),tintColor);
                } else
                    fullFrameRect.drawFrame(info.texname, null, bean.getDrawable(),
                            mMatrix, tintColor);

            }
        }
    }

    /**
     * Builds view times model: a vertical shift from the move offset, then scaling about the
     * center of the vertex rect. The offset is converted by outputHeight/surfaceHeight into output
     * pixels, then by 2/outputHeight and the height/width ratio into view units. With output
     * 720x1280, surface 1080x1920 and offset 96, that gives 64 pixels, then 0.1, then a shift of
     * -0.178, which is downward.
     */
    public final void computeModelMatrix(BaseRenderBean bean) {
        Matrix.setIdentityM(modelMatrix, 0);
        float ratioW2H = mOutputHeight * 1.0f / mOutputWidth;
        float ratioSurfaceOuput = mOutputHeight * 1.0f / mSurfaceHeight;

        Matrix.translateM(modelMatrix, 0, 0, bean.getMoveOffset() * -1.0f * (2.0f / mOutputHeight) * ratioW2H * ratioSurfaceOuput, 0);

        Matrix.translateM(modelMatrix, 0, bean.getDrawable().mVerRect.centerX(), bean.getDrawable().mVerRect.centerY(), 0);

        if (bean.getScale() != 1) {
            Matrix.scaleM(modelMatrix, 0, bean.getScale(), bean.getScale(), 1);
            Log.d(TAG, "   mScale: " + bean.getScale());
        }
        Matrix.translateM(modelMatrix, 0, -bean.getDrawable().mVerRect.centerX(), -bean.getDrawable().mVerRect.centerY(), 0);

        Matrix.setIdentityM(mMatrix, 0);

        Matrix.multiplyMM(mMatrix, 0, viewMatrix, 0, modelMatrix, 0);
    }

    /**
     * Maps the bean bounds into output pixels and stores them as cropRect. It creates and uploads
     * the texture only on the first load of a label, but rebuilds the drawable on every load. A
     * bean without a bitmap is skipped.
     */
    public final void loadBitmap(BaseRenderBean bean, RectF addRect) throws RenderFailure {
        if (bean.getBitmap() == null) {
            return;
        }
        RectF surfaceRect = new RectF(addRect);
        mapSurfaceRect(mSurfaceWidth, mSurfaceHeight, surfaceRect);
        bean.cropRect = surfaceRect;
        BitmapRenderInfo info = mBitmapItems.get(bean.getLabel());

        if (info == null) {
            info = new BitmapRenderInfo();
            info.name = bean.getLabel();

            info.width = bean.getBitmapWidth();
            info.height = bean.getBitmapHeight();
            int texName = createTexture(false, info.width, info.height);
            // A negative texture name throws RenderFailure, which drawBeans catches to reset the
            // cache.
            if (texName >= 0) {
                info.texname = texName;
                mBitmapItems.put(bean.getLabel(), info);
            } else {
                throw new RenderFailure();
            }
            ByteBuffer buffer = ByteBuffer.allocateDirect(bean.getBitmap().getByteCount());
            bean.getBitmap().copyPixelsToBuffer(buffer);
            uploadTexture(info.texname, info.width, info.height, buffer);
        }

        // The cached drawable is passed back in, so each load updates one object per label. The
        // mirrored flag goes into the rotated slot.
        info.drawable2d = createDrawable2d(mOutputWidth, mOutputHeight, info.width, info.height,
                bean.isMirrored(), true, surfaceRect.width(), surfaceRect.height(),
                surfaceRect.left, surfaceRect.top, true, true, info.drawable2d);
        Log.d(TAG, "   doAddBitmap  mirror: " + bean.isMirrored());
        bean.setDrawable(info.drawable2d);
    }

    /**
     * Turns a pixel rect inside the video into view coordinates. x maps to -1..1, and y is flipped
     * and then scaled by height/width to match viewMatrix. With a 720x1280 video, a 360x640 rect
     * at (0, 0) gives left -1, right 0, top 1.778 and bottom 0, which is the top-left quarter.
     */
    public final Drawable2d createDrawable2d(
            int videoWidth, int videoHeight,
            int bitmapWidth, int bitmapHeight,
            boolean isRotated,
            boolean scaleToFill,
            float afterCropWidth, float afterCropHeight,
            float x, float y,
            boolean fromTop, boolean fromLeft,
            Drawable2d oldDrawable) {
        RectF ver = null;
        RectF tex = null;
        // Texture coordinates are computed only for a new drawable; when an old one is passed,
        // null goes in their place.
        if (oldDrawable == null) {
            tex = computeTextureRect(
                    bitmapWidth, bitmapHeight, afterCropWidth, afterCropHeight);
        }
        if (!fromTop) {
            y = videoHeight - y - afterCropHeight;
        }
        if (!fromLeft) {
            x = videoWidth - x - afterCropWidth;
        }

        ver = new RectF(x, y, x + afterCropWidth, y + afterCropHeight);
        float scaleW = 2.0f / videoWidth;
        float scaleH = 2.0f / videoHeight;
        float ratio = videoHeight * 1.0f / videoWidth;
        ver.left = ver.left * scaleW - 1.0f;
        ver.right = ver.right * scaleW - 1.0f;
        ver.top = ((videoHeight - ver.top) * scaleH - 1.0f) * ratio;
        ver.bottom = ((videoHeight - ver.bottom) * scaleH - 1.0f) * ratio;
        return Drawable2d.createByRect(ver, tex, isRotated, scaleToFill, oldDrawable);
    }


    /**
     * Returns texture coordinates that center-crop a videoWidth:videoHeight image to the crop
     * aspect, with top 1 and bottom 0. For 1920x1080 into 1000x1000, cropWidth rounds to 1778, so
     * left is 0.219 and right is 0.781. Equal aspects keep the full 0..1 range.
     */
    public static RectF computeTextureRect(
            int videoWidth, int videoHeight,
            float afterCropWidth, float afterCropHeight) {
        RectF rect = new RectF(0, 1, 1, 0);
        float previewAspect = (float) videoWidth / videoHeight;
        float cropWidth = Math.round(previewAspect * afterCropHeight);
        if (cropWidth > afterCropWidth) {
            // Crop a portion of width.
            rect.left = (1.0f - (afterCropWidth / cropWidth)) / 2.0f;
            rect.right = 1.0f - rect.left;
        } else if (cropWidth < afterCropWidth) {
            // Crop a portion of height.
            rect.bottom = (1.0f - (cropWidth / afterCropWidth)) / 2.0f;
            rect.top = 1.0f - rect.bottom;
        }
        return rect;
    }

    /**
     * Unchecked marker for a failed texture creation, caught in drawBeans.
     */
    private class RenderFailure extends RuntimeException {
        public RenderFailure() {
        }
    }

}
