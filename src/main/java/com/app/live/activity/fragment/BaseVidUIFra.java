/*
 * Builds and drives a short-video camera recording screen: initView binds the layout's controls,
 * and touches on the preview become tap-to-focus, pinch zoom or swipe filter changes that go to
 * the KsyRecordClient camera pipeline. Recorded segments are tracked through MediaRecHelper and
 * the RecProgressBar, whose progress enables the generate button once it passes a threshold
 * derived from the record and threshold durations. A sticker panel lists stickers fetched once
 * from the server and downloads missing ones through DownloadUtil, and onRequestUpdated reflects
 * that progress back onto the item views. initView must run after rootView and act are set and
 * before the other UI methods, because they read the views it stores in the public fields.
 */
package com.app.live.activity.fragment;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.DialogInterface;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Rect;
import android.hardware.Camera;
import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.app.CalvaTraCommonFlavor;
import com.app.common.http.HttpManager;
import com.app.imageloader.AsyncCircleImageView;
import com.app.live.activity.ShortVideoRecorderActivity;
import com.app.live.uicommon.R;
import com.app.shortvideo.view.ui.RecButton;
import com.app.shortvideo.view.ui.RecProgressBar;
import com.app.show.pages.photo.camera.face.StickerBean;
import com.app.sticker.view.StickersDialogFragment;
import com.app.sticker.view.StickersGridFragment;
import com.app.view.StickersItem;
import com.app.view.StickersItemView2;
import com.app.user.fra.BaseFra;
import com.app.util.FlavorUtils;
import com.app.view.CameraFocusView;
import com.app.view.FrescoImageWarpper;
import com.app.view.PressAlphaImageView;
import com.ralviria.ksyrecordsdk.CameraSurfaceView;
import com.ralviria.recordlib.service.core.KsyRecordClient;
import com.ralviria.recordlib.service.core.KsyRecordClientConfig;
import com.ralviria.recordlib.service.model.base.SectionConfig;
import com.ralviria.recordlib.service.util.MediaRecHelper;
import com.torrovex.video.chat.activity.ChatFraUplive;

import app.chat.messagesupport.StickerListRequest;
import app.chatroom.ToastUtil;
import analytics.ClientEvent;
import analytics.EventBuilder;
import analytics.event.PushLogUtil;
import app.context.AppState;
import app.download.DownloadInfo;
import app.download.DownloadListener;
import app.download.DownloadRequest;
import app.download.DownloadUtil;
import app.live.config.ToastUtils;
import app.net.callback.DensityUtil;
import app.net.callback.ResultCallback;
import app.dialog.AlertDialogBase;
import app.prefs.AppPreferences;
import app.resource.model.ResourceItem;
import sdk.live.sticker.face.engine.core.manager.BeamManager;
import app.sticker.StickerManager;
import app.user.session.UserSession;

import java.util.List;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * initView registers the fragment as a DownloadListener and onDestroy unregisters it, so
 * onRequestUpdated receives download updates only between those two calls.
 */
public class BaseVidUIFra extends BaseFra implements DownloadListener {
    public RecButton recordButton = null;
    public PressAlphaImageView closeButton = null;
    public PressAlphaImageView switchCameraButton = null;
    public AsyncCircleImageView bgmButton = null;
    public PressAlphaImageView countDownButton = null;
    public PressAlphaImageView stickerButton = null;
    public PressAlphaImageView revokeButton = null;
    public PressAlphaImageView generateButton = null;
    public LinearLayout filterTipContainer;
    public FrescoImageWarpper chooseFromFsButton = null;
    public RecProgressBar recordProgressBar = null;
    public TextView dividerSpaceView = null;
    public TextView filterNameView = null;
    public TextView hintView = null;
    public TextView countDownView = null;
    public CameraSurfaceView previewSurface = null;
    public AlertDialogBase tipDialog = null;
    public AlertDialogBase deleteDialog = null;
    public Runnable hideFilterNameTask;
    public RelativeLayout chooseReLayout = null;
    public RelativeLayout chooseBgLayout = null;
    public RadioGroup speedRadioGroup = null;
    public Animation previewTextAnim = null;
    public ValueAnimator idleAnimator = null;
    public ValueAnimator funcSwitchAnimator = null;
    public ValueAnimator buttonsAnimator = null;

    public FrameLayout funcSwitchLayout = null;
    public FrameLayout maskLayout = null;

    public CameraFocusView focusView;
    public long lastFocusTime;

    public ValueAnimator swipeAnimator = null;

    /**
     * Built once when the class loads, so the application from AppState must already exist by
     * then; position i in this array is the filter position used by filterIndex.
     */
    public static String[] filterNames = new String[]{getFilterString(R.string.filter_original),
            getFilterString(R.string.filter_first_love),
            getFilterString(R.string.filter_milk),
            getFilterString(R.string.filter_gramophone),
            getFilterString(R.string.filter_rise),
            getFilterString(R.string.filter_deep),
            getFilterString(R.string.filter_pink),
            getFilterString(R.string.filter_vivid)};

    /**
     * Engine filter ids, parallel to filterNames: position i is passed to switchFilter as
     * filterIndexes[i], so position 1 sends id 7 and the last position (7) sends id 16.
     */
    public static int[] filterIndexes = new int[]{0, 7, 2, 3, 6, 11, 13, 16};

    public StickersDialogFragment stickersDialog;

    /**
     * Updated from RecProgressBar.undoLastSeparator when the user deletes the last segment.
     */
    public int segmentIndex;
    public int segmentCount;
    /**
     * Position into filterNames and filterIndexes, kept in 0..filterNames.length-1 by the
     * wraparound in onFling.
     */
    public int filterIndex;

    public KsyRecordClient recordClient = null;
    public KsyRecordClientConfig recordConfig = null;
    public MediaRecHelper mediaRecHelper = null;

    /**
     * Flags read by the touch and fling handlers: recording without canGenerate, or touchLocked,
     * makes the preview swallow every touch.
     */
    public boolean pendingFlag;
    public boolean canGenerate = false;
    public boolean hasSegments = false;

    public boolean touchLocked = false;
    public boolean beautyOn = true;

