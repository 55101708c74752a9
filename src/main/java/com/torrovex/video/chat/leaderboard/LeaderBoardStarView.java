/*
 * Shows a star-mission badge: an icon, a "No." ranking line and a progress number. setSwitch sets
 * the enabled flag, which gates the ranking and progress updates and keeps the view hidden while
 * off. setStarInfo supplies the RankData that must be set before the view can show or handle
 * clicks, and a click passes its sub label to the listener. The inner star block is shown or
 * hidden from a config flag when the view is inflated.
 */
package com.torrovex.video.chat.leaderboard;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.app.livesdk.R;
import com.app.util.configManager.LVConfigManager;
import com.app.view.ServerFrescoImage;

import app.live.leaderboard.RankData;

public class LeaderBoardStarView extends FrameLayout {
    public Context context;
    public ServerFrescoImage starImage;
    public TextView progressText;
    public TextView rankingText;
    /**
     * False until setSwitch(true). Until then, updateProgress and updateRanking do nothing, and
     * setShownIfEnabled always hides the view.
     */
    public boolean enabled = false;

    public RankData starInfo;
    public StarClickListener listener;

    public LeaderBoardStarView(@NonNull Context context) {
        super(context);
        initView(context);
    }

    public LeaderBoardStarView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public LeaderBoardStarView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    public void initView(Context context) {
        this.context = context;
        LayoutInflater.from(context).inflate(R.layout.layout_star_deatil, this);

        starImage = findViewById(R.id.star_mission_img);
        ConstraintLayout cl_star = findViewById(R.id.cl_star);
        // The config flag is read once at inflation, so later changes to it do not affect an
        // existing view.
        if (LVConfigManager.configEnable.is_open_starlight) {
            cl_star.setVisibility(View.VISIBLE);
        } else {
            cl_star.setVisibility(View.GONE);
        }
        progressText = findViewById(R.id.star_progress);
        rankingText = findViewById(R.id.star_ranking);

        setOnClickListener((v) -> {
            onStarViewClick(v);
        });
    }

    /**
     * Clicks are ignored until both a listener and star info are set.
     */
    private void onStarViewClick(View v) {
        if (listener != null && starInfo != null) {
            listener.onStarClick(starInfo.getSubLabel());
        }
    }

    public boolean isStarShown() {
        return (getVisibility() == VISIBLE);
    }

    /**
     * For example, ranking "5" and progress 120 give "No.5" and "120". An empty ranking skips both
     * texts, so progress is not updated either.
     */
    public void updateProgress(String ranking, int progress) {
        if (!enabled) {
            return;
        }
        if (!TextUtils.isEmpty(ranking)) {
            if (rankingText != null && progressText != null) {
                rankingText.setText(String.format("No.%s", ranking));
                progressText.setText(progress + "");
            }

        }
    }

    public void updateRanking(String ranking) {
        if (!enabled) {
            return;
        }
        if (!TextUtils.isEmpty(ranking)) {
            if (rankingText != null)
                rankingText.setText(String.format("No.%s", ranking));
        }
    }

    /**
     * When enabled but no star info has been set, visibility is left unchanged.
     */
    public void setShownIfEnabled(boolean isShown) {
        if (enabled) {
            if (starInfo != null)
                setVisibility(isShown ? VISIBLE : GONE);
        } else {
            setVisibility(GONE);
        }
    }

    public void refreshIcon() {
        if (starImage != null) {
            starImage.displayImageByTag("task_star_mission_icon.webp");
        }
    }

    public void setListener(StarClickListener l) {
        listener = l;
    }

    /**
     * Not gated by enabled, so the texts update even while the switch is off. A null argument
     * keeps the previous info and texts.
     */
    public void setStarInfo (RankData rankData) {

        if (rankData != null) {
            starInfo = rankData;
            starImage.displayImageByTag("task_star_mission_icon.webp");
            // 其实是排名
            rankingText.setText(String.format("No.%s", rankData.getLabel()));
            progressText.setText(rankData.getStatus() + "");
        }

    }

    /**
     * Only stores the flag. Visibility changes on the next setShownIfEnabled call.
     */
    public void  setSwitch (boolean swit) {
        enabled = swit;
    }

    @FunctionalInterface
    public interface StarClickListener {
        void onStarClick(String subLabel);
    }
}
