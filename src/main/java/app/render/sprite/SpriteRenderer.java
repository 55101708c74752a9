/*
 * Draws sprites as textured quads for CameraEncoder2 render callbacks. setOutPutSize must come
 * first: it sets the sizes and the orthographic projection every transform uses. prepareGL creates
 * the premultiplied-alpha program used for translucent sprites. Each drawLocalFrame or
 * drawOutPutFrame call removes textures queued by addNeedRemoveKey, uploads unloaded sprite
 * bitmaps into textures cached by sprite key, and draws the sprites whose pass and render mode
 * match. If more than 300 textures build up, or a texture cannot be created, all textures are
 * dropped and every sprite is uploaded again.
 */
package app.render.sprite;

import android.graphics.PointF;
import android.graphics.RectF;
import android.opengl.GLES20;
import android.opengl.Matrix;

import com.ralviria.recordlib.service.glrecoder.CameraEncoder2;
import com.ralviria.recordlib.service.glrecoder.gles.DeMultiplyAlphaProgram;
import com.ralviria.recordlib.service.glrecoder.gles.Drawable2d;
import com.ralviria.recordlib.service.glrecoder.gles.FullFrameRect;
import com.ralviria.recordlib.service.glrecoder.gles.GlUtil;
import com.ralviria.recordlib.service.glrecoder.gles.PreMultiplyAlphaProgram;
import com.ralviria.recordlib.service.glrecoder.gles.Texture2dProgram;

import java.nio.ByteBuffer;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;

public class SpriteRenderer implements CameraEncoder2.RenderDispatchListener {

    public int outputWidth;
    public int outputHeight;
    public int previewWidth;
    public int previewHeight;

    public PreMultiplyAlphaProgram premultiplyProgram;
    public DeMultiplyAlphaProgram demultiplyProgram;


    public float[] projectionMatrix;
    public float[] mvpMatrix;

    /**
     * Shared RGBA tint; only its alpha is overwritten per sprite before drawing.
     */
    public float[] tint;

    public float[] modelMatrix;

    /**
     * Keyed by sprite key, so sprites with the same key share one texture and the size of the
     * first bitmap uploaded.
     */
    public Map<String, TextureEntry> textures;
    /**
     * A concurrent queue, so keys can be added from other threads; removal itself happens during
     * drawSprites.
     */
    public Queue<String> pendingRemovals;

    /**
     * The caller's list is stored by reference, so later changes to it show up on the next draw.
     */
    public List<? extends Sprite> sprites;

    public SpriteRenderer() {
        textures = new HashMap<>();
        pendingRemovals = new ConcurrentLinkedQueue<>();
        mvpMatrix = new float[16];
        modelMatrix = new float[16];
        tint = new float[]{1f, 1f, 1f, 1f};
    }

    /**
     * Thrown by uploadBitmap when texture creation fails; drawSprites catches it and resets all
     * textures.
     */
    public class RenderException extends RuntimeException {

    }

    public void setSprites(List<? extends Sprite> itemList) {
        sprites = itemList;
    }

    /**
     * Returns normalized texture coordinates that crop the source to the destination's aspect,
     * with top 1 and bottom 0 when nothing is cropped. For a 1920x1080 source in a 1080x1080
     * target, s is 1920, t is (1 - 0.5625) / 2 = 0.21875, and the result spans 0.21875 to 0.78125
     * horizontally.
     */
    public static RectF computeCropRect(int srcWidth, int srcHeight,
                                        float dstWidth, float dstHeight) {
        RectF r = new RectF(0, 1, 1, 0);
        float s = Math.round(dstHeight * (srcWidth / (float) srcHeight));
        if (s > dstWidth) {
            float t = (1 - dstWidth / s) / 2;
            r.left = t;
            r.right = 1 - t;
        } else if (s < dstWidth) {
            float t = (1 - s / dstWidth) / 2;
            r.top = 1 - t;
            r.bottom = t;
        }
        return r;
    }

