/*
 * Shows the end-of-game dialog after a round: the score and description, a screenshot decoded from
 * vidInfo.coverPath, a save-to-local checkbox, and share, again, rank and close controls.
 * newInstance stores the round data and the EatGameManager. onCreateView inflates the layout,
 * wires the views in initView, fills the texts and screenshot in bindScoreText, and reports a show
 * event. Clicks report an event, notify the OnDialogListener and, except for rank, dismiss. On
 * dismiss and destroy, unless a share cleared canOperateWhenDismiss, the save choice is passed to
 * gameManager.postFaceState.
 */
package com.cmcm.game.eat.dialog;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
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

import com.cm.common.runtime.ApplicationDelegate;
import com.cm.kinfoc.BaseTracerImpl;
import com.cmcm.cmlive.activity.UpLiveActivity;
import com.cmcm.cmlive.activity.VideoDataInfo;
import com.cmcm.game.eat.EatDataController;
import com.cmcm.game.eat.EatGameManager;
import com.cmcm.live.utils.DimenUtils;
import com.cmcm.livesdk.R;
import com.cmcm.notification.TransparentActivityAct;
import com.cmcm.shortvideo.presenter.VidInfo;
import com.cmcm.user.account.AccountActionSdkUtil;
import com.cmcm.user.account.AccountManager;
import com.cmcm.util.CloudConfigDefine;
import com.ralviria.recordlib.service.util.LogHelper;

import java.io.File;

public class EatGameEndDialogFragment extends BaseGameEndDialogFragment implements View.OnClickListener {

    /**
     * Mirrors saveVideoToLocal: its change listener writes the field, and initView seeds both from
     * the host activity.
     */
    public CheckBox saveCheckBox;

    //是否保存视频到本地
    public boolean saveVideoToLocal = false;
    //dismiss时是否处理视频（保存或删除）
    public boolean canOperateWhenDismiss = true;

    public View mRootView;
    public VidInfo vidInfo;//视频详情
    public ImageView screenshotView;
    public VideoDataInfo videoInfo;

    /**
     * Receives the save choice through postFaceState in checkNeedDeleteVideo2. When it is null,
     * nothing is posted.
     */
    public EatGameManager gameManager;

    public int score;
    public String userName;

    public View closeButton;

    public TextView shareButton;
    public ImageView againButton, rankButton;

    /**
     * A value of -1 selects the description without a rank. Other values are written into the text
     * and highlighted.
     */
    public int rank;
    public TextView scoreText;
    public TextView descText;

