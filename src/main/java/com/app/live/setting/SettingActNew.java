/*
 * Builds the settings screen: onCreate inflates the layout, then wires the title bar and the rows
 * for notifications, about, blacklist and privacy. Most rows just open another screen, and the
 * blacklist row also sends a feedback event. The privacy row is shown only outside one flavor and
 * when the VIP config flag is on. On click it checks the account: accounts that are not VIP black
 * get a toast, accounts passing isVipOrHighLevel open the privacy list, and the rest go to the VIP
 * purchase page.
 */
package com.app.live.setting;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.app.letter.view.activity.BlacklistActivity;
import com.app.live.activity.BaseActivity;
import com.app.live.activity.privacy.PrivacyListAct;
import com.app.live.utils.CommonsSDK;
import com.app.matchui.R;
import com.app.notification.ActivityAct;
import com.app.notification.MainNotificationSettingAct;
import com.app.user.AboutActivity;
import com.app.user.account.AccountInfo;
import com.app.util.PostALGDataUtil;
import com.app.util.configManager.LVConfigManager;
import com.live.immsgmodel.BaseContent;

import analytics.EventBuilder;
import analytics.event.BatchEvent;
import app.config.PayUrlUtils;
import app.live.config.ToastUtils;
import app.user.session.UserSession;

public class SettingActNew extends BaseActivity {

    /**
     * Assigned in initView, so it is null until onCreate has run.
     */
    public LinearLayout privacyItemLayout;

    /**
     * True when isVip is 1, or the level info has vip type 2 or level 10 and above. With any
     * other flag and null level info the result is false.
     */
    public final boolean isVipOrHighLevel() {
        BaseContent.VipLevelInfo vipLevelInfo = UserSession.getInstance().getAccount().getVipInfo();
        // For example, isVip 0 with vip type 1 and level 9 falls through to false, while the same
        // account at level 10 gets true.
        if (UserSession.getInstance().getAccount().isVip == 1) {
            return true;
        }
        return vipLevelInfo != null
                && (vipLevelInfo.getVipType() == 2
                || vipLevelInfo.getVipLevel() >= 10);
    }

    /**
     * Sends one kewl_customer_feedback batch event tagged with the current user id; the blacklist
     * row passes 2 as the button.
     */
    public final void logFeedbackClick(int button) {
        EventBuilder eb = BatchEvent.createBatch("kewl_customer_feedback");

        eb.putString("userid2", UserSession.getInstance().getUserId());
        eb.putString("logs", "2");
        eb.putInt("page1", 1);
        eb.putInt("pagebutton1", button);
        eb.putString("pagebutton2", "");
        eb.send();
    }

    public final void initTile() {
        // Only the left area and the settings title stay active; the left and right title views
        // are hidden.
        findViewById(R.id.left_area).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        findViewById(R.id.title_left).setVisibility(View.GONE);

        TextView text = (TextView)findViewById(R.id.title_text);
        text.setText(R.string.action_settings);
        text.setVisibility(View.VISIBLE);
        findViewById(R.id.title_right).setVisibility(View.GONE);
    }

    public final void initView() {
        findViewById(R.id.item_notications).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(getBaseIntent(SettingActNew.this, MainNotificationSettingAct.class));
            }
        });
        findViewById(R.id.item_about).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(getBaseIntent(SettingActNew.this, AboutActivity.class));
            }
        });
        findViewById(R.id.item_black_list).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BlacklistActivity.start(SettingActNew.this);
                logFeedbackClick(2);
            }
        });

        privacyItemLayout = findViewById(com.app.live.uicommon.R.id.item_privacy_sub);

        // The flavor check wins over the config flag, so in that flavor the row stays hidden even
        // when is_support_vip is true.
        if (CommonsSDK.isWelvarexFlavor()) {
            privacyItemLayout.setVisibility(View.GONE);
        } else if (LVConfigManager.configEnable.is_support_vip) {
            privacyItemLayout.setVisibility(View.VISIBLE);
        } else {
            privacyItemLayout.setVisibility(View.GONE);
        }

        privacyItemLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The tap is reported before any VIP check, so it is counted even when the toast
                // path returns early.
                PostALGDataUtil.postLmFunction(1416);
                AccountInfo account = UserSession.getInstance().getAccount();
                if (!account.isVipBlack()) {
                    ToastUtils.showToastFromRes(SettingActNew.this, com.app.live.uicommon.R.string.vip_reseller_tip, Toast.LENGTH_SHORT);
                    return;
                }
                if (canAccessPrivacy(SettingActNew.this)) {
                    PrivacyListAct.start(SettingActNew.this);
                } else {
                    // Without vip info there is no purchase URL, so the tap does nothing beyond
                    // the report above.
                    if (account.getVipInfo() != null) {
                        // Pay source type 2008 and the vip10_14 tab are added to the account's VIP
                        // URL before it opens in the H5 screen.
                        String url = PayUrlUtils.appendPaySrcType(account.getVipInfo().getVipUrl(), 2008);
                        url = url+"&tab=vip10_14";
                        ActivityAct.launchH5Activity(SettingActNew.this, url, true);
                    }
                }
            }
        });
    }

    /**
     * Static wrapper that only returns the given activity's isVipOrHighLevel result.
     */
    public static boolean canAccessPrivacy(SettingActNew act) {
        return act.isVipOrHighLevel();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initTile and initView, since both look up views by id and
        // would get null without it.
        setContentView(R.layout.activity_setting_new);
        initTile();
        initView();
    }

    public static void launch(Context context) {
        Intent starter = new Intent(context, SettingActNew.class);
        context.startActivity(starter);
    }
}
