package com.torrovex.video.chat.gift_v2.fragment;

import android.app.Activity;
import android.os.Build;
import android.os.Bundle;
import android.os.VibrationEffect;
import android.os.Vibrator;
import android.text.TextUtils;
import android.util.ArrayMap;
import android.util.Pair;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import com.app.game.pk.rendabex.PkGiftTopbar;
import com.app.live.utils.CommonsSDK;
import com.app.livesdk.R;
import com.app.user.account.BasicUserInfo;
import com.app.user.fra.BaseFra;
import com.app.util.CloudConfigDefine;
import com.app.util.configManager.LVConfigManager;
import com.app.view.SlideViewPager;
import com.ralviria.recordlib.service.util.KewlLiveLogger;
import com.torrovex.video.chat.gift.SendGiftTargetInfo;
import com.torrovex.video.chat.gift_v2.view.GiftProgressLayout;
import com.torrovex.video.chat.gift_v2.view.ScrollLineTab;
import com.torrovex.video.chat.grouplive.view.UnionGiftTopView;
import com.torrovex.video.chat.recycler.HeadIcon;
import com.torrovex.video.chat.vcall.basebeam.BaseVcallControl;
import com.torrovex.video.chat.vcall.host.VCallUser;

import base.common.dialog.WaitingDialog;
import app.prefs.AppPreferences;
import analytics.ClientEvent;
import analytics.event.EventReporter;
import app.user.session.UserSession;
import app.config.pref.ConfigPrefs;
import app.live.room.chat.common.GiftTarget;
import app.gift2.GiftListManager;
import app.gift2.GiftSelectionObservable;
import gift.model.Gift;
import gift.model.GiftBundle;
import gift.model.GiftData;
import base.live.chat.room.panel.GiftPanelManager;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ChatGiftFragmentV2 extends BaseFra implements GiftListManager.AreaGiftListener, View.OnClickListener {

    public Map<String, GiftData> giftDataMap = new ArrayMap<>();

    public ViewGroup bottomBoard;
    public ViewGroup contentContainer;
    public int currentPage = 0;
    public ChatGiftPagerAdapter pagerAdapter;

    public List<GiftBundle> giftTabList = null;

    public LinearLayout contentLayout;

    public ViewGroup coinLayout;
    public View balanceLayout;
    public ViewGroup starLayout;
    public View currencyIconView;
    public TextView balanceText;
    public TextView countText;
    public ImageView ivCoin;
    public TextView actionButton;
    public UnionGiftTopView unionTopView = null;
    public SlideViewPager giftViewPager;
    public ScrollLineTab scrollTab;
    public View loadingView;
    public TextView rechargeBtn;
    public ImageView ivGiftIcon;
    public View skinLayout;
    public View contentView;
    public View backgroundView;
    public ConstraintLayout diamondContentRoot;
    public GiftProgressLayout progressLayout;
    public PkGiftTopbar pkTopBar;
    public String anchorId;
    public String fromPage;
    public String liveId;
    public GiftTarget boardView;
    public boolean resumed;
    public boolean isMatchmaker = false;
    public boolean gradeMode;
    /**
     * true 钻石礼物柜
     */
    public boolean isDiamondMode = false;
    public boolean bagSelected = false;
    public Activity hostActivity;

    public ChatGiftBagFragmentV2 bagFragment;

    public String extraInfo;
    public GiftSelection comboState;
    public boolean isGiftEnabled;
    public FrameLayout guideLayout;
    public int pendingTabIndex;
    public View moreArrowButton;
    public TextView sendBtnGrade;
    public View matchGiftView;
    public ViewStub comboNewRootStub;
    public GiftPanelListener giftPanelListener;
    public Vibrator vibrator;
    public Pair<PopupWindow, int[]> popupPair;
    public long lastClickTime = 0L;
    public WaitingDialog waitingDialog;
    public GiftPanelManager.Listener panelManagerListener;
    public GiftPanelObserver giftPanelObserver;
    public BaseVcallControl.GiftVcallHostCallback vcallHostCallback;

    public View gradeLayout;
    public TextView gradeText;
    public View gradeArrow;
    public GiftSelectionObservable.Selectable selectedGift2;

    public View.OnClickListener coinClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            new ClientEvent("kewl_70042").send();
            ChatGiftFragmentV2.dispatchGiftEvent(ChatGiftFragmentV2.this, (short) 0, 100, null);
        }
    };
    public View.OnClickListener sendClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            ChatGiftFragmentV2.dispatchGiftEvent(ChatGiftFragmentV2.this, (short) 1, 100, null);
        }
    };
    public View.OnClickListener bagClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // interceptBagClick can veto opening the bag; when it returns true the click ends
            // there.
            if (ChatGiftFragmentV2.interceptBagClick(ChatGiftFragmentV2.this)) {
                return;
            }
            ChatGiftFragmentV2.openGiftBag(ChatGiftFragmentV2.this);
        }
    };

    public Map<String, IGiftPanelCallback> panelCallbacks = new HashMap<>();

    public String selectedTargetId = "";

    public TextView hotCountText;

    public interface GiftPanelListener {
        public void onClose();

        public void onComboUpdate(int from, int count, int area);

        public void onGiftEvent(short eventType, int giftPrice, String messageAnchor);

        public void onPageChanged();

        void onPanelClose();
    }

    /**
     * 连击信息
     */
    public static class GiftSelection {
        public Gift gift;
        public String giftName;
        public int count = 0;
        public long expireTime = 0L;
        public String giftId;

        /**
         * Ids and names go back to empty strings rather than null, so later equals checks against
         * giftId still have a value to compare.
         */
        public void reset() {
            giftId = "";
            count = 0;
            giftName = "";
            expireTime = 0L;
            gift = null;
        }
    }

    public interface ActionCallback {
        public void onAction();
    }

    public interface DoneCallback {
        public void onClickGiftBag();
    }

    /**
     * 送礼按钮状态
     */
    public enum GiftButtonState {
        /**
         * 无显示
         */
        GONE,
        /**
         * 无法点击
         */
        DISABLE,
        SINGLE,
        /**
         * 正常显示,可点击,无法发送
         */
        SINGLE_ENABLE_CLICK_NOT_SEND_HIGHLIGHT,
        /**
         * 正常显示,可点击,无法发送,灰色
         */
        SINGLE_ENABLE_CLICK_NOT_SEND_DISABLE,
        GRADE
    }

    @Override
    public void onResume() {
        super.onResume();
        resumed = true;
        if (balanceText != null) {
            balanceText.setText(UserSession.getInstance().getCurrentAccount().balance + "");
        }
        if (countText != null) {
            // This must stay in line with the same branch in onViewCreated. Diamonds are shown
            // when the selected gift is flagged or the panel is in diamond mode; otherwise stars,
            // with the arrow visible.
            if (isSelectedGiftFlagged() || isDiamondMode) {
                currencyIconView.setBackgroundResource(R.drawable.icon_diamond);
                countText.setText(UserSession.getInstance().getCurrentAccount().getDiamond() + "");
                ivCoin.setVisibility(View.GONE);
            } else {
                countText.setText(UserSession.getInstance().getCurrentAccount().starCount + "");
                currencyIconView.setBackgroundResource(R.drawable.task_star_icon);
                ivCoin.setVisibility(View.VISIBLE);
            }
        }

        resetProgressLayout();
    }

    @Override
    public void onViewCreated(View rootView, Bundle savedInstanceState) {
        super.onViewCreated(rootView, savedInstanceState);
        this.contentView = rootView;
        // An empty listener makes the root consume taps, so touches on blank panel areas do not
        // reach views underneath.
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
        initJalviVel(rootView);
        actionButton = rootView.findViewById(R.id.tv_btn);
        skinLayout = rootView.findViewById(R.id.gift_skin_layout);
        actionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The first tap dismisses the diamond guide if it is showing and records, per user
                // id, that it has been seen.
                if (ChatGiftFragmentV2.getDiamondContentRoot(ChatGiftFragmentV2.this) != null
                        && ChatGiftFragmentV2.getDiamondContentRoot(ChatGiftFragmentV2.this).getVisibility() == View.VISIBLE) {
                    ChatGiftFragmentV2.getDiamondContentRoot(ChatGiftFragmentV2.this).setVisibility(View.GONE);
                    ChatGiftFragmentV2.getGuideLayout(ChatGiftFragmentV2.this).setVisibility(View.GONE);
                    AppPreferences.initInstance(ChatGiftFragmentV2.getHostActivity(ChatGiftFragmentV2.this))
                            .setDiamondGiftGuide(UserSession.getInstance().getUserId());
                }
                // Only in grade mode, and only with a pending tab (not -1) and a pending gift,
                // does the button apply the grade and send straight away. Selection is applied
                // before the send so the send uses it.
                if (ChatGiftFragmentV2.isGradeMode(ChatGiftFragmentV2.this)
                        && ChatGiftFragmentV2.getPendingTabIndex(ChatGiftFragmentV2.this) != -1
                        && ChatGiftFragmentV2.getPendingGift(ChatGiftFragmentV2.this) != null) {
                    ChatGiftFragmentV2.applyGradeIndex(ChatGiftFragmentV2.this,
                            ChatGiftFragmentV2.computeGradeIndex(ChatGiftFragmentV2.this,
                                    ChatGiftFragmentV2.getPendingTabIndex(ChatGiftFragmentV2.this)));
                    ChatGiftFragmentV2.applyGiftSelection(ChatGiftFragmentV2.this,
                            ChatGiftFragmentV2.getPendingGift(ChatGiftFragmentV2.this), "", false);

                    ChatGiftFragmentV2.sendSelectedGift(ChatGiftFragmentV2.this, null, null);
                }
            }
        });
        // Returning true swallows every touch on the guide overlay, so nothing under it reacts
        // while it is up; any touch also dismisses the diamond guide.
        guideLayout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (ChatGiftFragmentV2.getDiamondContentRoot(ChatGiftFragmentV2.this) != null
                        && ChatGiftFragmentV2.getDiamondContentRoot(ChatGiftFragmentV2.this).getVisibility() == View.VISIBLE) {
                    ChatGiftFragmentV2.getDiamondContentRoot(ChatGiftFragmentV2.this).setVisibility(View.GONE);
                    ChatGiftFragmentV2.getGuideLayout(ChatGiftFragmentV2.this).setVisibility(View.GONE);
                    AppPreferences.initInstance(ChatGiftFragmentV2.getHostActivity(ChatGiftFragmentV2.this))
                            .setDiamondGiftGuide(UserSession.getInstance().getUserId());
                }
                return true;
            }
        });
        pkTopBar = new PkGiftTopbar(rootView.findViewById(R.id.pkLayout), new Function1<Integer, Unit>() {
            @Override
            public Unit invoke(Integer integer) {
                // The board target is re-applied only when both a target and a board exist.
                if (ChatGiftFragmentV2.getTargetInfo(ChatGiftFragmentV2.this) != null
                        && ChatGiftFragmentV2.getBoardView(ChatGiftFragmentV2.this) != null) {
                    ChatGiftFragmentV2.getBoardView(ChatGiftFragmentV2.this)
                            .setTarget(ChatGiftFragmentV2.getTargetInfo(ChatGiftFragmentV2.this));
                }
                return Unit.INSTANCE;
            }
        });
        pkTopBar.setVisible(false);
        bottomBoard = rootView.findViewById(R.id.giftBottomBoard);
        contentContainer = rootView.findViewById(R.id.gift_vp_container);
        giftViewPager = rootView.findViewById(R.id.gift_tab_view_pager);
        giftViewPager.addOnPageChangeListener(pageChangeListener);

        // The bag fragment receives pendingTabIndex as it is at view creation; later changes go
        // through refreshBagFragment.
        bagFragment = ChatGiftBagFragmentV2.newInstance(bagItemListener, liveId, pendingTabIndex);
        bagFragment.setCallback(new ChatGiftBagFragmentV2.GiftBagCallback() {
            @Override
            public void onBagLoaded() {
                // Hiding the overlay is posted to the main handler, so the callback may arrive
                // from any thread.
                ChatGiftFragmentV2.getMainHandler(ChatGiftFragmentV2.this).post(new Runnable() {
                    @Override
                    public void run() {
                        if (ChatGiftFragmentV2.getBagOverlay(ChatGiftFragmentV2.this) != null) {
                            ChatGiftFragmentV2.getBagOverlay(ChatGiftFragmentV2.this).setVisibility(View.GONE);
                        }
                    }
                });
            }

            @Override
            public GiftSelectionObservable.Selectable getSelectedItem() {
                return ChatGiftFragmentV2.getCurrentSelectable(ChatGiftFragmentV2.this);
            }

            @Override
            public void onItemsRemoved(List<GiftSelectionObservable.Selectable> selectables) {
                // When the selected item is among the removed ones, the selection is cleared so it
                // does not point at an item that is gone.
                if (ChatGiftFragmentV2.getCurrentSelectable(ChatGiftFragmentV2.this) != null && selectables != null
                        && selectables.contains(ChatGiftFragmentV2.getCurrentSelectable(ChatGiftFragmentV2.this))) {
                    ChatGiftFragmentV2.this.clearSelection();
                }
            }

            @Override
            public void onComboUpdate(int selectTab, int themeId, int count) {
                if (ChatGiftFragmentV2.getGiftPanelListener(ChatGiftFragmentV2.this) != null) {
                    ChatGiftFragmentV2.getGiftPanelListener(ChatGiftFragmentV2.this).onComboUpdate(selectTab, themeId, count);
                }
            }
        });
        pagerAdapter = new ChatGiftPagerAdapter(getChildFragmentManager(), null);
        giftViewPager.setAdapter(pagerAdapter);

        scrollTab = (ScrollLineTab) rootView.findViewById(R.id.gift_tabs);
        scrollTab.setViewPager(giftViewPager);
        scrollTab.setTabs(giftTabList, 0);
        scrollTab.setOnTabClickListener(new ScrollLineTab.OnTabClickListener() {
            @Override
            public void onTabClick(View v, int position) {
                ChatGiftFragmentV2.selectTab(ChatGiftFragmentV2.this, position);
            }
        });

        // bottom layout
        contentLayout = (LinearLayout) rootView.findViewById(R.id.ll_tab);
        //coin layout
        coinLayout = (ViewGroup) rootView.findViewById(R.id.coin_layout);
        // The balance area opens its action only in non-SDK builds.
        if (!CommonsSDK.isSdkBuild()) {
            coinLayout.setOnClickListener(coinClickListener);
        }
        balanceLayout = coinLayout.findViewById(R.id.gift_coin_img);
        rechargeBtn = rootView.findViewById(R.id.recharge_btn);
        ivGiftIcon = rootView.findViewById(R.id.recharge_btn_arrow);
        // With the shop config on, both recharge controls are hidden and get no listener.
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
        balanceText.setText(UserSession.getInstance().getCurrentAccount().balance + "");

        //stars layout
        starLayout = (ViewGroup) rootView.findViewById(R.id.star_layout);
        starLayout.setOnClickListener(bagClickListener);
        countText = (TextView) starLayout.findViewById(R.id.star_info_tv);
        ivCoin = (ImageView) starLayout.findViewById(R.id.iv_start_arrow);
        currencyIconView = (View) starLayout.findViewById(R.id.view_gift_type);
        // The currency display here repeats the branch in onResume; change both together.
        if (isSelectedGiftFlagged() || isDiamondMode) {
            currencyIconView.setBackgroundResource(R.drawable.icon_diamond);
            countText.setText(UserSession.getInstance().getCurrentAccount().getDiamond() + "");
            ivCoin.setVisibility(View.GONE);
        } else {
            countText.setText(UserSession.getInstance().getCurrentAccount().starCount + "");
            currencyIconView.setBackgroundResource(R.drawable.task_star_icon);
            ivCoin.setVisibility(View.VISIBLE);
        }

        //send button
        hotCountText = rootView.findViewById(R.id.gift_send_btn);
        hotCountText.setOnClickListener(this);

        //grade
        gradeLayout = rootView.findViewById(R.id.gift_grade_layout);
        moreArrowButton = rootView.findViewById(R.id.gift_select_grade_layout);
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
            public boolean isRendaBexActive() {
                return ChatGiftFragmentV2.isRendaBexStarted(ChatGiftFragmentV2.this);
            }

            @Override
            public boolean isEatGameActive() {
                return ChatGiftFragmentV2.isEatGameStarted(ChatGiftFragmentV2.this);
            }

            @Override
            public boolean isTopActivityShown() {
                return ChatGiftFragmentV2.hasTopActivity(ChatGiftFragmentV2.this);
            }

            @Override
            public void onProgressClick() {
                if (ChatGiftFragmentV2.getGameController(ChatGiftFragmentV2.this) != null
                        && ChatGiftFragmentV2.getCurrentSelectable(ChatGiftFragmentV2.this) != null
                        && ChatGiftFragmentV2.getCurrentSelectable(ChatGiftFragmentV2.this) instanceof Gift) {
                    Gift g = (Gift) ChatGiftFragmentV2.getCurrentSelectable(ChatGiftFragmentV2.this);
                    ChatGiftFragmentV2.getGameController(ChatGiftFragmentV2.this).onEvent(g);
                }
            }
        });
        refreshGiftPanel();

        updateTarget(false, getTargetName(), null, null);
        // Read once per view creation from preferences.
        isGiftEnabled = ConfigPrefs.getInstance().isFirstSendGiftBag();
        comboState = new GiftSelection();

        unionTopView = rootView.findViewById(R.id.union_gift_top);
        unionTopView.setMatchmaker(isMatchmaker);
        unionTopView.setOnModelClickListener(new UnionGiftTopView.ModelClickListener() {
            @Override
            public void onModelClick(VCallUser item) {
                // Picking a model resets the target first and then fills in uid, name and avatar.
                // The selection is then marked as not chosen by the user, and the vcall host, if
                // any, is told the uid.
                ChatGiftFragmentV2.this.updateTarget(true, item.getUid(), null, null);
                ChatGiftFragmentV2.getTargetInfo(ChatGiftFragmentV2.this).setUid(item.getUid());
                ChatGiftFragmentV2.getTargetInfo(ChatGiftFragmentV2.this).setName(item.getName());
                ChatGiftFragmentV2.getTargetInfo(ChatGiftFragmentV2.this).setHeadUrl(item.getHeadUrl());
                ChatGiftFragmentV2.setUserSelected(ChatGiftFragmentV2.this, false);
                if (vcallHostCallback != null) {
                    vcallHostCallback.onGiftReceived(item.getUid());
                }
            }

            @Override
            public String getSelectedUid() {
                return ChatGiftFragmentV2.this.getTargetUserId();
            }

            @Override
            public void onHeadClick(SendGiftTargetInfo info) {
                // Nothing happens without an item listener or with a null info. isSelf compares
                // the clicked uid with the logged-in user id.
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

        updateLayoutForOrientation(null);
        updateCoinStyle();
    }

    public final void dismissPopup() {
        Pair<PopupWindow, int[]> pair = popupPair;
        // A popup that is no longer showing is left alone.
        if (pair != null && pair.first.isShowing()) {
            popupPair.first.dismiss();
        }
    }

    /**
     * Inserts the gifts into every bundle of the given tab, skipping gifts already present.
     */
    public final void insertGifts(List<Gift> gifts, int tabId, int position, List<GiftBundle> bundles) {
        CommonsSDK.runOnHandler(mBaseHandler, new Runnable() {
            @Override
            public void run() {
                if (gifts != null && !gifts.isEmpty()) {
                    if (bundles != null && !bundles.isEmpty()) {
                        for (GiftBundle bundle : bundles) {
                            if (bundle != null && bundle.tabId == tabId) {
                                List<Gift> existing = bundle.gifts;
                                // A bundle with no list yet gets a fresh list holding every given
                                // gift in order; the duplicate check below only applies against an
                                // existing list.
                                if (existing == null) {
                                    (bundle.gifts = new ArrayList<>()).addAll(gifts);
                                    continue;
                                }
                                // Each gift keeps its offset i even when an earlier one was
                                // skipped as already present. For example, with position 2 and
                                // gifts [A, B] where A is already there, B goes to index 3, not 2.
                                int size = gifts.size();
                                for (int i = 0; i < size; i++) {
                                    Gift gift = gifts.get(i);
                                    if (!existing.contains(gift)) {
                                        // The target index is clamped to the list size, so a
                                        // position past the end appends. For example, with
                                        // existing size 3 and position 5, the first new gift lands
                                        // at index 3.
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

    public final void notifyPanelManager() {
        GiftPanelManager.Listener listener = panelManagerListener;
        if (listener != null) {
            listener.onAttach(this);
        }
    }

    public void showBagGiftGuide() {
        // The button is disabled on every call, even when the guide animation was already shown
        // for this user and nothing else happens.
        setGiftButtonState(GiftButtonState.DISABLE);
        if (AppPreferences.initInstance(hostActivity).hasShowBagGiftAnim(UserSession.getInstance().getUserId())) {
            return;
        }
        // The 800 ms delay lets the bag list lay out its items first. By the time it runs the
        // fragment may be detached, so alive, added and a bag fragment are checked again.
        mBaseHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (ChatGiftFragmentV2.this.isActivityAlive() && ChatGiftFragmentV2.this.isAdded()
                        && ChatGiftFragmentV2.getBagFragment(ChatGiftFragmentV2.this) != null) {
                    View overView = ChatGiftFragmentV2.getBagFragment(ChatGiftFragmentV2.this).getCurrentItemView();
                    if (overView != null) {
                        // Any open popup is dismissed before the new one is anchored to the
                        // current item, so at most one is left on screen.
                        ChatGiftFragmentV2.hidePopup(ChatGiftFragmentV2.this);
                        ChatGiftFragmentV2.showPopupAt(ChatGiftFragmentV2.this, overView);
                    }
                }
            }
        }, 800L);
    }

    public final void notifyPageChanged() {
        GiftPanelListener listener = giftPanelListener;
        // Page changes are not reported when the isToB config is on.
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
        // Switching to a different gift resets the state. That zeroes expireTime, so the time
        // check below always sees a gap of more than 5 s and begins a new combo at count 1.
        if (comboState == null || !gift.getId().equals(comboState.giftId)) {
            comboState.reset();
            comboState.giftId = gift.getId();
        }
        GiftSelection selection = comboState;
        if (currentTimeMillis - selection.expireTime < 5000L) {
            selection.count++;
            selection.expireTime = currentTimeMillis;
        } else {
            selection.count = 1;
            // A new combo run stores its start time, as a decimal string, in giftName. Sends that
            // continue the run keep this value.
            selection.giftName = Long.toString(currentTimeMillis);
            selection.expireTime = currentTimeMillis;
            selection.gift = gift;
        }
    }

    public final void setBagSelected(boolean selected) {
        // Order matters: the old selection is dropped before the send button and panel are
        // redrawn, so neither shows a gift from the other source.
        bagSelected = selected;
        clearSelection();
        updateSendButton();
        refreshGiftPanel();
    }

    /**
     * Only giftPanelHide is forwarded, as onPanelVisibleChanged(visible); every other method, and
     * data, are ignored. Null entries and callbacks are skipped.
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

    public void vibrateOnSend() {
        if (!isActivityAlive()) {
            return;
        }
        // Vibration is controlled by cloud config as well as by the activity being alive.
        if (!CloudConfigDefine.sendGiftVibrate()) {
            return;
        }
        Vibrator service = CommonsSDK.getVibrator(getActivity());
        vibrator = service;
        if (service != null) {
            try {
                // API 26 and up take a VibrationEffect. Here it is a 30 ms one-shot, and -1 is the
                // platform default amplitude; older versions use the plain duration call.
                if (Build.VERSION.SDK_INT >= 26) {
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

    public final void refreshBagFragment() {
        ChatGiftBagFragmentV2 fragment = bagFragment;
        if (fragment != null) {
            // Re-selects the tab stored in pendingTabIndex; this does nothing until the bag
            // fragment exists.
            fragment.setSelectedTab(pendingTabIndex);
        }
    }

    public final void adjustForOrientation(int orientation) {
        // 2 is the platform's landscape orientation value; every other value is treated as
        // portrait.
        boolean landscape = orientation == 2;
        adjustPagerHeight(hasSelectedGiftAvailable(), landscape);
    }
}
