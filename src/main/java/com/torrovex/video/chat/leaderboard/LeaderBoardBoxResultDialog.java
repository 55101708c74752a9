/*
 * Shows the outcome of opening a box: the coins won or an empty result, the host's avatar and
 * name, and text that differs for the host and for viewers. create fills the fields that initView
 * then reads, so the setters must run before the dialog is shown. Links open
 * LeaderBoardBoxHistoryDialog pages for the grab list or the sponsor list. Opening the dialog,
 * clicks on the grab-list or winner links, and the support button are reported with stages 2, 3
 * and 4.
 */
package com.torrovex.video.chat.leaderboard;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.imageloader.AsyncCircleImageView;
import com.app.live.activity.VideoDataInfo;
import com.app.livesdk.R;

import app.context.AppState;
import app.live.gift.ResultDialog;
import app.treasurebox.TreasureBoxManager;
import app.user.session.UserSession;
import app.live.leaderboard.BoxOpenResult;
import app.live.leaderboard.OnDoneListener;
import app.live.redpacket.CoinDropTracker;

public class LeaderBoardBoxResultDialog extends ResultDialog implements View.OnClickListener, DialogInterface.OnShowListener {
    public ImageView closeButton;
    public AsyncCircleImageView headIcon;
    public TextView broadcasterNameText;
    public TextView grabCoinText;
    public TextView grabListButton;
    public TextView supportButton;
    public TextView thanksNameText;
    public TextView emptyCoinText;
    /**
     * Shown when the box held no coins, unless the result has no grab-list link.
     */
    public TextView winnerButton;
    public TextView grabNameListButton;
    public View contentLayout;
    public View bottomLayout;
    public Context context;

    /**
     * Supplied by create; initView reads it to choose the layout and text, so it must be set
     * before show.
     */
    public BoxOpenResult grabResult;
    public VideoDataInfo videoInfo;
    public LeaderBoardBoxHistoryDialog historyDialog;
    public Object target;
    public OnDoneListener callback;
    public LeaderBoardInfo leaderBoardInfo;

    public LeaderBoardBoxResultDialog(Context context, int theme) {
        super(context, theme);
        this.context = context;
    }

    /**
     * Unlike the grab dialog, this one can be cancelled with back.
     */
    public static LeaderBoardBoxResultDialog create(BoxOpenResult result, VideoDataInfo videoInfo,
                                                    Context context, Object target, OnDoneListener callback, LeaderBoardInfo boardInfo) {
        LeaderBoardBoxResultDialog dialog = new LeaderBoardBoxResultDialog(context, R.style.christmasResultDialog);
        dialog.setGrabResult(result);
        dialog.setVideoInfo(videoInfo);
        dialog.setLeaderBoardInfo(boardInfo);
        dialog.setTarget(target);
        dialog.setCallback(callback);
        dialog.setCancelable(true);
        return dialog;
    }

    public final void initView() {
        closeButton = findViewById(R.id.btn_close);
        closeButton.setOnClickListener(this);
        headIcon = findViewById(R.id.head_icon);
        broadcasterNameText = findViewById(R.id.broadcaster_name_tv);
        grabCoinText = findViewById(R.id.grab_coin_tv);
        contentLayout = findViewById(R.id.content_layout);
        bottomLayout = findViewById(R.id.bottom_layout);
        emptyCoinText = findViewById(R.id.empty_coin_tv);
        grabNameListButton = findViewById(R.id.link_grab_name_list_tv);
        grabNameListButton.setOnClickListener(this);
        grabListButton = findViewById(R.id.link_grab_list_tv);
        // setFlags replaces all paint flags with underline only, so anti-aliasing is turned back
        // on right after.
        grabListButton.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        grabListButton.getPaint().setAntiAlias(true);
        grabListButton.setOnClickListener(this);
        winnerButton = findViewById(R.id.link_grab__winner);
        winnerButton.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        winnerButton.getPaint().setAntiAlias(true);
        winnerButton.setOnClickListener(this);
        thanksNameText = findViewById(R.id.thanks_name_tv);
        supportButton = findViewById(R.id.support_tv);
        supportButton.setOnClickListener(this);

        Window window = getWindow();
        if (window != null) {
            window.setWindowAnimations(R.style.LeaderBoardBoxResultDialog);
        }

        // A result of 0 diamonds shows the empty text and winner link and hides the content and
        // bottom rows. Otherwise the amount is shown with a plus sign, so 25 becomes +25. With a
        // null result neither branch runs and the layout keeps its own visibility.
        if(grabResult != null) {
            if(grabResult.diamondNum == 0) {
                emptyCoinText.setVisibility(View.VISIBLE);
                contentLayout.setVisibility(View.GONE);
                bottomLayout.setVisibility(View.GONE);
                winnerButton.setVisibility(View.VISIBLE);
            } else {
                emptyCoinText.setVisibility(View.GONE);
                contentLayout.setVisibility(View.VISIBLE);
                bottomLayout.setVisibility(View.VISIBLE);
                winnerButton.setVisibility(View.GONE);
                grabCoinText.setText("+" + String.valueOf(grabResult.diamondNum));
            }
        }

        if (grabResult == null || TextUtils.isEmpty(grabResult.sponsorLink)) {
            // INVISIBLE rather than GONE keeps the button's space in the layout.
            grabNameListButton.setVisibility(View.INVISIBLE);
        } else {
            // The sponsor's nickname is put into the bonus_name_title format string.
            grabNameListButton.setText(String.format(context.getResources().getString(R.string.bonus_name_title),  grabResult.sponsorNickname));
            grabNameListButton.setVisibility(View.VISIBLE);
        }

        // Runs after the diamond check, so an empty link hides the winner link even when no coins
        // were won.
        if (grabResult == null || TextUtils.isEmpty(grabResult.link)) {
            winnerButton.setVisibility(View.INVISIBLE);
        }

        if (videoInfo != null) {
            headIcon.loadImageWithDefault(videoInfo.getUface(), false, R.drawable.default_icon);
            broadcasterNameText.setText(context.getString(R.string.rank_box_result_dialog_title, videoInfo.getUname()));
        }

        // The host sees the broadcaster description and an OK label; a viewer sees the audience
        // text and the support label.
        if (isBroadcaster()) {
            thanksNameText.setText(AppState.getApplication().getString(R.string.rank_box_result_broadcaster_desc));
            supportButton.setText(AppState.getApplication().getString(R.string.ok));
        } else {
            thanksNameText.setText(AppState.getApplication().getString(R.string.rank_box_result_audience_desc));
            supportButton.setText(AppState.getApplication().getString(R.string.rank_box_result_support_btn));
        }

        reportEvent(2);
    }

