/*
 * Shows an end-of-game dialog with the player's score, a colored description, three share icons, a
 * close button and an optional rank link. newInstance stores the video, score, name and rank.
 * onCreateView inflates the layout, then initView builds the share icons first and wires and sizes
 * the rest, and bindScoreText fills the texts. One lazily made ShareMgr supplies icons and
 * targets, performs shares and receives activity results. The dismiss listener fires from
 * dismiss(), or from onDestroy if dismiss() has not already cleared it.
 */
package com.cmcm.game.eat.dialog;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.cm.common.runtime.ApplicationDelegate;
import com.cmcm.cmlive.activity.VideoDataInfo;
import com.cmcm.cmlive.activity.fragment.BaseShareModule;
import com.cmcm.live.utils.DimenUtils;
import com.cmcm.live.utils.ShareMgr;
import com.cmcm.livesdk.R;
import com.cmcm.notification.ActivityAct;
import com.cmcm.user.account.AccountActionSdkUtil;
import com.cmcm.util.CloudConfigDefine;

/**
 * 游戏结束（分享）dialog
 */
public class DefaultEatGameEndDialogFragment extends BaseGameEndDialogFragment implements View.OnClickListener {

    /**
     * Created by whichever of initShareButtons, getShareTargets or shareVideo runs first. Later
     * calls reuse that instance rather than making one with their own source.
     */
    public ShareMgr shareManager = null;
    public View mRootView;
    public VideoDataInfo videoInfo;

    public int score;
    public String userName;
    public ImageView firstShareView;
    public ImageView secondShareView;
    public ImageView thirdShareView;

    public View closeButton;

    /**
     * A value of -1 selects the description without a rank. Any other value is written into the
     * description and highlighted, but only when score is non-zero.
     */
    public int rank;
    public TextView scoreText;
    public TextView descText;
    public TextView rankLinkView;
    public OnDismissListener dismissListener;

    public static DefaultEatGameEndDialogFragment newInstance(VideoDataInfo videoInfo, int score, String userName, int rank) {
        DefaultEatGameEndDialogFragment fragment = new DefaultEatGameEndDialogFragment();
        fragment.videoInfo = videoInfo;
        fragment.score = score;
        fragment.userName = userName;
        fragment.rank = rank;
        return fragment;
    }

    /**
     * Must run after initView, because it writes into scoreText and descText. A score of 0 shows a
     * fixed line whatever the rank. Otherwise rank picks the resource string, and the substituted
     * parts are colored #FFCE00. The score line gets a trailing space appended.
     */
    public final void bindScoreText() {
        scoreText.setText(ApplicationDelegate.getApplication().getString(R.string.eatgame_score, String.valueOf(score)) + " ");
        if (score == 0) {
            descText.setText(R.string.eatgame_score_equals_0);
        } else {
            if (rank == -1) {
                String originText = ApplicationDelegate.getApplication().getString(R.string.eatgame_score_between_0_200, userName);
                SpannableString mSpannableString = new SpannableString(originText);

                // Colors the first occurrence of userName in the formatted text. For example, with
                // text "well done ab" and userName "ab", start is 10 and end is 12.
                int start = originText.indexOf(userName);
                int end = userName.length() + start;
                mSpannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#FFCE00")), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                descText.setText(mSpannableString);
            } else {
                String originText = ApplicationDelegate.getApplication().getString(R.string.eatgame_score_more_than_200, String.valueOf(rank), userName);
                SpannableString mSpannableString = new SpannableString(originText);

                // indexOf finds the first match, so the rank is colored where its digits first
                // appear. For example, rank 7 in "top 7 ab" gives start 4 and end 5, and "ab" then
                // gets 6 to 8.
                int start = originText.indexOf(String.valueOf(rank));
                int end = String.valueOf(rank).length() + start;
                mSpannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#FFCE00")), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                start = originText.indexOf(userName);
                end = userName.length() + start;
                mSpannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#FFCE00")), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                descText.setText(mSpannableString);
            }
        }
    }

    @Override
    public boolean isHostAlive() {
        // True only while the fragment is added to an activity that is neither finishing nor
        // destroyed. onClick checks it before acting.
        return !(getActivity() == null || !isAdded() || getActivity().isFinishing() || getActivity().isDestroyed());
    }

    @Override
    public void dismiss() {
        // The listener fires after the normal dismissal and is then cleared, so onDestroy does not
        // fire it a second time.
        super.dismiss();
        if (dismissListener != null) {
            dismissListener.onDismiss();
            dismissListener = null;
        }
    }

