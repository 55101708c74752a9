/*
 * Shows a paged gift picker inside a letter chat and sends the gift the user taps. setGiftContext
 * must supply userInfo and keyboardListener before the view is created, because initData starts
 * the load only when userInfo is set and sendGiftRequest calls keyboardListener. When
 * GroupMemberCache reports back, the gift list is read again from the cache by userInfo.userId and
 * split into pages of pageSize. Each page becomes a GiftGridFragment in the ViewPager, with one
 * indicator dot per page. A tap is checked against the local coin or diamond balance before it is
 * handed to keyboardListener. The isActive flag follows onResume and onPause, and it controls data
 * binding, failure toasts, coin refresh and purchases.
 */
package com.app.letter.view.chat;

import android.graphics.Rect;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.app.letter.data.UserInfo;
import com.app.live.activity.VideoDataInfo;
import com.app.live.uicommon.R;
import com.app.user.login.view.dialog.LoginGuideDialog;
import com.app.user.login.view.ui.FrameRotateAnimationView;
import com.app.util.LanguageUtil;
import com.app.util.configManager.LVConfigManager;
import com.app.view.CustomViewPager;
import com.torrovex.money.view.RechargActivity;
import com.torrovex.video.chat.activity.GiftGridFragment;
import com.torrovex.video.chat.gift_v2.fragment.ChatGiftFragmentV2;

import app.net.callback.DensityUtil;
import app.common.thread.MainThreadExecutor;
import app.letter.chat2.GroupMemberCache;
import app.letter.chat2.LetterChatController;
import app.letter.chat.MessageJsonUtil;
import app.home.request.NetworkToastHelper;
import app.config.pref.ConfigPrefs;
import app.user.session.UserSession;
import app.gift2.SendGiftRequest;
import app.gift2.StatReporter;
import gift.model.Gift;
import gift.model.GiftData;
import app.chatroom.LiveLog;
import app.chatroom.PayManager;
import app.chatroom.ToastUtil;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 通信功能的内嵌式礼物Fragment
 */

public class LetterChatChooseGiftFragment extends Fragment implements GroupMemberCache.MembersCallback, View.OnClickListener {

    /**
     * Gets its pages from updatePages. Paging is turned off when there is only one page or none.
     */
    public CustomViewPager viewPager;
    /**
     * Created on the first updatePages call with the child fragment manager. Later calls reuse it
     * through setGifts.
     */
    public GiftPagerAdapter pagerAdapter;

    /**
     * Holds one dot per page. The enabled dot is indexed in visual order, so in RTL layouts it is
     * the mirror of the pager position.
     */
    public LinearLayout dotGroup;
    public TextView myCoinsView;
    public TextView diamondView;
    public ImageView diamondIcon;
    public TextView rechargeView;
    public ImageView rechargeIcon;
    public FrameLayout rechargeProgress;

    public VideoDataInfo videoData;
    public UserInfo userInfo;
    public LetterChatKeyboardView.KeyboardCallBack keyboardListener;

    // 当前页与总页数
    public int currentPage = 0;
    public int pageCount = 0;
    /**
     * Holds the flat gift list read from the cache. checkDiamondGifts and updatePages each read it
     * again rather than trusting an older value.
     */
    public List<Gift> giftPages;
    /**
     * Sets how many gifts go on one grid page. It also drives getGridColumns, where 8 gives 4
     * columns and any other value gives 7.
     */
    public int pageSize = 8;
    // 礼物商店是否可交互
    public boolean isActive;
    /**
     * Only checkDiamondGifts sets this, and only to true, so once a diamond gift has been seen the
     * diamond views stay visible.
     */
    public boolean hasDiamondGifts = false;
    /**
     * Set when gifts arrive while the fragment is not added or not active. onResume clears it and
     * binds the data.
     */
    private boolean pendingBind;

    /**
     * Passed to the 31 and 33 report calls. The 32 and 34 calls use a fixed 2 instead.
     */
    public int sourceType = 2;
    /**
     * Forwarded to RechargActivity when buyGold opens recharge.
     */
    public short rechargeSource;