    /**
     * True when the signed-in user id equals the video's owner id; false when there is no video
     * info.
     */
    public final boolean isBroadcaster() {
        boolean isBroadcaster = false;
        if (videoInfo != null) {
            isBroadcaster = TextUtils.equals(UserSession.getInstance().getUserId(), videoInfo.getUserId());
        }
        return isBroadcaster;
    }

    /**
     * Sends nothing unless both video info and result are set. The role code is 1 for the host and
     * 2 for a viewer, and the report carries the box id and diamond count.
     */
    public final void reportEvent(int stage) {
        if (videoInfo != null && grabResult != null) {
            // maps the leaderboard type to the code sent with the report
            int rankType;
            // For example, rankType 2 is reported as 5, any value other than 1 or 2 as 2, and a
            // missing leaderboard info as 6.
            if (leaderBoardInfo != null) {
                rankType = leaderBoardInfo.rankType;
                if (rankType == 1) {
                    rankType = 4;
                } else if (rankType == 2) {
                    rankType = 5;
                } else {
                    rankType = 2;
                }
            } else {
                rankType = 6;
            }
            CoinDropTracker.reportClickDetailed(videoInfo.getVid(),
                    isBroadcaster() ? 1 : 2,
                    grabResult.boxId, grabResult.diamondNum, rankType, stage, 0
            );
        }
    }

    public final void setGrabResult(BoxOpenResult result) {
        grabResult = result;
    }

    public void setLeaderBoardInfo(LeaderBoardInfo leaderBoardInfo) {
        this.leaderBoardInfo = leaderBoardInfo;
    }

    public final void setCallback(OnDoneListener _listener) {
        callback = _listener;
    }

    public final void setTarget(Object _target) {
        target = _target;
    }

    public void setVideoInfo(VideoDataInfo _videoInfo) {
        videoInfo = _videoInfo;
    }

    /**
     * Does nothing when the result has no link; the opened dialog is kept in historyDialog,
     * replacing any earlier one.
     */
    public final void showGrabHistory() {
        if (context == null || grabResult == null) {
            return;
        }

        if (!TextUtils.isEmpty(grabResult.link)) {
            historyDialog = new LeaderBoardBoxHistoryDialog(context, grabResult.link,false);
            historyDialog.show();
        }
    }

    /**
     * Same as showGrabHistory, but with the sponsor link and the bonus record title.
     */
    public final void showBonusHistory() {
        if (context == null || grabResult == null) {
            return;
        }

        if (!TextUtils.isEmpty(grabResult.sponsorLink)) {
            historyDialog = new LeaderBoardBoxHistoryDialog(context, grabResult.sponsorLink,true);
            historyDialog.show();
        }
    }

    @Override
    public void onClick(View v) {
        int viewID = v.getId();
        if (viewID == R.id.btn_close) {
            dismiss();
        } else if (viewID == R.id.link_grab_list_tv) {
            showGrabHistory();
            reportEvent(3);
        } else if (viewID == R.id.support_tv) {
            // Only a viewer's support tap clears the TreasureBoxManager cache and fires onDone;
            // the host's tap just reports and closes.
            if (!isBroadcaster() && target != null && target instanceof TreasureBoxManager) {
                ((TreasureBoxManager)target).clearCache();
            }
            if (!isBroadcaster() && callback != null) {
                callback.onDone();
            }
            reportEvent(4);
            dismiss();
        } else if (viewID == R.id.link_grab_name_list_tv) {
           // Sponsor list clicks open the bonus history but are not reported.
           showBonusHistory();
        } else if (viewID == R.id.link_grab__winner) {
            showGrabHistory();
            reportEvent(3);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_leaderboard_box_result);
        initView();
    }

    @Override
    public void onShow(DialogInterface dialog) {
        // Closes at once when it has no result or video to show.
        if (grabResult == null || videoInfo == null) {
            dismiss();
        }
    }
}
