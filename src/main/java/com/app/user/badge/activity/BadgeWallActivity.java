/*
 * Shows a user's badge wall. onCreate reads the user id from the intent, clears the new-badge flag
 * when the wall is one's own, builds the views and starts the first load. loadBadges sends a
 * request whose callback reposts onto mBaseHandler, and bindWallInfo then fills the activity and
 * honor grids three badges per row. On one's own wall, each timed badge runs a one-second
 * countdown posted with mCountdownToken, and reaching zero triggers a reload without a spinner.
 * bindWallInfo cancels those posts before rebuilding, and onDestroy clears the whole handler.
 */
package com.app.user.badge.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.app.live.activity.BaseActivity;
import com.app.live.uicommon.R;
import com.app.user.badge.dialog.BadgeDisDialog;
import com.app.view.AutoRtlImageView;
import com.app.view.LowMemImageView;

import app.context.AppState;
import app.net.callback.DensityUtil;
import app.prefs.AppPreferences;
import app.badge.model.BadgeInfo;
import app.badge.model.UserBadges;
import app.badge.request.BadgeManager;
import app.user.session.UserSession;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;

public class BadgeWallActivity extends BaseActivity implements View.OnClickListener, BadgeDisDialog.OnBadgeDressedListener {
    public LinearLayout honorContainer;
    public LinearLayout activityContainer;

    public LinearLayout honorTitle;
    public LinearLayout activityTitle;

    public AutoRtlImageView backImg;
    public TextView userNameTv;
    public TextView badgeNumTv;
    public LowMemImageView addressImg;

    public LinearLayout anchorToMe;
    public LinearLayout emptyView;

    /**
     * Stays true until parseIntent compares the intent's user id with the session's; with a null
     * intent it remains true.
     */
    public boolean isSelf = true;
    /**
     * Becomes null if the intent has no "user_id" extra, since getStringExtra returns null in that
     * case.
     */
    public String userId = "";
    /**
     * Holds the last successful result so that onConfigurationChanged can rebind it; null until
     * the first load succeeds.
     */
    public UserBadges wallInfo;
    public BadgeDisDialog disDialog;
    /**
     * Attached to every countdown post, so that removeCallbacksAndMessages(mCountdownToken) in
     * bindWallInfo cancels only those runnables.
     */
    private final Object mCountdownToken = new Object();

    /**
     * Gives BadgeLoadCallback access to mBaseHandler so that load results are posted onto it.
     */
    public static Handler getBaseHandler(BadgeWallActivity activity) {
        return activity.mBaseHandler;
    }

    public static void start(Context context, String userId) {
        Intent intent = new Intent(context, BadgeWallActivity.class);
        intent.putExtra("user_id", userId);
        // Android needs FLAG_ACTIVITY_NEW_TASK when startActivity is called from a context that is
        // not an activity.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_badge);
        // Must run before the new-badge check and before initView, because both read isSelf.
        parseIntent();
        // Only one's own wall consumes the stored new-badge flag: the flag is cleared, then
        // BadgeRedDotEvent is posted.
        if (isSelf && AppPreferences.getInstance(AppState.getApplication()).hasNewBadge()) {
            AppPreferences.getInstance(AppState.getApplication()).setHasNewBadge(false);
            EventBus.getDefault().post(new BadgeRedDotEvent(true));
        }
        initView();
        initData();
    }

    public final void initData() {
        // disDialog must exist before any grid is built, because the cell click listeners use it
        // and onDestroy releases it.
        disDialog = new BadgeDisDialog(this);
        disDialog.setListener(this);
        loadBadges(true);
    }

