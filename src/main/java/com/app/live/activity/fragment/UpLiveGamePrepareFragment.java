/*
 * Prepares a game broadcast. The user picks landscape or portrait phone capture, or PC streaming,
 * picks a game tag and picks a cover. validateAndStart gates the start in three steps: an
 * overlay-permission tip, a chosen tag, and, in PC mode, a verified video source. In PC mode it
 * slides in the PC panel, whose end sets pendingAction to 260. The panel's start text runs
 * onStartLiveClicked, which gets the source URL through VideoSourceRequest and probes it on a
 * background thread. It then posts back to mBaseHandler to either click startLiveButton with
 * landscape true or show the error dialog.
 */
package com.app.live.activity.fragment;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;

import com.app.common.http.HttpManager;
import com.app.live.activity.dialog.LiveGameCoverSelectDialog;
import com.app.live.activity.dialog.LiveGameOverlayTipDialog;
import com.app.livesdk.R;
import com.app.notification.ActivityAct;
import com.app.game.GamePcInstrutionsAct;
import com.app.view.AutoRtlImageView;
import com.app.view.FlowTagLayout;
import com.app.view.LowMemImageView;
import com.app.view.OnTagSelectListener;

import app.common.thread.AppExecutors;
import app.live.config.ToastUtils;
import app.net.callback.DensityUtil;
import app.net.callback.ResultCallback;
import app.live.request.VideoSourceRequest;
import app.location.LocationService;
import app.prefs.AppPreferences;
import app.core.tag.model.TagAdapter;
import app.core.tag.model.TagItem;
import app.core.tag.model.TagListResponse;
import app.core.tag.model.UserDataRepository;
import app.dialog.AlertDialogBase;
import app.config.pref.ConfigPrefs;
import app.user.session.AccountUtils;
import app.user.session.UserSession;
import app.live.topic.TagManager;


import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

public class UpLiveGamePrepareFragment extends UpLivePrepareFragment{

    public View pcSelectLayout;
    public LowMemImageView pcLiveButton;
    public LowMemImageView phoneLiveButton;
    public TextView pcTipText;
    /* true while PC (OBS) broadcasting is selected */
    public boolean pcMode;
    public View pcBackButton;
    public TextView pushUrlText;
    public TextView detailUrlText;
    public LowMemImageView pcShareButton;
    public TextView pcStartLiveText;

    /**
     * Its visibility also serves as an in-flight flag: onStartLiveClicked ignores taps while it is
     * visible, so only one fetch runs at a time.
     */
    public ProgressBar progressWait;

    /**
     * Cached after the first successful VideoSourceRequest; once it is non-empty, fetchVideoSource
     * skips the server and only probes this URL again.
     */
    public String videoSourceUrl;

    /**
     * Push URL shown in pushUrlText and sent by the share mail; setUpliveUrl may store it before
     * the views exist, and setupPcDetailViews applies it later.
     */
    public String upliveUrl;

    /**
     * Written on a worker thread by the probe, then read on the main thread after a handler post;
     * validateAndStart lets a PC broadcast through only when it is true.
     */
    public boolean videoSourceReachable;

    /**
     * Advanced only when isDoubleClick accepts a click, so rejected taps do not push the window
     * forward.
     */
    public long lastClickTime;

    /**
     * Non-null while an error dialog exists; showPcObsError returns early in that case so dialogs
     * never stack.
     */
    public AlertDialogBase pcErrorDialog;

    public View redTip;
    public View gameSelectorRoot;
    public View landLayout;
    public View portraitLayout;
    public AutoRtlImageView gameInstButton;

    public TagAdapter tagAdapter;

    /**
     * Replaced by loadTagList and filled asynchronously; the select listener indexes into it with
     * positions reported by tagsLayout.
     */
    public List<TagItem> tagList;

    /**
     * Empty or null means no game chosen, and validateAndStart then reopens the tag panel instead
     * of starting.
     */
    public String selectedGameTag;
    public String selectedTagName;
    public boolean animating;

    public LiveGameCoverSelectDialog coverSelectDialog;

    public LowMemImageView gameFlagIcon;

