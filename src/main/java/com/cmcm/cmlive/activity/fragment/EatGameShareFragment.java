/*
 * Runs the share screen shown after the eat game ends: a muted preview of the recorded clip, an
 * upload progress area and a row of share buttons. In onViewCreated, initView binds the views and
 * initData then reads the upload and share state held by the EatDataController singleton. From
 * that state it shows one of three progress states and, while the upload is still running,
 * registers an UploadListenerImpl on the controller. Share buttons are held back until
 * handleShareResult has stored a non-empty shareUrl. The static helpers give callers that hold the
 * fragment access to its fields and UI updates. onDestroy detaches the player callback and the
 * controller listener.
 */
package com.cmcm.cmlive.activity.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;

import com.kewl.cmlive.activity.callback.PostLayoutRunnable;
import com.kewl.cmlive.activity.callback.PlayerCallbackImpl;
import com.kewl.cmlive.activity.callback.UploadListenerImpl;

import com.cm.common.runtime.ApplicationDelegate;
import com.cm.common.util.ToastUtils;
import com.cmcm.cmlive.activity.UpLiveActivity;
import com.cmcm.cmlive.activity.VideoDataInfo;
import com.cmcm.game.eat.EatDataController;
import com.cmcm.game.eat.EatGameManager;
import com.cmcm.game.eat.message.EatGameShareMessage;
import com.cmcm.kewlplayer.KewlPlayerVideoHolder;
import com.cmcm.live.utils.DimenUtils;
import com.cmcm.live.utils.ShareMgr;
import com.cmcm.livesdk.R;
import com.cmcm.shortvideo.presenter.VidInfo;
import com.cmcm.user.login.view.util.LoadingDlgManager;
import com.cmcm.user.view.UploadProgressView;
import com.ralviria.recordlib.service.util.LogHelper;

import java.io.File;

public class EatGameShareFragment extends DirectShareUIFragment {
    public FrameLayout playerContainer;
    public KewlPlayerVideoHolder playerHolder;
    public OnGameShareListener listener;
    public VidInfo vidInfo;
    public String shareUrl;
    /**
     * Local copies of the controller's flags, refreshed in initData, cleared by resetUploadState
     * and read by onClick to pick a toast.
     */
    public boolean uploadSuccess;
    public boolean uploadDone;
    public boolean shareDone;
    /**
     * Last upload percentage shown. initData seeds it from getUploadState, so that value is
     * treated as a percentage.
     */
    public int mProgress;
    public UploadProgressView uploadProgressView;
    public TextView uploadProgressTv;
    public TextView uploadProgressDescTv;
    public View mProgressContainer;
    public ImageView uploadRetryIv;
    public View shareViews;
    public View closeView;
    public LoadingDlgManager loadingDialog;
    public VideoDataInfo videoInfo;
    public EatGameManager manager;

