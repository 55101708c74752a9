/*
 * Runs the end-of-game share screen: a muted, looping preview of the recorded clip, a row of share
 * targets, and an upload status area that follows the shared EatDataController singleton. onCreate
 * builds the ShareMgr, then onViewCreated runs initView (binds views, sizes the preview, posts
 * player setup) before initData. initData restores the controller's current upload and share-URL
 * state and, while nothing has settled, registers a listener through requestShareUrl whose
 * callbacks are posted to mBaseHandler. Share clicks are held back until applyShareUrl has stored
 * a non-empty URL, and onDestroy releases the player and share manager and clears the controller
 * listener.
 */
package com.app.live.activity.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;

import com.app.kewlplayer.KewlPlayerVideoHolder;
import com.app.live.activity.UpLiveActivity;
import com.app.live.activity.VideoDataInfo;
import com.app.live.utils.ShareMgr;
import com.app.livesdk.R;
import com.app.shortvideo.presenter.VidInfo;
import com.app.user.view.UploadProgressView;
import com.ralviria.recordlib.service.util.LogHelper;

import java.io.File;

import app.context.AppState;
import app.net.callback.DensityUtil;
import app.live.config.ToastUtils;
import app.eat.data.EatDataController;
import app.eat.data.EatGameManager;
import app.livegame.net.GameShareTask;
import media.player.PlayerEventListener;
import app.ui.loading.LoadingOverlay;

public class EatGameShareFragment extends DirectShareUIFragment {

    /**
     * Host-supplied video metadata, handed to the share base class through getVideoInfo.
     */
    public VideoDataInfo mVideoInfo;

    /**
     * Game outcome whose score is passed to setEatGameScore just before a click is handed to the
     * base class; when null, no score is set.
     */
    public EatGameManager eatGameResult;

    /**
     * Link from the latest valid GameShareResult; it stays null until applyShareUrl succeeds, and
     * onClick blocks every share button while it is empty.
     */
    public String mShareUrl;

    /**
     * Created lazily on the first showLoading call and reused after that.
     */
    public LoadingOverlay mProgressDialog;

    public EatGameActionListener mCallback;

    /**
     * Local clip to preview; when null, initPlayerHolder2 returns without creating a player.
     */
    public VidInfo mVidInfo;

    /**
     * Last value pushed into the progress view and label; reset to 0 by resetUploadState.
     */
    public int mProgress;

    /**
     * Only meaningful once mIsUploadFinished is true; initData and onClick read the two together.
     */
    public boolean mUploadSuccess;

    public boolean mIsUploadFinished;

    /**
     * Set once the controller has reported a share result, valid or not; together with an empty
     * mShareUrl it means the share link failed.
     */
    public boolean mIsRequestShareUrlFinished;

    //Player view
    public FrameLayout mPlayerContainer;

    public View mShareItemsView;

    /**
     * Created on the first initPlayerHolder2 call and reused on later ones; released and nulled in
     * onDestroy.
     */
    public KewlPlayerVideoHolder mPlayerHolder;

    public View mCloseIv;

    /**
     * Values are assigned straight to the fields; mVidInfo, mCallback and eatGameResult are each
     * null-checked before use.
     */
    public static EatGameShareFragment newInstance(VideoDataInfo videoDataInfo, VidInfo vidInfo, EatGameActionListener callback, EatGameManager eatGameResult) {
        final EatGameShareFragment fragment = new EatGameShareFragment();
        fragment.mVideoInfo = videoDataInfo;
        fragment.mVidInfo = vidInfo;
        fragment.mCallback = callback;
        fragment.eatGameResult = eatGameResult;
        return fragment;
    }

    @Override
    public int getSourceFrom() {
        // Fixed source value, also passed to the ShareMgr constructor in onCreate.
        return 219;
    }

    @Override
    public int getShareScenes() {
        return 24;
    }

    @Override
    public void onShareSuccess(int sharePlatform) {

    }

    @Override
    public int getVidType() {
        return getmShareVidType();
    }

    @Override
    public VideoDataInfo getVideoInfo() {
        return mVideoInfo;
    }

    /**
     * Implemented by the host: onClose fires from the close button, onClickRetry from the retry
     * icon after local state is reset and the listener is registered again.
     */
    public interface EatGameActionListener {
        void onClickRetry();
        void onClose();
    }

