/*
 * Builds and drives a small overlay that shows a break game's level image with a progress bar and
 * a "Lv.x a/b" label. setGameData stores the three level image URLs, the life and the level, then
 * calls setupView, which inflates the layout into rootView, picks the image and sizes the bar.
 * Later, updateProgress and setLevelImage refresh the bar and image until showEnd, or a life at or
 * past level3Threshold, sets finished; after that both calls return early. Clicks on the layout
 * reach the delegate through notifyClick until onDestroy clears it.
 */
package com.app.game.breakgame;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.app.common.runtime.ApplicationDelegate;
import com.app.live.utils.DimenUtils;
import com.app.livesdk.R;
import com.app.view.FrescoImageWarpper;

import java.util.Locale;

/**
 * Shows the break game level image and its progress.
 */
public class BreakGameView {

    /**
     * Sends layout clicks through notifyClick, so clearing mDelegate is enough to stop callbacks
     * without removing the listener.
     */
    private View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            notifyClick(v);
        }
    };

    public ViewGroup breakViewLayout;

    public FrescoImageWarpper breakImageView;

    public ProgressBar progressBar;

    public TextView progressText;

    public ViewGroup rootView;
    public IBreakGameViewDelegate mDelegate;

    public String levelOneUrl;

    public String levelTwoUrl;

    public String levelThreeUrl;

    /**
     * Current level, expected to be 1 to 3; any other value takes the fallback branches in
     * setupView and updateProgressBar.
     */
    public int curLevel;

    /**
     * Life counted across all levels, not within one level; updateProgressBar subtracts the lower
     * threshold of the current level from it.
     */
    public int curLife;

    /**
     * 标记是否关闭
     */
    public boolean finished = false;

    //上一次界面显示的状态
    public boolean endShow;

    /**
     * Only stores references; no view exists until setGameData runs setupView.
     */
    public BreakGameView(ViewGroup rootView, IBreakGameViewDelegate delegate) {
        this.rootView = rootView;
        this.mDelegate = delegate;
    }

    /**
     * Once finished is set, setLevelImage and updateProgress return early. The flag decides
     * whether the layout stays on screen. The bar is hidden but still refreshed, and progressText
     * copies its INVISIBLE state.
     */
    public void showEnd(boolean flag) {
        finished = true;
        endShow = flag;
        if (breakViewLayout != null) {
            breakViewLayout.setVisibility((endShow) ? View.VISIBLE : View.GONE);
        }
        if (progressBar != null) {
            progressBar.setVisibility(View.INVISIBLE);
            updateProgressBar();
        }
    }

    public void setLevelImage(int level) {
        if (finished) {
            return;
        }
        // Only a change of level reloads the image. A level outside 1 to 3 still updates curLevel
        // and the bar but leaves the image as it was.
        if (level != curLevel) {
            curLevel = level;
            if (breakImageView != null) {
                switch (level) {
                    case 1:
                        breakImageView.displayImage(levelOneUrl, R.drawable.live_watermark);
                        break;
                    case 2:
                        breakImageView.displayImage(levelTwoUrl, R.drawable.live_watermark);
                        break;
                    case 3:
                        breakImageView.displayImage(levelThreeUrl, R.drawable.live_watermark);
                        break;
                }
            }
            updateProgressBar();
        }
    }

    /**
     * This sets curLevel without reloading the image, so the image changes only through
     * setLevelImage or setupView.
     */
    public void updateProgress(int life, int level) {
        if (finished) {
            return;
        }
        // Ignored until setupView has found the bar. A life value below the current life is
        // dropped.
        if (progressBar != null && curLife <= life) {
            curLife = life;
            curLevel = level;
            updateProgressBar();
        }


    }

    /**
     * State is stored before setupView because setupView reads curLevel, curLife, endShow and the
     * URLs. Each call inflates the layout into rootView again.
     */
    public void setGameData(String levelOneUrl, String levelTwoUrl, String levelThreeUrl, boolean isWin, int progress, int level) {
        curLife = progress;
        curLevel = level;
        endShow = isWin;
        this.levelOneUrl = levelOneUrl;
        this.levelTwoUrl = levelTwoUrl;
        this.levelThreeUrl = levelThreeUrl;
        setupView();
    }

    /**
     * Does nothing once onDestroy has cleared the delegate.
     */
    public final void notifyClick(View v) {
        if(mDelegate==null) return;
        mDelegate.onBreakViewClick(v);
    }

    public void onDestroy() {
        if (mDelegate != null) {
            mDelegate = null;
        }
    }

    public final void setupView() {
        if (rootView == null) {
            return;
        }
        View view = null;
        Context context = ApplicationDelegate.getApplication().getApplicationContext();
        // Inflating with rootView as parent attaches the layout and returns rootView, so the
        // lookups below search the whole root.
        view = LayoutInflater.from(context).inflate(R.layout.breakgame_anim_layout, rootView);
        breakViewLayout = (ViewGroup) view.findViewById(R.id.break_view_layout);
        breakViewLayout.setOnClickListener(onClickListener);
        breakImageView = (FrescoImageWarpper) view.findViewById(R.id.breakgame_iv);
        progressBar = (ProgressBar) view.findViewById(R.id.breakgame_progress);
        progressText = (TextView) view.findViewById(R.id.breakgame_progress_text);
        if (breakViewLayout != null) {
            breakViewLayout.setVisibility(View.VISIBLE);
            progressBar.setVisibility(View.VISIBLE);
            // Both branches show the level-one image, so a life of zero makes no difference here.
            if (curLevel == 1) {
                if (curLife == 0) {
                    breakImageView.displayImage(levelOneUrl, R.drawable.live_watermark);
                } else {
                    breakImageView.displayImage(levelOneUrl, R.drawable.live_watermark);
                }
            } else if (curLevel == 2) {
                breakImageView.displayImage(levelTwoUrl, R.drawable.live_watermark);
            } else if (curLevel == 3) {
                breakImageView.displayImage(levelThreeUrl, R.drawable.live_watermark);
            } else {
                breakImageView.displayImage(levelOneUrl, R.drawable.live_watermark);
            }
            // A life already at or past the last threshold, or an earlier showEnd, puts the view
            // straight into the finished state: the layout is visible only when endShow is true,
            // and the bar is hidden.
            if (curLife >= BreakGameManager.level3Threshold || finished) {
                finished = true;
                breakViewLayout.setVisibility(endShow ? View.VISIBLE : View.GONE);
                progressBar.setVisibility(View.INVISIBLE);
            }
            updateProgressBar();
        }

    }

    /**
     * Returns silently until setupView has found both views.
     */
    public final void updateProgressBar() {
        if (progressBar == null || progressText == null) {
            return;
        }
        ViewGroup.LayoutParams layoutParams = progressBar.getLayoutParams();
        // Level 1 counts from 0 up to level1Threshold, and any higher life is capped at the
        // maximum.
        if (curLevel == 1) {
            layoutParams.width = DimenUtils.dp2px(60);
            progressBar.setLayoutParams(layoutParams);
            progressBar.setProgressDrawable(progressBar.getResources().getDrawable(R.drawable.templet_lv1_progress));
            progressBar.setMax(BreakGameManager.level1Threshold);
            if (curLife > BreakGameManager.level1Threshold) {
                progressBar.setProgress(BreakGameManager.level1Threshold);
            } else {
                progressBar.setProgress(curLife);
            }
        } else if (curLevel == 2) {
            layoutParams.width = DimenUtils.dp2px(60);
            progressBar.setLayoutParams(layoutParams);
            progressBar.setProgressDrawable(progressBar.getResources().getDrawable(R.drawable.templet_lv1_progress));
            // Level 2 covers the span between the first two thresholds. For example, with
            // thresholds of 100 and 300, a life of 150 shows 50 out of 200, and a life below 100
            // shows 0.
            progressBar.setMax(BreakGameManager.level2Threshold - BreakGameManager.level1Threshold);
            if (curLife < BreakGameManager.level1Threshold) {
                progressBar.setProgress(0);
            } else {
                progressBar.setProgress(curLife - BreakGameManager.level1Threshold);
            }
        } else if (curLevel == 3) {
            layoutParams.width = DimenUtils.dp2px(60);
            progressBar.setLayoutParams(layoutParams);
            progressBar.setProgressDrawable(progressBar.getResources().getDrawable(R.drawable.templet_lv1_progress));
            progressBar.setMax(BreakGameManager.level3Threshold - BreakGameManager.level2Threshold);
            if (curLife < BreakGameManager.level2Threshold) {
                progressBar.setProgress(0);
            } else if (curLife >= BreakGameManager.level3Threshold) {
                progressBar.setProgress(curLife - BreakGameManager.level3Threshold);
                progressBar.setVisibility(View.INVISIBLE);
            } else {
                progressBar.setProgress(curLife - BreakGameManager.level2Threshold);
            }
        } else {
            // An unknown level falls back to the level-one range, but with a 67dp bar instead of
            // 60dp.
            layoutParams.width = DimenUtils.dp2px(67);
            progressBar.setLayoutParams(layoutParams);
            progressBar.setProgressDrawable(progressBar.getResources().getDrawable(R.drawable.templet_lv1_progress));
            progressBar.setMax(BreakGameManager.level1Threshold);
            if (curLife > BreakGameManager.level1Threshold) {
                progressBar.setProgress(BreakGameManager.level1Threshold);
            } else {
                progressBar.setProgress(curLife);
            }
        }
        // Progress and max are read back from the bar, so the text shows the clamped values, for
        // example "Lv.2   50/200".
        progressText.setText("Lv." + curLevel + "   " + String.format(Locale.US, "%d/%d", progressBar.getProgress(), progressBar.getMax()));
        // The text shares the bar's visibility, so hiding the bar anywhere above also hides the
        // label.
        progressText.setVisibility(progressBar.getVisibility());
    }


    /**
     * Implemented by the screen hosting the overlay, which receives the clicked view.
     */
    public static interface IBreakGameViewDelegate {
        /**
         * 活动点击事件的回调
         */
        void onBreakViewClick(View v);
    }
}
