/*
 * Binds the leaderboard rank view, the leaderboard flash banner and the task-bonus flash view
 * found in the room layout, and passes leaderboard messages and task text into them. Every rank
 * and flash click opens an H5 page through ChatRoomView, and the "3" fans entry also reports a
 * click first. Any of the three views may be missing from the layout, so each update method checks
 * its view for null first. Click handlers dereference host, which attach stores only when the
 * flash view is present.
 */
package com.torrovex.video.chat.presenter.rank;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.OnLifecycleEvent;

import com.app.livesdk.R;
import com.torrovex.video.chat.leaderboard.LeaderBoardChangeContentMessage;
import com.torrovex.video.chat.leaderboard.LeaderBoardFlashView;
import com.torrovex.video.chat.leaderboard.LeaderBoardInfo;
import com.torrovex.video.chat.leaderboard.LearerBoardRankView;
import com.torrovex.video.chat.presenter.IViewPresenter;
import com.torrovex.video.chat.pelmenia.PelmeNiaFlashView;

import app.fans.FansReporter;
import app.user.session.UserSession;
import app.live.chat.ui.ChatRoomView;
import app.live.leaderboard.LeaderBoardHelper;

/**
 * 直播间排行榜容器以及所有排行榜
 */

public class LearerBoardRankPresenter implements IViewPresenter, LearerBoardRankView.RankClickListener {

    /**
     * Set inside attach only in the branch where the flash view was found.
     */
    public ChatRoomView host;

    public LearerBoardRankView rankView;

    public LeaderBoardFlashView flashView;

    public PelmeNiaFlashView pelmeNiaView;

    /**
     * True only when the rank view exists and its switch is off.
     */
    public boolean hasRankView() {
        return rankView != null && !rankView.isSwitchOn();
    }

    @Override
    public boolean attach(@NonNull View rootView, ChatRoomView chatRoomView) {
        rankView = (LearerBoardRankView) rootView.findViewById(R.id.new_view_leader_board);
        if (rankView != null) {
            rankView.setOnRankClickListener(this);
        }
        flashView = (LeaderBoardFlashView) rootView.findViewById(R.id.leader_board_flash_view);

        pelmeNiaView = (PelmeNiaFlashView) rootView.findViewById(R.id.task_bonus_flash_view);

        if (flashView != null) {
            flashView.setOnLearerboardFlashClickListener(new LeaderBoardFlashView.OnFlashClickListener() {
                @Override
                public void onRankClick(View v, String jumpUrl) {
                    host.openH5LeaderBoard(jumpUrl);
                }

                @Override
                public void onPkClick(View v, String jumpUrl) {
                    host.openH5LeaderBoard(jumpUrl);
                }
            });
            host = chatRoomView;
        }
        // Returns true even when none of the views were found.
        return true;
    }

    public void updateFlash(LeaderBoardChangeContentMessage message) {
        if (flashView != null) {
            flashView.updateContent(message);
        }
    }

    @Override
    public void onCountdownClick(View view, String url) {
        host.openH5LeaderBoard(url);
    }

    @Override
    public void onRankClick(View view, String url) {
        host.openH5LeaderBoard(url);
    }

    @Override
    public void onPkClick(View view, String url) {
        host.openH5LeaderBoard(url);
    }

    @Override
    public void onWelviLioClick(String url) {
        // Reports the fan click with the host id and fixed argument strings before the dialog
        // opens.
        FansReporter.reportFansClick(host.getLiveHostId(), "3", "1", "0", "0");
        // The URL is extended with the two host flags by LeaderBoardHelper before it opens as an
        // H5 dialog.
        host.openH5Dialog(LeaderBoardHelper.appendJumpParam(url, host.isBoZhu(), host.isVCalling()), true, false);
    }

    public void updateRank(LeaderBoardChangeContentMessage message) {
        // Type 2 carries a full snapshot: it resets the top switch (on for non-new users) and
        // replaces the data. Any other type, such as 1, goes to rankView.updateRank as an
        // incremental change.
        if (message.msgType == 2) {
            if (rankView != null) {
                rankView.setTopSwitch(!UserSession.getInstance().getCurrentAccount().isNewUser());
                rankView.setData(message.leaderBoardInfo);
            }
        } else {
            if (rankView != null) {
                rankView.updateRank(message);
            }
        }
    }

    /**
     * Same as the full-snapshot path of updateRank, but it takes the info object directly.
     */
    public void updateRankInfo(LeaderBoardInfo info) {
        if (rankView != null) {
            rankView.setTopSwitch(!UserSession.getInstance().getCurrentAccount().isNewUser());
            rankView.setData(info);
        }
    }

    public void setRankSwitch(boolean on) {
        if (rankView != null) {
            rankView.setSwitch(on);
        }
    }

    public void updatePelmeNia(String taskName, String taskDescription) {
        if (pelmeNiaView != null) {
            pelmeNiaView.showWithImage(taskName, taskDescription);
        }
    }

    /**
     * Affects only the rank view; the two flash views keep their own visibility.
     */
    public void setVisible(boolean isVisible) {
        if (rankView != null) {
            rankView.setVisibility(isVisible ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    @OnLifecycleEvent(value = Lifecycle.Event.ON_DESTROY)
    public void destroy() {
        // Defers to the IViewPresenter default destroy.
        IViewPresenter.super.destroy();
    }

}
