/*
 * Runs the screen a broadcaster fills in before going live, and hands the result to the hosting
 * UpLiveActivity. The layout is inflated once in onCreateView, which binds views, builds the mode
 * list and lays out the current mode. onViewCreated then calls initData, which starts location,
 * topic, cover, share, group and private-room requests. The chosen broadcast kind lives in
 * liveType (switchToSingle sets 1, switchToGameMode 2, switchToPaid 6, switchToMultiBeam and
 * switchToMatchmaker 8, switchToAudioMode 10) and drives layout, reporting and the start
 * parameters. A tap on the start button runs a chain of checks (login, matchmaker time, private
 * purchase, permissions, audio topic, cover, bad words) before startLive builds a VideoDataInfo,
 * optionally shares, and calls applyLiveInfo on the activity. pendingAction holds a small state
 * code (257, 258, 259, 260) that the slide animations, show, back handling and onActivityResult
 * read and write.
 */
package com.app.live.activity.fragment;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentActivity;

import com.app.CalvaTraCommonFlavor;
import com.app.common.http.HttpManager;
import com.app.letter.view.BO.GroupDetailBo;
import com.app.live.activity.BaseActivity;
import com.app.live.activity.PrivateLivePrivilegeResult;
import com.app.live.activity.UpLiveActivity;
import com.torrovex.video.chat.vcall.sevencontrol.msg.SevenVCallCheckTypeMessage;
import com.app.live.activity.VideoDataInfo;
import com.app.live.activity.dialog.PrivateLiveRuleDialog;
import com.app.live.activity.dialog.UpliveTagDialog;
import com.app.live.activity.model.BuyPrivateLivePrivilegeResult;
import com.app.live.pay.view.StartUpLivePayLayout;
import com.app.live.utils.CommonsSDK;
import com.app.live.utils.ImageUtils;
import com.app.live.utils.ShareMgr;
import com.app.live.view.StartUpLiveLayout;
import com.app.livesdk.LMChannel;
import com.app.livesdk.LinkliveSDK;
import com.app.livesdk.R;
import com.app.lmshop.config.LMShopConfigManager;
import com.app.lmshop.interfaces.LMShopInterfaceImplAbs;
import com.app.notification.ActivityAct;
import com.app.notification.H5Dialog;
import com.app.user.ToastManager;
import com.app.user.login.view.ui.FrameRotateAnimationView;
import com.app.util.CloudConfigDefine;
import com.app.util.FlavorUtils;
import com.app.util.LogUtils;
import com.app.util.PermissionUtil;
import com.app.util.PostALGDataUtil;
import com.app.util.UIUtil;
import com.app.util.configManager.LVConfigManager;
import com.app.vcall.dimensutils.Beam9DimensUtils;
import com.app.view.AutoRtlImageView;
import com.app.view.FlowTagLayout;
import com.app.view.LowMemImageView;
import com.app.view.OnTagSelectListener;
import com.app.view.RTLPopupWindow;
import com.app.view.RelativeLayoutWrapper;
import com.app.view.RoundRectImageView;
import com.app.view.ScrollPickerView;
import com.app.view.StringScrollPicker;
import com.google.gson.Gson;
import com.ralviria.recordlib.service.util.LogHelper;
import com.torrovex.video.chat.bean.ChatInRoomBean;
import com.torrovex.video.chat.matchmaker.dialog.StartBroadcastTimeDialog;
import com.torrovex.video.chat.request.result.VideoTopicInfo;
import com.torrovex.video.chat.wordcheck.WordChecker;

import app.letter.dispatch.ChatModelHolder;
import app.group.GroupApi;
import app.live.request.PrivateLivePrivilegeRequest;
import app.live.request.SetPrivateRequest;
import app.live.request.prepare.PrepareTask;
import app.live.report.LiveShareBase;
import app.audio.game.boost.BoostStatus;
import live.boost.SelviTecPref;
import app.config.ServerUrls;
import app.config.ThrowableHolder;
import app.core.BaseResultListener;
import app.global.LocaleHelper;
import app.live.config.StringUtils;
import app.live.config.ToastUtils;
import app.live.config.HandlerPool;
import app.common.thread.MainThreadExecutor;
import app.net.callback.ResultCallback;
import app.net.callback.DensityUtil;
import app.context.AppState;
import app.prefs.AppPreferences;
import app.util.helper.TimeUtils;
import app.sticker2.KewlStatsReporter;
import app.account.avatar.AvatarUploadPresenter;
import app.user.session.UserSession;
import app.user.session.SessionManager;
import app.user.session.EventReporter;
import app.config.pref.ConfigPrefs;
import app.live.topic.TopicTagAdapter;
import app.live.topic.TagSpan;
import app.live.topic.TagManager;
import app.video.topic.TopicListRequest;
import app.chatroom.ToastUtil;
import app.chatroom.LiveStatistics;
import app.chatroom.LiveColorUtil;
import app.chatroom.PrepareShowReporter;
import app.live.panel.LivePanelController;
import app.live.gender.DataTrackModel;
import app.offon.sync.OffonSync;
import app.location.LocationService;
import analytics.EventBuilder;
import analytics.ClientEvent;
import analytics.event.BatchEvent;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Random;

import l.c.a.a.PhotoCropHandler;

