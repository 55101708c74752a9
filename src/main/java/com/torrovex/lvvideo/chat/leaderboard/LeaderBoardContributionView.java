/*
 * Shows a live-room leaderboard bar with a countdown and, on demand, a popup list of top
 * contributors above it. setLeaderBoardData stores the board, styles the bar for rank type 1 or 2,
 * and restarts a one-second countdown whose ticks also decrement the stored rankLeftTime. A tap on
 * the bottom area toggles between expandPanel and collapsePanel, which open or dismiss a
 * PopupWindow backed by LeaderBoardContributionAdapter. These paths share mLeaderBoardInfo,
 * popupWindow and expandState, and each sends a report (codes 20, 21, 22) only once setVid and
 * setBroadcasterUid have supplied non-empty values. Detaching cancels the timer and closes the
 * popup.
 */
package com.torrovex.lvvideo.chat.leaderboard;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.app.common.runtime.ApplicationDelegate;
import com.app.live.utils.CommonsSDK;
import com.app.live.utils.DimenUtils;
import com.app.livesdk.R;
import com.app.util.MyCountDownTimer;
import com.app.view.RTLPopupWindow;
import com.ralviria.recordlib.service.util.LogHelper;
import com.torrovex.lvvideo.chat.liveleaderboard.LiveLeaderBoardReport;

import java.util.ArrayList;

/**
 * 直播间的贡献榜view
 */
public class LeaderBoardContributionView  extends FrameLayout implements View.OnClickListener {
    /**
     * The constructor's context, used for the Activity liveness check and for the popup list's
     * adapter and layout manager.
     */
    public Context mContext;
    public MyCountDownTimer mCountDownTimer;
    public long mLastClickTsMs;
    public String mVid;
    public String mBroadcasterUid;
    /**
     * The board last accepted by setLeaderBoardData; the timer counts its rankLeftTime down in
     * place.
     */
    public LeaderBoardInfo mLeaderBoardInfo;
    /**
     * ANDed with every show request; while false the view stays GONE whatever data arrives.
     */
    public boolean switchEnabled = true;

    /**
     * Non-null only while a popup is open or about to be shown; collapsePanel nulls it before
     * dismissing.
     */
    public PopupWindow popupWindow;
    public View countDownLayout;
    public View bottomLayout;
    public TextView countDownTimeTv;
    public ImageView countDownArrow;
    public ImageView topLeftIcon;
    public ImageView bottomRightIcon;
    public ImageView dividerLine1;
    public ImageView dividerLine2;
    public int expandState = 0;    //0=收起，1=展开
    /**
     * Stamped when the popup is dismissed. Bottom-area taps within 500 ms afterwards are ignored,
     * so the outside tap that closed the popup cannot reopen it at once.
     */
    public long lastExpandTsMs;
    public OnItemClickListener mOnItemClickListener;

    /**
     * Receives bar taps and contributor row taps; the same instance is handed to each popup
     * adapter.
     */
    public interface OnItemClickListener {
        // 倒计时栏点击事件
        void onCountDownClick();

        // 贡献榜用户item点击事件
        void onContributionClick(ContributionUserInfo userInfo);
    }

    /**
     * Inflates the layout into this view, caches the child views and starts hidden. show(false)
     * also runs collapsePanel, which, with no board yet, only resets the arrow and expandState.
     */
    public final void init(Context context) {
        mContext = context;
        LayoutInflater.from(context).inflate(R.layout.view_leader_board_contribution,
                this);
        countDownLayout = findViewById(R.id.layout_count_down);
        countDownTimeTv = (TextView) findViewById(R.id.count_down_time_tv);
        countDownArrow = (ImageView) findViewById(R.id.count_down_arrow);

        topLeftIcon = (ImageView) findViewById(R.id.top_left_icon);
        bottomRightIcon = (ImageView) findViewById(R.id.bottom_right_icon);
        dividerLine1 = (ImageView) findViewById(R.id.divider_line_1);
        dividerLine2 = (ImageView) findViewById(R.id.divider_line_2);
        bottomLayout = findViewById(R.id.bottom_layout);

        countDownLayout.setOnClickListener(this);
        bottomLayout.setOnClickListener(this);
        show(false);
    }

