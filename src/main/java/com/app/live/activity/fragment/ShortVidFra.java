/*
 * Runs the short-video recording screen: camera preview, segmented recording with speed choice,
 * countdown, background music, and generating the final file for editing. A dedicated worker
 * thread owns the recorder client, so preview, start, surface and release calls are posted to
 * workerHandler, while view updates are posted back through mBaseHandler. Recording progress is a
 * 0 to 1000 scale driven by idleAnimator: a long press starts or resumes a segment, releasing
 * pauses it and adds a separator, and the generate button stops and builds the file. The flags
 * isRecording, canGenerate and isStopped form the shared state that every start, pause and stop
 * path checks before acting. Screen-level actions such as closing go to the host activity's UI
 * handler as numbered messages.
 */
package com.app.live.activity.fragment;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Typeface;
import android.hardware.Camera;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.annotation.Nullable;

import com.app.common.util.NetworkUtil;
import com.app.live.activity.BaseActivity;
import com.app.live.activity.ShortVideoCutActivity;
import com.app.live.activity.ShortVideoRecorderActivity;
import com.app.live.activity.VideoEditActivity;
import com.app.live.uicommon.R;
import com.app.live.utils.CommonsSDK;
import com.app.util.CloudConfigDefine;
import com.app.util.FlavorUtils;
import com.app.util.PermissionUtil;
import com.app.util.PostALGDataUtil;
import com.ralviria.recordlib.service.core.CameraHelper;
import com.ralviria.recordlib.service.core.KsyRecordClient;
import com.ralviria.recordlib.service.core.KsyRecordClientConfig;
import com.ralviria.recordlib.service.core.ShortVideoRecorder;
import com.ralviria.recordlib.service.exception.KsyRecordException;
import com.ralviria.recordlib.service.model.base.SectionConfig;
import com.ralviria.recordlib.service.util.BaseMediaHelper;
import com.ralviria.recordlib.service.util.KewlLiveLogger;
import com.ralviria.recordlib.service.util.MediaEditHelper;
import com.ralviria.recordlib.service.util.OnClientErrorListener;
import com.ralviria.recordlib.service.util.OrientationActivity;

import app.config.FeatureFlags;
import app.config2.RecorderConfig;
import app.context.AppState;
import app.live.config.NamedHandlerThread;
import app.live.config.StringUtils;
import app.live.config.ToastUtils;
import app.dialog.AlertDialogBase;
import app.sticker.StickerEffectController;
import app.prefs.AppPreferences;
import app.video.ShortCutVideoManager;
import app.bgm.BgmPresenter;
import app.resource.model.ResourceItem;

import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.CountDownLatch;

/**
 * Acts as its own click, client-error, camera-switch, orientation and BGM-processing listener, so
 * the recorder client and BgmPresenter call back into this instance directly.
 */
