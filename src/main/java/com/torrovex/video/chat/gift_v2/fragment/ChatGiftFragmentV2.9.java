package com.torrovex.video.chat.gift_v2.fragment;

import android.animation.AnimatorSet;
import android.content.Context;
import android.content.res.Configuration;
import android.text.TextUtils;
import android.util.ArrayMap;
import android.util.Pair;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import com.app.game.pk.rendabex.PkGiftTopbar;
import com.app.live.utils.CommonsSDK;
import com.app.livesdk.GiftSelectedInfo;
import com.app.livesdk.R;
import com.app.user.fra.BaseFra;
import com.app.view.SlideViewPager;
import com.ralviria.recordlib.service.util.KewlLiveLogger;
import com.torrovex.video.chat.gift.SendGiftTargetInfo;
import com.torrovex.video.chat.gift_v2.ComboManagerV2;
import com.torrovex.video.chat.gift_v2.hand.JalviVelBusiness;
import com.torrovex.video.chat.gift_v2.view.GiftProgressLayout;
import com.torrovex.video.chat.gift_v2.view.ScrollLineTab;
import com.torrovex.video.chat.grouplive.view.UnionGiftTopView;
import com.torrovex.video.chat.recycler.HeadIcon;
import app.context.AppState;
import app.common.thread.MainThreadExecutor;
import app.net.callback.DensityUtil;
import app.core.ConfigValues;
import app.live.gift.GiftItem;
import lib.common.pay.event.balance.BalanceEvents;
import app.user.session.UserSession;
import app.chatroom.DialogLocks;
import app.live.room.chat.common.LiveGameController;
import app.gift2.GiftListManager;
import app.gift2.GiftSelectionObservable;
import app.gift2.StatReporter;
import gift.model.Gift;
import gift.model.GiftBundle;
import gift.model.GiftData;
import gift.model.GiftRecipient;
import gift.model.GiftRoomInfo;
import gift.model.GiftSession;
import app.newuser.guide.NewUserSendGiftGuide;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class ChatGiftFragmentV2
        extends BaseFra
        implements GiftListManager.AreaGiftListener, View.OnClickListener {

    public ComboManagerV2 comboManager;

    public interface GiftItemListener {
        void onHeadIconClick(HeadIcon headIcon, boolean gift_show_cnt_box);

        void onTabSelected(int pos);

        void onGiftClick(GiftData gift);
    }

    public interface GiftSelectionListener {
        void onGiftSelected(GiftSession gift);

        void onBagSelected(GiftRoomInfo gift);
    }

    public ChatGiftPagerAdapter pagerAdapter;
    public SlideViewPager giftViewPager;
    public ScrollLineTab scrollTab;
    public String sourceTag = "";

    public Map<String, GiftRecipient> giftMap = new ArrayMap<String, GiftRecipient>();
    public List<GiftBundle> giftTabList = null;
    public DialogLocks.DialogLock bagCallback;
    public ChatGiftBagFragmentV2 bagFragment;
    public LiveGameController giftBag;
    public GiftSelectionListener giftSelectListener;
    public GiftItem clickedItem;
    public GiftItemListener headCallback;
    public UnionGiftTopView unionTopView = null;
    public long lastClickTime = 0L;
    public boolean eatGameStarted = false;
    public int initialTab = 1;

    public ViewStub comboNewRootStub;

    public void setFrom(int from) {
        this.initialTab = from;
    }

    public boolean giftTypeFlag;

    public boolean isBagLoaded = false;
    public AnimatorSet animEnter;
    public GiftPanelListener2 giftPanelListener2;
    public GiftProgressLayout progressLayout;
    public LinearLayout contentLayout;
    public View giftPagerContainer;
    public TextView countText;
    public PkGiftTopbar pkTopBar;
    public View contentView;

    public SendGiftTargetInfo targetInfo;
    public ViewGroup contentContainer;
    public ViewGroup bottomBoard;
    public View rootView;

    public boolean gradeMode;
    public NewUserSendGiftGuide giftDataManager;

    public ImageView ivCoin;
    public boolean isDiamondMode = false;
    public String extraInfo;
    public JalviVelBusiness jalviVelBusiness;
    public GiftSelectionObservable.Selectable selectedGift2;
    public View currencyIconView;
    public String anchorId;
    public String liveId;
    public int pendingPageIndex;
    public String fromPage;
    public View backgroundView;

    public enum GiftButtonState
    {
        GONE,
        DISABLE,
        SINGLE,
        SINGLE_ENABLE_CLICK_NOT_SEND_HIGHLIGHT,
        SINGLE_ENABLE_CLICK_NOT_SEND_DISABLE,
        GRADE;
    }

    /**
     * Sizes the gift pager for one or two rows of items. Returns without change until the pager,
     * the content container, the content layout and the bottom board all exist.
     */
    public final void adjustPagerHeight(final boolean isFirst, final boolean isLandscape) {
        final ViewGroup giftViewPager = this.giftViewPager;
        if (giftViewPager == null || this.contentContainer == null || this.contentLayout == null || this.bottomBoard == null) {
            return;
        }
        final Context ct = giftViewPager.getContext();
        int imgHeight = this.getGiftItemHeight(ct);
        final int dotHeight = (int) ct.getResources().getDimension(R.dimen.gift_dot_layout_height);
        final int progressHeight = this.measureViewHeight(this.contentLayout);
        final int filterHeight = this.measureViewHeight(this.bottomBoard);
        int newH;
        // Portrait first pass: one row plus dots plus a 10dp spacer, and the pager container takes
        // what is left of the outer container. With an outer height of 1000, progress 100, item
        // 200, filter 80, dots 20 and spacer 30, the container gets 570 and the pager gets 250.
        if (!isLandscape) {
            if (isFirst) {
                final int spaceHeight = DensityUtil.dp2px(10.0f);
                newH = imgHeight + dotHeight + spaceHeight;
                final ViewParent addPageParent = this.contentView.getParent();
                final ViewParent contentContainerParent = addPageParent.getParent();
                final int contentContainerHeight = ((View) contentContainerParent).getHeight();
                final ViewGroup.LayoutParams lp = this.giftPagerContainer.getLayoutParams();
                final int newContent = contentContainerHeight - (progressHeight + imgHeight + filterHeight + dotHeight + spaceHeight);
                if (lp.height != newContent) {
                    lp.height = newContent;
                    this.giftPagerContainer.setLayoutParams(lp);
                }
            }
            else {
                // Portrait without the first-pass layout shows two rows, so an item height of 200
                // with 20 for dots gives 420.
                imgHeight *= 2;
                newH = imgHeight + dotHeight;
            }
        }
        else {
            // Landscape always shows a single row.
            newH = imgHeight + dotHeight;
        }
        final ViewGroup.LayoutParams layoutParams = this.giftViewPager.getLayoutParams();
        // Layout params are only set again when the height changes, so an unchanged height does
        // not request another layout.
        if (layoutParams.height != newH) {
            layoutParams.height = newH;
            this.giftViewPager.setLayoutParams(layoutParams);
        }
    }

    /**
     * Rebuilds the tab strip. Does nothing unless giftTabList has entries and the activity is
     * alive.
     */
    public final void fillGiftTabUI(final GiftSelectedInfo sel, final ConfigValues configValues) {
        final List<GiftBundle> giftTabList = this.giftTabList;
        if (giftTabList != null && giftTabList.size() > 0 && this.isActivityAlive()) {
            this.dismissPopup();
            final List<GiftBundle> tabList = new ArrayList<GiftBundle>();
            // The bag tab is always first, marked by kind -1000, so the real gift tabs start at
            // index 1.
            final GiftBundle bag = new GiftBundle();
            bag.setChecked(false);
            bag.kind = -1000;
            bag.name = AppState.getContext().getString(R.string.my_bag);
            tabList.add(bag);

            if (this.bagFragment != null && this.bagFragment.isAdded()) {
                this.bagFragment.rebuildPages();
            }

            if (this.giftBag != null && this.giftBag.isGameLive()) {
                this.removeGameGifts(-1, 11, true);
            }
            else {
                this.restoreGameGifts();
            }

            // Tabs that are null or hold no gifts are dropped, and kind 4 (eat game) tabs are only
            // kept while the eat game has started.
            for (int i = 0; i < this.giftTabList.size(); ++i) {
                final GiftBundle gift = this.giftTabList.get(i);
                if (gift == null) {
                    continue;
                }
                final List<Gift> giftItems = gift.gifts;
                if (giftItems == null || giftItems.isEmpty()) {
                    continue;
                }
                if (gift.kind == 4 && !this.eatGameStarted) {
                    continue;
                }
                // The strip holds the result of copyFiltered. Its checked flag and owner are reset
                // here so that only the tab picked below ends up checked.
                final GiftBundle clone = gift.copyFiltered(this.giftTypeFlag);
                if (this.isBagLoaded) {
                    this.moveSpecialGiftsToFront(clone.gifts);
                }
                clone.setChecked(false);
                clone.setOwner(null);
                tabList.add(clone);
            }

            if (this.giftDataManager != null && this.giftDataManager.isSecondStageNeedShow()) {
                this.pickAndSendGift(tabList);
            }
            int index = 0;
            // The first real tab is the default. If only the bag tab exists, index stays 0.
            if (tabList.size() > 1) {
                index = 1;
            }
            final GiftSelectionObservable.Selectable selectedItem = this.getSelectedGift();
            // Pick the tab to open: the requested item, the eat game tab, a preset or a default tab
            if (this.clickedItem == null) {
                if (!this.eatGameStarted) {
                    final int pageIndex2 = this.getTargetPageIndex();
                    final int defIndex = this.findDefaultIndex(tabList);
                    final Pair<Integer, GiftSelectionObservable.Selectable> result2 = this.findPresetTab(sel, tabList);
                    // The preset's own selectable becomes the tab's owner. The other branches hand
                    // it the target's current selection.
                    if (result2 != null && tabList.size() > result2.first) {
                        index = (int) result2.first;
                        tabList.get(index).setOwner(result2.second);
                        tabList.get(index).setChecked(true);
                    }
                    else if (pageIndex2 >= 0) {
                        if (tabList.size() > pageIndex2) {
                            tabList.get(pageIndex2).setOwner(selectedItem);
                            tabList.get(pageIndex2).setChecked(true);
                        }
                        // The index is taken even when it lies past the end of the list. Later
                        // steps only use it after a bounds check.
                        index = pageIndex2;
                    }
                    else if (defIndex > 0) {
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
                // The tab is matched by equals on its info. If nothing matches, the index stays at
                // 0 or 1.
                int i = 0;
                while (i < tabList.size()) {
                    final GiftBundle gift = tabList.get(i);
                    if (this.clickedItem.equals(gift.getInfo())) {
                        gift.setOwner(selectedItem);
                        gift.setChecked(true);
                        index = i;
                        break;
                    }
                    ++i;
                }
            }
            if (tabList.size() > index) {
                final GiftBundle gift = tabList.get(index);
                // A tab that is not private shows the empty state instead of its pages.
                if (!gift.isPrivate()) {
                    this.showEmptyGiftState();
                }
                else {
                    final List<Gift> gifts = gift.gifts;
                    if (gifts != null && gifts.size() > 0) {
                        final int defaultPageIndex = 0;
                        boolean isAutoSend = false;
                        // With no available selection, the first gift of the tab becomes the owner
                        // and is passed on to be auto-sent.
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
            // While the panel is busy, no tab may keep an owner. Owners are cleared on both the
            // old adapter list and the new one.
            if (!this.isGiftPanelIdle()) {
                final ChatGiftPagerAdapter adapter = this.pagerAdapter;
                if (adapter != null && adapter.getTabList() != null) {
                    for (int j = 0; j < this.pagerAdapter.getTabList().size(); ++j) {
                        ((GiftBundle) this.pagerAdapter.getTabList().get(j)).setOwner(null);
                    }
                }
                for (int i = 0; i < tabList.size(); ++i) {
                    tabList.get(i).setOwner(null);
                }
            }
            this.pagerAdapter.setTabList(tabList);
            // Keeps every tab page alive, so the limit is one less than the tab count.
            this.giftViewPager.setOffscreenPageLimit(tabList.size() - 1);
            this.scrollTab.setTabs(tabList, index);
            if (this.isGiftPanelIdle()) {
                if (index >= 0 && tabList.size() > 0 && index < tabList.size()) {
                    this.scrollToPageAndSelect(index, true);
                }
                NewUserSendGiftGuide.logDebug("new user selected gift");
            }
            else {
                NewUserSendGiftGuide.logDebug("new user not selected gift");
                // Reached only when the panel is not idle, so a selection is looked up instead of
                // scrolling to the chosen tab.
                this.findGiftById2(1, 0);
            }
            this.stopCombo();
            this.handleNewUserGuide(configValues);
            this.updateBackground();
            KewlLiveLogger.log("yankun", "=== fillGiftTabUI end === size : " + tabList.size());
            return;
        }
        KewlLiveLogger.log("yankun", "=== fillGiftTabUI return ===");
    }

    /**
     * Hides the pager and shows the progress view. In portrait the pager is then sized for two
     * rows.
     */
    public final void showEmptyGiftState() {
        this.giftPagerContainer.setVisibility(View.GONE);
        this.progressLayout.setVisibility(View.VISIBLE);
        if (this.jalviVelBusiness != null) {
            this.jalviVelBusiness.onGiftCleared();
        }
        final Configuration configuration = this.getResources().getConfiguration();
        this.adjustPagerHeight(false, configuration != null && configuration.orientation == Configuration.ORIENTATION_LANDSCAPE);
        this.refreshSendButton();
    }

    /**
     * Posts the fill to the main thread. It is skipped when there is no tab list, or when the
     * activity is finishing or destroyed or the fragment is detached.
     */
    public final void fillUi(final GiftSelectedInfo selectedGift, final ConfigValues configValues) {
        CommonsSDK.runOnMainThread(this.mBaseHandler, new Runnable() {
            @Override
            public void run() {
                new StringBuilder().append("ChatGiftFragmentV2::fillUi tabSize=")
                        .append(ChatGiftFragmentV2.accessGiftTabList(ChatGiftFragmentV2.this) == null ? "-1"
                                : String.valueOf(ChatGiftFragmentV2.accessGiftTabList(ChatGiftFragmentV2.this).size())).toString();
                if (ChatGiftFragmentV2.accessGiftTabList(ChatGiftFragmentV2.this) == null) {
                    return;
                }
                if (ChatGiftFragmentV2.accessActivity(ChatGiftFragmentV2.this) != null
                        && !ChatGiftFragmentV2.accessActivity(ChatGiftFragmentV2.this).isFinishing()
                        && !ChatGiftFragmentV2.accessActivity(ChatGiftFragmentV2.this).isDestroyed()
                        && ChatGiftFragmentV2.this.isAdded()) {
                    // Outside grade mode the eat game tab is hidden before the tabs are rebuilt.
                    if (!ChatGiftFragmentV2.accessGradeMode(ChatGiftFragmentV2.this)) {
                        ChatGiftFragmentV2.this.hideEatGameTab();
                    }
                    ChatGiftFragmentV2.accessFillGiftTabUI(ChatGiftFragmentV2.this, selectedGift, configValues);
                }
            }
        });
    }

    public final void setCountText(final String str) {
        // Posted to the handler. The text is dropped if the count view is not there yet or the
        // activity is gone.
        this.mBaseHandler.post(new Runnable() {
            @Override
            public void run() {
                if (ChatGiftFragmentV2.accessCountText(ChatGiftFragmentV2.this) == null) {
                    return;
                }
                if (ChatGiftFragmentV2.this.getActivity() == null || ChatGiftFragmentV2.this.getActivity().isFinishing() || ChatGiftFragmentV2.this.getActivity().isDestroyed()) {
                    return;
                }
                ChatGiftFragmentV2.accessCountText(ChatGiftFragmentV2.this).setText(str);
            }
        });
    }

    /**
     * A null gift shows no combo.
     */
    public final void setupComboManager(final GiftSelectionObservable.Selectable gift) {
        if (gift == null) {
            return;
        }
        // The combo manager is created once, because the ViewStub can only be inflated a single
        // time. Later calls reuse it.
        if (this.comboManager == null) {
            this.comboManager = new ComboManagerV2(this.comboNewRootStub.inflate(), new ComboManagerV2.ComboListener() {
                @Override
                public void onComboCount(final int count) {
                    // Only positive counts are reported, and only when a target exists and the
                    // selected item is a Gift.
                    if (count > 0 && ChatGiftFragmentV2.accessTargetInfo(ChatGiftFragmentV2.this) != null
                            && ChatGiftFragmentV2.accessSelectedItem(ChatGiftFragmentV2.this) != null
                            && ChatGiftFragmentV2.accessSelectedItem(ChatGiftFragmentV2.this) instanceof Gift) {
                        final Gift g = (Gift) ChatGiftFragmentV2.accessSelectedItem(ChatGiftFragmentV2.this);
                        // Financial type 102 is reported as 2 and all others as 1. A target type
                        // of 1 is sent as 1 and every other type as 2.
                        StatReporter.instance.sendPacket(26, -1, 1, 2, ChatGiftFragmentV2.accessRoomId(ChatGiftFragmentV2.this),
                                ChatGiftFragmentV2.accessAnchorId(ChatGiftFragmentV2.this),
                                ChatGiftFragmentV2.accessComboCount(ChatGiftFragmentV2.this), g.getId(), g.getPrice(), g.isFinanType102() ? 2 : 1,
                                g.getTabType(), ChatGiftFragmentV2.accessTargetInfo(ChatGiftFragmentV2.this).getVid(),
                                ChatGiftFragmentV2.accessTargetInfo(ChatGiftFragmentV2.this).getHostUid(),
                                ChatGiftFragmentV2.accessTargetInfo(ChatGiftFragmentV2.this).getHostName(),
                                ChatGiftFragmentV2.accessTargetInfo(ChatGiftFragmentV2.this).getTargetUid(),
                                ChatGiftFragmentV2.accessTargetInfo(ChatGiftFragmentV2.this).getTargetName(),
                                ChatGiftFragmentV2.accessTargetInfo(ChatGiftFragmentV2.this).getRoomType(),
                                ChatGiftFragmentV2.accessTargetInfo(ChatGiftFragmentV2.this).getLiveType(),
                                ChatGiftFragmentV2.accessTargetInfo(ChatGiftFragmentV2.this).getTargetType() == 1 ? 1 : 2,
                                ChatGiftFragmentV2.accessGiftSource(ChatGiftFragmentV2.this));
                        // Marks the send as a combo (type 1, state 4) once the count has been
                        // reported.
                        ChatGiftFragmentV2.accessSetSendType(ChatGiftFragmentV2.this, 1);
                        ChatGiftFragmentV2.accessSetSendState(ChatGiftFragmentV2.this, 4);
                        ChatGiftFragmentV2.accessOnComboReported(ChatGiftFragmentV2.this);
                    }
                }

                @Override
                public void onComboStart() {
                    // The send button is hidden for as long as the combo runs.
                    ChatGiftFragmentV2.accessUpdateSendState(ChatGiftFragmentV2.this, GiftButtonState.GONE);
                }

                @Override
                public void onComboClick() {
                    ChatGiftFragmentV2.this.vibrateOnSend();
                    // The first click of a combo stamps an id from the current time. onComboEnd
                    // clears it, so each combo gets its own id.
                    if (TextUtils.isEmpty(ChatGiftFragmentV2.accessComboId(ChatGiftFragmentV2.this))) {
                        ChatGiftFragmentV2.accessSetComboId(ChatGiftFragmentV2.this, String.valueOf(System.currentTimeMillis()));
                    }
                }

                @Override
                public void onComboEnd() {
                    // The end is reported before the reset, while the selected item and combo id
                    // still hold this combo's values.
                    ChatGiftFragmentV2.accessOnComboEnd(ChatGiftFragmentV2.this, ChatGiftFragmentV2.accessSelectedItem(ChatGiftFragmentV2.this));
                    ChatGiftFragmentV2.accessResetCombo(ChatGiftFragmentV2.this);
                    ChatGiftFragmentV2.accessSetComboId(ChatGiftFragmentV2.this, "");
                }
            }, this);
        }
        this.comboManager.showCombo(gift);
    }

    public void setGiftPageListener(final DialogLocks.DialogLock callback) {
        this.bagCallback = callback;
    }

    public GiftSession findBagGift(final String pageId) {
        if (this.bagFragment != null) {
            return this.bagFragment.findGiftById(pageId);
        }
        return null;
    }

    public final void selectGiftTab(final GiftBundle giftbundle) {
        this.showGiftPage(giftbundle, true);
    }

    public final void updateCurrencyIcon(final Gift gift) {
        if (gift == null || this.countText == null) {
            return;
        }
        if (gift.isFinanType103()) {
            this.isDiamondMode = true;
            this.countText.setText("" + UserSession.getInstance().getAccount().getDiamondCount());
            this.currencyIconView.setBackgroundResource(R.drawable.icon_diamond);
            this.ivCoin.setVisibility(View.GONE);
        }
        else if (gift.isFinanType102()) {
            this.isDiamondMode = false;
            this.countText.setText("" + UserSession.getInstance().getAccount().starCount);
            this.currencyIconView.setBackgroundResource(R.drawable.task_star_icon);
            this.ivCoin.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Returns a list of cloned bundles for the room, or null when the map has no entry for the
     * room or the entry is empty.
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
     * Shows the pager for the bundle and sizes it with the portrait first-pass layout.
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
        this.refreshSendButton();
    }

    public void setGiftSelectionListener(final GiftSelectionListener listener) {
        this.giftSelectListener = listener;
    }

    /**
     * The selection is stored per target vid. It returns null when there is no target or nothing
     * has been stored for it.
     */
    public final GiftSelectionObservable.Selectable getSelectedGift() {
        if (this.targetInfo != null && this.giftMap.containsKey(this.targetInfo.getVid())) {
            return this.giftMap.get(this.targetInfo.getVid()).getTarget();
        }
        return null;
    }

    public void refreshUnionTop() {
        if (this.unionTopView != null) {
            this.unionTopView.refresh();
        }
    }

    /**
     * The index is stored as the item id, and fillGiftTabUI uses this item to choose the tab to
     * open.
     */
    public void setTab(final int index, final String channel) {
        (this.clickedItem = new GiftItem()).setId(index);
        this.clickedItem.setCode(channel);
    }

    /**
     * Searches the adapter's current tabs by bundle id. Returns -1 if none matches.
     */
    public final int indexOfGiftId(final int giftId) {
        final List<GiftBundle> gifts = ChatGiftPagerAdapter.getTabs(this.pagerAdapter);
        for (int i = 0; i < gifts.size(); ++i) {
            final GiftBundle gb = gifts.get(i);
            if (gb != null && gb.id == giftId) {
                return i;
            }
        }
        return -1;
    }

    public void setTopBarAvailable(final boolean available) {
        // The PK top bar is only touched while the fragment is attached. liveId falls back to
        // anchorId.
        if (!available) {
            if (this.isAdded()) {
                this.pkTopBar.setVisible(false);
            }
            this.liveId = this.anchorId;
        }
        // This flag also decides whether fillGiftTabUI moves special gifts to the front of each
        // tab.
        this.isBagLoaded = available;
        this.refreshTopBar();
        this.refreshSendButton();
    }

    public void setHeadIconListener(final GiftItemListener listener) {
        this.headCallback = listener;
    }

    /**
     * Searches the adapter's current tabs by bundle kind. Returns -1 if none matches.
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
     * Returns null when there are no tabs. Otherwise the returned list is filled by the posted
     * runnable, so it only holds entries once that runnable has run.
     */
    public final List<Gift> removeGiftsByType(final int animId, final int kind) {
        if (this.giftTabList == null || this.giftTabList.isEmpty()) {
            return null;
        }
        final List<Gift> removed = new ArrayList<Gift>();
        CommonsSDK.runOnMainThread(this.mBaseHandler, new Runnable() {
            @Override
            public void run() {
                if (ChatGiftFragmentV2.accessGiftTabList(ChatGiftFragmentV2.this) != null && !ChatGiftFragmentV2.accessGiftTabList(ChatGiftFragmentV2.this).isEmpty()) {
                    for (final GiftBundle gb : (List<GiftBundle>) ChatGiftFragmentV2.accessGiftTabList(ChatGiftFragmentV2.this)) {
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
                        // bundles in giftTabList are changed in place, so the next tab rebuild no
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

    public void onEventMainThread(final BalanceEvents.BalanceChanged event) {
        // Only positive balance changes refresh the text, and only for a flagged selection or in
        // diamond mode.
        if ((this.isSelectedGiftFlagged() || this.isDiamondMode) && event != null && event.amount > 0.0) {
            MainThreadExecutor.post(new Runnable() {
                @Override
                public void run() {
                    ChatGiftFragmentV2.accessBalanceText(ChatGiftFragmentV2.this).setText("" + UserSession.getInstance().getAccount().getDiamondCount());
                }
            });
        }
    }
}
