/*
 * Drives the gift panel of a live chat screen. GiftsListManagerV2 delivers tabs and grade lists to
 * onGiftsCome, and fillGiftTabs rebuilds a pager of tab fragments with the bag page at index 0.
 * The selected gift lives in currentDisplay and is shared with the pages through
 * displayObservable. Selection goes through selectDisplay into grade-mode selection (send mode 2)
 * or an immediate send (mode 1). Sends pass through checkAndSendGift's permission and balance
 * gates to sendComboGift or sendBagGift, which post HTTP messages whose callbacks call back into
 * postGiftMessage and postStarMessage. The many static accessors expose this fragment's fields and
 * methods to the listener and runnable helpers that receive it.
 */
package com.torrovex.cmvideo.chat.gift_v2.fragment;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.util.ArrayMap;
import android.util.Log;
import android.util.Pair;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.live.app.chat.gift.panel.BagFragmentListener;
import com.live.app.chat.gift.panel.BagGiftSendCallback;
import com.live.app.chat.gift.panel.BagGridListener;
import com.live.app.chat.gift.panel.ComboListener;
import com.live.app.chat.gift.panel.CompoundDialogListener;
import com.live.app.chat.gift.panel.FillTabsRunnable;
import com.live.app.chat.gift.panel.FirstRechargeCheckCallback;
import com.live.app.chat.gift.panel.FixedGiftsRunnable;
import com.live.app.chat.gift.panel.GiftGridListener;
import com.live.app.chat.gift.panel.GiftListLoadRunnable;
import com.live.app.chat.gift.panel.GiftPageChangeListener;
import com.live.app.chat.gift.panel.GiftPulseListener;
import com.live.app.chat.gift.panel.GiftTabClickListener;
import com.live.app.chat.gift.panel.GiftTabListenerImpl;
import com.live.app.chat.gift.panel.GiftTypeLoadRunnable;
import com.live.app.chat.gift.panel.GiftsArrivedRunnable;
import com.live.app.chat.gift.panel.GoldDisplayRunnable;
import com.live.app.chat.gift.panel.GoldGiftSendCallback;
import com.live.app.chat.gift.panel.GradePopupDismissListener;
import com.live.app.chat.gift.panel.GradeSelectListener;
import com.live.app.chat.gift.panel.HideAnimationListener;
import com.live.app.chat.gift.panel.PanelImageCallback;
import com.live.app.chat.gift.panel.PanelSizeCallback;
import com.live.app.chat.gift.panel.PkTopbarListener;
import com.live.app.chat.gift.panel.SendDisabledTipRunnable;
import com.live.app.chat.gift.panel.SendPulseListener;
import com.live.app.chat.gift.panel.ShowAnimationListener;
import com.live.app.chat.gift.panel.StarGiftSendCallback;
import com.live.app.chat.gift.panel.TabShownRunnable;
import com.live.app.chat.gift.panel.ThanksgivingPacketCallback;
import com.live.app.chat.gift.panel.UnionModelClickListener;
import com.live.app.chat.gift.panel.ViewCreatedRunnable;
import com.live.app.chat.gift.panel.VipDialogDismissListener;
import com.live.app.chat.gift.panel.VipRefreshCallback;
import com.live.app.chat.gift.panel.VipSubscribedRunnable;

import com.app.CalvaTraCommonFlavor;
import com.app.check.HostDefine;
import com.app.common.common.AsyncActionCallback;
import com.app.common.download.DownloadInfo;
import com.app.common.download.DownloadUtil;
import com.app.common.http.HttpManager;
import com.app.common.runtime.ApplicationDelegate;
import com.app.common.util.BackgroundThread;
import com.app.common.util.ToastUtils;
import com.app.crash.ServiceConfigManager;
import com.app.game.rendabex.PkGiftTopbar;
import com.app.kinfoc.BaseTracerImpl;
import com.app.kinfoc.base.DualTracerImpl;
import com.app.live.utils.CommonsSDK;
import com.app.live.utils.DimenUtils;
import com.app.livesdk.KEWLDataTrackModel;
import com.app.livesdk.CalvaTraClient;
import com.app.livesdk.MatchUriUtils;
import com.app.livesdk.R;
import com.app.user.account.AccountActionSdkUtil;
import com.app.user.account.AccountInfo;
import com.app.user.account.AccountManager;
import com.app.user.account.BasicUserInfo;
import com.app.user.bag.model.BagProduct;
import com.app.user.config.ConfigManager;
import com.app.user.fra.BaseFra;
import com.app.util.CloudConfigDefine;
import com.app.util.LogUtils;
import com.app.util.UaHelper;
import com.app.view.FrescoImageWarpper;
import com.app.view.SlideViewPager;
import com.live.security.util.MemoryDialog;
import com.ralviria.recordlib.service.util.KewlLiveLogger;
import com.ralviria.recordlib.service.util.LogHelper;
import com.torrovex.cmvideo.chat.bonus.SendThansgivingDayPacketMessage;
import com.torrovex.cmvideo.chat.gift.SendGiftTargetInfo;
import com.torrovex.cmvideo.chat.gift.bag.FragmentCompundDialog;
import com.torrovex.cmvideo.chat.gift_v2.ChatGiftReportV2;
import com.torrovex.cmvideo.chat.gift_v2.ComboManagerV2;
import com.torrovex.cmvideo.chat.gift_v2.GarteViaManager;
import com.torrovex.cmvideo.chat.gift_v2.GiftDisplayObservable;
import com.torrovex.cmvideo.chat.gift_v2.GiftPopupWindowManager;
import com.torrovex.cmvideo.chat.gift_v2.GiftSendModelSwitch;
import com.torrovex.cmvideo.chat.gift_v2.GiftSendReport;
import com.torrovex.cmvideo.chat.gift_v2.GiftUtils;
import com.torrovex.cmvideo.chat.gift_v2.GiftVersionGuideAnimation;
import com.torrovex.cmvideo.chat.gift_v2.GiftsListManagerV2;
import com.torrovex.cmvideo.chat.gift_v2.SendGiftMessageBV2;
import com.torrovex.cmvideo.chat.gift_v2.SendGiftMessageV2;
import com.torrovex.cmvideo.chat.gift_v2.bean.GiftActivityInfo;
import com.torrovex.cmvideo.chat.gift_v2.bean.GiftBagItemBeanV2;
import com.torrovex.cmvideo.chat.gift_v2.bean.GiftBagV2;
import com.torrovex.cmvideo.chat.gift_v2.bean.GiftGrade;
import com.torrovex.cmvideo.chat.gift_v2.bean.GiftTabV2;
import com.torrovex.cmvideo.chat.gift_v2.bean.GiftV2;
import com.torrovex.cmvideo.chat.gift_v2.bean.IGiftComBo;
import com.torrovex.cmvideo.chat.gift_v2.bean.LastVisibilityBean;
import com.torrovex.cmvideo.chat.gift_v2.view.GiftExperienceProgressBar;
import com.torrovex.cmvideo.chat.gift_v2.view.ScrollLineTab;
import com.torrovex.cmvideo.chat.giftanim.GiftAnimator;
import com.torrovex.cmvideo.chat.grouplive.view.UnionGiftTopView;
import com.torrovex.cmvideo.chat.msgcontent.DanmakuMsgContent;
import com.torrovex.cmvideo.chat.recycler.HeadIcon;
import com.torrovex.cmvideo.chat.util.CustomToast;
import com.torrovex.cmvideo.chat.util.ExclusiveDialogBaseManager;
import com.torrovex.cmvideo.chat.util.RendabexSendGiftReport;
import com.torrovex.cmvideo.chat.vcall.BaseVcallControl;
import com.torrovex.video.chat.activity.IGiftFragmentOperation;
import com.torrovex.video.chat.activity.PkSupportInterface;
import com.live.immsgmodel.BaseContent;
import com.live.immsgmodel.ExpUpdateMsgContent;
import com.live.immsgmodel.GiftMsgContent;
import com.live.immsgmodel.StarMsgContent;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Registered with GiftsListManagerV2 as the receiver of gift data through onGiftsCome, and used as
 * the click listener for the send button, the grade-send button, the grade selector and the
 * first-recharge banner.
 */
