/*
 * Shows a coin recharge page, either as a full page or as a compact mini panel chosen by fullPage.
 * The page has a three-column grid of commodities, the account balance, VIP progress, up to four
 * privilege icons and footers picked from the commodity list. onItemUpdated forwards each list to
 * onDataLoaded, which does one-time footer setup, refreshes the balance and VIP block and hands
 * the list to CommodityListAdapter. The adapter gives each row either a freeze-card bonus or a
 * first-recharge reward, read from StateDispatcher and UserSession's holder. updateBannerState
 * recomputes banner and mini-header visibility after dispatcher changes, pay results and order
 * completion, and onDestroy removes the dispatcher listeners that onCreateView registers.
 */
package com.torrovex.money.view;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.UnderlineSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.app.letter.view.chat.LetterChatAct;
import com.app.live.uicommon.R;
import com.app.live.utils.CommonsSDK;
import com.app.livesdk.LinkliveSDK;
import com.app.notification.ActivityAct;
import com.app.pay.base.PayMager;
import com.app.user.account.AccountInfo;
import com.app.user.vip.CardVipLevelInnerBean;
import com.app.user.viplevel.VIPProgressView;
import com.app.user.viplevel.VipExpChangeMsg;
import com.app.user.viplevel.VipLevelView;
import com.app.util.AutoDateAndTimeUtil;
import com.app.util.CloudConfigDefine;
import com.app.util.MyCountDownTimer;
import com.app.util.PostALGDataUtil;
import com.app.util.UaHelper;
import com.app.view.FlashNameLayout;
import com.app.view.FrescoImageWarpper;
import com.app.view.HeaderFooterRecyclerView;
import com.app.view.LowMemImageView;
import com.app.view.RTLPopupWindow;
import com.app.view.ServerFrescoImage;
import com.app.widget.banner.RecyclerViewBanner;
import com.torrovex.money.RechargeBaseDialogFragment;
import com.torrovex.tasksystem.banner.BannerData;
import com.torrovex.tasksystem.banner.BannerItemData;
import com.torrovex.video.chat.leaderboard.SimpleMarqueeView;
import com.live.immsgmodel.BaseContent;
import com.zentetec.basepaylibrary.pay.sku.Commodity;
import com.zentetec.basepaylibrary.pay.sku.SkuDetail;

import app.global.CountryCodes;
import app.context.AppState;
import app.net.callback.DensityUtil;
import app.net.callback.ResultCallback;
import app.config.AppDiagnostics;
import app.config.FeatureFlags;
import app.config.ServerUrls;
import app.recharge.PayResultEvent;
import app.gartevia.request.GarteViaStatusRequest;
import app.user.session.AccountHolder;
import app.user.session.GarteViaInfo;
import app.user.session.UserSession;
import live.dispatch.StateDispatcher;
import live.dispatch.StateListener;
import app.gift2.GiftStatsReporter;
import app.recharge2.CommodityList;
import app.recharge2.PayReporter;
import app.recharge2.RechargeConfig;
import app.recharge2.RechargeStatus;
import app.live.gift2.PayResult;

import java.util.ArrayList;
import java.util.List;

/**
 * Construction passes the activity, payment manager, launch info and handler to the base class,
 * and every other setting comes through setters. fullPage must be set before onCreateView, because
 * initViews and initCoinViews read it to pick views and visibility.
 */
public class RechargeFragment extends RechargeBaseFragment {
    public HeaderFooterRecyclerView recyclerView = null;
    public LinearLayout footerContainer;
    public TextView txtCoins;
    public TextView miniTopTxtCoins = null;
    public TextView miniTopFirstTxtCoins = null;
    public CommodityListAdapter adapter = null;
    public TextView miniBonusCountdownText;
    public View fragmentContent;
    /**
     * Row height in pixels, set in onCreate to 70% of a third of the screen width. For a 1080 px
     * wide screen that is 1080 / 3 × 0.7 = 252, and each row and its garteViaBg is forced to this
     * height.
     */
    public int itemHeight;

    public View bonusCountdownLayoutMini;
    public View bonusCountdownLayout;
    public TextView bonusCountdownText;
    public MyCountDownTimer countDownTimer;
    public View layoutCoin;
    public View layoutCoinMini;
    public ViewGroup layoutCoinMiniFirst;
    public ViewGroup garteViaBanner;
    public FrescoImageWarpper bannerImage;
    public TextView bannerText;
    public LowMemImageView miniFirstHintImg;
    public TextView miniFirstHintTv;
    public View minHeadBackView;
    public LowMemImageView minHeadRightImg;
    public View emptyListView;
    public ServerFrescoImage topBg;
    public ServerFrescoImage topIconLeft;
    public ServerFrescoImage topIconRight;
    public FrescoImageWarpper headIcon;
    public FrescoImageWarpper headBorder;
    public FlashNameLayout nameLayout;
    public VipLevelView vipView;
    public VIPProgressView vipProgress;
    public TextView privilegeTip;
    /**
     * Filled in initCoinViews with four entries, one per id in privilegeIds, and indexed by
     * CardVipLevelInnerBean.viewIndex when a preview popup is positioned.
     */
    public ConstraintLayout[] privilegeLayouts;
    public ServerFrescoImage[] privilegeIcons;
    public TextView[] privilegeNames;
    public View garteViaMarqueeLayout;
    public View vipServiceLayout;
    public View vipServiceLayoutShadow;

    public View windowOutside;

    public View contentLayout;

    public View chargeInviteLayout;
    public View vLine;

    /**
     * Holds the privilege preview popup while it shows; dismissPopup closes it and clears the
     * field.
     */
    public PopupWindow popupWindow;

    public static final int[] privilegeIds = {R.id.privilege_1, R.id.privilege_2, R.id.privilege_3, R.id.privilege_4};

    /**
     * True selects the full page, with a white background, footers, banner, invite and VIP service
     * areas. False selects the mini panel, with a transparent background, the mini coin header and
     * an outside area that acts like back.
     */
    public boolean fullPage = true;

    /**
     * Guards loadAdAndRefresh so the marquee status is fetched once per fragment, on the first
     * onDataLoaded call whose showBanner is true.
     */
    public boolean dataRequested;
    public RecyclerViewBanner recyclerBanner;

    public View twContainer;

    /**
     * Time of the last accepted row click, shared by every row; the adapter's onClick ignores
     * clicks within 400 ms of it.
     */
    public long lastClickTime = 0L;

    public RechargeFragment(Activity act, PayMager payMer, PayReporter.LaunchInfo launchInfo, Handler handler) {
        super(act, payMer, launchInfo, handler);
    }

    /**
     * Both listeners are registered in onCreateView, the first as a state listener and the second
     * as a timed listener, and both are removed in onDestroy. Each delegates to the private method
     * of the same name.
     */
    public StateListener onFreezeCardUpdate = dispatcher -> onFreezeCardUpdate(dispatcher);

    public StateListener onGarteViaUpdate = dispatcher -> onGarteViaUpdate(dispatcher);

