/*
 * Shows an end-of-game dialog with the score, a sentence about it and up to three share buttons.
 * onCreateView inflates the layout, then initView finds the views, sets up the share icons and
 * sizes the window, then initData fills in the texts. initData uses views that initView looks up,
 * so that order must stay. Share icons take their channels from a ShareMgr in list order and send
 * taps through shareVideo, and onActivityResult passes results back to the same ShareMgr. The
 * dismiss listener is told at most once: from dismiss, or otherwise from onDestroy.
 */
package com.app.game.eat.dialog;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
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

import com.app.live.activity.VideoDataInfo;
import com.app.live.utils.ShareMgr;
import com.app.livesdk.R;
import com.app.notification.ActivityAct;
import com.app.util.CloudConfigDefine;

import app.context.AppState;
import app.net.callback.DensityUtil;
import app.config.ShareChannels;
import app.live.report.LiveShareBase;
import app.user.session.AccountUtils;

import java.util.ArrayList;

public class DefaultEatGameEndDialogFragment extends BaseGameEndDialogFragment implements View.OnClickListener {

    public View rootView;
    public ShareMgr shareMgr = null;
    public View closeView;
    public ImageView shareFirstIv;
    public ImageView shareSecondIv;
    public ImageView shareThirdIv;
    /**
     * Fixed at three slots, so at most the first three channels of the share list ever get a
     * button.
     */
    public ImageView[] shareIcons = new ImageView[3];
    public TextView rankTv;
    public TextView scoreTv;
    public TextView descTv;
    public DismissListener dismissListener;

    public int score;
    public String nickname;
    /**
     * -1 selects the shorter description in initData; any other value is printed into the longer
     * one.
     */
    public int extraScore;
    public VideoDataInfo videoInfo;
    /**
     * Set to 200 by initShareIcons and passed both to the ShareMgr and, as actionType, to every
     * shareVideo call from an icon.
     */
    public int shareType;

    /**
     * Sets the fields directly, and initData reads them when the view is built, so they must be
     * set before the dialog is shown.
     */
    public static DefaultEatGameEndDialogFragment newInstance(VideoDataInfo videoInfo, int eatScore, String nickName, int extraScore) {
        DefaultEatGameEndDialogFragment fragment = new DefaultEatGameEndDialogFragment();
        fragment.videoInfo = videoInfo;
        fragment.score = eatScore;
        fragment.nickname = nickName;
        fragment.extraScore = extraScore;
        return fragment;
    }

