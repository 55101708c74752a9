/*
 * Runs the in-room gift panel: it asks GiftsListManagerV2 for the room's gift tabs and receives
 * them in onGiftsArrived, builds a display list with the bag page first and then each non-empty
 * gift tab, and hands that list to a FragmentStatePagerAdapter and the tab strip. Clicks on grid
 * items come back through clickGift, which either selects the item (send mode 2) or sends it at
 * once (send mode 1). The selection is held in selectedDisplay and sendGrade, and it drives the
 * send buttons, the grade popup, the top hint and the experience bar. A send first passes the lock
 * and balance checks in sendGift or sendBagGift, then a SendGiftMessageV2 goes out through
 * HttpManager; callback classes take the result and the panel posts chat messages on EventBus
 * through postGiftMessage and postStarMessage. Much of the work runs later, posted to mBaseHandler
 * as task objects, and lastVisibilityMap remembers the last tab index and the last selected item
 * for each target room id.
 */
package com.torrovex.lvvideo.chat.gift_v2.fragment;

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

import com.app.CalvaTraCommonFlavor;
import com.app.authorize.AuthorizeManager;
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
import com.app.kdatareport.BaseTracerImpl;
import com.app.kdatareport.base.DualTracerImpl;
import com.app.live.utils.CommonsSDK;
import com.app.live.utils.DimenUtils;
import app.live.gender.DataTrackModel;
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
import com.app.util.configManager.LVConfigManager;
import com.app.view.FrescoImageWarpper;
import com.app.view.SlideViewPager;
import com.ralviria.recordlib.service.util.KewlLiveLogger;
import com.ralviria.recordlib.service.util.LogHelper;
import com.torrovex.lvvideo.chat.bonus.SendThansgivingDayPacketMessage;
import com.torrovex.lvvideo.chat.gift.SendGiftTargetInfo;
import com.torrovex.lvvideo.chat.gift.bag.FragmentCompundDialog;
import com.torrovex.lvvideo.chat.gift_v2.ComboManagerV2;
import com.torrovex.lvvideo.chat.gift_v2.GarteViaManager;
import com.torrovex.lvvideo.chat.gift_v2.GiftDisplayObservable;
import com.torrovex.lvvideo.chat.gift_v2.GiftPopupWindowManager;
import com.torrovex.lvvideo.chat.gift_v2.GiftSendModelSwitch;
import com.torrovex.lvvideo.chat.gift_v2.GiftSendReport;
import com.torrovex.lvvideo.chat.gift_v2.GiftUtils;
import com.torrovex.lvvideo.chat.gift_v2.GiftVersionGuideAnimation;
import com.torrovex.lvvideo.chat.gift_v2.GiftsListManagerV2;
import com.torrovex.lvvideo.chat.gift_v2.SendGiftMessageV2;
import com.torrovex.lvvideo.chat.gift_v2.bean.GiftActivityInfo;
import com.torrovex.lvvideo.chat.gift_v2.bean.GiftBagItemBeanV2;
import com.torrovex.lvvideo.chat.gift_v2.bean.GiftBagV2;
import com.torrovex.lvvideo.chat.gift_v2.bean.GiftTabV2;
import com.torrovex.lvvideo.chat.gift_v2.bean.GiftV2;
import com.torrovex.lvvideo.chat.gift_v2.bean.IGiftComBo;
import com.torrovex.lvvideo.chat.gift_v2.bean.LastVisibilityBean;
import com.torrovex.lvvideo.chat.gift_v2.bean.SendGrade;
import com.torrovex.lvvideo.chat.gift_v2.view.GiftExperienceProgressBar;
import com.torrovex.lvvideo.chat.gift_v2.view.ScrollLineTab;
import com.torrovex.lvvideo.chat.giftanim.GiftAnimator;
import com.torrovex.lvvideo.chat.grouplive.view.UnionGiftTopView;
import com.torrovex.lvvideo.chat.msgcontent.DanmakuMsgContent;
import com.torrovex.lvvideo.chat.recycler.HeadIcon;
import com.torrovex.lvvideo.chat.util.CustomToast;
import com.torrovex.lvvideo.chat.util.ExclusiveDialogBaseManager;
import com.torrovex.lvvideo.chat.util.RendabexSendGiftReport;
import com.torrovex.lvvideo.chat.vcall.BaseVcallControl;
import com.torrovex.video.chat.activity.IGiftFragmentOperation;
import com.torrovex.video.chat.activity.PkSupportInterface;
import com.live.immsgmodel.BaseContent;
import com.live.immsgmodel.ExpUpdateMsgContent;
import com.live.immsgmodel.GiftMsgContent;
import com.live.immsgmodel.StarMsgContent;
import com.live.security.util.MemoryDialog;

import gift.panel.app.actions.fragment.callbacks.FirstRechargeCallback;
import gift.panel.app.actions.fragment.callbacks.FillUiTask;
import gift.panel.app.actions.fragment.callbacks.PanelImageCallback;
import gift.panel.app.actions.fragment.callbacks.ScrollTabTask;
import gift.panel.app.actions.fragment.callbacks.StarSendCallback;
import gift.panel.app.actions.fragment.callbacks.GiftSendCallback;
import gift.panel.app.actions.fragment.callbacks.BagSendCallback;
import gift.panel.app.actions.fragment.callbacks.BackgroundInitTask;
import gift.panel.app.actions.fragment.callbacks.SetCoinTask;
import gift.panel.app.actions.fragment.callbacks.CollectGiftsTask;
import gift.panel.app.actions.fragment.callbacks.VipRefreshCallback;
import gift.panel.app.actions.fragment.callbacks.CollectGiftsByIdTask;
import gift.panel.app.actions.fragment.callbacks.RefreshGiftsTask;
import gift.panel.app.actions.fragment.callbacks.ThanksgivingCallback;
import gift.panel.app.actions.fragment.callbacks.VipSubscribeTask;
import gift.panel.app.actions.fragment.callbacks.VipDialogDismissListener;
import gift.panel.app.actions.fragment.callbacks.PkTopbarCallback;
import gift.panel.app.actions.fragment.callbacks.GiftPageChangeListener;
import gift.panel.app.actions.fragment.callbacks.BagFragmentCallback;
import gift.panel.app.actions.fragment.callbacks.TabClickListener;
import gift.panel.app.actions.fragment.callbacks.DelayedInitTask;
import gift.panel.app.actions.fragment.callbacks.UnionModelClickListener;
import gift.panel.app.actions.fragment.callbacks.BagAnimTask;
import gift.panel.app.actions.fragment.callbacks.ScaleAnimListener;
import gift.panel.app.actions.fragment.callbacks.BagAnimListener;
import gift.panel.app.actions.fragment.callbacks.ComboCallback;
import gift.panel.app.actions.fragment.callbacks.GiftTabListenerImpl;
import gift.panel.app.actions.fragment.callbacks.GiftBagGridCallback;
import gift.panel.app.actions.fragment.callbacks.GradeSelectCallback;
import gift.panel.app.actions.fragment.callbacks.GradePopupDismissListener;
import gift.panel.app.actions.fragment.callbacks.CompoundDialogCallback;
import gift.panel.app.actions.fragment.callbacks.ConfigChangeCallback;
import gift.panel.app.actions.fragment.callbacks.ShowAnimListener;
import gift.panel.app.actions.fragment.callbacks.HideAnimListener;
import gift.panel.app.actions.fragment.callbacks.GiftGridCallback;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements GiftsCommingInterface so that GiftsListManagerV2 can deliver tab lists to
 * onGiftsArrived. It is also the click listener for the plain send button, the grade send button
 * and the grade selector; onClick tells them apart by view id.
 */
public class ChatGiftFragmentV2 extends BaseFra implements GiftsListManagerV2.GiftsCommingInterface, View.OnClickListener {
    public static final String TAG = "com.torrovex.lvvideo.chat.gift_v2.fragment.ChatGiftFragmentV2";
    /**
     * Joins the store host from HostDefine with a fixed path. sendGarteViaDanmaku uses the result
     * as the sender icon of the assistant danmaku it posts.
     */
    public static String getAssistantIconUrl() {
        return HostDefine.hostStoreLivelinkVNet() + "/small/calvatra/21ff1063ac380e05ce1509ca22920e54_icon.jpeg";
    }
    /**
     * refreshRecentGifts clears this list and then adds at most two gifts: the first gift of type
     * 13 and the first of type 14, taken from whatever collectGiftsOfType has returned by then.
     */
    public ArrayList<GiftV2> recentGifts = new ArrayList<>();
    public View contentRoot;
    
    /**
     * Created in onViewCreated and hidden at once. showPkTopBar makes it visible.
     * setRendaBexMode(false) hides it again, and so does setPanelHidden(false) whenever
     * rendaBexMode is off.
     */
    public PkGiftTopbar pkTopBar;

    /**
     * When this is null, tryLock returns false, so showVipDialog can only open a dialog after
     * setDialogLock has been called.
     */
    public ExclusiveDialogBaseManager.ExclusiveDialogLock dialogLock;
    public View panelBackgroundView;
    public boolean isMatchmaker = false;

    /**
     * isHost sets the sender role in reports (1 for host, 2 for anyone else), adds loadVipGifts on
     * arrival and turns on the no-balance toasts in sendGift. It reaches union_gift_top here only
     * if that view already exists; otherwise onViewCreated copies it over.
     */
    public void setIsHost(boolean isHost) {
        this.isHost = isHost;
        if (union_gift_top != null) {
            union_gift_top.setHost(isHost);
        }
    }

    /**
     * The value is read only in onViewCreated, so it must be set before the view is created to
     * reach union_gift_top.
     */
    public void setMatchmaker(boolean isMatchmaker) {
        this.isMatchmaker = isMatchmaker;
    }

    public BaseVcallControl.GiftVcallHostCallback vcallCallback;
    /**
     * The callback reaches union_gift_top only if the view already exists when this runs.
     */
    public void setNineBeamCallback(BaseVcallControl.GiftVcallHostCallback vcallCallback) {
        this.vcallCallback = vcallCallback;
        if (union_gift_top != null) {
            union_gift_top.setNineBeamCallback(vcallCallback);
        }
    }

    /**
     * Null until onViewCreated. refreshTopHint makes it visible for VCALL targets, and in that
     * case it takes the place of the hint text.
     */
    public UnionGiftTopView union_gift_top = null;
    public View match_gift_view;

    public SlideViewPager viewPager;
    public GiftTabPagerAdapter tabAdapter;
    public ViewGroup viewPagerContainer;
    /**
     * Both stubs are inflated only when first needed: comboStub the first time updateCombo runs,
     * and garteViaStub by code this class does not show.
     */
    public ViewStub garteViaStub, comboStub;
    public View garteViaBanner, rootView;
    public TextView garteViaTitle;
    public FrescoImageWarpper bannerImage;
    public ScrollLineTab mSmartTabLayout;
    public LinearLayout mTabLayout;
    public ChatGiftBagFragmentV2 bagFragment;
    public final int requestCode = 50008;
    public TextView coinInfoText, starInfoText;
    public View mLoadingView;
    public ViewGroup coinLayout;
    public View coinIcon;
    public ViewGroup starLayout;

    /**
     * sendBtn sends one gift. sendBtnGrade sends with the grade chosen in the grade selector.
     * setButtonState decides which of these is visible.
     */
    public TextView sendBtn, sendBtnGrade, selectGradeText;
    public View gradeLayout, selectGradeLayout, selectGradeArrow;
    public TextView mUserLevel;
    public GiftExperienceProgressBar mProgressBar;
    public View expProgressLayout;
    public TextView expProgressText;
    public TextView expMultipleText;
    /**
     * Index into the adapter's tab list. getTabTitle and getTabId read it for reports and check it
     * against the list size first.
     */
    public int selectedTab = 0;
    /**
     * -1 means no pending tab. A value above 0 other than 5 makes fillGiftTabUi and setPanelHidden
     * call onPendingTabApplied instead of showVersionGuide. Hiding the panel sets it back to -1.
     */
    public int pendingTabType = -1;
    public Activity mAct;
    /**
     * The room id used for fetching, sending and reporting. setVideoId sets it together with
     * originVideoId. showPkTopBar points it at the PK target's room, and setRendaBexMode(false)
     * puts originVideoId back.
     */
    public String mVideoId;
    public String originVideoId;
    /**
     * True between onResume and onPause. requestBuyGold does nothing while it is false.
     */
    public boolean resumed;
    public String area;
    /**
     * Shown as the top hint only while hintEnabled is true and no higher-priority text applies.
     * setHint sets both.
     */
    public String hintText2 = null;
    public String emptyHint = null;
    /**
     * The tabs received for the current mVideoId and area, before any display changes.
     * fillGiftTabUi builds the pager's list from clones of these tabs. Null means nothing has
     * arrived yet.
     */
    public List<GiftTabV2> giftTabs = null;
    /**
     * Kept in fields so that cancelSendAnimations and restartSendAnim can stop them from anywhere.
     */
    public AnimatorSet gridScaleAnim;
    public AnimatorSet sendBtnAnim;
    public int mVtype;
    public int mSource;
    /**
     * Holds the last known level. onEventMainThread compares each update with it and rebuilds the
     * tabs only when the level has gone up.
     */
    public long lastUserLevel = 0L;
    /**
     * Time of the last buy-gold request that went through. requestBuyGold uses it to let through
     * at most one request per second.
     */
    public long lastBuyGoldTime = 0L;
    /**
     * Keyed by the target's room id. Each entry holds the last tab index shown and the last item
     * selected for that room. onDestroy clears the map and sets it to null, which is why every
     * reader checks for null.
     */
    public Map<String, LastVisibilityBean> lastVisibilityMap = new ArrayMap<>();// vid & last visibility

    /**
     * The one activity the next tab build should focus. setPanelHidden sets it back to null at the
     * end of every call, so it has to be set again before each show.
     */
    public GiftActivityInfo activityInfo;
    /**
     * Every activity reported so far, with no two equal entries (addActivityInfo makes sure of
     * that). Each tab clone in fillGiftTabUi receives the list, and syncActivityInfo copies url
     * and extra from it.
     */
    public List<GiftActivityInfo> activityInfos = new ArrayList<>();

    /**
     * Reported as "source" in kewl_sendgift_success. Hiding the panel sets it back to 1.
     */
    public int mFrom = 1;
    public void setFrom(int from) {
        mFrom = from;
    }
    public void setSource(int source) {
        mSource = source;
    }
    public void setVideoId(String videoId) {
        this.originVideoId = videoId;
        this.mVideoId = videoId;
    }
    public void setActivity(Activity act) {
        mAct = act;
    }

    public void setArea(String area) {
        this.area = area;
    }

    public void setVtype(int vtype) {
        mVtype = vtype;
    }

    public Dialog vipDialog;
    public BuyVIPInterface vipInterface;
    public BuyGoldInterface buyGoldListener;
    /**
     * Each pager page is added as an observer in getItem. Selection and grade changes reach every
     * page through this object. onDestroy sets it to null, so every use checks for null first.
     */
    public GiftDisplayObservable displayObservable = new GiftDisplayObservable();

    /**
     * restartSendAnim sets this to true just before it cancels sendBtnAnim and starts it again.
     */
    public boolean restartedAnim = false;
    public boolean isHost;
    /**
     * The receiver of the next send. setGiftTarget falls back to hostTarget when given null, and
     * setHostTarget overwrites it.
     */
    public SendGiftTargetInfo giftTarget;
    public SendGiftTargetInfo hostTarget;
    /**
     * The grade chosen for the selected gift. getGoldCost and getExpGain multiply by its number,
     * and the send messages carry that number, or 1 when this is null. A plain send button click
     * sets it to null.
     */
    public SendGrade sendGrade;
    /**
     * Created only once a gift has been sent successfully and supports combos (see updateCombo);
     * it stays null until then.
     */
    public ComboManagerV2 comboManager;
    public IGiftFragmentOperation giftOperation;
    /**
     * When true, refreshTopHint shows the garteVia banner in place of the hint and returns before
     * any other hint logic runs.
     */
    public boolean garteViaMode;

    public boolean rendaBexMode = false;

    /**
     * Together with hintText2, decides whether the caller's custom hint can appear.
     */
    public boolean hintEnabled;

    /**
     * Holds a count and the last click time for each gift id, for the kewl_70021 report. It stays
     * null until the panel is first shown. While it is null, sendGift and sendBagGift neither
     * report nor record clicks.
     */
    public HashMap<String, GiftClickRecord> clickRecords;
    public SendFreeDanmakuInterface freeDanmakuListener;
    /**
     * first is the popup; second holds the x and y offsets passed to showAsDropDown.
     */
    public Pair<PopupWindow, int[]> gradePopup;
    /**
     * The selected item, either a GiftV2 or a GiftBagV2. It is null when nothing is selected, and
     * reverseSelect and onDestroy set it back to null.
     */
    public GiftDisplayObservable.IGiftDisplay selectedDisplay;

    /**
     * onViewCreated calls this with null for the first layout pass, and onConfigurationChanged
     * calls it with the new configuration. Nothing happens before both views exist.
     */
    public final void applyConfiguration(Configuration newConfig) {
        if (viewPagerContainer != null && viewPager != null) {
            GiftUtils.updateLayoutParams(newConfig, viewPagerContainer, new ConfigChangeCallback(this));
        }
    }

    /**
     * Filled by loadComboGifts each time gifts arrive, and used by applyPendingGifts.
     */
    public List<GiftV2> pendingGifts;
    public String pendingTag;