public class ChatGiftFragmentV2 extends BaseFra
		implements GiftsListManagerV2.GiftsCommingInterface,View.OnClickListener{

	/**
	 * Log tag passed to LogHelper when recharge results arrive in onActivityResult.
	 */
	public static final String TAG = ChatGiftFragmentV2.class.getName();

	public ImageView rechargeArrow;
	public ViewGroup starLayout;
	public TextView starText;
	public OnBonusClickListener bonusListener;
	public TextView sendButton;
	public View gradeLayout;
	/**
	 * Row of the last tapped grid cell, written by setGridRow and combined with gridColumn in
	 * getGridPosition for send reports.
	 */
	public int gridRow;
	public View selectGradeLayout;
	/**
	 * Column of the last tapped grid cell; getGridPosition adds one to it.
	 */
	public int gridColumn;
	public TextView selectGradeText;
	public View selectGradeArrow;
	public TextView sendGradeButton;
	public View expProgressLayout;
	public TextView expProgressText;
	public TextView expMultipleText;
	/**
	 * Grade options from the latest onGiftsCome. A display's grade index k maps to
	 * gradeList.get(size - k), so index 1 is the last entry and index size is the first.
	 */
	public List<GiftGrade> gradeList;
	/**
	 * Grade used for the next send. When it is null, getSendGradeId sends "0" and getSendGold and
	 * getSendExp count a single gift.
	 */
	public GiftGrade selectedGrade;
	public ComboManagerV2 comboManager;
	public ViewStub comboStub;
	/**
	 * True between onResume and onPause. requestGold does nothing while it is false.
	 */
	public boolean isResumed;
	/**
	 * Combo state of the gift being clicked. It is created in onViewCreated, and recordGiftClick
	 * uses it to count repeat clicks within five seconds.
	 */
	public GiftClickBean clickBean;
	/**
	 * Per-gift click count and last click time, keyed by gift id and used for the interval trace
	 * in the send paths. It stays null until the panel is first shown, so clicks are not recorded
	 * before that.
	 */
	public HashMap<String, GiftClickRecord> clickRecords;
	/**
	 * Passed to the bag fragment when it is built and refreshed.
	 */
	public int vType;
	public ViewStub garteViaStub;
	public View garteViaBanner;
	public TextView garteViaText;
	/** 首充banner是否展示 */
	public boolean showGarteViaBanner;
	public boolean hasTopHint;
	/**
	 * Receiver of sends. setTarget falls back to hostTarget when given null, and sendComboGift,
	 * sendBagGift and getRid expect it to be non-null.
	 */
	public SendGiftTargetInfo target;
	/**
	 * Room host. getHostId compares target uids against it to tell a host send from a send to
	 * another participant.
	 */
	public SendGiftTargetInfo hostTarget;
	public FrescoImageWarpper bannerImage;
	public GiftActivityInfo activityInfo;
	public BaseVcallControl.GiftVcallHostCallback vcallHostCallback;
	public View contentRoot;
	/**
	 * Shared lock that keeps the VIP dialog from appearing alongside other exclusive dialogs.
	 * tryLock fails while it is null.
	 */
	public ExclusiveDialogBaseManager.ExclusiveDialogLock exclusiveLock;
	/**
	 * List filled by loadFixedGifts and applied to the tabs by sendFixedGifts.
	 */
	public List<GiftV2> pendingGifts;
	public ViewGroup giftPagerContainer;
	/**
	 * Config flag read in onViewCreated and exposed through giftBagFirstOf.
	 */
	public boolean giftBagFirst;
	public View versionGuideView;
	public GiftVersionGuideAnimation versionGuide;
	public int guideVersion;
	public String pageTag;
	/**
	 * Host activity set through setActivity. It is checked for finishing or destroyed before
	 * dialogs and banner updates.
	 */
	public Activity mAct;
	public String mArea;
	public String mCountryCode;
	public View mLoadingView;
	public GiftExperienceProgressBar mProgressBar;
	public ScrollLineTab mSmartTabLayout;
	public int mSource;
	public LinearLayout mTabLayout;
	public TextView mUserLevel;
	/**
	 * Video id used in reports and sends. showPkTopBar switches it to the PK target's video, and
	 * setPkMode(false) restores initialVideoId.
	 */
	public String mVideoId;
	public View match_gift_view;
	public PkSupportInterface pkSupport;
	public View skinLayout;
	public View rootView;
	public AnimatorSet giftPulseAnimator;
	public boolean isHost;
	public AnimatorSet sendPulseAnimator;
	/**
	 * Video id given to setVideoId. onGiftsCome compares it with mVideoId to tell whether the
	 * panel is still on its own room.
	 */
	public String initialVideoId;
	public IGiftFragmentOperation fragmentOperation;
	/**
	 * Tag attached to every SendGiftMessageBV2.
	 */
	public String sendTag;
	public Dialog vipDialog;
	public GiftDisplayObservable.IGiftDisplay currentDisplay;
	public SendFreeDanmakuInterface freeDanmakuListener;
	/**
	 * Star-to-experience ratio from onGiftsCome, used by getExpMultiple for star gifts. A zero
	 * value leaves the multiple at 1.
	 */
	public double star_to_exp;
	/**
	 * Passed to GiftTabV2.copyFor when tabs are rebuilt. setTeaMode rebuilds the tabs so the
	 * change shows.
	 */
	public boolean teaMode;
	public PkGiftTopbar pkTopBar;
	public SlideViewPager giftViewPager;
	public GuideGiftInterface guideListener;
	public BuyVIPInterface vipInterface;
	public GiftTabPagerAdapter tabAdapter;
	public PlateOpenInterface plateListener;
	public ViewGroup coinLayout;
	public BuyGoldInterface buyGoldListener;
	public View coinIcon;
	public ChatGiftBagFragmentV2 bagFragment;
	public TextView coinText;
	/**
	 * Grade popup paired with the x and y offsets for showAsDropDown. It is built once and reused
	 * until onDestroy.
	 */
	public Pair<PopupWindow, int[]> gradePopup;
	public GiftFraHideListener hideListener;
	public TextView rechargeButton;
	/**
	 * Per-video memory of the last tab index and last selected display, keyed by the target's
	 * video id. fillGiftTabs reads it to reopen the panel where the user left off.
	 */
	public Map<String, LastVisibilityBean> lastVisibility = new ArrayMap<>();
	public List<GiftTabV2> tabs = null;
	/**
	 * Level seen in the last experience update. A higher incoming level triggers a tab rebuild in
	 * onEventMainThread.
	 */
	public long lastUserLevel = 0L;
	/**
	 * Time of the last forwarded gold request. requestGold drops requests that come within one
	 * second of it.
	 */
	public long lastGoldRequestTime = 0L;
	public TextView topFansText = null;
	/**
	 * While true, tab id 4 is kept in fillGiftTabs and selected by default, and the top hint shows
	 * the eat-game text.
	 */
	public boolean eatGameStarted = false;
	/**
	 * PK state. When set, PK gifts are moved to the front of each tab, the PK top bar replaces the
	 * top hint, and the first-recharge check is turned off.
	 */
	public boolean pkMode = false;
	/**
	 * Activities registered through addActivity without duplicates. They are passed to tab copies
	 * and used by mergeActivityInfo.
	 */
	public List<GiftActivityInfo> activityInfos = new ArrayList<>();
	/**
	 * Holds the first gift of types 13 and 14 after each gift load, returned by getQuickGifts.
	 */
	public ArrayList<GiftV2> quickGifts = new ArrayList<>();
	public UnionGiftTopView union_gift_top = null;
	public final int requestCode = 50008;
	/**
	 * Source value reported with a successful send. Hiding the panel resets it to 1.
	 */
	public int mFrom = 1;
	/**
	 * Shares the selected display with the bag page and every tab fragment, which getItem
	 * registers as observers. onDestroy nulls it, so every use checks for null.
	 */
	public GiftDisplayObservable displayObservable = new GiftDisplayObservable();
	/**
	 * Set by restartSendPulse just before the send pulse is cancelled and restarted.
	 */
	public boolean sendAnimationPending = false;
	/**
	 * Listener handed to each tab fragment created in getItem.
	 */
	public ChatGiftTabFragmentV2.GiftTabListener tabListener = new GiftTabListenerImpl(this);
	public GiftGridView.GiftGridInterface gridListener = new GiftGridListener(this);
	/**
	 * Shared by the three clickable views of the VIP dialog. Both action buttons also dismiss the
	 * dialog, and the close icon only dismisses it.
	 */
	public View.OnClickListener dialogClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View view) {
			int id = view.getId();
			if (id == R.id.more_tv) {
				// The detail page opens only while the activity is alive, but the dialog is
				// dismissed either way.
				if (mAct != null && !mAct.isDestroyed() && !mAct.isFinishing() && vipInterface != null) {
					vipInterface.showVipDetail();
				}
				if (vipDialog != null) {
					vipDialog.dismiss();
				}
			} else if (id == R.id.buy_tv) {
				if (vipInterface != null) {
					vipInterface.buyVip();
				}
				if (vipDialog != null) {
					vipDialog.dismiss();
				}
			} else if (id == R.id.close_iv && vipDialog != null) {
				vipDialog.dismiss();
			}
		}
	};
	/**
	 * Starts true because the panel is hidden until setPanelHidden(false) runs.
	 */
	public boolean panelHidden = true;
	/**
	 * Index of the current tab as tracked by setTabIndex. getCurrentTabId and getCurrentTabName
	 * read it instead of the pager position.
	 */
	public int tabIndex = 0;
	/**
	 * Scene to apply when the panel opens. -1 means none, and scene 5 is never applied, so in that
	 * case the version guide is shown instead.
	 */
	public int pendingScene = -1;
	public GiftBagGridView.GiftGridInterface bagGridListener = new BagGridListener(this);
	/**
	 * Text shown in the top hint when hasTopHint is set and no eat game or gift-specific text
	 * takes priority.
	 */
	public String topHintText = null;
	public String fallbackHint = null;
	/**
	 * Coin area tap: a trace event, then a gold request with source 0 and action 100, then a panel
	 * report whose last argument "1" marks the coin area.
	 */
	public View.OnClickListener coinClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View view) {
			new BaseTracerImpl("kewl_70042").report();
			requestGold((short) 0, 100, null);
			ChatGiftReportV2.report(mVideoId, "2", getTabRegionId(),
					getGiftCurrency(), getGiftId(),
					getGiftImage(), getTabName(),
					getGradeId(), "-1",
					getGiftGold(), "1");
		}
	};
	/**
	 * Used by both the recharge button and its arrow. It sends source 1 and marks the report with
	 * "2".
	 */
	public View.OnClickListener rechargeClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View view) {
			requestGold((short) 1, 100, null);
			ChatGiftReportV2.report(mVideoId, "2", getTabRegionId(),
					getGiftCurrency(), getGiftId(),
					getGiftImage(), getTabName(),
					getGradeId(), "-1",
					getGiftGold(), "2");
		}
	};
	/**
	 * Star area tap: forwarded to the buy-gold listener as onStarClick.
	 */
	public View.OnClickListener starClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View view) {
			notifyBuyGold();
		}
	};
	/**
	 * Set by sendFixedGifts and cleared by resetBagState.
	 */
	public boolean fixedGiftsShown = false;

	/**
	 * Static bridge with no logic of its own. Like the other static getters and call-throughs
	 * below, it exposes one field or method to helper listeners and runnables that are handed this
	 * fragment.
	 */
	public static String videoIdOf(ChatGiftFragmentV2 fragment) {
		return fragment.mVideoId;
	}

	public static int gridPositionOf(ChatGiftFragmentV2 fragment) {
		return fragment.getGridPosition();
	}

	public static int roleOf(ChatGiftFragmentV2 fragment) {
		return fragment.getRole();
	}

	public static View rootViewOf(ChatGiftFragmentV2 fragment) {
		return fragment.rootView;
	}

	public static View selectGradeArrowOf(ChatGiftFragmentV2 fragment) {
		return fragment.selectGradeArrow;
	}

	public static View selectGradeLayoutOf(ChatGiftFragmentV2 fragment) {
		return fragment.selectGradeLayout;
	}

	/**
	 * baseHandlerOf, uiHandlerOf, mainHandlerOf, postHandlerOf, delayHandlerOf and
	 * callbackHandlerOf all return the same mBaseHandler.
	 */
	public static Handler baseHandlerOf(ChatGiftFragmentV2 fragment) {
		return fragment.mBaseHandler;
	}

	public static PlateOpenInterface plateListenerOf(ChatGiftFragmentV2 fragment) {
		return fragment.plateListener;
	}

	public static String tabRegionIdOf(ChatGiftFragmentV2 fragment) {
		return fragment.getTabRegionId();
	}

	public static String giftCurrencyOf(ChatGiftFragmentV2 fragment) {
		return fragment.getGiftCurrency();
	}

	public static String giftIdOf(ChatGiftFragmentV2 fragment) {
		return fragment.getGiftId();
	}

	public static String giftImageOf(ChatGiftFragmentV2 fragment) {
		return fragment.getGiftImage();
	}

	public static String tabNameOf(ChatGiftFragmentV2 fragment) {
		return fragment.getTabName();
	}

	public static String gradeIdOf(ChatGiftFragmentV2 fragment) {
		return fragment.getGradeId();
	}

	public static String giftGoldOf(ChatGiftFragmentV2 fragment) {
		return fragment.getGiftGold();
	}

	public static void callNotifyBuyGold(ChatGiftFragmentV2 fragment) {
		fragment.notifyBuyGold();
	}

	public static LinearLayout tabLayoutOf(ChatGiftFragmentV2 fragment) {
		return fragment.mTabLayout;
	}

	public static int vTypeOf(ChatGiftFragmentV2 fragment) {
		return fragment.vType;
	}

	public static TextView topFansTextOf(ChatGiftFragmentV2 fragment) {
		return fragment.topFansText;
	}

	public static View contentRootOf(ChatGiftFragmentV2 fragment) {
		return fragment.contentRoot;
	}

	public static View garteViaBannerOf(ChatGiftFragmentV2 fragment) {
		return fragment.garteViaBanner;
	}

	public static ViewStub garteViaStubOf(ChatGiftFragmentV2 fragment) {
		return fragment.garteViaStub;
	}

	public static FrescoImageWarpper bannerImageOf(ChatGiftFragmentV2 fragment) {
		return fragment.bannerImage;
	}

	public static void callUpdateTopBanner(ChatGiftFragmentV2 fragment) {
		fragment.updateTopBanner();
	}

	public static List<GiftTabV2> giftTabsOf(ChatGiftFragmentV2 fragment) {
		return fragment.tabs;
	}

	public static boolean eatGameStartedOf(ChatGiftFragmentV2 fragment) {
		return fragment.eatGameStarted;
	}

	/**
	 * Avatar shown on the local "Stream assistant" danmaku from sendGarteViaDanmaku, built from
	 * the configured store host plus a fixed path.
	 */
	public static String assistantAvatarUrl() {
		return HostDefine.hostStoreLiveKsmobileNet() + "/small/assistant/21ff1063ac380e05ce1509ca22920e54_icon.jpeg";
	}

	public static boolean panelHiddenOf(ChatGiftFragmentV2 fragment) {
		return fragment.panelHidden;
	}

	public static void callFillGiftTabs(ChatGiftFragmentV2 fragment) {
		fragment.fillGiftTabs();
	}

	public static boolean guardianHeightOf(ChatGiftFragmentV2 fragment) {
		return fragment.isGuardianHeight();
	}

	public static View skinLayoutOf(ChatGiftFragmentV2 fragment) {
		return fragment.skinLayout;
	}

	public static TextView coinTextOf(ChatGiftFragmentV2 fragment) {
		return fragment.coinText;
	}

	public static ScrollLineTab smartTabLayoutOf(ChatGiftFragmentV2 fragment) {
		return fragment.mSmartTabLayout;
	}

	public static boolean callTryLock(ChatGiftFragmentV2 fragment) {
		return fragment.tryLock();
	}

	public static TextView starTextOf(ChatGiftFragmentV2 fragment) {
		return fragment.starText;
	}

	public static Activity activityOf(ChatGiftFragmentV2 fragment) {
		return fragment.mAct;
	}

	public static boolean privilegeUserOf(ChatGiftFragmentV2 fragment) {
		return fragment.isPrivilegeUser();
	}

	public static void callUnlock(ChatGiftFragmentV2 fragment) {
		fragment.unlock();
	}

	public static void callDismissCombo(ChatGiftFragmentV2 fragment) {
		fragment.dismissCombo();
	}

	public static Dialog vipDialogOf(ChatGiftFragmentV2 fragment) {
		return fragment.vipDialog;
	}

	public static Handler uiHandlerOf(ChatGiftFragmentV2 fragment) {
		return fragment.mBaseHandler;
	}

	public static BuyVIPInterface vipInterfaceOf(ChatGiftFragmentV2 fragment) {
		return fragment.vipInterface;
	}

	public static void callResetBagState(ChatGiftFragmentV2 fragment) {
		fragment.resetBagState();
	}

	public static PkSupportInterface pkSupportOf(ChatGiftFragmentV2 fragment) {
		return fragment.pkSupport;
	}

	public static Handler mainHandlerOf(ChatGiftFragmentV2 fragment) {
		return fragment.mBaseHandler;
	}

	public static GuideGiftInterface guideListenerOf(ChatGiftFragmentV2 fragment) {
		return fragment.guideListener;
	}

	public static GiftDisplayObservable displayObservableOf(ChatGiftFragmentV2 fragment) {
		return fragment.displayObservable;
	}

	public static View loadingViewOf(ChatGiftFragmentV2 fragment) {
		return fragment.mLoadingView;
	}

	public static boolean giftBagFirstOf(ChatGiftFragmentV2 fragment) {
		return fragment.giftBagFirst;
	}

	public static Handler postHandlerOf(ChatGiftFragmentV2 fragment) {
		return fragment.mBaseHandler;
	}

	public static void callSendGarteViaDanmaku(ChatGiftFragmentV2 fragment) {
		fragment.sendGarteViaDanmaku();
	}

	public static GiftDisplayObservable.IGiftDisplay currentDisplayOf(ChatGiftFragmentV2 fragment) {
		return fragment.currentDisplay;
	}

	public static boolean guardianOf(ChatGiftFragmentV2 fragment) {
		return fragment.isGuardian();
	}

	public static void callClearCurrentDisplay(ChatGiftFragmentV2 fragment) {
		fragment.clearCurrentDisplay();
	}

	public static void callRefreshBagFragment(ChatGiftFragmentV2 fragment) {
		fragment.refreshBagFragment();
	}

	public static BuyGoldInterface buyGoldListenerOf(ChatGiftFragmentV2 fragment) {
		return fragment.buyGoldListener;
	}

	public static Handler delayHandlerOf(ChatGiftFragmentV2 fragment) {
		return fragment.mBaseHandler;
	}

	public static void callFillUi(ChatGiftFragmentV2 fragment) {
		fragment.fillUi();
	}

	public static View versionGuideViewOf(ChatGiftFragmentV2 fragment) {
		return fragment.versionGuideView;
	}

	public static GiftFraHideListener hideListenerOf(ChatGiftFragmentV2 fragment) {
		return fragment.hideListener;
	}

	public static Handler callbackHandlerOf(ChatGiftFragmentV2 fragment) {
		return fragment.mBaseHandler;
	}

	public static ChatGiftBagFragmentV2 bagFragmentOf(ChatGiftFragmentV2 fragment) {
		return fragment.bagFragment;
	}

	public static SendGiftTargetInfo targetOf(ChatGiftFragmentV2 fragment) {
		return fragment.target;
	}

	public static void callCreateSendPulseAnimation(ChatGiftFragmentV2 fragment) {
		fragment.createSendPulseAnimation();
	}

	public static AnimatorSet sendPulseAnimatorOf(ChatGiftFragmentV2 fragment) {
		return fragment.sendPulseAnimator;
	}

	public static boolean sendAnimationPendingOf(ChatGiftFragmentV2 fragment) {
		return fragment.sendAnimationPending;
	}

	public static AnimatorSet giftPulseAnimatorOf(ChatGiftFragmentV2 fragment) {
		return fragment.giftPulseAnimator;
	}

	public static void callUpdateExpProgress(ChatGiftFragmentV2 fragment) {
		fragment.updateExpProgress();
	}

	public static String currentTabNameOf(ChatGiftFragmentV2 fragment) {
		return fragment.getCurrentTabName();
	}

	public static String currentTabIdOf(ChatGiftFragmentV2 fragment) {
		return fragment.getCurrentTabId();
	}

	public boolean isPanelHidden() {
		return panelHidden;
	}

	/**
	 * True only when a target exists and its gift type is VCALL. Several paths use it to switch to
	 * the union header, union danmaku text and to skip success tracing.
	 */
	public boolean isVcallGift() {
		return target != null && target.getGiftType() == CommonsSDK.GiftType.VCALL;
	}

	/**
	 * Returns the remembered tab index for the target's video, or -1 when there is no target, no
	 * entry, a null entry or a negative stored index. For example, an entry saved by
	 * saveLastVisibility(3) yields 3.
	 */
	public final int getLastVisibilityIndex() {
		if (target != null && lastVisibility.containsKey(target.getVid())) {
			LastVisibilityBean bean = lastVisibility.get(target.getVid());
			int index = bean == null ? -1 : bean.getTabIndex();
			if (index >= 0) {
				return index;
			}
		}
		return -1;
	}

	/**
	 * Landscape mode or a missing panel image gives an empty background. Otherwise the image is
	 * preloaded and PanelImageCallback applies it when it arrives.
	 */
	public final void updatePanelBackground() {
		if (skinLayout != null) {
			if (GiftUtils.isLandScreen()) {
				// An empty BitmapDrawable clears any skin left from an earlier call.
				skinLayout.setBackground(new BitmapDrawable());
				return;
			}
			String url = GiftsListManagerV2.getInstance().getPanelImage();
			if (TextUtils.isEmpty(url)) {
				skinLayout.setBackground(new BitmapDrawable());
				return;
			}
			CommonsSDK.preloadImage(url, true, true, new PanelImageCallback(this));
		}
	}

	/**
	 * Returns the live list itself, so loadSpecialGifts changes it after each gift load.
	 */
	public ArrayList<GiftV2> getQuickGifts() {
		return quickGifts;
	}

	public final void notifyBuyGold() {
		if (buyGoldListener != null) {
			buyGoldListener.onStarClick();
		}
	}

	public void refreshBagPage() {
		refreshBagFragment();
	}

	/**
	 * Clears the bag tab's red dot, but only while the host activity is alive.
	 */
	public void refreshIfAlive() {
		if (!isActivityAlive()) {
			return;
		}
		showBagRedDot(false);
	}

	public void refreshUnionGift() {
		if (union_gift_top != null) {
			union_gift_top.refresh();
		}
	}

	/**
	 * Rebuilds the tabs only after the view is created (pager and adapter exist) and gift data has
	 * arrived, so it is safe to call from setters made before either.
	 */
	public void refreshTabsIfReady() {
		if (tabs != null && giftViewPager != null && tabAdapter != null) {
			fillGiftTabs();
		}
	}

	/**
	 * Shows the gold from the account cache. postGoldDisplay posts the update to the handler
	 * instead of running it on the caller's thread.
	 */
	public void refreshGoldDisplay() {
		postGoldDisplay(AccountManager.getInst().getAccountInfo().gold);
	}

	public final void updateGarteVia() {
		// The first-recharge check runs only when the host operation allows it and PK is off.
		// FirstRechargeCheckCallback receives the result.
		boolean canShow = fragmentOperation == null ? false : fragmentOperation.canShowGarteVia();
		GarteViaManager.check(canShow && !pkMode, new FirstRechargeCheckCallback(this));
	}

	public final void updateUserLevelText() {
		// Any failure, such as missing account info, is swallowed so the label simply stays as it
		// was.
		try {
			if (mUserLevel != null) {
				mUserLevel.setText("Lv" + AccountManager.getInst().getAccountInfo().mUserLevel);
			}
		} catch (Exception e) {
		}
	}

	public final void pushFirstComboGift() {
		// Type 9 marks combo gifts. The first one found is handed to the host operation, and
		// nothing happens when there is none or when gifts have not loaded.
		ArrayList<? extends GiftV2> combos = loadGiftsOfType(9);
		if (combos != null && !combos.isEmpty()) {
			if (fragmentOperation != null) {
				fragmentOperation.setComboGift((IGiftComBo) combos.get(0));
			}
		}
	}

	public final void loadSpecialGifts() {
		// Cleared first so that repeated gift arrivals replace the quick gifts instead of adding
		// to them.
		quickGifts.clear();
		ArrayList<? extends GiftV2> gifts = loadGiftsOfType(13);
		if (gifts != null && !gifts.isEmpty()) {
			quickGifts.add(gifts.get(0));
		}
		ArrayList<? extends GiftV2> gifts1 = loadGiftsOfType(14);
		if (gifts1 != null && !gifts1.isEmpty()) {
			quickGifts.add(gifts1.get(0));
		}
	}

	/**
	 * Runs only for the host, from onGiftsCome. It loads the same groups as loadDefaultGifts in a
	 * different order, and adds type 2 gifts only for non-VIP accounts.
	 */
	public final void loadVipGifts() {
		loadGiftsOfType(10);
		loadGiftList(3000, 1);
		loadGiftList(3000, 3);
		loadGiftsOfType(3);
		loadGiftsOfType(4);
		loadGiftsOfType(5);
		if (!AccountManager.getInst().getAccountInfo().isVipUser()) {
			loadGiftsOfType(2);
		}
	}

	public final void resetBagState() {
		// Reloads the animation-type 100 list from source 1, rebuilds the tabs when possible, and
		// marks the fixed gifts as no longer shown.
		loadGiftList(100, 1);
		refreshTabsIfReady();
		fixedGiftsShown = false;
	}

	public final void loadDefaultGifts() {
		loadGiftsOfType(3);
		loadGiftsOfType(4);
		loadGiftsOfType(5);
		loadGiftsOfType(10);
		loadGiftList(3000, 1);
		loadGiftList(3000, 3);
	}

	/**
	 * Drops the selection everywhere: observers are cleared, the send button goes to DISABLE with
	 * its grade reset, and the top hint and experience bar fall back to their no-gift state.
	 */
	public final void clearCurrentDisplay() {
		currentDisplay = null;
		if (displayObservable != null) {
			displayObservable.clear();
		}
		updateSendButton((GiftDisplayObservable.IGiftDisplay) null);
		updateTopBanner();
		updateExpProgress();
	}

	/**
	 * Returns the position of the tab with the given id in the adapter's current list, or -1 when
	 * none matches. It expects the adapter to already hold a tab list.
	 */
	public final int findTabIndexById(int id) {
		List<GiftTabV2> snapshot = tabAdapter.tabsOf(tabAdapter);
		for (int i = 0; i < snapshot.size(); i++) {
			GiftTabV2 tab = snapshot.get(i);
			if (tab != null && tab.tabId == id) {
				return i;
			}
		}
		return -1;
	}

	/**
	 * Builds a 500 ms scale pulse of the send button, 1.0 to 1.1 and back, repeated twice for
	 * three runs. It records per user that the pulse was shown; restartSendPulse starts it.
	 */
	public final void createSendPulseAnimation() {
		if (sendButton != null) {
			ServiceConfigManager.getInstance(mAct).setSendPulseShown(AccountManager.getInst().getCurrentUserId(), true);
			ObjectAnimator xScale = ObjectAnimator.ofFloat(sendButton, View.SCALE_X, 1.0F, 1.1F, 1.0F);
			ObjectAnimator yScale = ObjectAnimator.ofFloat(sendButton, View.SCALE_Y, 1.0F, 1.1F, 1.0F);
			xScale.setInterpolator(new LinearInterpolator());
			yScale.setInterpolator(new LinearInterpolator());
			xScale.setRepeatCount(2);
			yScale.setRepeatCount(2);
			sendPulseAnimator = new AnimatorSet();
			sendPulseAnimator.setDuration(500L);
			sendPulseAnimator.playTogether(xScale, yScale);
			sendPulseAnimator.addListener(new SendPulseListener(this));
		}
	}

	/**
	 * Returns null until tabs arrive. Otherwise it creates an empty list, hands it to
	 * GiftTypeLoadRunnable through runOnUiThread on mBaseHandler, and returns that same list
	 * object, which the runnable fills.
	 */
	public final ArrayList<? extends GiftV2> loadGiftsOfType(int type) {
		if (tabs != null && !tabs.isEmpty()) {
			ArrayList<GiftV2> list = new ArrayList<>();
			CommonsSDK.runOnUiThread(mBaseHandler, new GiftTypeLoadRunnable(this, type, list));
			return list;
		}
		return null;
	}

	public final void sendGarteViaDanmaku() {
		String nick = AccountManager.getInst().getAccountInfo().nickName;
		// The union text also names the VCALL target; otherwise only the sender's nickname is
		// used.
		String text = isVcallGift()
				? getString(R.string.first_recharge_union_danmaku, nick, target.getName())
				: getString(R.string.first_recharge_system_danmaku, nick);
		// Built as a local danmaku from the assistant with the configured danmaku gold and marked
		// as the user's own before it is posted to EventBus.
		BaseContent danmaku = new DanmakuMsgContent(text, AccountManager.getInst().getCurrentUserId(),
				"Stream assistant", assistantAvatarUrl(), GiftsListManagerV2.getInstance().getDanmakuGold(), 2);
		danmaku.setIsMine(true);
		EventBus.getDefault().post(danmaku);
	}

	/**
	 * Same panel report as the other click paths, with the caller's action code in the action
	 * slot.
	 */
	public void reportPanelClick(int action) {
		ChatGiftReportV2.report(mVideoId, "2", getTabRegionId(), getGiftCurrency(), getGiftId(), getGiftImage(),
				getTabName(), getGradeId(), String.valueOf(action), getGiftGold(), "0");
	}

	/**
	 * Picks what the top area shows, in order: first-recharge banner, union header for VCALL, PK
	 * top bar, a plain hint when nothing is selected, then the selected gift's fans-level or
	 * contribution text.
	 */
	public final void updateTopBanner() {
		// Skipped before the view exists or once the activity or fragment is gone.
		if (topFansText == null || mAct == null || mAct.isFinishing() || mAct.isDestroyed()
				|| !isAdded()) {
			return;
		}
		if (showGarteViaBanner) {
			topFansText.setVisibility(View.GONE);
			if (garteViaBanner != null) {
				garteViaBanner.setVisibility(View.VISIBLE);
			}
			try {
				if (garteViaText != null) {
					// The long banner text is a format pattern filled with the first-recharge
					// amount. Any failure is logged and leaves the text unchanged.
					String txtLong = AccountManager.getInst().getOptionalInfo().getGarteViaInfo().getFirstBannerTxtLong();
					garteViaText.setText(String.format(txtLong, AccountManager.getInst().getOptionalInfo().getGarteViaInfo().getFirstMoney()));
				}
			} catch (Exception e) {
				KewlLiveLogger.log("ChatGiftFragmentV2 exception, set first recharge title. message = " + e.toString());
			}
			return;
		}
		topFansText.setVisibility(View.VISIBLE);
		if (garteViaBanner != null) {
			garteViaBanner.setVisibility(View.GONE);
		}
		if (isVcallGift()) {
			// The union header replaces the fans text only when the header view exists.
			if (union_gift_top != null) {
				union_gift_top.setVisibility(View.VISIBLE);
				topFansText.setVisibility(View.GONE);
			}
			return;
		}

		if (pkMode) {
			showPkTopBar();
			return;
		}

		// With nothing selected, the eat-game hint wins over the custom hint, and the text is
		// hidden when neither applies.
		if (currentDisplay == null) {
			topFansText.setVisibility(View.VISIBLE);
			if (pkMode) {
				topFansText.setText(R.string.rendabex_live_gift_top);
			} else if (eatGameStarted) {
				topFansText.setText(R.string.eatgame_sendgift_hint);
			} else if (hasTopHint && !TextUtils.isEmpty(topHintText)) {
				topFansText.setText(topHintText);
			} else {
				topFansText.setVisibility(View.GONE);
			}
			return;
		}

		// Selections other than GiftV2 and GiftBagV2 never show a top text.
		if (!(currentDisplay instanceof GiftV2) && !(currentDisplay instanceof GiftBagV2)) {
			topFansText.setVisibility(View.GONE);
			return;
		}

		topFansText.setVisibility(View.VISIBLE);

		GiftV2 gift = null;
		if (currentDisplay instanceof GiftV2) {
			gift = (GiftV2) currentDisplay;
		} else if (currentDisplay instanceof GiftBagV2) {
			gift = ((GiftBagV2) currentDisplay).getGift();
		}

		String provide = null;
		String level = null;
		if (gift != null) {
			provide = gift.getContributionText();
			// The fans-level text depends on the gift and on the user's privilege, guardian and
			// level status.
			level = GiftUtils.getFansLevelText(gift, isPrivilegeUser(), isGuardian(), isGuardianHeight(), AccountManager.getInst().getAccountInfo().mUserLevel);
		}

		if (TextUtils.isEmpty(provide) && TextUtils.isEmpty(level)) {
			if (eatGameStarted) {
				topFansText.setText(R.string.eatgame_sendgift_hint);
			} else if (hasTopHint && !TextUtils.isEmpty(topHintText)) {
				topFansText.setText(topHintText);
			} else {
				topFansText.setVisibility(View.GONE);
			}
		} else {
			// A level text wins over the contribution text. The hint fallbacks are used only when
			// both are empty.
			String head = TextUtils.isEmpty(level) ? provide : level;
			topFansText.setText(head);
		}
	}

	public final void postGoldDisplay(int gold) {
		mBaseHandler.post(new GoldDisplayRunnable(this, gold));
	}

	/**
	 * Shows the user's progress within the current level plus what sending the selected gift would
	 * add. All four views must exist or nothing changes.
	 */
	public final void updateExpProgress() {
		if (mProgressBar == null || expProgressLayout == null || expMultipleText == null || expProgressText == null) {
			return;
		}
		GiftV2 gift = null;
		if (currentDisplay != null) {
			if (currentDisplay instanceof GiftV2) {
				gift = (GiftV2) currentDisplay;
			} else if (currentDisplay instanceof GiftBagV2) {
				gift = ((GiftBagV2) currentDisplay).getGift();
			}
		}
		AccountInfo accountInfo = AccountManager.getInst().getAccountInfo();
		if (accountInfo != null) {
			long userExpForNextLevel = accountInfo.mUserExpForNextLevel;
			long startExpForCurrentLevel = accountInfo.mStartExpForCurrentLevel;
			// Experience already earned inside the current level. It is drawn as the secondary
			// bar, below the main bar that includes the gift.
			long secondary = (int) (accountInfo.mUserExp - startExpForCurrentLevel);
			// Example: level start 1000, next level at 2000 and current experience 1500 give a max
			// of 1000 and a secondary of 500. A gift worth 100 experience then sets the progress
			// to 600.
			mProgressBar.setMax((int) (userExpForNextLevel - startExpForCurrentLevel));
			if (gift != null) {
				long progress = accountInfo.mUserExp - accountInfo.mStartExpForCurrentLevel + (long) getSendExp(gift);
				mProgressBar.setProgress(progress);
			} else {
				mProgressBar.setProgress(0L);
			}
			mProgressBar.setSecondaryProgress(secondary);
		}
		boolean multiple;
		if (gift != null) {
			// A multiple above 1 marks a bonus gift. The label then shows the base experience,
			// send experience divided by the multiple, next to an "xN" badge.
			double expMultiple = getExpMultiple(gift);
			String text;
			if (expMultiple > 1.0) {
				expMultipleText.setText("x" + formatMultiple(expMultiple));
				// Example: price 100 and 300 experience give a multiple of 3, so the label reads
				// "x3" and "+100" for a single gift.
				text = "+" + formatNumber((long) (getSendExp(gift) / expMultiple));
				multiple = true;
			} else {
				text = "+" + formatNumber((long) getSendExp(gift));
				multiple = false;
			}
			expProgressText.setText(text);
			expProgressLayout.setVisibility(View.VISIBLE);
		} else {
			expProgressText.setText("");
			expProgressLayout.setVisibility(View.GONE);
			multiple = false;
		}
		if (multiple) {
			expMultipleText.setVisibility(View.VISIBLE);
			// The badge shrinks from 2x to 0.2x, overshoots to 1.5x and settles at 1x over 500 ms
			// while fading in.
			ObjectAnimator alpha = ObjectAnimator.ofFloat(expMultipleText, View.ALPHA, 0.2F, 1.0F, 1.0F, 1.0F);
			ObjectAnimator xScale = ObjectAnimator.ofFloat(expMultipleText, View.SCALE_X, 2.0F, 0.2F, 1.5F, 1.0F);
			ObjectAnimator yScale = ObjectAnimator.ofFloat(expMultipleText, View.SCALE_Y, 2.0F, 0.2F, 1.5F, 1.0F);
			AnimatorSet set = new AnimatorSet();
			set.setDuration(500L);
			set.setInterpolator(new DecelerateInterpolator());
			set.playTogether(xScale, yScale, alpha);
			set.start();
		} else {
			expMultipleText.setVisibility(View.GONE);
		}
		// Orange marks a bonus multiple and blue a normal one. The text color is -1, which is
		// Color.WHITE, with a multiple, and a fixed ARGB value otherwise.
		mProgressBar.setProgressColor(multiple ? GiftExperienceProgressBar.COLOR.ORANGE : GiftExperienceProgressBar.COLOR.BLUE);
		expProgressText.setTextColor(multiple ? -1 : -16712193);
	}

	/**
	 * Creates the video's entry with no remembered gift if it is missing, then stores the tab
	 * index. Nothing is stored without a target.
	 */
	public final void saveLastVisibility(int index) {
		if (target != null) {
			if (!lastVisibility.containsKey(target.getVid())) {
				lastVisibility.put(target.getVid(), new LastVisibilityBean(index, null));
			}
			lastVisibility.get(target.getVid()).setTabIndex(index);
		}
	}

	/**
	 * Ignored when the eat game is already showing, so the tabs are not rebuilt twice.
	 */
	public void showEatGame() {
		if (eatGameStarted) {
			return;
		}
		eatGameStarted = true;
		Log.e("eat_game_log","showEatGameTab   eatGameIsStart:"+eatGameStarted);
		setEatGameState(true);
	}

	/**
	 * Changes only the progress bar's layout width and keeps its other layout parameters.
	 */
	public final void setProgressWidth(int width) {
		View progressBar = this.mProgressBar;
		if (progressBar != null) {
			ViewGroup.LayoutParams layoutParams = progressBar.getLayoutParams();
			layoutParams.width = width;
			this.mProgressBar.setLayoutParams(layoutParams);
		}
	}

	/**
	 * Switches mVideoId to the target's video so reports and sends go to the PK target's room.
	 * Side 0 is used when the target is the host, and 1 otherwise.
	 */
	public final void showPkTopBar() {
		if (pkTopBar != null && target != null) {
			pkTopBar.setTopbarVisible(true);
			mVideoId = target.getVid();
			String targetId = target.getUid();
			pkTopBar.bindTarget(targetId != null && targetId.equalsIgnoreCase(getHostId()) ? 0 : 1, target.getLogo(), target.getName());
		}
		if (topFansText != null) {
			topFansText.setVisibility(View.GONE);
		}
	}

	public void setPendingScene(int pendingScene) {
		this.pendingScene = pendingScene;
	}

	/**
	 * Shows the one-time gift version guide. It is skipped for new accounts, while another guide
	 * is new, in landscape, while the panel is hidden, in direct-send mode or once already shown.
	 */
	public final void showVersionGuide() {
		if (AccountManager.getInst().getAccountInfo().isNewUser()) {
			return;
		}
		if (guideListener != null && guideListener.getIsNew()) {
			// A guide that another flow has marked new takes over, so a visible version guide is
			// hidden.
			if (versionGuideView != null && versionGuideView.getVisibility() == View.VISIBLE) {
				versionGuideView.setVisibility(View.GONE);
			}
			return;
		}
		if (GiftUtils.isLandScreen()) {
			return;
		}
		if (isPanelHidden()) {
			return;
		}
		if (GiftSendModelSwitch.getSendMode() == 1) {
			return;
		}
		if (ServiceConfigManager.getInstance(ApplicationDelegate.getApplication()).isGiftVersionGuideShown()) {
			return;
		}
		if (giftViewPager != null && tabAdapter != null && tabAdapter.getTabs() != null) {
			// The shown flag is stored before inflating, so a failure while inflating is not
			// retried on later openings.
			ServiceConfigManager.getInstance(ApplicationDelegate.getApplication()).setGiftVersionGuideShown(true);
			try {
				ViewStub stub = (ViewStub) getRootView().findViewById(R.id.gift_version_guide);
				if (stub != null) {
					versionGuideView = stub.inflate();
					// Tapping the guide only hides it; the animation object stays until onDestroy
					// stops it.
					versionGuideView.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							if (versionGuideView != null) {
								versionGuideView.setVisibility(View.GONE);
							}
						}
					});
					versionGuide = new GiftVersionGuideAnimation(versionGuideView);
					versionGuide.start();
				}
			} catch (Exception e) {
			}
		}
	}

	/**
	 * Shows the VIP-only dialog for the given gift. It is skipped when the activity is finishing,
	 * when the dialog is already showing, or when the exclusive lock cannot be taken.
	 */
	public final void showVipDialog(String giftId) {
		if (mAct == null || mAct.isFinishing()) {
			return;
		}
		if (vipDialog != null && vipDialog.isShowing()) {
			return;
		}
		if (!tryLock()) {
			return;
		}
		if (buyGoldListener != null) {
			// Lets the buy-gold listener react before the dialog appears.
			buyGoldListener.onDialogShow();
		}
		vipDialog = new MemoryDialog(mAct, R.style.anchorDialog);
		Window window = vipDialog.getWindow();
		window.setGravity(Gravity.CENTER);
		window.setWindowAnimations(R.style.anchor_dialog_anim);
		vipDialog.setCanceledOnTouchOutside(true);
		WindowManager.LayoutParams lp = window.getAttributes();
		vipDialog.onWindowAttributesChanged(lp);
		vipDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		vipDialog.setContentView(R.layout.dialog_vip_forbid);
		// VipDialogDismissListener receives the dismissal of this dialog.
		vipDialog.setOnDismissListener(new VipDialogDismissListener(this));
		RelativeLayout layout = (RelativeLayout) vipDialog.findViewById(R.id.vip_forbid_layout);
		TextView vipPriceTv = (TextView) layout.findViewById(R.id.vip_price);
		if (vipInterface != null) {
			vipPriceTv.setText(vipInterface.getVipPrice());
		}
		TextView moreTv = (TextView) layout.findViewById(R.id.more_tv);
		// Underlines the "more" link through its paint flags, with anti-aliasing so the line
		// renders smoothly.
		moreTv.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
		moreTv.getPaint().setAntiAlias(true);
		moreTv.setOnClickListener(dialogClickListener);
		((TextView) layout.findViewById(R.id.buy_tv)).setOnClickListener(dialogClickListener);
		((ImageView) layout.findViewById(R.id.close_iv)).setOnClickListener(dialogClickListener);
		vipDialog.show();
		// Two trace events record the dialog display and which gift triggered it.
		new BaseTracerImpl("kewl_vip_show")
				.setV("userid2", AccountManager.getInst().getCurrentUserId())
				.setV("kid", 2)
				.report();
		new BaseTracerImpl("kewl_vipgift_show")
				.setV("userid2", AccountManager.getInst().getCurrentUserId())
				.setV("giftid", giftId)
				.report();
	}

	public void setGuideVersion(int guideVersion) {
		this.guideVersion = guideVersion;
	}

	public final boolean isGuardian() {
		if (vipInterface != null) {
			return vipInterface.isGuardian();
		}
		return false;
	}

	/**
	 * Stops any gift-cell pulse, then replays the send button pulse from the start. The pending
	 * flag is already true when cancel() fires the listener's cancel and end callbacks.
	 */
	public final void restartSendPulse() {
		if (giftPulseAnimator != null) {
			giftPulseAnimator.cancel();
			giftPulseAnimator = null;
		}
		if (sendPulseAnimator != null) {
			sendAnimationPending = true;
			sendPulseAnimator.cancel();
			sendPulseAnimator.start();
		}
	}

	/**
	 * Returns the "pkGiftOther" flag of a JSON message. For example {"pkGiftOther":true} gives
	 * true, while malformed JSON or a missing key gives false after the stack trace is printed.
	 */
	public final boolean parseIsPkGiftOther(String msg) {
		try {
			return new JSONObject(msg).getBoolean("pkGiftOther");
		} catch (JSONException e) {
			e.printStackTrace();
			return false;
		}
	}

	public void selectTabAndShow(int tabId) {
		// -1000 is the bag tab's id, and the bag always sits at index 0, so no lookup is needed.
		if (tabId == -1000) {
			saveLastVisibility(0);
		} else {
			saveLastVisibility(findTabIndexById(tabId));
		}
		// -1 keeps the default semi-transparent background when the panel opens.
		setPanelHidden(false, -1);
	}

	public void setArea(String area) {
		this.mArea = area;
	}

	public void setPageTag(String pageTag) {
		this.pageTag = pageTag;
	}

	/**
	 * Ignored when the index is past the adapter's page count. TabShownRunnable runs 200 ms later,
	 * after the pager has switched.
	 */
	public final void scrollToTab(int index) {
		if (giftViewPager != null && tabAdapter != null && tabAdapter.getCount() > index) {
			giftViewPager.setCurrentItem(index);
			mBaseHandler.postDelayed(new TabShownRunnable(this, index), 200L);
			ChatGiftReportV2.report(mVideoId, "2", getTabRegionId(),
					getGiftCurrency(), getGiftId(),
					getGiftImage(), getTabName(),
					getGradeId(), "-1",
					getGiftGold(), "0");
		}
	}

	/**
	 * Applies the pending list from loadFixedGifts only when tabs exist and the list is not empty,
	 * and returns whether it did.
	 */
	public boolean sendFixedGifts() {
		if (tabs != null && pendingGifts != null && !pendingGifts.isEmpty()) {
			applyGiftList(pendingGifts, 1, 0);
			refreshTabsIfReady();
			fixedGiftsShown = true;
			return true;
		}
		return false;
	}

	public void setSendTag(String sendTag) {
		this.sendTag = sendTag;
	}

	public final boolean isPrivilegeUser() {
		if (vipInterface != null) {
			return vipInterface.isPrivilegeUser();
		}
		return false;
	}

	public final void unlock() {
		if (exclusiveLock != null) {
			// Releases the exclusive lock held by this fragment, if a lock was set.
			exclusiveLock.unlock(this);
		}
	}

	/**
	 * Cancels and drops both pulse animators. createSendPulseAnimation must run again before
	 * restartSendPulse can replay the send pulse.
	 */
	public final void cancelAnimations() {
		if (giftPulseAnimator != null) {
			giftPulseAnimator.cancel();
			giftPulseAnimator = null;
		}
		if (sendPulseAnimator != null) {
			sendPulseAnimator.cancel();
			sendPulseAnimator = null;
		}
	}

	/**
	 * Data-track event of type 15 for the gift id in the current video.
	 */
	public void trackGiftData(String giftId) {
		KEWLDataTrackModel model = new KEWLDataTrackModel();
		model.type = 15;
		model.itemId = giftId;
		model.videoId = mVideoId;
		CalvaTraClient.getInstance().getCalvaTraInterface().onDataTrack(model);
	}

	public final void dismissCombo() {
		if (comboManager != null) {
			comboManager.hide();
		}
	}

	public final void dismissGradePopup() {
		// Dismisses the grade popup only when it exists and is showing; the popup object itself is
		// kept for reuse.
		if (gradePopup != null && gradePopup.first.isShowing()) {
			gradePopup.first.dismiss();
		}
	}

	public void dismiss() {
		if (vipDialog != null && vipDialog.isShowing()) {
			vipDialog.dismiss();
		}
	}

	public void disableSendButton() {
		// After disabling, a hint is posted 800 ms later unless the per-user flag says it was
		// already shown.
		setSendButtonState(SendButtonState.DISABLE);
		if (ServiceConfigManager.getInstance(mAct).isSendDisabledTipShown(AccountManager.getInst().getCurrentUserId())) {
			return;
		}
		mBaseHandler.postDelayed(new SendDisabledTipRunnable(this), 800L);
	}

	public final void refreshBagFragment() {
		if (bagFragment != null) {
			// Refreshes the bag fragment with the current vType.
			bagFragment.refresh(vType);
		}
	}

	public void resetUnionGiftTop() {
		if (union_gift_top != null) {
			union_gift_top.reset();
		}
	}

	public final void fillUi() {
		// Runs the tab rebuild through FillTabsRunnable on mBaseHandler.
		CommonsSDK.runOnUiThread(mBaseHandler, new FillTabsRunnable(this));
	}

	/**
	 * Rebuilds the pager pages from tabs. The bag page is placed first, each non-empty tab is
	 * copied with the current mode and activity data, one tab is chosen to select, and the pager
	 * scrolls to it.
	 */
	public final void fillGiftTabs() {
		KewlLiveLogger.log("gift_panel_log", "=== fillGiftTabUI start ===");
		// Nothing is rebuilt without tabs or once the activity is gone, so the old pages stay.
		if (tabs == null || tabs.size() <= 0 || !isActivityAlive()) {
			KewlLiveLogger.log("gift_panel_log", "=== fillGiftTabUI return ===");
			return;
		}
		// The grade popup belongs to the old layout, so it is dismissed before the rebuild.
		dismissGradePopup();
		List<GiftTabV2> newTabs = new ArrayList<GiftTabV2>();
		GiftTabV2 bagTab = new GiftTabV2();
		bagTab.setSelected(false);
		// -1000 marks the bag page. getItem returns the shared bagFragment for it, and the report
		// helpers return "nil" for it.
		bagTab.tabId = -1000;
		newTabs.add(bagTab);
		if (bagFragment != null && bagFragment.isAdded()) {
			bagFragment.fillUi();
		}
		for (int i = 0; i < tabs.size(); i++) {
			GiftTabV2 tab = tabs.get(i);
			// Empty tabs are dropped, and tab 4 is kept only while the eat game runs.
			if (tab != null && tab.gifts != null && !tab.gifts.isEmpty() && (tab.tabId != 4 || eatGameStarted)) {
				GiftTabV2 t = tab.copyFor(teaMode, this.activityInfo, this.activityInfos);
				// PK gifts are reordered only in the copy, so the stored tabs keep their order.
				if (pkMode) {
					movePkGiftsToFront(t.gifts);
				}
				// Every copy starts unselected with no display, so only the tab picked below
				// carries the remembered gift.
				t.setSelected(false);
				t.setDisplay(null);
				newTabs.add(t);
			}
		}
		int defaultIndex = 0;
		// Index 1 is the first gift tab after the bag; with no gift tabs the bag at 0 is the only
		// choice.
		if (newTabs.size() > 1) {
			defaultIndex = 1;
		}

		// 跟上次吊起的库存列表选中tab保持一致
		GiftDisplayObservable.IGiftDisplay lastDisplay = getRememberedDisplay();
		// Precedence: a tab matching the pending activity, then the eat-game tab, then the tab
		// remembered for this video, then the tab flagged as default, then index 1.
		if (activityInfo != null) {
			for (int i = 0, len = newTabs.size(); i < len; i++) {
				GiftTabV2 m = newTabs.get(i);
				if (activityInfo.equals(m.getActivityInfo())) {
					m.setDisplay(lastDisplay);
					m.setSelected(true);
					defaultIndex = i;
					break;
				}
			}
		} else if (eatGameStarted) {
			for (int i = 0, len = newTabs.size(); i < len; i++) {
				GiftTabV2 m = newTabs.get(i);
				if (m == null) {
					continue;
				}
				if (m.tabId == 4) {
					m.setDisplay(lastDisplay);
					m.setSelected(true);
					defaultIndex = i;
					break;
				}
			}
		} else {
			int index = getLastVisibilityIndex();
			int moreIndex = findDefaultTab(newTabs);
			if (index < 0) {
				// moreIndex must be above 0 because index 0 is always the synthetic bag tab.
				if (moreIndex > 0) {
					if (newTabs.size() > moreIndex) {
						newTabs.get(moreIndex).setDisplay(lastDisplay);
						newTabs.get(moreIndex).setSelected(true);
					}
					defaultIndex = moreIndex;
				} else if (defaultIndex > 0 && defaultIndex < newTabs.size()) {
					newTabs.get(defaultIndex).setDisplay(lastDisplay);
					newTabs.get(defaultIndex).setSelected(true);
				}
			} else {
				if (newTabs.size() > index) {
					newTabs.get(index).setDisplay(lastDisplay);
					newTabs.get(index).setSelected(true);
				}
				defaultIndex = index;
			}
		}
		// setData calls notifyDataSetChanged, which makes getItemPosition push the new tab state
		// into fragments that already exist.
		tabAdapter.setData(newTabs);
		// An offscreen limit of size - 1 keeps every page alive, so switching tabs never recreates
		// a fragment.
		giftViewPager.setOffscreenPageLimit(newTabs.size() - 1);
		mSmartTabLayout.setTabs(newTabs, defaultIndex);
		if (defaultIndex >= 0 && newTabs.size() > 0 && defaultIndex < newTabs.size()) {
			scrollToTab(defaultIndex);
		}
		dismissCombo();
		// Only one of the two runs: a pending scene other than 5, or otherwise the version guide
		// check.
		if (pendingScene != 5 && pendingScene > 0) {
			applyPendingScene(pendingScene);
		} else {
			showVersionGuide();
		}
		updatePanelBackground();
		KewlLiveLogger.log("gift_panel_log", "=== fillGiftTabUI end === size : " + newTabs.size());
	}

	/**
	 * Returns an empty string without a host target, so host comparisons then fail.
	 */
	public String getHostId() {
		if (hostTarget != null) {
			return hostTarget.getUid();
		}
		return "";
	}

	public final String getRid() {
		// Expects target to be set; it is the receiver id of every send message.
		return target.getUid();
	}

	public View getRootView() {
		return rootView;
	}

	/**
	 * Last gift selected for the target's video, or null.
	 */
	public final GiftDisplayObservable.IGiftDisplay getRememberedDisplay() {
		if (target != null && lastVisibility.containsKey(target.getVid())) {
			return lastVisibility.get(target.getVid()).getGift();
		}
		return null;
	}

	/**
	 * Region id of the page under the pager, for reports. It is "nil" for the bag page, before the
	 * pager exists, or when anything throws.
	 */
	public final String getTabRegionId() {
		String regionId = "nil";
		try {
			if (giftViewPager != null && tabAdapter != null) {
				int currentItem = giftViewPager.getCurrentItem();
				List<GiftTabV2> snapshot = tabAdapter.tabsOf(tabAdapter);
				if (snapshot != null && currentItem < snapshot.size()) {
					if (snapshot.get(currentItem).tabId == -1000) {
						return "nil";
					}
					regionId = String.valueOf(snapshot.get(currentItem).regionId);
				}
			}
		} catch (Exception e) {
		}
		return regionId;
	}

	public final boolean isGuardianHeight() {
		if (vipInterface != null) {
			return vipInterface.isGuardianHeight();
		}
		return false;
	}

	public final String getGradeId() {
		// "nil" when no grade is selected, so reports can tell a single send from a grade send.
		String gradeId = "nil";
		try {
			if (selectedGrade == null) {
				return "nil";
			}
			gradeId = String.valueOf(selectedGrade.gradeID);
		} catch (Exception e) {
		}
		return gradeId;
	}

	/**
	 * The selection is cleared before the rebuild because the eat-game tab appears or disappears,
	 * which moves every later tab.
	 */
	public final void setEatGameState(boolean open) {
		eatGameStarted = open;
		clearCurrentDisplay();
		refreshTabsIfReady();
		updateTopBanner();
	}

	/**
	 * Gift id of the selection for reports. A bag selection reports its inner gift, and "nil" is
	 * used when there is none.
	 */
	public final String getGiftId() {
		String giftId = "nil";
		try {
			if (currentDisplay == null) {
				return "nil";
			}
			if (currentDisplay instanceof GiftV2) {
				return ((GiftV2) currentDisplay).getId();
			}
			if (currentDisplay instanceof GiftBagV2) {
				GiftV2 gift = ((GiftBagV2) currentDisplay).getGift();
				if (gift != null) {
					giftId = gift.getId();
				}
			}
		} catch (Exception e) {
		}
		return giftId;
	}

	/**
	 * Called with the result of a VIP purchase. On success the VIP state is refreshed and the tabs
	 * rebuilt so VIP gifts unlock, and VipSubscribedRunnable runs a second later.
	 */
	public void onVipSubscribed(boolean success) {
		if (vipDialog != null && vipDialog.isShowing()) {
			vipDialog.dismiss();
		}
		// A success for an account not yet marked VIP triggers a full refresh with a callback; an
		// existing VIP only refreshes quietly.
		if (success && !AccountManager.getInst().getAccountInfo().isVipUser()) {
			AccountManager.getInst().refreshVIP(1);
			AccountActionSdkUtil.refreshVip(new VipRefreshCallback(this), getHttpMsgTag());
		} else if (AccountManager.getInst().getAccountInfo().isVipUser()) {
			AccountActionSdkUtil.refreshVip(null, getHttpMsgTag());
		}
		if (success) {
			refreshTabsIfReady();
			if (mAct != null && !mAct.isFinishing()) {
				mBaseHandler.postDelayed(new VipSubscribedRunnable(this), 1000L);
			}
			new BaseTracerImpl("kewl_vip_subscribe")
					.setV("userid2", AccountManager.getInst().getCurrentUserId())
					.setV("source", 2)
					.report();
		}
	}

	/**
	 * Image of the selection for reports, with the same fallbacks as getGiftId.
	 */
	public final String getGiftImage() {
		String giftImage = "nil";
		try {
			if (currentDisplay == null) {
				return "nil";
			}
			if (currentDisplay instanceof GiftV2) {
				return ((GiftV2) currentDisplay).getImg();
			}
			if (currentDisplay instanceof GiftBagV2) {
				GiftV2 gift = ((GiftBagV2) currentDisplay).getGift();
				if (gift != null) {
					giftImage = gift.getImg();
				}
			}
		} catch (Exception e) {
		}
		return giftImage;
	}

	/**
	 * Leaving PK hides the PK bar and restores the room's own video id. Either way the tabs,
	 * first-recharge check and top area follow the new mode.
	 */
	public void setPkMode(boolean pk) {
		if (!pk) {
			if (isAdded()) {
				// The top bar is touched only while the fragment is added.
				pkTopBar.setTopbarVisible(false);
			}
			mVideoId = initialVideoId;
		}
		pkMode = pk;
		refreshTabsIfReady();
		updateGarteVia();
		updateTopBanner();
	}

	/**
	 * Gold price string of the selection, or "0" when none.
	 */
	public final String getGiftGold() {
		String gold = "0";
		try {
			if (currentDisplay == null) {
				return "0";
			}
			if (currentDisplay instanceof GiftV2) {
				return ((GiftV2) currentDisplay).getGold();
			}
			if (currentDisplay instanceof GiftBagV2) {
				GiftV2 gift = ((GiftBagV2) currentDisplay).getGift();
				if (gift != null) {
					gold = gift.getGold();
				}
			}
		} catch (Exception e) {
		}
		return gold;
	}

	public void fetchGifts(boolean refresh) {
		// Asks the gift manager for this video's and area's gift list. With refresh true it
		// refetches, and the result comes back through onGiftsCome.
		GiftsListManagerV2.getInstance().fetchAreaGiftList(mVideoId, mArea, this, refresh);
	}

	public List<GiftTabV2> getTabs() {
		return tabs;
	}

	/**
	 * Closes the grade popup, every gift popup and the combo bar, and clears the selection only
	 * when asked.
	 */
	public final void dismissPopups(boolean clearDisplay) {
		dismissGradePopup();
		GiftPopupWindowManager.getInstance().dismissAll();
		if (clearDisplay) {
			clearCurrentDisplay();
		}
		dismissCombo();
	}

	/**
	 * Currency code for reports: "1" for a star gift, "2" for a gold or bag gift, and "0" when
	 * nothing is selected.
	 */
	public final String getGiftCurrency() {
		try {
			if (currentDisplay == null) {
				return "0";
			}
			if (currentDisplay instanceof GiftV2) {
				return ((GiftV2) currentDisplay).isStarGift() ? "1" : "2";
			}
			if (currentDisplay instanceof GiftBagV2) {
				GiftV2 gift = ((GiftBagV2) currentDisplay).getGift();
				if (gift != null && gift.isStarGift()) {
					return "1";
				}
				return "2";
			}
		} catch (Exception e) {
		}
		return "0";
	}

	/**
	 * Sends the current selection. A plain send drops the grade, while a send from the grade panel
	 * keeps selectedGrade. The combo bar opens only after a successful send of a combo-capable
	 * gift.
	 */
	public final void sendCurrentGift(boolean fromGradePanel) {
		if (currentDisplay == null) {
			return;
		}
		GiftV2 gift = null;
		if (!fromGradePanel) {
			selectedGrade = null;
		}
		boolean sent = false;
		if (currentDisplay instanceof GiftV2) {
			gift = (GiftV2) currentDisplay;
			sent = checkAndSendGift(gift);
		} else if (currentDisplay instanceof GiftBagV2) {
			gift = ((GiftBagV2) currentDisplay).getGift();
			// Bag items of type 22 use the thanksgiving packet request. sent stays false for them,
			// so no combo bar follows.
			if (((GiftBagV2) currentDisplay).getType() == 22) {
				sendThanksgivingPacket((GiftBagV2) currentDisplay);
			} else {
				sent = sendBagGiftClick((GiftBagV2) currentDisplay);
			}
		}
		dismissGradePopup();
		if (canShowCombo(gift) && sent) {
			showCombo(currentDisplay);
		}
		ChatGiftReportV2.report(mVideoId, "2", getTabRegionId(), getGiftCurrency(), getGiftId(), getGiftImage(),
				getTabName(), getGradeId(), "0", getGiftGold(), "0");
	}

	/**
	 * Handles the recharge screen's result, request code 1000. A positive total replaces the
	 * cached gold, and a nonzero difference is reported as the recharged amount.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == 1000 && resultCode == Activity.RESULT_OK && data != null) {
			int totalGold = data.getIntExtra("totalGold", 0);
			String orderId = data.getStringExtra("orderId");
			LogHelper.d(TAG, " totalGold : " + totalGold);
			if (totalGold > 0) {
				// Example: a cached 200 and a returned total of 700 report a recharge of 500. The
				// difference must be taken before refreshCurrentGold overwrites the cache.
				int rechargeValue = totalGold - AccountManager.getInst().getAccountInfo().gold;
				AccountManager.getInst().refreshCurrentGold(totalGold);
				refreshGoldDisplay();
				if (rechargeValue != 0) {
					MatchUriUtils.reportRecharge(100, 8, orderId, totalGold, rechargeValue);
				}
			}
		}
	}

	@Override
	public void onClick(View view) {
		// Logged-out users are sent to login instead of any action.
		if (!AccountManager.getInst().isAccountLogIn()) {
			ApplicationDelegate.getCommonInfo().startLogin(ApplicationDelegate.getApplication(), 2, 8);
			return;
		}
		int id = view.getId();
		int count = 1;
		if (id == R.id.gift_send_btn) {
			sendCurrentGift(false);
			int price;
			if (target != null && currentDisplay instanceof GiftV2) {
				GiftV2 gift = (GiftV2) currentDisplay;
				// Report 23 marks a single send. It is built after sendCurrentGift, so it
				// describes the gift just sent.
				GiftSendReport.INSTANCE.report(23, -1, 1, 2, getCurrentTabName(), getCurrentTabId(), getGridPosition(),
						gift.getId(), gift.getGold(), gift.isStarGift() ? 2 : 1, gift.getIconUrl(),
						target.getVid(), target.getUid(), target.getAnchorLevel(), target.getRoomSource(),
						target.getUserLevel(), target.getCountryCode(), target.getLiveType(), target.getFollowState() == 1 ? 1 : 2, getRole());
				// The tracked amount is price times pack size. For example gold "50" in a pack of
				// 10 tracks 500, and a bag selection tracks 1.
				price = Integer.parseInt(gift.getGold());
				if (gift.getPackInfo() != null) {
					count = gift.getPackInfo().getNumber();
				}
			} else {
				price = 1;
			}
			UaHelper.getInstance(ApplicationDelegate.getApplication().getApplicationContext())
					.trackSendGift("send_gift", "send_gift", null, price * count);
			// The pulses stop after a single send, not after a grade send.
			cancelAnimations();
		} else if (id == R.id.gift_send_btn_grade) {
			// Grade send keeps the chosen grade and reports code 24.
			sendCurrentGift(true);
			int price;
			if (target != null && currentDisplay instanceof GiftV2) {
				GiftV2 gift = (GiftV2) currentDisplay;
				GiftSendReport.INSTANCE.report(24, -1, 1, 2, getCurrentTabName(), getCurrentTabId(), getGridPosition(),
						gift.getId(), gift.getGold(), gift.isStarGift() ? 2 : 1, gift.getIconUrl(),
						target.getVid(), target.getUid(), target.getAnchorLevel(), target.getRoomSource(),
						target.getUserLevel(), target.getCountryCode(), target.getLiveType(), target.getFollowState() == 1 ? 1 : 2, getRole());
				price = Integer.parseInt(gift.getGold());
				if (gift.getPackInfo() != null) {
					count = gift.getPackInfo().getNumber();
				}
			} else {
				price = 1;
			}
			UaHelper.getInstance(ApplicationDelegate.getApplication().getApplicationContext())
					.trackSendGift("send_gift", "send_gift", null, price * count);
		} else if (id == R.id.gift_select_grade_layout) {
			// Opens the grade popup anchored to the selector.
			showGradePopup(view);
		} else if (id == R.id.first_recharge_banner) {
			if (fragmentOperation != null) {
				fragmentOperation.openGarteVia();
			}
		}
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		// Resizes the gift pager for the new orientation.
		applyConfiguration(newConfig);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Registers for ExpUpdateMsgContent events here; onDestroy unregisters.
		EventBus.getDefault().register(this);
		// Inflated without a parent, so the layout's root parameters are not applied until the
		// fragment adds it.
		return View.inflate(getActivity(), R.layout.chat_gift_viewpager_fragment_v2, null);
	}

	/**
	 * Releases everything tied to this panel: the dialog, the EventBus registration, the
	 * selection, popups, observers, the progress bar, the per-video memory, the guide and the
	 * animators.
	 */
	@Override
	public void onDestroy() {
		super.onDestroy();
		if (vipDialog != null && vipDialog.isShowing()) {
			vipDialog.dismiss();
		}
		if (EventBus.getDefault().isRegistered(this)) {
			EventBus.getDefault().unregister(this);
		}
		if (currentDisplay != null) {
			// The selected item is reset before the reference is dropped so a shared display
			// object does not stay marked.
			currentDisplay.setSelected(false);
			currentDisplay.setGrade(null);
			currentDisplay = null;
		}
		dismissGradePopup();
		gradePopup = null;
		if (displayObservable != null) {
			// After this the observable is null, and every other use of it checks for null.
			displayObservable.deleteObservers();
			displayObservable = null;
		}
		GiftPopupWindowManager.getInstance().recycle();
		if (mProgressBar != null) {
			mProgressBar.recycle();
			mProgressBar = null;
		}
		if (lastVisibility != null) {
			lastVisibility.clear();
			lastVisibility = null;
		}
		if (versionGuide != null) {
			versionGuide.stop();
			versionGuide = null;
		}
		cancelAnimations();
	}

	/**
	 * Delivered by EventBus on the main thread because of the onEventMainThread name. It pushes
	 * new level and experience values into the account cache and the panel.
	 */
	public void onEventMainThread(ExpUpdateMsgContent msgContent) {
		if (msgContent == null) {
			return;
		}
		int userLevel = msgContent.getCurLevel();
		long userExpForNextLevel = msgContent.getNextExp();
		long startExpForCurrentLevel = msgContent.getLevelStartExp();
		long userExp = msgContent.getCurExp();
		LogUtils.d("ChatGiftFragmentV2", "onReceiveExpUpdateMsg[userLevel:" + userLevel
				+ ", userExp:" + userExp + ", startExpForCurrentLevel:"
				+ startExpForCurrentLevel + ", userExpForNextLevel:"
				+ userExpForNextLevel + "]");
		// A level-up rebuilds the tabs, since level limits may now unlock gifts. The old level
		// must be compared before lastUserLevel is overwritten.
		if (lastUserLevel < userLevel) {
			refreshTabsIfReady();
		}
		AccountManager.getInst().refreshCurrentLevelExp(userLevel, userExp, startExpForCurrentLevel, userExpForNextLevel);
		lastUserLevel = userLevel;
		updateExpProgress();
		updateUserLevelText();
	}

	@Override
	public void onPause() {
		super.onPause();
		isResumed = false;
	}

	@Override
	public void onResume() {
		// Refreshes gold, stars and level, which may have changed while paused.
		super.onResume();
		isResumed = true;
		if (coinText != null) {
			coinText.setText("" + AccountManager.getInst().getAccountInfo().gold);
		}
		if (starText != null) {
			starText.setText("" + AccountManager.getInst().getAccountInfo().star);
		}
		updateUserLevelText();
	}

	/**
	 * Binds every view, wires listeners, creates the bag fragment and pager adapter, and starts
	 * the first cached gift fetch.
	 */
	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		this.rootView = view;
		// An empty listener makes the panel consume taps, so they do not reach the views behind
		// it.
		this.rootView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
			}
		});
		mLoadingView = view.findViewById(R.id.gift_loading);
		contentRoot = view.findViewById(R.id.content_root);
		pkTopBar = new PkGiftTopbar(view.findViewById(R.id.pkLayout), new PkTopbarListener(this));
		pkTopBar.setTopbarVisible(false);
		garteViaStub = (ViewStub) view.findViewById(R.id.first_recharge_banner_stub);
		giftPagerContainer = (ViewGroup) view.findViewById(R.id.gift_vp_container);
		giftViewPager = (SlideViewPager) view.findViewById(R.id.gift_view_pager);
		giftViewPager.addOnPageChangeListener(new GiftPageChangeListener(this));
		// The bag fragment captures mVideoId and vType now, so setVideoId and setVtype must come
		// before this point to reach it.
		bagFragment = ChatGiftBagFragmentV2.newInstance(bagGridListener, mVideoId, vType);
		bagFragment.setChangeListener(new BagFragmentListener(this));
		// Starts with no tabs, so the pager shows nothing until fillGiftTabs calls setData.
		tabAdapter = new GiftTabPagerAdapter(getChildFragmentManager(), null);
		giftViewPager.setAdapter(tabAdapter);
		mSmartTabLayout = (ScrollLineTab) view.findViewById(R.id.gift_tabs);
		mSmartTabLayout.setViewPager(giftViewPager);
		mSmartTabLayout.setTabs(tabs, 0);
		mSmartTabLayout.setOnTabClickListener(new GiftTabClickListener(this));
		mTabLayout = (LinearLayout) view.findViewById(R.id.ll_tab);
		coinLayout = (ViewGroup) view.findViewById(R.id.coin_layout);
		coinLayout.setOnClickListener(coinClickListener);
		coinIcon = coinLayout.findViewById(R.id.gift_coin_img);
		rechargeButton = (TextView) view.findViewById(R.id.recharge_btn);
		rechargeButton.setOnClickListener(rechargeClickListener);
		rechargeArrow = (ImageView) view.findViewById(R.id.recharge_btn_arrow);
		rechargeArrow.setOnClickListener(rechargeClickListener);
		coinText = (TextView) coinLayout.findViewById(R.id.coin_info_tv);
		coinText.setText("" + AccountManager.getInst().getAccountInfo().gold);
		starLayout = (ViewGroup) view.findViewById(R.id.star_layout);
		starLayout.setOnClickListener(starClickListener);
		starText = (TextView) starLayout.findViewById(R.id.star_info_tv);
		starText.setText("" + AccountManager.getInst().getAccountInfo().star);
		sendButton = (TextView) view.findViewById(R.id.gift_send_btn);
		sendButton.setOnClickListener(this);
		gradeLayout = view.findViewById(R.id.gift_grade_layout);
		selectGradeLayout = view.findViewById(R.id.gift_select_grade_layout);
		selectGradeLayout.setOnClickListener(this);
		selectGradeText = (TextView) view.findViewById(R.id.gift_select_grade_tv);
		selectGradeArrow = view.findViewById(R.id.gift_select_grade_arrow);
		sendGradeButton = (TextView) view.findViewById(R.id.gift_send_btn_grade);
		sendGradeButton.setOnClickListener(this);
		mProgressBar = (GiftExperienceProgressBar) view.findViewById(R.id.gift_progress_bar);
		mUserLevel = (TextView) view.findViewById(R.id.gift_user_level);
		updateUserLevelText();
		expProgressLayout = view.findViewById(R.id.gift_exp_progress_layout);
		expProgressText = (TextView) view.findViewById(R.id.gift_exp_progress);
		expMultipleText = (TextView) view.findViewById(R.id.gift_exp_progress_multiple);
		updateExpProgress();
		topFansText = (TextView) view.findViewById(R.id.gift_top_fans);
		topFansText.setMovementMethod(new ScrollingMovementMethod());
		updateTopBanner();
		// Uses cached data when available; setPanelHidden(false) forces a refresh.
		fetchGifts(false);
		giftBagFirst = ConfigManager.getIns().getGiftBagFirst();
		clickBean = new GiftClickBean();
		// ViewCreatedRunnable runs 500 ms after setup.
		mBaseHandler.postDelayed(new ViewCreatedRunnable(this), 500L);
		Animation animation = AnimationUtils.loadAnimation(ApplicationDelegate.getApplication(), R.anim.chat_giftbar_show);
		getRootView().startAnimation(animation);
		union_gift_top = (UnionGiftTopView) view.findViewById(R.id.union_gift_top);
		union_gift_top.setOnModelClickListener(new UnionModelClickListener(this));
		union_gift_top.setHost(isHost);
		match_gift_view = view.findViewById(R.id.match_gift_view);
		comboStub = (ViewStub) view.findViewById(R.id.gift_combo_new_root);
		BasicUserInfo accountInfo = AccountManager.getInst().getAccountInfo();
		if (accountInfo != null) {
			lastUserLevel = accountInfo.mUserLevel;
		}
		skinLayout = view.findViewById(R.id.gift_skin_layout);
		// A null configuration sizes the pager for the current state.
		applyConfiguration((Configuration) null);
		applySendMode();
	}

	/**
	 * Grade id sent to the server, with "0" for a single gift.
	 */
	public final String getSendGradeId() {
		return selectedGrade == null ? "0" : String.valueOf(selectedGrade.gradeID);
	}

	public void setTeaMode(boolean tea) {
		this.teaMode = tea;
		refreshTabsIfReady();
	}

	/**
	 * One-based grid position for reports. Example: row 1, column 2 and 4 columns give 1 * 4 + 3 =
	 * 7.
	 */
	public final int getGridPosition() {
		int columns = GiftUtils.getColumnCount();
		return gridRow * columns + (gridColumn + 1);
	}

	public void showBagRedDot(boolean show) {
		if (mSmartTabLayout != null) {
			mSmartTabLayout.setBagRedDot(show);
		}
	}

	public final int getRole() {
		// Role code in reports: 1 for the host, 2 for a viewer.
		if (isHost) {
			return 1;
		}
		return 2;
	}

	/**
	 * Region id of the tab at tabIndex, or an empty string when it is out of range.
	 */
	public final String getCurrentTabId() {
		String tabId = "";
		try {
			if (tabAdapter != null && tabAdapter.getTabs() != null && tabAdapter.getTabs().size() > tabIndex) {
				tabId = String.valueOf(tabAdapter.getTabs().get(tabIndex).regionId);
			}
		} catch (Exception e) {
		}
		return tabId;
	}

	public void setActivity(Activity activity) {
		this.mAct = activity;
	}

	public void setCountryCode(String countryCode) {
		this.mCountryCode = countryCode;
	}

	public void setFrom(int from) {
		this.mFrom = from;
	}

	public void setIsHost(boolean isHost) {
		// Also forwarded to the union header when the view exists, so a call after onViewCreated
		// takes effect.
		this.isHost = isHost;
		if (union_gift_top != null) {
			union_gift_top.setHost(isHost);
		}
	}

	public void setNineBeamCallback(BaseVcallControl.GiftVcallHostCallback callback) {
		this.vcallHostCallback = callback;
		if (union_gift_top != null) {
			union_gift_top.setNineBeamCallback(callback);
		}
	}

	public void setSource(int source) {
		this.mSource = source;
	}

	public void setVideoId(String videoId) {
		// Sets both the room's own id and the current id, which PK mode may later change.
		this.initialVideoId = videoId;
		mVideoId = videoId;
	}

	public void setVtype(int vType) {
		this.vType = vType;
	}

	/**
	 * Name of the tab at tabIndex, or an empty string.
	 */
	public final String getCurrentTabName() {
		String tabName = "";
		try {
			if (tabAdapter != null && tabAdapter.getTabs() != null && tabAdapter.getTabs().size() > tabIndex) {
				tabName = tabAdapter.getTabs().get(tabIndex).tabName;
			}
		} catch (Exception e) {
		}
		return tabName;
	}

	public final boolean tryLock() {
		// Returns false when no lock was set, so showVipDialog then shows nothing.
		if (exclusiveLock != null) {
			return exclusiveLock.tryLock(this);
		}
		return false;
	}

	/**
	 * Name of the tab under the pager for reports, with the same "nil" rules as getTabRegionId.
	 */
	public final String getTabName() {
		String tabName = "nil";
		try {
			if (giftViewPager != null && tabAdapter != null) {
				int currentItem = giftViewPager.getCurrentItem();
				List<GiftTabV2> snapshot = tabAdapter.tabsOf(tabAdapter);
				if (snapshot != null && currentItem < snapshot.size()) {
					if (snapshot.get(currentItem).tabId == -1000) {
						return "nil";
					}
					tabName = String.valueOf(snapshot.get(currentItem).tabName);
				}
			}
		} catch (Exception e) {
		}
		return tabName;
	}

	public void hideEatGame() {
		// Ignored when the eat game is not showing.
		if (!eatGameStarted) {
			return;
		}
		eatGameStarted = false;
		Log.e("eat_game_log","hideEatGameTab   eatGameIsStart:"+eatGameStarted);
		setEatGameState(false);
	}

	public void hideGarteViaBanner() {
		showGarteViaBanner = false;
		updateTopBanner();
	}

	public final void loadFixedGifts() {
		// Stores the animation-type 100 list from source 1 for sendFixedGifts.
		pendingGifts = loadGiftList(100, 1);
	}

	public final void removeLockedGifts() {
		// With VIP access closed, gifts with lock type 1 are removed from every tab list in place,
		// before the tabs are copied for the pager.
		if (!CloudConfigDefine.isVipAccessOpen()) {
			if (tabs != null && !tabs.isEmpty()) {
				for (GiftTabV2 tab : tabs) {
					if (tab == null) {
						continue;
					}
					List<GiftV2> list = tab.gifts;
					if (list == null) {
						continue;
					}
					Iterator<GiftV2> iterator = list.iterator();
					while (iterator.hasNext()) {
						if (iterator.next().getLockType() == 1) {
							iterator.remove();
						}
					}
				}
			}
		}
	}

	/**
	 * Mode 2 (grade sending) uses one coin icon, color and arrow; mode 1 (direct send) uses
	 * another icon and color and hides the arrow. The star area is hidden in both, and other modes
	 * change nothing.
	 */
	public final void applySendMode() {
		int mode = GiftSendModelSwitch.getSendMode();
		if (mode == 2) {
			coinIcon.setBackgroundResource(R.drawable.com_coin);
			starLayout.setVisibility(View.GONE);
			rechargeButton.setTextColor(Color.parseColor("#F3B80C"));
			rechargeArrow.setVisibility(View.VISIBLE);
		} else if (mode == 1) {
			coinIcon.setBackgroundResource(R.drawable.twoo_coin_img);
			starLayout.setVisibility(View.GONE);
			rechargeButton.setTextColor(Color.parseColor("#FE6C00"));
			rechargeArrow.setVisibility(View.GONE);
		}
	}

	/**
	 * Static call-through for selectDisplay, for helpers that receive this fragment.
	 */
	public static void callSelectDisplay(ChatGiftFragmentV2 fragment, GiftDisplayObservable.IGiftDisplay display, String fragmentTag, boolean cycleGrade) {
		fragment.selectDisplay(display, fragmentTag, cycleGrade);
	}

	public static void callSaveLastVisibility(ChatGiftFragmentV2 fragment, int index) {
		fragment.saveLastVisibility(index);
	}

	public static void callScrollToTab(ChatGiftFragmentV2 fragment, int index) {
		fragment.scrollToTab(index);
	}

	/**
	 * Stores the row and returns it so callers can use the assignment as an expression. The other
	 * static setters below work the same way.
	 */
	public static int setGridRow(ChatGiftFragmentV2 fragment, int row) {
		fragment.gridRow = row;
		return row;
	}

	public static int setGridColumn(ChatGiftFragmentV2 fragment, int column) {
		fragment.gridColumn = column;
		return column;
	}

	/**
	 * 超过百万以M为单位，超过十亿以B为单位
	 */
	public static String formatNumber(long number) {
		// Numbers below one million are printed whole. Larger ones keep one truncated decimal, so
		// 1,234,567 gives "1.2M", 1,999,999 gives "1.9M" and 2,000,000 gives "2M".
		StringBuffer sb = new StringBuffer();
		if (number >= 0L && number < 1000000L) {
			return sb.append(number).toString();
		}
		if (number >= 1000000L && number < 1000000000L) {
			int front = (int) (number / 1000000L);
			int behind = (int) (number % 1000000L) / 100000;
			if (behind == 0) {
				return sb.append(front).append("M").toString();
			}
			return sb.append(front).append(".").append(behind).append("M").toString();
		}
		// From one billion on, B is used. Example: 3,560,000,000 gives "3.5B".
		int front = (int) (number / 1000000000L);
		int behind = (int) (number % 1000000000L) / 100000000;
		if (behind == 0) {
			return sb.append(front).append("B").toString();
		}
		return sb.append(front).append(".").append(behind).append("B").toString();
	}

	/**
	 * Index of the first tab flagged as default, or -1 when there is none or the list is null.
	 */
	public final int findDefaultTab(List<GiftTabV2> tabV2s) {
		if (tabV2s == null) {
			return -1;
		}
		for (int i = 0; i < tabV2s.size(); i++) {
			GiftTabV2 tab = tabV2s.get(i);
			if (tab != null && tab.isDefault) {
				return i;
			}
		}
		return -1;
	}

	/**
	 * Moves gifts of animation type 7700 and PK gifts to the front in their original order.
	 * Example: [a, pk1, b, pk2] becomes [pk1, pk2, a, b].
	 */
	public final void movePkGiftsToFront(List<GiftV2> list) {
		List<GiftV2> front = new ArrayList<>();
		if (list != null && list.size() > 0) {
			Iterator<GiftV2> iterator = list.iterator();
			while (iterator.hasNext()) {
				GiftV2 gift = iterator.next();
				if (gift.getAnimationType() != 7700 && !gift.isPkGift()) {
					continue;
				}
				front.add(gift);
				iterator.remove();
			}
			list.addAll(0, front);
		}
	}

	/**
	 * Parses the id and gold and sends the success traces, except for VCALL sends. A parse failure
	 * skips them silently.
	 */
	public final void reportSendSuccess(String giftIdStr, String goldStr) {
		try {
			int giftId = Integer.parseInt(giftIdStr);
			int gold = Integer.parseInt(goldStr);
			int offId = 0;
			if (fragmentOperation != null) {
				offId = fragmentOperation.getOfficialId();
			}
			if (!isVcallGift()) {
				trackSendData(giftId, gold, offId);
				DualTracerImpl.createSensorInfocTracer("kewl_sendgift_success")
						.setV("kid", giftId)
						.setV("gold", gold)
						.setV("senduid", AccountManager.getInst().getCurrentUserId())
						.setV("secvuid", getHostId())
						.setV("liveid2", mVideoId)
						.setV("offficialid", offId)
						.setV("source", mFrom)
						.report();
			}
		} catch (Exception e) {
		}
	}

	/**
	 * Same pattern as loadGiftsOfType, but selects by animation type and source through
	 * GiftListLoadRunnable. It returns null before tabs arrive.
	 */
	public final List<GiftV2> loadGiftList(int animationType, int source) {
		if (tabs != null && !tabs.isEmpty()) {
			ArrayList<GiftV2> list = new ArrayList<>();
			CommonsSDK.runOnUiThread(mBaseHandler, new GiftListLoadRunnable(this, source, animationType, list));
			return list;
		}
		return null;
	}

	/**
	 * Experience per unit of price, used to show a bonus badge. Star gifts convert price through
	 * star_to_exp, while gold gifts use expAdd / price only when that exceeds 1. Anything else
	 * gives 1.0.
	 */
	public final double getExpMultiple(GiftV2 gift) {
		double expMultiple = 1.0;
		if (gift == null) {
			return 1.0;
		}
		if (gift.isStarGift()) {
			if (star_to_exp != 0.0 && gift.getPriceValue() != 0) {
				double price = gift.getPriceValue();
				// Example: price 50 stars with star_to_exp 2 and 50 experience gives 50 / (50 / 2)
				// = 2.0.
				expMultiple = gift.getExpAdd() / (price / star_to_exp);
			}
		} else {
			double expAdd = gift.getExpAdd();
			int price = gift.getPriceValue();
			if (price > 0 && expAdd > 0.0) {
				double exp = expAdd / (double) price;
				if (exp > 1.0) {
					expMultiple = exp;
				}
			}
		}
		return expMultiple;
	}

	/**
	 * Queues the animation resource of a selected gift so it is ready before sending. Engine types
	 * and frame types get their own download type, and any other type downloads nothing.
	 */
	public final void downloadGiftResource(GiftV2 gift) {
		if (gift == null || gift.getAnimationType() == 0 || TextUtils.isEmpty(gift.getResourceUrl())) {
			return;
		}
		DownloadInfo downloadInfo = new DownloadInfo.Builder(gift.getResourceUrl())
				.id(gift.getId()).unzip(true).delZip(true).priority(1).build();
		switch (gift.getAnimationType()) {
			case 1000:
			case 1001:
			case 1005:
			case 4101:
				downloadInfo.setType("engineSrc");
				downloadInfo.setBqme(false);
				break;
			case 1002:
			case 1003:
			case 1004:
			case 6500:
			case 6600:
			case 6700:
				downloadInfo.setType("frameSrc");
				downloadInfo.setBqme(false);
				break;
			default:
				return;
		}
		// When the type also equals the sticker type, the sticker settings replace the ones above,
		// and unzipping follows the flavor setting.
		if (gift.getAnimationType() == GiftAnimator.STICKER_ANIM_TYPE) {
			downloadInfo.setType("stickerSrc");
			downloadInfo.setBqme(false);
			downloadInfo.setUnzip(CalvaTraCommonFlavor.needUnzipStickerRes());
			downloadInfo.setDelZip(CalvaTraCommonFlavor.needUnzipStickerRes());
		}
		DownloadUtil.getInstance().download(downloadInfo);
	}

	/**
	 * The combo bar is offered only for gifts with animation type 0, 1000 or 1001.
	 */
	public final boolean canShowCombo(GiftV2 gift) {
		return gift != null
				&& (gift.getAnimationType() == 0 || gift.getAnimationType() == 1000 || gift.getAnimationType() == 1001);
	}

	/**
	 * hidden 为 false 时展示礼物面板，否则隐藏
	 */
	public void setPanelHidden(boolean hidden, int backgroundResId) {
		// Nothing changes without a root view, so panelHidden stays as it was.
		boolean noRoot = getRootView() == null;
		KewlLiveLogger.log("gift_panel_log", "=== hide start === " + noRoot);
		if (noRoot) {
			return;
		}
		this.panelHidden = hidden;
		Animation animation;
		if (!hidden) {
			getRootView().setVisibility(View.VISIBLE);
			if (backgroundResId != -1) {
				contentRoot.setBackgroundResource(backgroundResId);
			} else {
				// Default background: black at alpha 0xB3, about 70% opaque.
				contentRoot.setBackgroundColor(0xB3000000);
			}
			if (GiftUtils.isLandScreen()) {
				// The experience bar takes 75% of the window height in landscape and 60% of its
				// width in portrait.
				setProgressWidth((int) (DimenUtils.getWindowHeight() * 0.75F));
			} else {
				setProgressWidth((int) (DimenUtils.getWindowWidth() * 0.6F));
			}
			refreshBagFragment();
			if (!pkMode) {
				try {
					pkTopBar.setTopbarVisible(false);
				} catch (Exception e) {
					KewlLiveLogger.log("gift_panel_log", "=== hide exception ===" + e.toString());
				}
			}
			// Tabs are rebuilt on opening only when their content depends on state that may have
			// changed: the eat game, PK or a pending activity.
			if (eatGameStarted || pkMode || activityInfo != null) {
				refreshTabsIfReady();
			}
			if (pendingScene > 0 && pendingScene != 5) {
				applyPendingScene(pendingScene);
			} else {
				showVersionGuide();
			}
			new BaseTracerImpl("kewl_freecoins")
					.setV("action", 1)
					.setV("vid", mVideoId)
					.setV("userid2", AccountManager.getInst().getCurrentUserId())
					.report();
			animation = AnimationUtils.loadAnimation(ApplicationDelegate.getApplication(), R.anim.chat_giftbar_show);
			animation.setAnimationListener(new ShowAnimationListener(this));
			// Click records start empty for each opening, so click counts never carry over between
			// openings.
			if (clickRecords == null) {
				clickRecords = new HashMap<>();
			} else {
				clickRecords.clear();
			}
			if (coinText != null) {
				coinText.setText("" + AccountManager.getInst().getAccountInfo().gold);
			}
			if (starText != null) {
				starText.setText("" + AccountManager.getInst().getAccountInfo().star);
			}
			new BaseTracerImpl("kewl_70041").report();
			// Each opening refetches the gift list; the reply comes back through onGiftsCome.
			fetchGifts(true);
			if (clickBean != null) {
				clickBean.clear();
			}
			if (hideListener != null) {
				hideListener.onPanelShow();
			}
			updateGarteVia();
			ChatGiftReportV2.report(mVideoId, "2", getTabRegionId(),
					getGiftCurrency(), getGiftId(),
					getGiftImage(), getTabName(),
					getGradeId(), "-1",
					getGiftGold(), "0");
			// Report 2 marks the panel opening, with no gift details.
			if (target != null) {
				GiftSendReport.INSTANCE.report(2, -1, 1, 2,
						"", "", -1, "", "-1", -1, "",
						target.getVid(), target.getUid(), target.getAnchorLevel(), target.getRoomSource(),
						target.getUserLevel(), target.getCountryCode(), target.getLiveType(), target.getFollowState() == 1 ? 1 : 2, getRole());
			}
		} else {
			mFrom = 1;
			animation = AnimationUtils.loadAnimation(ApplicationDelegate.getApplication(), R.anim.chat_giftbar_hide);
			animation.setAnimationListener(new HideAnimationListener(this));
			if (hideListener != null) {
				// The hide listener receives the gift still waiting in the combo state, if any.
				hideListener.onPanelHide(clickBean == null ? null : clickBean.pendingGift);
			}
			match_gift_view.setVisibility(View.GONE);
			match_gift_view.setOnClickListener(null);
			// Hiding drops any pending scene, closes popups and clears the selection.
			setPendingScene(-1);
			dismissPopups(true);
		}
		getRootView().startAnimation(animation);
		// A pending activity applies to one opening only. fillGiftTabs and the rebuild above must
		// have used it before this clears it.
		activityInfo = null;
		GiftPopupWindowManager.getInstance().setPanelShowing(!hidden);
		KewlLiveLogger.log("gift_panel_log", "=== hide end ===");
		// Both pulses are stopped whether the panel opens or closes.
		cancelAnimations();
	}

	/**
	 * Counts repeat clicks on one gift. Another gift resets the state, a click within five seconds
	 * of the last adds to the count, and a later click starts a new combo with a fresh timestamp
	 * and pending gift.
	 */
	public final void recordGiftClick(GiftV2 gift) {
		long currentTime = System.currentTimeMillis();
		if (clickBean == null || !gift.getId().equals(clickBean.giftId)) {
			clickBean.clear();
			clickBean.giftId = gift.getId();
		}
		// Example: clicks at 0 s, 3 s and 7 s count 1, 2 and 3, because each is measured from the
		// previous click. A click at 13 s starts over at 1.
		if (currentTime - clickBean.lastTime < 5000L) {
			clickBean.clickCount++;
			clickBean.lastTime = currentTime;
		} else {
			clickBean.clickCount = 1;
			clickBean.timeStamp = Long.toString(currentTime);
			clickBean.lastTime = currentTime;
			clickBean.pendingGift = gift;
		}
	}

	/**
	 * A 1.0 to 1.3 scale pulse of a gift cell, 500 ms per run and three runs, started at once and
	 * kept so other code can cancel it.
	 */
	public final void playGiftPulse(View view) {
		ObjectAnimator xScale = ObjectAnimator.ofFloat(view, View.SCALE_X, 1.0F, 1.3F, 1.0F);
		ObjectAnimator yScale = ObjectAnimator.ofFloat(view, View.SCALE_Y, 1.0F, 1.3F, 1.0F);
		xScale.setInterpolator(new LinearInterpolator());
		yScale.setInterpolator(new LinearInterpolator());
		xScale.setRepeatCount(2);
		yScale.setRepeatCount(2);
		giftPulseAnimator = new AnimatorSet();
		giftPulseAnimator.setDuration(500L);
		giftPulseAnimator.playTogether(xScale, yScale);
		giftPulseAnimator.addListener(new GiftPulseListener(this));
		giftPulseAnimator.start();
	}

	/**
	 * Builds the popup once from the current grade list. Each showing attaches a fresh dismiss
	 * listener, flips the arrow open and removes the selector's click listener so it cannot open
	 * again while shown.
	 */
	public final void showGradePopup(View anchor) {
		if (gradePopup == null) {
			gradePopup = GiftUtils.createGradePopup(anchor, gradeList, getContext(), new GradeSelectListener(this));
		}
		if (gradePopup != null) {
			gradePopup.first.setOnDismissListener(new GradePopupDismissListener(this));
			gradePopup.first.showAsDropDown(anchor, gradePopup.second[0], gradePopup.second[1]);
			selectGradeArrow.setBackgroundResource(R.drawable.grade_arrow_open);
			selectGradeLayout.setOnClickListener(null);
		}
	}

	public static Dialog setVipDialog(ChatGiftFragmentV2 fragment, Dialog dialog) {
		fragment.vipDialog = dialog;
		return dialog;
	}

	public static View setGarteViaBanner(ChatGiftFragmentV2 fragment, View view) {
		fragment.garteViaBanner = view;
		return view;
	}

	public void setExclusiveLock(ExclusiveDialogBaseManager.ExclusiveDialogLock exclusiveLock) {
		this.exclusiveLock = exclusiveLock;
	}

	/**
	 * Experience a send would add. Example: a gift worth 20 experience with a grade of count 10
	 * gives 200.
	 */
	public final double getSendExp(GiftV2 gift) {
		if (gift == null) {
			return 0.0;
		}
		if (selectedGrade != null) {
			double count = selectedGrade.count;
			return count * gift.getExpAdd();
		}
		return gift.getExpAdd();
	}

	/**
	 * Gold a send would cost. Example: gold "50" with a grade of count 10 gives 500. An unparsable
	 * price gives 0, which never blocks a send on balance.
	 */
	public final int getSendGold(GiftV2 gift) {
		if (gift == null) {
			return 0;
		}
		try {
			if (selectedGrade != null) {
				return selectedGrade.count * Integer.parseInt(gift.getGold());
			}
			return Integer.parseInt(gift.getGold());
		} catch (Exception e) {
			e.printStackTrace();
			return 0;
		}
	}

	public static int setTabIndex(ChatGiftFragmentV2 fragment, int index) {
		fragment.tabIndex = index;
		return index;
	}

	public static boolean setShowGarteViaBanner(ChatGiftFragmentV2 fragment, boolean show) {
		fragment.showGarteViaBanner = show;
		return show;
	}

	/**
	 * Null switches back to the host. A VCALL target refetches gifts, and a PK target shows the PK
	 * top bar.
	 */
	public void setTarget(SendGiftTargetInfo target) {
		if (target == null) {
			this.target = this.hostTarget;
		} else {
			this.target = target;
		}
		if (this.target != null) {
			switch (this.target.getGiftType()) {
				case VCALL:
					fetchGifts(false);
					break;
				case RENDABEX:
					showPkTopBar();
					break;
				default:
					break;
			}
		}
	}

	public static void callDismissPopups(ChatGiftFragmentV2 fragment, boolean clearDisplay) {
		fragment.dismissPopups(clearDisplay);
	}

	public static void callPostGiftMessage(ChatGiftFragmentV2 fragment, GiftV2 gift, SendGiftMessageV2.Result result, SendGiftTargetInfo target) {
		fragment.postGiftMessage(gift, result, target);
	}

	public static void callPlayGiftPulse(ChatGiftFragmentV2 fragment, View view) {
		fragment.playGiftPulse(view);
	}

	public static void callShowVipDialog(ChatGiftFragmentV2 fragment, String giftId) {
		fragment.showVipDialog(giftId);
	}

	/**
	 * Sends a display at once in direct-send mode, with the same branching as sendCurrentGift but
	 * without grades or combo.
	 */
	public final void sendDisplay(GiftDisplayObservable.IGiftDisplay display) {
		if (display == null) {
			return;
		}
		if (display instanceof GiftV2) {
			checkAndSendGift((GiftV2) display);
		} else if (display instanceof GiftBagV2) {
			GiftBagV2 giftBag = (GiftBagV2) display;
			if (giftBag.getType() == 22) {
				sendThanksgivingPacket(giftBag);
			} else {
				sendBagGiftClick(giftBag);
			}
		}
		ChatGiftReportV2.report(mVideoId, "2", getTabRegionId(), getGiftCurrency(), getGiftId(), getGiftImage(),
				getTabName(), getGradeId(), "0", getGiftGold(), "0");
	}

	public static void callSetSendButtonState(ChatGiftFragmentV2 fragment, SendButtonState state) {
		fragment.setSendButtonState(state);
	}

	/**
	 * Copies url and extra from a registered activity that equals the given one.
	 */
	public final void mergeActivityInfo(GiftActivityInfo info) {
		if (activityInfos != null && !activityInfos.isEmpty()) {
			for (GiftActivityInfo m : activityInfos) {
				if (m.equals(info)) {
					info.setUrl(m.getUrl());
					info.setExtra(m.getExtra());
				}
			}
		}
	}

	public static void callUpdateSendButton(ChatGiftFragmentV2 fragment, GiftDisplayObservable.IGiftDisplay display) {
		fragment.updateSendButton(display);
	}

	public static void callSelectGrade(ChatGiftFragmentV2 fragment, GiftGrade grade) {
		fragment.selectGrade(grade);
	}

	public static void callRequestGold(ChatGiftFragmentV2 fragment, short sourceType, int actionType, String coin) {
		fragment.requestGold(sourceType, actionType, coin);
	}

	/**
	 * The combo bar's stub is inflated on first use only; later calls reuse the same manager.
	 */
	public final void showCombo(GiftDisplayObservable.IGiftDisplay display) {
		if (display == null) {
			return;
		}
		if (comboManager == null) {
			comboManager = new ComboManagerV2(comboStub.inflate(), new ComboListener(this), this);
		}
		comboManager.show(display);
	}

	public static void callMergeActivityInfo(ChatGiftFragmentV2 fragment, GiftActivityInfo info) {
		fragment.mergeActivityInfo(info);
	}

	public static TextView setGarteViaText(ChatGiftFragmentV2 fragment, TextView view) {
		fragment.garteViaText = view;
		return view;
	}

	/**
	 * Whole values print without decimals, so 3.0 gives "3"; others keep one decimal, so 2.5 gives
	 * "2.5".
	 */
	public final String formatMultiple(double number) {
		double rounded = Math.round(number);
		if (rounded - number == 0.0) {
			return String.valueOf((int) number);
		}
		return String.format("%.1f", Double.valueOf(number));
	}

	public static FrescoImageWarpper setBannerImage(ChatGiftFragmentV2 fragment, FrescoImageWarpper bannerImage) {
		fragment.bannerImage = bannerImage;
		return bannerImage;
	}

	/**
	 * Stores one pending activity that fillGiftTabs uses to pick its tab and buildTabsFor passes
	 * into the copies. The next setPanelHidden clears it.
	 */
	public void setActivityInfo(int type, String url, String title, Object extra) {
		activityInfo = new GiftActivityInfo();
		activityInfo.setActivityType(type);
		activityInfo.setUrl(url);
		activityInfo.setTitle(title);
		activityInfo.setExtra(extra);
	}

	/**
	 * Log text of gift names and animation types. Example: " :size 2: {Rose , 0 } {Car , 1000 } ".
	 */
	public final String describeGifts(ArrayList<? extends GiftV2> gifts) {
		if (gifts != null && !gifts.isEmpty()) {
			StringBuilder builder = new StringBuilder(" :size " + gifts.size() + ": ");
			for (GiftV2 itemBean : gifts) {
				builder.append("{");
				builder.append(itemBean.getName());
				builder.append(" , ");
				builder.append(itemBean.getAnimationType());
				builder.append(" } ");
			}
			return builder.toString();
		}
		return "";
	}

	public static void callLogSendResult(ChatGiftFragmentV2 fragment, String from, String giftInfo, int result, int status, int count) {
		fragment.logSendResult(from, giftInfo, result, status, count);
	}

	public static void callPostStarMessage(ChatGiftFragmentV2 fragment, GiftV2 gift, SendGiftMessageV2.Result result, SendGiftTargetInfo target) {
		fragment.postStarMessage(gift, result, target);
	}

	/**
	 * Applies a grade picked in the popup. The label, arrow and experience bar update, the grade
	 * is stored on the selection, and observers are notified.
	 */
	public final void selectGrade(GiftGrade grade) {
		if (grade == null) {
			return;
		}
		selectedGrade = grade;
		selectGradeText.setText(String.valueOf(grade.count));
		selectGradeArrow.setBackgroundResource(R.drawable.grade_arrow_close);
		updateExpProgress();
		if (currentDisplay != null) {
			currentDisplay.setGrade(grade);
			if (gradeList != null) {
				int size = gradeList.size();
				int index = gradeList.indexOf(grade);
				if (index > -1) {
					// Stores the reverse position. Example: with 4 grades, picking list index 1
					// stores grade index 3, and gradeList.get(4 - 3) gives the same grade back.
					currentDisplay.setGradeIndex(size - index);
				}
			}
		}
		if (displayObservable != null) {
			displayObservable.notifyDisplay(currentDisplay);
		}
		if (target != null && currentDisplay instanceof GiftV2 && selectedGrade != null) {
			GiftV2 gift = (GiftV2) currentDisplay;
			GiftSendReport.INSTANCE.report(22, -1, 1, 2, getCurrentTabName(), getCurrentTabId(), getGridPosition(),
					gift.getId(), gift.getGold(), gift.isStarGift() ? 2 : 1, gift.getIconUrl(),
					target.getVid(), target.getUid(), target.getAnchorLevel(), target.getRoomSource(),
					target.getUserLevel(), target.getCountryCode(), target.getLiveType(), target.getFollowState() == 1 ? 1 : 2, getRole());
		}
	}

	public void setHostTarget(SendGiftTargetInfo target) {
		// Also makes the host the current target.
		this.hostTarget = target;
		this.target = this.hostTarget;
	}

	public static boolean callParseIsPkGiftOther(ChatGiftFragmentV2 fragment, String msg) {
		return fragment.parseIsPkGiftOther(msg);
	}

	public static void callSendPkSupportMessage(ChatGiftFragmentV2 fragment, GiftV2 gift, SendGiftMessageV2.Result result) {
		fragment.sendPkSupportMessage(gift, result);
	}

	public final void showCompoundDialog(GiftBagV2 giftBag) {
		// Bag items of type 18 open this dialog instead of being selected.
		new FragmentCompundDialog(mAct, giftBag, mBaseHandler, new CompoundDialogListener(this)).show();
	}

	public static void callTrackSendSuccess(ChatGiftFragmentV2 fragment, GiftV2 gift, boolean isGradeGift) {
		fragment.trackSendSuccess(gift, isGradeGift);
	}

	/**
	 * Data-track event of type 15 carrying the gift id as text.
	 */
	public final void trackSendData(int giftId, int gold, int officialId) {
		KEWLDataTrackModel model = new KEWLDataTrackModel();
		model.type = 15;
		model.itemId = "" + giftId;
		model.videoId = mVideoId;
		CalvaTraClient.getInstance().getCalvaTraInterface().onDataTrack(model);
	}

	public static void callReportSendSuccess(ChatGiftFragmentV2 fragment, String giftId, String gold) {
		fragment.reportSendSuccess(giftId, gold);
	}

	public static String callDescribeGifts(ChatGiftFragmentV2 fragment, ArrayList<? extends GiftV2> gifts) {
		return fragment.describeGifts(gifts);
	}

	/**
	 * Stores the hint and redraws the top area immediately.
	 */
	public void setTopHint(boolean showHint, String text) {
		hasTopHint = showHint;
		topHintText = text;
		updateTopBanner();
	}

	public void setHideListener(GiftFraHideListener hideListener) {
		this.hideListener = hideListener;
	}

	public void setPlateListener(PlateOpenInterface plateListener) {
		this.plateListener = plateListener;
	}

	public void setPkSupport(PkSupportInterface pkSupport) {
		this.pkSupport = pkSupport;
	}

	public final void sendThanksgivingPacket(GiftBagV2 giftBag) {
		// Requests the thanksgiving packet for the target's video, or an empty id without a
		// target. ThanksgivingPacketCallback handles the reply.
		String vid = target == null ? "" : target.getVid();
		SendThansgivingDayPacketMessage message = new SendThansgivingDayPacketMessage(vid, new ThanksgivingPacketCallback(this, giftBag));
		HttpManager.getInstance().send(message);
	}

	/**
	 * Hides the combo bar whenever anything is already selected, including a repeat selection of
	 * the same display.
	 */
	public final void dismissComboForNewDisplay(GiftDisplayObservable.IGiftDisplay display) {
		if (currentDisplay != null) {
			if (comboManager != null) {
				comboManager.hide();
			}
		}
	}

	/**
	 * Gates a gold or star gift send and then sends it. It returns true only when the request was
	 * issued, so sendCurrentGift can decide on the combo bar.
	 */
	public boolean checkAndSendGift(GiftV2 gift) {
		try {
			long userLevel = AccountManager.getInst().getAccountInfo().mUserLevel;
			int currentGold = AccountManager.getInst().getAccountInfo().gold;
			int currentStar = AccountManager.getInst().getAccountInfo().star;
			int targetGold = getSendGold(gift);
			KewlLiveLogger.log("ChatGiftFra:onGiftClick uid: " + AccountManager.getInst().getCurrentUserId()
					+ " uname: " + AccountManager.getInst().getAccountInfo().nickName
					+ " vid: " + mVideoId + userLevel + " currentGold: " + currentGold + " currentStar: " + currentStar + " targetGold: " + targetGold + " giftStr: " + gift.toString());
			// Only the first matching gift kind is checked; the level limit applies only to gifts
			// that are not VIP, privilege or guardian gifts.
			if (gift.isVipGift()) {
				if (!AccountManager.getInst().getAccountInfo().isVipUser()) {
					showVipDialog(gift.getId());
					return false;
				}
			} else if (gift.isPrivilegeGift()) {
				if (!isPrivilegeUser()) {
					if (vipInterface != null) {
						vipInterface.showPrivilegeDialog();
					}
					return false;
				}
			} else if (gift.isGuardianGift()) {
				// Either guardian tier may send a regular guardian gift, but a high guardian gift
				// needs the higher tier.
				if (!isGuardian() && !isGuardianHeight()) {
					if (vipInterface != null) {
						vipInterface.showGuardianDialog(false);
					}
					return false;
				}
			} else if (gift.isHighGuardianGift()) {
				if (!isGuardianHeight()) {
					if (vipInterface != null) {
						vipInterface.showGuardianDialog(true);
					}
					return false;
				}
			} else if (userLevel < gift.getLevelLimit() || gift.getLevelLimit() == 120) {
				String str = gift.getLevelLimit() == 120
						? getResources().getString(userLevel == 120L ? R.string.level_reach_120 : R.string.level_no_reach_120)
						: getResources().getString(R.string.level_no_reach, Integer.valueOf(gift.getLevelLimit()));
				ToastUtils.showToast(getActivity(), str, 0);
				return false;
			}
			long currentTime = System.currentTimeMillis();
			int giftClickCount;
			// The interval since the last click on this gift is traced. A non-numeric id skips the
			// trace but keeps the count.
			if (clickRecords != null && clickRecords.get(gift.getId()) != null) {
				giftClickCount = clickRecords.get(gift.getId()).count + 1;
				long lastClickTime = clickRecords.get(gift.getId()).lastClickTime;
				try {
					int giftId = Integer.parseInt(gift.getId());
					new BaseTracerImpl("kewl_70021")
							.setV("kid", giftId)
							.setV("kewld", currentGold)
							.setV("tag", giftClickCount)
							.setV("time3", (int) (currentTime - lastClickTime))
							.setV("liveid2", mVideoId)
							.setV("userid2", AccountManager.getInst().getCurrentUserId())
							.report();
				} catch (Exception e) {
				}
			} else {
				giftClickCount = 1;
			}
			if (clickRecords != null) {
				GiftClickRecord record = new GiftClickRecord();
				record.count = giftClickCount;
				record.lastClickTime = currentTime;
				clickRecords.put(gift.getId(), record);
			}
			// Star gifts are checked against stars and others against gold, using the
			// grade-adjusted cost. A shortfall asks for more currency, reports code 25 and, for
			// the host, shows a toast.
			if (gift.isStarGift()) {
				if (currentStar < targetGold) {
					notifyBuyGold();
					if (target != null && currentDisplay instanceof GiftV2) {
						GiftV2 giftV2 = (GiftV2) currentDisplay;
						GiftSendReport.INSTANCE.report(25, 0, 1, 2, getCurrentTabName(), getCurrentTabId(), getGridPosition(),
								giftV2.getId(), giftV2.getGold(), 2, giftV2.getIconUrl(),
								target.getVid(), target.getUid(), target.getAnchorLevel(), target.getRoomSource(),
								target.getUserLevel(), target.getCountryCode(), target.getLiveType(), target.getFollowState() == 1 ? 1 : 2, getRole());
					}
					if (isHost) {
						CustomToast.showToast(getActivity(), getString(R.string.host_gift_send_no_stars), 1000);
					}
					return false;
				}
			} else if (currentGold < targetGold) {
				requestGold((short) 2, 101, null);
				if (target != null && currentDisplay instanceof GiftV2) {
					GiftV2 giftV2 = (GiftV2) currentDisplay;
					GiftSendReport.INSTANCE.report(25, 0, 1, 2, getCurrentTabName(), getCurrentTabId(), getGridPosition(),
							giftV2.getId(), giftV2.getGold(), 1, giftV2.getIconUrl(),
							target.getVid(), target.getUid(), target.getAnchorLevel(), target.getRoomSource(),
							target.getUserLevel(), target.getCountryCode(), target.getLiveType(), target.getFollowState() == 1 ? 1 : 2, getRole());
				}
				if (isHost) {
					CustomToast.showToast(getActivity(), getString(R.string.chat_gift_send_no_money), 1000);
				}
				return false;
			}
			// Only past all gates is the combo state updated. The gift takes the combo timestamp
			// so server messages group the combo clicks.
			recordGiftClick(gift);
			gift.timeStamp = clickBean.timeStamp;
			sendComboGift(gift, clickBean.clickCount);
			return true;
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
	}

	/**
	 * Sets the send button state for a display. Without a gift it is DISABLE with the grade
	 * dropped; a grade-capable gift with a chosen grade shows the grade layout; anything else is
	 * SINGLE.
	 */
	public final void updateSendButton(GiftDisplayObservable.IGiftDisplay display) {
		GiftV2 gift;
		if (display instanceof GiftBagV2) {
			gift = ((GiftBagV2) display).getGift();
		} else if (display instanceof GiftV2) {
			gift = (GiftV2) display;
		} else {
			gift = null;
		}
		if (gift == null) {
			selectedGrade = null;
			setSendButtonState(SendButtonState.DISABLE);
			return;
		}
		if (gradeList != null && !gradeList.isEmpty() && GiftUtils.supportsGrade(gift) && selectedGrade != null) {
			setSendButtonState(SendButtonState.GRADE);
			selectGradeText.setText(String.valueOf(selectedGrade.count));
			selectGradeArrow.setBackgroundResource(R.drawable.grade_arrow_close);
		} else {
			selectedGrade = null;
			setSendButtonState(SendButtonState.SINGLE);
		}
	}

	/**
	 * Registers an activity unless an equal one is already present. Nothing happens after the list
	 * is gone.
	 */
	public void addActivity(int type, String url, String title, Object extra) {
		if (activityInfos == null) {
			return;
		}
		GiftActivityInfo info = new GiftActivityInfo();
		info.setActivityType(type);
		info.setUrl(url);
		info.setTitle(title);
		info.setExtra(extra);
		for (GiftActivityInfo m : activityInfos) {
			if (info.equals(m)) {
				return;
			}
		}
		activityInfos.add(info);
	}

	/**
	 * Sends one bag gift and returns true once the request is issued, or false for an empty bag
	 * item. It applies no permission or balance checks.
	 */
	public boolean sendBagGiftClick(GiftBagV2 giftBag) {
		int currentGold = AccountManager.getInst().getAccountInfo().gold;
		GiftV2 gift = giftBag.getGift();
		if (gift == null) {
			return false;
		}
		long currentTime = System.currentTimeMillis();
		int giftClickCount;
		if (clickRecords != null && clickRecords.get(gift.getId()) != null) {
			giftClickCount = clickRecords.get(gift.getId()).count + 1;
			long lastClickTime = clickRecords.get(gift.getId()).lastClickTime;
			try {
				int giftId = Integer.parseInt(gift.getId());
				new BaseTracerImpl("kewl_70021")
						.setV("kid", giftId)
						.setV("kewld", currentGold)
						.setV("tag", giftClickCount)
						.setV("time3", (int) (currentTime - lastClickTime))
						.setV("liveid2", mVideoId)
						.setV("userid2", AccountManager.getInst().getCurrentUserId())
						.report();
			} catch (Exception e) {
			}
		} else {
			giftClickCount = 1;
		}
		if (clickRecords != null) {
			GiftClickRecord record = new GiftClickRecord();
			record.count = giftClickCount;
			record.lastClickTime = currentTime;
			clickRecords.put(gift.getId(), record);
		}
		recordGiftClick(gift);
		GiftClickBean bean = clickBean;
		int clickCount = bean.clickCount;
		gift.timeStamp = bean.timeStamp;
		// The pending gift is cleared so a bag gift is never handed to the hide listener as a
		// pending combo gift.
		bean.pendingGift = null;
		sendBagGift(giftBag, clickCount, "bag_tab_id_local");
		return true;
	}

	/**
	 * Reports a PK gift with the PK id and whether the receiver is the host. It runs only in PK
	 * mode with a target and PK support, and parse failures are ignored.
	 */
	public final void reportPkGift(GiftV2 gift) {
		if (pkMode && target != null) {
			try {
				int giftId = Integer.parseInt(gift.getId());
				int gold = Integer.parseInt(gift.getGold());
				if (pkSupport != null) {
					RendabexSendGiftReport.INSTANCE.report(target.getVid(), target.getVid(),
							pkSupport.getPkId(), target.getExtra(),
							target.getUid().equalsIgnoreCase(getHostId()), giftId, gold);
				}
			} catch (Exception e) {
			}
		}
	}

	/**
	 * Forwards gold requests while resumed, at most one per second. Example: taps at 0 ms and 600
	 * ms forward once, and a tap at 1200 ms forwards again.
	 */
	public final void requestGold(short sourceType, int actionType, String coin) {
		if (!isResumed) {
			return;
		}
		long currentTime = System.currentTimeMillis();
		if (currentTime - lastGoldRequestTime > 1000L) {
			if (buyGoldListener != null) {
				buyGoldListener.requestGold(sourceType, actionType, coin);
			}
			lastGoldRequestTime = currentTime;
		}
	}

	/**
	 * Builds the local star-gift chat message from the account, the gift and the server result,
	 * and posts it to EventBus marked as the user's own.
	 */
	public final void postStarMessage(GiftV2 gift, SendGiftMessageV2.Result result, SendGiftTargetInfo target1) {
		if (gift == null || TextUtils.isEmpty(gift.getId()) || result == null) {
			return;
		}
		String account = AccountManager.getInst().getAccountInfo().uid;
		String headUrl = AccountManager.getInst().getAccountInfo().headImgUrl;
		String nickName = AccountManager.getInst().getAccountInfo().nickName;
		String iconUrl = gift.getIconUrl();
		String giftName = gift.getName();
		String balance = String.valueOf(result.balance);
		int animationType = gift.getAnimationType();
		StarMsgContent giftMsg = new StarMsgContent(nickName, headUrl, account, iconUrl, giftName, gift.getGiftImage(),
				result.orderStamp, result.giftCount, gift.getResourceUrl(), animationType, balance, "", 0);
		giftMsg.setIsMine(true);
		giftMsg.setTrans(result.trans);
		giftMsg.setrLogo(target1 != null ? target1.getLogo() : "");
		giftMsg.setrName(target1 != null ? target1.getName() : "");
		giftMsg.setrUid(target1 != null ? target1.getUid() : "");
		giftMsg.setGiftType(target1 != null ? target1.getGiftType() : null);
		giftMsg.setPanelStyle(result.panelStyle);
		giftMsg.setComboStyle(result.comboStyle);
		giftMsg.setGradeID(result.gradeID);
		giftMsg.setGradeCount(result.gradeCount);
		giftMsg.setLockType(gift.getLockType());
		// The family badge is shown only from family level 2.
		giftMsg.setFamilyBadgeUrl(AccountManager.getInst().getAccountInfo().prime_family_level >= 2
				? AccountManager.getInst().getAccountInfo().prime_family_icon : "");
		giftMsg.setShowContent(result.showContent);
		giftMsg.setShowLogo(result.showLogo);
		giftMsg.setShowContentBg(result.showContentBg);
		giftMsg.setShowTxtColor(result.showTxtColor);
		giftMsg.setShowHeadBg(result.showHeadBg);
		Log.i("gift_list_log", "====== star " + giftName + " timeStamp " + result.orderStamp + " count " + result.giftCount + " panelStyle " + result.panelStyle + " comboStyle " + result.comboStyle + " gradeCount " + result.gradeCount);
		EventBus.getDefault().post(giftMsg);
	}

	public void setVipInterface(BuyVIPInterface vipInterface) {
		this.vipInterface = vipInterface;
	}

	public void setBuyGoldListener(BuyGoldInterface buyGoldListener) {
		this.buyGoldListener = buyGoldListener;
	}

	public void setBonusListener(OnBonusClickListener bonusListener) {
		this.bonusListener = bonusListener;
	}

	public void setFreeDanmakuListener(SendFreeDanmakuInterface freeDanmakuListener) {
		this.freeDanmakuListener = freeDanmakuListener;
	}

	public void setFragmentOperation(IGiftFragmentOperation fragmentOperation) {
		this.fragmentOperation = fragmentOperation;
	}

	/**
	 * Entry point for taps on gift and bag cells. Special items run their own action and return;
	 * other displays are selected for grade mode or sent at once, depending on the send mode.
	 */
	public final void selectDisplay(GiftDisplayObservable.IGiftDisplay display, String fragmentTag, boolean cycleGrade) {
		if (display == null) {
			return;
		}
		GiftV2 gift = null;
		boolean sameDisplay;
		// A repeat tap skips the special-item handling and is treated as the same selection.
		if (display == currentDisplay) {
			if (display instanceof GiftBagV2) {
				gift = ((GiftBagV2) display).getGift();
			} else if (display instanceof GiftV2) {
				gift = (GiftV2) display;
			}
			sameDisplay = true;
		} else {
			if (display instanceof GiftBagV2) {
				GiftBagV2 giftBag = (GiftBagV2) display;
				// Danmaku bag items and compound items (type 18) never become the selection.
				if (BagProduct.isFreeDanmaku(giftBag.getType())) {
					if (freeDanmakuListener != null) {
						freeDanmakuListener.sendFreeDanmaku(giftBag.getBagItem());
					}
					return;
				}
				if (BagProduct.isBagDanmaku(giftBag.getType())) {
					if (freeDanmakuListener != null) {
						freeDanmakuListener.sendBagDanmaku(giftBag);
					}
					return;
				}
				if (giftBag.getType() == 18) {
					showCompoundDialog(giftBag);
					return;
				}
				gift = giftBag.getGift();
			} else if (display instanceof GiftV2) {
				gift = (GiftV2) display;
				// Animation type 3000 opens the bonus listener and link gifts go to the host
				// operation, both instead of selecting.
				if (gift.getAnimationType() == 3000) {
					if (bonusListener != null) {
						bonusListener.onBonusClick();
					}
					return;
				}
				if (gift.isLinkGift()) {
					if (fragmentOperation != null) {
						fragmentOperation.onSpecialGiftClick();
					}
					return;
				}
			}
			sameDisplay = false;
		}
		// The report is built before the selection changes, so it still describes the previous
		// selection.
		ChatGiftReportV2.report(mVideoId, "2", getTabRegionId(), getGiftCurrency(), getGiftId(), getGiftImage(),
				getTabName(), getGradeId(), "-1", getGiftGold(), "0");
		int mode = GiftSendModelSwitch.getSendMode();
		if (mode == 2) {
			selectForGradeMode(display, cycleGrade, gift, sameDisplay, fragmentTag);
		} else if (mode == 1) {
			selectForDirectSend(display, gift);
		}
	}

	public final void applyGiftList(List<GiftV2> list, int source, int index) {
		CommonsSDK.runOnUiThread(mBaseHandler, new FixedGiftsRunnable(this, list, source, index));
	}

	/**
	 * Makes the display the current selection, picks its grade, updates the button and the
	 * experience bar, preloads its resource on a new selection and remembers it for this video.
	 */
	public final void selectForGradeMode(GiftDisplayObservable.IGiftDisplay display, boolean cycleGrade, GiftV2 gift, boolean sameDisplay, String fragmentTag) {
		try {
			dismissComboForNewDisplay(display);
			this.currentDisplay = display;
			// The top area is redrawn only when the selection actually changed.
			if (!sameDisplay) {
				updateTopBanner();
			}
			if (gift == null) {
				return;
			}
			GiftPopupWindowManager.getInstance().bind(gift.getId(), gift);
			if (displayObservable != null) {
				displayObservable.select(display, fragmentTag, sameDisplay);
			}
			GiftGrade grade = null;
			if (gradeList != null && !gradeList.isEmpty() && GiftUtils.supportsGrade(gift)) {
				int size = gradeList.size();
				if (cycleGrade) {
					// A first tap uses the last grade. A repeat tap with cycling moves one step
					// toward the first and wraps. With 4 grades, index 1 goes to 2 (list index 2),
					// index 3 goes to 4 (list index 0), and index 4 goes to 1 (list index 3).
					if (display.getGradeIndex() == 0) {
						display.setGradeIndex(1);
						grade = gradeList.get(size - 1);
					} else {
						int next = (display.getGradeIndex() + 1) % size;
						if (next == 0) {
							display.setGradeIndex(size);
							grade = gradeList.get(0);
						} else {
							display.setGradeIndex(next);
							grade = gradeList.get(size - next);
						}
					}
				} else {
					display.setGradeIndex(1);
					grade = gradeList.get(size - 1);
				}
			} else {
				// Gifts without grade support get grade index 0 and a null grade.
				display.setGradeIndex(0);
			}
			display.setGrade(grade);
			selectedGrade = grade;
			if (displayObservable != null) {
				displayObservable.notifyDisplay(display);
			}
			updateSendButton(this.currentDisplay);
			updateExpProgress();
			if (!sameDisplay) {
				downloadGiftResource(gift);
			}
			if (target != null) {
				GiftSendReport.INSTANCE.report(21, -1, 1, 2, getCurrentTabName(), getCurrentTabId(), getGridPosition(),
						gift.getId(), gift.getGold(), gift.isStarGift() ? 2 : 1, gift.getIconUrl(),
						target.getVid(), target.getUid(), target.getAnchorLevel(), target.getRoomSource(),
						target.getUserLevel(), target.getCountryCode(), target.getLiveType(), target.getFollowState() == 1 ? 1 : 2, getRole());
				// Creates this video's memory entry if needed and stores the display as the last
				// gift.
				if (!lastVisibility.containsKey(target.getVid())) {
					lastVisibility.put(target.getVid(), new LastVisibilityBean(-1, display));
				}
				lastVisibility.get(target.getVid()).setGift(display);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		// The send pulse is replayed after every selection that ends normally or throws; the early
		// return for a gift-less display skips it.
		restartSendPulse();
	}

	/**
	 * Direct-send mode: drops the grade, preloads the gift's resource and sends at once.
	 */
	public final void selectForDirectSend(GiftDisplayObservable.IGiftDisplay display, GiftV2 gift) {
		try {
			selectedGrade = null;
			if (gift != null) {
				downloadGiftResource(gift);
			}
			sendDisplay(display);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * In direct-send mode both controls stay hidden whatever state is asked for.
	 */
	public final void setSendButtonState(SendButtonState state) {
		if (sendButton != null && gradeLayout != null) {
			if (GiftSendModelSwitch.getSendMode() == 1) {
				sendButton.setVisibility(View.GONE);
				gradeLayout.setVisibility(View.GONE);
				return;
			}
			switch (state) {
				case GONE:
					sendButton.setVisibility(View.GONE);
					gradeLayout.setVisibility(View.GONE);
					break;
				case DISABLE:
					sendButton.setVisibility(View.VISIBLE);
					sendButton.setEnabled(false);
					gradeLayout.setVisibility(View.GONE);
					break;
				case SINGLE:
					sendButton.setVisibility(View.VISIBLE);
					sendButton.setEnabled(true);
					gradeLayout.setVisibility(View.GONE);
					break;
				case GRADE:
					sendButton.setVisibility(View.GONE);
					gradeLayout.setVisibility(View.VISIBLE);
					break;
				default:
					break;
			}
		}
	}

	public final void applyConfiguration(Configuration newConfig) {
		// Does nothing before the pager views are bound. PanelSizeCallback receives the new size.
		if (giftPagerContainer != null && giftViewPager != null) {
			GiftUtils.adjustPanel(newConfig, giftPagerContainer, new PanelSizeCallback(this));
		}
	}

	/**
	 * Issues the gift request for a gold or star gift. The callback gets a copy of the target
	 * taken before any type change, so results are matched with the receiver as it was at send
	 * time.
	 */
	public void sendComboGift(IGiftComBo bo, int combo) {
		if (isAdded() && bo instanceof GiftV2) {
			UaHelper.getInstance(ApplicationDelegate.getApplication().getApplicationContext()).addAllInteractTimeAndTrack();
			UaHelper.getInstance(ApplicationDelegate.getApplication().getApplicationContext()).addSingleInteractTimeAndTrack();
			GiftV2 gift = (GiftV2) bo;
			SendGiftTargetInfo clone = target.clone();
			// Gold gifts of animation type 100 send only on the first click of a combo; later
			// clicks within the combo window are dropped.
			if (!gift.isStarGift() && gift.getAnimationType() == 100 && clickBean.clickCount > 1) {
				return;
			}
			AsyncActionCallback callback = gift.isStarGift()
					? new StarGiftSendCallback(this, gift, clone)
					: new GoldGiftSendCallback(this, gift, clone);
			// A PK send to the host is sent as a common gift, and the type change stays on target
			// for later sends.
			if (target.getGiftType() == CommonsSDK.GiftType.RENDABEX && target.getUid().equalsIgnoreCase(target.getHostId())) {
				target.setGiftType(CommonsSDK.GiftType.COMMON);
			}
			// "201" marks a panel send and "202" a bag send; "102" is used for star gifts and
			// "101" for others.
			SendGiftMessageBV2 message = new SendGiftMessageBV2(gift.getId(), getRid(), "1", "201",
					gift.isStarGift() ? "102" : "101", target.getVid(), getSendGradeId(),
					target.getGiftType().getKey(), callback, sendTag);
			HttpManager.getInstance().send(message);
			reportPkGift(gift);
		}
	}

	/**
	 * Sends the PK support chat line. The count is the grade count when the result carries a
	 * grade, and 1 otherwise.
	 */
	public final void sendPkSupportMessage(GiftV2 gift, SendGiftMessageV2.Result result) {
		if (pkSupport == null || target == null || gift == null || result == null) {
			return;
		}
		int count = 1;
		if (!"0".equals(result.gradeID) && result.gradeCount > 0) {
			count = result.gradeCount;
		}
		pkSupport.sendSupportMessage(getString(R.string.pk_support_send_gift,
				AccountManager.getInst().getAccountInfo().nickName, gift.getName(),
				target.getName(), Integer.valueOf(count)));
	}

	/**
	 * Same request as sendComboGift but for a bag item. BagGiftSendCallback carries the click
	 * count and where the send came from.
	 */
	public final void sendBagGift(GiftBagV2 giftBag, int clickCount, String from) {
		GiftV2 gift = giftBag.getGift();
		SendGiftTargetInfo clone = target.clone();
		if (gift == null) {
			return;
		}
		UaHelper.getInstance(ApplicationDelegate.getApplication().getApplicationContext()).addAllInteractTimeAndTrack();
		UaHelper.getInstance(ApplicationDelegate.getApplication().getApplicationContext()).addSingleInteractTimeAndTrack();
		BagGiftSendCallback callback = new BagGiftSendCallback(this, giftBag, clickCount, gift, clone, from);
		if (target.getGiftType() == CommonsSDK.GiftType.RENDABEX && target.getUid().equalsIgnoreCase(target.getHostId())) {
			target.setGiftType(CommonsSDK.GiftType.COMMON);
		}
		SendGiftMessageBV2 message = new SendGiftMessageBV2(gift.getId(), getRid(), "1", "202",
				gift.isStarGift() ? "102" : "101", target.getVid(), getSendGradeId(),
				target.getGiftType().getKey(), callback, sendTag);
		HttpManager.getInstance().send(message);
		reportPkGift(gift);
	}

	/**
	 * Receives gift data for all keys and keeps only this video's and area's tabs. It then runs
	 * the loaders and schedules the tab rebuild.
	 */
	@Override
	public void onGiftsCome(Map<String, List<GiftTabV2>> tabMap, List<GiftGrade> list, int starGold, double star_to_exp) {
		String key = GiftsListManagerV2.getGiftMapKey(mVideoId, mArea);
		this.gradeList = list;
		this.star_to_exp = star_to_exp;
		// GiftsArrivedRunnable runs on the background thread only for the first non-empty arrival,
		// checked before tabs is replaced.
		if (this.tabs == null || this.tabs.size() <= 0) {
			BackgroundThread.getHandler().post(new GiftsArrivedRunnable(this));
		}
		this.tabs = buildTabsFor(key, tabMap);
		Log.i("gift_list_log", "ChatGiftFragmentV2::onGiftsCome " + (this.tabs == null ? "-1" : this.tabs.size()));
		// Missing data for this key keeps the loading view and skips every loader.
		if (this.tabs == null) {
			return;
		}
		if (mLoadingView != null) {
			mLoadingView.setVisibility(View.GONE);
		}
		loadFixedGifts();
		if (guideListener != null) {
			guideListener.onGiftsLoaded();
		}
		removeLockedGifts();
		// Default gifts load when the panel has switched to another video, or on the room's own
		// video when the target is not the host.
		if (TextUtils.equals(initialVideoId, mVideoId)) {
			if (target != null && !TextUtils.equals(target.getUid(), getHostId())) {
				loadDefaultGifts();
			}
		} else {
			loadDefaultGifts();
		}
		if (isHost) {
			loadVipGifts();
		}
		pushFirstComboGift();
		loadSpecialGifts();
		// The rebuild is posted after the loaders so it uses the lists they produced.
		fillUi();
	}

	public final void logSendResult(String from, String giftInfo, int result, int status, int count) {
		KewlLiveLogger.log("ChatGiftFra:" + from + ":onResult uid: " + AccountManager.getInst().getCurrentUserId()
				+ " uname: " + AccountManager.getInst().getAccountInfo().nickName + " vid: " + mVideoId
				+ " requestResult: " + result + " requestStatus: " + status + " count: " + count + " giftInfo: " + giftInfo);
	}

	/**
	 * Builds the local gold-gift chat message. For grade gifts the experience and original price
	 * are multiplied by the grade count, and it is posted to EventBus as the user's own.
	 */
	public final void postGiftMessage(GiftV2 gift, SendGiftMessageV2.Result result, SendGiftTargetInfo target1) {
		if (gift == null || TextUtils.isEmpty(gift.getId()) || result == null) {
			return;
		}
		String account = AccountManager.getInst().getAccountInfo().uid;
		String headUrl = AccountManager.getInst().getAccountInfo().headImgUrl;
		String nickName = AccountManager.getInst().getAccountInfo().nickName;
		String img = gift.getImg();
		String giftName = gift.getName();
		String balance = String.valueOf(result.balance);
		int animationType = gift.getAnimationType();
		GiftMsgContent giftMsg = new GiftMsgContent(nickName, headUrl, account, img, giftName, gift.getGiftImage(),
				1, balance, "", 0, AccountManager.getInst().getAccountInfo().is_verified, 0, animationType, "", gift.getResourceUrl(), -1, 0);
		giftMsg.setGiftId(gift.getId());
		giftMsg.setIsMine(true);
		giftMsg.setTrans(result.trans);
		giftMsg.setOrderStamp(result.orderStamp);
		giftMsg.setPanelStyle(result.panelStyle);
		giftMsg.setComboStyle(result.comboStyle);
		giftMsg.setGiftCount(result.giftCount);
		giftMsg.setGradeCount(result.gradeCount);
		giftMsg.setGradeID(result.gradeID);
		giftMsg.setCurLife(-1);
		giftMsg.setrLogo(target1 != null ? target1.getLogo() : "");
		giftMsg.setrName(target1 != null ? target1.getName() : "");
		giftMsg.setrUid(target1 != null ? target1.getUid() : "");
		giftMsg.setGiftType(target1 != null ? target1.getGiftType() : null);
		boolean gradeGift = giftMsg.isGradeGift();
		double exp;
		if (gradeGift) {
			double gradeCount = giftMsg.getGradeCount();
			exp = gift.getExpAdd() * gradeCount;
		} else {
			exp = gift.getExpAdd();
		}
		// Experience is truncated to an int. Example: 2.5 per gift with a grade count of 3 gives
		// 7.
		giftMsg.setExpAdd((int) exp);
		giftMsg.setOriginPrice(gradeGift ? gift.getOriginPrice() * giftMsg.getGradeCount() : gift.getOriginPrice());
		giftMsg.setLockType(gift.getLockType());
		giftMsg.setFamilyBadgeUrl(AccountManager.getInst().getAccountInfo().prime_family_level >= 2
				? AccountManager.getInst().getAccountInfo().prime_family_icon : "");
		giftMsg.setShowContent(result.showContent);
		giftMsg.setShowLogo(result.showLogo);
		giftMsg.setShowContentBg(result.showContentBg);
		giftMsg.setShowTxtColor(result.showTxtColor);
		giftMsg.setShowHeadBg(result.showHeadBg);
		Log.i("gift_list_log", "====== " + giftName + " timeStamp " + result.orderStamp + " count " + result.giftCount + " panelStyle " + result.panelStyle + " comboStyle " + result.comboStyle + " gradeCount " + result.gradeCount);
		EventBus.getDefault().post(giftMsg);
	}

	public void setGuideListener(GuideGiftInterface guideListener) {
		this.guideListener = guideListener;
	}

	/**
	 * Returns copies of this key's tabs carrying the pending activity, or null when the key is
	 * missing or has no tabs.
	 */
	public final List<GiftTabV2> buildTabsFor(String key, Map<String, List<GiftTabV2>> tabMap) {
		if (tabMap != null && tabMap.size() > 0 && tabMap.containsKey(key)) {
			List<GiftTabV2> list = new ArrayList<>();
			for (GiftTabV2 tab : tabMap.get(key)) {
				list.add(tab.copyWith(activityInfo));
			}
			if (list.size() <= 0) {
				return null;
			}
			return list;
		}
		return null;
	}

	/**
	 * Sends the success trace. kid is 1 when the receiver is the host and 2 otherwise, and gold is
	 * 0 for grade sends. Failures such as a missing target are swallowed.
	 */
	public final void trackSendSuccess(GiftV2 gift, boolean isGradeGift) {
		if (gift != null) {
			trackGiftData(gift.getId());
		}
		int offId = fragmentOperation != null ? fragmentOperation.getOfficialId() : 0;
		try {
			new BaseTracerImpl("kewl_sendgift_success_t")
					.setV("userid2", AccountManager.getInst().getCurrentUserId())
					.setV("f_userid2", target.getUid())
					.setV("kid", TextUtils.equals(target.getUid(), getHostId()) ? 1 : 2)
					.setV("liveid2", mVideoId)
					.setV("giftid", gift.getId())
					.setV("gold", !isGradeGift ? Integer.parseInt(gift.getGold()) : 0)
					.setV("officialid", offId)
					.report();
		} catch (Exception e) {
		}
	}

	public final void applyPendingScene(int scene) {
	}

	@Override
	public boolean isCancelHttpMsgWhenPageDestroy() {
		return true;
	}

	/**
	 * Pager adapter over the rebuilt tab copies. The bag position reuses the single bag fragment,
	 * and every other position builds a tab fragment; all of them are registered with
	 * displayObservable.
	 */
	class GiftTabPagerAdapter extends FragmentStatePagerAdapter {
		public List<GiftTabV2> tabs;

		public GiftTabPagerAdapter(FragmentManager fm, List<GiftTabV2> tabs) {
			super(fm);
			this.tabs = tabs;
		}

		/**
		 * Returns the given adapter's list, which the outer class reads through this method.
		 */
		public List<GiftTabV2> tabsOf(GiftTabPagerAdapter adapter) {
			return adapter.tabs;
		}

		@Override
		public int getCount() {
			return tabs == null ? 0 : tabs.size();
		}

		@Override
		public Fragment getItem(int position) {
			// Positions past the list give no page.
			if (position >= tabs.size()) {
				return null;
			}
			if (tabs.get(position).tabId == -1000) {
				if (displayObservable != null) {
					displayObservable.addObserver(bagFragment);
				}
				return bagFragment;
			}
			GiftTabV2 tab = tabs.get(position);
			ChatGiftTabFragmentV2 fragment = ChatGiftTabFragmentV2.newInstance(tab, gridListener, tabListener);
			// The snap position lets getItemPosition find this fragment's tab after a later
			// setData.
			fragment.setSnapPosition(position);
			if (displayObservable != null) {
				displayObservable.addObserver(fragment);
			}
			return fragment;
		}

		/**
		 * Pushes the new tab state into an existing tab fragment so it updates in place. A
		 * fragment whose position no longer exists returns POSITION_NONE and is removed.
		 */
		@Override
		public int getItemPosition(Object object) {
			if (object instanceof ChatGiftTabFragmentV2) {
				ChatGiftTabFragmentV2 fragment = (ChatGiftTabFragmentV2) object;
				int index = fragment.getSnapPosition();
				if (tabs == null || tabs.size() <= index || index < 0) {
					return POSITION_NONE;
				}
				GiftTabV2 tab = tabs.get(index);
				fragment.setGiftTabVisible(tab.isSelected());
				fragment.displayGift(tab.getDisplay());
				fragment.setActivityInfo(tab.getActivityInfo());
				fragment.updateGiftList(tab.gifts);
			}
			// Other pages, the bag among them, and the updated tab fragments keep the default
			// answer, so the pager keeps them as they are.
			return super.getItemPosition(object);
		}

		@Override
		public CharSequence getPageTitle(int position) {
			return tabs.get(position).tabName;
		}

		public List<GiftTabV2> getTabs() {
			return tabs;
		}

		/**
		 * Replaces the tab list and calls notifyDataSetChanged, which calls getItemPosition for
		 * each live page.
		 */
		public void setData(List<GiftTabV2> newTabs) {
			Log.i("gift_list_log", "MyPageAdapter::setData ------------------");
			this.tabs = newTabs;
			notifyDataSetChanged();
		}
	}

	/**
	 * Click count and last click time for one gift id, stored in clickRecords.
	 */
	class GiftClickRecord {
		public int count;
		public long lastClickTime;
	}

	/**
	 * State of the current click combo: which gift, when it started, how many clicks, when the
	 * last came, and the gift that onPanelHide receives.
	 */
	public static class GiftClickBean {
		public GiftV2 pendingGift;
		public String giftId;
		public String timeStamp;
		public int clickCount = 0;
		public long lastTime = 0L;

		/**
		 * The empty id makes the next recordGiftClick start a new combo for any gift.
		 */
		public void clear() {
			giftId = "";
			clickCount = 0;
			timeStamp = "";
			lastTime = 0L;
			pendingGift = null;
		}
	}

	/**
	 * Host callbacks for guides; onGiftsLoaded fires on every arrival of gift data for this key,
	 * and getIsNew suppresses the version guide.
	 */
	public interface GuideGiftInterface {
		void openGuidePage(String url);

		void openGuideUrl(String url);

		void closeVersionGuide();

		void onGiftsLoaded();

		void showGuide(int mode, String guideUid, String guideVuid, Object beanMsg);

		boolean getIsNew();
	}

	/**
	 * Host callbacks for danmaku bag items, which are sent instead of selected.
	 */
	public interface SendFreeDanmakuInterface {
		void sendFreeDanmaku(GiftBagItemBeanV2 item);

		void sendBagDanmaku(GiftBagV2 gift);
	}

	public interface OnBonusClickListener {
		void onBonusClick();
	}

	/**
	 * Host callbacks for buying currency. requestGold carries the source and action codes used in
	 * this fragment.
	 */
	public interface BuyGoldInterface {
		void onStarClick();

		void onGoldChanged(int gold);

		void onRechargeClosed();

		void requestGold(short sourceType, int actionType, String coin);

		void onDialogShow();
	}

	/**
	 * Host callbacks for VIP, privilege and guardian state and dialogs; each check here returns
	 * false when no interface is set.
	 */
	public interface BuyVIPInterface {
		void showGuardianDialog(boolean fromSendButton);

		void showPrivilegeDialog();

		void buyVip();

		boolean isGuardian();

		boolean isPrivilegeUser();

		String getVipPrice();

		boolean isGuardianHeight();

		void showVipDetail();
	}

	public interface PlateOpenInterface {
		void onPlateOpen();
	}

	/**
	 * Panel visibility callbacks; onPanelHide receives the gift still waiting in the combo state.
	 */
	public interface GiftFraHideListener {
		void onPanelShow();

		void onPanelHide(IGiftComBo combo);

		void onHeadIconClick(HeadIcon headIcon, boolean guide);
	}

	/**
	 * States applied by setSendButtonState: GONE hides both controls, DISABLE shows a disabled
	 * send button, SINGLE shows the send button, GRADE shows the grade layout.
	 */
	public enum SendButtonState {
		GONE,
		DISABLE,
		SINGLE,
		GRADE
	}
}
