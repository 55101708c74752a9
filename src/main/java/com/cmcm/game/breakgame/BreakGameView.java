/*
 * Shows a three-level progress widget inside a host ViewGroup: a level image, a progress bar and a
 * "Lv.N  x/y" label. setup stores the level URLs, life and level, then inflates the layout into
 * rootView. After that, updateProgress and updateLevel change curLife and curLevel and redraw
 * through refreshProgress. Once endBreak runs, or inflation finds the life already at
 * BreakGameManager.levelThreeMax, finished is set and both update methods return early. Taps on
 * the layout reach the delegate until onDestroy clears it.
 */
package com.cmcm.game.breakgame;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.cm.common.runtime.ApplicationDelegate;
import com.cmcm.live.utils.DimenUtils;
import com.cmcm.livesdk.R;
import com.cmcm.view.FrescoImageWarpper;

import java.util.Locale;

public class BreakGameView {

    public ProgressBar progressBar;
    public TextView progressText;
    public FrescoImageWarpper breakImage;
    public ViewGroup breakLayout;

    public String levelOneUrl;
    public String levelTwoUrl;
    public String levelThreeUrl;

    /**
     * Cumulative count across all levels, not per level; refreshProgress subtracts the earlier
     * level thresholds to get the bar value.
     */
    public int curLife;
    public int curLevel;

    /**
     * Whether the layout stays visible after the game is finished.
     */
    public boolean endShow;

    public ViewGroup rootView;

    /**
     * Set by endBreak or inflateView and never reset in this class.
     */
    public boolean finished = false;

    public IBreakGameViewDelegate mDelegate;

    public BreakGameView(ViewGroup rootView, IBreakGameViewDelegate delegate) {
        this.rootView = rootView;
        mDelegate = delegate;
    }

    /**
     * Fields are stored before inflateView so the first image, the finished check and the bar all
     * use the new values.
     */
    public void setup(String levelOneUrl, String levelTwoUrl, String levelThreeUrl, boolean show, int curLife, int curLevel) {
        this.curLife = curLife;
        this.curLevel = curLevel;
        endShow = show;
        this.levelOneUrl = levelOneUrl;
        this.levelTwoUrl = levelTwoUrl;
        this.levelThreeUrl = levelThreeUrl;
        inflateView();
    }

    public void updateProgress(int progress, int level) {
        if (finished) return;
        // Progress only moves forward. A value below the current life is dropped, and
        // nothing happens before the view is inflated.
        if (progressBar != null && curLife <= progress) {
            curLife = progress;
            curLevel = level;
            refreshProgress();
        }
    }

    /**
     * A repeated level is ignored. A level outside 1 to 3 keeps the current image but still
     * redraws the bar with the fallback scale.
     */
    public void updateLevel(int level) {
        if (finished) return;
        if (level == curLevel) return;
        curLevel = level;
        if (breakImage != null) {
            if (curLevel == 1) {
                breakImage.displayImage(levelOneUrl, R.drawable.calvatra_watermark);
            } else if (curLevel == 2) {
                breakImage.displayImage(levelTwoUrl, R.drawable.calvatra_watermark);
            } else if (curLevel == 3) {
                breakImage.displayImage(levelThreeUrl, R.drawable.calvatra_watermark);
            }
        }
        refreshProgress();
    }

    /**
     * Only the delegate is dropped, so later clicks do nothing; the inflated views stay attached
     * to rootView.
     */
    public void onDestroy() {
        if (mDelegate != null) {
            mDelegate = null;
        }
    }

    /**
     * The bar is hidden before refreshProgress so the label copies INVISIBLE from it, while the
     * layout follows show.
     */
    public void endBreak(boolean show) {
        finished = true;
        endShow = show;
        if (breakLayout != null) {
            breakLayout.setVisibility(show ? View.VISIBLE : View.GONE);
        }
        if (progressBar != null) {
            progressBar.setVisibility(View.INVISIBLE);
            refreshProgress();
        }
    }

