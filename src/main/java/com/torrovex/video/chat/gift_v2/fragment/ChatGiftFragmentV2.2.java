package com.torrovex.video.chat.gift_v2.fragment;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.app.Activity;
import android.app.Dialog;
import android.os.Handler;
import android.text.TextUtils;
import android.util.ArrayMap;
import android.util.Pair;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import app.live.room.chat.common.LiveGameController;
import app.chat.common.live.LiveGiftController;
import app.chat.room.RoomStateManager;
import app.core.ConfigValues;
import app.gift2.GiftGridHelper;
import app.gift2.GiftListManager;
import app.live.config.HandlerPool;
import app.newuser.guide.GuideAnimatorListener;
import app.newuser.guide.NewUserGuideListenerAdapter;
import app.newuser.guide.NewUserSendGiftGuide;
import app.user.session.UserSession;
import com.app.game.pk.rendabex.PkGiftTopbar;
import com.app.live.utils.CommonsSDK;
import com.app.livesdk.GiftSelectedInfo;
import com.app.livesdk.R$id;
import com.app.user.fra.BaseFra;
import com.app.view.SlideViewPager;
import com.torrovex.video.chat.gift.SendGiftTargetInfo;
import com.torrovex.video.chat.gift_v2.GiftUtils;
import com.torrovex.video.chat.gift_v2.view.GiftProgressLayout;
import com.torrovex.video.chat.grouplive.view.UnionGiftTopView;
import gift.model.Gift;
import gift.model.GiftBundle;
import gift.model.GiftPageInfo;
import gift.model.GiftRecipient;
import gift.model.GiftRoomInfo;
import gift.model.GiftSession;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Gift panel fragment. It receives area gift lists from GiftListManager, keeps them as tabs,
 * tracks the selected gift and send target, and drives the new-user send-gift guide.
 */