public class ShortVidFra extends BaseVidUIFra
        implements View.OnClickListener, OnClientErrorListener, KsyRecordClient.SwitchCameraStateListener,
        OrientationActivity, BgmPresenter.ProcessCallback {
    public static final String TAG = ShortVidFra.class.getCanonicalName();

    /**
     * Loads the newest local video's thumbnail for the pick-from-storage button; it is created in
     * bindListeners and released on the worker thread in releaseResources.
     */
    public ShortCutVideoManager coverLoader;
    /**
     * Created in initData and used only when bgmInfo2 is set and the recorder helper holds a
     * non-empty BGM path.
     */
    public BgmPresenter bgmMixer;
    /**
     * BGM chosen through onBgmSelected; initRecordClient copies its sourceUrl into the new media
     * helper, so a choice made before the client exists still applies.
     */
    public ResourceItem bgmInfo2;

    /**
     * fromSource, shortVideoTag and shortListTag come from the fragment arguments and are passed
     * unchanged to the editor and the cut screen.
     */
    public int fromSource;
    public String shortVideoTag;
    public String shortListTag;
    /**
     * Describes the chosen song; it is filled by onMusicSelected or restoreMusicInfo and handed to
     * the editor when file generation finishes.
     */
    public SongSelectFra.MusicInfo musicInfo = new SongSelectFra.MusicInfo();
    /**
     * Counts switch-camera taps since the last debounced run; switchCameraRunnable reads it and
     * resets it to zero.
     */
    public long switchCameraCount;
    /**
     * Set only when surfaceCallback is added, so releaseSurfaceCallback removes it at most once.
     */
    public boolean surfaceCallbackAdded;
    /**
     * True from the countdown's start callback until its end callback.
     */
    public boolean isCountingDown;
    /**
     * Set once a stop without generation has gone through; startRecording then refuses to start
     * again.
     */
    public boolean isStopped;
    /**
     * Caches the host activity's UI handler once getHandler has found one.
     */
    public Handler recorderHandler;

    /**
     * Posted 75 ms after ACTION_DOWN and removed on ACTION_UP or ACTION_CANCEL, so a touch
     * released sooner never starts or resumes recording.
     */
    public Runnable longPressRunnable = new Runnable() {
        @Override
        public void run() {
            pendingFlag = true;
            PostALGDataUtil.postLmFunction(1331);
            // canGenerate is true only while a started recording is paused between segments, so
            // only that state resumes here; an active segment is left alone.
            if (isRecording) {
                if (canGenerate) {
                    // With 1000 of 1000 recorded there is no room for another segment, so a toast
                    // is shown instead of resuming.
                    if (recordProgressBar.getProgress() < recordProgressBar.getMaxProgress()) {
                        resumeRecording();
                    } else {
                        mBaseHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                if (isActivityAlive()) {
                                    ToastUtils.showToastFromRes(act, R.string.time_is_up, 0);
                                }
                            }
                        });
                    }

                }
            } else {
                // First long press on a fresh recorder: startRecording also creates and starts the
                // progress animator.
                startRecording();
                sendStatEvent(313);
            }
        }
    };

    // Debounced camera switch: only an odd number of taps actually switches the camera
    public Runnable switchCameraRunnable = new Runnable() {
        @Override
        public void run() {
            // Taps within 200 ms of each other are merged by switchCamera; for example three taps
            // give count 3 and one switch, and two taps give count 2 and no switch.
            long count = switchCameraCount;
            if (count != 0L && count % 2L != 0L) {
                recordClient.switchCamera();
                // frontCamera is rebuilt from the client's configured camera type, with type 0
                // giving true, and the result is saved to the preferences read by
                // chooseCameraFacing.
                frontCamera = recordConfig.getCameraType() == 0;
                AppPreferences.initInstance(AppState.getApplication()).setBackCamera(frontCamera);
            }
            // Reset on every run, so the next burst of taps counts from zero.
            switchCameraCount = 0L;
        }
    };

    /**
     * Added in initRecordClient once the client exists; it forwards surface events to the client
     * on the worker thread so they are ordered with the other client calls.
     */
    public SurfaceHolder.Callback surfaceCallback = new SurfaceHolder.Callback() {
        @Override
        public void surfaceChanged(final SurfaceHolder holder, int format, final int width, final int height) {
            workerHandler.post(new Runnable() {
                @Override
                public void run() {
                    // A recording paused when the surface went away is resumed before the new
                    // surface size is passed in.
                    resumeRecordIfPaused();
                    if (recordClient != null) {
                        recordClient.surfaceChanged(holder.getSurface(), width, height);
                    }
                }
            });
            // The focus view is updated on the calling thread right away, not through the worker.
            if (focusView != null) {
                focusView.setCameraSize(width, height);
            }
        }

        @Override
        public void surfaceCreated(final SurfaceHolder holder) {
            workerHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (recordClient != null) {
                        recordClient.surfaceCreated(holder.getSurface());
                    }
                }
            });
        }

        @Override
        public void surfaceDestroyed(final SurfaceHolder holder) {
            // surfaceDestroyed waits until the worker has paused the recorder and detached the
            // surface, so the surface is not torn down while the client still renders into it.
            final CountDownLatch done = new CountDownLatch(1);
            boolean posted = workerHandler.post(new Runnable() {
                @Override
                public void run() {
                    try {
                        pauseRecordIfWorking();
                        if (recordClient != null) {
                            recordClient.surfaceDestroyed(holder.getSurface());
                        }
                    } finally {
                        done.countDown();
                    }
                }
            });
            // post returns false once the worker looper has quit, as after onDestroy; then nothing
            // will count down the latch, so waiting is skipped.
            if (posted) {
                try {
                    done.await();
                } catch (InterruptedException e) {
                    // Restores the interrupt flag so code up the stack can still see the
                    // interruption.
                    Thread.currentThread().interrupt();
                }
            }
        }
    };

    /**
     * Receives recorder and file-generation events; each UI action is posted to mBaseHandler and
     * checks that the activity is alive first.
     */
    public ShortVideoRecorder.OnVideoListener videoListener = new ShortVideoRecorder.OnVideoListener() {
        @Override
        public void onEncoderError(ShortVideoRecorder.RecorderError error, final String message) {
            if (FeatureFlags.DEBUG) {
                mBaseHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (isActivityAlive()) {
                            ToastUtils.showToastFromText(act, "Encoder Error : " + message, 0);
                        }
                    }
                });
            }
        }

        @Override
        public void onEncoderFinished() {
            if (FeatureFlags.DEBUG) {
                mBaseHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (isActivityAlive()) {
                            ToastUtils.showToastFromText(act, "Encoder Finished", 0);
                        }
                    }
                });
            }
        }

        @Override
        public void onFileGenError(ShortVideoRecorder.RecorderError error, final String message) {
            // A failed generation always shows a short failure toast and hides the loading view
            // that generateVideo showed.
            mBaseHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (isActivityAlive()) {
                        if (FeatureFlags.DEBUG) {
                            ToastUtils.showToastFromText(act, "File Gen Error : " + message, 0);
                        }
                        ToastUtils.showToastFromText(act, "Failed", 0);
                        hideLoading();
                    }
                }
            });
        }

        @Override
        public void onFileGenFinished() {
            mBaseHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (isActivityAlive()) {
                        if (FeatureFlags.DEBUG) {
                            ToastUtils.showToastFromText(act, "File Gen Finished ", 0);
                        }
                        // On success the editor is opened with the segment index and edit info
                        // from the media helper, plus the tags and music info held here.
                        if (act instanceof BaseActivity) {
                            VideoEditActivity.launchEditor((BaseActivity) act, fromSource, segmentIndex,
                                    mediaRecHelper.getEditVideoInfo(), shortVideoTag, musicInfo, shortListTag);
                        }
                        // The mask swallows clicks because its listener does nothing, and it stays
                        // up until onResume hides it again when the user returns.
                        maskLayout.setVisibility(View.VISIBLE);
                        hideLoading();
                    }
                }
            });
        }

        @Override
        public void onFileGenStarted() {
            if (FeatureFlags.DEBUG) {
                mBaseHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (isActivityAlive()) {
                            ToastUtils.showToastFromText(act, "File Gen Started ", 0);
                        }
                    }
                });
            }
        }

        @Override
        public void onEncoderStarted(int value) {
        }

        @Override
        public void onEncoderSuspended(int value) {
        }
    };

    /**
     * Arguments are stored under the same keys that onCreate reads back, so the values survive
     * fragment re-creation.
     */
    public static ShortVidFra newInstance(int type, int from, String shortVideoTag, String shortListTag) {
        ShortVidFra shortVideoRecordFragment = new ShortVidFra();
        Bundle args = new Bundle();
        args.putInt("param_type", type);
        args.putInt("from", from);
        args.putString("shortVideoTag", shortVideoTag);
        args.putString("shortListTag", shortListTag);
        shortVideoRecordFragment.setArguments(args);
        return shortVideoRecordFragment;
    }

    /**
     * Must run before anything posts to workerHandler; onViewCreated calls it first for that
     * reason.
     */
    public final void startRecordThread() {
        workerThread = new NamedHandlerThread("ShortVidFra.Recorder");
        workerThread.start();
        workerHandler = new Handler(workerThread.getLooper());
    }

    /**
     * Does nothing until initRecordClient has created the client.
     */
    public final void initPcmEncoder() {
        if (recordClient != null) {
            recordClient.initAudioRecordPCMEncoder();
        }
    }

    public final void checkMode() {
        int style = filterIndex;
    }

    /**
     * Scans every camera to learn whether front-facing and back-facing ones exist; the scan runs
     * only when at least one camera is reported.
     */
    public final void chooseCameraFacing() {
        int cNum = CameraHelper.getNumberOfCameras();
        boolean hasFront = false;
        boolean hasBack = false;
        if (cNum > 0) {
            Camera.CameraInfo info = new Camera.CameraInfo();
            for (int i = 0; i < cNum; i++) {
                Camera.getCameraInfo(i, info);
                if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
                    hasFront = true;
                }
                if (info.facing == Camera.CameraInfo.CAMERA_FACING_BACK) {
                    hasBack = true;
                }
            }
        }

        // The stored preference is kept unless the device lacks the matching facing: a true flag
        // is forced false with no back-facing camera, and a false flag is forced true with no
        // front-facing camera.
        frontCamera = AppPreferences.initInstance(AppState.getApplication()).isBackCamera();
        if (frontCamera && !hasBack) {// 默认使用后置摄像头 && 没有后置摄像头
            frontCamera = false;
        } else if (!frontCamera && !hasFront) {  // 默认使用前置摄像头 && 没有前置摄像头
            frontCamera = true;
        }
    }

    /**
     * Wires the buttons to onClick, starts the thumbnail load and installs the speed and
     * record-button listeners; it relies on the views from initView and on mBaseHandler.
     */
    public final void bindListeners() {

        // An empty click listener makes the mask consume clicks so the views under it get none.
        maskLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        closeButton.setOnClickListener(this);
        switchCameraButton.setOnClickListener(this);
        stickerButton.setOnClickListener(this);
        bgmButton.setOnClickListener(this);
        revokeButton.setOnClickListener(this);
        generateButton.setOnClickListener(this);
        chooseFromFsButton.setOnClickListener(this);
        countDownButton.setOnClickListener(this);

        // A missing result or a result without a URI falls back to the upload icon and clears the
        // background frame.
        coverLoader = new ShortCutVideoManager(mBaseHandler);
        coverLoader.loadFirstVideo(getActivity(), new ShortCutVideoManager.Callback2() {
            @Override
            public void onLoaded(Object source) {
                ViewNewSelectBean data = (ViewNewSelectBean) source;
                if (data == null || data.getUri() == null) {
                    chooseFromFsButton.setImageResource(R.drawable.live_shootvideo_recording_upload);
                    chooseBgLayout.setBackgroundResource(0);
                } else {
                    // On that single SDK level the thumbnail is set from the loaded bitmap; every
                    // other level sets it from the URI.
                    if (Build.VERSION.SDK_INT == Build.VERSION_CODES.Q) {
                        chooseFromFsButton.setImageBitmap(data.getBitmap());
                    } else {
                        chooseFromFsButton.setImageURI(data.getUri());
                    }
                    chooseBgLayout.setBackgroundResource(R.drawable.bg_short_video_cutvideo);
                }
            }

            @Override
            public void onFinished(boolean value) {
                // When loading finishes the button is reset to the upload icon on mBaseHandler,
                // whatever the boolean argument is.
                mBaseHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        chooseFromFsButton.setImageResource(R.drawable.live_shootvideo_recording_upload);
                        chooseBgLayout.setBackgroundResource(0);
                    }
                });
            }
        });

        // Each speed button sets the same rate on both the media helper and the client and records
        // speedIndex from 1 for slowest up to 5 for fastest; an id outside these five changes
        // nothing.
        speedRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if (checkedId == R.id.rb_slower) {
                    mediaRecHelper.setVideoSpeed(SectionConfig.RecRate.LOW_SPEED);
                    recordClient.setShortSpeed(SectionConfig.RecRate.LOW_SPEED.speed);
                    speedIndex = 1;
                    sendStatEvent(307);
                } else if (checkedId == R.id.rb_slow) {
                    mediaRecHelper.setVideoSpeed(SectionConfig.RecRate.HALF_SPEED);
                    recordClient.setShortSpeed(SectionConfig.RecRate.HALF_SPEED.speed);
                    speedIndex = 2;
                    sendStatEvent(308);
                } else if (checkedId == R.id.rb_standard) {
                    mediaRecHelper.setVideoSpeed(SectionConfig.RecRate.NORMAL_SPEED);
                    recordClient.setShortSpeed(SectionConfig.RecRate.NORMAL_SPEED.speed);
                    speedIndex = 3;
                    sendStatEvent(309);
                } else if (checkedId == R.id.rb_fast) {
                    mediaRecHelper.setVideoSpeed(SectionConfig.RecRate.DOUBLE_SPEED);
                    recordClient.setShortSpeed(SectionConfig.RecRate.DOUBLE_SPEED.speed);
                    speedIndex = 4;
                    sendStatEvent(310);
                } else if (checkedId == R.id.rb_faster) {
                    mediaRecHelper.setVideoSpeed(SectionConfig.RecRate.THREE_SPEED);
                    recordClient.setShortSpeed(SectionConfig.RecRate.THREE_SPEED.speed);
                    speedIndex = 5;
                    sendStatEvent(311);
                }
                // In the secondary flavor the checked speed is shown in bold and all other buttons
                // are reset to normal.
                if (CommonsSDK.isSecondaryFlavor()) {
                    View button = group.findViewById(checkedId);
                    for (int i = 0; i < group.getChildCount(); i++) {
                        View v = group.getChildAt(i);
                        if (v instanceof RadioButton && v != button) {
                            ((RadioButton) v).setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                        }
                    }
                    if (button instanceof RadioButton) {
                        ((RadioButton) button).setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                    }
                }
            }
        });

        // Returning true consumes every event, so this listener sees the whole gesture from down
        // to up.
        recordButton.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Without camera and audio permission each touch event only shows a toast, so no
                // recording starts.
                if (PermissionUtil.lacksPermissions(PermissionUtil.PERMISSIONS_CAMERA_RECORD_AUDIO)) {
                    String title = getResources().getString(R.string.permission_denied_desc,
                            PermissionUtil.getPermissionString(PermissionUtil.PERMISSIONS_CAMERA_RECORD_AUDIO));
                    ToastUtils.showToastFromText(getActivity(), title, 0);
                    return true;
                }
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        // startTime is taken at touch-down; the recording itself starts only if
                        // longPressRunnable gets to run.
                        mBaseHandler.postDelayed(longPressRunnable, 75);
                        startTime = System.currentTimeMillis();
                        reportRecordStats(9);
                        break;
                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_CANCEL:
                        mBaseHandler.removeCallbacks(longPressRunnable);
                        // Releasing during an active segment pauses it; releasing when nothing is
                        // being recorded just shows the long-press hint.
                        if (isRecording) {
                            if (!canGenerate) {
                                pauseRecording();
                            } else {
                                showRecordHint(1);
                            }
                        } else {
                            showRecordHint(1);
                        }
                        break;
                }
                return true;
            }
        });
    }

    /**
     * Hands the segment index, tags and source to the cut screen, which picks a video from local
     * storage.
     */
    public final void chooseFromLocal() {
        reportRecordStats(4);
        ShortVideoCutActivity.launch(getContext(), segmentIndex, shortVideoTag, shortListTag, fromSource);
    }


    // 停止录制，开始生成
    public final void generateVideo() {
        // Pausing first closes the current segment, so the recorded progress is final before
        // stopRecording compares it with the minimum length.
        showLoading();
        pauseRecording();
        stopRecording(true);
    }

    public final void openSticker() {
        animateButtons(true);
    }

    /**
     * Only a first selection with a model sets the path; otherwise the path is set to an empty
     * string, which makes startBgm and pauseBgm skip the mixer.
     */
    public void onBgmSelected(boolean isFirst, ResourceItem bgmModel) {
        if (isFirst && bgmModel != null) {
            bgmInfo2 = bgmModel;
            mediaRecHelper.setBgmLocalPath(bgmModel.sourceUrl);
            setBgmInfo(bgmModel);
        } else {
            mediaRecHelper.setBgmLocalPath("");
        }
    }

    /**
     * Removal of the last segment only happens through the confirmation dialog.
     */
    public final void revokeLastSection() {
        showDeleteConfirmDialog();
    }

    /**
     * Used from surfaceDestroyed on the worker thread; a client that is idle or already paused is
     * left as it is.
     */
    public final void pauseRecordIfWorking() {
        if (recordClient != null) {
            if (recordClient.isWorking() && !recordClient.isPaused()) {
                recordClient.pauseRecord();
            }
        }
    }

    /**
     * Cancels any countdown and the progress animator first, so neither can restart or advance
     * recording after the pause.
     */
    public void pauseRecording() {
        if (swipeAnimator != null) {
            swipeAnimator.cancel();
            swipeAnimator = null;
        }
        if (idleAnimator != null) {
            idleAnimator.cancel();
            idleAnimator = null;
        }

        if (recordClient != null) {
            // Acts only on an active segment, so a second call while paused does nothing;
            // canGenerate then becomes true, which is what resumeRecording and longPressRunnable
            // check.
            if (recordClient.isWorking() && !canGenerate && isRecording) {
                pauseBgm();
                recordClient.pauseRecordVid();
                canGenerate = true;
                hasSegments = false;
                recordButton.setStatus(0);
                // The current progress is saved so the next animator continues from here instead
                // of from zero.
                segmentCount = recordProgressBar.getProgress();
                recordProgressBar.addSeparator();
                animateFuncSwitch(true);
                updateGenerateButton();
            }
        }
    }

    /**
     * Runs on the worker thread from onDestroy; the surface callback goes first so later surface
     * events do not reach a client being released.
     */
    public final void releaseResources() {
        releaseSurfaceCallback();
        if (bgmMixer != null) {
            bgmMixer.release();
        }
        if (recordClient != null) {
            recordClient.stopRecord();
            recordClient.release();
            recordClient = null;
        }
        if (coverLoader != null) {
            coverLoader.release();
            coverLoader = null;
        }
    }

    /**
     * Removes the callback only if it was added, so repeated calls are harmless.
     */
    public final void releaseSurfaceCallback() {
        if (previewSurface != null && surfaceCallbackAdded) {
            surfaceCallbackAdded = false;
            previewSurface.getHolder().removeCallback(surfaceCallback);
        }
    }

    /**
     * Resumes with resumeRecord(false), which is separate from the segment resume that
     * resumeRecordVid does.
     */
    public final void resumeRecordIfPaused() {
        if (recordClient != null && recordClient.isWorking() && recordClient.isPaused()) {
            recordClient.resumeRecord(false);
        }
    }

    /**
     * While the generate button is held down, no new segment starts, so generating is not raced by
     * a resume.
     */
    public void resumeRecording() {
        if (!generateButton.isPressed()) {
            if (recordClient != null && recordClient.isWorking() && canGenerate && isRecording) {
                // BGM is started on the worker thread, and the client and progress UI are switched
                // back to recording right away on this thread.
                workerHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        startBgm();
                    }
                });
                recordClient.resumeRecordVid();
                canGenerate = false;
                // The separator put in on pause is temporary and is taken out again when recording
                // continues.
                recordProgressBar.removeTempSeparator();
                recordButton.setStatus(hasSegments ? 2 : 1);
                createProgressAnimator(segmentCount);
                idleAnimator.start();
                setRecordControlsVisible(false);
                animateFuncSwitch(false);
                recordProgressBar.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * A null name keeps the previous one, and localPath is left as it was; restoreMusicInfo copies
     * every field instead.
     */
    public void onMusicSelected(SongSelectFra.MusicInfo info) {
        bgmButton.loadImage(info.coverUrl, null, false, R.drawable.live_shootvideo_recording_music_cover_default);
        musicInfo.coverUrl = info.coverUrl;
        if (info.name != null) {
            musicInfo.name = info.name;
        }
        musicInfo.offset = info.offset;
        musicInfo.hasBgm = true;
    }

    /**
     * Copies all song fields, including hasBgm and localPath, and enables the BGM button again.
     */
    public void restoreMusicInfo(SongSelectFra.MusicInfo info) {
        musicInfo.coverUrl = info.coverUrl;
        musicInfo.name = info.name;
        musicInfo.offset = info.offset;
        musicInfo.hasBgm = info.hasBgm;
        musicInfo.localPath = info.localPath;
        bgmButton.setEnabled(true);
    }

    /**
     * Builds a new animator only when none exists; pause, stop and the start-failure path set it
     * to null so each segment gets a fresh one running from startProgress up to 1000.
     */
    public final void createProgressAnimator(float startProgress) {
        if (idleAnimator == null) {
            float defaultScale = 1.0F;
            float scale;
            try {
                scale = Settings.Global.getFloat(AppState.getApplication().getContentResolver(),
                        "animator_duration_scale", 1.0F);
            } catch (Exception e) {
                e.printStackTrace();
                scale = 1.0F;
            }
            // A scale of zero would divide by zero, so it falls back to 1. For example,
            // startProgress 250, recordDuration 15000, speed 1.0 and scale 0.5 give 0.75 × 15000 ×
            // 1.0 / 0.5 = 22500 ms, which the system halves back to 11250 ms of real time.
            float durationScale = scale != 0.0F ? scale : defaultScale;
            // Compensates the system animator duration scale so the progress follows real recording time
            long duration = (long) ((1000.0F - startProgress) / 1000.0F * recordDuration
                    * mediaRecHelper.getVideoSpeed().speed / durationScale);
            idleAnimator = new ValueAnimator();
            idleAnimator.setDuration(duration);
            idleAnimator.setFloatValues(startProgress, 1000.0F);
            idleAnimator.setInterpolator(new LinearInterpolator());
            // Each update moves the progress bar and refreshes the generate button; reaching
            // exactly 1000 shows the time-up toast and pauses, which closes the last segment.
            idleAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animator) {
                    if (isAdded()) {
                        float floatValue = (Float) animator.getAnimatedValue();
                        recordProgressBar.setProgress((int) floatValue);
                        updateGenerateButton();
                        if (floatValue == 1000.0F) {
                            if (isActivityAlive()) {
                                ToastUtils.showToastFromRes(act, R.string.time_is_up, 0);
                            }
                            pauseRecording();
                        }
                    }
                }
            });
        }
    }

    /**
     * Returns false when the config cannot be built or the camera encoder cannot be created;
     * switchToPrepareMode then shows the camera-permission dialog instead of starting the preview.
     */
    public final boolean initRecordClient() {
        chooseCameraFacing();
        KsyRecordClientConfig.Builder builder = new KsyRecordClientConfig.Builder();
        builder.setMode(2);
        builder.setVideoProfile(BaseMediaHelper.getQuality(RecorderConfig.getShortRecLevel()));
        builder.setVideoWidth(BaseMediaHelper.getVidWidthConfig(RecorderConfig.getShortRecLevel()));
        builder.setVideoHeigh(BaseMediaHelper.getVidHeightConfig(RecorderConfig.getShortRecLevel()));
        builder.setVideoBitRate(RecorderConfig.getShortRecVbr());
        builder.setVideoFrameRate(RecorderConfig.getShortRecVfr());
        builder.setVideoKeyframeInterval(RecorderConfig.getShortRecVki());
        builder.setAudioBitRate(RecorderConfig.getShortRecAbr());
        // A true frontCamera maps to camera type 0 and a false one to 1, the same mapping
        // switchCameraRunnable reads back.
        builder.setCameraType(!frontCamera ? 1 : 0);
        builder.setMediaCodecEnabled(true);
        builder.setRotateByCodec(false);
        try {
            recordConfig = builder.build();
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (recordConfig == null) {
            return false;
        }
        boolean stBeautyOpen = CloudConfigDefine.isSTBeautyOpen();
        // A face-detection controller is created only when the cloud setting enables it; otherwise
        // the client gets null.
        StickerEffectController faceDetector = stBeautyOpen ? FlavorUtils.createFaceDetect(act, null) : null;
        recordClient = new KsyRecordClient(act, 2, mBaseHandler, stBeautyOpen, faceDetector);
        recordClient.setConfig(recordConfig);
        mediaRecHelper = recordClient.getVideoRecorder().getMediaRecHelper();
        mediaRecHelper.setVideoSpeed(SectionConfig.RecRate.NORMAL_SPEED);
        // Brings a BGM that was picked earlier into the new media helper, since that helper is new
        // for each client.
        if (bgmInfo2 != null) {
            mediaRecHelper.setBgmLocalPath(bgmInfo2.sourceUrl);
        }
        if (!recordClient.createCamearEncoder(filterIndex, beautyOn)) {
            return false;
        }
        recordClient.setCameraEncoderIsFront(!frontCamera);
        recordClient.setDisplayPreview(previewSurface);
        recordClient.setOrientationActivity(this);
        recordClient.setOnClientErrorListener(this);
        recordClient.setSwitchCameraStateListener(this);
        recordClient.setOnVideoListener(videoListener);
        // Starts with the first entry of filterIndexes and beauty as 1 or 0, whatever filterIndex
        // was passed to the encoder above.
        recordClient.switchFilter(BaseVidUIFra.filterIndexes[0], beautyOn ? 1 : 0);
        // The full surface callback is added only once the client exists, so its forwarding calls
        // have a target.
        addSurfaceCallback();
        return true;
    }

    /**
     * Defers building the recorder until the preview surface first exists; until then only the
     * focus view size is kept up to date.
     */
    public final void initSurface() {
        final SurfaceHolder surfaceHolder = previewSurface.getHolder();
        // Below Ice Cream Sandwich the holder has to be set to push buffers for camera preview.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
        }
        surfaceHolder.addCallback(new SurfaceHolder.Callback() {
            @Override
            public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
                if (focusView != null) {
                    focusView.setCameraSize(width, height);
                }
            }

            @Override
            public void surfaceCreated(SurfaceHolder holder) {
                // One-shot callback: the recorder is set up once the first surface exists
                surfaceHolder.removeCallback(this);
                // Runs on the surface's callback thread; from here on surfaceCallback, added in
                // initRecordClient, handles later surface events.
                switchToPrepareMode();
                initPcmEncoder();
            }

            @Override
            public void surfaceDestroyed(SurfaceHolder holder) {
            }
        });
    }

    /**
     * Builds the dialog on mBaseHandler and only while the activity exists and is not finishing.
     */
    public final void showCameraPermissionDialog() {
        mBaseHandler.post(new Runnable() {
            @Override
            public void run() {
                if (act != null && !act.isFinishing()) {
                    AlertDialogBase.Builder builder = new AlertDialogBase.Builder(act);
                    builder.setMessage(R.string.camera_permission);
                    builder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface di, int which) {
                            // OK and the back key both dismiss the dialog and send message 3 to
                            // the host handler when there is one.
                            if (tipDialog != null) {
                                tipDialog.dismiss();
                                tipDialog = null;
                            }
                            Handler handler = getHandler();
                            if (handler != null) {
                                handler.sendEmptyMessage(3);
                            }
                        }
                    });
                    tipDialog = builder.create();
                    // Not cancelable, so touches outside do not close it; only the button or the
                    // back key below do.
                    tipDialog.setCancelable(false);
                    tipDialog.show();
                    tipDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                        @Override
                        public void onDismiss(DialogInterface di) {
                            tipDialog = null;
                        }
                    });
                    tipDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
                        @Override
                        public boolean onKey(DialogInterface di, int keyCode, KeyEvent event) {
                            // A repeat count of 0 reacts only to the first back event of a press,
                            // not to key repeats.
                            if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
                                if (tipDialog != null) {
                                    tipDialog.dismiss();
                                    tipDialog = null;
                                }
                                Handler handler = getHandler();
                                if (handler != null) {
                                    handler.sendEmptyMessage(3);
                                }
                            }
                            // Returning false leaves the key event to the dialog's own handling as
                            // well.
                            return false;
                        }
                    });
                }
            }
        });
    }

    /**
     * Shown only while recording has not reached 1000 and no hint is visible; type 1 hides after 1
     * s, type 2 after 3 s, and any other type shows nothing.
     */
    public final void showRecordHint(int type) {
        if (recordProgressBar.getProgress() != 1000 && hintView.getVisibility() == View.GONE) {
            if (type == 1) {
                hintView.setText(R.string.long_press_shoot);
                // The Timer runs on its own thread, so hiding is posted back to mBaseHandler
                // before the view is touched.
                new Timer().schedule(new TimerTask() {
                    @Override
                    public void run() {
                        mBaseHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                hideRecordHint();
                            }
                        });
                    }
                }, 1000L);
            } else {
                if (type != 2) {
                    return;
                }
                hintView.setText(getString(R.string.rec_too_short, Integer.valueOf(7)));
                new Timer().schedule(new TimerTask() {
                    @Override
                    public void run() {
                        mBaseHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                hideRecordHint();
                            }
                        });
                    }
                }, 3000L);
            }
            hintView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Mixing needs a model, a mixer and a non-empty path; it passes the recorded duration so far
     * in nanoseconds and the current speed, with this fragment as the callback.
     */
    public final void startBgm() {
        if (bgmInfo2 != null && bgmMixer != null && !StringUtils.isEmpty(mediaRecHelper.getBgmLocalPath())) {
            bgmMixer.processAudio(mediaRecHelper.getVideoDurationNanoSec(), bgmInfo2.sourceUrl,
                    recordClient.getShortSpeed(), this);
        }
    }

    /**
     * Cancels any running countdown, then counts 3, 2, 1 over 3000 ms and starts or resumes
     * recording when it ends, unless it was cancelled.
     */
    public void startCountDown() {
        reportRecordStats(7);
        if (swipeAnimator != null) {
            swipeAnimator.cancel();
            swipeAnimator = null;
        }
        // A full progress bar leaves nothing to record, so only the time-up toast is shown.
        if (recordProgressBar.getProgress() < recordProgressBar.getMaxProgress()) {
            swipeAnimator = ValueAnimator.ofInt(3, 0);
            swipeAnimator.setDuration(3000L);
            swipeAnimator.setInterpolator(new LinearInterpolator());
            swipeAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animator) {
                    Integer animatedValue = (Integer) animator.getAnimatedValue();
                    // The final value 0 is never shown; the end callback clears the text instead.
                    if (animatedValue != null && animatedValue.intValue() != 0) {
                        showCountDownText(animatedValue.toString());
                    }
                }
            });
            swipeAnimator.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationCancel(Animator animator) {
                    // ValueAnimator calls the end callback after a cancel as well, so the TRUE tag
                    // set here is how onAnimationEnd knows to skip recording.
                    updateGenerateButton();
                    animateFuncSwitch(true);
                    recordButton.setTag(R.id.img_record, Boolean.TRUE);
                }

                @Override
                public void onAnimationEnd(Animator animator) {
                    // The end callback re-enables the record button and clears the countdown
                    // whether or not the countdown was cancelled.
                    recordButton.setEnabled(true);
                    countDownView.setText("");
                    countDownView.setVisibility(View.GONE);
                    swipeAnimator = null;
                    isCountingDown = false;
                    Object tag = recordButton.getTag(R.id.img_record);
                    // A cancelled countdown leaves a TRUE tag: skip starting the recording once
                    if (tag != null && tag instanceof Boolean && tag == Boolean.TRUE) {
                        recordButton.setTag(R.id.img_record, Boolean.FALSE);
                    } else {
                        // A countdown that finishes marks hasSegments, so the record button gets
                        // status 2 instead of 1.
                        hasSegments = true;
                        if (isRecording) {
                            resumeRecording();
                        } else {
                            startRecording();
                        }
                    }
                }

                @Override
                public void onAnimationStart(Animator animator) {
                    animateFuncSwitch(false);
                    generateButton.setClickable(false);
                    recordButton.setEnabled(false);
                    isCountingDown = true;
                }

                @Override
                public void onAnimationRepeat(Animator animator) {
                }
            });
            swipeAnimator.start();
        } else {
            mBaseHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (isActivityAlive()) {
                        ToastUtils.showToastFromRes(act, R.string.time_is_up, 0);
                    }
                }
            });
        }
    }

    /**
     * Starts the first segment: the flags and progress UI change at once on this thread, while BGM
     * and the client start on the worker thread.
     */
    public void startRecording() {
        // isStopped blocks any start after a stop without generation, and isRecording blocks a
        // second start.
        if (!isRecording && !isStopped) {
            recordClient.setStartListener(startListener);
            isRecording = true;
            canGenerate = false;
            workerHandler.post(new Runnable() {
                @Override
                public void run() {
                    startBgm();
                    try {
                        recordClient.startRecord(true);
                    } catch (KsyRecordException e) {
                        e.printStackTrace();
                        String message = "Client Error, reason = " + e.getMessage();
                        pauseBgm();
                        mBaseHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                if (idleAnimator != null) {
                                    idleAnimator.cancel();
                                    idleAnimator = null;
                                }
                                isRecording = false;
                                if (isAdded()) {
                                    recordButton.setStatus(0);
                                    recordProgressBar.setProgress(0);
                                    setRecordControlsVisible(true);
                                    animateFuncSwitch(true);
                                    updateGenerateButton();
                                }
                            }
                        });
                    }
                }
            });
            // createProgressAnimator(0) makes the bar run from zero for this first segment.
            recordButton.setStatus(hasSegments ? 2 : 1);
            createProgressAnimator(0.0F);
            idleAnimator.start();
            setRecordControlsVisible(false);
            animateFuncSwitch(false);
            recordProgressBar.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Uses the same conditions as startBgm, so the mixer is only cancelled when playback could
     * have been started.
     */
    public final void pauseBgm() {
        if (bgmInfo2 != null && bgmMixer != null && !StringUtils.isEmpty(mediaRecHelper.getBgmLocalPath())) {
            bgmMixer.cancelRecordPlay();
        }
    }

    /**
     * Always cancels the progress animator; with no recording in progress nothing else happens.
     */
    public void stopRecording(boolean generate) {
        if (idleAnimator != null) {
            idleAnimator.cancel();
            idleAnimator = null;
        }
        if (isRecording) {
            pauseBgm();
            // Too little progress shows the too-short toast and sends message 2 to the host
            // handler; the recording is neither stopped nor generated.
            int minProgress = getRecordThreshold();
            if (recordProgressBar.getProgress() < minProgress) {
                animateFuncSwitch(true);
                if (isActivityAlive()) {
                    if (act instanceof BaseActivity) {
                        ((BaseActivity) act).showToast(getString(R.string.rec_too_short, Integer.valueOf(7)));
                    }
                }
                Handler handler = getHandler();
                if (handler != null) {
                    handler.sendEmptyMessage(2);
                }
            } else if (!generate) {
                recordClient.stopRecord();
                isRecording = false;
                isStopped = true;
            } else {
                // Generation is asynchronous; the result comes in through videoListener's
                // file-generation callbacks.
                reportRecordStats(1);
                recordClient.genVidFile();
            }
        }
    }

    /**
     * Called from the one-shot surfaceCreated callback; on success the preview starts on the
     * worker and message 5 goes to the host handler 200 ms later.
     */
    public final void switchToPrepareMode() {
        KewlLiveLogger.log("short video ------------ switchToPrepareMode");
        if (initRecordClient()) {
            workerHandler.post(new Runnable() {
                @Override
                public void run() {
                    recordClient.startPreview();
                }
            });
            Handler handler = getHandler();
            if (handler != null) {
                handler.sendEmptyMessageDelayed(5, 200L);
            }
        } else {
            // A client that could not be built is reported as a camera-permission problem.
            showCameraPermissionDialog();
        }
    }

    /**
     * Returns null when the host is not ShortVideoRecorderActivity, so every caller checks for
     * null before sending.
     */
    public Handler getHandler() {
        if (recorderHandler == null) {
            if (act != null && act instanceof ShortVideoRecorderActivity) {
                recorderHandler = ((ShortVideoRecorderActivity) act).getUiHandler();
            }
        }
        return recorderHandler;
    }

    /**
     * initSurface must come after the mixer exists, since recording started from the later surface
     * path may use bgmMixer.
     */
    public final void initData() {
        bgmMixer = new BgmPresenter(act, new MediaEditHelper(AppState.getApplication()));
        checkMode();
        initSurface();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    /**
     * Routes each button id to its action and logs a stat event for all of them except
     * pick-from-storage.
     */
    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.view_close) {
            Handler handler = getHandler();
            if (handler != null) {
                handler.sendEmptyMessage(3);
            }
            sendStatEvent(301);
        } else if (id == R.id.view_switch_camera) {
            switchCamera();
            sendStatEvent(306);
        } else if (id == R.id.view_sticker) {
            openSticker();
            sendStatEvent(304);
        } else if (id == R.id.view_revoke) {
            revokeLastSection();
            sendStatEvent(312);
        } else if (id == R.id.view_generate) {
            generateVideo();
            sendStatEvent(302);
        } else if (id == R.id.view_choose_from_fs) {
            chooseFromLocal();
        } else if (id == R.id.view_count_down) {
            startCountDown();
            sendStatEvent(305);
        } else if (id == R.id.view_bgm) {
            // Song selection needs a network connection; without one only a toast is shown.
            if (!NetworkUtil.isNetworkAvailable(getContext())) {
                ToastUtils.showToastFromText(getContext(), getString(R.string.no_net_error), 0);
                return;
            }
            if (act instanceof ShortVideoRecorderActivity) {
                reportRecordStats(5);
                sendStatEvent(303);
                ((ShortVideoRecorderActivity) act).showSongSelectFragment();
            }
        }
    }

    /**
     * Error code 12 leads to the same camera-permission dialog used when initialisation fails;
     * other codes are ignored.
     */
    @Override
    public void onClientError(int type, int errorCode) {
        if (errorCode == 12) {
            showCameraPermissionDialog();
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Reads the keys written by newInstance; missing int values default to 0.
        Bundle arguments = getArguments();
        if (arguments != null) {
            segmentIndex = arguments.getInt("param_type");
            fromSource = arguments.getInt("from", 0);
            shortVideoTag = arguments.getString("shortVideoTag");
            shortListTag = arguments.getString("shortListTag");
        }
    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated without a parent, so layout parameters from a container are not applied to the
        // root.
        rootView = inflater.inflate(R.layout.fra_short_vid, null);
        initView();
        return rootView;
    }

    /**
     * Release is posted before quitSafely; quitSafely still runs messages already queued, so
     * releaseResources runs on the worker before its looper stops.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (recordButton != null) {
            recordButton.cancelAnimators();
        }
        workerHandler.post(new Runnable() {
            @Override
            public void run() {
                releaseResources();
            }
        });
        workerThread.quitSafely();
        workerThread = null;
    }

    @Override
    public void onDestroyView() {
        // Dismisses any open permission dialog so it does not outlive the fragment's view.
        super.onDestroyView();
        if (tipDialog != null) {
            tipDialog.dismiss();
            tipDialog = null;
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * Hides the mask that onFileGenFinished showed once the user comes back from the editor.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (maskLayout.getVisibility() == View.VISIBLE) {
            maskLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    /**
     * An active segment is paused when the fragment stops, which closes it and saves its progress.
     */
    @Override
    public void onStop() {
        super.onStop();
        pauseRecording();
    }

    /**
     * The worker thread is started before initData so that the surface callbacks triggered by
     * initSurface always have a workerHandler to post to.
     */
    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        startRecordThread();
        bindListeners();
        initData();
    }

    /**
     * Each tap adds to the count and restarts a 200 ms delay, so only the last tap of a quick
     * burst schedules switchCameraRunnable; taps made before the client exists are ignored.
     */
    public void switchCamera() {
        if (recordClient != null) {
            switchCameraCount += 1L;
            mBaseHandler.removeCallbacks(switchCameraRunnable);
            mBaseHandler.postDelayed(switchCameraRunnable, 200L);
        }
    }

    /**
     * Records that the callback is in place so releaseSurfaceCallback knows to remove it.
     */
    public final void addSurfaceCallback() {
        if (previewSurface != null) {
            surfaceCallbackAdded = true;
            previewSurface.getHolder().addCallback(surfaceCallback);
        }
    }

    /**
     * Called from the hint timers through mBaseHandler; it only hides a hint that is visible.
     */
    public final void hideRecordHint() {
        if (hintView.getVisibility() == View.VISIBLE) {
            hintView.setVisibility(View.GONE);
        }
    }

    /**
     * Always reports orientation 0 to the recorder client.
     */
    @Override
    public int getOrientation() {
        return 0;
    }

    /**
     * The camera-switch state callbacks from the client are received but trigger no action here.
     */
    @Override
    public void onSwitchCameraDisable() {
    }

    @Override
    public void onSwitchCameraEnable() {
    }

    @Override
    public void onSwitchCameraEnd(int cameraType) {
    }

    /**
     * onSuccess and onError are the BGM processing callbacks passed in startBgm; neither reacts to
     * the result.
     */
    @Override
    public void onSuccess() {
    }

    @Override
    public void onError(String message) {
    }

    /** Posted on the event bus when the edited video was published: the recorder screen closes. */
    public static class EmptyHolder2 {
    }
}
