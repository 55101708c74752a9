package internal.live.video.chat.emoji.view;

import android.animation.ValueAnimator;

import com.torrovex.lvvideo.chat.emoji.view.EmojiTextView;

/**
 * Colours the text view with each value of its prerogative colour animation (ARGB ints).
 */
public class EmojiColorUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    public final EmojiTextView view;

    public EmojiColorUpdateListener(EmojiTextView view) {
        this.view = view;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        view.setTextColor((Integer) animation.getAnimatedValue());
    }
}