    public View mUploadProgressContainer;

    public TextView mUploadProgressDesc;

    public TextView mUploadProgressTv;

    public UploadProgressView mProgressView;

    public ImageView mRetryView;


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results go to the base class first, then to ShareMgr so share flows it started can
        // finish.
        super.onActivityResult(requestCode, resultCode, data);
        if (mShareMgr != null) {
            mShareMgr.onActivityResult(requestCode, resultCode, data);
        }
    }

    public final void initView() {
        if (!isActivityAlive()){
            return;
        }
        mShareItemsView = mRootView.findViewById(R.id.share_items);
        initShareView(mShareItemsView);

        mPlayerContainer = mRootView.findViewById(R.id.player_container);
        FrameLayout playerArea = mRootView.findViewById(R.id.player_area);

        // Sizes the preview frame from the client config's aspect ratio: 250dp wide, and 240dp
        // scaled by height/width plus 10dp tall; if dpToPx gives 480px for 240dp and 20px for
        // 10dp, a 720x1280 video yields 480*1280/720 + 20 = 873px after the int cast.
        if(((UpLiveActivity)getActivity()).getClientConfig() != null){
            int videoWidth = ((UpLiveActivity)getActivity()).getClientConfig().getVideoWidth();
            int videoHeight = ((UpLiveActivity)getActivity()).getClientConfig().getVideoHeight();

            String videoSizeMsg = "EatGameShareFragment :: initView() videoWidth = " + videoWidth + " videoHeight = " + videoHeight;

            // A zero or negative dimension keeps the layout's own size and avoids dividing by
            // zero.
            if(videoWidth > 0 && videoHeight > 0){
                int width = DensityUtil.dpToPx(250.0F);
                int height = (int) (DensityUtil.dpToPx(240.0F) * videoHeight * 1.0F / videoWidth + DensityUtil.dpToPx(10.0F));
                String areaSizeMsg = "EatGameShareFragment :: initView() width = " + width + " height = " + height;
                FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(width, height);
                layoutParams.gravity = Gravity.CENTER;
                playerArea.setLayoutParams(layoutParams);
            }
        }

        mCloseIv = mRootView.findViewById(R.id.close);
        mCloseIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(mCallback != null) {
                    mCallback.onClose();
                }
            }
        });

        mProgressView = (UploadProgressView) mRootView.findViewById(R.id.upload_progress_view);

        mUploadProgressTv =  mRootView.findViewById(R.id.upload_progress_tv);

        mUploadProgressDesc = (TextView) mRootView.findViewById(R.id.upload_progress_desc_tv);

        mUploadProgressContainer = mRootView.findViewById(R.id.upload_progress_container);

        mRetryView = (ImageView) mRootView.findViewById(R.id.upload_retry_iv);
        mRetryView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                retryUpload();
            }
        });

        // Posting to the view defers player creation to the UI thread after the current layout
        // pass, so the holder goes into a container that is already attached.
        playerArea.post(new Runnable() {
            @Override
            public void run() {
                initPlayerHolder2();
            }
        });
    }

    public final void initData() {

        // Copies the singleton's state so that a screen opened mid-upload shows where the upload
        // currently is.
        mProgress = EatDataController.getInstance().getUploadProgress();

        mUploadSuccess = EatDataController.getInstance().isUploadSuccess();

        mIsUploadFinished = EatDataController.getInstance().isUploadFinished();

        mIsRequestShareUrlFinished = EatDataController.getInstance().isShareUrlReady();

        // applyShareUrl uses mShareMgr, so this step relies on onCreate having run first, which
        // the lifecycle guarantees before onViewCreated.
        boolean checkShareUrl = applyShareUrl(EatDataController.getInstance().getShareResult());

        String checkMsg = "EatGameShareFragment :: initData() checkShareUrl: " + checkShareUrl;

        LogHelper.d("EatGame", "EatGameShareFragment :: initData() " + "mProgress = " + mProgress + " mUploadSuccess = " + mUploadSuccess
                + " mIsUploadFinished = " + mIsUploadFinished + " mIsRequestShareUrlFinished = " + mIsRequestShareUrlFinished
                + " checkShareUrl = " + checkShareUrl);

        // Failure wins: an upload that ended unsuccessfully, or a finished URL request with no
        // usable link, shows the retry state; for example finished=true with success=false lands
        // here even if progress was 100.
        if ((mIsUploadFinished && !mUploadSuccess) || (mIsRequestShareUrlFinished && !checkShareUrl)) {
            updateUploadState(STATE_UPLOAD_FAILED);

        } else if (checkShareUrl){
            updateUploadState(STATE_UPLOAD_SUCCESS);

        } else {
            // restore progress view
            updateUploadState(STATE_UPLOADING);
            updateProgress(EatDataController.getInstance().getUploadProgress());

            // request share url
            requestShareUrl();
        }

    }

    /**
     * Order matters: state is reset, the listener is registered, 0% is shown, and only then is the
     * host told; with the listener in place first, events the controller reports after
     * onClickRetry reach this fragment.
     */
    public final void retryUpload(){
        LogHelper.d("EatGame", "EatGameShareFragment :: onClickRetry()");
        // reset progress and update view
        resetUploadState();
        requestShareUrl();
        updateUploadState(STATE_UPLOADING);
        updateProgress(0);

        if (mCallback != null) {
            mCallback.onClickRetry();
        }
    }

    public final void resetUploadState(){
        mProgress = 0;
        mUploadSuccess = false;
        mIsUploadFinished = false;
        mIsRequestShareUrlFinished = false;
        // Clears the singleton as well, so a later initData does not restore the old failed state.
        EatDataController.getInstance().resetUploadState();
    }

    /**
     * Field, bar and label change together; the label is the raw number plus a percent sign, so 42
     * shows "42%".
     */
    public final void updateProgress(int progress){
        mProgress = progress;
        mProgressView.setProgress(progress);
        mUploadProgressTv.setText(progress + "%");
    }
    /**
     * Only the three STATE_ constants have an effect; any other value leaves the views unchanged.
     */
    public final void updateUploadState(int state){
        switch (state){
            case STATE_UPLOAD_SUCCESS:
                mUploadProgressContainer.setVisibility(View.GONE);
                mProgressView.setVisibility(View.GONE);
                mRetryView.setVisibility(View.GONE);
                break;
            case STATE_UPLOADING:
                //show progress and desc upload content
                mUploadProgressContainer.setVisibility(View.VISIBLE);
                mProgressView.setVisibility(View.VISIBLE);
                mUploadProgressTv.setVisibility(View.VISIBLE);
                mUploadProgressDesc.setText(AppState.getApplication().getString(R.string.eatgame_share_uploading_content));
                mRetryView.setVisibility(View.GONE);
                break;
            case STATE_UPLOAD_FAILED:
                mUploadProgressContainer.setVisibility(View.VISIBLE);
                mProgressView.setVisibility(View.VISIBLE);
                // In the failed state the bar stays visible but is zeroed, and the percentage
                // label is hidden while the retry icon is shown.
                mProgressView.setProgress(0.0F);
                mUploadProgressTv.setVisibility(View.INVISIBLE);
                mUploadProgressDesc.setText(AppState.getApplication().getString(R.string.eatgame_share_uploading_failed));
                mRetryView.setVisibility(View.VISIBLE);
                break;
            default:
                break;
        }
    }

    /**
     * An existing holder is reused: a playing one is released and any holder is detached from its
     * old parent first, so repeated calls never attach it twice.
     */
    public void initPlayerHolder2() {
        if(mVidInfo == null)
            return;

        if(mPlayerHolder == null){
            mPlayerHolder = new KewlPlayerVideoHolder(getActivity(), null, false);
        }
        else
        {
            if (mPlayerHolder.isPlaying()) {
                mPlayerHolder.release();
            }
            if (mPlayerHolder.getParent() != null) {
                ((ViewGroup)mPlayerHolder.getParent()).removeView(mPlayerHolder);
            }
        }
        mPlayerHolder.setZOrderMediaOverlay(true);

        // A null path becomes an empty file name; this File is only used to log existence and
        // length.
        final File videoFile = new File(mVidInfo.videoPath == null ? "" : mVidInfo.videoPath);
        String fileMsg = "EatGameShareFragment :: initPlayerHolder() mVidInfo.vidLocPath: "
                        + mVidInfo.videoPath + " file exist = " + videoFile.exists()
                        + " file length = " + videoFile.length();

        LogHelper.d("EatGame", "EatGameShareFragment :: initPlayerHolder() " + "mVidInfo.vidLocPath = " + mVidInfo.videoPath
        + " file exist = " + videoFile.exists() + " file length = " + videoFile.length());
        // Without a path the holder is still attached but gets no source; with one, volume 0 keeps
        // the preview silent.
        if (!TextUtils.isEmpty(mVidInfo.videoPath)) {
            mPlayerHolder.setVideoPath(mVidInfo.videoPath);
            mPlayerHolder.setVolume(0.0F, 0.0F);
        }

        mPlayerHolder.setParentView(mPlayerContainer);
        mPlayerHolder.setCallback(new PlayerEventListener() {

            @Override
            public void onPlayerPrepared() {

            }

            @Override
            public void onPlayerEnd() {
                // Restarting on end makes the preview loop; the null check skips callbacks that
                // arrive after onDestroy cleared the field.
                if (mPlayerHolder != null) {
                    mPlayerHolder.start();
                }
            }

            @Override
            public void onPlayerError(int what, int extra) {
                String errorMsg = "EatGameShareFragment :: onPlayerError() params: what = [" + what + "], extra = [" + extra + "]";
                LogHelper.d("EatGame", "EatGameShareFragment :: onPlayerError() " + "what = [" + what + "], extra = ["
                        + extra + "]");
            }

            @Override
            public void onPlayerInfo(int what, int extra) {
            }

            @Override
            public void onPlayerPlayingTick(long current, long duration) {
            }

        });

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        String destroyMsg = "EatGameShareFragment :: onDestroy() hashcode = " + hashCode();
        // Cancels any share in progress before releasing the share manager.
        if (mShareMgr != null) {
            mShareMgr.onShareCancel();
            mShareMgr.dismissAndRelease();
        }

        if (mPlayerHolder != null) {
            mPlayerHolder.setCallback(null);
            mPlayerHolder.release();
            mPlayerHolder = null;
        }

        // Unhooks this fragment from the singleton so later upload events are no longer posted
        // into a destroyed fragment.
        EatDataController.getInstance().setUploadListener(null);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Hides the loading overlay every time the fragment returns to the foreground, such as
        // after coming back from a share target.
        showLoading(false);
    }

    /**
     * Used only as labels for updateUploadState's switch.
     */
    private static final int STATE_UPLOADING = 3;

    private static final int STATE_UPLOAD_SUCCESS = 1;

    private static final int STATE_UPLOAD_FAILED = 2;


    /**
     * Returns true only for a non-null result with a non-empty shareUrl, then stores it and sets
     * it as the ShareMgr caption; otherwise mShareUrl keeps its earlier value.
     */
    public boolean applyShareUrl(GameShareTask.GameShareResult result) {

        if (result == null || TextUtils.isEmpty(result.shareUrl)) {
            return false;
        }

        mShareUrl = result.shareUrl;
        mShareMgr.setCaption(mShareUrl);

        return true;
    }

    /**
     * Replaces any listener already on the singleton; each callback hops to mBaseHandler and drops
     * the event when the activity is gone.
     */
    public final void requestShareUrl() {
        // 处理数据结果
        EatDataController.getInstance().setUploadListener(new EatDataController.UploadListener() {

            @Override
            public void onProgress(int progress) {
                mBaseHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (!isActivityAlive()) {
                            return;
                        }

                        updateProgress(progress);
                    }
                });

            }

            @Override
            public void onResult(boolean success) {
                mBaseHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (!isActivityAlive()) {
                            return;
                        }

                        // Success is only recorded here; the success state waits for a valid share
                        // URL in onShareUrl.
                        mUploadSuccess = success;
                        mIsUploadFinished = true;
                        if (!success) {
                            updateUploadState(STATE_UPLOAD_FAILED);
                        }
                    }
                });
            }

            @Override
            public void onShareUrl(GameShareTask.GameShareResult result) {
                mBaseHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (!isActivityAlive()) {
                            return;
                        }

                        // Any URL result ends the uploading state, as either success or failure.
                        mIsRequestShareUrlFinished = true;

                        if (applyShareUrl(result)) {
                            updateUploadState(STATE_UPLOAD_SUCCESS);
                        } else {
                            updateUploadState(STATE_UPLOAD_FAILED);
                        }
                    }
                });

            }

        });
    }

    @Override
    public void showLoading(boolean show) {
        if (mProgressDialog == null) {
            mProgressDialog = new LoadingOverlay(getActivity());
        }
        if (show) {
            // Sets the status only when the overlay is not already shown, so repeated calls do not
            // reset it.
            if (mProgressDialog != null && !mProgressDialog.isShown()) {
                mProgressDialog.setStatusWithResId(1, R.string.photostrim_tag_str_loading);
            }
        } else {
            mProgressDialog.hide();
        }
    }


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The view is inflated once and mRootView is reused on later calls; the empty click
        // listener consumes taps so they do not reach views underneath.
        if (mRootView == null) {
            mRootView = View.inflate(getActivity(), R.layout.fragment_eat_game_end_share_layout, null);
            mRootView.setOnClickListener(new View.OnClickListener() {
                @Override public void onClick(View v) {}
            });
        }
        return mRootView;
    }

    @Override
    public void onClick(View view) {
        if (!isActivityAlive() || view == null) {
            return;
        }
        int id = view.getId();
        // All thirteen share slots go through the link check below; other views skip it.
        if (id == R.id.dlg_uplive_share_first || id == R.id.dlg_uplive_share_second
                || id == R.id.dlg_uplive_share_third || id == R.id.dlg_uplive_share_fourth
                || id == R.id.dlg_uplive_share_fifth || id == R.id.dlg_uplive_share_sixth
                || id == R.id.dlg_uplive_share_seventh || id == R.id.dlg_uplive_share_eighth
                || id == R.id.dlg_uplive_share_ninth || id == R.id.dlg_uplive_share_tenth
                || id == R.id.dlg_uplive_share_eleventh || id == R.id.dlg_uplive_share_twelfth
                || id == R.id.dlg_uplive_share_thirteenth) {
            String clickMsg = "EatGameShareFragment :: onClick() params: mShareUrlH5 = [" + mShareUrl
                    + "] mIsUploadFinished = [" + mIsUploadFinished + "] mUploadSuccess = [" + mUploadSuccess
                    + "] mIsRequestShareUrlFinished = [" + mIsRequestShareUrlFinished + "] mProgress = [" + mProgress + "]";
            LogHelper.d("EatGame", "EatGameShareFragment :: onClick() " + "params: mShareUrlH5 = [" + mShareUrl
                    + "] mIsUploadFinished = [" + mIsUploadFinished + "] mUploadSuccess = ["
                    + mUploadSuccess
                    + "] mIsRequestShareUrlFinished = [" + mIsRequestShareUrlFinished + "] mProgress = [" + mProgress + "]");
            // && binds tighter than ||, so the failed toast shows when the upload ended
            // unsuccessfully or the URL request finished; otherwise, e.g. an upload still running,
            // the uploading toast shows.
            if (TextUtils.isEmpty(mShareUrl)){
                if (mIsUploadFinished && !mUploadSuccess ||mIsRequestShareUrlFinished) {
                    ToastUtils.showToastFromRes(AppState.getApplication(), R.string.eatgame_share_uploading_failed, Toast.LENGTH_SHORT);
                }else {
                    ToastUtils.showToastFromRes(AppState.getApplication(), R.string.eatgame_share_uploading_content, Toast.LENGTH_SHORT);
                }

                return;
            }


        }
        // The score is set for every click that gets past the checks, just before the base class
        // handles it.
        if (eatGameResult != null) {
            setEatGameScore(eatGameResult.getScore());
        }

        super.onClick(view);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // initView must come first because initData updates the views it binds.
        initView();
        initData();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String createMsg = "EatGameShareFragment :: onCreate() hashcode = " + hashCode();
        // Created here, before any view exists, because applyShareUrl, onActivityResult and
        // onDestroy all use it.
        this.mShareMgr = new ShareMgr(this, getSourceFrom());
    }
}
