/*
 * Builds the fixed list of personal-page entries, each a ClassifyBo whose click handler opens a
 * page, reports an event or starts a request. The list is created once in the constructor and
 * getItems returns that same list. The handlers capture mContext, so pages open relative to the
 * context given at construction. The recharge entry goes through requestOrder, which fetches order
 * settings and then chooses between the wallet page and a web payment page. buildCountryUrl
 * supplies the dashboard address for the live data entry.
 */
package com.cmcm.calvatra.personal.bo;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.cm.common.http.HttpManager;
import com.cm.common.runtime.ApplicationDelegate;
import com.cm.kinfoc.BaseTracerImpl;
import com.cm.util.PostALGDataUtil;
import com.cmcm.GlobalEnv;
import com.cmcm.live.utils.CommonConflict;
import com.cmcm.calvatra.bag.MyBagActivity;
import com.cmcm.calvatra.contributation.TopContributionAct;
import com.cmcm.calvatra.util.MatchUIUtil;
import com.cmcm.livesdk.GetOrderMessage;
import com.cmcm.livesdk.IBaseResultCallback;
import com.cmcm.livesdk.OrderResult;
import com.cmcm.matchui.R;
import com.cmcm.notification.ActivityAct;
import com.cmcm.user.account.AccountManager;
import com.cmcm.user.account.BasicUserInfo;
import com.cmcm.user.config.ConfigManager;
import com.cmcm.util.LiveDataUtil;
import com.cmcm.util.UserUtils;

import java.util.ArrayList;
import java.util.List;

public class ClassifyHelper {
    private List<ClassifyBo> classifyList;
    private Context mContext;
    /**
     * Time of the last accepted recharge click, in milliseconds, used by the recharge handler to
     * drop repeated taps.
     */
    private long lastClickTime;

    public ClassifyHelper(Context context) {
        mContext = context;
        classifyList = createItems();
    }