    /**
     * Acts only when the dispatcher's state reads 0. It then recomputes the banner, the mini
     * header and every row's badge, since isFreezeCardActive may have changed.
     */
    private void onFreezeCardUpdate(StateDispatcher dispatcher) {
        if (dispatcher.getState() == 0) {
            updateBannerState(false);
            updateCoinMiniLayout();
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Same refresh as onFreezeCardUpdate, run from the timed listener when the dispatcher's state
     * reads 0.
     */
    private void onGarteViaUpdate (StateDispatcher dispatcher) {
        if (dispatcher.getState() == 0) {
            updateBannerState(false);
            updateCoinMiniLayout();
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Builds the fragment and applies each argument through its setter. The order matters for the
     * product id, which is written into the pay report.
     */
    public static RechargeFragment newInstance(int amount, short sourceKey, String channelKey, String requestProdId, PayReporter reportInfo, PayReporter.LaunchInfo launchInfo,
                                               boolean fullPage, boolean fromDialog, RechargActivity.RechargeCallback callback, PayMager payMgr, Handler handler, Activity act) {
        // create fragment instance
        // pass to it the parameters
        RechargeFragment rlf = new RechargeFragment(act, payMgr, launchInfo, handler);
        rlf.setAmount(amount);
        rlf.setSourceKey(sourceKey);
        rlf.setPayInfo(reportInfo);
        rlf.setFullPage(fullPage);
        rlf.setFromDialog(fromDialog);
        rlf.setBackHandler(callback);
        rlf.setPayChannel(channelKey);
        // Must follow setPayInfo, because setProductId stores the id in payInfo and drops it while
        // payInfo is null.
        rlf.setProductId(requestProdId);
        return rlf;
    }

    // The product the caller asked for goes into this recharge's pay report.
    public void setProductId(String productId) {
        if (payInfo != null) {
            payInfo.setProductId(productId);
        }
    }

    /**
     * Only the call that flips initFlag does the setup. In full page it requests the banner and
     * adds the footer container to the list, then sets the banner state. The repair footer goes in
     * before the mode footer from handleRechargeMode, so it sits above it. Every call then
     * refreshes the balance labels, the VIP block and the commodity list.
     */
    public final void onDataLoaded(CommodityList list, boolean showBanner) {
        if (initFlag.compareAndSet(false, true)) {
            if (fullPage) {
                if (payPresenter != null)
                    payPresenter.requestBanner();
            }
            updateBannerState(true);

            if (fullPage) recyclerView.addFooterView(footerContainer);
            addRepairFooter();
            // Add the footer that matches the recharge mode
            handleRechargeMode(list);
        }
        // A null or empty gold string counts as 0; otherwise it is parsed as a double. The labels
        // therefore show the double form, e.g. gold "120" appears as "120.0". A non-numeric string
        // makes parseDouble throw NumberFormatException.
        double gold = 0;
        if (TextUtils.isEmpty(UserSession.getInstance().getCurrentAccount().gold)) {
            gold = 0;
        } else {
            gold = Double.parseDouble(UserSession.getInstance().getCurrentAccount().gold);
        }
        if (null != txtCoins) {
            txtCoins.setText(gold + "");
        }
        if (null != miniTopTxtCoins) {
            miniTopTxtCoins.setText(gold + "");
        }
        if (null != miniTopFirstTxtCoins) {
            miniTopFirstTxtCoins.setText(gold + "");
        }
        refreshVipInfo();
        this.updateCommodityList(list);

        // The marquee fetch comes after the list is applied. Once dataRequested is set, later
        // calls with showBanner true do not fetch again.
        if (showBanner && !dataRequested) {
            loadAdAndRefresh();
            dataRequested = true;
        }
    }

    public final void loadAdAndRefresh() {
        // Only retCode 1 with a GarteViaStatusResult is acted on; any other result is dropped
        // without touching the UI. The view work is posted to mBaseHandler and skipped once the
        // activity is no longer alive.
        AccountHolder.fetchMarquee(payChannel, new ResultCallback() {
            @Override
            public void onResult(int retCode, Object result) {
                if (retCode == 1 && result != null && result instanceof GarteViaStatusRequest.GarteViaStatusResult) {
                    mBaseHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (!isActivityAlive()) {
                                return;
                            }
                            GarteViaStatusRequest.GarteViaStatusResult ret = (GarteViaStatusRequest.GarteViaStatusResult) result;
                            if (ret != null) {
                                // The new status is stored before the rebind, because
                                // hasGarteViaReward and updateGarteViaReward read it
                                // from the holder during binding.
                                UserSession.getInstance().getHolder().setInfo(ret.status);
                                if (recyclerView != null && recyclerView.getAdapter() != null) {
                                    recyclerView.getAdapter().notifyDataSetChanged();
                                }
                            }
                            updateBannerState(false);
                        }
                    });
                }
            }
        });
    }

    /**
     * Creates and attaches the adapter on first use, so the grid has an adapter even when the list
     * is null. Footer visibility is recomputed before the null check and is based on the
     * presenter's commodity count, not the adapter's.
     */
    public final void updateCommodityList(CommodityList commodityList) {
        if (null == adapter) {
            adapter = new CommodityListAdapter();
            recyclerView.setAdapter(adapter);
        }
        updateFooterVisibility();
        if (commodityList == null) {
            return;
        }

        // Restarts the bonus countdown from the list's expiredAt seconds; a value of 0 or less
        // hides the countdown layouts instead.
        startCountDown(commodityList.expiredAt);

        if (payPresenter != null)
            payPresenter.reportPageShow();

        LinkliveSDK.getInstance().getLinkVPrivateInterface().onCommodityListLoaded(commodityList);

        // setCommodities keeps the previous items when the new list is null or empty, so an empty
        // response leaves the grid as it was.
        adapter.setCommodities(commodityList);
        if (recyclerView.getAdapter() != null)
            recyclerView.getAdapter().notifyDataSetChanged();
    }

    @Override
    public void onItemUpdated(CommodityList commodityList, boolean showBanner) {
        onDataLoaded(commodityList, showBanner);
    }

    /**
     * Binds Commodity rows from the recharge_9_gear layout and is the click listener for every
     * row. The row's list position is stored as the view tag and read back on click.
     */
    public class CommodityListAdapter extends RecyclerView.Adapter<CommodityListAdapter.CommodityViewHolder> implements View.OnClickListener {
        public LayoutInflater inflater;
        public List<Commodity> commodities = new ArrayList<>();

        public CommodityListAdapter() {
            inflater = LayoutInflater.from(AppState.getApplication());
        }

        /**
         * Looks up the row's child views once per inflated row, so binding only assigns content.
         * garteViaLayout and garteViaRewardText are shared by the freeze-card bonus and the
         * first-recharge reward.
         */
        public class CommodityViewHolder extends RecyclerView.ViewHolder {
            public TextView coinText;
            public TextView bonusText;
            public ServerFrescoImage tagImage;
            public ServerFrescoImage garteViaBg;
            public TextView tagText;
            public TextView valueText;
            public View itemView;
            public View garteViaLayout;
            public TextView garteViaRewardText;
            public CommodityViewHolder(View itemView) {
                super(itemView);
                this.itemView = itemView;
                coinText = (TextView) itemView.findViewById(R.id.recharge_coin);
                valueText = (TextView) itemView.findViewById(R.id.recharge_value);
                bonusText = (TextView) itemView.findViewById(R.id.recharge_bonus);
                tagImage = (ServerFrescoImage) itemView.findViewById(R.id.tag_img);
                garteViaBg = (ServerFrescoImage) itemView.findViewById(R.id.garteViaBg);
                tagText = (TextView) itemView.findViewById(R.id.tag_text);
                garteViaLayout = itemView.findViewById(R.id.first_recharge_layout);
                garteViaRewardText = (TextView) itemView.findViewById(R.id.first_recharge_reward_tv);
            }
        }

        /**
         * Rows start with itemHeight as their minimum height, and onBindViewHolder writes the same
         * value into the layout params on each bind.
         */
        @Override
        public CommodityViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
            View view = this.inflater.inflate(R.layout.recharge_9_gear, viewGroup, false);
            view.setMinimumHeight(itemHeight);
            return new CommodityViewHolder(view);
        }

        @Override
        public void onBindViewHolder(CommodityViewHolder holder, int position) {
            Commodity cm = commodities.get(position);
            holder.itemView.setTag(Integer.valueOf(position));
            holder.itemView.setOnClickListener(this);

            // The height is rewritten on every bind because holders are reused. With a 1080 px
            // screen, every row and its background image get 252 px.
            if (holder.itemView.getLayoutParams() != null) {
                holder.itemView.getLayoutParams().height = itemHeight;
                holder.itemView.setMinimumHeight(itemHeight);
            }
            if (holder.garteViaBg.getLayoutParams() != null) {
                holder.garteViaBg.getLayoutParams().height = itemHeight;
                holder.garteViaBg.setMinimumHeight(itemHeight);
            }
            // 首冲状态
            boolean hasGarteViaReward = hasGarteViaReward();

            // 月卡状态
            boolean showFreeGoldReward = false;
            // freeze_card_bonus is parsed as an int. A missing or non-numeric value leaves
            // freeCard at 0, so that row shows no freeze-card bonus.
            int freeCard = 0;
            try {
                freeCard = Integer.parseInt(cm.freeze_card_bonus);
            } catch (Exception e) {
                e.printStackTrace();
            }
            // The bonus needs a positive amount while isFreezeCardActive holds. For example,
            // freeze_card_bonus "50" with dispatcher state 1 sets showFreeGoldReward and later
            // shows a "+50" badge.
            if (freeCard > 0 && isFreezeCardActive()) {
                showFreeGoldReward = true;
            }

            // 商品标签 tag_url，tag_txt
            if (cm.mInfo != null) {
                // Tags are hidden whenever the list-wide first-recharge check or this row's
                // freeze-card bonus holds. That includes rows whose own reward badge ends up
                // hidden because their gold matches no reward coin.
                if (!TextUtils.isEmpty(cm.mInfo.optString("tag_url")) && !hasGarteViaReward && !showFreeGoldReward) {
                    holder.tagImage.setVisibility(View.VISIBLE);
                    holder.tagImage.displayImage(cm.mInfo.optString("tag_url"), 0);
                } else {
                    holder.tagImage.setVisibility(View.GONE);
                }

                if (!TextUtils.isEmpty(cm.mInfo.optString("tag_txt")) && !hasGarteViaReward && !showFreeGoldReward) {
                    holder.tagText.setVisibility(View.VISIBLE);
                    holder.tagText.setText(cm.mInfo.optString("tag_txt"));
                } else {
                    holder.tagText.setVisibility(View.GONE);
                }
            } else {
                holder.tagImage.setVisibility(View.GONE);
                holder.tagText.setVisibility(View.GONE);
            }
            // mGold includes the bonus. With mGold "1100" and mPresent "100", the coin label shows
            // 1000 and the bonus label shows recharge_bonus filled with 100. Without mPresent the
            // full mGold is shown; a present of 0 also hides the bonus label.
            if (TextUtils.isEmpty(cm.mPresent)) {
                holder.bonusText.setVisibility(View.GONE);
                holder.coinText.setText(String.valueOf(cm.mGold));
            } else {
                try {
                    int gold = Integer.parseInt(cm.mGold);
                    int present = Integer.parseInt(cm.mPresent);
                    holder.coinText.setText(String.valueOf(gold - present));
                    if (present == 0) {
                        holder.bonusText.setVisibility(View.GONE);
                    } else {
                        holder.bonusText.setVisibility(View.VISIBLE);
                        holder.bonusText.setText(getString(R.string.recharge_bonus, String.valueOf(present)));
                        holder.bonusText.setTextColor(AppState.getApplication().getResources()
                                .getColor(com.app.livesdk.R.color.recharge_bonus_text));
                        holder.bonusText.setBackgroundResource(R.drawable.transparent_drawable);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            // Holders are recycled, so the background and garteViaBg are reset on every bind
            // before the reward logic below decides what to show.
            holder.garteViaBg.setVisibility(View.GONE);
            holder.itemView.setBackgroundResource(R.drawable.recharge_9_gear_shape);
            // 价格赋值
            if (payPresenter != null && payPresenter.findSkuDetail(cm.mSkuId) != null) {
                SkuDetail sku = payPresenter.findSkuDetail(cm.mSkuId);
                holder.valueText.setText(sku.getPrice());
            } else {
                String moneyDesc = cm.mMoneyDesc;
                holder.valueText.setText(moneyDesc);
            }

            // updateGarteViaReward must run in the other case: it is the only path that hides
            // garteViaLayout and resets its background, while updateFreeGoldReward never hides it.
            if (showFreeGoldReward) {
                updateFreeGoldReward(freeCard, holder);
            } else {
                // 首充优先级低于月卡的赠送
                updateGarteViaReward(cm, holder, hasGarteViaReward);
            }
        }

        /**
         * A bind that carries payloads changes nothing, so a payload notification leaves the row
         * as drawn; only payload-free binds redraw it fully.
         */
        @Override
        public void onBindViewHolder(@NonNull CommodityViewHolder holder, int position, @NonNull List<Object> payloads) {
            if (payloads == null || payloads.isEmpty()) {
                // 全量更新
                onBindViewHolder(holder, position);
            }
        }

        /**
         * Shows the freeze-card badge over its own background, e.g. freeCard 50 gives "+50". It
         * repeats the caller's check and leaves garteViaLayout untouched when the check fails.
         */
        public void updateFreeGoldReward(int freeCard, CommodityViewHolder holder) {
            if (freeCard > 0 && isFreezeCardActive()) {
                holder.garteViaLayout.setVisibility(View.VISIBLE);
                holder.garteViaLayout.setBackgroundResource(R.drawable.bg_free_gold_reward_text);
                holder.garteViaRewardText.setText(String.format("+%s", freeCard));
            }
        }

        /**
         * Decides this row's first-recharge badge. The background is reset first because the same
         * layout may carry the freeze-card background from an earlier bind. The badge is hidden
         * when the list-wide flag is off, the holder has no info or is inactive, or the reward
         * list is empty. It is also hidden when mGold is 0 or unparsable, or when no reward coin
         * equals mGold.
         */
        public void updateGarteViaReward(Commodity cm, CommodityViewHolder vh, boolean showGarteViaReward) {
            if (cm == null || vh == null) {
                return;
            }

            vh.garteViaLayout.setBackgroundResource(R.drawable.bg_first_recharge_reward_text);
            if (showGarteViaReward == false) {
                vh.garteViaLayout.setVisibility(View.GONE);
                return;
            }
            GarteViaInfo info = UserSession.getInstance().getHolder().getInfo();
            if (info == null) {
                vh.garteViaLayout.setVisibility(View.GONE);
                return;
            }

            if (UserSession.getInstance().getHolder().isActive() == false) {
                vh.garteViaLayout.setVisibility(View.GONE);
                return;
            }

            ArrayList<GarteViaInfo.RechargeItem> list = info.getRechargeList();
            if (list == null || list.isEmpty()) {
                vh.garteViaLayout.setVisibility(View.GONE);
                return;
            }
            int gold = 0;
            try {
                gold = Integer.parseInt(cm.mGold);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            if (gold == 0) {
                vh.garteViaLayout.setVisibility(View.GONE);
                return;
            }
            boolean found = false;
            GarteViaInfo.RechargeItem freeItem = null;
            // The first non-null item whose coin equals the row's gold wins. For rewards {coin
            // 300, plus 30}, a row with mGold "300" shows "+30" and a row with "100" is hidden.
            for (GarteViaInfo.RechargeItem item : list) {
                if (item == null) {
                    continue;
                }
                if (gold == item.coin) {
                    found = true;
                    freeItem = item;
                    break;
                }
            }

            if (found == false) {
                vh.garteViaLayout.setVisibility(View.GONE);
                return;
            }

            vh.garteViaLayout.setVisibility(View.VISIBLE);
            vh.garteViaRewardText.setText(String.format("+%s", freeItem.plus));
        }

        /**
         * On builds where isHuaweiBuild() is true, the isHuaweiGarteViaShown() switch must
         * also be on; otherwise there is never a first-recharge reward. A commodity whose gold
         * fails to parse is skipped by the catch below.
         */
        public final boolean hasGarteViaReward() {
            if (RechargeConfig.isHuaweiBuild()) {
                if (!RechargeConfig.isHuaweiGarteViaShown()) {

                    return false;
                }
            }
            GarteViaInfo info = UserSession.getInstance().getHolder().getInfo();
            if (info == null) {
                return false;
            }

            if (UserSession.getInstance().getHolder().isActive() == false) {
                return false;
            }

            ArrayList<GarteViaInfo.RechargeItem> list = info.getRechargeList();
            if (list == null || list.isEmpty()) {
                return false;
            }
            // Returns true as soon as any commodity's gold equals any reward item's coin, so one
            // matching row turns the flag on for every row. Null entries on either side are passed
            // over.
            int coin = 0;
            for (int i = 0, size = commodities.size(); i < size; i++) {
                try {
                    Commodity cm = commodities.get(i);
                    if (cm == null) {
                        continue;
                    }
                    coin = Integer.parseInt(cm.mGold);
                    for (int j = 0, size2 = list.size(); j < size2; j++) {
                        GarteViaInfo.RechargeItem item = list.get(j);
                        if (item == null) {
                            continue;
                        }
                        if (coin == item.coin) {
                            return true;
                        }
                    }
                } catch (Exception ex) {
                    if (ex.getMessage() != null) {
                        ex.getMessage();
                    }
                }
            }
            return false;
        }

        /**
         * Handles a tap on any row; the view is the row itself, whose tag holds the Integer
         * position set in onBindViewHolder.
         */
        @Override
        public void onClick(View v) {
            if (v == null) {
                return;
            }

            // The debounce is shared across rows. If a click was accepted at 1000 ms, a click at
            // 1300 ms (300 ms later) is dropped. One at 1500 ms (500 ms later) is accepted and
            // becomes the new reference.
            long currClickTime = System.currentTimeMillis();
            if (currClickTime - lastClickTime > 400) {
                lastClickTime = currClickTime;
            } else {
                return;
            }

            // Only a view with id recharge_item_layout passes its commodity to setCommodity.
            if (v.getId() == R.id.recharge_item_layout) {
                int pos = (int) v.getTag();

                Commodity item = commodities.get(pos);

                setCommodity(item);
            }

            // Every accepted click, whatever the view id, reports the commodity to the SDK's
            // onCommoditySelected and tracks select_recharge_grade.
            int pos = (int) v.getTag();
            Commodity cm = commodities.get(pos);
            LinkliveSDK.getInstance().getLinkVPrivateInterface().onCommoditySelected(cm);
            UaHelper.getInstance(AppState.getApplication().getApplicationContext()).trackEventOpen("select_recharge_grade", null);
        }

        @Override
        public int getItemCount() {
            return commodities.size();
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        /**
         * Replaces the items only when the new list holds at least one commodity, then redraws
         * every row.
         */
        public void setCommodities(CommodityList commodityList) {
            if (commodityList == null || commodityList.commodities == null
                    || commodityList.commodities.isEmpty()) {
                return;
            }

            commodities.clear();
            commodities.addAll(commodityList.commodities);
            notifyDataSetChanged();
        }
    }

    /**
     * Writes the account's gold string to all three balance labels as stored, without parsing,
     * then redraws the VIP block. onDataLoaded, by contrast, shows the parsed double form.
     */
    @Override
    public void onRefresh() {
        super.onRefresh();

        if (txtCoins != null) {
            txtCoins.setText(String.valueOf(UserSession.getInstance().getCurrentAccount().gold));
        }
        if (miniTopTxtCoins != null) {
            miniTopTxtCoins.setText(String.valueOf(UserSession.getInstance().getCurrentAccount().gold));
        }
        if (miniTopFirstTxtCoins != null) {
            miniTopFirstTxtCoins.setText(String.valueOf(UserSession.getInstance().getCurrentAccount().gold));
        }
        refreshVipInfo();
    }

    /**
     * Recomputes the full-page banner. An active first-recharge holder takes precedence over an
     * active freeze card, and both need a non-empty banner image. Huawei builds also need
     * isHuaweiGarteViaShown for the first-recharge case. In mini mode it returns right after
     * hiding the banner, so rows, mini header and content layout are not refreshed here. Otherwise
     * it finishes by redrawing every row and recomputing both.
     */
    public final void updateBannerState(boolean initialDialog) {
        if (garteViaBanner == null) {
            return;
        }
        if (!fullPage) {
            garteViaBanner.setVisibility(View.GONE);
            return;
        }
        boolean isActive = UserSession.getInstance().getHolder().isActive();
        // Both branches use the holder's banner image URL; only the bannerText string tells the
        // first-recharge and freeze-card banners apart.
        String url = UserSession.getInstance().getHolder().getInfo().getBannerImg();

        if (isActive) { // 首冲如果打开
            if (!TextUtils.isEmpty(url)) {   //  如果banner图片不为空
                if (RechargeConfig.isHuaweiBuild()) {
                    if (RechargeConfig.isHuaweiGarteViaShown()) {   // 如果华为的首冲开关打开
                        garteViaBanner.setVisibility(View.VISIBLE);
                    } else {
                        garteViaBanner.setVisibility(View.GONE);
                    }
                } else {
                    garteViaBanner.setVisibility(View.VISIBLE);
                }
            } else {
                garteViaBanner.setVisibility(View.GONE);
            }
            bannerText.setText(R.string.lucky_card_banner_content);
        } else if (isFreezeCardActive()) {
            if (!TextUtils.isEmpty(url)) {
                garteViaBanner.setVisibility(View.VISIBLE);
                // This no-op listener replaces the H5-opening listener set in initBanner, and only
                // initBanner installs that one.
                garteViaBanner.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // 点击banner不跳转
                    }
                });
            } else {
                garteViaBanner.setVisibility(View.GONE);
            }
            bannerText.setText(R.string.freeze_card_tv);
        } else {
            garteViaBanner.setVisibility(View.GONE);
        }

        // 把打开的banner的图片显示出来
        if (garteViaBanner.getVisibility() == View.VISIBLE) {
            if (bannerImage != null) {
                bannerImage.displayImage(url, 0);
            }
        }

        if (recyclerView != null && recyclerView.getAdapter() != null) {
            recyclerView.getAdapter().notifyDataSetChanged();
        }

        updateCoinMiniLayout();
        updateContentLayout();
    }

    /**
     * The freeze card counts as active when either the dispatcher's state or its timed state
     * equals 1; any other values, 0 included, mean inactive.
     */
    public final boolean isFreezeCardActive() {
        return StateDispatcher.getInstance().getState() == 1 || StateDispatcher.getInstance().getTimedState() == 1;
    }

    /**
     * The base class handles the result first; the banner is recomputed only when
     * existingCancelled is true.
     */
    @Override
    public void onNotifyResult(boolean existingCancelled, PayResult result, int flags, String msg, RechargeStatus status) {
        super.onNotifyResult(existingCancelled, result, flags, msg, status);
        if (existingCancelled) {
            updateBannerState(false);
        }
    }

    /**
     * Redraws the VIP block when the banner is dismissed.
     */
    @Override
    public void onBannerDismissed() {
        refreshVipInfo();
    }

    /**
     * Fills the top VIP block from the current account and returns without change when the account
     * or its VipLevelInfo is missing. Colour strings that fail to parse fall back to the given
     * ARGB defaults. The four privilege slots are filled in order from getPrivileges, and slots
     * without an entry are hidden, so a list of two shows slots 0 and 1 only.
     */
    public final void refreshVipInfo() {
        AccountInfo account = UserSession.getInstance().getCurrentAccount();
        if (account == null) {
            return;
        }

        BaseContent.VipLevelInfo vipInfo = account.getVipInfo();
        if (vipInfo == null) {
            return;
        }

        topBg.setBackgroundColor(CommonsSDK.parseColorSafe(vipInfo.getRechargeBgColor(), 0x4c3f3f43));
        topIconLeft.displayImage(vipInfo.getRechargeBgLeftIcon(), 0);
        topIconRight.displayImage(vipInfo.getRechargeBgRightIcon(), 0);

        headIcon.displayImage(account.face, R.drawable.default_icon);
        headBorder.displayImage(vipInfo.getVipBorder(), 0);
        nameLayout.getTextView().setTextSize(16);
        nameLayout.getTextView().setText(account.nickname);
        if (account.getCommonExt() != null) {
            // The name animation follows the account's common extension; with none it is switched
            // off.
            nameLayout.setAnimatorState(account.getCommonExt().isActive(), -1, -1, account.getCommonExt().getMarquee());
        } else {
            nameLayout.setAnimatorState(false, -1, -1, null);
        }

        vipProgress.setInfo(vipInfo);
        if (vipInfo != null) {
            vipView.setVisibility(View.VISIBLE);
            vipView.setVipLevelInfo(vipInfo);
            headBorder.displayImage(vipInfo.getVipBorder(), 0);
        } else {
            vipView.setVisibility(View.GONE);
        }

        privilegeTip.setText(vipInfo.getPrivilegeTips());
        ArrayList<CardVipLevelInnerBean> privileges = vipInfo.getPrivileges();
        CardVipLevelInnerBean vipPrivilege;
        for (int i = 0; i < 4; ++i) {
            if (privileges != null && privileges.size() > i) {
                vipPrivilege = privileges.get(i);
            } else {
                vipPrivilege = null;
            }
            if (vipPrivilege != null) {
                privilegeLayouts[i].setVisibility(View.VISIBLE);
                // viewIndex records the slot so that showVipPopup can anchor the popup to
                // privilegeLayouts[viewIndex]. The bean itself becomes the view tag that is read
                // back on long press.
                vipPrivilege.viewIndex = i;
                privilegeLayouts[i].setTag(vipPrivilege);
                privilegeIcons[i].displayImage(vipPrivilege.defaultIcon, R.drawable.icon_gift_default);
                privilegeNames[i].setText(vipPrivilege.title);
                privilegeNames[i].setTextColor(CommonsSDK.parseColorSafe(vipPrivilege.titleColor, 0xffbd995e));
                // A long press on a privilege with a non-empty icon cancels any pending popup
                // message and preloads the icon. It then queues message 1 with the bean, which
                // messageHandler turns into showVipPopup. Returning false leaves the press
                // unconsumed.
                privilegeLayouts[i].setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        Object tag = v.getTag();
                        if (tag != null && tag instanceof CardVipLevelInnerBean) {
                            CardVipLevelInnerBean cardItem = (CardVipLevelInnerBean) tag;
                            if (!TextUtils.isEmpty(cardItem.icon)) {
                                messageHandler.removeMessages(1);
                                CommonsSDK.preloadImage(cardItem.icon, true, true, null);
                                Message m = messageHandler.obtainMessage(1, tag);
                                messageHandler.sendMessage(m);
                            }
                        }
                        return false;
                    }
                });
                // Lifting or cancelling the touch drops a queued popup message and closes the open
                // popup, so the preview lasts only while the finger is down. Returning false keeps
                // long-press detection working.
                privilegeLayouts[i].setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        int action = event.getAction();
                        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
                            messageHandler.removeMessages(1);
                            dismissPopup();
                        }
                        return false;
                    }
                });
            } else {
                privilegeLayouts[i].setVisibility(View.GONE);
            }
        }
    }

    /**
     * Builds the turnover page URL from the configured H5 base URL; the record button opens it on
     * every flavor except CalvaTra.
     */
    public static String getTurnoverUrl() {
        return ServerUrls.h5BaseUrl() + "/user/turnover.html";
    }

    public void setFullPage(boolean fullPage) {
        this.fullPage = fullPage;
    }

    /**
     * Stops banner autoplay, cancels the countdown and unregisters both listeners, mirroring the
     * registration in onCreateView.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();

        if (recyclerBanner != null) {
            recyclerBanner.setPlaying(false);
        }
        cancelCountDown();

        StateDispatcher.getInstance().removeStateListener(onFreezeCardUpdate);
        StateDispatcher.getInstance().removeTimedListener(onGarteViaUpdate);
    }

    /**
     * Autoplay pauses with the fragment and restarts in onResume; recyclerBanner stays null until
     * onBannerSelected creates it.
     */
    @Override
    public void onPause() {
        super.onPause();
        if (recyclerBanner != null) {
            recyclerBanner.setPlaying(false);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (recyclerBanner != null) {
            recyclerBanner.setPlaying(true);
        }
    }

    @Override
    public void initFinished(boolean existingCancelled, int min, int actual, String msg) {
    }

    // buy success.
    @Override
    public void onEventMainThread(PayResultEvent event) {
        // A successful purchase recomputes the banner, rows and mini header; failed results are
        // ignored.
        if (event != null) {
            if (event.isSuccess()) {
                updateBannerState(false);
            }
        }
    }

    /**
     * Applies a VIP experience change only for the current user. It copies the three experience
     * values into the account's VipLevelInfo before redrawing the progress bar.
     */
    public void onEventMainThread(VipExpChangeMsg msg) {
        if (msg != null && TextUtils.equals(msg.uid, UserSession.getInstance().getCurrentUid())) {
            BaseContent.VipLevelInfo vipInfo = UserSession.getInstance().getCurrentAccount().getVipInfo();
            if (vipInfo != null) {
                vipInfo.setTotalExp(msg.vNextTotalExp);
                vipInfo.setCurrentExp(msg.vExp);
                vipInfo.setDeltaExp(msg.vDeltaExp);
                vipProgress.setInfo(vipInfo);
            }
        }
    }

    /**
     * The view is built once and reused when the fragment's view is recreated. Listeners are
     * registered only on that first build, matching the single removal in onDestroy.
     */
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (contentView == null) {
            contentView = View.inflate(AppState.getApplication(), R.layout.fragment_recharge_new, null);
            initViews();
            setWaitScreen(true, "");

            // The dispatcher's active flag is seeded from the account's gold card before the
            // listeners are added.
            StateDispatcher.getInstance().setActive(UserSession.getInstance().getCurrentAccount().hasGoldCard());

            StateDispatcher.getInstance().addStateListener(onFreezeCardUpdate, false);
            StateDispatcher.getInstance().addTimedListener(onGarteViaUpdate, false);
        }
        return contentView;
    }

    /**
     * Requires contentView and fullPage to be set. initCoinViews runs first because onRefresh at
     * the end redraws the VIP views it finds. fragmentContent and windowOutside are found before
     * updateContentLayout, which does nothing while either is null.
     */
    public final void initViews() {
        initCoinViews();
        vLine = contentView.findViewById(R.id.v_line);
        windowOutside = contentView.findViewById(R.id.recharge_window_outside);
        fragmentContent = contentView.findViewById(R.id.fragment_recharge_content);
        miniFirstHintImg = (LowMemImageView) contentView.findViewById(R.id.mini_first_hint_img);
        minHeadBackView = contentView.findViewById(R.id.min_head_back_view);
        minHeadRightImg = (LowMemImageView) contentView.findViewById(R.id.min_head_right_img);
        miniFirstHintTv = (TextView) contentView.findViewById(R.id.mini_first_hint_tv);

        fragmentContent.setBackgroundColor(fullPage ? Color.WHITE : Color.TRANSPARENT);
        FrameLayout itemListLayout = (FrameLayout) contentView.findViewById(R.id.recharge_item_list_layout);
        if (fullPage) {
            // Full page reserves 80 dp of bottom padding under the list.
            itemListLayout.setPadding(0, 0, 0, DensityUtil.dp(80));
        }
        updateContentLayout();
        footerContainer = new LinearLayout(getContext());
        footerContainer.setOrientation(LinearLayout.VERTICAL);
        // In mini mode the footer container is hidden, which updateFooterVisibility treats as
        // having no footer.
        footerContainer.setVisibility(fullPage ? View.VISIBLE : View.GONE);

        waitScreenView = contentView.findViewById(R.id.layout_recharge_progress);
        // Consumes every touch so the list underneath cannot be used while the wait screen shows.
        waitScreenView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });
        waitTextView = (TextView) contentView.findViewById(R.id.tv_under_title);

        recyclerView = (HeaderFooterRecyclerView) contentView.findViewById(R.id.list_recharge_prod);
        emptyListView = contentView.findViewById(R.id.empty_list_recharge);
        // Three columns, matching the one-third width used for itemHeight.
        androidx.recyclerview.widget.GridLayoutManager manager = new androidx.recyclerview.widget.GridLayoutManager(getContext(), 3);
        recyclerView.setLayoutManager(manager);
        chargeInviteLayout = contentView.findViewById(R.id.charge_invite_layout);
        // The invite entry needs both the cloud switch at 1 and full page; showing it also hides
        // the divider line.
        if (CloudConfigDefine.getInviteRechargeShow() == 1 && fullPage) {
            vLine.setVisibility(View.GONE);
            chargeInviteLayout.setVisibility(View.VISIBLE);
            chargeInviteLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ActivityAct.launchH5Activity(getContext(), AppDiagnostics.getInviteUrl(), false);
                }
            });
        } else {
            chargeInviteLayout.setVisibility(View.GONE);
        }

        initBanner();
        updateGarteViaMarquee();
        vipServiceLayoutShadow = contentView.findViewById(R.id.vipservice_layout_shadow);
        vipServiceLayout = contentView.findViewById(R.id.vipservice_layout);
        // The VIP service bar shows only in full page with service style 1, 3, 4 or 5. Style 5
        // opens the SDK's VIP service; the others open a letter chat.
        boolean showVipServiceChatLayout = fullPage && (RechargeBaseDialogFragment.isServiceStyle1Or3()
                || RechargeBaseDialogFragment.isServiceStyle4() || RechargeBaseDialogFragment.isServiceStyle5());
        vipServiceLayoutShadow.setVisibility(showVipServiceChatLayout ? View.VISIBLE : View.GONE);
        vipServiceLayout.setVisibility(showVipServiceChatLayout ? View.VISIBLE : View.GONE);
        vipServiceLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!isActivityAlive()) {
                    return;
                }

                if (RechargeBaseDialogFragment.isServiceStyle5()) {
                    LinkliveSDK.getInstance().getLinkVPrivateInterface().openVipService(act, 2, false);
                } else {
                    LetterChatAct.startVipServiceChat(act, 7);
                }
            }
        });

        contentLayout = contentView.findViewById(R.id.layout_content);
        // When the service bar shows, the content gets an 82 dp bottom margin. The margin is set
        // only for LinearLayout params.
        if (contentLayout.getLayoutParams() != null && contentLayout.getLayoutParams() instanceof LinearLayout.LayoutParams) {
            ((LinearLayout.LayoutParams) contentLayout.getLayoutParams()).bottomMargin = showVipServiceChatLayout ? DensityUtil.dp(82) : 0;
        }

        // Only the countdown pair for the current mode is looked up; the other stays null, and
        // startCountDown null-checks all four fields.
        if (fullPage) {
            bonusCountdownLayout = contentView.findViewById(R.id.bonus_countdown_layout);
            bonusCountdownText = (TextView) bonusCountdownLayout.findViewById(R.id.bonus_countdown);
        } else {
            bonusCountdownLayoutMini = contentView.findViewById(R.id.bonus_countdown_layout_mini);
            miniBonusCountdownText = (TextView) bonusCountdownLayoutMini.findViewById(R.id.bonus_countdown);
        }
        onRefresh();
        updateCoinMiniLayout();
    }

    /**
     * onCreate runs before onCreateView, so itemHeight is known before any row is created.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        itemHeight = (int) (DensityUtil.screenWidth() / 3.0F * 0.7);
    }

    /**
     * The listener is cleared before cancel so no further tick or finish reaches the views. The
     * field is nulled so a later startCountDown starts fresh.
     */
    public final void cancelCountDown() {
        if (countDownTimer != null) {
            countDownTimer.setCountDownListener(null);
            countDownTimer.cancel();
            countDownTimer = null;
        }
    }

    /**
     * Looks up the header, balance and VIP views and wires back and record. The privilege loop
     * expects all four privilegeIds in fragment_recharge_new, each with privilege_icon and
     * privilege_name children.
     */
    public final void initCoinViews() {
        layoutCoinMini = contentView.findViewById(R.id.layout_coin_mini);
        layoutCoinMiniFirst = (ViewGroup) contentView.findViewById(R.id.layout_coin_mini_first);
        if (fullPage) {
            layoutCoinMini.setVisibility(View.GONE);
            layoutCoinMiniFirst.setVisibility(View.GONE);
        }

        layoutCoin = contentView.findViewById(R.id.layout_coin);
        layoutCoin.setVisibility(fullPage ? View.VISIBLE : View.GONE);

        ImageView imgLeft = (ImageView) contentView.findViewById(R.id.img_left);
        imgLeft.setOnClickListener(backClickListener);
        if (CommonsSDK.isFrillFlavor()) {
            imgLeft.setImageResource(R.drawable.black_arrow);
            TextView title = (TextView) contentView.findViewById(R.id.title_text);
            title.setTextColor(getResources().getColor(R.color.black));
        }

        // Opens the billing page in an H5 activity: the configured trading bill URL on the
        // CalvaTra flavor, getTurnoverUrl otherwise. It then reports function 1533.
        contentView.findViewById(R.id.recharge_record).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (CommonsSDK.isCalvaTraFlavor()) {
                    ActivityAct.launchH5Activity(getContext(), CloudConfigDefine.getTradingBillUrl(), true);
                } else {
                    ActivityAct.launchH5Activity(getContext(), getTurnoverUrl(), true);
                }
                PostALGDataUtil.postLmFunction(1533);
            }
        });

        topBg = (ServerFrescoImage) contentView.findViewById(R.id.top_bg);
        topIconLeft = (ServerFrescoImage) contentView.findViewById(R.id.top_icon_left);
        topIconRight = (ServerFrescoImage) contentView.findViewById(R.id.top_icon_right);
        headIcon = (FrescoImageWarpper) contentView.findViewById(R.id.head_icon);
        headBorder = (FrescoImageWarpper) contentView.findViewById(R.id.head_border);
        nameLayout = contentView.findViewById(R.id.name_tv);
        nameLayout.getTextView().setMaxWidth(DensityUtil.dp(160));
        vipView = contentView.findViewById(R.id.vip_view);
        vipProgress = contentView.findViewById(R.id.vip_progress);
        // Fixed style for the VIP progress bar: size 12 title and tip text, a 4 dp bar, and ARGB
        // colours for title, track, gradient ends and tip.
        VIPProgressView.ProgressStyle progressStyle = new VIPProgressView.ProgressStyle();
        progressStyle.titleColor = 0xffffffff;
        progressStyle.titleSize = 12;
        progressStyle.progressColor = 0x16ffffff;
        progressStyle.gradientStartColor = 0xffb9882d;
        progressStyle.gradientEndColor = 0xffe0b86f;
        progressStyle.progressHeight = DensityUtil.dp(4);
        progressStyle.tipTextColor = 0xffa081b9;
        progressStyle.tipTextSize = 12;
        progressStyle.tipVisible = true;
        vipProgress.setProgressStyle(progressStyle);
        vipProgress.setTopTextVisible(true);
        privilegeTip = contentView.findViewById(R.id.privilege_tip);
        privilegeLayouts = new ConstraintLayout[4];
        privilegeIcons = new ServerFrescoImage[4];
        privilegeNames = new TextView[4];
        for (int i = 0; i < 4; ++i) {
            privilegeLayouts[i] = contentView.findViewById(privilegeIds[i]);
            privilegeIcons[i] = privilegeLayouts[i].findViewById(R.id.privilege_icon);
            privilegeNames[i] = privilegeLayouts[i].findViewById(R.id.privilege_name);
        }

        txtCoins = (TextView) contentView.findViewById(R.id.txt_coins);
        miniTopTxtCoins = (TextView) contentView.findViewById(R.id.mini_top_txt_coins);
        miniTopFirstTxtCoins = (TextView) contentView.findViewById(R.id.mini_top_first_txt_coins);
    }

    /**
     * Matters only in mini mode. An active freeze card shows the special header with the text
     * hint; otherwise an active first recharge shows it with the holder's recharge image;
     * otherwise the plain mini coin row shows. The freeze card is checked first, so it wins when
     * both are active. In full page both mini layouts are hidden.
     */
    public final void updateCoinMiniLayout() {
        boolean hasGarteVia = UserSession.getInstance().getHolder().isActive();
        if (fullPage) {
            layoutCoinMini.setVisibility(View.GONE);
            layoutCoinMiniFirst.setVisibility(View.GONE);
        } else {
            if (isFreezeCardActive()) {
                // 月卡与首充同享
                layoutCoinMini.setVisibility(View.GONE);
                layoutCoinMiniFirst.setVisibility(View.VISIBLE);

                miniFirstHintImg.setVisibility(View.GONE);
                miniFirstHintTv.setVisibility(View.VISIBLE);
                minHeadBackView.setBackgroundResource(R.drawable.bg_recharge_mini_freeze_recharge_head);
                minHeadRightImg.setImageResource(R.drawable.first_recharge_dialog_big_icon);
            } else if (hasGarteVia) {
                // 首充激活
                layoutCoinMini.setVisibility(View.GONE);
                layoutCoinMiniFirst.setVisibility(View.VISIBLE);

                miniFirstHintImg.setVisibility(View.VISIBLE);
                miniFirstHintTv.setVisibility(View.GONE);
                miniFirstHintImg.displayImage(UserSession.getInstance().getHolder().getInfo().getRechargeImgUrl(), -1);
                minHeadBackView.setBackgroundResource(R.drawable.bg_recharge_mini_first_recharge_head);
                minHeadRightImg.setImageResource(R.drawable.recharge_mini_tips_gold);
            } else {
                // Mini 恢复原状
                layoutCoinMini.setVisibility(View.VISIBLE);
                layoutCoinMiniFirst.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Full page fills the parent and hides the outside area. Mini mode wraps its content and shows
     * the outside area, whose tap calls backClickListener. Without layout params the outside area
     * is hidden.
     */
    public final void updateContentLayout() {
        if (fragmentContent != null && windowOutside != null) {
            if (fragmentContent.getLayoutParams() != null) {
                if (fullPage) {
                    fragmentContent.getLayoutParams().height = ViewGroup.LayoutParams.MATCH_PARENT;
                    windowOutside.setVisibility(View.GONE);
                } else {
                    fragmentContent.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
                    windowOutside.setVisibility(View.VISIBLE);
                    windowOutside.setOnClickListener(backClickListener);
                }
            } else {
                windowOutside.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Posted to mBaseHandler and skipped once the activity is gone. The banner is refreshed only
     * when existingCancelled and flag4 are both true.
     */
    @Override
    public void onServerOrderCompleted(final boolean existingCancelled, final boolean flag4, String goldStr) {
        mBaseHandler.post(new Runnable() {
            @Override
            public void run() {
                if (!isActivityAlive()) {
                    return;
                }

                if (existingCancelled) {
                    if (flag4) {
                        updateBannerState(false);
                    }
                }
            }
        });
    }

    /**
     * Shows the integer coins argument, not the gold string, in all three balance labels, posted
     * to mBaseHandler.
     */
    @Override
    public void onRefreshCurrentGold(String gold, final int coins) {
        mBaseHandler.post(new Runnable() {
            @Override
            public void run() {
                if (null != txtCoins) {
                    txtCoins.setText(String.valueOf(coins));
                }

                if (null != miniTopTxtCoins) {
                    miniTopTxtCoins.setText(String.valueOf(coins));
                }

                if (null != miniTopFirstTxtCoins) {
                    miniTopFirstTxtCoins.setText(String.valueOf(coins));
                }
            }
        });
    }

    /**
     * Binds the banner views and its click, which reports the first-charge event with 10 for full
     * page and 17 for mini. Full page then opens the holder's H5 URL directly; mini mode hands it
     * to listener.openGarteVia.
     */
    public final void initBanner() {
        garteViaBanner = (ViewGroup) contentView.findViewById(R.id.first_recharge_banner);
        bannerImage = (FrescoImageWarpper) contentView.findViewById(R.id.bannerImage);
        bannerText = (TextView) contentView.findViewById(R.id.bannertv);
        bannerImage.displayImage(UserSession.getInstance().getHolder().getInfo().getBannerImg(), 0);
        garteViaBanner.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                GiftStatsReporter.reportFirstCharge("", "", fullPage ? 10 : 17, 1, "");
                String url = UserSession.getInstance().getHolder().getInfo().getBannerH5Url();
                if (fullPage) {
                    ActivityAct.launchH5Activity(getContext(), url, false);
                } else {
                    if (listener != null) listener.openGarteVia(url);
                }
            }
        });
    }


    /**************************************** Header / Footer ****************************************/

    public final void startCountDown(long expiredAtSeconds) {
        // Any running timer is cancelled first so that only one countdown updates the labels.
        cancelCountDown();
        // expiredAt is in seconds: 3600 becomes 3,600,000 ms, counted down in 1000 ms ticks, each
        // formatted by formatDHMS into the bonus_count_down string.
        long interval = expiredAtSeconds * 1000;
        if (interval > 0) {
            countDownTimer = new MyCountDownTimer(interval, 1000);
            countDownTimer.setCountDownListener(new MyCountDownTimer.CountDownLitener() {
                @Override
                public void onFinish() {
                    if (bonusCountdownLayoutMini != null) {
                        bonusCountdownLayoutMini.setVisibility(View.GONE);
                    }

                    if (bonusCountdownLayout != null) {
                        bonusCountdownLayout.setVisibility(View.GONE);
                    }

                    // At expiry both countdown layouts are hidden and the presenter is asked again
                    // for the commodity list, with false.
                    if (payPresenter != null) {
                        payPresenter.requestCommodityList(false);
                    }
                }

                @Override
                public void onTick(long millisUntilFinished) {

                    String str = AppState.getApplication().getResources().getString(R.string.bonus_count_down,
                            AutoDateAndTimeUtil.formatDHMS(millisUntilFinished));

                    if (bonusCountdownText != null) {
                        bonusCountdownText.setText(str);
                    }

                    if (miniBonusCountdownText != null) {
                        miniBonusCountdownText.setText(str);
                    }
                }
            });
            countDownTimer.start();
            // Both layouts are made visible, though only the one for the current mode was looked
            // up.
            if (bonusCountdownLayout != null) {
                bonusCountdownLayout.setVisibility(View.VISIBLE);
            }
            if (bonusCountdownLayoutMini != null)
                bonusCountdownLayoutMini.setVisibility(View.VISIBLE);
        } else {
            if (bonusCountdownLayoutMini != null) bonusCountdownLayoutMini.setVisibility(View.GONE);
            if (bonusCountdownLayout != null) bonusCountdownLayout.setVisibility(View.GONE);
        }
    }


    public final void updateFooterVisibility() {
        // The grid gives way to the empty view only when there are no commodities (or no
        // presenter) and footerContainer adds nothing, being missing, hidden or childless. For
        // example, in full page the added repair footer keeps the grid visible with zero
        // commodities. In mini mode, zero commodities shows the empty view.
        boolean list = (payPresenter == null) || (payPresenter != null && payPresenter.getCommodityCount() == 0);
        boolean landing = (footerContainer == null || footerContainer.getVisibility() == View.GONE || footerContainer.getChildCount() == 0);
        boolean empty = list && landing;

        if (recyclerView != null) {
            recyclerView.setVisibility(empty ? View.GONE : View.VISIBLE);
        }
        if (emptyListView != null) {
            emptyListView.setVisibility(empty ? View.VISIBLE : View.GONE);
        }
        // The divider is hidden when the invite entry, the full-page countdown or the banner is
        // shown or was never looked up. In mini mode bonusCountdownLayout is null, so the divider
        // is hidden there.
        if (chargeInviteLayout == null || chargeInviteLayout.getVisibility() == View.VISIBLE ||
                bonusCountdownLayout == null || bonusCountdownLayout.getVisibility() == View.VISIBLE ||
                garteViaBanner == null || garteViaBanner.getVisibility() == View.VISIBLE) {
            vLine.setVisibility(View.GONE);
        } else {
            vLine.setVisibility(View.VISIBLE);
        }
    }

    public final void showDefaultFooter() {
        // No default footer is added under FeatureFlags.enabledB or service styles 1, 3 and 5.
        if (FeatureFlags.enabledB || RechargeBaseDialogFragment.isServiceStyle1Or3() || RechargeBaseDialogFragment.isServiceStyle5()) {
            return;
        }
        View childView = View.inflate(AppState.getApplication(), R.layout.footer_recharge_layout, null);
        int showMailId = R.string.recharge_bottom_title_number;

        // The mail line switches to the email_ar string when isCalvaTraFlavor() holds and the
        // account area passes isArRegion.
        if (CommonsSDK.isCalvaTraFlavor() && CommonsSDK.isArRegion(UserSession.getInstance().getCurrentAccount().getArea()) ) {
            showMailId = R.string.email_ar;
        }

        TextView tipView = (TextView) childView.findViewById(R.id.txt_recharge_tip);
        // The tip reads recharge_bottom_title, a space, then the chosen mail string.
        String text = AppState.getApplication().getString(R.string
                .recharge_bottom_title) + " " + AppState.getApplication().getString(showMailId);
        tipView.setText(text);
        if (footerContainer != null && childView != null) {
            footerContainer.addView(childView);
            updateFooterVisibility();
        }
    }

    public final void showLowFooter() {
        // Falls back to the default footer unless the account is in Taiwan, the low view switch is
        // on, and both the low text and the H5 pay URL are non-empty.
        if (!CountryCodes.isTaiwan(UserSession.getInstance().getCurrentAccount().countryCode)
                || !CloudConfigDefine.isLowViewShowInRechargePage()
                || TextUtils.isEmpty(CloudConfigDefine.getLowTextInRechargePage())
                || TextUtils.isEmpty(CloudConfigDefine.getH5PayUrl())){
            showDefaultFooter();
            return;
        }
        View childView = View.inflate(AppState.getApplication(), R.layout.footer_recharge_layout_tw, null);

        String htmlString = CloudConfigDefine.getLowTextInRechargePage();

        SpannableString spannableString = new SpannableString(htmlString);
        // The whole configured text is underlined, and tapping it opens the H5 pay page.
        spannableString.setSpan(new UnderlineSpan(), 0, htmlString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        TextView tipView = (TextView) childView.findViewById(R.id.txt_recharge_tip);
        tipView.setText(spannableString);
        tipView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openH5Pay();
            }
        });
        if (footerContainer != null && childView != null) {
            footerContainer.addView(childView);
            updateFooterVisibility();
        }
    }

    public final void showHighFooter() {
        // Same gate as showLowFooter, but using the high view switch, title and description.
        if (!CountryCodes.isTaiwan(UserSession.getInstance().getCurrentAccount().countryCode)
                || !CloudConfigDefine.isHighViewShowInRechargePage()
                || TextUtils.isEmpty(CloudConfigDefine.getHighTitleInRechargePage())
                || TextUtils.isEmpty(CloudConfigDefine.getHighDescInRechargePage())
                || TextUtils.isEmpty(CloudConfigDefine.getH5PayUrl())){
            showDefaultFooter();
            return;
        }

        showHighView();
    }

    public final void showHighView() {
        // Unlike the other footers, this one is not added to footerContainer: it reveals
        // recharge_tw_container in the page layout. In mini mode nothing is shown.
        if (!fullPage) {
            return;
        }
        String title = CloudConfigDefine.getHighTitleInRechargePage();
        String desc = CloudConfigDefine.getHighDescInRechargePage();

        twContainer = contentView.findViewById(R.id.recharge_tw_container);
        twContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openH5Pay();
            }
        });

        TextView titleView = (TextView)contentView.findViewById(R.id.recharge_tw_title);
        TextView descView = (TextView)contentView.findViewById(R.id.recharge_tw_desc);
        titleView.setText(title);
        descView.setText(desc);

        twContainer.setVisibility(View.VISIBLE);
    }

    public final void openH5Pay() {
        // appendUserParams adds the user's parameters to the configured URL. The page opens only
        // while the activity is neither finishing nor destroyed and the URL is non-empty.
        String url = AppDiagnostics.appendUserParams(CloudConfigDefine.getH5PayUrl());
        if (getActivity() != null && !getActivity().isFinishing() && !getActivity().isDestroyed() && !TextUtils.isEmpty(url)) {
            ActivityAct.launchH5Activity(getActivity(), url, false);
        }
    }

    public final void handleRechargeMode(CommodityList list) {
        if (list == null || getActivity() == null || getActivity().isFinishing() || getActivity().isDestroyed()) {
            return;
        }
        // showSpGateway picks the footer: 0 default, 1 low, 2 high; any other value adds no mode
        // footer. Low and high fall back to the default footer when their conditions fail.
        int showSpGateway = list.showSpGateway;
        switch (showSpGateway) {
            case 0:
                showDefaultFooter();
                break;
            case 1:
                showLowFooter();
                break;
            case 2:
                showHighFooter();
                break;
            default:
        }
    }

    public final void dismissPopup() {
        if (popupWindow != null) {
            popupWindow.dismiss();
            popupWindow = null;
        }
    }

    /**
     * The what value sent by a privilege long press and removed on touch up or cancel.
     */
    private static final int MSG_HANDLE_VIP_POP = 0x01;

    /**
     * Turns a queued MSG_HANDLE_VIP_POP carrying a CardVipLevelInnerBean into showVipPopup; other
     * messages are ignored.
     */
    public Handler messageHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_HANDLE_VIP_POP:
                    if (msg.obj != null && msg.obj instanceof CardVipLevelInnerBean) {
                        showVipPopup((CardVipLevelInnerBean) msg.obj);
                    }
            }
        }
    };

    /**
     * Shows a 100 dp square preview of level.icon above the privilege slot stored in viewIndex.
     * The popup is touchable and responds to outside touches but does not take focus.
     */
    public final void showVipPopup(CardVipLevelInnerBean level) {
        if (level == null || level.viewIndex < 0 || privilegeLayouts == null || privilegeLayouts.length < level.viewIndex) {
            return;
        }
        View view = LayoutInflater.from(AppState.getApplication()).inflate(com.app.livesdk.R.layout.privilege_vip_popup, null);
        FrescoImageWarpper img = (FrescoImageWarpper) view.findViewById(com.app.livesdk.R.id.vip_preview_img);
        img.displayImage(level.icon, 0);
        // Stored in popupWindow before showing, so dismissPopup can close it from the touch
        // listener.
        popupWindow = new RTLPopupWindow(view, DensityUtil.dp(100), DensityUtil.dp(100));
        //响应点外部
        popupWindow.setOutsideTouchable(true);
        //响应点自身
        popupWindow.setTouchable(true);
        popupWindow.setFocusable(false);

        popupWindow.update();

        ViewGroup representView = privilegeLayouts[level.viewIndex];
        if (representView == null)
            return;

        // x is slot left + (slot width − popup width) / 2, and y is slot top − popup height. For
        // example, a 300 px popup over a 400 px slot at x 100, y 900 lands at 150, 600.
        int[] location = new int[2];
        representView.getLocationInWindow(location);
        final int viewWidth = representView.getWidth();

        // centered above the privilege item
        popupWindow.showAtLocation(representView, Gravity.NO_GRAVITY, location[0] + (viewWidth - popupWindow.getWidth()) / 2, location[1] - (popupWindow.getHeight()));
    }

    /**
     * Builds a banner footer and inserts it at index 0 of footerContainer, above the repair and
     * mode footers. Every item's bannertype is set to 11, and the banner is made visible only when
     * data is non-empty. The method is skipped under FeatureFlags.enabledB or when the activity is
     * gone.
     */
    @Override
    public void onBannerSelected(BannerData bannerData) {
        if (FeatureFlags.enabledB || !isActivityAlive()) {
            return;
        }

        View itemView = View.inflate(getActivity(), R.layout.footer_recharge_banner, null);
        recyclerBanner = (RecyclerViewBanner) itemView.findViewById(R.id.recharge_banner);
        if (bannerData.data != null && !bannerData.data.isEmpty()) {
            for (BannerItemData itemData : bannerData.data) {
                itemData.bannertype = 11;
            }
            recyclerBanner.setVisibility(View.VISIBLE);
        }

        recyclerBanner.setAutoPlaying(true);
        recyclerBanner.setBannerData(bannerData);
        if (footerContainer != null && itemView != null) {
            footerContainer.addView(itemView, 0);
            updateFooterVisibility();
        }

        RecyclerViewBanner.reportBannerEvent(8, 1, "");
    }

    /**
     * Adds a footer whose button asks the presenter to repair unfinished orders. It is called only
     * from onDataLoaded's first-call block, before the mode footer.
     */
    public final void addRepairFooter() {
        View childView = View.inflate(AppState.getApplication(), R.layout.footer_recharge_repair, null);
        TextView repairButton = (TextView) childView.findViewById(R.id.repair_btn);
        repairButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // repair any unfinished transactions
                if (payPresenter != null) {
                    payPresenter.repairUnfinishedOrders();
                }
            }
        });
        if (footerContainer != null && childView != null) {
            footerContainer.addView(childView);
            updateFooterVisibility();
        }
    }

    /**
     * In full page the marquee layout is hidden at once. In mini mode the first-recharge info, its
     * reward list, its extra info and its first reward item are checked in turn, and any missing
     * one hides the layout.
     */
    public final void updateGarteViaMarquee() {
        garteViaMarqueeLayout = contentView.findViewById(R.id.first_recharge_marquee_layout);
        SimpleMarqueeView marqueeView = (SimpleMarqueeView) contentView.findViewById(R.id.marquee_tv);
        if (fullPage) {
            garteViaMarqueeLayout.setVisibility(View.GONE);
            return;
        }
        GarteViaInfo info = UserSession.getInstance().getHolder().getInfo();
        if (info == null) {
            garteViaMarqueeLayout.setVisibility(View.GONE);
            return;
        }
        ArrayList<GarteViaInfo.RechargeItem> list = info.getRechargeList();
        if (list == null || list.isEmpty()) {
            garteViaMarqueeLayout.setVisibility(View.GONE);
            return;
        }

        if (info.getExtraInfo() == null) {
            garteViaMarqueeLayout.setVisibility(View.GONE);
            return;
        }

        GarteViaInfo.RechargeItem firstItem = list.get(0);
        if (firstItem == null) {
            garteViaMarqueeLayout.setVisibility(View.GONE);
            return;
        }

        garteViaMarqueeLayout.setVisibility(View.GONE);
    }
}
