/*
 * Runs the screen where a broadcaster sets up a live stream before it starts: title with hashtags,
 * cover image, topic tags, location, share target, paid-gold price and a broadcast mode chosen
 * from a picker. The lifecycle builds the views in a fixed order: onCreate reads account flags and
 * server switches, onCreateView inflates the layout once and wires the views, and onViewCreated
 * calls setupAll to load data into them. The mode lives in vtype; the switch methods copy it to
 * UpLiveActivity, and updateModeUi and refreshModeList redraw from it. A start click runs a chain
 * of checks, then startLiveCheck, startLive and startLiveAction. That chain either calls
 * liveActivity.startLive directly or first launches a share, and onResume finishes the start when
 * the user returns. Static accessor methods expose private state to the anonymous listeners here
 * and to the listener objects built in the constructor.
 */
package com.cmcm.cmlive.activity.fragment;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.location.Address;
import android.location.Location;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.inputmethod.InputMethodManager;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

import com.live.prepare.ui.callback.AccountStatusListener;
import com.live.prepare.ui.callback.AudioTagSelectListener;
import com.live.prepare.ui.callback.BeautyReportCallback;
import com.live.prepare.ui.callback.BeautyTipShowTask;
import com.live.prepare.ui.callback.ChatSdkResultCallback;
import com.live.prepare.ui.callback.CoverLoadCallback;
import com.live.prepare.ui.callback.FadeInEndListener;
import com.live.prepare.ui.callback.FadeInUpdateListener;
import com.live.prepare.ui.callback.FadeOutEndListener;
import com.live.prepare.ui.callback.FadeOutUpdateListener;
import com.live.prepare.ui.callback.HideTipTask;
import com.live.prepare.ui.callback.LocationLoadTask;
import com.live.prepare.ui.callback.LocationRefreshTask;
import com.live.prepare.ui.callback.LocationTipShowTask;
import com.live.prepare.ui.callback.MonthPickerListener;
import com.live.prepare.ui.callback.NineBeamCheckListener;
import com.live.prepare.ui.callback.PaidDescTouchListener;
import com.live.prepare.ui.callback.PaidGoldTextWatcher;
import com.live.prepare.ui.callback.PaidGoldTouchListener;
import com.live.prepare.ui.callback.PopupDismissListener;
import com.live.prepare.ui.callback.PrepareMessageHandler;
import com.live.prepare.ui.callback.SizeChangeCallback;
import com.live.prepare.ui.callback.StartLiveCallback;
import com.live.prepare.ui.callback.TagItemClickListener;
import com.live.prepare.ui.callback.TitleEditorActionListener;
import com.live.prepare.ui.callback.TitleTextWatcher;
import com.live.prepare.ui.callback.TitleTouchListener;
import com.live.prepare.ui.callback.TopicLoadCallback;
import com.live.prepare.ui.callback.TopicTagSelectListener;

import com.cm.common.runtime.ApplicationDelegate;
import com.cm.common.util.BackgroundThread;
import com.cm.common.util.NetworkUtil;
import com.cm.common.util.ToastUtils;
import com.cm.crash.ServiceConfigManager;
import com.cm.kinfoc.BaseTracerImpl;
import com.cm.kinfoc.base.DualTracerImpl;
import com.cm.util.PostALGDataUtil;
import com.cmcm.cmlive.activity.UpLiveActivity;
import com.cmcm.cmlive.activity.VideoDataInfo;
import com.cmcm.cmlive.activity.dialog.NineBeamTipDialog;
import com.cmcm.letter.util.ChatSDKUtil;
import com.cmcm.live.utils.CommonsSDK;
import com.cmcm.live.utils.DimenUtils;
import com.cmcm.live.utils.ShareMgr;
import com.cmcm.livesdk.KEWLDataTrackModel;
import com.cmcm.livesdk.CalvaTraClient;
import com.cmcm.livesdk.R;
import com.cmcm.sticker.view.BeautyCommonReport;
import com.cmcm.user.ToastManager;
import com.cmcm.user.account.AccountInfo;
import com.cmcm.user.account.AccountManager;
import com.cmcm.user.account.AccountReportUtil;
import com.cmcm.user.config.ConfigManager;
import com.cmcm.user.login.presenter.UploadAvatarPresenter;
import com.cmcm.user.login.view.ui.FrameRotateAnimationView;
import com.cmcm.user.tag.FlowTagAdapter;
import com.cmcm.user.tag.TagBean;
import com.cmcm.user.tag.TagManager;
import com.cmcm.user.tag.TagPreLiveAdapter;
import com.cmcm.util.CloudConfigDefine;
import com.cmcm.util.FlavorUtils;
import com.cmcm.util.LocationUtil;
import com.cmcm.util.PermissionUtil;
import com.cmcm.util.UIUtil;
import com.cmcm.view.AutoRtlImageView;
import com.cmcm.view.FlowTagLayout;
import com.cmcm.view.LowMemImageView;
import com.cmcm.view.RelativeLayoutWrapper;
import com.cmcm.view.RoundRectImageView;
import com.cmcm.view.ScrollPickerView;
import com.cmcm.view.StringScrollPicker;
import com.ralviria.recordlib.service.util.LogHelper;
import com.torrovex.cmvideo.chat.manager.LiveDataManager;
import com.torrovex.cmvideo.chat.request.result.VideoTopicInfo;
import com.torrovex.cmvideo.chat.util.CustomToast;
import com.torrovex.cmvideo.chat.util.LiveCommonReport;
import com.torrovex.cmvideo.chat.util.SevenLiveReport;
import com.torrovex.cmvideo.chat.util.VideoTopicUtil;
import com.torrovex.cmvideo.chat.vcall.sevencontrol.msg.SevenVCallCheckTypeMessage;
import com.torrovex.cmvideo.chat.wordcheck.WordChecker;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Random;

import org.nordaza.android.library.BitmapUtil;
import org.nordaza.android.library.CompressImageUtils;
import org.nordaza.android.library.CropHandler;
import org.nordaza.android.library.CropHelper;
import org.nordaza.android.library.CropParams;

