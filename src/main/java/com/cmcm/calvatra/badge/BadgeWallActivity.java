/*
 * Shows one user's badge wall. It takes the target user id from the launch intent and decides
 * whether the viewer is looking at their own wall. It then loads the badge list through BadgeMsgs
 * and lays the badges out three per row, in an honor section and an activity section. Only on the
 * viewer's own wall do badges get countdown labels and open a detail dialog on click. The dialog
 * reports changes back through onBadgeChanged, which reloads the wall and sends the new adorn URL
 * out over EventBus. Countdown runnables posted to mBaseHandler are removed in onDestroy.
 */
package com.cmcm.calvatra.badge;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.live.badge.wall.BadgeLoadCallback;
import com.live.badge.wall.HideBadgeTimeRunnable;
import com.live.badge.wall.CountdownRunnable;

import com.cm.common.runtime.ApplicationDelegate;
import com.cm.crash.ServiceConfigManager;
import com.cmcm.cmlive.activity.BaseActivity;
import com.cmcm.live.utils.DimenUtils;
import com.cmcm.matchui.R;
import com.cmcm.user.account.AccountManager;
import com.cmcm.view.AutoRtlImageView;
import com.cmcm.view.LowMemImageView;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;

public class BadgeWallActivity extends BaseActivity  implements View.OnClickListener, BadgeDisDialog.BadgeEditObserver {

    /**
     * 荣誉勋章墙
     */
    public LinearLayout honorWallContainer;

    /**
     * 活动勋章墙
     */
    public LinearLayout activityWallContainer;

    /**
     * 荣誉勋章标题栏
     */
    public LinearLayout honorTitle;

    /**
     * 活动勋章标题栏
     */
    public LinearLayout activityTitle;

    /**
     * 跳转到自己勋章墙的按钮
     */
    public LinearLayout anchorToMeView;

    /**
     * 没数据时的展示
     */
    public LinearLayout emptyView;

    /**
     * 返回键
     */
    public AutoRtlImageView backImg;

    /**
     * profile勋章
     */
    public LowMemImageView badgeAddressImg;

    /**
     * 用户名
     */
    public TextView userNameText;

    /**
     * 勋章数提示
     */
    public TextView badgeNumText;

    /**
     * 查看的是否是自己的勋章墙
     */
    public boolean isSelf = true;

    /**
     * 当前查看的用户id
     */
    public String mUserId = "";

    public BadgeInfo badgeInfo;

    /**
     * Created in initBadgeDialog with this activity as its observer, and released in onDestroy.
     */
    public BadgeDisDialog badgeDisDialog;

    /**
     * Event payload carrying the adorn badge URL; it is handed to EventBus in onBadgeChanged.
     */
    public static class ChangeBadgeDress {
        public String adornBadgeUrl;

        public ChangeBadgeDress(String adornBadgeUrl) {
            this.adornBadgeUrl = adornBadgeUrl;
        }
    }

    /**
     * Event payload handed to EventBus from onCreate when the stored red-point flag was set.
     */
    public static class ShowBadgeObj {
        public boolean show;

        public ShowBadgeObj(boolean show) {
            this.show = show;
        }
    }

    /**
     * The uid travels as the "user_id" extra that readPageFrom reads back.
     */
    public static void start(Context context, String uid) {
        Intent intent = new Intent(context, BadgeWallActivity.class);
        intent.putExtra("user_id", uid);
        context.startActivity(intent);
    }

    public final void initBadgeDialog() {
        badgeDisDialog = new BadgeDisDialog(this);
        badgeDisDialog.setObserver(this);
        // Runs after the dialog exists, because clicks on rendered badges call badgeDisDialog.
        loadBadges(true);
    }

    public final void initView() {
        honorWallContainer = (LinearLayout)findViewById(R.id.honor_badge_wall_container);
        activityWallContainer = (LinearLayout)findViewById(R.id.activity_badge_wall_container);
        honorTitle = (LinearLayout)findViewById(R.id.badge_honor_title);
        activityTitle = (LinearLayout)findViewById(R.id.badge_activity_title);
        anchorToMeView = (LinearLayout)findViewById(R.id.anchor_to_me);
        emptyView = (LinearLayout) findViewById(R.id.nothing);
        // A link to the viewer's own wall is pointless on their own wall, so it is hidden.
        if (isSelf) {
            anchorToMeView.setVisibility(View.GONE);
        }

        backImg = findViewById(R.id.back_img);
        userNameText = findViewById(R.id.user_name_tv);
        badgeNumText = findViewById(R.id.badge_num);
        badgeAddressImg = findViewById(R.id.badge_adress);

        backImg.setOnClickListener(this);
        anchorToMeView.setOnClickListener(this);
    }

