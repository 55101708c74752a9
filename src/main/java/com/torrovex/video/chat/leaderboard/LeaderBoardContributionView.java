/*
 * Shows a leaderboard header whose bottom toggle opens a contributor list in a popup anchored
 * below the countdown header, and closes it again. expand opens the popup, restyles the header for
 * rankType 1 or 2, sets expandState to 1 and reports code 21. collapse reverses these steps and
 * reports 22. A popup dismissed by an outside touch calls collapse through its dismiss listener
 * and records the time, and onClick ignores toggle taps within 500 ms of that. The switch flag can
 * force the panel hidden, and detaching cancels the timer and closes any popup.
 */
package com.torrovex.video.chat.leaderboard;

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

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.app.live.utils.CommonsSDK;
import com.app.livesdk.R;
import com.app.util.MyCountDownTimer;
import com.app.view.RTLPopupWindow;

import app.net.callback.DensityUtil;
import app.live.report2.BikiniReporter;
import app.context.AppState;

public class LeaderBoardContributionView extends FrameLayout implements View.OnClickListener {

    public Context context;

    /**
     * Non-null only while a popup made by showPopupWindow is current. collapse clears it first,
     * and the dismiss listener uses that to tell its own dismissals from outside ones.
     */
    public PopupWindow popupWindow;

    public View countDownLayout;
    public TextView countDownTimeView;
    public MyCountDownTimer countDownTimer;

    public ImageView countDownArrow;

    public View bottomLayout;
    public ImageView bottomRightIcon;

    /**
     * Read by expand, collapse and showPopupWindow for styling and the list. The code shown here
     * never assigns it.
     */
    public LeaderBoardInfo leaderBoardInfo;

    public interface ContributionItemClickListener {
        void onContributionClick(ContributionUserInfo userInfo);
        void onCountDownClick();
    }

    public ContributionItemClickListener itemClickListener;

    public int expandState = 0; // 0->collapse, 1->expand
    /**
     * When false, setPanelVisible keeps the panel hidden whatever it is asked.
     */
    public boolean switchEnabled = true;