public class UpLivePrepareFragment extends PreShareBaseFragment implements PhotoCropHandler, LiveShareBase.ShareResultListener,
        AvatarUploadPresenter.UploadView, View.OnClickListener, StartUpLivePayLayout.OnFinishListener {
    public static String LOG_TAG = "UpLivePrepareFragment";
    /**
     * Matched by substring in isCoverAllowed: a cover URL that contains any of these host names is
     * refused as a live cover, so the user must pick another picture.
     */
    public static final String[] trustedImageHosts = {"googleusercontent.com", "abs.twimg.com", "scontent.xx.fbcdn.net",
            "graph.facebook.com", "scontent.cdninstagram.com"};
    public FrameRotateAnimationView loadingAnimView;
    public LowMemImageView privateLockIcon;
    public RoundRectImageView coverImage;
    public TextView locationText;
    public PrivateLiveRuleDialog privateRuleDialog;
    /**
     * Created in onCreate and renewed by launchCoverPicker before each pick. Its compressEnabled
     * flag decides whether onPhotoCropped or onCompressed applies the new cover.
     */
    public l.c.a.a.PhotoCropParams cropParams;
    /**
     * Read from cloud config in onCreate. It gates the private-room lock and help icons, the
     * private guide, the lock check on the start button and isPrivatePaidLive.
     */
    public boolean privateLiveLockShown;
    public View paidLayout;
    /**
     * Only cancelled and cleared in onDestroy within this class.
     */
    public PrepareTask prepareTask;
    public View paidEditLayout;
    public StartUpLiveLayout startLayout;
    public View paidGold1Layout;
    public StartUpLivePayLayout startPayLayout;
    /**
     * Preset tags supplied by the host through setTagList. buildTagText joins them into the
     * default title, and reportLiveTags classifies the title's tags as preset or custom against
     * this list.
     */
    public ArrayList<String> tagList;
    public View paidGold2Layout;
    /**
     * Entry source set by the host: 1 and 3 prefill the title with tags in initTopicTextFromHost,
     * and 13 turns on game live regardless of cloud config.
     */
    public int entryType;
    public EditText paidGoldInput;
    /**
     * Screen state code. animateTopicOut sets 257 (topic panel shown), animateViewOut and onCreate
     * set 258, and show(false) after a start request sets 259. handleActivityBack acts on 257 and
     * 260, and onActivityResult forwards to ShareMgr only while it is 258.
     */
    public int pendingAction;
    public EditText paidDescEdit;
    public ConstraintLayout rootLayout;
    public TextView paidGold1Text;
    public StringScrollPicker monthPicker;
    public TextView paidGold2Text;
    public ImageView locationIcon;
    /**
     * Paid flag from setPaidFlag. reportLocationEvent reports the paid byte as 2 only when this
     * and paidGold are both non-zero.
     */
    public int paidMode;
    /**
     * Whether the location line is on. initLocation and the location icon toggle set it, and
     * reportHomeClick sends it as "1" or "2".
     */
    public boolean locationEnabled;
    public TextView nameText;
    /**
     * Latest full title text, copied into contentText on every edit.
     */
    public String afterText;
    /**
     * Last known device location. Null until LocationService gives one, and locationTask and
     * locationShowTask return early while it is null.
     */
    public Location location;
    public TextView contentText;
    /**
     * City, admin area or country name resolved by locationTask. The host reads it through
     * getLocationName after readPrepareFragmentInfo is called.
     */
    public String locationName;
    public View topicLayout;
    public View shareGroup;
    public View guideView;
    /**
     * Milliseconds since this user last shared to the current group, computed on each tap of the
     * group share button.
     */
    public long shareIntervalMs;
    public TextView closeView;
    public View topicRoot;
    public TextView topicArrow;
    public FlowTagLayout tagsLayout;
    public TopicTagAdapter topicAdapter;
    public UpliveTagDialog topicDialog;
    /**
     * Video topics for the topic dialog. Created empty in onCreate and filled only while empty by
     * loadTopics, so later responses do not add duplicates.
     */
    public List<VideoTopicInfo> topicList;
    public String mCoverUrl;
    public ValueAnimator animator;
    public AutoRtlImageView topicBack;
    public TextView topicTitle;
    public TextView topicSelect;
    public LinearLayout socialLayout;
    public CheckBox fbCheck;
    public CheckBox twitterCheck;
    /**
     * In shop builds, onResume fetches the in-room goods count once while this is true and clears
     * it first.
     */
    public boolean pendingShopConfig;
    public boolean shopOpened;
    public View matchmakerLayout;
    public TopicTagAdapter audioTagAdapter;
    public RelativeLayout liveTimeLayout;
    public TextView liveTimeText;
    public TextView totalTimeText;
    public ProgressBar liveTimeProgress;
    /**
     * Splits liveType 8 into matchmaker (true) and multi-seat (false). The switch methods and
     * updateLayoutForMode rely on both values together.
     */
    public boolean matchmakerMode;
    public int screenMode;
    public PopupWindow beautyTipPopup;
    public int orientation;
    public View nineBeamAudioLayout;
    public View backPanel;
    public CheckBox nineBeamCheck;
    public boolean landscape;
    public View nineBeamModeLayout;
    public H5Dialog h5Dialog;
    public RadioGroup nineModeGroup;
    public ViewGroup rootView;
    public RadioButton nineModeTwo;
    public ViewGroup contentRoot;
    /**
     * Entry price chosen for a paid live. 0 means none, validatePaidInput refuses values at or
     * below 0 for liveType 6, and it is sent with the live info.
     */
    public long paidGold;
    public RadioButton nineModeFour;
    public RadioButton nineModeSix;
    public TextView startLiveButton;
    public RadioButton nineModeNine;
    public LinearLayout startLinLayout;
    public EditText titleEdit;
    public UpLiveActivity liveActivity;
    public PopupWindow tipPopup;
    public View topEditLayout;
    public RelativeLayoutWrapper sizeChangeWrapper;
    public View shareContainer;
    public BoostStatus boostStatus;
    public View closeImage;
    public View beautyIcon;
    /**
     * Whether the nine-seat audio box starts checked. loadBeamConfig copies it from boostStatus,
     * and syncNineBeamCheck applies it to the checkbox.
     */
    public boolean nineBeamDefault;
    public View editDivider;
    public View bottomRoot;
    /**
     * Server answer to requestPrivateLivePrivilege. Null until it arrives, and it holds the
     * private room (lock purchase) and pay room (paid mode entry) data.
     */
    public PrivateLivePrivilegeResult privateLivePrivilege;
    public View loadingArea;
    public TextView tagConfirmButton;
    public LowMemImageView privateHelpIcon;
    /**
     * Id of the live being prepared. Every report in this class carries it, and it also goes into
     * the shop H5 URL.
     */
    public String liveId = "";
    public boolean tagClicked = false;
    /**
     * True while the content area is shorter than 70% of the screen, as decided by isNarrowWidth
     * on each size change; the animations reset it.
     */
    public boolean narrowWidth = false;
    /**
     * Set when starting waits on a share that leaves the app; onResume completes the start and
     * clears it.
     */
    public boolean resumeStartPending = false;
    /**
     * Set once startLive gets past its checks; show(false) then moves pendingAction to 259.
     */
    public boolean startRequested = false;
    /**
     * Blocks a second animateViewOut while one is running. It is cleared in onAnimationStart and
     * set again in onAnimationEnd.
     */
    public boolean animationEnabled = true;
    /**
     * Selected video topic id as a decimal string; "" means none. updateTopicList parses it with
     * Integer.parseInt, so it must stay numeric when non-empty.
     */
    public String topicId = "";
    public String topicName = "";
    public FlowTagLayout audioTagsLayout = null;
    public FrameLayout audioTopFrameLayout = null;
    /**
     * Audio-live topics. Filled only while empty from a hot-only topic response, and shown as
     * chips by updateAudioTopicsView.
     */
    public List<VideoTopicInfo> audioTopics = new ArrayList<>();
    /**
     * Audio-live topic whose tag lines fill the title. startLiveInternal and the start button both
     * stop when it is null in audio mode.
     */
    public VideoTopicInfo selectedTopic = null;
    public LowMemImageView audioBackView = null;
    public LowMemImageView audioChangeTitle = null;
    /**
     * When true, initView, the default title and refreshPrivateLayout are skipped and
     * refreshModeList selects the game entry.
     */
    public boolean restored = false;
    /**
     * Set at the end of initTopicText. Before that, updateTopicList and updateAudioTopicsView
     * ignore data, so topics that arrive early are kept but not shown.
     */
    public boolean topicsLoaded = false;
    public String coverExtra = "";
    public String paidDesc = "";
    public AvatarUploadPresenter coverProcessor = null;
    /**
     * Set by setTitleText before it writes the title, so the next afterTextChanged leaves
     * cursorPosition alone and only clears the flag.
     */
    public boolean textSetBySystem = false;
    /**
     * "" until the group request answers, null when the user has no group, otherwise the first
     * group's id. The group share tap checks for null and "" in that order.
     */
    public String groupShareId = "";
    public int liveType = 1;
    public PopupWindow locationPopup = null;
    public TextView gameTipsView = null;
    public boolean gameEntryHidden = false;
    public boolean beamSwitchOn = true;
    public boolean audioEnabled = true;
    public FrameLayout prepareTopLayout = null;
    /**
     * Reporter for prepare-screen events; onDestroy clears what it has recorded.
     */
    public PrepareShowReporter liveStats = new PrepareShowReporter();
    /**
     * Seat layout for multi-seat lives. It starts at FOUR_MODE, loadBeamConfig may replace it, and
     * matchmaker mode forces XTHREE_MODE.
     */
    public Beam9DimensUtils.NineBeamMode beamMode = Beam9DimensUtils.NineBeamMode.FOUR_MODE;
    public View beamBackground1 = null;
    public View beamBackground2 = null;
    public View beamTipView = null;
    /**
     * Account state 2 with an empty cover loads the avatar face into the cover view, so the
     * preview is not blank.
     */
    public UserSession.OnAccountChangeListener accountListener = new UserSession.OnAccountChangeListener() {
        @Override
        public void onStateChanged(int state) {
            if (TextUtils.isEmpty(UserSession.getInstance().getCurrentAccount().cover) && state == 2) {
                loadCoverImage(UserSession.getInstance().getCurrentAccount().face);
            }
        }
    };
    /**
     * True from loadTopics until its response is handled while the activity is alive. It is passed
     * to the topic dialog so the dialog can show loading.
     */
    public boolean topicLoading = false;
    /**
     * The dialog's choice goes to topicArrow and the topic fields; topicName gets a leading "#"
     * here, unlike the chip path in initTopicText.
     */
    public UpliveTagDialog.TagSelectListener tagSelectListener = new UpliveTagDialog.TagSelectListener() {
        @Override
        public void onTagSelected(VideoTopicInfo info) {
            if (info != null) {
                topicArrow.setText(info.title);
                topicName = "#" + info.title;
                topicId = "" + info.topicId;
            }
        }
    };
    public String beforeText = "";
    public int cursorPosition = 0;
    /**
     * Copies each edit to contentText and remembers the cursor after user typing, so setTitleText
     * calls can be told apart from typing.
     */
    public TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void afterTextChanged(Editable editable) {
            if (editable != null) {
                String text = editable.toString();
                afterText = text;
                if (contentText != null) {
                    contentText.setText(afterText);
                }
                LogUtils.d("mTextWatcher", "isTextBySetText = " + textSetBySystem + " afterStr = " + afterText
                        + " beforStr = " + beforeText);
                // One-shot flag: it is consumed by the first text change after setTitleText, so
                // the saved cursor keeps the position that call chose.
                if (textSetBySystem) {
                    textSetBySystem = false;
                } else {
                    cursorPosition = titleEdit.getSelectionEnd();
                }
            }
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            if (s != null) {
                beforeText = s.toString();
            }
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {}
    };
    /**
     * Main-thread message handler: 257 sets a loaded bitmap as the cover, 2 shows a failure toast
     * and reloads the account cover, 258 and 259 close the cover and location popups, 260 loads
     * the face, and 261 hides the beauty tip. Code 1 (upload success) changes nothing.
     */
    public Handler uiHandler = new Handler() {
        @Override
        public void handleMessage(Message message) {
            Activity activity = (BaseActivity) getActivity();
            // Messages can arrive after the screen is gone, so every code is dropped once the
            // activity is no longer alive.
            if (!isActivityAlive()) {
                return;
            }
            int what = message.what;
            if (what != 1) {
                if (what == 257) {
                    if (coverImage != null) {
                        coverImage.setImageBitmap((Bitmap) message.obj);
                    }
                } else if (what == 2) {
                    ToastUtils.showToastFromText(activity, activity.getString(R.string.set_cover_failed), 0);
                    if (coverImage != null) {
                        loadCoverImage(getCoverUrl());
                    }
                } else if (what == 258) {
                    if (coverPopup != null) {
                        coverPopup.dismiss();
                        coverPopup = null;
                    }
                } else if (what == 259) {
                    if (locationPopup != null) {
                        locationPopup.dismiss();
                        locationPopup = null;
                    }
                } else if (what == 260) {
                    if (coverImage != null) {
                        loadCoverImage(UserSession.getInstance().getCurrentAccount().face);
                    }
                } else if (what == 261) {
                    hideBeautyTip();
                }
            }
        }
    };
    /**
     * Runs on a HandlerPool handler because Geocoder.getFromLocation blocks. Only the first
     * address is read, and its label is applied on the UI thread before the host is asked to read
     * the prepare info again.
     */
    public Runnable locationTask = new Runnable() {
        @Override
        public void run() {
            if (location == null) {
                return;
            }
            Geocoder geocoder = new Geocoder(liveActivity, Locale.getDefault());
            try {
                List<Address> addresses = geocoder.getFromLocation(location.getLatitude(), location.getLongitude(), 1);
                if (addresses != null && addresses.size() > 0) {
                    final Address address = addresses.get(0);
                    UpLivePrepareFragment.this.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            String label = getAddressLabel(address);
                            // An address with no locality, admin area or country leaves
                            // locationName and the host untouched.
                            if (!TextUtils.isEmpty(label)) {
                                locationName = label;
                                liveActivity.readPrepareFragmentInfo();
                            }
                        }
                    });
                }
            } catch (Exception e) {
                e.printStackTrace();
                // A geocoder failure still tells the host to read the prepare info, so the host is
                // not left waiting on a name.
                liveActivity.readPrepareFragmentInfo();
                LogHelper.d(LOG_TAG, "mLocationTask e = " + e.toString());
            }
        }
    };
    /**
     * Starts LocationService and fetches a location synchronously only when none is cached. It
     * then resolves country and city off the main thread and posts the label to mBaseHandler,
     * using the unknown-location text when the lookup returns nothing.
     */
    public Runnable locationShowTask = new Runnable() {
        @Override
        public void run() {
            if (location == null) {
                LocationService.getInstance().start();
                location = LocationService.getInstance().getLocationSync();
            }
            if (location == null) {
                return;
            }
            final String countryAndCity = LocationService.getInstance()
                    .getCountryAndCity(location.getLatitude(), location.getLongitude());
            LogHelper.d(LOG_TAG, "mLocationShowRunnable countryAndCity = " + countryAndCity);
            // Report 101 goes out before the label is shown and is sent even when the lookup
            // returns no text.
            reportLocationEvent(101);
            mBaseHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (!isActivityAlive()) {
                        return;
                    }
                    if (locationText == null) {
                        return;
                    }
                    if (!TextUtils.isEmpty(countryAndCity)) {
                        locationText.setText(countryAndCity);
                    } else {
                        locationText.setText(R.string.nearby_header_location_unknown);
                    }
                }
            });
        }
    };
    /**
     * Focuses the title and forces the keyboard up. validateAndStart and onDestroy remove it from
     * mBaseHandler so it cannot reopen the keyboard after a start.
     */
    public Runnable focusTask = new Runnable() {
        @Override
        public void run() {
            EditText edit = titleEdit;
            if (edit != null) {
                edit.requestFocus();
                showKeyboard();
            }
        }
    };
    /**
     * Localized names in the order shown by the mode picker. initModePicker maps a picked position
     * back to a mode by comparing these strings with the same resources, so refreshModeList must
     * build the list from those resources.
     */
    public List<String> modeNames = new ArrayList<>();
    public PopupWindow coverPopup = null;

    public int getLayoutRes() {
        return R.layout.layout_uplive_prepare_new;
    }

    /**
     * Called only from the share branch of startLive, so selectedIndex points into shareDataList.
     * For multi-seat (vtype 8) it hides the top edit panel and turns video output off while
     * nine-seat is active. It then shares through shareMgr, reports the channel, stores the index
     * as the last share type and sends kewl_190001.
     */
    public final void reportStartLive() {
        if (liveActivity.getVtype() == 8) {
            View view = topEditLayout;
            if (view != null) {
                view.setVisibility(View.INVISIBLE);
            }
            liveActivity.setVideoOutputEnabled(!isNineBeamActive());
        }
        shareMgr.shareVideo(shareCallback);
        onShareSuccess(shareDataList.get(selectedIndex).channelId);
        AppPreferences.initInstance(liveActivity).setLastShareType(selectedIndex);
        EventBuilder event = new ClientEvent("kewl_190001");
        event.putString("liveid2", videoInfo.getVid());
        event.putString("userid2", UserSession.getInstance().getUserId());
        event.report();
    }

    /**
     * Hides the keyboard, tints the topic panel (with a different color for vtype 8) and slides it
     * in through animateTopicOut.
     */
    public void collapseEditPanel() {
        ((InputMethodManager) titleEdit.getContext().getSystemService(Context.INPUT_METHOD_SERVICE))
                .hideSoftInputFromWindow(titleEdit.getWindowToken(), 0);
        if (liveActivity.getVtype() == 8) {
            topicRoot.setBackgroundColor(-13105823);
        } else {
            topicRoot.setBackgroundColor(1291845632);
        }
        animateTopicOut();
        new ClientEvent("kewl_60004").report();
    }

    /**
     * The account cover wins, and the face is the fallback when the cover is empty. isCoverAllowed
     * and buildVideoInfo use the same rule.
     */
    public String getCoverUrl() {
        String cover = UserSession.getInstance().getCurrentAccount().cover;
        String face = UserSession.getInstance().getCurrentAccount().face;
        if (!TextUtils.isEmpty(cover)) {
            return cover;
        }
        return face;
    }

    /**
     * Hides the root view first, so show(false) can move pendingAction to 259 before the host
     * removes this fragment.
     */
    public void dismissPrepare() {
        show(false);
        liveActivity.removePrepareFragment();
    }

    /**
     * Sorts the title's tag spans into preset (found in tagList) and custom. Example: spans
     * "music" and "fun" with tagList ["music"] give type 6, count 2 and keywords "musicfun". Only
     * presets give 5, only customs give 2, and an empty title or no spans keeps type 3 with count
     * 0 and kid 2.
     */
    public final void reportLiveTags(String title) {
        boolean isEmpty = TextUtils.isEmpty(title);
        int type = 3;
        int count = 0;
        String keywords = "";
        if (!isEmpty) {
            List<TagSpan> tagSpans = TagManager.findTagSpans(title);
            if (tagSpans != null) {
                int size = tagSpans.size();
                boolean hasPreset = false;
                boolean hasCustom = false;
                for (TagSpan tagSpan : tagSpans) {
                    if (tagList != null && tagList.contains(tagSpan.text)) {
                        hasPreset = true;
                    }
                    if (tagList == null || !tagList.contains(tagSpan.text)) {
                        hasCustom = true;
                    }
                    keywords = keywords + tagSpan.text;
                }
                if (hasCustom && hasPreset) {
                    type = 6;
                }
                if (!hasCustom && hasPreset) {
                    type = 5;
                }
                if (hasCustom && !hasPreset) {
                    type = 2;
                }
                count = size;
            }
        }
        EventBuilder event = new ClientEvent("kewl_live_tag");
        // kid is 1 when at least one tag span was found and 2 otherwise.
        event.putInt("kid", count != 0 ? 1 : 2);
        event.putInt("type1", type);
        event.putInt("click", tagClicked ? 1 : 2);
        event.putInt("count1", count);
        event.putString("keyword", keywords);
        event.putString("liveid2", liveId);
        event.report();
    }

    /**
     * Multi-seat is offered only when cloud config shows the entry and the prepare_beam panel
     * switch was on in onCreate.
     */
    public final boolean isSevenLiveEnabled() {
        return CloudConfigDefine.isShowSenvenLiveEntry() && beamSwitchOn;
    }

    /**
     * Button 4 is the start tap and sends the full form: location flag, title, topic, gold (paid
     * lives only), screen mode, mapped share channel and liveType. Other buttons send "0"
     * placeholders. In audio lives vtype is liveType for every button.
     */
    public void reportHomeClick(int button) {
        long gold = 0L;
        String address = "0";
        String title;
        String tag;
        int screen;
        int share;
        int type;
        if (button == 4) {
            address = locationEnabled ? "1" : "2";
            title = titleEdit.getText().toString();
            tag = TextUtils.isEmpty(topicName) ? "" : topicName;
            if (liveType == 6) {
                gold = paidGold;
            }
            screen = screenMode;
            share = mapShareType(getSelectedShareSource());
            type = liveType;
            if (LVConfigManager.configEnable.isToB) {
                reportDataTrack();
            }
        } else {
            title = "0";
            tag = "0";
            screen = 0;
            share = 0;
            type = 0;
        }
        // Example: button 13 in audio mode sends vtype 10, while the same button in single mode
        // sends 0.
        int videoType = isAudioLive() ? liveType : type;
        EventBuilder event = new ClientEvent("kewl_livehome_b");
        event.putInt("pagebutton", button);
        event.putString("userid2", UserSession.getInstance().getUserId());
        event.putInt("level", (int) UserSession.getInstance().getCurrentAccount().level);
        event.putString("liveid2", liveId);
        event.putString("address", address);
        event.putString("title", title);
        event.putString("tag", tag);
        event.putLong("gold", gold);
        event.putInt("vtype", videoType);
        event.putInt("gscreen", screen);
        event.putInt("share", share);
        event.putInt("cover", 0);
        event.report();
    }

    /**
     * Runs the privilege request and moves the answer to the main thread. On success it stores the
     * result and refreshes the private layout, guide, mode list and pay layout in that order; on
     * any other code it hides the private start controls.
     */
    public final void requestPrivateLivePrivilege() {
        PrivateLivePrivilegeRequest request = new PrivateLivePrivilegeRequest(new ResultCallback() {
            @Override
            public void onResult(final int code, final Object obj) {
                MainThreadExecutor.runOnMain(new Runnable() {
                    @Override
                    public void run() {
                        if (code == 1) {
                            privateLivePrivilege = (PrivateLivePrivilegeResult) obj;
                            refreshPrivateLayout(true);
                            showPrivateEntry();
                            refreshModeList();
                            updatePayLayoutState();
                        } else {
                            hideStartLayouts();
                        }
                    }
                });
            }
        });
        HttpManager.getInstance().send(request);
    }

    /**
     * Same payload as reportHomeClick but sent as a batch event with an extra status. Unlike
     * reportHomeClick, it sends the data-track call for button 4 whatever the build.
     */
    public final void reportHomeClickWithRequestStatus(int button, int status) {
        long gold = 0L;
        String address = "0";
        String title;
        String tag;
        int screen;
        int share;
        int type;
        if (button == 4) {
            address = locationEnabled ? "1" : "2";
            title = titleEdit.getText().toString();
            tag = TextUtils.isEmpty(topicName) ? "" : topicName;
            if (liveType == 6) {
                gold = paidGold;
            }
            screen = screenMode;
            share = mapShareType(getSelectedShareSource());
            type = liveType;
            reportDataTrack();
        } else {
            title = "0";
            tag = "0";
            screen = 0;
            share = 0;
            type = 0;
        }
        int videoType = isAudioLive() ? liveType : type;
        EventBuilder event = BatchEvent.createBatch("kewl_livehome_twoo");
        event.putInt("pagebutton", button);
        event.putString("userid2", UserSession.getInstance().getUserId());
        event.putInt("level", (int) UserSession.getInstance().getCurrentAccount().level);
        event.putString("liveid2", liveId);
        event.putString("address", address);
        event.putString("title", title);
        event.putString("tag", tag);
        event.putLong("gold", gold);
        event.putInt("vtype", videoType);
        event.putInt("gscreen", screen);
        event.putInt("share", share);
        event.putInt("cover", 0);
        event.putInt("status", status);
        event.report();
    }

    public final void reportDataTrack() {
        DataTrackModel dataTrackModel = new DataTrackModel();
        dataTrackModel.type = 9;
        LinkliveSDK.getInstance().getCalvaTraInterface().onDataTrack(dataTrackModel);
    }

    /**
     * Returns the share channel id of the selected share entry. It gives 0 when nothing is
     * selected (-1) or the share list is null or empty.
     */
    public final int getSelectedShareSource() {
        if (selectedIndex == -1) {
            return 0;
        }
        if (shareDataList != null && shareDataList.size() != 0) {
            return shareDataList.get(selectedIndex).channelId;
        }
        return 0;
    }

    /**
     * Request code 1 is the one onRequestPermissionsResult handles for location.
     */
    public void requestLocationPermission() {
        PermissionUtil.requestPermission(liveActivity, PermissionUtil.PERMISSIONS_LOCATION, 1);
    }

    /**
     * Maps the seat layout and the nine-seat audio flag to the byte sent by reportLocationEvent.
     * Example: SIX_MODE gives 20 when active and 16 otherwise; FOUR_MODE gives 19 or stays at 15,
     * and any other mode stays at 15.
     */
    public final byte getBeamCode() {
        boolean active = isNineBeamActive();
        Beam9DimensUtils.NineBeamMode mode = beamMode;
        int code = 15;
        if (mode == Beam9DimensUtils.NineBeamMode.TWO_MODE) {
            code = active ? 18 : 14;
        } else if (mode == Beam9DimensUtils.NineBeamMode.FOUR_MODE) {
            if (active) {
                code = 19;
            }
        } else if (mode == Beam9DimensUtils.NineBeamMode.SIX_MODE) {
            code = active ? 20 : 16;
        } else if (mode == Beam9DimensUtils.NineBeamMode.NINE_MODE) {
            code = active ? 17 : 7;
        }
        return (byte) code;
    }

    /**
     * Requests topics for audio or video. The response's hotOnly flag decides which list it fills,
     * and each list is filled only while empty. On failure the dialog is told loading ended and
     * the current video list is shown again.
     */
    public void loadTopics(boolean audio) {
        topicLoading = true;
        LiveColorUtil.requestLiveList(audio, new ResultCallback() {
            @Override
            public void onResult(final int code, final Object obj) {
                mBaseHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // When the activity has gone, topicLoading is left set, because the flag
                        // is only cleared after this check.
                        if (!isActivityAlive()) {
                            return;
                        }
                        topicLoading = false;
                        if (code == 1) {
                            TopicListRequest.TopicListResult topicListResult = (TopicListRequest.TopicListResult) obj;
                            List<VideoTopicInfo> topics = topicListResult.topics;
                            if (topicListResult.hotOnly) {
                                if (audioTopics.size() == 0) {
                                    audioTopics.addAll(topics);
                                    updateAudioTopicsView(audioTopics);
                                }
                            } else if (topicList.size() == 0) {
                                topicList.addAll(topics);
                                if (topicDialog != null) {
                                    topicDialog.updateTags(topicList, topicId, topicName, topicLoading);
                                }
                            }
                        } else {
                            if (topicDialog != null) {
                                topicDialog.updateTags(topicList, topicId, topicName, false);
                            }
                            // On failure updateTopicList shows the list that already exists, or
                            // hides the chips when it is empty.
                            updateTopicList(topicList);
                        }
                    }
                });
            }
        });
    }

    /**
     * Adds tags one at a time, each after a space, and stops at the first one that would make the
     * text longer than the title limit. Example: tags "a" and "bb" with a limit of 5 give " a bb "
     * (length 5 before the trailing space). A first tag that is too long on its own leaves "".
     */
    public String buildTagText() {
        String text = "";
        if (tagList != null) {
            for (String tag : tagList) {
                String next = text + " " + tag;
                if (isTitleTooLong(next)) {
                    break;
                }
                text = next;
            }
        }
        return !TextUtils.isEmpty(text) ? text + " " : text;
    }

    /**
     * Reports a broadcast-start step: source types 2, 3 and 4 use category 52 and the rest 51.
     * Source type 6 is replaced by getBeamCode, and XTHREE_MODE forces 30. The paid byte is 2 only
     * when paidMode and paidGold are both non-zero, and paidGold is narrowed to int.
     */
    public void reportLocationEvent(int action) {
        byte sourceType = EventReporter.mapSourceType(liveType, screenMode, landscape);
        int category = sourceType != 2 && sourceType != 3 && sourceType != 4 ? 51 : 52;
        byte type = sourceType == 6 ? getBeamCode() : sourceType;
        EventReporter.reportBroadcastStart((short) action, (byte) category,
                beamMode == Beam9DimensUtils.NineBeamMode.XTHREE_MODE ? (byte) 30 : type, liveId,
                (byte) (paidMode == 0 || paidGold == 0L ? 1 : 2), (int) paidGold, titleEdit.getText().toString());
    }

    public EditText getTitleEdit() {
        return titleEdit;
    }

    /**
     * Shop builds show the icon whatever is asked. Outside ToB builds, a flavor that cannot show
     * beauty forces GONE before the null check.
     */
    public final void updateBeautyIcon(int visibility) {
        if (!LVConfigManager.configEnable.isToB && !FlavorUtils.canShowBeauty(act)) {
            visibility = View.GONE;
        }
        if (beautyIcon != null) {
            if (LVConfigManager.configEnable.is_shop) {
                beautyIcon.setVisibility(View.VISIBLE);
            } else {
                beautyIcon.setVisibility(visibility);
            }
        }
    }

    public Location getLocation() {
        return location;
    }

    /**
     * INVISIBLE keeps the picker's space while the indicator is removed entirely. Both stay hidden
     * in Welvarex and shop builds.
     */
    public final void updateMonthPicker(boolean z) {
        if (monthPicker != null) {
            // Shown only when asked and the build is neither the flavor checked by
            // isWelvarexFlavor nor a shop build.
            boolean show = z && !CommonsSDK.isWelvarexFlavor() && !LVConfigManager.configEnable.is_shop;
            monthPicker.setVisibility(show ? View.VISIBLE : View.INVISIBLE);
            // Looked up through rootView on every call, so this must run after onCreateView has
            // inflated the layout.
            findView(R.id.scroll_indicator).setVisibility(show ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Decodes the cropped image, starts the upload with the current liveType and shows the bitmap
     * at once, before the upload finishes. onUploadResult later confirms it or reloads the account
     * cover. Report 104 marks the cover change.
     */
    public final void applyCroppedCover(Uri uri) {
        if (coverImage == null) {
            return;
        }
        Bitmap bitmap = l.c.a.a.PhotoCropBitmapUtil.decodeUriAsBitmap(AppState.getApplication(), uri);
        coverProcessor.uploadCover(bitmap, liveType);
        coverImage.setImageBitmap(bitmap);
        reportLocationEvent(104);
    }

    public void setMatchmakerMode(boolean z) {
        matchmakerMode = z;
    }

    /**
     * Removing first leaves at most one geocoder run queued when the toggle or onResume posts
     * again.
     */
    public void postLocationTask() {
        HandlerPool.getHandler().removeCallbacks(locationTask);
        HandlerPool.getHandler().post(locationTask);
    }

    /**
     * Tag "1" marks the custom gold box as active. It falls back to the normal background and hint
     * only when that box is still empty, then drops focus either way.
     */
    public final void resetPaidInput() {
        if (paidEditLayout != null && paidGoldInput != null) {
            String text = paidGoldInput.getText().toString();
            if (paidEditLayout.getTag() != null && "1".equals(paidEditLayout.getTag()) && TextUtils.isEmpty(text)) {
                paidEditLayout.setBackgroundResource(R.drawable.uplive_prepare_paid_normal_bg);
                paidEditLayout.setTag("0");
                paidGoldInput.setHint(R.string.paid_live_gold_adjust);
            }
            paidGoldInput.clearFocus();
        }
    }

    /**
     * The title is always checked. The paid description is checked only for liveType 6, and a
     * missing description view counts as empty.
     */
    public final boolean hasBadWords() {
        String title = titleEdit.getEditableText().toString();
        if (WordChecker.instance().containsBadWords(title)) {
            return true;
        }
        String desc = paidDescEdit != null ? paidDescEdit.getText().toString() : "";
        return liveType == 6 && WordChecker.instance().containsBadWords(desc);
    }

    /**
     * The loaded bitmap is sent through uiHandler as message 257, which sets it on the cover view
     * again from the main thread. Load failures leave whatever the placeholder showed.
     */
    public final void loadCoverImage(String url) {
        if (coverImage == null) {
            return;
        }
        coverImage.displayImage(url, R.drawable.video_shot_default, new ImageUtils.ImageLoadListener() {
            @Override
            public void onLoadingComplete(String imageUrl, View view, Bitmap loadedImage) {
                Message message = uiHandler.obtainMessage(257);
                message.obj = loadedImage;
                uiHandler.sendMessage(message);
            }

            @Override
            public void onLoadingFailed(String imageUrl, View view, ThrowableHolder reason) {}
        });
    }

    /**
     * Uses GONE, while refreshPrivateLayout uses INVISIBLE for startLayout, so this one also gives
     * up the layout space.
     */
    public final void hideStartLayouts() {
        if (startLayout != null) {
            startLayout.setVisibility(View.GONE);
        }
        if (privateLockIcon != null) {
            privateLockIcon.setVisibility(View.GONE);
        }
        if (privateHelpIcon != null) {
            privateHelpIcon.setVisibility(View.GONE);
        }
    }

    /**
     * Shown once per type (only 2 or 3) as stored in preferences, and only after the start button
     * exists. measure(0, 0) sizes the popup before it is shown. The offsets center it on the
     * button: popup width 600 and button width 200 give xOff -200. yOff lifts it above the button
     * by both heights less 8dp.
     */
    public void showStarDescPopup(final int type) {
        if ((type == 2 || type == 3)
                && !AppPreferences.initInstance(AppState.getApplication()).isLiveStarPopShown(type)
                && startLiveButton != null) {
            final View popupView = LayoutInflater.from(AppState.getApplication())
                    .inflate(R.layout.view_live_star_desc_pop, null);
            if (popupView == null) {
                return;
            }
            final PopupWindow popupWindow = new RTLPopupWindow(popupView, DensityUtil.dp2px(320.0F), ViewGroup.LayoutParams.WRAP_CONTENT);
            popupWindow.setTouchable(true);
            popupWindow.setFocusable(false);
            popupWindow.setOutsideTouchable(true);
            popupWindow.setBackgroundDrawable(new BitmapDrawable());
            popupView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            popupView.measure(0, 0);
            ((LowMemImageView) popupView.findViewById(R.id.close)).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    popupWindow.dismiss();
                }
            });
            // Posted so that the start button has been measured. The shown flag is saved only when
            // the popup is actually shown.
            uiHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (isActivityAlive()) {
                        int xOff = -(popupView.getMeasuredWidth() / 2 - startLiveButton.getMeasuredWidth() / 2);
                        int yOff = -(popupView.getMeasuredHeight() + startLiveButton.getMeasuredHeight()
                                - DensityUtil.dp2px(8.0F));
                        String message = "UpLivePrepareFragment live star :: showNoLocationPermissionPopup xOff = "
                                + xOff + " yOff = " + yOff;
                        popupWindow.showAsDropDown(startLiveButton, xOff, yOff);
                        AppPreferences.initInstance(AppState.getApplication()).setLiveStarPop(type, true);
                    }
                }
            });
        }
    }

    /**
     * Clears the field after dismissing, so message 261 or onDestroyView can call this again
     * without effect.
     */
    public final void hideBeautyTip() {
        PopupWindow popup = beautyTipPopup;
        if (popup != null) {
            popup.dismiss();
            beautyTipPopup = null;
        }
    }

    /**
     * The seat area follows visibility whenever it exists. The live-time bar and progress follow
     * it only when the twoo status is 0, the status in which initViews fills them.
     */
    public final void setMatchmakerLayoutVisible(int visibility) {
        if (matchmakerLayout != null) {
            matchmakerLayout.setVisibility(visibility);
        }
        if (ConfigPrefs.getInstance().getTwooStatus() == 0) {
            liveTimeLayout.setVisibility(visibility);
            liveTimeProgress.setVisibility(visibility);
        }
    }

    /**
     * The audio box is guarded because updateNineBeamAudio does not check for null itself.
     */
    public final void hideNineBeamPanels() {
        if (nineBeamAudioLayout != null) {
            updateNineBeamAudio(false);
        }
        updateNineBeamModeLayout(false);
    }

    public final void syncNineBeamCheck() {
        nineBeamCheck.setChecked(nineBeamDefault);
    }

    /**
     * Any visible private guide is dismissed, and the dismissal is stored per user. Nearly every
     * click and touch handler calls this first, so any touch closes the guide for good.
     */
    public final void hidePrivateGuide() {
        if (rootLayout != null && rootLayout.getVisibility() == View.VISIBLE) {
            AppPreferences.initInstance(getActivity()).setPrivateLiveGuide(UserSession.getInstance().getUserId());
            rootLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Checks the radio button that matches beamMode. Any other mode, XTHREE_MODE included, falls
     * back to the four-seat button and overwrites beamMode with FOUR_MODE. check() also fires the
     * group listener, which sets the same mode again.
     */
    public final void syncNineBeamMode() {
        if (Beam9DimensUtils.NineBeamMode.TWO_MODE == beamMode) {
            nineModeGroup.check(R.id.nine_mode_two);
            nineModeTwo.setSelected(true);
            beamMode = Beam9DimensUtils.NineBeamMode.TWO_MODE;
        } else if (Beam9DimensUtils.NineBeamMode.NINE_MODE == beamMode) {
            nineModeGroup.check(R.id.nine_mode_nine);
            nineModeNine.setSelected(true);
            beamMode = Beam9DimensUtils.NineBeamMode.NINE_MODE;
        } else if (Beam9DimensUtils.NineBeamMode.SIX_MODE == beamMode) {
            nineModeGroup.check(R.id.nine_mode_six);
            nineModeSix.setSelected(true);
            beamMode = Beam9DimensUtils.NineBeamMode.SIX_MODE;
        } else {
            nineModeGroup.check(R.id.nine_mode_four);
            nineModeFour.setSelected(true);
            beamMode = Beam9DimensUtils.NineBeamMode.FOUR_MODE;
        }
    }

    public void hideKeyboard() {
        try {
            ((InputMethodManager) liveActivity.getSystemService(Context.INPUT_METHOD_SERVICE))
                    .hideSoftInputFromWindow(titleEdit.getWindowToken(), 0);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setPendingAction(int action) {
        pendingAction = action;
    }

    /**
     * Audio-mode topic chips and the title reroll button. Views are looked up through contentRoot,
     * so this must run after bindListeners has narrowed contentRoot to the prepare content layout.
     */
    public final void initAudioTags() {
        audioBackView = (LowMemImageView) findView(R.id.audio_back);
        prepareTopLayout = (FrameLayout) contentRoot.findViewById(R.id.prepare_top_fra_normal);
        audioTopFrameLayout = (FrameLayout) contentRoot.findViewById(R.id.audio_top_fra);
        audioTagsLayout = (FlowTagLayout) contentRoot.findViewById(R.id.audio_tags_layout);
        audioTagsLayout.setTagCheckedMode(1);
        audioTagsLayout.isNotCancel(true);
        audioTagAdapter = new TopicTagAdapter(liveActivity);
        audioTagsLayout.setAdapter(audioTagAdapter);
        audioTagAdapter.replaceTopics(audioTopics, true);
        audioChangeTitle = (LowMemImageView) findView(R.id.audio_change_title);
        audioBackView.setBackgroundResource(R.color.voice_bg);
        audioChangeTitle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hidePrivateGuide();
                if (selectedTopic != null) {
                    PostALGDataUtil.postLmFunction(5002);
                    Random random = new Random();
                    // Picks a random tag line of the current topic. selectedTopic.tags must be
                    // non-empty, because nextInt needs a positive bound.
                    titleEdit.setText(selectedTopic.tags.get(random.nextInt(selectedTopic.tags.size())));
                }
            }
        });
        audioTagsLayout.setOnTagSelectListener(new OnTagSelectListener() {
            @Override
            public void onItemSelect(FlowTagLayout layout, List<Integer> list) {
                // An empty selection clears the chosen topic, so the start button then refuses an
                // audio live.
                if (list.isEmpty()) {
                    selectedTopic = null;
                } else {
                    int index = list.get(0).intValue();
                    audioBackView.setVisibility(View.VISIBLE);
                    // The title is rerolled only when a different topic id is chosen. The topic's
                    // subtitle is read as hex color digits, so "FF8800" becomes "#FF8800" for the
                    // panel background.
                    if (selectedTopic == null || audioTopics.get(index).topicId != selectedTopic.topicId) {
                        selectedTopic = audioTopics.get(index);
                        Random random = new Random();
                        titleEdit.setText(selectedTopic.tags.get(random.nextInt(selectedTopic.tags.size())));
                        if (!StringUtils.isEmpty(selectedTopic.subtitle)) {
                            audioBackView.setBackgroundColor(Color.parseColor("#" + selectedTopic.subtitle));
                        }
                    }
                    String topicInfo = "TopicId:" + topicId + "    TopicValue:" + topicName;
                }
            }
        });
    }

    /**
     * Passes the current privilege, which may be null, with this fragment as the finish listener.
     * onFinish handles the callback.
     */
    public final void updatePayLayoutState() {
        if (startPayLayout != null) {
            startPayLayout.bindPrivilege(privateLivePrivilege, this);
        }
    }

    public final void initTopicTags() {
        beamBackground1 = findView(R.id.beamBackground1);
        beamBackground2 = findView(R.id.beamBackground2);
        beamTipView = findView(R.id.selviTecLiveTip);
    }

    /**
     * Does nothing when restored. With the lock feature on, show set and liveType 1 or 8, it shows
     * the lock and help icons and opens startLayout only if the lock is already selected. Every
     * other case hides all three, with startLayout set to INVISIBLE.
     */
    public final void refreshPrivateLayout(boolean z) {
        if (restored) {
            return;
        }
        if (privateLiveLockShown && z) {
            if (liveType == 1 || liveType == 8) {
                privateLockIcon.setVisibility(View.VISIBLE);
                privateHelpIcon.setVisibility(View.VISIBLE);
                if (privateLockIcon.isSelected()) {
                    startLayout.setVisibility(View.VISIBLE);
                }
                return;
            }
        }
        if (startLayout != null) {
            startLayout.setVisibility(View.INVISIBLE);
        }
        if (privateLockIcon != null) {
            privateLockIcon.setVisibility(View.GONE);
        }
        if (privateHelpIcon != null) {
            privateHelpIcon.setVisibility(View.GONE);
        }
    }

    /**
     * Binds the shared controls in a fixed order. The finds before bindListeners use contentRoot
     * as set to rootView in onCreateView; bindListeners then narrows contentRoot to the prepare
     * content layout that later lookups use. initModePicker must run before the nine-seat views
     * are synced.
     */
    public final void initViews() {
        closeImage = contentRoot.findViewById(R.id.img_close);
        startLiveButton = (TextView) contentRoot.findViewById(R.id.txt_video_start_live);
        startLinLayout = (LinearLayout) contentRoot.findViewById(R.id.startlive_lin);
        coverImage = (RoundRectImageView) contentRoot.findViewById(R.id.edit_live_cover);
        shareContainer = contentRoot.findViewById(R.id.share_container);
        editDivider = contentRoot.findViewById(R.id.edit_divide_line);
        topicRoot = contentRoot.findViewById(R.id.topic_root);
        topicArrow = (TextView) contentRoot.findViewById(R.id.topic_arrow);
        tagsLayout = (FlowTagLayout) contentRoot.findViewById(R.id.tags_layout);
        topicBack = (AutoRtlImageView) topicRoot.findViewById(R.id.topic_back);
        topicTitle = (TextView) contentRoot.findViewById(R.id.topic_title);
        topicTitle.setTextColor(Color.WHITE);
        topicSelect = (TextView) contentRoot.findViewById(R.id.topic_select);
        locationIcon = (ImageView) contentRoot.findViewById(R.id.location_icon);
        shareGroup = contentRoot.findViewById(R.id.group_share);
        // ToB builds and the flavor checked by isWelvarexFlavor never offer group sharing.
        if (LVConfigManager.configEnable.isToB || CommonsSDK.isWelvarexFlavor()) {
            shareGroup.setVisibility(View.GONE);
        }
        topEditLayout = contentRoot.findViewById(R.id.layout_top_edit);
        initLoadingView(rootView);
        bindListeners();
        initModePicker();
        gameTipsView = (TextView) contentRoot.findViewById(R.id.game_tips);
        updateBeautyIcon(View.VISIBLE);
        nineBeamAudioLayout = findView(R.id.ll_ninebeam_audio);
        nineBeamCheck = (CheckBox) findView(R.id.cb_nine_beam_audio);
        nineBeamModeLayout = findView(R.id.ll_ninebeam_mode);
        nineModeGroup = (RadioGroup) findView(R.id.layout_nine_mode_rb);
        nineModeTwo = (RadioButton) findView(R.id.nine_mode_two);
        nineModeFour = (RadioButton) findView(R.id.nine_mode_four);
        nineModeSix = (RadioButton) findView(R.id.nine_mode_six);
        nineModeNine = (RadioButton) findView(R.id.nine_mode_nine);
        matchmakerLayout = findView(R.id.ll_matchmaker_mode);
        liveTimeLayout = (RelativeLayout) findView(R.id.layout_live_time_title);
        liveTimeText = (TextView) findView(R.id.text_live_time);
        totalTimeText = (TextView) findView(R.id.text_total_time);
        liveTimeProgress = (ProgressBar) findView(R.id.pb_live_time);
        // Status 1 hides the live-time text and progress. Otherwise the progress is current
        // minutes over configured minutes: 30 of 90 gives 33, and current at or over total
        // (including 0 of 0) gives 100.
        if (ConfigPrefs.getInstance().getTwooStatus() == 1) {
            liveTimeText.setVisibility(View.GONE);
            totalTimeText.setVisibility(View.GONE);
            liveTimeProgress.setVisibility(View.GONE);
        } else {
            long currentMinutes = TimeUtils.toMinutes(ConfigPrefs.getInstance().getTwooCurrentLen());
            liveTimeText.setText("0min");
            long totalMinutes = TimeUtils.toMinutes(ConfigPrefs.getInstance().getTwooConfigLen());
            totalTimeText.setText(totalMinutes + "min");
            if (currentMinutes >= totalMinutes) {
                liveTimeProgress.setProgress(100);
            } else if (totalMinutes > 0L) {
                liveTimeProgress.setProgress((int) (currentMinutes * 100L / totalMinutes));
            }
        }
        // When cloud config hides the other seat layouts, only the nine-seat button stays.
        if (!CloudConfigDefine.getNineBeamShowOtherMode()) {
            nineModeTwo.setVisibility(View.GONE);
            nineModeFour.setVisibility(View.GONE);
            nineModeSix.setVisibility(View.GONE);
        }
        nineModeGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if (checkedId == R.id.nine_mode_two) {
                    beamMode = Beam9DimensUtils.NineBeamMode.TWO_MODE;
                } else if (checkedId == R.id.nine_mode_four) {
                    beamMode = Beam9DimensUtils.NineBeamMode.FOUR_MODE;
                } else if (checkedId == R.id.nine_mode_six) {
                    beamMode = Beam9DimensUtils.NineBeamMode.SIX_MODE;
                } else if (checkedId == R.id.nine_mode_nine) {
                    beamMode = Beam9DimensUtils.NineBeamMode.NINE_MODE;
                }
            }
        });
        // Nine-seat audio hides the beauty entry. updateLayoutForMode then redraws backgrounds and
        // video output for the new state.
        nineBeamCheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean z) {
                if (z) {
                    updateBeautyIcon(View.GONE);
                } else {
                    updateBeautyIcon(View.VISIBLE);
                }
                updateLayoutForMode();
            }
        });
        gameTipsView.setVisibility(View.GONE);
        // Runs after the listeners are attached, so the initial check() calls also go through the
        // group listener.
        syncNineBeamMode();
        syncNineBeamCheck();
    }

    public void setPaidFlag(int flag) {
        paidMode = flag;
    }

    /**
     * The paid views and audio chips must exist before refreshModeList and updateLayoutForMode run
     * in onCreateView. The confirm button closes the topic panel the same way as its back arrow.
     */
    public void initLayouts() {
        initPaidViews();
        initAudioTags();
        locationText = (TextView) findView(R.id.location_tv);
        tagConfirmButton = (TextView) findView(R.id.tag_select_confirm_btn);
        tagConfirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hidePrivateGuide();
                animateViewOut(topicRoot);
            }
        });
    }

    public void setEntryType(int type) {
        entryType = type;
    }

    /**
     * Sets up video topic chips and then marks topics as loaded. Topics that arrived earlier were
     * stored but not drawn, so updateTopicList draws them now.
     */
    public final void initTopicText() {
        tagsLayout.setTagCheckedMode(1);
        topicAdapter = new TopicTagAdapter(liveActivity);
        tagsLayout.setAdapter(topicAdapter);
        if (!TextUtils.isEmpty(topicName)) {
            showTopicText();
        }
        tagsLayout.setOnTagSelectListener(new OnTagSelectListener() {
            @Override
            public void onItemSelect(FlowTagLayout layout, List<Integer> list) {
                if (list.isEmpty()) {
                    topicId = "";
                    topicName = "";
                } else {
                    int index = list.get(0).intValue();
                    // The chip index is used directly on topicList, so the adapter must hold
                    // topicList in the same order; updateTopicList fills it that way.
                    topicId = "" + topicList.get(index).topicId;
                    topicName = topicList.get(index).title;
                }
                String topicInfo = "TopicId:" + topicId + "    TopicValue:" + topicName;
            }
        });
        topicsLoaded = true;
        updateTopicList(topicList);
    }

    public void setTagList(ArrayList<String> list) {
        tagList = list;
    }

    /**
     * initTopicText must come before loadTopics, because the audio list is drawn only once
     * topicsLoaded is true. loadTopics(true) fetches audio topics early.
     */
    public void initListeners() {
        initTopicText();
        loadTopics(true);
        topicBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hidePrivateGuide();
                animateViewOut(topicRoot);
            }
        });
        topicArrow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Shop builds use this control to add goods in an H5 page. The URL carries the
                // user id, the URL-encoded session token, the live id and the language, while the
                // log line leaves the token out.
                if (LVConfigManager.configEnable.is_shop) {
                    shopOpened = true;
                    String userId = UserSession.getInstance().getUserId();
                    String query = "&vid=" + liveId + "&lan=" + LocaleHelper.getLocale().getLanguage();
                    String url = ServerUrls.actUrl() + "uid=" + userId + "&token="
                            + URLEncoder.encode(SessionManager.getInstance().getToken()) + query;
                    LogHelper.d("添加商品H5", ServerUrls.actUrl() + "uid=" + userId + query + "----");
                    ActivityAct.launchH5ActivityWithoutAnimation(getContext(), url, true);
                } else {
                    hidePrivateGuide();
                    // A topic list that is still empty is fetched again, and the dialog opens at
                    // once with the loading flag set.
                    if (topicList == null || topicList.size() == 0) {
                        loadTopics(isAudioLive());
                    }
                    reportLocationEvent(105);
                    if (!isActivityAlive()) {
                        return;
                    }
                    openTopicPicker();
                }
            }
        });
    }

    /**
     * The cursor goes to the end of the new text.
     */
    public void setTopicEditText(String text) {
        setTitleText(text, text.length());
    }

    /**
     * Asks for the user's groups and keeps the first group's id for group sharing. An empty list
     * sets null ("no group" toast), and a failed request leaves the field as it was.
     */
    public final void loadGroupInfo() {
        GroupApi.getInstance().requestMyGroups(new ResultCallback() {
            @Override
            public void onResult(int code, Object obj) {
                if (code == 1 && obj instanceof List) {
                    List list = (List) obj;
                    if (list != null && list.size() > 0) {
                        groupShareId = ((GroupDetailBo) list.get(0)).getUserInfo().groupId;
                    } else {
                        groupShareId = null;
                    }
                }
            }
        });
    }

    /**
     * Bolds tag spans when the text has any and puts the cursor at the given position, which must
     * not exceed the text length. Non-empty text sets textSetBySystem so the watcher keeps this
     * cursor. Empty text is written without the flag.
     */
    public final void setTitleText(String text, int position) {
        cursorPosition = position;
        if (!TextUtils.isEmpty(text)) {
            textSetBySystem = true;
            List<TagSpan> tagSpans = TagManager.findTagSpans(text);
            if (tagSpans != null && tagSpans.size() > 0) {
                titleEdit.setText(TagManager.applyBoldSpans(text, tagSpans));
            } else {
                titleEdit.setText(text);
            }
            titleEdit.setSelection(cursorPosition);
        } else {
            titleEdit.setText(text);
        }
    }

    @Override
    public void updateSelection(int index) {
        super.updateSelection(index);
        // The start button label follows the share choice on every selection change.
        onIconSelected(index);
    }

    /**
     * mCoverUrl keeps the cover at preparation time. startLiveFromPrepare compares it with the
     * cover at start to report whether the user changed it.
     */
    public final void refreshCover() {
        loadCoverImage(getCoverUrl());
        mCoverUrl = UserSession.getInstance().getCurrentAccount().cover;
    }

    public void setEditLayoutVisible(boolean visible) {
        View view = topEditLayout;
        // In multi-seat (liveType 8) the top edit panel keeps whatever visibility it has.
        if (view != null && liveType != 8) {
            view.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
        }
    }

    /**
     * Maps a picked position to a mode by comparing the name with each mode's localized string, so
     * names outside these six do nothing.
     */
    public final void initModePicker() {
        monthPicker = (StringScrollPicker) findView(R.id.view_month);
        monthPicker.setHorizontal(true);
        monthPicker.setOnSelectedListener(new ScrollPickerView.OnSelectedListener() {
            @Override
            public void onSelected(ScrollPickerView view, int position) {
                // The picker can report a position after modeNames has shrunk; such positions are
                // ignored.
                if (position >= modeNames.size()) {
                    return;
                }
                String mode = modeNames.get(position);
                if (AppState.getApplication().getResources().getString(R.string.uplive_prepare_mode_single_live)
                        .equalsIgnoreCase(mode)) {
                    switchToSingle();
                } else if (AppState.getApplication().getResources().getString(R.string.multi_beam)
                        .equalsIgnoreCase(mode)) {
                    switchToMultiBeam();
                } else if (AppState.getApplication().getResources().getString(R.string.game_live_game_broadcast)
                        .equalsIgnoreCase(mode)) {
                    switchToGameMode();
                } else if (AppState.getApplication().getResources().getString(R.string.paid_live_paid_broadcast)
                        .equalsIgnoreCase(mode)) {
                    switchToPaid();
                } else if (AppState.getApplication().getResources().getString(R.string.uplive_prepare_mode_audio_live)
                        .equalsIgnoreCase(mode)) {
                    switchToAudioMode();
                } else if (AppState.getApplication().getResources()
                        .getString(R.string.uplive_prepare_mode_matchmaker_live).equalsIgnoreCase(mode)) {
                    switchToMatchmaker();
                }
            }
        });
        bottomRoot = (LinearLayout) findView(R.id.prepare_bottom_root);
        beautyIcon = findView(R.id.prepare_beauty_icon);
        beautyIcon.setOnClickListener(this);
        liveStats.reportPrepareShow(2, liveId);
        socialLayout = (LinearLayout) findView(R.id.ll_content_fb_twitter);
        // The social row is hidden in every build. Only shop builds bind the two checkboxes, and
        // checking one asks the SDK for that channel's token.
        if (LVConfigManager.configEnable.is_shop) {
            socialLayout.setVisibility(View.GONE);
            fbCheck = (CheckBox) findView(R.id.iv_face_bock);
            twitterCheck = (CheckBox) findView(R.id.iv_twitter);
            fbCheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton compoundButton, boolean z) {
                    if (z) {
                        LinkliveSDK.getInstance().getCalvaTraInterface().onGetChannelToken(getContext(),
                                LMChannel.LMChannelFB, new BaseResultListener() {});
                    }
                }
            });
            twitterCheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton compoundButton, boolean z) {
                    if (z) {
                        LinkliveSDK.getInstance().getCalvaTraInterface().onGetChannelToken(getContext(),
                                LMChannel.LMChannelYouTube, new BaseResultListener() {});
                    }
                }
            });
        } else {
            socialLayout.setVisibility(View.GONE);
        }
    }

    public void setTopicInfo(String id, String name) {
        topicId = id;
        topicName = name;
    }

    /**
     * Only the first loading icon is used, and the label under it is fixed to the loading text.
     */
    public final void initLoadingView(View view) {
        loadingArea = view.findViewById(R.id.loading_area);
        loadingAnimView = (FrameRotateAnimationView) view.findViewById(R.id.img_icon1);
        view.findViewById(R.id.img_icon2).setVisibility(View.GONE);
        ((TextView) view.findViewById(R.id.tv_under_title)).setText(R.string.photostrim_tag_str_loading);
    }

    /**
     * Puts "#topic " at the front of the title without repeating it. Example: topic "music" and
     * title "#music hi" give rest "hi" and the title "#music hi" again. The result is cut to 40
     * characters.
     */
    public final void showTopicText() {
        topicArrow.setText(topicName);
        String title = titleEdit.getText().toString();
        String rest = title.contains("#" + topicName + " ") ? title.replace("#" + topicName + " ", "") : title;
        String text = "#" + topicName + " " + rest;
        setTopicEditText(text.length() > 40 ? text.substring(0, 40) : text);
    }

    @Override
    public void onIconSelected(int index) {
        hidePrivateGuide();
        if (index != -1) {
            // With a share channel picked the button reads as share-and-start, otherwise as plain
            // start.
            startLiveButton.setText(R.string.share_to_broadcast);
        } else {
            startLiveButton.setText(R.string.live_prepare_start);
        }
    }

    /**
     * Location counts as on when a cached location exists or the permission is held. When on, the
     * country and city lookup is queued. When off, the one-time tip shows and the label is hidden.
     */
    public void initLocation() {
        if ((location = LocationService.getInstance().getLastLocation()) == null
                && PermissionUtil.lacksPermissions(PermissionUtil.PERMISSIONS_LOCATION)) {
            locationEnabled = false;
        } else {
            locationEnabled = true;
            HandlerPool.getHandler().post(locationShowTask);
        }
        locationIcon.setSelected(locationEnabled);
        LogHelper.d(LOG_TAG, "initLocation mLocationLast = " + location);
        if (!locationEnabled) {
            showLocationTip();
            locationText.setVisibility(View.GONE);
        } else {
            locationText.setVisibility(View.VISIBLE);
            locationText.setText(R.string.nearby_header_location_unknown);
            reportLocationEvent(102);
        }
        // With a location, the tap toggles the label and queues a geocoder run. Without one, it
        // keeps the location off and asks for permission, and onRequestPermissionsResult calls
        // initLocation again.
        locationIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (location != null) {
                    locationEnabled = !locationEnabled;
                    v.setSelected(locationEnabled);
                    postLocationTask();
                    if (locationEnabled) {
                        HandlerPool.getHandler().post(locationShowTask);
                    } else {
                        locationText.setText(R.string.nearby_header_location_unknown);
                        reportLocationEvent(102);
                        ToastUtils.showToastFromRes(AppState.getApplication(), R.string.uplive_prepare_location_closed, 0);
                    }
                } else {
                    locationEnabled = false;
                    v.setSelected(false);
                    requestLocationPermission();
                }
            }
        });
    }

    /**
     * With no topic the label is a prompt (the game text when isGameLive), otherwise the topic
     * goes back into the title.
     */
    public void refreshTopicLabel() {
        if (TextUtils.isEmpty(topicName)) {
            if (isGameLive()) {
                topicArrow.setText(R.string.game_live_setting);
            } else {
                topicArrow.setText(R.string.category_tip);
            }
        } else {
            showTopicText();
        }
    }

    /**
     * Request code 2 comes back through onRequestPermissionsResult or, after the settings dialog,
     * onActivityResult; both open the picker once storage is granted.
     */
    public final void checkStoragePermission() {
        if (PermissionUtil.lacksPermissions(PermissionUtil.PERMISSIONS_STORAGE)) {
            PermissionUtil.requestPermission(this, PermissionUtil.PERMISSIONS_STORAGE, 2);
        } else {
            launchCoverCrop(false);
        }
    }

    /**
     * Only for new anchors who have not seen the guide. The popup waits for a global layout pass
     * in which the beauty icon is visible, and then removes that listener. Message 261 hides it 3
     * seconds after it appears.
     */
    public final void showBeautyTip() {
        if (!isActivityAlive()) {
            return;
        }
        boolean shown = AppPreferences.initInstance(AppState.getApplication())
                .isNewBroadcasterGuideFirstShown(UserSession.getInstance().getUserId());
        if (UserSession.getInstance().getCurrentAccount().isNewAnchor == 1 && !shown) {
            final View popupView = LayoutInflater.from(AppState.getApplication())
                    .inflate(R.layout.new_broadcaster_guide_beauty_tip_pop, null);
            if (popupView == null) {
                return;
            }
            popupView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    hideBeautyTip();
                }
            });
            final View arrow = popupView.findViewById(R.id.arrow);
            final View hint = popupView.findViewById(R.id.pop_hint_txt);
            beautyTipPopup = new RTLPopupWindow(popupView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            beautyTipPopup.setTouchable(true);
            beautyTipPopup.setFocusable(false);
            beautyTipPopup.setOutsideTouchable(true);
            beautyTipPopup.setBackgroundDrawable(new BitmapDrawable());
            beautyTipPopup.setAnimationStyle(R.style.game_popupwindow_anim_style);
            popupView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            popupView.measure(0, 0);
            beautyIcon.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    if (popupView != null && isActivityAlive() && beautyIcon.getVisibility() != View.GONE) {
                        beautyIcon.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                        // Puts the arrow over the icon's center: two thirds of the popup width
                        // plus half the arrow, minus half the icon. The popup then sits above the
                        // icon by the icon and hint heights plus 15dp.
                        int xOff = -(popupView.getMeasuredWidth() * 2 / 3 + arrow.getMeasuredWidth() / 2
                                - beautyIcon.getMeasuredWidth() / 2);
                        int yOff = -(beautyIcon.getMeasuredHeight() + hint.getMeasuredHeight()
                                + DensityUtil.dp2px(15.0F));
                        try {
                            beautyTipPopup.showAsDropDown(beautyIcon, xOff, yOff);
                            uiHandler.sendEmptyMessageDelayed(261, 3000L);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            });
        }
    }

    public void setLiveConfig(int type, BoostStatus status) {
        liveType = type;
        boostStatus = status;
    }

    /**
     * Reports the upload result (kid 0 success, 1 failure). On failure it shows an error toast and
     * sends message 2, which reloads the account cover over the local preview.
     */
    @Override
    public void onUploadResult(int code, Object obj) {
        Message message = uiHandler.obtainMessage();
        if (code == 1) {
            EventBuilder event = new ClientEvent("kewl_uphoto");
            event.putInt("source", 2);
            event.putInt("kid", 0);
            event.report();
            message.what = 1;
            uiHandler.sendMessage(message);
        } else {
            EventBuilder event = new ClientEvent("kewl_uphoto");
            event.putInt("source", 2);
            event.putInt("kid", 1);
            event.report();
            showUnknownErrorToast();
            message.what = 2;
            uiHandler.sendMessage(message);
        }
    }

    /**
     * The guide-shown flag is stored right after showBeautyTip is called, even when no popup
     * appears, so the tip is tried only once.
     */
    public final void initTipsAndShare() {
        showBeautyTip();
        AppPreferences.initInstance(AppState.getApplication())
                .setNewBroadcasterGuideFirstShown(UserSession.getInstance().getUserId(), true);
    }

    public void setLiveId(String id) {
        liveId = id;
    }

    /**
     * The two preset amounts come from cloud config as text. onClick parses that text back into
     * paidGold, so it must stay digits only.
     */
    public final void initPaidViews() {
        paidLayout = findView(R.id.ll_paid);
        paidEditLayout = findView(R.id.ll_paid_edit);
        paidGold1Layout = findView(R.id.ll_paid_gold1);
        paidGold2Layout = findView(R.id.ll_paid_gold2);
        paidDescEdit = (EditText) findView(R.id.et_paid_desc);
        paidGold1Text = (TextView) findView(R.id.tv_paid_gold1);
        paidGold1Text.setText("" + CloudConfigDefine.getPaidLiveGold1());
        paidGold2Text = (TextView) findView(R.id.tv_paid_gold2);
        paidGold2Text.setText("" + CloudConfigDefine.getPaidLiveGold2());
        paidGoldInput = (EditText) findView(R.id.et_paid_gold3);
        paidGold1Layout.setOnClickListener(this);
        paidGold2Layout.setOnClickListener(this);
        paidDescEdit.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                hidePrivateGuide();
                resetPaidInput();
                return false;
            }
        });
        // On touch down the custom amount becomes active and tag "1" marks it. An empty
        // box sets gold to 0, so a preset value is no longer used.
        paidGoldInput.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    paidEditLayout.setBackgroundResource(R.drawable.uplive_prepare_paid_selected_bg);
                    paidEditLayout.setTag("1");
                    paidGold1Layout.setSelected(false);
                    paidGold2Layout.setSelected(false);
                    if (TextUtils.isEmpty(paidGoldInput.getText().toString())) {
                        paidGoldInput.setHint("");
                        paidGold = 0L;
                    } else {
                        paidGold = UIUtil.Digital.parseLong(paidGoldInput.getText().toString());
                    }
                    reportHomeClick(9);
                }
                return false;
            }
        });
        // Any non-digit or empty text sets paidGold to 0, which validatePaidInput then refuses for
        // a paid live.
        paidGoldInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                if (!TextUtils.isEmpty(s.toString()) && TextUtils.isDigitsOnly(s.toString())) {
                    paidGold = UIUtil.Digital.parseLong(s.toString());
                } else {
                    paidGold = 0L;
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {}
        });
    }

    /**
     * Needs both a share URL and a video id from the host, otherwise a data-missing toast shows.
     * Start type is 0 normally, 1 for paid and 2 for a private paid room. With no share channel
     * picked it starts directly. Channels 100 and 101 start at once when publish permission
     * exists, and every other case waits for onResume through resumeStartPending.
     */
    public void startLive() {
        if (!TextUtils.isEmpty(liveActivity.getShareUrl()) && !TextUtils.isEmpty(liveActivity.getCurrentVideoId())) {
            if (!validatePaidInput()) {
                return;
            }
            if (paidDescEdit != null) {
                paidDesc = paidDescEdit.getText().toString();
            }
            videoInfo = buildVideoInfo(liveActivity.getShareUrl(), liveActivity.getCurrentVideoId());
            // The group-share choice is saved per user, and the group share runs apart from the
            // channel share.
            AppPreferences.initInstance(liveActivity)
                    .setGroupShareSelected(UserSession.getInstance().getUserId(), shareGroup.isSelected());
            if (shareGroup.isSelected()) {
                LiveShareBase.ShareData params = new LiveShareBase.ShareData();
                params.videoInfo = videoInfo;
                params.shareFrom = 207;
                params.index = 114;
                params.shareStyle = 7;
                params.vidType = getVidType();
                params.extra = 1;
                shareMgr.shareVideo(params);
            }
            int type;
            if (liveType == 6) {
                type = 1;
            } else {
                type = 0;
            }
            if (isPrivatePaidLive()) {
                type = 2;
            }
            startRequested = true;
            int index = selectedIndex;
            if (index == -1) {
                isSharing = false;
                // Multi-seat hides the edit panel and disables the button before starting, so a
                // second tap cannot start twice.
                if (liveActivity.getVtype() == 8) {
                    View view = topEditLayout;
                    if (view != null) {
                        view.setVisibility(View.GONE);
                    }
                    startLiveButton.setEnabled(false);
                    startWithoutShare(type);
                    hideNineBeamPanels();
                } else {
                    startWithoutShare(type);
                }
                return;
            }
            isSharing = true;
            shareCallback.setIndex(shareDataList.get(index).channelId);
            shareCallback.setShareFrom(getSourceFrom());
            shareCallback.setSkipCheck(true);
            shareCallback.setVideoInfo(videoInfo);
            shareCallback.desc = shareCallback.getShareText();
            shareCallback.setShareStyle(7);
            shareCallback.setVidType(getVidType());
            int shareType = shareDataList.get(selectedIndex).channelId;
            liveStats.reportCodeEleven(shareType, liveId);
            if (shareType == 100) {
                ShareMgr mgr = shareMgr;
                if (mgr != null && mgr.hasFacebookPublishPerm()) {
                    reportStartLive();
                    startLiveInternal(type);
                    hideNineBeamPanels();
                    show(false);
                } else {
                    resumeStartPending = true;
                    reportStartLive();
                }
            } else if (shareType == 101) {
                ShareMgr mgr = shareMgr;
                if (mgr != null && mgr.hasTwitterPublishPerm()) {
                    reportStartLive();
                    startLiveInternal(type);
                    hideNineBeamPanels();
                    show(false);
                } else {
                    resumeStartPending = true;
                    reportStartLive();
                }
            } else {
                resumeStartPending = true;
                reportStartLive();
            }
            return;
        }
        ToastUtils.showToastFromRes(liveActivity, R.string.data_null_tip, 0);
    }

    /**
     * ShareMgr is created once with source 207 and reused. ToB builds hide the share row after it
     * has been built.
     */
    public final void initShareView() {
        if (shareMgr == null) {
            shareMgr = new ShareMgr(this, getSourceFrom());
        }
        initShareView(shareContainer);
        if (LVConfigManager.configEnable.isToB) {
            shareContainer.setVisibility(View.GONE);
        }
    }

    /**
     * Shows the error for 5 seconds. A tap on it opens email feedback with the same text if the
     * activity still exists.
     */
    public final void showUnknownErrorToast() {
        final SpannableStringBuilder errorText = ToastManager.formatError(String.valueOf(327682), "unknown error");
        FragmentActivity activity = getActivity();
        if (activity != null) {
            ToastManager.getInstance().showPopup(activity, errorText, 5000L, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    FragmentActivity current = getActivity();
                    if (current != null) {
                        LinkliveSDK.getInstance().getCalvaTraInterface().feedbackByEmail(current, 2, errorText.toString());
                    }
                }
            });
        }
    }

    @Override
    public Activity getCropContext() {
        return act;
    }

    @Override
    public l.c.a.a.PhotoCropParams getCropParams() {
        return cropParams;
    }

    /**
     * Share video type: multi-seat (8) gives 5, audio (10) gives 15, and every other liveType
     * gives 1.
     */
    public int getVidType() {
        if (liveType == 8) {
            return 5;
        }
        if (liveType == 10) {
            return 15;
        }
        return 1;
    }

    /**
     * Without host data a default status is built. Only a selected status restores liveType, the
     * nine-seat default and the seat layout from its saved maximum count.
     */
    public final void loadBeamConfig() {
        if (boostStatus == null) {
            boostStatus = new BoostStatus(false, 8, false, Beam9DimensUtils.NineBeamMode.NINE_MODE.getMaxNum(), false);
        }
        if (boostStatus.isSelected()) {
            liveType = boostStatus.getRank();
            nineBeamDefault = boostStatus.isJoined();
            beamMode = Beam9DimensUtils.NineBeamMode.getNineBeamModeByMaxNum(boostStatus.getMaxCount());
        }
    }

    public final void updateNineBeamModeLayout(boolean z) {
        // The flavor checked by isWelvarexFlavor never shows the seat layout chooser.
        boolean show = z && !CommonsSDK.isWelvarexFlavor();
        if (nineBeamModeLayout != null) {
            nineBeamModeLayout.setVisibility(show ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public void handleIntent(Intent intent, int requestCode) {
        startActivityForResult(intent, requestCode);
    }

    /**
     * Only entry types 1 and 3 get the preset tags as a starting title.
     */
    public final void initTopicTextFromHost() {
        if (entryType == 1 || entryType == 3) {
            setTopicEditText(buildTagText());
        }
    }

    /**
     * Never shown in matchmaker mode or Welvarex builds.
     */
    public final void updateNineBeamAudio(boolean z) {
        boolean show = z && !CommonsSDK.isWelvarexFlavor() && !matchmakerMode;
        nineBeamAudioLayout.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    /**
     * Called from onViewCreated, so every view is bound. The privilege request goes last, and its
     * answer rebuilds the mode list and private controls.
     */
    public final void initData() {
        initLocation();
        initListeners();
        refreshCover();
        initShareView();
        initTopicTextFromHost();
        loadGroupInfo();
        if (!LVConfigManager.configEnable.is_shop) {
            initTipsAndShare();
        }
        requestPrivateLivePrivilege();
    }

    /**
     * Skipped when restored. Binds the private room controls and the topic entry, and shop builds
     * hide the name and text preview.
     */
    public final void initView() {
        rootLayout = (ConstraintLayout) findView(R.id.ll);
        startPayLayout = (StartUpLivePayLayout) findView(R.id.start_layout_pay);
        nameText = (TextView) findView(R.id.text_name);
        contentText = (TextView) findView(R.id.text_content);
        if (LVConfigManager.configEnable.is_shop) {
            nameText.setVisibility(View.GONE);
            contentText.setVisibility(View.GONE);
        }
        nameText.setText(UserSession.getInstance().getCurrentAccount().nickname);
        topicLayout = findView(R.id.layout_topic);
        topicLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (LVConfigManager.configEnable.is_shop) {
                    shopOpened = true;
                    String userId = UserSession.getInstance().getUserId();
                    String query = "&vid=" + liveId + "&lan=" + LocaleHelper.getLocale().getLanguage();
                    String url = ServerUrls.actUrl() + "uid=" + userId + "&token="
                            + URLEncoder.encode(SessionManager.getInstance().getToken()) + query;
                    LogHelper.d("添加商品H5", ServerUrls.actUrl() + "uid=" + userId + query + "----");
                    ActivityAct.launchH5ActivityWithoutAnimation(getContext(), url, true);
                } else {
                    hidePrivateGuide();
                    reportLocationEvent(105);
                    if (topicList == null || topicList.size() == 0) {
                        loadTopics(isAudioLive());
                    }
                    openTopicPicker();
                }
            }
        });
        startLayout = (StartUpLiveLayout) findView(R.id.start_layout);
        privateHelpIcon = (LowMemImageView) findView(R.id.li_private_help);
        privateHelpIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hidePrivateGuide();
                showPrivateRuleDialog();
            }
        });
        privateLockIcon = (LowMemImageView) findView(R.id.li_private_lock);
        // Selecting the lock needs private room data. It clears the share choice (selectedIndex
        // -1) and hides sharing. Deselecting restores the share row and its selection. The rules
        // dialog opens the first time per user.
        privateLockIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hidePrivateGuide();
                AppPreferences.initInstance(getActivity()).setPrivateLiveGuide(UserSession.getInstance().getUserId());
                if (privateLockIcon.isSelected()) {
                    startLayout.setVisibility(View.GONE);
                    privateLockIcon.setSelected(false);
                    updateSelection(selectedIndex);
                    shareContainer.setVisibility(View.VISIBLE);
                } else if (privateLivePrivilege != null && privateLivePrivilege.getPrivateRoom() != null) {
                    startLayout.setPrivateLiveData(privateLivePrivilege);
                    startLayout.setVisibility(View.VISIBLE);
                    privateLockIcon.setSelected(true);
                    selectedIndex = -1;
                    updateSelection(-1);
                    shareContainer.setVisibility(View.GONE);
                }
                if (!AppPreferences.initInstance(liveActivity)
                        .isPrivateLiveDialogRule(UserSession.getInstance().getUserId())) {
                    showPrivateRuleDialog();
                    AppPreferences.initInstance(liveActivity)
                            .setPrivateLiveDialogRule(UserSession.getInstance().getUserId());
                }
            }
        });
    }

    public boolean isAudioLive() {
        return liveType == 10;
    }

    /**
     * Reassigns contentRoot to the prepare content layout, so lookups after this point search only
     * inside it.
     */
    public final void bindListeners() {
        contentRoot = (ViewGroup) findView(R.id.layout_prepare_for_live);
        titleEdit = (EditText) contentRoot.findViewById(R.id.edt_video_title);
        titleEdit.addTextChangedListener(textWatcher);
        titleEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // The IME done action starts the live as if the button were tapped.
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    startLiveButton.performClick();
                    return true;
                }
                return false;
            }
        });
        titleEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hidePrivateGuide();
                titleEdit.requestFocus();
                showKeyboard();
                resetPaidInput();
            }
        });
        titleEdit.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                hidePrivateGuide();
                resetPaidInput();
                return false;
            }
        });
        coverImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideKeyboard();
                hidePrivateGuide();
                resetPaidInput();
                checkStoragePermission();
                reportLocationEvent(103);
            }
        });
        sizeChangeWrapper = (RelativeLayoutWrapper) contentRoot.findViewById(R.id.layout_sizechange);
        sizeChangeWrapper.setActionCallback(new RelativeLayoutWrapper.ActionCallback() {
            @Override
            public void onSizeChanged(int w, int h, int oldw, int oldh) {
                // Only the new height is compared. The margin change is posted so it runs after
                // the current resize pass.
                narrowWidth = isNarrowWidth(h, oldh);
                coverImage.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        updateStartMargin(narrowWidth);
                    }
                }, 1L);
                // While the keyboard takes space, cover taps are ignored. When it closes, the tag
                // popup is dismissed.
                if (narrowWidth) {
                    coverImage.setClickable(false);
                } else {
                    coverImage.setClickable(true);
                    dismissTagPopup();
                }
            }
        });
        // Checks run in order and each can stop the start: shop login, unfinished matchmaker time
        // or an unpurchased private lock, camera and audio permission, audio topic and audio
        // channel type, and an allowed cover. validateAndStart then checks for bad words.
        startLiveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (LVConfigManager.configEnable.is_shop && !UserSession.getInstance().isLoggedIn()) {
                    AppState.getActions().startLogin(getActivity(), 2, 5);
                    return;
                }
                if (matchmakerMode) {
                    int twooStatus = ConfigPrefs.getInstance().getTwooStatus();
                    long twooCurrentLen = ConfigPrefs.getInstance().getTwooCurrentLen();
                    long twooConfigLen = ConfigPrefs.getInstance().getTwooConfigLen();
                    // Matchmaker starts are blocked while the used time is under the configured
                    // length; the dialog shows the configured minutes.
                    if (twooStatus == 0 && twooCurrentLen < twooConfigLen) {
                        long minutes = TimeUtils.toMinutes(ConfigPrefs.getInstance().getTwooConfigLen());
                        StartBroadcastTimeDialog.create(liveActivity, String.valueOf(minutes), "90").show();
                        return;
                    }
                } else {
                    hidePrivateGuide();
                    boolean lockAvailable;
                    if (privateLiveLockShown) {
                        lockAvailable = (liveType == 1 || liveType == 8) && privateLockIcon != null;
                    } else {
                        lockAvailable = false;
                    }
                    // An unpurchased private room (isPrivate 0) goes to the purchase flow with
                    // recharge allowed. A successful purchase taps this button again.
                    if (lockAvailable && privateLockIcon.isSelected() && privateLivePrivilege != null
                            && privateLivePrivilege.getPrivateRoom() != null
                            && privateLivePrivilege.getPrivateRoom().getIsPrivate() == 0) {
                        checkPrivateLiveBuy(true);
                        return;
                    }
                }
                reportHomeClick(4);
                if (LVConfigManager.configEnable.isToB) {
                    reportHomeClickWithRequestStatus(4, 0);
                }
                LiveStatistics.reportStartup(liveId, liveType, LiveStatistics.codeA, LiveStatistics.codeG, "",
                        videoInfo == null ? -1 : videoInfo.getTcLine());
                if (PermissionUtil.lacksPermissions(PermissionUtil.PERMISSIONS_CAMERA_RECORD_AUDIO)) {
                    ToastUtils.showToastFromText(liveActivity, getResources().getString(R.string.permission_denied_desc,
                            PermissionUtil.getPermissionString(PermissionUtil.PERMISSIONS_CAMERA_RECORD_AUDIO)), 0);
                    LiveStatistics.reportStartup(liveId, liveType, LiveStatistics.codeB, LiveStatistics.codeH, "",
                            videoInfo == null ? -1 : videoInfo.getTcLine());
                    return;
                }
                LiveStatistics.reportStartup(liveId, liveType, LiveStatistics.codeC, LiveStatistics.codeG, "",
                        videoInfo == null ? -1 : videoInfo.getTcLine());
                if (isAudioLive()) {
                    if (selectedTopic == null) {
                        ToastUtil.showToastRes(AppState.getApplication(), R.string.prepare_audio_no_topic, 3000);
                        LiveStatistics.reportStartup(liveId, liveType, LiveStatistics.codeB, LiveStatistics.codeL, "",
                                videoInfo == null ? -1 : videoInfo.getTcLine());
                        return;
                    }
                    // Audio live also needs a live controller and an IM type of "4".
                    if (liveActivity.liveController == null
                            || !String.valueOf(liveActivity.getImType()).equalsIgnoreCase("4")) {
                        ToastUtil.showToastRes(AppState.getApplication(), R.string.uplive_prepare_audio_start_err, 3000);
                        LiveStatistics.reportStartup(liveId, liveType, LiveStatistics.codeB, LiveStatistics.codeL, "",
                                videoInfo == null ? -1 : videoInfo.getTcLine());
                        return;
                    }
                }
                String title = titleEdit.getText().toString();
                liveStats.reportCodeTen(!TextUtils.isEmpty(title), liveId);
                if (isCoverAllowed()) {
                    validateAndStart();
                } else {
                    LiveStatistics.reportStartup(liveId, liveType, LiveStatistics.codeB, LiveStatistics.codeM, "",
                            videoInfo == null ? -1 : videoInfo.getTcLine());
                    ToastUtils.showToastFromText(AppState.getApplication(),
                            liveActivity.getString(R.string.no_live_cover_tip), 0);
                }
            }
        });
        // Tapping blank space hides the keyboard and resets an empty custom gold box.
        contentRoot.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((InputMethodManager) titleEdit.getContext().getSystemService(Context.INPUT_METHOD_SERVICE))
                        .hideSoftInputFromWindow(titleEdit.getWindowToken(), 0);
                resetPaidInput();
            }
        });
        titleEdit.setFocusable(true);
        titleEdit.setFocusableInTouchMode(true);
        titleEdit.requestFocus();
        // A fresh screen starts with the first-day title for new anchors and the welcome title for
        // others; startLiveInternal sends both as empty.
        if (!restored) {
            titleEdit.setText(UserSession.getInstance().getCurrentAccount().isNewAnchor == 1
                    ? R.string.title_live_firstday : R.string.title_live_welcome);
            titleEdit.setSelection(titleEdit.getText().length());
        }
        closeImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hidePrivateGuide();
                hideKeyboard();
                liveActivity.finish();
            }
        });
        shareGroup.setSelected(false);
        // Null means no group and "" means the group answer has not come yet. Example: an interval
        // of 10 minutes is 600000 ms, so a share 5 minutes ago is refused and the toggle stays
        // off.
        shareGroup.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hidePrivateGuide();
                if (groupShareId == null) {
                    ToastUtil.showToastRes(AppState.getApplication(), R.string.no_fam, 2500);
                    return;
                }
                if (groupShareId.equals("")) {
                    ToastUtil.showToastRes(AppState.getApplication(), R.string.try_later, 2500);
                    return;
                }
                shareIntervalMs = System.currentTimeMillis() - AppPreferences.initInstance(AppState.getApplication())
                        .getGroupShareTime(UserSession.getInstance().getUserId(), groupShareId);
                if (shareIntervalMs < CloudConfigDefine.groupShareInterval() * 60 * 1000) {
                    shareGroup.setSelected(false);
                    ToastUtil.showToastText(AppState.getApplication(), AppState.getApplication()
                            .getString(R.string.share_too_frequent,
                            Integer.valueOf(CloudConfigDefine.groupShareInterval())), 2500);
                    return;
                }
                v.setSelected(!v.isSelected());
            }
        });
    }

    /**
     * Shown at most once per install, as stored in preferences, and never in shop builds. The
     * popup ignores outside touches, and message 259 closes it 2 seconds after it appears.
     */
    public final void showLocationTip() {
        if (isActivityAlive() && !LVConfigManager.configEnable.is_shop) {
            if (AppPreferences.initInstance(AppState.getApplication()).isUpLivePrepareLocationShown()) {
                return;
            }
            if (locationPopup != null && locationPopup.isShowing()) {
                return;
            }
            final View tipLayout = LayoutInflater.from(AppState.getApplication())
                    .inflate(R.layout.live_prepare_pop_location_tip_layout, null);
            locationPopup = new RTLPopupWindow(tipLayout, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            locationPopup.setTouchable(true);
            locationPopup.setFocusable(false);
            locationPopup.setOutsideTouchable(false);
            locationPopup.setBackgroundDrawable(new BitmapDrawable());
            locationPopup.setAnimationStyle(R.style.game_popupwindow_anim_style);
            if (tipLayout == null) {
                return;
            }
            tipLayout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            tipLayout.measure(0, 0);
            if (locationIcon != null) {
                // Posted so the icon is measured. The tip sits to the right of the icon and is
                // centered on it vertically.
                locationIcon.post(new Runnable() {
                    @Override
                    public void run() {
                        if (!isActivityAlive()) {
                            return;
                        }
                        int measuredWidth = locationIcon.getMeasuredWidth();
                        int yOff = -tipLayout.getMeasuredHeight() / 2 - locationIcon.getMeasuredHeight() / 2;
                        String message = "UpLivePrepareFragment :: showNoLocationPermissionPopup xOff = "
                                + measuredWidth + " yOff = " + yOff;
                        locationPopup.showAsDropDown(locationIcon, measuredWidth, yOff);
                        AppPreferences.initInstance(AppState.getApplication()).setUpLivePrepareLocationShow(true);
                        uiHandler.sendEmptyMessageDelayed(259, 2000L);
                    }
                });
            }
        }
    }

    public final boolean isLollipopOrLater() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP;
    }

    /**
     * The guide overlay appears only while the lock feature is on and this user has not dismissed
     * it.
     */
    public final void showPrivateEntry() {
        boolean guideShown = AppPreferences.initInstance(liveActivity)
                .isPrivateLiveGuide(UserSession.getInstance().getUserId());
        if (privateLiveLockShown && !guideShown) {
            if (rootLayout != null) {
                rootLayout.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Needs nineBeamCheck bound by initViews. Matchmaker lives never count as nine-seat even with
     * the box checked.
     */
    public boolean isNineBeamActive() {
        return liveType == 8 && !matchmakerMode && nineBeamCheck.isChecked();
    }

    /**
     * The dialog is created once and reused, and it is not shown twice.
     */
    public final void showPrivateRuleDialog() {
        if (privateRuleDialog == null) {
            privateRuleDialog = PrivateLiveRuleDialog.create(getActivity());
        }
        if (privateRuleDialog != null && !privateRuleDialog.isShowing()) {
            privateRuleDialog.show();
        }
    }

    /**
     * Empty text never counts as too long. The limit is the title_max integer resource.
     */
    public final boolean isTitleTooLong(String text) {
        if (TextUtils.isEmpty(text)) {
            return false;
        }
        int maxLength = liveActivity.getResources().getInteger(R.integer.title_max);
        return text.length() > maxLength;
    }

    /**
     * Slides the panel right by its own width while fading it, and the main content slides back
     * from the left. At value 0.25 the panel sits at 0.25 width with alpha 0.75 and the content at
     * -0.75 width. The width is read before the re-entry check.
     */
    public void animateViewOut(final View view) {
        final int width = view.getWidth();
        if (!animationEnabled) {
            return;
        }
        ValueAnimator valueAnimator = ValueAnimator.ofFloat(0.0F, 1.0F);
        valueAnimator.setDuration(400L);
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float value = (Float) animation.getAnimatedValue();
                view.setTranslationX(width * value);
                float rest = 1.0F - value;
                view.setAlpha(rest);
                sizeChangeWrapper.setTranslationX(-width * rest);
            }
        });
        valueAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // Back to state 258, so back presses go to the activity again and share results
                // reach ShareMgr.
                setPendingAction(258);
                narrowWidth = false;
                animationEnabled = true;
                startLiveButton.setClickable(true);
                sizeChangeWrapper.requestLayout();
            }

            @Override
            public void onAnimationStart(Animator animation) {
                startLiveButton.setClickable(false);
                animationEnabled = false;
                refreshTopicLabel();
            }

            @Override
            public void onAnimationCancel(Animator animation) {}

            @Override
            public void onAnimationRepeat(Animator animation) {}
        });
        valueAnimator.start();
    }

    // The keyboard counts as open when the layout height drops below 70% of the screen height.
    public final boolean isNarrowWidth(int height, int oldHeight) {
        // Example: a 2000 px screen gives a 1400 px threshold, so a 1200 px layout counts as
        // narrow.
        return height < (int) (DensityUtil.getScreenHeight() * 0.7F);
    }

    /**
     * SHOW_FORCED forces the keyboard open. Exceptions are logged so a missing window does not
     * crash.
     */
    public void showKeyboard() {
        try {
            ((InputMethodManager) liveActivity.getSystemService(Context.INPUT_METHOD_SERVICE)).showSoftInput(titleEdit, InputMethodManager.SHOW_FORCED);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Picks the same cover as getCoverUrl (the game cover, or the face, when isGameLive). An empty
     * result or one on a listed host refuses the start. Example: an empty cover with a face on an
     * unlisted host is allowed.
     */
    public boolean isCoverAllowed() {
        String face = UserSession.getInstance().getCurrentAccount().face;
        String cover = UserSession.getInstance().getCurrentAccount().cover;
        String gameCover = UserSession.getInstance().getCurrentAccount().gameCover;
        if (TextUtils.isEmpty(cover)) {
            cover = face;
        }
        if (isGameLive()) {
            cover = !TextUtils.isEmpty(gameCover) ? gameCover : face;
        }
        if (TextUtils.isEmpty(cover)) {
            return false;
        }
        for (String host : trustedImageHosts) {
            if (cover.contains(host)) {
                return false;
            }
        }
        return true;
    }

    /**
     * Runs from 1 to 0, so the topic panel slides in from the right while the content moves left
     * off screen. At the end it sets state 257 and keeps the start button off until animateViewOut
     * ends.
     */
    public final void animateTopicOut() {
        final int width = sizeChangeWrapper.getWidth();
        ValueAnimator valueAnimator = ValueAnimator.ofFloat(1.0F, 0.0F);
        valueAnimator.setDuration(400L);
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float value = (Float) animation.getAnimatedValue();
                topicRoot.setTranslationX(width * value);
                float rest = 1.0F - value;
                topicRoot.setAlpha(rest);
                sizeChangeWrapper.setTranslationX(-width * rest);
            }
        });
        valueAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationEnd(Animator animation) {
                setPendingAction(257);
                narrowWidth = false;
                startLiveButton.setClickable(false);
            }

            @Override
            public void onAnimationStart(Animator animation) {
                topicRoot.setVisibility(View.VISIBLE);
                startLiveButton.setClickable(false);
            }

            @Override
            public void onAnimationCancel(Animator animation) {}

            @Override
            public void onAnimationRepeat(Animator animation) {}
        });
        valueAnimator.start();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        ShareMgr mgr = shareMgr;
        // Share results go to ShareMgr only in state 258.
        if (mgr != null && pendingAction == 258) {
            mgr.onActivityResult(requestCode, resultCode, intent);
        }
        // Crop picker results and the recharge screen (request 1000) are handled only on
        // RESULT_OK; the purchase retry does not offer recharge again.
        if (resultCode == -1) {
            if (l.c.a.a.PhotoCropHelper.isPickerRequest(requestCode)) {
                l.c.a.a.PhotoCropHelper.handleActivityResult(requestCode, resultCode, intent, this, 5);
            } else if (requestCode == 1000) {
                checkPrivateLiveBuy(false);
            }
        }
        // 291 is the settings dialog for location, and 2 is the one for storage. Both are checked
        // against the current permissions.
        if (requestCode == 291 && !PermissionUtil.lacksPermissions(PermissionUtil.PERMISSIONS_LOCATION)) {
            initLocation();
        }
        if (requestCode == 2 && !PermissionUtil.lacksPermissions(PermissionUtil.PERMISSIONS_STORAGE)) {
            launchCoverCrop(true);
        }
        hideKeyboard();
    }

    @Override
    public void onCancel() {
        ToastUtils.showToastFromText(AppState.getApplication(), "Crop canceled!", 1);
    }

    /**
     * Handles the preset gold choices and the beauty entry. A preset is applied only when its text
     * is digits, and it resets the custom box. The beauty dialog hides the bottom controls while
     * it is open.
     */
    @Override
    public void onClick(View v) {
        hidePrivateGuide();
        if (v == paidGold1Layout) {
            String text = paidGold1Text.getText().toString().trim();
            if (!TextUtils.isEmpty(text) && TextUtils.isDigitsOnly(text)) {
                paidGold = UIUtil.Digital.parseLong(text);
            }
            paidGold1Layout.setSelected(true);
            paidGold2Layout.setSelected(false);
            paidEditLayout.setBackgroundResource(R.drawable.uplive_prepare_paid_normal_bg);
            paidEditLayout.setTag("0");
            paidGoldInput.clearFocus();
            paidGoldInput.setHint(R.string.paid_live_gold_adjust);
            reportHomeClick(7);
            return;
        }
        if (v == paidGold2Layout) {
            String text = paidGold2Text.getText().toString().trim();
            if (!TextUtils.isEmpty(text) && TextUtils.isDigitsOnly(text)) {
                paidGold = UIUtil.Digital.parseLong(text);
            }
            paidGold1Layout.setSelected(false);
            paidGold2Layout.setSelected(true);
            paidEditLayout.setBackgroundResource(R.drawable.uplive_prepare_paid_normal_bg);
            paidEditLayout.setTag("0");
            paidGoldInput.clearFocus();
            paidGoldInput.setHint(R.string.paid_live_gold_adjust);
            reportHomeClick(8);
            return;
        }
        View guide = guideView;
        if (v == guide) {
            return;
        }
        // closeView hides guideView, so both must be bound before this tap can happen.
        if (v == closeView) {
            guide.setVisibility(View.GONE);
            return;
        }
        if (v == beautyIcon) {
            liveActivity.showStickersDialog(KewlStatsReporter.SOURCE_LIVE, getChildFragmentManager(),
                    new UpLiveActivity.UpLiveEffectDialogFragmentCallBack() {
                @Override
                public void onDialogDismiss() {
                    bottomRoot.setVisibility(View.VISIBLE);
                }

                @Override
                public void onDialogShow() {
                    bottomRoot.setVisibility(View.GONE);
                }
            });
        }
    }

    @Override
    public void onCompressed(Uri uri) {
        applyCroppedCover(uri);
    }

    /**
     * Runs before any view exists: it wires the session listener and crop and upload helpers,
     * reads the panel switches, and restores the beam config that the mode list reads later.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        liveActivity = (UpLiveActivity) getActivity();
        privateLiveLockShown = CloudConfigDefine.isPrivateLiveLockShow();
        setPendingAction(258);
        cropParams = new l.c.a.a.PhotoCropParams(AppState.getApplication());
        coverProcessor = new AvatarUploadPresenter(getActivity(), this);
        topicList = new ArrayList<>();
        UserSession.getInstance().addListener(accountListener);
        beamSwitchOn = LivePanelController.isStaticEnabled("prepare_beam");
        if (!LVConfigManager.configEnable.is_shop) {
            LivePanelController.isStaticEnabled("bottom_beauty");
        }
        audioEnabled = LivePanelController.isStaticEnabled("prepare_audio");
        loadBeamConfig();
        registerAbTests();
    }

    /**
     * The inflated view is kept and reused, so the binding below runs only for the first view.
     * Later calls return the same tree.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (rootView == null) {
            rootView = (ViewGroup) inflater.inflate(getLayoutRes(), container, false);
            rootView.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    hidePrivateGuide();
                    return false;
                }
            });
            contentRoot = rootView;
            if (!restored) {
                initView();
            }
            initViews();
            initTopicTags();
            initLayouts();
            refreshModeList();
            updateLayoutForMode();
        }
        return rootView;
    }

    /**
     * Removes the session listener and queued focus task, closes popups, cancels the animator and
     * prepare task, and clears recorded stats.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        UserSession.getInstance().removeListener(accountListener);
        dismissTagPopup();
        mBaseHandler.removeCallbacks(focusTask);
        hideKeyboard();
        if (coverPopup != null) {
            coverPopup.dismiss();
            coverPopup = null;
        }
        if (locationPopup != null) {
            locationPopup.dismiss();
            locationPopup = null;
        }
        if (animator != null) {
            animator.cancel();
        }
        liveStats.clearReported();
        PrepareTask task = prepareTask;
        if (task != null) {
            task.cancel();
            prepareTask = null;
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        hideBeautyTip();
        H5Dialog dialog = h5Dialog;
        if (dialog != null) {
            dialog.closeDialog();
            h5Dialog = null;
        }
    }

    /**
     * Kid 3 marks a crop failure, shown separately from upload results.
     */
    @Override
    public void onFailed(String message) {
        EventBuilder event = new ClientEvent("kewl_uphoto");
        event.putInt("source", 2);
        event.putInt("kid", 3);
        event.report();
        ToastUtils.showToastFromText(AppState.getApplication(), "Crop failed: " + message, 1);
    }

    /**
     * When the pay room ends, its flags are cleared so refreshModeList drops the paid entry, which
     * needs isPrivate 1.
     */
    @Override
    public void onFinish() {
        PrivateLivePrivilegeResult result = privateLivePrivilege;
        if (result != null && result.getPayRoom() != null) {
            privateLivePrivilege.getPayRoom().setIsPrivate(0);
            privateLivePrivilege.getPayRoom().setExpiration(0L);
        }
        refreshModeList();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * Skipped when cropParams.compressEnabled is set. onCompressed also applies a cover.
     */
    @Override
    public void onPhotoCropped(Uri uri) {
        // With compression on, onCompressed applies the compressed image instead, so the cover is
        // applied once.
        if (!cropParams.compressEnabled) {
            applyCroppedCover(uri);
        }
    }

    /**
     * Location grants re-run initLocation. On devices where isHuawei is true, the location service
     * starts first and initLocation runs 500 ms later. Denials open the settings dialog with code
     * 291.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        if (requestCode == 1) {
            if (!PermissionUtil.lacksPermissions(permissions)) {
                if (CalvaTraCommonFlavor.isHuawei()) {
                    LocationService.getInstance().start();
                    uiHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            initLocation();
                        }
                    }, 500L);
                } else {
                    initLocation();
                }
            } else {
                PermissionUtil.showMissingPermissionDialog(liveActivity, permissions, false, 291, null);
            }
        }
        // Storage is checked again rather than trusting grantResults. Denial opens the settings
        // dialog with code 2, and onActivityResult re-checks storage for that code.
        if (requestCode == 2) {
            if (!PermissionUtil.lacksPermissions(PermissionUtil.PERMISSIONS_STORAGE)) {
                launchCoverCrop(true);
            } else {
                PermissionUtil.showMissingPermissionDialog(liveActivity, permissions, false, 2, null);
            }
        }
    }

    /**
     * Finishes a start that was waiting on a share, using the same start type rule as startLive,
     * then reports the share result and clears isSharing.
     */
    @Override
    public void onResume() {
        super.onResume();
        showLoading(false);
        if (resumeStartPending) {
            int type = liveType == 6 ? 1 : 0;
            startLiveInternal(isPrivatePaidLive() ? 2 : type);
            hideNineBeamPanels();
            setMatchmakerLayoutVisible(View.GONE);
            show(false);
            resumeStartPending = false;
        }
        int index = selectedIndex;
        // Channels 100 and 101 report with false, and every other case, no selection included,
        // reports with true.
        if (index != -1 && (shareDataList.get(index).channelId == 100 || shareDataList.get(selectedIndex).channelId == 101)) {
            reportShare(isSharing, false);
        } else {
            reportShare(isSharing, true);
        }
        isSharing = false;
        if (location != null) {
            postLocationTask();
        }
        // Shop builds update the topic label with the goods count: "0" shows the add-goods text,
        // and any other count is shown in the label.
        if (LVConfigManager.configEnable.is_shop && pendingShopConfig) {
            pendingShopConfig = false;
            LMShopConfigManager manager = FlavorUtils.createLMShopConfig(getContext(), new LMShopInterfaceImplAbs() {
                @Override
                public void getInRoomData(final int code, final Object obj) {
                    MainThreadExecutor.postOnMain(new Runnable() {
                        @Override
                        public void run() {
                            ChatInRoomBean bean;
                            if (code == 1) {
                                bean = new Gson().fromJson((String) obj, ChatInRoomBean.class);
                            } else {
                                bean = null;
                            }
                            if (bean != null) {
                                ChatInRoomBean.DataBean data = bean.getData();
                                if (data != null) {
                                    String goods_total = data.getGoods_total();
                                    if ("0".equals(goods_total)) {
                                        topicArrow.setText(R.string.add_goods);
                                    } else {
                                        topicArrow.setText(UpLivePrepareFragment.this
                                                .getString(R.string.shop_had_add_goods, goods_total));
                                    }
                                }
                            }
                        }
                    });
                }
            });
            if (manager != null) {
                manager.inRoom(liveId);
            }
        }
    }

    /**
     * Fills the video id from the host if it is still empty, then reports the channel as a kid.
     * 100 gives "5", 101 gives "6", 106 to 112 each have their own code, and any other channel
     * gives "".
     */
    public void onShareSuccess(int shareType) {
        if (videoInfo == null) {
            return;
        }
        if (TextUtils.isEmpty(videoInfo.getVid())) {
            videoInfo.proxy.access_vid(liveActivity.getCurrentVideoId(), 2);
            videoInfo.reload();
        }
        String vid = videoInfo.getVid();
        String userId = videoInfo.getUserId();
        String kid;
        if (shareType != 100) {
            if (shareType != 101) {
                switch (shareType) {
                    case 106:
                        kid = "4";
                        break;
                    case 107:
                        kid = "7";
                        break;
                    case 108:
                        kid = "8";
                        break;
                    case 109:
                        kid = "1";
                        break;
                    case 110:
                        kid = "9";
                        break;
                    case 111:
                        kid = "2";
                        break;
                    case 112:
                        kid = "10";
                        break;
                    default:
                        kid = "";
                        break;
                }
            } else {
                kid = "6";
            }
        } else {
            kid = "5";
        }
        EventBuilder event = new ClientEvent("kewl_190002");
        event.putString("kid", kid);
        event.putString("liveid2", vid);
        event.putString("userid2", userId);
        event.report();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initData();
    }

    /**
     * True only with the lock feature on, liveType 1 or 8, a bought and unexpired private room,
     * and the lock icon selected.
     */
    public final boolean isPrivatePaidLive() {
        if (privateLiveLockShown) {
            if (liveType == 8 || liveType == 1) {
                PrivateLivePrivilegeResult result = privateLivePrivilege;
                if (result != null && result.getPrivateRoom() != null && result.getPrivateRoom().getIsPrivate() == 1
                        && result.getPrivateRoom().getExpiration() > 0L && privateLockIcon.isSelected()) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Builds a new dialog on each open and drops the old one. It is not shown once state is saved,
     * since a fragment transaction then would throw.
     */
    public final void openTopicPicker() {
        if (topicDialog != null) {
            topicDialog.dismiss();
            topicDialog = null;
        }
        hideKeyboard();
        topicDialog = UpliveTagDialog.Companion.create(act);
        topicDialog.setListener(tagSelectListener);
        topicDialog.updateTags(topicList, topicId, topicName, topicLoading);
        if (!isStateSaved()) {
            topicDialog.show(getChildFragmentManager(), "UpliveTagDialog");
        }
    }

    /**
     * The price is the room's gold, or its original gold when that is not positive. Example: price
     * 100 with "80.5" gold shows a no-money toast and opens recharge (result code 1000) when
     * allowed. A successful purchase marks the room bought, updates the session gold and taps
     * start again when an expiry is set.
     */
    public final void checkPrivateLiveBuy(boolean recharge) {
        int price = privateLivePrivilege.getPrivateRoom().getGold() > 0
                ? privateLivePrivilege.getPrivateRoom().getGold()
                : privateLivePrivilege.getPrivateRoom().getOriginalGold();
        double gold = !TextUtils.isEmpty(UserSession.getInstance().getCurrentAccount().gold)
                ? Double.parseDouble(UserSession.getInstance().getCurrentAccount().gold) : 0.0;
        if (gold < price) {
            ToastUtil.showToastText(liveActivity, getString(R.string.chat_gift_send_no_money), 0);
            if (recharge) {
                LinkliveSDK.getInstance().getCalvaTraInterface().toRechargeActivity(liveActivity, 1000, 13, 2011, "");
            }
            return;
        }
        SetPrivateRequest request = new SetPrivateRequest(new ResultCallback() {
            @Override
            public void onResult(final int code, final Object obj) {
                MainThreadExecutor.runOnMain(new Runnable() {
                    @Override
                    public void run() {
                        if (code == 1) {
                            BuyPrivateLivePrivilegeResult result = (BuyPrivateLivePrivilegeResult) obj;
                            if (result != null && result.getStatus() == 1) {
                                privateLivePrivilege.getPrivateRoom().setExpiration(result.getExpireTime());
                                privateLivePrivilege.getPrivateRoom().setIsPrivate(1);
                                UserSession.getInstance().setGold(String.valueOf(result.getCurrGold()));
                                if (result.getExpireTime() > 0L) {
                                    startLiveButton.performClick();
                                }
                            }
                        } else {
                            ToastUtils.showToastFromRes(getActivity(), R.string.net_err, 0);
                        }
                    }
                });
            }
        });
        HttpManager.getInstance().send(request);
    }

    /**
     * Needs Lollipop or later. Entry type 13 turns it on, otherwise cloud config decides.
     */
    public final boolean isGameLiveEnabled() {
        if (!isLollipopOrLater()) {
            return false;
        }
        if (entryType == 13) {
            return true;
        }
        return CloudConfigDefine.isShowGameLiveEntry();
    }

    /**
     * The game tip shows once, as stored in preferences, and only where game live is offered.
     */
    public void showGameTips() {
        if (!isGameLiveEnabled()) {
            return;
        }
        if (!isActivityAlive()) {
            return;
        }
        if (AppPreferences.initInstance(liveActivity).isUpLivePrepareUnionShown()) {
            return;
        }
        if (gameTipsView != null) {
            gameTipsView.setVisibility(View.VISIBLE);
        }
        AppPreferences.initInstance(liveActivity).setUpLivePrepareUnionShow(true);
    }

    /**
     * A narrow layout pulls the start row down to 5dp from the bottom, and a full layout uses the
     * prepare_start_dis_low dimension.
     */
    public void updateStartMargin(boolean z) {
        if (!isActivityAlive()) {
            return;
        }
        int margin = DensityUtil.dp2px(5.0F);
        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) startLinLayout.getLayoutParams();
        if (z) {
            layoutParams.bottomMargin = margin;
        } else {
            layoutParams.bottomMargin = getResources().getDimensionPixelSize(R.dimen.prepare_start_dis_low);
        }
        startLinLayout.setLayoutParams(layoutParams);
    }

    /**
     * Fresh output URI, crop on, and compression from the shared switch. The picker starts from
     * the activity with the library's pick request code. A missing intent or a failed start is
     * reported to the crop helper.
     */
    public void launchCoverPicker() {
        cropParams.renewUri();
        cropParams.cropEnabled = true;
        cropParams.compressEnabled = l.c.a.a.PhotoCropCompressSwitch.isCompress();
        Intent intent = l.c.a.a.PhotoCropHelper.buildPickIntent(cropParams);
        if (intent != null) {
            try {
                liveActivity.startActivityForResult(intent, org.nordaza.android.library.CropHelper.REQUEST_PICK);
            } catch (Exception e) {
                e.printStackTrace();
                LogHelper.d("IMG_PICK", "UpLivePrepareFragment onEditCoverClick e = " + e.toString());
                l.c.a.a.PhotoCropHelper.onPickerStartFailed();
            }
        } else {
            l.c.a.a.PhotoCropHelper.onPickerStartFailed();
        }
    }

    /**
     * Sends the title, topic, screen, paid and beam settings to the host. Audio lives use the
     * selected topic and stop without starting when none is chosen. A title equal to either
     * default text is sent as "".
     */
    public final void startLiveInternal(int type) {
        LiveStatistics.reportStartup(liveId, liveType, LiveStatistics.codeD, LiveStatistics.codeG, "",
                videoInfo == null ? -1 : videoInfo.getTcLine());
        String id = "" + topicId;
        String name = !TextUtils.isEmpty(topicName) ? topicName : "";
        if (isAudioLive()) {
            if (selectedTopic == null) {
                return;
            }
            id = "" + selectedTopic.topicId;
            name = "" + selectedTopic.title;
        }
        String title = titleEdit.getText().toString();
        String welcome = AppState.getApplication().getResources().getString(R.string.title_live_welcome);
        String firstDay = AppState.getApplication().getResources().getString(R.string.title_live_firstday);
        String liveTitle = !TextUtils.equals(title, welcome) && !TextUtils.equals(title, firstDay) ? title : "";
        liveActivity.applyLiveInfo(liveTitle, id, name, screenMode, orientation, landscape, type, coverExtra, paidGold,
                paidDesc, isNineBeamActive() ? 1 : 0, selectedTopic, beamMode, "");
        // The boost config is saved only when boostStatus was selected, so loadBeamConfig can
        // restore it next time.
        if (boostStatus != null && boostStatus.isSelected()) {
            SelviTecPref.saveConfig(liveType, isNineBeamActive(), beamMode.getMaxNum());
        }
    }

    /**
     * Only paid lives (6) need a positive gold amount and a non-blank description, and each
     * failure shows its own toast.
     */
    public final boolean validatePaidInput() {
        if (liveType != 6) {
            return true;
        }
        if (paidGold <= 0L) {
            ToastUtil.showToastRes(act, R.string.paid_live_gold_tip, 1000);
            return false;
        }
        if (TextUtils.isEmpty(paidDescEdit.getText().toString().trim())) {
            ToastUtil.showToastRes(act, R.string.paid_live_desc_tip, 1000);
            return false;
        }
        return true;
    }

    /**
     * First hides every mode-specific panel, then shows what liveType needs and moves the picker
     * to that mode. Matchmaker forces XTHREE_MODE. An unknown liveType hides the picker. Video
     * output is turned off only for nine-seat multi-seat lives.
     */
    public void updateLayoutForMode() {
        if (!isActivityAlive()) {
            return;
        }
        if (paidLayout != null) {
            paidLayout.setVisibility(View.GONE);
        }
        hideNineBeamPanels();
        setMatchmakerLayoutVisible(View.GONE);
        if (prepareTopLayout != null) {
            prepareTopLayout.setVisibility(View.VISIBLE);
        }
        if (audioTopFrameLayout != null) {
            audioTopFrameLayout.setVisibility(View.GONE);
        }
        if (audioBackView != null) {
            audioBackView.setVisibility(View.GONE);
        }
        if (audioChangeTitle != null) {
            audioChangeTitle.setVisibility(View.GONE);
        }
        if (beamBackground1 != null) {
            beamBackground1.setVisibility(View.GONE);
        }
        if (beamBackground2 != null) {
            beamBackground2.setVisibility(View.GONE);
        }
        if (beamTipView != null) {
            beamTipView.setVisibility(View.GONE);
        }
        if (liveType == 1) {
            contentRoot.setBackgroundResource(0);
            updateBeautyIcon(View.VISIBLE);
            if (monthPicker != null) {
                monthPicker.setSelectedPosition(modeNames.indexOf(AppState.getApplication().getResources()
                        .getString(R.string.uplive_prepare_mode_single_live)));
            }
        } else if (liveType == 2) {
            updateBeautyIcon(View.GONE);
            if (monthPicker != null) {
                monthPicker.setSelectedPosition(modeNames.indexOf(AppState.getApplication().getResources()
                        .getString(R.string.game_live_game_broadcast)));
            }
        } else if (liveType == 6) {
            contentRoot.setBackgroundResource(0);
            updateBeautyIcon(View.VISIBLE);
            if (paidLayout != null) {
                paidLayout.setVisibility(View.VISIBLE);
            }
            if (monthPicker != null) {
                monthPicker.setSelectedPosition(modeNames.indexOf(AppState.getApplication().getResources()
                        .getString(R.string.paid_live_paid_broadcast)));
            }
        } else if (liveType == 8) {
            if (matchmakerMode) {
                contentRoot.setBackgroundResource(0);
                setMatchmakerLayoutVisible(View.VISIBLE);
                beamMode = Beam9DimensUtils.NineBeamMode.XTHREE_MODE;
                updateBeautyIcon(View.VISIBLE);
                if (monthPicker != null) {
                    monthPicker.setSelectedPosition(modeNames.indexOf(AppState.getApplication().getResources()
                            .getString(R.string.uplive_prepare_mode_matchmaker_live)));
                }
            } else {
                if (isNineBeamActive()) {
                    contentRoot.setBackgroundResource(R.drawable.prepare_live_bg_beam);
                    if (beamBackground1 != null) {
                        beamBackground1.setVisibility(View.VISIBLE);
                    }
                    if (beamBackground2 != null) {
                        beamBackground2.setVisibility(View.VISIBLE);
                    }
                    if (boostStatus != null && boostStatus.canStart()) {
                        if (beamTipView != null) {
                            beamTipView.setVisibility(View.VISIBLE);
                        }
                    }
                } else {
                    contentRoot.setBackgroundResource(0);
                }
                updateNineBeamAudio(true);
                updateNineBeamModeLayout(true);
                syncNineBeamMode();
                updateBeautyIcon(isNineBeamActive() ? View.GONE : View.VISIBLE);
                if (monthPicker != null) {
                    monthPicker.setSelectedPosition(modeNames.indexOf(AppState.getApplication().getResources()
                            .getString(R.string.multi_beam)));
                }
            }
        } else if (isAudioLive()) {
            contentRoot.setBackgroundResource(R.drawable.fra_uplive_game_bg);
            if (audioBackView != null) {
                audioBackView.setVisibility(View.VISIBLE);
            }
            if (audioChangeTitle != null) {
                audioChangeTitle.setVisibility(View.VISIBLE);
            }
            updateBeautyIcon(View.GONE);
            if (monthPicker != null) {
                monthPicker.setSelectedPosition(modeNames.indexOf(AppState.getApplication().getResources()
                        .getString(R.string.uplive_prepare_mode_audio_live)));
            }
            if (audioTopFrameLayout != null) {
                audioTopFrameLayout.setVisibility(View.VISIBLE);
            }
            if (prepareTopLayout != null) {
                prepareTopLayout.setVisibility(View.GONE);
            }
        } else {
            updateMonthPicker(false);
        }
        if (liveActivity != null) {
            liveActivity.setVideoOutputEnabled(liveType != 8 || !isNineBeamActive());
        }
    }

    /**
     * Stores the share index (-1 here), starts, and removes this fragment from the host.
     */
    public final void startWithoutShare(int type) {
        AppPreferences.initInstance(liveActivity).setLastShareType(selectedIndex);
        startLiveInternal(type);
        hideNineBeamPanels();
        dismissPrepare();
    }

    public void setVideoInfo(VideoDataInfo info) {
        videoInfo = info;
    }

    /**
     * Showing sends the screen event and, outside game mode, a home report for button 1. Hiding
     * after a start request moves to state 259.
     */
    public void show(boolean visible) {
        if (rootView != null) {
            rootView.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
        if (visible) {
            new ClientEvent("kewl_60001").report();
            if (liveType != 2) {
                reportHomeClick(1);
            }
        }
        if (!visible && startRequested) {
            setPendingAction(259);
        }
    }

    /**
     * loadingArea and loadingAnimView come from initLoadingView, so this needs the view bound;
     * onResume calls it each time.
     */
    public void showLoading(boolean loading) {
        if (loading) {
            loadingArea.setVisibility(View.VISIBLE);
            loadingAnimView.startRotation();
        } else {
            loadingAnimView.stopRotation();
            loadingArea.setVisibility(View.GONE);
        }
    }

    public final void dismissTagPopup() {
        if (tipPopup != null) {
            tipPopup.dismiss();
            tipPopup = null;
        }
    }

    /**
     * Rebuilds the modes in a fixed order: audio, single, multi-seat, game, paid, matchmaker. It
     * marks the one matching liveType. With no match it falls back to single and tells the host.
     * Example: audio and multi-seat on, liveType 6 and no paid room give [audio, single,
     * multi-seat]; current stays -1, so liveType becomes 1 with index 1 selected.
     */
    public void refreshModeList() {
        boolean gameEnabled = isGameLiveEnabled();
        int selected = 0;
        boolean showGame = gameEnabled && !gameEntryHidden;
        boolean showBeam = isSevenLiveEnabled() || CommonsSDK.isWelvarexFlavor();
        boolean showPaid = privateLivePrivilege != null && privateLivePrivilege.getPayRoom() != null
                && privateLivePrivilege.getPayRoom().getIsPrivate() == 1;
        int current = -1;
        modeNames.clear();
        if (audioEnabled) {
            modeNames.add(AppState.getApplication().getResources().getString(R.string.uplive_prepare_mode_audio_live));
            if (isAudioLive()) {
                current = modeNames.indexOf(AppState.getApplication().getResources()
                        .getString(R.string.uplive_prepare_mode_audio_live));
            }
        }
        modeNames.add(AppState.getApplication().getResources().getString(R.string.uplive_prepare_mode_single_live));
        if (liveType == 1) {
            current = modeNames.indexOf(AppState.getApplication().getResources()
                    .getString(R.string.uplive_prepare_mode_single_live));
        }
        if (showBeam) {
            liveStats.reportPrepareShow(3, liveId);
            modeNames.add(AppState.getApplication().getResources().getString(R.string.multi_beam));
            if (liveType == 8 && !matchmakerMode) {
                current = modeNames.indexOf(AppState.getApplication().getResources().getString(R.string.multi_beam));
            }
        }
        if (showGame) {
            liveStats.reportPrepareShow(4, liveId);
            modeNames.add(AppState.getApplication().getString(R.string.game_live_game_broadcast));
            if (restored) {
                current = modeNames.indexOf(AppState.getApplication().getResources()
                        .getString(R.string.game_live_game_broadcast));
            }
        }
        if (showPaid) {
            liveStats.reportPrepareShow(1, liveId);
            modeNames.add(AppState.getApplication().getResources().getString(R.string.paid_live_paid_broadcast));
            if (liveType == 6) {
                current = modeNames.indexOf(AppState.getApplication().getResources()
                        .getString(R.string.paid_live_paid_broadcast));
            }
        }
        if (LVConfigManager.configEnable.is_open_matchmaker) {
            modeNames.add(AppState.getApplication().getResources()
                    .getString(R.string.uplive_prepare_mode_matchmaker_live));
            if (liveType == 8 && matchmakerMode) {
                current = modeNames.indexOf(AppState.getApplication().getResources()
                        .getString(R.string.uplive_prepare_mode_matchmaker_live));
            }
        }
        if (current < 0) {
            liveType = 1;
            liveActivity.setVtype(1);
            int index = modeNames.indexOf(AppState.getApplication().getResources()
                    .getString(R.string.uplive_prepare_mode_single_live));
            if (index > 0) {
                selected = index;
            }
        } else {
            selected = current;
        }
        if (monthPicker != null) {
            monthPicker.setData(modeNames, selected);
        }
        updateMonthPicker(true);
    }

    /**
     * Switches to audio: vtype 10, seven-seat mask reset, audio topics drawn or fetched, and the
     * paid and private controls hidden. The host creates a video if it needs one before the layout
     * changes.
     */
    public void switchToAudioMode() {
        if (isAudioLive()) {
            return;
        }
        liveStats.reportCodeEight(5, liveId);
        liveType = 10;
        matchmakerMode = false;
        liveActivity.setVtype(10);
        if (isNineBeamActive()) {
            liveActivity.showSevenMask();
        } else {
            liveActivity.hideSevenMask();
        }
        liveActivity.resetSevenMaskNow();
        if (audioTopics != null && audioTopics.size() > 0) {
            updateAudioTopicsView(audioTopics);
        } else {
            loadTopics(isAudioLive());
        }
        if (startPayLayout != null) {
            startPayLayout.setVisibility(View.GONE);
        }
        liveActivity.requestCreateVideoIfNeeded();
        updateLayoutForMode();
        reportHomeClick(13);
        refreshPrivateLayout(false);
        PostALGDataUtil.postLmFunction(5001);
        hidePrivateGuide();
    }

    /**
     * The flag is not used here; every path opens the picker.
     */
    public final void launchCoverCrop(boolean z) {
        launchCoverPicker();
    }

    /**
     * Removes any pending focus task first so the keyboard is not reopened during start. Bad words
     * stop the start with a toast. A new anchor with the guide enabled, not restored and not in
     * audio live, gets the prepare views hidden and the new-anchor warning shown instead of
     * startLiveFromPrepare; closing the warning starts the live.
     */
    public void validateAndStart() {
        // Runs the bad-word check and then the new-anchor warning step.
        mBaseHandler.removeCallbacks(focusTask);
        boolean badWords = hasBadWords();
        if (!badWords) {
            if (UserSession.getInstance().getCurrentAccount().isNewAnchor == 1 && !restored
                    && AppPreferences.initInstance(AppState.getApplication()).isNewAnchorGuideEnabled()
                    && !isAudioLive()) {
                if (sizeChangeWrapper != null) {
                    sizeChangeWrapper.setVisibility(View.INVISIBLE);
                }
                if (topicRoot != null) {
                    topicRoot.setVisibility(View.INVISIBLE);
                }
                if (guideView != null) {
                    guideView.setVisibility(View.INVISIBLE);
                }
                liveActivity.showWarningLayout();
            } else {
                startLiveFromPrepare();
            }
        } else {
            LiveStatistics.reportStartup(liveId, liveType, LiveStatistics.codeB, LiveStatistics.codeI, "",
                    videoInfo == null ? -1 : videoInfo.getTcLine());
            Activity activity = liveActivity;
            if (activity != null) {
                ToastUtils.showToastFromText(activity, activity.getString(R.string.contain_bad_words), 1);
            }
        }
    }

    /**
     * Game mode starts the host's preview before the layout switches, and shows a hint toast
     * outside ToB builds.
     */
    public void switchToGameMode() {
        if (liveType == 2) {
            return;
        }
        liveStats.reportCodeEight(4, liveId);
        liveType = 2;
        matchmakerMode = false;
        liveActivity.setVtype(2);
        if (isNineBeamActive()) {
            liveActivity.showSevenMask();
        } else {
            liveActivity.hideSevenMask();
        }
        liveActivity.startPreviewAndPrepare();
        liveActivity.resetSevenMaskNow();
        updateLayoutForMode();
        reportHomeClick(6);
        if (!LVConfigManager.configEnable.isToB) {
            ToastUtil.showToastRes(AppState.getApplication(), R.string.game_live_toast_tips, 1000);
        }
        PostALGDataUtil.postLmFunction(1305);
    }

    /**
     * Searches the whole inflated tree, so it must not be called before onCreateView.
     */
    public View findView(int id) {
        return rootView.findViewById(id);
    }

    public void onTagPanelVisibleChanged(boolean visible) {
        if (!visible) {
            dismissTagPopup();
        }
    }

    /** The new-anchor warning is closed: the views it covered come back and the live starts. */
    public void onWarningClosed() {
        if (sizeChangeWrapper != null) {
            sizeChangeWrapper.setVisibility(View.VISIBLE);
        }
        if (topicRoot != null) {
            topicRoot.setVisibility(View.VISIBLE);
        }
        if (guideView != null) {
            guideView.setVisibility(View.VISIBLE);
        }
        startLiveFromPrepare();
    }

    /**
     * Hides the keyboard, reports the start step and whether the cover changed, then reports the
     * title tags before startLive.
     */
    public void startLiveFromPrepare() {
        LiveStatistics.reportStartup(liveId, liveType, LiveStatistics.codeB, LiveStatistics.codeG, "",
                videoInfo == null ? -1 : videoInfo.getTcLine());
        reportLocationEvent(3);
        ((InputMethodManager) titleEdit.getContext().getSystemService(Context.INPUT_METHOD_SERVICE))
                .hideSoftInputFromWindow(titleEdit.getWindowToken(), 0);
        String title = titleEdit.getEditableText().toString();
        String kid = TextUtils.equals(mCoverUrl, UserSession.getInstance().getCurrentAccount().cover) ? "1" : "2";
        EventBuilder event = new ClientEvent("kewl_60009");
        event.putString("kid", kid);
        event.report();
        reportLiveTags(title);
        startLive();
    }

    /**
     * The video info is built from the host's share URL and video id, the session nickname and the
     * cover (or the face when the cover is empty). It is stored as videoInfo before it is
     * returned.
     */
    public final VideoDataInfo buildVideoInfo(String shareUrl, String vid) {
        VideoDataInfo info = new VideoDataInfo("");
        info.proxy.access_title(titleEdit.getText().toString(), 2);
        info.proxy.access_shareurl(liveActivity.getShareUrl(), 2);
        info.proxy.access_uname(UserSession.getInstance().getCurrentAccount().nickname, 2);
        if (!TextUtils.isEmpty(UserSession.getInstance().getCurrentAccount().cover)) {
            info.proxy.access_videocapture(UserSession.getInstance().getCurrentAccount().cover, 2);
        } else {
            info.proxy.access_videocapture(UserSession.getInstance().getCurrentAccount().face, 2);
        }
        info.proxy.access_vid(liveActivity.getCurrentVideoId(), 2);
        info.proxy.access_userid(UserSession.getInstance().getUserId(), 2);
        info.reload();
        setVideoInfo(info);
        return info;
    }

    /**
     * Draws the audio topic chips and selects the first topic by clicking its chip. selectedTopic
     * is cleared first, so the chip listener treats the click as a new choice and rerolls the
     * title.
     */
    public final void updateAudioTopicsView(List<VideoTopicInfo> list) {
        if (!topicsLoaded) {
            return;
        }
        if (!isAudioLive()) {
            return;
        }
        if (list != null && !list.isEmpty()) {
            selectedTopic = audioTopics.get(0);
            if (audioTagAdapter != null) {
                audioTagAdapter.replaceTopics(list, true);
                audioTagAdapter.notifyDataSetChanged();
            }
            if (audioTagsLayout != null) {
                audioTagsLayout.setVisibility(View.VISIBLE);
                if (selectedTopic != null) {
                    int indexOf = list.indexOf(selectedTopic);
                    // The click happens only when the chip exists, so a list longer than the drawn
                    // chips leaves the choice to the user.
                    if (indexOf < list.size() && indexOf >= 0 && indexOf < audioTagsLayout.getChildCount()) {
                        selectedTopic = null;
                        audioTagsLayout.getChildAt(indexOf).performClick();
                    }
                }
            }
        } else {
            if (audioTagsLayout != null) {
                audioTagsLayout.setVisibility(View.INVISIBLE);
            }
        }
    }

    /**
     * Matchmaker needs the host video. Builds without the matchmaker entry show an explanatory
     * toast.
     */
    public void switchToMatchmaker() {
        if (liveType == 8 && matchmakerMode) {
            return;
        }
        liveType = 8;
        matchmakerMode = true;
        liveActivity.setVtype(8);
        liveActivity.requestCreateVideoIfNeeded();
        if (!LVConfigManager.configEnable.is_open_matchmaker) {
            ToastUtil.showToastRes(liveActivity, R.string.co_broadcast_prepare_mode_matchmaker, 1000);
        }
        PostALGDataUtil.postLmFunction(1307);
        updateLayoutForMode();
    }

    public String getLocationName() {
        return locationName;
    }

    /**
     * Draws topicList as chips and restores a chosen topic by clicking its chip. The search uses a
     * new VideoTopicInfo with the same title and id, so it depends on that class's equality.
     * Without a topic both fields are reset to "".
     */
    public final void updateTopicList(List<VideoTopicInfo> list) {
        if (!topicsLoaded) {
            return;
        }
        if (list != null && !list.isEmpty()) {
            tagsLayout.setVisibility(View.VISIBLE);
            topicAdapter.replaceTopics(topicList, false);
            topicAdapter.notifyDataSetChanged();
            if (!TextUtils.isEmpty(topicId) && !TextUtils.isEmpty(topicName)) {
                VideoTopicInfo videoTopicInfo = new VideoTopicInfo();
                videoTopicInfo.title = topicName;
                videoTopicInfo.topicId = Integer.parseInt(topicId);
                int indexOf = list.indexOf(videoTopicInfo);
                if (indexOf < list.size() && indexOf >= 0 && indexOf < tagsLayout.getChildCount()) {
                    tagsLayout.getChildAt(indexOf).performClick();
                }
            } else {
                topicId = "";
                topicName = "";
            }
        } else {
            tagsLayout.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Switches to multi-seat. The nine-seat audio box is shown unless the vcall check result has
     * state 4, and the seat layout chooser is synced with beamMode.
     */
    public void switchToMultiBeam() {
        if (liveType == 8 && !matchmakerMode) {
            return;
        }
        liveStats.reportCodeEight(3, liveId);
        liveType = 8;
        matchmakerMode = false;
        liveActivity.setVtype(8);
        if (isNineBeamActive()) {
            liveActivity.showSevenMask();
        } else {
            liveActivity.hideSevenMask();
        }
        liveActivity.requestCreateVideoIfNeeded();
        if (vcallCheckResult == null || vcallCheckResult.state != 4) {
            updateNineBeamAudio(true);
        }
        if (startPayLayout != null) {
            startPayLayout.setVisibility(View.GONE);
        }
        updateNineBeamModeLayout(true);
        syncNineBeamMode();
        if (!LVConfigManager.configEnable.isToB) {
            ToastUtil.showToastRes(AppState.getApplication(), R.string.multi_live_toast_tips, 1000);
        }
        PostALGDataUtil.postLmFunction(1307);
        updateLayoutForMode();
    }

    /**
     * Prefers the locality, then the admin area, then the country name, which may also be null.
     */
    public final String getAddressLabel(Address address) {
        if (address == null) {
            return null;
        }
        String locality = address.getLocality();
        if (TextUtils.isEmpty(locality)) {
            locality = address.getAdminArea();
        }
        return TextUtils.isEmpty(locality) ? address.getCountryName() : locality;
    }

    /**
     * Applies these on/off keys through OffonSync once, at creation.
     */
    public final void registerAbTests() {
        List<String> list = new ArrayList<>();
        list.add("userfollowtipsoff");
        list.add("online_abtest");
        list.add("usershareanchoroff");
        list.add("live_getdetails_abtest");
        list.add("uplive_end");
        list.add("user_simple_pk_on");
        list.add("pk_friend");
        list.add("pk_challenge");
        list.add("pk_filter");
        list.add("user_message_off");
        list.add("follow_offon");
        list.add("follow_desc");
        OffonSync.applyOffonSettings(list);
    }

    /**
     * Back to a single live: the other mode panels are hidden, the host video is requested again,
     * and the private lock controls may return.
     */
    public void switchToSingle() {
        if (liveType == 1) {
            return;
        }
        liveStats.reportCodeEight(2, liveId);
        liveType = 1;
        matchmakerMode = false;
        liveActivity.setVtype(1);
        if (isNineBeamActive()) {
            liveActivity.showSevenMask();
        } else {
            liveActivity.hideSevenMask();
        }
        liveActivity.resetSevenMaskNow();
        if (!LVConfigManager.configEnable.is_open_matchmaker) {
            ToastUtil.showToastRes(AppState.getApplication(), R.string.co_broadcast_prepare_mode_standard, 1000);
        }
        updateLayoutForMode();
        reportHomeClick(2);
        hideNineBeamPanels();
        setMatchmakerLayoutVisible(View.GONE);
        liveActivity.requestCreateVideoIfNeeded();
        if (startPayLayout != null) {
            startPayLayout.setVisibility(View.GONE);
        }
        refreshPrivateLayout(true);
        PostALGDataUtil.postLmFunction(1304);
    }

    public boolean isLocationEnabled() {
        return locationEnabled;
    }

    /**
     * Losing focus (a dialog or the shade on top) closes the tag popup.
     */
    public void onWindowFocusChanged(boolean hasFocus) {
        if (!hasFocus) {
            dismissTagPopup();
        }
    }

    /**
     * Returns false when it consumed the back press by sliding the panel away, and true when the
     * host should handle it.
     */
    public boolean handleActivityBack() {
        if (pendingAction == 257) {
            animateViewOut(topicRoot);
            return false;
        }
        if (pendingAction == 260) {
            animateViewOut(backPanel);
            return false;
        }
        return true;
    }

    /**
     * Switches to paid: the pay layout replaces the private start layout only when the pay room is
     * bought and unexpired. The private lock controls are hidden.
     */
    public void switchToPaid() {
        if (liveType == 6) {
            return;
        }
        liveStats.reportCodeEight(1, liveId);
        liveType = 6;
        matchmakerMode = false;
        liveActivity.setVtype(6);
        if (isNineBeamActive()) {
            liveActivity.showSevenMask();
        } else {
            liveActivity.hideSevenMask();
        }
        liveActivity.requestCreateVideoIfNeeded();
        liveActivity.resetSevenMaskNow();
        if (!LVConfigManager.configEnable.isToB) {
            ToastUtil.showToastRes(AppState.getApplication(), R.string.paid_live_paid_broadcast_toast, 1000);
        }
        updateLayoutForMode();
        reportHomeClick(5);
        if (paidLayout != null) {
            paidLayout.setVisibility(View.VISIBLE);
        }
        if (startPayLayout != null) {
            if (privateLivePrivilege != null && privateLivePrivilege.getPayRoom() != null
                    && privateLivePrivilege.getPayRoom().getIsPrivate() == 1
                    && privateLivePrivilege.getPayRoom().getExpiration() > 0L) {
                if (startLayout != null) {
                    startLayout.setVisibility(View.GONE);
                }
                startPayLayout.setVisibility(View.VISIBLE);
            } else {
                startPayLayout.setVisibility(View.GONE);
            }
        }
        refreshPrivateLayout(false);
        hidePrivateGuide();
        PostALGDataUtil.postLmFunction(1306);
    }

    /**
     * Same channel table as onShareSuccess but numeric: 100 gives 5, 101 gives 6, and unknown
     * channels give 0.
     */
    public int mapShareType(int shareType) {
        int type;
        if (shareType != 100) {
            if (shareType != 101) {
                switch (shareType) {
                    case 106:
                        type = 4;
                        break;
                    case 107:
                        type = 7;
                        break;
                    case 108:
                        type = 8;
                        break;
                    case 109:
                        type = 1;
                        break;
                    case 110:
                        type = 9;
                        break;
                    case 111:
                        type = 2;
                        break;
                    case 112:
                        type = 10;
                        break;
                    default:
                        type = 0;
                        break;
                }
            } else {
                type = 6;
            }
        } else {
            type = 5;
        }
        return type;
    }

    @Override
    public int getSourceFrom() {
        // 207 is also the shareFrom value used for the group share in startLive.
        return 207;
    }

    public boolean isGameLive() {
        // Constant here, so the game branches in isCoverAllowed and refreshTopicLabel are not
        // taken.
        return false;
    }

    @Override
    public void onUploadFinished() {}

    public void setUpliveUrl(String url) {}

    public interface TakePhotoListener {
        void onOpenCamera();
    }

    /** Told when the nine-seat preview slid back (the broadcast screen's resetNineBeam). */
    public interface NineVcallAniEndCallBack {
        void onAniEnd();
    }

    /** The nine-seat vcall check the broadcast screen hands over (state, level, voice level). */
    public SevenVCallCheckTypeMessage.Result vcallCheckResult;

    /**
     * switchToMultiBeam reads this result to decide whether to show the nine-seat audio box.
     */
    public void setVcallCheckResult(SevenVCallCheckTypeMessage.Result result) {
        vcallCheckResult = result;
    }
}
