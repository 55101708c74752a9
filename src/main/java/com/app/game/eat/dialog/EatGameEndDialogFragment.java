/*
 * Shows the end-of-game card after a recorded round. It holds the score text, a cover image read
 * from a file, a save checkbox and buttons to close, share, play again or open the rank page.
 * onCreateView runs initView, then initData, then logs a card-shown event, and each button branch
 * logs the same event with its own log type. The checkbox keeps saveToLocal and the host
 * UpLiveActivity's setting in step. When the card goes away, the listener is told and
 * videoHelper.finishRecording gets the save choice, unless a share tap has turned
 * canOperateWhenDismiss off.
 */
package com.app.game.eat.dialog;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.app.live.activity.UpLiveActivity;
import com.app.live.activity.VideoDataInfo;
import com.app.livesdk.R;
import com.app.notification.TransparentActivityAct;
import com.app.shortvideo.presenter.VidInfo;
import com.app.util.CloudConfigDefine;
import com.ralviria.recordlib.service.util.LogHelper;

import analytics.ClientEvent;
import analytics.EventBuilder;
import app.context.AppState;
import app.net.callback.DensityUtil;
import app.eat.data.EatDataController;
import app.eat.data.EatGameManager;
import app.user.session.AccountUtils;
import app.user.session.UserSession;

import java.io.File;

public class EatGameEndDialogFragment extends BaseGameEndDialogFragment implements View.OnClickListener {

    public View rootView;
    public View closeView;
    public TextView shareTv;
    public ImageView againIv;
    public ImageView rankIv;
    public CheckBox saveCb;
    public ImageView screenshotIv;
    public TextView scoreTv;
    public TextView descTv;
    public GameEndListener gameEndListener;
    public int score;
    public String nickname;
    public int extraScore;
    public VideoDataInfo videoInfo;
    public  VidInfo shareInfo;
    /**
     * Loaded from the host activity in initView, then updated by the checkbox. It decides what
     * finishRecording is told and the "save" field of each event.
     */
    public boolean saveToLocal = false;
    /**
     * Cleared by a share or screenshot tap, so that dismissing afterwards leaves the recording to
     * the share flow.
     */
    public boolean canOperateWhenDismiss = true;
    public EatGameManager videoHelper;

    /**
     * Static setter that returns the value it stored.
     */
    public static boolean setSaveToLocal(EatGameEndDialogFragment fragment, boolean saveToLocal) {
        fragment.saveToLocal = saveToLocal;
        return saveToLocal;
    }

    public static EatGameEndDialogFragment newInstance(VideoDataInfo videoInfo, int eatScore, String nickName, int extraScore,VidInfo vid, EatGameManager videoHelper) {
        EatGameEndDialogFragment fragment = new EatGameEndDialogFragment();
        fragment.videoInfo = videoInfo;
        fragment.score = eatScore;
        fragment.nickname = nickName;
        fragment.extraScore = extraScore;
        fragment.shareInfo = vid;
        fragment.videoHelper = videoHelper;
        return fragment;
    }


    /**
     * Calls finishRecording with the current save choice, but only while canOperateWhenDismiss is
     * still true and a helper exists. Both dismiss and onDestroy call this.
     */
    public final void checkNeedDeleteVideo2() {
        String message = "EatGameEndDialogFragment :: checkNeedDeleteVideo() mSaveVideoToLocal = " + saveToLocal + " mCanOperateWhenDismiss = " + canOperateWhenDismiss;
        if (canOperateWhenDismiss && videoHelper != null) {
            videoHelper.finishRecording(saveToLocal);
        }
    }

    /**
     * Sends nothing when videoInfo is null. "save" is "1" when saving locally and "2" otherwise.
     * Log types used here are 1 on view creation, 0 on destroy, 5 close, 2 rank, 3 play again, 6
     * share text and 4 screenshot.
     */
    public final void reportCardEvent(int logType) {
        if (videoInfo == null) {
            return;
        }
        EventBuilder event = new ClientEvent("kewl_cdyq_card");
        event.addString("userid2", UserSession.getInstance().getUserId());
        event.addString("liveid2", videoInfo.getVid());
        event.addInt("logs", logType);
        event.addString("save", saveToLocal ? "1" : "2");
        event.send();
    }


    public void setGameEndListener(GameEndListener gameEndListener) {
        this.gameEndListener = gameEndListener;
    }

    @Override
    public void dismiss() {
        // Notifies the listener and finishes the recording after the base dismiss. onDestroy
        // repeats both steps, so listeners can see onDismiss from both paths.
        super.dismiss();
        if (gameEndListener != null) {
            gameEndListener.onDismiss();
        }
        checkNeedDeleteVideo2();
    }