    /**
     * The arguments live only in fields, not in an arguments Bundle, so a fragment made any other
     * way starts with them all null.
     */
    public static EatGameShareFragment newInstance(VideoDataInfo videoInfo, VidInfo vidInfo, OnGameShareListener listener, EatGameManager manager) {
        EatGameShareFragment fragment = new EatGameShareFragment();
        fragment.videoInfo = videoInfo;
        fragment.vidInfo = vidInfo;
        fragment.listener = listener;
        fragment.manager = manager;
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.d("devtag", "EatGameShareFragment :: onCreate() hashcode = " + hashCode());
        // shareMgr must exist before initData runs in onViewCreated, because handleShareResult
        // passes the URL on to it.
        shareMgr = new ShareMgr(this, getSnsType());
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The root view is inflated once and reused by later onCreateView calls. Its empty click
        // listener consumes taps so they do not reach views underneath.
        if (mRootView == null) {
            mRootView = View.inflate(getActivity(), R.layout.fragment_eat_game_end_share_layout, null);
            mRootView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                }
            });
        }
        return mRootView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // initView has to run first: updateUploadState and setUploadProgress in initData use the
        // views it looks up.
        initView();
        initData();
    }

    /**
     * Updates both the bar and the label, so a progress of 42 shows "42%".
     */
    public final void setUploadProgress(int progress) {
        mProgress = progress;
        uploadProgressView.setProgress(progress);
        uploadProgressTv.setText(progress + "%");
    }

    /**
     * State 2 is the failure view with the retry icon and state 3 is the uploading view. Any value
     * other than 1, 2 or 3 leaves the views unchanged.
     */
    public final void updateUploadState(int uploadState) {
        switch (uploadState) {
            case 1: //隐藏进度条
                mProgressContainer.setVisibility(View.GONE);
                uploadProgressView.setVisibility(View.GONE);
                uploadRetryIv.setVisibility(View.GONE);
                break;
            case 2:
                mProgressContainer.setVisibility(View.VISIBLE);
                uploadProgressView.setVisibility(View.VISIBLE);
                // Only the bar is reset. mProgress keeps its last value.
                uploadProgressView.setProgress(0.0f); // 失败了置0
                uploadProgressTv.setVisibility(View.INVISIBLE);
                uploadProgressDescTv.setText(ApplicationDelegate.getApplication().getString(R.string.eatgame_share_uploading_failed));
                uploadRetryIv.setVisibility(View.VISIBLE);
                break;
            case 3:
                mProgressContainer.setVisibility(View.VISIBLE);
                uploadProgressView.setVisibility(View.VISIBLE);
                uploadProgressTv.setVisibility(View.VISIBLE);
                uploadProgressDescTv.setText(ApplicationDelegate.getApplication().getString(R.string.eatgame_share_uploading_content));
                uploadRetryIv.setVisibility(View.GONE);
                break;
        }
    }

    /**
     * handleShareResult runs before the branch, so a share URL that is already known reaches
     * shareMgr even when the screen opens late.
     */
    public final void initData() {
        mProgress = EatDataController.getInstance().getUploadState();
        uploadSuccess = EatDataController.getInstance().isUploadSuccess();
        uploadDone = EatDataController.getInstance().isUploadDone();
        shareDone = EatDataController.getInstance().isShareDone();
        boolean shareUrlResult = handleShareResult(EatDataController.getInstance().getShareResult());
        Log.d("devtag", "EatGameShareFragment :: initData() checkShareUrl: " + shareUrlResult);
        LogHelper.d("EatGame", "EatGameShareFragment :: initData() mProgress = " + mProgress + " mUploadSuccess = " + uploadSuccess + " mIsUploadFinished = " + uploadDone + " mIsRequestShareUrlFinished = " + shareDone + " checkShareUrl = " + shareUrlResult);
        // && binds tighter than ||. Failure therefore means either the upload finished without
        // success, or the share request finished without a usable URL. For example,
        // uploadDone=true with uploadSuccess=false gives state 2 whatever the URL is.
        if (uploadDone && !uploadSuccess || shareDone && !shareUrlResult) { //上传失败了
            updateUploadState(2);
        } else if(shareUrlResult){ //已经完成隐藏进度条
            updateUploadState(1);
        }else { // 正在上传
            // Still uploading: show the bar at the controller's current value and listen for
            // further progress and the share result.
            updateUploadState(3);
            setUploadProgress(EatDataController.getInstance().getUploadState());
            requestShareUrl();
        }

    }

    /**
     * Only registers a listener on the controller. It replaces any listener set earlier, and
     * onDestroy clears it.
     */
    public final void requestShareUrl() {
        EatDataController.getInstance().setUploadListener(new UploadListenerImpl(this));
    }

    @Override
    public VideoDataInfo getVideoInfo2() {
        return videoInfo;
    }

    public static OnGameShareListener getListener(EatGameShareFragment fragment) {
        return fragment.listener;
    }

    public static void performRetry(EatGameShareFragment fragment) {
        fragment.onClickRetry();
    }

    public static KewlPlayerVideoHolder getPlayerHolder(EatGameShareFragment fragment) {
        return fragment.playerHolder;
    }

    public static Handler getBaseHandler(EatGameShareFragment fragment) {
        return fragment.mBaseHandler;
    }

    public static void applyUploadState(EatGameShareFragment fragment, int i) {
        fragment.updateUploadState(i);
    }

    /**
     * Returns the value it was given, so a caller can assign and test in one expression.
     */
    public static boolean setUploadSuccess(EatGameShareFragment fragment, boolean uploadSuccess) {
        fragment.uploadSuccess = uploadSuccess;
        return uploadSuccess;
    }

    public static boolean setUploadDone(EatGameShareFragment fragment, boolean uploadDone) {
        fragment.uploadDone = uploadDone;
        return uploadDone;
    }

    /**
     * Returns true only for a non-null result with a non-empty URL. On false, any shareUrl stored
     * earlier is kept.
     */
    public boolean handleShareResult(EatGameShareMessage.Result result) {
        if (result != null && !TextUtils.isEmpty(result.shareUrl)) {
            shareUrl = result.shareUrl;
            shareMgr.setShareUrl(shareUrl);
            return true;
        }
        return false;
    }

    /**
     * Does nothing without vidInfo. An existing holder is reused: it is stopped if playing and
     * detached from its old parent before it is attached to playerContainer.
     */
    public void initPlayerHolder() {
        if (vidInfo == null) return;
        if (playerHolder == null) {
            playerHolder = new KewlPlayerVideoHolder(getActivity(), null, false);
        } else {
            if (playerHolder.isPlaying()) {
                playerHolder.closeVideo();
            }
            if (playerHolder.getParent() != null) {
                ((ViewGroup) playerHolder.getParent()).removeView(playerHolder);
            }
        }
        playerHolder.setZOrderMediaOverlay(true);

        // The empty-string fallback keeps the File constructor from getting null, which would
        // throw; the File is only used for the log lines.
        File file = new File(vidInfo.videoPath == null ? "" : vidInfo.videoPath);
        Log.d("devtag", "EatGameShareFragment :: initPlayerHolder() mVidInfo.vidLocPath: " + vidInfo.videoPath + " file exist = " + file.exists() + " file length = " + file.length());
        LogHelper.d("EatGame", "EatGameShareFragment :: initPlayerHolder() mVidInfo.vidLocPath = " + vidInfo.videoPath + " file exist = " + file.exists() + " file length = " + file.length());
        // With an empty path the holder is still attached and given a callback, but no source is
        // set.
        if (!TextUtils.isEmpty(vidInfo.videoPath)) {
            playerHolder.setVideoPath(vidInfo.videoPath);
            playerHolder.setVolume(0, 0);  //游戏预览的时候把声音关掉
        }
        playerHolder.setParentView(playerContainer);
        playerHolder.setCallback(new PlayerCallbackImpl(this));
    }

    @Override
    public int getSnsType() {
        // Fixed channel type, passed to ShareMgr in onCreate.
        return 531;
    }

    //TODO 现在分享没有场景，假设是场景24
    @Override
    public int getShareScene() {
        return 24;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results are also forwarded to shareMgr so that share flows it launched can complete.
        super.onActivityResult(requestCode, resultCode, data);
        if (shareMgr != null) {
            shareMgr.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onClick(View v) {
        if (!isActivityAlive() || null == v) {
            return;
        }
        int id = v.getId();
        // The thirteen share button ids. Any other id skips the URL check and goes straight to
        // super.onClick.
        if (id == R.id.dlg_uplive_share_first || id == R.id.dlg_uplive_share_second
                || id == R.id.dlg_uplive_share_third || id == R.id.dlg_uplive_share_fourth
                || id == R.id.dlg_uplive_share_fifth || id == R.id.dlg_uplive_share_sixth
                || id == R.id.dlg_uplive_share_seventh || id == R.id.dlg_uplive_share_eighth
                || id == R.id.dlg_uplive_share_ninth || id == R.id.dlg_uplive_share_tenth
                || id == R.id.dlg_uplive_share_eleventh || id == R.id.dlg_uplive_share_twelfth
                || id == R.id.dlg_uplive_share_thirteenth) {
            Log.d("devtag", "EatGameShareFragment :: onClick() params: mShareUrlH5 = [" + shareUrl + "] mIsUploadFinished = [" + uploadDone + "] mUploadSuccess = [" + uploadSuccess + "] mIsRequestShareUrlFinished = [" + shareDone + "] mProgress = [" + mProgress + "]");
            LogHelper.d("EatGame", "EatGameShareFragment :: onClick() params: mShareUrlH5 = [" + shareUrl + "] mIsUploadFinished = [" + uploadDone + "] mUploadSuccess = [" + uploadSuccess + "] mIsRequestShareUrlFinished = [" + shareDone + "] mProgress = [" + mProgress + "]");
            if (TextUtils.isEmpty(shareUrl)) {
                // The URL is still empty here, so shareDone being true means the share request
                // failed. Either way the click is consumed and no share starts.
                if (uploadDone && !uploadSuccess || shareDone ) {
                    ToastUtils.showToast(ApplicationDelegate.getApplication(),R.string.eatgame_share_uploading_failed, Toast.LENGTH_SHORT);
                }else {
                    ToastUtils.showToast(ApplicationDelegate.getApplication(),R.string.eatgame_share_uploading_content, Toast.LENGTH_SHORT);
                }
                return;
            }
        }
        // The game score, when a manager is present, is set as the share index before the base
        // class handles the click.
        if (manager != null) {
            setShareMgrIndex(manager.getScore());
        }
        super.onClick(v);
    }

    @Override
    public int getShareType() {
        return getShareLayout();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Log.d("devtag", "EatGameShareFragment :: onDestroy() hashcode = " + hashCode());
        // The share state is reset so that a share in progress is not left open after this
        // fragment goes away.
        if (shareMgr != null) {
            shareMgr.notifyShareFinished();
            shareMgr.resetShare();
        }
        if (playerHolder != null) {
            // The callback is cleared before closeVideo, so nothing fired while closing reaches
            // this fragment.
            playerHolder.setCallback(null);
            playerHolder.closeVideo();
            playerHolder = null;
        }
        // The singleton controller otherwise keeps a listener that points at this destroyed
        // fragment.
        EatDataController.getInstance().setUploadListener(null);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Hides any loading dialog left open when the user returns from another screen.
        showLoading(false);
    }

    /**
     * If the activity is not alive, nothing is bound and the view fields stay null. The host is
     * cast to UpLiveActivity, so it must be that activity.
     */
    public final void initView() {
        if (!isActivityAlive()) {
            return;
        }
        shareViews = mRootView.findViewById(R.id.share_items);
        bindShareViews(shareViews);
        playerContainer = mRootView.findViewById(R.id.player_container);
        FrameLayout container = mRootView.findViewById(R.id.player_area);
        //根据视频宽高调整container大小
        if (((UpLiveActivity) getActivity()).getVideoPlayer() != null) {
            int videoWidth = ((UpLiveActivity) getActivity()).getVideoPlayer().getVideoWidth();
            int videoHeight = ((UpLiveActivity) getActivity()).getVideoPlayer().getVideoHeight();
            Log.d("devtag", "EatGameShareFragment :: initView() videoWidth = " + videoWidth + " videoHeight = " + videoHeight);
            if (videoWidth > 0 && videoHeight > 0) {
                // Width is fixed at 250dp and height follows the video's aspect ratio at 240dp
                // wide, plus 10dp. For a 720x1280 video: 240dp*1280/720 ≈ 426.7dp, plus 10dp ≈
                // 436.7dp, converted to pixels.
                int expectWidth = DimenUtils.dp2px(250f);
                int expectHeight = (int) (DimenUtils.dp2px(240f) * videoHeight * 1.0f / videoWidth + DimenUtils.dp2px(10f));
                Log.d("devtag", "EatGameShareFragment :: initView() width = " + expectWidth + " height = " + expectHeight);
                FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(expectWidth, expectHeight);
                lp.gravity = Gravity.CENTER;
                container.setLayoutParams(lp);
            }
        }
        closeView = mRootView.findViewById(R.id.close);
        closeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onClose();
                }
            }
        });
        uploadProgressView = (UploadProgressView) mRootView.findViewById(R.id.upload_progress_view);
        uploadProgressTv = (TextView) mRootView.findViewById(R.id.upload_progress_tv);
        uploadProgressDescTv = (TextView) mRootView.findViewById(R.id.upload_progress_desc_tv);
        mProgressContainer = mRootView.findViewById(R.id.upload_progress_container);
        uploadRetryIv = (ImageView) mRootView.findViewById(R.id.upload_retry_iv);
        uploadRetryIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onClickRetry();
            }
        });
        // Posted so that it runs after the container has been laid out with its new size.
        container.post(new PostLayoutRunnable(this));
    }

    /**
     * Order matters: state is cleared first so old flags cannot mark the retry as failed. The
     * listener is then re-registered on the reset controller, the uploading view is shown at 0,
     * and only then is the owner asked to restart.
     */
    public final void onClickRetry() {
        Log.d("devtag", "EatGameShareFragment :: onClickRetry() params: ");
        LogHelper.d("EatGame", "EatGameShareFragment :: onClickRetry()");
        resetUploadState();
        requestShareUrl();
        updateUploadState(3);
        setUploadProgress(0);
        if (listener != null) {
            listener.onRetry();
        }
    }

    public final void resetUploadState() {
        mProgress = 0;
        uploadSuccess = false;
        uploadDone = false;
        shareDone = false;
        // Clears the shared controller state too, so a later initData does not bring back the old
        // failure.
        EatDataController.getInstance().resetState();
    }

    /**
     * The dialog is created lazily on first use, even for a hide call. show is skipped while it is
     * already showing.
     */
    public void showLoading(boolean isOpen) {
        if (loadingDialog == null) {
            loadingDialog = new LoadingDlgManager(getActivity());
        }
        if (isOpen) {
            if (loadingDialog != null && !loadingDialog.isShowing()) {
                loadingDialog.show(1, R.string.photostrim_tag_str_loading);
            }
        } else {
            loadingDialog.hide();
        }
    }


    /**
     * onRetry is called after the retry icon resets the state; onClose is called when the close
     * view is tapped.
     */
    public interface OnGameShareListener {
        public void onRetry();

        public void onClose();
    }

    @Override
    public void doShare(int shareIndex) {

    }

}