    /**
     * Counts as alive only while attached and, for an Activity context, while that Activity is
     * neither finishing nor destroyed. A non-Activity context passes once attached. Both popup
     * display and the collapse at timer end are gated on this check.
     */
    public final boolean isActivityAlive() {
        if (mContext == null || !this.isAttachedToWindow()) {
            return false;
        }
        if (mContext instanceof Activity) {
            Activity activity = (Activity) mContext;
            if ((activity.isFinishing()
                    || activity.isDestroyed())) {
                return false;
            }
        }
        return true;
    }

    /**
     * Takes seconds. A negative value, a missing text view or no board leaves the text unchanged.
     */
    private void setCountDownText(long leftTime) {
        if ((countDownTimeTv == null) || (mLeaderBoardInfo == null) || leftTime < 0) {
            return;
        }
        String str = MyCountDownTimer.formatString((int) leftTime);
        countDownTimeTv.setText(str);
    }

    // 更新榜单信息
    public void setLeaderBoardData(LeaderBoardInfo LeaderBoardInfo,
                                   boolean isChgMsg) {
        // Null boards, new-star boards and calls made while detached are dropped before any state
        // changes. Otherwise the new board replaces the old one: an empty contributor list hides
        // the view, and a valid type restyles the bar and restarts the countdown. For change
        // messages the styling follows lastRankType, while the report here and the later expand or
        // collapse styling read rankType.
        LogHelper.d("LeaderBoardContribution", "setData LeaderBoardInfo = " +
                LeaderBoardInfo);
        if ((LeaderBoardInfo == null) || LeaderBoardInfo.isNewStar()
                || !this.isAttachedToWindow()) {
            return;
        }
        this.mLeaderBoardInfo = LeaderBoardInfo;
        // Cancelled before the early returns below, so a board that ends up hidden leaves no old
        // timer running.
        cancelCountDownTimer();

        ArrayList<ContributionUserInfo> contributionList = LeaderBoardInfo.contributionList;
        if (contributionList == null || contributionList.isEmpty()) {
            LogHelper.d("LeaderBoardContribution", "setData contributionList empty");
            show(false);
            return;
        }
        show(true);
        int rankType = isChgMsg ? LeaderBoardInfo.lastRankType : LeaderBoardInfo.rankType;
        // Only types 1 and 2 are shown. Any other value, such as 3, logs and hides the view, which
        // also collapses an open popup.
        switch (rankType) {
            default:
                LogHelper.d("LeaderBoardContribution", "invalid rankType = " + rankType);
                show(false);
                return;
            case 1:  // 当红
                countDownLayout.setBackgroundResource(R.drawable.bg_leader_board_contribution_title_popular_collapse);
                setImageResourceSafe(dividerLine1, R.drawable.leader_board_contribution_super_star_line_icon);
                setImageResourceSafe(dividerLine2, R.drawable.leader_board_contribution_super_star_line_icon);
                topLeftIcon.setImageResource(R.drawable.leader_board_contribution_super_star_top_left_icon);
                bottomRightIcon.setImageResource(R.drawable.leader_board_contribution_super_star_bottom_right_icon);
                break;
            case 2:  // 飙升
                countDownLayout.setBackgroundResource(R.drawable.bg_leader_board_contribution_title_rising_collapse);
                setImageResourceSafe(dividerLine1, R.drawable.leader_board_contribution_rising_star_line_icon);
                setImageResourceSafe(dividerLine2, R.drawable.leader_board_contribution_rising_star_line_icon);
                topLeftIcon.setImageResource(R.drawable.leader_board_contribution_rising_star_top_left_icon);
                bottomRightIcon.setImageResource(R.drawable.leader_board_contribution_rising_star_bottom_right_icon);
                break;
        }
        // Shows the starting value at once instead of waiting for the first tick.
        setCountDownText(LeaderBoardInfo.rankLeftTime);
        startCountDown(LeaderBoardInfo.rankLeftTime);
        // Report code 20 is sent only when both the video id and the broadcaster uid are
        // non-empty.
        if (!TextUtils.isEmpty(mVid) && !TextUtils.isEmpty(mBroadcasterUid)) {
            LiveLeaderBoardReport.reportLeaderBoard(LeaderBoardInfo.rankType, 20,
                    mBroadcasterUid, mVid, "");
        }
    }

