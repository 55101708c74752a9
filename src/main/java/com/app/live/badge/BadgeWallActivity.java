/*
 * Shows a user's badge wall. It reads the target user id from the launching intent, requests that
 * user's badges through BadgeMsgs with a BadgeListCallback, and lays the activity and honor badges
 * out in rows of three. When the wall belongs to the signed-in user, each badge opens a
 * BadgeDisDialog, and badges with time left get a countdown posted on the base handler. The static
 * helpers let code that holds only the activity reach its stored BadgeInfo, its handler, its
 * rendering and its countdown scheduling. Choosing a badge in the dialog reloads the wall and
 * posts a ChangeBadgeDress event on the default EventBus.
 */
package com.app.live.badge;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.app.common.runtime.ApplicationDelegate;
import com.app.crash.ServiceConfigManager;
import com.app.live.activity.BaseActivity;
import com.app.live.utils.DimenUtils;
import com.app.matchui.R;
import com.app.user.account.AccountManager;
import com.app.view.AutoRtlImageView;
import com.app.view.LowMemImageView;

import live.badge.wall.callback.BadgeListCallback;
import live.badge.wall.callback.CountdownEndRunnable;
import live.badge.wall.callback.CountdownRunnable;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;

public class BadgeWallActivity extends BaseActivity implements View.OnClickListener, BadgeDisDialog.BadgeEditObserver {
    /**
     * Intent extra key under which start() puts the user id and parseIntent() reads it back.
     */
    private static final String USER_ID = "user_id";
    public AutoRtlImageView backImage;
    public TextView userNameText;
    public TextView badgeNumText;
    public LowMemImageView addressImage;
    public LinearLayout honorWallContainer;
    public LinearLayout activityWallContainer;
    public LinearLayout honorTitle;
    public LinearLayout activityTitle;
    public LinearLayout anchorToMe;
    /**
     * Id of the user whose wall is shown. It stays empty when there is no intent and becomes null
     * if the extra is absent.
     */
    public String mUserId = "";
    /**
     * True when mUserId equals the signed-in user's id, and true by default until parseIntent
     * runs. It decides whether the own-wall row is hidden, whether countdowns run and whether
     * badges can be tapped.
     */
    public boolean isSelf = true;
    public LinearLayout emptyView;
    public BadgeInfo badgeInfo;
    public BadgeDisDialog badgeDisDialog;
    /**
     * Event posted on the default EventBus with the adorn badge URL of a badge picked in the
     * dialog.
     */
    public static class ChangeBadgeDress {
        public ChangeBadgeDress(String adornBadgeUrl) {
            this.adorn = adornBadgeUrl;
        }
        public String adorn;
    }

    /**
     * Event posted from onCreate, always with true, right after the badge red-point flag has been
     * cleared.
     */
    public static class ShowBadgeObj {
        public ShowBadgeObj(boolean isUse) {
            this.isUseIt = isUse;
        }
        public boolean isUseIt;
    }

    /**
     * Opens a wall for userId; passing the signed-in user's id makes it the user's own wall.
     */
    public static void start(Context context, String userId){
        Intent starter = new Intent(context, BadgeWallActivity.class);
        starter.putExtra(USER_ID, userId);
        context.startActivity(starter);
    }

    public static BadgeInfo badgeInfoOf(BadgeWallActivity activity) {
        return activity.badgeInfo;
    }

    public static void showBadgeInfo(BadgeWallActivity activity, BadgeInfo info) {
        activity.renderBadgeInfo(info);
    }

    /**
     * Stores info on the activity and returns the same object to the caller.
     */
    public static BadgeInfo storeBadgeInfo(BadgeWallActivity activity, BadgeInfo info) {
        activity.badgeInfo = info;
        return info;
    }

    /**
     * Exposes the base handler, which receives the countdown runnables and is cleared in
     * onDestroy.
     */
    public static Handler handlerOf(BadgeWallActivity activity) {
        return activity.mBaseHandler;
    }

