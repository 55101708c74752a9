/*
 * Shows the result of opening a leaderboard box: the coins won or an empty-box message, the
 * broadcaster's avatar and name, links to box history, and a button whose text and effect depend
 * on whether the current user is the broadcaster. create() fills in the result, video info,
 * leaderboard info, target and listener before the dialog is shown, because onCreate calls
 * initView, which reads them once to set up the views. Clicks go through onClick, and the first
 * display and most user actions send a click report through report().
 */
package com.torrovex.lvvideo.chat.leaderboard;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.common.runtime.ApplicationDelegate;
import com.app.game.GameBaseDialog;
import com.app.game.treasurebox.TreasureboxManager;
import com.app.imageloader.AsyncCircleImageView;
import com.app.live.activity.VideoDataInfo;
import com.app.livesdk.R;
import com.app.user.account.AccountManager;
import com.torrovex.lvvideo.chat.bonus.BonusReport;

public class LeaderBoardBoxResultDialog extends GameBaseDialog implements View.OnClickListener,
        DialogInterface.OnShowListener {
    public Context mContext;
    public View contentLayout;
    public View bottomLayout;
    public AsyncCircleImageView headIconView;
    public TextView broadcasterNameTv;
    public TextView grabCoinTv;
    public TextView emptyCoinTv;
    public TextView linkGrabNameListTv;
    public TextView thanksNameTv;
    public TextView supportTv;
    public TextView linkGrabListTv;
    public TextView linkGrabWinnerTv;


    /**
     * Holds the most recently opened history dialog; each history click replaces it with a new
     * one.
     */
    public LeaderBoardBoxHistoryDialog historyDialog;

    public BoxOpenResult boxResult;
    public VideoDataInfo mVideoDataInfo;
    public OnSupportClickListener supportClickListener;
    public LeaderBoardInfo mLeaderBoardInfo;

    public ImageView mCloseIv;

    /**
     * Typed as Object so callers can pass anything; onClick only acts on it when it is a
     * TreasureboxManager.
     */
    public Object mTarget;

    public LeaderBoardBoxResultDialog(Context context, int theme) {
        super(context, theme);
        this.mContext = context;
    }

    /**
     * All setters run before show(), so the values are in place when onCreate builds the views;
     * setCancelable(true) lets the back key close the dialog.
     */
    public static LeaderBoardBoxResultDialog create(BoxOpenResult boxOpenResult, VideoDataInfo dataInfo,
                                                    Context context, Object target,
                                                    OnSupportClickListener supportClickListener, LeaderBoardInfo data) {
        LeaderBoardBoxResultDialog resultDialog = new LeaderBoardBoxResultDialog(context, R.style.christmasResultDialog);
        resultDialog.setBoxResult(boxOpenResult);
        resultDialog.setVideoInfo(dataInfo);
        resultDialog.setLeaderBoardInfo(data);
        resultDialog.setTarget(target);
        resultDialog.setSupportClickListener(supportClickListener);
        resultDialog.setCancelable(true);
        return resultDialog;
    }

    /**
     * True only when video info is present and its owner id equals the signed-in user's id; with
     * no video info the user is treated as audience.
     */
    public final boolean isBroadcaster() {
        return mVideoDataInfo != null && TextUtils.equals(AccountManager.getInst().getCurrentUserId(), mVideoDataInfo.getUserId());
    }

    /**
     * Opens the history list keyed by boxResult.boxId, which is filled from the reply's link
     * field; does nothing without a context, a result or a non-empty key.
     */
    public final void showLinkHistory() {
        if (mContext == null || boxResult == null || TextUtils.isEmpty(boxResult.boxId)) {
            return;
        }
        historyDialog = new LeaderBoardBoxHistoryDialog(mContext, boxResult.boxId, false);
        historyDialog.show();
    }

    /**
     * Works like showLinkHistory but is keyed by boxResult.tip, the sponsor link, with the flag
     * set to true.
     */
    public final void showNameHistory() {
        if (mContext == null || boxResult == null || TextUtils.isEmpty(boxResult.tip)) {
            return;
        }
        historyDialog = new LeaderBoardBoxHistoryDialog(mContext, boxResult.tip, true);
        historyDialog.show();
    }

    public final void initView() {
        mCloseIv = (ImageView) findViewById(R.id.btn_close);
        mCloseIv.setOnClickListener(this);

        headIconView = findViewById(R.id.head_icon);
        broadcasterNameTv = findViewById(R.id.broadcaster_name_tv);
        grabCoinTv = findViewById(R.id.grab_coin_tv);
        contentLayout = findViewById(R.id.content_layout);
        bottomLayout = findViewById(R.id.bottom_layout);
        emptyCoinTv = findViewById(R.id.empty_coin_tv);
        linkGrabNameListTv = findViewById(R.id.link_grab_name_list_tv);
        linkGrabNameListTv.setOnClickListener(this);

        linkGrabListTv = findViewById(R.id.link_grab_list_tv);
        linkGrabListTv.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        linkGrabListTv.getPaint().setAntiAlias(true);
        linkGrabListTv.setOnClickListener(this);

        linkGrabWinnerTv = findViewById(R.id.link_grab__winner);
        linkGrabWinnerTv.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        linkGrabWinnerTv.getPaint().setAntiAlias(true);
        linkGrabWinnerTv.setOnClickListener(this);
        thanksNameTv = findViewById(R.id.thanks_name_tv);
        supportTv = findViewById(R.id.support_tv);
        supportTv.setOnClickListener(this);

        Window window = this.getWindow();
        if (window != null) {
            window.setWindowAnimations(R.style.LeaderBoardBoxResultDialog);
        }

        // A coin of 0 means nothing was won, so the empty text and the winner link replace the
        // coin and bottom areas. For coin 25 the label reads +25.
        if (boxResult != null) {
            if (boxResult.coin == 0) {
                emptyCoinTv.setVisibility(View.VISIBLE);
                contentLayout.setVisibility(View.GONE);
                bottomLayout.setVisibility(View.GONE);
                linkGrabWinnerTv.setVisibility(View.VISIBLE);
            } else {
                emptyCoinTv.setVisibility(View.GONE);
                contentLayout.setVisibility(View.VISIBLE);
                bottomLayout.setVisibility(View.VISIBLE);
                linkGrabWinnerTv.setVisibility(View.GONE);
                grabCoinTv.setText("+" + String.valueOf(boxResult.coin));
            }
        }
        // The sponsor name link appears only when a sponsor link was returned; INVISIBLE keeps its
        // layout space.
        if (boxResult == null || TextUtils.isEmpty(boxResult.tip)) {
            linkGrabNameListTv.setVisibility(View.INVISIBLE);
        } else {
            linkGrabNameListTv.setText(String.format(mContext.getResources().getString(R.string.bonus_name_title), boxResult.boxName));
            linkGrabNameListTv.setVisibility(View.VISIBLE);
        }
        // This runs after the coin branch, so a missing box id hides the winner link even when
        // coin is 0.
        if (boxResult == null || TextUtils.isEmpty(boxResult.boxId)) {
            linkGrabWinnerTv.setVisibility(View.INVISIBLE);
        }
        if (mVideoDataInfo != null) {
            headIconView.loadImageWithDefault(mVideoDataInfo.getUface(), false, R.drawable.default_icon);
            broadcasterNameTv.setText(mVideoDataInfo.getUname());
        }
        // The broadcaster sees a thank-you text and an OK button; the audience sees the support
        // text and a support button, whose click calls the listener.
        if (isBroadcaster()) {
            thanksNameTv.setText(ApplicationDelegate.getApplication().getString(R.string.rank_box_result_broadcaster_desc));
            supportTv.setText(ApplicationDelegate.getApplication().getString(R.string.ok));
        } else {
            thanksNameTv.setText(ApplicationDelegate.getApplication().getString(R.string.rank_box_result_audience_desc));
            supportTv.setText(ApplicationDelegate.getApplication().getString(R.string.rank_box_result_support_btn));
        }
        // Action 2 records that the result was displayed.
        report(2);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.btn_close) {
            dismiss();
        } else if (id == R.id.link_grab_list_tv) {
            showLinkHistory();
            report(3);
        } else if (id == R.id.support_tv) {
            // Only audience clicks clear the treasure box cache and call the support listener; the
            // broadcaster's OK just reports and closes. Both paths report action 4 before
            // dismissing.
            if (!isBroadcaster()) {
                if (mTarget != null && mTarget instanceof TreasureboxManager) {
                    ((TreasureboxManager) mTarget).clearBoxCache2();
                }
                if (supportClickListener != null) {
                    supportClickListener.onSupportClick();
                }
            }
            report(4);
            dismiss();
        } else if (id == R.id.link_grab_name_list_tv) {
            showNameHistory();
        }  else if (id == R.id.link_grab__winner) {
            showLinkHistory();
            report(3);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.dialog_leaderboard_box_result);
        initView();
    }

    @Override
    public void onShow(DialogInterface dialog) {
        // Closes the dialog at once when it is shown without a result or video info.
        if (boxResult == null || mVideoDataInfo == null) {
            dismiss();
        }
    }

    /**
     * Sends nothing without video info and a result. type is 2 by default, 4 for rank type 1 and 5
     * for rank type 2, so rankType 2 sends type 5. The role argument is 1 for the broadcaster and
     * 2 for audience, and the box id sent is boxResult.message.
     */
    public final void report(int action) {
        if (mVideoDataInfo == null || boxResult == null) {
            return;
        }
        int type = 2;
        if (mLeaderBoardInfo != null) {
            switch (mLeaderBoardInfo.rankType) {
                case 1:
                    type = 4;
                    break;
                case 2:
                    type = 5;
                    break;
            }
        }
        BonusReport.reportClick(mVideoDataInfo.getVid(), isBroadcaster() ? 1 : 2,
                boxResult.message, boxResult.coin, type, action, 0);
    }

    public void setVideoInfo(VideoDataInfo mVideoDataInfo) {
        this.mVideoDataInfo = mVideoDataInfo;
    }

    public final void setTarget(Object object) {
        this.mTarget = object;
    }

    public final void setBoxResult(BoxOpenResult boxResult) {
        this.boxResult = boxResult;
    }

    public void setLeaderBoardInfo(LeaderBoardInfo data) {
        this.mLeaderBoardInfo = data;
    }

    public final void setSupportClickListener(OnSupportClickListener clickListener) {
        this.supportClickListener = clickListener;
    }
}