    /**
     * Optional. It is notified of dismissal and of share, rank and again clicks, and every caller
     * checks it for null first.
     */
    public OnDialogListener dialogListener;

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return super.onCreateDialog(savedInstanceState);
    }

    public static EatGameEndDialogFragment newInstance(VideoDataInfo videoInfo, int score, String userName, int rank,
                                                       VidInfo vidInfo, EatGameManager gameManager) {
        EatGameEndDialogFragment f = new EatGameEndDialogFragment();
        f.videoInfo = videoInfo;
        f.score = score;
        f.userName = userName;
        f.rank = rank;
        f.vidInfo = vidInfo;
        f.gameManager = gameManager;
        return f;
    }

    /**
     * Must run after initView, because it uses scoreText, descText and screenshotView. Besides the
     * texts, it decodes the cover file on the calling thread, which is the main thread when
     * reached from onCreateView. It does so only when vidInfo is set and its path is non-empty.
     */
    public final void bindScoreText() {
        scoreText.setText(ApplicationDelegate.getApplication().getString(R.string.eatgame_score, String.valueOf(score)) + " ");
        // A score of 0 shows a fixed line and ignores rank and userName.
        if (score == 0) {
            descText.setText(R.string.eatgame_score_equals_0);
        } else {
            if (rank == -1) {
                String originText = ApplicationDelegate.getApplication().getString(R.string.eatgame_score_between_0_200, userName);
                SpannableString mSpannableString = new SpannableString(originText);

                int start = originText.indexOf(userName);
                int end = userName.length() + start;
                mSpannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#FFCE00")), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                descText.setText(mSpannableString);
            } else {
                String originText = ApplicationDelegate.getApplication().getString(R.string.eatgame_score_more_than_200, String.valueOf(rank), userName);
                SpannableString mSpannableString = new SpannableString(originText);

                // Only the first occurrence of each value is colored. For example, "top 7 ab" with
                // rank 7 and userName "ab" colors 4 to 5 and 6 to 8.
                int start = originText.indexOf(String.valueOf(rank));
                int end = String.valueOf(rank).length() + start;
                mSpannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#FFCE00")), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                start = originText.indexOf(userName);
                end = userName.length() + start;
                mSpannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#FFCE00")), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                descText.setText(mSpannableString);
            }
        }

        Log.d("jordan", "EatGameEndDialogFragment :: initData() mVidInfo.coverLocPath: " + (vidInfo == null ? "mVidInfo = null" : vidInfo.coverPath));
        LogHelper.d("EatGame", "EatGameEndDialogFragment :: initData() mVidInfo.coverLocPath = " + (vidInfo != null ? vidInfo.coverPath : "mVidInfo = null"));
        if (vidInfo != null && !TextUtils.isEmpty(vidInfo.coverPath)) {
            File f = new File(vidInfo.coverPath);
            Log.d("jordan", "EatGameEndDialogFragment :: initData() file exist = " + f.exists() + " file length = " + f.length());
            LogHelper.d("EatGame", "EatGameEndDialogFragment :: initData() cover exist = " + f.exists() + " file length = " + f.length());
            // decodeFile returns null when the file cannot be decoded, which leaves the screenshot
            // view with no image.
            Bitmap bitmap = BitmapFactory.decodeFile(vidInfo.coverPath);
            screenshotView.setImageBitmap(bitmap);
        }
    }

    @Override
    public boolean isHostAlive() {
        // True only while the fragment is added to an activity that is neither finishing nor
        // destroyed. initView and onClick check it.
        return !(getActivity() == null || !isAdded() || getActivity().isFinishing() || getActivity().isDestroyed());
    }

    @Override
    public void dismiss() {
        Log.d("jordan", "EatGameEndDialogFragment :: dismiss() params: ");
        // dialogListener stays set here, and onDestroy calls onDismiss and checkNeedDeleteVideo2
        // as well. Expect both to run on the dismiss path and again on destroy.
        super.dismiss();
        if (dialogListener != null) {
            dialogListener.onDismiss();
        }
        checkNeedDeleteVideo2();
    }

    public final void initView() {
        closeButton = mRootView.findViewById(R.id.dialog_close_iv);
        closeButton.setOnClickListener(this);

        scoreText = mRootView.findViewById(R.id.score_tv);
        descText = mRootView.findViewById(R.id.dialog_desc_tv);

        saveCheckBox = (CheckBox) mRootView.findViewById(R.id.game_save_cb);
        saveCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                saveVideoToLocal = b;
            }
        });
        // The initial save choice comes from the host, cast to UpLiveActivity, so this dialog
        // needs that activity as its host. setChecked runs after the listener is attached, so a
        // change simply stores the same value again.
        if (isHostAlive()) {
            saveVideoToLocal = ((UpLiveActivity) getActivity()).isVcallEnabled();
            saveCheckBox.setChecked(saveVideoToLocal);
        }
        screenshotView = (ImageView) mRootView.findViewById(R.id.dialog_screenshot_iv);
        screenshotView.setOnClickListener(this);

        shareButton = (TextView) mRootView.findViewById(R.id.game_share_tv);
        shareButton.setOnClickListener(this);

        againButton = (ImageView) mRootView.findViewById(R.id.game_again_iv);
        againButton.setOnClickListener(this);

        rankButton = (ImageView) mRootView.findViewById(R.id.game_rank_iv);
        rankButton.setOnClickListener(this);
        // The rank button is shown only when the cloud config enables the game rank list.
        if (CloudConfigDefine.isGameRankListEnabled()) {
            rankButton.setVisibility(View.VISIBLE);
        } else {
            rankButton.setVisibility(View.GONE);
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
     * Sends one kewl_cdyq_card event with the user id, video id, action code and a save flag of
     * "1" for saving or "2" for not. It is skipped when videoInfo is null. Codes used here: 1
     * shown, 0 destroyed, 5 close, 2 rank, 3 again, 6 share button, 4 screenshot.
     */
    public final void reportClick(int logIndex) {
        if (videoInfo == null) {
            return;
        }
        (new BaseTracerImpl("kewl_cdyq_card"))
                .putString("userid2", AccountManager.getInstance().getUid())
                .putString("liveid2", videoInfo.getVideoId())
                .putInt("logs", logIndex)
                .putString("save", saveVideoToLocal ? "1" : "2")
                .report();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onClick(View view) {
        // Every click, the close button included, is dropped when videoInfo is null or the host is
        // gone.
        if (view == null || !isHostAlive() || videoInfo == null) return;

        if (view == closeButton) {
            reportClick(5);
        } else if (view == rankButton) {
            TransparentActivityAct.launch(getActivity(), AccountActionSdkUtil.getGameListUrl(videoInfo.getArea()), true);
            reportClick(2);
            if (dialogListener != null) {
                dialogListener.onRankClicked();
            }
        } else if (view == againButton) {
            if (dialogListener != null) {
                dialogListener.onAgainClicked();
            }
            reportClick(3);
        } else if (view == shareButton || view == screenshotView) {
            // Clearing canOperateWhenDismiss stops checkNeedDeleteVideo2 from posting the save
            // choice on the dismiss that follows. Instead, the choice goes to EatDataController as
            // its recording flag before onShareClicked.
            canOperateWhenDismiss = false;
            EatDataController.getInstance().setRecording(saveVideoToLocal);
            if (dialogListener != null) {
                dialogListener.onShareClicked();
            }
            if (view == shareButton) {
                reportClick(6);
            } else {
                reportClick(4);
            }
        }

        // Every handled click except rank then dismisses the dialog, provided the fragment is
        // still added and attached. Rank leaves the dialog open.
        if (isAdded() && getFragmentManager() != null && view != rankButton) {
            dismiss();
        }

    }

    /**
     * Applies the no-title style with recordShareDialog here, because setStyle must run before the
     * dialog is created.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //设置无标题样式
        setStyle(STYLE_NO_TITLE, R.style.recordShareDialog);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Touches outside the dialog do not close it.
        getDialog().setCanceledOnTouchOutside(false);
        mRootView = inflater.inflate(R.layout.dialog_eat_game_end, container, false);
        initView();
        bindScoreText();
        // Records the show event with code 1, after the views and texts are set.
        reportClick(1);
        return mRootView;
    }

    @Override
    public void onDestroy() {
        // Runs the dismiss callback, the save hand-off and a final report with code 0, whether or
        // not dismiss() ran earlier.
        Log.d("jordan", "EatGameEndDialogFragment :: onDestroy() params: ");
        super.onDestroy();
        if (dialogListener != null) {
            dialogListener.onDismiss();
        }
        checkNeedDeleteVideo2();
        reportClick(0);
    }

    /**
     * Posts saveVideoToLocal to gameManager unless a share click cleared canOperateWhenDismiss or
     * gameManager is null. For example, closing with the box checked posts true.
     */
    public final void checkNeedDeleteVideo2() {
        Log.d("jordan", "EatGameEndDialogFragment :: checkNeedDeleteVideo() mSaveVideoToLocal = "
                + saveVideoToLocal + " mCanOperateWhenDismiss = " + canOperateWhenDismiss);
        if (canOperateWhenDismiss && gameManager != null) {
            gameManager.postFaceState(saveVideoToLocal);
        }
    }

    public void setDialogListener(OnDialogListener dialogListener) {
        this.dialogListener = dialogListener;
    }

    /**
     * Hooks the host implements to react to the dialog closing and to the share, rank and again
     * buttons.
     */
    public interface OnDialogListener {
        /**
         * 弹窗关闭时调用
         */
        void onDismiss();

        /**
         * 点击分享按钮时调用
         */
        void onShareClicked();

        /**
         * 点击排行榜时调用
         */
        void onRankClicked();

        /**
         * 点击再来时调用
         */
        void onAgainClicked();
    }
}