    /**
     * Reads views from mRootView, so onCreateView must inflate it first.
     */
    public final void initView() {
        // 初始化分享 button
        initShareButtons();

        closeButton = mRootView.findViewById(R.id.dialog_close_iv);
        closeButton.setOnClickListener(this);

        scoreText = mRootView.findViewById(R.id.score_tv);
        descText = mRootView.findViewById(R.id.dialog_desc_tv);

        rankLinkView = mRootView.findViewById(R.id.dialog_game_rank_tv);
        // setFlags replaces every earlier paint flag with underline alone, so anti-aliasing has to
        // be switched back on after it.
        rankLinkView.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        rankLinkView.getPaint().setAntiAlias(true);
        rankLinkView.setOnClickListener(this);

        // The rank link is shown only when the cloud config enables the game rank list. GONE also
        // removes its space from the layout.
        if (CloudConfigDefine.isGameRankListEnabled()) {
            rankLinkView.setVisibility(View.VISIBLE);
        } else {
            rankLinkView.setVisibility(View.GONE);
        }

        // Centers the window, makes its background transparent, sets the width to 288 dp converted
        // to pixels, and lets the height wrap the content.
        Window window = getDialog().getWindow();
        if (window != null) {
            window.setBackgroundDrawableResource(R.color.transparent);
            WindowManager.LayoutParams params = window.getAttributes();
            params.gravity = Gravity.CENTER;
            params.width = DimenUtils.dp2px(288.0F);
            params.height = WindowManager.LayoutParams.WRAP_CONTENT;
            window.setAttributes(params);
        }
    }

    /**
     * Returns the share types for the given source, creating shareManager with that source only if
     * none exists yet. onClick indexes the result at 0 to 2, one entry per icon.
     */
    public int[] getShareTargets(int shareSource) {
        if (shareManager == null) {
            shareManager = new ShareMgr(this, shareSource);
        }
        return shareManager.getShareTypes(shareSource);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results are passed on only once a ShareMgr exists.
        if (shareManager != null) {
            shareManager.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onClick(View view) {
        // Clicks are dropped when the host is gone, and all but the close button when no video is
        // set, because both sharing and the rank page read videoInfo.
        if (view == null || !isHostAlive() || (videoInfo == null && view != closeButton)) return;

        // Each icon shares with the target at its own position in getShareTargets(512), while its
        // picture came from getShareTypes2 in initShareButtons.
        if (view == firstShareView) {
            shareVideo(videoInfo, getShareTargets(512)[0], 512);
        } else if (view == secondShareView) {
            shareVideo(videoInfo, getShareTargets(512)[1], 512);
        } else if (view == thirdShareView) {
            shareVideo(videoInfo, getShareTargets(512)[2], 512);
        } else if (view == closeButton) {
            // Dismisses only while the fragment is still added and attached to a fragment manager.
            if (isAdded() && getFragmentManager() != null) {
                dismiss();
            }
        } else if (view == rankLinkView) {
            // Opens the game list page for the video's area in an H5 activity.
            ActivityAct.launchH5Activity(getActivity(), AccountActionSdkUtil.getGameListUrl(this.videoInfo.getArea()), true);
        }

    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setStyle has to run before the dialog is created, which is why it is called here: no
        // title bar, with the recordShareDialog theme.
        setStyle(STYLE_NO_TITLE, R.style.recordShareDialog);
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return super.onCreateDialog(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Touches outside the dialog do not close it.
        getDialog().setCanceledOnTouchOutside(false);
        // The order is inflate, then wire the views, then fill the texts, because bindScoreText
        // depends on the views that initView finds.
        mRootView = inflater.inflate(R.layout.dialog_eat_game_end_default, container, false);
        initView();
        bindScoreText();
        return mRootView;
    }

    @Override
    public void onDestroy() {
        // Fires the listener only if dismiss() has not already fired and cleared it.
        super.onDestroy();
        if (dismissListener != null) {
            dismissListener.onDismiss();
        }
    }

    /**
     * Creates shareManager with source 512 when none exists. The three icons take the first three
     * entries of getShareTypes2 as drawable resource ids, and every icon sends its clicks to
     * onClick.
     */
    public final void initShareButtons() {
        if (shareManager == null) {
            shareManager = new ShareMgr(this, 512);
        }

        int[] shareTypes = shareManager.getShareTypes2(shareManager.shareSource);
        firstShareView = (ImageView) mRootView.findViewById(R.id.dialog_share_first_iv);
        secondShareView = (ImageView) mRootView.findViewById(R.id.dialog_share_second_iv);
        thirdShareView = (ImageView) mRootView.findViewById(R.id.dialog_share_third_iv);

        firstShareView.setImageResource(shareTypes[0]);
        secondShareView.setImageResource(shareTypes[1]);
        thirdShareView.setImageResource(shareTypes[2]);

        firstShareView.setOnClickListener(this);
        secondShareView.setOnClickListener(this);
        thirdShareView.setOnClickListener(this);
    }

    /**
     * 分享视频
     */
    public void shareVideo(VideoDataInfo videoDataInfo, int shareType, int shareFrom) {
        // A null video ends the call without sharing.
        if (videoDataInfo == null) {
            return;
        }
        if (shareManager == null) {
            shareManager = new ShareMgr(this, shareFrom);
        }

        // Bundles the video, source and target type for ShareMgr, with the show-dialog flag turned
        // off.
        BaseShareModule.LiveShareData liveShareData = new BaseShareModule.LiveShareData();
        liveShareData.setVideoData(videoDataInfo);
        liveShareData.setShareFrom(shareFrom);
        liveShareData.setLiveType(shareType);
        liveShareData.setShowDialog(false);
        shareManager.shareVideo(liveShareData);
    }

    public void setOnDismissListener(OnDismissListener listener) {
        this.dismissListener = listener;
    }

    /**
     * Callback for the end of this dialog. dismiss() and onDestroy decide when it fires.
     */
    public interface OnDismissListener {
        void onDismiss();
    }

}