    public void setPendingTag(String pendingTag) {
        this.pendingTag = pendingTag;
    }

    public void setPendingTabType(int pendingTabType) {
        this.pendingTabType = pendingTabType;
    }

    public void setInitialTab(int tabType) {
        initialTab = tabType;
    }

    /**
     * -1000 is the bag tab type, and fillGiftTabUi always puts the bag page at index 0, so that
     * case records index 0 directly. Any other type is mapped to its current adapter index (-1 if
     * absent). Example: if tab type 4 is at adapter index 2, index 2 is recorded for the target's
     * room, and the next fillGiftTabUi without an activity or eat-game focus selects page 2.
     */
    public void showGiftPanelAt(int tab) {
        if (tab == -1000) {
            recordLastVisibility(0);
        } else {
            recordLastVisibility(indexOfTabType(tab));
        }
        // -1 keeps the default background, a translucent black, rather than a resource.
        setPanelHidden(false, -1);
    }

    /**
     * A null target falls back to hostTarget. VCALL targets refetch the gift list, and RENDABEX
     * targets show the top bar.
     */
    public void setGiftTarget(SendGiftTargetInfo target) {
        this.giftTarget = target == null ? hostTarget : target;
        if (giftTarget != null) {
            switch (giftTarget.getGiftType()) {
                case VCALL:
                    fetchGiftList(false);
                    break;
                case RENDABEX:
                    showPkTopBar();
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * In PK mode, sends and reports go to the target's room through mVideoId. setRendaBexMode(false)
     * restores originVideoId. The top bar gets 0 when the target is this room's host and 1
     * otherwise.
     */
    public final void showPkTopBar() {
        if (pkTopBar != null && giftTarget != null) {
            pkTopBar.setVisible(true);
            mVideoId = giftTarget.getVid();

            String giftToUid = giftTarget.getUid();
            pkTopBar.updateTopbar(giftToUid != null && giftToUid.equalsIgnoreCase(getHostId()) ? 0 : 1, giftTarget.getHeadUrl(), giftTarget.getName());
        }
        // The hint is hidden even when pkTopBar or giftTarget is null and the bar itself was not
        // shown.
        if (topHintText != null) {
            topHintText.setVisibility(View.GONE);
        }
    }

    /**
     * Also resets giftTarget to the host. Unlike setGiftTarget, it does not run the VCALL refetch
     * or the RENDABEX top bar.
     */
    public void setHostTarget(SendGiftTargetInfo hostTarget) {
        this.hostTarget = hostTarget;
        this.giftTarget = hostTarget;
    }

    /**
     * Truncates to one decimal digit and never rounds up. Examples: 999,999 gives "999999";
     * 1,250,000 gives m=1 and k=2, so "1.2M"; 3,000,000 gives "3M"; 2,560,000,000 gives b=2 and
     * k=5, so "2.5B".
     */
    public static String formatCount(long count) {
        StringBuffer sb = new StringBuffer();
        if (count >= 0 && count < 1000000) {
            return sb.append(count).toString();
        } else if (count >= 1000000 && count < 1000000000) {
            int m = (int) (count / 1000000);
            // The remainder is below one million, so after the cast it fits in an int; dividing by
            // 100,000 leaves the tenths digit, 0 to 9.
            int k = ((int) (count % 1000000)) / 100000;
            if (k == 0) {
                return sb.append(m).append("M").toString();
            } else {
                return sb.append(m).append(".").append(k).append("M").toString();
            }
        } else {
            int b = (int) (count / 1000000000);
            // Same idea for billions: the remainder divided by 100,000,000 gives the tenths digit
            // of a billion.
            int k = ((int) (count % 1000000000)) / 100000000;
            if (k == 0) {
                return sb.append(b).append("B").toString();
            } else {
                return sb.append(b).append(".").append(k).append("B").toString();
            }
        }
    }

    /**
     * Every tab page created in getItem gets this same listener instance.
     */
    public ChatGiftTabFragmentV2.GiftTabListener tabListener = new GiftTabListenerImpl(this);

    /**
     * An inner (non-static) class, so it can read the fragment's bagFragment, displayObservable
     * and gridCallback directly. tabs is null until fillGiftTabUi calls setData, and getCount
     * returns 0 during that time.
     */
    class GiftTabPagerAdapter extends FragmentStatePagerAdapter {
        public List<GiftTabV2> tabs;

        public List<GiftTabV2> getTabs() {
            return tabs;
        }

        public GiftTabPagerAdapter(FragmentManager fm, List<GiftTabV2> tabLst) {
            super(fm);
            this.tabs = tabLst;
        }

        @Override
        public Fragment getItem(int arg0) {
            if (arg0 >= tabs.size()) {
                return null;
            } else if (tabs.get(arg0).tabType == -1000) {
                if (displayObservable != null) {
                    displayObservable.addObserver(bagFragment);
                }
                return bagFragment;
            } else {
                // Every other tab gets a new page that shares gridCallback and tabListener. The
                // page index is stored so that getItemPosition can find the page's tab again after
                // the list changes.
                ChatGiftTabFragmentV2 fragment = ChatGiftTabFragmentV2.newInstance(tabs.get(arg0), gridCallback, tabListener);
                fragment.setPageIndex(arg0);
                if (displayObservable != null) {
                    displayObservable.addObserver(fragment);
                }
                return fragment;
            }
        }

        @Override
        public int getCount() {
            return tabs == null ? 0 : tabs.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return tabs.get(position).tabTitle;
        }

        /**
         * notifyDataSetChanged (called from setData) asks this about each existing page. A tab
         * page whose stored index is still inside the new list is given that tab's data and kept,
         * not recreated. A page whose index fell off the end returns POSITION_NONE, and the pager
         * removes it.
         */
        @Override
        public int getItemPosition(Object object) {
            if (object instanceof ChatGiftTabFragmentV2) {
                ChatGiftTabFragmentV2 fragment = (ChatGiftTabFragmentV2) object;
                int index = fragment.getPageIndex();
                if (tabs == null || tabs.size() <= index || index < 0) {
                    return POSITION_NONE;
                }
                GiftTabV2 tabV2 = tabs.get(index);
                // These four setters copy what fillGiftTabUi decided for this index: whether to
                // focus it, which item to reselect, its activity and its gifts.
                fragment.setShowMe(tabV2.isShowMe());
                fragment.setLastGift(tabV2.getLastGift());
                fragment.setActivityInfo(tabV2.getGiftActivityInfo());
                fragment.updateGiftList(tabV2.giftList);
            }

            return super.getItemPosition(object);
        }

        /**
         * Replaces the list reference, then notifies the pager; the notification runs
         * getItemPosition on every live page.
         */
        public void setData(List<GiftTabV2> newData) {
            Log.i("GiftLog", "MyPageAdapter::setData ------------------");
            tabs = newData;
            notifyDataSetChanged();
        }
    }

    /**
     * Grid clicks from gift tab pages arrive through this callback; bag grid clicks arrive through
     * bagGridCallback.
     */
    public GiftGridView.GiftGridInterface gridCallback = new GiftGridCallback(this);
    public GiftBagGridView.GiftGridInterface bagGridCallback = new GiftBagGridCallback(this);

    public View versionGuideView;

    public GiftVersionGuideAnimation versionGuideAnimation;

    /**
     * Inflates a one-time guide over the panel. It returns early for new accounts, while the guide
     * listener reports a new state, in landscape, while the panel is hidden, in send mode 1, or
     * once the stored shown flag is set.
     */
    public final void showVersionGuide() {
        if (AccountManager.getInst().getAccountInfo().isNewUser()) {
            return;
        }

        // Any guide already inflated is hidden when the guide listener reports its new state, and
        // then nothing else is done.
        if (guideListener != null && guideListener.getIsNew()) {
            if (versionGuideView != null && versionGuideView.getVisibility() == View.VISIBLE) {
                // 隐藏所有礼物引导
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

        if (ServiceConfigManager.getInstanse(ApplicationDelegate.getApplication()).getNewGiftVersionGuideShow()) {
            return;
        }
        if (viewPager != null && tabAdapter != null && tabAdapter.getTabs() != null) {
            // The flag is stored before inflating. If inflation throws, the exception is swallowed
            // below and the guide is still marked as shown.
            ServiceConfigManager.getInstanse(ApplicationDelegate.getApplication()).setNewGiftVersionGuideShow(true);
            try {
                ViewStub versionGuideStub = (ViewStub) getRootView().findViewById(R.id.gift_version_guide);
                if (versionGuideStub != null) {
                    // A ViewStub can be inflated only once and leaves the hierarchy when it is, so
                    // any later lookup of this id returns null and the inflate is skipped.
                    versionGuideView = versionGuideStub.inflate();
                    versionGuideView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (versionGuideView != null) {
                                versionGuideView.setVisibility(View.GONE);
                            }
                        }
                    });
                    versionGuideAnimation = new GiftVersionGuideAnimation(versionGuideView);
                    versionGuideAnimation.start();
                }
            } catch (Exception ignore) {

            }
        }
    }

    /**
     * The value stored in clickRecords for one gift id: how many times it was sent while the panel
     * was open, and when it was last clicked.
     */
    class GiftClickRecord {
        public long lastClickTime;
        public int count;
    }

    /**
     * Follows the current combo run: which gift, how many clicks fell inside the 5-second window,
     * the run's start time as a string, and the gift handed to hideListener when the panel hides.
     */
    public static class GiftClickBean {

        public String giftId;
        public GiftV2 pendingGift;
        public String timeStamp;
        public int clickCount = 0;
        public long lastTime = 0L;

        /**
         * Empties every field, so the next recordGiftClick starts a new run at count 1.
         */
        public void clear() {
            giftId = "";
            clickCount = 0;
            timeStamp = "";
            lastTime = 0;
            pendingGift = null;
        }
    }

    public GiftClickBean clickBean;
    public boolean showLocked;
    /**
     * Starts as true: the panel counts as hidden until setPanelHidden(false) runs.
     */
    public boolean panelHidden = true;

    /**
     * showLocked is passed into every tab clone in fillGiftTabUi, so the tabs must be rebuilt for
     * a change to show.
     */
    public void setShowLocked(boolean show) {
        showLocked = show;
        refreshGiftTabs();
    }

    /**
     * The list is looked up by mVideoId and area, and the result comes back through
     * onGiftsArrived. Showing the panel passes true; view creation and VCALL targets pass false.
     */
    public void fetchGiftList(boolean forceFetch) {
        GiftsListManagerV2.getInstance().fetchAreaGiftList(mVideoId, area, this, forceFetch);
    }


    /**
     * The order here matters. bagFragment must exist before the adapter, so that getItem can
     * return it. bagFragment takes mVideoId and mVtype as they are at this moment, so setVideoId
     * and setVtype must run before the view is created.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        rootView = view;
        // The empty listener consumes clicks so they don't reach the views below the panel.
        rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // consumes clicks so they don't reach the views below the panel
            }
        });
        mLoadingView = view.findViewById(R.id.gift_loading);
        contentRoot = view.findViewById(R.id.content_root);
        pkTopBar = new PkGiftTopbar(view.findViewById(R.id.pkLayout), new PkTopbarCallback(this));
        pkTopBar.setVisible(false);
        garteViaStub = view.findViewById(R.id.first_recharge_banner_stub);
        viewPagerContainer = view.findViewById(R.id.gift_vp_container);
        viewPager = view.findViewById(R.id.gift_view_pager);

        viewPager.addOnPageChangeListener(new GiftPageChangeListener(this));
        bagFragment = ChatGiftBagFragmentV2.newInstance(bagGridCallback, mVideoId, mVtype);
        bagFragment.setGiftChangeListener(new BagFragmentCallback(this));

        // The adapter starts with null tabs, so the pager stays empty until the first
        // fillGiftTabUi.
        tabAdapter = new GiftTabPagerAdapter(getChildFragmentManager(), null);
        viewPager.setAdapter(tabAdapter);
        mSmartTabLayout = view.findViewById(R.id.gift_tabs);
        mSmartTabLayout.setViewPager(viewPager);
        // giftTabs may still be null here; the strip gets the real list later from fillGiftTabUi.
        mSmartTabLayout.setTabs(giftTabs, 0);
        mSmartTabLayout.setOnTabClickListener(new TabClickListener(this));
        mTabLayout = (LinearLayout) view.findViewById(R.id.ll_tab);

        coinLayout = view.findViewById(R.id.coin_layout);
        // This product variant hides the coin row, but the click listeners below are still
        // attached to it.
        if (CommonsSDK.isLinkvProduct()) {
            if (coinLayout != null) {
                coinLayout.setVisibility(View.GONE);
            }
        }
        coinLayout.setOnClickListener(coinClickListener);
        coinIcon = coinLayout.findViewById(R.id.gift_coin_img);
        rechargeBtn = view.findViewById(R.id.recharge_btn);
        rechargeBtn.setOnClickListener(rechargeClickListener);
        rechargeArrow = view.findViewById(R.id.recharge_btn_arrow);
        rechargeArrow.setOnClickListener(rechargeClickListener);
        coinInfoText = coinLayout.findViewById(R.id.coin_info_tv);
        // The balance strings are shown as stored on the account, without formatCount.
        coinInfoText.setText("" + AccountManager.getInst().getAccountInfo().gold);

        starLayout = view.findViewById(R.id.star_layout);
        starLayout.setOnClickListener(starClickListener);
        starInfoText = starLayout.findViewById(R.id.star_info_tv);
        starInfoText.setText("" + AccountManager.getInst().getAccountInfo().star);

        sendBtn = view.findViewById(R.id.gift_send_btn);
        sendBtn.setOnClickListener(this);
        gradeLayout = view.findViewById(R.id.gift_grade_layout);
        selectGradeLayout = view.findViewById(R.id.gift_select_grade_layout);
        selectGradeLayout.setOnClickListener(this);
        selectGradeText = view.findViewById(R.id.gift_select_grade_tv);
        selectGradeArrow = view.findViewById(R.id.gift_select_grade_arrow);
        sendBtnGrade = view.findViewById(R.id.gift_send_btn_grade);
        sendBtnGrade.setOnClickListener(this);
        mProgressBar = view.findViewById(R.id.gift_progress_bar);
        mUserLevel = view.findViewById(R.id.gift_user_level);
        updateUserLevel();
        expProgressLayout = view.findViewById(R.id.gift_exp_progress_layout);
        expProgressText = view.findViewById(R.id.gift_exp_progress);
        expMultipleText = view.findViewById(R.id.gift_exp_progress_multiple);

        refreshExpProgress();

        topHintText = view.findViewById(R.id.gift_top_fans);
        topHintText.setMovementMethod(new ScrollingMovementMethod());
        refreshTopHint();

        // The first fetch does not force a reload; a later show of the panel fetches with force.
        fetchGiftList(false);
        // The config is read only once, when the view is created.
        giftBagFirst = ConfigManager.getIns().getGiftBagFirst();
        clickBean = new GiftClickBean();
        // DelayedInitTask runs half a second after view setup, on mBaseHandler.
        mBaseHandler.postDelayed(new DelayedInitTask(this), 500);
        Animation enterAnim = AnimationUtils.loadAnimation(ApplicationDelegate.getApplication(), R.anim.chat_giftbar_show);
        // The panel slides in as soon as it is created, not only when setPanelHidden(false) is
        // called.
        getRootView().startAnimation(enterAnim);

        // Matchmaker and host values set before view creation are applied here; later setIsHost
        // calls pass new values on directly.
        union_gift_top = view.findViewById(R.id.union_gift_top);
        union_gift_top.setMatchmaker(isMatchmaker);
        union_gift_top.setOnModelClickListener(new UnionModelClickListener(this));
        union_gift_top.setHost(isHost);
        match_gift_view = view.findViewById(R.id.match_gift_view);

        comboStub = view.findViewById(R.id.gift_combo_new_root);

        // Sets the starting level for the comparison in onEventMainThread, so a first update at
        // the same level does not rebuild the tabs.
        BasicUserInfo info = AccountManager.getInst().getAccountInfo();
        if (info != null) {
            lastUserLevel = info.getUserLevel();
        }
        panelBackgroundView = view.findViewById(R.id.gift_skin_layout);

        // Null configuration: the first layout pass has no change to respond to.
        applyConfiguration(null);

        updateCoinButton();
    }

    /**
     * Send mode 2 shows the coin style with the recharge arrow; mode 1 shows its own coin style
     * and hides the arrow. Any other mode leaves the views as laid out. Both handled modes hide
     * the star row.
     */
    public final void updateCoinButton() {
        int mode = GiftSendModelSwitch.getSendMode();
        if (mode == 2) {
            coinIcon.setBackgroundResource(R.drawable.com_coin);
            starLayout.setVisibility(View.GONE);
            rechargeBtn.setTextColor(Color.parseColor("#F3B80C"));
            rechargeArrow.setVisibility(View.VISIBLE);
        } else if (mode == 1) {
            coinIcon.setBackgroundResource(R.drawable.twoo_coin_img);
            starLayout.setVisibility(View.GONE);
            rechargeBtn.setTextColor(Color.parseColor("#FE6C00"));
            rechargeArrow.setVisibility(View.GONE);
        }
	}

	public TextView rechargeBtn;

    public boolean pendingGiftsAppliedFlag = false;
    public boolean giftBagFirst;
    public int initialTab;

    public ImageView rechargeArrow;

    public void refreshBagTab() {
        refreshBagFragment();
    }

    public void setSourceTag(String sourceTag) {
        this.sourceTag = sourceTag;
    }

    public String sourceTag;

    @Override
    public boolean isCancelHttpMsgWhenPageDestroy() {
        return true;
    }

    /**
     * Every branch that runs dismisses the dialog, so its VipDialogDismissListener runs after each
     * button. "More" calls vipInterface only while the activity is alive.
     */
    public View.OnClickListener vipDialogClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int id = v.getId();
            if (id == R.id.more_tv) {
                if (mAct != null && !mAct.isDestroyed() && !mAct.isFinishing() && vipInterface != null) {
                    vipInterface.onVipMoreClick();
                }
                if (vipDialog != null) {
                    vipDialog.dismiss();
                }
            } else if (id == R.id.buy_tv) {
                if (vipInterface != null) {
                    vipInterface.onVipBuyClick();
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
	 * Coin row, recharge button and the low-gold path in sendGift all call requestBuyGold, with
	 * use types 0, 1 and 2 respectively; the last one also passes gold type 101 instead of 100.
	 */
	public View.OnClickListener coinClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			new BaseTracerImpl("kewl_70042").report();
			requestBuyGold((short) 0, 100, null);
		}
	};

	public View.OnClickListener rechargeClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			requestBuyGold((short) 1, 100, null);
		}
	};