    /**
     * Keeps currentPage as a dot index. In RTL layouts, pager position p maps to dot
     * pageCount-1-p; for example, with pageCount 3, position 0 enables dot 2.
     */
    public ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        @Override
        public void onPageSelected(int position) {
            if (LanguageUtil.isLayoutRTL()) {
                // Disables the old dot before enabling the new one. If both indices are the same,
                // the dot therefore ends up enabled.
                dotGroup.getChildAt(currentPage).setEnabled(false);
                dotGroup.getChildAt(pageCount - 1 - position).setEnabled(true);
                currentPage = pageCount - 1 - position;
            } else {
                dotGroup.getChildAt(currentPage).setEnabled(false);
                dotGroup.getChildAt(position).setEnabled(true);
                currentPage = position;
            }

        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }
    };
    /**
     * Passed to every GiftGridFragment. Every guardian, membership and PK query answers false, and
     * only onGiftSelected has an effect.
     */
    public GiftGridFragment.GiftClickListener giftClickListener = new GiftGridFragment.GiftClickListener() {
        @Override
        public boolean isHighGuardian() {
            return false;
        }

        @Override
        public boolean isWelviLioMember() {
            return false;
        }

        @Override
        public boolean isGuardian() {
            return false;
        }

        @Override
        public boolean isPkAvailable() {
            return false;
        }

        @Override
        public void onGiftSelected(int id, GiftGridFragment.GiftCell cell, Rect location) {
            // Cells whose gift is not a Gift are ignored. No send or report takes place for them.
            if (cell.gift != null && cell.gift instanceof Gift) {
                sendGift((Gift) cell.gift);
            }
        }
    };


    /**
     * Called back by the loadMembers request made in initData. The spinner is hidden first
     * whatever the outcome. The map is only checked for null; the gift list itself is read from
     * the cache.
     */
    @Override
    public void onMembersLoaded(Map<String, List<Gift>> map) {
        rechargeProgress.setVisibility(View.GONE);
        if (map == null) {
            NetworkToastHelper.showNetworkError("LetterChatChooseGiftFra");
            return;
        }

        // A null map shows the network toast even when the fragment is paused or detached. Data is
        // applied while added and active, or else on the next resume.
        if (!isAdded() || !isActive) {
            pendingBind = true;
            return;
        }

        // Must run before updatePages, because updatePages reads hasDiamondGifts to show or hide
        // the diamond views.
        checkDiamondGifts();
        updatePages();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with no parent, so the fragment container decides the layout params of the root
        // view.
        return View.inflate(getActivity(), R.layout.letter_chat_choose_gift, null);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // initView must come first, because initData uses rechargeProgress and myCoinsView, which
        // initView looks up.
        initView(view);
        initData();
    }

    @Override
    public void onDestroyView() {
        // Drops the callback when the view is torn down. setGiftContext sets it again.
        keyboardListener = null;
        super.onDestroyView();
    }

    @Override
    public void onPause() {
        super.onPause();
        // With isActive false, refreshCoins, buyGold and onSendFail do nothing, and
        // onMembersLoaded defers its data.
        isActive = false;
        LiveLog.log("chat gift fragment onPause");
    }

    @Override
    public void onResume() {
        super.onResume();
        isActive = true;
        // Reloads both balances from the session on every resume, so changes made while paused are
        // shown.
        if (myCoinsView != null) {
            myCoinsView.setText("" + UserSession.getInstance().getCurrentAccount().gold);
        }
        if (diamondView != null) {
            diamondView.setText(UserSession.getInstance().getCurrentAccount().getDiamondString());
        }
        // Applies gift data that arrived while paused or detached, in the same order that
        // onMembersLoaded uses.
        if (pendingBind) {
            pendingBind = false;
            checkDiamondGifts();
            updatePages();
        }
        LiveLog.log("chat gift fragment onResume");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Matches the register call in onCreate.
        EventBus.getDefault().unregister(this);
    }

    public void initData() {
        // Marks the fragment active before the load, so a result that arrives before onResume is
        // bound at once rather than deferred.
        isActive = true;
        // Only onMembersLoaded hides this spinner. If userInfo is null, no load starts and the
        // spinner stays visible.
        rechargeProgress.setVisibility(View.VISIBLE);
        String diamond = UserSession.getInstance().getCurrentAccount().getDiamondString();
        myCoinsView.setText("" + UserSession.getInstance().getCurrentAccount().gold);

        if (userInfo != null) {
            String vid = "";
            // The video id stays empty when no videoData was supplied.
            if (videoData != null) {
                vid = videoData.getVid();
            }
            GroupMemberCache.getInstance().loadMembers(vid, userInfo.userId, this, false);
        }
    }

    public final void initView(View view) {
        viewPager = view.findViewById(R.id.vp_gift_pager);
        dotGroup = view.findViewById(R.id.ll_dot_group);
        myCoinsView = view.findViewById(R.id.tv_my_coins);
        diamondView = view.findViewById(R.id.tv_diamond);
        diamondIcon = view.findViewById(R.id.iv_diamond_icon);
        rechargeView = (TextView) view.findViewById(R.id.tv_recharge);
        rechargeIcon = (ImageView) view.findViewById(R.id.im_recharge);
        rechargeProgress = view.findViewById(R.id.fl_recharge_progress);
        FrameRotateAnimationView progressImg = view.findViewById(R.id.img_progress);
        viewPager.addOnPageChangeListener(pageChangeListener);
        rechargeView.setOnClickListener(this);
        rechargeIcon.setOnClickListener(this);
    }

    /**
     * Returns true at the first gift where isFinanType103 is true. It returns false when userInfo
     * or the cached list is null, or when no such gift exists, and in those cases it leaves
     * hasDiamondGifts unchanged.
     */
    public final boolean checkDiamondGifts() {
        if (userInfo == null) {
            return false;
        }

        giftPages = GroupMemberCache.getInstance().getCachedMembers(userInfo.userId);
        if (giftPages == null) {
            return false;
        }
        for (int i = 0; i < giftPages.size(); i++) {
            if (giftPages.get(i).isFinanType103()) {
                hasDiamondGifts = true;
                return true;
            }
        }
        return false;
    }

    /**
     * Updates only the coin text, and only while active with a view present.
     */
    public void refreshCoins() {
        if (isActive && myCoinsView != null) {
            myCoinsView.setText("" + UserSession.getInstance().getCurrentAccount().gold);
        }
    }

    /**
     * Rebuilds the dots, the grid pages and the adapter from the cached list. It returns early
     * when userInfo or the list is null, or when the activity is gone or finishing.
     */
    public final void updatePages() {
        if (userInfo == null) {
            return;
        }
        giftPages = GroupMemberCache.getInstance().getCachedMembers(userInfo.userId);
        if (giftPages == null) {
            return;
        }

        if (hasDiamondGifts) {
            diamondView.setVisibility(View.VISIBLE);
            diamondIcon.setVisibility(View.VISIBLE);

        } else {
            diamondView.setVisibility(View.GONE);
            diamondIcon.setVisibility(View.GONE);
        }

        // Rounds up the page count. For example, 17 gifts with pageSize 8 gives 17/8+1 = 3 pages,
        // 16 gifts gives 2, and an empty list gives 0.
        int num = 0;
        if (giftPages.size() % pageSize == 0) {
            num = giftPages.size() / pageSize;
        } else {
            num = giftPages.size() / pageSize + 1;
        }

        // The old dots are removed before the lifecycle check, so an early return leaves the
        // indicator empty.
        dotGroup.removeAllViews();

        if (getActivity() == null || getActivity().isFinishing() || !isAdded()) {
            return;
        }

        List<GiftGridFragment> fragments = new ArrayList<>();
        for (int i = 0; i < num; i++) {
            View dot = new View(getActivity());
            dot.setBackgroundResource(R.drawable.letter_chat_bg_selector);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(DensityUtil.dpToPx(5.0f), DensityUtil.dpToPx(5.0f));
            params.setMarginEnd(DensityUtil.dpToPx(8.0f));
            dot.setEnabled(false);
            dot.setLayoutParams(params);
            dotGroup.addView(dot);

            // Limits the last page to the list size. For example, with 17 gifts and i = 2, 17 > 24
            // is false, so end is 17 and the page holds subList(16, 17), which is one gift.
            int end = giftPages.size() > (i + 1) * pageSize ? (i + 1) * pageSize : giftPages.size();
            // subList returns a view backed by giftPages, and ArrayList's view is not itself an
            // ArrayList. In that case the page is copied into a new ArrayList for newInstance.
            List<Gift> gifts = giftPages.subList(i * pageSize, end);

            ArrayList<GiftData> giftList;
            if (gifts instanceof ArrayList) {
                giftList = (ArrayList) gifts;
            } else {
                giftList = new ArrayList<>();
                giftList.addAll(gifts);
            }
            GiftGridFragment fragment = GiftGridFragment.newInstance(giftList, giftClickListener, getGridColumns(), 1);
            fragments.add(fragment);
        }

        // With one page or none, swiping is turned off and the dot row is hidden.
        pageCount = num;
        if (pageCount <= 1) {
            if (viewPager != null) {
                viewPager.setPagingEnabled(false);
            }
            if (dotGroup != null) {
                dotGroup.setVisibility(View.GONE);
            }
        } else {
            if (viewPager != null) {
                viewPager.setPagingEnabled(true);
                // Keeps every page except the current one offscreen, so none of them is destroyed
                // while swiping.
                viewPager.setOffscreenPageLimit(pageCount - 1);
            }
            if (dotGroup != null) {
                dotGroup.setVisibility(View.VISIBLE);
            }
        }
        // Picks the starting dot. In RTL it is the last dot, to match pager position 0, and
        // currentPage is set to it. In LTR, dot 0 is enabled and currentPage is left as it was.
        if (LanguageUtil.isLayoutRTL()) {
            dotGroup.getChildAt(pageCount - 1).setEnabled(true);
            currentPage = pageCount - 1;
        } else {
            dotGroup.getChildAt(0).setEnabled(true);
        }

        //FragmentStatePagerAdapter和FragmentPagerAdapter有区别
        if (pagerAdapter == null) {
            // FragmentStatePagerAdapter saves and destroys the pages it drops. The child fragment
            // manager ties the pages to this fragment.
            pagerAdapter = new GiftPagerAdapter(getChildFragmentManager(), fragments);
            viewPager.setAdapter(pagerAdapter);
        } else {
            pagerAdapter.setGifts(fragments);
        }
        // Because getItemPosition returns POSITION_NONE, this call makes the pager recreate every
        // page from the current list.
        pagerAdapter.notifyDataSetChanged();
    }

    /**
     * Columns per grid: 8 per page gives 4 columns, and any other pageSize gives 7.
     */
    public final int getGridColumns() {
        return pageSize == 8 ? 4 : 7;
    }

    /**
     * Sends report 31 first, then the isMemberValid check, then the balance check. sendGiftRequest
     * runs only when the balance covers the price.
     */
    public final void sendGift(Gift gift) {
        if (gift == null) {
            return;
        }
        if (userInfo == null) {
            return;
        }
        // An empty price string is treated as 0, so the gift always passes the balance check. A
        // non-numeric string makes parseDouble throw NumberFormatException.
        double giftBal = TextUtils.isEmpty(gift.getGoldString()) ? 0 : Double.parseDouble(gift.getGoldString());
        if (userInfo != null && gift != null) {
            // In this report only, isFinanType102 maps to 2 and everything else, type 103
            // included, maps to 1.
            int sensorFinanceType = -1;
            if (gift.isFinanType102()) {
                sensorFinanceType = 2;
            } else {
                sensorFinanceType = 1;
            }
            StatReporter.instance.report(31, -1, sourceType, 1, "",
                    "", -1, gift.getId(), String.valueOf(giftBal), sensorFinanceType, gift.getImgUrl(),
                    "", userInfo.userId, -1L,
                    userInfo.userNickName, userInfo.icon,
                    "", "", -1, 2);
        }


        // When isMemberValid returns true, the login guide is shown and no request is sent,
        // although report 31 has already gone out.
        if (UserSession.getInstance().isMemberValid()) {
            LoginGuideDialog.showLoginGuide(getActivity(), "9");
            return;
        }

        double myCoinCount = 0;
        double myDiamond = UserSession.getInstance().getCurrentAccount().getCurrency();
        if (!TextUtils.isEmpty(UserSession.getInstance().getCurrentAccount().gold)) {
            myCoinCount = Double.parseDouble(UserSession.getInstance().getCurrentAccount().gold);
        }

        // Type 103 gifts are compared with the diamond currency and all others with gold. For
        // example, gold "50" against a gift price of "60" fails and shows gift_no_souch_money.
        double userCount = !gift.isFinanType103() ? myCoinCount : myDiamond;
        if (userCount >= giftBal) {
            sendGiftRequest(gift);
        } else {
            String toastMsg = getString(R.string.gift_no_souch_money);
            if (gift.isFinanType103()) {
                toastMsg = getString(R.string.send_diamond_insuff);
            }
            ToastUtil.showToastText(getActivity(), toastMsg, 1000);
            // For report 32, the mapping is 103 to 3, 102 to 2, otherwise 1.
            int sensorFinanceType = -1;
            if (gift.isFinanType103()) {
                sensorFinanceType = 3;
            } else if (gift.isFinanType102()) {
                sensorFinanceType = 2;
            } else {
                sensorFinanceType = 1;
            }
            if (userInfo != null && gift != null) {
                StatReporter.instance.report(32,
                        0, 2, 1,
                        "", "", -1,
                        gift.getId(), gift.getGoldString(), sensorFinanceType, gift.getImgUrl(),
                        "", userInfo.userId, -1L,
                        userInfo.userNickName, userInfo.icon, "", "",
                        -1, 2);
            }
        }

    }

    /**
     * Needs keyboardListener, which is set in setGiftContext. result_type uses the same 3/2/1
     * mapping and is computed once for report 33.
     */
    public final void sendGiftRequest(final Gift gift) {
        final int result_type = gift.isFinanType103() ? 3 : gift.isFinanType102() ? 2 : 1;
        keyboardListener.onSendGift(gift, new LetterChatController.SendResultListener() {
            @Override
            public void success(Object o) {
                // A null success result changes nothing and sends no report.
                if (o == null) {
                    return;
                }
                SendGiftRequest.SendGiftResponse sendGiftResponse = (SendGiftRequest.SendGiftResponse) o;

                // The local balance is lowered only when the server's remaining value does not
                // exceed it. For example, with 100 held and 70 remaining it becomes 70, while a
                // remaining value of 120 is ignored.
                if (gift.isFinanType103()) {
                    if (UserSession.getInstance().getCurrentAccount().getCurrency() >= sendGiftResponse.remainValue) {
                        UserSession.getInstance().setBalance(sendGiftResponse.remainValue);
                        diamondView.setText("" + sendGiftResponse.remainValue);
                    }
                } else {
                    double balance = 0;
                    if (!TextUtils.isEmpty(UserSession.getInstance().getCurrentAccount().gold)) {
                        balance = Double.parseDouble(UserSession.getInstance().getCurrentAccount().gold);
                    }
                    if (balance >= sendGiftResponse.remainValue) {
                        UserSession.getInstance().setNickname(String.valueOf(sendGiftResponse.remainValue));
                        myCoinsView.setText("" + sendGiftResponse.remainValue);
                    }
                }
                // Adds msgValue to curExp and stores the sum, cast to int, as the score.
                UserSession.getInstance().setScore((int) (UserSession.getInstance().getCurrentAccount().curExp + sendGiftResponse.msgValue));
                if (userInfo != null && gift != null) {
                    StatReporter.instance.report(33,
                            -1, sourceType, 1,
                            "", "", -1,
                            gift.getId(), gift.getGoldString(), result_type, gift.getImgUrl(),
                            "", userInfo.userId, -1L,
                            userInfo.userNickName, userInfo.icon,
                            "", "", -1, 2);
                }
            }

            @Override
            public void onSendFail(Object object, int errorCode) {
                // A failure that arrives while paused gives no toast and no report.
                if (!isActive) {
                    return;
                }

                // Error code 4101 shows the visitor_cant_receive_gift text and sends no report.
                if (errorCode == 4101) {
                    ToastUtil.showToastText(getActivity(), getString(R.string.visitor_cant_receive_gift), 1000);

                } else if (object != null && object instanceof SendGiftRequest.SendGiftResponse) {
                    SendGiftRequest.SendGiftResponse sendGiftResponse = (SendGiftRequest.SendGiftResponse) object;
                    int i = sendGiftResponse.status;
                    // Status 0 shows the insufficient-balance toast and sends report 32. Like
                    // every other status, it then also sends report 34 below.
                    if (i == 0) {
                        ToastUtil.showToastText(getActivity(), getString(gift.isFinanType103() ? R.string.send_diamond_insuff : R.string.gift_no_souch_money), 1000);
                        if (userInfo != null && gift != null) {
                            int sensorFinanceType = 1;
                            if (gift.isFinanType103()) {
                                sensorFinanceType = 3;
                            } else if (gift.isFinanType102()) {
                                sensorFinanceType = 2;
                            }
                            StatReporter.instance.report(32,
                                    0, 2, 1,
                                    "", "", -1,
                                    gift.getId(), gift.getGoldString(), sensorFinanceType, gift.getImgUrl(),
                                    "", userInfo.userId, -1L,
                                    userInfo.userNickName, userInfo.icon, "", "",
                                    -1, 2);
                        }
                    } else if (i == 50005) {
                        ToastUtil.showToastText(getActivity(), getString(R.string.letter_chat_send_fail_block_self), 1000);
                    } else if (i == 50006) {
                        ToastUtil.showToastText(getActivity(), getString(R.string.letter_chat_send_fail_block_others), 1000);
                    } else if (i == 50007) {
                        ToastUtil.showToastText(getActivity(), getString(R.string.letter_chat_send_fail_block_others), 1000);
                    } else {
                        // Any status not handled above is passed to the shared gift risk check.
                        ChatGiftFragmentV2.checkGiftRisk(object);
                    }
                    //神策data失败
                    if (userInfo != null && gift != null) {
                        int sensorFinanceType = 1;
                        if (gift.isFinanType103()) {
                            sensorFinanceType = 3;
                        } else if (gift.isFinanType102()) {
                            sensorFinanceType = 2;
                        }
                        // The response status goes in the second report field.
                        StatReporter.instance.report(34,
                                sendGiftResponse.status, 2, 1,
                                "", "", -1,
                                gift.getId(), gift.getGoldString(), sensorFinanceType, gift.getImgUrl(),
                                "", userInfo.userId, -1L,
                                userInfo.userNickName, userInfo.icon, "", "",
                                -1, 2);
                    }
                } else {
                    // A failure without a SendGiftResponse also goes to the risk check, and report
                    // 34 is sent with a fixed status value of 2.
                    ChatGiftFragmentV2.checkGiftRisk(object);
                    //神策data失败
                    if (userInfo != null && gift != null) {
                        int sensorFinanceType = 1;
                        if (gift.isFinanType103()) {
                            sensorFinanceType = 3;
                        } else if (gift.isFinanType102()) {
                            sensorFinanceType = 2;
                        }
                        StatReporter.instance.report(34,
                                2, 2, 1,
                                "", "", -1,
                                gift.getId(), gift.getGoldString(), sensorFinanceType, gift.getImgUrl(),
                                "", userInfo.userId, -1L,
                                userInfo.userNickName, userInfo.icon, "", "",
                                -1, 2);
                    }
                }
            }
        });
    }

    /**
     * Stores userInfo.clone() rather than the object passed in. A null userInfo leaves the
     * previous value in place, while videoData and the listener are always replaced.
     */
    public void setGiftContext(VideoDataInfo videoData, UserInfo userInfo, LetterChatKeyboardView.KeyboardCallBack listener) {
        if (userInfo != null) {
            this.userInfo = userInfo.clone();
        }
        this.videoData = videoData;
        keyboardListener = listener;
    }

    public void setSourceType(int type) {
        sourceType = type;
    }

    @Override
    public void onClick(View view) {
        // Both recharge controls lead to buyGold.
        int id = view.getId();
        if (id == R.id.tv_recharge) {
            buyGold();
        } else if (id == R.id.im_recharge) {
            buyGold();
        }
    }

    /**
     * Ignored while inactive. The configuration flag chooses between PayManager and
     * RechargActivity, and both receive 301.
     */
    public final void buyGold() {
        LiveLog.log("buy gold");
        if (!isActive) {
            return;
        }
        if (LVConfigManager.configEnable.is_custom_purchase) {
            PayManager.getInstance().startPurchase(301, getActivity());
        } else {
            RechargActivity.startRechargeWithSensor(getActivity(), 301, 1, rechargeSource,
                    102, null);
            // Only the RechargActivity path clears the free-mine flag.
            ConfigPrefs.getInstance().setFreeMineShow(false);
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // EventBus delivers CoinGiftInfo events to onEventMainThread only between this call and
        // onDestroy.
        super.onCreate(savedInstanceState);
        // Registration here is paired with unregister(this) in onDestroy. Keep both in matching lifecycle
        // callbacks.
        EventBus.getDefault().register(this);
    }

    /**
     * EventBus calls this method on the main thread because of its name. Only a positive
     * receiverDiamondBal updates the session balance; zero or less is ignored.
     */
    public void onEventMainThread(final MessageJsonUtil.CoinGiftInfo giftInfo) {
        if (giftInfo != null && giftInfo.receiverDiamondBal > 0) {
            UserSession.getInstance().setBalance(giftInfo.receiverDiamondBal);
            // The text update is posted and reads the session again, so it shows whatever the
            // balance is when the post runs.
            MainThreadExecutor.post(new Runnable() {
                @Override
                public void run() {
                    if (diamondView != null) {
                        diamondView.setText(UserSession.getInstance().getCurrentAccount().getDiamondString());
                    }
                }
            });
        }
    }

    public void setRechargeSource(short source) {
        rechargeSource = source;
    }

    /**
     * Holds one GiftGridFragment per page, taken from the list given in the constructor or
     * setGifts.
     */
    public class GiftPagerAdapter extends FragmentStatePagerAdapter {
        public List<GiftGridFragment> gridFragments;

        public GiftPagerAdapter(FragmentManager fm, List<GiftGridFragment> gridFragments) {
            super(fm);
            this.gridFragments = gridFragments;
        }

        @Override
        public int getCount() {
            return gridFragments.size();
        }


        @Override
        public Fragment getItem(int position) {
            // Returns null when the position is past the end of the list.
            if (position >= gridFragments.size()) return null;
            return gridFragments.get(position);
        }

        @Override
        public int getItemPosition(Object object) {
            // POSITION_NONE marks every page as changed, so each notifyDataSetChanged destroys and
            // rebuilds every page rather than keeping stale fragments.
            return POSITION_NONE;
        }

        /**
         * Only swaps the list. The caller must then call notifyDataSetChanged, as updatePages
         * does.
         */
        public final void setGifts(List<GiftGridFragment> gridFragments) {
            this.gridFragments = gridFragments;
        }
    }
}
