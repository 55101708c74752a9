/*
 * Runs the gift panel of a live or call room. GiftListManager hands tab lists to
 * onAreaGiftsLoaded, which copies them into mTabList, moves selected gifts into the side lists and
 * the preselected gift, and has fillGiftTabUI build the pager tabs with the bag tab first. A tap
 * selects a Gift or a bag GiftSession into selectedGift2 and a grade (send count) into
 * currentGiftRecord. A send checks locks and balance in handleGiftClick or consumeGiftBag, builds
 * a SendGiftRequest for a clone of targetInfo, and on success posts a chat message. onViewCreated
 * must run before setPanelHidden(false), because showing the panel uses the views it finds, and
 * comboState is set there before any send reads it.
 */
package com.torrovex.video.chat.gift_v2.fragment;

import android.animation.AnimatorSet;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.os.Vibrator;
import android.text.TextUtils;
import android.util.ArrayMap;
import android.util.Pair;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewpager.widget.ViewPager;
import analytics.ClientEvent;
import com.torrovex.video.chat.gift_v2.fragment.GiftSendCallback;
import app.live.room.chat.common.GiftTarget;
import app.live.room.chat.common.LiveGameController;
import app.chatroom.DialogLocks;
import app.chatroom.ToastUtil;
import app.common.thread.MainThreadExecutor;
import app.config.ServerUrls;
import app.context.AppState;
import app.gift2.GiftCatalog;
import app.gift2.GiftListManager;
import app.gift2.SendGiftRequest;
import app.giftentry.GiftEntry;
import app.gifttip.GiftTipHelper;
import app.hostcheck.HostUrls;
import app.user.session.SessionManager.BaseSessionHttpMsg;
import gift.model.Gift;
import gift.model.GiftBundle;
import gift.model.GiftData;
import gift.model.GiftGroup;
import gift.model.GiftPanelConfig;
import gift.model.GiftRoomInfo;
import gift.model.GiftSession;
import com.app.game.pk.rendabex.PkGiftTopbar;
import com.app.livesdk.GiftSelectedInfo;
import com.app.livesdk.R;
import com.app.user.fra.BaseFra;
import com.app.view.CustomViewPager;
import com.torrovex.video.chat.gift.SendGiftTargetInfo;
import com.torrovex.video.chat.gift_v2.ComboManagerV2;
import com.torrovex.video.chat.gift_v2.hand.JalviVelBusiness;
import com.torrovex.video.chat.gift_v2.view.GiftProgressLayout;
import com.torrovex.video.chat.gift_v2.view.ScrollLineTab;
import com.torrovex.video.chat.grouplive.view.UnionGiftTopView;
import com.torrovex.video.chat.recycler.HeadIcon;
import com.torrovex.video.chat.vcall.basebeam.BaseVcallControl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;
import org.json.JSONObject;
import android.animation.Animator;
import app.chat.common.live.LiveGiftController;
import app.chat.room.RoomStateManager;
import app.core.ConfigValues;
import app.gift2.GiftGridHelper;
import app.live.config.HandlerPool;
import app.newuser.guide.NewUserGuideListenerAdapter;
import app.newuser.guide.NewUserSendGiftGuide;
import app.user.session.UserSession;
import com.app.live.utils.CommonsSDK;
import com.torrovex.video.chat.gift_v2.GiftUtils;
import gift.model.GiftPageInfo;
import gift.model.GiftRecipient;
import java.util.Iterator;
import com.ralviria.recordlib.service.util.KewlLiveLogger;
import com.ralviria.recordlib.service.util.LogHelper;
import app.gift2.RequestConstants;
import app.gift2.StatReporter;
import gift.model.GiftCount;
import gift.model.GiftReport;
import app.chatroom.GiftSendReporter;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.content.DialogInterface;
import android.graphics.Color;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.LinearInterpolator;
import android.widget.RelativeLayout;
import com.app.util.configManager.LVConfigManager;
import app.net.callback.DensityUtil;
import app.live.gift.GiftItem;
import app.prefs.AppPreferences;
import analytics.EventBuilder;
import app.dialog.ManagedDialog;
import app.gift2.GiftSelectionObservable;
import app.gift2.GiftTipManager;
import app.gift.handpainted.GiftPlayerListener;
import app.chatroom.PayManager;
import android.view.LayoutInflater;
import com.app.CalvaTraCommonFlavor;
import com.app.user.login.view.dialog.LoginGuideDialog;
import com.app.util.LogUtils;
import com.torrovex.video.chat.gift.bag.FragmentCompundDialog;
import com.torrovex.video.chat.giftanim.GiftAnimator;
import com.torrovex.video.chat.guide.NewUserSendGiftGuideMaskView;
import com.torrovex.lvvideo.chat.msgcontent.DanmakuMsgContent;
import com.live.immsgmodel.BaseContent;
import app.download.DownloadInfo;
import app.download.DownloadUtil;
import app.live.config.ToastUtils;
import com.app.common.http.HttpManager;
import com.app.util.UaHelper;
import com.torrovex.video.chat.msgcontent.GiftSmashGoldenEggMsg;
import com.live.immsgmodel.GiftDiamondMsgContent;
import com.live.immsgmodel.GiftMsgContent;
import analytics.event.BatchEvent;
import app.net.callback.ResultCallback;
import app.effect.model.BagItem;
import core.live.chat.room.gift.GiftCache;
import app.gift2.GiftSelectionObservable.Selectable;
import jalvivel.animation.JalviVelLogger;
import org.json.JSONException;
import event.bus.core.MessageBus;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import com.app.live.utils.ImageUtils;
import com.app.livesdk.LinkliveSDK;
import com.app.livesdk.MatchUriUtils;
import com.app.user.account.AccountInfo;
import com.live.immsgmodel.StarMsgContent;
import de.greenrobot.event.EventBus;
import java.util.Observable;
import com.app.live.utils.FailReason;
import app.config.ThrowableHolder;
import lib.core.track.DataTrackEvent;
import app.user.session.AccountUtils;
import vip.SwitchState;
import lib.core.widget.PanelHelper;
import lib.video.chat.live.recharge.RechargeBanner;
import lib.video.chat.live.request.BagCountRequest;
import android.os.Build;
import android.os.VibrationEffect;
import android.view.MotionEvent;
import com.app.user.account.BasicUserInfo;
import com.app.util.CloudConfigDefine;
import com.torrovex.video.chat.vcall.host.VCallUser;
import base.common.dialog.WaitingDialog;
import analytics.event.EventReporter;
import app.config.pref.ConfigPrefs;
import base.live.chat.room.panel.GiftPanelManager;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import android.view.ViewParent;
import lib.common.pay.event.balance.BalanceEvents;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import com.live.immsgmodel.ExpUpdateMsgContent;
import app.recharge.PayResultEvent;
import app.recharge.UserInfoEvent;
import gift.model.MagicGiftInfo;
import app.live.groupcall.request.GiftMsgHolder;

/**
 * Implements AreaGiftListener so that GiftListManager.loadAreaGiftList, called from loadGifts, can
 * deliver tab data to onAreaGiftsLoaded. The OnClickListener side handles the single send button,
 * the grade send button, the grade selector and the first-recharge banner, all wired to this in
 * onViewCreated.
 */
public class ChatGiftFragmentV2 extends BaseFra implements GiftListManager.AreaGiftListener, View.OnClickListener {

    public class SendRecord {
        public int count;
        public long lastTime;
    }

    /**
     * Used as comboState: giftId names the gift of the running combo, count is its tap count,
     * expireTime is the time of the last counted send, and giftName holds the start time of the
     * run as a decimal string. handleGiftClick and consumeGiftBag copy that string into
     * gift.timeStamp before sending.
     */
    public static class GiftSelection {
        public String giftId;
        public String giftName;
        public Gift gift;
        public int count = 0;
        public long expireTime = 0L;

        /**
         * Empties every field. updateComboState calls it when a different gift id starts a new
         * run, and setPanelHidden calls it each time the panel opens, so no combo carries over
         * between openings.
         */
        public void reset() {
            this.giftId = "";
            this.count = 0;
            this.giftName = "";
            this.expireTime = 0L;
            this.gift = null;
        }
    }

    /**
     * Callbacks of the host, kept in mListener2. The activity banner handler in gridItemListener
     * calls canSendGift with the banner id and key and onAnchorChanged with its code,
     * onGiftClicked opens a built url, and onAreaGiftsLoaded calls onInputCleared once tab data
     * has arrived.
     */
    public interface GiftPanelListener2 {
        void onAnchorChanged(String text);

        void onInputCleared();

        boolean canSendGift(int type, String data);

        void onGiftClicked(String url);
    }

    /**
     * Kept in giftSelectListener. onGiftItemClicked hands bag sessions of type 13 or 24 to
     * onBagSelected with the session's room, and sessions of a special bag type to onGiftSelected,
     * instead of selecting them in the panel.
     */
    public interface GiftSelectionListener {
        void onGiftSelected(GiftSession session);

        void onBagSelected(GiftRoomInfo roomInfo);
        void onRoomInfoSelected(GiftRoomInfo info);

        void onSessionSelected(GiftSession session);
    }

    /**
     * Kept in dismissListener through setGuideCallback; onGiftItemClicked calls onAction when a
     * gift of animation type 3000 is tapped, and that tap selects nothing.
     */
    public interface ActionCallback {
        void onAction();
    }

    /**
     * Kept in giftPanelListener. onGiftEvent receives a short code, a value and an extra string
     * from the coin and recharge clicks and from purchaseGift; onComboUpdate forwards the bag
     * fragment's counts; onClose runs before the VIP dialog opens; onPageChanged runs on page
     * changes outside ToB builds.
     */
    public interface GiftPanelListener {
        void onGiftEvent(short eventType, int value, String extra);

        void onComboUpdate(int first, int second, int third);

        void onClose();

        void onPageChanged();

        void onPanelClose();
    }

    /**
     * Kept in giftActionListener through setVipCallback. handleGiftClick uses hasFreeGift for lock
     * type 5, canSubscribe for lock type 3, and canBuy for lock types 3 and 4; showVipForbidDialog
     * reads getCurrency for the price text and a getBalance of 2 for the button text.
     */
    public interface GiftActionCallback {
        boolean hasFreeGift();

        boolean canBuy();

        boolean canSubscribe();

        int getBalance();

        void setAutoRenew(boolean enabled);

        void onBuy();

        void hide();

        String getCurrency();
    }

    /**
     * Kept in comboListener through setDismissListener; the star layout click and the spin request
     * of the compound dialog both call onClickGiftBag.
     */
    public interface DoneCallback {
        void onClickGiftBag();
    }

    /**
     * Kept in headCallback. setPanelHidden calls onTabSelected with the panel width in pixels when
     * it opens and onGiftClick with the combo gift when it hides; the union top view calls
     * onHeadIconClick when a seat is tapped.
     */
    public interface GiftItemListener {
        void onHeadIconClick(HeadIcon headIcon, boolean selected);

        void onTabSelected(int index);

        void onGiftClick(GiftData giftData);
    }

    /**
     * callSetSendButtonState converts these values to GiftButtonState by name with valueOf, so
     * both enums must keep the same constant names or the conversion throws.
     */
    public enum SendButtonState {
        GONE,
        DISABLE,
        SINGLE,
        SINGLE_ENABLE_CLICK_NOT_SEND_HIGHLIGHT,
        SINGLE_ENABLE_CLICK_NOT_SEND_DISABLE,
        GRADE
    }