    /**
     * Same text rules as the other end dialog, then loads the cover image.
     */
    public final void initData() {
        scoreTv.setText(AppState.getApplication().getString(R.string.eatgame_score, String.valueOf(score)) + " ");
        if (score == 0) {
            descTv.setText(R.string.eatgame_score_equals_0);
        } else if (extraScore == -1) { // 200分以内
            String content = AppState.getApplication().getString(R.string.eatgame_score_between_0_200, nickname);
            SpannableString spannableString = new SpannableString(content);
            // nickname must be non-null and must appear in the text, or setSpan gets -1 as its
            // start.
            int nicknameIndex = content.indexOf(nickname);
            spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#FFCE00")), nicknameIndex, nicknameIndex + nickname.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            descTv.setText(spannableString);
        } else { //超过了200分
            String content = AppState.getApplication().getString(R.string.eatgame_score_more_than_200, String.valueOf(extraScore), nickname);
            SpannableString spannableString = new SpannableString(content);
            // Takes the first match of the number, which can fall inside other text that contains
            // the same digits.
            int extraScoreIndex = content.indexOf(String.valueOf(extraScore));
            spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#FFCE00")), extraScoreIndex, extraScoreIndex + String.valueOf(extraScore).length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            int nicknameIndex = content.indexOf(nickname);
            spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#FFCE00")), nicknameIndex, nicknameIndex + nickname.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            descTv.setText(spannableString);
        }

        String coverPathMessage = "EatGameEndDialogFragment :: initData() mVidInfo.coverLocPath: " + (shareInfo == null ? "mVidInfo = null" : shareInfo.coverPath);
        LogHelper.d("EatGame", "EatGameEndDialogFragment :: initData() mVidInfo.coverLocPath = " + (shareInfo == null ? "mVidInfo = null" : shareInfo.coverPath));
        // The cover is decoded only when a non-empty path exists. BitmapFactory returns null for a
        // file it cannot decode, which leaves the image view empty.
        if(shareInfo != null &&!TextUtils.isEmpty(shareInfo.coverPath)) {
            File file = new File(shareInfo.coverPath);
            String fileMessage = "EatGameEndDialogFragment :: initData() file exist = " + file.exists() + " file length = " + file.length();
            LogHelper.d("EatGame", "EatGameEndDialogFragment :: initData() cover exist = " + file.exists() + " file length = " + file.length());
            Bitmap bitmap = BitmapFactory.decodeFile(shareInfo.coverPath);
            screenshotIv.setImageBitmap(bitmap);
        }
    }

    /**
     * Unlike the default dialog there are no share channel icons; sharing goes through the
     * listener.
     */
    public final void initView() {
        closeView = rootView.findViewById(R.id.dialog_close_iv);
        closeView.setOnClickListener(this);

        scoreTv = rootView.findViewById(R.id.score_tv);
        descTv = rootView.findViewById(R.id.dialog_desc_tv);

        saveCb = rootView.findViewById(R.id.game_save_cb);
        // The listener is attached before setChecked below. Starting checked therefore also writes
        // the choice back through setVcallEnabled. Starting unchecked changes nothing, so no
        // callback fires.
        saveCb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                saveToLocal = b;
                if (isActivityAlive()) {
                    ((UpLiveActivity)getActivity()).setVcallEnabled(saveToLocal);
                }
            }
        });
        // The host activity is cast to UpLiveActivity, so the dialog must be shown from that
        // activity; the checkbox starts from its setting.
        if (isActivityAlive()) {
            saveToLocal = ((UpLiveActivity)getActivity()).isVcallEnabled();
            saveCb.setChecked(saveToLocal);
        }

        screenshotIv = rootView.findViewById(R.id.dialog_screenshot_iv);
        screenshotIv.setOnClickListener(this);

        shareTv = rootView.findViewById(R.id.game_share_tv);
        shareTv.setOnClickListener(this);

        againIv = rootView.findViewById(R.id.game_again_iv);
        againIv.setOnClickListener(this);

        rankIv = rootView.findViewById(R.id.game_rank_iv);
        rankIv.setOnClickListener(this);
        // The rank button is shown or hidden by a cloud config switch.
        if (CloudConfigDefine.isShowGameRankEntrance()) {
            rankIv.setVisibility(View.VISIBLE);
        } else {
            rankIv.setVisibility(View.GONE);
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
    }

    @Override
    public void onClick(View v) {
        // Every button needs a live activity and videoInfo; without them the click does nothing,
        // not even close.
        if (v == null || !isActivityAlive() || videoInfo == null) {
            return;
        }
        if (v == closeView) {
            reportCardEvent(5);
        } else if (v == rankIv) { //排行榜
            if (isActivityAlive()) {
                TransparentActivityAct.launch(getActivity(), AccountUtils.buildGameRankUrl(videoInfo.getArea()), false);
            }
            reportCardEvent(2);
            if (gameEndListener != null) {
                gameEndListener.onClickRank();
            }
        } else if (v == againIv){
            if (gameEndListener != null) {
                gameEndListener.onPlayAgain();
            }
            reportCardEvent(3);
        } else if (v == shareTv || v == screenshotIv) {
            // Stops dismiss from finishing the recording and stores the save choice in
            // EatDataController before the listener starts the share.
            canOperateWhenDismiss = false;
            EatDataController.getInstance().setPendingSkip(saveToLocal);
            if (gameEndListener != null) {
                gameEndListener.onShare();
            }
            if (v == shareTv) { //分享
                reportCardEvent(6);
            } else {
                reportCardEvent(4);
            }
        }
        // Every handled click except rank closes the card; for share, canOperateWhenDismiss is
        // already false, so no recording is finished.
        if (isAdded() && getFragmentManager() != null && v != rankIv) { //点击rankIv时保留dialog
            dismiss();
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
        // Taps outside the dialog do not close it.
        getDialog().setCanceledOnTouchOutside(false);
        rootView = inflater.inflate(R.layout.dialog_eat_game_end, container, false);
        initView();
        initData();
        // Logged after initView, so saveToLocal already holds the activity's setting when "save"
        // is reported.
        reportCardEvent(1);
        return rootView;
    }

    @Override
    public void onDestroy() {
        // Runs the same steps as dismiss, then logs type 0.
        super.onDestroy();
        if (gameEndListener != null) {
            gameEndListener.onDismiss();
        }
        checkNeedDeleteVideo2();
        reportCardEvent(0);
    }

    /**
     * onDismiss can arrive from both dismiss and onDestroy; onClickRank comes without a dismiss.
     */
    public interface GameEndListener{
        void onDismiss();
        void onPlayAgain();
        void onShare();
        void onClickRank();
    }

}