    /**
     * Maps a destination point into source pixels through the crop rect. Because top exceeds
     * bottom the crop height is negative, and subtracting from srcHeight cancels that inversion.
     * For a 1080x1920 source and a 540x960 destination, (100, 200) becomes (200, 400).
     */
    public static void transformPoint(int srcWidth, int srcHeight,
                                      int dstWidth, int dstHeight,
                                      PointF pointF) {
        if (pointF != null) {
            RectF cropRect = computeCropRect(srcWidth, srcHeight, dstWidth, dstHeight);
            float scaleX = cropRect.width() / dstWidth;
            float scaleY = cropRect.height() / dstHeight;
            pointF.set(
                    (cropRect.left + pointF.x * scaleX) * srcWidth,
                    srcHeight - (cropRect.top + pointF.y * scaleY) * srcHeight);
        }
    }


    /**
     * Builds the model matrix as a vertical offset followed by a scale about the center of the
     * drawable's mVerRect, then multiplies by the projection into mvpMatrix. It needs
     * setOutPutSize and an uploaded drawable.
     */
    public final void applyTransform(Sprite sprite) {

        Matrix.setIdentityM(modelMatrix, 0);
        float davgs = 2.0f / outputHeight;
        float xxx = outputHeight * 1.0f / outputWidth;
        float xxxx = outputHeight * 1.0f / previewHeight;
        // Converts offsetY to GL units: with output 720x1280 and preview height 1280, an offset of
        // 100 moves the sprite down 100 * 2 / 720 ≈ 0.278.
        Matrix.translateM(modelMatrix, 0, 0, -1 * sprite.getOffsetY() * davgs * xxx *xxxx, 0);

        // Translating to the center, scaling and translating back makes the scale grow around the
        // quad center instead of the GL origin.
        Matrix.translateM(modelMatrix, 0, sprite.getDrawable().mVerRect.centerX(), sprite.getDrawable().mVerRect.centerY(), 0);
        // 为scale设置针点
        if (sprite.getScale() != 1) {
            Matrix.scaleM(modelMatrix, 0, sprite.getScale(), sprite.getScale(), 1);
            String message = "   mScale: " + sprite.getScale();
        }
        Matrix.translateM(modelMatrix, 0, -1f * sprite.getDrawable().mVerRect.centerX(), -1f * sprite.getDrawable().mVerRect.centerY(), 0);


        Matrix.setIdentityM(mvpMatrix, 0);
        // Multiplying projection times model applies the model transform to the vertices first.
        Matrix.multiplyMM(mvpMatrix, 0, projectionMatrix, 0, modelMatrix, 0);

    }

    @Override
    public void addNeedRemoveKey(String key) {
        pendingRemovals.offer(key);
    }

    public final int createTexture(boolean isExternal, int width, int height) {
        return GlUtil.createTexture(isExternal, width, height);
    }

    /**
     * Turns a pixel rectangle into GL coordinates that match the projection from setOutPutSize: x
     * maps to -1..1, and y maps to ±height/width with the top edge at the top. For output
     * 720x1280, the full-screen rectangle gives left -1, right 1, top 1.78 and bottom -1.78.
     */
    public final Drawable2d createDrawable(int outputWidth, int outputHeight, int textureWidth, int textureHeight,
                                      boolean flipHorizontal, boolean flipVertical,
                                      float width, float height, float x, float y, boolean flipX, boolean flipY,
                                      Drawable2d reuse) {
        // The crop rect is computed only for a new drawable; a reused one is passed with null.
        RectF cropRect = reuse == null ? computeCropRect(
                textureWidth, textureHeight,
                width, height) : null;
        // A false flipX mirrors y and a false flipY mirrors x within the output; uploadBitmap
        // passes true for both.
        if (!flipX) {
            y = outputHeight - y - height;
        }
        if (!flipY) {
            x = outputWidth - x - width;
        }

        RectF mRECT = new RectF(x, y, x + width, y + height);

        final float gl_bottom = -1;
        final float gl_left = -1;
        float screenGlHeight = outputHeight * 1.0f / outputWidth;
        float per_w = 2.0f / outputWidth;
        float per_h = 2.0f / outputHeight;
        mRECT.left = mRECT.left * per_w + gl_left;
        mRECT.right = mRECT.right * per_w + gl_left;
        mRECT.top = (((outputHeight - mRECT.top) * per_h) + gl_bottom) * screenGlHeight;
        mRECT.bottom = (((outputHeight - mRECT.bottom) * per_h) + gl_bottom) * screenGlHeight;

        return Drawable2d.createByRect(mRECT, cropRect, flipHorizontal, flipVertical, reuse);
    }

