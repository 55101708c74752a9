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
import com.app.view.SlideViewPager;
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

public class ChatGiftFragmentV2 extends BaseFra implements GiftListManager.AreaGiftListener, View.OnClickListener {

    /**
     * Per-gift send history, keyed in sendRecords: how many were sent and when the last send
     * happened.
     */
    public class SendRecord {
        public int count;
        public long lastTime;
    }

    public static class GiftSelection {
        public String giftId;
        public String giftName;
        public Gift gift;
        public int count = 0;
        /**
         * 0 means no expiry has been recorded for the selection.
         */
        public long expireTime = 0L;

        /**
         * Ids and names are reset to empty strings rather than null, and the gift to null. Code
         * that checks for "no selection" should test isEmpty and gift == null.
         */
        public void reset() {
            this.giftId = "";
            this.count = 0;
            this.giftName = "";
            this.expireTime = 0L;
            this.gift = null;
        }
    }

    public interface GiftPanelListener2 {
        void onAnchorChanged(String text);

        void onInputCleared();

        boolean canSendGift(int type, String data);

        void onGiftClicked(String url);
    }

    public interface GiftSelectionListener {
        void onGiftSelected(GiftSession session);

        void onBagSelected(GiftRoomInfo roomInfo);
    }

    public interface ActionCallback {
        void onAction();
    }

    public interface GiftPanelListener {
        void onGiftEvent(short eventType, int value, String extra);

        void onComboUpdate(int first, int second, int third);

        void onClose();

        void onPageChanged();

        void onPanelClose();
    }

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

    public interface DoneCallback {
        void onClickGiftBag();
    }

    public interface GiftItemListener {
        void onHeadIconClick(HeadIcon headIcon, boolean selected);

        void onTabSelected(int index);

        void onGiftClick(GiftData giftData);
    }

    public enum SendButtonState {
        GONE,
        DISABLE,
        SINGLE,
        SINGLE_ENABLE_CLICK_NOT_SEND_HIGHLIGHT,
        SINGLE_ENABLE_CLICK_NOT_SEND_DISABLE,
        GRADE
    }