    public static void scheduleCountdown(BadgeWallActivity activity, TextView badgeTime, LowMemImageView badgeImage, BadgeBo badgeBo) {
        activity.startCountdown(badgeTime, badgeImage, badgeBo);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_badge_match);
        // parseIntent must run before initView and initData, because initView reads isSelf to hide
        // the own-wall row and loadBadges sends mUserId.
        parseIntent();
        // The red-point flag is cleared only on the user's own wall, and the event is posted only
        // while the flag was set.
        if(isSelf && ServiceConfigManager.getInstanse(ApplicationDelegate.getApplication()).getBadgeRedPointFlag()){
            ServiceConfigManager.getInstanse(ApplicationDelegate.getApplication()).setBadgeRedPointFlag(false);
            EventBus.getDefault().post(new ShowBadgeObj(true));
        }
        initView();
        // initData creates the dialog before the first load, so a tapped badge has a dialog to
        // show.
        initData();
    }

    @Override
    public void onDestroy() {
        // Drops every pending countdown runnable so that none fires after the activity is gone.
        if(mBaseHandler != null) mBaseHandler.removeCallbacksAndMessages(null);
        badgeDisDialog.destroy();
        super.onDestroy();
    }

    @Override
    public boolean parseIntent() {
        Intent intent = getIntent();
        if(intent != null){
            mUserId = intent.getStringExtra(USER_ID);
            // TextUtils.equals treats two nulls as equal, so a missing extra counts as self only
            // when the current user id is also null.
            isSelf = TextUtils.equals(mUserId, AccountManager.getInst().getCurrentUserId());
        }
        return super.parseIntent();
    }

    @Override
    public void onBadgeSelected(final BadgeBo badgeBo) {
        loadBadges(true);
        EventBus.getDefault().post(new ChangeBadgeDress(badgeBo.getAdornBadgeUrl()));
    }

    /**
     * hasLoading both shows the loading indicator here and is passed, with this activity, to the
     * BadgeListCallback that receives the response.
     */
    public void loadBadges(boolean hasLoading) {
        if(hasLoading) showLoading();
        new BadgeMsgs().requestUserBadges(mUserId, new BadgeListCallback(this, hasLoading));
    }

    public final void initData() {
        badgeDisDialog = new BadgeDisDialog(this);
        badgeDisDialog.setBadgeEditObserver(this);
        loadBadges(true);
    }

    public final void initView() {
        honorWallContainer = (LinearLayout) findViewById(R.id.honor_badge_wall_container);
        activityWallContainer = (LinearLayout) findViewById(R.id.activity_badge_wall_container);
        honorTitle = (LinearLayout) findViewById(R.id.badge_honor_title);
        activityTitle = (LinearLayout) findViewById(R.id.badge_activity_title);
        anchorToMe = (LinearLayout) findViewById(R.id.anchor_to_me);
        emptyView = (LinearLayout) findViewById(R.id.nothing);
        if(isSelf) anchorToMe.setVisibility(View.GONE);
        backImage = (AutoRtlImageView) findViewById(R.id.back_img);
        userNameText = (TextView) findViewById(R.id.user_name_tv);
        badgeNumText = (TextView) findViewById(R.id.badge_num);
        addressImage = (LowMemImageView) findViewById(R.id.badge_adress);
        backImage.setOnClickListener(this);
        anchorToMe.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int msg = v.getId();
        if (msg == R.id.back_img) {
            finishActWithAnim();
        } else if(msg == R.id.anchor_to_me){
            // This row is visible only on someone else's wall; tapping it opens a fresh wall for
            // the signed-in user.
            start(BadgeWallActivity.this, AccountManager.getInst().getCurrentUserId());
        }
    }

    /**
     * Hides the title and container of any empty section. When both lists are empty, it shows the
     * empty view and hides both sections instead.
     */
    public final void renderBadgeInfo(BadgeInfo badgeInfo) {
        userNameText.setText(badgeInfo.getNickName());
        badgeNumText.setText(String.valueOf(badgeInfo.getBadgeCount()));
        addressImage.displayImage(badgeInfo.getBadgeUrl(), R.drawable.badge_default);
        if((badgeInfo.getActivityList().size() == 0) &&(badgeInfo.getHonorList().size() == 0)){
            emptyView.setVisibility(View.VISIBLE);
            honorWallContainer.setVisibility(View.GONE);
            activityWallContainer.setVisibility(View.GONE);
            honorTitle.setVisibility(View.GONE);
            activityTitle.setVisibility(View.GONE);
        }
        else{
            if(badgeInfo.getActivityList().size() == 0){
                activityTitle.setVisibility(View.GONE);
                activityWallContainer.setVisibility(View.GONE);
            }
            else{
                activityTitle.setVisibility(View.VISIBLE);
                activityWallContainer.setVisibility(View.VISIBLE);
                renderBadges(activityWallContainer, badgeInfo.getActivityList());
            }
            if(badgeInfo.getHonorList().size() == 0){
                honorWallContainer.setVisibility(View.GONE);
                honorTitle.setVisibility(View.GONE);
            }
            else{
                honorWallContainer.setVisibility(View.VISIBLE);
                honorTitle.setVisibility(View.VISIBLE);
                renderBadges(honorWallContainer, badgeInfo.getHonorList());
            }
        }
    }

    public final void renderBadges( LinearLayout parentLayout, final ArrayList<BadgeBo> list) {
        if(list == null || list.size() == 0) return;
        // Clears the old rows so a reload does not append to them.
        if (parentLayout.getChildCount() >= 0) parentLayout.removeAllViews();
        LinearLayout childlayout = null;
        for (int i = 0; i < list.size(); i++) {
            // A new horizontal row starts at indexes 0, 3, 6 and so on. Seven badges give rows of
            // 3, 3 and 1, with each row having a 16 dp top margin.
            if (i % 3 == 0) {
                childlayout = new LinearLayout(this);
                childlayout.setOrientation(LinearLayout.HORIZONTAL);
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT);
                params.topMargin = DimenUtils.dp2px(16);
                childlayout.setLayoutParams(params);
                parentLayout.addView(childlayout);
            }
            LinearLayout v = (LinearLayout) LayoutInflater.from(this)
                    .inflate(R.layout.view_badge_item_match, null);
            // childlayout is never null here, because index 0 always creates the first row.
            childlayout.addView(v);
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) v.getLayoutParams();
            // Each cell takes a third of the window width after removing 15 dp per side. On a 1080
            // px window where dp2px(15) is 45, that is (1080 - 90) / 3 = 330 px.
            params.width = (DimenUtils.getWindowWidth() - DimenUtils.dp2px(15) * 2) / 3;
            final BadgeBo badgeBo = list.get(i);
            LowMemImageView badgeImage = (LowMemImageView) v.findViewById(R.id.badge_imge);
            TextView badgeName = (TextView) v.findViewById(R.id.badge_name);
            TextView badgeTime = (TextView) v.findViewById(R.id.badge_time);
            // Badges with hasGet == 1 show the obtained image and the others show the plain badge
            // image; both fall back to the same default drawable.
            if(badgeBo.getHasGet() == 1) badgeImage.displayImage(badgeBo.getGetBadgeUrl(), R.drawable.wearing_badge_default);
            else badgeImage.displayImage(badgeBo.getBadgeUrl(), R.drawable.wearing_badge_default);
            badgeName.setText(badgeBo.getBadgeName());
            // Countdowns run only on the user's own wall and only when leftTime is set. A value of
            // "0" hides the timer without scheduling anything.
            if(!TextUtils.isEmpty(badgeBo.getLeftTime()) && isSelf){
                if (TextUtils.equals("0", badgeBo.getLeftTime())) badgeTime.setVisibility(View.GONE);
                else startCountdown(badgeTime, badgeImage, badgeBo);//需要倒计时
            }else badgeTime.setVisibility(View.GONE);
            // Only the owner can tap a badge to open the dialog for that badge.
            if(isSelf){
                v.setOnClickListener(v1 -> {
                    badgeDisDialog.setBadge(badgeBo);
                    badgeDisDialog.show();
                });
            }
        }
    }

    /**
     * Parses leftTime as seconds. A non-numeric value throws inside the try; the error is printed
     * and nothing is scheduled. Zero or less makes the timer invisible, keeping its space, and
     * posts a CountdownEndRunnable after one second. Otherwise it shows the formatted time and
     * posts a CountdownRunnable for this badge and its views after one second.
     */
    public final void startCountdown(TextView badgeTime4worning, LowMemImageView badgeImage, BadgeBo badgeBo) {
        try{
            int leftTime = Integer.parseInt(badgeBo.getLeftTime());
            if (leftTime <= 0) {
                badgeTime4worning.setVisibility(View.INVISIBLE);
                mBaseHandler.postDelayed(new CountdownEndRunnable(this), 1000);
            } else {
                badgeTime4worning.setText(formatRemainTime(leftTime));
                mBaseHandler.postDelayed(new CountdownRunnable(this, badgeBo, badgeTime4worning, badgeImage), 1000);
            }
        }catch(Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Splits seconds into days, hours, minutes and seconds, padding the last three to two digits.
     * For 90061: 1 day leaves 3661, which is 1 hour, 1 minute and 1 second, giving "1" + badge_day
     * text + " 01:01:01". Zero returns an empty string.
     */
    public static String formatRemainTime(int time) {
        if(time == 0) return "";
        try {
            long day = (long)time/86400L;
            long hour = ((long)time - day*86400L)/3600L;
            long minute = ((long)time - day*86400L - hour*3600L)/60L;
            long second = (long)time - day*86400L - hour*3600L - minute*60L;
            // The day count is followed by the localized badge_day text and a space, so days
            // appear even when the count is zero.
            String dayStr = ApplicationDelegate.getApplication().getResources().getString(R.string.badge_day)+" ";
            StringBuilder dayBuilder = (new StringBuilder()).append(day).append(dayStr);
            String hourStr;
            if(hour >= 10L) {
                hourStr = String.valueOf(hour) + "";
            } else {
                hourStr = "0" + hour;
            }
            StringBuilder hourBuilder = dayBuilder.append(hourStr).append(":");
            String minuteStr;
            if(minute >= 10L) {
                minuteStr = String.valueOf(minute) + "";
            } else {
                minuteStr = "0" + minute;
            }
            StringBuilder minuteBuilder = hourBuilder.append(minuteStr).append(":");
            String secondStr;
            if(second >= 10L) {
                secondStr = "" + second;
            } else {
                secondStr = "0" + second;
            }
            return minuteBuilder.append(secondStr).toString();
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }
}
