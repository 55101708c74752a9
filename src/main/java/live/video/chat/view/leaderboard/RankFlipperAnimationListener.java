package live.video.chat.view.leaderboard;

import android.view.View;
import android.view.ViewParent;
import android.view.animation.Animation;
import android.widget.ViewFlipper;

import com.torrovex.lvvideo.chat.leaderboard.LeaderBoardRankView;

/**
 * The rank flipper's in-animation: when the page that holds the bonus box has slid in while the
 * box shows, the view's handler is asked to shake it (message 101).
 */
public class RankFlipperAnimationListener implements Animation.AnimationListener {
    private final LeaderBoardRankView view;

    public RankFlipperAnimationListener(LeaderBoardRankView view) {
        this.view = view;
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        ViewFlipper flipper = LeaderBoardRankView.getRankFlipper(view);
        View image = LeaderBoardRankView.getPelmeNiaImage(view);
        if (flipper == null || image == null || !LeaderBoardRankView.isPelmeNiaShowing(view)) {
            return;
        }
        View current = flipper.getCurrentView();
        for (ViewParent p = image.getParent(); p instanceof View; p = p.getParent()) {
            if (p == current) {
                LeaderBoardRankView.getRankHandler(view).sendEmptyMessage(101);
                return;
            }
        }
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
