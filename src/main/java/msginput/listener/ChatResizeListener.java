package msginput.listener;

import androidx.fragment.app.FragmentActivity;

import com.app.live.activity.fragment.LiveVideoPlayerActivity;
import com.torrovex.lvvideo.chat.emoji.MsgInputFragment;
import com.torrovex.video.chat.activity.CustomFrameLayout;

/**
 * The chat layout bound to the input bar changed size: a lower layout (keyboard up) turns the
 * player's room scrolling off, a taller one (keyboard down) turns it on again, as the video
 * room's input does. Only the watch screen (LiveVideoPlayerActivity) scrolls rooms.
 */
public class ChatResizeListener implements CustomFrameLayout.OnResizeListener {
    private final MsgInputFragment fragment;

    public ChatResizeListener(MsgInputFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onResize(int width, int height, int oldWidth, int oldHeight) {
        FragmentActivity activity = fragment.getActivity();
        if (activity instanceof LiveVideoPlayerActivity && height != oldHeight) {
            ((LiveVideoPlayerActivity) activity).getPlayerFragment().setScrollEnabled(height > oldHeight);
        }
    }
}