    public LiveGameOverlayTipDialog overlayTipDialog;

    /**
     * Whether the overlay permission tip has already been shown
     */
    public boolean overlayTipShown;

    @Override
    public int getLayoutRes() {
        return R.layout.layout_uplive_prepare_game;
    }

    @Override
    public void initLayouts() {
        setupGameViews();
    }

    @Override
    public void initListeners() {
        // loadTagList assigns tagList synchronously before setupTagLayout reads it, and its
        // callback is posted, so it runs after topicsLoaded is set below.
        loadTagList();

        setupTagLayout();

        topicBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                animateViewOut(topicRoot);
            }
        });

        // Generic label first; setupTagLayout replaces it with selectedTagName when a tag was
        // already chosen.
        topicArrow.setText(R.string.game_live_setting);
        topicArrow.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Opening the settings panel records the red point as seen for this user id, so
                // the tip stays hidden on later visits.
                collapseEditPanel();
                AppPreferences.initInstance(liveActivity)
                        .setPrepareRedPoint(UserSession.getInstance().getUserId(), true);
                redTip.setVisibility(View.GONE);
            }
        });
        // Hides the tip at setup when this user has already opened the panel.
        if (AppPreferences.initInstance(liveActivity)
                .isPrepareRedPointShown(UserSession.getInstance().getUserId()))
        {
            redTip.setVisibility(View.GONE);
        }

    }

    private void setupTagLayout() {
        tagsLayout.setTagCheckedMode(1);
        tagAdapter = new TagAdapter(liveActivity);
        tagsLayout.setAdapter(tagAdapter);
        if (!TextUtils.isEmpty(selectedTagName)) {
            topicArrow.setText(selectedTagName);
        }
        tagsLayout.setOnTagSelectListener(new OnTagSelectListener() {
            @Override
            public void onItemSelect(FlowTagLayout layout, List<Integer> selectedList) {
                // Clearing the selection resets orientation to 0 and the game tag. selectedTagName
                // keeps its last value, so the label may still show the old name.
                if (selectedList.isEmpty()) {
                    orientation = 0;
                    selectedGameTag = "";
                } else {
                    // Only the first selected position is used. For example, tapping the third
                    // chip gives index 2, and orientation becomes tagList.get(2).id. updateTagList
                    // later uses that id to reselect the chip.
                    int index = selectedList.get(0).intValue();
                    orientation = tagList.get(index).id;
                    selectedGameTag = tagList.get(index).name;
                    selectedTagName = tagList.get(index).name;
                    // Closes the tag panel as soon as a game is picked.
                    animateViewOut(topicRoot);
                }
                String log = "mGtype: " + orientation;
            }
        });
        // Must be set before updateTagList, which returns early while topicsLoaded is false.
        topicsLoaded = true;
        updateTagList(tagList);
    }

    @Override
    public void initLocation() {
        // The icon starts selected only if a last known location exists.
        location = LocationService.getInstance().getLastLocation();
        if (location != null) {
            locationEnabled = true;
        } else {
            locationEnabled = false;
        }
        locationIcon.setSelected(locationEnabled);
        locationIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without a location the tap cannot enable sharing, so it keeps the flag off and
                // requests permission instead of toggling.
                if (location == null) {
                    locationEnabled = false;
                    v.setSelected(false);
                    requestLocationPermission();
                    return;
                }
                // Toggles sharing and posts the location task with the new state.
                locationEnabled = !locationEnabled;
                v.setSelected(locationEnabled);
                postLocationTask();
            }
        });
    }

    @Override
    public int getVidType() {
        // PC mode resets landscape to false, and the start path sets it to true just before
        // clicking start. As a result a verified PC broadcast reports 3.
        return landscape ? 3 : 2;
    }

    public void fetchVideoSource() {
        // Shown first so that onStartLiveClicked treats a second tap as a duplicate while either
        // branch runs.
        progressWait.setVisibility(View.VISIBLE);
        // Cached-URL branch: only the blocking probe is repeated, on a named thread, because it
        // can wait up to 5 s to connect and 5 s to read.
        if (!TextUtils.isEmpty(videoSourceUrl)) {
            AppExecutors.startNamedThreadWithPriority(new Runnable() {
                @Override
                public void run() {
                    videoSourceReachable = checkUrlReachable(videoSourceUrl);
                    // Views may only be touched on the main thread, so the result is posted back
                    // to mBaseHandler.
                    mBaseHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            progressWait.setVisibility(View.GONE);
                            // pendingAction is checked again after the probe, so the start only
                            // fires if the PC panel state still equals 260; otherwise the error
                            // path runs.
                            if (videoSourceReachable && pendingAction == 260) {
                                landscape = true;
                                startLiveButton.performClick();
                            } else {
                                showPcObsError();
                            }
                        }
                    });
                }
            }, "getVideoSource", 0);
            return;
        }
        // No cached URL: ask the server for this liveId, then probe the returned URL on a
        // background thread.
        VideoSourceRequest req = new VideoSourceRequest(liveId, new ResultCallback() {
            @Override
            public void onResult(final int code, final Object data) {
                AppExecutors.startNamedThreadWithPriority(new Runnable() {
                    @Override
                    public void run() {
                        // Drops the result if the hosting activity is gone, so nothing runs
                        // against dead views.
                        if (!isActivityAlive()) {
                            return;
                        }
                        // If the panel state is no longer 260, only the spinner is hidden and no
                        // error is shown.
                        if (pendingAction != 260) {
                            mBaseHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    progressWait.setVisibility(View.GONE);
                                }
                            });
                            return;
                        }
                        // Success requires code 1 and a VideoSource payload; any other result
                        // shows the error dialog.
                        if (code == 1
                                && data != null && data instanceof VideoSourceRequest.VideoSource) {
                            VideoSourceRequest.VideoSource videoSource = (VideoSourceRequest.VideoSource) data;
                            // Caching the URL lets the next attempt take the shorter cached branch
                            // above.
                            videoSourceUrl = videoSource.videoSource;
                            videoSourceReachable = checkUrlReachable(videoSourceUrl);
                            mBaseHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    progressWait.setVisibility(View.GONE);
                                    if (videoSourceReachable && pendingAction == 260) {
                                        landscape = true;
                                        startLiveButton.performClick();
                                    } else {
                                        showPcObsError();
                                    }
                                }
                            });
                        } else {
                            mBaseHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    showPcObsError();
                                }
                            });
                        }
                    }
                }, "VideoGetVSourceMessage", 0);
            }
        });
        HttpManager.getInstance().send(req);
    }

    // Treats a click within 500 ms of the previous one as a double click
    public boolean isDoubleClick() {
        // Math.abs also rejects a click if the clock moved back by less than 500 ms. Example:
        // accepted at 10000, tap at 10300 gives 300, so it is rejected and the stamp stays 10000;
        // a tap at 10600 gives 600 and is accepted.
        long currentTime = System.currentTimeMillis();
        long tmp = currentTime - lastClickTime;
        if (Math.abs(tmp) < 500) {
            return true;
        }
        lastClickTime = currentTime;
        return false;
    }

    /**
     * One listener serves every game view and chooses its branch by comparing the clicked view's
     * identity.
     */
    public View.OnClickListener gameClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            if (view == landLayout) {
                landLayout.setAlpha(1.0f);
                portraitLayout.setAlpha(0.3f);
                // The chosen layout is drawn at full alpha and the other dimmed; screenMode
                // becomes 1 for landscape and 2 for portrait.
                screenMode = 1;
                reportLocationEvent(203);
            } else if (view == portraitLayout) {
                landLayout.setAlpha(0.3f);
                portraitLayout.setAlpha(1.0f);
                reportLocationEvent(204);
                screenMode = 2;
            }else if(view == pcLiveButton){
                // PC mode hides the game selector and shows the PC tip. landscape is forced false
                // until a verified start sets it.
                pcTipText.setVisibility(View.VISIBLE);
                gameSelectorRoot.setVisibility(View.GONE);
                phoneLiveButton.setBackgroundResource(0);
                pcLiveButton.setBackgroundResource(R.drawable.uplive_prepare_game_pc_bg);
                pcMode = true;
                landscape = false;
                reportLocationEvent(201);
                reportHomeClick(11);
            }else if(view == phoneLiveButton){
                // Switching back to phone restores the selector; landscape is not changed here.
                pcTipText.setVisibility(View.GONE);
                gameSelectorRoot.setVisibility(View.VISIBLE);
                pcLiveButton.setBackgroundResource(0);
                phoneLiveButton.setBackgroundResource(R.drawable.uplive_prepare_game_pc_bg);
                pcMode = false;
                reportLocationEvent(202);
                reportHomeClick(10);
            }else if(view == pcBackButton){
                animateViewOut(backPanel);
            }else if(view == pcShareButton) {
                // Guarded by isDoubleClick so a quick second tap does not open two mail composers.
                if (!isDoubleClick()) {
                    String[] tos = {AccountUtils.findPreferredEmail(liveActivity)};
                    Intent intent = new Intent(Intent.ACTION_SENDTO);
                    intent.setData(Uri.parse("mailto:" + AccountUtils.findPreferredEmail(liveActivity)));
                    intent.putExtra(Intent.EXTRA_EMAIL, tos);
                    intent.putExtra(Intent.EXTRA_SUBJECT, "URL address");
                    intent.putExtra(Intent.EXTRA_TEXT, "URL address : " + upliveUrl);
                    // Starts the mail app only if some activity handles ACTION_SENDTO;
                    // startActivity would otherwise throw ActivityNotFoundException.
                    if (intent.resolveActivity(liveActivity.getPackageManager()) != null) {
                        startActivity(intent);
                    }
                }
            }else if(view == pcStartLiveText) {
                onStartLiveClicked();
            }else if(view == detailUrlText) {
                ActivityAct.launchH5Activity(liveActivity, GamePcInstrutionsAct.FAQ_URL, "");
            }else if(view == pushUrlText) {
                // Tapping the push URL copies it to the clipboard.
                UpLiveGamePrepareFragment.this.clip(pushUrlText.getText().toString());
            }else if(view == gameInstButton) {
                // The help page depends on the mode: the FAQ in PC mode, the apply guide for phone
                // capture.
                if(pcMode){
                    ActivityAct.launchH5Activity(liveActivity,GamePcInstrutionsAct.FAQ_URL,"");
                }else{
                    ActivityAct.launchH5Activity(liveActivity,GamePcInstrutionsAct.applyGuideUrl,"");
                }
                reportLocationEvent(207);
                reportHomeClick(12);
            }
        }
    };

    @Override
    public String getCoverUrl() {
        // The account cover wins when non-empty; otherwise face is returned, even if it is empty
        // too.
        String l = UserSession.getInstance().getCurrentAccount().cover;
        String k = UserSession.getInstance().getCurrentAccount().face;
        if (!TextUtils.isEmpty(l)) {
            return l;
        }
        return k;

    }

    public final void animateTransitionOut() {
        // The width is read once when the animation starts, so a later resize does not change the
        // slide distance.
        final int dW = sizeChangeWrapper.getWidth();
        // The value runs from 1 to 0 over 400 ms. With dW 1080 at value 0.5, backPanel sits at x
        // 540 with alpha 0.5 and the wrapper at x -540. At 0, the panel rests at 0, fully opaque,
        // and the wrapper has moved a full width left.
        ValueAnimator anim = ValueAnimator.ofFloat(1, 0);
        anim.setDuration(400L);
        anim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float progress = (float) animation.getAnimatedValue();
                backPanel.setTranslationX(dW * progress);
                backPanel.setAlpha(1 - progress);
                sizeChangeWrapper.setTranslationX(-dW * (1 - progress));
            }
        });
        anim.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                // The panel must be visible before it slides in, and the start button is blocked
                // so taps cannot start a stream mid-slide.
                backPanel.setVisibility(View.VISIBLE);
                startLiveButton.setClickable(false);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // Marks the PC panel as active; fetchVideoSource, onStartLiveClicked and
                // showPcObsError all require pendingAction 260.
                setPendingAction(260);
                animating = false;
                // The button stays unclickable for taps. performClick still invokes its listener,
                // so the verified start path still reaches it.
                startLiveButton.setClickable(false);
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        anim.start();
    }

    public final void hideKeyboardAndAnimate() {
        InputMethodManager imm = (InputMethodManager) titleEdit.getContext()
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        // Closes the keyboard opened by the title editor before the panel slides over the screen.
        imm.hideSoftInputFromWindow(titleEdit.getWindowToken(), 0);
        animateTransitionOut();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Sets the base class's restored flag on every creation, whether or not savedInstanceState
        // is non-null.
        restored = true;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A successful picker result replaces the cover, so the game flag, which marks a type 2
        // game cover, is hidden.
        if (resultCode == Activity.RESULT_OK) {
            if (l.c.a.a.PhotoCropHelper.isPickerRequest(requestCode)) {
                gameFlagIcon.setVisibility(View.GONE);
            }
        }
    }

    public final void clip(String str){
        ClipboardManager clipboard = (ClipboardManager)getContext().getSystemService(Context.CLIPBOARD_SERVICE);
        ClipData clip = ClipData.newPlainText("", str);
        clipboard.setPrimaryClip(clip);
        // Toast confirms the copy; the clip label is empty and only the text matters.
        ToastUtils.showToastFromText(liveActivity,liveActivity.getResources().getString(R.string.clipped), Toast.LENGTH_SHORT);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Closes every dialog this fragment may hold so none outlives it.
        dismissPcErrorDialog();
        dismissCoverDialog();
        dismissOverlayTip();

    }

    public final void dismissCoverDialog() {
        // Cancel and then null, so repeated calls are no-ops.
        if (coverSelectDialog != null) {
            coverSelectDialog.cancel();
            coverSelectDialog = null;
        }
    }

    @Override
    public void showGameTips() {
        super.showGameTips();
    }

    public final void dismissPcErrorDialog() {
        if (pcErrorDialog != null) {
            pcErrorDialog.cancel();
            pcErrorDialog = null;
        }
    }

    @Override
    public void updateStartMargin(boolean isCollapsed) {
        super.updateStartMargin(isCollapsed);
        // pcTipText is assigned only in setupPcSelectViews, so this check covers calls made before
        // it. The bottom margin is 12 dp when collapsed and 24 dp when expanded.
        if (pcTipText != null) {
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) pcTipText.getLayoutParams();
            if (isCollapsed) {
                params.bottomMargin = DensityUtil.dpToPx(12.0f);
            } else {
                params.bottomMargin = DensityUtil.dpToPx(24.0f);
            }
            pcTipText.setLayoutParams(params);
        }
    }

    @Override
    public void launchCoverPicker() {
        // The dismiss listener clears the reference however the dialog closes, so
        // dismissCoverDialog never cancels a dialog that is already gone.
        coverSelectDialog = LiveGameCoverSelectDialog.create(act);
        coverSelectDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                coverSelectDialog = null;
            }
        });

        coverSelectDialog.setOnItemClickListener(new LiveGameCoverSelectDialog.OnItemClickListener() {
            @Override
            public void onItemClick(int tag) {
                // Option 1 uses the game screen cover (type 2) and shows the game flag on
                // success; any other option falls back to the base picker.
                if (tag == 1) {
                    if (coverProcessor != null) {
                        // Requests cover type 2, the same value setupGameViews checks to decide
                        // whether to show the flag.
                        coverProcessor.fetchData(2, new ResultCallback() {
                            @Override
                            public void onResult(final int code, Object data) {
                                // Ignores late results once the activity is gone; the UI update
                                // itself is posted to the main thread.
                                if (!isActivityAlive()) {
                                    return;
                                }
                                mBaseHandler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        // Only code 1 counts as success: the flag appears and
                                        // uiHandler receives message 260.
                                        if (code == 1) {
                                            gameFlagIcon.setVisibility(View.VISIBLE);
                                            uiHandler.sendEmptyMessage(260);
                                        }
                                    }
                                });
                            }
                        });
                    }
                } else {
                    // Options other than 1 fall back to the base class's normal cover picker.
                    UpLiveGamePrepareFragment.super.launchCoverPicker();
                }
            }
        });
        coverSelectDialog.show();
    }

    public final void dismissOverlayTip() {
        // Cancels only a dialog that is showing; otherwise the reference is kept.
        if (overlayTipDialog != null && overlayTipDialog.isShowing()) {
            overlayTipDialog.cancel();
            overlayTipDialog = null;
        }
    }

    @Override
    public void updateLayoutForMode() {
        super.updateLayoutForMode();
    }

    public void setupGameViews() {
        // Looks up the game views from contentRoot and wires them to gameClickListener before the
        // PC views are built.
        contentRoot.setBackgroundResource(R.drawable.fra_uplive_game_bg);
        gameSelectorRoot = findView(R.id.game_selector_root_layout);
        gameSelectorRoot.setVisibility(View.VISIBLE);
        landLayout = contentRoot.findViewById(R.id.rl_land_layout);
        portraitLayout = contentRoot .findViewById(R.id.rl_portrait_layout);
        LowMemImageView landCheck = (LowMemImageView) contentRoot.findViewById(R.id.iv_land_check);
        LowMemImageView portraitCheck = (LowMemImageView) contentRoot.findViewById(R.id.iv_portrait_check);
        gameInstButton = (AutoRtlImageView) contentRoot.findViewById(R.id.iv_game_inst);
        gameTipsView = (TextView) contentRoot.findViewById(R.id.game_tips);
        landLayout.setOnClickListener(gameClickListener);
        // The listener is set just before, so performClick runs it and selects landscape by
        // default (screenMode 1, event 203).
        landLayout.performClick();
        portraitLayout.setOnClickListener(gameClickListener);
        gameInstButton.setOnClickListener(gameClickListener);
        topicTitle.setText(R.string.live_game_broadcast_setting);
        topicSelect.setText(R.string.live_game_mode_select_game);
        redTip = contentRoot.findViewById(R.id.red_tip);
        gameFlagIcon = (LowMemImageView) findView(R.id.iv_game_flag);
        // The flag mirrors whether the account's saved cover type is the game cover type 2.
        if (UserSession.getInstance().getCurrentAccount().gameCoverType == 2) {
            gameFlagIcon.setVisibility(View.VISIBLE);
        } else {
            gameFlagIcon.setVisibility(View.GONE);
        }
        // Both PC setups must run before initListeners or any click, because the listener and
        // showPcObsError use the views they assign.
        setupPcSelectViews();
        setupPcDetailViews();
        beautyIcon.setVisibility(View.GONE);
        showGameTips();
    }

    @Override
    public void setUpliveUrl(String url) {
        // May be called before setupPcDetailViews; the field keeps the URL so the view gets it
        // when it is created.
        if (pushUrlText != null) {
            pushUrlText.setText(url);
        }
        upliveUrl = url;
    }

    @Override
    public void switchToAudioMode() {
        super.switchToAudioMode();
        setMatchmakerMode(false);
        // Game tips are hidden whenever the base class switches into another broadcast mode; each
        // switchTo override repeats this.
        gameTipsView.setVisibility(View.GONE);
    }

    public final void setupPcSelectViews() {
        pcSelectLayout = findView(R.id.rl_pc_select);
        pcLiveButton = (LowMemImageView) findView(R.id.iv_pc_live);
        pcLiveButton.setOnClickListener(gameClickListener);
        phoneLiveButton = (LowMemImageView) findView(R.id.iv_phone_live);
        phoneLiveButton.setOnClickListener(gameClickListener);
        pcTipText = (TextView) findView(R.id.tv_pc_tip);
        // The highlight follows the current pcMode, so a recreated view shows the earlier choice.
        if(pcMode){
            phoneLiveButton.setBackgroundResource(0);
            pcLiveButton.setBackgroundResource(R.drawable.uplive_prepare_game_pc_bg);
        }else{
            pcLiveButton.setBackgroundResource(0);
            phoneLiveButton.setBackgroundResource(R.drawable.uplive_prepare_game_pc_bg);
        }
    }

    @Override
    public void validateAndStart() {
        // The checks run in order, and each failure returns. Example: PC mode with a tag chosen
        // but no probe yet slides the panel in and stops. The later verified start re-enters here
        // with videoSourceReachable true and passes on to super.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // The tip is shown once per fragment instance and only when the config enables the
            // floating game feature. A second press proceeds even without the overlay permission.
            if (!Settings.canDrawOverlays(act) && !overlayTipShown && ConfigPrefs.getInstance().isUpliveGameFloat()) {
                showOverlayTip();
                return;
            }
        }
        if (TextUtils.isEmpty(selectedGameTag)) {
            // Opens the tag panel so the user must pick a game first.
            topicArrow.performClick();
            return;
        }
        if (pcMode && !videoSourceReachable) {
            hideKeyboardAndAnimate();
            return;
        }
        // The topic id is looked up from the current title text just before handing off to the
        // base start.
        topicId = TagManager.getInstance().findTopicId(titleEdit.getText().toString());
        super.validateAndStart();
    }

    @Override
    public boolean isGameLive() {
        return true;
    }

    public final void showOverlayTip() {
        // Set before showing so that validateAndStart does not show the tip again.
        overlayTipShown = true;
        overlayTipDialog = LiveGameOverlayTipDialog.create(act);
        overlayTipDialog.show();
    }

    public final void setupPcDetailViews() {
        // Reuses the base class's backPanel field for the PC detail panel, which
        // animateTransitionOut slides in and pcBackButton slides out.
        backPanel = findView(R.id.pc_tip_root);
        pcBackButton = findView(R.id.pc_back);
        pushUrlText = (TextView) findView(R.id.tv_push_url);
        pushUrlText.setText(upliveUrl);
        pcShareButton = (LowMemImageView) findView(R.id.iv_pc_share);
        pcStartLiveText = (TextView) findView(R.id.txt_pc_video_start_live);
        progressWait = (ProgressBar) findView(R.id.progress_wait);
        detailUrlText = (TextView) findView(R.id.tv_detail_url);
        // Adds an underline to the existing paint flags so the FAQ text reads as a link.
        detailUrlText.setPaintFlags(detailUrlText.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        pushUrlText.setOnClickListener(gameClickListener);
        pcBackButton.setOnClickListener(gameClickListener);
        pcShareButton.setOnClickListener(gameClickListener);
        pcStartLiveText.setOnClickListener(gameClickListener);
        detailUrlText.setOnClickListener(gameClickListener);
    }

    // True if the stream URL delivers at least one byte
    public final boolean checkUrlReachable(String remoteUrl) {
        boolean result = false;
        HttpURLConnection conn = null;
        InputStream is = null;
        try {
            // Blocks the calling thread, so callers run it off the main thread. It waits at most 5
            // s to connect and 5 s per read. A read returning -1 means an empty body, which counts
            // as unreachable.
            URL urlMian = new URL(remoteUrl);
            conn = (HttpURLConnection) urlMian
                    .openConnection();
            conn.setDoInput(true);
            conn.setConnectTimeout(5000);
            conn.setReadTimeout(5000);
            is = conn.getInputStream();
            int value = is.read();
            if (value != -1) {
                result = true;
            }
        } catch (IOException e) {
            mBaseHandler.post(new Runnable() {

                @Override
                public void run() {
                    showPcObsError();
                }
            });
            result = false;
        } finally {
            // The stream is closed and the connection disconnected whether the read succeeded or
            // threw.
            if (is != null) {
                try {
                    is.close();
                } catch (IOException ignored) {
                }
            }
            if (conn != null) {
                conn.disconnect();
            }
        }
        return result;
    }

    @Override
    public void switchToMatchmaker() {
        super.switchToMatchmaker();
        setMatchmakerMode(true);
        gameTipsView.setVisibility(View.GONE);
    }

    public final void onStartLiveClicked() {

        // Fast path: a source already verified while the panel is active starts at once in
        // landscape.
        if (videoSourceReachable && pendingAction == 260) {
            landscape = true;
            startLiveButton.performClick();
            return;
        }
        // A visible spinner means a fetch is already running, so the tap is ignored.
        if (progressWait.getVisibility() == View.VISIBLE) {
            return;
        }
        fetchVideoSource();
    }

    @Override
    public void switchToMultiBeam() {
        super.switchToMultiBeam();
        setMatchmakerMode(false);
        gameTipsView.setVisibility(View.GONE);
    }

    public final void updateTagList(final List<TagItem> tagItems) {
        // Does nothing until setupTagLayout has set topicsLoaded, so early callbacks do not touch
        // the adapter.
        if (!topicsLoaded) return;
        if (tagItems != null && !tagItems.isEmpty()) {
            tagsLayout.setVisibility(View.VISIBLE);
            tagAdapter.setData(tagItems);
            tagAdapter.notifyDataSetChanged();
            // Reselects the saved tag by building a probe TagItem that holds only the saved id and
            // finding it with indexOf. The bounds check also rejects -1 and indexes beyond the
            // laid-out children. Clicking the child runs the select listener again.
            if (orientation != 0) {
                TagItem ti = new TagItem();
                ti.id = orientation;
                int idx = tagItems.indexOf(ti);
                if (idx < tagItems.size() && idx >= 0
                        && idx < tagsLayout.getChildCount()) {
                    tagsLayout.getChildAt(idx).performClick();
                }
            } else {
                orientation = 0;
            }
        } else {
            // INVISIBLE rather than GONE keeps the tag area's space in the layout.
            tagsLayout.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void switchToSingle() {
        super.switchToSingle();
        setMatchmakerMode(false);
        gameTipsView.setVisibility(View.GONE);
    }

    public void loadTagList() {
        // A new list is made on each call; the callback appends to this list, not to an older one.
        tagList = new ArrayList<TagItem>();
        UserDataRepository.getInstance().loadTags(new ResultCallback() {
            @Override
            public void onResult(final int code, final Object data) {
                mBaseHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (!isActivityAlive()) {
                            return;
                        }
                        // Success with items appends them and refreshes. Any failure still calls
                        // updateTagList so the empty list hides the tag area.
                        if (code == 1
                                && data != null
                                && data instanceof TagListResponse.Data) {
                            TagListResponse.Data tagData = (TagListResponse.Data) data;
                            ArrayList<TagItem> remoteTagItems = tagData.items;
                            if (remoteTagItems != null && remoteTagItems.size() > 0) {
                                tagList.addAll(tagData.items);
                                updateTagList(tagList);
                            }
                        } else {
                            updateTagList(tagList);
                        }
                    }
                });
            }
        }, 0);
    }

    @Override
    public void switchToPaid() {
        super.switchToPaid();
        setMatchmakerMode(false);
        gameTipsView.setVisibility(View.GONE);
    }

    public final void showPcObsError() {
        // The spinner is hidden even when no dialog is shown. The dialog is skipped if one exists,
        // if the activity is gone, or if the PC panel state is not 260.
        progressWait.setVisibility(View.GONE);
        if (pcErrorDialog != null) {
            return;
        }
        if (!isActivityAlive()) {
            return;
        }
        if (pendingAction != 260) {
            return;
        }
        AlertDialogBase.Builder builder = new AlertDialogBase.Builder(liveActivity);
        builder.setMessage(R.string.live_game_pc_obs_error);
        builder.setNegativeButton(R.string.live_game_pc_obs_dialog_retry, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Retry re-enters onStartLiveClicked through the start text, then clears the
                // reference so a later failure can show a new dialog.
                pcStartLiveText.performClick();
                pcErrorDialog = null;
            }
        });
        builder.setPositiveButton(R.string.live_game_pc_obs_dialog_cancle, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                pcErrorDialog = null;
            }
        });

        pcErrorDialog = builder.create();
        // Clears the reference on any dismissal, including back press, so the next failure is not
        // suppressed.
        pcErrorDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                pcErrorDialog = null;
            }
        });
        pcErrorDialog.show();
    }

}