    @Override
    public boolean readPageFrom() {
        Intent intent = getIntent();
        if (intent != null) {
            // Without the extra this is null, and isSelf then holds only if the account uid is
            // also null.
            mUserId = intent.getStringExtra("user_id");

            isSelf = TextUtils.equals(mUserId, AccountManager.getInstance().getUid());

        }
        return super.readPageFrom();
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if(id == R.id.back_img){
            finishWithTransition();
        } else if (id == R.id.anchor_to_me) {
            // Opens a new wall for the logged-in account on top of this one.
            start(BadgeWallActivity.this, AccountManager.getInstance().getUid());
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_badge_match);
        // Must come before initView and the load, since both depend on mUserId and isSelf.
        readPageFrom();
        if (isSelf) {
            boolean showPointDot = ServiceConfigManager.getInstance(ApplicationDelegate.getApplication()).isBadgeRedPoint();
            if (showPointDot) {
                // The flag is cleared first, so the ShowBadgeObj(true) event is sent only once per
                // set flag.
                ServiceConfigManager.getInstance(ApplicationDelegate.getApplication()).setBadgeRedPoint(false);
                EventBus.getDefault().ja(new ShowBadgeObj(true));
            }
        }
        // Views must be bound before initBadgeDialog starts loading, since showBadgeInfo and
        // renderBadges write to these fields.
        initView();
        initBadgeDialog();
    }

    @Override
    public void onDestroy() {
        if (mBaseHandler != null) {
            // Passing null removes every pending runnable, which stops countdown ticks posted by
            // startCountdown from running after destruction.
            mBaseHandler.removeCallbacksAndMessages(null);
        }
        badgeDisDialog.destroy();
        super.onDestroy();
    }

    /**
     * showPrompt controls the loading dialog, and the same flag is passed into the
     * BadgeLoadCallback that receives the list result.
     */
    public void loadBadges(boolean showPrompt) {
        if (showPrompt) {
            showLoadingDialog();
        }
        BadgeMsgs msgs = new BadgeMsgs();
        msgs.fetchBadgeList(mUserId, new BadgeLoadCallback(this,showPrompt));
    }

    public final void showBadgeInfo(BadgeInfo info) {

        userNameText.setText(info.getNickName());
        badgeNumText.setText(String.valueOf(info.getLevel()));
        badgeAddressImg.displayImage(info.getAccount(), R.drawable.badge_default);

        // Display badges fill the activity section and owned badges fill the honor section. Each
        // section's title and container are hidden together when its list is empty, and both empty
        // shows only emptyView.
        if (info.getDisplayBadges().size() == 0 && info.getOwnedBadges().size() == 0) {
            emptyView.setVisibility(View.VISIBLE);
            honorWallContainer.setVisibility(View.GONE);
            activityWallContainer.setVisibility(View.GONE);
            honorTitle.setVisibility(View.GONE);
            activityTitle.setVisibility(View.GONE);
        } else {
            if (info.getDisplayBadges().size() == 0) {
                activityTitle.setVisibility(View.GONE);
                activityWallContainer.setVisibility(View.GONE);
            } else {
                activityTitle.setVisibility(View.VISIBLE);
                activityWallContainer.setVisibility(View.VISIBLE);
                renderBadges(activityWallContainer, info.getDisplayBadges());
            }
            if (info.getOwnedBadges().size() == 0) {
                honorWallContainer.setVisibility(View.GONE);
                honorTitle.setVisibility(View.GONE);
            } else {
                honorWallContainer.setVisibility(View.VISIBLE);
                honorTitle.setVisibility(View.VISIBLE);
                renderBadges(honorWallContainer, info.getOwnedBadges());
            }
        }
    }

