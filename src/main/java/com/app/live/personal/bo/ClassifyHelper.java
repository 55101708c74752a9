/*
 * Builds the ordered list of personal-center entry cards, each a CardConfig with an id, display
 * settings and a click action that opens a page, sends a request or reports an event. The list is
 * created once in the constructor from the config and preference values read at that moment, so
 * later flag or preference changes show only in a new instance. Three cards depend on feature
 * switches, which gives between 11 and 14 entries. Click actions use the stored context. The
 * recharge card goes through requestRechargeOrder, which hands the server reply to the context's
 * handler before it starts the purchase flow.
 */
package com.app.live.personal.bo;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.app.common.http.HttpManager;
import com.app.contribution.TopContributionAct;
import com.app.follow.activity.MyDynamicActivity;
import com.app.livesdk.GetOrderMessage;
import com.app.livesdk.LinkliveSDK;
import com.app.livesdk.MatchUriUtils;
import com.app.matchui.R;
import com.app.notification.ActivityAct;
import com.app.user.account.BasicUserInfo;
import com.app.user.badge.activity.BadgeWallActivity;
import com.app.user.bag.MyBagActivity;
import com.app.user.fansTag.MyFansTagActivity;
import com.app.user.guardin.page.GuardInfoActivity;
import com.app.util.HandlerUtils;
import com.app.util.LiveDataUtil;
import com.app.util.PostALGDataUtil;
import com.app.util.UaHelper;
import com.app.util.UserUtils;
import com.app.util.configManager.LVConfigManager;
import com.ralviria.recordlib.service.util.LogHelper;

import analytics.ClientEvent;
import analytics.EventBuilder;
import app.global.CountryCodes;
import app.home.config.CardConfig;
import app.config.PayUrlUtils;
import app.config.FeatureFlags;
import app.config.MatchUiUtil;
import app.user.session.EmptyHolder2;
import app.user.session.UidHttpMsg;
import app.user.session.UserSession;
import app.config.pref.ConfigPrefs;
import app.fans.FansReporter;
import app.prefs.AppPreferences;
import app.kingdom.config.KingdomConfig;
import app.net.callback.ResultCallback;
import app.context.AppState;

import de.greenrobot.event.EventBus;
import java.util.ArrayList;
import java.util.List;

public class ClassifyHelper {

    /**
     * Used by every click action to launch pages; the moment and recharge actions need it to be an
     * Activity.
     */
    public Context context;
    /**
     * Built once; getItems returns this same list, not a copy.
     */
    public List<CardConfig> items;

    public ClassifyHelper(Context context) {
        this.context = context;
        items = createItems();
    }

    public final List<CardConfig> createItems() {
        List<CardConfig> builders = new ArrayList<>();
        populateItems(builders);
        return builders;
    }