    /**
     * multiTouch is set once a second pointer appears and is cleared only on the next ACTION_DOWN,
     * so the gesture detector stays muted for the rest of a pinch.
     */
    public boolean multiTouch = false;
    public boolean switchingFilter = false;
    public GestureDetector gestureDetector;
    public ScaleGestureDetector scaleDetector;
    /**
     * Current camera zoom step, reloaded from the camera at each pinch start and clamped by
     * applyZoom.
     */
    public int zoomLevel;

    public long startTime;
    public long stopTime;

    /**
     * Both durations are in milliseconds; getRecordThreshold turns their ratio into the progress
     * bar's threshold.
     */
    public long recordDuration = 17000L;
    public long thresholdDuration = 7000L;

    public HandlerThread workerThread;
    public Handler workerHandler;

    /**
     * Maps a sticker id to the wall-clock time in milliseconds when its download was requested
     * from the panel.
     */
    public ConcurrentHashMap<String, Long> stickerClickTimes = new ConcurrentHashMap<>();
    /**
     * Last progress value reported for the face model download; it is shown in the toast while
     * that model is still loading.
     */
    public int progressPercent = 0;

    /**
     * Forwards a stat event whose only variable part is the given position, cast to short; the
     * delete dialog sends 2 for delete and 100 for keep.
     */
    public void sendStatEvent(int position) {
        PushLogUtil.forwardEvent((short) position,
                (byte) 53,
                (byte) 11,
                "",
                (byte) 1,
                0,
                "");
    }

    /**
     * Models matched case-insensitively against Build.MODEL by isBlacklistedDevice; on these,
     * focusAt accepts at most one focus per 2000 ms.
     */
    public static final String[] unsupportedModels = {
            "SM-N910U"
    };

    /**
     * Receives start results from the record client; only a failure has an effect.
     */
    public class StartListenerImpl implements KsyRecordClient.StartListener {
        @Override
        public void OnStartComplete(KsyRecordClient.StartListener.StartCompleteParam param) {
        }

        @Override
        public void OnStartFailed(int code) {
            // The toast is posted to the fragment's handler, and the check runs when the post
            // executes, so a screen that was closed in the meantime shows nothing.
            getPostHandler(BaseVidUIFra.this).post(new Runnable() {

                @Override
                public void run() {
                    if ((getActivityForStartCheck(BaseVidUIFra.this) == null)
                            || (getActivityForFinishCheck(BaseVidUIFra.this).isFinishing())) {
                        return;
                    }
                    ToastUtils.showToastFromRes(getActivityForToast(BaseVidUIFra.this), R.string.connect_failure, Toast.LENGTH_SHORT);
                }
            });
        }
    }

    /**
     * A single instance shared for every start of the record client.
     */
    public StartListenerImpl startListener = new StartListenerImpl();

    public void setBgmInfo(ResourceItem bgmInfo) {
        this.bgmInfo = bgmInfo;
    }

    public ResourceItem bgmInfo;


    /**
     * Sends one "kewl_video_record" event describing the current recording state; the action code
     * tells which user step triggered it (3 after deleting a segment, 11 on a filter change, 6
     * when the sticker panel opens). Does nothing until mediaRecHelper exists.
     */
    public void reportRecordStats(int action) {
        if (null == mediaRecHelper) {
            return;
        }
        long duration = mediaRecHelper.getTouchDurationNanoSec();
        // The helper reports nanoseconds; dividing by 1,000,000 gives milliseconds, so
        // 2,500,000,000 ns is sent as 2500.
        long millis = duration / 1000000;
        EventBuilder event = new ClientEvent("kewl_video_record");
        event.putLong("duration", millis);
        event.putInt("section", mediaRecHelper.getSectionSize());
        int i = 2;
        event.putInt("retouch", beautyOn ? 1 : 2);
        // Front camera is reported as 2 and back camera as 1.
        if (frontCamera) {
            i = 2;
        } else {
            i = 1;
        }
        event.putInt("camera", i);
        // Requires act to be a ShortVideoRecorderActivity, since it is cast without a check; a
        // fromSource of 1 is sent as 1 and any other value as 2.
        event.putInt("source", ((ShortVideoRecorderActivity) act).fromSource == 1 ? 1 : 2);
        event.putInt("speed", speedIndex);
        event.putString("bid", "0");
        // With no sticker chosen, "0" is sent; after loadStickers runs, the placeholder sticker
        // also has id "0".
        event.putString("kid", stickerBean == null ? "0" : stickerBean.id);
        // An order of -2 is reported as "local", any other order as its number, and no background
        // music as "0".
        event.putString("bgm", bgmInfo != null ? (bgmInfo.order == -2 ? "local" : "" + bgmInfo.order) : "0");
        event.putInt("action", action);
        event.putInt("filter", filterIndex);
        event.send();
    }

    public boolean frontCamera = false;

