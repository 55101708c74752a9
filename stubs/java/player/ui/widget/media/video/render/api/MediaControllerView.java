package player.ui.widget.media.video.render.api;

import android.view.View;
import android.widget.MediaController;

/**
 * Stand-in for the media controller interface of the ijkplayer example widgets (IMediaController,
 * under the name the player holder imports).
 */
public interface MediaControllerView {
    void hide();

    boolean isShowing();

    void setAnchorView(View view);

    void setEnabled(boolean enabled);

    void setMediaPlayer(MediaController.MediaPlayerControl player);

    void show(int timeout);

    void show();
}
