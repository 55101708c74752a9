package jalvivel.animation;

import app.gift.show.ShowResult;
import com.torrovex.video.chat.gift.GiftShowItemBean;

/**
 * Hears a hand-drawn gift's playback: its start, and its end with the show result.
 */
public interface AnimationListener2 {
    void onStart(GiftShowItemBean bean);

    void onStop(GiftShowItemBean bean, ShowResult result);
}