    /**
     * Returns without touching the container for a null or empty list. Otherwise it clears the
     * container and starts a new horizontal row at every index divisible by 3, so 7 badges give
     * rows of 3, 3 and 1.
     */
    public final void fillBadgeGrid(LinearLayout contain, ArrayList<BadgeInfo> _badges) {
        if (_badges == null || _badges.size() == 0) {
            return;
        }
        // Clears earlier cells so that a rebind replaces them instead of appending.
        if (contain.getChildCount() >= 0) {
            contain.removeAllViews();
        }
        LinearLayout line = null;

        for (int i = 0; i < _badges.size(); i++) {
            //每行填三个数据
            if (i % 3 == 0) {
                line = new LinearLayout(BadgeWallActivity.this);
                line.setOrientation(LinearLayout.HORIZONTAL);
                contain.addView(line);
                // addView has already given the row default LinearLayout params; they are edited
                // in place to full width, wrapped height and a 16dp top gap.
                LinearLayout.LayoutParams lineParams = (LinearLayout.LayoutParams) line.getLayoutParams();
                lineParams.width = LinearLayout.LayoutParams.MATCH_PARENT;
                lineParams.height = LinearLayout.LayoutParams.WRAP_CONTENT;
                lineParams.topMargin = DensityUtil.dpToPx(16.0F);
            }
            // The cell is inflated without a parent, so its params only exist after line.addView,
            // which is why its width is set afterwards.
            LinearLayout child = (LinearLayout) LayoutInflater.from(BadgeWallActivity.this).inflate(R.layout.view_badge_item, null);
            line.addView(child);
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) child.getLayoutParams();
            // Each cell takes a third of the screen width, for example 360px on a 1080px-wide
            // screen.
            params.width = DensityUtil.getScreenWidth() / 3;

            final BadgeInfo badge = _badges.get(i);
            LowMemImageView badgeImg = (LowMemImageView) child.findViewById(R.id.badge_imge);
            TextView badgeNameTv = (TextView) child.findViewById(R.id.badge_name);
            final TextView badgeTimeTv = (TextView) child.findViewById(R.id.badge_time);
            final LowMemImageView finalBadgeImg = badgeImg;

            // A getHasGet value of 1 selects getGetBadgeUrl; any other value shows getBadgeUrl.
            if (badge.getHasGet() == 1) {
                badgeImg.displayImage(badge.getGetBadgeUrl(), R.drawable.badge_default);
            } else {
                badgeImg.displayImage(badge.getBadgeUrl(), R.drawable.badge_default);
            }
            badgeNameTv.setText(badge.getBadgeName());

            // The countdown starts only on one's own wall and only for a non-empty left time other
            // than "0"; in every other case the time label is hidden.
            if (TextUtils.isEmpty(badge.getBadgeLeftTime()) || !isSelf) {
                badgeTimeTv.setVisibility(View.GONE);
            } else {
                if (TextUtils.equals("0", badge.getBadgeLeftTime())) {
                    badgeTimeTv.setVisibility(View.GONE);
                } else {
                    updateCountdown(badgeTimeTv, finalBadgeImg, badge);
                }
            }
            // Only one's own cells open the dress dialog; cells on another user's wall get no
            // click listener.
            if (isSelf) {
                child.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        disDialog.setBadge(badge);
                        disDialog.show();
                    }
                });
            }
        }
    }

    // Counts the badge's remaining seconds down once a second; reloads the wall once it has run out.
    public final void updateCountdown(final TextView badgeTimeTv, final LowMemImageView finalBadgeImg, final BadgeInfo badge) {
        // A left time that is not an integer throws here and is caught, so no countdown runs for
        // that badge.
        try {
            int num = Integer.parseInt(badge.getBadgeLeftTime());
            // When the count reaches zero or below, the label becomes invisible and a reload
            // without a spinner is scheduled one second later. For example, "2" shows 00:00:02,
            // ticks to "1", then at "0" hides and reloads.
            if (num <= 0) {
                badgeTimeTv.setVisibility(View.INVISIBLE);
                mBaseHandler.postAtTime(new Runnable() {
                    @Override
                    public void run() {
                        loadBadges(false);
                    }
                }, mCountdownToken, SystemClock.uptimeMillis() + 1000);
            } else {
                // Each tick redraws the label from the current count and schedules the next tick
                // one second ahead.
                String s = formatRemainTime(num);
                badgeTimeTv.setText(s);
                mBaseHandler.postAtTime(new Runnable() {
                    @Override
                    public void run() {
                        // The count is read back from the badge and written into it again, so the
                        // BadgeInfo object holds the countdown state; "90" becomes "89" and the
                        // method reschedules itself.
                        long e = Long.parseLong(badge.getBadgeLeftTime()) - 1;
                        String s = String.valueOf(e);
                        badge.setBadgeLeftTime(s);
                        updateCountdown(badgeTimeTv, finalBadgeImg, badge);
                    }
                }, mCountdownToken, SystemClock.uptimeMillis() + 1000);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Formats a number of seconds as days followed by the day label and HH:mm:ss; empty for zero.
     */
    public static String formatRemainTime(int s) {
        if (s == 0) {
            return "";
        }
        try {
            // For 90061 seconds: day 1, hour 1, minute 1 and second 1, giving "1", then the day
            // label, then " 01:01:01".
            long day = s / (24 * 3600);
            long hour = (s - day * 24 * 3600) / 3600;
            long minute = (s - day * 24 * 3600 - hour * 3600) / 60;
            long second = (s - day * 24 * 3600 - hour * 3600 - minute * 60);
            String date = AppState.getApplication().getResources().getString(R.string.badge_day) + " ";
            // Hour, minute and second are padded to two digits; the day count is not padded and
            // sits directly before the label.
            return day + date + (hour >= 10 ? hour + "" : "0" + hour) + ":" + (minute >= 10 ? minute + "" : "0" + minute) + ":" + (second >= 10 ? second + "" : "0" + second);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * The loading flag decides whether a spinner shows now and is hidden when the result arrives.
     * Each call creates a new callback and BadgeManager and requests the current userId.
     */
    public void loadBadges(boolean loading) {
        if (loading) {
            showLoading();
        }
        final BadgeLoadCallback callback = new BadgeLoadCallback(this, loading);
        BadgeManager manager = new BadgeManager();
        manager.requestBadgeList(userId, callback);
    }

    /**
     * Pending countdown ticks are cancelled first so that ticks from the old cells do not keep
     * updating labels or trigger extra reloads after the rebuild.
     */
    public final void bindWallInfo(UserBadges wallInfo) {
        if (mBaseHandler != null) {
            mBaseHandler.removeCallbacksAndMessages(mCountdownToken);
        }
        userNameTv.setText(wallInfo.getNickname());
        badgeNumTv.setText(String.valueOf(wallInfo.getBadgeCount()));
        addressImg.displayImage(wallInfo.getBadgeUrl(), R.drawable.badge_default);

        // Both lists must be non-null because size() is called on them directly; when both are
        // empty, only the empty view is shown.
        if (wallInfo.getActivityList().size() == 0 && wallInfo.getHonorList().size() == 0) {
            emptyView.setVisibility(View.VISIBLE);
            honorContainer.setVisibility(View.GONE);
            activityContainer.setVisibility(View.GONE);

            honorTitle.setVisibility(View.GONE);
            activityTitle.setVisibility(View.GONE);
            return;
        }

        // Each section's title and container are shown or hidden together, and its grid is filled
        // only when its list has entries.
        if (wallInfo.getActivityList().size() == 0) {
            activityTitle.setVisibility(View.GONE);
            activityContainer.setVisibility(View.GONE);
        } else {
            activityTitle.setVisibility(View.VISIBLE);
            activityContainer.setVisibility(View.VISIBLE);
            fillBadgeGrid(activityContainer, wallInfo.getActivityList());
        }

        if (wallInfo.getHonorList().size() == 0) {
            honorContainer.setVisibility(View.GONE);
            honorTitle.setVisibility(View.GONE);
        } else {
            honorContainer.setVisibility(View.VISIBLE);
            honorTitle.setVisibility(View.VISIBLE);
            fillBadgeGrid(honorContainer, wallInfo.getHonorList());
        }
    }

    public final void initView() {
        honorContainer = (LinearLayout) findViewById(R.id.honor_badge_wall_container);
        activityContainer = (LinearLayout) findViewById(R.id.activity_badge_wall_container);

        honorTitle = (LinearLayout) findViewById(R.id.badge_honor_title);
        activityTitle = (LinearLayout) findViewById(R.id.badge_activity_title);
        anchorToMe = (LinearLayout) findViewById(R.id.anchor_to_me);
        emptyView = (LinearLayout) findViewById(R.id.nothing);

        // Hidden on one's own wall; on another user's wall, tapping it opens one's own wall
        // through onClick.
        if (isSelf) {
            anchorToMe.setVisibility(View.GONE);
        }

        backImg = (AutoRtlImageView) findViewById(R.id.back_img);
        userNameTv = (TextView) findViewById(R.id.user_name_tv);
        badgeNumTv = (TextView) findViewById(R.id.badge_num);
        addressImg = (LowMemImageView) findViewById(R.id.badge_adress);

        backImg.setOnClickListener(this);
        anchorToMe.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int i = v.getId();
        if(i == R.id.back_img){
            finishActWithAnim();

        }else if(i == R.id.anchor_to_me){
            // Opens a new wall for the session user on top of this one.
            BadgeWallActivity.start(this, UserSession.getInstance().getUserId());

        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // On large or foldable screens, the screen size that DensityUtil reports is refreshed
        // first, because fillBadgeGrid sizes cells from getScreenWidth().
        if (DensityUtil.isLargeScreen() || DensityUtil.isFoldScreen()) {
            DensityUtil.refreshScreenSize();
        }
        // Rebinding rebuilds the grids at the new width and restarts the countdowns from each
        // badge's stored left time.
        if (wallInfo != null) {
            bindWallInfo(wallInfo);
        }
    }

    @Override
    public void onDestroy() {
        // Passing null removes every pending post on the handler, including countdown ticks and
        // queued load results, so none of them run after destruction.
        if (mBaseHandler != null) {
            mBaseHandler.removeCallbacksAndMessages(null);
        }
        disDialog.release();
        super.onDestroy();
    }

    @Override
    public boolean parseIntent() {
        Intent intent = getIntent();
        if (intent != null) {
            userId = intent.getStringExtra("user_id");
            isSelf = TextUtils.equals(userId, UserSession.getInstance().getUserId());
        }
        return super.parseIntent();
    }

    @Override
    public void onBadgeDressed(BadgeInfo badge) {
        loadBadges(true);
        // The value passed is the badge's adorn URL, stored in the event's userId field.
        EventBus.getDefault().post(new BadgeRefreshEvent(badge.getAdornBadgeUrl()));
    }

    /**
     * Posted from onCreate; the boolean argument is not stored, so the event carries no data
     * beyond its type.
     */
    public static class BadgeRedDotEvent {
        public BadgeRedDotEvent(boolean b) {
        }
    }

    /**
     * Carries the string given to its constructor, which onBadgeDressed fills with the adorn badge
     * URL.
     */
    public static class BadgeRefreshEvent {
        public String userId;

        public BadgeRefreshEvent(String userId) {
            this.userId = userId;
        }

        public String getUserId() {
            return userId;
        }
    }
}