    /**
     * Any exception from setting the drawable is printed and swallowed, so the remaining styling
     * steps still run.
     */
    public final void setImageResourceSafe(ImageView imageView, @DrawableRes int resId) {
        try {
            imageView.setImageResource(resId);
        } catch (Exception exp) {
            exp.printStackTrace();
        }
    }

    /**
     * Converts seconds to milliseconds with a one-second interval: 90 becomes 90000 ms and about
     * 90 ticks. A negative value returns before the old timer is cancelled.
     */
    public final void startCountDown(long leftTime) {
        if (leftTime < 0) {
            return;
        }
        cancelCountDownTimer();
        mCountDownTimer = new MyCountDownTimer(leftTime * 1000, 1000);
        mCountDownTimer.setCountDownListener(new MyCountDownTimer.CountDownLitener() {
            @Override
            public void onTick(long millisUntilFinished) {
                // Each tick decrements the stored board's rankLeftTime, while the label uses the
                // timer's own remainder, e.g. 89999 ms / 1000 = 89 seconds.
                LeaderBoardInfo data = mLeaderBoardInfo;
                if (data != null) {
                    data.rankLeftTime--;
                }
                setCountDownText(millisUntilFinished / 1000);
            }

            @Override
            public void onFinish() {
                // At the end the stored time is pinned to 0, and the popup is closed only if the
                // window is still usable.
                if (mLeaderBoardInfo != null) {
                    mLeaderBoardInfo.rankLeftTime = 0;
                }
                setCountDownText(0);
                if (isActivityAlive()) {
                    collapsePanel();
                }
            }
        });
        mCountDownTimer.start();
    }

    public final void cancelCountDownTimer() {
        if (mCountDownTimer != null) {
            // Detaching the listener before cancel keeps a late callback from touching this view;
            // nulling the field lets the next start build a fresh timer.
            mCountDownTimer.setCountDownListener((MyCountDownTimer.CountDownLitener) null);
            mCountDownTimer.cancel();
            mCountDownTimer = null;
        }
    }

    @Override
    public void onClick(View v) {
        // Taps judged a quick double click against the last accepted tap are dropped; only
        // accepted taps move the timestamp.
        if (CommonsSDK.isQuickDoubleClick(mLastClickTsMs)) {
            return;
        }
        mLastClickTsMs = System.currentTimeMillis();
        int vid = v.getId();
        if (vid == R.id.layout_count_down) {
            if (mOnItemClickListener != null) {
                mOnItemClickListener.onCountDownClick();
            }
        } else if (vid == R.id.bottom_layout) {
            // For a dismissal at time t, a bottom tap at t+300 ms returns here, while a tap at
            // t+600 ms toggles the panel.
            if ((System.currentTimeMillis() - lastExpandTsMs) < 500) {
                return;
            }
            if (expandState == 0) {  // 展开
                expandPanel();
            } else {    // 收起
                collapsePanel();
            }
        }
    }

    public void show(boolean show) {
        LogHelper.d("LeaderBoardContribution", "show = " + show);
        // The view is visible only when both the switch and the request allow it. Hiding always
        // runs collapsePanel, so no popup stays open over a GONE bar.
        boolean visible = switchEnabled && show;
        setVisibility(visible ? VISIBLE : GONE);
        // 隐藏的时候先自动收起向下箭头
        if (!visible) {
            collapsePanel();
        }
    }