public class UpLivePrepareFragment extends PreShareBaseFragment implements CropHandler, BaseShareModule.IShareResult,
        UploadAvatarPresenter.OnUpdateAvatarListener, View.OnClickListener {
    /**
     * Log tag used by initLocation when it logs the last known location.
     */
    public static String TAG = "UpLivePrepareFragment";
    // Cover hosts that are not accepted as a live cover
    public static final String[] INVALID_COVER_HOSTS = {"googleusercontent.com", "abs.twimg.com", "scontent.xx.fbcdn.net",
            "graph.facebook.com", "scontent.cdninstagram.com"};
    /**
     * Starts as the inflated root in onCreateView, but initEditTitle then points it at the
     * layout_prepare_for_live subview. Later root.findViewById calls search only that subtree.
     */
    public ViewGroup root;
    public View topicEntry;
    public TextView startLiveButton;
    public View guideView;
    public LinearLayout startLiveLayout;
    public EditText titleEdit;
    public RelativeLayoutWrapper editTitleView;
    public View shareContainer;
    public AutoRtlImageView topicBack;
    public View divideLine;
    public View loadingArea;
    /**
     * Live cover from the account as it was when initTitleAndLocation ran. startLive compares it
     * with the current live cover to report whether the cover was changed on this screen.
     */
    public String initialCover;
    public RoundRectImageView coverImage;
    public FrameRotateAnimationView loadingIcon;
    /**
     * Holds one of the STATE_ values. onCreate sets 258, show(false) sets 259 after a share was
     * started, and onBackPressedHandled reacts to 257 and 260. onActivityResult forwards results
     * to shareMgr only while the value is 258.
     */
    public int pendingAction;
    public View tipView;
    /**
     * Price in gold for paid mode (vtype 6). The preset buttons in onClick and the static setter
     * write it. checkPaidInput rejects values of zero or below, and reportPrepareAction,
     * reportLiveHome and reportStartLive pass it on.
     */
    public long livePaidGold;
    public StringScrollPicker modePicker;
    public ImageView locationIcon;
    public String cachedSubText;
    public CropParams cropParams;
    /**
     * Whether the location is used. initLocation sets it, and the location icon flips it or clears
     * it. reportLiveHome sends it as "1" for on and "2" for off.
     */
    public boolean locationEnabled;
    public Location location;
    public View groupShareView;
    public String address;
    /**
     * Milliseconds since the last group share for this user and group. The group share click
     * computes it and compares it with the cloud-configured interval.
     */
    public long groupShareElapsed;
    public View topicRoot;
    public TextView topicArrow;
    public FlowTagLayout topicTagsLayout;
    public FlowTagAdapter topicAdapter;
    /**
     * Topic list for the topic panel, created empty in onCreate. showTopics hands this field, not
     * its argument, to the adapter.
     */
    public List<VideoTopicInfo> topicList;
    public TextView topicTitle;
    public TextView guideCloseText;
    public TextView topicSelect;
    /**
     * Host activity, cast from getActivity in onCreate. Most methods dereference it without a null
     * check, so they must run after onCreate.
     */
    public UpLiveActivity liveActivity;
    public ValueAnimator animator;
    public ArrayList<String> requestTags;
    public FlowTagAdapter audioTopicAdapter;
    public TagPreLiveAdapter tagAdapter;
    public View beautyIcon;
    public View bottomRoot;
    public TextView tagConfirmButton;
    public View topLayout;
    public View mClose;
    public PopupWindow mMenu;
    public ViewGroup mRootView;
    public TextView locationText;
    /**
     * Screen orientation value. This class only reads it, passing it to startLive and to the
     * reports.
     */
    public int screenOri;
    public View paidLayout;
    public int gsType;
    public View paidEditLayout;
    public boolean videoShape;
    public View paidGold1Layout;
    public TextView topicContent;
    public View paidGold2Layout;
    /**
     * Set through setSource. Values 1 and 3 prefill the title from requestTags in
     * initTitleFromTags, and 13 makes canShowGameEntry return true on API 21 and later.
     */
    public int source;
    public EditText paidGoldEdit;
    public EditText paidDescEdit;
    public TextView paidGold1Text;
    public TextView paidGold2Text;
    /**
     * Set through setFlavorMode. A value of 1 adds paid mode to the picker unless modeRestricted
     * is set. reportPrepareAction reports 1 when this is 0 or the gold is 0, and 2 otherwise.
     */
    public int paidMode;
    public View nineVcallView;
    public CheckBox beam_check;
    public TextView text_name;
    /**
     * Video id used in every report. It stays empty until setVideoId is called.
     */
    public String liveid = "";
    public boolean tagClicked = false;
    public boolean skipped = false;
    /**
     * Set when startLiveAction launches a share that leaves this screen. onResume then finishes
     * the start with reportStartLive and clears the flag.
     */
    public boolean pendingResume = false;
    /**
     * Set once startLiveAction has started a share or a direct start. After that, show(false)
     * moves pendingAction to 259.
     */
    public boolean shareDone = false;
    /**
     * When false, fadeInView returns without animating.
     */
    public boolean topicAnimEnabled = true;
    /**
     * Topic id kept as text. showTopics parses it with Integer.parseInt when both tag fields are
     * set, so it must then hold digits only.
     */
    public String liveTag1 = "";
    /**
     * Topic name. topicLoaded writes it into the title as a "#name " prefix, and startLive sends
     * it as the tag name.
     */
    public String liveTag2 = "";
    public FlowTagLayout audioTagsLayout = null;
    public FrameLayout audioTopLayout = null;
    public List<VideoTopicInfo> audioTopics = new ArrayList<>();
    public VideoTopicInfo selectedAudioTopic = null;
    public LowMemImageView audioBack = null;
    public LowMemImageView audioChangeTitle = null;
    /**
     * When true, onCreateView inflates neither layout stub and initEditTitle writes no default
     * title. It also suppresses the new-anchor warning and makes refreshModeList preselect the
     * game entry.
     */
    public boolean gameModeFirst = false;
    /**
     * Becomes true at the end of initTopicList. Until then showTopics and showAudioTopics return
     * early, because their adapters do not exist yet.
     */
    public boolean canInitTopic = false;
    public String gameCode = "";
    public String paidDesc = "";
    public UploadAvatarPresenter mPresenter = null;
    public boolean titleSet = false;
    /**
     * Family group id used by the group share toggle. Null shows the "no family" toast and the
     * empty string shows "try later", so sharing is possible only once a non-empty id has been
     * stored through setGroupIdOf.
     */
    public String groupId = "";
    /**
     * Broadcast mode code, as updateModeUi maps it: 1 single live, 2 game, 6 paid, 8 multi beam,
     * 10 audio.
     */
    public int vtype = 1;
    public PopupWindow locationTipPopup = null;
    public TextView gameTips = null;
    /**
     * True when the account's anchorType is 2. It keeps game, multi beam and paid modes out of the
     * picker.
     */
    public boolean modeRestricted = false;
    public boolean newPrepareLayout = true;
    /**
     * Server switches read in onCreate. Turning one off hides multi beam, the beauty icon or audio
     * mode respectively.
     */
    public boolean beamEnabled = true;
    public boolean beautyEnabled = true;
    public boolean audioEnabled = true;
    public FrameLayout normalTopLayout = null;
    public SevenLiveReport mReporter = new SevenLiveReport();
    public AccountManager.StatusChangeListener statusListener = new AccountStatusListener(this);
    /**
     * Title text cache, read and written only through the static accessors.
     */
    public String cachedText = "";
    public int titleCursor = 0;
    public TextWatcher mTextWatcher = new TitleTextWatcher(this);
    /**
     * Panel states stored in pendingAction, assigned 257 to 260 in the constructor. The rest of
     * the class compares pendingAction against the literal numbers.
     */
    public final int STATE_TOPIC;
    public final int STATE_PREPARE;
    public final int STATE_SHARED;
    public final int STATE_TIP;
    /**
     * Message handler owned by this fragment. onUpdateResult sends it what 1 on success and what 2
     * on failure, and showStarDescPopup posts the popup display to it.
     */
    public Handler mHandler;
    /**
     * Both tasks run on the BackgroundThread handler: the refresh through refreshLocation, and the
     * load from initLocation and the location icon click.
     */
    public Runnable locationRefreshTask;
    public Runnable locationLoadTask;
    /**
     * Multi-beam check result. It stays null until setTopicVcall, and checkVcallAvailable fails
     * while it is null.
     */
    public SevenVCallCheckTypeMessage.Result vcallResult;
    public TagPreLiveAdapter.OnItemClick tagItemClick;
    public Runnable hideTipTask;
    public List<String> modeList;
    public PopupWindow tipPopup;

    /**
     * Assigns the final state codes and builds the handler, tasks and listeners. Each of these
     * objects receives this fragment.
     */
    public UpLivePrepareFragment() {
        STATE_TOPIC = 257;
        STATE_PREPARE = 258;
        STATE_SHARED = 259;
        STATE_TIP = 260;
        mHandler = new PrepareMessageHandler(this);
        locationRefreshTask = new LocationRefreshTask(this);
        locationLoadTask = new LocationLoadTask(this);
        vcallResult = null;
        tagItemClick = new TagItemClickListener(this);
        hideTipTask = new HideTipTask(this);
        modeList = new ArrayList<>();
        tipPopup = null;
    }

    /**
     * Static accessors and setters. The anonymous listeners in this class call them, and the
     * setters return the value they store.
     */
    public static Handler handlerOf(UpLivePrepareFragment fragment) {
        return fragment.mBaseHandler;
    }

    public static Handler baseHandlerOf(UpLivePrepareFragment fragment) {
        return fragment.mBaseHandler;
    }

    public static VideoTopicInfo selectedAudioTopicOf(UpLivePrepareFragment fragment) {
        return fragment.selectedAudioTopic;
    }

    public static LowMemImageView audioBackOf(UpLivePrepareFragment fragment) {
        return fragment.audioBack;
    }

    public static boolean levelAllowsNineBeamOf(UpLivePrepareFragment fragment) {
        return fragment.levelAllowsNineBeam();
    }

    public static void displayCoverOf(UpLivePrepareFragment fragment, String url) {
        fragment.displayCover(url);
    }

    public static List audioTopicsOf(UpLivePrepareFragment fragment) {
        return fragment.audioTopics;
    }

    public static CheckBox beamCheckOf(UpLivePrepareFragment fragment) {
        return fragment.beam_check;
    }

    public static Activity attachedActivityOf(UpLivePrepareFragment fragment) {
        return fragment.attachedActivity;
    }

    public static void clearPaidFocusOf(UpLivePrepareFragment fragment) {
        fragment.clearPaidFocus();
    }

    public static View paidEditLayoutOf(UpLivePrepareFragment fragment) {
        return fragment.paidEditLayout;
    }

    public static View paidGold1LayoutOf(UpLivePrepareFragment fragment) {
        return fragment.paidGold1Layout;
    }

    public static View paidGold2LayoutOf(UpLivePrepareFragment fragment) {
        return fragment.paidGold2Layout;
    }

    public static EditText paidGoldEditOf(UpLivePrepareFragment fragment) {
        return fragment.paidGoldEdit;
    }

    public static String groupIdOf(UpLivePrepareFragment fragment) {
        return fragment.groupId;
    }

    public static String cachedTextOf(UpLivePrepareFragment fragment) {
        return fragment.cachedText;
    }

    public static String cachedSubTextOf(UpLivePrepareFragment fragment) {
        return fragment.cachedSubText;
    }

    public static TextView topicContentOf(UpLivePrepareFragment fragment) {
        return fragment.topicContent;
    }

    public static boolean isTitleSetOf(UpLivePrepareFragment fragment) {
        return fragment.titleSet;
    }

    public static int titleCursorOf(UpLivePrepareFragment fragment) {
        return fragment.titleCursor;
    }

    public static List topicListOf(UpLivePrepareFragment fragment) {
        return fragment.topicList;
    }

    public static TagPreLiveAdapter tagAdapterOf(UpLivePrepareFragment fragment) {
        return fragment.tagAdapter;
    }

    public static PopupWindow menuOf(UpLivePrepareFragment fragment) {
        return fragment.mMenu;
    }

    public static void dismissMenuOf(UpLivePrepareFragment fragment) {
        fragment.dismissMenu();
    }

    public static void requestCoverPermissionOf(UpLivePrepareFragment fragment) {
        fragment.requestCoverPermission();
    }

    public static boolean checkVcallAvailableOf(UpLivePrepareFragment fragment) {
        return fragment.checkVcallAvailable();
    }

    public static long groupShareElapsedOf(UpLivePrepareFragment fragment) {
        return fragment.groupShareElapsed;
    }

    public static View groupShareViewOf(UpLivePrepareFragment fragment) {
        return fragment.groupShareView;
    }

    public static TextView locationTextOf(UpLivePrepareFragment fragment) {
        return fragment.locationText;
    }

    public static PopupWindow tipPopupOf(UpLivePrepareFragment fragment) {
        return fragment.tipPopup;
    }

    public static PopupWindow locationTipPopupOf(UpLivePrepareFragment fragment) {
        return fragment.locationTipPopup;
    }

    /**
     * Chooses the cover to display: the account's live cover if it is non-empty, otherwise the
     * avatar, which may itself be empty.
     */
    public String getDefaultCover() {
        String liveCover = AccountManager.getInstance().getAccountInfo().liveCover;
        String avatar = AccountManager.getInstance().getAccountInfo().avatar;
        if (!TextUtils.isEmpty(liveCover)) {
            return liveCover;
        }
        return avatar;
    }

    /**
     * Reads the view width before the enable check. When animation is allowed, it runs a 400 ms
     * animator from 0 to 1 and gives the update listener the view and that width.
     */
    public void fadeInView(View view) {
        int width = view.getWidth();
        if (!topicAnimEnabled) {
            return;
        }
        ValueAnimator valueAnimator = ValueAnimator.ofFloat(0.0F, 1.0F);
        valueAnimator.setDuration(400L);
        valueAnimator.addUpdateListener(new FadeInUpdateListener(this, view, width));
        valueAnimator.addListener(new FadeInEndListener(this));
        valueAnimator.start();
    }

    /**
     * Returns 0 when no share target is selected (index -1) or the share list is null or empty.
     * Otherwise it returns the selected entry's shareType, so selectedIndex must be within the
     * list.
     */
    public final int getLastShareType() {
        if (selectedIndex == -1) {
            return 0;
        }
        LinkedList<PreShareBaseFragment.ShareResData> list = shareList;
        if (list != null && list.size() != 0) {
            return shareList.get(selectedIndex).shareType;
        }
        return 0;
    }

    /**
     * Changes only the text colour, white or the disabled colour. The button stays clickable, and
     * the click handler checks isCoverValid again on its own.
     */
    public final void setStartButtonEnabled(boolean enable) {
        if (enable) {
            startLiveButton.setTextColor(liveActivity.getResources().getColor(R.color.white));
        } else {
            startLiveButton.setTextColor(liveActivity.getResources().getColor(R.color.cannot_up_live_color));
        }
    }

    /**
     * Any exception, for example from liveActivity still being null, is printed and ignored, so
     * callers such as onDestroy can call this at any time.
     */
    public void hideKeyboard() {
        try {
            ((InputMethodManager) liveActivity.getSystemService("input_method")).hideSoftInputFromWindow(titleEdit.getWindowToken(), 0);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Opens the cover editor directly. The flag passed in does not change the path.
     */
    public final void handleCoverEdit(boolean isReqPermission) {
        editCover();
    }

    public Location getLocation() {
        return location;
    }

    /**
     * Order matters here. initLoadingView needs mRootView, and initEditTitle uses coverImage,
     * startLiveButton, groupShareView and mClose, which are found above. initMonthPicker must
     * create beautyIcon before setBeautyVisible runs.
     */
    public final void initViews() {
        mClose = root.findViewById(R.id.img_close);
        startLiveButton = (TextView) root.findViewById(R.id.txt_video_start_live);
        startLiveLayout = (LinearLayout) root.findViewById(R.id.startlive_lin);
        coverImage = (RoundRectImageView) root.findViewById(R.id.edit_live_cover);
        shareContainer = root.findViewById(R.id.share_container);
        divideLine = root.findViewById(R.id.edit_divide_line);
        topicRoot = root.findViewById(R.id.topic_root);
        topicArrow = (TextView) root.findViewById(R.id.topic_arrow);
        topicTagsLayout = (FlowTagLayout) root.findViewById(R.id.tags_layout);
        topicBack = (AutoRtlImageView) topicRoot.findViewById(R.id.topic_back);
        topicTitle = (TextView) root.findViewById(R.id.topic_title);
        topicTitle.setTextColor(-1);
        topicSelect = (TextView) root.findViewById(R.id.topic_select);
        locationIcon = (ImageView) root.findViewById(R.id.location_icon);
        groupShareView = root.findViewById(R.id.group_share);
        groupShareView.setVisibility(8);
        // The tag suggestion adapter gets the base handler and getTopicTagCount, which is 0 in
        // this class. createTagMenu later shows it in a popup.
        tagAdapter = new TagPreLiveAdapter(getActivity(), mBaseHandler, getTopicTagCount());
        tagAdapter.setOnItemClick(tagItemClick);
        topLayout = root.findViewById(R.id.layout_top_edit);
        initLoadingView(mRootView);
        initEditTitle();
        initMonthPicker();
        gameTips = (TextView) root.findViewById(R.id.game_tips);
        setBeautyVisible(0);
        nineVcallView = findViewById(R.id.ll_ninebeam_audio);
        beam_check = (CheckBox) findViewById(R.id.cb_nine_beam_audio);
        beam_check.setOnCheckedChangeListener(new NineBeamCheckListener(this));
        // Game tips start hidden; showWarning can show them once.
        gameTips.setVisibility(8);
    }

    /**
     * Removes any queued refresh before posting, so at most one refresh waits on the background
     * thread.
     */
    public void refreshLocation() {
        BackgroundThread.getHandler().removeCallbacks(locationRefreshTask);
        BackgroundThread.getHandler().post(locationRefreshTask);
    }

    /**
     * False while no multi-beam check result has arrived. Example: anchor level 10 with minLevel
     * 12 gives false, and level 12 gives true.
     */
    public final boolean levelAllowsNineBeam() {
        return vcallResult != null && AccountManager.getInstance().getAccountInfo().anchor_level >= vcallResult.minLevel;
    }

    /**
     * Audio topic chips are bound to the audioTopics list, which starts empty. showAudioTopics
     * later fills them and preselects one.
     */
    public final void initAudioViews() {
        audioBack = (LowMemImageView) findViewById(R.id.audio_back);
        normalTopLayout = (FrameLayout) root.findViewById(R.id.prepare_top_fra_normal);
        audioTopLayout = (FrameLayout) root.findViewById(R.id.audio_top_fra);
        audioTagsLayout = (FlowTagLayout) root.findViewById(R.id.audio_tags_layout);
        audioTagsLayout.setTagCheckedMode(1);
        audioTagsLayout.isNotCancel(true);
        audioTopicAdapter = new FlowTagAdapter(liveActivity);
        audioTagsLayout.setAdapter(audioTopicAdapter);
        audioTopicAdapter.setData(audioTopics, true);
        audioChangeTitle = (LowMemImageView) findViewById(R.id.audio_change_title);
        audioBack.setBackgroundResource(R.color.voice_bg);
        audioChangeTitle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Picks a random title from the selected audio topic. Random.nextInt throws on 0,
                // so the topic's titles list must not be empty.
                if (UpLivePrepareFragment.selectedAudioTopicOf(UpLivePrepareFragment.this) != null) {
                    PostALGDataUtil.reportAction(5002);
                    Random random = new Random();
                    UpLivePrepareFragment fragment = UpLivePrepareFragment.this;
                    fragment.titleEdit.setText(UpLivePrepareFragment.selectedAudioTopicOf(fragment).titles
                            .get(random.nextInt(UpLivePrepareFragment.selectedAudioTopicOf(UpLivePrepareFragment.this).titles.size())));
                }
            }
        });
        // Chip selections go to AudioTagSelectListener; showAudioTopics triggers one by clicking a
        // chip itself.
        audioTagsLayout.setOnTagSelectListener(new AudioTagSelectListener(this));
    }

    /**
     * Clears the field after dismissing, so later calls, such as from onDestroy or on focus loss,
     * do nothing.
     */
    public final void dismissMenu() {
        PopupWindow menu = this.mMenu;
        if (menu != null) {
            menu.dismiss();
            this.mMenu = null;
        }
    }

    /**
     * Called from onViewCreated once every view exists. initLocation relies on locationText from
     * initTopicPanelAndViews. initTitleFromTags runs after initEditTitle's default title, so for
     * sources 1 and 3 the tags replace that default.
     */
    public final void setupAll() {
        initLocation();
        initTopicPanel();
        initTitleAndLocation();
        initShare();
        initTitleFromTags();
        initChatSdk();
    }

    /**
     * Called from onCreateView right after initViews. It finds locationText, which setupAll's
     * initLocation needs.
     */
    public void initTopicPanelAndViews() {
        initPaidViews();
        initAudioViews();
        locationText = (TextView) findViewById(R.id.location_tv);
        tagConfirmButton = (TextView) findViewById(R.id.tag_select_confirm_btn);
        tagConfirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                UpLivePrepareFragment fragment = UpLivePrepareFragment.this;
                // The confirm button closes the topic panel with the same fade as the back arrow.
                fragment.fadeInView(fragment.topicRoot);
            }
        });
    }

    public void showKeyboard() {
        try {
            ((InputMethodManager) liveActivity.getSystemService("input_method")).showSoftInput(titleEdit, 2);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * If setTopicInfo set a topic name before the views were built, topicLoaded writes it into the
     * title now. Setting canInitTopic before showTopics lets the current topicList, possibly
     * empty, be drawn at once; an empty list leaves the chips invisible.
     */
    public final void initTopicList() {
        topicTagsLayout.setTagCheckedMode(1);
        topicAdapter = new FlowTagAdapter(liveActivity);
        topicTagsLayout.setAdapter(topicAdapter);
        if (!TextUtils.isEmpty(liveTag2)) {
            topicLoaded();
        }
        topicTagsLayout.setOnTagSelectListener(new TopicTagSelectListener(this));
        canInitTopic = true;
        showTopics(topicList);
    }

    /**
     * The first topic request goes to VideoTopicUtil with isAudio true. The arrow reloads using
     * the current mode only when the topic list is still null or empty, then logs action 105 and
     * opens the panel.
     */
    public void initTopicPanel() {
        initTopicList();
        loadTopics(true);
        topicBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                UpLivePrepareFragment fragment = UpLivePrepareFragment.this;
                fragment.fadeInView(fragment.topicRoot);
            }
        });
        topicArrow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (UpLivePrepareFragment.topicListOf(UpLivePrepareFragment.this) == null
                        || UpLivePrepareFragment.topicListOf(UpLivePrepareFragment.this).size() == 0) {
                    UpLivePrepareFragment fragment = UpLivePrepareFragment.this;
                    fragment.loadTopics(fragment.isAudioMode());
                }
                UpLivePrepareFragment.this.reportPrepareAction(105);
                UpLivePrepareFragment.this.showTopicBar();
            }
        });
    }

    /**
     * Lets the base class record the selection, then relabels the start button.
     */
    @Override
    public void onShareSelected(int index) {
        super.onShareSelected(index);
        onIconSelected(index);
    }

    /**
     * Asks the chat SDK for this user's group; ChatSdkResultCallback receives the answer. Until an
     * id is stored, groupId stays empty and the group share toggle shows "try later".
     */
    public final void initChatSdk() {
        ChatSDKUtil.getInstance().getGroupManager().queryGroupId(AccountManager.getInstance().getUserId(), new ChatSdkResultCallback(this));
    }

    /**
     * -1 means no share target, so the button reads "start". Any real target turns it into "share
     * and broadcast".
     */
    @Override
    public void onIconSelected(int iconId) {
        if (iconId != -1) {
            startLiveButton.setText(R.string.share_to_broadcast);
        } else {
            startLiveButton.setText(R.string.live_prepare_start);
        }
    }

    /**
     * Colours the start button by cover validity, shows the default cover, and keeps the live
     * cover for startLive's changed-cover report.
     */
    public final void initTitleAndLocation() {
        setStartButtonEnabled(isCoverValid());
        displayCover(getDefaultCover());
        initialCover = AccountManager.getInstance().getAccountInfo().liveCover;
    }

    /**
     * Also finds the bottom bar and beauty icon, and reports the single-live mode as shown, since
     * that mode is always listed.
     */
    public final void initMonthPicker() {
        modePicker = (StringScrollPicker) findViewById(R.id.view_month);
        modePicker.setHorizontal(true);
        modePicker.setOnSelectedListener(new MonthPickerListener(this));
        bottomRoot = (LinearLayout) findViewById(R.id.prepare_bottom_root);
        beautyIcon = findViewById(R.id.prepare_beauty_icon);
        beautyIcon.setOnClickListener(this);
        mReporter.reportModeShow(2, liveid);
    }

    /**
     * The second argument is 52 when the report vtype is 2, 3 or 4, and 51 otherwise. The gold
     * flag is 2 only when paidMode is non-zero and the gold is non-zero. Example: paidMode 1 with
     * 500 gold sends flag 2 and 500. The gold is cast to int and the action to short.
     */
    public void reportPrepareAction(int action) {
        byte reportVtype = AccountReportUtil.getReportVtype(vtype, screenOri, videoShape);
        AccountReportUtil.reportPrepare((short) action, reportVtype != 2 && reportVtype != 3 && reportVtype != 4 ? (byte) 51 : (byte) 52,
                reportVtype, liveid, (byte) (paidMode == 0 || livePaidGold == 0L ? 1 : 2), (int) livePaidGold,
                titleEdit.getText().toString());
    }

    /**
     * Location is on if a last location exists or the location permission is already granted; when
     * on, the background load is posted. The icon's selected state mirrors the flag. When off, a
     * one-time tip is shown and the address text is hidden.
     */
    public void initLocation() {
        location = LocationUtil.getInstance().getLastLocation();
        if (location == null && PermissionUtil.lacksPermissions(PermissionUtil.LOCATION_PERMISSIONS)) {
            locationEnabled = false;
        } else {
            locationEnabled = true;
            BackgroundThread.getHandler().post(locationLoadTask);
        }
        locationIcon.setSelected(locationEnabled);
        LogHelper.d(TAG, "initLocation mLocationLast = " + location);
        if (!locationEnabled) {
            showLocationTip();
            locationText.setVisibility(8);
        } else {
            locationText.setVisibility(0);
            locationText.setText(R.string.nearby_header_location_unknown);
            reportPrepareAction(102);
        }
        locationIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                UpLivePrepareFragment fragment = UpLivePrepareFragment.this;
                // With no location yet, a click turns location off and requests the permission
                // with code 1, which onRequestPermissionsResult handles. Otherwise it flips the
                // flag, refreshes, and either reloads the address or resets the text and shows a
                // "location closed" toast.
                if (fragment.location != null) {
                    fragment.locationEnabled ^= true;
                    view.setSelected(fragment.locationEnabled);
                    UpLivePrepareFragment.this.refreshLocation();
                    UpLivePrepareFragment current = UpLivePrepareFragment.this;
                    if (current.locationEnabled) {
                        BackgroundThread.getHandler().post(UpLivePrepareFragment.this.locationLoadTask);
                    } else {
                        UpLivePrepareFragment.locationTextOf(current).setText(R.string.nearby_header_location_unknown);
                        UpLivePrepareFragment.this.reportPrepareAction(102);
                        ToastUtils.showToast(ApplicationDelegate.getApplication(), R.string.uplive_prepare_location_closed, 0);
                    }
                } else {
                    fragment.locationEnabled = false;
                    view.setSelected(fragment.locationEnabled);
                    UpLivePrepareFragment.this.requestLocationPermission();
                }
            }
        });
    }

    /**
     * Forces GONE (8) when the flavor has no beauty support or the server switch is off; otherwise
     * applies the requested value. It does nothing before initMonthPicker creates the icon.
     */
    public final void setBeautyVisible(int visibility) {
        if (!FlavorUtils.isBeautySupported(attachedActivity) || !beautyEnabled) {
            visibility = 8;
        }
        View icon = this.beautyIcon;
        if (icon != null) {
            icon.setVisibility(visibility);
        }
    }

    /**
     * Crop failure: reports result 3 for the cover upload event and shows a long toast with the
     * message.
     */
    @Override
    public void O(String message) {
        new BaseTracerImpl("kewl_uphoto").putInt("source", 2).putInt("kid", 3).report();
        ToastUtils.showTextToast(ApplicationDelegate.getApplication(), "Crop failed: " + message, 1);
    }

    /**
     * The two preset buttons show prices from cloud config as text, and onClick parses that text
     * back into livePaidGold. The custom gold field and the description field get their own touch
     * and text listeners.
     */
    public final void initPaidViews() {
        paidLayout = findViewById(R.id.ll_paid);
        paidEditLayout = findViewById(R.id.ll_paid_edit);
        paidGold1Layout = findViewById(R.id.ll_paid_gold1);
        paidGold2Layout = findViewById(R.id.ll_paid_gold2);
        paidDescEdit = (EditText) findViewById(R.id.et_paid_desc);
        paidGold1Text = (TextView) findViewById(R.id.tv_paid_gold1);
        paidGold1Text.setText("" + CloudConfigDefine.getPaidGoldFirst());
        paidGold2Text = (TextView) findViewById(R.id.tv_paid_gold2);
        paidGold2Text.setText("" + CloudConfigDefine.getPaidGoldSecond());
        paidGoldEdit = (EditText) findViewById(R.id.et_paid_gold3);
        paidGold1Layout.setOnClickListener(this);
        paidGold2Layout.setOnClickListener(this);
        paidDescEdit.setOnTouchListener(new PaidDescTouchListener(this));
        paidGoldEdit.setOnTouchListener(new PaidGoldTouchListener(this));
        paidGoldEdit.addTextChangedListener(new PaidGoldTextWatcher(this));
    }

    /**
     * Only star types 2 and 3 get a popup, and only while ServiceConfigManager says it has not
     * been shown for that type. The view is measured with unspecified specs so its size is known.
     * BeautyTipShowTask, posted to mHandler, shows the popup after the current work.
     */
    public void showStarDescPopup(int starType) {
        if ((starType == 2 || starType == 3) && !ServiceConfigManager.getInstance(ApplicationDelegate.getApplication()).isStarDescShown(starType)
                && startLiveButton != null) {
            View contentView = LayoutInflater.from(ApplicationDelegate.getApplication())
                    .inflate(R.layout.view_live_star_desc_pop, null);
            if (contentView == null) {
                return;
            }
            PopupWindow popupWindow = new PopupWindow(contentView, DimenUtils.dp2px(320.0F), -2);
            popupWindow.setTouchable(true);
            popupWindow.setFocusable(false);
            popupWindow.setOutsideTouchable(true);
            popupWindow.setBackgroundDrawable(new BitmapDrawable());
            contentView.setLayoutParams(new ViewGroup.LayoutParams(-2, -2));
            contentView.measure(0, 0);
            ((LowMemImageView) contentView.findViewById(R.id.close)).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View closeView) {
                    popupWindow.dismiss();
                }
            });
            mHandler.post(new BeautyTipShowTask(this, contentView, popupWindow, starType));
        }
    }

    /**
     * Creates shareMgr only once, with sns type 519. The share icons are built but their container
     * is hidden.
     */
    public final void initShare() {
        if (shareMgr == null) {
            shareMgr = new ShareMgr(this, getSnsType());
        }
        setupShareIcons(shareContainer);
        shareContainer.setVisibility(8);
    }

    public void setPendingAction(int action) {
        pendingAction = action;
    }

    /**
     * Only the new layout stub has these views, so onCreateView calls this only for that stub.
     * Tapping the topic entry logs action 105 and opens the topic panel.
     */
    public final void initTextViews() {
        text_name = (TextView) findViewById(R.id.text_name);
        topicContent = (TextView) findViewById(R.id.text_content);
        text_name.setText(AccountManager.getInstance().getAccountInfo().nickName);
        topicEntry = findViewById(R.id.layout_topic);
        topicEntry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                UpLivePrepareFragment.this.reportPrepareAction(105);
                UpLivePrepareFragment.this.showTopicBar();
            }
        });
    }

    /**
     * Empty or null text is never too long. Otherwise the length is compared with the title_max
     * resource integer.
     */
    public final boolean isTitleTooLong(String title) {
        if (TextUtils.isEmpty(title)) {
            return false;
        }
        int maxLength = liveActivity.getResources().getInteger(R.integer.title_max);
        return title.length() > maxLength;
    }

    public void setFlavorMode(int mode) {
        this.paidMode = mode;
        refreshModeList();
    }

    /**
     * Sources 1 and 3 replace the title with the joined request tags. If there are none, getTags
     * returns "" and the title becomes empty.
     */
    public final void initTitleFromTags() {
        int source = this.source;
        if (source == 1 || source == 3) {
            setTitleText(getTags());
        }
    }

    /**
     * Returns early before the cover view exists. Otherwise it loads the URL with the default
     * placeholder and passes the result to CoverLoadCallback.
     */
    public final void displayCover(String url) {
        LowMemImageView view = coverImage;
        if (view == null) {
            return;
        }
        view.displayImage(url, R.drawable.video_shot_default, new CoverLoadCallback(this));
    }

    /**
     * Codes 1 and 2 both show the "title too long" toast; other codes show nothing.
     */
    public final void showTitleError(int code) {
        if (code == 1) {
            ToastUtils.showToast(liveActivity, R.string.title_too_max, 0);
        } else if (code == 2) {
            ToastUtils.showToast(liveActivity, R.string.title_too_max, 0);
        }
    }

    public boolean isNineBeamChecked() {
        return vtype == 8 && beam_check.isChecked();
    }

    /**
     * Type 3 means no tags. Otherwise the tags in the title are compared with requestTags: all
     * matched gives 5, none matched gives 2, and a mix gives 6. Example: request tags a and b with
     * title "#a #c" gives 6. A null requestTags counts every tag as unmatched, so the type is 2.
     * Tag texts are joined with no separator into the keyword.
     */
    public final void reportTagSelect(String content) {
        boolean empty = TextUtils.isEmpty(content);
        int type = 3;
        int notClicked = 2;
        int hasMatch = 0;
        String keyword = "";
        List<TagBean> tags;
        int count;
        if (!empty && (tags = TagManager.parseTags(content)) != null) {
            count = tags.size();
            keyword = "";
            int hasUnmatch = 0;
            for (TagBean bean : tags) {
                ArrayList<String> matchTags = requestTags;
                if (matchTags != null && matchTags.contains(bean.content)) {
                    hasMatch = 1;
                }
                ArrayList<String> otherTags = requestTags;
                if (otherTags == null || !otherTags.contains(bean.content)) {
                    hasUnmatch = 1;
                }
                keyword = keyword + bean.content;
            }
            if (hasUnmatch != 0 && hasMatch != 0) {
                type = 6;
            }
            if (hasUnmatch == 0 && hasMatch != 0) {
                type = 5;
            }
            if (hasUnmatch != 0 && hasMatch == 0) {
                type = 2;
            }
        } else {
            count = 0;
        }
        new BaseTracerImpl("kewl_live_tag").putInt("kid", count != 0 ? 1 : 2).putInt("type1", type)
                .putInt("click", tagClicked ? 1 : notClicked).putInt("count1", count).putString("keyword", keyword)
                .putString("liveid2", liveid).report();
    }

    /**
     * The start report is sent first. In audio mode with no selected topic it then returns without
     * starting, so a start report can exist without a start. Otherwise the audio topic replaces
     * the tag id and name.
     */
    public final void reportStartLive(int tracebutton) {
        String videoId = liveid;
        int currentVtype = this.vtype;
        int step = LiveCommonReport.STEP_START;
        int result = LiveCommonReport.RESULT_OK;
        VideoDataInfo info = shareVideoData;
        LiveCommonReport.report(videoId, currentVtype, step, result, "", info == null ? -1 : info.getReportType());
        String tagId = "" + liveTag1;
        String tagName = "" + liveTag2;
        if (isAudioMode()) {
            if (selectedAudioTopic == null) {
                return;
            }
            tagId = "" + selectedAudioTopic.topicId;
            tagName = "" + selectedAudioTopic.topicName;
        }
        liveActivity.startLive(titleEdit.getText().toString(), tagId, tagName, screenOri, gsType, videoShape, tracebutton,
                gameCode, livePaidGold, paidDesc, isNineBeamChecked() ? 1 : 0, selectedAudioTopic);
    }

    /**
     * Returns the CropParams built in onCreate.
     */
    @Override
    public CropParams Se() {
        return cropParams;
    }

    /**
     * The share URL and video id come from liveActivity. The picture is the account cover, or the
     * avatar when the cover is empty. The result is also stored as shareVideoData.
     */
    public final VideoDataInfo buildVideoInfo(String shareUrl, String videoId) {
        VideoDataInfo info = new VideoDataInfo("");
        info.dataBuilder.access_title(titleEdit.getText().toString(), 2);
        info.dataBuilder.access_shareurl(liveActivity.getShareUrl(), 2);
        info.dataBuilder.access_uname(AccountManager.getInstance().getAccountInfo().nickName, 2);
        if (!TextUtils.isEmpty(AccountManager.getInstance().getAccountInfo().cover)) {
            info.dataBuilder.access_videocapture(AccountManager.getInstance().getAccountInfo().cover, 2);
        } else {
            info.dataBuilder.access_videocapture(AccountManager.getInstance().getAccountInfo().avatar, 2);
        }
        info.dataBuilder.access_vid(liveActivity.getVideoId(), 2);
        info.dataBuilder.access_userid(AccountManager.getInstance().getUserId(), 2);
        info.build();
        setShareVideoData(info);
        return info;
    }

    /**
     * Picks the live cover, then the avatar if it is empty; in game mode, the game cover or the
     * avatar. The URL is invalid if empty or if it contains any of INVALID_COVER_HOSTS. Example:
     * empty live cover with an avatar URL on one of those hosts gives false.
     */
    public boolean isCoverValid() {
        String avatar = AccountManager.getInstance().getAccountInfo().avatar;
        String coverUrl = AccountManager.getInstance().getAccountInfo().liveCover;
        String gameCover = AccountManager.getInstance().getAccountInfo().gameCover;
        if (TextUtils.isEmpty(coverUrl)) {
            coverUrl = avatar;
        }
        if (isGameMode()) {
            if (TextUtils.isEmpty(gameCover)) {
                coverUrl = avatar;
            } else {
                coverUrl = gameCover;
            }
        }
        if (TextUtils.isEmpty(coverUrl)) {
            return false;
        }
        String[] hosts = UpLivePrepareFragment.INVALID_COVER_HOSTS;
        for (String host : hosts) {
            if (coverUrl.contains(host)) {
                return false;
            }
        }
        return true;
    }

    /**
     * Saves the share index, which may be -1, starts the stream through reportStartLive, then
     * hides this fragment and asks the activity to remove it.
     */
    public final void startLiveDirect(int tracebutton) {
        ServiceConfigManager.getInstance(liveActivity).setLastShareIndex(selectedIndex);
        reportStartLive(tracebutton);
        nineVcallView.setVisibility(8);
        hideAndRemove();
    }

    /**
     * Identical text is unchanged. When one side parses to null, the result is true only if the
     * other side has tags. Different counts mean changed; equal counts are compared in order by
     * content. Example: "#a" and "#a #b" give true, and "#a x" and "#a y" give false.
     */
    public final boolean isTagsChanged(String origin, String newText) {
        if (!TextUtils.equals(origin, newText)) {
            List<TagBean> originTags = TagManager.parseTags(origin);
            List<TagBean> newTags = TagManager.parseTags(newText);
            boolean changed = true;
            if (originTags == null && newTags != null) {
                return newTags.size() <= 0 ? false : changed;
            }
            if (newTags == null && originTags != null) {
                return originTags.size() <= 0 ? false : changed;
            }
            if (originTags != null && newTags != null && originTags.size() != newTags.size()) {
                return true;
            }
            if (originTags == null) {
                return false;
            }
            for (int i = 0; i < originTags.size(); i++) {
                TagBean originBean = originTags.get(i);
                TagBean newBean = newTags.get(i);
                if (!TextUtils.equals(originBean.content, newBean.content)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Requires API 21 or later. Source 13 always qualifies there; other sources depend on the
     * cloud switch.
     */
    public final boolean canShowGameEntry() {
        if (!isAndroidLollipop()) {
            return false;
        }
        if (source == 13) {
            return true;
        }
        return CloudConfigDefine.isGameLiveEnabled();
    }

    /**
     * Requests the permission with code 2, which comes back in onRequestPermissionsResult, or
     * opens the editor right away if it is already granted.
     */
    public final void requestCoverPermission() {
        if (PermissionUtil.lacksPermissions(PermissionUtil.COVER_PERMISSIONS)) {
            PermissionUtil.requestPermissions(this, PermissionUtil.COVER_PERMISSIONS, 2);
        } else {
            handleCoverEdit(false);
        }
    }

    public void setTopicInfo(String tagCode, String tagName) {
        liveTag1 = tagCode;
        liveTag2 = tagName;
    }

    /**
     * Prepares cropParams and asks CropHelper for an intent. The activity launches it with request
     * code 127, which onActivityResult handles. If there is no intent or the launch throws,
     * CropHelper.rbb is called.
     */
    public void editCover() {
        cropParams.sbb();
        CropParams params = cropParams;
        params.dP = true;
        params.hle = CompressImageUtils.obb();
        Intent intent = CropHelper.b(cropParams);
        if (intent != null) {
            try {
                liveActivity.startActivityForResult(intent, 127);
            } catch (Exception e) {
                e.printStackTrace();
                LogHelper.d("IMG_PICK", "UpLivePrepareFragment onEditCoverClick e = " + e.toString());
                CropHelper.rbb();
            }
        } else {
            CropHelper.rbb();
        }
    }

    /**
     * First resets every mode-specific view to its default: paid and multi-beam rows hidden,
     * normal top shown, audio views hidden. Then it turns on the parts of the current vtype. The
     * picker index is the mode label's position in modeList, so a label missing from the list
     * gives -1. An unknown vtype hides the picker.
     */
    public void updateModeUi() {
        if (!isActivityAlive()) {
            return;
        }
        View paid = this.paidLayout;
        int beautyHidden = 8;
        if (paid != null) {
            paid.setVisibility(8);
        }
        View nineVcall = this.nineVcallView;
        if (nineVcall != null) {
            nineVcall.setVisibility(8);
        }
        FrameLayout normalTop = normalTopLayout;
        if (normalTop != null) {
            normalTop.setVisibility(0);
        }
        FrameLayout audioTop = audioTopLayout;
        if (audioTop != null) {
            audioTop.setVisibility(8);
        }
        ImageView back = this.audioBack;
        if (back != null) {
            back.setVisibility(8);
        }
        ImageView changeTitle = this.audioChangeTitle;
        if (changeTitle != null) {
            changeTitle.setVisibility(8);
        }
        int currentVtype = this.vtype;
        if (currentVtype == 1) {
            root.setBackgroundResource(0);
            setBeautyVisible(0);
            ScrollPickerView picker = modePicker;
            if (picker != null) {
                picker.setSelectedPosition(modeList.indexOf(ApplicationDelegate.getApplication().getResources()
                        .getString(R.string.uplive_prepare_mode_single_live)));
            }
        } else if (currentVtype == 2) {
            setBeautyVisible(8);
            ScrollPickerView picker = modePicker;
            if (picker != null) {
                picker.setSelectedPosition(modeList.indexOf(ApplicationDelegate.getApplication().getResources()
                        .getString(R.string.game_live_game_broadcast)));
            }
        } else if (currentVtype == 6) {
            root.setBackgroundResource(0);
            setBeautyVisible(0);
            View paidView = this.paidLayout;
            if (paidView != null) {
                paidView.setVisibility(0);
            }
            ScrollPickerView picker = modePicker;
            if (picker != null) {
                picker.setSelectedPosition(modeList.indexOf(ApplicationDelegate.getApplication().getResources()
                        .getString(R.string.paid_live_paid_broadcast)));
            }
        } else if (currentVtype == 8) {
            root.setBackgroundResource(0);
            if (liveActivity.nineBeamState != 4) {
                this.nineVcallView.setVisibility(0);
            }
            // In multi-beam mode the beauty icon is hidden (8) while the nine-beam audio box is
            // checked.
            setBeautyVisible(!isNineBeamChecked() ? 0 : beautyHidden);
            ScrollPickerView picker = modePicker;
            if (picker != null) {
                picker.setSelectedPosition(modeList.indexOf(ApplicationDelegate.getApplication().getResources()
                        .getString(R.string.multi_beam)));
            }
        } else if (isAudioMode()) {
            root.setBackgroundResource(R.drawable.fra_uplive_game_bg);
            ImageView backView = this.audioBack;
            if (backView != null) {
                backView.setVisibility(0);
            }
            ImageView changeTitleView = this.audioChangeTitle;
            if (changeTitleView != null) {
                changeTitleView.setVisibility(0);
            }
            setBeautyVisible(8);
            ScrollPickerView picker = modePicker;
            if (picker != null) {
                picker.setSelectedPosition(modeList.indexOf(ApplicationDelegate.getApplication().getResources()
                        .getString(R.string.uplive_prepare_mode_audio_live)));
            }
            FrameLayout audioTopView = audioTopLayout;
            if (audioTopView != null) {
                audioTopView.setVisibility(0);
            }
            FrameLayout normalTopView = normalTopLayout;
            if (normalTopView != null) {
                normalTopView.setVisibility(8);
            }
        } else {
            setMonthPickerVisible(false);
        }
    }

    /**
     * Rebuilds the picker labels in the order audio, single, multi beam, game, paid. Each entry is
     * added only if its switch allows it. curIndex follows the current vtype, and a later match
     * overrides an earlier one. Example: audio on, vtype 8 and multi beam allowed give the list
     * audio, single, multi beam with index 2. gameModeFirst makes the game entry the index.
     */
    public void refreshModeList() {
        boolean gameEntry = canShowGameEntry();
        int curIndex = 0;
        int showGameMode = gameEntry && !modeRestricted ? 1 : 0;
        int showNineBeam = CloudConfigDefine.isNineBeamEnabled() && !modeRestricted && beamEnabled ? 1 : 0;
        int showPaidMode = paidMode == 1 && !modeRestricted ? 1 : 0;
        boolean showAudioMode = audioEnabled;
        modeList.clear();
        // setMonthPickerVisible hides the picker whatever it is passed, so the list is filled
        // while the picker stays hidden.
        setMonthPickerVisible(true);
        if (showAudioMode) {
            modeList.add(ApplicationDelegate.getApplication().getResources()
                    .getString(R.string.uplive_prepare_mode_audio_live));
            if (isAudioMode()) {
                curIndex = modeList.indexOf(ApplicationDelegate.getApplication().getResources()
                        .getString(R.string.uplive_prepare_mode_audio_live));
            }
        }
        modeList.add(ApplicationDelegate.getApplication().getResources().getString(R.string.uplive_prepare_mode_single_live));
        if (vtype == 1) {
            curIndex = modeList.indexOf(ApplicationDelegate.getApplication().getResources()
                    .getString(R.string.uplive_prepare_mode_single_live));
        }
        if (showNineBeam != 0) {
            mReporter.reportModeShow(3, liveid);
            modeList.add(ApplicationDelegate.getApplication().getResources().getString(R.string.multi_beam));
            if (vtype == 8) {
                curIndex = modeList.indexOf(ApplicationDelegate.getApplication().getResources().getString(R.string.multi_beam));
            }
        }
        if (showGameMode != 0) {
            mReporter.reportModeShow(4, liveid);
            modeList.add(ApplicationDelegate.getApplication().getString(R.string.game_live_game_broadcast));
            if (gameModeFirst) {
                curIndex = modeList.indexOf(ApplicationDelegate.getApplication().getResources()
                        .getString(R.string.game_live_game_broadcast));
            }
        }
        if (showPaidMode != 0) {
            mReporter.reportModeShow(1, liveid);
            modeList.add(ApplicationDelegate.getApplication().getResources().getString(R.string.paid_live_paid_broadcast));
            if (vtype == 6) {
                curIndex = modeList.indexOf(ApplicationDelegate.getApplication().getResources()
                        .getString(R.string.paid_live_paid_broadcast));
            }
        }
        ScrollPickerView picker = modePicker;
        if (picker != null) {
            picker.setData(modeList, curIndex);
        }
    }

    /**
     * Shows error code 327682 as text for 5 seconds. Tapping it sends feedback by email with that
     * text, provided the fragment still has an activity.
     */
    public final void showError() {
        SpannableStringBuilder errorText = ToastManager.buildErrorText(String.valueOf(327682), "unknown error");
        FragmentActivity activity = getActivity();
        if (activity != null) {
            ToastManager.getInstance().show(activity, errorText, 5000L, new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    FragmentActivity current = UpLivePrepareFragment.this.getActivity();
                    if (current != null) {
                        CalvaTraClient.getInstance().getHost().feedbackByEmail(current, 2, errorText.toString());
                    }
                }
            });
        }
    }

    /**
     * Bad words in the title, or in the paid description in paid mode, stop the start with a
     * report and a toast. A new anchor is shown a warning layout instead of starting, and the
     * edit, topic and guide views become invisible. This needs the new layout, no gameModeFirst,
     * the warning enabled, and a mode other than audio. Every other case goes to startLive.
     */
    public void startLiveCheck() {
        mBaseHandler.removeCallbacks(hideTipTask);
        boolean badWords = hasBadWords();
        int showWarning = 1;
        if (!badWords) {
            if ((!AccountManager.getInstance().getAccountInfo().isNewAnchor() || gameModeFirst || !newPrepareLayout
                    || !ServiceConfigManager.getInstance(ApplicationDelegate.getApplication()).isNewAnchorWarningEnabled()
                    || isAudioMode() ? 0 : showWarning) != 0) {
                RelativeLayout editLayout = editTitleView;
                if (editLayout != null) {
                    editLayout.setVisibility(4);
                }
                View topic = topicRoot;
                if (topic != null) {
                    topic.setVisibility(4);
                }
                View guide = guideView;
                if (guide != null) {
                    guide.setVisibility(4);
                }
                liveActivity.showWarningLayout();
            } else {
                startLive();
            }
        } else {
            String videoId = liveid;
            int currentVtype = this.vtype;
            int step = LiveCommonReport.STEP_CHECK;
            int result = LiveCommonReport.RESULT_BAD_WORDS;
            VideoDataInfo info = shareVideoData;
            LiveCommonReport.report(videoId, currentVtype, step, result, "", info == null ? -1 : info.getReportType());
            Activity activity = liveActivity;
            if (activity != null) {
                ToastUtils.showTextToast(activity, activity.getString(R.string.contain_bad_words), 1);
            }
        }
    }

    /**
     * Starts or stops the spinner together with showing or hiding its area. onResume calls it with
     * false.
     */
    public void setLoadingVisible(boolean show) {
        if (show) {
            loadingArea.setVisibility(0);
            loadingIcon.start();
        } else {
            loadingIcon.stop();
            loadingArea.setVisibility(8);
        }
    }

    /**
     * For states 257 and 260 it fades the topic panel or tip view and returns false. Any other
     * state returns true.
     */
    public boolean onBackPressedHandled() {
        int action = pendingAction;
        if (action == 257) {
            fadeInView(topicRoot);
            return false;
        }
        if (action == 260) {
            fadeInView(tipView);
            return false;
        }
        return true;
    }

    /**
     * In multi-beam mode the top layout is hidden and the activity is told a share is underway. It
     * needs a valid selectedIndex and a non-null shareVideoData, both set by startLiveAction.
     */
    public final void prepareShareAndStart() {
        if (liveActivity.getVtype() == 8) {
            View top = this.topLayout;
            if (top != null) {
                top.setVisibility(4);
            }
            liveActivity.hideForNineBeamShare();
        }
        shareMgr.share(liveShareData);
        reportShareClick(shareList.get(selectedIndex).shareType);
        ServiceConfigManager.getInstance(liveActivity).setLastShareIndex(selectedIndex);
        new BaseTracerImpl("kewl_190001").putString("liveid2", shareVideoData.getVideoId())
                .putString("userid2", AccountManager.getInstance().getUserId()).report();
    }

    /**
     * show(false) also moves pendingAction to 259 when a share was done.
     */
    public void hideAndRemove() {
        show(false);
        liveActivity.removePrepareFragment();
    }

    /**
     * Sends a data-track model of type 9 to the host. reportLiveHome calls it only for the start
     * button (4).
     */
    public final void trackDataKewl() {
        KEWLDataTrackModel model = new KEWLDataTrackModel();
        model.type = 9;
        CalvaTraClient.getInstance().getHost().onDataTrack(model);
    }

    /**
     * Requests the permission in the activity with code 1.
     */
    public void requestLocationPermission() {
        PermissionUtil.requestPermissionsInActivity(liveActivity, PermissionUtil.LOCATION_PERMISSIONS, 1);
    }

    /**
     * The edit layout's tag "1" marks the custom gold field as active. When that field is empty,
     * the layout is reset to the normal background with tag "0" and the hint comes back. Focus is
     * cleared in every case where the views exist.
     */
    public final void clearPaidFocus() {
        if (paidEditLayout != null) {
            EditText goldEdit = this.paidGoldEdit;
            if (goldEdit != null) {
                String text = goldEdit.getText().toString();
                if (paidEditLayout.getTag() != null && "1".equals(paidEditLayout.getTag()) && TextUtils.isEmpty(text)) {
                    paidEditLayout.setBackgroundResource(R.drawable.uplive_prepare_paid_normal_bg);
                    paidEditLayout.setTag("0");
                    this.paidGoldEdit.setHint(R.string.paid_live_gold_adjust);
                }
                this.paidGoldEdit.clearFocus();
            }
        }
    }

    /**
     * Only y is compared, against 70% of the screen height. Example: height 2000 gives a 1400
     * threshold, so y 1399 is in the top area and 1400 is not.
     */
    public final boolean isInTopArea(int y, int height) {
        return y < (int) (DimenUtils.getScreenHeight() * 0.7F);
    }

    /**
     * Removes any "#name " already in the title, puts it back in front and cuts the result to 40
     * characters. Example: "#Music hi" stays "#Music hi", and "hello" becomes "#Music hello".
     */
    public final void topicLoaded() {
        topicArrow.setText(liveTag2);
        String content = titleEdit.getText().toString();
        String rest = content.contains("#" + liveTag2 + " ") ? content.replace("#" + liveTag2 + " ", "") : content;
        String title = "#" + liveTag2 + " " + rest;
        setTitleText(title.length() > 40 ? title.substring(0, 40) : title);
    }

    /**
     * Needs both a share URL and a video id from the activity, otherwise shows the missing-data
     * toast. It then checks the paid input, stores the description, builds shareVideoData,
     * remembers the group share choice and sends the group share if it is selected.
     */
    public void startLiveAction() {
        if (!TextUtils.isEmpty(liveActivity.getShareUrl()) && !TextUtils.isEmpty(liveActivity.getVideoId())) {
            if (!checkPaidInput()) {
                return;
            }
            EditText descEdit = this.paidDescEdit;
            if (descEdit != null) {
                paidDesc = descEdit.getText().toString();
            }
            shareVideoData = buildVideoInfo(liveActivity.getShareUrl(), liveActivity.getVideoId());
            ServiceConfigManager.getInstance(liveActivity).setGroupShareSelected(AccountManager.getInstance().getUserId(),
                    groupShareView.isSelected());
            if (groupShareView.isSelected()) {
                BaseShareModule.LiveShareData data = new BaseShareModule.LiveShareData();
                data.setVideoData(shareVideoData);
                data.setSnsType(519);
                data.setShareType(114);
                data.setFromType(7);
                data.setShareId(getShareId());
                data.setGroupType(1);
                this.shareMgr.share(data);
            }
            int tracebutton;
            if (vtype == 6) {
                tracebutton = 1;
            } else {
                tracebutton = 0;
            }
            shareDone = true;
            int index = this.selectedIndex;
            // With no share target, the stream starts now. Multi beam first runs the activity's
            // check and continues through StartLiveCallback; the start button is disabled
            // meanwhile.
            if (index == -1) {
                needsRefresh = false;
                if (liveActivity.getVtype() == 8) {
                    View top = this.topLayout;
                    if (top != null) {
                        top.setVisibility(8);
                    }
                    startLiveButton.setEnabled(false);
                    liveActivity.startNineBeamCheck(new StartLiveCallback(this, tracebutton));
                    nineVcallView.setVisibility(8);
                } else {
                    startLiveDirect(tracebutton);
                }
                return;
            }
            // needsRefresh makes onResume refresh the share row after coming back from the share.
            needsRefresh = true;
            this.liveShareData.setShareType(shareList.get(index).shareType);
            this.liveShareData.setSnsType(getSnsType());
            BaseShareModule.LiveShareData shareData = this.liveShareData;
            ShareMgr mgr = this.shareMgr;
            shareData.setShareType(mgr.getShareTypes(mgr.shareScene)[this.selectedIndex]);
            this.liveShareData.setLiving(true);
            this.liveShareData.setVideoData(shareVideoData);
            BaseShareModule.LiveShareData contentData = this.liveShareData;
            contentData.shareContent = contentData.buildShareContent(liveActivity);
            this.liveShareData.setFromType(7);
            this.liveShareData.setShareId(getShareId());
            int shareType = shareList.get(this.selectedIndex).shareType;
            mReporter.reportShare(shareType, liveid);
            // For types 100 and 101, when the share is already ready it is sent and the stream
            // started together. Otherwise pendingResume makes onResume finish the start after the
            // share screen returns. Every other type always waits for onResume.
            if (shareType == 100) {
                ShareMgr currentMgr = this.shareMgr;
                if (currentMgr != null && currentMgr.isFirstShareReady()) {
                    prepareShareAndStart();
                    reportStartLive(tracebutton);
                    nineVcallView.setVisibility(8);
                    show(false);
                } else {
                    pendingResume = true;
                    prepareShareAndStart();
                }
            } else if (shareType == 101) {
                ShareMgr currentMgr = this.shareMgr;
                if (currentMgr != null && currentMgr.isSecondShareReady()) {
                    prepareShareAndStart();
                    reportStartLive(tracebutton);
                    nineVcallView.setVisibility(8);
                    show(false);
                } else {
                    pendingResume = true;
                    prepareShareAndStart();
                }
            } else {
                pendingResume = true;
                prepareShareAndStart();
            }
            return;
        }
        ToastUtils.showToast(liveActivity, R.string.data_null_tip, 0);
    }

    /**
     * Only the start button (4) reports the real title, tag, location flag, orientation and share
     * type; paid gold goes out only in vtype 6. Other buttons send placeholders "0" and 0. Audio
     * mode always reports its vtype, even for other buttons.
     */
    public void reportLiveHome(int tracebutton) {
        long gold = 0L;
        String addressFlag = "0";
        String title;
        String tag;
        int gscreen;
        int share;
        int curVtype;
        if (tracebutton == 4) {
            addressFlag = locationEnabled ? "1" : "2";
            title = titleEdit.getText().toString();
            tag = TextUtils.isEmpty(liveTag2) ? "" : liveTag2;
            if (this.vtype == 6) {
                gold = livePaidGold;
            }
            gscreen = this.screenOri;
            share = getShareReportType(getLastShareType());
            curVtype = this.vtype;
            trackDataKewl();
        } else {
            title = "0";
            tag = "0";
            gscreen = 0;
            share = 0;
            curVtype = 0;
        }
        int reportVtype = isAudioMode() ? this.vtype : curVtype;
        new BaseTracerImpl("kewl_livehome_b").putInt("pagebutton", tracebutton)
                .putString("userid2", AccountManager.getInstance().getUserId())
                .putInt("level", AccountManager.getInstance().getAccountInfo().anchor_level).putString("liveid2", liveid)
                .putString("address", addressFlag).putString("title", title).putString("tag", tag).putLong("gold", gold)
                .putInt("vtype", reportVtype).putInt("gscreen", gscreen).putInt("share", share).putInt("cover", 0).report();
    }

    /**
     * Bottom gets a 5 dp margin; otherwise the prepare_start_dis_low dimension is used. Nothing
     * happens while the activity is gone.
     */
    public void setStartMargin(boolean isBottom) {
        if (!isActivityAlive()) {
            return;
        }
        int margin = DimenUtils.dp2px(5.0F);
        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) startLiveLayout.getLayoutParams();
        if (isBottom) {
            layoutParams.bottomMargin = margin;
        } else {
            layoutParams.bottomMargin = getResources().getDimensionPixelSize(R.dimen.prepare_start_dis_low);
        }
        startLiveLayout.setLayoutParams(layoutParams);
    }

    /**
     * Searches mRootView, so it works only after onCreateView has inflated it.
     */
    public View findViewById(int id) {
        return mRootView.findViewById(id);
    }

    /**
     * Share id 5 for multi beam (8), 15 for audio (10) and 1 for every other mode.
     */
    public int getShareId() {
        int currentVtype = this.vtype;
        if (currentVtype == 8) {
            return 5;
        }
        if (currentVtype == 10) {
            return 15;
        }
        return 1;
    }

    /**
     * Shown at most once per the stored flag, and never while a tip is already up. The popup is
     * anchored by LocationTipShowTask, posted to the icon, so that it runs after layout.
     */
    public final void showLocationTip() {
        if (!isActivityAlive()) {
            return;
        }
        if (ServiceConfigManager.getInstance(ApplicationDelegate.getApplication()).isLocationTipShown()) {
            return;
        }
        PopupWindow popup = this.locationTipPopup;
        if (popup != null && popup.isShowing()) {
            return;
        }
        View tipLayout = LayoutInflater.from(ApplicationDelegate.getApplication())
                .inflate(R.layout.live_prepare_pop_location_tip_layout, null);
        this.locationTipPopup = new PopupWindow(tipLayout, -2, -2);
        this.locationTipPopup.setTouchable(true);
        this.locationTipPopup.setFocusable(false);
        this.locationTipPopup.setOutsideTouchable(false);
        this.locationTipPopup.setBackgroundDrawable(new BitmapDrawable());
        this.locationTipPopup.setAnimationStyle(R.style.game_popupwindow_anim_style);
        if (tipLayout == null) {
            return;
        }
        tipLayout.setLayoutParams(new ViewGroup.LayoutParams(-2, -2));
        tipLayout.measure(0, 0);
        ImageView icon = locationIcon;
        if (icon != null) {
            icon.post(new LocationTipShowTask(this, tipLayout));
        }
    }

    /**
     * TopicLoadCallback receives the result. The isAudio argument chooses which topic set is
     * requested.
     */
    public void loadTopics(boolean isAudio) {
        VideoTopicUtil.loadTopics(isAudio, new TopicLoadCallback(this));
    }

    public String getAddress() {
        return address;
    }

    public int getLayout() {
        return R.layout.layout_uplive_prepare_new;
    }

    /**
     * Each tag is added with a space in front, and adding stops at the first one that would make
     * the title too long. Example: tags a and b give " a b ", with a trailing space; no tags gives
     * "".
     */
    public String getTags() {
        ArrayList<String> tags = requestTags;
        String result = "";
        if (tags != null) {
            Iterator iterator = tags.iterator();
            while (iterator.hasNext()) {
                String next = result + " " + (String) iterator.next();
                if (isTitleTooLong(next)) {
                    break;
                }
                result = next;
            }
        }
        return !TextUtils.isEmpty(result) ? result + " " : result;
    }

    /**
     * Runs a 400 ms animator from 1 to 0 with the title area's width.
     */
    public final void fadeOutTopicPanel() {
        int width = editTitleView.getWidth();
        ValueAnimator valueAnimator = ValueAnimator.ofFloat(1.0F, 0.0F);
        valueAnimator.setDuration(400L);
        valueAnimator.addUpdateListener(new FadeOutUpdateListener(this, width));
        valueAnimator.addListener(new FadeOutEndListener(this));
        valueAnimator.start();
    }

    // The mode picker is always hidden, whatever is requested
    public final void setMonthPickerVisible(boolean isVisible) {
        ScrollPickerView picker = modePicker;
        if (picker != null) {
            picker.setVisibility(8);
            findViewById(R.id.scroll_indicator).setVisibility(8);
        }
    }

    /**
     * Shows the game tip once, and only where the game entry exists and the activity is alive. The
     * shown flag is saved right away.
     */
    public void showWarning() {
        if (!canShowGameEntry()) {
            return;
        }
        if (!isActivityAlive()) {
            return;
        }
        if (ServiceConfigManager.getInstance(liveActivity).isGameTipShown()) {
            return;
        }
        TextView tips = this.gameTips;
        if (tips != null) {
            tips.setVisibility(0);
        }
        ServiceConfigManager.getInstance(liveActivity).setGameTipShown(true);
    }

    /**
     * Ignored in multi-beam mode, where the start flow controls the top layout. Hiding uses
     * INVISIBLE (4), so the layout keeps its space.
     */
    public void setTopLayoutVisible(boolean show) {
        View top = this.topLayout;
        if (top != null && vtype != 8) {
            top.setVisibility(show ? 0 : 4);
        }
    }

    /**
     * Tells the activity about the mode change. Cached audio topics are reused, and they are
     * loaded only when the cache is empty. The preview is reset before the UI is redrawn.
     */
    public void switchAudioMode() {
        if (isAudioMode()) {
            return;
        }
        mReporter.reportModeSwitch(5, liveid);
        vtype = 10;
        liveActivity.setVtype(10);
        liveActivity.setSpecialMode(true);
        List<VideoTopicInfo> topics = this.audioTopics;
        if (topics != null && topics.size() > 0) {
            showAudioTopics(this.audioTopics);
        } else {
            loadTopics(isAudioMode());
        }
        liveActivity.resetPreview();
        updateModeUi();
        reportLiveHome(13);
        PostALGDataUtil.reportAction(5001);
    }

    /**
     * Called from initViews. It rebinds root, then wires the title field, cover, start button,
     * background, close button and group share. For a new layout without gameModeFirst, it fills a
     * default title for a new or returning anchor with the cursor at the end.
     */
    public final void initEditTitle() {
        root = (ViewGroup) findViewById(R.id.layout_prepare_for_live);
        titleEdit = (EditText) root.findViewById(R.id.edt_video_title);
        titleEdit.addTextChangedListener(mTextWatcher);
        titleEdit.setOnEditorActionListener(new TitleEditorActionListener(this));
        titleEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                UpLivePrepareFragment.this.titleEdit.requestFocus();
                UpLivePrepareFragment.this.showKeyboard();
                UpLivePrepareFragment.clearPaidFocusOf(UpLivePrepareFragment.this);
            }
        });
        titleEdit.setOnTouchListener(new TitleTouchListener(this));
        coverImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                UpLivePrepareFragment.this.hideKeyboard();
                UpLivePrepareFragment.clearPaidFocusOf(UpLivePrepareFragment.this);
                UpLivePrepareFragment.requestCoverPermissionOf(UpLivePrepareFragment.this);
                UpLivePrepareFragment.this.reportPrepareAction(103);
            }
        });
        editTitleView = (RelativeLayoutWrapper) root.findViewById(R.id.layout_sizechange);
        editTitleView.setActionCallback(new SizeChangeCallback(this));
        // The start click runs its checks in order: permissions, network, multi-beam availability,
        // then the audio topic and audio status "4" in audio mode, then the cover. The first
        // failure reports its result code and returns. Passing every check leads to
        // startLiveCheck.
        startLiveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                UpLivePrepareFragment.this.reportLiveHome(4);
                UpLivePrepareFragment.reportLiveHomeTwooOf(UpLivePrepareFragment.this, 4, 0);
                UpLivePrepareFragment fragment = UpLivePrepareFragment.this;
                String videoId = fragment.liveid;
                int currentVtype = fragment.vtype;
                int step = LiveCommonReport.STEP_CLICK;
                int result = LiveCommonReport.RESULT_OK;
                VideoDataInfo info = fragment.shareVideoData;
                LiveCommonReport.report(videoId, currentVtype, step, result, "", info == null ? -1 : info.getReportType());
                if (PermissionUtil.lacksPermissions(PermissionUtil.LIVE_PERMISSIONS)) {
                    UpLivePrepareFragment permissionFragment = UpLivePrepareFragment.this;
                    ToastUtils.showTextToast(permissionFragment.liveActivity,
                            permissionFragment.getResources()
                            .getString(R.string.permission_denied_desc, PermissionUtil.getPermissionNames(PermissionUtil.LIVE_PERMISSIONS)), 0);
                    UpLivePrepareFragment reportFragment = UpLivePrepareFragment.this;
                    String reportId = reportFragment.liveid;
                    int reportVtype = reportFragment.vtype;
                    int checkStep = LiveCommonReport.STEP_CHECK;
                    int noPermission = LiveCommonReport.RESULT_NO_PERMISSION;
                    VideoDataInfo reportInfo = reportFragment.shareVideoData;
                    LiveCommonReport.report(reportId, reportVtype, checkStep, noPermission, "", reportInfo == null ? -1 : reportInfo.getReportType());
                    return;
                }
                if (!NetworkUtil.isNetworkAvailable(UpLivePrepareFragment.this.liveActivity)) {
                    CustomToast.show(UpLivePrepareFragment.this.liveActivity, R.string.message_for_network_error, 3000);
                    UpLivePrepareFragment reportFragment = UpLivePrepareFragment.this;
                    String reportId = reportFragment.liveid;
                    int reportVtype = reportFragment.vtype;
                    int checkStep = LiveCommonReport.STEP_CHECK;
                    int noNetwork = LiveCommonReport.RESULT_NO_NETWORK;
                    VideoDataInfo reportInfo = reportFragment.shareVideoData;
                    LiveCommonReport.report(reportId, reportVtype, checkStep, noNetwork, "", reportInfo == null ? -1 : reportInfo.getReportType());
                    return;
                }
                UpLivePrepareFragment verifyFragment = UpLivePrepareFragment.this;
                String verifyId = verifyFragment.liveid;
                int verifyVtype = verifyFragment.vtype;
                int verifyStep = LiveCommonReport.STEP_VERIFY;
                int verifyResult = LiveCommonReport.RESULT_OK;
                VideoDataInfo verifyInfo = verifyFragment.shareVideoData;
                LiveCommonReport.report(verifyId, verifyVtype, verifyStep, verifyResult, "", verifyInfo == null ? -1 : verifyInfo.getReportType());
                UpLivePrepareFragment beamFragment = UpLivePrepareFragment.this;
                if (beamFragment.vtype == 8 && !UpLivePrepareFragment.checkVcallAvailableOf(beamFragment)) {
                    UpLivePrepareFragment reportFragment = UpLivePrepareFragment.this;
                    String reportId = reportFragment.liveid;
                    int reportVtype = reportFragment.vtype;
                    int step2 = LiveCommonReport.STEP_VERIFY;
                    int vcallFailed = LiveCommonReport.RESULT_VCALL_FAILED;
                    VideoDataInfo reportInfo = reportFragment.shareVideoData;
                    LiveCommonReport.report(reportId, reportVtype, step2, vcallFailed, "", reportInfo == null ? -1 : reportInfo.getReportType());
                    return;
                }
                if (UpLivePrepareFragment.this.isAudioMode()) {
                    if (UpLivePrepareFragment.selectedAudioTopicOf(UpLivePrepareFragment.this) == null) {
                        CustomToast.show(UpLivePrepareFragment.this.liveActivity, R.string.prepare_audio_no_topic, 3000);
                        UpLivePrepareFragment reportFragment = UpLivePrepareFragment.this;
                        String reportId = reportFragment.liveid;
                        int reportVtype = reportFragment.vtype;
                        int checkStep = LiveCommonReport.STEP_CHECK;
                        int audioFailed = LiveCommonReport.RESULT_AUDIO_FAILED;
                        VideoDataInfo reportInfo = reportFragment.shareVideoData;
                        LiveCommonReport.report(reportId, reportVtype, checkStep, audioFailed, "", reportInfo == null ? -1 : reportInfo.getReportType());
                        return;
                    }
                    if (UpLivePrepareFragment.this.liveActivity.getAudioConfig() == null
                            || !UpLivePrepareFragment.this.liveActivity.getAudioConfig().getStatus().equalsIgnoreCase("4")) {
                        CustomToast.show(UpLivePrepareFragment.this.liveActivity, R.string.uplive_prepare_audio_start_err, 3000);
                        UpLivePrepareFragment reportFragment = UpLivePrepareFragment.this;
                        String reportId = reportFragment.liveid;
                        int reportVtype = reportFragment.vtype;
                        int checkStep = LiveCommonReport.STEP_CHECK;
                        int audioFailed = LiveCommonReport.RESULT_AUDIO_FAILED;
                        VideoDataInfo reportInfo = reportFragment.shareVideoData;
                        LiveCommonReport.report(reportId, reportVtype, checkStep, audioFailed, "", reportInfo == null ? -1 : reportInfo.getReportType());
                        return;
                    }
                }
                String curTitle = UpLivePrepareFragment.this.titleEdit.getText().toString();
                UpLivePrepareFragment.this.mReporter.reportTitle(!TextUtils.isEmpty(curTitle), UpLivePrepareFragment.this.liveid);
                if (UpLivePrepareFragment.this.isCoverValid()) {
                    UpLivePrepareFragment.this.startLiveCheck();
                } else {
                    UpLivePrepareFragment reportFragment = UpLivePrepareFragment.this;
                    String reportId = reportFragment.liveid;
                    int reportVtype = reportFragment.vtype;
                    int checkStep = LiveCommonReport.STEP_CHECK;
                    int noCover = LiveCommonReport.RESULT_NO_COVER;
                    VideoDataInfo reportInfo = reportFragment.shareVideoData;
                    LiveCommonReport.report(reportId, reportVtype, checkStep, noCover, "", reportInfo == null ? -1 : reportInfo.getReportType());
                    Activity activity = UpLivePrepareFragment.this.liveActivity;
                    ToastUtils.showTextToast(activity, activity.getString(R.string.no_live_cover_tip), 0);
                }
            }
        });
        // Tapping the background hides the keyboard and drops focus from the paid fields.
        root.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ((InputMethodManager) UpLivePrepareFragment.this.titleEdit.getContext().getSystemService("input_method"))
                        .hideSoftInputFromWindow(UpLivePrepareFragment.this.titleEdit.getWindowToken(), 0);
                UpLivePrepareFragment.clearPaidFocusOf(UpLivePrepareFragment.this);
            }
        });
        titleEdit.setFocusable(true);
        titleEdit.setFocusableInTouchMode(true);
        titleEdit.requestFocus();
        if (newPrepareLayout && !gameModeFirst) {
            titleEdit.setText(AccountManager.getInstance().getAccountInfo().isNewAnchor() ? R.string.title_live_firstday : R.string.title_live_welcome);
            EditText text = titleEdit;
            text.setSelection(text.getText().length());
        }
        mClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                UpLivePrepareFragment.this.hideKeyboard();
                UpLivePrepareFragment.this.liveActivity.finish();
            }
        });
        groupShareView.setSelected(false);
        groupShareView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (UpLivePrepareFragment.groupIdOf(UpLivePrepareFragment.this) == null) {
                    CustomToast.show(ApplicationDelegate.getApplication(), R.string.no_fam, 2500);
                    return;
                }
                if (UpLivePrepareFragment.groupIdOf(UpLivePrepareFragment.this).equals("")) {
                    CustomToast.show(ApplicationDelegate.getApplication(), R.string.try_later, 2500);
                    return;
                }
                // Time since the last group share is compared with the configured interval in
                // minutes. Example: an interval of 30 gives 1,800,000 ms, so a share 10 minutes
                // ago is refused and deselected. Otherwise the toggle flips.
                UpLivePrepareFragment.setGroupShareElapsedOf(UpLivePrepareFragment.this,
                        System.currentTimeMillis() - ServiceConfigManager.getInstance(ApplicationDelegate.getApplication())
                        .getLastGroupShareTime(AccountManager.getInstance().getUserId(), UpLivePrepareFragment.groupIdOf(UpLivePrepareFragment.this)));
                if (UpLivePrepareFragment.groupShareElapsedOf(UpLivePrepareFragment.this) < CloudConfigDefine.getGroupShareInterval() * 60 * 1000) {
                    UpLivePrepareFragment.groupShareViewOf(UpLivePrepareFragment.this).setSelected(false);
                    CustomToast.showText(ApplicationDelegate.getApplication(),
                            ApplicationDelegate.getApplication()
                            .getString(R.string.share_too_frequent, Integer.valueOf(CloudConfigDefine.getGroupShareInterval())), 2500);
                    return;
                }
                view.setSelected(!view.isSelected());
            }
        });
    }

    /**
     * Does nothing if already in game mode (2). Otherwise it sets the mode on both sides, restarts
     * the preview and redraws.
     */
    public void switchGameMode() {
        if (vtype == 2) {
            return;
        }
        mReporter.reportModeSwitch(4, liveid);
        vtype = 2;
        liveActivity.setVtype(2);
        liveActivity.startPreviewAndPrepare();
        liveActivity.setSpecialMode(true);
        updateModeUi();
        reportLiveHome(6);
        CustomToast.show(liveActivity, R.string.game_live_toast_tips, 1000);
        PostALGDataUtil.reportAction(1305);
    }

    public final boolean isAndroidLollipop() {
        return Build.VERSION.SDK_INT >= 21;
    }

    /**
     * Sends the check report, logs action 3 and hides the keyboard. It then reports whether the
     * cover changed since the screen opened and which tags the title holds, and continues in
     * startLiveAction.
     */
    public void startLive() {
        String videoId = liveid;
        int currentVtype = this.vtype;
        int step = LiveCommonReport.STEP_CHECK;
        int result = LiveCommonReport.RESULT_OK;
        VideoDataInfo info = shareVideoData;
        LiveCommonReport.report(videoId, currentVtype, step, result, "", info == null ? -1 : info.getReportType());
        reportPrepareAction(3);
        ((InputMethodManager) titleEdit.getContext().getSystemService("input_method"))
                .hideSoftInputFromWindow(titleEdit.getWindowToken(), 0);
        String content = titleEdit.getEditableText().toString();
        String status = TextUtils.equals(initialCover, AccountManager.getInstance().getAccountInfo().liveCover) ? "1" : "2";
        new BaseTracerImpl("kewl_60009").putString("kid", status).report();
        reportTagSelect(content);
        startLiveAction();
    }

    /**
     * Tells the activity whether nine-beam audio is checked. The vcall row is shown unless
     * nineBeamState is 4.
     */
    public void switchMultiBeam() {
        if (vtype == 8) {
            return;
        }
        mReporter.reportModeSwitch(3, liveid);
        vtype = 8;
        liveActivity.setVtype(vtype);
        liveActivity.resetPreview();
        liveActivity.setNineBeamAudio(isNineBeamChecked() ? 1 : 0);
        if (liveActivity.nineBeamState != 4) {
            nineVcallView.setVisibility(0);
        }
        CustomToast.show(liveActivity, R.string.multi_live_toast_tips, 1000);
        PostALGDataUtil.reportAction(1307);
        updateModeUi();
    }

    public boolean isAudioMode() {
        return vtype == 10;
    }

    /**
     * Closes any live dialog on the activity and resets the preview after the UI changes.
     */
    public void switchSingleMode() {
        if (vtype == 1) {
            return;
        }
        mReporter.reportModeSwitch(2, liveid);
        vtype = 1;
        liveActivity.setVtype(vtype);
        liveActivity.removeLiveDialog();
        CustomToast.show(liveActivity, R.string.co_broadcast_prepare_mode_standard, 1000);
        updateModeUi();
        reportLiveHome(2);
        nineVcallView.setVisibility(8);
        liveActivity.resetPreview();
        PostALGDataUtil.reportAction(1304);
    }

    /**
     * With no topic name, the arrow shows a hint: the game setting text in game mode, otherwise
     * the category hint. With a name, topicLoaded also rewrites the title prefix.
     */
    public void updateTopicText() {
        if (TextUtils.isEmpty(liveTag2)) {
            if (isGameMode()) {
                topicArrow.setText(R.string.game_live_setting);
            } else {
                topicArrow.setText(R.string.category_tip);
            }
        } else {
            topicLoaded();
        }
    }

    /**
     * updateModeUi already shows the paid layout for vtype 6; it is set visible again afterwards.
     */
    public void switchPaidMode() {
        if (vtype == 6) {
            return;
        }
        mReporter.reportModeSwitch(1, liveid);
        vtype = 6;
        liveActivity.setVtype(vtype);
        liveActivity.removeLiveDialog();
        CustomToast.show(liveActivity, R.string.paid_live_paid_broadcast_toast, 1000);
        updateModeUi();
        reportLiveHome(5);
        View paid = this.paidLayout;
        if (paid != null) {
            paid.setVisibility(0);
        }
        PostALGDataUtil.reportAction(1306);
    }

    /**
     * Share results reach shareMgr only in state 258. RESULT_OK (-1) for request codes 127 and 128
     * goes to CropHelper. Code 291, from the location settings dialog, runs initLocation again if
     * the permission is now granted, and code 2 opens the cover editor.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        ShareMgr mgr = this.shareMgr;
        if (mgr != null && pendingAction == 258) {
            mgr.onActivityResult(requestCode, resultCode, data);
        }
        if (resultCode == -1) {
            if (requestCode == 128) {
                CropHelper.b(this, requestCode, resultCode, data);
            } else if (requestCode == 127) {
                CropHelper.b(this, requestCode, resultCode, data);
            }
        }
        if (requestCode == 291 && !PermissionUtil.lacksPermissions(PermissionUtil.LOCATION_PERMISSIONS)) {
            initLocation();
        }
        if (requestCode == 2 && !PermissionUtil.lacksPermissions(PermissionUtil.COVER_PERMISSIONS)) {
            handleCoverEdit(true);
        }
        hideKeyboard();
    }

    @Override
    public void onCancel() {
        ToastUtils.showTextToast(ApplicationDelegate.getApplication(), "Crop canceled!", 1);
    }

    /**
     * A preset gold button copies its digits-only text into livePaidGold, selects itself and
     * resets the custom field to its inactive state. It logs button 7 or 8. A tap on the guide
     * itself is swallowed; its close text hides it, and the beauty icon opens the beauty panel.
     */
    @Override
    public void onClick(View view) {
        if (view == paidGold1Layout) {
            String text = paidGold1Text.getText().toString().trim();
            if (!TextUtils.isEmpty(text) && TextUtils.isDigitsOnly(text)) {
                livePaidGold = UIUtil.Digital.parseLong(text);
            }
            paidGold1Layout.setSelected(true);
            paidGold2Layout.setSelected(false);
            paidEditLayout.setBackgroundResource(R.drawable.uplive_prepare_paid_normal_bg);
            paidEditLayout.setTag("0");
            paidGoldEdit.clearFocus();
            paidGoldEdit.setHint(R.string.paid_live_gold_adjust);
            reportLiveHome(7);
            return;
        }
        if (view == paidGold2Layout) {
            String text = paidGold2Text.getText().toString().trim();
            if (!TextUtils.isEmpty(text) && TextUtils.isDigitsOnly(text)) {
                livePaidGold = UIUtil.Digital.parseLong(text);
            }
            paidGold1Layout.setSelected(false);
            paidGold2Layout.setSelected(true);
            paidEditLayout.setBackgroundResource(R.drawable.uplive_prepare_paid_normal_bg);
            paidEditLayout.setTag("0");
            paidGoldEdit.clearFocus();
            paidGoldEdit.setHint(R.string.paid_live_gold_adjust);
            reportLiveHome(8);
            return;
        }
        View guide = guideView;
        if (view == guide) {
            return;
        }
        if (view == guideCloseText) {
            guide.setVisibility(8);
            return;
        }
        if (view == beautyIcon) {
            liveActivity.showBeautyPanel(BeautyCommonReport.SOURCE_LIVE_ROOM, getChildFragmentManager(), new BeautyReportCallback(this));
        }
    }

    /**
     * Must run before onCreateView. It reads newPrepareLayout and the three server switches, which
     * decide what gets inflated and listed, and registers the account listener that onDestroy
     * removes.
     */
    @Override
    public void onCreate(@Nullable Bundle bundle) {
        super.onCreate(bundle);
        liveActivity = (UpLiveActivity) getActivity();
        setPendingAction(258);
        cropParams = new CropParams(ApplicationDelegate.getApplication());
        mPresenter = new UploadAvatarPresenter(getActivity(), this);
        topicList = new ArrayList<>();
        AccountManager.getInstance().addStatusChangeListener(statusListener);
        newPrepareLayout = AccountManager.getInstance().getAccountInfo().isNewPrepareLayout();
        beamEnabled = LiveDataManager.isSwitchOn("prepare_beam");
        beautyEnabled = LiveDataManager.isSwitchOn("bottom_beauty");
        audioEnabled = LiveDataManager.isSwitchOn("prepare_audio");
    }

    /**
     * The view is inflated once and the same root is returned on later calls. The new layout
     * inflates stub b and its text views, the old one stub a, and gameModeFirst inflates neither.
     * modeRestricted must be set before refreshModeList builds the picker.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup group, Bundle bundle) {
        if (this.mRootView == null) {
            int layoutId = getLayout();
            this.mRootView = (ViewGroup) inflater.inflate(layoutId, group, false);
            ViewGroup rootView = this.mRootView;
            root = rootView;
            if (!gameModeFirst) {
                if (newPrepareLayout) {
                    ((ViewStub) rootView.findViewById(R.id.layout_uplive_prepare_b)).inflate();
                    initTextViews();
                } else {
                    ((ViewStub) rootView.findViewById(R.id.layout_uplive_prepare_a)).inflate();
                }
            }
            initViews();
            initTopicPanelAndViews();
            AccountInfo info = AccountManager.getInstance().getAccountInfo();
            if (info != null) {
                modeRestricted = info.anchorType == 2;
            }
            updateModeUi();
            refreshModeList();
        }
        return this.mRootView;
    }

    /**
     * Removes the account listener and pending tip task, dismisses all popups, cancels the
     * animator and clears the reporter state.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        AccountManager.getInstance().removeStatusChangeListener(statusListener);
        dismissMenu();
        mBaseHandler.removeCallbacks(hideTipTask);
        hideKeyboard();
        PopupWindow window = tipPopup;
        if (window != null) {
            window.dismiss();
            tipPopup = null;
        }
        PopupWindow locationPopup = this.locationTipPopup;
        if (locationPopup != null) {
            locationPopup.dismiss();
            this.locationTipPopup = null;
        }
        ValueAnimator valueAnimator = animator;
        if (valueAnimator != null) {
            valueAnimator.cancel();
        }
        mReporter.clearStatus();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * Code 1 is location and code 2 is the cover. When permission is still missing, the settings
     * dialog opens with request code 291 for location or 2 for the cover, and onActivityResult
     * handles the return.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        if (requestCode == 1) {
            if (!PermissionUtil.lacksPermissions(permissions)) {
                initLocation();
            } else {
                PermissionUtil.showSettingDialog(liveActivity, permissions, false, 291, null);
            }
        }
        if (requestCode == 2) {
            if (!PermissionUtil.lacksPermissions(PermissionUtil.COVER_PERMISSIONS)) {
                handleCoverEdit(true);
            } else {
                PermissionUtil.showSettingDialog(liveActivity, permissions, false, 2, null);
            }
        }
    }

    /**
     * If a share left the screen, the stream start finishes here; button 1 is sent for paid mode
     * and 0 otherwise. The share row is refreshed, with the second flag false when the selected
     * share type is 100 or 101. A known location is refreshed again.
     */
    @Override
    public void onResume() {
        super.onResume();
        setLoadingVisible(false);
        if (pendingResume) {
            reportStartLive(vtype == 6 ? 1 : 0);
            nineVcallView.setVisibility(8);
            show(false);
            pendingResume = false;
        }
        int index = this.selectedIndex;
        if (index != -1 && (shareList.get(index).shareType == 100 || shareList.get(this.selectedIndex).shareType == 101)) {
            setShareVisible(needsRefresh, false);
        } else {
            setShareVisible(needsRefresh, true);
        }
        needsRefresh = false;
        if (location != null) {
            refreshLocation();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle bundle) {
        super.onViewCreated(view, bundle);
        setupAll();
    }

    /**
     * Losing window focus closes the tag menu.
     */
    public void onWindowFocusChanged(boolean hasFocus) {
        if (!hasFocus) {
            dismissMenu();
        }
    }

    /**
     * Hides the keyboard, gives the topic panel a multi-beam or normal background and fades the
     * title area out.
     */
    public void showTopicBar() {
        ((InputMethodManager) titleEdit.getContext().getSystemService("input_method"))
                .hideSoftInputFromWindow(titleEdit.getWindowToken(), 0);
        if (liveActivity.getVtype() == 8) {
            topicRoot.setBackgroundColor(-13105823);
        } else {
            topicRoot.setBackgroundColor(1291845632);
        }
        fadeOutTopicPanel();
        new BaseTracerImpl("kewl_60004").report();
    }

    public void setSource(int source) {
        this.source = source;
    }

    /**
     * Places the cursor at the end of the new text.
     */
    public void setTitleText(String text) {
        setTitleInternal(text, text.length());
    }

    public void setVideoId(String videoId) {
        liveid = videoId;
    }

    public void setVtype(int vtype) {
        this.vtype = vtype;
    }

    /**
     * Toggles the root view. Showing it reports the page, and also the live-home event except in
     * game mode. Hiding it after a share moves pendingAction to 259.
     */
    public void show(boolean flag) {
        ViewGroup rootView = this.mRootView;
        if (rootView != null) {
            rootView.setVisibility(flag ? 0 : 8);
        }
        if (flag) {
            new BaseTracerImpl("kewl_60001").report();
            if (vtype != 2) {
                reportLiveHome(1);
            }
        }
        if (!flag && shareDone) {
            setPendingAction(259);
        }
    }

    /**
     * The paid description is checked only in paid mode (6). A missing description field counts as
     * an empty one.
     */
    public final boolean hasBadWords() {
        String title = titleEdit.getEditableText().toString();
        if (WordChecker.getInstance().containsBadWords(title)) {
            return true;
        }
        EditText descEdit = this.paidDescEdit;
        String desc = descEdit != null ? descEdit.getText().toString() : "";
        return vtype == 6 && WordChecker.getInstance().containsBadWords(desc);
    }

    /**
     * A check state of 0 passes; 3 is a level limit, 2 a device problem, 4 an area problem, and
     * any other state a generic failure. Each failure shows its toast. A device level below 8, or
     * no result at all, also fails.
     */
    public final boolean checkVcallAvailable() {
        SevenVCallCheckTypeMessage.Result result = this.vcallResult;
        if (result != null) {
            int state = result.state;
            if (state != 0) {
                if (state == 3) {
                    mReporter.reportLevelLimit(AccountManager.getInstance().getAccountInfo().anchor_level, liveid);
                    CustomToast.showText(ApplicationDelegate.getApplication(),
                            ApplicationDelegate.getApplication()
                            .getString(R.string.nine_vcall_level_disable, "" + this.vcallResult.level), 3000);
                    return false;
                }
                if (state == 2) {
                    CustomToast.show(ApplicationDelegate.getApplication(), R.string.live_vcall_tip_bad_device, 3000);
                    return false;
                }
                if (state == 4) {
                    CustomToast.show(ApplicationDelegate.getApplication(), R.string.live_switch_area_faild, 3000);
                    return false;
                }
                CustomToast.show(ApplicationDelegate.getApplication(), R.string.live_switch_other_faild, 3000);
                return false;
            }
        }
        if (liveActivity.getDeviceLevel() < 8) {
            mReporter.reportVcallState(10, liveid);
            CustomToast.show(liveActivity, R.string.vcall_unable, 3000);
            return false;
        }
        if (this.vcallResult == null) {
            CustomToast.show(liveActivity, R.string.vcall_unable, 3000);
            return false;
        }
        return true;
    }

    /**
     * Only paid mode is checked. It needs a positive gold amount and a description that is not
     * blank after trimming.
     */
    public final boolean checkPaidInput() {
        if (vtype != 6) {
            return true;
        }
        if (livePaidGold <= 0L) {
            CustomToast.show(attachedActivity, R.string.paid_live_gold_tip, 1000);
            return false;
        }
        if (TextUtils.isEmpty(paidDescEdit.getText().toString().trim())) {
            CustomToast.show(attachedActivity, R.string.paid_live_desc_tip, 1000);
            return false;
        }
        return true;
    }

    public boolean isLocationEnabled() {
        return locationEnabled;
    }

    /**
     * Finds the spinner in the given view, hides the second icon and sets the loading caption.
     */
    public final void initLoadingView(View view) {
        loadingArea = view.findViewById(R.id.loading_area);
        loadingIcon = (FrameRotateAnimationView) view.findViewById(R.id.img_icon1);
        view.findViewById(R.id.img_icon2).setVisibility(8);
        ((TextView) view.findViewById(R.id.tv_under_title)).setText(R.string.photostrim_tag_str_loading);
    }

    public static void setBeautyVisibleOf(UpLivePrepareFragment fragment, int visibility) {
        fragment.setBeautyVisible(visibility);
    }

    public static String setGroupIdOf(UpLivePrepareFragment fragment, String groupId) {
        fragment.groupId = groupId;
        return groupId;
    }

    public static String setCachedTextOf(UpLivePrepareFragment fragment, String text) {
        fragment.cachedText = text;
        return text;
    }

    public static String setCachedSubTextOf(UpLivePrepareFragment fragment, String text) {
        fragment.cachedSubText = text;
        return text;
    }

    public static boolean isTitleTooLongOf(UpLivePrepareFragment fragment, String title) {
        return fragment.isTitleTooLong(title);
    }

    public static String setAddressOf(UpLivePrepareFragment fragment, String address) {
        fragment.address = address;
        return address;
    }

    /**
     * Stores the cursor first. A non-empty title sets titleSet, and if tags are found it is
     * rebuilt by TagManager.buildTagText. The cursor is applied with setSelection, so it must not
     * exceed the text length. An empty title only clears the field.
     */
    public final void setTitleInternal(String title, int cursor) {
        titleCursor = cursor;
        if (!TextUtils.isEmpty(title)) {
            titleSet = true;
            List<TagBean> tags = TagManager.parseTags(title);
            if (tags != null && tags.size() > 0) {
                titleEdit.setText(TagManager.buildTagText(title, tags));
            } else {
                titleEdit.setText(title);
            }
            titleEdit.setSelection(titleCursor);
        } else {
            titleEdit.setText(title);
        }
    }

    /**
     * Runs only after initTopicList and only in audio mode. The first element of audioTopics
     * becomes the selection, and clicking its chip runs the normal select listener. An empty or
     * null list hides the chips but keeps their space.
     */
    public final void showAudioTopics(List<VideoTopicInfo> topics) {
        if (!canInitTopic) {
            return;
        }
        if (!isAudioMode()) {
            return;
        }
        if (topics != null && !topics.isEmpty()) {
            this.selectedAudioTopic = audioTopics.get(0);
            FlowTagAdapter adapter = audioTopicAdapter;
            if (adapter != null) {
                adapter.setData(topics, true);
                audioTopicAdapter.notifyDataSetChanged();
            }
            ViewGroup tagsGroup = audioTagsLayout;
            if (tagsGroup != null) {
                tagsGroup.setVisibility(0);
                VideoTopicInfo selected = this.selectedAudioTopic;
                if (selected != null) {
                    int index = topics.indexOf(selected);
                    if (index < topics.size() && index >= 0 && index < audioTagsLayout.getChildCount()) {
                        audioTagsLayout.getChildAt(index).performClick();
                    }
                }
            }
        } else {
            ViewGroup tagsGroup = audioTagsLayout;
            if (tagsGroup != null) {
                tagsGroup.setVisibility(4);
            }
        }
    }

    /**
     * The topic adapter is filled from topicList. When both tag fields are set, the matching chip
     * is found with indexOf, which relies on VideoTopicInfo.equals, and clicked. If either tag
     * field is empty, both are cleared.
     */
    public final void showTopics(List<VideoTopicInfo> topics) {
        if (!canInitTopic) {
            return;
        }
        if (topics != null && !topics.isEmpty()) {
            topicTagsLayout.setVisibility(0);
            topicAdapter.setData(topicList, false);
            topicAdapter.notifyDataSetChanged();
            if (!TextUtils.isEmpty(liveTag1) && !TextUtils.isEmpty(liveTag2)) {
                VideoTopicInfo info = new VideoTopicInfo();
                info.topicName = liveTag2;
                info.topicId = Integer.parseInt(liveTag1);
                int index = topics.indexOf(info);
                if (index < topics.size() && index >= 0 && index < topicTagsLayout.getChildCount()) {
                    topicTagsLayout.getChildAt(index).performClick();
                }
            } else {
                liveTag1 = "";
                liveTag2 = "";
            }
        } else {
            topicTagsLayout.setVisibility(4);
        }
    }

    /**
     * Fills in a missing video id from the activity before reading it. The share type maps to a
     * text kid using the same pairs as getShareReportType, and unknown types send "".
     */
    public void reportShareClick(int shareType) {
        VideoDataInfo info = shareVideoData;
        if (info == null) {
            return;
        }
        if (TextUtils.isEmpty(info.getVideoId())) {
            shareVideoData.dataBuilder.access_vid(liveActivity.getVideoId(), 2);
            shareVideoData.build();
        }
        String videoId = shareVideoData.getVideoId();
        String userId = shareVideoData.getUserId();
        String kid;
        switch (shareType) {
            case 100:
                kid = "5";
                break;
            case 101:
                kid = "6";
                break;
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
        new BaseTracerImpl("kewl_190002").putString("kid", kid).putString("liveid2", videoId).putString("userid2", userId).report();
    }

    public void setRequestTags(ArrayList<String> tags) {
        requestTags = tags;
    }

    /**
     * The popup is 300 by 200 dp, built focusable and then set not focusable. The tag adapter's
     * custom mode is set before it is attached, and the popup is anchored below the title field.
     * PopupDismissListener handles dismissal.
     */
    public final PopupWindow createTagMenu(boolean outsideTouchable, boolean customMode) {
        View view = ((LayoutInflater) ApplicationDelegate.getApplication().getSystemService("layout_inflater"))
                .inflate(R.layout.tag_list, null);
        int width = DimenUtils.dp2px(300.0F);
        int height = DimenUtils.dp2px(200.0F);
        PopupWindow window = new PopupWindow(view, width, height, true);
        window.setOnDismissListener(new PopupDismissListener(this));
        window.setBackgroundDrawable(new BitmapDrawable());
        window.setTouchable(true);
        window.setOutsideTouchable(outsideTouchable);
        window.setFocusable(false);
        window.update();
        ListView listView = (ListView) view.findViewById(R.id.tag_list);
        tagAdapter.setCustomMode(customMode);
        listView.setAdapter(tagAdapter);
        window.showAsDropDown(titleEdit, 0, 0);
        return window;
    }

    /**
     * Returns at once unless CommonsSDK reports the matching build flavor. Otherwise it fills its
     * fields like reportLiveHome and adds the status, sending them under its own event name
     * through DualTracerImpl.
     */
    public final void reportLiveHomeTwoo(int tracebutton, int status) {
        if (!CommonsSDK.isTwooFlavor()) {
            return;
        }
        long gold = 0L;
        String addressFlag = "0";
        String title;
        String tag;
        int gscreen;
        int share;
        int curVtype;
        if (tracebutton == 4) {
            addressFlag = locationEnabled ? "1" : "2";
            title = titleEdit.getText().toString();
            tag = TextUtils.isEmpty(liveTag2) ? "" : liveTag2;
            if (this.vtype == 6) {
                gold = livePaidGold;
            }
            gscreen = this.screenOri;
            share = getShareReportType(getLastShareType());
            curVtype = this.vtype;
            trackDataKewl();
        } else {
            title = "0";
            tag = "0";
            gscreen = 0;
            share = 0;
            curVtype = 0;
        }
        int reportVtype = isAudioMode() ? this.vtype : curVtype;
        DualTracerImpl.create("kewl_livehome_twoo").putInt("pagebutton", tracebutton)
                .putString("userid2", AccountManager.getInstance().getUserId())
                .putInt("level", AccountManager.getInstance().getAccountInfo().anchor_level).putString("liveid2", liveid)
                .putString("address", addressFlag).putString("title", title).putString("tag", tag).putLong("gold", gold)
                .putInt("vtype", reportVtype).putInt("gscreen", gscreen).putInt("share", share).putInt("cover", 0)
                .putInt("status", status).report();
    }

    // Returns the tag that ends right before the cursor, or an empty string
    public final String getTagBeforeCursor(String text, int cursor) {
        // Returns "" for empty text or a cursor past the end. A negative cursor would make
        // substring throw. Only the last tag in the text before the cursor counts, and only if it
        // ends on the last character there.
        boolean empty = TextUtils.isEmpty(text);
        String tag = "";
        if (empty) {
            return "";
        }
        if (cursor > text.length()) {
            return "";
        }
        String head = text.substring(0, cursor);
        List<TagBean> tags = TagManager.parseTags(head);
        if (tags != null && tags.size() > 0) {
            TagBean bean = tags.get(tags.size() - 1);
            if (bean.endIndex == head.length() - 1) {
                tag = bean.content;
            }
        }
        return tag;
    }

    public static long setLivePaidGoldOf(UpLivePrepareFragment fragment, long gold) {
        fragment.livePaidGold = gold;
        return gold;
    }

    public static boolean setTitleSetOf(UpLivePrepareFragment fragment, boolean titleSet) {
        fragment.titleSet = titleSet;
        return titleSet;
    }

    public static void setStartButtonEnabledOf(UpLivePrepareFragment fragment, boolean enable) {
        fragment.setStartButtonEnabled(enable);
    }

    public static boolean setTagClickedOf(UpLivePrepareFragment fragment, boolean clicked) {
        fragment.tagClicked = clicked;
        return clicked;
    }

    public void setShareVideoData(VideoDataInfo info) {
        shareVideoData = info;
    }

    public final void showTagMenu(boolean outsideTouchable, boolean customMode) {
        mMenu = createTagMenu(outsideTouchable, customMode);
    }

    public static void showAudioTopicsOf(UpLivePrepareFragment fragment, List topics) {
        fragment.showAudioTopics(topics);
    }

    public static int setTitleCursorOf(UpLivePrepareFragment fragment, int cursor) {
        fragment.titleCursor = cursor;
        return cursor;
    }

    public static PopupWindow setLocationTipPopupOf(UpLivePrepareFragment fragment, PopupWindow popup) {
        fragment.locationTipPopup = popup;
        return popup;
    }

    public static void showTitleErrorOf(UpLivePrepareFragment fragment, int code) {
        fragment.showTitleError(code);
    }

    public static boolean setTopicAnimEnabledOf(UpLivePrepareFragment fragment, boolean enabled) {
        fragment.topicAnimEnabled = enabled;
        return enabled;
    }

    public static String getTagBeforeCursorOf(UpLivePrepareFragment fragment, String text, int cursor) {
        return fragment.getTagBeforeCursor(text, cursor);
    }

    public static void startLiveDirectOf(UpLivePrepareFragment fragment, int tracebutton) {
        fragment.startLiveDirect(tracebutton);
    }

    /**
     * Decodes the chosen image, uploads it with the current vtype through the presenter, shows it
     * right away and logs action 104.
     */
    public final void updateCover(Uri uri) {
        if (coverImage == null) {
            return;
        }
        Bitmap bitmap = BitmapUtil.e(ApplicationDelegate.getApplication(), uri);
        mPresenter.uploadCover(bitmap, vtype);
        coverImage.setImageBitmap(bitmap);
        reportPrepareAction(104);
    }

    public static boolean isTagsChangedOf(UpLivePrepareFragment fragment, String origin, String newText) {
        return fragment.isTagsChanged(origin, newText);
    }

    public static void reportLiveHomeTwooOf(UpLivePrepareFragment fragment, int tracebutton, int status) {
        fragment.reportLiveHomeTwoo(tracebutton, status);
    }

    @Override
    public void c(Uri uri) {
        if (!cropParams.hle) {
            updateCover(uri);
        }
    }

    public static void setTitleInternalOf(UpLivePrepareFragment fragment, String title, int cursor) {
        fragment.setTitleInternal(title, cursor);
    }

    public static long setGroupShareElapsedOf(UpLivePrepareFragment fragment, long elapsed) {
        fragment.groupShareElapsed = elapsed;
        return elapsed;
    }

    public static PopupWindow setMenuOf(UpLivePrepareFragment fragment, PopupWindow menu) {
        fragment.mMenu = menu;
        return menu;
    }

    public static void showTopicsOf(UpLivePrepareFragment fragment, List topics) {
        fragment.showTopics(topics);
    }

    public static void showTagMenuOf(UpLivePrepareFragment fragment, boolean outsideTouchable, boolean customMode) {
        fragment.showTagMenu(outsideTouchable, customMode);
    }

    public static PopupWindow setTipPopupOf(UpLivePrepareFragment fragment, PopupWindow window) {
        fragment.tipPopup = window;
        return window;
    }

    public static boolean isInTopAreaOf(UpLivePrepareFragment fragment, int y, int height) {
        return fragment.isInTopArea(y, height);
    }

    /**
     * Code 1 reports result 0 and sends what 1. Any other code reports result 1, shows the error
     * toast and sends what 2.
     */
    @Override
    public void onUpdateResult(int code, Object result) {
        Message message = mHandler.obtainMessage();
        if (code == 1) {
            new BaseTracerImpl("kewl_uphoto").putInt("source", 2).putInt("kid", 0).report();
            message.what = 1;
            mHandler.sendMessage(message);
        } else {
            new BaseTracerImpl("kewl_uphoto").putInt("source", 2).putInt("kid", 1).report();
            showError();
            message.what = 2;
            mHandler.sendMessage(message);
        }
    }

    public static String getAddressTextOf(UpLivePrepareFragment fragment, Address address) {
        return fragment.getAddressText(address);
    }

    public static VideoTopicInfo setSelectedAudioTopicOf(UpLivePrepareFragment fragment, VideoTopicInfo topic) {
        fragment.selectedAudioTopic = topic;
        return topic;
    }

    /**
     * Uses the locality, then the admin area, then the country. Example: an empty locality with
     * admin area "Bavaria" gives "Bavaria". A null address gives null.
     */
    public final String getAddressText(Address address) {
        if (address == null) {
            return null;
        }
        String locality = address.getLocality();
        if (TextUtils.isEmpty(locality)) {
            locality = address.getAdminArea();
        }
        return TextUtils.isEmpty(locality) ? address.getCountryName() : locality;
    }

    @Override
    public void a(Uri uri) {
        updateCover(uri);
    }

    @Override
    public void a(Intent intent, int requestCode) {
        // Starts the given intent from this fragment with the given request code.
        startActivityForResult(intent, requestCode);
    }

    /**
     * The result must not be null, since its state is read at once. In multi-beam mode with the
     * checkbox present, the activity is told the nine-beam audio choice. A one-time tip dialog
     * appears once the level allows multi beam.
     */
    public void setTopicVcall(SevenVCallCheckTypeMessage.Result result) {
        this.vcallResult = result;
        mReporter.reportVcallState(result.state, liveid);
        if (liveActivity != null && isActivityAlive() && beam_check != null && vtype == 8) {
            liveActivity.setNineBeamAudio(isNineBeamChecked() ? 1 : 0);
        }
        if (isActivityAlive() && levelAllowsNineBeam() && !ConfigManager.getIns().isNineBeamTipShown()) {
            NineBeamTipDialog.create(liveActivity).show();
            ConfigManager.getIns().setNineBeamTipShown(true);
        }
    }

    /**
     * Passed to TagPreLiveAdapter in initViews.
     */
    public int getTopicTagCount() {
        return 0;
    }

    /**
     * Maps a share type to its report number; unknown types give 0. Example: 109 gives 1 and 112
     * gives 10.
     */
    public int getShareReportType(int shareType) {
        int share;
        switch (shareType) {
            case 100:
                share = 5;
                break;
            case 101:
                share = 6;
                break;
            case 106:
                share = 4;
                break;
            case 107:
                share = 7;
                break;
            case 108:
                share = 8;
                break;
            case 109:
                share = 1;
                break;
            case 110:
                share = 9;
                break;
            case 111:
                share = 2;
                break;
            case 112:
                share = 10;
                break;
            default:
                share = 0;
                break;
        }
        return share;
    }

    @Override
    public void onShareFinished() {}

    @Override
    public int getSnsType() {
        // Social network type used when shareMgr is created and for the selected share.
        return 519;
    }

    public boolean isGameMode() {
        // Returns false in this class, so isCoverValid and updateTopicText never take their game
        // branch here.
        return false;
    }

    public void setUpliveUrl(String url) {}

    public interface NineVcallAniEndCallBack {
        void onAnimEnd();
    }

    public interface TakePhotoListener {
        void onTakePhoto();
    }
}
