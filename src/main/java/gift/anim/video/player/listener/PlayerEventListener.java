package gift.anim.video.player.listener;

import com.torrovex.lvvideo.chat.giftanim.VideoGiftAnimResult;
import com.torrovex.lvvideo.chat.giftanim.VideoGiftAnimator;
import com.vvmedia.vvmedia.runtime.VVGiftPlayerRuntime;

/**
 * The VV player's end of a video gift, reported as the animator's result for its gift: code 0 is
 * a finished play, any other code a playback failure (result 4 with the player's code, and its
 * hardware-decode mode as the sub code).
 */
public class PlayerEventListener implements VVGiftPlayerRuntime.VVGiftPlayerEventListener {
    private final VideoGiftAnimator animator;

    public PlayerEventListener(VideoGiftAnimator animator) {
        this.animator = animator;
    }

    @Override
    public void onVVGiftPlayerPlayEnded(int ecode, int trlmode, float avgfps, int rframes, float adur, float vdur,
                                        int vaefs, int vbefs, boolean vahw, boolean vbhw) {
        animator.notifyResult(animator.giftBean, new VideoGiftAnimResult(ecode == 0 ? 0 : 4, ecode, trlmode, 0,
                VideoGiftAnimator.isUseHwDecoder(animator)));
    }
}
