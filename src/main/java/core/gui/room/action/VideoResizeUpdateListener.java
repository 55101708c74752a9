package core.gui.room.action;

import android.animation.ValueAnimator;
import android.view.ViewGroup;

import com.app.live.activity.CMVideoPlayerFragment;

/**
 * The player's resize animation (fraction 0 to 1): the playing view moves between the full
 * screen and the small co-host window (the VcallDimensUtils size and position), starting from
 * the size it had when the animation began.
 */
public class VideoResizeUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    public final CMVideoPlayerFragment fragment;
    public final boolean toSmall;
    public final int smallWidth;
    public final int smallHeight;
    public final int smallTop;
    public final int smallLeft;
    public final int startWidth;
    public final int startHeight;

    public VideoResizeUpdateListener(CMVideoPlayerFragment fragment, boolean toSmall, int smallWidth, int smallHeight,
                                     int smallTop, int smallLeft, int startWidth, int startHeight) {
        this.fragment = fragment;
        this.toSmall = toSmall;
        this.smallWidth = smallWidth;
        this.smallHeight = smallHeight;
        this.smallTop = smallTop;
        this.smallLeft = smallLeft;
        this.startWidth = startWidth;
        this.startHeight = startHeight;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        ViewGroup root = fragment.mPlayingViewRoot;
        if (root == null || !(root.getLayoutParams() instanceof ViewGroup.MarginLayoutParams)) {
            return;
        }
        float f = (Float) animation.getAnimatedValue();
        ViewGroup parent = (ViewGroup) root.getParent();
        int fullWidth = parent != null && parent.getWidth() > 0 ? parent.getWidth() : startWidth;
        int fullHeight = parent != null && parent.getHeight() > 0 ? parent.getHeight() : startHeight;
        int toWidth = toSmall ? smallWidth : fullWidth;
        int toHeight = toSmall ? smallHeight : fullHeight;
        int fromLeft = toSmall ? 0 : smallLeft;
        int fromTop = toSmall ? 0 : smallTop;
        ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) root.getLayoutParams();
        lp.width = (int) (startWidth + (toWidth - startWidth) * f);
        lp.height = (int) (startHeight + (toHeight - startHeight) * f);
        lp.leftMargin = (int) (fromLeft + ((toSmall ? smallLeft : 0) - fromLeft) * f);
        lp.topMargin = (int) (fromTop + ((toSmall ? smallTop : 0) - fromTop) * f);
        root.setLayoutParams(lp);
    }
}