    /**
     * Also removes the map entry when its id is not positive, but only positive ids are passed to
     * GL deletion.
     */
    public final void removeTexture(String key) {
        TextureEntry entry = textures.remove(key);
        if (entry != null && entry.textureId > 0) {
            GlUtil.deleteTexture(entry.textureId);
        }
    }

    @Override
    public void destroyTexture() {
        // Deletes every cached GL texture and empties the cache; the caller must also reset the
        // sprites' loaded flags, or they will be drawn without textures.
        for (TextureEntry entry : textures.values()) {
            if (entry.textureId > 0) {
                GlUtil.deleteTexture(entry.textureId);
            }
        }
        textures.clear();
    }

    public final void drawSprites(FullFrameRect fullFrameRect, boolean forOutput) {

        if (sprites == null || sprites.isEmpty()) {
            return;
        }
        try {
            // 移除待删除的纹理
            String key;
            // Removals queued since the last frame are applied here, on the drawing thread.
            while ((key = pendingRemovals.poll()) != null) {
                removeTexture(key);
            }
            if (textures.size() > 300) {
                // 超过 300 张，直接释放掉全部再重新生成
                destroyTexture();
                markSpritesUnloaded();
            }

            // Each sprite is uploaded before the render-mode check, so the texture exists even for
            // sprites that are never drawn.
            for (Sprite item : sprites) {
                // 不属于当前输出类型的跳过
                if (forOutput != item.outputFrame) {
                    continue;
                }
                // 如果没加载就加载bitmap
                if (!item.isLoaded()) {
                    uploadBitmap(item, item.getBounds());
                    // Marked loaded even when uploadBitmap returned early for a null bitmap, so
                    // nothing is retried until the sprites are reset.
                    item.setLoaded(true);
                }
                // 渲染类型不同时直接跳过
                if (item.getRenderMode() != 1) {
                    continue;
                }
                drawSprite(item, fullFrameRect);
            }
        } catch (RenderException e) {
            e.printStackTrace();
            destroyTexture();
            markSpritesUnloaded();
        }
    }

    private void markSpritesUnloaded() {
        if (sprites == null) {
            return;
        }
        for (Sprite item : sprites) {
            item.setLoaded(false);
        }
    }
    public final void drawSprite(Sprite shapeSprite, FullFrameRect fullFrameRect) {
        // Drawing is skipped unless the sprite's key has a texture with a positive id.
        if (!textures.containsKey(shapeSprite.getKey())) {
            return;
        }
        TextureEntry entry = textures.get(shapeSprite.getKey());
        if (entry == null) {
            return;
        }
        if (entry.textureId <= 0) {
            return;
        }
        applyTransform(shapeSprite);

        // Alpha below 1 goes through the premultiply program, which needs prepareGL to have run;
        // opaque sprites use the plain frame draw.
        tint[3] = shapeSprite.getAlpha();
        if (tint[3] < 1.0f) {
            //预乘alpha
            premultiplyProgram.draw(mvpMatrix,
                    shapeSprite.getDrawable().getVertexArray(), 0, shapeSprite.getDrawable().getVertexCount(),
                    shapeSprite.getDrawable().getCoordsPerVertex(),
                    shapeSprite.getDrawable().getVertexStride(),
                    GlUtil.IDENTITY_MATRIX,
                    shapeSprite.getDrawable().getTexCoordArray(),
                    entry.textureId,
                    shapeSprite.getDrawable().getTexCoordStride(),
                    tint);
        } else {
            //不处理alpha的
            fullFrameRect.drawFrame(entry.textureId, null, shapeSprite.getDrawable(), mvpMatrix, tint);
        }
    }