    public final void renderBadges(LinearLayout badgeContainer, ArrayList<BadgeBo> badges) {
        if (badges == null || badges.size() == 0) {
            return;
        }
        if (badgeContainer.getChildCount() >= 0) {
            // Clears earlier rows so a reload after onBadgeChanged does not append duplicate
            // badges.
            badgeContainer.removeAllViews();
        }
        LinearLayout rowView  = null;
        for (int i = 0; i < badges.size(); i++) {
            // Every third badge starts a new horizontal row. For example, 7 badges give rows
            // starting at i = 0, 3 and 6, holding 3, 3 and 1 items.
            if (i % 3 == 0) {
                rowView = new LinearLayout(this);
                rowView.setOrientation(LinearLayout.HORIZONTAL);
                LinearLayout.LayoutParams rowLayoutParams = new LinearLayout.LayoutParams(
                                LinearLayout.LayoutParams.MATCH_PARENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT);
                rowLayoutParams.topMargin = DimenUtils.dp2px(16.0f);
                rowView.setLayoutParams(rowLayoutParams);
                badgeContainer.addView(rowView);
            }
            LinearLayout badgeItem = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.view_badge_item_match, null);
            rowView.addView(badgeItem);

            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) badgeItem
                    .getLayoutParams();
            // Splits the screen width minus two 15 dp margins into three columns. For example, a
            // 1080 px screen with dp2px(15) = 45 gives (1080 - 90) / 3 = 330 px.
            layoutParams.width = (DimenUtils.getScreenWidth() - DimenUtils.dp2px(15.0f) * 2)/3;
            final BadgeBo badge = badges.get(i);

            LowMemImageView bgView = badgeItem.findViewById(R.id.badge_imge);
            TextView nameText = badgeItem.findViewById(R.id.badge_name);
            TextView timeText = badgeItem.findViewById(R.id.badge_time);

            // A hasGet value of 1 shows the obtained artwork; any other value shows the plain
            // badge URL.
            if (badge.getHasGet() == 1) {
                bgView.displayImage(badge.getBadgeGetUrl(), R.drawable.wearing_badge_default);
            } else {
                bgView.displayImage(badge.getBadgeUrl(), R.drawable.wearing_badge_default);
            }

            nameText.setText(badge.getBadgeName());

            // Countdowns run only on the viewer's own wall. An empty leftTime, or the literal "0",
            // hides the label.
            if (!TextUtils.isEmpty(badge.getLeftTime())&&isSelf) {
                if (TextUtils.equals("0", badge.getLeftTime())) {
                    timeText.setVisibility(View.GONE);
                } else {
                    startCountdown(timeText, bgView, badge);
                }
            } else {
                timeText.setVisibility(View.GONE);
            }

            //只有查看自己的勋章墙时才能点击勋章
            if(isSelf) {
                badgeItem.setOnClickListener(view -> {
                    badgeDisDialog.setBadge(badge);
                    badgeDisDialog.show();
                });
            }
        }
    }

    /**
     * A non-numeric leftTime makes parseInt throw; the error is logged and the label is left
     * untouched. A value at or below zero hides the label and posts HideBadgeTimeRunnable. A
     * positive value shows the formatted time at once and hands the label and icon to
     * CountdownRunnable after 1000 ms.
     */
    public final void startCountdown(TextView timeText, LowMemImageView iconImg, BadgeBo badge) {
        try {
            final int lastSeconds = Integer.parseInt(badge.getLeftTime());
            if (lastSeconds <= 0) {
                timeText.setVisibility(View.INVISIBLE);
                mBaseHandler.postDelayed(new HideBadgeTimeRunnable(this), 1000);
            } else {
                timeText.setText(formatTime(lastSeconds));
                mBaseHandler.postDelayed(new CountdownRunnable(this, badge, timeText, iconImg), 1000);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 将剩余秒数格式化为 "天数 时:分:秒"
     */
    public static String formatTime(int totalSeconds){
        // Zero yields an empty string. For example, 90061 seconds splits into 1 day, 1 hour, 1
        // minute and 1 second, and renders as "1" + badge_day + " 01:01:01". Hours, minutes and
        // seconds are zero-padded to two digits.
        if(totalSeconds == 0){
            return "";
        }
        try {
            long day = totalSeconds/(3600*24);
            long hour =  (totalSeconds%(3600*24))/3600;
            long minute =  (totalSeconds%3600)/60;
            long second =  totalSeconds%3600%60;
            String dayStr = ApplicationDelegate.getApplication().getResources().getString(R.string.badge_day)+" ";
            String hourStr = hour >= 10 ? hour+"" : "0"+hour;
            String minuteStr = minute >= 10 ? minute+"" : "0"+minute;
            String secondStr = second >= 10 ? second+"" : "0"+second;
            return day+dayStr+hourStr+":"+minuteStr+":"+secondStr;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    @Override
    public void onBadgeChanged(BadgeBo badge) {
        // 刷新数据
        loadBadges(true);
        // The reload is asynchronous, so this event is sent with the changed badge's adorn URL
        // before the new list arrives.
        EventBus.getDefault().ja(new ChangeBadgeDress(badge.getAdornBadgeUrl()));
    }
}