    /**
     * Appends entries in display order, and each entry's position here becomes its row position in
     * the adapter. Ids and categories are set per entry and are not checked for uniqueness.
     */
    private void addItems(List<ClassifyBo> list) {
        list.add(new ClassifyBo.Builder(1001)
                .setCategory(0)
                .setIconRes(R.drawable.icon_recharge)
                .setTagBgRes(0)
                .setEnabled(true)
                .setTextColor(Color.parseColor("#9B0EFF"))
                .setTitleRes(R.string.broadcaster_class_personal_charge)
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // ignore repeated clicks within one second
                        if (System.currentTimeMillis() - lastClickTime < 1000) {
                            return;
                        }
                        // Only accepted clicks update the timestamp. With taps at 0, 800 and 1000
                        // ms, the first and third go through, because the window counts from the
                        // last accepted tap and 1000 − 0 is not below 1000.
                        lastClickTime = System.currentTimeMillis();
                        requestOrder();
                    }
                }).build());

        list.add(new ClassifyBo.Builder(2100)
                .setEnabled(true)
                .setCategory(2)
                .setIconRes(R.drawable.icon_contribution_list)
                .setTextColor(ContextCompat.getColor(ApplicationDelegate.getApplication(), R.color.white))
                .setTitleRes(R.string.top_fans)
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Without a signed-in account, nothing opens and no event is reported.
                        BasicUserInfo info = AccountManager.getInstance().getCurrentAccount();
                        if (info != null) {
                            TopContributionAct.start(mContext, info.uid, info.nickName, info.avatar, false);
                            // The event is reported only after the page has been started, with the
                            // account's uid as host id.
                            new BaseTracerImpl("kewl_topfans_show").putString("hostid", info.uid)
                                    .putInt("kid", 2).report();
                        }
                    }
                }).build());

        // Shares id 2100 with the top fans entry, so the adapter's id-based branch binds top-fan
        // avatars on this row as well.
        list.add(new ClassifyBo.Builder(2100)
                .setEnabled(true)
                .setCategory(2)
                .setIconRes(R.drawable.icon_leaderboard_list)
                .setTextColor(ContextCompat.getColor(ApplicationDelegate.getApplication(), R.color.white))
                .setTitleRes(R.string.match_dlg_btn_board)
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Opens the leaderboard only when an account is present; the account
                        // itself is not passed on.
                        if (AccountManager.getInstance().getCurrentAccount() != null) {
                            MatchUIUtil.openLeaderBoardPage(mContext);
                        }
                    }
                }).build());

        // Id 3008 makes the adapter show the user level in this row's tag.
        list.add(new ClassifyBo.Builder(3008)
                .setEnabled(true)
                .setCategory(3)
                .setIconRes(R.drawable.icon_user_level)
                .setTagBgRes(R.drawable.ll_person_tag_user_level_bg)
                .setTitleRes(R.string.txt_personl_user_level_tip)
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        MatchUIUtil.openH5UserLevelPage(mContext, AccountManager.getInstance().getUid());
                    }
                }).build());

        list.add(new ClassifyBo.Builder(1008)
                .setEnabled(true)
                .setCategory(0)
                .setIconRes(R.drawable.icon_backpack)
                .setTitleRes(R.string.my_bag)
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Opens the backpack for the current uid, then posts a function code
                        // through PostALGDataUtil.
                        MyBagActivity.startMyBagAct(mContext, AccountManager.getInstance().getUid());
                        PostALGDataUtil.postLmFunction(1535);
                    }
                }).build());

        list.add(new ClassifyBo.Builder(2002)
                        .setEnabled(true)
                        .setShowRedDot(ConfigManager.getIns().getClassLevelChange() == 1)
                        .setCategory(2)
                        .setIconRes(R.drawable.icon_broadcaster_level_icn)
                        .setTitleRes(R.string.broadcaster_class_personal_entry)
                        .setTagBgRes(R.drawable.ll_person_tag_anchor_level_bg)
                        .setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                PostALGDataUtil.postLmFunction(1521);
                                MatchUIUtil.openH5AnchorLevelPage(mContext, AccountManager.getInstance().getUid());
                                // Clears the level-change flag after opening the page, so a list
                                // built later by a new ClassifyHelper has showRedDot false.
                                ConfigManager.getIns().setClassLevelChange(0);
                            }
                        })
                        .build());

        list.add(new ClassifyBo.Builder(2001)
                .setEnabled(LiveDataUtil.isEnabled())
                .setCategory(2)
                .setIconRes(R.drawable.icon_broadcast_data)
                .setTitleRes(R.string.live_data)
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        ActivityAct.launchH5ActivityWithTitle(mContext, buildCountryUrl(), "");
                        PostALGDataUtil.postLmFunction(1536);
                    }
                }).build());

    }

    /**
     * Returns the dashboard address with the device's ISO country code as a query parameter. When
     * CommonConflict.mainThreadCheckEnabled is true, the QA base URL is used and an extra host
     * parameter is added; otherwise the regular base URL carries only the country code. For
     * country code US, the regular branch gives DASHBOARD_URL + "?country_code=US".
     */
    public static String buildCountryUrl() {
        String url;
        if (CommonConflict.mainThreadCheckEnabled) {
            String tail = String.format("?country_code=%s&host=featuremix-qa", GlobalEnv.getIsoCountryCode());
            url = UserUtils.DASHBOARD_QA_URL + tail;
        } else {
            String tail = String.format("?country_code=%s", GlobalEnv.getIsoCountryCode());
            url = UserUtils.DASHBOARD_URL + tail;
        }
        return url;
    }


    /**
     * Runs only when the helper was built with an Activity, because the result callbacks open
     * pages from that activity; with any other context the tap does nothing. The request is handed
     * to HttpManager and the answer arrives in the callback below.
     */
    private void requestOrder() {
        if (!(mContext instanceof Activity)) {
            return;
        }
        final Activity activity = (Activity) mContext;
        final GetOrderMessage orderTask = new GetOrderMessage(new IBaseResultCallback<OrderResult>() {

            @Override
            public void onRequestFail(String errorMsg) {

            }

            @Override
            public void onRequestSuccess(OrderResult data) {
                // A null result still leads to the wallet page.
                if (data == null) {
                    MatchUIUtil.startWalletPage(activity);
                    return;
                }

                // The web payment page is chosen when isGpEnable is false, or when the current
                // time in milliseconds is still before getC2sInterval. Otherwise the wallet opens;
                // for example, with isGpEnable true and getC2sInterval 0, the wallet page is
                // shown.
                if (!data.isGpEnable()
                        || System.currentTimeMillis() < data.getC2sInterval()) {
                    MatchUIUtil.openWebHookH5CreditCardPage(activity);
                } else {
                    MatchUIUtil.startWalletPage(activity);
                }

            }
        });
        HttpManager.getInstance().d(orderTask);
    }

    public List<ClassifyBo> getItems() {
        return classifyList;
    }

    /**
     * Called once from the constructor, so each ClassifyHelper gets its own new list and new
     * handler objects.
     */
    private List<ClassifyBo> createItems() {
        List<ClassifyBo> items = new ArrayList<>();
        addItems(items);
        return items;
    }

}