    public final void inflateView() {
        if (rootView == null) return;
        // With a root and no attach flag, inflate attaches the layout to rootView and returns
        // rootView, so the lookups below search the whole host.
        View parent = LayoutInflater.from(ApplicationDelegate.getApplication().getApplicationContext()).inflate(R.layout.breakgame_anim_layout, rootView);
        breakLayout = (ViewGroup) parent.findViewById(R.id.break_view_layout);
        breakLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                notifyDelegate(v);
            }
        });
        breakImage = (FrescoImageWarpper) parent.findViewById(R.id.breakgame_iv);
        progressBar = (ProgressBar) parent.findViewById(R.id.breakgame_progress);
        progressText = (TextView) parent.findViewById(R.id.breakgame_progress_text);
        if (breakLayout == null) return;
        breakLayout.setVisibility(View.VISIBLE);
        progressBar.setVisibility(View.VISIBLE);
        // Levels 2 and 3 use their own URLs; level 1 and any other value use levelOneUrl.
        if (curLevel == 1) {
            if (curLife == 0) {
                breakImage.displayImage(levelOneUrl, R.drawable.calvatra_watermark);
            } else {
                breakImage.displayImage(levelOneUrl, R.drawable.calvatra_watermark);
            }
        } else if (curLevel == 2) {
            breakImage.displayImage(levelTwoUrl, R.drawable.calvatra_watermark);
        } else if (curLevel == 3) {
            breakImage.displayImage(levelThreeUrl, R.drawable.calvatra_watermark);
        } else {
            breakImage.displayImage(levelOneUrl, R.drawable.calvatra_watermark);
        }
        // Opens directly in the finished state when the life already reached the final threshold
        // or endBreak ran before inflation.
        if (curLife >= BreakGameManager.levelThreeMax || finished) {
            finished = true;
            breakLayout.setVisibility(endShow ? View.VISIBLE : View.GONE);
            progressBar.setVisibility(View.INVISIBLE);
        }
        refreshProgress();
    }

    /**
     * Redraws the bar as progress within the current level. With thresholds of 100 and 300,
     * curLife 150 on level 2 gives max 200, progress 50 and the label "Lv.2   50/200".
     */
    public final void refreshProgress() {
        if (progressBar == null || progressText == null) return;
        ViewGroup.LayoutParams lp = progressBar.getLayoutParams();

        if (curLevel == 1) {
            lp.width = DimenUtils.dp2px(60.0F);
            progressBar.setLayoutParams(lp);
            progressBar.setProgressDrawable(progressBar.getResources().getDrawable(R.drawable.templet_lv1_progress));
            progressBar.setMax(BreakGameManager.levelOneMax);
            // Overflow is clamped so level 1 shows a full bar, not more.
            if (curLife > BreakGameManager.levelOneMax) {
                progressBar.setProgress(BreakGameManager.levelOneMax);
            } else {
                progressBar.setProgress(curLife);
            }
        } else if (curLevel == 2) {
            lp.width = DimenUtils.dp2px(60.0F);
            progressBar.setLayoutParams(lp);
            progressBar.setProgressDrawable(progressBar.getResources().getDrawable(R.drawable.templet_lv1_progress));
            progressBar.setMax(BreakGameManager.levelTwoMax - BreakGameManager.levelOneMax);
            // Life still below the previous threshold shows an empty bar instead of a negative
            // value.
            if (curLife < BreakGameManager.levelOneMax) {
                progressBar.setProgress(0);
            } else {
                progressBar.setProgress(curLife - BreakGameManager.levelOneMax);
            }
        } else if (curLevel == 3) {
            lp.width = DimenUtils.dp2px(60.0F);
            progressBar.setLayoutParams(lp);
            progressBar.setProgressDrawable(progressBar.getResources().getDrawable(R.drawable.templet_lv1_progress));
            progressBar.setMax(BreakGameManager.levelThreeMax - BreakGameManager.levelTwoMax);
            if (curLife < BreakGameManager.levelTwoMax) {
                progressBar.setProgress(0);
            } else if (curLife >= BreakGameManager.levelThreeMax) {
                progressBar.setProgress(curLife - BreakGameManager.levelThreeMax);
                progressBar.setVisibility(View.INVISIBLE);
            } else {
                progressBar.setProgress(curLife - BreakGameManager.levelTwoMax);
            }
        } else {
            // Fallback for unknown levels uses a wider bar on the level-one scale.
            lp.width = DimenUtils.dp2px(67.0F);
            progressBar.setLayoutParams(lp);
            progressBar.setProgressDrawable(progressBar.getResources().getDrawable(R.drawable.templet_lv1_progress));
            progressBar.setMax(BreakGameManager.levelOneMax);
            if (curLife > BreakGameManager.levelOneMax) {
                progressBar.setProgress(BreakGameManager.levelOneMax);
            } else {
                progressBar.setProgress(curLife);
            }
        }

        // Reads progress and max back from the bar so the text matches what the bar actually holds
        // after ProgressBar clamps the value to 0..max.
        progressText.setText("Lv." + curLevel + "   " + String.format(Locale.US, "%d/%d", progressBar.getProgress(), progressBar.getMax()));
        progressText.setVisibility(progressBar.getVisibility());
    }

    /**
     * Becomes a no-op after onDestroy.
     */
    public final void notifyDelegate(View view) {
        if (mDelegate == null) return;

        mDelegate.onBreakViewClick(view);
    }

    public interface IBreakGameViewDelegate {

        void onBreakViewClick(View view);
    }
}
