/*
 * Gift picker page in the chat keyboard. Once its view is created it shows a spinner, shows the
 * account's coins, and asks ChatGiftsListManager for the bound user's gifts, with itself as the
 * listener. When the gift map arrives, that user's gifts are split into pages of pageSize, each a
 * GiftGridFragment in a ViewPager with a row of indicator dots; a result that arrives while
 * inactive is bound on the next resume. Choosing a gift reports it, then sends it through the
 * keyboard callback when coins cover the price, or opens the buy-gold dialog. bindData has to run
 * before the view is created, because loading and sending rely on userInfo and the callback.
 */
package com.cmcm.letter.view.chat;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.cmcm.letter.ui.chat.GiftPageChangeListener;
import com.cmcm.letter.ui.chat.GiftGridCallback;
import com.cmcm.letter.ui.chat.BuyGoldDialogCallback;
import com.cmcm.letter.ui.chat.GiftSendCallback;

import com.cm.common.runtime.ApplicationDelegate;
import com.cm.common.util.ToastUtils;
import com.cmcm.chatview.R;
import com.cmcm.cmlive.activity.VideoDataInfo;
import com.cmcm.letter.data.UserInfo;
import com.cmcm.letter.util.ChatSDKUtil;
import com.cmcm.live.utils.DimenUtils;
import com.cmcm.user.account.AccountManager;
import com.cmcm.user.config.ConfigManager;
import com.cmcm.user.login.view.ui.FrameRotateAnimationView;
import com.cmcm.util.CustomToast;
import com.cmcm.util.LanguageUtil;
import com.cmcm.view.CustomViewPager;
import com.torrovex.cmvideo.chat.activity.GiftGridFragment;
import com.torrovex.cmvideo.chat.gift_v2.GiftSendReport;
import com.torrovex.cmvideo.chat.gift_v2.bean.GiftV2;
import com.torrovex.cmvideo.chat.util.TrickyLog;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class LetterChatChooseGiftFragment extends Fragment implements ChatGiftsListManager.QueryGiftsListener, View.OnClickListener {
    public LetterChatKeyboardView.ILetterChatKeyboardViewCallBack chatKeyboardCallBack;
    public CustomViewPager giftViewPager;
    public LinearLayout dotGroup;
    public FrameLayout rechargeProgress; // 等待礼物列表加载完的进度条
    /**
     * Index of the lit indicator dot; in right-to-left layouts it starts at the last page.
     */
    public int currentDotPosition = 0;
    /**
     * Page count from the last bind.
     */
    public int total = 0;
    // 我的金币数量
    public TextView coinsText;
    // 充值
    public ImageView rechargeImage;
    public TextView rechargeText;
    public FrameRotateAnimationView progressView;
    public List<GiftV2> gifts;
    public GiftPagerAdapter pagerAdapter;
    /**
     * True from loadGifts or onResume until onPause; it gates both binding and the buy-gold
     * dialog.
     */
    public boolean isActive;
    public String countryCode = "";
    /**
     * Gifts per page; 8 gives a 4-column grid and any other value gives 7 columns.
     */
    public int pageSize = 8;
    public long timestamp = 0;
    public short giftType;
    /**
     * Passed as the source field of the selection report.
     */
    public int sourceType = 2;
    public UserInfo userInfo;
    public VideoDataInfo videoInfo;
    /**
     * Set when gifts arrive while inactive, so that onResume binds them.
     */
    private boolean pendingBind;

    public void setGiftType(short giftType) {
        this.giftType = giftType;
    }


    /**
     * Both helpers are built at field initialization with this fragment, so they exist before the
     * view; the page listener is attached in initViews and the grid callback goes to every page
     * fragment.
     */
    public ViewPager.OnPageChangeListener pageChangeListener = new GiftPageChangeListener(this);

    public GiftGridFragment.GiftGridInterface giftGridInterface = new GiftGridCallback(this);

    public static int getCurrentDotPosition(LetterChatChooseGiftFragment fragment) {
        return fragment.currentDotPosition;
    }

    public static LinearLayout getDotGroup(LetterChatChooseGiftFragment fragment) {
        return fragment.dotGroup;
    }

    public static int getTotal(LetterChatChooseGiftFragment fragment) {
        return fragment.total;
    }

    public static TextView getCoinsText(LetterChatChooseGiftFragment fragment) {
        return fragment.coinsText;
    }

    public static UserInfo getUserInfo(LetterChatChooseGiftFragment fragment) {
        return fragment.userInfo;
    }

    public static int getSourceType(LetterChatChooseGiftFragment fragment) {
        return fragment.sourceType;
    }

    /**
     * Returns the value it stored.
     */
    public static int setCurrentDotPosition(LetterChatChooseGiftFragment fragment, int currentDotPosition) {
        fragment.currentDotPosition = currentDotPosition;
        return currentDotPosition;
    }

    /**
     * Delegates to handleGiftSelected.
     */
    public static void onGiftSelected(LetterChatChooseGiftFragment fragment, GiftV2 gift) {
        fragment.handleGiftSelected(gift);
    }

    // 跳购金币界面
    public final void showBuyGoldDialog() {
        TrickyLog.zr("buy gold");
        // A paused fragment ignores the request entirely, including the flag update below.
        if (!isActive) {
            return;
        }
        DialogFragment buyGoldDialog = ChatSDKUtil.getInstance().getChatInterface().a(getActivity(), 301
                , null, 1, 1000, new BuyGoldDialogCallback(this));
        // A null dialog is skipped, but the flag below is still cleared.
        if (buyGoldDialog != null) {
            buyGoldDialog.show(getChildFragmentManager(), "LetterChatChooseGiftFragment");
        }

        ConfigManager.getIns().setFreeMineShow(false);
    }


    /**
     * 获取礼物列表
     */
    public void loadGifts() {
        // Marked active before the query, so a result that arrives before onResume binds at once
        // instead of being deferred.
        isActive = true;
        rechargeProgress.setVisibility(View.VISIBLE);
        countryCode = AccountManager.getInstance().getCurrentAccount().countryCode;
        coinsText.setText(AccountManager.getInstance().getCurrentAccount().gold + "");
        // Without a bound user no query is made, and the spinner stays visible.
        if (userInfo != null) {
            // An empty video id is sent when no video is bound.
            String videoId = videoInfo != null ? videoInfo.getVideoId() : "";
            ChatGiftsListManager.getInstance().queryGifts(videoId, userInfo.userId, this, false);
        }
    }

    public final void initViews(View view) {
        giftViewPager = view.findViewById(R.id.vp_gift_pager);
        dotGroup = view.findViewById(R.id.ll_dot_group);
        coinsText = view.findViewById(R.id.tv_my_coins);
        rechargeText = view.findViewById(R.id.tv_recharge);
        rechargeImage = view.findViewById(R.id.im_recharge);
        rechargeProgress = view.findViewById(R.id.fl_recharge_progress);
        progressView = view.findViewById(R.id.img_progress);
        giftViewPager.addOnPageChangeListener(pageChangeListener);
        rechargeText.setOnClickListener(this);
        rechargeImage.setOnClickListener(this);
    }

    /**
     * 根据每页显示的礼物个数确定每行显示的列数
     */
    public final int getGridColumns() {
        // 每页8个礼物，显示2行，每行4个
        if (pageSize == 8) {
            return 4;
        }
        // 否则每行7个
        return 7;
    }

    public final void bindGiftPages() {
        if (userInfo == null) {
            return;
        }
        // The list is read again from the manager on every bind; a null list leaves the current
        // pages and dots untouched.
        gifts = ChatGiftsListManager.getInstance().getGiftsByArea(userInfo.userId);
        if (gifts == null) {
            return;
        }
        // 分页
        int pageCount;
        // Ceiling division: 17 gifts with pageSize 8 make 3 pages, 16 make 2, and an empty list
        // makes 0.
        if (gifts.size() % pageSize == 0) {
            pageCount = gifts.size() / pageSize;
        } else {
            pageCount = gifts.size() / pageSize + 1;
        }

        // The dots are cleared before the activity check, so a bind that stops there leaves no
        // indicators.
        dotGroup.removeAllViews();
        if(getActivity() == null || getActivity().isFinishing() || !isAdded()) {
            return;
        }
        List<GiftGridFragment> fragments = new ArrayList<>();
        for (int i = 0; i < pageCount; i++) {
            View dot = new View(getActivity());
            dot.setBackgroundResource(R.drawable.letter_chat_bg_selector);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(DimenUtils.dp2px(5), DimenUtils.dp2px(5));
            params.setMarginEnd(DimenUtils.dp2px(8));
            dot.setEnabled(false);
            dot.setLayoutParams(params);
            dotGroup.addView(dot);

            // end is clamped to the list size, so the last page holds the remainder: page index 2
            // of 17 gifts covers index 16 only.
            int end = gifts.size() > (i + 1) * pageSize ? (i + 1) * pageSize : gifts.size();
            List<GiftV2> g = gifts.subList(i * pageSize, end);
            ArrayList<GiftV2> gifts = null;
            // newInstance takes an ArrayList, so the sublist is copied into a new one unless it
            // already is an ArrayList.
            if(g instanceof ArrayList)
            {
                gifts = (ArrayList<GiftV2>)g;
            }
            else
            {
                gifts = new ArrayList<>();
                gifts.addAll(g);
            }
            fragments.add(GiftGridFragment.newInstance(gifts, giftGridInterface, this.getGridColumns(), 1));
        }
        total = pageCount;

        // With one page or none, swiping is off and the dots are hidden; otherwise every other
        // page is kept alive off screen, so 3 pages give a limit of 2.
        if (pageCount <= 1) {
            if (giftViewPager != null) {
                giftViewPager.setPagingEnabled(false);
            }
            if (dotGroup != null) {
                dotGroup.setVisibility(View.GONE);
            }
        } else {
            if (giftViewPager != null) {
                giftViewPager.setPagingEnabled(true);
                giftViewPager.setOffscreenPageLimit(pageCount - 1);
            }
            if (dotGroup != null) {
                dotGroup.setVisibility(View.VISIBLE);
            }
        }
        if (pageCount > 0) {
            // In right-to-left layouts the last dot is lit and currentDotPosition is set to it; in
            // left-to-right layouts the first dot is lit and currentDotPosition keeps its earlier
            // value.
            if (LanguageUtil.isLayoutRTL()) {
                dotGroup.getChildAt(pageCount - 1).setEnabled(true);
                currentDotPosition = pageCount - 1;
            } else {
                dotGroup.getChildAt(0).setEnabled(true);
            }
        }

        // The adapter is created once and later given the new page list; because getItemPosition
        // returns POSITION_NONE, notifyDataSetChanged makes the pager rebuild every page.
        if (pagerAdapter == null) {
            pagerAdapter = new GiftPagerAdapter(getChildFragmentManager(), fragments);
            giftViewPager.setAdapter(pagerAdapter);
        } else {
            pagerAdapter.setData(fragments);
        }
        pagerAdapter.notifyDataSetChanged();
    }

    @Override
    public void onClick(View v) {
        int i = v.getId();
        if (i == R.id.tv_recharge) {
            showBuyGoldDialog();

        } else if (i == R.id.im_recharge) {
            showBuyGoldDialog();

        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated without a parent, so the root layout params from the XML are not applied.
        return View.inflate(getActivity(), R.layout.letter_chat_choose_gift, null);
    }

    @Override
    public void onDestroyView() {
        // After this the callback is gone, and sendGift needs bindData to set it again.
        chatKeyboardCallBack = null;
        super.onDestroyView();
    }

    @Override
    public void onGiftsLoaded(Map<String, List<GiftV2>> map) {
        // The spinner hides on success and on failure. A null map means the load failed, and a
        // result arriving while paused is bound on resume, and one arriving while detached is not bound.
        rechargeProgress.setVisibility(View.GONE);
        if (map == null) {
            ToastUtils.b(ApplicationDelegate.getApplication(), ApplicationDelegate.getApplication().getString(R.string.tips_network_error), Toast.LENGTH_SHORT);
        } else {
            if (isAdded() && isActive) {
                bindGiftPages();
            } else {
                pendingBind = true;
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Clearing the flag makes later gift results wait for resume and blocks the buy-gold
        // dialog.
        isActive = false;
        TrickyLog.zr("chat gift fragment onPause");
    }

    @Override
    public void onResume() {
        super.onResume();
        isActive = true;
        // Coins are shown again on each resume, so a balance that changed while paused appears.
        if (coinsText != null) {
            coinsText.setText(AccountManager.getInstance().getCurrentAccount().gold + "");
        }
        // The flag is cleared before binding so the bind is not repeated on a later resume.
        if (pendingBind) {
            pendingBind = false;
            bindGiftPages();
        }
        TrickyLog.zr("chat gift fragment onResume");
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        initViews(view);
        loadGifts();
    }

    public void setSourceType(int sourceType) {
        this.sourceType = sourceType;
    }

    /**
     * Serves the prebuilt page fragments in list order.
     */
    class GiftPagerAdapter extends FragmentStatePagerAdapter {
        public List<GiftGridFragment> fragments;

        public GiftPagerAdapter(FragmentManager fm, List<GiftGridFragment> fragments) {
            super(fm);
            this.fragments = fragments;
        }

        public final void setData(List<GiftGridFragment> fragments) {
            this.fragments = fragments;
        }

        @Override
        public int getCount() {
            return fragments.size();
        }

        @Override
        public Fragment getItem(int i) {
            // An index past the list yields null.
            if (i >= fragments.size()) {
                return null;
            }
            return fragments.get(i);
        }

        @Override
        public int getItemPosition(Object object) {
            // POSITION_NONE marks every existing page as gone, so after setData the pager
            // recreates its pages from the new list.
            return POSITION_NONE;
        }
    }

    /**
     * 发送礼物
     */
    public final void sendGift(GiftV2 gift) {
        // The keyboard callback does the sending, and the outcome goes to a GiftSendCallback that
        // holds this fragment and the gift.
        chatKeyboardCallBack.sendGift(gift, new GiftSendCallback(this,gift));
    }

    /**
     * 选择或购买（有金币余额时同时发送了）一个礼物
     */
    public final void handleGiftSelected(GiftV2 gift) {
        if (gift == null) {
            return;
        }
        if (userInfo == null) {
            return;
        }
        // A missing or empty gold string counts as price 0; a non-numeric one makes parseInt throw
        // NumberFormatException.
        int price = !TextUtils.isEmpty(gift.getGold()) ? Integer.parseInt(gift.getGold()) : 0;

        if (userInfo != null && gift != null) {
            // The selection is reported with code 31 before any coin check, so it is logged
            // whether or not the gift is sent.
            GiftSendReport.INSTANCE.a(31, -1
                    , sourceType
                    , 1
                    , ""
                    , ""
                    , -1
                    , gift.getId()
                    ,String.valueOf(price)
                    , gift.Db() ? 2 : 1
                    , gift.getIconUrl()
                    , ""
                    , userInfo.userId
                    , -1L
                    , userInfo.verifyType
                    , userInfo.level
                    , ""
                    , ""
                    , -1
                    , 2);
        }

        // When isSupported is true, the chat interface is given the activity and "9", and the
        // selection ends there: no coins are checked and nothing is sent.
        if (AccountManager.getInstance().isSupported()) {
            ChatSDKUtil.getInstance().getChatInterface().b(getActivity(), "9");
            return;
        }
        int coins = AccountManager.getInstance().getCurrentAccount().gold;
        // Coins equal to the price are enough: 100 coins send a 100-coin gift, while 99 open the
        // buy-gold dialog and show the gift_no_souch_money toast.
        if (coins >= price) {
            sendGift(gift);

        } else {
            showBuyGoldDialog();
            String Str = getString(R.string.gift_no_souch_money);
            CustomToast.b(getActivity(), Str, 1000);
            if (userInfo != null && gift != null) {
                // The shortfall is recorded with code 32, with its fields in the same order as the
                // selection report.
                GiftSendReport.INSTANCE.a(32
                        , 0
                        , 2
                        , 1
                        , ""
                        , ""
                        , -1
                        , gift.getId()
                        , String.valueOf(gift.getGold())
                        , gift.Db() ? 2 : 1
                        , gift.getIconUrl()
                        , ""
                        , userInfo.userId
                        , -1L
                        , userInfo.verifyType
                        , userInfo.level
                        , ""
                        , ""
                        , -1
                        , 2);
            }
        }
    }

    /**
     * Keeps userInfo's clone(), and a null userInfo leaves the earlier value in place; videoInfo
     * and the callback are always replaced, even with null.
     */
    public void bindData(VideoDataInfo videoInfo, UserInfo userInfo, LetterChatKeyboardView.ILetterChatKeyboardViewCallBack callBack) {
        if (userInfo != null) {
            this.userInfo = userInfo.clone();
        }

        this.videoInfo = videoInfo;
        this.chatKeyboardCallBack = callBack;
    }
}