    /**
     * Maps share channel i to icon i and hides icons with no channel. For example, a list of two
     * channels fills the first two icons and sets the third to GONE, and a null list hides all
     * three.
     */
    public final void initShareIcons() {
        //分享的类型
        shareType = 200;

        // An existing manager is reused, so the one created here also serves onActivityResult and
        // later shares.
        if (null == shareMgr) {
            shareMgr = new ShareMgr(this, shareType);
        }

        final ArrayList<ShareChannels.ShareChannel> shareList = shareMgr.getShareList();

        shareFirstIv = rootView.findViewById(R.id.dialog_share_first_iv);
        shareSecondIv = rootView.findViewById(R.id.dialog_share_second_iv);
        shareThirdIv = rootView.findViewById(R.id.dialog_share_third_iv);
        shareIcons[0] = shareFirstIv;
        shareIcons[1] = shareSecondIv;
        shareIcons[2] = shareThirdIv;

        for (int i = 0; i<shareIcons.length; ++i) {
            final ImageView shareIcon = shareIcons[i];
            if (shareIcon == null) {
                continue;
            }
            if (shareList != null && i < shareList.size()) {
                final ShareChannels.ShareChannel channel = shareList.get(i);
                shareIcon.setImageResource(channel.iconRes);
                shareIcon.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // videoInfo is read when the icon is tapped, not when the listener is
                        // made, so a tap while it is null does nothing.
                        if (getVideoInfo(DefaultEatGameEndDialogFragment.this) == null) {
                            return;
                        }
                        shareVideo(getVideoInfo(DefaultEatGameEndDialogFragment.this),
                                channel.channelId,
                                getShareType(DefaultEatGameEndDialogFragment.this));
                    }
                });
            } else {
                shareIcon.setVisibility(View.GONE);
            }
        }
    }

    public void setDismissListener(DismissListener listener) {
        this.dismissListener = listener;
    }

    /**
     * Static accessors used by the anonymous click listener in initShareIcons.
     */
    public static int getShareType(DefaultEatGameEndDialogFragment target) {
        return target.shareType;
    }

    public static VideoDataInfo getVideoInfo(DefaultEatGameEndDialogFragment target) {
        return target.videoInfo;
    }

    /**
     * Builds a ShareData whose index is the channel id and whose share-from is actionType, then
     * hands it to ShareMgr. If no manager exists yet, one is made with actionType as its type.
     */
    public void shareVideo(VideoDataInfo videoInfo, int channelId, int actionType) {
        if (videoInfo == null) {
            return;
        }
        if (null == this.shareMgr) {
            this.shareMgr = new ShareMgr(this, actionType);
        }
        LiveShareBase.ShareData data = new LiveShareBase.ShareData();
        data.setVideoInfo(videoInfo);
        data.setShareFrom(actionType);
        data.setIndex(channelId);
        data.setSkipCheck(false);
        this.shareMgr.shareVideo(data);
    }

    /**
     * Clears the listener after notifying it, so onDestroy does not notify it a second time.
     */
    @Override
    public void dismiss() {
        super.dismiss();
        if (dismissListener != null) {
            dismissListener.onDismiss();
            dismissListener = null;
        }
    }

    /**
     * Picks one of three texts. A score of 0 uses a fixed string, and extraScore -1 highlights the
     * nickname. Otherwise both extraScore and the nickname are highlighted, each at its first
     * match in the formatted text.
     */
    public final void initData() {
        // The score line always ends with one trailing space.
        scoreTv.setText(AppState.getApplication().getString(R.string.eatgame_score, String.valueOf(score)) + " ");
        if (score == 0) {
            descTv.setText(R.string.eatgame_score_equals_0);
        } else if (extraScore == -1) { // 200分以内
            String content = AppState.getApplication().getString(R.string.eatgame_score_between_0_200, nickname);
            SpannableString spannableString = new SpannableString(content);
            int nicknameIndex = content.indexOf(nickname);
            // Text typed at either edge is not coloured.
            spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#FFCE00")), nicknameIndex, nicknameIndex + nickname.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            descTv.setText(spannableString);
        } else { //超过了200分
            String content = AppState.getApplication().getString(R.string.eatgame_score_more_than_200, String.valueOf(extraScore), nickname);
            SpannableString spannableString = new SpannableString(content);
            // indexOf finds the first match. With extraScore 35, a "35" that appears earlier in
            // the text gets the colour instead of the number itself.
            int extraScoreIndex = content.indexOf(String.valueOf(extraScore));
            spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#FFCE00")), extraScoreIndex, extraScoreIndex + String.valueOf(extraScore).length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            int nicknameIndex = content.indexOf(nickname);
            spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#FFCE00")), nicknameIndex, nicknameIndex + nickname.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            descTv.setText(spannableString);
        }
    }

    /**
     * initShareIcons runs first because it needs rootView, which onCreateView sets before calling
     * this.
     */
    public final void initView() {
        initShareIcons();
        closeView = rootView.findViewById(R.id.dialog_close_iv);
        closeView.setOnClickListener(this);

        scoreTv = rootView.findViewById(R.id.score_tv);
        descTv = rootView.findViewById(R.id.dialog_desc_tv);

        rankTv = rootView.findViewById(R.id.dialog_game_rank_tv);
        rankTv.setOnClickListener(this);
        TextPaint paint = rankTv.getPaint();
        // setFlags replaces all paint flags with the underline flag alone, so anti-aliasing has to
        // be switched on again on the next line.
        paint.setFlags(Paint.UNDERLINE_TEXT_FLAG); //下划线
        paint.setAntiAlias(true); //抗锯齿
        // The rank link is shown or hidden by a cloud config switch.
        if (CloudConfigDefine.isShowGameRankEntrance()) {
            rankTv.setVisibility(View.VISIBLE);
        } else {
            rankTv.setVisibility(View.GONE);
        }
        // Makes the dialog window transparent, centred and 288dp wide, with its height following
        // the content.
        Window window = getDialog().getWindow();
        if (window != null) {
            window.setBackgroundDrawableResource(R.color.transparent);
            WindowManager.LayoutParams windowParams = window.getAttributes();
            windowParams.gravity = Gravity.CENTER;
            windowParams.width = DensityUtil.dp2px(288);
            windowParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            window.setAttributes(windowParams);
        }
    }

    @Override
    public boolean isActivityAlive() {
        // True only while the fragment is attached to an activity that is neither finishing nor
        // destroyed.
        return getActivity() != null && isAdded() && !getActivity().isFinishing() && !getActivity().isDestroyed();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Passes results on to ShareMgr so share flows that start another activity can finish.
        if (shareMgr != null) {
            shareMgr.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onClick(View v) {
        // Every click is ignored without a live activity. The rank link also needs videoInfo.
        if (v == null || !isActivityAlive()) {
            return;
        }
        if (v == closeView) {
            // Dismisses only while attached and while a FragmentManager is present.
            if (isAdded() && getFragmentManager() != null) {
                dismiss();
            }
        } else if (v == rankTv && videoInfo != null) {
            // Opens the rank page in a web activity, with a URL built from the video's area.
            ActivityAct.launchH5Activity(getActivity(), AccountUtils.buildGameRankUrl(videoInfo.getArea()), false);
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The style is set in onCreate so it is in place before onCreateDialog builds the dialog.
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
        // Taps outside the dialog do not close it; only the close view does.
        getDialog().setCanceledOnTouchOutside(false);
        rootView = inflater.inflate(R.layout.dialog_eat_game_end_default, container, false);
        initView();
        initData();
        return rootView;
    }

    @Override
    public void onDestroy() {
        // Fires only if dismiss did not run first, since dismiss clears the listener.
        super.onDestroy();
        if (dismissListener != null) {
            dismissListener.onDismiss();
        }
    }

    public interface DismissListener{
        void onDismiss();
    }

}