	/**
	 * Goes to buyGoldListener.onBuyGoldRequested, the same call sendGift makes when a star gift
	 * costs more stars than the user has.
	 */
	public View.OnClickListener starClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			onBuyGoldClick();
		}
	};

	/**
	 * Dismisses only the VIP dialog; the grade popup and the gift preview are closed through
	 * resetPanelState.
	 */
	public void dismiss() {
        if(vipDialog != null && vipDialog.isShowing()) {
            vipDialog.dismiss();
        }
    }

    public void showBagRedDot(boolean ifShowRedDot) {
        if (mSmartTabLayout != null) {
            mSmartTabLayout.setBagRedDot(ifShowRedDot);
        }
    }

	/**
	 * Does nothing once the activity is gone, so late callbacks can call it.
	 */
	public void hideBagRedDot() {
		if (!isActivityAlive()) {
			return;
		}

		showBagRedDot(false);
	}

    public void refreshUnionGiftTop() {
        if (union_gift_top != null) {
            union_gift_top.refresh();
        }
    }


    /**
     * FillUiTask runs through mBaseHandler, so the UI update happens on the main thread even when
     * gifts arrive on another thread.
     */
    public final void fillUi() {
        CommonsSDK.runOnMainThread(mBaseHandler, new FillUiTask(this)
        );
    }

    /**
     * Handles each delivered tab map. It keeps the star rate, replaces giftTabs with clones for
     * this room, hides the loader, loads the special gift groups, strips locked gifts and finally
     * schedules fillUi.
     */
    @Override
    public void onGiftsArrived(Map<String, List<GiftTabV2>> giftTabMap, int starGiftVersion, double star_to_exp) {
        // The key is built from the same mVideoId and area that fetchGiftList sent, so a map that
        // also holds other rooms still yields this room's tabs.
        String key = GiftsListManagerV2.getGiftMapKey(mVideoId, area);
        this.star_to_exp = star_to_exp;
        // This tests the list from before the replacement below, so BackgroundInitTask is posted
        // only while no tabs have been loaded yet.
        if (giftTabs == null || giftTabs.size() <= 0) {
            BackgroundThread.getHandler().post(new BackgroundInitTask(this));
        }
        giftTabs = getGiftTabsForKey(key, giftTabMap);

        Log.i("GiftLog", "ChatGiftFragmentV2::onGiftsCome " + (giftTabs == null ? "-1" : giftTabs.size()));
        // A null result, meaning the key was present but had no tabs, becomes an empty list so the
        // rest of the method can iterate over it.
        if (giftTabs == null) {
            giftTabs = new ArrayList<>();
        }
        if (mLoadingView != null) {
            mLoadingView.setVisibility(View.GONE);
        }

        loadComboGifts();
		if (guideListener != null) {
			guideListener.onGuideLoaded();
        }
        // Runs after loadComboGifts, so pendingGifts may still include lock-type-1 gifts that this
        // removes from the tabs.
        removeLockedGifts();
        // In the own room, the default groups load only when the target is someone other than the
        // host. Once mVideoId points to a PK room, they always load.
        if (TextUtils.equals(originVideoId, mVideoId)) {
            if (giftTarget != null && !TextUtils.equals(giftTarget.getUid(), getHostId())) {
                loadDefaultGifts();
            }
        } else {
            loadDefaultGifts();
        }
        // Hosts load the VIP set in addition to the one chosen above.
        if (isHost) {
            loadVipGifts();
        }
        notifyComboGift();

        // recentGifts is rebuilt before fillUi is scheduled.
        refreshRecentGifts();
        fillUi();
    }

    /**
     * Type 9 gifts: the first one found is passed to giftOperation as the selected combo gift. If
     * the list is still empty at this moment, nothing is selected.
     */
    public final void notifyComboGift() {
        ArrayList<? extends GiftV2> itemsForType = collectGiftsOfType(9);
        if (itemsForType != null && !itemsForType.isEmpty()) {
            if (giftOperation != null) {
                IGiftComBo gift = (IGiftComBo) itemsForType.get(0);
                this.giftOperation.onGiftSelected(gift);
            }
        }

    }

    /**
     * Only when cloud config turns VIP access off: gifts with lock type 1 are removed in place
     * from each tab of giftTabs. Tabs that are null or have no list are skipped.
     */
    public final void removeLockedGifts() {
        if (!CloudConfigDefine.isVipAccessOpen()) {
            if (giftTabs == null || giftTabs.isEmpty()) {
                return;
            }
            for (GiftTabV2 tab : giftTabs) {
                if (tab == null || tab.giftList == null) continue;
                Iterator<GiftV2> it = tab.giftList.iterator();
                while (it.hasNext()) {
                    GiftV2 gift = it.next();
                    if (gift.getLockType() == 1) {
                        it.remove();
                    }
                }
            }
        }
    }

    /**
     * The returned lists are dropped, so any effect comes from the tasks these calls post. Type 2
     * is added only for accounts that are not VIP.
     */
    public final void loadVipGifts() {
        collectGiftsOfType(10);
        loadGiftsByType(3000, 1);
        loadGiftsByType(3000, 3);
        collectGiftsOfType(3);
        collectGiftsOfType(4);
        collectGiftsOfType(5);
        if (!AccountManager.getInst().getAccountInfo().isVip()) {
            collectGiftsOfType(2);
        }

    }

    /**
     * Loads the same groups as loadVipGifts except type 2, which is left out.
     */
    public final void loadDefaultGifts() {
        collectGiftsOfType(3);
        collectGiftsOfType(4);
        collectGiftsOfType(5);
        collectGiftsOfType(10);
        loadGiftsByType(3000, 1);
        loadGiftsByType(3000, 3);
    }

    /**
     * animation type 100 with 1 as the second argument.
     */
    public final void loadComboGifts() {
        pendingGifts = loadGiftsByType(100, 1);
    }

    /**
     * Returns a list at once; CollectGiftsByIdTask fills it on the main thread. Note that the task
     * is given the second argument before the first. Returns null when no tabs are loaded, so
     * callers must check for null.
     */
    public final List<GiftV2> loadGiftsByType(final int animationType, final int animationType2) {
        if (giftTabs == null || giftTabs.isEmpty()) {
            return null;
        }
        List<GiftV2> gifts = new ArrayList<>();
        CommonsSDK.runOnMainThread(mBaseHandler, new CollectGiftsByIdTask(this, animationType2, animationType, gifts));

        return gifts;
    }

    /**
     * Same pattern as loadGiftsByType: an empty list is returned now and CollectGiftsTask fills
     * it. It returns null when there are no tabs.
     */
    public final ArrayList<? extends GiftV2> collectGiftsOfType(final int animationType) {
        if (giftTabs == null || giftTabs.isEmpty()) {
            return null;
        }
        ArrayList<GiftV2> animationList = new ArrayList<GiftV2>();
        CommonsSDK.runOnMainThread(mBaseHandler, new CollectGiftsTask(this, animationType, animationList));
        return animationList;
    }

    public final void refreshRecentGifts() {
        recentGifts.clear();
        ArrayList<? extends GiftV2> newGifts = collectGiftsOfType(13);
        if (newGifts != null && !newGifts.isEmpty()) {
            recentGifts.add(newGifts.get(0));
        }
        ArrayList<? extends GiftV2> specialGifts = collectGiftsOfType(14);
        if (specialGifts != null && !specialGifts.isEmpty()) {
            recentGifts.add(specialGifts.get(0));
        }
    }

    public ArrayList<GiftV2> getRecentGifts() {
        return recentGifts;
    }

    /**
     * Pushes the pending type-100 gifts in through RefreshGiftsTask (start 1, type 0) and rebuilds
     * the tabs. Returns false, changing nothing, when no tabs are loaded or nothing is pending.
     */
    public final boolean applyPendingGifts() {
        if (giftTabs != null && pendingGifts != null && !pendingGifts.isEmpty()) {
            refreshGifts(pendingGifts, 1, 0);
            refreshGiftTabs();
            pendingGiftsAppliedFlag = true;
            return true;
        }
        return false;
    }

    /**
     * Loads type 100 again, rebuilds the tabs and clears the applied flag, which undoes
     * applyPendingGifts.
     */
    public final void restorePendingGifts() {
        loadGiftsByType(100, 1);
        refreshGiftTabs();
        pendingGiftsAppliedFlag = false;
    }

    /**
     * Writes one line to the live logger with the user, room, request code, status, cost and the
     * command text.
     */
    public final void logSendResult(String logKey, String cmd, int code, int result, int costgold) {
        StringBuilder sb = new StringBuilder();
        sb.append("ChatGiftFra:").append(logKey).append(":onResult").append(" uid: ").append(AccountManager.getInst().getCurrentUserId())
                .append(" uname: ").append(AccountManager.getInst().getAccountInfo().nickname).append(" vid: ").append(mVideoId)
                .append(" requestResult: ").append(code).append(" requestStatus: ").append(result)
                .append(" count: ").append(costgold).append(" giftInfo: ").append(cmd);


        KewlLiveLogger.log(sb.toString());
    }

    public interface PlateOpenInterface {
        void onPlateOpen();
    }

	public interface GiftFraHideListener {
		void onGiftHidden(IGiftComBo gift);
		void onShowUserCard(HeadIcon headIcon, boolean enterLive);
		void onPanelShown();
	}

    /**
     * While true, tab type 4 is included in the tabs and focused, and the top hint shows the
     * eat-game text.
     */
    public boolean eatGameStarted = false;

    /**
     * Does nothing if the game is already marked as started; hideEatGameTab has the matching guard
     * for the other direction.
     */
    public void showEatGameTab() {
        if (eatGameStarted) {
            return;
        }
        eatGameStarted = true;
        Log.e("EatGame", "showEatGameTab   eatGameIsStart:" + eatGameStarted);
        setEatGameMode(true);
    }

    public void hideEatGameTab() {
        if (!eatGameStarted) {
            return;
        }
        eatGameStarted = false;
        Log.e("EatGame", "hideEatGameTab   eatGameIsStart:" + eatGameStarted);
        setEatGameMode(false);
    }

    /**
     * The selection is cleared first, so the rebuilt tabs and the hint refreshed afterwards both
     * see no selected gift.
     */
    public final void setEatGameMode(boolean start) {
        eatGameStarted = start;
        reverseSelect();
        refreshGiftTabs();
        refreshTopHint();
    }

    public PlateOpenInterface plateOpenListener;
    public PkSupportInterface pkSupportListener;
	public GuideGiftInterface guideListener;
    public GiftFraHideListener hideListener;
    public OnBonusClickListener bonusClickListener;

	public boolean isPanelHidden() {
		return panelHidden;
	}

    /**
     * Turning the mode off hides the PK bar (only once the fragment is added) and points sends
     * back at the own room. Turning it on does not show the bar here; refreshTopHint shows it.
     * Tabs are rebuilt either way, because the mode moves activity gifts first.
     */
    public void setRendaBexMode(boolean enable) {
        if (!enable) {
            if (isAdded()) {
                pkTopBar.setVisible(false);
            }
            mVideoId = originVideoId;
        }
        rendaBexMode = enable;

        refreshGiftTabs();
        checkGarteVia();
        refreshTopHint();
    }

    public final void onBuyGoldClick() {
        if (buyGoldListener != null) {
            buyGoldListener.onBuyGoldRequested();
        }
    }

    /**
     * Rebuilds only after the view exists and gifts have arrived; before that the call does
     * nothing.
     */
    public void refreshGiftTabs() {
        if (!(giftTabs == null || viewPager == null || tabAdapter == null)) {
            fillGiftTabUi();
        }
    }

    /**
     * The account's gold string must parse as an int.
     */
    public void refreshCoin() {
        int coin = Integer.parseInt(AccountManager.getInst().getAccountInfo().gold);
        setCoin(coin);
    }

    /**
     * 设置金币数量
     */
    public final void setCoin(final int coins) {
        // Posted rather than run inline, so the label changes on the next handler turn even when
        // this is called on the main thread.
        mBaseHandler.post(new SetCoinTask(this, coins));

    }

	/**
	 * The banner visibility passed on is true only while giftOperation reports the panel as
	 * showing and PK mode is off; FirstRechargeCallback receives the outcome.
	 */
	public final void checkGarteVia() {
        boolean showGarteVia = false;
        if (giftOperation != null) {
            showGarteVia = giftOperation.isPanelShowing();
        }
        GarteViaManager.handleGiftBannerVisibility(showGarteVia && !rendaBexMode, new FirstRechargeCallback(this));
    }

    /**
     * Opens at most one VIP dialog at a time. It needs a live activity and the exclusive dialog
     * lock; the lock taken here is not released in this method.
     */
    public final void showVipDialog(final String giftId) {
        if (mAct == null || mAct.isFinishing()) {
            return;
        }
        if (vipDialog != null && vipDialog.isShowing()) {
            return;
        }

        if (tryLock() == false) {
            return;
        }

        if (buyGoldListener != null) {
            buyGoldListener.onVipDialogOpen();
        }

        // A new dialog is built on every call; the old instance is not reused.
        vipDialog = new MemoryDialog(mAct, R.style.anchorDialog);
        Window window = vipDialog.getWindow();
        window.setGravity(Gravity.CENTER);
        window.setWindowAnimations(R.style.anchor_dialog_anim);
        vipDialog.setCanceledOnTouchOutside(true);
        WindowManager.LayoutParams lp = window.getAttributes();
        vipDialog.onWindowAttributesChanged(lp);
        // Window features must be requested before content is set, so this comes before
        // setContentView.
        vipDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        vipDialog.setContentView(R.layout.dialog_vip_forbid);
        vipDialog.setOnDismissListener(new VipDialogDismissListener(this));
        RelativeLayout vip_forbid_Layout = (RelativeLayout) vipDialog.findViewById(R.id.vip_forbid_layout);
        TextView vipPriceText = (TextView) vip_forbid_Layout.findViewById(R.id.vip_price);
        if (vipInterface != null) {
            vipPriceText.setText(vipInterface.getVipPriceText());
        }
        TextView moreText = (TextView) vip_forbid_Layout.findViewById(R.id.more_tv);
        moreText.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        moreText.getPaint().setAntiAlias(true);
        moreText.setOnClickListener(vipDialogClickListener);
        TextView buyNow = (TextView) vip_forbid_Layout.findViewById(R.id.buy_tv);
        buyNow.setOnClickListener(vipDialogClickListener);
        ImageView closeIv = (ImageView) vip_forbid_Layout.findViewById(R.id.close_iv);
        closeIv.setOnClickListener(vipDialogClickListener);
        vipDialog.show();

        // Two reports after showing: a generic VIP show with kid 2, and one naming the gift that
        // needed VIP.
        new BaseTracerImpl("kewl_vip_show")
                .setV("userid2", AccountManager.getInst().getCurrentUserId())
                .setV("kid", 2)
                .report();

        new BaseTracerImpl("kewl_vipgift_show")
                .setV("userid2", AccountManager.getInst().getCurrentUserId())
                .setV("giftid", giftId)
                .report();
    }

    /**
     * On success for an account not yet marked VIP, it marks VIP locally and refreshes the account
     * with VipRefreshCallback. An account already marked VIP gets a plain refresh. A failure on a
     * non-VIP account refreshes nothing.
     */
    public void onVipSubscribeResult(boolean success) {
        if (vipDialog != null && vipDialog.isShowing()) {
            vipDialog.dismiss();
        }
        if (success && !AccountManager.getInst().getAccountInfo().isVip()) {
            AccountManager.getInst().refreshVIP(1);
            AccountActionSdkUtil.asyncRefreshCurrentAccount(new VipRefreshCallback(this), getHttpMsgTag());
        } else if (AccountManager.getInst().getAccountInfo().isVip()) {
            AccountActionSdkUtil.asyncRefreshCurrentAccount(null, getHttpMsgTag());
        }
        // Success also rebuilds the tabs, so VIP gifts unlock, and schedules VipSubscribeTask one
        // second later if the activity is still alive.
        if (success) {
            refreshGiftTabs();
            if (mAct != null && !mAct.isFinishing()) {
                mBaseHandler.postDelayed(new VipSubscribeTask(this), 1000L);
            }
            new BaseTracerImpl("kewl_vip_subscribe").setV("userid2", AccountManager.getInst().getCurrentUserId())
                    .setV("source", 2).report();
        }
    }

    /**
     * The bar covers the current level: max is nextExp minus levelStartExp, the secondary part is
     * the exp already earned, and the primary part adds the selected gift's gain. Example: start
     * 1000, next 3000, current 1500, gift expAdd 50 at grade 10 gives max 2000, secondary 500 and
     * progress 1000.
     */
    public final void refreshExpProgress() {
        if (mProgressBar == null || expProgressLayout == null || expMultipleText == null || expProgressText == null) {
            return;
        }
        GiftV2 selectedLiveGift = null;
        if (selectedDisplay != null) {
            if (selectedDisplay instanceof GiftV2) {
                selectedLiveGift = (GiftV2) selectedDisplay;
            } else if (selectedDisplay instanceof GiftBagV2) {
                selectedLiveGift = ((GiftBagV2) selectedDisplay).getGift();
            }
        }
        // 获取用户等级经验数据
        AccountInfo info = AccountManager.getInst().getAccountInfo();
        boolean showMultiple = false;
        if (info != null) {
            long nextLevelExp = info.nextExp;// 下一等级的起始经验
            long currentLevelStart = info.levelStartExp;// 当前等级起始经验
            long userExp = (int) (info.curExp - currentLevelStart);// 用户经验
            // Assumes nextExp is above levelStartExp; the difference is cast to int for the bar.
            mProgressBar.setMax((int) (nextLevelExp - currentLevelStart));

            if (selectedLiveGift != null) {
                // getExpGain already multiplies by the grade, so the preview grows with the chosen
                // grade.
                long progress = info.curExp - info.levelStartExp + (long) (getExpGain(selectedLiveGift));
                mProgressBar.setProgress(progress);
            } else {
                mProgressBar.setProgress(0L);
            }
            mProgressBar.setSecondaryProgress(userExp);// 设置用户经验
        }
        // 根据礼物更新经验增量和翻倍信息
        if (selectedLiveGift != null) {
            double expMultiple = getExpMultiple(selectedLiveGift);
            String expGain;
            String multipleText;
            // With a multiple, the "+" text shows the gain divided by the multiple, and the
            // multiplier is shown apart. Example: 100 gold, 200 exp gives multiple 2, so the
            // labels read "x2" and "+100".
            if (expMultiple > 1) {
                showMultiple = true;
                multipleText = "x" + formatExpMultiple(expMultiple);
                expMultipleText.setText(multipleText);
                expGain = "+" + formatCount((long) (getExpGain(selectedLiveGift) / expMultiple));
            } else {
                expGain = "+" + formatCount((long) getExpGain(selectedLiveGift));
            }

            expProgressText.setText(expGain);
            expProgressLayout.setVisibility(View.VISIBLE);
        } else {
            expProgressText.setText("");
            expProgressLayout.setVisibility(View.GONE);
        }
        // 根据是否有翻倍决定显示效果
        if (showMultiple) {
            expMultipleText.setVisibility(View.VISIBLE);
            // The multiplier pops in: its scale goes 2, 0.2, 1.5, 1 while it fades in from 0.2,
            // over 500 ms.
            ObjectAnimator alphaAnim = ObjectAnimator.ofFloat(expMultipleText, View.ALPHA, 0.2f, 1f, 1f, 1f);
            ObjectAnimator scaleXAnim = ObjectAnimator.ofFloat(expMultipleText, View.SCALE_X, 2f, 0.2f, 1.5f, 1f);
            ObjectAnimator scaleYAnim = ObjectAnimator.ofFloat(expMultipleText, View.SCALE_Y, 2f, 0.2f, 1.5f, 1f);
            AnimatorSet expAnimatorSet = new AnimatorSet();
            expAnimatorSet.setDuration(500);
            expAnimatorSet.setInterpolator(new DecelerateInterpolator());
            expAnimatorSet.playTogether(scaleXAnim, scaleYAnim, alphaAnim);
            expAnimatorSet.start();
        } else {
            expMultipleText.setVisibility(View.GONE);
        }
        // 根据是否有翻倍决定使用的颜色
        GiftExperienceProgressBar.COLOR color = showMultiple ? GiftExperienceProgressBar.COLOR.ORANGE : GiftExperienceProgressBar.COLOR.BLUE;// 颜色
        // Orange bar and white text when boosted; blue bar and cyan text otherwise.
        mProgressBar.setCurrentColor(color);
        int textColor = showMultiple ? Color.WHITE : Color.rgb(0, 253, 255);// 经验增量颜色
        expProgressText.setTextColor(textColor);
    }

    /**
     * Any exception, for example from missing account info, is swallowed and the label keeps its
     * old text.
     */
    public final void updateUserLevel() {
        try {
            if (mUserLevel != null) {
                mUserLevel.setText("Lv" + AccountManager.getInst().getAccountInfo().getUserLevel());
            }

        } catch (Exception ignored) {

        }

    }

    /**
     * An empty string when there is no host target, so the uid comparisons in this class never get
     * null from here.
     */
    public String getHostId() {
        return hostTarget == null ? "" : hostTarget.getUid();
    }

    /**
     * giftTarget must be set; the send paths call this while building their messages.
     */
    public final String getRid() {
        return giftTarget.getUid();
    }

    public View getRootView() {
        return rootView;
    }

    public double star_to_exp;
    /**
     * Whole values print without decimals, anything else with one decimal in the default locale.
     * Examples: 2.0 gives "2", 1.5 gives "1.5".
     */
    public final String formatExpMultiple(double multiple) {
        if (Math.round(multiple) - multiple == 0) {
            return String.valueOf((int) multiple);
        } else {
            return String.format("%.1f", multiple);
        }

    }

    /**
     * Returns 1 for a null gift.
     */
    public final double getExpMultiple(GiftV2 gift) {
        double expMultiple = 1.0;
        if (gift == null) {
            return 1.0;
        }
        // Star gifts: the price in stars is turned into an exp base through star_to_exp, and
        // expAdd is divided by that base. Example: price 10, rate 5 gives base 2, and expAdd 4
        // gives 2. The result may fall below 1, because this branch has no floor.
        if (gift.isStarGift()) {
            if (star_to_exp != 0 && gift.getPresentPrice() != 0) {
                expMultiple = gift.getExpAdd() / (gift.getPresentPrice() / star_to_exp);
            }
        } else {
            // Gold gifts: exp per gold, kept only when above 1. Example: 150 exp for 100 gold
            // gives 1.5; 80 exp for 100 gold stays 1.
            double exp = gift.getExpAdd();
            int gold = gift.getPresentPrice();
            if (gold > 0 && exp > 0) {
                double multiple = exp / gold;
                if (multiple > 1) {
                    expMultiple = multiple;
                }
            }
        }
        return expMultiple;
    }

    /**
     * Returns expAdd times the grade number, or expAdd alone when no grade is chosen; 0 for a null
     * gift.
     */
    public final double getExpGain(GiftV2 gift) {
        if (gift == null) {
            return 0;
        }
        if (sendGrade != null) {
            return sendGrade.getNumber() * gift.getExpAdd();
        }
        return gift.getExpAdd();
    }

    /**
     * Example: gold "50" at grade 10 gives 500. A gold string that fails to parse gives 0, which
     * lets it pass the balance check in sendGift.
     */
    public final int getGoldCost(GiftV2 gift) {
        if (gift == null) {
            return 0;
        }

        try {
            if (sendGrade != null) {
                return sendGrade.getNumber() * Integer.parseInt(gift.getGold());
            }
            return Integer.parseInt(gift.getGold());


        } catch (Exception e) {
            e.printStackTrace();
            return 0;
        }
    }

    /**
     * Starts a background download of the gift's animation package when the type is one of those
     * listed below. Gifts without a resource URL or with type 0 are skipped.
     */
    public final void downloadGiftResource(GiftV2 gift) {
        if (gift == null || gift.getAnimationType() == 0) {
            return;
        }
        if (TextUtils.isEmpty(gift.getResourceUrl())) {
            return;
        }

        // The download is keyed by the gift id; the zip is unpacked and then deleted; priority 1.
        DownloadInfo download = new DownloadInfo.Builder(gift.getResourceUrl())
                .id(gift.getId())
                .unzip(true)
                .delZip(true)
                .priority(1).build();
        switch (gift.getAnimationType()) {
            case 4101:
            case 1000:
            case 1001:
            case 1005:
                download.setType("engineSrc");
                download.setBqme(false);
                break;
            case 6500:
            case 6600:
            case 6700:
            case 1002:
            case 1003:
            case 1004:
                download.setType("frameSrc");
                download.setBqme(false);
                break;
            // Any type not listed returns here, so nothing is downloaded for it.
            default:
                return;
        }

        // This sticker override applies only when GiftAnimator.stickerGiftType equals one of the
        // case values above, because every other type has already returned.
        if (gift.getAnimationType() == GiftAnimator.stickerGiftType) {
            download.setType("stickerSrc");
            download.setBqme(false);
            download.setUnzip(CalvaTraCommonFlavor.needUnzipStickerRes());
            download.setDelZip(CalvaTraCommonFlavor.needUnzipStickerRes());
        }

        DownloadUtil.getInstance().download(download);

    }

    /**
     * 1 when this user is the host and 2 otherwise; used in every GiftSendReport call.
     */
    public final int getSenderRole() {
        int role;
        if (isHost) {
            role = 1;
        } else {
            role = 2;
        }
        return role;
    }

    public final boolean isFans() {
        return vipInterface != null ? vipInterface.isFans() : false;
    }

    public final boolean isGuardian() {
        return vipInterface != null ? vipInterface.isGuardian() : false;
    }

    public final boolean isGuardianHeight() {
        return vipInterface != null ? vipInterface.isGuardianHeight() : false;
    }

    /**
     * Maps a state to the two send controls. Send mode 1 hides both no matter the state, because
     * in that mode a click on a gift sends it directly.
     */
    public final void setButtonState(SendButtonState state) {
        if (sendBtn == null || gradeLayout == null) {
            return;
        }
        int mode = GiftSendModelSwitch.getSendMode();
        if (mode == 1) {
            sendBtn.setVisibility(View.GONE);
            gradeLayout.setVisibility(View.GONE);
            return;
        }

        switch (state) {
            case GRADE:
                sendBtn.setVisibility(View.GONE);
                gradeLayout.setVisibility(View.VISIBLE);
                break;
            case SINGLE:
                sendBtn.setVisibility(View.VISIBLE);
                sendBtn.setEnabled(true);
                gradeLayout.setVisibility(View.GONE);
                break;
            case DISABLE:
                sendBtn.setVisibility(View.VISIBLE);
                sendBtn.setEnabled(false);
                gradeLayout.setVisibility(View.GONE);
                break;
            case GONE:
                sendBtn.setVisibility(View.GONE);
                gradeLayout.setVisibility(View.GONE);
                break;
            default:
                break;
        }
    }

    public void setCountryCode(String countryCode) {
        this.countryCode = countryCode;
    }

    /**
     * The index is into the adapter's display list, where the bag page is at 0; returns -1 when
     * the type is absent.
     */
    public final int indexOfTabType(int tabType) {
        List<GiftTabV2> tabs = tabAdapter.getTabs();
        for (int i = 0; i < tabs.size(); i++) {
            GiftTabV2 tabV2 = tabs.get(i);
            if (tabV2 != null && tabV2.tabType == tabType) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Returns the first tab flagged default, or -1 when the list is null or none is flagged.
     */
    public final int findDefaultTabIndex(List<GiftTabV2> tabs) {
        if (tabs == null) {
            return -1;
        } else {
            for (int i = 0; i < tabs.size(); i++) {
                GiftTabV2 tab = tabs.get(i);
                if (tab != null && tab.isDefault) {
                    return i;
                }
            }
            return -1;
        }
    }

    /**
     * True only when a target is set and its type is VCALL; this also switches refreshTopHint and
     * the success reporting.
     */
    public boolean isVcallGift() {
        return giftTarget != null && giftTarget.getGiftType() == CommonsSDK.GiftType.VCALL;
    }

    /**
     * Landscape, or a missing panel image, clears the background with an empty drawable. Otherwise
     * the image is preloaded and PanelImageCallback applies it.
     */
    public final void loadPanelBackground() {
        if (panelBackgroundView != null) {
            if (GiftUtils.isLandScreen()) {
                panelBackgroundView.setBackground(new BitmapDrawable());
            } else {
                String panelImage = GiftsListManagerV2.getInstance().getPanelImage();
                if (TextUtils.isEmpty(panelImage)) {
                    panelBackgroundView.setBackground(new BitmapDrawable());
                } else {
                    CommonsSDK.preloadImage(panelImage, true, true, new PanelImageCallback(this));
                }
            }
        }
    }

    /**
     * -1 when there is no target, no entry for its room, or a negative stored index.
     */
    public final int getLastVisibilityIndex() {
        int refreshVisibilityIndex = -1;
        if (giftTarget != null && lastVisibilityMap !=null && lastVisibilityMap.containsKey(giftTarget.getVid())) {
            LastVisibilityBean lastVisibilityBean = lastVisibilityMap.get(giftTarget.getVid());
            int index = lastVisibilityBean == null ? -1 : lastVisibilityBean.getVisibility();
            if (index >= 0) {
                refreshVisibilityIndex = index;
            }
        }
        return refreshVisibilityIndex;
    }

    /**
     * The first record for a room creates its entry with no gift; later records change only the
     * index.
     */
    public final void recordLastVisibility(int index) {
        if (giftTarget != null && lastVisibilityMap != null) {
            if(!lastVisibilityMap.containsKey(giftTarget.getVid())) {
                lastVisibilityMap.put(giftTarget.getVid(), new LastVisibilityBean(index, null));
            }
            lastVisibilityMap.get(giftTarget.getVid()).setVisibility(index);
        }
    }

    /**
     * The item last selected in the target's room, which fillGiftTabUi hands back to the focused
     * tab.
     */
    public final GiftDisplayObservable.IGiftDisplay getLastGiftDisplay() {
        if (giftTarget != null && lastVisibilityMap != null && lastVisibilityMap.containsKey(giftTarget.getVid())) {
            return lastVisibilityMap.get(giftTarget.getVid()).getGift();
        }
        return null;
    }

    /**
     * Does nothing unless the activity is alive and the fragment is added. Priority from top:
     * garteVia banner, VCALL union bar, PK bar, and then hint text chosen by the selection.
     */
    public final void refreshTopHint() {
        if (topHintText != null && mAct != null && !mAct.isFinishing() && !mAct.isDestroyed() && isAdded()) {
            if (garteViaMode) {
                topHintText.setVisibility(View.GONE);
                if (garteViaBanner != null) {
                    garteViaBanner.setVisibility(View.VISIBLE);
                }
                try {
                    if (garteViaTitle != null) {
                        // The long banner text is a format template filled with the first-recharge
                        // amount; if anything in this chain throws, it is only logged.
                        String template = AccountManager.getInst().getOptionalInfo().getGarteViaInfo().getFirstBannerTxtLong();
                        String txt = String.format(template, AccountManager.getInst().getOptionalInfo().getGarteViaInfo().getFirstMoney());
                        garteViaTitle.setText(txt);
                    }
                } catch (Exception e) {
                    KewlLiveLogger.log("ChatGiftFragmentV2 exception, set first recharge title. message = " + e.toString());
                }
                return;
            } else {
                topHintText.setVisibility(View.VISIBLE);
                if (garteViaBanner != null) {
                    garteViaBanner.setVisibility(View.GONE);
                }
            }
            // If union_gift_top is still null, the hint text stays visible.
            if (isVcallGift()) {
                if (union_gift_top != null) {
                    union_gift_top.setVisibility(View.VISIBLE);
                    topHintText.setVisibility(View.GONE);
                }
            } else if (rendaBexMode) {
                showPkTopBar();
            } else if (selectedDisplay == null) {
                topHintText.setVisibility(View.VISIBLE);
                if (rendaBexMode) {
                    topHintText.setText(R.string.rendabex_live_gift_top);
                } else if (eatGameStarted) {
                    topHintText.setText(R.string.eatgame_sendgift_hint);
                } else if (hintEnabled && !TextUtils.isEmpty(hintText2)) {
                    topHintText.setText(hintText2);
                } else {
                    topHintText.setVisibility(View.GONE);
                }
            } else if (selectedDisplay instanceof GiftV2 || selectedDisplay instanceof GiftBagV2) {
                topHintText.setVisibility(View.VISIBLE);
                GiftV2 selectedLiveGift = null;
                if (selectedDisplay instanceof GiftV2) {
                    selectedLiveGift = (GiftV2) selectedDisplay;
                } else if (selectedDisplay instanceof GiftBagV2) {
                    selectedLiveGift = ((GiftBagV2) selectedDisplay).getGift();
                }
                String tipText = null;
                String lockText = null;
                if (selectedLiveGift != null) {
                    tipText = selectedLiveGift.getTipContent();
                    lockText = GiftUtils.getGiftLockReason(selectedLiveGift, isFans(), isGuardian(), isGuardianHeight(), AccountManager.getInst().getAccountInfo().getUserLevel());
                }
                // When a gift is locked for this user, the lock reason is shown in place of its
                // tip.
                if (!TextUtils.isEmpty(tipText) || !TextUtils.isEmpty(lockText)) {
                    String finalText = TextUtils.isEmpty(lockText) ? tipText : lockText;
                    topHintText.setText(finalText);
                } else if (eatGameStarted) {
                    topHintText.setText(R.string.eatgame_sendgift_hint);
                } else if (hintEnabled && !TextUtils.isEmpty(hintText2)) {
                    topHintText.setText(hintText2);
                } else {
                    topHintText.setVisibility(View.GONE);
                }
            } else {
                topHintText.setVisibility(View.GONE);
            }
        }
    }

    /**
     * The send button is disabled first. The hint animation runs only once per user: after the
     * stored flag is set (playSendBtnAnim sets it), only the disable happens.
     */
    public void showBagGiftAnim() {
        setButtonState(SendButtonState.DISABLE);
        if (ServiceConfigManager.getInstanse(mAct).isShowBagGiftAnim(AccountManager.getInst().getCurrentUserId())) {
            return;
        }
        // BagAnimTask runs 800 ms later on mBaseHandler.
        mBaseHandler.postDelayed(new BagAnimTask(this), 800);

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only request code 1000 with RESULT_OK and data is handled; totalGold is the balance
        // after the purchase.
        if (requestCode == 1000 && resultCode == Activity.RESULT_OK && data != null) {
            int totalGold = data.getIntExtra("totalGold", 0);
            String orderId = data.getStringExtra("orderId");

            LogHelper.d(TAG, " totalGold : " + totalGold);
            if (totalGold > 0) {
                // The difference is computed before the stored gold is overwritten. Example: old
                // 200 and total 700 give 500.
                int diff = totalGold - Integer.parseInt(AccountManager.getInst().getAccountInfo().gold);
                AccountManager.getInst().refreshCurrentGold(totalGold);
                refreshCoin();
                // A recharge is reported only when the balance actually changed.
                if (diff != 0) {
                    MatchUriUtils.reportRecharge(100, 8, orderId, String.valueOf(totalGold), String.valueOf(diff));
                }

            }
        }

    }

    public String countryCode;

    public void onMuteChange() {
        if (union_gift_top != null) {
            union_gift_top.onMuteChange();
        }
    }

    @Override
    public void onClick(View v) {
        // Every click first checks login; when login is required, nothing else runs.
        if (AuthorizeManager.checkLoginRequired(mAct)) {
            return;
        }
        if (v.getId() == R.id.gift_send_btn) {
            // false clears sendGrade first, so this send carries grade 1. The report of type 23 is
            // made afterwards, whether or not the send went through.
            sendSelectedGift(false);
            int giftGrade = 1;
            if (giftTarget != null && selectedDisplay != null && selectedDisplay instanceof GiftV2) {
                GiftV2 gift = (GiftV2) selectedDisplay;
                GiftSendReport.INSTANCE.report(
                        23,
                        -1,
                        1,
                        2,
                        getTabTitle(),
                        getTabId(),
                        getGiftPosition(),
                        gift.getId(),
                        gift.getGold(),
                        gift.isStarGift() ? 2 : 1,
                        gift.getIconUrl(),
                        giftTarget.getVid(),
                        giftTarget.getUid(),
                        giftTarget.getAnchorLevel(),
                        giftTarget.getUserVerifyType(),
                        giftTarget.getUserLevel(),
                        giftTarget.getCountryCode(),
                        giftTarget.getArea(),
                        giftTarget.getIsFans() == 1 ? 1 : 2,
                        getSenderRole());
                // The value tracked is gold times the display's own grade number, which is
                // separate from sendGrade. Example: gold "10" and grade 5 give 50.
                giftGrade = Integer.parseInt(gift.getGold());
                if (gift.getGiftGrade() != null) {
                    giftGrade *= gift.getGiftGrade().getNumber();
                }

            }
            UaHelper.getInstance(ApplicationDelegate.getApplication().getApplicationContext()).trackSendGift("send_gift", "send_gift", null, giftGrade);
            // Only the plain send button stops the hint animations.
            cancelSendAnimations();
        } else if (v.getId() == R.id.gift_send_btn_grade) {
            // Keeps the chosen sendGrade; the report type is 24.
            sendSelectedGift(true);
            int giftGrade = 1;
            if (giftTarget != null && selectedDisplay != null && selectedDisplay instanceof GiftV2) {
                GiftV2 gift = (GiftV2) selectedDisplay;
                GiftSendReport.INSTANCE.report(
                        24,
                        -1,
                        1,
                        2,
                        getTabTitle(),
                        getTabId(),
                        getGiftPosition(),
                        gift.getId(),
                        gift.getGold(),
                        gift.isStarGift() ? 2 : 1,
                        gift.getIconUrl(),
                        giftTarget.getVid(),
                        giftTarget.getUid(),
                        giftTarget.getAnchorLevel(),
                        giftTarget.getUserVerifyType(),
                        giftTarget.getUserLevel(),
                        giftTarget.getCountryCode(),
                        giftTarget.getArea(),
                        giftTarget.getIsFans() == 1 ? 1 : 2,
                        getSenderRole());

                giftGrade = Integer.parseInt(gift.getGold());
                if (gift.getGiftGrade() != null) {
                    giftGrade *= gift.getGiftGrade().getNumber();
                }
            }
            UaHelper.getInstance(ApplicationDelegate.getApplication().getApplicationContext()).trackSendGift("send_gift", "send_gift", null, giftGrade);
        } else if (v.getId() == R.id.gift_select_grade_layout) {
            // Opens the grade list under the tapped layout.
            showGradePopup(v);
        } else if (v.getId() == R.id.first_recharge_banner) {
            if (giftOperation != null) {
                giftOperation.gotoGarteVia();
            }
        }
    }

    /**
     * Sends whatever is selected. A bag item of type 22 goes to the thanksgiving packet request,
     * which leaves the success flag false and so shows no combo.
     */
    public final void sendSelectedGift(boolean grade) {
        if (selectedDisplay == null) {
            return;
        }

        GiftV2 selectedLiveGift = null;
        // Only a grade send keeps sendGrade; a plain send resets it.
        if (!grade) {
            sendGrade = null;
        }
        boolean bagSendGiftSuccess = false;
        GiftDisplayObservable.IGiftDisplay display = selectedDisplay;
        if (display instanceof GiftV2) {
            selectedLiveGift = (GiftV2) display;
            bagSendGiftSuccess = sendGift(selectedLiveGift);
        } else if (display instanceof GiftBagV2) {
            GiftBagV2 bagSendInfo = (GiftBagV2) display;
            selectedLiveGift = bagSendInfo.getGift();
            if (((GiftBagV2) selectedDisplay).getType() == 22) {
                sendThanksgivingPacket((GiftBagV2)selectedDisplay);
            } else {
                bagSendGiftSuccess = sendBagGift((GiftBagV2) selectedDisplay);
            }
        }


        dismissGradePopup();
        // The combo UI appears only after a successful send of a gift whose animation type
        // supports combos.
        if (supportsCombo(selectedLiveGift) && bagSendGiftSuccess) {
            updateCombo(selectedDisplay);
        }
    }

    public final void onPendingTabApplied(int tabType) {

    }

    public void selectTabType(int tabType) {

    }

    /**
     * The message text changes for VCALL targets, which add the target's name. It is posted on
     * EventBus as the user's own message, with the assistant as sender and the danmaku gold value
     * from the list manager.
     */
    public final void sendGarteViaDanmaku() {
        String content;
        if (isVcallGift()) {
            content = getString(R.string.first_recharge_union_danmaku, AccountManager.getInst().getAccountInfo().nickname, giftTarget.getName());
        } else {
            content = getString(R.string.first_recharge_system_danmaku, AccountManager.getInst().getAccountInfo().nickname);
        }
        BaseContent c = new DanmakuMsgContent(content,
                AccountManager.getInst().getCurrentUserId(),
                "Live.me assistant",
                getAssistantIconUrl(),
                GiftsListManagerV2.getInstance().getDanmakuGold(),
                2);
        c.setIsMine(true);
        EventBus.getDefault().post(c);
    }

    /**
     * 1-based position across rows. Example: 4 columns, row 1, column 2 gives 1*4+3=7.
     */
    public final int getGiftPosition() {
        int tabNum = GiftUtils.getGiftColumnCount();
        return giftRow * tabNum + (giftColumn + 1);
    }

    /**
     * Returns an empty string when selectedTab is out of range; any exception is ignored. getTabId
     * follows the same rule.
     */
    public final String getTabTitle() {
        String tabTitle = "";
        try {
            if (tabAdapter != null && tabAdapter.getTabs() != null && tabAdapter.getTabs().size() > selectedTab) {
                tabTitle = tabAdapter.getTabs().get(selectedTab).tabTitle;
            }
        } catch (Exception e) {
        }
        return tabTitle;
    }

    public final String getTabId() {
        String tabId = "";
        try {
            if (tabAdapter != null && tabAdapter.getTabs() != null && tabAdapter.getTabs().size() > selectedTab) {
                tabId = String.valueOf(tabAdapter.getTabs().get(selectedTab).tabID);
            }
        } catch (Exception e) {
        }
        return tabId;
    }

    /**
     * Sends a type 15 data-track event that carries the gift id and the current mVideoId.
     */
    public final void trackSendGiftData(int giftId, int costgold, int officialId) {
        DataTrackModel model = new DataTrackModel();
        model.type = 15;
        model.sendGiftSuccGiftId = "" + giftId;
        model.sendGiftSuccVid = mVideoId;
        CalvaTraClient.getInstance().getCalvaTraInterface().onDataTrack(model);
    }

    public void trackGiftSent(String giftId) {
        DataTrackModel model = new DataTrackModel();
        model.type = 15;
        model.sendGiftSuccGiftId = giftId;
        model.sendGiftSuccVid = mVideoId;
        CalvaTraClient.getInstance().getCalvaTraInterface().onDataTrack(model);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        applyConfiguration(newConfig);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Registered here and unregistered in onDestroy. ExpUpdateMsgContent events arrive at
        // onEventMainThread while registered.
        EventBus.getDefault().register(this);
        return View.inflate(getActivity(), R.layout.chat_gift_viewpager_fragment_v2, null);
    }

    /**
     * Returns false without a lock, which callers treat as "another dialog owns the screen".
     */
    public final boolean tryLock() {
        if (dialogLock != null) {
            return dialogLock.tryLock(this);
        }
        return false;
    }

    /**
     * The release that matches tryLock, for the same fragment.
     */
    public final void unlockDialog() {
        if (dialogLock != null) {
            dialogLock.unLock(this);
        }
    }

    public void setDialogLock(ExclusiveDialogBaseManager.ExclusiveDialogLock dialogLock) {
        this.dialogLock = dialogLock;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (vipDialog != null && vipDialog.isShowing()) {
            vipDialog.dismiss();
        }
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }

        // The selected item's grade and local selected flag are cleared before the reference is
        // dropped.
        if (selectedDisplay != null) {
            selectedDisplay.setSelectedLocalStatus(false);
            selectedDisplay.setGiftGrade(null);
            selectedDisplay = null;
        }

        dismissGradePopup();
        gradePopup = null;

        // After this, displayObservable and lastVisibilityMap are null; the null checks elsewhere
        // cover calls that arrive late.
        if (displayObservable != null) {
            displayObservable.deleteObservers();
            displayObservable = null;
        }

        GiftPopupWindowManager.getInstance().recycle();

        if (mProgressBar != null) {
            mProgressBar.recycle();
            mProgressBar = null;
        }

        if (lastVisibilityMap != null) {
            lastVisibilityMap.clear();
            lastVisibilityMap = null;
        }

	    if (versionGuideAnimation != null) {
			versionGuideAnimation.clearAnimations();
			versionGuideAnimation = null;
		}

        cancelSendAnimations();
    }

    /**
     * The EventBus method-name convention delivers ExpUpdateMsgContent here on the main thread.
     * The account is updated, the bar and level label are redrawn, and the tabs are rebuilt only
     * on a level rise.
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
            // Only a higher level rebuilds the tabs, so gifts that need a level can unlock.
            if (lastUserLevel < curLevel) {
                refreshGiftTabs();
            }
            AccountManager.getInst().refreshCurrentLevelExp(curLevel, curExp, levelStartExp, nextExp);
            lastUserLevel = curLevel;
            refreshExpProgress();
            updateUserLevel();
        }
    }

    /**
     * Starts a new run when the gift changes, or when more than 5 seconds have passed since the
     * last click. Example: clicks at 0 s, 3 s and 7 s give counts 1, 2, 3; a click at 13 s starts
     * again at 1 with a new timestamp.
     */
    public final void recordGiftClick(GiftV2 selectedLiveGift) {
        long currentTime = System.currentTimeMillis();
        if (clickBean == null || !selectedLiveGift.getId().equals(clickBean.giftId)) {
            clickBean.clear();
            clickBean.giftId = selectedLiveGift.getId();
        }
        // The window is measured from the previous click, not from the start of the run, so steady
        // clicks keep one run going.
        if (currentTime - clickBean.lastTime < 5000) {
            clickBean.clickCount += 1;
            clickBean.lastTime = currentTime;
        } else {
            clickBean.clickCount = 1;
            clickBean.timeStamp = Long.toString(currentTime);
            clickBean.lastTime = currentTime;
            clickBean.pendingGift = selectedLiveGift;
        }
    }

    /**
     * Cancels and drops both hint animations; a later show has to build them again.
     */
    public final void cancelSendAnimations() {
        if (gridScaleAnim != null) {
            gridScaleAnim.cancel();
            gridScaleAnim = null;
        }
        if (sendBtnAnim != null) {
            sendBtnAnim.cancel();
            sendBtnAnim = null;
        }
    }

    /**
     * Only a GiftV2 selection has grades to choose from; the list comes from the gift itself.
     */
    public final void showGradePopup(View anchorView) {
        if (selectedDisplay != null && selectedDisplay instanceof GiftV2) {
            GiftV2 selectedLiveGift = (GiftV2) selectedDisplay;
            gradePopup = GiftUtils.showGradePopup(anchorView, selectedLiveGift.getSendGradeList(), getContext(), new GradeSelectCallback(this));
            if (gradePopup != null) {
                gradePopup.first.setOnDismissListener(new GradePopupDismissListener(this));
                gradePopup.first.showAsDropDown(anchorView, gradePopup.second[0], gradePopup.second[1]);

                selectGradeArrow.setBackgroundResource(R.drawable.grade_arrow_open);
                // The selector's click listener is removed while the popup is open, so a second
                // tap can't open it again; this method does not put it back.
                selectGradeLayout.setOnClickListener(null);
            }
        }
    }

    /**
     * Safe to call when no popup exists or it is already closed.
     */
    public final void dismissGradePopup() {
        if (gradePopup != null && gradePopup.first.isShowing()) {
            gradePopup.first.dismiss();
        }
    }

    /**
     * Closes the popups, clears the selection if asked, and resets the combo. Hiding the panel
     * passes true.
     */
    public final void resetPanelState(boolean clearSelection) {
        dismissGradePopup();
        GiftPopupWindowManager.getInstance().dismissPreview();
        if (clearSelection) {
            reverseSelect();
        }
        resetComboUi();
    }

    /**
     * Builds the display tab list: the bag page first, then a clone of each non-empty received
     * tab. It picks one tab to focus and pushes the list to the pager and strip.
     */
    public final void fillGiftTabUi() {
        KewlLiveLogger.log("GiftPanel", "=== fillGiftTabUI start ===");
        // With no tabs, or a dead activity, the method goes on with an empty list, so the pager
        // still gets the bag page alone.
        if (giftTabs == null || giftTabs.size() <= 0 || !isActivityAlive()) {
            KewlLiveLogger.log("GiftPanel", "=== fillGiftTabUI return ===");
            giftTabs = new ArrayList<>();
        }

        dismissGradePopup();

        List<GiftTabV2> newTabLst = new ArrayList<>();
        GiftTabV2 bagTab = new GiftTabV2();
        bagTab.setShowMe(false);
        bagTab.tabType = -1000;
        newTabLst.add(bagTab);
        if (bagFragment != null && bagFragment.isAdded()) {
            bagFragment.fillUi();
        }

        for (int i = 0; i < giftTabs.size(); i++) {
            GiftTabV2 t = giftTabs.get(i);
            if (t != null && t.giftList != null && !t.giftList.isEmpty()) {
                // Tab type 4 is left out unless the eat game is running.
                if (t.tabType == 4 && !eatGameStarted) {
                    continue;
                }
                // Each tab is cloned with the current lock and activity settings, and rendaBexMode
                // reorders only the clone. giftTabs itself is left as received.
                GiftTabV2 giftTabV2 = t.clone(showLocked, activityInfo, activityInfos);
                if (rendaBexMode) {
                    moveActivityGiftsFirst(giftTabV2.giftList);
                }
                giftTabV2.setShowMe(false);
                giftTabV2.setLastGift(null);
                newTabLst.add(giftTabV2);
            }
        }

        // The default choice is the first gift tab at index 1 when one exists; otherwise the bag
        // page at 0. Example: bag plus three tabs gives 1.
        int selectedIndex = newTabLst.size() > 1 ? 1 : 0;
        GiftDisplayObservable.IGiftDisplay lastGift = getLastGiftDisplay();
        // An activity focus wins: the first tab whose activity equals activityInfo is selected and
        // shown.
        if (activityInfo != null) {
            for (int i = 0; i < newTabLst.size(); i++) {
                GiftTabV2 tabV2 = newTabLst.get(i);
                if (activityInfo.equals(tabV2.getGiftActivityInfo())) {
                    tabV2.setLastGift(lastGift);
                    tabV2.setShowMe(true);
                    selectedIndex = i;
                    break;
                }
            }
        } else if (eatGameStarted) {
            for (int i = 0; i < newTabLst.size(); i++) {
                GiftTabV2 tabV2 = newTabLst.get(i);
                if (tabV2 != null && tabV2.tabType == 4) {
                    tabV2.setLastGift(lastGift);
                    tabV2.setShowMe(true);
                    selectedIndex = i;
                    break;
                }
            }
        } else {
            // Otherwise the index remembered for this room wins; after it, a tab flagged default
            // (never the bag page at 0); after that, the default choice.
            int lastVisibilityIndex = getLastVisibilityIndex();
            int index = findDefaultTabIndex(newTabLst);
            if (lastVisibilityIndex < 0) {
                if (index > 0) {
                    if (newTabLst.size() > index) {
                        newTabLst.get(index).setLastGift(lastGift);
                        newTabLst.get(index).setShowMe(true);
                    }
                    selectedIndex = index;
                } else if (selectedIndex > 0 && selectedIndex < newTabLst.size()) {
                    newTabLst.get(selectedIndex).setLastGift(lastGift);
                    newTabLst.get(selectedIndex).setShowMe(true);
                }
            } else {
                if (newTabLst.size() > lastVisibilityIndex) {
                    newTabLst.get(lastVisibilityIndex).setLastGift(lastGift);
                    newTabLst.get(lastVisibilityIndex).setShowMe(true);
                }
                // A remembered index past the end marks no tab, and the bounds check below skips
                // the scroll, but the strip still receives the index.
                selectedIndex = lastVisibilityIndex;
            }
        }

        tabAdapter.setData(newTabLst);
        // Keeps every page alive off screen, so all pages stay registered with displayObservable.
        // Example: 4 tabs give 3.
        viewPager.setOffscreenPageLimit(newTabLst.size() - 1);
        mSmartTabLayout.setTabs(newTabLst, selectedIndex);

        if (selectedIndex >= 0 && newTabLst.size() > 0 && selectedIndex < newTabLst.size()) {
            scrollToTab(selectedIndex);
        }
        resetComboUi();

        // The same rule as in setPanelHidden: a pending tab type above 0 other than 5 replaces the
        // version guide.
        if (pendingTabType != 5 && pendingTabType > 0) {
            onPendingTabApplied(pendingTabType);
        } else {
            showVersionGuide();
        }
        loadPanelBackground();
        KewlLiveLogger.log("GiftPanel", "=== fillGiftTabUI end === size : " + newTabLst.size());
    }

    public final void resetComboUi() {
        if (comboManager != null) {
            comboManager.resetCombo();
        }
    }

    /**
     * 滚动gift tab
     */
    public final void scrollToTab(int selectedTab) {
        // Moves the pager now; ScrollTabTask moves the strip 200 ms later.
        if (viewPager != null && tabAdapter != null && tabAdapter.getCount() > selectedTab) {
            viewPager.setCurrentItem(selectedTab);
            mBaseHandler.postDelayed(new ScrollTabTask(this, selectedTab), 200);
        }
    }

    public List<GiftTabV2> getGiftTabs() {
        return giftTabs;
    }

    /**
     * Returns an empty list when the map is null, empty or lacks the key, but null when the key
     * maps to an empty list. Every tab is cloned with the current activityInfo.
     */
    public final List<GiftTabV2> getGiftTabsForKey(String key, Map<String, List<GiftTabV2>> giftTabMap) {
        List<GiftTabV2> tabsForKey = new ArrayList<>();
        if (giftTabMap != null && giftTabMap.size() > 0 && giftTabMap.containsKey(key)) {
            for (GiftTabV2 tab : giftTabMap.get(key)) {
                tabsForKey.add(tab.clone(activityInfo));
            }
            if (tabsForKey.size() <= 0) {
                return null;
            }
        }
        return tabsForKey;
    }

    /**
     * Moves gifts with animation type 7700 and fake activity gifts to the front, in place and in
     * their original order. Example: [A, X(7700), B, Y(fake)] becomes [X, Y, A, B].
     */
    public final void moveActivityGiftsFirst(List<GiftV2> giftList) {
        List<GiftV2> giftFirstList = new ArrayList<>();
        if (giftList != null && giftList.size() > 0) {

            Iterator<GiftV2> GiftIte = giftList.iterator();
            while (GiftIte.hasNext()) {
                GiftV2 gift2 = GiftIte.next();
                if (gift2.getAnimationType() == 7700
                        || gift2.isGiftActivityFakeGift()) {
                    giftFirstList.add(gift2);

                    GiftIte.remove();

                }

            }
            // Removing through the iterator and inserting after the loop avoids changing the list
            // while it is being iterated.
            giftList.addAll(0, giftFirstList);

        }
    }

    /**
     * Pulses the view between scale 1 and 1.3. Each child runs 500 ms and repeats twice, three
     * pulses in all; ScaleAnimListener handles the end.
     */
    public final void playScaleAnim(View view) {
        ObjectAnimator anim1 = ObjectAnimator.ofFloat(view, View.SCALE_X, 1f, 1.3f, 1f);
        ObjectAnimator anim2 = ObjectAnimator.ofFloat(view, View.SCALE_Y, 1f, 1.3f, 1f);
        anim1.setInterpolator(new LinearInterpolator());
        anim2.setInterpolator(new LinearInterpolator());
        int repeatCount = 2;
        anim1.setRepeatCount(repeatCount);
        anim2.setRepeatCount(repeatCount);
        gridScaleAnim = new AnimatorSet();
        gridScaleAnim.setDuration(500);
        gridScaleAnim.playTogether(anim1, anim2);
        gridScaleAnim.addListener(new ScaleAnimListener(this));
        gridScaleAnim.start();
    }

    public final void playSendBtnAnim() {
        if (sendBtn != null) {
            // The shown flag is stored before anything is built, so showBagGiftAnim schedules this
            // at most once per user.
            ServiceConfigManager.getInstanse(mAct).setHasShowBagGiftAnim(AccountManager.getInst().getCurrentUserId(), true);
            ObjectAnimator anim1 = ObjectAnimator.ofFloat(sendBtn, View.SCALE_X, 1f, 1.1f, 1f);
            ObjectAnimator anim2 = ObjectAnimator.ofFloat(sendBtn, View.SCALE_Y, 1f, 1.1f, 1f);
            anim1.setInterpolator(new LinearInterpolator());
            anim2.setInterpolator(new LinearInterpolator());
            int repeatCount = 2;
            anim1.setRepeatCount(repeatCount);
            anim2.setRepeatCount(repeatCount);
            // The set is built but not started here; restartSendAnim starts it.
            sendBtnAnim = new AnimatorSet();
            sendBtnAnim.setDuration(500);
            sendBtnAnim.playTogether(anim1, anim2);
            sendBtnAnim.addListener(new BagAnimListener(this));
        }
    }

    /**
     * A null or non-gift item clears the grade and disables sending. The grade controls appear
     * only when the selected GiftV2 has a grade list, GiftUtils accepts it and a grade is chosen;
     * bag selections always get the single send button.
     */
    public final void updateGradeSelection(GiftDisplayObservable.IGiftDisplay item) {
        GiftV2 gift;
        if (item instanceof GiftBagV2) {
            gift = ((GiftBagV2) item).getGift();
        } else if (item instanceof GiftV2) {
            gift = (GiftV2) item;
        } else {
            gift = null;
        }
        if (gift == null) {
            sendGrade = null;
            setButtonState(SendButtonState.DISABLE);
            return;
        }
        List<SendGrade> sendGradeList;
        // The grade list is read from selectedDisplay, not from the item passed in, so callers
        // must update selectedDisplay first.
        if (selectedDisplay != null && selectedDisplay instanceof GiftV2) {
            sendGradeList = ((GiftV2) selectedDisplay).getSendGradeList();
        } else {
            sendGradeList = null;
        }
        if (sendGradeList != null && !sendGradeList.isEmpty() && GiftUtils.hasSendGrades(gift) && sendGrade != null) {
            setButtonState(SendButtonState.GRADE);
            selectGradeText.setText(String.valueOf(sendGrade.getNumber()));
            selectGradeArrow.setBackgroundResource(R.drawable.grade_arrow_close);
        } else {
            sendGrade = null;
            setButtonState(SendButtonState.SINGLE);
        }
    }

    /**
     * Does nothing for null. Otherwise the combo UI shows the item, with the manager created on
     * first use.
     */
    public final void updateCombo(GiftDisplayObservable.IGiftDisplay item) {
        if (item == null) {
            return;
        }
        // The stub can be inflated only once; the null check makes sure that happens a single
        // time.
        if (comboManager == null) {
            comboManager = new ComboManagerV2(comboStub.inflate(), new ComboCallback(this), this);
        }
        comboManager.showCombo(item);
    }

    /**
     * ComboManagerV2 after each combo send: the send of the selected gift is reported with the
     * combo count (type 26).
     */
    public void onTabSwitched(int comboCount) {
        // Combo counts of zero or less, no target, or a bag selection report nothing.
        if (comboCount > 0 && giftTarget != null && selectedDisplay instanceof GiftV2) {
            GiftV2 gift = (GiftV2) selectedDisplay;
            GiftSendReport.INSTANCE.report(26, comboCount, 1, 2, getTabTitle(), getTabId(), getGiftPosition(), gift.getId(),
                    gift.getGold(), gift.isStarGift() ? 2 : 1, gift.getIconUrl(), giftTarget.getVid(),
                    giftTarget.getUid(), giftTarget.getAnchorLevel(), giftTarget.getUserVerifyType(),
                    giftTarget.getUserLevel(), giftTarget.getCountryCode(), giftTarget.getArea(),
                    giftTarget.getIsFans() == 1 ? 1 : 2, getSenderRole());
        }
    }

    public void setGiftOperation(IGiftFragmentOperation giftOperation) {
        this.giftOperation = giftOperation;
    }

    /**
     * When something was selected, any new selection (even the same item again) resets the combo
     * count.
     */
    public final void resetComboOnSelect(GiftDisplayObservable.IGiftDisplay display) {
        if (selectedDisplay != null) {
            if (comboManager != null) {
                comboManager.resetCombo();
            }
        }
    }

    /**
     * Combos are offered for animation types 0, 1000 and 1001 only.
     */
    public final boolean supportsCombo(GiftV2 gift) {
        return gift != null
                && (gift.getAnimationType() == 0 || gift.getAnimationType() == 1000 || gift.getAnimationType() == 1001);
    }

    /**
     * A missing key or bad JSON gives false and prints the stack trace.
     */
    public final boolean isPkGiftOther(String json) {
        try {
            return new JSONObject(json).getBoolean("pkGiftOther");
        } catch (JSONException e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Changes only the width; the height stays as it was in the layout.
     */
    public final void setProgressBarWidth(int width) {
        if (mProgressBar != null) {
            ViewGroup.LayoutParams layoutParams = mProgressBar.getLayoutParams();
            layoutParams.width = width;
            mProgressBar.setLayoutParams(layoutParams);
        }
    }

    /**
     * The balance and level labels are refreshed from the account each time the fragment resumes.
     */
    @Override
    public void onResume() {
        super.onResume();
        resumed = true;

        if (coinInfoText != null) {
            coinInfoText.setText("" + AccountManager.getInst().getAccountInfo().gold);
        }
        if (starInfoText != null) {
            starInfoText.setText("" + AccountManager.getInst().getAccountInfo().star);
        }

        updateUserLevel();
    }

    @Override
    public void onPause() {
        super.onPause();
        resumed = false;
    }

    /**
     * The grid pulse is dropped for good, while the send button animation is started again from
     * the beginning.
     */
    public final void restartSendAnim() {
        if (gridScaleAnim != null) {
            gridScaleAnim.cancel();
            gridScaleAnim = null;
        }
        if (sendBtnAnim != null) {
            restartedAnim = true;
            sendBtnAnim.cancel();
            sendBtnAnim.start();
        }
    }

    /**
     * Clears the selection everywhere, then updates the dependent views: send button disabled,
     * hint recalculated, experience preview hidden.
     */
    public final void reverseSelect() {
        selectedDisplay = null;
        if (displayObservable != null) {
            displayObservable.reverseSelect();
        }
        updateGradeSelection(null);
        refreshTopHint();
        refreshExpProgress();
    }

    /**
     * Shows or hides the panel with its slide animation. Showing refreshes widths, balances and
     * tabs, forces a list refetch and reports the open. Hiding reports the pending combo gift and
     * resets the selection. Nothing happens before the view exists.
     */
    public void setPanelHidden(boolean hidden, int backgroundRes) {
        boolean noRootView = getRootView() == null;
        KewlLiveLogger.log("GiftPanel", "=== hide start === " + noRootView);
        if (noRootView) {
            return;
        }
        // Stored before the rest runs, so the calls below already see the new state through
        // isPanelHidden.
        panelHidden = hidden;
        Animation animation;
        if (!hidden) {
            getRootView().setVisibility(View.VISIBLE);
            if (backgroundRes != -1) {
                contentRoot.setBackgroundResource(backgroundRes);
            } else {
                // The default background is black with alpha 0xB3, about 70% opaque.
                contentRoot.setBackgroundColor(0xB3000000);
            }
            // The bar width follows the screen: 60% of the width in portrait; in landscape 75% of
            // the height, or 60% on tablets when rotation is enabled.
            if (GiftUtils.isLandScreen()) {
                if (LVConfigManager.configEnable.is_rotation) {
                    if (CommonsSDK.isTabletDevice(getContext())) {
                        setProgressBarWidth((int) (DimenUtils.getWindowHeight() * 0.6F));
                    } else {
                        setProgressBarWidth((int) (DimenUtils.getWindowHeight() * 0.75F));
                    }
                } else {
                    setProgressBarWidth((int) (DimenUtils.getWindowHeight() * 0.75F));
                }
            } else {
                setProgressBarWidth((int) (DimenUtils.getWindowWidth() * 0.6F));
            }
            refreshBagFragment();
            if (!rendaBexMode) {
                try {
                    pkTopBar.setVisible(false);
                } catch (Exception e) {
                    KewlLiveLogger.log("GiftPanel", "=== hide exception ===" + e.toString());
                }
            }
            // The tabs are rebuilt right away only in modes that change the tab focus; the forced
            // fetch below rebuilds them again when new gifts arrive.
            if (eatGameStarted || rendaBexMode || activityInfo != null) {
                refreshGiftTabs();
            }
            if (pendingTabType > 0 && pendingTabType != 5) {
                onPendingTabApplied(pendingTabType);
            } else {
                showVersionGuide();
            }
            new BaseTracerImpl("kewl_freecoins").setV("action", 1).setV("vid", mVideoId)
                    .setV("userid2", AccountManager.getInst().getCurrentUserId()).report();
            animation = AnimationUtils.loadAnimation(ApplicationDelegate.getApplication(), R.anim.chat_giftbar_show);
            animation.setAnimationListener(new ShowAnimListener(this));
            // The click counts start fresh every time the panel opens.
            if (clickRecords == null) {
                clickRecords = new HashMap<>();
            } else {
                clickRecords.clear();
            }
            if (coinInfoText != null) {
                coinInfoText.setText("" + AccountManager.getInst().getAccountInfo().gold);
            }
            if (starInfoText != null) {
                starInfoText.setText("" + AccountManager.getInst().getAccountInfo().star);
            }
            new BaseTracerImpl("kewl_70041").report();
            // Forces a refetch, so a reopened panel shows the current list.
            fetchGiftList(true);
            if (clickBean != null) {
                clickBean.clear();
            }
            if (hideListener != null) {
                hideListener.onPanelShown();
            }
            checkGarteVia();
            if (giftTarget != null) {
                GiftSendReport.INSTANCE.report(2, -1, 1, 2, "", "", -1, "", "-1", -1, "", giftTarget.getVid(),
                        giftTarget.getUid(), giftTarget.getAnchorLevel(), giftTarget.getUserVerifyType(),
                        giftTarget.getUserLevel(), giftTarget.getCountryCode(), giftTarget.getArea(),
                        giftTarget.getIsFans() == 1 ? 1 : 2, getSenderRole());
            }
        } else {
            // Hiding resets mFrom to 1 before the next show.
            mFrom = 1;
            animation = AnimationUtils.loadAnimation(ApplicationDelegate.getApplication(), R.anim.chat_giftbar_hide);
            animation.setAnimationListener(new HideAnimListener(this));
            if (hideListener != null) {
                // The gift of the current combo run, or null after a bag send cleared it.
                hideListener.onGiftHidden(clickBean == null ? null : clickBean.pendingGift);
            }
            match_gift_view.setVisibility(View.GONE);
            match_gift_view.setOnClickListener(null);
            setPendingTabType(-1);
            resetPanelState(true);
        }
        getRootView().startAnimation(animation);
        // The activity focus lasts for one show or hide only; callers must set it again before
        // each show.
        activityInfo = null;
        // Gift previews stay off while the panel is hidden.
        GiftPopupWindowManager.getInstance().setDisabled(hidden);
        KewlLiveLogger.log("GiftPanel", "=== hide end ===");
        cancelSendAnimations();
    }

    /**
     * Clicking the selected display again counts as a reselect and skips the special cases below.
     * Free danmaku, world message, type 18 bag items, type 3000 gifts and fentetra gifts are
     * handed off and never become selected.
     */
    public final void clickGift(GiftDisplayObservable.IGiftDisplay display, String tag, boolean cycleGrade) {
        if (display == null) {
            return;
        }
        GiftV2 gift = null;
        boolean reselect;
        // Reselecting is decided by object identity with the current selection.
        if (display == selectedDisplay) {
            if (display instanceof GiftBagV2) {
                gift = ((GiftBagV2) display).getGift();
            } else if (display instanceof GiftV2) {
                gift = (GiftV2) display;
            }
            reselect = true;
        } else {
            if (display instanceof GiftBagV2) {
                GiftBagV2 bag = (GiftBagV2) display;
                // Free danmaku and world-message bag items go to freeDanmakuListener; if no
                // listener is set, the click does nothing.
                if (BagProduct.isFreeDanmaku(bag.getType())) {
                    if (freeDanmakuListener != null) {
                        freeDanmakuListener.sendFreeDanmaku(bag.getItemInfo());
                    }
                    return;
                }
                if (BagProduct.isWorldMsg(bag.getType())) {
                    if (freeDanmakuListener != null) {
                        freeDanmakuListener.sendWorldMessage(bag);
                    }
                    return;
                }
                // Type 18 bag items open the compound dialog.
                if (bag.getType() == 18) {
                    showCompoundDialog(bag);
                    return;
                }
                gift = bag.getGift();
            } else if (display instanceof GiftV2) {
                gift = (GiftV2) display;
                // Type 3000 gifts go to the bonus listener, and fentetra gifts to
                // giftOperation.openFentetra.
                if (gift.getAnimationType() == 3000) {
                    if (bonusClickListener != null) {
                        bonusClickListener.onBonusClick();
                    }
                    return;
                }
                if (gift.isFentetraGift()) {
                    if (giftOperation != null) {
                        giftOperation.openFentetra();
                    }
                    return;
                }
            }
            reselect = false;
        }
        // Send mode 2 selects the item first and mode 1 sends at once; any other mode ignores the
        // click.
        int mode = GiftSendModelSwitch.getSendMode();
        if (mode == 2) {
            selectGift(display, cycleGrade, gift, reselect, tag);
        } else if (mode == 1) {
            clickGiftDirect(display, gift);
        }
    }

    /**
     * Makes display the selection, works out its grade from repeat clicks, refreshes the grade
     * controls and the experience preview, reports type 21 and remembers the item for this room.
     */
    public final void selectGift(GiftDisplayObservable.IGiftDisplay display, boolean cycleGrade, GiftV2 gift, boolean reselect, String tag) {
        try {
            // Runs before selectedDisplay changes, so the old selection decides whether the combo
            // resets.
            resetComboOnSelect(display);
            selectedDisplay = display;
            if (!reselect) {
                refreshTopHint();
            }
            if (gift == null) {
                return;
            }
            // The selection is already stored at this point, even if a null gift makes the method
            // return just before.
            GiftPopupWindowManager.getInstance().updateTabId(tag, gift);
            if (displayObservable != null) {
                displayObservable.clickGift(display, tag, reselect);
            }
            SendGrade grade = null;
            List<SendGrade> sendGradeList = gift.getSendGradeList();
            // Grade lists are used only when GiftUtils agrees the gift has grades; otherwise the
            // click count becomes 0 and no grade is set.
            if (sendGradeList != null && !sendGradeList.isEmpty() && GiftUtils.hasSendGrades(gift)) {
                int size = sendGradeList.size();
                // With cycling off, every click goes back to the last grade in the list with count
                // 1.
                if (cycleGrade) {
                    if (display.getClickCount() == 0) {
                        display.setClickCount(1);
                        grade = sendGradeList.get(size - 1);
                    } else {
                        // each further click moves to the next grade, wrapping around
                        int next = (display.getClickCount() + 1) % size;
                        // clickCount k stands for the grade at size-k. Example with 3 grades:
                        // counts 1, 2, 3, 1 give grades at indexes 2, 1, 0, 2.
                        if (next == 0) {
                            display.setClickCount(size);
                            grade = sendGradeList.get(0);
                        } else if (next <= size) {
                            display.setClickCount(next);
                            grade = sendGradeList.get(size - next);
                        }
                    }
                } else {
                    display.setClickCount(1);
                    grade = sendGradeList.get(size - 1);
                }
            } else {
                display.setClickCount(0);
            }
            display.setGiftGrade(grade);
            sendGrade = grade;
            if (displayObservable != null) {
                displayObservable.updateGrade(display);
            }
            updateGradeSelection(selectedDisplay);
            refreshExpProgress();
            if (!reselect) {
                downloadGiftResource(gift);
            }
            // Reported as type 21. The selected item is then stored as this room's last gift,
            // which fillGiftTabUi hands back to the focused tab.
            if (giftTarget != null && lastVisibilityMap != null) {
                GiftSendReport.INSTANCE.report(21, -1, 1, 2, getTabTitle(), getTabId(), getGiftPosition(), gift.getId(),
                        gift.getGold(), gift.isStarGift() ? 2 : 1, gift.getIconUrl(), giftTarget.getVid(),
                        giftTarget.getUid(), giftTarget.getAnchorLevel(), giftTarget.getUserVerifyType(),
                        giftTarget.getUserLevel(), giftTarget.getCountryCode(), giftTarget.getArea(),
                        giftTarget.getIsFans() == 1 ? 1 : 2, getSenderRole());
                if (!lastVisibilityMap.containsKey(giftTarget.getVid())) {
                    lastVisibilityMap.put(giftTarget.getVid(), new LastVisibilityBean(-1, display));
                }
                lastVisibilityMap.get(giftTarget.getVid()).setGift(display);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Runs after the body finishes or throws, but the early return for a null gift skips it.
        restartSendAnim();
    }

    /**
     * Direct mode: no selection is kept, the grade is cleared so the send uses 1, and the resource
     * download starts just before sending.
     */
    public final void clickGiftDirect(GiftDisplayObservable.IGiftDisplay display, GiftV2 gift) {
        try {
            sendGrade = null;
            if (gift != null) {
                downloadGiftResource(gift);
            }
            sendDirectly(display);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends without selecting; type 22 bag items take the thanksgiving packet path, as in
     * sendSelectedGift.
     */
    public final void sendDirectly(GiftDisplayObservable.IGiftDisplay display) {
        if (display == null) {
            return;
        }
        if (display instanceof GiftV2) {
            sendGift((GiftV2) display);
        } else if (display instanceof GiftBagV2) {
            GiftBagV2 bag = (GiftBagV2) display;
            if (bag.getType() == 22) {
                sendThanksgivingPacket(bag);
            } else {
                sendBagGift(bag);
            }
        }
    }

    /**
     * Called with the grade picked in the popup. The display's click count is set to size-i to
     * match selectGift's numbering, so the next cycling click continues from here. Example: index
     * 1 of 3 gives count 2.
     */
    public final void setSendGrade(SendGrade grade) {
        if (grade == null) {
            return;
        }
        this.sendGrade = grade;
        selectGradeText.setText(String.valueOf(grade.getNumber()));
        selectGradeArrow.setBackgroundResource(R.drawable.grade_arrow_close);
        refreshExpProgress();
        if (selectedDisplay != null && selectedDisplay instanceof GiftV2) {
            List<SendGrade> sendGradeList = ((GiftV2) selectedDisplay).getSendGradeList();
            selectedDisplay.setGiftGrade(grade);
            if (sendGradeList != null) {
                int size = sendGradeList.size();
                // The loop does not break, so if two grades have the same number, the later one
                // sets the count.
                for (int i = 0; i < size; i++) {
                    if (sendGradeList.get(i).getNumber() == grade.getNumber()) {
                        selectedDisplay.setClickCount(size - i);
                    }
                }
            }
        }
        if (displayObservable != null) {
            displayObservable.updateGrade(selectedDisplay);
        }
        if (giftTarget != null) {
            if (selectedDisplay != null && selectedDisplay instanceof GiftV2 && sendGrade != null) {
                GiftV2 gift = (GiftV2) selectedDisplay;
                GiftSendReport.INSTANCE.report(22, -1, 1, 2, getTabTitle(), getTabId(), getGiftPosition(), gift.getId(),
                        gift.getGold(), gift.isStarGift() ? 2 : 1, gift.getIconUrl(), giftTarget.getVid(),
                        giftTarget.getUid(), giftTarget.getAnchorLevel(), giftTarget.getUserVerifyType(),
                        giftTarget.getUserLevel(), giftTarget.getCountryCode(), giftTarget.getArea(),
                        giftTarget.getIsFans() == 1 ? 1 : 2, getSenderRole());
            }
        }
    }

    /**
     * Checks for the gift in order: VIP, fans, guardian, high guardian and level. It then records
     * the click and checks the balance in the gift's currency, and only then sends. Returns true
     * only when a send was attempted.
     */
    public boolean sendGift(GiftV2 gift) {
        try {
            long userLevel = AccountManager.getInst().getAccountInfo().getUserLevel();
            int gold = Integer.parseInt(AccountManager.getInst().getAccountInfo().gold);
            int star = Integer.parseInt(AccountManager.getInst().getAccountInfo().star);
            int cost = getGoldCost(gift);
            KewlLiveLogger.log("ChatGiftFra:onGiftClick uid: " + AccountManager.getInst().getCurrentUserId()
                    + " uname: " + AccountManager.getInst().getAccountInfo().nickname + " vid: " + mVideoId + userLevel
                    + " currentGold: " + gold + " currentStar: " + star + " targetGold: " + cost + " giftStr: "
                    + gift.toString());
            // The lock checks form one else-if chain, so the level check runs only for gifts with
            // none of these flags.
            if (gift.isVipGift()) {
                if (!AccountManager.getInst().getAccountInfo().isVip()) {
                    showVipDialog(gift.getId());
                    return false;
                }
            } else if (gift.isFansGift()) {
                if (!isFans()) {
                    if (vipInterface != null) {
                        vipInterface.onFansBadgeRequired();
                    }
                    return false;
                }
            } else if (gift.isGuardianGift()) {
                if (!isGuardian() && !isGuardianHeight()) {
                    if (vipInterface != null) {
                        vipInterface.openVipPage(false);
                    }
                    return false;
                }
            } else if (gift.isGuardianHeightGift()) {
                if (!isGuardianHeight()) {
                    if (vipInterface != null) {
                        vipInterface.openVipPage(true);
                    }
                    return false;
                }
            } else if (userLevel < gift.getLevelRequired() || gift.getLevelRequired() == 120) {
                String message = gift.getLevelRequired() == 120
                        ? getResources().getString(userLevel == 120L ? R.string.level_reach_120 : R.string.level_no_reach_120)
                        : getResources().getString(R.string.level_no_reach, gift.getLevelRequired());
                ToastUtils.showToast(getActivity(), message, 0);
                return false;
            }
            long currentTimeMillis = System.currentTimeMillis();
            int clickCount;
            // Every send while the panel is open adds to this gift's count, and the report
            // includes the time since the previous send.
            if (clickRecords != null && clickRecords.get(gift.getId()) != null) {
                clickCount = clickRecords.get(gift.getId()).count + 1;
                long lastClickTime = clickRecords.get(gift.getId()).lastClickTime;
                try {
                    int giftId = Integer.parseInt(gift.getId());
                    new BaseTracerImpl("kewl_70021").setV("kid", giftId).setV("kewld", gold).setV("tag", clickCount)
                            .setV("time3", (int) (currentTimeMillis - lastClickTime)).setV("liveid2", mVideoId)
                            .setV("userid2", AccountManager.getInst().getCurrentUserId()).report();
                } catch (Exception ignored) {}
            } else {
                clickCount = 1;
            }
            if (clickRecords != null) {
                GiftClickRecord record = new GiftClickRecord();
                record.count = clickCount;
                record.lastClickTime = currentTimeMillis;
                clickRecords.put(gift.getId(), record);
            }
            // Star gifts are checked against stars and all others against gold. Example: 300 gold
            // against a cost of 50 at grade 10 (500) is refused and opens the buy-gold request.
            if (gift.isStarGift()) {
                if (star < cost) {
                    onBuyGoldClick();
                    if (giftTarget != null && selectedDisplay != null && selectedDisplay instanceof GiftV2) {
                        GiftV2 selected = (GiftV2) selectedDisplay;
                        GiftSendReport.INSTANCE.report(25, 0, 1, 2, getTabTitle(), getTabId(), getGiftPosition(),
                                selected.getId(), selected.getGold(), 2, selected.getIconUrl(), giftTarget.getVid(),
                                giftTarget.getUid(), giftTarget.getAnchorLevel(), giftTarget.getUserVerifyType(),
                                giftTarget.getUserLevel(), giftTarget.getCountryCode(), giftTarget.getArea(),
                                giftTarget.getIsFans() == 1 ? 1 : 2, getSenderRole());
                    }
                    if (isHost) {
                        CustomToast.showToast(getActivity(), getString(R.string.host_gift_send_no_stars), 1000);
                    }
                    return false;
                }
            } else if (gold < cost) {
                requestBuyGold((short) 2, 101, null);
                if (giftTarget != null && selectedDisplay != null && selectedDisplay instanceof GiftV2) {
                    GiftV2 selected = (GiftV2) selectedDisplay;
                    GiftSendReport.INSTANCE.report(25, 0, 1, 2, getTabTitle(), getTabId(), getGiftPosition(),
                            selected.getId(), selected.getGold(), 1, selected.getIconUrl(), giftTarget.getVid(),
                            giftTarget.getUid(), giftTarget.getAnchorLevel(), giftTarget.getUserVerifyType(),
                            giftTarget.getUserLevel(), giftTarget.getCountryCode(), giftTarget.getArea(),
                            giftTarget.getIsFans() == 1 ? 1 : 2, getSenderRole());
                }
                if (isHost) {
                    CustomToast.showToast(getActivity(), getString(R.string.chat_gift_send_no_money), 1000);
                }
                return false;
            }
            // The run's start time is stamped on the gift and the run's click count is sent as the
            // combo count.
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
     * A bag send has no lock, level or balance check; gold is read only for the report. Returns
     * false only when the bag item has no gift.
     */
    public boolean sendBagGift(GiftBagV2 bag) {
        int gold = Integer.parseInt(AccountManager.getInst().getAccountInfo().gold);
        GiftV2 gift = bag.getGift();
        if (gift == null) {
            return false;
        }
        long currentTimeMillis = System.currentTimeMillis();
        int clickCount;
        if (clickRecords != null && clickRecords.get(gift.getId()) != null) {
            clickCount = clickRecords.get(gift.getId()).count + 1;
            long lastClickTime = clickRecords.get(gift.getId()).lastClickTime;
            try {
                int giftId = Integer.parseInt(gift.getId());
                new BaseTracerImpl("kewl_70021").setV("kid", giftId).setV("kewld", gold).setV("tag", clickCount)
                        .setV("time3", (int) (currentTimeMillis - lastClickTime)).setV("liveid2", mVideoId)
                        .setV("userid2", AccountManager.getInst().getCurrentUserId()).report();
            } catch (Exception ignored) {}
        } else {
            clickCount = 1;
        }
        if (clickRecords != null) {
            GiftClickRecord record = new GiftClickRecord();
            record.count = clickCount;
            record.lastClickTime = currentTimeMillis;
            clickRecords.put(gift.getId(), record);
        }
        // Bag sends count in the same 5-second run as normal sends of that gift id.
        recordGiftClick(gift);
        int comboCount = clickBean.clickCount;
        gift.timeStamp = clickBean.timeStamp;
        // The pending gift is cleared, so a panel hidden right after a bag send reports no gift to
        // hideListener.
        clickBean.pendingGift = null;
        sendBagGiftRequest(bag, comboCount, "bag_tab_id_local");
        return true;
    }

    /**
     * Ignored while not resumed. Otherwise at most one request per second: clicks at 0 s and 0.6 s
     * pass only the first, and a failed throttle does not move lastBuyGoldTime.
     */
    public final void requestBuyGold(short useType, int goldType, String giftInfo) {
        if (!resumed) {
            return;
        }
        long currentTimeMillis = System.currentTimeMillis();
        if (currentTimeMillis - lastBuyGoldTime > 1000L) {
            if (buyGoldListener != null) {
                buyGoldListener.requestGold(useType, goldType, giftInfo);
            }
            lastBuyGoldTime = currentTimeMillis;
        }
    }

    /**
     * Only runs while the fragment is added and the item is a GiftV2. It builds the send message
     * for giftTarget and sends it through HttpManager; StarSendCallback or GiftSendCallback
     * handles the result.
     */
    public void sendComboGift(IGiftComBo combo, int count) {
        if (isAdded() && combo != null && combo instanceof GiftV2) {
            UaHelper.getInstance(ApplicationDelegate.getApplication().getApplicationContext())
                    .addAllInteractTimeAndTrack();
            UaHelper.getInstance(ApplicationDelegate.getApplication().getApplicationContext())
                    .addSingleInteractTimeAndTrack();
            GiftV2 gift = (GiftV2) combo;
            // The clone is taken before the type change below, so the callback keeps the target as
            // it was chosen.
            SendGiftTargetInfo target = giftTarget.clone();
            // Non-star type 100 gifts go out only on the first click of a run; later clicks in the
            // same run are dropped.
            if (!gift.isStarGift() && gift.getAnimationType() == 100 && clickBean.clickCount > 1) {
                return;
            }
            AsyncActionCallback callback = gift.isStarGift() ? new StarSendCallback(this, gift, target) : new GiftSendCallback(this, gift, target);
            // A RENDABEX send whose receiver is that room's host goes out as COMMON. The change is
            // written into giftTarget itself, so it stays for later sends.
            if (giftTarget.getGiftType() == CommonsSDK.GiftType.RENDABEX && giftTarget.getUid().equalsIgnoreCase(giftTarget.getHostId())) {
                giftTarget.setGiftType(CommonsSDK.GiftType.COMMON);
            }
            // The grade number defaults to 1. "201" marks a panel send here and "202" a bag send
            // in sendBagGiftRequest; star gifts carry "102" and others "101".
            int gradeNumber = sendGrade == null ? 1 : sendGrade.getNumber();
            SendGiftMessageV2 message = new SendGiftMessageV2(gradeNumber, gift.getId(), getRid(), "1", "201",
                    gift.isStarGift() ? "102" : "101", giftTarget.getVid(), giftTarget.getGiftType().getKey(), callback, sourceTag);
            HttpManager.getInstance().send(message);
            reportRendaBexSend(gift);
        }
    }

    /**
     * Same message shape as sendComboGift but with "202" and BagSendCallback, which gets the combo
     * count and tag.
     */
    public final void sendBagGiftRequest(GiftBagV2 bag, int comboCount, String tag) {
        GiftV2 gift = bag.getGift();
        SendGiftTargetInfo target = giftTarget.clone();
        if (gift == null) {
            return;
        }
        UaHelper.getInstance(ApplicationDelegate.getApplication().getApplicationContext()).addAllInteractTimeAndTrack();
        UaHelper.getInstance(ApplicationDelegate.getApplication().getApplicationContext())
                .addSingleInteractTimeAndTrack();
        BagSendCallback callback = new BagSendCallback(this, bag, comboCount, gift, target, tag);
        if (giftTarget.getGiftType() == CommonsSDK.GiftType.RENDABEX && giftTarget.getUid().equalsIgnoreCase(giftTarget.getHostId())) {
            giftTarget.setGiftType(CommonsSDK.GiftType.COMMON);
        }
        int gradeNumber = sendGrade == null ? 1 : sendGrade.getNumber();
        SendGiftMessageV2 message = new SendGiftMessageV2(gradeNumber, gift.getId(), getRid(), "1", "202",
                gift.isStarGift() ? "102" : "101", giftTarget.getVid(), giftTarget.getGiftType().getKey(), callback, sourceTag);
        HttpManager.getInstance().send(message);
        reportRendaBexSend(gift);
    }

    /**
     * Reports only in PK mode with a target. The gift id and gold must parse as ints, or the
     * report is silently skipped.
     */
    public final void reportRendaBexSend(GiftV2 gift) {
        if (rendaBexMode && giftTarget != null) {
            try {
                int giftId = Integer.parseInt(gift.getId());
                int gold = Integer.parseInt(gift.getGold());
                if (pkSupportListener != null) {
                    RendabexSendGiftReport.INSTANCE.reportSendGift(giftTarget.getVid(), giftTarget.getVid(),
                            pkSupportListener.getPkId(), giftTarget.getExtra(),
                            giftTarget.getUid().equalsIgnoreCase(getHostId()), giftId, gold);
                }
            } catch (Exception ignored) {}
        }
    }

    /**
     * VCALL sends report nothing here; others send the data-track event and a success event with
     * the current mFrom as source.
     */
    public final void reportGiftSendSuccess(String giftIdText, String goldText) {
        try {
            int giftId = Integer.parseInt(giftIdText);
            int gold = Integer.parseInt(goldText);
            int officialId = 0;
            if (giftOperation != null) {
                officialId = giftOperation.getOfficialId();
            }
            if (!isVcallGift()) {
                trackSendGiftData(giftId, gold, officialId);
                DualTracerImpl.createSensorDatareportTracer("kewl_sendgift_success").setV("kid", giftId)
                        .setV("gold", gold).setV("senduid", AccountManager.getInst().getCurrentUserId())
                        .setV("secvuid", getHostId()).setV("liveid2", mVideoId).setV("offficialid", officialId)
                        .setV("source", mFrom).report();
            }
        } catch (Exception ignored) {}
    }

    /**
     * kid is 1 when the receiver is the room host and 2 otherwise; bag sends report 0 gold.
     */
    public final void logSendSuccess(GiftV2 gift, boolean fromBag) {
        if (gift != null) {
            trackGiftSent(gift.getId());
        }
        int officialId = giftOperation != null ? giftOperation.getOfficialId() : 0;
        try {
            new BaseTracerImpl("kewl_sendgift_success_t").setV("userid2", AccountManager.getInst().getCurrentUserId())
                    .setV("f_userid2", giftTarget.getUid()).setV("kid", TextUtils.equals(giftTarget.getUid(), getHostId()) ? 1 : 2)
                    .setV("liveid2", mVideoId).setV("giftid", gift.getId())
                    .setV("gold", !fromBag ? Integer.parseInt(gift.getGold()) : 0).setV("officialid", officialId).report();
        } catch (Exception ignored) {}
    }

    /**
     * Log helper. Example: two gifts give " :size 2: {A , 7700 } {B , 0 } "; an empty or null list
     * gives "".
     */
    public final String describeGifts(ArrayList<? extends GiftV2> list) {
        if (list != null && !list.isEmpty()) {
            StringBuilder builder = new StringBuilder(" :size " + list.size() + ": ");
            for (GiftV2 gift : list) {
                builder.append("{");
                builder.append(gift.getName());
                builder.append(" , ");
                builder.append(gift.getAnimationType());
                builder.append(" } ");
            }
            return builder.toString();
        }
        return "";
    }

    /**
     * Builds the local chat message for a successful star gift: the sender from the account, the
     * receiver from info, and styles and counts from the server result. It is posted on EventBus.
     * Nothing is posted without a gift id and a result.
     */
    public final void postStarMessage(GiftV2 gift, SendGiftMessageV2.Result result, SendGiftTargetInfo info) {
        if (gift != null && !TextUtils.isEmpty(gift.getId()) && result != null) {
            String uid = AccountManager.getInst().getAccountInfo().uid;
            String headImgUrl = AccountManager.getInst().getAccountInfo().face;
            String nickName = AccountManager.getInst().getAccountInfo().nickname;
            String iconUrl = gift.getIconUrl();
            String name = gift.getName();
            String msgValue = String.valueOf(result.msgValue);
            int animationType = gift.getAnimationType();
            StarMsgContent content = new StarMsgContent(nickName, headImgUrl, uid, iconUrl, name, gift.getGiftImage(),
                    result.orderID, result.comboCount, gift.getResourceUrl(), animationType, msgValue, "", 0);
            content.setIsMine(true);
            content.setTrans(result.trans);
            content.setrLogo(info != null ? info.getHeadUrl() : "");
            content.setrName(info != null ? info.getName() : "");
            content.setrUid(info != null ? info.getUid() : "");
            content.setGiftType(info != null ? info.getGiftType() : null);
            content.setPanelStyle(result.panelStyle);
            content.setComboStyle(result.comboStyle);
            content.setGradeCount(result.gradeCount);
            content.setLockType(gift.getLockType());
            // The family badge is added only at prime family level 2 or above.
            content.setFamilyBadgeUrl(AccountManager.getInst().getAccountInfo().primeFamilyLevel >= 2
                    ? AccountManager.getInst().getAccountInfo().primeFamilyIcon : "");
            content.setShowContent(result.showContent);
            content.setShowLogo(result.showLogo);
            content.setShowContentBg(result.showContentBg);
            content.setShowTxtColor(result.showTxtColor);
            content.setShowHeadBg(result.showHeadBg);
            Log.i("GiftLog",
                    "====== star " + name + " timeStamp " + result.orderID + " count " + result.comboCount
                    + " panelStyle " + result.panelStyle + " comboStyle " + result.comboStyle + " gradeCount "
                    + result.gradeCount);
            EventBus.getDefault().post(content);
        }
    }

    /**
     * Same as postStarMessage for gold gifts, plus the exp and original price shown in the
     * message.
     */
    public final void postGiftMessage(GiftV2 gift, SendGiftMessageV2.Result result, SendGiftTargetInfo info) {
        if (gift != null && !TextUtils.isEmpty(gift.getId()) && result != null) {
            String uid = AccountManager.getInst().getAccountInfo().uid;
            String headImgUrl = AccountManager.getInst().getAccountInfo().face;
            String nickName = AccountManager.getInst().getAccountInfo().nickname;
            String img = gift.getImg();
            String name = gift.getName();
            String msgValue = String.valueOf(result.msgValue);
            int animationType = gift.getAnimationType();
            GiftMsgContent content = new GiftMsgContent(nickName, headImgUrl, uid, img, name, gift.getGiftImage(), 1, msgValue,
                    "", 0, AccountManager.getInst().getAccountInfo().isVerified, 0, animationType, "",
                    gift.getResourceUrl(), -1, 0);
            content.setGiftId(gift.getId());
            content.setIsMine(true);
            content.setTrans(result.trans);
            content.setOrderStamp(result.orderID);
            content.setPanelStyle(result.panelStyle);
            content.setComboStyle(result.comboStyle);
            content.setGiftCount(result.comboCount);
            content.setGradeCount(result.gradeCount);
            content.setCurLife(-1);
            content.setrLogo(info != null ? info.getHeadUrl() : "");
            content.setrName(info != null ? info.getName() : "");
            content.setrUid(info != null ? info.getUid() : "");
            content.setGiftType(info != null ? info.getGiftType() : null);
            // Grade gifts multiply exp and original price by the grade count. Example: expAdd 20
            // at grade 10 gives 200.
            boolean gradeGift = content.isGradeGift();
            double expAdd;
            if (gradeGift) {
                expAdd = gift.getExpAdd() * content.getGradeCount();
            } else {
                expAdd = gift.getExpAdd();
            }
            content.setExpAdd((int) expAdd);
            content.setOriginPrice(gradeGift ? gift.getOriginPrice() * content.getGradeCount() : gift.getOriginPrice());
            content.setLockType(gift.getLockType());
            content.setFamilyBadgeUrl(AccountManager.getInst().getAccountInfo().primeFamilyLevel >= 2
                    ? AccountManager.getInst().getAccountInfo().primeFamilyIcon : "");
            content.setShowContent(result.showContent);
            content.setShowLogo(result.showLogo);
            content.setShowContentBg(result.showContentBg);
            content.setShowTxtColor(result.showTxtColor);
            content.setShowHeadBg(result.showHeadBg);
            Log.i("GiftLog",
                    "====== " + name + " timeStamp " + result.orderID + " count " + result.comboCount + " panelStyle "
                    + result.panelStyle + " comboStyle " + result.comboStyle + " gradeCount " + result.gradeCount);
            EventBus.getDefault().post(content);
        }
    }

    /**
     * RefreshGiftsTask runs on the main thread through mBaseHandler.
     */
    public final void refreshGifts(List<GiftV2> gifts, int start, int type) {
        CommonsSDK.runOnMainThread(mBaseHandler, new RefreshGiftsTask(this, gifts, start, type));
    }

    /**
     * Copies url and extra from the known activity that equals info, so a clone keeps the details
     * given to addActivityInfo.
     */
    public final void syncActivityInfo(GiftActivityInfo info) {
        if (activityInfos != null && !activityInfos.isEmpty()) {
            for (GiftActivityInfo known : activityInfos) {
                if (known.equals(info)) {
                    info.setUrl(known.getUrl());
                    info.setExtra(known.getExtra());
                }
            }
        }
    }

    public void setHint(boolean enabled, String hint) {
        hintEnabled = enabled;
        this.hintText2 = hint;
        refreshTopHint();
    }

    /**
     * Replaces any earlier focus; setPanelHidden clears it after the next show or hide.
     */
    public void setActivityInfo(int activityType, String url, String actId, Object extra) {
        activityInfo = new GiftActivityInfo();
        activityInfo.setActivityType(activityType);
        activityInfo.setUrl(url);
        activityInfo.setActId(actId);
        activityInfo.setExtra(extra);
    }

    /**
     * Adds a new activity only if no equal one is known; nothing happens after onDestroy-like
     * states where the list is null.
     */
    public void addActivityInfo(int activityType, String url, String actId, Object extra) {
        if (activityInfos == null) {
            return;
        }
        GiftActivityInfo info = new GiftActivityInfo();
        info.setActivityType(activityType);
        info.setUrl(url);
        info.setActId(actId);
        info.setExtra(extra);
        for (GiftActivityInfo known : activityInfos) {
            if (info.equals(known)) {
                return;
            }
        }
        activityInfos.add(info);
    }

	public final void showPkSupportMessage(GiftV2 gift, SendGiftMessageV2.Result result) {
		if (pkSupportListener != null && giftTarget != null && gift != null && result != null) {
			// A grade count of 0 or less is shown as 1.
			int gradeCount = result.gradeCount <= 0 ? 1 : result.gradeCount;
			String msg = getString(R.string.pk_support_send_gift,
					AccountManager.getInst().getAccountInfo().nickname,
					gift.getName(),
					giftTarget.getName(),
					gradeCount);
			pkSupportListener.showPkMessage(msg);
		}
	}

    /**
     * Requests the bag contents again for the current mVtype.
     */
    public final void refreshBagFragment() {
        if (bagFragment != null) {
            bagFragment.requestGiftBags(mVtype);
        }
    }

    /**
     * Without a target, the request goes out with an empty room id.
     */
    public final void sendThanksgivingPacket(final GiftBagV2 bagSendInfoV2) {
        String vid = giftTarget == null ? "" : giftTarget.getVid();
        SendThansgivingDayPacketMessage message = new SendThansgivingDayPacketMessage(vid, new ThanksgivingCallback(this, bagSendInfoV2));
        HttpManager.getInstance().send(message);
    }

    /**
     * The dialog shares mBaseHandler and reports back through CompoundDialogCallback.
     */
    public final void showCompoundDialog(GiftBagV2 bag) {
        new FragmentCompundDialog(mAct, bag, mBaseHandler, new CompoundDialogCallback(this)).show();
    }

    /**
     * Row and column of the clicked grid cell, read by getGiftPosition for reports.
     */
    public int giftRow, giftColumn;

    /**
     * Implemented by the host of the panel. getIsNew hides the version guide, and onGuideLoaded is
     * called each time gifts arrive.
     */
    public interface GuideGiftInterface {
		void onGuideDismiss(String action);
        void onGuideAction(String action);
		void onGuideLoaded();
        void onGuideGiftSelected(int tabType, String tag, String pos, Object sendInfo);
		void onGuideShow();
		boolean getIsNew();
	}

    /**
     * Receives free danmaku and world-message bag items; clickGift hands them here instead of
     * selecting them.
     */
    public interface SendFreeDanmakuInterface {
        void sendFreeDanmaku(GiftBagItemBeanV2 item);
        void sendWorldMessage(GiftBagV2 bag);
    }

    public void setFreeDanmakuListener(SendFreeDanmakuInterface listener) {
        this.freeDanmakuListener = listener;
    }

    public void setBonusClickListener(OnBonusClickListener bonusClickListener) {
        this.bonusClickListener = bonusClickListener;
    }

    public void setVipInterface(BuyVIPInterface listener) {
        vipInterface = listener;
    }

    public void setGuideListener(GuideGiftInterface guideListener) {
        this.guideListener = guideListener;
    }

    public void setPlateOpenListener(PlateOpenInterface plateOpenListener) {
        this.plateOpenListener = plateOpenListener;
    }

    public void setHideListener(GiftFraHideListener listener) {
        this.hideListener = listener;
    }

    public void setPkSupportListener(PkSupportInterface listener) {
        this.pkSupportListener = listener;
    }

    public void setBuyGoldListener(BuyGoldInterface listener) {
        this.buyGoldListener = listener;
    }

    /**
     * Supplies lock status and VIP pricing. It opens pages when sendGift refuses a fans or
     * guardian gift: openVipPage(true) for the high guardian lock and openVipPage(false) for the
     * guardian lock.
     */
    public interface BuyVIPInterface {
        void onVipMoreClick();
        void onVipBuyClick();
        void onFansBadgeRequired();
        boolean isFans();
        boolean isGuardian();
        boolean isGuardianHeight();
        String getVipPriceText();
        void openVipPage(boolean regular);
    }

    /**
     * requestGold receives the use and gold types from requestBuyGold; onBuyGoldRequested serves
     * the star row and star shortages; onVipDialogOpen runs just before the VIP dialog is built.
     */
    public interface BuyGoldInterface {
        void onVipDialogOpen();
        void onRechargeResult(int diff);
        void onBuyGoldRequested();
        void requestGold(short useType, int goldType, String giftInfo);
        void onGoldDialogClosed();
    }

    public interface OnBonusClickListener {
        void onBonusClick();
    }

    /**
     * GONE hides both controls, DISABLE shows a disabled single button, SINGLE an enabled one, and
     * GRADE the grade controls alone.
     */
    public enum SendButtonState {
        GONE,
        DISABLE,
        SINGLE,
        GRADE
    }

    /**
     * Set in onViewCreated. refreshTopHint and showPkTopBar check it for null before use.
     */
    public TextView topHintText = null;

}