    public LeaderBoardContributionView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public LeaderBoardContributionView(@NonNull Context context, @Nullable AttributeSet attrs,
                                       int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * Ends by hiding the panel through setPanelVisible(false), which also collapses. No report is
     * sent then because leaderBoardInfo is still null.
     */
    public final void init(Context ctx) {
        context = ctx;

        LayoutInflater.from(context).inflate(R.layout.view_leader_board_contribution, this);

        countDownLayout = findViewById(R.id.layout_count_down);
        countDownTimeView = findViewById(R.id.count_down_time_tv);
        countDownArrow = findViewById(R.id.count_down_arrow);

        ImageView topLeftIcon = findViewById(R.id.top_left_icon);
        bottomRightIcon = findViewById(R.id.bottom_right_icon);

        ImageView line1 = findViewById(R.id.divider_line_1);
        ImageView line2 = findViewById(R.id.divider_line_2);

        bottomLayout = findViewById(R.id.bottom_layout);

        countDownLayout.setOnClickListener(this);
        bottomLayout.setOnClickListener(this);

        setPanelVisible(false);
    }

    /**
     * Needs a non-null context and attachment to a window. An Activity context must also be
     * neither finishing nor destroyed. Any other context counts as alive.
     */
    public final boolean isContextAlive() {
        if (context != null && isAttachedToWindow()) {
            if (context instanceof Activity) {
                return !((Activity) context).isFinishing()
                        && !((Activity) context).isDestroyed();
            }
            return true;
        }
        return false;
    }

    /**
     * Writes nothing until board data is present or while the value is negative.
     */
    private void setCountDownText(long leftSecond) {
        if (countDownTimeView != null && leaderBoardInfo != null && leftSecond >= 0) {
            countDownTimeView.setText(MyCountDownTimer.formatString((int) leftSecond));
        }
    }

    public final void cancelCountDown() {
        if (countDownTimer != null) {
            countDownTimer.setCountDownListener(null);
            countDownTimer.cancel();
            countDownTimer = null;
        }
    }

    /**
     * Hiding always collapses. With the switch off the panel is hidden and collapsed even when
     * isVisible is true.
     */
    public void setPanelVisible(boolean isVisible) {
        if (switchEnabled) {
            setVisibility(isVisible ? VISIBLE : GONE);
            if (!isVisible) {
                collapse();
            }
        } else {
            setVisibility(GONE);
            collapse();
        }
    }

    public final void collapse() {
        // Cleared before dismissing, so the listener set in showPopupWindow does not call collapse
        // again.
        if (popupWindow != null) {
            PopupWindow window = popupWindow;
            popupWindow = null;
            window.dismiss();
        }

        // Only rankType 1 and 2 change the header background and show the bottom icon. Other types
        // keep their current look.
        if (leaderBoardInfo != null) {
            if (leaderBoardInfo.rankType == 1) {
                countDownLayout.setBackgroundResource(R.drawable.bg_leader_board_contribution_title_popular_collapse);
                bottomRightIcon.setVisibility(VISIBLE);
            } else if (leaderBoardInfo.rankType == 2) {
                countDownLayout.setBackgroundResource(R.drawable.bg_leader_board_contribution_title_rising_collapse);
                bottomRightIcon.setVisibility(VISIBLE);
            }
        }
        countDownArrow.setImageResource(R.drawable.leader_board_arrow_down_icon);

        expandState = 0;

        // 22 is the report code for collapsing the panel
        if (leaderBoardInfo != null
                && !TextUtils.isEmpty(vid)
                && !TextUtils.isEmpty(broadcasterUid)) {
            // Reported only when board data, vid and broadcasterUid are all present, and on every
            // collapse, including when the panel was already collapsed.
            BikiniReporter.reportBikini(leaderBoardInfo.rankType,
                    22,
                    vid, broadcasterUid, "");
        }
    }

    /**
     * expandState becomes 1 even when showPopupWindow returns early, for example with an empty
     * list, so the next toggle tap calls collapse.
     */
    public final void expand() {
        showPopupWindow();

        if (leaderBoardInfo != null) {
            if (leaderBoardInfo.rankType == 1) {
                countDownLayout.setBackgroundResource(R.drawable.bg_leader_board_contribution_title_popular_expand);
                bottomRightIcon.setVisibility(GONE);
                // The icon is hidden while expanded but its image is still switched for the board
                // type. The popup shows its own copy at pop_bottom_right_icon.
                bottomRightIcon.setImageResource(R.drawable.leader_board_contribution_super_star_bottom_right_icon);
            } else if (leaderBoardInfo.rankType == 2) {
                countDownLayout.setBackgroundResource(R.drawable.bg_leader_board_contribution_title_rising_expand);
                bottomRightIcon.setVisibility(GONE);
                bottomRightIcon.setImageResource(R.drawable.leader_board_contribution_rising_star_bottom_right_icon);
            }
        }
        countDownArrow.setImageResource(R.drawable.leader_board_arrow_up_icon);

        expandState = 1;

        // 21 is the report code for expanding the panel
        if (leaderBoardInfo != null
                && !TextUtils.isEmpty(vid)
                && !TextUtils.isEmpty(broadcasterUid)) {
            BikiniReporter.reportBikini(leaderBoardInfo.rankType,
                    21,
                    vid, broadcasterUid, "");
        }
    }

    /**
     * Returns without a popup if the context is not alive, there are no contributors, or a popup
     * is already showing.
     */
    public final void showPopupWindow() {
        if (!isContextAlive()) {
            return;
        }

        if (leaderBoardInfo == null || leaderBoardInfo.contributionList.isEmpty()) {
            return;
        }

        if (popupWindow != null && popupWindow.isShowing()) {
            return;
        }

        // Inflated from the application context with no parent. Width and height come from the
        // layout params set below.
        View view = LayoutInflater.from(AppState.getApplication()).inflate(R.layout.view_contribution_pop_window,
                null);
        if (view == null) {
            return;
        }

        ImageView popBottomRightIcon = view.findViewById(R.id.pop_bottom_right_icon);
        if (leaderBoardInfo.rankType == 1) {
            view.setBackgroundResource(R.drawable.bg_leader_board_contribution_content_popular);
            popBottomRightIcon.setImageResource(R.drawable.leader_board_contribution_super_star_bottom_right_icon);
        } else if (leaderBoardInfo.rankType == 2) {
            view.setBackgroundResource(R.drawable.bg_leader_board_contribution_content_rising);
            popBottomRightIcon.setImageResource(R.drawable.leader_board_contribution_rising_star_bottom_right_icon);
        }

        // 70 dp wide and as tall as its content. It is touchable but not focusable, so touches
        // outside it still reach the screen behind.
        popupWindow = new RTLPopupWindow(view, DensityUtil.dpToPx(70.0f), LayoutParams.WRAP_CONTENT);
        popupWindow.setTouchable(true);
        popupWindow.setFocusable(false);
        popupWindow.setOutsideTouchable(true);
        // PopupWindow uses a background drawable for outside-touch dismissal.
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // A non-null popupWindow here means the dismissal did not come from collapse, such
                // as an outside touch, so the header is reset. Dismissals from collapse have
                // already cleared the field.
                if (popupWindow != null) {
                    collapse();
                }
                // Recorded on every dismissal for the 500 ms toggle guard in onClick.
                lastDismissTime = System.currentTimeMillis();
            }
        });

        view.setLayoutParams(new ViewGroup.LayoutParams(DensityUtil.dpToPx(70.0f), LayoutParams.WRAP_CONTENT));
        view.measure(MeasureSpec.UNSPECIFIED, MeasureSpec.UNSPECIFIED);

        RecyclerView recyclerView = view.findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
        final LeaderBoardContributionAdapter adapter = new LeaderBoardContributionAdapter(context);
        recyclerView.setAdapter(adapter);
        adapter.setData(leaderBoardInfo.contributionList);
        // The listener is passed after setData, so rows bound afterwards still see it when tapped.
        adapter.setItemClickListener(itemClickListener);

        if (countDownLayout != null) {
            // Showing is deferred to a later pass of the UI thread. The checks run again because
            // the view may have detached or collapse may have cleared popupWindow in between.
            countDownLayout.post(new Runnable() {
                @Override
                public void run() {
                    if (!isContextAlive()) {
                        return;
                    }

                    if (popupWindow != null) {
                        popupWindow.showAsDropDown(countDownLayout, 0, 0);
                    }
                }
            });
        }
    }

    /**
     * lastDismissTime is set by the popup's dismiss listener. lastClickTime is set by onClick.
     */
    public long lastDismissTime;
    public long lastClickTime;

    @Override
    public void onClick(View v) {
        // CommonsSDK.isFastClick decides from the previous accepted click time. Rejected clicks do
        // not move lastClickTime.
        if (CommonsSDK.isFastClick(lastClickTime)) {
            return;
        }

        lastClickTime = System.currentTimeMillis();

        if (v.getId() == R.id.bottom_layout) {
            // Ignores the toggle for 500 ms after a dismissal. For example, after a dismiss at
            // t=1000, a tap at t=1300 does nothing and a tap at t=1600 toggles.
            if (System.currentTimeMillis() - lastDismissTime < 500) {
                return;
            }

            // expandState 0 means collapsed, so the tap expands. Any other value collapses.
            if (expandState == 0) {
                expand();
            } else {
                collapse();
            }
        } else if (v.getId() == R.id.layout_count_down) {
            if (itemClickListener != null) {
                itemClickListener.onCountDownClick();
            }
        }
    }

    public void setOnItemClickListener(ContributionItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public void setSwitch(boolean switchEnabled) {
        this.switchEnabled = switchEnabled;
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        cancelCountDown();
        // Collapses only when a popup exists, so an already collapsed panel sends no extra report
        // on detach.
        if (popupWindow != null) {
            collapse();
        }
    }

    /**
     * Both must be non-empty before expand and collapse send reports.
     */
    public String vid;
    public String broadcasterUid;

    public void setVid(String vid) {
        this.vid = vid;
    }

    public void setBroadcasterUid(String broadcasterUid) {
        this.broadcasterUid = broadcasterUid;
    }

}