    /**
     * Requests the popup, hides the bar's bottom-right icon while the popup shows its own, turns
     * the arrow up, marks the state expanded and sends report 21. The popup itself appears later
     * from a posted runnable, and expandState becomes 1 even if showContributionPopup returned
     * early.
     */
    public final void expandPanel() {
        showContributionPopup();
        if (mLeaderBoardInfo != null) {
            switch (mLeaderBoardInfo.rankType) {
                case 1:
                    countDownLayout.setBackgroundResource(R.drawable.bg_leader_board_contribution_title_popular_expand);
                    bottomRightIcon.setVisibility(View.GONE);
                    bottomRightIcon.setImageResource(R.drawable.leader_board_contribution_super_star_bottom_right_icon);
                    break;
                case 2:
                    countDownLayout.setBackgroundResource(R.drawable.bg_leader_board_contribution_title_rising_expand);
                    bottomRightIcon.setVisibility(View.GONE);
                    bottomRightIcon.setImageResource(R.drawable.leader_board_contribution_rising_star_bottom_right_icon);
                    break;
            }
        }

        countDownArrow.setImageResource(R.drawable.leader_board_arrow_up_icon);
        expandState = 1;

        if (mLeaderBoardInfo != null && !TextUtils.isEmpty(mVid) && !TextUtils.isEmpty(mBroadcasterUid)) {
            LiveLeaderBoardReport.reportLeaderBoard(mLeaderBoardInfo.rankType, 21, mBroadcasterUid, mVid,
                    "");
        }
    }

    public final void collapsePanel() {
        // The field is cleared before dismiss, so the dismiss listener finds it null and does not
        // run collapsePanel a second time.
        if (popupWindow != null) {
            PopupWindow window = popupWindow;
            popupWindow = null;
            window.dismiss();
        }
        // Restores the collapsed background and the bar's bottom-right icon for types 1 and 2;
        // other types keep their current look.
        if (mLeaderBoardInfo != null) {
            switch (mLeaderBoardInfo.rankType) {
                case 1:
                    countDownLayout.setBackgroundResource(R.drawable.bg_leader_board_contribution_title_popular_collapse);
                    bottomRightIcon.setVisibility(View.VISIBLE);
                    break;
                case 2:
                    countDownLayout.setBackgroundResource(R.drawable.bg_leader_board_contribution_title_rising_collapse);
                    bottomRightIcon.setVisibility(View.VISIBLE);
                    break;
            }
        }
        countDownArrow.setImageResource(R.drawable.leader_board_arrow_down_icon);
        expandState = 0;
        // Report 22 goes out on every collapse where the data and both ids are present, including
        // collapses from show(false), timer end and detach.
        if (mLeaderBoardInfo != null && !TextUtils.isEmpty(mVid) && !TextUtils.isEmpty(mBroadcasterUid)) {
            LiveLeaderBoardReport.reportLeaderBoard(mLeaderBoardInfo.rankType, 22, mBroadcasterUid, mVid,
                    "");
        }
    }