    public static final String TAG = ChatGiftFragmentV2.class.getCanonicalName();
    public TextView balanceText;
    public TextView rechargeBtn;
    public Vibrator vibrator;
    public ImageView ivCoin;
    public ViewGroup starLayout;
    public TextView countText;
    public Dialog buyDialog;
    public View currencyIconView;
    public GiftActionCallback giftActionListener;
    public ImageView ivGiftIcon;
    public GiftPanelListener giftPanelListener;
    public TextView hotCountText;
    public ActionCallback actionCallback;
    public View balanceLayout;
    public GiftSelectionListener giftSelectionListener;
    public View backgroundView;
    public LiveGameController gameController;
    public TextView giftTipText;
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
    public SendGiftTargetInfo targetInfo;
    public SendGiftTargetInfo lastTargetInfo;
    public GiftEntry giftEntry;
    public View rootView;
    public View contentView;
    public int selectedGiftPos;
    public View loadingView;
    public int pendingPageIndex;
    public View emptyView;
    public DialogLocks.Lock dialogLock;
    public GiftPanelListener2 giftPanelListener2;
    public Gift selectedGift;
    public String fromPage;
    public boolean isFirstShow;
    public int giftSource;
    public GiftSendCallback sendCallback;
    public String liveId;
    public String anchorId;
    public ConstraintLayout panelLayout;
    public String sourceTag;
    public FrameLayout topContainer;
    public TextView titleText;
    public boolean isAnchor;
    public GiftCatalog.Entry currentGiftItem;
    public Gift lastGift;
    public PkGiftTopbar pkGiftTopbar;
    public Activity hostActivity;
    public View guardianView;
    public boolean isVcall;
    public JalviVelBusiness jalviVelBusiness;
    public ViewGroup giftContainer;
    public GiftItemListener giftItemListener;
    public ViewGroup bottomContainer;
    public boolean isGuestMode;
    public SlideViewPager viewPager;
    public DoneCallback doneCallback;
    public GiftPagerAdapter pagerAdapter;
    public ScrollLineTab scrollLineTab;
    public GiftTarget giftTarget;
    public LinearLayout indicatorLayout;
    public AnimatorSet showAnimator;
    public ViewGroup bottomBar;
    public AnimatorSet hideAnimator;
    public View sendButton;
    /**
     * Groups are kept in an ArrayMap keyed by string. This trades lookup speed for less memory,
     * which suits small maps.
     */
    public Map<String, GiftGroup> giftGroups = new ArrayMap<>();
    /**
     * Stays null until gift libraries are assigned, so getGiftLibs can return null.
     */
    public List<GiftBundle> giftLibs = null;
    public long lastPurchaseTime = 0L;
    public long lastClickTime = 0L;
    public boolean isSendingGift = false;
    public boolean isComboing = false;
    public ArrayList<Gift> giftList = new ArrayList<>();
    public ArrayList<Gift> bagGiftList = new ArrayList<>();
    public UnionGiftTopView unionGiftTopView = null;
    /**
     * Defaults to sending one gift at a time.
     */
    public int selectedGiftCount = 1;
    /**
     * Both tab indices start at -1, so the first tab chosen always counts as a change.
     */
    public int selectedTabIndex = -1;
    public int lastTabIndex = -1;
    public boolean isDestroyed = false;
    public GiftCatalog giftCatalog = new GiftCatalog();
    public boolean isAnimating = false;
    public boolean isShowing = false;
    public ChatGiftTabFragmentV2.OnTabGiftListener tabGiftListener = new ChatGiftTabFragmentV2.OnTabGiftListener() {
        @Override
        public void onGiftItemClick(GiftCatalog.Entry item, String tag) {
            // Item taps from a tab are ignored while giftPanelEnabled is true. Otherwise they are
            // applied only if the tab is selectable. The false flag separates them from grid
            // clicks.
            if (ChatGiftFragmentV2.isGiftPanelEnabled(ChatGiftFragmentV2.this)) {
                return;
            }
            if (ChatGiftFragmentV2.callIsTabSelectable(ChatGiftFragmentV2.this)) {
                ChatGiftFragmentV2.selectGift(ChatGiftFragmentV2.this, item, tag, false);
            }
        }

        @Override
        public void onPageSelected(int position) {
            String log = "mCurrentTabIndex=======" + position;
            // Any tab page change resets the gift source to 2 and sends the default report.
            ChatGiftFragmentV2.setGiftSource(ChatGiftFragmentV2.this, 2);
            ChatGiftFragmentV2.callReportGiftSendDefault(ChatGiftFragmentV2.this);
        }
    };
    public GiftGridView.GridListener gridListener = new GiftGridView.GridListener() {
        @Override
        public boolean isGuardianHeight() {
            return ChatGiftFragmentV2.callIsGuardianHeight(ChatGiftFragmentV2.this);
        }

        @Override
        public boolean isPkMode() {
            return ChatGiftFragmentV2.callIsPkMode(ChatGiftFragmentV2.this);
        }

        @Override
        public boolean isMultiMode() {
            return ChatGiftFragmentV2.callIsMultiMode(ChatGiftFragmentV2.this);
        }

        @Override
        public void onItemClick(int index, GiftGridView.GridItem gridItem, String tag) {
            if (gridItem != null && gridItem.giftItem != null) {
                // The position is stored before selectGift runs, for the same reason.
                ChatGiftFragmentV2.setSelectedGiftPos(ChatGiftFragmentV2.this, index);
                // pendingPageIndex falls back to -1 when there is no grid item. It is set before
                // selectGift so that selectGift can read it.
                ChatGiftFragmentV2.setPendingPageIndex(ChatGiftFragmentV2.this, gridItem == null ? -1 : gridItem.index);
                ChatGiftFragmentV2.selectGift(ChatGiftFragmentV2.this, gridItem.giftItem, tag, true);
            }
        }

        @Override
        public void onEntryClick(GiftEntry entry) {
            // A null entry, or no GiftPanelListener2, makes the click do nothing.
            if (entry != null && ChatGiftFragmentV2.getGiftPanelListener2(ChatGiftFragmentV2.this) != null) {
                // Entry types 7, 9 and 10 always go straight to the entry's link. Type 8 opens a
                // built URL. Any other type goes to the link only when canSendGift rejects it.
                if (entry.getType() != 7 && entry.getType() != 9 && entry.getType() != 10) {
                    if (entry.getType() == 8) {
                        // The URL carries the target's uid and the live id as query parameters, so
                        // targetInfo must be set before a type-8 entry can be clicked.
                        String url = ServerUrls.getGiftEntryUrl() + "?vuid=" + ChatGiftFragmentV2.getTargetInfo(ChatGiftFragmentV2.this).getUid() + "&vid="
                                + ChatGiftFragmentV2.getLiveId(ChatGiftFragmentV2.this);
                        ChatGiftFragmentV2.getGiftPanelListener2(ChatGiftFragmentV2.this).onGiftClicked(url);
                        return;
                    }
                    int type = entry.getType();
                    String data = entry.getData();
                    if (!ChatGiftFragmentV2.getGiftPanelListener2(ChatGiftFragmentV2.this).canSendGift(type, data)) {
                        ChatGiftFragmentV2.getGiftPanelListener2(ChatGiftFragmentV2.this).onAnchorChanged(entry.getLink());
                    }
                } else {
                    ChatGiftFragmentV2.getGiftPanelListener2(ChatGiftFragmentV2.this).onAnchorChanged(entry.getLink());
                }
            }
        }
    };
    public View.OnClickListener dialogClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int id = v.getId();
            // Buy first notifies the action listener and then closes the dialog, so onBuy runs
            // while the dialog is still showing. Close only dismisses. Both null checks let either
            // step be skipped on its own.
            if (id == R.id.buy_tv) {
                if (ChatGiftFragmentV2.getGiftActionListener(ChatGiftFragmentV2.this) != null) {
                    ChatGiftFragmentV2.getGiftActionListener(ChatGiftFragmentV2.this).onBuy();
                }

                if (ChatGiftFragmentV2.getBuyDialog(ChatGiftFragmentV2.this) != null) {
                    ChatGiftFragmentV2.getBuyDialog(ChatGiftFragmentV2.this).dismiss();
                }
            } else if (id == R.id.close_iv && ChatGiftFragmentV2.getBuyDialog(ChatGiftFragmentV2.this) != null) {
                ChatGiftFragmentV2.getBuyDialog(ChatGiftFragmentV2.this).dismiss();
            }
        }
    };

    public boolean giftPanelEnabled = true;

    // 当前显示的pager index
    public int currentPage = 0;

    public ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageSelected(int position) {
            // The old page is saved before currentPage is overwritten, because updateGiftPage
            // needs both the new and the previous index. Swapping these two lines would pass the
            // same value twice.
            int prevPage = currentPage;
            currentPage = position;

            // Both page handlers run only while giftPanelEnabled is false. The source update and
            // report below run on any page change once a tab tag is set.
            if (!giftPanelEnabled) {
                ChatGiftFragmentV2.handlePageChange(ChatGiftFragmentV2.this, position);
            }

            if (!giftPanelEnabled) {
                updateGiftPage(position, prevPage);
            }

            // With an empty currentTabTag, no tab has been chosen yet, so no source-2 report is
            // sent.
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
     * Held in an AtomicBoolean so the guide's showing flag can be read and set as a single step,
     * from any thread that reaches it.
     */
    public AtomicBoolean guideShowing = new AtomicBoolean(false);
    public GiftBagGridView.OnItemClickListener bagItemListener = new GiftBagGridView.OnItemClickListener() {
        @Override
        public void onItemClick(int index, GiftBagGridView.ClickEvent event, String tag) {
            // The index and page are stored before selectGift is called. The trailing true marks
            // the selection as coming from a grid click, as in the gift grid listener.
            selectedGiftPos = index;
            // -1 marks a click with no event index.
            pendingPageIndex = event == null ? -1 : event.index;

            selectGift(ChatGiftFragmentV2.this, event.giftItem, tag, true);
        }
    };
    public String pendingTag = null;
    public View.OnClickListener coinClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The coin tap is reported, then raised as panel event type 0. The send button uses
            // type 1 with the same value of 100.
            new ClientEvent("kewl_70042").report();
            dispatchGiftEvent(ChatGiftFragmentV2.this, (short) 0, 100, null);
        }
    };

    public View.OnClickListener sendClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            dispatchGiftEvent(ChatGiftFragmentV2.this, (short) 1, 100, null);
        }
    };

    public View.OnClickListener bagClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The bag is confirmed only while sending is not locked, so a tap during a send is
            // dropped.
            if (!isSendLocked(ChatGiftFragmentV2.this)) {
                confirmBag(ChatGiftFragmentV2.this);
            }
        }
    };
    public Map<String, IGiftPanelCallback> panelCallbacks = new HashMap<>();
    /**
     * currentPageIndex starts at 1 while currentPage starts at 0. They are separate counters and
     * are not interchangeable.
     */
    public int currentPageIndex = 1;
    public String lastTabTag = "";
    public String currentTabTag = "";

    /**
     * These static helpers let the anonymous listeners and other classes reach the fragment's
     * members. Each one only forwards to the member and adds no checks, so every null rule of the
     * member still applies.
     */
    public static void callUpdateTabIndex(ChatGiftFragmentV2 fragment, int index) {
        fragment.updateTabIndex(index);
    }

    public static void callSendSelectedGift(ChatGiftFragmentV2 fragment, GiftSelectedInfo info, GiftSendCallback callback) {
        fragment.sendSelectedGift(info, callback);
    }

    public static LiveGameController getGameController(ChatGiftFragmentV2 fragment) {
        return fragment.gameController;
    }

    public static View getRootView(ChatGiftFragmentV2 fragment) {
        return fragment.rootView;
    }

    public static GiftItemListener getGiftItemListener(ChatGiftFragmentV2 fragment) {
        return fragment.giftItemListener;
    }

    public static ScrollLineTab getScrollLineTab(ChatGiftFragmentV2 fragment) {
        return fragment.scrollLineTab;
    }

    public static void callSetBagVisible(ChatGiftFragmentV2 fragment, boolean visible) {
        fragment.setBagVisible(visible);
    }

    /**
     * These setters return the value they were given, so a call can be used as an expression.
     */
    public static int setSelectedGiftPos(ChatGiftFragmentV2 fragment, int selectedGiftPos) {
        fragment.selectedGiftPos = selectedGiftPos;
        return selectedGiftPos;
    }

    public static int getCurrentPage(ChatGiftFragmentV2 fragment) {
        return fragment.currentPage;
    }

    public static void callReportGiftClick(ChatGiftFragmentV2 fragment, String first, String second, int value, String third, int extra) {
        fragment.reportGiftClick(first, second, value, third, extra);
    }

    public static int setCurrentPage(ChatGiftFragmentV2 fragment, int currentPage) {
        fragment.currentPage = currentPage;
        return currentPage;
    }

    public static void callOnSendGiftFailure(ChatGiftFragmentV2 fragment, Gift gift, SendGiftRequest.SendGiftResponse response, SendGiftTargetInfo info) {
        fragment.onSendGiftFailure(gift, response, info);
    }

    public static void callUpdateGiftPage(ChatGiftFragmentV2 fragment, int page, int prevPage) {
        fragment.updateGiftPage(page, prevPage);
    }

    public static boolean callIsGiftOwned(ChatGiftFragmentV2 fragment, String giftId) {
        return fragment.isGiftOwned(giftId);
    }

    public static String getCurrentTabTag(ChatGiftFragmentV2 fragment) {
        return fragment.currentTabTag;
    }

    public static void callHandleSendResult(ChatGiftFragmentV2 fragment, Gift gift, SendGiftRequest.SendGiftResponse response) {
        fragment.handleSendResult(gift, response);
    }

    public static void callUpdateGiftProgress(ChatGiftFragmentV2 fragment, Gift gift, int first, int second) {
        fragment.updateGiftProgress(gift, first, second);
    }

    public static void callSendGift(ChatGiftFragmentV2 fragment, Gift gift, boolean flag) {
        fragment.sendGift(gift, flag);
    }

    public static List getGiftLibs(ChatGiftFragmentV2 fragment) {
        return fragment.giftLibs;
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
        fragment.loadGiftData();
    }

    public static ChatGiftBagFragmentV2 getBagFragment(ChatGiftFragmentV2 fragment) {
        return fragment.bagFragment;
    }

    public static String callParseErrorMessage(ChatGiftFragmentV2 fragment, Object result) {
        return fragment.parseErrorMessage(result);
    }

    public static void callRefreshBagData(ChatGiftFragmentV2 fragment) {
        fragment.refreshBagData();
    }

    /**
     * handlerOf, baseHandlerOf, mainHandlerOf and uiHandlerOf all return the same mBaseHandler.
     */
    public static Handler handlerOf(ChatGiftFragmentV2 fragment) {
        return fragment.mBaseHandler;
    }

    public static void callInitViews(ChatGiftFragmentV2 fragment, View view) {
        fragment.initViews(view);
    }

    public static int setPendingPageIndex(ChatGiftFragmentV2 fragment, int pendingPageIndex) {
        fragment.pendingPageIndex = pendingPageIndex;
        return pendingPageIndex;
    }

    public static AnimatorSet getHideAnimator(ChatGiftFragmentV2 fragment) {
        return fragment.hideAnimator;
    }

    public static void callOnSendGiftSuccess(ChatGiftFragmentV2 fragment, Gift gift, SendGiftRequest.SendGiftResponse response, SendGiftTargetInfo info) {
        fragment.onSendGiftSuccess(gift, response, info);
    }

    public static boolean checkAnimating(ChatGiftFragmentV2 fragment) {
        return fragment.isAnimating;
    }

    public static void callShowTip(ChatGiftFragmentV2 fragment, String tip) {
        fragment.showTip(tip);
    }

    public static AnimatorSet getShowAnimator(ChatGiftFragmentV2 fragment) {
        return fragment.showAnimator;
    }

    public static void callOpenGiftDetail(ChatGiftFragmentV2 fragment, String first, String second) {
        fragment.openGiftDetail(first, second);
    }

    public static void callSetSendButtonState(ChatGiftFragmentV2 fragment, SendButtonState state) {
        fragment.setSendButtonState(state);
    }

    public static void callOnGiftConsumed(ChatGiftFragmentV2 fragment, Gift gift) {
        fragment.onGiftConsumed(gift);
    }

    public static void callOnGiftItemUpdated(ChatGiftFragmentV2 fragment, GiftCatalog.Entry item) {
        fragment.onGiftItemUpdated(item);
    }

    public static void callSwitchToTab(ChatGiftFragmentV2 fragment, String tag) {
        fragment.switchToTab(tag);
    }

    public static void callShowGuide(ChatGiftFragmentV2 fragment) {
        fragment.showGuide();
    }

    public static Handler baseHandlerOf(ChatGiftFragmentV2 fragment) {
        return fragment.mBaseHandler;
    }

    public static GiftPanelListener2 getGiftPanelListener2(ChatGiftFragmentV2 fragment) {
        return fragment.giftPanelListener2;
    }

    public static boolean checkGuestMode(ChatGiftFragmentV2 fragment) {
        return fragment.isGuestMode;
    }

    public static String getLastTabTag(ChatGiftFragmentV2 fragment) {
        return fragment.lastTabTag;
    }

    public static void callHidePanel(ChatGiftFragmentV2 fragment) {
        fragment.hidePanel();
    }

    /**
     * The host comes from HostUrls on each call, so the result follows whatever host is active at
     * that moment. The path is fixed.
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
        return fragment.getPageName();
    }

    public static boolean callIsTabSelectable(ChatGiftFragmentV2 fragment) {
        return fragment.isTabSelectable();
    }

    public static String callGetGiftSourceName(ChatGiftFragmentV2 fragment) {
        return fragment.getGiftSourceName();
    }

    public static boolean callIsMultiMode(ChatGiftFragmentV2 fragment) {
        return fragment.isMultiMode();
    }

    public static int callGetCurrentTabType(ChatGiftFragmentV2 fragment) {
        return fragment.getCurrentTabType();
    }

    public static Handler mainHandlerOf(ChatGiftFragmentV2 fragment) {
        return fragment.mBaseHandler;
    }

    public static int callGetSelectedGiftCount(ChatGiftFragmentV2 fragment) {
        return fragment.getSelectedGiftCount();
    }

    public static Handler uiHandlerOf(ChatGiftFragmentV2 fragment) {
        return fragment.mBaseHandler;
    }

    public static int setCurrentPageIndex(ChatGiftFragmentV2 fragment, int currentPageIndex) {
        fragment.currentPageIndex = currentPageIndex;
        return currentPageIndex;
    }

    public static boolean callIsPkMode(ChatGiftFragmentV2 fragment) {
        return fragment.isPkMode();
    }

    public static void callUpdateComboCount(ChatGiftFragmentV2 fragment, int count) {
        fragment.updateComboCount(count);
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
        fragment.updateBalanceView();
    }

    public static GiftTipHelper getTipHelper(ChatGiftFragmentV2 fragment) {
        return fragment.tipHelper;
    }

    /**
     * Reports a failed send as a toast, judged from the send result. Any result that cannot be
     * read counts as risk and shows the toast: null, a type other than String or SendGiftResponse,
     * or a JSON error. So a malformed reply is never silently ignored.
     */
    public static void checkGiftRisk(Object result) {
        boolean risk;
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
        final boolean isRisk = risk;

        // The toast is posted to the main thread because this static method may be reached from a
        // network callback. The result is copied into the final isRisk so the Runnable can capture
        // it.
        MainThreadExecutor.post(new Runnable() {
            @Override
            public void run() {
                Context ctx = AppState.getAppContext();
                // With no application context, nothing is shown and the failure is dropped
                // quietly.
                if (isRisk && ctx != null) {
                    ToastUtil.showToastText(ctx, ctx.getResources().getString(R.string.chat_gift_send_failure), 1000); // 送礼失败
                }
            }
        });
    }

}
