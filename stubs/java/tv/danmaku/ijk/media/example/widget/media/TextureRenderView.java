package tv.danmaku.ijk.media.example.widget.media;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.TextureView;
import android.view.View;

import java.util.concurrent.CopyOnWriteArrayList;

import player.ui.widget.media.video.render.api.RenderView;
import tv.danmaku.ijk.media.player.IMediaPlayer;

/**
 * Stand-in for the ijkplayer example's TextureRenderView (not served): a TextureView that keeps
 * the video size and rotation and hands a Surface over its texture to the callbacks and player.
 */
public class TextureRenderView extends TextureView implements RenderView, TextureView.SurfaceTextureListener {
    private final CopyOnWriteArrayList<Callback> callbacks = new CopyOnWriteArrayList<>();
    private SurfaceTexture texture;
    private int videoWidth;
    private int videoHeight;
    private int sarNum;
    private int sarDen;
    private int aspectRatio;
    private boolean land;
    private int surfaceWidth;
    private int surfaceHeight;

    public TextureRenderView(Context context) {
        super(context);
        setSurfaceTextureListener(this);
    }

    @Override public View getView() { return this; }
    @Override public boolean shouldWaitForResize() { return false; }

    @Override
    public void setVideoSize(int videoWidth, int videoHeight) {
        if (videoWidth > 0 && videoHeight > 0) {
            this.videoWidth = videoWidth;
            this.videoHeight = videoHeight;
            requestLayout();
        }
    }

    @Override
    public void setVideoSampleAspectRatio(int videoSarNum, int videoSarDen) {
        sarNum = videoSarNum;
        sarDen = videoSarDen;
    }

    @Override public void setVideoRotation(int degree) { setRotation(degree); }
    @Override public void setAspectRatio(int aspectRatio) { this.aspectRatio = aspectRatio; }
    @Override public void setVideoLand(boolean land) { this.land = land; }

    public Holder getSurfaceHolder() {
        return new TextureHolder();
    }

    @Override
    public void addRenderCallback(Callback callback) {
        callbacks.add(callback);
        if (texture != null) {
            callback.onSurfaceCreated(new TextureHolder(), surfaceWidth, surfaceHeight);
        }
    }

    @Override public void removeRenderCallback(Callback callback) { callbacks.remove(callback); }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
        texture = surface;
        surfaceWidth = width;
        surfaceHeight = height;
        for (Callback c : callbacks) c.onSurfaceCreated(new TextureHolder(), width, height);
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {
        surfaceWidth = width;
        surfaceHeight = height;
        for (Callback c : callbacks) c.onSurfaceChanged(new TextureHolder(), 0, width, height);
    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
        for (Callback c : callbacks) c.onSurfaceDestroyed(new TextureHolder());
        texture = null;
        return true;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surface) {
    }

    private class TextureHolder implements Holder {
        @Override
        public void bindPlayer(IMediaPlayer mp) {
            if (mp != null) mp.setSurface(openSurface());
        }

        @Override public RenderView getRenderView() { return TextureRenderView.this; }
        @Override public SurfaceHolder getSurfaceHolder() { return null; }
        @Override public Surface openSurface() { return texture == null ? null : new Surface(texture); }
        @Override public SurfaceTexture getSurfaceTexture() { return texture; }
    }
}
