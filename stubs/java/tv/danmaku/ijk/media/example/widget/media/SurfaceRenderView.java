package tv.danmaku.ijk.media.example.widget.media;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;

import java.util.concurrent.CopyOnWriteArrayList;

import player.ui.widget.media.video.render.api.RenderView;
import tv.danmaku.ijk.media.player.IMediaPlayer;

/**
 * Stand-in for the ijkplayer example's SurfaceRenderView (not served): a SurfaceView that keeps
 * the video size and hands its surface holder to the render callbacks and the bound player.
 */
public class SurfaceRenderView extends SurfaceView implements RenderView, SurfaceHolder.Callback {
    private final CopyOnWriteArrayList<Callback> callbacks = new CopyOnWriteArrayList<>();
    private int videoWidth;
    private int videoHeight;
    private int sarNum;
    private int sarDen;
    private int rotation;
    private int aspectRatio;
    private boolean land;
    private boolean created;
    private int format;
    private int surfaceWidth;
    private int surfaceHeight;

    public SurfaceRenderView(Context context) {
        super(context);
        getHolder().addCallback(this);
    }

    @Override public View getView() { return this; }
    @Override public boolean shouldWaitForResize() { return true; }

    @Override
    public void setVideoSize(int videoWidth, int videoHeight) {
        if (videoWidth > 0 && videoHeight > 0) {
            this.videoWidth = videoWidth;
            this.videoHeight = videoHeight;
            getHolder().setFixedSize(videoWidth, videoHeight);
            requestLayout();
        }
    }

    @Override
    public void setVideoSampleAspectRatio(int videoSarNum, int videoSarDen) {
        sarNum = videoSarNum;
        sarDen = videoSarDen;
    }

    @Override public void setVideoRotation(int degree) { rotation = degree; }
    @Override public void setAspectRatio(int aspectRatio) { this.aspectRatio = aspectRatio; }
    @Override public void setVideoLand(boolean land) { this.land = land; }

    @Override
    public void addRenderCallback(Callback callback) {
        callbacks.add(callback);
        if (created) {
            Holder holder = new SurfaceHolderWrapper();
            callback.onSurfaceCreated(holder, surfaceWidth, surfaceHeight);
            callback.onSurfaceChanged(holder, format, surfaceWidth, surfaceHeight);
        }
    }

    @Override public void removeRenderCallback(Callback callback) { callbacks.remove(callback); }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        created = true;
        for (Callback c : callbacks) c.onSurfaceCreated(new SurfaceHolderWrapper(), surfaceWidth, surfaceHeight);
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        this.format = format;
        surfaceWidth = width;
        surfaceHeight = height;
        for (Callback c : callbacks) c.onSurfaceChanged(new SurfaceHolderWrapper(), format, width, height);
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        created = false;
        for (Callback c : callbacks) c.onSurfaceDestroyed(new SurfaceHolderWrapper());
    }

    private class SurfaceHolderWrapper implements Holder {
        @Override
        public void bindPlayer(IMediaPlayer mp) {
            if (mp != null) mp.setDisplay(getHolder());
        }

        @Override public RenderView getRenderView() { return SurfaceRenderView.this; }
        @Override public SurfaceHolder getSurfaceHolder() { return getHolder(); }
        @Override public Surface openSurface() { return getHolder().getSurface(); }
        @Override public SurfaceTexture getSurfaceTexture() { return null; }
    }
}