    /**
     * Maps a copy of rectF from preview into output coordinates, so the sprite's own bounds are
     * not changed. A texture is created and filled only the first time a key is seen. The drawable
     * is rebuilt on every upload and reuses the entry's previous one.
     */
    public final void uploadBitmap(Sprite sprite, RectF rectF) throws RenderException {
        if (sprite.getBitmap() == null) {
            return;
        }
        rectF = new RectF(rectF);
        mapRect(previewWidth, previewHeight, rectF);
        sprite.cropRect = rectF;

        TextureEntry entry = textures.get(sprite.getKey());
        if (entry == null) {
            entry = new TextureEntry();
            sprite.getKey();
            entry.width = sprite.getBitmapWidth();
            entry.height = sprite.getBitmapHeight();

            int textureId = createTexture(false, entry.width, entry.height);
            // A negative id raises RenderException, which drawSprites turns into a full texture
            // reset.
            if (textureId < 0) {
                throw new RenderException();
            }
            entry.textureId = textureId;
            textures.put(sprite.getKey(), entry);
            // The texture is uploaded as RGBA unsigned bytes, so the bitmap must store 4 bytes per
            // pixel for its byte count to match width * height * 4.
            ByteBuffer bitmapBuffer = ByteBuffer.allocateDirect(sprite.getBitmap().getByteCount());
            sprite.getBitmap().copyPixelsToBuffer(bitmapBuffer);
            uploadTexture(entry.textureId, entry.width, entry.height, bitmapBuffer);
        }
        entry.drawable = createDrawable(outputWidth, outputHeight, entry.width, entry.height,
                sprite.isFinished(), true,
                rectF.width(),
                rectF.height(),
                rectF.left,
                rectF.top,true, true,
                entry.drawable);
        String message = "   doAddBitmap  mirror: " + sprite.isFinished();
        sprite.setDrawable(entry.drawable);
    }

    public final void uploadTexture(int textureId, int textureWidth, int textureHeight, ByteBuffer byteBuffer) {
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textureId);
        GlUtil.checkGlError("glBindTexture");

        // copyPixelsToBuffer leaves the position at the end, so the buffer is rewound before GL
        // reads it.
        byteBuffer.rewind();
        GLES20.glTexImage2D(
                GLES20.GL_TEXTURE_2D, 0, GLES20.GL_RGBA, textureWidth, textureHeight, 0,
                GLES20.GL_RGBA, GLES20.GL_UNSIGNED_BYTE, byteBuffer);
        GlUtil.checkGlError("glTexImage2D");
    }

    @Override
    public void prepareGL() {
        // Created only once; releaseGL sets the programs to null so the next prepareGL creates
        // them again.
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
    public void drawLocalFrame(FullFrameRect fullFrameRect) {
        drawSprites(fullFrameRect, false);
    }

    @Override
    public void drawOutPutFrame(FullFrameRect fullFrameRect) {
        drawSprites(fullFrameRect, true);
    }

    @Override
    public void setOutPutSize(int outputWidth, int outputHeight, int previewWidth, int previewHeight) {
        this.outputWidth = outputWidth;
        this.outputHeight = outputHeight;
        this.previewWidth = previewWidth;
        this.previewHeight = previewHeight;
        projectionMatrix = new float[16];
        Matrix.setIdentityM(projectionMatrix, 0);
        Matrix.orthoM(projectionMatrix, 0, -1, 1, -1 * outputHeight * 1.0f / outputWidth, 1 * outputHeight * 1.0f / outputWidth, 1, -1);
    }

    public void transformPointForPreview(int previewWidth, int previewHeight, PointF pointF) {
        transformPoint(outputWidth, outputHeight, previewWidth, previewHeight, pointF);
    }

    /**
     * Both corners are mapped from preview into output coordinates, so the rect keeps its corner
     * order.
     */
    public void mapRect(int previewWidth, int previewHeight, RectF rect) {
        if (rect != null) {
            PointF left = new PointF(rect.left, rect.top);
            PointF right = new PointF(rect.right, rect.bottom);
            transformPointForPreview(previewWidth, previewHeight, left);
            transformPointForPreview(previewWidth, previewHeight, right);
            rect.set(left.x, left.y, right.x, right.y);
        }
    }
}
