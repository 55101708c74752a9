package com.torrovex.video.chat.gift_v2.fragment;

import android.animation.AnimatorSet;
import android.text.TextUtils;
import android.util.ArrayMap;
import android.view.View;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import com.app.user.fra.BaseFra;
import com.app.util.LogUtils;
import com.torrovex.video.chat.recycler.HeadIcon;
import com.live.immsgmodel.ExpUpdateMsgContent;
import com.live.immsgmodel.GiftMsgContent;

import app.recharge.PayResultEvent;
import app.recharge.UserInfoEvent;
import app.user.session.UserSession;
import app.live.room.chat.common.GiftTarget;
import app.gift2.GiftListManager;
import app.gift2.GiftSelectionObservable;
import gift.model.Gift;
import gift.model.GiftBundle;
import gift.model.GiftData;
import gift.model.GiftRecipient;
import gift.model.GiftRoomInfo;
import gift.model.GiftSession;
import gift.model.MagicGiftInfo;
import app.live.groupcall.request.GiftMsgHolder;
import java.util.List;
import java.util.Map;

public class ChatGiftFragmentV2 extends BaseFra implements GiftListManager.AreaGiftListener, View.OnClickListener {

    public View backgroundView;
    public View mRootView;
    public int mPendingPageIndex;
    public View mContentView;
    public GiftPanelListener2 giftPanelListener2;
    public String mLiveId;
    public boolean canselectgift;
    public DoneCallback comboListener;
    public ChatGiftPagerAdapter pagerAdapter;
    public GiftTarget boardView;
    public AnimatorSet animEnter;
    public AnimatorSet animExit;
    public Map<String, GiftRecipient> giftMap = new ArrayMap<>();
    public long userLevel = 0L;
    public GiftSelectionObservable bagModel = new GiftSelectionObservable();
    public View.OnClickListener sendClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            ChatGiftFragmentV2.sendGift(ChatGiftFragmentV2.this, (short) 1, 100, null);
        }
    };
    public View.OnClickListener bagClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Opening the bag is ignored while a send is in progress.
            if (ChatGiftFragmentV2.isSending(ChatGiftFragmentV2.this)) {
                return;
            }
            ChatGiftFragmentV2.openGiftBag(ChatGiftFragmentV2.this);
        }
    };
    public String sourceTag = "";

    public void onEventMainThread(ExpUpdateMsgContent content) {
        if (content != null) {
            int curLevel = content.getCurLevel();
            long nextExp = content.getNextExp();
            long levelStartExp = content.getLevelStartExp();
            long curExp = content.getCurExp();
            LogUtils.d("ChatGiftFragmentV2",
                    "onReceiveExpUpdateMsg[userLevel:" + curLevel + ", userExp:" + curExp + ", startExpForCurrentLevel:"
                    + levelStartExp + ", userExpForNextLevel:" + nextExp + "]");
            // Compare against the stored level before overwriting it, so a level-up is only
            // detected when the new level is strictly higher. Because userLevel starts at 0, the
            // first update with any level above 0 also counts as a level-up.
            if (this.userLevel < curLevel) {
                this.onUserLevelUp();
            }
            UserSession.getInstance().updateLevelExp(curLevel, curExp, levelStartExp, nextExp);
            // The stored level is set after the session update, so the next message is compared
            // against this one. A lower level is stored without any level-up call.
            this.userLevel = curLevel;
            this.refreshGiftList();
            this.refreshLevelInfo();
        }
    }

    public void onEventMainThread(GiftMsgHolder event) {
        // Events that arrive after the activity is gone are dropped, so no list refresh runs on a
        // dead screen.
        if (event != null && event.content != null && isActivityAlive()) {
            GiftMsgContent msgContent = event.content;
            // only magic gift messages update the gift list
            if (msgContent.getLockType() != 17) {
                return;
            }
            String giftId = msgContent.getGiftId();
            MagicGiftInfo magicInfo = MagicGiftInfo.from(msgContent.getMagicGiftInfo());
            if (magicInfo != null && !TextUtils.isEmpty(giftId)) {
                String updateMessage = "onEventMainThread: update magic gift, giftId = " + giftId + ", MagicInfo = " + magicInfo;
                for (GiftBundle bundle : this.getGiftBundles()) {
                    if (bundle == null) {
                        continue;
                    }
                    List<Gift> gifts = bundle.gifts;
                    if (gifts == null) {
                        continue;
                    }
                    // The break below leaves only this bundle's loop. If the same gift id appears
                    // in several bundles, each copy gets the magic info and the list is refreshed
                    // once per matching bundle.
                    for (Gift gift : gifts) {
                        if (gift == null || !TextUtils.equals(gift.getGiftId(), giftId)) {
                            continue;
                        }
                        gift.setMagicGiftInfo(magicInfo);
                        String updatedMessage = "onEventMainThread: update magic gift, giftId = " + giftId;
                        this.refreshGiftList();
                        break;
                    }
                }
            }
        }
    }

    public void onEventMainThread(PayResultEvent event) {
        if (event != null) {
            event.process();
        }
    }

    public void onEventMainThread(UserInfoEvent event) {
        // only react to updates of the current user
        if (event != null && TextUtils.equals(UserSession.getInstance().getUserId(), event.getUserId())) {
            this.refreshUserInfo();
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

    public class ChatGiftPagerAdapter extends FragmentStatePagerAdapter {
        public List<GiftBundle> tabs;

        public ChatGiftPagerAdapter(FragmentManager fragmentManager, List<GiftBundle> tabs) {
            super(fragmentManager);
            this.tabs = tabs;
        }

        public static List getTabs(ChatGiftPagerAdapter adapter) {
            return adapter.tabs;
        }

        public List<GiftBundle> getTabList() {
            return this.tabs;
        }

        public void setTabList(List<GiftBundle> tabs) {
            // notifyDataSetChanged makes the pager call getItemPosition for each live fragment,
            // which refreshes or drops it against the new list.
            this.tabs = tabs;
            this.notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return this.tabs == null ? 0 : this.tabs.size();
        }

        @Override
        public Fragment getItem(int position) {
            // A stale position past the current list yields no fragment. A null list is never
            // reached here because getCount reports 0 for it.
            if (position >= this.tabs.size()) {
                return null;
            } else {
                GiftBundle gift = this.tabs.get(position);
                // kind -1000 marks the gift bag tab
                if (gift.kind == -1000) {
                    // The bag tab reuses the fragment from getBagFragment each time. It is
                    // registered as an observer again on every call, not only on the first.
                    if (ChatGiftFragmentV2.getSelectionObservable(ChatGiftFragmentV2.this) != null) {
                        ChatGiftFragmentV2.getSelectionObservable(ChatGiftFragmentV2.this)
                                .addObserver(ChatGiftFragmentV2.getBagFragment(ChatGiftFragmentV2.this));
                    }

                    return ChatGiftFragmentV2.getBagFragment(ChatGiftFragmentV2.this);

                } else {
                    ChatGiftTabFragmentV2 fragment = ChatGiftTabFragmentV2.newInstance(
                            gift,
                            ChatGiftFragmentV2.this.gridItemListener,
                            ChatGiftFragmentV2.this.tabPageListener
                    );

                    // Record the tab index so getItemPosition can match this fragment to its
                    // bundle after the list is replaced.
                    fragment.setPendingPosition(position);

                    if (ChatGiftFragmentV2.getSelectionObservable(ChatGiftFragmentV2.this) != null) {
                        ChatGiftFragmentV2.getSelectionObservable(ChatGiftFragmentV2.this).addObserver(fragment);
                    }

                    return fragment;
                }
            }
        }

        @Override
        public int getItemPosition(Object object) {
            if (object instanceof ChatGiftTabFragmentV2) {
                ChatGiftTabFragmentV2 fragment = (ChatGiftTabFragmentV2) object;
                int position = fragment.getPendingPosition();

                // An index outside the new list tells the pager to discard this fragment and ask
                // getItem for a new one.
                if (this.tabs == null || this.tabs.size() <= position || position < 0) {
                    return POSITION_NONE;
                }

                // A fragment whose index is still valid is refreshed in place with the bundle now
                // at that index, even if the bundle itself changed. Other objects go straight to
                // the default answer.
                GiftBundle gift = this.tabs.get(position);
                fragment.setTabFlag(gift.isChecked());
                fragment.setSelectedGift(gift.getOwner());
                fragment.updateUI(gift.gifts, gift);
            }
            // PagerAdapter's default answer is POSITION_UNCHANGED, so refreshed tab fragments stay
            // where they are.
            return super.getItemPosition(object);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // Unlike getCount, this assumes the list is non-null and the position is in range.
            return this.tabs.get(position).name;
        }
    }

    public class GiftRecord {
        public int count;
        public long timestamp;
    }

    public static class GiftSelection {
        public String giftId;
        public String giftName;
        public Gift gift;
        public int count = 0;
        public long expireTime = 0L;

        /**
         * Ids and names reset to empty strings rather than null, while the gift reference is
         * cleared to null.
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
        void onGiftClicked(String anchorId);

        void onInputCleared();

        boolean canSendGift(int count, String giftId);

        void onAnchorChanged(String anchorId);
    }

    public interface GiftSelectionListener {
        void onRoomInfoSelected(GiftRoomInfo info);

        void onSessionSelected(GiftSession session);
    }

    public interface ActionCallback {
        void onAction();
    }

    public interface GiftPanelListener {
        void onGiftEvent(short action, int giftId, String code);

        void onComboUpdate(int count, int comboLimit, int combo);

        void onClose();

        void onPageChanged();

        void onPanelClose();
    }

    public interface GiftActionCallback {
        boolean hasFreeGift();

        boolean canSubscribe();

        boolean canBuy();

        int getBalance();

        void setAutoRenew(boolean on);

        void onBuy();

        void hide();

        String getCurrency();
    }

    public interface DoneCallback {
        void onClickGiftBag();
    }

    public interface GiftItemListener {
        void onHeadIconClick(HeadIcon icon, boolean isSelf);

        void onTabSelected(int index);

        void onGiftClick(GiftData gift);
    }

    public enum GiftButtonState {
        GONE,
        DISABLE,
        SINGLE,
        SINGLE_ENABLE_CLICK_NOT_SEND_HIGHLIGHT,
        SINGLE_ENABLE_CLICK_NOT_SEND_DISABLE,
        GRADE
    }
}
