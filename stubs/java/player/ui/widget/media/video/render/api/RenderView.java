package player.ui.widget.media.video.render.api;

import android.graphics.SurfaceTexture;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.View;

import tv.danmaku.ijk.media.player.IMediaPlayer;

/**
 * Stand-in for the render view interface of the ijkplayer example widgets (IRenderView, under the
 * name the player holder imports): a view that shows a player's picture and reports its surface.
 */
public interface RenderView {
    View getView();

    boolean shouldWaitForResize();

    void setVideoSize(int videoWidth, int videoHeight);

    void setVideoSampleAspectRatio(int videoSarNum, int videoSarDen);

    void setVideoRotation(int degree);

    void setAspectRatio(int aspectRatio);

    void setVideoLand(boolean land);

    void addRenderCallback(Callback callback);

    void removeRenderCallback(Callback callback);

    interface Holder {
        void bindPlayer(IMediaPlayer mp);

        RenderView getRenderView();

        SurfaceHolder getSurfaceHolder();

        Surface openSurface();

        SurfaceTexture getSurfaceTexture();
    }

    interface Callback {
        void onSurfaceCreated(Holder holder, int width, int height);

        void onSurfaceChanged(Holder holder, int format, int width, int height);

        void onSurfaceDestroyed(Holder holder);
    }
}