    public final void showContributionPopup() {
        LogHelper.d("LeaderBoardContribution", "showContributionPopup mLeaderBoardInfo = " +
                mLeaderBoardInfo);
        // No popup is shown without a live window, a board and at least one contributor, and never
        // a second one while one is already showing.
        if (!isActivityAlive() || mLeaderBoardInfo == null 
                || mLeaderBoardInfo.contributionList.isEmpty()) {
            return;
        }
        if (popupWindow != null && popupWindow.isShowing()) {
            LogHelper.d("LeaderBoardContribution", "showContributionPopup is showing");
            return;
        }
        // Inflated from the application context with no parent, so the 70 dp width comes from
        // explicit layout params. The view is then measured unconstrained so its height is known
        // for placement.
        View contentView = LayoutInflater.from(ApplicationDelegate.getApplication()).inflate(
                R.layout.view_contribution_pop_window, null);
        if (contentView == null) {
            return;
        }

        ImageView popBottomRightIcon = (ImageView) contentView.findViewById(R.id.pop_bottom_right_icon);
        switch (mLeaderBoardInfo.rankType) {
            case 1:
                contentView.setBackgroundResource(R.drawable.bg_leader_board_contribution_content_popular);
                popBottomRightIcon.setImageResource(R.drawable.leader_board_contribution_super_star_bottom_right_icon);
                break;
            case 2:
                contentView.setBackgroundResource(R.drawable.bg_leader_board_contribution_content_rising);
                popBottomRightIcon.setImageResource(R.drawable.leader_board_contribution_rising_star_bottom_right_icon);
                break;
        }

        // 设置宽高支持RTL操作
        popupWindow = new RTLPopupWindow(contentView, DimenUtils.dp2px(70.0F), ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setTouchable(true);// 设置PopupWindow可触摸
        popupWindow.setFocusable(false); // 设置非focus
        popupWindow.setOutsideTouchable(true);  // 设置PopupWindow外部区域是否可触摸
        // A non-null background lets outside touches dismiss the popup on older Android versions.
        popupWindow.setBackgroundDrawable(new BitmapDrawable()); //设置PopupWindow的背景
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // Stamped on every dismissal and read by the 500 ms guard in onClick.
                lastExpandTsMs = System.currentTimeMillis();
                // An outside tap dismisses the popup directly, so the panel state is reset here.
                if (popupWindow != null && !popupWindow.isShowing()) {
                    collapsePanel();
                }
            }
        });
        contentView.setLayoutParams(new ViewGroup.LayoutParams(DimenUtils.dp2px(70.0F),
                ViewGroup.LayoutParams.WRAP_CONTENT));
        // 注意要先measure弹出框的大小
        contentView.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);

        // 设置贡献榜RecyclerView
        RecyclerView recyclerView = (RecyclerView) contentView.findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext,
                LinearLayoutManager.VERTICAL, false));

        // Each popup gets a fresh adapter filled from the board's contributor list, with row taps
        // sent to this view's listener.
        LeaderBoardContributionAdapter adapter = new LeaderBoardContributionAdapter(mContext);
        recyclerView.setAdapter(adapter);
        adapter.setData(mLeaderBoardInfo.contributionList);
        adapter.setOnItemClickListener(mOnItemClickListener);

        // 待布局完成
        if (countDownLayout != null) {
            countDownLayout.post(new Runnable() {
                @Override
                public void run() {
                    // By the time this runs, the panel may have collapsed (which nulls
                    // popupWindow) or the Activity may be gone; either case skips showing.
                    if (!isActivityAlive() || popupWindow == null) {
                        return;
                    }
                    // offX right-aligns the popup with the bar: a 200 px bar and a 140 px popup
                    // give 60. offY lifts the popup from the bar's bottom edge to sit above the
                    // bar with a 5 dp gap: a 300 px popup, a 40 px bar and a 15 px gap give -355.
                    int offX = countDownLayout.getWidth() - popupWindow.getContentView().getMeasuredWidth();
                    int height = countDownLayout.getHeight();
                    int offY = -(contentView.getMeasuredHeight() + height + DimenUtils.dp2px(5));
                    popupWindow.showAsDropDown(countDownLayout, offX, offY); //设置popupWindow显示的位置，参照某个控件上方
                }
            });
        }
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Stops the countdown and closes any open popup so neither outlives the window; the
        // collapse also sends report 22.
        cancelCountDownTimer();
        if (popupWindow != null) {
            collapsePanel();
        }
    }

    public LeaderBoardContributionView(@NonNull Context context) {
        super(context);
        init(context);
    }

    public LeaderBoardContributionView(@NonNull Context context,
                                       @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public LeaderBoardContributionView(@NonNull Context context, @Nullable AttributeSet attrs,
                                       int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * Takes effect for the bar at once and for popups opened afterwards; an open popup keeps the
     * listener it was built with.
     */
    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.mOnItemClickListener = onItemClickListener;
    }

    /**
     * Both this value and the one from setBroadcasterUid must be non-empty for any report to be
     * sent.
     */
    public void setVid(String vid) {
        this.mVid = vid;
    }

    public void setBroadcasterUid(String broadcasterUid) {
        this.mBroadcasterUid = broadcasterUid;
    }

    /**
     * Only stores the flag; it takes effect on the next show call.
     */
    public void setSwitch(boolean s) {
        switchEnabled = s;
    }
}