    public static final String TAG = ChatGiftFragmentV2.class.getCanonicalName();
    /**
     * Shows the account's gold. It is refreshed on resume, when the panel opens, on UserInfoEvent
     * and successful PayResultEvent, after a recharge result and through the new-user guide's
     * balance callbacks.
     */
    public TextView balanceText;
    public TextView rechargeBtn;
    public Vibrator vibrator;
    public ImageView ivCoin;
    public ViewGroup starLayout;
    public TextView countText;
    /**
     * Holds the VIP dialog while it exists. The dialog's dismiss listener sets it back to null,
     * and showVipForbidDialog will not open a second one while this one shows.
     */
    public Dialog buyDialog;
    public View currencyIconView;
    /**
     * Gift-lock and purchase callbacks; every use checks it for null, and without it the lock
     * checks treat the user as lacking the right (hasFreeGift, canBuy and canSubscribe all read as
     * false).
     */
    public GiftActionCallback giftActionListener;
    public ImageView ivGiftIcon;
    /**
     * Receives purchase and page events; accessSendGiftEvent and purchaseGift skip it silently
     * when it is null.
     */
    public GiftPanelListener giftPanelListener;
    public TextView hotCountText;
    public ActionCallback actionCallback;
    public View balanceLayout;
    public View backgroundView;
    public LiveGameController gameController;
    /**
     * Tip line written by callShowTip; the call does nothing while the view is absent.
     */
    public TextView giftTipText;
    /**
     * Callback of the call host; the union top view gets it through setVcallHostCallback,
     * onMicStateChanged(false) is called when the panel hides, and onGiftReceived is called when a
     * seat is picked as the target.
     */
    public BaseVcallControl.GiftVcallHostCallback vcallHostCallback;
    public View giftLayoutOut;
    public TextView comboText;
    public int sendCount;
    public double coinBalance;
    public GiftPanelConfig panelConfig;
    public ComboManagerV2 comboManager;
    public ViewStub guideStub;
    public int defaultTabIndex;
    public GiftSelection giftSelection;
    public ChatGiftBagFragmentV2 bagFragment;
    public HashMap<String, SendRecord> sendRecords;
    public View guideView;
    public GiftProgressLayout progressLayout;
    public boolean panelVisible;
    public GiftTipHelper tipHelper;
    public Pair<PopupWindow, int[]> popupPair;
    /**
     * The target that the send, report and stats code reads. setSendTarget and initSendTarget keep
     * it equal to mTargetInfo, and every send clones it before building the request, so later
     * changes to this object do not touch a request in flight.
     */
    public SendGiftTargetInfo targetInfo;
    /**
     * Previous target, kept by updateTarget when keepLast is true. For VCALL targets the reports
     * take the room type from this object instead of the current target.
     */
    public SendGiftTargetInfo lastTargetInfo;
    public GiftEntry giftEntry;
    public View rootView;
    public View contentView;
    /**
     * Grid index of the last tapped item, written by the grid and bag click listeners before the
     * tap is handled.
     */
    public int selectedGiftPos;
    public View loadingView;
    /**
     * Position carried by the last grid or bag click event, or -1 when a bag click came without an
     * event.
     */
    public int pendingPageIndex;
    public View emptyView;
    public DialogLocks.DialogLock dialogLock;
    public GiftPanelListener2 giftPanelListener2;
    public Gift selectedGift;
    /**
     * Page the panel was opened from; handleGiftClick passes it to the stats report when stars or
     * gold are short.
     */
    public String fromPage = "";
    public boolean isFirstShow;
    /**
     * Source code for the combo stats: a tab page change sets 2, and each counted combo step sets
     * 1 after it has been reported.
     */
    public int giftSource;
    public GiftSendCallback sendCallback;
    public String liveId;
    public String anchorId;
    public ConstraintLayout panelLayout;
    public String sourceTag;
    public FrameLayout topContainer;
    public TextView titleText;
    public boolean isAnchor;
    public Gift lastGift;
    public Activity hostActivity;
    public View guardianView;
    public boolean isVcall;
    public JalviVelBusiness jalviVelBusiness;
    public ViewGroup giftContainer;
    public ViewGroup bottomContainer;
    public boolean isGuestMode;
    public ChatGiftPagerAdapter pagerAdapter;
    public LinearLayout indicatorLayout;
    public ViewGroup bottomBar;
    public View sendButton;
    public Map<String, GiftGroup> giftGroups = new ArrayMap<>();
    /**
     * Time of the last forwarded purchase request; purchaseGift ignores calls that come within
     * 1000 ms of it.
     */
    public long lastPurchaseTime = 0L;
    public long lastClickTime = 0L;
    public boolean isComboing = false;
    public ArrayList<Gift> giftList = new ArrayList<>();
    public ArrayList<Gift> bagGiftList = new ArrayList<>();
    public UnionGiftTopView unionGiftTopView = null;
    public int selectedGiftCount = 1;
    public int selectedTabIndex = -1;
    public int lastTabIndex = -1;
    public boolean isDestroyed = false;
    public GiftCatalog giftCatalog = new GiftCatalog();
    public boolean isAnimating = false;
    public boolean isShowing = false;
    /**
     * Listener handed to each gift tab page by the pager adapter.
     */
    public ChatGiftTabFragmentV2.OnGiftTabListener tabPageListener = new ChatGiftTabFragmentV2.OnGiftTabListener() {
        // Forwards a tab page's choice only while giftPanelEnabled is false and the new-user guide
        // is not idle, since callIsTabSelectable negates isGiftPanelIdle.
        @Override
        public void onGiftChosen(Selectable item, String tag) {
            if (ChatGiftFragmentV2.isGiftPanelEnabled(ChatGiftFragmentV2.this)) {
                return;
            }
            if (ChatGiftFragmentV2.callIsTabSelectable(ChatGiftFragmentV2.this)) {
                onGiftItemClicked(item, tag, false);
            }
        }

        // A page change inside a tab marks gift source 2 and sends the default send report; the
        // position is only logged.
        @Override
        public void onPageSelected(int position) {
            String log = "mCurrentTabIndex=======" + position;
            ChatGiftFragmentV2.setGiftSource(ChatGiftFragmentV2.this, 2);
            ChatGiftFragmentV2.callReportGiftSendDefault(ChatGiftFragmentV2.this);
        }
    };
    /**
     * Listener handed to each gift tab page. isReady returns whether the action callback can buy,
     * isInteractive whether the PK top bar is shown, and isLive the isVcall flag.
     */
    public GiftGridView.GiftGridListener gridItemListener = new GiftGridView.GiftGridListener() {
        @Override
        public boolean isReady() {
            return ChatGiftFragmentV2.callIsGuardianHeight(ChatGiftFragmentV2.this);
        }

        @Override
        public boolean isInteractive() {
            return ChatGiftFragmentV2.callIsPkMode(ChatGiftFragmentV2.this);
        }

        @Override
        public boolean isLive() {
            return ChatGiftFragmentV2.callIsMultiMode(ChatGiftFragmentV2.this);
        }

        // Stores the grid index and the event's position first, so code that runs during the
        // selection sees them. canShowBtn true lets a repeated tap on the same gift step through
        // its grades in applyGiftSelection.
        @Override
        public void onGiftClick(int index, GiftGridView.GiftClickEvent gridItem, String tag) {
            if (gridItem != null && gridItem.gift != null) {
                ChatGiftFragmentV2.setSelectedGiftPos(ChatGiftFragmentV2.this, index);
                ChatGiftFragmentV2.setPendingPageIndex(ChatGiftFragmentV2.this, gridItem == null ? -1 : gridItem.position);
                onGiftItemClicked(gridItem.gift, tag, true);
            }
        }

        // Banner taps need mListener2; without it they do nothing.
        @Override
        public void onActivityBannerClick(GiftItem entry) {
            if (entry != null && ChatGiftFragmentV2.getGiftPanelListener2(ChatGiftFragmentV2.this) != null) {
                // Banner ids 7, 9 and 10 go straight to onAnchorChanged with the banner code; id 8
                // opens a url; every other id asks canSendGift first.
                if (entry.getId() != 7 && entry.getId() != 9 && entry.getId() != 10) {
                    if (entry.getId() == 8) {
                        // Builds ServerUrls.getGiftEntryUrl() + "?vuid=<target uid>&vid=<live
                        // id>". mTargetInfo is read without a null check, so a target must be set
                        // before such a banner is tapped.
                        String url = ServerUrls.getGiftEntryUrl() + "?vuid=" + ChatGiftFragmentV2.accessTargetInfo(ChatGiftFragmentV2.this).getUid() + "&vid="
                                + ChatGiftFragmentV2.accessLiveId(ChatGiftFragmentV2.this);
                        ChatGiftFragmentV2.getGiftPanelListener2(ChatGiftFragmentV2.this).onGiftClicked(url);
                        return;
                    }
                    // When the host returns false from canSendGift for the banner's id and key,
                    // the banner's code goes to onAnchorChanged instead.
                    int type = entry.getId();
                    String data = entry.getKey();
                    if (!ChatGiftFragmentV2.getGiftPanelListener2(ChatGiftFragmentV2.this).canSendGift(type, data)) {
                        ChatGiftFragmentV2.getGiftPanelListener2(ChatGiftFragmentV2.this).onAnchorChanged(entry.getCode());
                    }
                } else {
                    ChatGiftFragmentV2.getGiftPanelListener2(ChatGiftFragmentV2.this).onAnchorChanged(entry.getCode());
                }
            }
        }
    };
    /**
     * Click handler of the VIP dialog: the buy button calls onBuy on the action callback and then
     * dismisses; the close icon only dismisses. Dismissing clears buyDialog through the dialog's
     * dismiss listener.
     */
    public View.OnClickListener dialogClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int id = v.getId();
            if (id == R.id.buy_tv) {
                if (ChatGiftFragmentV2.accessActionCallback(ChatGiftFragmentV2.this) != null) {
                    ChatGiftFragmentV2.accessActionCallback(ChatGiftFragmentV2.this).onBuy();
                }

                if (ChatGiftFragmentV2.accessBuyDialog(ChatGiftFragmentV2.this) != null) {
                    ChatGiftFragmentV2.accessBuyDialog(ChatGiftFragmentV2.this).dismiss();
                }
            } else if (id == R.id.close_iv && ChatGiftFragmentV2.accessBuyDialog(ChatGiftFragmentV2.this) != null) {
                ChatGiftFragmentV2.accessBuyDialog(ChatGiftFragmentV2.this).dismiss();
            }
        }
    };

    /**
     * Read by tabPageListener and pageChangeListener, which act only while it is false, and by
     * handleNewUserGuide, which returns at once while it is true.
     */
    public boolean giftPanelEnabled = true;

    // 当前显示的pager index
    public int currentPage = 0;

    /**
     * Follows the pager of gift tabs; currentPage is updated here before any other step reads it.
     */
    public ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageSelected(int position) {
            // The page being left is kept because updateGiftPage needs both the new and the old
            // position.
            int prevPage = currentPage;
            currentPage = position;

            // Both the page-changed callback and the hand-gift reset run only while
            // giftPanelEnabled is false.
            if (!giftPanelEnabled) {
                notifyPageChanged();
            }

            if (!giftPanelEnabled) {
                updateGiftPage(position, prevPage);
            }

            // currentTabTag is a timestamp set when the panel opens and cleared by resetGiftState,
            // so swipes are reported only while the panel is open.
            if (!TextUtils.isEmpty(currentTabTag)) {
                setGiftSource(ChatGiftFragmentV2.this, 2);
                reportGiftSendDefault();
            }
        }

        @Override
        public void onPageScrollStateChanged(int state) {
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }
    };
    public boolean isGuideShown = false;
    /**
     * Stops handleNewUserGuide from starting twice: it claims the flag with compareAndSet(false,
     * true), and the flag is released when the guide ends, when the first charge ends, or when no
     * stage applies.
     */
    public AtomicBoolean guideShowing = new AtomicBoolean(false);
    /**
     * Bag grid clicks: stores the index and the event's index (-1 without an event), then selects
     * the event's item with canShowBtn true.
     */
    public GiftBagGridView.OnItemClickListener bagItemListener = new GiftBagGridView.OnItemClickListener() {
        @Override
        public void onItemClick(int index, GiftBagGridView.ClickEvent event, String tag) {
            selectedGiftPos = index;
            pendingPageIndex = event == null ? -1 : event.index;

            onGiftItemClicked(event.giftItem, tag, true);

        }
    };
    /**
     * Sent as presentTag by reportGiftSend unless a non-empty tag is passed.
     */
    public String pendingTag = null;
    /**
     * Attached to the coin layout unless CommonsSDK.isTwooFlavor() is true; reports kewl_70042 and
     * sends event code 0 with value 100 to giftPanelListener.
     */
    public View.OnClickListener coinClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            new ClientEvent("kewl_70042").report();
            accessSendGiftEvent(ChatGiftFragmentV2.this, (short) 0, 100, null);
        }
    };

    /**
     * Attached to the recharge button and its arrow when the shop config is off; sends event code
     * 1 with value 100.
     */
    public View.OnClickListener sendClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            accessSendGiftEvent(ChatGiftFragmentV2.this, (short) 1, 100, null);
        }
    };

    /**
     * Attached to the star layout; hands the tap to comboListener when one is set.
     */
    public View.OnClickListener bagClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (comboListener != null) {
                comboListener.onClickGiftBag();
            }
        }
    };
    /**
     * Callbacks keyed by name. registerGiftPanelCallback keeps the first one per key, and
     * notifyPanelCallbacks reaches each of them when the panel's hidden state changes.
     */
    public Map<String, IGiftPanelCallback> panelCallbacks = new HashMap<>();
    /**
     * Sent as pageIndex in reportGiftSend.
     */
    public int currentPageIndex = 1;
    public String lastTabTag = "";
    /**
     * Timestamp string set when the panel opens; an empty value means the panel is closed for
     * page-change reporting.
     */
    public String currentTabTag = "";

    public static void callUpdateTabIndex(ChatGiftFragmentV2 fragment, int index) {
        fragment.setCurrentTab(index);
    }

    public static void callSendSelectedGift(ChatGiftFragmentV2 fragment, GiftSelectedInfo info, GiftSendCallback callback) {
        fragment.sendSelectedGift(info, callback);
    }

    /**
     * Returns giftBag, the controller set by setGiftListener; the fields gameController and
     * mGameController are separate and not returned here.
     */
    public static LiveGameController getGameController(ChatGiftFragmentV2 fragment) {
        return fragment.giftBag;
    }

    public static View getRootView(ChatGiftFragmentV2 fragment) {
        return fragment.rootView;
    }

    public static GiftItemListener getGiftItemListener(ChatGiftFragmentV2 fragment) {
        return fragment.headCallback;
    }

    public static GiftTarget getBoardView(ChatGiftFragmentV2 fragment) {
        return fragment.boardView;
    }

    public static ScrollLineTab getTabIndicator(ChatGiftFragmentV2 fragment) {
        return fragment.scrollTab;
    }

    public static boolean isEatGameStarted(ChatGiftFragmentV2 fragment) {
        return fragment.eatGameIsStart;
    }

    public static ScrollLineTab getScrollLineTab(ChatGiftFragmentV2 fragment) {
        return fragment.scrollTab;
    }

    public static void callSetBagVisible(ChatGiftFragmentV2 fragment, boolean visible) {
        fragment.setBagSelected(visible);
    }

    public static int setSelectedGiftPos(ChatGiftFragmentV2 fragment, int selectedGiftPos) {
        fragment.selectedGiftPos = selectedGiftPos;
        return selectedGiftPos;
    }

    public static int getCurrentPage(ChatGiftFragmentV2 fragment) {
        return fragment.currentPage;
    }

    public static void callReportGiftClick(ChatGiftFragmentV2 fragment, String first, String second, int value, String third, int extra) {
        fragment.logGiftResult(first, second, value, third, extra);
    }

    public static int setCurrentPage(ChatGiftFragmentV2 fragment, int currentPage) {
        fragment.currentPage = currentPage;
        return currentPage;
    }

    /**
     * The gift, response and target are not read: a failed send only resets the send state through
     * resetGiftState.
     */
    public static void callOnSendGiftFailure(ChatGiftFragmentV2 fragment, Gift gift, SendGiftRequest.SendGiftResponse response, SendGiftTargetInfo info) {
        ChatGiftFragmentV2.resetSendState(fragment);
    }

    public static void callUpdateGiftPage(ChatGiftFragmentV2 fragment, int page, int prevPage) {
        fragment.updateGiftPage(page, prevPage);
    }

    /**
     * True when any tab in mTabList holds a gift with this id; an empty id or a missing tab list
     * gives false.
     */
    public static boolean callIsGiftOwned(ChatGiftFragmentV2 fragment, String giftId) {
        return fragment.findGiftById(giftId) != null;
    }

    public static String getCurrentTabTag(ChatGiftFragmentV2 fragment) {
        return fragment.currentTabTag;
    }

    /**
     * Writes the PK support text onto the board view; see showSupportGiftToast for the conditions.
     */
    public static void callHandleSendResult(ChatGiftFragmentV2 fragment, Gift gift, SendGiftRequest.SendGiftResponse response) {
        fragment.showSupportGiftToast(gift, response);
    }

    /**
     * Passes the two numbers as the current count and the threshold of a hand-painted gift, which
     * choose the send button state.
     */
    public static void callUpdateGiftProgress(ChatGiftFragmentV2 fragment, Gift gift, int first, int second) {
        fragment.updateSingleButton(gift, first, second);
    }

    /**
     * The flag is not read; the gift goes through the same lock, balance and combo checks as a tap
     * on the send button.
     */
    public static void callSendGift(ChatGiftFragmentV2 fragment, Gift gift, boolean flag) {
        fragment.handleGiftClick(gift);
    }

    public static List getGiftLibs(ChatGiftFragmentV2 fragment) {
        return fragment.mTabList;
    }

    public static TextView getCountText(ChatGiftFragmentV2 fragment) {
        return fragment.countText;
    }

    public static void callReportGiftSendDefault(ChatGiftFragmentV2 fragment) {
        fragment.reportGiftSendDefault();
    }

    public static View getCurrencyIconView(ChatGiftFragmentV2 fragment) {
        return fragment.currencyIconView;
    }

    public static JalviVelBusiness getJalviVelBusiness(ChatGiftFragmentV2 fragment) {
        return fragment.jalviVelBusiness;
    }

    public static void callLoadGiftData(ChatGiftFragmentV2 fragment) {
        fragment.loadGiftLists();
    }

    public static ChatGiftBagFragmentV2 getBagFragment(ChatGiftFragmentV2 fragment) {
        return fragment.bagFragment;
    }

    /**
     * Returns the result itself when it is a String and an empty string for null or any other
     * type.
     */
    public static String callParseErrorMessage(ChatGiftFragmentV2 fragment, Object result) {
        return fragment.toStringOrEmpty(result);
    }

    public static void callRefreshBagData(ChatGiftFragmentV2 fragment) {
        fragment.refreshBagFragment();
    }

    public static Handler handlerOf(ChatGiftFragmentV2 fragment) {
        return fragment.mBaseHandler;
    }

    /**
     * Runs the whole view setup again on the given view with a null saved state, so every listener
     * and child fragment is created anew.
     */
    public static void callInitViews(ChatGiftFragmentV2 fragment, View view) {
        fragment.onViewCreated(view, null);
    }

    public static int setPendingPageIndex(ChatGiftFragmentV2 fragment, int pendingPageIndex) {
        fragment.pendingPageIndex = pendingPageIndex;
        return pendingPageIndex;
    }

    public static AnimatorSet getHideAnimator(ChatGiftFragmentV2 fragment) {
        return fragment.animExit;
    }

    public static void callOnSendGiftSuccess(ChatGiftFragmentV2 fragment, Gift gift, SendGiftRequest.SendGiftResponse response, SendGiftTargetInfo info) {
        fragment.sendGiftMessage(gift, response, info);
    }

    public static boolean checkAnimating(ChatGiftFragmentV2 fragment) {
        return fragment.isAnimating;
    }

    public static void callShowTip(ChatGiftFragmentV2 fragment, String tip) {
        if (fragment.giftTipText != null) fragment.giftTipText.setText(tip);
    }

    public static AnimatorSet getShowAnimator(ChatGiftFragmentV2 fragment) {
        return fragment.animEnter;
    }

    public static void callOpenGiftDetail(ChatGiftFragmentV2 fragment, String first, String second) {
        // Only the second string is used, as the url handed to onGiftClicked; nothing happens
        // without mListener2.
        if (fragment.mListener2 != null) fragment.mListener2.onGiftClicked(second);
    }

    public static void callSetSendButtonState(ChatGiftFragmentV2 fragment, SendButtonState state) {
        // Converts by constant name, so SendButtonState and GiftButtonState must keep matching
        // names.
        fragment.applyButtonState(GiftButtonState.valueOf(state.name()));
    }

    public static void callOnGiftConsumed(ChatGiftFragmentV2 fragment, Gift gift) {
        fragment.updateComboState(gift);
    }

    public static void callOnGiftItemUpdated(ChatGiftFragmentV2 fragment, Selectable item) {
        fragment.dispatchGiftClick(item);
    }

    public static void callSwitchToTab(ChatGiftFragmentV2 fragment, String tag) {
        // Records a GiftItem whose id is the current page and whose code is the tag; the next
        // fillGiftTabUI opens the tab whose info equals that item.
        fragment.setTab(fragment.currentPage, tag);
    }

    public static void callShowGuide(ChatGiftFragmentV2 fragment) {
        fragment.showBagGiftGuide();
    }

    public static Handler baseHandlerOf(ChatGiftFragmentV2 fragment) {
        return fragment.mBaseHandler;
    }

    public static GiftPanelListener2 getGiftPanelListener2(ChatGiftFragmentV2 fragment) {
        return fragment.mListener2;
    }

    public static boolean checkGuestMode(ChatGiftFragmentV2 fragment) {
        return fragment.isGuestMode;
    }

    public static String getLastTabTag(ChatGiftFragmentV2 fragment) {
        return fragment.lastTabTag;
    }

    public static void callHidePanel(ChatGiftFragmentV2 fragment) {
        fragment.closePanel();
    }

    /**
     * Avatar of the assistant danmaku built by sendGarteViaDanmaku, on the host that
     * HostUrls.getEsxUrl() returns.
     */
    public static String getDefaultIconUrl() {
        return HostUrls.getEsxUrl() + "/small/calvatra/21ff1063ac380e05ce1509ca22920e54_icon.jpeg";
    }

    public static String setLastTabTag(ChatGiftFragmentV2 fragment, String lastTabTag) {
        fragment.lastTabTag = lastTabTag;
        return lastTabTag;
    }

    public static void callClearSelection(ChatGiftFragmentV2 fragment) {
        fragment.clearSelection();
    }

    public static boolean isGiftPanelEnabled(ChatGiftFragmentV2 fragment) {
        return fragment.giftPanelEnabled;
    }

    public static String callGetPageName(ChatGiftFragmentV2 fragment) {
        return fragment.fromPage;
    }

    /**
     * True while the new-user guide is not idle, that is while giftDataManager exists and is not
     * skippable.
     */
    public static boolean callIsTabSelectable(ChatGiftFragmentV2 fragment) {
        return !fragment.isGiftPanelIdle();
    }

    public static String callGetGiftSourceName(ChatGiftFragmentV2 fragment) {
        return fragment.sourceTag;
    }

    /**
     * Returns the isVcall flag, which the gift grid reads through isLive.
     */
    public static boolean callIsMultiMode(ChatGiftFragmentV2 fragment) {
        return fragment.isVcall;
    }

    public static int callGetCurrentTabType(ChatGiftFragmentV2 fragment) {
        return fragment.getPanelType();
    }

    public static Handler mainHandlerOf(ChatGiftFragmentV2 fragment) {
        return fragment.mBaseHandler;
    }

    public static int callGetSelectedGiftCount(ChatGiftFragmentV2 fragment) {
        return fragment.selectedGiftCount;
    }

    public static Handler uiHandlerOf(ChatGiftFragmentV2 fragment) {
        return fragment.mBaseHandler;
    }

    public static int setCurrentPageIndex(ChatGiftFragmentV2 fragment, int currentPageIndex) {
        fragment.currentPageIndex = currentPageIndex;
        return currentPageIndex;
    }

    public static boolean callIsPkMode(ChatGiftFragmentV2 fragment) {
        return fragment.mShowPkTopBar;
    }

    public static void callUpdateComboCount(ChatGiftFragmentV2 fragment, int count) {
        // Stores the value as the page index to open for the current target; getTargetPageIndex
        // reads it back when tabs are rebuilt.
        fragment.recordGiftCount(count);
    }

    public static boolean callIsGuardianHeight(ChatGiftFragmentV2 fragment) {
        return fragment.isGuardianHeight();
    }

    public static AtomicBoolean getGuideShowing(ChatGiftFragmentV2 fragment) {
        return fragment.guideShowing;
    }

    public static TextView getBalanceText(ChatGiftFragmentV2 fragment) {
        return fragment.balanceText;
    }

    public static void callRefreshBalance(ChatGiftFragmentV2 fragment) {
        fragment.refreshBalance();
    }

    public static void callUpdateBalanceView(ChatGiftFragmentV2 fragment) {
        fragment.updateCoinStyle();
    }

    public static GiftTipHelper getTipHelper(ChatGiftFragmentV2 fragment) {
        return fragment.tipHelper;
    }

    /**
     * Decides from a send result whether to show the generic failure toast, then shows it from the
     * main thread.
     */
    public static void checkGiftRisk(Object result) {
        boolean risk;
        // A missing result counts as a risk and shows the toast.
        if (result == null) {
            risk = true;
        } else if (result instanceof String) {
            try {
                JSONObject obj = new JSONObject(result.toString());
                risk = BaseSessionHttpMsg.checkRiskStatus(obj, false);
            } catch (Exception e) {
                e.printStackTrace();
                risk = true;
            }
        } else if (result instanceof SendGiftRequest.SendGiftResponse) {
            try {
                SendGiftRequest.SendGiftResponse resp = (SendGiftRequest.SendGiftResponse) result;
                JSONObject obj = new JSONObject();
                JSONObject data = new JSONObject();
                data.put("status", resp.status);
                obj.put("data", data);
                risk = BaseSessionHttpMsg.checkRiskStatus(obj, false);
            } catch (Exception e) {
                e.printStackTrace();
                risk = true;
            }
        } else {
            risk = true;
        }
        // Copied into a final local because the anonymous Runnable below can only capture final
        // values.
        final boolean isRisk = risk;

        // Posted through MainThreadExecutor so the toast is shown from the main thread whatever
        // thread calls this; no context means no toast.
        MainThreadExecutor.post(new Runnable() {
            @Override
            public void run() {
                Context ctx = AppState.getAppContext();
                if (isRisk && ctx != null) {
                    ToastUtil.showToastText(ctx, ctx.getResources().getString(R.string.chat_gift_send_failure), 1000); // 送礼失败
                }
            }
        });
    }
    public ViewGroup mRootContainer;
    public TextView mCoinText;
    public GiftActionCallback mActionCallback;
    public View mArrowView;
    public LiveGameController mGameController;
    public View mGuideView;
    /**
     * Ratio passed in with each tab delivery; the progress layout itself reads the separate field
     * ratio.
     */
    public double mRatio;
    public GiftProgressLayout mProgressLayout;
    public NewUserSendGiftGuide mNewUserGuide;
    /**
     * Target chosen for sends; setSendTarget falls back to mDefaultTargetInfo when given null.
     */
    public SendGiftTargetInfo mTargetInfo;
    /**
     * Target given to initSendTarget; getDefaultTargetUid reads its uid, and loadGifts sends the
     * session id only for this target.
     */
    public SendGiftTargetInfo mDefaultTargetInfo;
    public View mContentView;
    public View mBackgroundView;
    /**
     * Zero-based position of the selected gift within its page, used by getSelectedGlobalPosition.
     */
    public int mSelectedPosition;
    public View mMoreClickView;
    public RoomStateManager.Listener mRoomStateListener;
    public GiftPanelListener2 mListener2;
    public String mLiveId;
    public boolean mIsHost;
    /**
     * Why the panel was dismissed; closePanel sets 6.
     */
    public int mDismissType;
    /**
     * Session id sent with gift list requests for the default target only.
     */
    public String mTargetSessionId;
    public boolean mShowing;
    /**
     * Holder bound through accessBindGiftItem; refreshProgressLayout refreshes it.
     */
    public GiftGridHelper.ItemHolder mItemHolder;
    public Gift mLastSelectedGift;
    public Activity mActivity;
    public boolean mNeedRefresh;
    public LiveGiftController mGiftController;
    public LinearLayout mContentLayout;
    public View mSendView;
    public Map<String, GiftRecipient> mGiftMap = new ArrayMap<>();
    /**
     * Clones of the tab bundles for the current area, or null before the first delivery; the
     * remove and find helpers change these bundles in place.
     */
    public List<GiftBundle> mTabList = null;
    public long mLastClickTime = 0L;
    public boolean mIsSingleGiftClick = false;
    /**
     * Whether the PK top bar is shown; refreshProgressLayout hides or rebinds the bar only while
     * this is true.
     */
    public boolean mShowPkTopBar = false;
    public UnionGiftTopView mUnionTopView = null;
    public int mSelectedTabPosition = -1;
    public GiftGridHelper mGridHelper = new GiftGridHelper();
    /**
     * Does nothing while a diamond (finance type 103) gift is selected for a target; otherwise
     * tells the panel manager listener.
     */
    public View.OnClickListener mBagClickListener = new View.OnClickListener()
    {
        @Override
        public void onClick(View view)
        {
            if (ChatGiftFragmentV2.accessIsSelectedGiftFlagged(ChatGiftFragmentV2.this))
                return;

            ChatGiftFragmentV2.accessNotifyGiftListener(ChatGiftFragmentV2.this);
        }
    };

    /**
     * Per-gift entry of countdownMap: how many taps in a row and the time of the last one.
     */
    public class GiftRecord
    {
        public int count;
        public long timestamp;
    }

    public static Dialog accessBuyDialog(ChatGiftFragmentV2 fragment)
    {
        return fragment.buyDialog;
    }

    public static SendGiftTargetInfo accessTargetInfo(ChatGiftFragmentV2 fragment)
    {
        return fragment.mTargetInfo;
    }

    public static Dialog accessSetBuyDialog(ChatGiftFragmentV2 fragment, Dialog dialog)
    {
        fragment.buyDialog = dialog;
        return dialog;
    }

    public static Handler accessTipHideHandler(ChatGiftFragmentV2 fragment)
    {
        return fragment.mBaseHandler;
    }

    public static GiftActionCallback accessActionCallback(ChatGiftFragmentV2 fragment)
    {
        return fragment.giftActionListener;
    }

    public static Handler accessTipShowHandler(ChatGiftFragmentV2 fragment)
    {
        return fragment.mBaseHandler;
    }

    public static ConstraintLayout accessDiamondContentRoot(ChatGiftFragmentV2 fragment)
    {
        return fragment.diamondContentRoot;
    }

    public static Gift accessSelectedGift(ChatGiftFragmentV2 fragment)
    {
        // Returns the selection only when it is a plain Gift; a bag GiftSession gives null.
        return fragment.selectedGift2 instanceof Gift ? (Gift) fragment.selectedGift2 : null;
    }

    public static FrameLayout accessGuideLayout(ChatGiftFragmentV2 fragment)
    {
        return fragment.guideLayout;
    }

    public static void accessSelectGift(ChatGiftFragmentV2 fragment, Gift gift)
    {
        fragment.selectGiftAndRefresh(gift);
    }

    public static Activity accessActivity(ChatGiftFragmentV2 fragment)
    {
        return fragment.mActivity;
    }

    public static GiftGridHelper accessGridHelper(ChatGiftFragmentV2 fragment)
    {
        return fragment.mGridHelper;
    }

    /**
     * Keeps the holder so refreshProgressLayout can refresh it later, and refreshes it now; the
     * text and flag are not read.
     */
    public static void accessBindGiftItem(ChatGiftFragmentV2 fragment, GiftGridHelper.ItemHolder holder, String text,
            boolean flag)
    {
        fragment.mItemHolder = holder;
        if (holder != null) holder.refresh();
    }

    /**
     * pageInfo must be non-null; the pager only moves when the position is below the page count.
     */
    public static void accessOnGiftPageSelected(ChatGiftFragmentV2 fragment, GiftPageInfo pageInfo)
    {
        fragment.scrollToPage(pageInfo.position);
    }

    public static boolean accessIsPanelShowing(ChatGiftFragmentV2 fragment)
    {
        return fragment.isShowing;
    }

    public static View accessGuideView(ChatGiftFragmentV2 fragment)
    {
        return fragment.mGuideView;
    }

    public static int accessSelectedTabPosition(ChatGiftFragmentV2 fragment)
    {
        return fragment.mSelectedTabPosition;
    }

    public static View accessArrowView(ChatGiftFragmentV2 fragment)
    {
        return fragment.mArrowView;
    }

    public static Gift accessLastSelectedGift(ChatGiftFragmentV2 fragment)
    {
        return fragment.mLastSelectedGift;
    }

    public static Handler accessUiHandler(ChatGiftFragmentV2 fragment)
    {
        return fragment.mBaseHandler;
    }

    /**
     * Position in the pager tabs of the first bundle whose kind equals the index, or -1.
     */
    public static int accessGetTabIndex(ChatGiftFragmentV2 fragment, int index)
    {
        return fragment.indexOfGiftType(index);
    }

    public static void accessShowTab(ChatGiftFragmentV2 fragment, int index)
    {
        fragment.scrollToPage(index);
    }

    public static String accessLiveId(ChatGiftFragmentV2 fragment)
    {
        return fragment.liveId;
    }

    public static void accessFillUi(ChatGiftFragmentV2 fragment, GiftSelectedInfo info, ConfigValues config)
    {
        fragment.fillGiftTabUI(info, config);
    }

    public static DoneCallback accessComboListener(ChatGiftFragmentV2 fragment)
    {
        return fragment.comboListener;
    }

    public static LiveGiftController accessGiftController(ChatGiftFragmentV2 fragment)
    {
        return fragment.mGiftController;
    }

    /**
     * Forwards the code, value and text to giftPanelListener, or does nothing without one.
     */
    public static void accessSendGiftEvent(ChatGiftFragmentV2 fragment, short chatId, int live, String picture)
    {
        if (fragment.giftPanelListener != null) fragment.giftPanelListener.onGiftEvent(chatId, live, picture);
    }

    public static View accessLoadingView(ChatGiftFragmentV2 fragment)
    {
        return fragment.loadingView;
    }

    /**
     * True when a target is set and the selection is a Gift of finance type 103 (diamonds).
     */
    public static boolean accessIsSelectedGiftFlagged(ChatGiftFragmentV2 fragment)
    {
        return fragment.isDiamondGiftSelected();
    }

    public static Handler accessBaseHandler(ChatGiftFragmentV2 fragment)
    {
        return fragment.mBaseHandler;
    }

    public static void accessNotifyGiftListener(ChatGiftFragmentV2 fragment)
    {
        fragment.notifyPanelManager();
    }

    public static GiftGridHelper.ItemHolder accessItemHolder(ChatGiftFragmentV2 fragment)
    {
        return fragment.mItemHolder;
    }

    public static LinearLayout accessContentLayout(ChatGiftFragmentV2 fragment)
    {
        return fragment.mContentLayout;
    }

    /** The send tasks' names: the target they report, the selected gift, the send state reset. */
    public static SendGiftTargetInfo getReportInfo(ChatGiftFragmentV2 fragment)
    {
        return fragment.targetInfo;
    }

    public static Gift getSelectedGift(ChatGiftFragmentV2 fragment)
    {
        return fragment.getSelectedGift();
    }

    public static void resetSendState(ChatGiftFragmentV2 fragment)
    {
        fragment.resetGiftState();
    }

    public static TextView getBalanceView(ChatGiftFragmentV2 fragment)
    {
        return fragment.balanceText;
    }

    public static TextView getBalanceTextView(ChatGiftFragmentV2 fragment)
    {
        return fragment.balanceText;
    }

    public static ImageView getBalanceIconView(ChatGiftFragmentV2 fragment)
    {
        return fragment.ivCoin;
    }

    /** The panel's pieces' names for its room, anchor, source page, gift source and views. */
    public static String getFromPage(ChatGiftFragmentV2 fragment)
    {
        return fragment.fromPage;
    }

    public static String getAnchorId(ChatGiftFragmentV2 fragment)
    {
        return fragment.anchorId;
    }

    public static String accessAnchorId(ChatGiftFragmentV2 fragment)
    {
        return fragment.anchorId;
    }

    public static String accessRoomId(ChatGiftFragmentV2 fragment)
    {
        return fragment.liveId;
    }

    public static int accessGiftSource(ChatGiftFragmentV2 fragment)
    {
        return fragment.giftSource;
    }

    public static void setGiftSource(ChatGiftFragmentV2 fragment, int giftSource)
    {
        fragment.giftSource = giftSource;
    }

    public static int getPendingTabIndex(ChatGiftFragmentV2 fragment)
    {
        return fragment.pendingTabIndex;
    }

    public static View getMoreArrowButton(ChatGiftFragmentV2 fragment)
    {
        return fragment.moreArrowButton;
    }

    public static AnimatorSet getAnimExit(ChatGiftFragmentV2 fragment)
    {
        return fragment.animExit;
    }

    public static List<GiftBundle> accessTabList(ChatGiftFragmentV2 fragment)
    {
        return fragment.mTabList;
    }

    public static GiftSelectionObservable getBagModel(ChatGiftFragmentV2 fragment)
    {
        return fragment.bagModel;
    }

    public static NewUserSendGiftGuide accessNewUserGuide(ChatGiftFragmentV2 fragment)
    {
        return fragment.mNewUserGuide;
    }

    public static GiftPanelListener accessCallbacks(ChatGiftFragmentV2 fragment)
    {
        return fragment.giftPanelListener;
    }

    public static void accessOnTabSelected(ChatGiftFragmentV2 fragment, int index)
    {
        fragment.scrollToPage(index);
    }

    public static int accessSetDismissType(ChatGiftFragmentV2 fragment, int dismissType)
    {
        fragment.mDismissType = dismissType;
        return dismissType;
    }

    public static boolean accessIsSingleGiftClick(ChatGiftFragmentV2 fragment)
    {
        return fragment.mIsSingleGiftClick;
    }

    /**
     * Finds the gift described by the selection info; returns its tab index and the gift.
     */
    public final Pair<Integer, Gift> findSelectedGift(GiftSelectedInfo info, List<GiftBundle> list)
    {
        // The list is read before info is checked, so list must be non-null even when info is
        // null.
        int size = list.size();
        if (info == null)
            return null;

        // giftIndex is kept outside the loop and set back to 0 after each tab so every tab is
        // searched from its first gift; for example gift 42 at position 5 of the third tab gives
        // the pair (2, gift).
        int giftIndex = 0;
        int tabIndex = 0;
        while (tabIndex < size)
        {
            GiftBundle bundle = list.get(tabIndex);
            // The selection names a gift only, so every tab that holds gifts is searched in order.
            if (bundle.gifts == null)
            {
                tabIndex++;
                continue;
            }
            int giftCount = bundle.gifts.size();
            for (; giftIndex < giftCount; giftIndex++)
            {
                Gift gift = bundle.gifts.get(giftIndex);
                // The numeric gift id of the selection is turned into text with String.valueOf
                // before the comparison, so 42 matches only a gift whose id is exactly "42".
                if (TextUtils.equals(gift.getId(), String.valueOf(info.getGiftId())))
                    return Pair.create(tabIndex, gift);
            }
            giftIndex = 0;
            tabIndex++;
        }
        return null;
    }

    /**
     * Removes all gifts of the given type from every tab and returns them.
     */
    public final ArrayList<? extends Gift> removeGiftsByType(final int giftType)
    {
        // Returns null, not an empty list, when there are no tabs, so callers must check for null.
        List<GiftBundle> tabList = this.mTabList;
        if (tabList != null && !tabList.isEmpty())
        {
            final ArrayList<Gift> result = new ArrayList<>();
            // The list is filled inside the Runnable handed to CommonsSDK.runOnHandler with
            // mBaseHandler; callers read it right after return, so they see the gifts only once
            // that Runnable has run.
            CommonsSDK.runOnHandler(mBaseHandler, new Runnable() {
                @Override
                public void run() {
                    // mTabList is read again inside the Runnable because it may have been replaced
                    // between scheduling and running.
                    if (ChatGiftFragmentV2.accessTabList(ChatGiftFragmentV2.this) != null
                            && !ChatGiftFragmentV2.accessTabList(ChatGiftFragmentV2.this).isEmpty())
                    {
                        for (GiftBundle bundle : ChatGiftFragmentV2.accessTabList(ChatGiftFragmentV2.this))
                        {
                            List<Gift> gifts = bundle.gifts;
                            if (gifts != null && !gifts.isEmpty())
                            {
                                Iterator<Gift> iterator = bundle.gifts.iterator();
                                while (iterator.hasNext())
                                {
                                    Gift gift = iterator.next();
                                    if (gift.sceneType == giftType)
                                    {
                                        result.add(gift);
                                        // Removing through the iterator lets the bundle's own list
                                        // shrink during the walk, so the gifts disappear from the
                                        // tabs built later.
                                        iterator.remove();
                                    }
                                }
                            }
                        }
                    }
                }
            });
            return result;
        }
        return null;
    }

    public void setSendTarget(SendGiftTargetInfo info)
    {
        // A null target falls back to the default set by initSendTarget, so clearing the target
        // returns the panel to its starting recipient.
        if (info == null)
            mTargetInfo = mDefaultTargetInfo;
        else
            mTargetInfo = info;
        // The send, report and stats code reads the target as targetInfo.
        targetInfo = mTargetInfo;

        SendGiftTargetInfo target = mTargetInfo;
        // The PK top bar is only ever shown here for RENDABEX targets. Other target types leave its
        // current state unchanged.
        if (target != null && target.getGiftType() == CommonsSDK.GiftType.RENDABEX)
            refreshPkTopbar();
    }

    public List<GiftBundle> getTabList()
    {
        return mTabList;
    }

    /**
     * Either removes the first hand-gift tab, or removes the gifts of the given type
     * from tabs of the given bundle type and returns them.
     */
    public final List<Gift> removeGifts(final int giftType, final int bundleType, final boolean removeJalviVelTab)
    {
        // Returns null when there are no tabs, otherwise a list filled by the Runnable below.
        List<GiftBundle> tabList = this.mTabList;
        if (tabList != null && !tabList.isEmpty())
        {
            final List<Gift> result = new ArrayList<>();
            // As with the other helpers, the result is complete only once the Runnable passed to
            // runOnHandler has run.
            CommonsSDK.runOnHandler(mBaseHandler, new Runnable() {
                @Override
                public void run() {
                    if (ChatGiftFragmentV2.accessTabList(ChatGiftFragmentV2.this) != null
                            && !ChatGiftFragmentV2.accessTabList(ChatGiftFragmentV2.this).isEmpty())
                    {
                        for (GiftBundle bundle : ChatGiftFragmentV2.accessTabList(ChatGiftFragmentV2.this))
                        {
                            // In this mode at most one hand-gift tab is removed and the returned
                            // list stays empty. Gifts are collected only when removeJalviVelTab is
                            // false.
                            if (removeJalviVelTab)
                            {
                                // A non-empty cover marks a hand-gift tab; preloadJalviVel reads
                                // the same field as its template key.
                                if (bundle != null && !TextUtils.isEmpty(bundle.cover))
                                {
                                    // The return right after removing the bundle ends the for-each
                                    // at once, so the loop never steps on past the changed list;
                                    // only the first such tab goes.
                                    ChatGiftFragmentV2.accessTabList(ChatGiftFragmentV2.this).remove(bundle);
                                    return;
                                }
                            }
                            else if (bundle != null)
                            {
                                List<Gift> gifts = bundle.gifts;
                                // Only bundles of the given kind are searched; for example
                                // refreshGiftPanel passes sceneType 23 and kind 1, which takes
                                // sceneType 23 gifts out of kind-1 tabs.
                                if (gifts != null && bundle.kind == bundleType)
                                {
                                    Iterator<Gift> iterator = gifts.iterator();
                                    while (iterator.hasNext())
                                    {
                                        Gift gift = iterator.next();
                                        if (gift.sceneType == giftType)
                                        {
                                            result.add(gift);
                                            iterator.remove();
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            });
            return result;
        }
        return null;
    }

    /**
     * Shows the progress area only while the current tab is private (hasSelectedGiftAvailable),
     * and lets the union top bar, PK bar and coin style follow that visibility.
     */
    public final void refreshProgressLayout()
    {
        if (mProgressLayout != null)
        {
            Activity activity = mActivity;
            // Nothing is touched unless the activity is alive and the fragment is attached, since
            // the views may be gone otherwise.
            if (activity != null && !activity.isFinishing() && !mActivity.isDestroyed() && isAdded())
            {
                GiftGridHelper.ItemHolder holder = mItemHolder;
                if (holder != null)
                    holder.refresh();

                // The progress area is hidden when the current tab is not private; the other views
                // below follow that result.
                boolean hideProgress = !hasSelectedGiftAvailable();
                if (hideProgress)
                {
                    mProgressLayout.setVisibility(View.GONE);
                }
                else
                {
                    mProgressLayout.setVisibility(View.VISIBLE);
                    mProgressLayout.setTopMoreLayoutsVisibility(View.VISIBLE);
                }

                // For VCALL targets the union top bar is shown exactly when the progress area is.
                if (isVCallGift())
                {
                    UnionGiftTopView unionTopView = mUnionTopView;
                    if (unionTopView != null)
                        unionTopView.setVisibility(!hideProgress ? View.VISIBLE : View.GONE);
                }

                // With the PK bar in use, a hidden progress area hides it and a visible one binds
                // it to the current target again.
                if (mShowPkTopBar)
                {
                    if (hideProgress)
                        pkTopBar.setVisible(false);
                    else
                        refreshPkTopbar();
                }

                // The coin and star style only needs setting while the area is visible.
                if (!hideProgress)
                    updateCoinStyle();
            }
        }
    }

    /**
     * Collects all gifts of the given type from every tab without removing them.
     */
    public final ArrayList<? extends Gift> findGiftsByType(final int giftType)
    {
        List<GiftBundle> tabList = this.mTabList;
        if (tabList != null && !tabList.isEmpty())
        {
            final ArrayList<Gift> result = new ArrayList<>();
            // The list is filled inside the Runnable passed to runOnHandler; the gifts are only
            // added to the result, not removed from their tabs.
            CommonsSDK.runOnHandler(mBaseHandler, new Runnable() {
                @Override
                public void run() {
                    if (ChatGiftFragmentV2.accessTabList(ChatGiftFragmentV2.this) != null
                            && !ChatGiftFragmentV2.accessTabList(ChatGiftFragmentV2.this).isEmpty())
                    {
                        for (GiftBundle bundle : ChatGiftFragmentV2.accessTabList(ChatGiftFragmentV2.this))
                        {
                            List<Gift> gifts = bundle.gifts;
                            if (gifts != null && !gifts.isEmpty())
                            {
                                for (Gift gift : bundle.gifts)
                                {
                                    if (gift.sceneType == giftType)
                                        result.add(gift);
                                }
                            }
                        }
                    }
                }
            });
            return result;
        }
        return null;
    }

    /**
     * Loads the hand gift of the first hand-gift tab.
     */
    public final void preloadJalviVel()
    {
        // Posted to mBaseHandler so the lookup runs after the current tab data has been applied.
        mBaseHandler.post(new Runnable() {
            @Override
            public void run() {
                if (ChatGiftFragmentV2.accessTabList(ChatGiftFragmentV2.this) != null)
                {
                    int size = ChatGiftFragmentV2.accessTabList(ChatGiftFragmentV2.this).size();
                    for (int i = 0; i < size; i++)
                    {
                        GiftBundle bundle = ChatGiftFragmentV2.accessTabList(ChatGiftFragmentV2.this).get(i);
                        // The first tab with a non-empty cover is the hand-gift tab; its cover is
                        // the key for loadTemplates.
                        if (bundle != null && !TextUtils.isEmpty(bundle.cover))
                        {
                            String jalviVelKey = bundle.cover;
                            if (!TextUtils.isEmpty(jalviVelKey)
                                    && ChatGiftFragmentV2.getJalviVelBusiness(ChatGiftFragmentV2.this) != null)
                            {
                                ChatGiftFragmentV2.getJalviVelBusiness(ChatGiftFragmentV2.this).loadTemplates(jalviVelKey);
                            }
                            // Only that first tab is loaded, and nothing is loaded when the
                            // business object is missing.
                            return;
                        }
                    }
                }
            }
        });
    }

    public void setListener2(GiftPanelListener2 listener)
    {
        this.mListener2 = listener;
    }

    /** The chat fragments' names for setListener2, setSendTarget and the host activity. */
    public void setGiftActionListener(GiftPanelListener2 listener)
    {
        setListener2(listener);
    }

    /**
     * Unlike the setters below, this one also makes the target the default that
     * setSendTarget(null) and loadGifts fall back to.
     */
    public void setTargetInfo(SendGiftTargetInfo info)
    {
        initSendTarget(info);
    }

    /**
     * These three setters keep the default target and only change the current one, running the PK
     * bar check of setSendTarget.
     */
    public void setLiveTargetInfo(SendGiftTargetInfo info)
    {
        setSendTarget(info);
    }

    public void setGiftTarget(SendGiftTargetInfo info)
    {
        setSendTarget(info);
    }

    public void setSendGiftTarget(SendGiftTargetInfo info)
    {
        setSendTarget(info);
    }

    public void setActivity(Activity activity)
    {
        this.mActivity = activity;
    }

    /**
     * Takes the tab data for one area and rebuilds the panel: copy the bundles, take out the gifts
     * kept aside, bind guide and special gifts, choose the new-user gift, then fillUi on the main
     * thread.
     */
    @Override
    public void onAreaGiftsLoaded(Map<String, List<GiftBundle>> dataMap,
                                  String areaId,
                                  int count,
                                  double ratio,
                                  GiftSelectedInfo info,
                                  ConfigValues config)
    {
        String logMessage = "onGiftsCome: map:  " + dataMap.size();
        this.mRatio = ratio;

        // The image preload below is scheduled only on the first delivery, while mTabList is still
        // empty; it reads mTabList when it runs, after the assignment further down.
        List<GiftBundle> tabList = this.mTabList;
        if (tabList == null || tabList.size() <= 0)
        {
            // Preload the images of hidden tabs in the background
            HandlerPool.getHandler().post(new Runnable() {
                @Override
                public void run() {
                    try {
                        if (ChatGiftFragmentV2.accessTabList(ChatGiftFragmentV2.this) != null
                                && ChatGiftFragmentV2.accessTabList(ChatGiftFragmentV2.this).size() > 0)
                        {
                            // Walks the tabs in order: hidden tabs have their images preloaded and
                            // the walk goes on; the first visible tab with gifts ends it.
                            for (GiftBundle bundle : ChatGiftFragmentV2.accessTabList(ChatGiftFragmentV2.this))
                            {
                                if (bundle != null)
                                {
                                    List<Gift> gifts = bundle.gifts;
                                    if (gifts != null && !gifts.isEmpty())
                                    {
                                        if (bundle.hidden)
                                        {
                                            for (Gift gift : gifts)
                                            {
                                                // Gifts with id 0 or no image are skipped; an id
                                                // that is not a number throws, and the catch below
                                                // ends the whole preload.
                                                if (Long.parseLong(gift.getId()) != 0L && gift.getImg() != null)
                                                    CommonsSDK.preloadImage(gift.getImg(), true, false, null);
                                            }
                                            continue;
                                        }
                                        return;
                                    }
                                }
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        }

        // The bundles stored for areaId are cloned into mTabList; null comes back when the area is
        // missing or its list is empty.
        this.mTabList = copyTabGifts(areaId, dataMap);
        String countMessage = "ChatGiftFragmentV2::onGiftsCome " + (this.mTabList == null ? "-1" : this.mTabList.size());

        // Without data for this area the panel stays as it was, including the loading view.
        if (this.mTabList == null)
            return;

        // The loading view is hidden only once real data exists.
        View loadingView = this.loadingView;
        if (loadingView != null)
            loadingView.setVisibility(View.GONE);

        GiftPanelListener2 listener2 = this.mListener2;
        if (listener2 != null)
            listener2.onInputCleared();

        // setRoomId sets anchorId and liveId to the same value, and refreshPkTopbar changes liveId
        // to the target's room. While the two match, the lists are reloaded only when the target
        // is not the default one.
        if (TextUtils.equals(anchorId, liveId))
        {
            SendGiftTargetInfo target = mTargetInfo;
            if (target != null && !TextUtils.equals(target.getUid(), getDefaultTargetUid()))
                loadGiftLists();
        }
        else
        {
            loadGiftLists();
        }

        // A host also loads its default gift lists.
        if (mIsHost)
            loadDefaultGiftLists();

        handleGuideGiftDisplay();
        refreshPrimaryGifts();
        refreshSecondaryGifts();

        // Special gifts are loaded only while no game is running on the controller.
        LiveGameController gameController = giftBag;
        if (!(gameController != null && gameController.isRunning()))
            loadSpecialGifts();

        // pickFirstGift must come before fillUi, because the tab rebuild may insert that gift for
        // the guide's second stage.
        pickFirstGift();
        fillUi(info, config);
    }

    public Gift getSelectedGift()
    {
        return accessSelectedGift(this);
    }

    /**
     * Dismiss type 6 marks a close by the panel itself; the last config given to setPanelHidden is
     * passed again.
     */
    public void closePanel()
    {
        mDismissType = 6;
        setPanelHidden(true, null, giftInfoHolder);
    }

    /**
     * Keeps the guide and listens to its stages; a null guide is stored but nothing is registered.
     */
    public void setNewUserGuide(NewUserSendGiftGuide guide)
    {
        mNewUserGuide = guide;
        if (guide == null)
            return;

        // Every observer callback runs through the fragment, so the balance text and guideShowing
        // stay in step with the guide.
        guide.registerObserver(new NewUserGuideListenerAdapter() {
            @Override
            public void onNewUserSendGiftGuideEnd(int code) {
                // Releases the guard taken by handleNewUserGuide so a later opening can start the
                // guide again.
                ChatGiftFragmentV2.getGuideShowing(ChatGiftFragmentV2.this).compareAndSet(true, false);
            }

            public void onBalanceUpdated(int balance) {
                ChatGiftFragmentV2.accessUpdateBalance(ChatGiftFragmentV2.this, balance);
            }

            @Override
            public void onNewUserFirstChargeEnd() {
                ChatGiftFragmentV2.callRefreshBalance(ChatGiftFragmentV2.this);
                ChatGiftFragmentV2.getGuideShowing(ChatGiftFragmentV2.this).compareAndSet(true, false);
            }

            // Shows the first-recharge tip: it appears 1.5 s after the start, fades in over 0.4 s,
            // starts fading out 3 s after it appeared, and is removed 0.4 s later.
            @Override
            public void onNewUserFirstChargeStart() {
                super.onNewUserFirstChargeStart();
                // A ViewStub can be inflated only once, so the tip is found and shown only while
                // the stub is still in the hierarchy.
                final ViewStub tipStub = (ViewStub) ChatGiftFragmentV2.this.getRootView().findViewById(R.id.first_recharge_tip);
                if (tipStub != null)
                {
                    // Show the first recharge tip after a delay, then hide and remove it again
                    ChatGiftFragmentV2.accessTipShowHandler(ChatGiftFragmentV2.this).postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            final View tipView = tipStub.inflate();
                            NewUserSendGiftGuide.animateFadeView(tipView, true, null, 400);
                            ChatGiftFragmentV2.accessTipHideHandler(ChatGiftFragmentV2.this).postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    NewUserSendGiftGuide.animateFadeView(tipView, false, new AnimatorListenerAdapter() {
                                        @Override
                                        public void onAnimationEnd(Animator animator) {
                                            super.onAnimationEnd(animator);
                                            ((ViewGroup) tipView.getParent()).removeView(tipView);
                                            // The guide learns that the first charge ended only
                                            // after the tip has been removed.
                                            if (ChatGiftFragmentV2.accessNewUserGuide(ChatGiftFragmentV2.this) != null)
                                                ChatGiftFragmentV2.accessNewUserGuide(ChatGiftFragmentV2.this).onFirstChargeEnd();
                                        }
                                    }, 400);
                                }
                            }, 3000L);
                        }
                    }, 1500L);
                }
            }

            // Both refresh and balance callbacks end in the balance text, either read from the
            // session or set to the given number.
            public void onRefreshNeeded(int code) {
                ChatGiftFragmentV2.callRefreshBalance(ChatGiftFragmentV2.this);
            }

            public void onBalanceReceived(int balance) {
                ChatGiftFragmentV2.accessUpdateBalance(ChatGiftFragmentV2.this, balance);
            }
        });
    }

    /**
     * Returns an empty string when no default target exists, so comparisons with a target uid
     * never see null.
     */
    public String getDefaultTargetUid()
    {
        SendGiftTargetInfo info = mDefaultTargetInfo;
        if (info != null)
            return info.getUid();
        return "";
    }

    /**
     * Rebuilds the tabs only once data, pager and adapter all exist; a call before onViewCreated
     * or before the first delivery does nothing.
     */
    public void refreshGiftPagesIfReady()
    {
        if (mTabList != null && giftViewPager != null && pagerAdapter != null)
            fillUi(null, null);
    }

    /**
     * Sets the default, current and report target to the same object.
     */
    public void initSendTarget(SendGiftTargetInfo info)
    {
        mDefaultTargetInfo = info;
        mTargetInfo = info;
        targetInfo = info;
    }

    /**
     * Position of the selected gift counted over all pages, starting at 1.
     */
    public final int getSelectedGlobalPosition()
    {
        // Example: with a page size of 8, page 2 and position 3 give 2 * 8 + 4 = 20. Both
        // currentPage and mSelectedPosition are zero-based.
        int pageSize = GiftUtils.getGiftColumnCount();
        return currentPage * pageSize + (mSelectedPosition + 1);
    }

    /**
     * targetUid must be non-null, since equalsIgnoreCase is called on it.
     */
    public void loadGifts(boolean refresh, String targetUid, GiftSelectedInfo info, ConfigValues config)
    {
        String sessionId = mTargetSessionId;
        // The session id goes with the request only for the default target; for example with
        // default uid "a" and targetUid "b" an empty session id is sent.
        String requestSessionId = !targetUid.equalsIgnoreCase(getDefaultTargetUid()) ? "" : sessionId;
        GiftListManager.getInstance().loadAreaGiftList(liveId, requestSessionId, this, targetUid, refresh, info, config);
    }

    public final String toStringOrEmpty(Object value)
    {
        String result = "";
        if (value != null && value instanceof String)
        {
            try {
                result = (String) value;
            } catch (Exception e) {}
        }
        return result;
    }

    public void refreshUserId()
    {
        ChatGiftFragmentV2.callRefreshBalance(this);
    }

    /**
     * Stores the flag, which decides in onAreaGiftsLoaded whether the default lists load, and
     * passes it to the union top bar.
     */
    public void setHost(boolean isHost)
    {
        mIsHost = isHost;
        UnionGiftTopView unionTopView = mUnionTopView;
        if (unionTopView != null)
            unionTopView.setHost(isHost);
    }
    public ActionCallback dismissListener;
    public View gradeLayout;
    /**
     * Game controller set by setGiftListener; the guide gift is bound to it, it stops when a
     * hand-gift template finishes, and the recharge banner starts it.
     */
    public LiveGameController giftBag;
    public TextView gradeText;
    public View gradeArrow;
    /**
     * Tab or section index set by setSectionIndex; it is reported as tabIndex and passed to the
     * bag fragment when it loads.
     */
    public int pendingTabIndex;
    /**
     * Star to exp ratio passed to the progress layout.
     */
    public double ratio;
    /**
     * Selected grade of the current gift; its count is the number sent in one request, and null
     * means a single send.
     */
    public GiftCount currentGiftRecord;
    public boolean hasGame;
    /**
     * New-user guide that gates selection and sends: it decides guide stages, tab selectability
     * and whether a guide gift is bound at once.
     */
    public NewUserSendGiftGuide giftDataManager;
    /**
     * Chooses the panel type reported with stats: 1 when true, 2 otherwise.
     */
    public boolean isPrimaryType;
    /**
     * Step code sent as presentSourceType: 1 on open, 3 on a tap, 4 on a send, 5 on a purchase, 7
     * on close.
     */
    public int sendState;
    /**
     * Config last passed to setPanelHidden; width 1 asks for the diamond guide and height 10 for
     * the guide's second stage.
     */
    public ConfigValues giftInfoHolder;
    /**
     * Current selection, a Gift from a tab or a GiftSession from the bag; null means nothing is
     * selected.
     */
    public Selectable selectedGift2;
    /**
     * First gift marked selected, found by findPreselectedGift; the diamond guide button selects
     * and sends it in grade mode.
     */
    public Gift preselectedGift;
    /**
     * Set by setDismissListener and called on star layout and spin taps.
     */
    public DoneCallback comboListener;
    public ScrollLineTab scrollTab;
    public GiftTarget boardView;
    /**
     * Per-target memory: recordGiftCount stores a page index under the target id, and
     * applyGiftSelection stores the last selection under the room id.
     */
    public Map<String, GiftRecipient> giftMap = new ArrayMap<>();
    /**
     * PK state set by setTopBarAvailable; it enables PK gift reports, keeps the PK bar visible and
     * moves pinned gifts to the front.
     */
    public boolean isBagLoaded = false;
    public ArrayList<Gift> bagList = new ArrayList<>();
    public UnionGiftTopView unionTopView = null;
    /**
     * Tab id set by setCurrentTab; in landscape, tab 2 prevents the diamond gift guide.
     */
    public int currentTab = -1;
    /**
     * Index field of the bundle that held the preselected gift.
     */
    public int preselectedTabId = -1;
    /**
     * Passed to the union top bar as its matchmaker flag when the view is created.
     */
    public boolean isMatchmaker = false;
    /**
     * Text of a top activity; a non-empty value tells the progress layout there is one.
     */
    public String topActivityText = null;

    /**
     * The visual states of the single send button and the grade row, applied by applyButtonState.
     */
    public enum GiftButtonState {
        GONE, DISABLE, SINGLE, SINGLE_ENABLE_CLICK_NOT_SEND_HIGHLIGHT, SINGLE_ENABLE_CLICK_NOT_SEND_DISABLE, GRADE
    }

    /**
     * @return 礼物面板的根视图节点
     */
    public View getRootView() {
        // contentView is set in onViewCreated, so this is null before the view exists, and
        // setPanelHidden then returns at once.
        return contentView;
    }

    /**
     * The argument is not read: any existing selection resets the combo so the previous item loses
     * its combo view.
     */
    public final void resetComboIfSelected(Selectable selected) {
        if (selectedGift2 == null || comboManager == null) return;
        comboManager.reset();
    }

    /**
     * Pushes the selection, ratio and grade into the progress layout and redraws its progress;
     * nothing happens before the layout is found.
     */
    public final void updateProgressLayout() {
        if (progressLayout != null) {
            progressLayout.setSelectGift(selectedGift2);
            progressLayout.setStar_to_exp(ratio);
            progressLayout.setSelectedGrade(currentGiftRecord);
            progressLayout.updateGiftProgress();
        }
    }

    /**
     * giftList ends with at most two gifts: the first of sceneType 13 and then the first of
     * sceneType 14.
     */
    public final void refreshPrimaryGifts() {
        giftList.clear();
        ArrayList<? extends Gift> tabWithBagData;
        tabWithBagData = findGiftsByType(13);
        if (tabWithBagData != null && !tabWithBagData.isEmpty()) {
            giftList.add(tabWithBagData.get(0));
        }
        tabWithBagData = findGiftsByType(14);
        if (tabWithBagData != null && !tabWithBagData.isEmpty()) {
            giftList.add(tabWithBagData.get(0));
        }
    }

    /**
     * bagList takes every non-null gift of sceneType 24, in tab order.
     */
    public final void refreshSecondaryGifts() {
        bagList.clear();
        ArrayList<? extends Gift> list = findGiftsByType(24);
        if (list != null && !list.isEmpty()) {
            for (int i = 0; i < list.size(); i++) {
                Gift g = list.get(i);
                if (g != null) {
                    bagList.add(g);
                }
            }
        }
    }

    /**
     * Takes sceneType 23 gifts out of kind-1 tabs, then reloads the bag fragment.
     */
    public final void refreshGiftPanel() {
        removeGifts(23, 1, false);
        refreshBagFragment();
    }

    /**
     * Pushes the game, eat-game, PK and activity flags into the progress layout and redraws its
     * top tip.
     */
    public final void updateProgressLayoutFlags() {
        if (progressLayout != null) {
            progressLayout.setSelectGift(selectedGift2);
            progressLayout.setHasGame(hasGame);
            progressLayout.setEatGameIsStart(eatGameIsStart);
            progressLayout.setPkGmaeIsStart(isBagLoaded);
            progressLayout.setTopActivityString(topActivityText);
            progressLayout.updateTopTip();
        }
    }

    /**
     * Stores the game flag and activity text, then redraws the top tip with them.
     */
    public void setHasGame(boolean hasGame, String topActivity) {
        this.hasGame = hasGame;
        topActivityText = topActivity;
        updateProgressLayoutFlags();
    }

    /**
     * Binds a guide gift to the game controller: the first sceneType 9 gift, or the first
     * sceneType 17 gift when there is none.
     */
    public final void handleGuideGiftDisplay() {
        ArrayList<? extends Gift> guideGifts = findGiftsByType(9);
        if (guideGifts == null || guideGifts.isEmpty()) {
            guideGifts = findGiftsByType(17);
        }
        // Without a guide, or when it can be skipped, the gift is bound at once; otherwise binding
        // waits for the guide's end.
        boolean skip = giftDataManager == null || giftDataManager.canSkipGuide();
        if (skip) {
            if (guideGifts != null && !guideGifts.isEmpty() && giftBag != null) {
                giftBag.bind(guideGifts.get(0));
            }
        } else {
            final ArrayList<? extends Gift> gifts = guideGifts;
            giftDataManager.registerObserver(new NewUserGuideListenerAdapter() {
                @Override
                public void onNewUserSendGiftGuideEnd(int type) {
                    if (gifts != null && !gifts.isEmpty() && getGameController(ChatGiftFragmentV2.this) != null) {
                        getGameController(ChatGiftFragmentV2.this).bind(gifts.get(0));
                    }
                }
            });
        }
    }

    /**
     * The two removeGiftsByType calls take gifts of animation type 3000 out of kind-1 and kind-3
     * tabs; the find calls only read.
     */
    public final void loadGiftLists() {
        findGiftsByType(3);
        findGiftsByType(4);
        findGiftsByType(5);
        findGiftsByType(10);
        // This two-argument form matches animation type and tab kind, unlike the one-argument form
        // that matches sceneType.
        removeGiftsByType(3000, 1);
        removeGiftsByType(3000, 3);
    }

    public final void loadSpecialGifts() {
        findGiftsByType(15);
    }

    /**
     * Same removal of animation type 3000 gifts from kind-1 and kind-3 tabs for hosts.
     */
    public final void loadDefaultGiftLists() {
        findGiftsByType(10);
        removeGiftsByType(3000, 1);
        removeGiftsByType(3000, 3);
        findGiftsByType(3);
        findGiftsByType(4);
        findGiftsByType(5);
        // Accounts that are not anonymous also read sceneType 2.
        if (!UserSession.getInstance().getCurrentAccount().isAnonymous()) {
            findGiftsByType(2);

        }
    }

    public final void resetProgressLayout() {
        if (progressLayout != null) {
            progressLayout.updateLevelText();
        }
    }

    /**
     * Moves to the tab whose index is 1, clears the selection, then marks the gift selected so
     * findPreselectedGift finds it.
     */
    public final void selectGiftAndRefresh(Gift gift) {
        // scrollToTab matches the bundle index, not its position in the pager.
        scrollToTab(1, 0);
        clearSelection();
        if (gift != null) {
            gift.setSelected(true);
        }
    }

    public void setGiftListener(LiveGameController bag) {
        this.giftBag = bag;
    }

    public void setVcallHostCallback(BaseVcallControl.GiftVcallHostCallback vcallHostCallback) {
        this.vcallHostCallback = vcallHostCallback;
        if (unionTopView != null) {
            unionTopView.setNineBeamCallback(vcallHostCallback);
        }
    }

    public void setVcallGiftInfo(GiftTarget boardView) {
        this.boardView = boardView;
    }

    /**
     * Panel type reported as the last field of most stats.
     */
    public final int getPanelType() {
        if (isPrimaryType) {
            return 1;
        }
        return 2;
    }

    /**
     * Shows one of the send button states; the grade row and send button must both exist,
     * otherwise nothing changes.
     */
    public final void applyButtonState(GiftButtonState newState) {
        if (hotCountText == null || gradeLayout == null) return;
        // Version 1 hides both the send button and the grade row whatever state is asked for.
        if (RequestConstants.getVersion() == 1) {
            hotCountText.setVisibility(View.GONE);
            gradeLayout.setVisibility(View.GONE);
            return;
        }
        switch (newState) {
            // INVISIBLE keeps the send button's space in the layout while it is hidden.
            case GONE:
                hotCountText.setVisibility(View.INVISIBLE);
                gradeLayout.setVisibility(View.GONE);
                break;
            case DISABLE:
                hotCountText.setBackgroundResource(R.drawable.button_a_bg);
                hotCountText.setVisibility(View.VISIBLE);
                hotCountText.setEnabled(false);
                gradeLayout.setVisibility(View.GONE);
                break;
            case SINGLE:
                hotCountText.setBackgroundResource(R.drawable.button_a_bg);
                hotCountText.setVisibility(View.VISIBLE);
                hotCountText.setEnabled(true);
                gradeLayout.setVisibility(View.GONE);
                break;
            case SINGLE_ENABLE_CLICK_NOT_SEND_DISABLE:
                hotCountText.setBackgroundResource(R.drawable.button_a_bg_disabled);
                hotCountText.setVisibility(View.VISIBLE);
                hotCountText.setEnabled(true);
                gradeLayout.setVisibility(View.GONE);
                break;
            case SINGLE_ENABLE_CLICK_NOT_SEND_HIGHLIGHT:
                // can click but don't send after click
                hotCountText.setVisibility(View.VISIBLE);
                hotCountText.setEnabled(true);
                hotCountText.setBackgroundResource(R.drawable.button_a_bg_clicked_not_send);
                gradeLayout.setVisibility(View.GONE);
                break;
            // Grade mode hides the single send button and shows the grade row with its own send
            // button.
            case GRADE:
                hotCountText.setVisibility(View.INVISIBLE);
                gradeLayout.setVisibility(View.VISIBLE);
                break;
            default:
                break;
        }
    }

    public void setCurrentTab(int id) {
        currentTab = id;
    }

    public void setSendDisabled(boolean disabled) {
        isMatchmaker = disabled;
    }

    public ArrayList<Gift> getPrimaryGifts() {
        return giftList;
    }

    public ArrayList<Gift> getSecondaryGifts() {
        return bagList;
    }

    /**
     * Only hand-painted gifts (non-empty draw picture) change state here; for example with a
     * threshold of 5, a count of 3 gives the highlighted no-send state and 5 gives SINGLE.
     */
    public final void updateSingleButton(Gift gift, int count, int giftThreshHold) {
        if (gift != null && !TextUtils.isEmpty(gift.getDrawPic())) {
            // jalviVelBusiness must be set whenever a hand-painted gift arrives here, because it
            // is used without a null check.
            if (jalviVelBusiness.isGiftEditing()) {
                applyButtonState(GiftButtonState.DISABLE);
            } else if (count == 0) {
                applyButtonState(GiftButtonState.SINGLE_ENABLE_CLICK_NOT_SEND_DISABLE);
            } else if (count < giftThreshHold) {
                applyButtonState(GiftButtonState.SINGLE_ENABLE_CLICK_NOT_SEND_HIGHLIGHT);
            } else {
                applyButtonState(GiftButtonState.SINGLE);
            }
        }
    }

    /**
     * Chooses the send button state for a selection: disabled when empty, grade row when grades
     * apply, hand-gift states when painted, single otherwise.
     */
    public final void updateGiftButtonState(Selectable selection) {
        Gift gift = null;

        if (selection instanceof GiftSession) {
            gift = ((GiftSession) selection).getGift();
        } else if (selection instanceof Gift) {
            gift = (Gift) selection;
        }

        // No gift also clears the grade, so the next send counts as one.
        if (gift == null) {
            currentGiftRecord = null;
            applyButtonState(GiftButtonState.DISABLE);
            return;
        }

        // The grade list is read from selectedGift2, not from the argument; callers pass
        // selectedGift2, so the two usually agree.
        List<GiftCount> counts = null;
        if (selectedGift2 != null) {
            if (selectedGift2 instanceof Gift) {
                counts = ((Gift) selectedGift2).getSendNums();
            } else if (selectedGift2 instanceof GiftSession && ((GiftSession) selectedGift2).getGift() != null) {
                counts = ((GiftSession) selectedGift2).getGift().getSendNums();
            }
        }

        // The grade row shows only when the gift has grades, is valid, and a grade is already
        // chosen.
        boolean hasGradeUpgrade = (counts != null && !counts.isEmpty()) && GiftUtils.isValidGift(gift);
        if (hasGradeUpgrade && currentGiftRecord != null) {
            applyButtonState(GiftButtonState.GRADE);
            gradeText.setText(String.valueOf(currentGiftRecord.getCount()));
            gradeArrow.setBackgroundResource(R.drawable.grade_arrow_close);
            return;
        }

        currentGiftRecord = null;
        // Hand-painted gifts compare the painted count with the minimum count; without the
        // business object they fall back to SINGLE.
        if (!TextUtils.isEmpty(gift.getDrawPic()) && jalviVelBusiness != null) {
            int currentCombo = jalviVelBusiness.getGiftCount();
            int threshold = jalviVelBusiness.getMinCount();
            updateSingleButton(gift, currentCombo, threshold);
        } else {
            applyButtonState(GiftButtonState.SINGLE);
        }
    }

    /**
     * Starts the next stage of the new-user send guide for the gift picked by pickFirstGift, or
     * ends the guide when there is no gift.
     */
    public final void handleNewUserGuide(ConfigValues giftInfoHolder) {
        NewUserSendGiftGuide.logDebug("handleNewUserSendGiftGuide");
        // Does nothing without a guide or while giftPanelEnabled is true.
        if (giftDataManager == null || isGiftPanelEnabled()) {
            return;
        }
        // Only one caller at a time gets past here; the flag is released by the guide callbacks or
        // by the last branch below.
        if (!guideShowing.compareAndSet(false, true)) {
            return;
        }
        // Without a new-user gift, a guide that still wants to show is ended with code 3.
        if (selectedGift == null) {
            if (giftDataManager.isNeedShow()) {
                giftDataManager.endSendGiftGuide(3);
            }
            return;
        }
        // A guide that still needs showing starts its first stage on the new-user gift.
        if (giftDataManager.isNeedShow()) {
            giftDataManager.startFirstStage(selectedGift);
        } else {
            // Height 10 in the config with the first animation finished starts the second stage.
            if (giftInfoHolder != null && giftInfoHolder.height == 10
                    && giftDataManager.isFirstAnimationEnd()) {
                giftDataManager.startSecondStage(selectedGift);
            } else if (giftDataManager.isSecondStageReady()) {
                giftDataManager.onFirstChargeStart();
            } else {
                guideShowing.compareAndSet(true, false);
            }
        }
    }

    /**
     * Finds the first preselected gift across all tabs and remembers it together with its tab.
     */
    public final boolean findPreselectedGift() {
        // Returns at the first selected gift in tab order; preselectedTabId gets the bundle's
        // index field, not its list position.
        List<GiftBundle> tabs = mTabList;
        if (tabs == null) {
            return false;
        }
        for (int i = 0; i < tabs.size(); i++) {
            GiftBundle bundle = tabs.get(i);
            if (bundle.gifts != null) {
                for (int j = 0; j < bundle.gifts.size(); j++) {
                    if (bundle.gifts.get(j).isSelected()) {
                        preselectedTabId = bundle.index;
                        preselectedGift = bundle.gifts.get(j);
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /**
     * Reports a PK gift send only while the PK state is on, a target exists and a board view is
     * set.
     */
    public final void reportGiftSelected(Gift items) {
        if (isBagLoaded && targetInfo != null) {
            try {
                // A gift id that is not a number throws, and the catch drops the report.
                int giftId = Integer.parseInt(items.getId());
                if (null != boardView) {
                    // A board of type 1 reports "100" instead of its name.
                    GiftSendReporter.INSTANCE.reportPkGiftSent(
                            targetInfo.getTargetId(),
                            targetInfo.getTargetId(),
                            boardView.getType() == 1 ? "100" : boardView.getName(),
                            targetInfo.getExtra(),
                            targetInfo.getUserId().equalsIgnoreCase(UserSession.getInstance().getUserId()),
                            giftId,
                            items.getGold());
                }
            } catch (Exception ignored) {
            }
        }
    }

    /**
     * Writes one line with sender, room, result, count and gift for each send result.
     */
    public final void logGiftResult(String eventName, String giftId, int requestResult, String requestStr, int count) {
        KewlLiveLogger.log("ChatGiftFra:" + eventName + ":onResult uid: " + UserSession.getInstance().getUserId()
                + " uname: " + UserSession.getInstance().getCurrentAccount().nickname + " vid: " + liveId
                + " requestResult: " + requestResult + " count: " + count + " giftId: " + giftId
                + " requestStr: " + requestStr);
    }

    public final void setProgressBarWidth(int width) {
        if (progressLayout != null) {
            progressLayout.setProgressBarWidth(width);
        }
    }

    /**
     * Returns the index field of the current tab as text, or an empty string when there is no such
     * tab or reading fails.
     */
    public final String getSelectedGiftId() {
        try {
            if (pagerAdapter != null && pagerAdapter.getTabList() != null && pagerAdapter.getTabList().size() > currentPage) {
                // For example a current tab whose index is 3 gives "3" whatever gift is selected.
                int index = pagerAdapter.getTabList().get(currentPage).index;
                return String.valueOf(index);
            }
        } catch (Exception ignored) {
        }
        return "";
    }

    public final void reportGiftSendDefault() {
        reportGiftSend("");
    }

    /**
     * Name of the current tab, or an empty string when currentPage is past the tab list.
     */
    public final String getSelectedGiftTitle() {
        try {
            if (pagerAdapter != null && pagerAdapter.getTabList() != null && pagerAdapter.getTabList().size() > currentPage) {
                return pagerAdapter.getTabList().get(currentPage).name;
            }
        } catch (Exception ignored) {
        }
        return "";
    }

    public final void reportGiftSendWithTag(String tag) {
        reportGiftSend(tag);
    }

    /**
     * Cancels and forgets the vibrator taken by vibrateOnSend; a failing cancel is only logged.
     */
    public final void cancelVibrate() {
        if (vibrator != null) {
            try {
                vibrator.cancel();
            } catch (Exception e) {
                LogHelper.d("releaseVibrate", e.getMessage());
                if (e.getMessage() != null) {
                    e.getMessage();
                }
            }
            vibrator = null;
        }
    }

    /**
     * Returns the target's user id, which loadGifts and the send requests use as recipient; an
     * empty string without a target.
     */
    public final String getTargetName() {
        if (targetInfo == null) {
            return "";
        }
        return targetInfo.getUserId();
    }

    /**
     * Stores the value under the current target id through setTargetId, creating the entry first;
     * without a target nothing is stored.
     */
    public final void recordGiftCount(int needAddNum) {
        if (targetInfo != null) {
            if (!giftMap.containsKey(targetInfo.getTargetId())) {
                giftMap.put(targetInfo.getTargetId(), new GiftRecipient(needAddNum, null));
            }
            giftMap.get(targetInfo.getTargetId()).setTargetId(needAddNum);
        }
    }

    /**
     * Builds an impression report with the target's room type and the current user's uid, level
     * and country, then sends it with report(false, true, …).
     */
    public void reportGiftImpression(int sendState, int dataType) {
        GiftReport networkStats = new GiftReport();
        networkStats.presentSourceType = 0;
        networkStats.presentTag = "1";
        // For VCALL targets the room type comes from the previous target kept in lastTargetInfo.
        if (isVCallGift() && lastTargetInfo != null) {
            networkStats.roomType = String.valueOf(lastTargetInfo.getTargetType());
        } else if (targetInfo != null) {
            networkStats.roomType = String.valueOf(targetInfo.getTargetType());
        }
        if (targetInfo != null) {
            networkStats.presentToUid = targetInfo.getTargetId();
            networkStats.tabIndex = String.valueOf(pendingTabIndex);
        }

        networkStats.tabIndex = String.valueOf(pendingTabIndex);
        networkStats.presentUid = UserSession.getInstance().getUserId();
        networkStats.presentUserLevel = UserSession.getInstance().getCurrentAccount().level;
        networkStats.countryCode = UserSession.getInstance().getCurrentAccount().countryCode;

        networkStats.presentStep = sendState;
        networkStats.presentSource = dataType;

        // The step and source come from the arguments.
        StatReporter.INSTANCE.report(false, true, networkStats);
    }

    /**
     * Same fields as the impression report, with the click type as step, sent with report(true,
     * false, …).
     */
    public void reportGiftClickEvent(int clickType) {
        GiftReport networkStats = new GiftReport();
        networkStats.presentSourceType = 0;
        networkStats.presentTag = "1";
        if (isVCallGift() && lastTargetInfo != null) {
            networkStats.roomType = String.valueOf(lastTargetInfo.getTargetType());
        } else if (targetInfo != null) {
            networkStats.roomType = String.valueOf(targetInfo.getTargetType());
        }
        if (targetInfo != null) {
            networkStats.presentToUid = targetInfo.getTargetId();
            networkStats.tabIndex = String.valueOf(pendingTabIndex);
        }

        networkStats.tabIndex = String.valueOf(pendingTabIndex);
        networkStats.presentUid = UserSession.getInstance().getUserId();
        networkStats.presentUserLevel = UserSession.getInstance().getCurrentAccount().level;
        networkStats.countryCode = UserSession.getInstance().getCurrentAccount().countryCode;
        networkStats.presentStep = clickType;
        // The click report does not set presentSource.
        StatReporter.INSTANCE.report(true, false, networkStats);
    }

    /**
     * Builds and sends the send-step report: sendState as source type, screen size and depth, VIP
     * level, selected gift, target and room type.
     */
    public final void reportGiftSend(String tag) {
        GiftReport stats = new GiftReport();
        // pendingTag is the default tag; a non-empty tag argument replaces it further down.
        stats.presentTag = pendingTag;
        stats.presentSourceType = sendState;
        // An empty source tag is reported as "0".
        stats.source = !TextUtils.isEmpty(sourceTag) ? sourceTag : "0";

        stats.pageIndex = currentPageIndex;

        stats.presentUid = UserSession.getInstance().getUserId();
        stats.presentUserLevel = UserSession.getInstance().getCurrentAccount().level;
        stats.countryCode = UserSession.getInstance().getCurrentAccount().countryCode;
        // Without a stored config, a fresh default config provides the screen values.
        ConfigValues screenConfig = giftInfoHolder;
        if (screenConfig == null) {
            screenConfig = ConfigValues.ConfigBuilder.create();
        }
        stats.screenWidth = screenConfig.getWidth();
        stats.screenHeight = screenConfig.getHeight();
        stats.screenDepth = screenConfig.depth;
        if (UserSession.getInstance().getCurrentAccount() != null
                && UserSession.getInstance().getCurrentAccount().getVipInfo() != null) {
            stats.presentUserVipLevel = UserSession.getInstance().getCurrentAccount().getVipInfo().vipLevel;
        }

        try {
            // A bag selection (GiftSession) fails the cast to Gift; the catch then leaves gift
            // type and id unset and the report still goes out.
            if (selectedGift2 != null) {
                Gift gift = (Gift) selectedGift2;
                stats.giftType = gift.sceneType;
                stats.giftId = Integer.valueOf(gift.getGiftKey());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (targetInfo != null) {
            stats.presentToUid = targetInfo.getTargetId();
            stats.tabIndex = String.valueOf(pendingTabIndex);
        }

        if (isVCallGift() && lastTargetInfo != null) {
            stats.roomType = String.valueOf(lastTargetInfo.getTargetType());
        } else if (targetInfo != null) {
            stats.roomType = String.valueOf(targetInfo.getTargetType());
        }

        // A non-empty tag, such as the comboId sent at the end of a combo, turns the report into
        // source type 8 with that tag.
        if (!TextUtils.isEmpty(tag)) {
            stats.presentSourceType = 8;
            stats.presentTag = tag;
        }

        StatReporter.INSTANCE.report(false, true, stats);
    }

    /**
     * Shows or hides the red dot of the bag tab.
     */
    public void showBagRedDot(boolean flag) {
        if (scrollTab != null) {
            scrollTab.setBagRedDot(flag);
        }
    }

    /**
     * Despite its name this sets comboListener, which the star layout and the compound dialog
     * call.
     */
    public void setDismissListener(DoneCallback listener) {
        this.comboListener = listener;
    }

    //设置操作回调
    public void setGuideCallback(ActionCallback guideCallback) {
        this.dismissListener = guideCallback;
    }

    public void refreshUnionGiftTop() {
        if (unionTopView != null) {
            unionTopView.refreshAudioButton();
        }
    }

    /**
     * Keeps the first callback registered under a key; a second registration under the same key is
     * ignored.
     */
    public void registerGiftPanelCallback(String key, IGiftPanelCallback iGiftPanelCallback) {
        if (!panelCallbacks.containsKey(key)) {
            panelCallbacks.put(key, iGiftPanelCallback);
        } else {
            String logDetail = "key = " + key + " gift panel callback has register";
        }
    }

    /**
     * Removes the callback for the key, if any.
     */
    public void unregisterGiftPanelCallback(String key) {
        if (panelCallbacks.containsKey(key)) {
            panelCallbacks.remove(key);
        }
    }
    /**
     * Text that startPriceAnimation scales.
     */
    public TextView bagCountText;
    /**
     * Combo state created in onViewCreated; updateComboState, handleGiftClick and consumeGiftBag
     * read it without a null check, so sends need the view to exist.
     */
    public GiftSelection comboState;
    /**
     * Tap counts per gift id. It is created or cleared each time the panel opens, and stays null
     * before the first opening, so taps made then are not counted.
     */
    public HashMap<String, GiftRecord> countdownMap;
    public View matchGiftView;
    /**
     * Tab requested by setTab; fillGiftTabUI opens the tab whose info equals it, and hiding the
     * panel clears it.
     */
    public GiftItem clickedItem;
    /**
     * Filter flag passed to copyFiltered when tabs are built.
     */
    public boolean giftTypeFlag;
    /**
     * Extra text sent with every send request.
     */
    public String extraInfo;
    public ConstraintLayout diamondContentRoot;
    public FrameLayout guideLayout;
    public boolean isGiftEnabled;
    /**
     * PK top bar created in onViewCreated; it is hidden until a PK target is bound.
     */
    public PkGiftTopbar pkTopBar;
    /**
     * Container of the hand-gift area; showGiftPage shows it, showEmptyGiftState hides it, and
     * adjustPagerHeight sizes it.
     */
    public View giftPagerContainer;
    /**
     * True between onResume and onPause; purchaseGift does nothing while it is false.
     */
    public boolean resumed;
    public GiftItemListener headCallback;
    public boolean isInitialized;
    /**
     * Pulse animation built by startPulseAnimation; cancelAnimators and resetAnimations cancel it
     * and set it to null.
     */
    public AnimatorSet animEnter;
    /**
     * Second animation, started by the pulse's end listener and by resetAnimations;
     * startPriceAnimation replaces it.
     */
    public AnimatorSet animExit;
    /**
     * While false, tabs of kind 4 are left out of the pager.
     */
    public boolean eatGameIsStart = false;
    /**
     * Reported as source in the send success event; setFrom changes it and hiding the panel sets
     * it back to 1.
     */
    public int initialTab = 1;
    /**
     * Set by updateCurrencyIcon: true after a diamond gift is selected, false after a star gift;
     * while true the star area shows diamonds.
     */
    public boolean isDiamondMode = false;
    /**
     * Selection model that tab pages and the bag fragment observe; onDestroy removes its observers
     * and sets it to null.
     */
    public GiftSelectionObservable bagModel = new GiftSelectionObservable();
    // true while the panel is hidden
    public boolean panelHidden = true;
    /**
     * Count of the chosen grade; resetGiftState sets it back to 1.
     */
    public int selectedSendCount = 1;
    public String reportTag = "";

    public boolean isPanelHidden() {
        return panelHidden;
    }

    /** The uid of the user the panel sends to (the target setSendTarget stores), or null. */
    public String getTargetUserId() {
        return mTargetInfo == null ? null : mTargetInfo.getUid();
    }

    // hidden == false shows the panel, hidden == true hides it
    public void setPanelHidden(boolean hidden, GiftSelectedInfo info, ConfigValues config) {
        // Shows or hides the panel and keeps reports, tips, combo, selection and guide views in
        // step with that.
        boolean noRootView;
        if (getRootView() == null) {
            noRootView = true;
        } else {
            noRootView = false;
        }
        // Before onViewCreated there is no root view, and nothing changes.
        KewlLiveLogger.log("yankun", "=== hide start === " + noRootView);
        if (noRootView) {
            return;
        }

        // Callbacks hear only real changes; they receive the hidden flag itself as their value.
        boolean previousHidden = panelHidden;
        panelHidden = hidden;
        if (previousHidden != hidden) {
            notifyPanelCallbacks(IGiftPanelCallback.Method.giftPanelHide, hidden, null);

        }
        // The config is kept for later reads by the guide, closePanel and reportGiftSend.
        giftInfoHolder = config;
        // Opening branch: show, size, refresh data and currency, report, and maybe show the
        // diamond guide.
        if (!hidden) {
            getRootView().setVisibility(View.VISIBLE);
            // The progress bar gets 75 % of the screen height in landscape and 60 % of the screen
            // width in portrait; for example a 1080 px wide portrait screen gives 648 px.
            if (GiftUtils.isLandscape()) {
                setProgressBarWidth((int) (DensityUtil.getScreenHeight() * 0.75f));
            } else {
                setProgressBarWidth((int) (DensityUtil.getScreenWidth() * 0.6f));
            }
            // The bag is reloaded on every opening so its counts are current.
            refreshBagFragment();
            // Outside PK the bar is hidden; a failure there is only logged.
            if (!isBagLoaded) {
                try {
                    pkTopBar.setVisible(false);
                } catch (Exception stat) {
                    KewlLiveLogger.log("yankun", "=== hide exception ===" + stat.toString());
                }
            }
            EventBuilder freeCoinsEvent = new ClientEvent("kewl_freecoins");
            freeCoinsEvent.putInt("action", 1);
            freeCoinsEvent.putString("vid", liveId);
            freeCoinsEvent.putString("userid2", UserSession.getInstance().getUserId());
            freeCoinsEvent.report();
            // unionTopView and progressLayout come from onViewCreated and are used without checks;
            // for VCALL targets the union bar shows the target and the progress top rows hide.
            if (isVCallGift()) {
                unionTopView.setVisibility(View.VISIBLE);
                unionTopView.setData(targetInfo);
                progressLayout.setTopMoreLayoutsVisibility(View.GONE);
            } else {
                unionTopView.setVisibility(View.GONE);
                unionTopView.setData(null);
            }
            // Focus goes to the panel's root view when it opens.
            contentView.requestFocus();
            // Tap counting starts fresh for each opening.
            if (countdownMap == null) {
                countdownMap = new HashMap<>();
            } else {
                countdownMap.clear();
            }
            // The gold text is refreshed from the session.
            if (balanceText != null) {
                balanceText.setText("" + UserSession.getInstance().getCurrentAccount().gold);
            }

            // The star area shows diamonds when a diamond gift is selected or diamond mode is on,
            // and stars otherwise.
            if (!isDiamondGiftSelected()) {
                if (countText != null) {
                    if (isDiamondMode) {
                        currencyIconView.setBackgroundResource(R.drawable.icon_diamond);
                        countText.setText("" + UserSession.getInstance().getCurrentAccount().diamond);
                        ivCoin.setVisibility(View.GONE);
                    } else {
                        countText.setText("" + UserSession.getInstance().getCurrentAccount().star);
                        currencyIconView.setBackgroundResource(R.drawable.task_star_icon);
                        ivCoin.setVisibility(View.VISIBLE);
                    }
                }
            } else {
                if (countText != null) {
                    currencyIconView.setBackgroundResource(R.drawable.icon_diamond);
                    countText.setText("" + UserSession.getInstance().getCurrentAccount().diamond);
                    ivCoin.setVisibility(View.GONE);
                }
            }
            new ClientEvent("kewl_70041").report();
            // The gift list is requested again for the target's user id with refresh set.
            loadGifts(true, getTargetName(), info, config);
            // A combo from a previous opening is dropped.
            if (comboState != null) {
                comboState.reset();
            }
            if (headCallback != null) {
                // The head callback receives the panel width, 373 dp converted to pixels.
                int panelWidth = DensityUtil.dpToPx(373.0f);
                headCallback.onTabSelected(panelWidth);
            }
            // Sends the panel-open stat with the target's room, uid and gift fields.
            if (targetInfo != null) {
                StatReporter.INSTANCE.report(2, -1, 1, 2, "",
                        "", -1,
                        "", "-1", -1,
                        "", targetInfo.getVid(), targetInfo.getUid(),
                        targetInfo.getTime(), targetInfo.getCount(), targetInfo.getValue(),
                        targetInfo.getGiftId(), targetInfo.getGiftUrl(), targetInfo.getGiftNum() == 1 ? 1 : 2,
                        getPanelType());
            }
            // Marks the panel as open for page-change reports and sends the open step.
            currentTabTag = String.valueOf(System.currentTimeMillis());
            // Send step 1 marks the opening in the report that follows.
            sendState = 1;
            reportGiftSendDefault();
            // With config width 1 and every guide condition met, the diamond guide appears 800 ms
            // later, unless it is already visible by then.
            boolean isGuide = giftInfoHolder != null && giftInfoHolder.width == 1;
            if (isGuide && canShowGiftGuide() && isAdded()) {
                MainThreadExecutor.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (ChatGiftFragmentV2.accessDiamondContentRoot(ChatGiftFragmentV2.this) != null
                                && ChatGiftFragmentV2.accessDiamondContentRoot(ChatGiftFragmentV2.this).getVisibility() == View.GONE) {
                            ChatGiftFragmentV2.accessGuideLayout(ChatGiftFragmentV2.this).setVisibility(View.VISIBLE);
                            ChatGiftFragmentV2.accessDiamondContentRoot(ChatGiftFragmentV2.this).setVisibility(View.VISIBLE);
                        }
                    }
                }, 800L);
            }

        } else {
            // Hiding branch: reset the source, hide, report step 7, reset state and tell the
            // listeners.
            initialTab = 1;
            getRootView().setVisibility(View.GONE);
            // The board background image is dropped while the panel is hidden.
            backgroundView.setBackground(null);
            // Step 7 must be reported before resetGiftState sets the step back to 1.
            sendState = 7;
            reportGiftSendDefault();
            // Selection and send state are cleared so the next opening starts clean.
            resetGiftState();
            clearSelection();
            // The head callback gets the gift of the last combo, or null when none is held.
            if (headCallback != null) {
                headCallback.onGiftClick(comboState == null ? null : comboState.gift);
            }
            // The room can show its own bottom entries again.
            if (giftFraHideListener != null) {
                giftFraHideListener.onGiftFraHide();
            }
            // matchGiftView is used without a check, so it must have been found in onViewCreated.
            matchGiftView.setVisibility(View.GONE);
            matchGiftView.setOnClickListener(null);

            // Popups close, the selection clears and the combo stops.
            resetPanel(true);
            clickedItem = null;
            // The seats' control hears that the panel is no longer showing (its visibility callback).
            if (vcallHostCallback != null) {
                vcallHostCallback.onMicStateChanged(false);
            }

            // A diamond guide still visible is closed and recorded as seen for this user.
            if (diamondContentRoot != null && View.VISIBLE == diamondContentRoot.getVisibility()) {
                diamondContentRoot.setVisibility(View.GONE);
                guideLayout.setVisibility(View.GONE);
                AppPreferences.getInstance(hostActivity).setDiamondGiftGuide(UserSession.getInstance().getUserId());
            }
        }
        // Tips may show only while the panel is open.
        GiftTipManager.getInstance().setTipShowing(!hidden);
        KewlLiveLogger.log("yankun", "=== hide end ===");
        // Running pulse animations are cancelled in both directions.
        cancelAnimators();
    }

    /**
     * Closes the grade popup and any tip popup, clears the selection when asked, and stops the
     * combo view.
     */
    public final void resetPanel(boolean closeSelection) {
        dismissPopup();
        GiftTipManager.getInstance().dismissPopup();
        if (closeSelection) {
            clearSelection();
        }
        stopCombo();
    }

    /**
     * Source tag sent in reports; an empty tag is reported as "0".
     */
    public void setSourceTag(String tag) {
        this.sourceTag = tag;
    }

    /**
     * Does nothing when the eat game tab is already off; otherwise turns it off and redraws the
     * top tip.
     */
    public void hideEatGameTab() {
        if (!eatGameIsStart) {
            return;
        }
        eatGameIsStart = false;
        String message = "hideEatGameTab   eatGameIsStart:" + eatGameIsStart;
        updateProgressLayoutFlags();
    }

    /**
     * Back to the opening state of reports: step 1, no tab tag, one item, report tag "0".
     */
    public final void resetGiftState() {
        sendState = 1;
        currentTabTag = "";
        selectedSendCount = 1;
        reportTag = "0";
    }

    /**
     * Sets both the anchor id and the live id, which onAreaGiftsLoaded compares to decide whether
     * to reload lists.
     */
    public void setRoomId(String roomId) {
        this.anchorId = roomId;
        this.liveId = roomId;
    }

    /**
     * Puts the PK support text on the board view; needs a board, a target, a gift and a response.
     */
    public final void showSupportGiftToast(Gift giftItem, SendGiftRequest.SendGiftResponse response) {
        int giftNumber;
        if (boardView != null && targetInfo != null && giftItem != null && response != null) {
            // A count of 0 or less is shown as 1; for example sendNum 5 shows 5.
            if (response.sendNum > 0) {
                giftNumber = response.sendNum;
            } else {
                giftNumber = 1;
            }

            // The text gets the sender's nickname, the gift name, the target name and the count.
            String toastTips = getString(R.string.pk_support_send_gift, new Object[]{
                    UserSession.getInstance().getCurrentAccount().nickname,
                    giftItem.getName(),
                    targetInfo.getName(),
                    giftNumber
            });
            boardView.setName(toastTips);
        }
    }

    /**
     * Creates the hand-gift business on the jalviVelRoot container and hooks it to this fragment;
     * onViewCreated calls it before anything that uses jalviVelBusiness.
     */
    public final void initJalviVel(View giftRootView) {
        giftPagerContainer = giftRootView.findViewById(R.id.jalviVelRoot);
        jalviVelBusiness = new JalviVelBusiness(giftPagerContainer);
        // The business follows this fragment's lifecycle and is also registered as a panel
        // callback under the key "jalviVelBusiness".
        getLifecycle().addObserver(jalviVelBusiness);
        registerGiftPanelCallback("jalviVelBusiness", jalviVelBusiness);
        // Template callbacks of the business object.
        jalviVelBusiness.setTemplateCallback(new GiftPlayerListener() {
            // A finished template stops the game controller, when one is set.
            @Override
            public void onFinish() {
                if (ChatGiftFragmentV2.getGameController(ChatGiftFragmentV2.this) != null) {
                    ChatGiftFragmentV2.getGameController(ChatGiftFragmentV2.this).stop();
                }
            }

            // Gives the business the selected Gift, or null for a bag selection.
            @Override
            public Gift getPreviewView() {
                if (ChatGiftFragmentV2.accessSelectedGift(ChatGiftFragmentV2.this) instanceof Gift) {
                    return ChatGiftFragmentV2.accessSelectedGift(ChatGiftFragmentV2.this);
                }
                return null;
            }

            // Only an available selected gift gets a new button state; the width and column count
            // are passed on as the current count and the threshold.
            @Override
            public void onProgress(int width, int columnCount) {
                if (ChatGiftFragmentV2.accessSelectedGift(ChatGiftFragmentV2.this) != null
                        && ChatGiftFragmentV2.accessSelectedGift(ChatGiftFragmentV2.this).isAvailable()) {
                    ChatGiftFragmentV2 fragment = ChatGiftFragmentV2.this;
                    ChatGiftFragmentV2.callUpdateGiftProgress(fragment,
                            ChatGiftFragmentV2.accessSelectedGift(fragment), width, columnCount);
                }
            }
        });
    }

    /**
     * Drops the selection in the fragment and in the model, disables the send button, clears the
     * gift cache and resets the progress view.
     */
    public void clearSelection() {
        selectedGift2 = null;
        if (bagModel != null) {
            bagModel.clearSelection();
        }
        updateGiftButtonState(null);
        // The gift cache is filled by applyGiftSelection and emptied with every clear.
        GiftCache.getInstance().clear();
        updateProgressLayout();
    }

    /**
     * Sets the section index used for reports and bag loads.
     */
    public void setSectionIndex(int sectionIdx) {
        pendingTabIndex = sectionIdx;
    }

    /**
     * Puts the new-user gift at position 1 of tabs whose index is 1 and returns it; no request is
     * sent here.
     */
    public Gift pickAndSendGift(List<GiftBundle> allGiftList) {
        if (mTabList != null && selectedGift != null) {
            List<Gift> targetList = new ArrayList<>();
            // Its grade list is cleared first, so the guide gift is always sent as a single item.
            selectedGift.setSendNums(null);
            targetList.add(selectedGift);
            // insertGifts skips tabs that already hold the gift.
            insertGifts(targetList, 1, 1, allGiftList);
            return selectedGift;
        } else {
            return null;
        }
    }

    /**
     * Takes every sceneType 23 gift out of kind-1 tabs; the first becomes the new-user gift and
     * the rest leave the tabs.
     */
    public final void pickFirstGift() {
        List<Gift> freeTabGiftList = removeGifts(23, 1, false);
        if (freeTabGiftList != null && !freeTabGiftList.isEmpty()) {
            // remove(0) on the returned list; an empty or null result clears the new-user gift.
            this.selectedGift = freeTabGiftList.remove(0);
        } else {
            this.selectedGift = null;
        }
    }

    /**
     * Selects the first gift of the tab unless an available gift is already selected; the tab
     * index is passed as the source.
     */
    public final void autoSendFirstGift(GiftBundle giftTab) {
        if (giftTab != null && giftTab.gifts != null && giftTab.gifts.size() > 0) {
            // An available selection (such as a hand-painted gift) is kept across rebuilds.
            if (this.selectedGift2 != null && this.selectedGift2.isAvailable()) {
                return;
            }
            onGiftItemClicked(giftTab.gifts.get(0), "" + giftTab.index, false);
        }
    }

    public void setVipCallback(GiftActionCallback vipCallback) {
        this.giftActionListener = vipCallback;
    }

    /**
     * Asks for a recharge: either starts the custom purchase with the total price, or sends a
     * purchase event to the panel listener.
     */
    public final void purchaseGift(short itemIndex, int totalPrice, String currency) {
        // With custom purchase enabled the pause and timing checks below do not apply.
        if (LVConfigManager.configEnable.is_custom_purchase) {
            PayManager.getInstance().startPurchase(totalPrice, hostActivity);

        } else {
            // Purchase events are dropped while the fragment is paused.
            if (!resumed) {
                return;
            }
            long nowTime = System.currentTimeMillis();
            // Taps closer than one second are dropped; for example taps at 0 ms and 600 ms forward
            // only the first.
            if (nowTime - this.lastPurchaseTime > 1000L) {
                if (giftPanelListener != null) {
                    giftPanelListener.onGiftEvent(itemIndex, totalPrice, currency);
                }
                this.lastPurchaseTime = nowTime;
                // Step 5 marks the purchase in the report that follows.
                this.sendState = 5;
                reportGiftSendDefault();
            }
        }
    }

    /**
     * Styles the coin row by version: version 2 uses the coin background and yellow recharge text,
     * version 1 a different background and orange text without star area or arrow.
     */
    public final void updateCoinStyle() {
        int version = RequestConstants.getVersion();
        if (version == 2) {
            balanceLayout.setBackgroundResource(R.drawable.com_coin);
            // In shop builds version 2 hides the star area and the arrow and keeps the rest
            // unchanged.
            if (LVConfigManager.configEnable.is_shop) {
                starLayout.setVisibility(View.GONE);
                ivGiftIcon.setVisibility(View.GONE);
                return;
            }

            // The star area needs live-star support and mIsWelvarex to be false.
            if (LVConfigManager.configEnable.is_support_live_star) {
                if (!mIsWelvarex) {
                    starLayout.setVisibility(View.VISIBLE);
                } else {
                    starLayout.setVisibility(View.GONE);
                }
            } else {
                starLayout.setVisibility(View.GONE);
            }
            rechargeBtn.setTextColor(Color.parseColor("#F3B80C"));
            ivGiftIcon.setVisibility(View.VISIBLE);
        } else if (version == 1) {
            balanceLayout.setBackgroundResource(R.drawable.twoo_coin_img);
            starLayout.setVisibility(View.GONE);
            rechargeBtn.setTextColor(Color.parseColor("#FE6C00"));
            ivGiftIcon.setVisibility(View.GONE);
        }
    }

    /**
     * Applies a grade picked in the popup: count, record, text, selection progress, model, then a
     * stat.
     */
    public final void onGradeChanged(GiftCount grade) {
        if (grade == null) {
            return;
        }
        // The grade's count becomes the number sent in each request.
        this.selectedSendCount = grade.getCount();
        this.currentGiftRecord = grade;
        this.gradeText.setText(String.valueOf(grade.getCount()));
        this.gradeArrow.setBackgroundResource(R.drawable.grade_arrow_close);
        updateProgressLayout();
        if (selectedGift2 != null) {
            List<GiftCount> sendNums = null;
            if (selectedGift2 instanceof Gift) {
                sendNums = ((Gift) selectedGift2).getSendNums();
            } else if (selectedGift2 instanceof GiftSession) {
                if (((GiftSession) selectedGift2).getGift() != null) {
                    sendNums = ((GiftSession) selectedGift2).getGift().getSendNums();
                }
            }
            // The grade is stored on the selection so the pages can show it.
            selectedGift2.setPendingSend(grade);
            if (sendNums != null) {
                int sendNumsSize = sendNums.size();
                // Progress is the grade's position counted from the end; for example grades [1,
                // 10, 66, 99] with 66 at index 2 give progress 4 - 2 = 2.
                for (int index = 0; index < sendNumsSize; index++) {
                    if (sendNums.get(index).getCount() == grade.getCount()) {
                        selectedGift2.setProgress(sendNumsSize - index);
                    }
                }
            }
        }
        if (bagModel != null) {
            bagModel.notifyStatusChanged(selectedGift2);
        }

        // Grade changes are reported as stat 22 only for a plain Gift with a target.
        if (targetInfo != null) {
            if (selectedGift2 != null && selectedGift2 instanceof Gift && currentGiftRecord != null) {
                Gift sendGift = (Gift) selectedGift2;
                StatReporter.INSTANCE.report(22, -1, 1, 2, getSelectedGiftTitle(),
                        getSelectedGiftId(), getSelectedGlobalPosition(),
                        sendGift.getId(),
                        sendGift.getGoldString(),
                        sendGift.isFinanType102() ? 2 : 1,
                        sendGift.getImgUrl(),
                        targetInfo.getVid(), targetInfo.getUid(),
                        targetInfo.getTime(), targetInfo.getCount(), targetInfo.getValue(),
                        targetInfo.getGiftId(), targetInfo.getGiftUrl(), targetInfo.getGiftNum() == 1 ? 1 : 2,
                        getPanelType());
            }
        }
    }

    /**
     * Does nothing when already on; otherwise turns the eat game tab on and redraws the top tip.
     */
    public void showEatGameTab() {
        if (eatGameIsStart) {
            return;
        }
        eatGameIsStart = true;
        String message = "showEatGameTab   eatGameIsStart:" + eatGameIsStart;
        updateProgressLayoutFlags();
    }

    /**
     * Opens the VIP-only dialog for a gift and reports that it was shown.
     */
    public final void showVipForbidDialog(String giftId) {
        // Nothing opens when the host activity is missing or finishing, a dialog is already
        // showing, or the dialog lock cannot be taken.
        if (hostActivity == null || hostActivity.isFinishing() || (buyDialog != null && buyDialog.isShowing()) || !this.canSendGift()) {
            return;
        }
        // The panel listener hears onClose before the dialog appears.
        if (giftPanelListener != null) {
            giftPanelListener.onClose();
        }
        buyDialog = new ManagedDialog(hostActivity, R.style.anchorDialog);
        Window window = buyDialog.getWindow();
        window.setGravity(Gravity.CENTER);
        window.setWindowAnimations(R.style.anchor_dialog_anim);
        buyDialog.setCanceledOnTouchOutside(false);
        WindowManager.LayoutParams lp = window.getAttributes();
        buyDialog.onWindowAttributesChanged(lp);
        buyDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        buyDialog.setContentView(R.layout.dialog_vip_forbid);
        // Dismissing resets popups and combo without clearing the selection, then forgets the
        // dialog.
        buyDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                ChatGiftFragmentV2.this.resetPanel(false);
                ChatGiftFragmentV2.accessSetBuyDialog(ChatGiftFragmentV2.this, null);
            }
        });
        RelativeLayout vipLayout = (RelativeLayout) buyDialog.findViewById(R.id.vip_forbid_layout);
        TextView tv = (TextView) vipLayout.findViewById(R.id.vip_price);
        if (giftActionListener != null) {
            tv.setText(giftActionListener.getCurrency());
        }
        tv = (TextView) vipLayout.findViewById(R.id.buy_tv);
        tv.setVisibility(View.VISIBLE);
        tv.setOnClickListener(dialogClickListener);
        // A balance of 2 from the callback shows the next-subscribe text; anything else shows
        // subscribe.
        if (((giftActionListener != null) ? giftActionListener.getBalance() : 0) == 2) {
            tv.setText(R.string.vip_next_subscribe);
        } else {
            tv.setText(R.string.vip_subscribe);
        }
        ImageView closeIv = (ImageView) vipLayout.findViewById(R.id.close_iv);
        closeIv.setOnClickListener(dialogClickListener);
        buyDialog.show();
        EventBuilder vipShowEvent = new ClientEvent("kewl_vip_show");
        vipShowEvent.putString("userid2", UserSession.getInstance().getUserId());
        vipShowEvent.putInt("kid", 2);
        vipShowEvent.report();
        EventBuilder vipGiftShowEvent = new ClientEvent("kewl_vipgift_show");
        vipGiftShowEvent.putString("userid2", UserSession.getInstance().getUserId());
        vipGiftShowEvent.putString("giftid", giftId);
        vipGiftShowEvent.report();
    }

    /**
     * True for animation types 0, 1000 and 1001; resendSelectedGift shows the combo button only
     * for these.
     */
    public final boolean isFreeGift(Gift gift) {
        return gift != null && (gift.getAnimationType() == 0
                || gift.getAnimationType() == 1000
                || gift.getAnimationType() == 1001);
    }

    /**
     * Scales the bag count text to 110 % and back, marks the animation as shown for this user, and
     * stores the set in animExit.
     */
    public final void startPriceAnimation() {
        if (bagCountText != null) {
            AppPreferences.getInstance(hostActivity).setHasShowBagGiftAnim(UserSession.getInstance().getUserId(), true);
            ObjectAnimator scaleX = ObjectAnimator.ofFloat(bagCountText, View.SCALE_X, 1.0f, 1.1f, 1.0f);
            ObjectAnimator scaleY = ObjectAnimator.ofFloat(bagCountText, View.SCALE_Y, 1.0f, 1.1f, 1.0f);
            scaleX.setInterpolator(new LinearInterpolator());
            scaleY.setInterpolator(new LinearInterpolator());
            // A repeat count of 2 plays each scale three times in the 500 ms set.
            scaleX.setRepeatCount(2);
            scaleY.setRepeatCount(2);

            animExit = new AnimatorSet();
            animExit.setDuration(500L);
            animExit.playTogether(scaleX, scaleY);
            // At the end, the enter animation starts after 500 ms when the guide is in its first
            // stage range, otherwise the exit animation.
            animExit.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    if (giftDataManager != null && giftDataManager.isInFirstStageRange()) {
                        if (ChatGiftFragmentV2.getShowAnimator(ChatGiftFragmentV2.this) != null) {
                            ChatGiftFragmentV2.getShowAnimator(ChatGiftFragmentV2.this).setStartDelay(500L);
                            ChatGiftFragmentV2.getShowAnimator(ChatGiftFragmentV2.this).start();
                        }
                    } else {
                        if (ChatGiftFragmentV2.getHideAnimator(ChatGiftFragmentV2.this) != null) {
                            ChatGiftFragmentV2.getHideAnimator(ChatGiftFragmentV2.this).setStartDelay(500L);
                            ChatGiftFragmentV2.getHideAnimator(ChatGiftFragmentV2.this).start();
                        }
                    }
                }
            });
        }
    }

    // -1000 opens the panel on the first position
    public void showWithGiftType(int giftType) {
        // Any other type stores the position of the first tab of that kind, or -1 when none
        // exists; a target must be set for the value to be kept.
        if (giftType == -1000) {
            recordGiftCount(0);
        } else {
            recordGiftCount(indexOfGiftType(giftType));
        }
        // Opening with a null config keeps the diamond guide and second stage off.
        setPanelHidden(false, null, null);
    }

    /**
     * Price of one tap: painted gifts ask the business object, others multiply the gold string by
     * the grade count.
     */
    public final double calculateGiftValue(Gift item) {
        if (item == null) {
            return 0.0d;
        } else {
            try {
                // Available items are priced by jalviVelBusiness, and they are 0 until
                // initJalviVel has created it.
                if (item.isAvailable()) {
                    return jalviVelBusiness != null ? jalviVelBusiness.calculateGiftPrice(item) : 0.0d;
                }
                // An empty gold string prices the gift at 0.
                double d = 0.0;
                if (!TextUtils.isEmpty(item.getGoldString())) {
                    d = Double.parseDouble(item.getGoldString());
                }
                // For example a gold string "20" with a grade of 10 gives 200.0, and without a
                // grade 20.0; an unparsable string gives 0.
                return currentGiftRecord != null ? currentGiftRecord.getCount() * d : d;
            } catch (Exception ex) {
                ex.printStackTrace();
                return 0.0d;
            }
        }
    }
	public TextView tipText;
	public View moreArrowButton;
	public int cachedItemHeight;
	/**
	 * Set only after a positive measurement, so getGiftItemHeight measures again until one
	 * succeeds.
	 */
	private boolean itemHeightMeasured;
	public GiftPanelListener2 panelListener;
	/**
	 * Grade mode for the host: it shows shortage toasts, keeps the eat game tab, lets the guide
	 * button send, and sets the union bar's host flag.
	 */
	public boolean gradeMode;
	public int sendNum = 1;

	/**
	 * True when the current tab is private; any failure while reading the adapter gives false.
	 */
	public final boolean hasSelectedGiftAvailable() {
		try {
			ChatGiftPagerAdapter adapter = this.pagerAdapter;
			if (adapter != null && adapter.getTabList() != null && this.pagerAdapter.getTabList()
					.size() > this.currentPage) {
				return this.isGiftAvailable(this.pagerAdapter.getTabList().get(this.currentPage));
			}
		} catch (Exception e) {
			LogUtils.e(TAG, e);
		}
		return false;
	}

	/**
	 * Loads the bag, and once it has loaded sends the bag gift with this id through
	 * consumeGiftBag.
	 */
	public void loadGiftBag(final String giftId) {
		ChatGiftBagFragmentV2 fragment = this.bagFragment;
		if (fragment == null) {
			return;
		}

		// A one-shot listener: it removes itself after the first load whether or not the gift was
		// found.
		fragment.setOnActionListener(new ChatGiftBagFragmentV2.OnActionListener() {
			@Override
			public void onAction() {
				if (ChatGiftFragmentV2.getBagFragment(ChatGiftFragmentV2.this) != null) {
					GiftSession gift = ChatGiftFragmentV2.getBagFragment(ChatGiftFragmentV2.this).findGiftById(giftId);
					if (gift == null) {
						LogHelper.d(TAG, "onGiftsGet Failed");
					} else {
						LogHelper.d(TAG, "onGiftsGet Success=" + gift.toString());
						ChatGiftFragmentV2.this.consumeGiftBag(gift);
					}
					ChatGiftFragmentV2.getBagFragment(ChatGiftFragmentV2.this).setOnActionListener(null);
				}
			}
		});
		// The load starts only after the listener is in place, so its first result is not missed.
		this.bagFragment.loadGifts(this.pendingTabIndex);
	}

	/**
	 * Opens the compound dialog for a bag session; its spin request goes to comboListener.
	 */
	public final void showCompoundDialog(GiftSession gift) {
		new FragmentCompundDialog(this.hostActivity, gift, this.mBaseHandler, new FragmentCompundDialog.MergeCallback() {
			@Override
			public void onSpinRequested() {
				if (ChatGiftFragmentV2.accessComboListener(ChatGiftFragmentV2.this) != null) {
					ChatGiftFragmentV2.accessComboListener(ChatGiftFragmentV2.this).onClickGiftBag();
				}
			}
		}).show();
	}

	/** Measures one gift item once and reuses the cached height afterwards. */
	public final int getGiftItemHeight(Context context) {
		// The cached height is reused only while itemHeightMeasured is set, and that flag is set
		// only after a positive measurement. A zero result is stored but never reused, so the next
		// call inflates and measures again.
		if (this.itemHeightMeasured) {
			int height = this.cachedItemHeight;
			if (height > 0) {
				return height;
			}
		}

		int measured = this.measureViewHeight(LayoutInflater.from(context).inflate(R.layout.chat_gift_item_v2, null));
		this.cachedItemHeight = measured;
		if (measured > 0) {
			this.itemHeightMeasured = true;
		}

		return measured;
	}

	/**
	 * False without an action callback.
	 */
	public final boolean canSendFreeGift() {
		return this.giftActionListener != null ? this.giftActionListener.hasFreeGift() : false;
	}

	/**
	 * Posts a first-recharge danmaku message as the user's own message on EventBus.
	 */
	public final void sendGarteViaDanmaku() {
		String text;
		// For VCALL targets the text also names the target, so targetInfo must be set.
		if (this.isVCallGift()) {
			text = this.getString(R.string.first_recharge_union_danmaku, UserSession.getInstance().getCurrentAccount().nickname, this.targetInfo.getName());
		} else {
			text = this.getString(R.string.first_recharge_system_danmaku, UserSession.getInstance().getCurrentAccount().nickname);
		}

		// The sender fields are the current user id, a fixed assistant name and the default icon;
		// the gold comes from GiftListManager.
		DanmakuMsgContent danmakuMsgContent = new DanmakuMsgContent(text, UserSession.getInstance().getUserId(), "Streamly assistant", getDefaultIconUrl(), GiftListManager.getInstance().getDanmakuGold(), 2);
		danmakuMsgContent.setIsMine(true);
		EventBus.getDefault().post(danmakuMsgContent);
	}

	/**
	 * Shows the grade popup under the anchor for a selection that has grades.
	 */
	public final void showGiftPopup(View anchor) {
		if (this.selectedGift2 == null) {
			return;
		}
		List<GiftCount> counts;

		if (selectedGift2 instanceof Gift) {
			counts = ((Gift) this.selectedGift2).getSendNums();
		} else if (selectedGift2 instanceof GiftSession && ((GiftSession) selectedGift2).getGift() != null) {
			counts = ((GiftSession) this.selectedGift2).getGift().getSendNums();
		} else {
			return;
		}
		if (counts == null || counts.isEmpty()) {
			return;
		}

		// One popup is created and reused while it exists; its dismiss listener clears it.
		if (this.popupPair == null) {
			this.popupPair = GiftUtils.showGradePopup(anchor, counts, this.getContext(), this.currentGiftRecord, new GiftUtils.GradeSelectListener() {
				@Override
				public void onGradeSelected(GiftCount count, PopupWindow popup) {
					if (popup != null) {
						popup.dismiss();
					}

					ChatGiftFragmentV2.this.onGradeChanged(count);
				}
			});
		}

		if (this.popupPair != null) {
			// On dismiss the arrow closes, popupPair is cleared, and the grade selector gets its
			// click listener back 500 ms later.
			this.popupPair.first.setOnDismissListener(new PopupWindow.OnDismissListener() {
				@Override
				public void onDismiss() {
					if (ChatGiftFragmentV2.accessArrowView(ChatGiftFragmentV2.this) != null) {
						ChatGiftFragmentV2.accessArrowView(ChatGiftFragmentV2.this).setBackgroundResource(R.drawable.grade_arrow_close);
					}

					// moreArrowButton must exist when the delayed Runnable runs, since it is used
					// without a check.
					ChatGiftFragmentV2.handlerOf(ChatGiftFragmentV2.this).postDelayed(new Runnable() {
						@Override
						public void run() {
							ChatGiftFragmentV2.getMoreArrowButton(ChatGiftFragmentV2.this).setOnClickListener(ChatGiftFragmentV2.this);
						}

					}, 500L);
					ChatGiftFragmentV2.this.popupPair = null;
				}
			});
			this.popupPair.first.showAsDropDown(anchor, this.popupPair.second[0], this.popupPair.second[1]);
			this.gradeArrow.setBackgroundResource(R.drawable.grade_arrow_open);
			// While the popup shows, the grade selector has no click listener, so it cannot open a
			// second popup.
			this.moreArrowButton.setOnClickListener((View.OnClickListener) null);
		}

	}

	public void dismiss() {
		if (this.buyDialog != null && this.buyDialog.isShowing()) {
			this.buyDialog.dismiss();
		}

	}

	/**
	 * Cancels both animations and drops them so later calls build new ones.
	 */
	public final void cancelAnimators() {
		if (this.animEnter != null) {
			this.animEnter.cancel();
			this.animEnter = null;
		}

		if (this.animExit != null) {
			this.animExit.cancel();
			this.animExit = null;
		}

	}

	/**
	 * False without an action callback.
	 */
	public final boolean hasRechargeCredit() {
		return this.giftActionListener != null ? this.giftActionListener.canSubscribe() : false;
	}

	/**
	 * Sends the current selection again; reuse false drops the grade so exactly one item goes.
	 */
	public final void resendSelectedGift(boolean reuse) {
		if (this.selectedGift2 == null) {
			return;
		}
		// The single send button passes false; the grade send button and sendSelectedGift pass
		// true and keep the grade.
		if (!reuse) {
			this.currentGiftRecord = null;
		}

		boolean consumed = false;
		Gift gift = null;
		if (this.selectedGift2 instanceof Gift) {
			gift = (Gift) this.selectedGift2;
			consumed = this.handleGiftClick(gift);
		} else if (this.selectedGift2 instanceof GiftSession) {
			gift = ((GiftSession) this.selectedGift2).getGift();
			// Bag sessions with reply count 22 only refresh their count from the server and send
			// nothing.
			if (((GiftSession) this.selectedGift2).getReplyCount() == 22) {
				this.refreshBagGiftCount((GiftSession) this.selectedGift2);
			} else {
				consumed = this.consumeGiftBag((GiftSession) this.selectedGift2);
			}
		}

		this.dismissPopup();
		// The combo button shows only for free-type gifts whose send was accepted locally.
		if (this.isFreeGift(gift) && consumed) {
			this.setupComboManager(this.selectedGift2);
		}

	}

	/**
	 * After 100 ms, if the activity is alive, selects the guide gift and shows a mask view bound
	 * to the model, this fragment and the guide at the given offset.
	 */
	public final void showNewUserGuide(final int pos) {
		this.mBaseHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				if (!ChatGiftFragmentV2.this.isActivityAlive()) {
					return;
				}
				ChatGiftFragmentV2 fragment = ChatGiftFragmentV2.this;
				fragment.selectGiftAndRefresh(ChatGiftFragmentV2.getSelectedGift(fragment));
				NewUserSendGiftGuideMaskView maskView = new NewUserSendGiftGuideMaskView(ChatGiftFragmentV2.this.getContext(), null, 0);
				maskView.bindGiftObservable(ChatGiftFragmentV2.getBagModel(ChatGiftFragmentV2.this));
				maskView.bindGiftFragment(ChatGiftFragmentV2.this);
				maskView.bindManager(ChatGiftFragmentV2.accessNewUserGuide(ChatGiftFragmentV2.this));
				maskView.setGuideOffset(pos);
				maskView.setActivity(ChatGiftFragmentV2.this.getActivity());
				maskView.setParentId(R.id.chat_fragment_layout);
				maskView.setGuideTag(NewUserSendGiftGuide.getTag());
				maskView.show();
			}
		}, 100L);
	}

	/** Queues the animation resource of the gift for download, typed by its animation kind. */
	public final void prefetchGiftResource(Gift gift) {
		// Gifts of animation type 0 and gifts without a resource url are not queued.
		if (gift != null && gift.getAnimationType() != 0) {
			if (!TextUtils.isEmpty(gift.getResourceUrl())) {
				DownloadInfo.Builder downloadTask = new DownloadInfo.Builder(gift.getResourceUrl());
				downloadTask.setId(gift.getId());
				downloadTask.setUnzip(true);
				downloadTask.setDelZip(true);
				downloadTask.setPriority(1);
				DownloadInfo task = downloadTask.build();
				// Engine sources: 1000, 1001, 1005 and 4101; frame sources: 1002 to 1004, 6500,
				// 6600 and 6700; every other type returns without queuing.
				switch (gift.getAnimationType()) {
				case 1000:
				case 1001:
				case 1005:
					task.setType("engineSrc");
					task.setBqme(false);
					break;
				case 1002:
				case 1003:
				case 1004:
					task.setType("frameSrc");
					task.setBqme(false);
					break;
				case 4101:
					task.setType("engineSrc");
					task.setBqme(false);
					break;
				case 6500:
				case 6600:
				case 6700:
					task.setType("frameSrc");
					task.setBqme(false);
					break;
				default:
					return;
				}

				// Only reached when GiftAnimator.vcallGiftId equals one of the types above, since
				// the switch returns for all others.
				if (gift.getAnimationType() == GiftAnimator.vcallGiftId) {
					task.setType("stickerSrc");
					task.setBqme(false);
					task.setUnzip(CalvaTraCommonFlavor.isEnabled());
					task.setDelZip(CalvaTraCommonFlavor.isEnabled());
				}

				DownloadUtil.getInstance().sendDownloadMessage(task);
			}
		}
	}

	/**
	 * A bundle counts as available when it is private; null gives false.
	 */
	public final boolean isGiftAvailable(GiftBundle bundle) {
		return bundle != null ? bundle.isPrivate() : false;
	}

	/** 点击礼物派发 */
	public final void dispatchGiftClick(GiftSelectionObservable.Selectable item) {
		// Gifts go through handleGiftClick; bag sessions either refresh their count (reply count
		// 22) or are sent from the bag.
		if (item == null) {
			return;
		}
		if (item instanceof Gift) {
			handleGiftClick((Gift) item);
		} else if (item instanceof GiftSession) {
			GiftSession gift = (GiftSession) item;
			if (gift.getReplyCount() == 22) {
				refreshBagGiftCount(gift);
			} else {
				consumeGiftBag(gift);
			}
		}
	}

	/** PK 对战 */
	public final void refreshPkTopbar() {
		// Binds the PK bar to the target and moves liveId to the target's room;
		// setTopBarAvailable(false) moves it back to anchorId.
		if (pkTopBar != null && targetInfo != null) {
			pkTopBar.setVisible(true);
			liveId = targetInfo.getVid();
			targetInfo.getUid();
			// The side is 0 for the user's own team and 1 otherwise.
			pkTopBar.bind(1 ^ (targetInfo.isMyTeam() ? 1 : 0), targetInfo.getHeadUrl(), targetInfo.getName());
		}
		if (progressLayout != null) {
			progressLayout.setTopMoreLayoutsVisibility(View.VISIBLE);
		}
	}

	/**
	 * First gift in tab order with this id; an empty id or no tabs give null.
	 */
	public Gift findGiftById(String giftId) {
		if (TextUtils.isEmpty(giftId)) {
			return null;
		}
		List<GiftBundle> bundles = getTabList();
		if (bundles == null) {
			return null;
		}
		for (GiftBundle bundle : bundles) {
			if (bundle == null) {
				continue;
			}
			List<Gift> gifts = bundle.gifts;
			if (gifts == null) {
				continue;
			}
			for (Gift gift : gifts) {
				if (gift == null || !TextUtils.equals(gift.getId(), giftId)) {
					continue;
				}
				return gift;
			}
		}
		return null;
	}

	public boolean isGiftPanelEnabled() {
		return this.giftPanelEnabled;
	}

	/** 礼物点击 */
	public boolean handleGiftClick(Gift gift) {
		// The model hears about the tap before any check, so pages update even when the send is
		// refused.
		if (bagModel != null) {
			bagModel.notifyGiftUpdated(gift);
		}
		try {
			// A new-user gift of lock category 23 with the first guide type opens the guide's gift
			// view and counts as handled without sending.
			if (Gift.isCategory23(gift.getLockType()) && NewUserSendGiftGuide.isFirstType(gift.getComboCount())) {
				if (giftDataManager != null) {
					giftDataManager.showGiftBean(gift);
				}
				return true;
			}
			// Level, diamonds, gold and stars are read from the session; empty gold or star
			// strings count as 0.
			long level = UserSession.getInstance().getCurrentAccount().level;
			double diamonds = UserSession.getInstance().getCurrentAccount().diamond;
			String diamondText = "==========" + diamonds;
			double balance = 0;
			if (!TextUtils.isEmpty(UserSession.getInstance().getCurrentAccount().gold)) {
				balance = Double.parseDouble(UserSession.getInstance().getCurrentAccount().gold);
			}
			double credits = 0;
			if (!TextUtils.isEmpty(UserSession.getInstance().getCurrentAccount().star)) {
				credits = Double.parseDouble(UserSession.getInstance().getCurrentAccount().star);
			}
			// The price includes the grade, so a grade of 10 on a 20-gold gift needs 200 gold.
			double price = calculateGiftValue(gift);
			String logStr = "ChatGiftFra:onGiftClick uid: " + UserSession.getInstance().getUserId() + " uname: " + UserSession.getInstance().getCurrentAccount().nickname + " vid: " + this.liveId + " userlevel: " + level + " currentGold: " + balance
					+ " currentStar: " + credits + " targetGold: " + price + " giftStr: " + gift.toString();
			KewlLiveLogger.log(logStr);

			// Lock types 2, 5, 3, 4 and 16 first open the login guide when
			// UserSession.isMemberValid() returns true.
			if (gift.isLockType2() || gift.isLockType5() || gift.isLockType3() || gift.isLockType4() || gift.isLockType16()) {
				if (UserSession.getInstance().isMemberValid()) {
					LoginGuideDialog.showLoginGuide(hostActivity, "5");
					return false;
				}
			}

			// Lock type 2 needs a VIP account and otherwise opens the VIP dialog.
			if (gift.isLockType2()) {
				if (!UserSession.getInstance().getCurrentAccount().isVip()) {
					showVipForbidDialog(gift.getId());
					return false;
				}
			} else if (gift.isLockType5()) {
				if (!canSendFreeGift()) {
					if (giftActionListener != null) {
						giftActionListener.hide();
					}
					return false;
				}
			} else if (gift.isLockType3()) {
				if (!hasRechargeCredit() && !isGuardianHeight()) {
					if (giftActionListener != null) {
						giftActionListener.setAutoRenew(false);
					}
					return false;
				}
			} else if (gift.isLockType4()) {
				if (!isGuardianHeight()) {
					if (giftActionListener != null) {
						giftActionListener.setAutoRenew(true);
					}
					return false;
				}
			} else if (gift.isLockType16()) {
				BaseContent.VipLevelInfo vipInfo = UserSession.getInstance().getCurrentAccount().getVipInfo();
				boolean block = true;
				if (vipInfo != null) {
					// Same VIP type: blocked when the required level is higher; for example
					// required 5 with user level 3 is blocked. A different type is blocked when
					// the gift's type is higher.
					if (gift.getVipType() == vipInfo.getVipType()) {
						block = gift.getVipLevelRequired() > vipInfo.getVipLevel();
					} else {
						block = gift.getVipType() > vipInfo.getVipType();
					}
				}
				if (block) {
					String msg = getResources().getString(R.string.vip_gift_tip, gift.getVipLevelRequired() + "");
					// For VIP type 2 the text says SVIP instead of VIP.
					if (gift.getVipType() == 2 && msg.contains("VIP")) {
						msg = msg.replace("VIP", "SVIP");
					}

					ToastUtils.showToastFromText(getActivity(), msg, 0);
					return false;
				}
			} else {
				// Other gifts need the required level; a required level of 120 stops the send
				// every time, with a different text for users already at 120.
				if (level < gift.getLevelRequired() || gift.getLevelRequired() == 120) {

					String msg;
					if (gift.getLevelRequired() == 120) {
						if (level == 120L) {
							msg = getResources().getString(R.string.level_reach_120);
						} else {
							msg = getResources().getString(R.string.level_no_reach_120);
						}
					} else {
						msg = getResources().getString(R.string.level_no_reach, gift.getLevelRequired());
					}

					ToastUtils.showToastFromText(getActivity(), msg, 0);
					return false;
				}
			}

			// Counts taps of the same gift and reports each repeated tap with its gap; for example
			// a second tap 800 ms later reports tag 2 and time3 800.
			long nowTimestamp = System.currentTimeMillis();
			int comboCount = 1;
			// countdownMap is null before the panel first opens, and then no taps are counted.
			if (countdownMap != null && countdownMap.get(gift.getId()) != null) {
				comboCount = countdownMap.get(gift.getId()).count + 1;
				long prevTimestamp = countdownMap.get(gift.getId()).timestamp;
				try {
					int giftId = Integer.parseInt(gift.getId());
					EventBuilder stat = new ClientEvent("kewl_70021");
					stat.addInt("kid", giftId);
					stat.addString("kewld", String.valueOf(balance));
					stat.addInt("tag", comboCount);
					stat.addInt("time3", (int) (nowTimestamp - prevTimestamp));
					stat.addString("liveid2", liveId);
					stat.addString("userid2", UserSession.getInstance().getUserId());
					stat.send();
				} catch (Exception e) {
				}
			}

			// The tap is recorded even if the balance check below refuses the send.
			if (countdownMap != null) {
				GiftRecord newRec = new GiftRecord();
				newRec.count = comboCount;
				newRec.timestamp = nowTimestamp;
				countdownMap.put(gift.getId(), newRec);
			}
			// Star gifts (102) check stars, diamond gifts (103) check diamonds, all others check
			// gold.
			if (gift.isFinanType102()) {
				if (credits < price) {
					this.notifyPanelManager();
					if (targetInfo != null && selectedGift2 != null && selectedGift2 instanceof Gift) {
						Gift g2 = (Gift) selectedGift2;
						StatReporter.reporter.report(25, 0, 1, 2, getSelectedGiftTitle(), getSelectedGiftId(), fromPage, g2.getId(), g2.getGoldString(), 2, g2.getImgUrl(),
								targetInfo.getVid(), targetInfo.getUid(), targetInfo.getTime(), targetInfo.getCount(), targetInfo.getValue(), targetInfo.getGiftId(), targetInfo.getGiftUrl(), targetInfo.getGiftNum() == 1 ? 1 : 2, getPanelType());
					}
					if (this.gradeMode) {
						ToastUtil.showToastText(this.getActivity(), this.getString(R.string.host_gift_send_no_stars), 1000);
					}

					return false;
				}
			} else if (gift.isFinanType103()) {
				if (diamonds < price) {
					ToastUtil.showToastText(this.getActivity(), this.getString(R.string.send_diamond_insuff), 1000);
					return false;
				}
			} else if (balance < price) {
				this.purchaseGift((short) 2, 101, null);
				if (targetInfo != null && selectedGift2 != null && selectedGift2 instanceof Gift) {
					Gift g2 = (Gift) selectedGift2;
					StatReporter.reporter.report(25, 0, 1, 2, getSelectedGiftTitle(), getSelectedGiftId(), fromPage, g2.getId(), g2.getGoldString(), 1, g2.getImgUrl(),
							targetInfo.getVid(), targetInfo.getUid(), targetInfo.getTime(), targetInfo.getCount(), targetInfo.getValue(), targetInfo.getGiftId(), targetInfo.getGiftUrl(), targetInfo.getGiftNum() == 1 ? 1 : 2, getPanelType());
				}
				// The shortage toast appears only in grade mode.
				if (this.gradeMode) {
					ToastUtil.showToastText(this.getActivity(), this.getString(R.string.chat_gift_send_no_money), 1000);
				}

				return false;
			}

			// The login guide is checked once more for every gift type before sending.
			if (UserSession.getInstance().isMemberValid()) {
				LoginGuideDialog.showLoginGuide(this.hostActivity, "5");
				return false;
			}

			// The combo state is updated first so its start time can stamp the gift.
			this.updateComboState(gift);
			// gift.timeStamp takes the combo's start time, shared by all sends of one run.
			gift.timeStamp = this.comboState.giftName;
			// 101 is passed as the send count index to the result callback.
			this.sendGiftRequest(gift, 101);
			return true;
		} catch (Exception e) {
			LogUtils.e(TAG, e);
			return false;
		}
	}

	/** Moves gifts of animation type 7700 and pinned gifts to the front, keeping their order. */
	public final void movePinnedGiftsToFront(List<Gift> list) {
		List<Gift> pinnedGifts = new ArrayList<>();
		if (list != null && list.size() > 0) {
			Iterator<Gift> iterator = list.iterator();
			while (iterator.hasNext()) {
				Gift gift = iterator.next();
				// For example [A, B(7700), C, D(new)] becomes [B, D, A, C].
				if (gift.getAnimationType() != 7700 && !gift.isNew()) {
					continue;
				}
				pinnedGifts.add(gift);
				iterator.remove();
			}
			// Pinned gifts keep their relative order because they are collected in list order and
			// inserted as a block.
			list.addAll(0, pinnedGifts);
		}
	}
    /**
     * Listener for bag and special sessions, set by setGiftSelectionListener.
     */
    public GiftSelectionListener giftSelectListener;
    public boolean isGuardianShown = false;
    public Map<String, IGiftPanelCallback> giftPanelCallbacks = new HashMap<>();

    /**
     * Scales the view to 130 % and back three times in 500 ms, then starts animExit after 500 ms
     * when it exists.
     */
    public final void startPulseAnimation(View view) {
        ObjectAnimator animX = ObjectAnimator.ofFloat(view, View.SCALE_X, 1.0f, 1.3f, 1.0f);
        ObjectAnimator animY = ObjectAnimator.ofFloat(view, View.SCALE_Y, 1.0f, 1.3f, 1.0f);
        animX.setInterpolator(new LinearInterpolator());
        animY.setInterpolator(new LinearInterpolator());
        animX.setRepeatCount(2);
        animY.setRepeatCount(2);
        animEnter = new AnimatorSet();
        animEnter.setDuration(500);
        animEnter.playTogether(new Animator[]{animX, animY});
        animEnter.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                if (getAnimExit(ChatGiftFragmentV2.this) != null) {
                    getAnimExit(ChatGiftFragmentV2.this).setStartDelay(500);
                    getAnimExit(ChatGiftFragmentV2.this).start();
                }
            }
        });
        animEnter.start();
    }

    /**
     * True only with a target and a selected Gift of finance type 103.
     */
    public final boolean isDiamondGiftSelected() {
        return this.targetInfo != null && this.selectedGift2 instanceof Gift && ((Gift) this.selectedGift2).isFinanType103();
    }

    public final void sendGiftFromBundle(final GiftSession giftSession, final int debounceThreshold, String title) {
        Gift gift = giftSession.getGift();
        // The clone is taken before the RENDABEX downgrade below. targetInfo must be non-null here
        // even when the gift turns out to be null, because the clone happens before the gift
        // check.
        final SendGiftTargetInfo info = targetInfo.clone();
        if (gift == null) {
            return;
        }
        // Interaction times are recorded before the request is built.
        UaHelper.getInstance(AppState.getAppContext()).addAllInteractTimeAndTrack();
        UaHelper.getInstance(AppState.getAppContext()).addSingleInteractTimeAndTrack();
        // The callback gets the session, the combo count passed as debounceThreshold, the gift,
        // the cloned target and the title.
        SendGiftBagResultCallback callback = new SendGiftBagResultCallback(this, giftSession, debounceThreshold, gift, info, title);
        // A RENDABEX target whose uid equals the host id is sent as COMMON. This changes the shared
        // targetInfo itself, so later sends also see COMMON.
        if (targetInfo.getGiftType() == CommonsSDK.GiftType.RENDABEX && targetInfo.getUid().equalsIgnoreCase(targetInfo.getHostId())) {
            targetInfo.setGiftType(CommonsSDK.GiftType.COMMON);
        }
        // The grade count sets how many items go; without a grade one item goes.
        int sendNum = currentGiftRecord == null ? 1 : currentGiftRecord.getCount();
        // Bag sends pass "202" where sendGiftRequest passes "201", and the gift's finance type as
        // text.
        SendGiftRequest sendGiftRequest = new SendGiftRequest(sendNum, gift.getId(), getTargetName(), "1", "202", gift.getFinanType() + "", targetInfo.getVid(), targetInfo.getGiftType().getKey(), callback, extraInfo, false);
        HttpManager.getInstance().send(sendGiftRequest);
    }

    /**
     * Cancels the pulse and restarts animExit when it exists, marking the guardian flag.
     */
    public final void resetAnimations() {
        if (animEnter != null) {
            animEnter.cancel();
            animEnter = null;
        }
        if (animExit != null) {
            isGuardianShown = true;
            animExit.cancel();
            animExit.start();
        }
    }

    /**
     * Stops the combo view, if it was ever created.
     */
    public final void stopCombo() {
        if (comboManager != null) {
            comboManager.reset();
        }
    }

    /**
     * Idle means no guide or a skippable one; fillGiftTabUI and tab taps depend on it.
     */
    public final boolean isGiftPanelIdle() {
        return giftDataManager == null || giftDataManager.isSkippable();
    }

    /**
     * Sends a plain Gift for the cloned target; bag sessions go through sendGiftFromBundle
     * instead.
     */
    public void sendGiftRequest(GiftData giftData, int sendCountIdx) {
        if (isAdded() && giftData != null && giftData instanceof Gift) {
            UaHelper.getInstance(AppState.getAppContext()).addAllInteractTimeAndTrack();
            UaHelper.getInstance(AppState.getAppContext()).addSingleInteractTimeAndTrack();
            final Gift gift = (Gift) giftData;
            // comboState and targetInfo must exist here, since both are read without checks.
            final SendGiftTargetInfo info = targetInfo.clone();
            // A non-star gift of animation type 100 is not sent again while its combo count is
            // above 1.
            if (!gift.isFinanType102() && gift.getAnimationType() == 100 && comboState.count > 1) {
                return;
            }
            // Painted gifts carry the painting's JSON as their lucky url.
            if(gift.isAvailable()){
                if (jalviVelBusiness != null){
                    gift.setLuckyUrl(jalviVelBusiness.getGiftDataJson().toString());//添加发送礼物的手涂
                }
            }
            ResultCallback resultCallback;
            // Star gifts (102) use GiftSendCallback; the others use SendGiftResultCallback, which
            // also gets the send count index.
            if (gift.isFinanType102()) {
                resultCallback = new GiftSendCallback(this, gift, info);
            } else {
                resultCallback = new SendGiftResultCallback(this, gift, info, sendCountIdx);
            }
            // A RENDABEX target whose uid equals the host id becomes COMMON on the shared
            // targetInfo, so later sends see COMMON too.
            if (targetInfo.getGiftType() == CommonsSDK.GiftType.RENDABEX && targetInfo.getUid().equalsIgnoreCase(targetInfo.getHostId())) {
                targetInfo.setGiftType(CommonsSDK.GiftType.COMMON);
            }
            int sendNum = 1;
            String giftFinanType;
            // The finance type is sent as "103", "102" or "101".
            if (gift.isFinanType103()) {
                giftFinanType = "103";
            } else if (gift.isFinanType102()) {
                giftFinanType = "102";
            } else {
                giftFinanType = "101";
            }
            // 手涂礼物的份数直接从 JalviVelBusiness 获取
            if(gift.isAvailable()){
                // Hand-painted gifts take their count from the paint count. jalviVelBusiness
                // must be set whenever gift.isAvailable() is true, because this line does not
                // check it for null.
                sendNum = jalviVelBusiness.getGiftCount();
            }else if (currentGiftRecord != null) {
                sendNum = currentGiftRecord.getCount();
            }

            // The request carries count, gift id, recipient, room, gift type key, callback, extra
            // info, the lock type 20 flag, the send count and the lucky url.
            SendGiftRequest sendGiftRequest = new SendGiftRequest(sendNum, gift.getId(), getTargetName(), "1", "201", giftFinanType, targetInfo.getVid(), targetInfo.getGiftType().getKey(), resultCallback, extraInfo, giftData.isLockType20(),gift.getSendCount(),gift.getLuckyUrl());
            // The gift is marked started only when HttpManager.send returns non-zero.
            if (HttpManager.getInstance().send(sendGiftRequest) != 0) {
                gift.setStarted(true);
            }
        }
    }

    /**
     * Resets the hand-gift state of the private tab at from and refreshes the button when the tab
     * at to is private; pageChangeListener passes the new position as from and the old one as to.
     */
    public final void updateGiftPage(int from, int to) {
        List<GiftBundle> tabs;
        if (pagerAdapter != null && backgroundView != null && (tabs = pagerAdapter.getTabList()) != null) {
            int size = tabs.size();
            // Nothing happens when both positions are the same or a position is outside the tab
            // list.
            if (from != to && from >= 0 && from < size) {
                GiftBundle bundle = tabs.get(from);
                if (isGiftAvailable(bundle)) {
                    if (jalviVelBusiness != null) jalviVelBusiness.onGiftReset(bundle);
                }
            }
            if (from != to && to >= 0 && to < size && isGiftAvailable(tabs.get(to))) {
                updateGiftButtonState(selectedGift2);
            }
        }
    }

    /**
     * Equals canBuy of the action callback, false without one.
     */
    public final boolean isGuardianHeight() {
        return giftActionListener != null && giftActionListener.canBuy();
    }

    /**
     * Handles a tap on a tab or bag item: special items are routed away, the rest become the
     * selection.
     */
    public final void onGiftItemClicked(Selectable obj, String source, boolean canShowBtn) {
        if (obj != null) {
            boolean canClickSameItems = false;
            Gift data = null;
            // Tapping the current selection again counts as a duplicate, which keeps popups open
            // and steps through grades.
            if (obj == selectedGift2) {
                canClickSameItems = true;
                if (obj instanceof GiftSession) {
                    data = ((GiftSession) obj).getGift();
                } else if (obj instanceof Gift) {
                    data = (Gift) obj;
                }
            } else if (obj instanceof GiftSession) {
                GiftSession comboData = (GiftSession) obj;
                // Bag types 13 and 24, special bag types and sticker type 18 first open the login
                // guide when isMemberValid() returns true.
                boolean isBag = BagItem.isType13Or24(comboData.getReplyCount());
                boolean isSpecialBag = BagItem.isSpecialType(comboData.getReplyCount());
                boolean isSticker = false;
                // Reply count 18 marks a sticker, which opens the compound dialog instead of being
                // selected.
                if (comboData.getReplyCount() == 18) {
                    isSticker = true;
                }

                if ((isBag || isSpecialBag || isSticker) && UserSession.getInstance().isMemberValid()) {
                    LoginGuideDialog.showLoginGuide(hostActivity, "");
                    return;
                }

                // Bag sessions go to the selection listener and are never selected here.
                if (isBag) {
                    if (this.giftSelectListener != null) {
                        this.giftSelectListener.onBagSelected(comboData.getRoom());
                        return;
                    }
                    return;
                }

                // Special sessions go to the selection listener's onGiftSelected.
                if (isSpecialBag) {
                    if (this.giftSelectListener != null) {
                        this.giftSelectListener.onGiftSelected(comboData);
                        return;
                    }
                    return;
                }

                if (isSticker) {
                    showCompoundDialog(comboData);
                    return;
                }
                data = comboData.getGift();
            } else if (obj instanceof Gift) {
                data = (Gift) obj;
                // Gifts of animation type 3000 call dismissListener and are not selected.
                boolean isPoker = data.getAnimationType() == 3000;
                if (isPoker && UserSession.getInstance().isMemberValid()) {
                    LoginGuideDialog.showLoginGuide(hostActivity, "");
                    return;
                }
                if (isPoker) {
                    if (dismissListener != null) {
                        dismissListener.onAction();
                    }
                    return;
                }
            }

            // Version 2 selects and waits for the send button; version 1 sends at once through
            // clearSelection(Selectable, Gift).
            int giftSelectedPattern = RequestConstants.getVersion();
            if (giftSelectedPattern == 2) {
                applyGiftSelection(obj, canShowBtn, data, canClickSameItems, source);
            } else if (giftSelectedPattern == 1) {
                clearSelection(obj, data);
            }

            // Step 3 is reported only for taps that reached selection.
            this.sendState = 3;
            reportGiftSendDefault();
        }
    }

    /**
     * Reads the boolean pkGiftOther from the JSON text; a missing key or invalid JSON gives false.
     */
    public final boolean isPkGiftOther(String extraInfo) {
        boolean isPkGiftOther = false;
        try {
            JSONObject jsonObject = new JSONObject(extraInfo);
            isPkGiftOther = jsonObject.getBoolean("pkGiftOther");
            return isPkGiftOther;
        } catch (JSONException e) {
            e.printStackTrace();
            return isPkGiftOther;
        }
    }

    /**
     * Reports a successful send: gift id and gold come as text and must parse as numbers, or the
     * report is dropped.
     */
    public final void reportGiftSuccess(String sid, String count) {
        try {
            int tn = Integer.parseInt(sid);
            int elecNum = Integer.parseInt(count);
            int officialId = 0;
            if (giftBag != null) {
                officialId = giftBag.getState();
            }
            // VCALL targets are not reported here.
            if (!isVCallGift()) {
                if (LVConfigManager.configEnable.isToB) {
                    trackGiftClick(tn, elecNum, officialId);
                }
                // The batch event carries sender, target, room, controller state and initialTab as
                // source.
                EventBuilder b = BatchEvent.createBatch("kewl_sendgift_success");
                b.addInt("kid", tn);
                b.addInt("gold", elecNum);
                b.addString("senduid", UserSession.getInstance().getUserId());
                b.addString("secvuid", getTargetUserId());
                b.addString("liveid2", liveId);
                b.addInt("offficialid", officialId);
                b.addInt("source", this.initialTab);
                b.send();
            }
        } catch (Exception e) {
        }
    }

    /**
     * Moves the pager to the position and the tab strip 200 ms later; positions past the page
     * count are ignored.
     */
    public final void scrollToPage(final int position) {
        if (giftViewPager != null && (pagerAdapter != null && pagerAdapter.getCount() > position)) {
            giftViewPager.setCurrentItem(position);
            // The tab strip is moved after a delay so it follows the pager's own change.
            mBaseHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (getTabIndicator(ChatGiftFragmentV2.this) != null) {
                        getTabIndicator(ChatGiftFragmentV2.this).setCurrentItem(position);
                    }
                }
            }, 200);
        }
    }

    /**
     * Makes data the selection, picks its grade (send count), updates model, button, progress and
     * stats, then the currency and hand-gift view.
     */
    public final void applyGiftSelection(Selectable data, boolean isAutoScroll, Gift gift, boolean isDuplicate, String source) {
        GiftCount giftCount = null;
        try {
            // 把上一个item的进度，背景置空
            resetComboIfSelected(data);
            // The new selection is stored before any check, so a gift of null still replaces the
            // old one.
            selectedGift2 = data;
            // 如果不是相同的礼物，需要关闭礼物动效
            if (!isDuplicate) {
                dismissPopup();
            }

            if (gift == null) {
                return;
            }
            // The gift goes into GiftCache under its id; clearSelection empties the cache.
            GiftCache.getInstance().put(gift.getId(), gift);
            if (bagModel != null) {
                //更新数据模型
                bagModel.select(data, source, isDuplicate);
            }
            //根据数据结构，需要从进度列表获取对应的最小背包礼物需要显示的个数
            List<GiftCount> progressList = gift.getSendNums();
            // A gift without grades or not valid gets progress 0 and no grade.
            if (progressList == null || progressList.isEmpty() || !GiftUtils.isValidGift(gift)) {
                //无进度，礼包为0
                data.setProgress(0);
            } else {
                // Progress p selects grade list[size - p]; for example with four grades progress 1
                // selects list[3].
                int maxProgress = progressList.size();
                if (isAutoScroll) {
                    //可以滑动，同一个礼物重复点击，需要保证handPos 的位置准确
                    int handleProgress = 0;
                    // The first tap on an item gets progress 1 and the last grade in the list.
                    if (data.getSelectedCount() == 0) {
                        data.setProgress(1);
                        giftCount = progressList.get(maxProgress - 1);
                    } else {
                        // A repeated tap moves to the next index modulo the size; for example with
                        // 4 grades and a selected count of 1, progress becomes 2 and the grade is
                        // list[2].
                        int nextIndex = (data.getSelectedCount() + 1) % maxProgress;
                        // When the step wraps to 0, progress becomes the size and the grade
                        // list[0].
                        if (nextIndex == 0) {
                            handleProgress = maxProgress;
                            data.setProgress(handleProgress);
                            giftCount = progressList.get(0);
                        } else if (nextIndex <= maxProgress) {
                            //更新滑块的位置
                            handleProgress = nextIndex;
                            data.setProgress(handleProgress);
                            giftCount = progressList.get(maxProgress - handleProgress);
                        }
                    }
                } else {
                    //更新滑块的位置
                    data.setProgress(1);
                    giftCount = progressList.get(maxProgress - 1);
                }
            }
            // The chosen grade is stored on the item and as the current send count.
            data.setPendingSend(giftCount);
            currentGiftRecord = giftCount;
            if (bagModel != null) {
                bagModel.notifyStatusChanged(data);
            }
            updateGiftButtonState(selectedGift2);
            updateProgressLayout();

            if (!isDuplicate) {
                prefetchGiftResource(gift);
            }

            // 收集选择打点数据
            if (targetInfo != null) {
                StatReporter.INSTANCE.report(21, -1, 1, 2,
                        sourceTag,
                        getSelectedGiftId(),
                        getPanelType(),
                        gift.getId(), gift.getGold(), gift.isFinanType102() ? 2 : 1, gift.getGiftImage(),
                        targetInfo.getVid(), targetInfo.getUid(), targetInfo.getTime(), targetInfo.getCount(),
                        targetInfo.getValue(), targetInfo.getGiftId(), targetInfo.getGiftUrl(),
                        targetInfo.getGiftNum() == 1 ? 1 : 2, getSelectedGiftTitle()
                );

                // The selection is remembered per room id.
                if (!giftMap.containsKey(targetInfo.getVid())) {
                    giftMap.put(targetInfo.getVid(), new GiftRecipient(-1, data));
                }
                giftMap.get(targetInfo.getVid()).setTarget(data);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // These steps run even when the selection above threw; gift is non-null here, since a null
        // gift returned inside the try.
        resetAnimations();
        updateCurrencyIcon(gift);
        // An available gift switches the hand-gift area to it.
        if(gift.isAvailable()){
            if(jalviVelBusiness != null){
                jalviVelBusiness.onSwitchToJalviVelTab(gift);
            }
        }
    }

    /**
     * Decides whether the diamond guide may show, and as a side effect finds the preselected gift.
     */
    public final boolean canShowGiftGuide() {
        // Tab 2 in landscape never shows it.
        if (currentTab == 2 && GiftUtils.isLandscape()) {
            return false;
        } else if (AppPreferences.initInstance(hostActivity).hasDiamondGiftGuide(UserSession.getInstance().getUserId())) {
            return false;
        } else if (!(UserSession.getInstance().getCurrentAccount().level >= 7.0)) {
            return false;
        } else if (!findPreselectedGift()) {
            return false;
        } else if (selectedGift != null && giftDataManager != null) {
            return UserSession.getInstance().getCurrentAccount().isShowDiamond == 1 && !giftDataManager.isNeedShow() && !giftDataManager.isFirstAnimationEnd() && !giftDataManager.isSecondStageReady();
        } else {
            return true;
        }
    }

    /**
     * Posts the chat message for a successful send; lock type 20 gifts post a golden egg message
     * instead.
     */
    public final void sendGiftMessage(Gift gift, SendGiftRequest.SendGiftResponse sendGiftResponse, SendGiftTargetInfo targetInfo) {
        if (gift != null && !TextUtils.isEmpty(gift.getId()) && sendGiftResponse != null) {
            // Lock type 20 gifts go to the golden egg message.
            if (gift.isLockType20()) {
                sendGoldenEggMessage(gift, sendGiftResponse, targetInfo);
            } else {
                String sender_uid = UserSession.getInstance().getCurrentAccount().uid;
                String sender_logo = UserSession.getInstance().getCurrentAccount().face;
                String sender_name = UserSession.getInstance().getCurrentAccount().nickname;
                String logo = gift.getImg();
                String name = gift.getName();
                String price = String.valueOf(sendGiftResponse.price);
                int animationType = gift.getAnimationType();
                int newUserGiftSteps = gift.getSendCount();

                GiftMsgContent c;
                // Diamond gifts (103) use the diamond message type; the other fields are the same.
                if (gift.isFinanType103()) {
                    c = new GiftDiamondMsgContent(sender_name, sender_logo, sender_uid, logo, name, gift.getGiftImage(), 1, price, "", 0, UserSession.getInstance().getCurrentAccount().getVipLevel(), 0, animationType, "", gift.getResourceUrl(), -1, 0);
                } else {
                    c = new GiftMsgContent(sender_name, sender_logo, sender_uid, logo, name, gift.getGiftImage(), 1, price, "", 0, UserSession.getInstance().getCurrentAccount().getVipLevel(), 0, animationType, "", gift.getResourceUrl(), -1, 0);
                }
                c.setGiftId(gift.getId());
                c.setIsMine(true);
                c.setTrans(sendGiftResponse.trans);
                c.setOrderStamp(sendGiftResponse.orderId);
                c.setPanelStyle(sendGiftResponse.panelStyle);
                c.setComboStyle(sendGiftResponse.comboStyle);
                c.setGiftCount(sendGiftResponse.sendNum);
                c.setGradeCount(sendGiftResponse.gradeCount);
                c.setCurLife(-1);
                c.setrLogo(targetInfo != null ? targetInfo.getHeadUrl() : "");
                c.setrName(targetInfo != null ? targetInfo.getName() : "");
                c.setrUid(targetInfo != null ? targetInfo.getUid() : "");
                c.setGiftType(targetInfo != null ? targetInfo.getGiftType() : null);
                // Grade gifts multiply exp and origin price by the grade count; for example exp 5
                // with a grade of 10 gives 50.
                boolean gradeGift = c.isGradeGift();
                double v = gift.getExpAdd();
                c.setExpAdd((int) (gradeGift ? v * c.getGradeCount() : v));
                c.setOriginPrice(gradeGift ? gift.getOriginPrice() * c.getGradeCount() : gift.getOriginPrice());
                c.setLockType(gift.getLockType());
                c.setFamilyBadgeUrl(UserSession.getInstance().getCurrentAccount().primeFamilyLevel >= 2 ? UserSession.getInstance().getCurrentAccount().primeFamilyIcon : "");
                c.setShowContent(sendGiftResponse.showContent);
                c.setShowLogo(sendGiftResponse.showLogo);
                c.setShowContentBg(sendGiftResponse.showContentBg);
                c.setShowTxtColor(sendGiftResponse.showTxtColor);
                c.setShowHeadBg(sendGiftResponse.showHeadBg);
                c.setPrice(sendGiftResponse.price);
                c.setNewUserGiftStep(newUserGiftSteps);
                c.setNewUserSendGiftGuideType(gift.getComboCount());
                c.setHighFive(gift.isSelected());
                c.setHighFiveFromFlag(gift.getShowOrder());
                // 手涂礼物送出消息携带的额外信息
                JSONObject extraJson = new JSONObject();
                try {
                    extraJson.put("painted_info", gift.getLuckyUrl());
                } catch (JSONException e) {
                    JalviVelLogger.logError(TAG, e);
                }
                c.setExtra(extraJson.toString());
                String msg = "====== " + name + " timeStamp " + sendGiftResponse.orderId + " count " + sendGiftResponse.sendNum
                        + " panelStyle " + sendGiftResponse.panelStyle + " comboStyle " + sendGiftResponse.comboStyle
                        + " gradeCount " + sendGiftResponse.gradeCount;
                // The message goes out on MessageBus as the user's own message.
                MessageBus.getDefault().post(c);
            }
        }
    }

    /**
     * Same as scrollToPage; the flag is not read.
     */
    public final void scrollToPageAndSelect(final int position, boolean isSelectSource) {
        if (giftViewPager != null && (pagerAdapter != null && pagerAdapter.getCount() > position)) {
            giftViewPager.setCurrentItem(position);
            mBaseHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (getTabIndicator(ChatGiftFragmentV2.this) != null) {
                        getTabIndicator(ChatGiftFragmentV2.this).setCurrentItem(position);
                    }
                }
            }, 200);
        }
    }

    /**
     * Version 1 path: clears the grade, prefetches the gift's resource, then sends at once through
     * dispatchGiftClick.
     */
    public final void clearSelection(Selectable data, Gift gift) {
        try {
            currentGiftRecord = null;
            if (gift != null) {
                prefetchGiftResource(gift);
            }

            dispatchGiftClick(data);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * True when the target's gift type is VCALL.
     */
    public boolean isVCallGift() {
        return this.targetInfo != null && this.targetInfo.getGiftType() == CommonsSDK.GiftType.VCALL;
    }

    /**
     * targetInfo must be non-null here, since its fields are read without checks.
     */
    public final void sendGoldenEggMessage(Gift gift, SendGiftRequest.SendGiftResponse sendGiftResponse, SendGiftTargetInfo targetInfo) {
        if (gift != null && !TextUtils.isEmpty(gift.getId()) && sendGiftResponse != null) {
            String sender_uid = UserSession.getInstance().getCurrentAccount().uid;
            String sender_logo = UserSession.getInstance().getCurrentAccount().face;
            String sender_name = UserSession.getInstance().getCurrentAccount().nickname;
            // With a grade above 1 the egg count is grade × sendNum, for example 10 × 3 = 30;
            // otherwise it is sendNum.
            int giftCount = sendGiftResponse.gradeCount > 1 ? sendGiftResponse.gradeCount * sendGiftResponse.sendNum : sendGiftResponse.sendNum;
            GiftSmashGoldenEggMsg.GiftSmashGoldenEggMsgBuilder eggMsgBuilder = new GiftSmashGoldenEggMsg.GiftSmashGoldenEggMsgBuilder();
            eggMsgBuilder.withSenderLogo(sender_logo);
            eggMsgBuilder.withSenderName(sender_name);
            eggMsgBuilder.withSenderUid(sender_uid);
            eggMsgBuilder.withReceiverLogo(targetInfo.getHeadUrl());
            eggMsgBuilder.withReceiverName(targetInfo.getName());
            eggMsgBuilder.withReceiverUid(targetInfo.getUid());
            eggMsgBuilder.withEggCount(giftCount);
            eggMsgBuilder.withEggMsgImageUrl(gift.getGiftImage());
            eggMsgBuilder.withEggZipUrl(gift.getResourceUrl());
            eggMsgBuilder.withEggName(gift.getName());
            eggMsgBuilder.withEggType(sendGiftResponse.eggType);
            eggMsgBuilder.withEggAnimationType(gift.getAnimationType());
            eggMsgBuilder.withExpAdd((int) gift.getExpAdd());
            eggMsgBuilder.withLockType(gift.getLockType());
            eggMsgBuilder.withHeadFrameUrl(sendGiftResponse.userHeadFrameUrl);
            eggMsgBuilder.withGiftList(sendGiftResponse.giftList);
            eggMsgBuilder.withTextShadowColor(sendGiftResponse.textShadowColor);
            GiftSmashGoldenEggMsg msg = eggMsgBuilder.build();
            MessageBus.getDefault().post(msg);
        }
    }

    public interface PanelItemListener {
        void onHeadIconClick(HeadIcon icon, boolean selected);

        void onCountChanged(int count);

        void onGiftDataClick(GiftData data);
    }
   public PanelHelper panelHelper;
   public View panelTabLayout;
   public DialogLocks.DialogLock bagCallback;
   public String pkLiveId;
   public boolean isOwner;
   public ViewGroup viewPagerRoot;
   public RechargeBanner rechargeBanner;
   public LinearLayout contentLayout;
   public ViewGroup previewCoinLayout;
   public View closeView;
   public int selectedCount = 1;
   public int pageMode = 1;

   /**
    * Moves to the first pager tab whose index field equals tabId and returns it; type is not read,
    * and null comes back when none matches.
    */
   public final GiftBundle scrollToTab(int tabId, int type) {
      if (this.pagerAdapter != null && this.pagerAdapter.getCount() > 0) {
         // The adapter's tab list is read directly, so it must be set once the count is positive.
         List tabs = ChatGiftPagerAdapter.getTabs(this.pagerAdapter);

         for (int i = 0; i < tabs.size(); ++i) {
            GiftBundle bundle = (GiftBundle) tabs.get(i);
            if (bundle != null && bundle.index == tabId) {
               this.scrollToPage(i);
               return bundle;
            }
         }
      }

      return null;
   }

   /**
    * Position of the first hidden bundle, or -1; fillGiftTabUI uses it only when it is above 0,
    * past the bag tab.
    */
   public final int findDefaultIndex(List<GiftBundle> bundles) {
      if (bundles == null) {
         return -1;
      } else {
         for (int i = 0; i < bundles.size(); ++i) {
            GiftBundle bundle = bundles.get(i);
            if (bundle != null && bundle.hidden) {
               return i;
            }
         }

         return -1;
      }
   }

   /**
    * Page index stored for the current target by recordGiftCount, or -1 when none or negative.
    */
   public final int getTargetPageIndex() {
      if (this.targetInfo != null && this.giftMap.containsKey(this.targetInfo.getTargetId())) {
         GiftRecipient selection = this.giftMap.get(this.targetInfo.getTargetId());
         int index = selection == null ? -1 : selection.getTargetId();
         if (index >= 0) {
            return index;
         }
      }

      return -1;
   }

   /**
    * Posts a star message for a successful send on EventBus, with receiver fields empty when info
    * is null.
    */
   public final void postStarMessage(Gift gift, SendGiftRequest.SendGiftResponse response, SendGiftTargetInfo info) {
      if (gift != null && !TextUtils.isEmpty(gift.getId()) && response != null) {
         String uid = UserSession.getInstance().getAccountInfo().uid;
         String avatar = UserSession.getInstance().getAccountInfo().face;
         String nickname = UserSession.getInstance().getAccountInfo().nickname;
         String iconUrl = gift.getImgUrl();
         String giftName = gift.getName();
         // The price comes from the response, not from the gift.
         String giftValue = String.valueOf(response.price);
         int giftLevel = gift.getLevelRequired();
         StarMsgContent content = new StarMsgContent(nickname, avatar, uid, iconUrl, giftName, gift.getResourceUrl(), response.orderId, response.sendNum, gift.getTipContent(), giftLevel, giftValue, "", 0);
         content.setIsMine(true);
         content.setTrans(response.trans);
         String value;
         if (info != null) {
            value = info.getLogo();
         } else {
            value = "";
         }

         content.setrLogo(value);
         if (info != null) {
            value = info.getName();
         } else {
            value = "";
         }

         content.setrName(value);
         if (info != null) {
            value = info.getUid();
         } else {
            value = "";
         }

         content.setrUid(value);
         content.setGiftType(info != null ? info.getGiftType() : null);
         content.setPanelStyle(response.panelStyle);
         content.setComboStyle(response.comboStyle);
         content.setGradeCount(response.gradeCount);
         content.setLockType(gift.getLockType());
         if (UserSession.getInstance().getAccountInfo().primeFamilyLevel >= 2) {
            value = UserSession.getInstance().getAccountInfo().primeFamilyIcon;
         } else {
            value = "";
         }

         content.setFamilyBadgeUrl(value);
         content.setShowContent(response.showContent);
         content.setShowLogo(response.showLogo);
         content.setShowContentBg(response.showContentBg);
         content.setShowTxtColor(response.showTxtColor);
         content.setShowHeadBg(response.showHeadBg);
         // Grade gifts multiply exp and origin price by the grade count, cut to int.
         boolean gradeGift = content.isGradeGift();
         double amount = gift.getExpAdd();
         if (gradeGift) {
            amount *= (double) content.getGradeCount();
         }

         content.setExpAdd((int) amount);
         if (gradeGift) {
            amount = (double) content.getGradeCount() * gift.getOriginPrice();
         } else {
            amount = gift.getOriginPrice();
         }

         content.setOriginPrice((int) amount);
         String log = "====== star " + giftName + " timeStamp " + response.orderId + " count " + response.sendNum + " panelStyle " + response.panelStyle + " comboStyle " + response.comboStyle + " gradeCount " + response.gradeCount;
         // This message goes to EventBus, unlike the gift message, which uses MessageBus.
         EventBus.getDefault().post(content);
      }
   }

   /**
    * Sends a data-track event with action 15, the content and the room id.
    */
   public void trackGiftAction(String content) {
      DataTrackEvent event = new DataTrackEvent();
      event.action = 15;
      event.content = content;
      event.liveId = this.liveId;
      LinkliveSDK.getInstance().getCalvaTraInterface().onDataTrack(event);
   }

   /**
    * Recenters the content layout and resizes the pager for the orientation; onViewCreated passes
    * a null configuration.
    */
   public final void updateLayoutForOrientation(Configuration configuration) {
      ViewGroup root = this.viewPagerRoot;
      if (root != null && this.giftViewPager != null) {
         // The callback runs with the orientation that GiftUtils derives from the configuration.
         GiftUtils.dispatchOrientation(configuration, root, new GiftUtils.OrientationCallback() {
            @Override
            public void onOrientationChanged(int orientation) {
               // Landscape centers the content layout, and other
               // orientations center it only vertically.
               if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                  if (ChatGiftFragmentV2.accessContentLayout(ChatGiftFragmentV2.this) != null) {
                     ChatGiftFragmentV2.accessContentLayout(ChatGiftFragmentV2.this).setGravity(Gravity.CENTER);
                  }
               } else if (ChatGiftFragmentV2.accessContentLayout(ChatGiftFragmentV2.this) != null) {
                  ChatGiftFragmentV2.accessContentLayout(ChatGiftFragmentV2.this).setGravity(Gravity.CENTER_VERTICAL);
               }

               ChatGiftFragmentV2.this.adjustForOrientation(orientation);
            }
         });
      }
   }

   // Uses the configured board background image, falling back to the plain bottom color.
   public final void loadBoardBackground() {
      // Nothing is set before the background view exists.
      if (this.backgroundView != null) {
         // Landscape always uses the plain bottom color.
         if (GiftUtils.isLandscape()) {
            this.backgroundView.setBackgroundColor(AppState.getApplication().getResources().getColor(R.color.gift_board_bottom));
            return;
         }

         String url = GiftListManager.getInstance().getArea();
         if (TextUtils.isEmpty(url)) {
            this.backgroundView.setBackgroundColor(AppState.getApplication().getResources().getColor(R.color.gift_board_bottom));
            return;
         }

         // The image loads asynchronously, so the callback checks the fragment again before using
         // it; a failed load leaves the current background.
         CommonsSDK.preloadImage(url, true, true, new ImageUtils.ImageLoadListener() {
            @Override
            public void onLoadingComplete(String imageUrl, View view, Bitmap bitmap) {
               // The bitmap is used only when the activity is alive, the fragment attached and the
               // bitmap not recycled.
               if (ChatGiftFragmentV2.this.isActivityAlive() && ChatGiftFragmentV2.this.isAdded()
                     && ChatGiftFragmentV2.this.backgroundView != null && bitmap != null
                     && !bitmap.isRecycled()) {
                  ChatGiftFragmentV2.this.backgroundView.setBackground(new BitmapDrawable(bitmap));
               }
            }

            @Override
            public void onLoadingFailed(String imageUrl, View view, ThrowableHolder reason) {
            }
         });
      }
   }

   // Asks the server for the remaining count of a bag gift; clears the selection once it runs out.
   public final void refreshBagGiftCount(GiftSession session) {
      // Guests get the login guide and no request.
      boolean guest = UserSession.getInstance().isGuest();
      String empty = "";
      if (guest) {
         LoginGuideDialog.showLoginGuide(this.mActivity, "");
         return;
      }

      // Without a target an empty target id is sent.
      SendGiftTargetInfo info = this.targetInfo;
      String targetId = info != null ? info.getTargetId() : empty;
      BagCountRequest request = new BagCountRequest(targetId, new ResultCallback() {
         @Override
         public void onResult(int code, Object result) {
            // The result is handled on the UI handler, and only while the activity is alive.
            ChatGiftFragmentV2.uiHandlerOf(ChatGiftFragmentV2.this).post(new Runnable() {
               @Override
               public void run() {
                  if (!ChatGiftFragmentV2.this.isActivityAlive()) {
                     return;
                  }

                  // Only a success code with a success result updates the session.
                  if (code == 1 && result instanceof BagCountRequest.Result) {
                     BagCountRequest.Result countResult = (BagCountRequest.Result) result;
                     if (countResult.code == 1) {
                        // The remaining count goes into the session and the model redraws the bag
                        // tab.
                        session.setPosition(countResult.count);
                        if (ChatGiftFragmentV2.getBagModel(ChatGiftFragmentV2.this) != null) {
                           ChatGiftFragmentV2.getBagModel(ChatGiftFragmentV2.this).notifyPreviewChanged(session, "bag_tab_id_local");
                        }

                        // When none are left, the bag reloads, its red dot hides and the selection
                        // clears.
                        if (countResult.count < 1) {
                           ChatGiftFragmentV2.callRefreshBagData(ChatGiftFragmentV2.this);
                           ChatGiftFragmentV2.this.showBagRedDot(false);
                           ChatGiftFragmentV2.this.clearSelection();
                        }
                     }
                  }
               }
            });
         }
      });
      HttpManager.getInstance().send(request);
   }

   /**
    * Only the value is sent, as content; index and type are not read.
    */
   public final void trackGiftClick(int value, int index, int type) {
      DataTrackEvent event = new DataTrackEvent();
      event.action = 15;
      event.content = "" + value;
      event.liveId = this.liveId;
      LinkliveSDK.getInstance().getCalvaTraInterface().onDataTrack(event);
   }

   /**
    * Sends one bag gift: logs it, requires a logged-in user, counts taps, updates the combo, then
    * calls sendGiftFromBundle.
    */
   public boolean consumeGiftBag(GiftSession session) {
      String gold = UserSession.getInstance().getAccountInfo().gold;
      Gift gift = session.getGift();
      if (gift == null) {
         return false;
      } else {
         StringBuilder builder = new StringBuilder();
         builder.append("ChatGiftFra:consumeGiftBag uid: ");
         builder.append(UserSession.getInstance().getUid());
         builder.append(" uname: ");
         builder.append(UserSession.getInstance().getAccountInfo().nickname);
         builder.append(" vid: ");
         builder.append(this.liveId);
         builder.append(" giftStr: ");
         builder.append(gift.toString());
         KewlLiveLogger.log(builder.toString());
         // Guests get the login guide and the method returns false.
         if (UserSession.getInstance().isGuest()) {
            LoginGuideDialog.showLoginGuide(this.mActivity, "5");
            return false;
         } else {
            long now = System.currentTimeMillis();
            int clickCount;
            // Tap counting and the kewl_70021 report work as in handleGiftClick, with the gold
            // string sent as text.
            if (this.countdownMap != null && this.countdownMap.get(gift.getId()) != null) {
               clickCount = this.countdownMap.get(gift.getId()).count + 1;
               long lastTime = this.countdownMap.get(gift.getId()).timestamp;

               try {
                  int giftId = Integer.parseInt(gift.getId());
                  EventBuilder event = new ClientEvent("kewl_70021");
                  event.putInt("kid", giftId);
                  event.putString("kewld", gold);
                  event.putInt("tag", clickCount);
                  event.putInt("time3", (int) (now - lastTime));
                  event.putString("liveid2", this.liveId);
                  event.putString("userid2", UserSession.getInstance().getUid());
                  event.send();
               } catch (Exception e) {
               }
            } else {
               clickCount = 1;
            }

            if (this.countdownMap != null) {
               GiftRecord record = new GiftRecord();
               record.count = clickCount;
               record.timestamp = now;
               this.countdownMap.put(gift.getId(), record);
            }

            // comboState must exist, since its count and start time are read right after.
            this.updateComboState(gift);
            int comboCount = this.comboState.count;
            gift.timeStamp = this.comboState.giftName;
            // The combo's gift is cleared, so hiding the panel hands null to the head callback
            // after bag sends.
            this.comboState.gift = null;
            // The combo count goes out as the debounce threshold, with the bag tab id as title.
            this.sendGiftFromBundle(session, comboCount, "bag_tab_id_local");
            return true;
         }
      }
   }

   public final int measureViewHeight(View view) {
      // Both specs are UNSPECIFIED, so this returns the view's natural height with no
      // parent limit.
      view.measure(0, View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
      return view.getMeasuredHeight();
   }

   /**
    * Reports a send success with the target and, unless free, the gift's gold; any failure drops
    * the event.
    */
   public final void trackSendGiftSuccess(Gift gift, boolean free) {
      if (gift != null && LVConfigManager.configEnable.isToB) {
         this.trackGiftAction(gift.getId());
      }

      int goldValue = 0;
      int officialId = 0;
      if (this.giftBag != null) {
         officialId = this.giftBag.getState();
      }

      try {
         EventBuilder event = new ClientEvent("kewl_sendgift_success_t");
         event.putString("userid2", UserSession.getInstance().getUid());
         event.putString("f_userid2", this.targetInfo.getUid());
         // kid is 1 when the target is the anchor and 2 otherwise.
         event.putInt("kid", TextUtils.equals(this.targetInfo.getUid(), this.anchorId) ? 1 : 2);
         event.putString("liveid2", this.liveId);
         event.putString("giftid", gift.getId());
         // A free send reports gold 0.
         if (!free) {
            goldValue = Integer.parseInt(gift.getGold());
         }

         event.putInt("gold", goldValue);
         event.putInt("officialid", officialId);
         event.send();
      } catch (Exception e) {
      }
   }

   /**
    * Takes the dialog lock for this fragment; without a lock holder it returns false.
    */
   public final boolean canSendGift() {
      return this.bagCallback != null ? this.bagCallback.tryLock(this) : false;
   }

   @Override
   public void onActivityResult(int requestCode, int resultCode, Intent data) {
      super.onActivityResult(requestCode, resultCode, data);
      // Only request code 1000 with RESULT_OK (-1) and an intent is handled.
      if (requestCode == 1000 && resultCode == -1 && data != null) {
         String totalGold = data.hasExtra("totalGold") ? String.valueOf(data.getIntExtra("totalGold", 0)) : null;
         String orderId = data.getStringExtra("orderId");
         double gold;
         // The intent's total gold is read first, then replaced by the session's gold when that is
         // not empty.
         if (!TextUtils.isEmpty(totalGold)) {
            gold = Double.parseDouble(totalGold);
         } else {
            gold = 0.0D;
         }

         LogHelper.d(TAG, " totalGold : " + gold);
         // With a non-empty session gold, the value in the intent only reaches the log.
         if (!TextUtils.isEmpty(UserSession.getInstance().getAccountInfo().gold)) {
            gold = Double.parseDouble(UserSession.getInstance().getAccountInfo().gold);
         }

         // A positive amount is written back to the session, shown, and reported as a recharge.
         if (gold > 0.0D) {
            double added = gold - 0.0D;
            UserSession.getInstance().setGold(String.valueOf(gold));
            ChatGiftFragmentV2.callRefreshBalance(this);
            MatchUriUtils.reportRecharge(100, 8, orderId, String.valueOf(gold), String.valueOf(added));
         }
      }
   }

   @Override
   public void onClick(View view) {
      int id = view.getId();
      double price = 1.0D;
      int count = 1;
      // Single send: send one item of the selection and report stat 23.
      if (id == R.id.gift_send_btn) {
         GiftSelectionObservable.Selectable selected = this.selectedGift2;
         // A locked painted gift, or one still being edited, is not sent.
         if (selected instanceof Gift && !TextUtils.isEmpty(((Gift) selected).getDrawPic())) {
            if (this.selectedGift2.isLocked()) {
               return;
            }

            JalviVelBusiness business = this.jalviVelBusiness;
            if (business != null && business.isGiftEditing()) {
               return;
            }
         }

         // The phone vibrates before the send when the cloud config allows it.
         this.vibrateOnSend();
         // false drops the grade, so this button sends one item.
         this.resendSelectedGift(false);
         if (this.targetInfo != null && this.selectedGift2 instanceof Gift) {
            Gift gift = (Gift) this.selectedGift2;
            StatReporter.reporter.report(23, -1, 1, 2, this.getSelectedGiftTitle(), this.getSelectedGiftId(), this.sourceTag, gift.getId(), gift.getGold(), gift.isFinanType102() ? 2 : 1, gift.getImgUrl(), this.targetInfo.getTargetId(),
                  this.targetInfo.getUid(), this.targetInfo.getGiftNum(), this.targetInfo.isHost(), this.targetInfo.isGuest(), this.targetInfo.getExtra(), this.targetInfo.getHostId(), this.targetInfo.getTargetType() == 1 ? 1 : 2, this.getPanelType());
            if (!TextUtils.isEmpty(gift.getGold())) {
               price = Double.parseDouble(gift.getGold());
            }

            if (gift.getCountInfo() != null) {
               count = gift.getCountInfo().getCount();
            }
         }

         // Tracks the gold value times the count info; for example gold "20" and a count of 3 give
         // 60.0.
         UaHelper.getInstance(AppState.getApplication().getApplicationContext()).trackSendGift("send_gift", "send_gift", null, price * count);
         // Step 4 marks the send in the report that follows.
         this.sendState = 4;
         this.reportGiftSendDefault();
         this.cancelAnimators();
      } else if (id == R.id.gift_send_btn_grade) {
         this.vibrateOnSend();
         this.resendSelectedGift(true);
         if (this.targetInfo != null && this.selectedGift2 instanceof Gift) {
            Gift gift = (Gift) this.selectedGift2;
            StatReporter.reporter.report(24, -1, 1, 2, this.getSelectedGiftTitle(), this.getSelectedGiftId(), this.sourceTag, gift.getId(), gift.getGold(), gift.isFinanType102() ? 2 : 1, gift.getImgUrl(), this.targetInfo.getTargetId(),
                  this.targetInfo.getUid(), this.targetInfo.getGiftNum(), this.targetInfo.isHost(), this.targetInfo.isGuest(), this.targetInfo.getExtra(), this.targetInfo.getHostId(), this.targetInfo.getTargetType() == 1 ? 1 : 2, this.getPanelType());
            if (!TextUtils.isEmpty(gift.getGold())) {
               price = Double.parseDouble(gift.getGold());
            }

            if (gift.getCountInfo() != null) {
               count = gift.getCountInfo().getCount();
            }
         }

         UaHelper.getInstance(AppState.getApplication().getApplicationContext()).trackSendGift("send_gift", "send_gift", null, price * count);
         this.sendState = 4;
         this.reportGiftSendDefault();
      } else if (id == R.id.gift_select_grade_layout) {
         this.showGiftPopup(view);
      } else if (id == R.id.first_recharge_banner) {
         if (this.giftBag != null) {
            this.giftBag.start();
         }
      }
   }

   @Override
   public void onConfigurationChanged(Configuration configuration) {
      super.onConfigurationChanged(configuration);
      this.updateLayoutForOrientation(configuration);
   }

   @Override
   public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
      // Registers for EventBus here; onDestroy unregisters, and the onEventMainThread methods
      // below receive the events.
      EventBus.getDefault().register(this);
      return View.inflate(this.getActivity(), R.layout.chat_gift_viewpager_fragment_v2, null);
   }

   /**
    * Releases the dialog, bus, vibrator, selection, popups, model observers, progress bar,
    * per-target map and animations.
    */
   @Override
   public void onDestroy() {
      super.onDestroy();
      if (this.buyDialog != null && this.buyDialog.isShowing()) {
         this.buyDialog.dismiss();
      }

      if (EventBus.getDefault().isRegistered(this)) {
         EventBus.getDefault().unregister(this);
      }

      // The selection is unmarked before it is dropped so shared gift objects do not stay
      // selected.
      this.cancelVibrate();
      if (this.selectedGift2 != null) {
         this.selectedGift2.setSelected(false);
         this.selectedGift2.setPendingSend(null);
         this.selectedGift2 = null;
      }

      this.dismissPopup();
      this.popupPair = null;
      // Observers are removed before the model is dropped, so the tab fragments lose their link to
      // it.
      Observable model = this.bagModel;
      if (model != null) {
         model.deleteObservers();
         this.bagModel = null;
      }

      GiftTipManager.getInstance().releasePopup();
      if (this.progressLayout != null) {
         this.progressLayout.releaseProgressBar();
      }

      if (this.giftMap != null) {
         this.giftMap.clear();
         this.giftMap = null;
      }

      this.cancelAnimators();
      // Pending stats are cleared last.
      StatReporter.reporter.clear();
   }

   /**
    * Reacts to a VIP subscription switch: closes the dialog, refreshes the account and updates the
    * button.
    */
   public void onEventMainThread(SwitchState state) {
      boolean subscribed = state != null && state.isEnabled();
      if (this.buyDialog != null && this.buyDialog.isShowing()) {
         this.buyDialog.dismiss();
      }

      // A new subscriber is marked VIP at once and the balance text is set from the refreshed
      // account when it matches the user.
      if (subscribed && !UserSession.getInstance().getAccountInfo().isVip()) {
         UserSession.getInstance().setVipState(1);
         AccountUtils.refreshAccountInfo(new ResultCallback() {
            @Override
            public void onResult(int code, Object result) {
               if (code == 1) {
                  AccountInfo info = (AccountInfo) result;
                  if (info != null && UserSession.getInstance().getUid().equals(info.uid)
                        && ChatGiftFragmentV2.getBalanceText(ChatGiftFragmentV2.this) != null) {
                     ChatGiftFragmentV2.getBalanceText(ChatGiftFragmentV2.this).setText("" + info.gold);
                  }
               }
            }
         }, this.getHttpMsgTag());
      } else if (UserSession.getInstance().getAccountInfo().isVip()) {
         // A user already VIP only refreshes the account.
         AccountUtils.refreshAccountInfo(null, this.getHttpMsgTag());
      }

      // After a subscription the button state is recomputed, since VIP locks may have opened.
      if (subscribed) {
         this.updateGiftButtonState(this.selectedGift2);
         EventBuilder event = new ClientEvent("kewl_vip_subscribe");
         event.putString("userid2", UserSession.getInstance().getUid());
         event.putInt("source", 2);
         event.send();
      }
   }

   /**
    * Pausing blocks purchase requests until onResume.
    */
   @Override
   public void onPause() {
      super.onPause();
      this.resumed = false;
   }

    public Map<String, GiftData> giftDataMap = new ArrayMap<>();

    public ViewGroup bottomBoard;
    public ViewGroup contentContainer;

    public ViewGroup coinLayout;
    public TextView actionButton;
    /**
     * Pager of gift tabs, found in onViewCreated; scrolls, height changes and rebuilds need it.
     */
    public CustomViewPager giftViewPager;
    public View skinLayout;
    public boolean bagSelected = false;
    public TextView sendBtnGrade;
    public ViewStub comboNewRootStub;
    public WaitingDialog waitingDialog;
    public GiftPanelManager.Listener panelManagerListener;
    /**
     * Observer set by code not shown in this file.
     */
    public GiftPanelObserver giftPanelObserver;

    public String selectedTargetId = "";

    @Override
    public void onResume() {
        super.onResume();
        // resumed is set before the views refresh so purchases work again.
        resumed = true;
        if (balanceText != null) {
            balanceText.setText(UserSession.getInstance().getCurrentAccount().gold + "");
        }
        if (countText != null) {
            if (isDiamondGiftSelected() || isDiamondMode) {
                currencyIconView.setBackgroundResource(R.drawable.icon_diamond);
                countText.setText(UserSession.getInstance().getCurrentAccount().diamond + "");
                ivCoin.setVisibility(View.GONE);
            } else {
                countText.setText(UserSession.getInstance().getCurrentAccount().star + "");
                currencyIconView.setBackgroundResource(R.drawable.task_star_icon);
                ivCoin.setVisibility(View.VISIBLE);
            }
        }

        resetProgressLayout();
    }

    /**
     * Finds and wires every view, creates the bag fragment, pager adapter, hand-gift business and
     * combo state, then applies the current target and orientation.
     */
    @Override
    public void onViewCreated(View rootView, Bundle savedInstanceState) {
        super.onViewCreated(rootView, savedInstanceState);
        // contentView becomes the root that getRootView and setPanelHidden use.
        this.contentView = rootView;
        // An empty click listener makes the root clickable, so taps on blank areas of the panel
        // are consumed.
        rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // consume clicks
            }
        });

        loadingView = rootView.findViewById(R.id.gift_loading);
        backgroundView = rootView.findViewById(R.id.content_root);
        diamondContentRoot = rootView.findViewById(R.id.content_root_diamond);
        guideLayout = rootView.findViewById(R.id.fl_guide);
        // The hand-gift business is created here, before anything reads jalviVelBusiness.
        initJalviVel(rootView);
        actionButton = rootView.findViewById(R.id.tv_btn);
        skinLayout = rootView.findViewById(R.id.gift_skin_layout);
        // The guide button closes the diamond guide, and in grade mode applies the pending grade
        // to the preselected gift, selects it and sends it.
        actionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ChatGiftFragmentV2.accessDiamondContentRoot(ChatGiftFragmentV2.this) != null
                        && ChatGiftFragmentV2.accessDiamondContentRoot(ChatGiftFragmentV2.this).getVisibility() == View.VISIBLE) {
                    ChatGiftFragmentV2.accessDiamondContentRoot(ChatGiftFragmentV2.this).setVisibility(View.GONE);
                    ChatGiftFragmentV2.accessGuideLayout(ChatGiftFragmentV2.this).setVisibility(View.GONE);
                    AppPreferences.initInstance(ChatGiftFragmentV2.accessActivity(ChatGiftFragmentV2.this))
                            .setDiamondGiftGuide(UserSession.getInstance().getUserId());
                }
                // This needs grade mode, a pending tab index other than -1 and a preselected gift.
                if (ChatGiftFragmentV2.this.gradeMode
                        && ChatGiftFragmentV2.getPendingTabIndex(ChatGiftFragmentV2.this) != -1
                        && ChatGiftFragmentV2.this.preselectedGift != null) {
                    ChatGiftFragmentV2.applyGradeIndex(ChatGiftFragmentV2.this,
                            ChatGiftFragmentV2.accessGetTabIndex(ChatGiftFragmentV2.this,
                                    ChatGiftFragmentV2.getPendingTabIndex(ChatGiftFragmentV2.this)));
                    ChatGiftFragmentV2.this.onGiftItemClicked(ChatGiftFragmentV2.this.preselectedGift, "", false);

                    ChatGiftFragmentV2.callSendSelectedGift(ChatGiftFragmentV2.this, null, null);
                }
            }
        });
        // Any touch on the guide layer closes the diamond guide and records it as seen.
        guideLayout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (ChatGiftFragmentV2.accessDiamondContentRoot(ChatGiftFragmentV2.this) != null
                        && ChatGiftFragmentV2.accessDiamondContentRoot(ChatGiftFragmentV2.this).getVisibility() == View.VISIBLE) {
                    ChatGiftFragmentV2.accessDiamondContentRoot(ChatGiftFragmentV2.this).setVisibility(View.GONE);
                    ChatGiftFragmentV2.accessGuideLayout(ChatGiftFragmentV2.this).setVisibility(View.GONE);
                    AppPreferences.initInstance(ChatGiftFragmentV2.accessActivity(ChatGiftFragmentV2.this))
                            .setDiamondGiftGuide(UserSession.getInstance().getUserId());
                }
                // Returning true consumes every touch on the guide layer.
                return true;
            }
        });
        // Picking a side on the PK bar sets the board's target to the current target.
        pkTopBar = new PkGiftTopbar(rootView.findViewById(R.id.pkLayout), new Function1<Integer, Unit>() {
            @Override
            public Unit invoke(Integer integer) {
                if (ChatGiftFragmentV2.accessTargetInfo(ChatGiftFragmentV2.this) != null
                        && ChatGiftFragmentV2.getBoardView(ChatGiftFragmentV2.this) != null) {
                    ChatGiftFragmentV2.getBoardView(ChatGiftFragmentV2.this)
                            .setTarget(ChatGiftFragmentV2.accessTargetInfo(ChatGiftFragmentV2.this));
                }
                return Unit.INSTANCE;
            }
        });
        // The PK bar starts hidden until a PK target is bound.
        pkTopBar.setVisible(false);
        bottomBoard = rootView.findViewById(R.id.giftBottomBoard);
        contentContainer = rootView.findViewById(R.id.gift_vp_container);
        giftViewPager = rootView.findViewById(R.id.gift_tab_view_pager);
        // The page listener keeps currentPage and reports in step with the pager.
        giftViewPager.addOnPageChangeListener(pageChangeListener);

        // The bag fragment is created with the liveId and pendingTabIndex values held at this
        // moment.
        bagFragment = ChatGiftBagFragmentV2.newInstance(bagItemListener, liveId, pendingTabIndex);
        // The bag fragment's callbacks reach back into the panel.
        bagFragment.setCallback(new ChatGiftBagFragmentV2.GiftBagCallback() {
            @Override
            public void onRefresh() {
                ChatGiftFragmentV2.mainHandlerOf(ChatGiftFragmentV2.this).post(new Runnable() {
                    @Override
                    public void run() {
                        if (ChatGiftFragmentV2.accessLoadingView(ChatGiftFragmentV2.this) != null) {
                            ChatGiftFragmentV2.accessLoadingView(ChatGiftFragmentV2.this).setVisibility(View.GONE);
                        }
                    }
                });
            }

            @Override
            public GiftSelectionObservable.Selectable getSelectedGift() {
                return ChatGiftFragmentV2.this.selectedGift2;
            }

            // When the selected item leaves the bag, the selection is cleared.
            @Override
            public void onGiftsRemoved(List<GiftSelectionObservable.Selectable> selectables) {
                if (ChatGiftFragmentV2.this.selectedGift2 != null && selectables != null
                        && selectables.contains(ChatGiftFragmentV2.this.selectedGift2)) {
                    ChatGiftFragmentV2.this.clearSelection();
                }
            }

            @Override
            public void onCountsChanged(int selectTab, int themeId, int count) {
                if (ChatGiftFragmentV2.accessCallbacks(ChatGiftFragmentV2.this) != null) {
                    ChatGiftFragmentV2.accessCallbacks(ChatGiftFragmentV2.this).onComboUpdate(selectTab, themeId, count);
                }
            }
        });
        // The adapter starts without tabs; fillGiftTabUI sets them.
        pagerAdapter = new ChatGiftPagerAdapter(getChildFragmentManager(), null);
        giftViewPager.setAdapter(pagerAdapter);

        scrollTab = (ScrollLineTab) rootView.findViewById(R.id.gift_tabs);
        scrollTab.setViewPager(giftViewPager);
        // The tab strip starts with mTabList, which is null before any data.
        scrollTab.setTabs(mTabList, 0);
        scrollTab.setOnTabClickListener(new ScrollLineTab.OnTabClickListener() {
            @Override
            public void onTabClick(View v, int position) {
                ChatGiftFragmentV2.accessShowTab(ChatGiftFragmentV2.this, position);
            }
        });

        // bottom layout
        contentLayout = (LinearLayout) rootView.findViewById(R.id.ll_tab);
        //coin layout
        coinLayout = (ViewGroup) rootView.findViewById(R.id.coin_layout);
        // The coin click is wired except when CommonsSDK.isTwooFlavor() is true.
        if (!CommonsSDK.isTwooFlavor()) {
            coinLayout.setOnClickListener(coinClickListener);
        }
        balanceLayout = coinLayout.findViewById(R.id.gift_coin_img);
        rechargeBtn = rootView.findViewById(R.id.recharge_btn);
        ivGiftIcon = rootView.findViewById(R.id.recharge_btn_arrow);
        // Shop builds hide the recharge button and its arrow.
        if (LVConfigManager.configEnable.is_shop) {
            rechargeBtn.setVisibility(View.GONE);
            ivGiftIcon.setVisibility(View.GONE);
        } else {
            rechargeBtn.setVisibility(View.VISIBLE);
            rechargeBtn.setOnClickListener(sendClickListener);
            ivGiftIcon.setVisibility(View.VISIBLE);
            ivGiftIcon.setOnClickListener(sendClickListener);
        }
        balanceText = (TextView) coinLayout.findViewById(R.id.coin_info_tv);
        balanceText.setText(UserSession.getInstance().getCurrentAccount().gold + "");

        //stars layout
        starLayout = (ViewGroup) rootView.findViewById(R.id.star_layout);
        // The star area opens the bag through comboListener.
        starLayout.setOnClickListener(bagClickListener);
        countText = (TextView) starLayout.findViewById(R.id.star_info_tv);
        ivCoin = (ImageView) starLayout.findViewById(R.id.iv_start_arrow);
        currencyIconView = starLayout.findViewById(R.id.view_gift_type);
        // The currency follows the diamond selection or diamond mode at creation.
        if (isDiamondGiftSelected() || isDiamondMode) {
            currencyIconView.setBackgroundResource(R.drawable.icon_diamond);
            countText.setText(UserSession.getInstance().getCurrentAccount().diamond + "");
            ivCoin.setVisibility(View.GONE);
        } else {
            countText.setText(UserSession.getInstance().getCurrentAccount().star + "");
            currencyIconView.setBackgroundResource(R.drawable.task_star_icon);
            ivCoin.setVisibility(View.VISIBLE);
        }

        //send button
        hotCountText = rootView.findViewById(R.id.gift_send_btn);
        // The single send button uses this fragment's onClick.
        hotCountText.setOnClickListener(this);

        //grade
        gradeLayout = rootView.findViewById(R.id.gift_grade_layout);
        moreArrowButton = rootView.findViewById(R.id.gift_select_grade_layout);
        // The grade selector and grade send button also use onClick.
        moreArrowButton.setOnClickListener(this);
        gradeText = rootView.findViewById(R.id.gift_select_grade_tv);
        gradeArrow = rootView.findViewById(R.id.gift_select_grade_arrow);
        sendBtnGrade = rootView.findViewById(R.id.gift_send_btn_grade);
        sendBtnGrade.setOnClickListener(this);

        //progress layout
        resetProgressLayout();
        updateProgressLayout();
        progressLayout = rootView.findViewById(R.id.gift_progress_info_layout);
        progressLayout.setOnGiftProgressListener(new GiftProgressLayout.GiftProgressListener() {
            @Override
            public boolean isRendaBexStarted() {
                return ChatGiftFragmentV2.this.isBagLoaded;
            }

            @Override
            public boolean isEatGameStarted() {
                return ChatGiftFragmentV2.isEatGameStarted(ChatGiftFragmentV2.this);
            }

            @Override
            public boolean hasTopActivity() {
                return !TextUtils.isEmpty(ChatGiftFragmentV2.this.topActivityText);
            }

            @Override
            public void onTopInfoClick() {
                if (ChatGiftFragmentV2.getGameController(ChatGiftFragmentV2.this) != null
                        && ChatGiftFragmentV2.accessSelectedGift(ChatGiftFragmentV2.this) != null
                        && ChatGiftFragmentV2.accessSelectedGift(ChatGiftFragmentV2.this) instanceof Gift) {
                    Gift g = ChatGiftFragmentV2.accessSelectedGift(ChatGiftFragmentV2.this);
                    ChatGiftFragmentV2.getGameController(ChatGiftFragmentV2.this).onEvent(g);
                }
            }
        });
        // sceneType 23 gifts leave kind-1 tabs and the bag reloads.
        refreshGiftPanel();

        // The target is rebuilt from a clone with its own user id as uid, through setSendTarget.
        updateTarget(false, getTargetName(), null, null);
        isGiftEnabled = ConfigPrefs.getInstance().isFirstSendGiftBag();
        // comboState must exist before any send, since the send path reads it without checks.
        comboState = new GiftSelection();

        unionTopView = rootView.findViewById(R.id.union_gift_top);
        unionTopView.setMatchmaker(isMatchmaker);
        // Seat taps on the union bar change the target.
        unionTopView.setOnModelClickListener(new UnionGiftTopView.ModelClickListener() {
            @Override
            public void onUserSelected(VCallUser item) {
                // The previous target is kept as lastTargetInfo before the uid changes.
                ChatGiftFragmentV2.this.updateTarget(true, item.getUid(), null, null);
                ChatGiftFragmentV2.accessTargetInfo(ChatGiftFragmentV2.this).setUid(item.getUid());
                ChatGiftFragmentV2.accessTargetInfo(ChatGiftFragmentV2.this).setName(item.getName());
                ChatGiftFragmentV2.accessTargetInfo(ChatGiftFragmentV2.this).setHeadUrl(item.getHeadUrl());
                // Picking a seat clears canselectgift and tells the host callback which uid will
                // receive.
                ChatGiftFragmentV2.this.canselectgift = false;
                if (vcallHostCallback != null) {
                    vcallHostCallback.onGiftReceived(item.getUid());
                }
            }

            @Override
            public String getGiftTopSource() {
                return ChatGiftFragmentV2.this.getTargetUserId();
            }

            // A tap on the target opens its card through the head listener, flagged when it is the
            // user.
            @Override
            public void onTargetClick(SendGiftTargetInfo info) {
                if (ChatGiftFragmentV2.getGiftItemListener(ChatGiftFragmentV2.this) == null || info == null) {
                    return;
                }
                HeadIcon headIcon = new HeadIcon(info.getUid(), info.getName(), info.getHeadUrl(), null, 2, 0);
                boolean isSelf = TextUtils.equals(info.getUid(), UserSession.getInstance().getUserId());
                ChatGiftFragmentV2.getGiftItemListener(ChatGiftFragmentV2.this).onHeadIconClick(headIcon, isSelf);
                EventReporter.reportPersonalCard(info.getUid(), 2, 2, 4);
            }
        });
        unionTopView.setHost(gradeMode);
        matchGiftView = rootView.findViewById(R.id.match_gift_view);
        comboNewRootStub = rootView.findViewById(R.id.gift_combo_new_root);

        BasicUserInfo bui = UserSession.getInstance().getCurrentAccount();
        if (bui != null) {
            lastClickTime = bui.createTime;
        }

        // A null configuration is passed, so GiftUtils decides the orientation itself.
        updateLayoutForOrientation(null);
        updateCoinStyle();
    }

    /**
     * Closes the grade popup when it shows; its own dismiss listener then clears popupPair.
     */
    public final void dismissPopup() {
        Pair<PopupWindow, int[]> pair = popupPair;
        if (pair != null && pair.first.isShowing()) {
            popupPair.first.dismiss();
        }
    }

    /**
     * Inserts the gifts into every bundle of the given tab, skipping gifts already present.
     */
    public final void insertGifts(List<Gift> gifts, int tabId, int position, List<GiftBundle> bundles) {
        // Runs on mBaseHandler through runOnHandler; the bundles change only when the Runnable
        // runs.
        CommonsSDK.runOnHandler(mBaseHandler, new Runnable() {
            @Override
            public void run() {
                if (gifts != null && !gifts.isEmpty()) {
                    if (bundles != null && !bundles.isEmpty()) {
                        for (GiftBundle bundle : bundles) {
                            if (bundle != null && bundle.index == tabId) {
                                // A bundle without a list gets a new one holding all the gifts.
                                List<Gift> existing = bundle.gifts;
                                if (existing == null) {
                                    (bundle.gifts = new ArrayList<>()).addAll(gifts);
                                    continue;
                                }
                                int size = gifts.size();
                                for (int i = 0; i < size; i++) {
                                    Gift gift = gifts.get(i);
                                    // contains uses equals, so gifts already present are skipped.
                                    if (!existing.contains(gift)) {
                                        // Each gift goes to position + i, limited to the list
                                        // size; for example a list of 3 with position 1 places two
                                        // new gifts at 1 and 2.
                                        existing.add(Math.min(existing.size(), position + i), gift);
                                    }
                                }
                            }
                        }
                    }
                }
            }
        });
    }

    public void setHostActivity(Activity activity) {
        hostActivity = activity;
    }

    /**
     * Tells the panel manager listener that the panel is attached, when one is set.
     */
    public final void notifyPanelManager() {
        GiftPanelManager.Listener listener = panelManagerListener;
        if (listener != null) {
            listener.onAttach(this);
        }
    }

    /**
     * Disables the send button and, once per user, points the grade popup at the bag's current
     * item.
     */
    public void showBagGiftGuide() {
        applyButtonState(GiftButtonState.DISABLE);
        // Users who have seen the bag animation get only the disabled button.
        if (AppPreferences.initInstance(hostActivity).hasShowBagGiftAnim(UserSession.getInstance().getUserId())) {
            return;
        }
        // After 800 ms, and only if the fragment is alive, attached and has a bag, the popup opens
        // on the bag's current item view.
        mBaseHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (ChatGiftFragmentV2.this.isActivityAlive() && ChatGiftFragmentV2.this.isAdded()
                        && ChatGiftFragmentV2.getBagFragment(ChatGiftFragmentV2.this) != null) {
                    View overView = ChatGiftFragmentV2.getBagFragment(ChatGiftFragmentV2.this).getCurrentItemView();
                    if (overView != null) {
                        ChatGiftFragmentV2.this.dismissPopup();
                        ChatGiftFragmentV2.this.showGiftPopup(overView);
                    }
                }
            }
        }, 800L);
    }

    /**
     * ToB builds skip the page-changed callback.
     */
    public final void notifyPageChanged() {
        GiftPanelListener listener = giftPanelListener;
        if (listener != null && !LVConfigManager.configEnable.isToB) {
            listener.onPageChanged();
        }
    }

    public void setFromPage(String fromPage) {
        this.fromPage = fromPage;
    }

    /**
     * Sends of the same gift less than 5 seconds apart count as one combo.
     */
    public final void updateComboState(Gift gift) {
        long currentTimeMillis = System.currentTimeMillis();
        // comboState is read and reset without a null check, so onViewCreated must have created
        // it.
        if (comboState == null || !gift.getId().equals(comboState.giftId)) {
            comboState.reset();
            comboState.giftId = gift.getId();
        }
        GiftSelection selection = comboState;
        // Each tap within 5 s of the previous one extends the run; for example taps at 0 s, 3 s
        // and 7 s count 1, 2 and 3 because the time moves with each tap.
        if (currentTimeMillis - selection.expireTime < 5000L) {
            selection.count++;
            selection.expireTime = currentTimeMillis;
        } else {
            // A gap of 5 s or more starts a new run with a new start stamp and gift.
            selection.count = 1;
            selection.giftName = Long.toString(currentTimeMillis);
            selection.expireTime = currentTimeMillis;
            selection.gift = gift;
        }
    }

    /**
     * Switches the bag flag, clears the selection, recomputes the button and reloads the bag.
     */
    public final void setBagSelected(boolean selected) {
        bagSelected = selected;
        clearSelection();
        updateGiftButtonState(selectedGift2);
        refreshGiftPanel();
    }

    /**
     * Only giftPanelHide is handled; each callback receives the value passed in, which
     * setPanelHidden sets to its hidden flag.
     */
    public void notifyPanelCallbacks(IGiftPanelCallback.Method method, boolean visible, Object data) {
        for (Map.Entry<String, IGiftPanelCallback> entry : panelCallbacks.entrySet()) {
            if (entry != null) {
                IGiftPanelCallback value = entry.getValue();
                if (value != null) {
                    switch (method) {
                        case giftPanelHide:
                            value.onPanelVisibleChanged(visible);
                            break;
                        default:
                            break;
                    }
                }
            }
        }
    }

    public void setGiftPanelListener(GiftPanelListener listener) {
        giftPanelListener = listener;
    }

    /**
     * Vibrates for 30 ms on a send when the activity is alive and the cloud config allows it.
     */
    public void vibrateOnSend() {
        if (!isActivityAlive()) {
            return;
        }
        // The cloud switch can turn send vibration off.
        if (!CloudConfigDefine.sendGiftVibrate()) {
            return;
        }
        Vibrator service = CommonsSDK.getVibrator(getActivity());
        vibrator = service;
        if (service != null) {
            try {
                // On API 26 and above a one-shot effect with the default amplitude (-1) is used;
                // older versions use the plain duration call.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    VibrationEffect effect = VibrationEffect.createOneShot(30L, -1);
                    vibrator.vibrate(effect);
                } else {
                    service.vibrate(30L);
                }
            } catch (Exception e) {
                KewlLiveLogger.log(e.toString());
            }
        }
    }

    /**
     * Reloads the bag for the current section index.
     */
    public final void refreshBagFragment() {
        ChatGiftBagFragmentV2 fragment = bagFragment;
        if (fragment != null) {
            fragment.loadGifts(pendingTabIndex);
        }
    }

    public final void adjustForOrientation(int orientation) {
        // Every orientation other than landscape is treated as portrait.
        boolean landscape = orientation == Configuration.ORIENTATION_LANDSCAPE;
        adjustPagerHeight(hasSelectedGiftAvailable(), landscape);
    }

    public void setFrom(int from) {
        this.initialTab = from;
    }

    /**
     * Sets the pager height, and for private tabs in portrait the hand-gift area's height, from
     * measured parts.
     */
    public final void adjustPagerHeight(final boolean isFirst, final boolean isLandscape) {
        final ViewGroup giftViewPager = this.giftViewPager;
        if (giftViewPager == null || this.contentContainer == null || this.contentLayout == null || this.bottomBoard == null) {
            return;
        }
        final Context ct = giftViewPager.getContext();
        // The item height is measured once and cached.
        int imgHeight = this.getGiftItemHeight(ct);
        final int dotHeight = (int) ct.getResources().getDimension(R.dimen.gift_dot_layout_height);
        final int progressHeight = this.measureViewHeight(this.contentLayout);
        final int filterHeight = this.measureViewHeight(this.bottomBoard);
        int newH;
        // Portrait private tabs get one row plus dots and 10 dp; the hand-gift area takes the rest
        // of the space two parents up.
        if (!isLandscape) {
            if (isFirst) {
                // For example a parent height of 1200 with content 100, item 150, bottom 120, dots
                // 20 and space 30 leaves 780 for the hand-gift area.
                final int spaceHeight = DensityUtil.dp2px(10.0f);
                newH = imgHeight + dotHeight + spaceHeight;
                final ViewParent addPageParent = this.contentView.getParent();
                final ViewParent contentContainerParent = addPageParent.getParent();
                final int contentContainerHeight = ((View) contentContainerParent).getHeight();
                final ViewGroup.LayoutParams lp = this.giftPagerContainer.getLayoutParams();
                // The content view must have two parent levels when this runs.
                final int newContent = contentContainerHeight - (progressHeight + imgHeight + filterHeight + dotHeight + spaceHeight);
                if (lp.height != newContent) {
                    lp.height = newContent;
                    this.giftPagerContainer.setLayoutParams(lp);
                }
            }
            else {
                // Portrait tabs that are not private show two rows of items, for example 2 × 150 +
                // 20 = 320.
                imgHeight *= 2;
                newH = imgHeight + dotHeight;
            }
        }
        else {
            // Landscape shows one row plus dots.
            newH = imgHeight + dotHeight;
        }
        final ViewGroup.LayoutParams layoutParams = this.giftViewPager.getLayoutParams();
        // Layout params are set only when the height changes, since setLayoutParams requests a new
        // layout.
        if (layoutParams.height != newH) {
            layoutParams.height = newH;
            this.giftViewPager.setLayoutParams(layoutParams);
        }
    }

    /**
     * Rebuilds the tab strip. Does nothing unless mTabList has entries and the activity is
     * alive.
     */
    public final void fillGiftTabUI(final GiftSelectedInfo sel, final ConfigValues configValues) {
        final List<GiftBundle> giftTabList = this.mTabList;
        if (giftTabList != null && giftTabList.size() > 0 && this.isActivityAlive()) {
            this.dismissPopup();
            final List<GiftBundle> tabList = new ArrayList<GiftBundle>();
            // The bag tab is always first; kind -1000 makes the adapter return the bag fragment
            // for it.
            final GiftBundle bag = new GiftBundle();
            bag.setChecked(false);
            bag.kind = -1000;
            bag.name = AppState.getContext().getString(R.string.my_bag);
            tabList.add(bag);

            // An attached bag fragment rebuilds its pages with the tabs.
            if (this.bagFragment != null && this.bagFragment.isAdded()) {
                this.bagFragment.rebuildPages();
            }

            // While a game is live the first hand-gift tab is removed; otherwise the usual gifts
            // are taken out.
            if (this.giftBag != null && this.giftBag.isGameLive()) {
                this.removeGifts(-1, 11, true);
            }
            else {
                this.loadGiftLists();
            }

            // Each tab with gifts is copied in; empty tabs are skipped and kind 4 tabs appear only
            // during the eat game.
            for (int i = 0; i < this.mTabList.size(); ++i) {
                final GiftBundle gift = this.mTabList.get(i);
                if (gift == null) {
                    continue;
                }
                final List<Gift> giftItems = gift.gifts;
                if (giftItems == null || giftItems.isEmpty()) {
                    continue;
                }
                if (gift.kind == 4 && !this.eatGameIsStart) {
                    continue;
                }
                // The copy is filtered by giftTypeFlag, so the pager never shares the bundles of
                // mTabList.
                final GiftBundle clone = gift.copyFiltered(this.giftTypeFlag);
                // In PK state pinned gifts move to the front of the copy.
                if (this.isBagLoaded) {
                    this.movePinnedGiftsToFront(clone.gifts);
                }
                clone.setChecked(false);
                clone.setOwner(null);
                tabList.add(clone);
            }

            // For the guide's second stage the new-user gift is inserted into tab index 1.
            if (this.giftDataManager != null && this.giftDataManager.isSecondStageNeedShow()) {
                this.pickAndSendGift(tabList);
            }
            int index = 0;
            // The default is position 1, the first real tab after the bag, when one exists.
            if (tabList.size() > 1) {
                index = 1;
            }
            final GiftSelectionObservable.Selectable selectedItem = this.getSelectedGift();
            // Pick the tab to open: the requested item, the eat game tab, a preset or a default tab
            if (this.clickedItem == null) {
                if (!this.eatGameIsStart) {
                    final int pageIndex2 = this.getTargetPageIndex();
                    final int defIndex = this.findDefaultIndex(tabList);
                    final Pair<Integer, Gift> result2 = this.findSelectedGift(sel, tabList);
                    // The requested gift's tab wins when its position fits the list.
                    if (result2 != null && tabList.size() > result2.first) {
                        index = (int) result2.first;
                        tabList.get(index).setOwner(result2.second);
                        tabList.get(index).setChecked(true);
                    }
                    else if (pageIndex2 >= 0) {
                        // Next comes the page stored for the target; its index is used even when
                        // it exceeds the list, and the later range checks then skip it.
                        if (tabList.size() > pageIndex2) {
                            tabList.get(pageIndex2).setOwner(selectedItem);
                            tabList.get(pageIndex2).setChecked(true);
                        }
                        index = pageIndex2;
                    }
                    else if (defIndex > 0) {
                        // Then the first hidden tab past the bag.
                        if (tabList.size() > defIndex) {
                            tabList.get(defIndex).setOwner(selectedItem);
                            tabList.get(defIndex).setChecked(true);
                        }
                        index = defIndex;
                    }
                    else if (index > 0 && index < tabList.size()) {
                        tabList.get(index).setOwner(selectedItem);
                        tabList.get(index).setChecked(true);
                    }
                }
                else {
                    // During the eat game the first kind 4 tab is opened.
                    for (int i = 0; i < tabList.size(); ++i) {
                        final GiftBundle gift = tabList.get(i);
                        if (gift != null && gift.kind == 4) {
                            gift.setOwner(selectedItem);
                            gift.setChecked(true);
                            index = i;
                            break;
                        }
                    }
                }
            }
            else {
                // With a requested item, the first tab whose info equals it is opened; without a
                // match the default stays.
                int i = 0;
                while (i < tabList.size()) {
                    final GiftBundle gift = tabList.get(i);
                    // gift.getInfo() is compared through the requested item's equals.
                    if (this.clickedItem.equals(gift.getInfo())) {
                        gift.setOwner(selectedItem);
                        gift.setChecked(true);
                        index = i;
                        break;
                    }
                    ++i;
                }
            }
            // A tab that is not private shows the empty state; a private tab with gifts shows its
            // page.
            if (tabList.size() > index) {
                final GiftBundle gift = tabList.get(index);
                if (!gift.isPrivate()) {
                    this.showEmptyGiftState();
                }
                else {
                    final List<Gift> gifts = gift.gifts;
                    if (gifts != null && gifts.size() > 0) {
                        final int defaultPageIndex = 0;
                        boolean isAutoSend = false;
                        // Without an available selection the first gift is preselected and
                        // auto-selected.
                        if (selectedItem == null || !selectedItem.isAvailable()) {
                            gift.setOwner(gift.gifts.get(defaultPageIndex));
                            gift.setChecked(true);
                            isAutoSend = true;
                        }
                        this.showGiftPage(gift, isAutoSend);
                    }
                    else {
                        this.showEmptyGiftState();
                    }
                }
            }
            // While the guide is active no tab keeps an owner, so no gift shows as selected.
            if (!this.isGiftPanelIdle()) {
                final ChatGiftPagerAdapter adapter = this.pagerAdapter;
                if (adapter != null && adapter.getTabList() != null) {
                    for (int j = 0; j < this.pagerAdapter.getTabList().size(); ++j) {
                        this.pagerAdapter.getTabList().get(j).setOwner(null);
                    }
                }
                for (int i = 0; i < tabList.size(); ++i) {
                    tabList.get(i).setOwner(null);
                }
            }
            this.pagerAdapter.setTabList(tabList);
            // Every page stays alive off screen: the limit is the tab count minus one.
            this.giftViewPager.setOffscreenPageLimit(tabList.size() - 1);
            this.scrollTab.setTabs(tabList, index);
            // An idle guide lets the pager open the chosen tab.
            if (this.isGiftPanelIdle()) {
                if (index >= 0 && tabList.size() > 0 && index < tabList.size()) {
                    this.scrollToPageAndSelect(index, true);
                }
                NewUserSendGiftGuide.logDebug("new user selected gift");
            }
            else {
                NewUserSendGiftGuide.logDebug("new user not selected gift");
                // Reached only when the panel is not idle: the pager goes to tab 1 and no gift is
                // selected.
                this.scrollToTab(1, 0);
            }
            // The combo stops, the guide runs its next step, and the background reloads.
            this.stopCombo();
            this.handleNewUserGuide(configValues);
            this.loadBoardBackground();
            KewlLiveLogger.log("yankun", "=== fillGiftTabUI end === size : " + tabList.size());
            return;
        }
        KewlLiveLogger.log("yankun", "=== fillGiftTabUI return ===");
    }

    /**
     * Hides the hand-gift area, shows the progress area, clears hand-gift data, then resizes and
     * updates the button.
     */
    public final void showEmptyGiftState() {
        this.giftPagerContainer.setVisibility(View.GONE);
        this.progressLayout.setVisibility(View.VISIBLE);
        if (this.jalviVelBusiness != null) {
            this.jalviVelBusiness.onCleared();
        }
        final Configuration configuration = this.getResources().getConfiguration();
        this.adjustPagerHeight(false, configuration != null && configuration.orientation == Configuration.ORIENTATION_LANDSCAPE);
        this.updateGiftButtonState(this.selectedGift2);
    }

    /**
     * Rebuilds the tabs on the main thread once data exists and the activity is alive.
     */
    public final void fillUi(final GiftSelectedInfo selectedGift, final ConfigValues configValues) {
        // runOnMainThread with mBaseHandler moves the work to the main thread.
        CommonsSDK.runOnMainThread(this.mBaseHandler, new Runnable() {
            @Override
            public void run() {
                new StringBuilder().append("ChatGiftFragmentV2::fillUi tabSize=")
                        .append(ChatGiftFragmentV2.getGiftLibs(ChatGiftFragmentV2.this) == null ? "-1"
                                : String.valueOf(ChatGiftFragmentV2.getGiftLibs(ChatGiftFragmentV2.this).size())).toString();
                if (ChatGiftFragmentV2.getGiftLibs(ChatGiftFragmentV2.this) == null) {
                    return;
                }
                if (ChatGiftFragmentV2.accessActivity(ChatGiftFragmentV2.this) != null
                        && !ChatGiftFragmentV2.accessActivity(ChatGiftFragmentV2.this).isFinishing()
                        && !ChatGiftFragmentV2.accessActivity(ChatGiftFragmentV2.this).isDestroyed()
                        && ChatGiftFragmentV2.this.isAdded()) {
                    // Outside grade mode each rebuild turns the eat game tab off.
                    if (!ChatGiftFragmentV2.this.gradeMode) {
                        ChatGiftFragmentV2.this.hideEatGameTab();
                    }
                    ChatGiftFragmentV2.accessFillUi(ChatGiftFragmentV2.this, selectedGift, configValues);
                }
            }
        });
    }

    /**
     * Sets the star count text on mBaseHandler, if the view and a live activity still exist.
     */
    public final void setCountText(final String str) {
        this.mBaseHandler.post(new Runnable() {
            @Override
            public void run() {
                if (ChatGiftFragmentV2.getCountText(ChatGiftFragmentV2.this) == null) {
                    return;
                }
                if (ChatGiftFragmentV2.this.getActivity() == null || ChatGiftFragmentV2.this.getActivity().isFinishing() || ChatGiftFragmentV2.this.getActivity().isDestroyed()) {
                    return;
                }
                ChatGiftFragmentV2.getCountText(ChatGiftFragmentV2.this).setText(str);
            }
        });
    }

    /**
     * Shows the combo button for the gift, creating the combo manager on first use.
     */
    public final void setupComboManager(final GiftSelectionObservable.Selectable gift) {
        if (gift == null) {
            return;
        }
        if (this.comboManager == null) {
            // The combo ViewStub is inflated only once, with the manager that keeps it.
            this.comboManager = new ComboManagerV2(this.comboNewRootStub.inflate(), new ComboManagerV2.ComboListener() {
                // Each counted combo step with a target and a plain Gift sends stat 26 with the
                // current gift source, then sets source 1 and reports step 4.
                @Override
                public void onComboCount(final int count) {
                    if (count > 0 && ChatGiftFragmentV2.accessTargetInfo(ChatGiftFragmentV2.this) != null
                            && ChatGiftFragmentV2.accessSelectedGift(ChatGiftFragmentV2.this) != null
                            && ChatGiftFragmentV2.accessSelectedGift(ChatGiftFragmentV2.this) instanceof Gift) {
                        final Gift g = ChatGiftFragmentV2.accessSelectedGift(ChatGiftFragmentV2.this);
                        StatReporter.instance.sendPacket(26, -1, 1, 2, ChatGiftFragmentV2.accessRoomId(ChatGiftFragmentV2.this),
                                ChatGiftFragmentV2.accessAnchorId(ChatGiftFragmentV2.this),
                                ChatGiftFragmentV2.this.sendCount, g.getId(), g.getGold(), g.isFinanType102() ? 2 : 1,
                                g.getFinanType(), ChatGiftFragmentV2.accessTargetInfo(ChatGiftFragmentV2.this).getVid(),
                                ChatGiftFragmentV2.accessTargetInfo(ChatGiftFragmentV2.this).getHostUid(),
                                ChatGiftFragmentV2.accessTargetInfo(ChatGiftFragmentV2.this).getName(),
                                ChatGiftFragmentV2.accessTargetInfo(ChatGiftFragmentV2.this).getTargetUid(),
                                ChatGiftFragmentV2.accessTargetInfo(ChatGiftFragmentV2.this).getTargetName(),
                                ChatGiftFragmentV2.accessTargetInfo(ChatGiftFragmentV2.this).getTargetType(),
                                ChatGiftFragmentV2.accessTargetInfo(ChatGiftFragmentV2.this).getGiftType(),
                                ChatGiftFragmentV2.accessTargetInfo(ChatGiftFragmentV2.this).getTargetType() == 1 ? 1 : 2,
                                ChatGiftFragmentV2.accessGiftSource(ChatGiftFragmentV2.this));
                        ChatGiftFragmentV2.setGiftSource(ChatGiftFragmentV2.this, 1);
                        ChatGiftFragmentV2.this.sendState = 4;
                        ChatGiftFragmentV2.this.reportGiftSendDefault();
                    }
                }

                // While the combo runs, the single send button is hidden.
                @Override
                public void onComboStart() {
                    ChatGiftFragmentV2.this.applyButtonState(GiftButtonState.GONE);
                }

                // The first combo tap stamps comboId with the current time.
                @Override
                public void onComboClick() {
                    ChatGiftFragmentV2.this.vibrateOnSend();
                    if (TextUtils.isEmpty(ChatGiftFragmentV2.this.comboId)) {
                        ChatGiftFragmentV2.this.comboId = String.valueOf(System.currentTimeMillis());
                    }
                }

                // The end is reported with comboId as tag, the button returns, and the id clears
                // for the next combo.
                @Override
                public void onComboEnd() {
                    ChatGiftFragmentV2.this.reportGiftSendWithTag(ChatGiftFragmentV2.this.comboId);
                    ChatGiftFragmentV2.this.updateGiftButtonState(ChatGiftFragmentV2.this.selectedGift2);
                    ChatGiftFragmentV2.this.comboId = "";
                }
            }, this);
        }
        this.comboManager.showCombo(gift);
    }

    /**
     * The lock that canSendGift takes before the VIP dialog.
     */
    public void setGiftPageListener(final DialogLocks.DialogLock callback) {
        this.bagCallback = callback;
    }

    /**
     * Looks the id up in the bag fragment, null without one.
     */
    public GiftSession findBagGift(final String pageId) {
        if (this.bagFragment != null) {
            return this.bagFragment.findGiftById(pageId);
        }
        return null;
    }

    /**
     * Shows the tab's page and auto-selects its first gift.
     */
    public final void selectGiftTab(final GiftBundle giftbundle) {
        this.showGiftPage(giftbundle, true);
    }

    /**
     * Diamond gifts switch the star area to diamonds, star gifts switch it back; other gifts leave
     * it unchanged.
     */
    public final void updateCurrencyIcon(final Gift gift) {
        if (gift == null || this.countText == null) {
            return;
        }
        // isDiamondMode remembers the choice for resume and later openings.
        if (gift.isFinanType103()) {
            this.isDiamondMode = true;
            this.countText.setText("" + UserSession.getInstance().getAccount().diamond);
            this.currencyIconView.setBackgroundResource(R.drawable.icon_diamond);
            this.ivCoin.setVisibility(View.GONE);
        }
        else if (gift.isFinanType102()) {
            this.isDiamondMode = false;
            this.countText.setText("" + UserSession.getInstance().getAccount().star);
            this.currencyIconView.setBackgroundResource(R.drawable.task_star_icon);
            this.ivCoin.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Returns clones of the bundles stored under roomId, or null when the map is empty, lacks the
     * key, or the list is empty.
     */
    public final List<GiftBundle> copyTabGifts(final String roomId, final Map<String, List<GiftBundle>> giftsMap) {
        if (giftsMap != null && giftsMap.size() > 0 && giftsMap.containsKey(roomId)) {
            final List<GiftBundle> tabbundles = new ArrayList<GiftBundle>();
            final List<GiftBundle> msgOrigin = giftsMap.get(roomId);
            for (final GiftBundle gb : msgOrigin) {
                tabbundles.add(gb.clone());
            }
            if (tabbundles.size() <= 0) {
                return null;
            }
            return tabbundles;
        }
        return null;
    }

    /**
     * Shows the hand-gift area, hides the progress area, optionally auto-selects, resets hand-gift
     * state for the tab and resizes.
     */
    public final void showGiftPage(final GiftBundle gb, final boolean isAutoSend) {
        this.giftPagerContainer.setVisibility(View.VISIBLE);
        this.progressLayout.setVisibility(View.GONE);
        if (isAutoSend) {
            this.autoSendFirstGift(gb);
        }
        if (this.jalviVelBusiness != null) {
            this.jalviVelBusiness.onGiftReset(gb);
        }
        this.adjustPagerHeight(true, false);
        this.updateGiftButtonState(this.selectedGift2);
    }

    public void setGiftSelectionListener(final GiftSelectionListener listener) {
        this.giftSelectListener = listener;
    }

    public void refreshUnionTop() {
        if (this.unionTopView != null) {
            this.unionTopView.refresh();
        }
    }

    /**
     * Records the tab request that the next fillGiftTabUI opens.
     */
    public void setTab(final int index, final String channel) {
        (this.clickedItem = new GiftItem()).setId(index);
        this.clickedItem.setCode(channel);
    }

    /**
     * Position of the first tab whose id text equals the number, or -1.
     */
    public final int indexOfGiftId(final int giftId) {
        final List<GiftBundle> gifts = ChatGiftPagerAdapter.getTabs(this.pagerAdapter);
        for (int i = 0; i < gifts.size(); ++i) {
            final GiftBundle gb = gifts.get(i);
            if (gb != null && TextUtils.equals(gb.id, String.valueOf(giftId))) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Stores the PK flag; turning it off hides the bar when attached and moves liveId back to
     * anchorId.
     */
    public void setTopBarAvailable(final boolean available) {
        if (!available) {
            if (this.isAdded()) {
                this.pkTopBar.setVisible(false);
            }
            // Without PK, stats and requests use the anchor's room again.
            this.liveId = this.anchorId;
        }
        this.isBagLoaded = available;
        this.refreshPkTopbar();
        this.updateGiftButtonState(this.selectedGift2);
    }

    public void setHeadIconListener(final GiftItemListener listener) {
        this.headCallback = listener;
    }

    /**
     * Position of the first pager tab with this kind, or -1; the adapter and its tab list must
     * exist.
     */
    public final int indexOfGiftType(final int kind) {
        final List<GiftBundle> gifts = ChatGiftPagerAdapter.getTabs(this.pagerAdapter);
        for (int i = 0; i < gifts.size(); ++i) {
            final GiftBundle gb = gifts.get(i);
            if (gb != null && gb.kind == kind) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Takes gifts of this animation type out of tabs of this kind and returns them; null when no
     * tabs exist.
     */
    public final List<Gift> removeGiftsByType(final int animId, final int kind) {
        if (this.mTabList == null || this.mTabList.isEmpty()) {
            return null;
        }
        final List<Gift> removed = new ArrayList<Gift>();
        // runOnMainThread with mBaseHandler runs the removal; the list is complete only once it
        // has run.
        CommonsSDK.runOnMainThread(this.mBaseHandler, new Runnable() {
            @Override
            public void run() {
                if (ChatGiftFragmentV2.getGiftLibs(ChatGiftFragmentV2.this) != null && !ChatGiftFragmentV2.getGiftLibs(ChatGiftFragmentV2.this).isEmpty()) {
                    for (final GiftBundle gb : (List<GiftBundle>) ChatGiftFragmentV2.getGiftLibs(ChatGiftFragmentV2.this)) {
                        if (gb == null) {
                            continue;
                        }
                        final List<Gift> gifts = gb.gifts;
                        if (gifts == null) {
                            continue;
                        }
                        if (gb.kind != kind) {
                            continue;
                        }
                        // Removing through the iterator allows removal during the loop. The
                        // bundles in mTabList are changed in place, so the next tab rebuild no
                        // longer shows these gifts.
                        final Iterator<Gift> iter = gifts.iterator();
                        while (iter.hasNext()) {
                            final Gift gift = iter.next();
                            if (gift.getAnimationType() == animId) {
                                removed.add(gift);
                                iter.remove();
                            }
                        }
                    }
                }
            }
        });
        return removed;
    }

    /**
     * A positive balance change refreshes the diamond count while diamonds are shown.
     */
    public void onEventMainThread(final BalanceEvents.BalanceChanged event) {
        if ((this.isDiamondGiftSelected() || this.isDiamondMode) && event != null && event.amount > 0.0) {
            MainThreadExecutor.post(new Runnable() {
                @Override
                public void run() {
                    ChatGiftFragmentV2.getCountText(ChatGiftFragmentV2.this).setText("" + UserSession.getInstance().getAccount().diamond);
                }
            });
        }
    }
    public View mRootView;
    public boolean canselectgift;
    /**
     * Last level seen from an exp update, starting at 0.
     */
    public long userLevel = 0L;

    /**
     * Applies a level and exp update to the session and rebuilds the gift pages.
     */
    public void onEventMainThread(ExpUpdateMsgContent content) {
        if (content != null) {
            int curLevel = content.getCurLevel();
            long nextExp = content.getNextExp();
            long levelStartExp = content.getLevelStartExp();
            long curExp = content.getCurExp();
            LogUtils.d("ChatGiftFragmentV2",
                    "onReceiveExpUpdateMsg[userLevel:" + curLevel + ", userExp:" + curExp + ", startExpForCurrentLevel:"
                    + levelStartExp + ", userExpForNextLevel:" + nextExp + "]");
            // A higher level recomputes the button, since level locks may now pass.
            if (this.userLevel < curLevel) {
                this.updateGiftButtonState(this.selectedGift2);
            }
            // The session gets the new level and exp before the pages are rebuilt.
            UserSession.getInstance().updateLevelExp(curLevel, curExp, levelStartExp, nextExp);
            this.userLevel = curLevel;
            // The rebuild redraws gifts whose level locks changed.
            this.refreshGiftPagesIfReady();
            this.resetProgressLayout();
        }
    }

    /**
     * Updates the magic info of matching gifts from a magic gift message and rebuilds the pages.
     */
    public void onEventMainThread(GiftMsgHolder event) {
        if (event != null && event.giftContent != null && isActivityAlive()) {
            GiftMsgContent msgContent = event.giftContent;
            // only magic gift messages update the gift list
            if (msgContent.getLockType() != 17) {
                return;
            }
            String giftId = msgContent.getGiftId();
            // Extra data that does not parse into magic info changes nothing.
            MagicGiftInfo magicInfo = MagicGiftInfo.parse(msgContent.getExtra());
            if (magicInfo != null && !TextUtils.isEmpty(giftId) && this.getTabList() != null) {
                String updateMessage = "onEventMainThread: update magic gift, giftId = " + giftId + ", MagicInfo = " + magicInfo;
                for (GiftBundle bundle : this.getTabList()) {
                    if (bundle == null) {
                        continue;
                    }
                    List<Gift> gifts = bundle.gifts;
                    if (gifts == null) {
                        continue;
                    }
                    for (Gift gift : gifts) {
                        if (gift == null || !TextUtils.equals(gift.getId(), giftId)) {
                            continue;
                        }
                        gift.setMagicGiftInfo(magicInfo);
                        String updatedMessage = "onEventMainThread: update magic gift, giftId = " + giftId;
                        this.refreshGiftPagesIfReady();
                        // break leaves only the inner loop, so every tab is scanned and the pages
                        // may rebuild once per tab holding the gift.
                        break;
                    }
                }
            }
        }
    }

    /**
     * A successful payment refreshes the gold text.
     */
    public void onEventMainThread(PayResultEvent event) {
        if (event != null) {
            if (event.isSuccess()) ChatGiftFragmentV2.callRefreshBalance(this);
        }
    }

    public void onEventMainThread(UserInfoEvent event) {
        // only react to updates of the current user
        if (event != null && TextUtils.equals(UserSession.getInstance().getUserId(), event.getUserId())) {
            this.refreshUserId();
        }
    }

    public void onSourceChanged(String source) {
    }

    public void onGiftPageShown(int position) {
    }

    public void onGiftCountChanged(int count) {
    }

    @Override
    public boolean isCancelHttpMsgWhenPageDestroy() {
        return true;
    }

    public void onGiftIdUpdated(String giftId) {
    }

    /** Told when the panel hides (the room shows its bottom entries again). */
    public interface GiftFraHideListener {
        void onGiftFraHide();
    }

    public GiftFraHideListener giftFraHideListener;

    public void setGiftFraHideListener(GiftFraHideListener listener) {
        this.giftFraHideListener = listener;
    }

    /** The running combo's id: stamped on its first click, reported with its end, then cleared. */
    public String comboId = "";

    /** The account's gold on the balance text. */
    public void refreshBalance() {
        if (balanceText != null) {
            balanceText.setText(UserSession.getInstance().getCurrentAccount().gold + "");
        }
    }

    /** Applies the grade (send count) at the index among the preselected gift's grades. */
    public static void applyGradeIndex(ChatGiftFragmentV2 fragment, int index) {
        // Applies a grade by index from the preselected gift's grades; for example index 2 of [1,
        // 10, 66] applies 66, and out-of-range indexes do nothing.
        List<GiftCount> grades = fragment.preselectedGift == null ? null : fragment.preselectedGift.getSendNums();
        if (grades != null && index >= 0 && index < grades.size()) {
            fragment.onGradeChanged(grades.get(index));
        }
    }

    /**
     * Writes the given number into the gold text.
     */
    public static void accessUpdateBalance(ChatGiftFragmentV2 fragment, int balance) {
        if (fragment.balanceText != null) {
            fragment.balanceText.setText(String.valueOf(balance));
        }
    }

    /**
     * Sends the host's chosen gift (or, without one, the selected gift again) and hands the result
     * to the callback.
     */
    public void sendSelectedGift(GiftSelectedInfo info, GiftSendCallback callback) {
        // The callback is stored before the send so the send path can use it.
        sendCallback = callback;
        if (info != null) {
            Gift gift = findGiftById(String.valueOf(info.getGiftId()));
            if (gift != null) {
                onGiftItemClicked(gift, "", false);
            }
        }
        // true keeps the grade; without a matching gift the current selection is sent again.
        resendSelectedGift(true);
    }

    /**
     * Points the panel at a new target with the given uid (name and avatar when given); with
     * keepLast the current target is kept as the last one.
     */
    public final void updateTarget(boolean keepLast, String uid, String name, String headUrl) {
        // The old object is kept as lastTargetInfo before the change.
        if (keepLast) {
            lastTargetInfo = targetInfo;
        }
        // The change goes onto a clone, so the object kept as lastTargetInfo stays as it was;
        // without a target a new one is made.
        SendGiftTargetInfo info = targetInfo != null ? targetInfo.clone() : new SendGiftTargetInfo();
        info.setUid(uid);
        if (name != null) {
            info.setName(name);
        }
        if (headUrl != null) {
            info.setHeadUrl(headUrl);
        }
        setSendTarget(info);
    }

    /**
     * Pager adapter for the gift tabs: the bag tab maps to the shared bag fragment, every other
     * tab to a new tab fragment.
     */
    public class ChatGiftPagerAdapter extends FragmentStatePagerAdapter {
        /**
         * Current tab list, replaced as a whole by setTabList.
         */
        public List<GiftBundle> tabs;

        public ChatGiftPagerAdapter(FragmentManager fragmentManager, List<GiftBundle> tabs) {
            super(fragmentManager);
            this.tabs = tabs;
        }

        /**
         * Returns the list itself without a copy; callers must check that the adapter exists.
         */
        public static List getTabs(ChatGiftPagerAdapter adapter) {
            return adapter.tabs;
        }

        public List<GiftBundle> getTabList() {
            return this.tabs;
        }

        /**
         * Replacing the list calls notifyDataSetChanged, which makes the pager ask getItemPosition
         * for each live page.
         */
        public void setTabList(List<GiftBundle> tabs) {
            this.tabs = tabs;
            this.notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return this.tabs == null ? 0 : this.tabs.size();
        }

        /**
         * Positions past the list return null.
         */
        @Override
        public Fragment getItem(int position) {
            if (position >= this.tabs.size()) {
                return null;
            } else {
                GiftBundle gift = this.tabs.get(position);
                // kind -1000 marks the gift bag tab
                if (gift.kind == -1000) {
                    // The bag fragment is registered with the model each time this page is
                    // created.
                    if (ChatGiftFragmentV2.getBagModel(ChatGiftFragmentV2.this) != null) {
                        ChatGiftFragmentV2.getBagModel(ChatGiftFragmentV2.this)
                                .addObserver(ChatGiftFragmentV2.getBagFragment(ChatGiftFragmentV2.this));
                    }

                    return ChatGiftFragmentV2.getBagFragment(ChatGiftFragmentV2.this);

                } else {
                    // Each tab fragment gets the bundle and both listeners.
                    ChatGiftTabFragmentV2 fragment = ChatGiftTabFragmentV2.newInstance(
                            gift,
                            ChatGiftFragmentV2.this.gridItemListener,
                            ChatGiftFragmentV2.this.tabPageListener
                    );

                    // The position is stored so getItemPosition can find the bundle later.
                    fragment.setPendingPosition(position);

                    if (ChatGiftFragmentV2.getBagModel(ChatGiftFragmentV2.this) != null) {
                        ChatGiftFragmentV2.getBagModel(ChatGiftFragmentV2.this).addObserver(fragment);
                    }

                    return fragment;
                }
            }
        }

        /**
         * Reuses a live tab fragment by loading the bundle now at its stored position.
         */
        @Override
        public int getItemPosition(Object object) {
            if (object instanceof ChatGiftTabFragmentV2) {
                ChatGiftTabFragmentV2 fragment = (ChatGiftTabFragmentV2) object;
                int position = fragment.getPendingPosition();

                // A position no longer in the list returns POSITION_NONE so the pager removes that
                // page.
                if (this.tabs == null || this.tabs.size() <= position || position < 0) {
                    return POSITION_NONE;
                }

                GiftBundle gift = this.tabs.get(position);
                fragment.setTabFlag(gift.isChecked());
                fragment.setSelectedGift(gift.getOwner());
                fragment.updateUI(gift.gifts, gift);
            }
            // The super value keeps the page in place; the bag fragment is never refreshed here.
            return super.getItemPosition(object);
        }

        /**
         * The tab's name is its page title.
         */
        @Override
        public CharSequence getPageTitle(int position) {
            return this.tabs.get(position).name;
        }
    }

}