    /**
     * Clamps the requested zoom index to 0..getMaxZoom() and applies it with smooth zoom when
     * supported, or else with a direct parameter update. Returns the clamped value, so callers can
     * store it back, or the input unchanged when there is no client, camera or parameters.
     * Example: with max zoom 30, a request of 33 becomes 30 and -3 becomes 0.
     */
    public int applyZoom(int index) {
        if (recordClient == null) {
            return index;
        }

        Camera mCamera = recordClient.getCamera();
        if (mCamera == null) {
            return index;
        }

        Camera.Parameters params = mCamera.getParameters();
        if (params == null) {
            return index;
        }
        int targetZoom = index < 0 ? 0 : index;
        int maxZoom = params.getMaxZoom();

        targetZoom = targetZoom > maxZoom ? maxZoom : targetZoom;

        if (params.isSmoothZoomSupported()) {
            try {
                mCamera.startSmoothZoom(targetZoom);
                mCamera.setZoomChangeListener(new Camera.OnZoomChangeListener() {
                    @Override
                    public void onZoomChange(int zoomValue, boolean stopped, Camera camera) {
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            // When neither smooth nor plain zoom is supported, nothing changes on the camera, but
            // the clamped target is still returned.
            if (params.isZoomSupported()) {
                params.setZoom(targetZoom);
                mCamera.setParameters(params);
            }
        }
        return targetZoom;
    }

    /**
     * Focuses the camera and moves the focus indicator to the touched point, returning whether the
     * tap was used as a focus. Taps in three 80dp corner squares (top-left, top-right,
     * bottom-left) are ignored so they do not trigger focus.
     */
    public boolean focusAt(float x2, float y2) {
        Activity activity = getActivity();
        if (activity == null || activity.isFinishing() || activity.isDestroyed()) {
            return false;
        }

        Rect rect = new Rect(0, 0, DensityUtil.dp2px(80), DensityUtil.dp2px(80));
        // Example: if 80dp is 240px on a 1080px-wide screen, this square spans x 840..1080 and y
        // 0..240, so a tap at (1000, 100) is rejected.
        Rect rect2 = new Rect(DensityUtil.getScreenWidth() - DensityUtil.dp2px(80), 0, DensityUtil.getScreenWidth(), DensityUtil.dp2px(80));
        // Its bottom edge uses the real screen height, so the square reaches any area below the
        // reported screen height.
        Rect rect3 = new Rect(0, DensityUtil.getScreenHeight() - DensityUtil.dp2px(80), DensityUtil.dp2px(80), DensityUtil.getRealScreenHeight());
        int x = (int) x2;
        int y = (int) y2;
        if (rect.contains(x, y) || rect2.contains(x, y) || rect3.contains(x, y)) {
            return false;
        } else if (isBlacklistedDevice() && SystemClock.elapsedRealtime() - lastFocusTime < 2000) {
            return false;
        } else {
            lastFocusTime = SystemClock.elapsedRealtime();
        }

        if (recordClient != null) {
            recordClient.setFocus(x2, y2);
        }

        if (focusView != null) {
            focusView.setFocus(x2, y2);
        }
        return true;
    }

    /**
     * Called with each countdown value; returning early when the text is unchanged keeps the
     * scale-in animation from restarting on repeated calls with the same text.
     */
    public void showCountDownText(String text) {
        String lastText = countDownView.getText().toString();
        if (TextUtils.equals(lastText, text)) {
            return;
        }

        Animation animation = AnimationUtils.loadAnimation(act, R.anim.scale_in);
        countDownView.setText(text);
        countDownView.setVisibility(TextView.VISIBLE);
        countDownView.startAnimation(animation);
    }

    public View rootView = null;


    /**
     * Asks the user to confirm deleting the last recorded segment while the progress bar shows a
     * delete marker. The early return keeps a second dialog from opening while one is visible;
     * deleteDialog is set back to null on dismiss so the next request can open a new one.
     */
    public void showDeleteConfirmDialog() {
        if ((deleteDialog != null) && deleteDialog.isShowing()) {
            return;
        }
        if (isActivityAlive()) {
            AlertDialogBase.Builder builder = new AlertDialogBase.Builder(act);
            builder.setMessage(getString(R.string.delete_last_segment));
            builder.setNegativeButton(getString(R.string.delete).toUpperCase(), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // Removes the section from the recorder first, then the matching separator
                    // from the progress bar, so both keep the same segment count.
                    mediaRecHelper.removeMediaSection();
                    segmentCount = recordProgressBar.undoLastSeparator();
                    // Once no segments remain, the screen goes back to its pre-recording controls
                    // (music and file picker shown, revoke hidden).
                    if (recordProgressBar.getSeparatorViewNum() == 0) {
                        setRecordControlsVisible(true);
                    }

                    reportRecordStats(3);

                    // Deleting can drop progress below the threshold, so the generate button state
                    // is recomputed.
                    updateGenerateButton();
                    sendStatEvent(2);
                }
            });
            builder.setPositiveButton(getString(R.string.no).toUpperCase(), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // Keeping the segment only clears the temporary marker that showDeleteLine
                    // drew.
                    recordProgressBar.removeTempSeparator();
                    deleteDialog.dismiss();
                    deleteDialog = null;
                    sendStatEvent(100);
                }
            });

            deleteDialog = builder.create();
            deleteDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    deleteDialog = null;
                }
            });
            deleteDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    // Back or outside-tap cancellation also clears the temporary marker, same as
                    // choosing no.
                    recordProgressBar.removeTempSeparator();
                }
            });
            deleteDialog.show();
            // Drawn after the dialog is shown; every way of closing it except delete removes this
            // marker again.
            recordProgressBar.showDeleteLine();
        }
    }


    /**
     * Fades the function switch, generate and record controls over 200 ms. With isShow true it
     * first opens the sticker panel through loadStickers, then fades those controls out and hides
     * them; with false it fades them in and makes them visible at the end. Alpha is reset to 1 on
     * end or cancel so a later visibility change shows them fully opaque.
     */
    public void animateButtons(boolean isShow) {
        // Cancelling a running animation runs its cancel callback, which applies that animation's
        // final visibility before the new one starts.
        if (buttonsAnimator != null) {
            buttonsAnimator.cancel();
            buttonsAnimator = null;
        }
        if (isShow) {
            loadStickers();
            buttonsAnimator = ValueAnimator.ofFloat(1.0f, 0.0f);
            buttonsAnimator.addListener(new ValueAnimator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {

                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    funcSwitchLayout.setVisibility(View.GONE);
                    generateButton.setVisibility(View.GONE);
                    recordButton.setVisibility(View.GONE);

                    funcSwitchLayout.setAlpha(1.0f);
                    generateButton.setAlpha(1.0f);
                    recordButton.setAlpha(1.0f);
                }

                @Override
                public void onAnimationCancel(Animator animation) {
                    funcSwitchLayout.setVisibility(View.GONE);
                    generateButton.setVisibility(View.GONE);
                    recordButton.setVisibility(View.GONE);

                    funcSwitchLayout.setAlpha(1.0f);
                    generateButton.setAlpha(1.0f);
                    recordButton.setAlpha(1.0f);
                }

                @Override
                public void onAnimationRepeat(Animator animation) {

                }
            });
        } else {
            buttonsAnimator = ValueAnimator.ofFloat(0.0f, 1.0f);
            buttonsAnimator.addListener(new ValueAnimator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {

                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    funcSwitchLayout.setVisibility(View.VISIBLE);
                    generateButton.setVisibility(View.VISIBLE);
                    recordButton.setVisibility(View.VISIBLE);

                    funcSwitchLayout.setAlpha(1.0f);
                    generateButton.setAlpha(1.0f);
                    recordButton.setAlpha(1.0f);
                }

                @Override
                public void onAnimationCancel(Animator animation) {
                    funcSwitchLayout.setVisibility(View.VISIBLE);
                    generateButton.setVisibility(View.VISIBLE);
                    recordButton.setVisibility(View.VISIBLE);

                    funcSwitchLayout.setAlpha(1.0f);
                    generateButton.setAlpha(1.0f);
                    recordButton.setAlpha(1.0f);
                }

                @Override
                public void onAnimationRepeat(Animator animation) {

                }
            });
        }
        buttonsAnimator.setDuration(200);
        buttonsAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // The same update listener serves both directions, since the animator's start and
                // end values already set which way the alpha moves.
                Float value = (Float) animation.getAnimatedValue();
                if (null != value) {
                    funcSwitchLayout.setAlpha(value);
                    generateButton.setAlpha(value);
                    recordButton.setAlpha(value);
                }
            }
        });
        buttonsAnimator.start();

    }

    /**
     * Shows the filter name for type 1 or the beauty on/off label for type 2, highlights the
     * matching dot, and applies the selected filter to the engine. Any other type keeps the
     * previous label but still replays the animation and reapplies the filter.
     */
    public void showFilterHint(int type) {
        // Dropping the pending hide task means quick successive changes keep the label visible for
        // a full second after the last one.
        if (this.hideFilterNameTask != null) {
            mBaseHandler.removeCallbacks(this.hideFilterNameTask);
            this.hideFilterNameTask = null;
        }
        this.filterNameView.setVisibility(View.VISIBLE);
        if (type == 1) {
            this.filterNameView.setText(filterNames[this.filterIndex]);
        } else if (type == 2) {
            int beautyNameId = R.string.beauty_off;
            if (this.beautyOn) {
                beautyNameId = R.string.beauty_on;
            }
            this.filterNameView.setText(getString(beautyNameId));
        }
        // The animation's end callback schedules the hide task that sets the label to GONE after
        // 1000 ms.
        this.filterNameView.startAnimation(this.previewTextAnim);
        for (int i = 0; i < this.filterTipContainer.getChildCount(); i++) {
            View v = this.filterTipContainer.getChildAt(i);
            if (i == this.filterIndex) {
                v.setEnabled(true);
            } else {
                v.setEnabled(false);
            }
        }
        if (this.recordClient != null) {
            int value = 0;
            KsyRecordClient ksyRecordClient = this.recordClient;
            // Maps the UI position to the engine filter id; beauty is passed as 1 when on and 0
            // when off.
            int i2 = filterIndexes[this.filterIndex];
            if (this.beautyOn) {
                value = 1;
            }
            ksyRecordClient.switchFilter(i2, value);
        }
    }

    /**
     * Sets switchingFilter so the rest of the current touch gesture is not also taken as a
     * tap-to-focus, and reports action 11 before the index changes.
     */
    public void selectFilter(int idx) {
        switchingFilter = true;
        reportRecordStats(11);
        filterIndex = idx;
        showFilterHint(1);
    }

    /**
     * Static accessors that take the fragment explicitly; the inner listeners in this class call
     * them with BaseVidUIFra.this to read or replace its handler, activity, sticker list, sticker
     * and dialog.
     */
    public static Handler getMainHandler(BaseVidUIFra vidUIFra) {
        return vidUIFra.mBaseHandler;
    }

    public static StickersDialogFragment getStickersDialog(BaseVidUIFra vidUIFra) {
        return vidUIFra.stickersDialog;
    }

    public static StickersDialogFragment setStickersDialog(BaseVidUIFra vidUIFra, StickersDialogFragment stickersDialogFragment) {
        vidUIFra.stickersDialog = stickersDialogFragment;
        return stickersDialogFragment;
    }

    public static Activity getActivityForStartCheck(BaseVidUIFra vidUIFra) {
        return vidUIFra.act;
    }

    public static Handler getPostHandler(BaseVidUIFra vidUIFra) {
        return vidUIFra.mBaseHandler;
    }

    public static List getStickerItems(BaseVidUIFra vidUIFra) {
        return vidUIFra.stickerItems;
    }

    public static AtomicBoolean getStickerLoadingFlag(BaseVidUIFra vidUIFra) {
        return vidUIFra.stickerLoading;
    }

    public static List setStickerItems(BaseVidUIFra vidUIFra, List list) {
        vidUIFra.stickerItems = list;
        return list;
    }

    public static void refreshStickerList(BaseVidUIFra vidUIFra, List list) {
        vidUIFra.updateStickerList(list);
    }

    public static Handler getUiHandler(BaseVidUIFra vidUIFra) {
        return vidUIFra.mBaseHandler;
    }

    public static int getProgressPercent(BaseVidUIFra vidUIFra) {
        return vidUIFra.progressPercent;
    }

    public static Activity getActivityForFaceLoading(BaseVidUIFra vidUIFra) {
        return vidUIFra.act;
    }

    public static StickerBean getStickerBean(BaseVidUIFra vidUIFra) {
        return vidUIFra.stickerBean;
    }

    public static StickerBean setStickerBean(BaseVidUIFra vidUIFra, StickerBean stickerBean) {
        vidUIFra.stickerBean = stickerBean;
        return stickerBean;
    }

    public static Activity getActivityForFinishCheck(BaseVidUIFra vidUIFra) {
        return vidUIFra.act;
    }

    public static Activity getActivityForString(BaseVidUIFra vidUIFra) {
        return vidUIFra.act;
    }

    public static Activity getActivityForToast(BaseVidUIFra vidUIFra) {
        return vidUIFra.act;
    }

    /**
     * Rebuilds one 7dp dot per filter name, 7dp apart, with only the dot at filterIndex enabled so
     * its selector drawable shows the active state; showFilterHint later toggles the same children
     * by position.
     */
    public final void buildFilterTips() {
        this.filterTipContainer.removeAllViews();
        for (int i = 0; i < filterNames.length; i++) {
            View view = new View(getActivity());
            view.setBackgroundDrawable(getResources().getDrawable(R.drawable.selector_filter_point_bg));
            if (i == this.filterIndex) {
                view.setEnabled(true);
            } else {
                view.setEnabled(false);
            }
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(DensityUtil.dp2px(7.0f), DensityUtil.dp2px(7.0f));
            if (i != 0) {
                layoutParams.setMarginStart(DensityUtil.dp2px(7.0f));
            }
            view.setLayoutParams(layoutParams);
            this.filterTipContainer.addView(view);
        }
    }

    /**
     * A resource id of -1 yields an empty name instead of a resource lookup.
     */
    public static String getFilterString(int filterString) {
        if (-1 == filterString) {
            return "";
        } else {
            return AppState.getApplication().getString(filterString);
        }
    }

    /**
     * Opens the sticker panel with the given list, which may be null or empty before the server
     * list arrives. Tapping an item either applies it or starts its download, depending on the
     * item view's status byte.
     */
    public final void showStickersDialog(List<StickersItem> list) {
        this.stickersDialog = StickersDialogFragment.newInstance(this.stickerBean, list, new StickersGridFragment.OnStickerSelectedListener() {
            @Override
            public void onItemSelected(View view, StickersItem data) {
                if (view != null && (view instanceof StickersItemView2)) {
                    StickersItemView2 stickersItemView2 = (StickersItemView2) view;
                    byte status = stickersItemView2.getStatus();
                    // Statuses 5 and 1 are treated as ready to apply; onRequestUpdated sets 1 when
                    // a download succeeds.
                    if (5 == status || 1 == status) {
                        // If the face model is not yet enabled, it is initialized and a toast
                        // shows the last download percentage instead of applying the sticker.
                        if (!StickerManager.getInstance().isFlavorEnabled()) {
                            StickerManager.getInstance().initFlavor();
                            ToastUtils.showToastFromText(getActivityForFaceLoading(BaseVidUIFra.this), getActivityForString(BaseVidUIFra.this).getString(R.string.facemodel_loading, getProgressPercent(BaseVidUIFra.this) + "%"), Toast.LENGTH_SHORT);
                        } else if (CalvaTraCommonFlavor.isTestMode() && UserSession.getInstance().getCurrentAccount().level < data.getAnchorLevel()) {
                            ToastUtil.showToastText(BaseVidUIFra.this.getActivity(), BaseVidUIFra.this.getString(R.string.maskgame_lock_tip), 1000);
                        } else {
                            // The chosen sticker becomes the current one, the panel marks it, and
                            // effectListener passes it to the record client only while that client
                            // is working.
                            setStickerBean(BaseVidUIFra.this, stickersItemView2.getData());
                            getStickersDialog(BaseVidUIFra.this).updateSticker(getStickerBean(BaseVidUIFra.this));
                            effectListener.onStickerSelected(stickersItemView2.getData());
                        }
                    } else if (3 == status || 2 == status) {
                        StickerBean stickerData = stickersItemView2.getData();
                        if (stickerData != null) {
                            DownloadInfo.Builder builder = new DownloadInfo.Builder(stickerData.url);
                            builder.setType("stickerSrc");
                            builder.setId(stickerData.id);
                            builder.setUnzip(CalvaTraCommonFlavor.isEnabled());
                            builder.setDelZip(CalvaTraCommonFlavor.isEnabled());
                            builder.setBqme(false);
                            builder.setPriority(2);
                            DownloadUtil.getInstance().sendDownloadMessage(builder.build());
                            // Marks the view with status 4 right away, so repeated taps do nothing
                            // until onRequestUpdated changes the status.
                            stickerClickTimes.put(stickersItemView2.getData().id, System.currentTimeMillis());
                            stickersItemView2.setStatus((byte) 4);
                        }
                    }
                }
            }
        });
        this.stickersDialog.setDismissListener(new StickersDialogFragment.OnDismissListener() {
            @Override
            public void onDismiss() {
                // Closing the panel brings the recording controls back and clears the stored
                // dialog, so onRequestUpdated and updateStickerList stop updating it.
                BaseVidUIFra.this.animateButtons(false);
                BaseVidUIFra.setStickersDialog(BaseVidUIFra.this, null);
            }
        });
        this.stickersDialog.show(getChildFragmentManager(), "StickersDialogFragment_ShortVideo");
        // Records in preferences that the sticker panel has been opened at least once.
        AppPreferences.initInstance(AppState.getApplication()).setStickerPanelShown(true);
        reportRecordStats(6);
    }

    /**
     * Looks up every control from rootView, wires the preview's touch handling, sets up the filter
     * dots and the label animation, and registers for download updates. Requires rootView and act
     * to be set; the fields it fills are read by the rest of the class.
     */
    public void initView() {
        speedRadioGroup = (RadioGroup) rootView.findViewById(R.id.short_speed_rg);
        maskLayout = (FrameLayout) rootView.findViewById(R.id.layout_mask);
        funcSwitchLayout = (FrameLayout) rootView.findViewById(R.id.layout_func_switch);
        LinearLayout layoutRightFunc = (LinearLayout) rootView.findViewById(R.id.layout_right_func);

        dividerSpaceView = (TextView) rootView.findViewById(R.id.txt_divider_space);
        // Chooses the spacer height from AppState.lastLaunchTime: 115dp above 1000, otherwise
        // 85dp.
        if (AppState.lastLaunchTime > 1000) {
            dividerSpaceView.setHeight(DensityUtil.dp2px(115));
        } else {
            dividerSpaceView.setHeight(DensityUtil.dp2px(85));
        }

        filterNameView = (TextView) rootView.findViewById(R.id.filter_name_tv);
        hintView = (TextView) rootView.findViewById(R.id.tv_hint);
        countDownView = (TextView) rootView.findViewById(R.id.txt_count_down);

        previewSurface = (CameraSurfaceView) rootView.findViewById(R.id.view_preview_surface);

        scaleDetector = new ScaleGestureDetector(act,
                new ScaleGestureDetector.OnScaleGestureListener() {

                    @Override
                    public boolean onScale(ScaleGestureDetector scale) {
                        float scalar = scale.getScaleFactor();
                        // ignore small scale changes
                        if (scalar >= 1f && scalar < 1.1f ||
                                scalar < 1f && scalar > 0.9f) {
                            return false;
                        }

                        // Each accepted scale event moves zoom by 3 steps, and applyZoom's clamped
                        // result is kept so zoomLevel never leaves the camera's range.
                        int step = scalar >= 1f ? 3 : -3;
                        zoomLevel += step;
                        zoomLevel = applyZoom(zoomLevel);
                        return true;
                    }

                    @Override
                    public boolean onScaleBegin(ScaleGestureDetector scale) {
                        zoomLevel = getCameraZoom();
                        // When getCameraZoom returns -1 (no client or camera), the pinch is
                        // refused and onScale is not called for it.
                        return zoomLevel != -1;
                    }

                    @Override
                    public void onScaleEnd(ScaleGestureDetector scale) {
                    }
                });

        gestureDetector = new GestureDetector(new GestureHandler());
        previewSurface.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // All touches are consumed, and they do nothing while recording before generation
                // is allowed or while touchLocked is set.
                if ((isRecording && !canGenerate) || touchLocked) {
                    return true;
                }
                // Each new gesture starts with both flags cleared; the fling and tap handlers read
                // them later in the same gesture.
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    multiTouch = false;
                    switchingFilter = false;
                }
                // Two or more pointers go only to the scale detector; single-pointer events go to
                // the gesture detector only if this gesture never had a second pointer.
                if (event.getPointerCount() > 1) {
                    multiTouch = true;
                    scaleDetector.onTouchEvent(event);
                } else {
                    if (!multiTouch) {
                        gestureDetector.onTouchEvent(event);
                    }
                }
                return true;
            }
        });

        recordButton = (RecButton) rootView.findViewById(R.id.img_record);
        closeButton = (PressAlphaImageView) rootView.findViewById(R.id.view_close);
        switchCameraButton = (PressAlphaImageView) rootView.findViewById(R.id.view_switch_camera);
        countDownButton = (PressAlphaImageView) rootView.findViewById(R.id.view_count_down);
        bgmButton = (AsyncCircleImageView) rootView.findViewById(R.id.view_bgm);
        stickerButton = (PressAlphaImageView) rootView.findViewById(R.id.view_sticker);
        // beautyAvailable is stored here as well as controlling whether the sticker button is
        // shown.
        if ((beautyAvailable = FlavorUtils.canShowBeauty(act))) {
            stickerButton.setVisibility(View.VISIBLE);
        } else {
            stickerButton.setVisibility(View.GONE);
        }
        revokeButton = (PressAlphaImageView) rootView.findViewById(R.id.view_revoke);
        generateButton = (PressAlphaImageView) rootView.findViewById(R.id.view_generate);
        // Starts disabled; updateGenerateButton enables it once progress reaches the threshold.
        generateButton.setEnabled(false);

        chooseFromFsButton = (FrescoImageWarpper) rootView.findViewById(R.id.view_choose_from_fs);

        chooseReLayout = (RelativeLayout) rootView.findViewById(R.id.choose_re_layout);
        chooseBgLayout = (RelativeLayout) rootView.findViewById(R.id.choose_bg);

        setRecordControlsVisible(true);

        recordProgressBar = (RecProgressBar) rootView.findViewById(R.id.layout_record);
        // The threshold uses the same scale as getProgress, which updateGenerateButton compares it
        // against.
        recordProgressBar.setThreshold(getRecordThreshold());

        focusView = (CameraFocusView) rootView.findViewById(R.id.auto_focus_view);
        this.filterTipContainer = (LinearLayout) rootView.findViewById(R.id.filter_tip_point_container);
        // The dot row is built but starts hidden.
        this.filterTipContainer.setVisibility(View.GONE);
        buildFilterTips();

        this.previewTextAnim = AnimationUtils.loadAnimation(getActivity(), R.anim.preview_text_show);
        // With a zero duration, the end callback that schedules the one-second hide follows right
        // after each start.
        this.previewTextAnim.setDuration(0);
        this.previewTextAnim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                BaseVidUIFra.this.hideFilterNameTask = new Runnable() {
                    @Override
                    public void run() {
                        BaseVidUIFra.this.filterNameView.setVisibility(View.GONE);
                        BaseVidUIFra.this.hideFilterNameTask = null;
                    }
                };
                getMainHandler(BaseVidUIFra.this).postDelayed(BaseVidUIFra.this.hideFilterNameTask, 1000);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        DownloadUtil.getInstance().addListener(this);
    }

    /**
     * Dismisses the sticker panel only while it is still added with a fragment manager, then stops
     * download updates registered in initView.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if ((stickersDialog != null) && stickersDialog.isAdded() && stickersDialog.getFragmentManager() != null) {
            stickersDialog.dismiss();
        }
        DownloadUtil.getInstance().removeListener(this);
    }

    /**
     * With true, shows the pre-recording state: music button clickable, file picker shown, revoke
     * hidden. With false, shows the recording state, with revoke shown and the picker hidden. The
     * music-flag check applies only when act is a ShortVideoRecorderActivity.
     */
    public void setRecordControlsVisible(boolean isVisible) {
        if (isVisible) {
            if (act instanceof ShortVideoRecorderActivity) {
                if (((ShortVideoRecorderActivity) act).isMusicFlagged()) {
                    bgmButton.setEnabled(false);
                    bgmButton.loadImageWithDefault("", false, R.drawable.live_shootvideo_recording_music_select);
                } else {
                    bgmButton.setEnabled(true);
                    bgmButton.loadImageWithDefault("", false, R.drawable.live_shootvideo_recording_music_select);
                }
            }
            bgmButton.setVisibility(View.VISIBLE);
            bgmButton.setClickable(true);
            revokeButton.setVisibility(View.GONE);
            chooseFromFsButton.setVisibility(View.VISIBLE);
            chooseReLayout.setVisibility(View.VISIBLE);
        } else {
            if (act instanceof ShortVideoRecorderActivity) {
                if (((ShortVideoRecorderActivity) act).isMusicFlagged()) {
                    bgmButton.setEnabled(false);
                    // A color matrix with saturation 0 draws the music button in grayscale while
                    // music is flagged during recording.
                    ColorMatrix colorMatrix = new ColorMatrix();
                    colorMatrix.setSaturation(0f);
                    ColorMatrixColorFilter filter = new ColorMatrixColorFilter(colorMatrix);
                    bgmButton.setColorFilter(filter);
                } else {
                    bgmButton.setEnabled(true);
                    bgmButton.loadImageWithDefault("", false, R.drawable.live_shootvideo_recording_music_normal);
                }
            }
            bgmButton.setClickable(false);
            revokeButton.setVisibility(View.VISIBLE);
            chooseFromFsButton.setVisibility(View.GONE);
            chooseReLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Fades the function switch layout in or out over 200 ms. It is made visible first in both
     * directions so the fade-out can be seen, and its final visibility is set on end or cancel.
     */
    public void animateFuncSwitch(final boolean isShow) {
        if (funcSwitchAnimator != null) {
            funcSwitchAnimator.cancel();
            funcSwitchAnimator = null;
        }
        if (isShow) {
            funcSwitchLayout.setVisibility(View.VISIBLE);
            funcSwitchAnimator = ValueAnimator.ofFloat(0.0f, 1.0f);
        } else {
            funcSwitchLayout.setVisibility(View.VISIBLE);
            funcSwitchAnimator = ValueAnimator.ofFloat(1.0f, 0.0f);
        }
        funcSwitchAnimator.setDuration(200);
        funcSwitchAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                Float value = (Float) animation.getAnimatedValue();
                if (null != value) {
                    funcSwitchLayout.setAlpha(value);
                }
            }
        });
        funcSwitchAnimator.addListener(new ValueAnimator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                if (isShow) {
                    funcSwitchLayout.setVisibility(View.VISIBLE);
                } else {
                    funcSwitchLayout.setVisibility(View.GONE);
                }
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                if (isShow) {
                    funcSwitchLayout.setVisibility(View.VISIBLE);
                } else {
                    funcSwitchLayout.setVisibility(View.GONE);
                }
            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        funcSwitchAnimator.start();

    }

    /**
     * Progress below the threshold disables the generate button and makes it unclickable. At or
     * above it the button is enabled, but clickable only when canGenerate or hasSegments is set.
     * Example: with threshold 411, progress 300 disables it and 500 enables it. The isEnabled and
     * isClickable checks skip setters that would change nothing.
     */
    public void updateGenerateButton() {
        int threshold = getRecordThreshold();
        if (recordProgressBar.getProgress() < threshold) {
            if (generateButton.isEnabled()) {
                generateButton.setEnabled(false);
            }
            if (generateButton.isClickable()) {
                generateButton.setClickable(false);
            }
        } else {
            if (!generateButton.isEnabled()) {
                generateButton.setEnabled(true);
            }
            if (canGenerate || hasSegments) {
                if (!generateButton.isClickable()) {
                    generateButton.setClickable(true);
                }
            } else {
                if (generateButton.isClickable()) {
                    generateButton.setClickable(false);
                }
            }
        }
    }

    /**
     * Ratio of the two durations scaled to 1000: 7000 / 17000 is about 0.4118, so the threshold is
     * 411 after truncation.
     */
    public int getRecordThreshold() {
        return (int) (((float) thresholdDuration / recordDuration) * 1000);
    }

    /**
     * Opens the sticker panel at once with whatever list is cached. If that list is empty, it
     * fetches one from the server; the result arrives later through updateStickerList. A
     * placeholder sticker with id "0" stands for no sticker when none has been chosen.
     */
    public final void loadStickers() {
        if (stickerBean == null) {
            stickerBean = new StickersItem();
            stickerBean.name = "";
            stickerBean.id = "0";
        }
        showStickersDialog(stickerItems);
        if (stickerItems != null && !stickerItems.isEmpty()) {
            return;
        }
        // getAndSet makes only the first caller send the request; later calls return until the
        // callback resets the flag.
        if (this.stickerLoading.getAndSet(true)) {
            return;
        }
        StickerListRequest request = new StickerListRequest(UserSession.getInstance().getUserId(), new ResultCallback() {
            @Override
            public void onResult(final int status, final Object data) {
                // The flag is reset for every result, including failures, so the next loadStickers
                // call can try again.
                getStickerLoadingFlag(BaseVidUIFra.this).set(false);
                getUiHandler(BaseVidUIFra.this).post(new Runnable() {
                    @Override
                    public void run() {
                        // Only a successful result replaces the cached list; on failure the panel
                        // keeps what it had.
                        if (status == 1 && data != null && (data instanceof StickerListRequest.StickerListResult)) {
                            StickerListRequest.StickerListResult rsp = (StickerListRequest.StickerListResult) data;
                            setStickerItems(BaseVidUIFra.this, rsp.stickers);
                            StickerBean noneSticker = new StickersItem();
                            noneSticker.name = "";
                            noneSticker.id = "0";
                            // Inserts the placeholder at position 0 of the server list, so the
                            // first item clears the sticker.
                            getStickerItems(BaseVidUIFra.this).add(0, noneSticker);
                            refreshStickerList(BaseVidUIFra.this, getStickerItems(BaseVidUIFra.this));
                        }
                    }
                });
            }
        });
        HttpManager.getInstance().send(request);
    }


    /**
     * Pushes the list into the panel only when the panel is still added, the list has entries and
     * the activity is alive; otherwise the list stays cached for the next open.
     */
    public final void updateStickerList(List<StickersItem> list) {
        if (this.stickersDialog != null && this.stickersDialog.isAdded() && list != null && !list.isEmpty() && isActivityAlive()) {
            this.stickersDialog.setItems(list);
        }
    }

    /**
     * Returns the camera's current zoom step, or -1 when there is no record client or camera.
     */
    public int getCameraZoom() {
        if (recordClient != null) {
            Camera camera = recordClient.getCamera();
            if (camera != null) {
                return camera.getParameters().getZoom();
            }
        }
        return -1;
    }

    /**
     * Handles single-pointer gestures on the preview: a tap focuses, and a horizontal fling
     * changes the filter.
     */
    public final class GestureHandler extends GestureDetector.SimpleOnGestureListener {
        @Override
        public boolean onSingleTapUp(MotionEvent event) {
            // Taps are ignored during a pinch or right after a filter change in the same gesture.
            if (!multiTouch && !switchingFilter) {
                if (event != null) {
                    float x = event.getX();
                    float y = event.getY();
                    return focusAt(x, y);
                }
            }
            return false;
        }

        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float x, float y) {
            if (e1 == null || e2 == null || recordClient == null) {
                return false;
            }
            // Flings may change the filter unless the client is working while recording before
            // generation is allowed, or a swipe animation is running.
            boolean noLayoutAnim = !((recordClient.isWorking() && isRecording && !canGenerate) || (swipeAnimator != null && swipeAnimator.isRunning()));
            boolean filterChanged = false;
            int tmpIndex = -1;
            // swipe left selects the next filter, swipe right the previous one
            if (noLayoutAnim && (e1.getX() - e2.getX()) > 120 && Math.abs(x) > 200) {
                tmpIndex = filterIndex;
                if (tmpIndex < filterNames.length) {
                    filterIndex++;
                    filterChanged = true;
                    // Wraps past the last filter: with 8 names, moving forward from 7 gives 0.
                    if (filterIndex >= filterNames.length) {
                        filterIndex = 0;
                    }
                }
            } else {
                if (noLayoutAnim && (e2.getX() - e1.getX()) > 120 && Math.abs(x) > 200) {
                    tmpIndex = filterIndex;
                    if (tmpIndex >= 0) {
                        filterIndex--;
                        filterChanged = true;
                        // Wraps before the first filter: moving back from 0 gives 7.
                        if (filterIndex < 0) {
                            filterIndex = filterNames.length - 1;
                        }
                    }
                }
            }
            // A fling that changes nothing is handled like a tap at its end point, which can still
            // focus the camera.
            if (!filterChanged) {
                onSingleTapUp(e2);
                return false;
            }
            selectFilter(filterIndex);
            return super.onFling(e1, e2, x, y);
        }
    }


    /**
     * True when the device model equals any entry of unsupportedModels, ignoring case.
     */
    public static boolean isBlacklistedDevice() {
        for (int i = 0; i < unsupportedModels.length; i++) {
            if (android.os.Build.MODEL.equalsIgnoreCase(unsupportedModels[i])) {
                return true;
            }
        }
        return false;
    }
    /**
     * Set in initView from the flavor check that decides whether the sticker button is shown.
     */
    public boolean beautyAvailable = true;

    /**
     * Sent as the speed field of record stats.
     */
    public int speedIndex = 3;
    public boolean isRecording = false;
    public boolean composing = false;

    public StickerBean stickerBean = null;

    public boolean pendingTouchFlag = false;
    /**
     * Cached sticker list; null until the server responds, then the server list with the
     * placeholder at position 0.
     */
    public List<StickersItem> stickerItems = null;
    /**
     * Set while a sticker list request is in flight, so loadStickers sends only one request at a
     * time.
     */
    public AtomicBoolean stickerLoading = new AtomicBoolean(false);
    public Handler postHandler = null;

    /**
     * Matches each download update to a sticker item view by download URL and posts the new status
     * to the main handler, where the view is changed. Updates that arrive after the activity
     * starts finishing are ignored.
     */
    @Override
    public void onRequestUpdated(DownloadRequest request) {
        String id = request.getDownloadUrl();
        if (getActivity() == null || getActivity().isFinishing()) {
            return;
        }
        StickersItemView2 view;
        // A progress report for the face model (its URL is the sticker engine's base directory) only
        // updates the percentage shown in the loading toast.
        if (TextUtils.equals(StickerManager.getBaseDir(), id)) {
            progressPercent = (int) request.getProgress();
            return;
        }
        // Only updates for a sticker currently shown in an added panel change a view; others are
        // dropped.
        if (!TextUtils.isEmpty(id) && this.stickersDialog != null && this.stickersDialog.isAdded() && (view = this.stickersDialog.findStickerView(id)) != null) {
            if (request.isDownloadSuccess()) {
                final StickersItemView2 stickersItemView2 = view;
                getMainHandler(this).post(new Runnable() {
                    @Override
                    public void run() {
                        stickersItemView2.setStatus((byte) 1);
                    }
                });
            } else if (request.getDownloadStatus() == 2) {
                final StickersItemView2 stickersItemView22 = view;
                final DownloadRequest downloadRequest = request;
                getMainHandler(this).post(new Runnable() {
                    @Override
                    public void run() {
                        stickersItemView22.setStatus((byte) 4);
                        stickersItemView22.setDownloadProgress(downloadRequest.getProgress());
                    }
                });
            } else if (request.isFinished()) {
                final StickersItemView2 stickersItemView23 = view;
                getMainHandler(this).post(new Runnable() {
                    @Override
                    public void run() {
                        stickersItemView23.setStatus((byte) 3);
                    }
                });
            }
        }
    }

    /**
     * Bridge from the sticker panel to the recorder; only onStickerSelected acts, isActive always
     * returns false and getCurrentIndex always returns 0.
     */
    public ChatFraUplive.UpliveCallback effectListener = new ChatFraUplive.UpliveCallback() {
        @Override
        public void onCleared() {

        }

        @Override
        public boolean isActive() {
            return false;
        }

        @Override
        public void onBuyResult(int i, String s) {

        }

        @Override
        public void onStickerSelected(StickerBean sticker) {
            // A sticker is applied only while the record client is working; a selection made at
            // any other time changes stickerBean but not the preview.
            if (recordClient != null && recordClient.isWorking()) {
                recordClient.selectFace(sticker);
            }
        }

        @Override
        public void onBeamSelected(BeamManager.BeamItem beamItem) {

        }

        @Override
        public void onBeamChanged(int index) {

        }

        @Override
        public void onScaleChanged(float scale) {

        }

        @Override
        public int getCurrentIndex() {
            return 0;
        }

        @Override
        public void onStarted() {

        }

        @Override
        public void onCancel2() {

        }

        @Override
        public void onCountChanged(int count) {

        }

        @Override
        public void clearSticker() {

        }
    };

    public BaseVidUIFra() {
        new SectionConfig();
    }

}
