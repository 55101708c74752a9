package live.video.chat.view.leaderboard;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.torrovex.lvvideo.chat.leaderboard.LeaderBoardRankView;

/**
 * The rank view's handler. Message 101 (posted after the bonus box is shown or hidden, and when
 * the box slides into the flipper) shakes the bonus box while it shows.
 */
public class RankViewHandler extends Handler {
    private final LeaderBoardRankView view;

    public RankViewHandler(LeaderBoardRankView view, Looper looper) {
        super(looper);
        this.view = view;
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what == 101 && LeaderBoardRankView.isPelmeNiaShowing(view)) {
            LeaderBoardRankView.startShake(view);
        }
    }
}
