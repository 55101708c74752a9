package com.ralviria.recordlib.service.model.processor;

import android.graphics.Bitmap;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.SurfaceTexture;
import android.view.Surface;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Plain stand-in for the short-video editor's GL renderer (it draws the decoded video with its
 * stickers into the encoder's and snapshotters' surfaces; GL can't run here): it hands the decoder
 * a surface that takes the pictures, keeps the stickers laid over the video and maps preview
 * rectangles onto the video; no picture is drawn.
 */
public class GLRenderer extends SurfaceProcessor {

    /** A bitmap laid over the video: its place in video pixels and its drawing order. */
    public static class BitmapRenderInfo {
        public String key;
        public Bitmap bitmap;
        public Rect rect;
        public int zOrder;
        public boolean flipX;
        public boolean flipY;
    }

    private final int mVideoWidth;
    private final int mVideoHeight;
    private final int mRotation;
    private final Map<String, BitmapRenderInfo> mBitmaps = new ConcurrentHashMap<>();
    private SurfaceTexture mSurfaceTexture;
    private Surface mSurface;
    private Mp4InputProcessor mPlayerController;

    public GLRenderer(int videoWidth, int videoHeight, int rotation) {
        super(5);
        mVideoWidth = videoWidth;
        mVideoHeight = videoHeight;
        mRotation = rotation;
    }

    @Override
    public synchronized Surface getSurface() {
        if (mSurface == null) {
            mSurfaceTexture = new SurfaceTexture(false);
            mSurfaceTexture.setDefaultBufferSize(mVideoWidth, mVideoHeight);
            mSurface = new Surface(mSurfaceTexture);
        }
        return mSurface;
    }

    /** The player whose frames it renders. */
    public void setPlayerController(Mp4InputProcessor controller) {
        mPlayerController = controller;
    }

    public void addBitmap(String key, Bitmap bitmap, Rect rect, int zOrder, boolean flipX, boolean flipY) {
        BitmapRenderInfo info = new BitmapRenderInfo();
        info.key = key;
        info.bitmap = bitmap;
        info.rect = rect;
        info.zOrder = zOrder;
        info.flipX = flipX;
        info.flipY = flipY;
        mBitmaps.put(key, info);
    }

    /** Scales a rectangle of a surfaceWidth x surfaceHeight preview onto the video. */
    public void mapSurfaceRect(int surfaceWidth, int surfaceHeight, RectF rect) {
        if (surfaceWidth <= 0 || surfaceHeight <= 0) {
            return;
        }
        boolean sideways = mRotation % 180 != 0;
        float width = sideways ? mVideoHeight : mVideoWidth;
        float height = sideways ? mVideoWidth : mVideoHeight;
        float sx = width / surfaceWidth;
        float sy = height / surfaceHeight;
        rect.set(rect.left * sx, rect.top * sy, rect.right * sx, rect.bottom * sy);
    }

    /** The decoder waits on it, after handing a picture over, until the renderer took it. */
    public final Object mGoonFeedData = new Object();
    private long mLastFrameTimeStamp = -1L;

    /** A decoded picture (time stamp in ns) arrived on the surface. */
    public void onSurfaceUpdated(long timeStamp) {
        mLastFrameTimeStamp = timeStamp;
    }

    public long getLastFrameTimeStamp() {
        return mLastFrameTimeStamp;
    }

    /** Wakes a decoder waiting until the renderer takes more pictures. */
    public void notifyGoonFeedData() {
        synchronized (mGoonFeedData) {
            mGoonFeedData.notifyAll();
        }
    }

    /**
     * Called by the decoder holding mGoonFeedData after it handed a picture over: waits until the
     * renderer took it. Nothing is drawn here, so it waits one frame time (40 ms) at most.
     */
    public void waitGoonFeedData() {
        synchronized (mGoonFeedData) {
            try {
                mGoonFeedData.wait(40L);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
    }

    /** Drops the cached decoded pictures (after a seek). */
    public void recycleTextures() {
    }

    /** Uses up the cached pictures of a reverse-played group and caches anew. */
    public void consumeLastSomeTexturesAndReactiveCache() {
    }

    @Override
    public void onStop() {
        synchronized (this) {
            if (mSurface != null) {
                mSurface.release();
                mSurface = null;
            }
            if (mSurfaceTexture != null) {
                mSurfaceTexture.release();
                mSurfaceTexture = null;
            }
        }
        mBitmaps.clear();
        super.onStop();
    }
}