    public final void populateItems(List<CardConfig> builders) {
        // The number given to each Builder is the card id; in this method setPadding always gets a
        // drawable id, setGravity a color value and setTextSize a string id.
        CardConfig.Builder rechargeItem = new CardConfig.Builder(1001);
        rechargeItem.setShowTitle(true);
        rechargeItem.setMarginStart(0);
        rechargeItem.setPadding(R.drawable.icon_recharge);
        rechargeItem.setBold(0);
        rechargeItem.setGravity(Color.parseColor("#9B0EFF"));
        rechargeItem.setTextSize(R.string.broadcaster_class_personal_charge);
        rechargeItem.setClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                long cur = System.currentTimeMillis();
                // Clicks less than a second after the last accepted one are ignored. Example:
                // after a click is accepted at 5,000 ms, a click at 5,600 is dropped (600 < 1000)
                // and one at 6,100 is accepted.
                if (cur - lastClickTime < 1000) {
                    return;
                }
                lastClickTime = cur;
                requestRechargeOrder();
            }
        });
        builders.add(rechargeItem.build());

        CardConfig.Builder tradingBillItem = new CardConfig.Builder(1003);
        tradingBillItem.setShowTitle(true);
        tradingBillItem.setMarginStart(0);
        tradingBillItem.setPadding(R.drawable.live_personal_trading_bill);
        tradingBillItem.setTextSize(R.string.personal_trading_bill);
        tradingBillItem.setClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final String urlNormal = LVConfigManager.project_info.web.url + "/app/user/dist/turnover.html";
                final String urlForATest = "https://qa.example/app/user/dist/turnover.html";
                // The feature flag selects the test page; otherwise the page path is appended to
                // the configured web base URL.
                final String url = FeatureFlags.enabledA ? urlForATest : urlNormal;
                ActivityAct.launchH5Activity(context, url, true);
                PostALGDataUtil.postLmFunction(2045);
            }
        });
        builders.add(tradingBillItem.build());

        CardConfig.Builder topContributorItem = new CardConfig.Builder(2100);
        topContributorItem.setShowTitle(true);
        topContributorItem.setMarginStart(2);
        topContributorItem.setPadding(R.drawable.icon_contribution_list);
        topContributorItem.setGravity(ContextCompat.getColor(AppState.getApplication(), R.color.white));
        topContributorItem.setTextSize(R.string.top_fans);
        topContributorItem.setClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BasicUserInfo info = UserSession.getInstance().getCurrentAccount();
                // Without a current account nothing opens and no event is sent; the event carries
                // the account uid as hostid and a fixed kid of 2.
                if (info != null) {
                    TopContributionAct.start(context, info.uid, info.nickname, info.location, false);
                    EventBuilder builder = new ClientEvent("kewl_topfans_show");
                    builder.putString("hostid", info.uid);
                    builder.putInt("kid", 2);
                    builder.report();
                }
            }
        });
        builders.add(topContributorItem.build());

        CardConfig.Builder fansTagItem = new CardConfig.Builder(2005);
        fansTagItem.setShowTitle(true);
        fansTagItem.setMarginStart(1);
        fansTagItem.setPadding(R.drawable.fanstag_entry);
        fansTagItem.setTextSize(R.string.fanstag_card);
        fansTagItem.setClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MyFansTagActivity.startWithSource(context, "5");
                // The same source value "5" goes to the launch and to the report.
                FansReporter.reportFansClick("", "5", "4", "3", "0");
            }
        });
        builders.add(fansTagItem.build());

        CardConfig.Builder leaderBoardItem = new CardConfig.Builder(2100);
        leaderBoardItem.setShowTitle(true);
        leaderBoardItem.setMarginStart(2);
        leaderBoardItem.setPadding(R.drawable.icon_leaderboard_list);
        leaderBoardItem.setGravity(ContextCompat.getColor(AppState.getApplication(), R.color.white));
        leaderBoardItem.setTextSize(R.string.match_dlg_btn_board);
        leaderBoardItem.setClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The leaderboard opens only when an account is signed in.
                if (UserSession.getInstance().getCurrentAccount() != null) {
                    MatchUiUtil.openLeaderBoardPage(context);
                }
            }
        });
        builders.add(leaderBoardItem.build());

        CardConfig.Builder levelItem = new CardConfig.Builder(3008);
        levelItem.setShowTitle(true);
        levelItem.setMarginStart(3);
        levelItem.setPadding(R.drawable.icon_user_level);
        levelItem.setBold(R.drawable.ll_person_tag_user_level_bg);
        levelItem.setTextSize(R.string.txt_personl_user_level_tip);
        levelItem.setClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MatchUiUtil.openH5UserLevelPage(context, UserSession.getInstance().getUserId());
            }
        });
        builders.add(levelItem.build());

        CardConfig.Builder myBagItem = new CardConfig.Builder(1008);
        myBagItem.setShowTitle(true);
        myBagItem.setMarginStart(0);
        myBagItem.setPadding(R.drawable.icon_backpack);
        myBagItem.setTextSize(R.string.my_bag);
        myBagItem.setClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MyBagActivity.launchBag(context, UserSession.getInstance().getUserId());
                PostALGDataUtil.postLmFunction(1535);
            }
        });
        builders.add(myBagItem.build());

        CardConfig.Builder anchorLevelItem = new CardConfig.Builder(2002);
        anchorLevelItem.setShowTitle(true);
        // Shown only when the stored flag equals 1. The click resets it to 0, which affects only
        // lists built afterwards, since this card's visibility is already fixed.
        anchorLevelItem.setVisible(ConfigPrefs.getInstance().getClassLevelChange() == 1);
        anchorLevelItem.setMarginStart(2);
        anchorLevelItem.setPadding(R.drawable.icon_broadcaster_level_icn);
        anchorLevelItem.setTextSize(R.string.broadcaster_class_personal_entry);
        anchorLevelItem.setBold(R.drawable.ll_person_tag_anchor_level_bg);
        anchorLevelItem.setClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PostALGDataUtil.postLmFunction(1521);
                MatchUiUtil.openH5AnchorLevelPage(context, UserSession.getInstance().getUserId());
                ConfigPrefs.getInstance().setClassLevelChange(0);
            }
        });
        builders.add(anchorLevelItem.build());

        CardConfig.Builder liveDataItem = new CardConfig.Builder(2001);
        // Whether the title shows depends on LiveDataUtil at build time.
        liveDataItem.setShowTitle(LiveDataUtil.isShowMoreDataView());
        liveDataItem.setMarginStart(2);
        liveDataItem.setPadding(R.drawable.icon_broadcast_data);
        liveDataItem.setTextSize(R.string.live_data);
        liveDataItem.setClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dashboard URL is built at click time, so it uses the country code current at
                // that moment.
                ActivityAct.launchH5Activity(context, getDashboardUrl(), "");
                PostALGDataUtil.postLmFunction(1536);
            }
        });
        builders.add(liveDataItem.build());

        // The VIP card is added only when VIP support is enabled, and it starts with visibility
        // off.
        if (LVConfigManager.configEnable.is_support_vip) {
            CardConfig.Builder vipItem = new CardConfig.Builder(1012);
            vipItem.setShowTitle(true);
            vipItem.setVisible(false);
            vipItem.setMarginStart(0);
            vipItem.setPadding(com.app.live.uicommon.R.drawable.viplevel_icon);
            vipItem.setTextSize(com.app.live.uicommon.R.string.vip_level_tag);
            vipItem.setClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Nothing happens unless the account has VIP info; the VIP URL gets source
                    // type 2001 appended before it opens.
                    if (UserSession.getInstance().getCurrentAccount().getVipInfo() != null) {
                        String mEntryUrl = PayUrlUtils.appendPaySrcType(UserSession.getInstance().getCurrentAccount().getVipInfo().getVipUrl(), 2001);
                        ActivityAct.launchH5Activity(context, mEntryUrl, true);
                        // When isLoggedIn is true, the account is re-requested from the server,
                        // the level value is set to 0 and an EmptyHolder2 is posted on the default
                        // EventBus.
                        if (isLoggedIn()) {
                            requestUserRefresh();
                            UserSession.getInstance().setLevelValue(0);
                            EventBus.getDefault().post(new EmptyHolder2());
                        }
                    }
                }
            });
            builders.add(vipItem.build());
        }

        CardConfig.Builder badgeItem = new CardConfig.Builder(1007);
        badgeItem.setShowTitle(true);
        // Visibility follows the badge red-point preference read when the list is built.
        badgeItem.setVisible(AppPreferences.initInstance(AppState.getApplication()).isBadgeRedPoint());
        badgeItem.setMarginStart(0);
        badgeItem.setPadding(com.app.live.uicommon.R.drawable.badge_smore_flag);
        badgeItem.setTextSize(com.app.live.uicommon.R.string.badge_access);
        badgeItem.setClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BadgeWallActivity.start(context, UserSession.getInstance().getUserId());
                PostALGDataUtil.postLmFunction(1534);
                UaHelper.getInstance(AppState.getApplication().getApplicationContext()).addTrinketWallClickAndTrack();
            }
        });
        builders.add(badgeItem.build());

        if (LVConfigManager.configEnable.isOpenGroup) {
            CardConfig.Builder groupItem = new CardConfig.Builder(3012);
            groupItem.setShowTitle(true);
            groupItem.setMarginStart(1);
            groupItem.setPadding(com.app.live.uicommon.R.drawable.icon_my_kingdom);
            groupItem.setTextSize(com.app.live.uicommon.R.string.my_center_kinddom);
            groupItem.setClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    PostALGDataUtil.postLmFunction(1524);
                    // The kingdom guide flag is stored for the current user before the page
                    // launches.
                    AppPreferences.initInstance(AppState.getAppContext()).setCenterKingdomGuide(UserSession.getInstance().getUserId(), true);
                    ActivityAct.launchH5KingDomActivity(context, KingdomConfig.buildRecommendUrl(), true);
                }
            });
            builders.add(groupItem.build());
        }

        CardConfig.Builder guardItem = new CardConfig.Builder(3011);
        guardItem.setShowTitle(true);
        guardItem.setMarginStart(1);
        guardItem.setPadding(com.app.live.uicommon.R.drawable.guard_icon);
        guardItem.setTextSize(com.app.live.uicommon.R.string.guard_bar_title);
        guardItem.setClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openGuardCenter();
            }
        });
        builders.add(guardItem.build());

        if (LVConfigManager.configEnable.is_support_moment) {
            CardConfig.Builder momentItem = new CardConfig.Builder(4001);
            momentItem.setShowTitle(true);
            momentItem.setMarginStart(3);
            momentItem.setPadding(com.app.live.uicommon.R.drawable.moment_icon);
            momentItem.setTextSize(com.app.live.uicommon.R.string.moment);
            momentItem.setClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The context is cast, so this click requires it to be an Activity.
                    MyDynamicActivity.launch((Activity) context, 703);
                }
            });
            builders.add(momentItem.build());
        }
    }

    public List<CardConfig> getItems() {
        return items;
    }

    /**
     * Example: with the flag off and ISO code "US", the result is BROADCASTER_DASHBOARD followed
     * by "?country_code=US"; with the flag on, the debug base is used and a host parameter is
     * added.
     */
    public static String getDashboardUrl() {
        if (FeatureFlags.enabledA) {
            String param = String.format("?country_code=%s&host=featuremix-qa", CountryCodes.getIsoCode());
            return UserUtils.BROADCASTER_DASHBOARD_DEBUG + param;
        } else {
            String param = String.format("?country_code=%s", CountryCodes.getIsoCode());
            return UserUtils.BROADCASTER_DASHBOARD + param;
        }
    }

    public boolean isLoggedIn() {
        return UserSession.getInstance().isVipUser();
    }

    /**
     * No callback is passed here; the message is only handed to HttpManager.
     */
    public void requestUserRefresh() {
        UidHttpMsg uidHttpMsg = new UidHttpMsg();
        HttpManager.getInstance().send(uidHttpMsg);
    }

    public final void openGuardCenter() {
        GuardInfoActivity.start(context);
    }

    public final void requestRechargeOrder() {
        // A context that is not an Activity skips recharge because the purchase call needs an
        // Activity.
        if (!(context instanceof Activity)) return;
        final Activity activity = (Activity) context;
        GetOrderMessage msg = new GetOrderMessage(new ResultCallback() {
            @Override
            public void onResult(final int resultId, final Object object) {
                // The reply is posted to the handler tied to the context, so the purchase flow and
                // report run there and not on the thread that delivered the result.
                HandlerUtils.getBaseHandlerForContext(context).post(new Runnable() {
                    @Override
                    public void run() {
                        // Only resultId 1 with a Result object counts as success. Its orderId is
                        // used for both the purchase call and the recharge report, which also
                        // receives the current gold balance.
                        if (resultId == 1 && object instanceof GetOrderMessage.Result) {
                            GetOrderMessage.Result result = (GetOrderMessage.Result) object;
                            LinkliveSDK.getInstance().getCalvaTraInterface().onBuyGoldWithOrderId(activity, 2, 1001, result.orderId);
                            MatchUriUtils.reportRecharge(201, 1, result.orderId, UserSession.getInstance().getCurrentAccount().gold, "0");
                        } else {
                            LogHelper.d("CalvaTraClient", " get orderId failed, result: " + resultId);
                        }
                    }
                });
            }
        });
        HttpManager.getInstance().send(msg);
    }

    /**
     * Starts at 0, so the first recharge click always passes; only the recharge listener reads or
     * writes it.
     */
    public long lastClickTime;
}