public class ChatGiftFragmentV2 extends BaseFra
        implements GiftListManager.AreaGiftListener, View.OnClickListener
{
    public ViewGroup mRootContainer;
    public TextView mCoinText;
    public Dialog mBuyDialog;
    public GiftActionCallback mActionCallback;
    public GiftPanelListener mCallbacks;
    public GiftSelectionListener mGiftSelectListener;
    public View mArrowView;
    public LiveGameController mGameController;
    public View mGuideView;
    public double mRatio;
    public GiftProgressLayout mProgressLayout;
    public NewUserSendGiftGuide mNewUserGuide;
    public Pair<PopupWindow, int[]> mGuidePopup;
    public SendGiftTargetInfo mTargetInfo;
    public SendGiftTargetInfo mDefaultTargetInfo;
    public View mContentView;
    public View mBackgroundView;
    public int mCurrentPage;
    public View mLoadingView;
    public int mSelectedPosition;
    public View mMoreClickView;
    public RoomStateManager.Listener mRoomStateListener;
    public GiftPanelListener2 mListener2;
    public Gift mSelectedGift;
    public String mLiveId;
    public boolean mIsHost;
    public int mDismissType;
    public String mAnchorId;
    public String mTargetSessionId;
    public ConstraintLayout mDiamondContentRoot;
    public FrameLayout mGuideLayout;
    public boolean mShowing;
    public GiftGridHelper.ItemHolder mItemHolder;
    public Gift mLastSelectedGift;
    public PkGiftTopbar mPkTopBar;
    public Activity mActivity;
    public boolean mNeedRefresh;
    public SlideViewPager mViewPager;
    public DoneCallback mComboListener;
    public ChatGiftPagerAdapter mPagerAdapter;
    public LiveGiftController mGiftController;
    public LinearLayout mContentLayout;
    public AnimatorSet mAnimExit;
    public View mSendView;
    /**
     * Recipients are kept by string key in an ArrayMap.
     */
    public Map<String, GiftRecipient> mGiftMap = new ArrayMap<>();
    public List<GiftBundle> mTabList = null;
    public long mLastClickTime = 0L;
    public boolean mIsSingleGiftClick = false;
    public boolean mShowPkTopBar = false;
    public UnionGiftTopView mUnionTopView = null;
    /**
     * -1 means no tab has been selected yet.
     */
    public int mSelectedTabPosition = -1;
    public GiftGridHelper mGridHelper = new GiftGridHelper();
    public View.OnClickListener mBagClickListener = new View.OnClickListener()
    {
        @Override
        public void onClick(View view)
        {
            // A click is ignored while the selected gift is flagged. Otherwise the gift listener
            // is notified.
            if (ChatGiftFragmentV2.accessIsSelectedGiftFlagged(ChatGiftFragmentV2.this))
                return;

            ChatGiftFragmentV2.accessNotifyGiftListener(ChatGiftFragmentV2.this);
        }
    };
    public String mFromPage = "";

    public class GiftRecord
    {
        public int count;
        public long timestamp;
    }

    public static class GiftSelection
    {
        public String giftId;
        public String giftName;
        public Gift gift;
        public int count = 0;
        public long expireTime = 0L;

        public void reset()
        {
            // Reset leaves giftId and giftName as empty strings rather than null.
            this.giftId = "";
            this.count = 0;
            this.giftName = "";
            this.expireTime = 0L;
            this.gift = null;
        }
    }

    public interface GiftPanelListener2
    {
        void onAnchorChanged(String anchorUid);

        void onInputCleared();

        boolean canSendGift(int flag, String tag);

        void onGiftClicked(String giftId);
    }

    public interface GiftSelectionListener
    {
        void onGiftSelected(GiftSession session);

        void onBagSelected(GiftRoomInfo roomInfo);
    }

    public interface GiftPanelListener
    {
        void onGiftEvent(short chatId, int live, String picture);

        void onComboUpdate(int a, int b, int c);

        void onClose();

        void onPageChanged();

        void onPanelClose();
    }

    public interface GiftActionCallback
    {
        boolean canBuy();

        boolean canSubscribe();

        boolean hasFreeGift();

        int getBalance();

        void setAutoRenew(boolean isAuto);

        void onBuy();

        void hide();

        String getCurrency();
    }

    public interface DoneCallback
    {
        void onClickGiftBag();
    }

    /**
     * Static accessors let the anonymous and inner classes below reach this fragment's fields and
     * private methods.
     */
    public static Dialog accessBuyDialog(ChatGiftFragmentV2 fragment)
    {
        return fragment.mBuyDialog;
    }

    public static SendGiftTargetInfo accessTargetInfo(ChatGiftFragmentV2 fragment)
    {
        return fragment.mTargetInfo;
    }

    public static Dialog accessSetBuyDialog(ChatGiftFragmentV2 fragment, Dialog dialog)
    {
        fragment.mBuyDialog = dialog;
        return dialog;
    }

    /**
     * The tip show, tip hide, UI and base handler accessors all return the same mBaseHandler.
     * Removing callbacks or messages from it affects all of them.
     */
    public static Handler accessTipHideHandler(ChatGiftFragmentV2 fragment)
    {
        return fragment.mBaseHandler;
    }

    public static GiftActionCallback accessActionCallback(ChatGiftFragmentV2 fragment)
    {
        return fragment.mActionCallback;
    }

    public static Handler accessTipShowHandler(ChatGiftFragmentV2 fragment)
    {
        return fragment.mBaseHandler;
    }

    public static ConstraintLayout accessDiamondContentRoot(ChatGiftFragmentV2 fragment)
    {
        return fragment.mDiamondContentRoot;
    }

    public static Gift accessSelectedGift(ChatGiftFragmentV2 fragment)
    {
        return fragment.mSelectedGift;
    }

    public static FrameLayout accessGuideLayout(ChatGiftFragmentV2 fragment)
    {
        return fragment.mGuideLayout;
    }

    public static void accessSelectGift(ChatGiftFragmentV2 fragment, Gift gift)
    {
        fragment.selectGift(gift);
    }

    public static Activity accessActivity(ChatGiftFragmentV2 fragment)
    {
        return fragment.mActivity;
    }

    public static GiftGridHelper accessGridHelper(ChatGiftFragmentV2 fragment)
    {
        return fragment.mGridHelper;
    }

    public static void accessBindGiftItem(ChatGiftFragmentV2 fragment, GiftGridHelper.ItemHolder holder, String text,
            boolean flag)
    {
        fragment.bindGiftItem(holder, text, flag);
    }

    public static void accessOnGiftPageSelected(ChatGiftFragmentV2 fragment, GiftPageInfo pageInfo)
    {
        fragment.onGiftPageSelected(pageInfo);
    }

    public static boolean accessIsPanelShowing(ChatGiftFragmentV2 fragment)
    {
        return fragment.isPanelShowing();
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

    public static int accessGetTabIndex(ChatGiftFragmentV2 fragment, int index)
    {
        return fragment.getTabIndex(index);
    }

    public static Pair accessSetGuidePopup(ChatGiftFragmentV2 fragment, Pair pair)
    {
        fragment.mGuidePopup = pair;
        return pair;
    }

    public static void accessShowTab(ChatGiftFragmentV2 fragment, int index)
    {
        fragment.showTab(index);
    }

    public static String accessLiveId(ChatGiftFragmentV2 fragment)
    {
        return fragment.mLiveId;
    }

    public static void accessFillUi(ChatGiftFragmentV2 fragment, GiftSelectedInfo info, ConfigValues config)
    {
        fragment.fillUi(info, config);
    }

    public static DoneCallback accessComboListener(ChatGiftFragmentV2 fragment)
    {
        return fragment.mComboListener;
    }

    public static LiveGiftController accessGiftController(ChatGiftFragmentV2 fragment)
    {
        return fragment.mGiftController;
    }

    public static void accessSendGiftEvent(ChatGiftFragmentV2 fragment, short chatId, int live, String picture)
    {
        fragment.sendGiftEvent(chatId, live, picture);
    }

    public static View accessLoadingView(ChatGiftFragmentV2 fragment)
    {
        return fragment.mLoadingView;
    }

    public static boolean accessIsSelectedGiftFlagged(ChatGiftFragmentV2 fragment)
    {
        return fragment.isSelectedGiftFlagged();
    }

    public static Handler accessBaseHandler(ChatGiftFragmentV2 fragment)
    {
        return fragment.mBaseHandler;
    }

    public static void accessNotifyGiftListener(ChatGiftFragmentV2 fragment)
    {
        fragment.notifyGiftListener();
    }

    public static GiftGridHelper.ItemHolder accessItemHolder(ChatGiftFragmentV2 fragment)
    {
        return fragment.mItemHolder;
    }

    public static LinearLayout accessContentLayout(ChatGiftFragmentV2 fragment)
    {
        return fragment.mContentLayout;
    }

    public static GiftPanelListener accessCallbacks(ChatGiftFragmentV2 fragment)
    {
        return fragment.mCallbacks;
    }

    public static void accessOnTabSelected(ChatGiftFragmentV2 fragment, int index)
    {
        fragment.onTabSelected(index);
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
        // The list size is read before the null check on info, so list must be non-null even when
        // info is null.
        int size = list.size();
        if (info == null)
            return null;

        int giftIndex = 0;
        int tabIndex = 0;
        while (tabIndex < size)
        {
            GiftBundle bundle = list.get(tabIndex);
            // Only the first tab whose id matches is searched. If the gift is not in that tab, the
            // break ends the search and null is returned, even if a later tab holds the same gift.
            if (info.getTabId() != bundle.id)
            {
                tabIndex++;
                continue;
            }
            int giftCount = bundle.gifts.size();
            for (; giftIndex < giftCount; giftIndex++)
            {
                Gift gift = bundle.gifts.get(giftIndex);
                if (TextUtils.equals(gift.getGiftId(), info.getGiftId()))
                    return Pair.create(tabIndex, gift);
            }
            break;
        }
        return null;
    }

    /**
     * Removes all gifts of the given type from every tab and returns them.
     */
    public final ArrayList<? extends Gift> removeGiftsByType(final int giftType)
    {
        List<GiftBundle> tabList = this.mTabList;
        if (tabList != null && !tabList.isEmpty())
        {
            final ArrayList<Gift> result = new ArrayList<>();
            // The result is filled inside the runnable passed to runOnHandler, so callers see its
            // contents only once that runnable has run on mBaseHandler.
            CommonsSDK.runOnHandler(mBaseHandler, new Runnable() {
                @Override
                public void run() {
                    // The tab list is checked again inside the runnable because mTabList may have
                    // been replaced or emptied between the check above and the run.
                    if (ChatGiftFragmentV2.accessTabList(ChatGiftFragmentV2.this) != null
                            && !ChatGiftFragmentV2.accessTabList(ChatGiftFragmentV2.this).isEmpty())
                    {
                        for (GiftBundle bundle : (List<GiftBundle>) ChatGiftFragmentV2.accessTabList(ChatGiftFragmentV2.this))
                        {
                            List<Gift> gifts = bundle.gifts;
                            if (gifts != null && !gifts.isEmpty())
                            {
                                Iterator<Gift> iterator = bundle.gifts.iterator();
                                while (iterator.hasNext())
                                {
                                    Gift gift = iterator.next();
                                    if (gift.getGiftType() == giftType)
                                    {
                                        result.add(gift);
                                        // Removal goes through the iterator so the bundle's gift
                                        // list can be changed while it is being walked.
                                        iterator.remove();
                                    }
                                }
                            }
                        }
                    }
                }
            });
            // An empty list means the tabs exist but no gift matched, while null means there were
            // no tabs at all.
            return result;
        }
        return null;
    }

    public void setSendTarget(SendGiftTargetInfo info)
    {
        // A null target falls back to the default set by initSendTarget, which may itself be null.
        if (info == null)
            mTargetInfo = mDefaultTargetInfo;
        else
            mTargetInfo = info;

        SendGiftTargetInfo target = mTargetInfo;
        // The PK top bar is only ever shown here for RENDABEX targets. Other target types leave its
        // current state unchanged.
        if (target != null && target.getGiftType() == CommonsSDK.GiftType.RENDABEX)
            showPkTopBar();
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
        List<GiftBundle> tabList = this.mTabList;
        if (tabList != null && !tabList.isEmpty())
        {
            final List<Gift> result = new ArrayList<>();
            CommonsSDK.runOnHandler(mBaseHandler, new Runnable() {
                @Override
                public void run() {
                    if (ChatGiftFragmentV2.accessTabList(ChatGiftFragmentV2.this) != null
                            && !ChatGiftFragmentV2.accessTabList(ChatGiftFragmentV2.this).isEmpty())
                    {
                        for (GiftBundle bundle : (List<GiftBundle>) ChatGiftFragmentV2.accessTabList(ChatGiftFragmentV2.this))
                        {
                            // In this mode at most one hand-gift tab is removed and the returned
                            // list stays empty. Gifts are collected only when removeJalviVelTab is
                            // false.
                            if (removeJalviVelTab)
                            {
                                if (bundle != null && bundle.isJalviVelTab())
                                {
                                    // Removing from the list while its for-each iterator is open
                                    // is only allowed because the return follows at once. Touching
                                    // the loop again after the remove would throw
                                    // ConcurrentModificationException.
                                    ChatGiftFragmentV2.accessTabList(ChatGiftFragmentV2.this).remove(bundle);
                                    return;
                                }
                            }
                            else if (bundle != null)
                            {
                                List<Gift> gifts = bundle.gifts;
                                // Only bundles of the given bundle type are scanned, and bundles
                                // with no gift list are skipped.
                                if (gifts != null && bundle.type == bundleType)
                                {
                                    Iterator<Gift> iterator = gifts.iterator();
                                    while (iterator.hasNext())
                                    {
                                        Gift gift = iterator.next();
                                        if (gift.getGiftType() == giftType)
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

    public final void refreshProgressLayout()
    {
        if (mProgressLayout != null)
        {
            Activity activity = mActivity;
            // UI is only touched while the activity is alive and the fragment is attached, so late
            // calls after teardown do nothing.
            if (activity != null && !activity.isFinishing() && !mActivity.isDestroyed() && isAdded())
            {
                GiftGridHelper.ItemHolder holder = mItemHolder;
                // The item holder is refreshed whether or not the progress layout ends up hidden.
                if (holder != null)
                    holder.refresh();

                boolean hideProgress = shouldHideProgress();
                if (hideProgress)
                {
                    mProgressLayout.setVisibility(View.GONE);
                }
                else
                {
                    mProgressLayout.setVisibility(View.VISIBLE);
                    mProgressLayout.setTopMoreLayoutsVisibility(View.VISIBLE);
                }

                // The union top view and the PK top bar follow the progress layout's visibility,
                // so all three show or hide together.
                if (isUnionLive())
                {
                    UnionGiftTopView unionTopView = mUnionTopView;
                    if (unionTopView != null)
                        unionTopView.setVisibility(!hideProgress ? View.VISIBLE : View.GONE);
                }

                if (mShowPkTopBar)
                {
                    if (hideProgress)
                        mPkTopBar.setShown(false);
                    else
                        showPkTopBar();
                }

                // Balance views are updated only when the progress layout is visible.
                if (!hideProgress)
                    updateBalanceViews();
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
            CommonsSDK.runOnHandler(mBaseHandler, new Runnable() {
                @Override
                public void run() {
                    if (ChatGiftFragmentV2.accessTabList(ChatGiftFragmentV2.this) != null
                            && !ChatGiftFragmentV2.accessTabList(ChatGiftFragmentV2.this).isEmpty())
                    {
                        for (GiftBundle bundle : (List<GiftBundle>) ChatGiftFragmentV2.accessTabList(ChatGiftFragmentV2.this))
                        {
                            List<Gift> gifts = bundle.gifts;
                            if (gifts != null && !gifts.isEmpty())
                            {
                                for (Gift gift : bundle.gifts)
                                {
                                    if (gift.getGiftType() == giftType)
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
        // Only the first hand-gift tab is considered. The return stops the search even when that
        // tab's key is empty or there is no hand-gift business to load it.
        mBaseHandler.post(new Runnable() {
            @Override
            public void run() {
                if (ChatGiftFragmentV2.accessTabList(ChatGiftFragmentV2.this) != null)
                {
                    int size = ChatGiftFragmentV2.accessTabList(ChatGiftFragmentV2.this).size();
                    for (int i = 0; i < size; i++)
                    {
                        GiftBundle bundle = (GiftBundle) ChatGiftFragmentV2.accessTabList(ChatGiftFragmentV2.this).get(i);
                        if (bundle != null && bundle.isJalviVelTab())
                        {
                            String jalviVelKey = bundle.jalviVelKey;
                            if (!TextUtils.isEmpty(jalviVelKey)
                                    && ChatGiftFragmentV2.accessJalviVelBusiness(ChatGiftFragmentV2.this) != null)
                            {
                                ChatGiftFragmentV2.accessJalviVelBusiness(ChatGiftFragmentV2.this).loadJalviVel(jalviVelKey);
                            }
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

        List<GiftBundle> tabList = this.mTabList;
        // Image preloading is only posted when no tab list is held yet, so in effect only for the
        // first load. The runnable reads mTabList when it runs on the pool handler, which may be
        // after the assignment below.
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
                            for (GiftBundle bundle : (List<GiftBundle>) ChatGiftFragmentV2.accessTabList(ChatGiftFragmentV2.this))
                            {
                                if (bundle != null)
                                {
                                    List<Gift> gifts = bundle.gifts;
                                    if (gifts != null && !gifts.isEmpty())
                                    {
                                        // Hidden bundles are preloaded one after another. The
                                        // first non-hidden bundle that has gifts ends the loop,
                                        // and bundles without gifts are passed over.
                                        if (bundle.hidden)
                                        {
                                            for (Gift gift : gifts)
                                            {
                                                // A gift id that is not numeric makes parseLong
                                                // throw. The catch below then stops all further
                                                // preloading, and gifts with id 0 are skipped.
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

        // The tab list is replaced here. If the copy yields null, everything after returns early
        // and the loading view stays visible.
        this.mTabList = copyTabGifts(areaId, dataMap);
        String countMessage = "ChatGiftFragmentV2::onGiftsCome " + (this.mTabList == null ? "-1" : this.mTabList.size());

        if (this.mTabList == null)
            return;

        View loadingView = this.mLoadingView;
        if (loadingView != null)
            loadingView.setVisibility(View.GONE);

        GiftPanelListener2 listener2 = this.mListener2;
        if (listener2 != null)
            listener2.onInputCleared();

        // When the anchor id equals the live id, gift lists are only reloaded if the current
        // target differs from the default target. In every other case they are always reloaded.
        if (TextUtils.equals(mAnchorId, mLiveId))
        {
            SendGiftTargetInfo target = mTargetInfo;
            if (target != null && !TextUtils.equals(target.getUid(), getDefaultTargetUid()))
                loadGiftLists();
        }
        else
        {
            loadGiftLists();
        }

        if (mIsHost)
            loadDefaultGiftLists();

        handleGuideGiftDisplay();
        refreshPrimaryGifts();
        refreshSecondaryGifts();

        LiveGameController gameController = mGameController;
        // Special gifts are not loaded while the game controller reports that it is running.
        if (!(gameController != null && gameController.isRunning()))
            loadSpecialGifts();

        // A default gift is picked before fillUi applies the caller's selection info.
        pickFirstGift();
        fillUi(info, config);
    }

    public Gift getSelectedGift()
    {
        return mSelectedGift;
    }

    public void closePanel()
    {
        // The dismiss type is set before dismissPanel runs, so the dismissal can see why the panel
        // is closing.
        mDismissType = 6;
        dismissPanel();
    }

    public void setNewUserGuide(NewUserSendGiftGuide guide)
    {
        mNewUserGuide = guide;
        // A null guide clears the field and registers no observer.
        if (guide == null)
            return;

        guide.registerObserver(new NewUserGuideListenerAdapter() {
            @Override
            public void onRequestFailed(int code) {
                // compareAndSet clears the requesting flag only if it is still set, so repeated
                // failures or finishes are harmless.
                ChatGiftFragmentV2.accessRequestingFlag(ChatGiftFragmentV2.this).compareAndSet(true, false);
            }

            @Override
            public void onBalanceUpdated(int balance) {
                ChatGiftFragmentV2.accessUpdateBalance(ChatGiftFragmentV2.this, balance);
            }

            @Override
            public void onRequestFinished(boolean success) {
                ChatGiftFragmentV2.accessRefreshBalance(ChatGiftFragmentV2.this);
                ChatGiftFragmentV2.accessRequestingFlag(ChatGiftFragmentV2.this).compareAndSet(true, false);
            }

            @Override
            public void onShowGarteViaTip() {
                super.onShowGarteViaTip();
                final ViewStub tipStub = (ViewStub) ChatGiftFragmentV2.this.getPanelView().findViewById(R$id.first_recharge_tip);
                // A ViewStub can be inflated only once. The null check covers the stub no longer
                // being found in the panel.
                if (tipStub != null)
                {
                    // Show the first recharge tip after a delay, then hide and remove it again
                    ChatGiftFragmentV2.accessTipShowHandler(ChatGiftFragmentV2.this).postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            final View tipView = tipStub.inflate();
                            NewUserSendGiftGuide.fadeView(tipView, true, null, 400);
                            ChatGiftFragmentV2.accessTipHideHandler(ChatGiftFragmentV2.this).postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    NewUserSendGiftGuide.fadeView(tipView, false, new GuideAnimatorListener() {
                                        @Override
                                        public void onAnimationEnd(Animator animator) {
                                            super.onAnimationEnd(animator);
                                            ((ViewGroup) tipView.getParent()).removeView(tipView);
                                            if (ChatGiftFragmentV2.accessNewUserGuide(ChatGiftFragmentV2.this) != null)
                                                ChatGiftFragmentV2.accessNewUserGuide(ChatGiftFragmentV2.this).onTipHidden();
                                        }
                                    }, 400);
                                }
                            }, 3000L);
                        }
                    }, 1500L);
                }
            }

            @Override
            public void onRefreshNeeded(int code) {
                ChatGiftFragmentV2.accessRefreshBalance(ChatGiftFragmentV2.this);
            }

            @Override
            public void onBalanceReceived(int balance) {
                ChatGiftFragmentV2.accessUpdateBalance(ChatGiftFragmentV2.this, balance);
            }
        });
    }

    public String getDefaultTargetUid()
    {
        SendGiftTargetInfo info = mDefaultTargetInfo;
        if (info != null)
            return info.getUid();
        // Returns an empty string, never null, when no default target exists, so callers can
        // compare against it directly.
        return "";
    }

    public void refreshGiftPagesIfReady()
    {
        // Pages are refreshed only once tabs, pager and adapter all exist. Before that the call
        // does nothing.
        if (mTabList != null && mViewPager != null && mPagerAdapter != null)
            refreshGiftPages(null, null);
    }

    public void initSendTarget(SendGiftTargetInfo info)
    {
        // Sets both the default and the current target. A later setSendTarget(null) returns to
        // this value.
        mDefaultTargetInfo = info;
        mTargetInfo = info;
    }

    /**
     * Position of the selected gift counted over all pages, starting at 1.
     */
    public final int getSelectedGlobalPosition()
    {
        // Example: with a page size of 8, page 2 and position 3 give 2 * 8 + 4 = 20. Both
        // mCurrentPage and mSelectedPosition are zero-based.
        int pageSize = GiftUtils.getPageSize();
        return mCurrentPage * pageSize + (mSelectedPosition + 1);
    }

    public void loadGifts(boolean refresh, String targetUid, GiftSelectedInfo info, ConfigValues config)
    {
        String sessionId = mTargetSessionId;
        // The session id is sent only when the target is the default target, compared ignoring
        // case. For any other target an empty string is sent. targetUid must not be null.
        String requestSessionId = !targetUid.equalsIgnoreCase(getDefaultTargetUid()) ? "" : sessionId;
        GiftListManager.getInstance().requestGifts(mLiveId, requestSessionId, this, targetUid, refresh, info, config);
    }

    public final String toStringOrEmpty(Object value)
    {
        String result = "";
        // Only String values pass through. Null and every other type give an empty string.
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
        updateUserId(UserSession.getInstance().getCurrentAccount().userId);
    }

    public void setHost(boolean isHost)
    {
        // The host flag is passed on to the union top view if it exists.
        mIsHost = isHost;
        UnionGiftTopView unionTopView = mUnionTopView;
        if (unionTopView != null)
            unionTopView.setHost(isHost);
    }
}
