/*
 * Shows details for the gift currently chosen in a gift panel: a tip row or a scrolling marquee on
 * top, and below it either an experience bar that previews how far sending the gift would move the
 * user's level progress, or a separate progress panel for gifts whose lock type is 17. Callers
 * store state through the setters (selected gift, count grade, star-to-exp rate, game flags,
 * activity text) and then call updateGiftProgress and updateTopTip. Those two methods read that
 * state and the current account to decide which views are visible and what they show. Taps on the
 * tip row, its text or its arrow go to a GiftProgressListener, which also answers the game-state
 * questions used to build lock hints.
 */
package com.torrovex.video.chat.gift_v2.view;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.app.live.utils.CommonsSDK;
import com.app.livesdk.R;
import com.app.user.account.AccountInfo;
import com.app.view.LowMemImageView;
import com.torrovex.video.chat.gift_v2.GiftUtils;
import com.torrovex.video.chat.leaderboard.SimpleMarqueeView;

import app.user.session.UserSession;
import app.gift2.GiftSelectionObservable;
import gift.model.Gift;
import gift.model.GiftCount;
import gift.model.GiftSession;
import app.newuser.guide.NewUserSendGiftGuide;

public class GiftProgressLayout extends FrameLayout implements View.OnClickListener {
    public View topArrow = null;

    // MARK: 送礼区域tip信息
    public TextView topFansText = null;
    public ViewGroup tipLayout = null;
    public LowMemImageView tipIcon = null;

    // MARK: Marquee信息
    public SimpleMarqueeView marqueeView;
    /**
     * Key of the gift whose tip the marquee last showed. updateTopTip sets it to an empty string
     * when nothing is selected, and a change in it forces the marquee to restart.
     */
    public String lastGiftId;
    /**
     * Result of the last startScrollMarquee call; while it is false, each updateTopTip that shows
     * the marquee tries to start it again.
     */
    public boolean marqueeStarted;

    // MARK: 进度信息
    public View progressLayout;
    public GiftMagicProgressLayout magicProgressLayout;
    public GiftExperienceProgressBar experienceProgressBar;
    public TextView levelText;
    public TextView expProgressText;
    public TextView expMultipleText;

    /**
     * Only financial type 102 gifts use this rate in getGiftMultiple; while it stays 0 those gifts
     * get a multiple of 1.
     */
    public double starToExp = 0;

    /**
     * These flags and topActivityText are set from outside and choose the marquee's fallback text.
     * getGiftDisplayType also reads them, while lock hints use the listener's answers instead.
     */
    public boolean eatGameStarted = false;
    public boolean rendaBexStarted = false;
    public boolean hasGame = false;


    public String topActivityText = null;


    public GiftProgressListener progressListener;

    /**
     * Either a Gift or a GiftSession that wraps one. Any other Selectable hides the tip and
     * marquee in updateTopTip and hides the whole panel in updateGiftProgress.
     */
    public GiftSelectionObservable.Selectable selectedGift;
    /**
     * When set, getGiftValue multiplies the gift's experience by this count instead of using the
     * single-gift value.
     */
    public GiftCount selectedGrade;

    public GiftProgressLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);

        initView(context);
    }

    public GiftProgressLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }


    /**
     * Values from 0 up to 999,999 are printed in full; larger ones are cut, not rounded, to one
     * decimal with an M or B suffix, and a zero decimal is dropped. For example, 2,345,678 gives
     * digit1 2 and digit2 3, so "2.3M"; 1,999,999 gives "1.9M"; 3,050,000,000 gives digit2 0, so
     * "3B".
     */
    public static String formatCount(long count) {
        StringBuffer stringBuffer = new StringBuffer();
        if (count >= 0 && count < 1000000) {
            stringBuffer.append(count);
        } else if (count >= 1000000 && count < 1000000000) {
            int digit1 = (int)(count / 1000000);
            // The remainder is below one million, so the int cast cannot overflow; dividing by
            // 100,000 keeps only the first decimal digit.
            int digit2 = (int)(count % 1000000) / 100000;
            if (digit2 != 0) {
                stringBuffer.append(digit1).append(".").append(digit2).append("M");
            } else {
                stringBuffer.append(digit1).append("M");
            }
        } else {
            int digit1 = (int)(count / 1000000000);
            int digit2 = (int)(count % 1000000000) / 100000000;
            if (digit2 != 0) {
                stringBuffer.append(digit1).append(".").append(digit2).append("B");
            } else {
                stringBuffer.append(digit1).append("B");
            }
        }
        return stringBuffer.toString();
    }

    /**
     * Experience the gift would add: the grade count times the gift's experience when a grade is
     * set; 0 when the lock type passes Gift.isCategory23 and NewUserSendGiftGuide.isFirstType
     * accepts the combo count; otherwise the gift's own experience. Example: grade count 10 and
     * expAdd 5 give 50.
     */
    public final double getGiftValue(Gift mGift) {
        if (mGift == null) {
            return 0;
        } else if (selectedGrade != null) {
            return selectedGrade.getCount() * mGift.getExpAdd();
        } else if (Gift.isCategory23(mGift.getLockType()) && NewUserSendGiftGuide.isFirstType(mGift.getComboCount())) {
            return 0;
        } else {
            return mGift.getExpAdd();
        }
    }

    public final double getGiftMultiple(Gift mGift) {
        double multiple = 1;
        if (mGift == null) {
            return multiple;
        }
        // Type 102 compares experience with gold converted through starToExp: expAdd 20, gold 10
        // and starToExp 1 give 20 / (10 / 1) = 2. This branch can also return values below 1, but
        // updateGiftProgress only displays values above 1.
        if (mGift.isFinanType102()) {
            // An empty gold string counts as 0, which leaves the multiple at 1.
            double value = TextUtils.isEmpty(mGift.getGold()) ? 0 : Double.parseDouble(mGift.getGold());
            if (starToExp != 0 && value != 0) {
                multiple = mGift.getExpAdd() / (value / starToExp);
            }
        } else {
            double value = mGift.getExpAdd();
            double goldCount = TextUtils.isEmpty(mGift.getGold()) ? 0 : Double.parseDouble(mGift.getGold());
            if (mGift.isFinanType103()) {
                // Type 103 gold is first scaled down by 3.5: gold 7 becomes 2, so expAdd 6 gives a
                // multiple of 3.
                goldCount = goldCount / 3.5;
            }
            if (goldCount > 0 && value > 0) {
                double cal = value / goldCount;
                // Ratios at or below 1 are ignored, so expAdd 5 with gold 10 still returns 1.
                if (cal > 1) {
                    multiple = cal;
                }
            }
        }
        return multiple;
    }

    /**
     * Picks how updateTopTip lays out the top area. It returns 0 for no gift, 4 for lock type 17,
     * 3 when an H5 notes URL exists, 1 when there is nothing to show, and otherwise 2. The checks
     * run in that order, so a type 17 gift that also has an H5 URL still gets 4.
     */
    public final int getGiftDisplayType(Gift mGift) {
        if (mGift == null) {
            return 0;
        }
        if (mGift.isLockType17()) {
            return 4;
        } else if (!TextUtils.isEmpty(mGift.getH5NotesUrl())) {
            return 3;
        } else {
            String topTip = mGift.getTipContent();
            String lockString = "";

            // The lock hint needs the listener's game answers and the current account's level;
            // without a listener it stays empty.
            if (progressListener != null) {
                lockString = GiftUtils.getLockHint(mGift, progressListener.hasTopActivity(),progressListener.isEatGameStarted(),progressListener.isRendaBexStarted(), UserSession.getInstance().getCurrentAccount().level);
            }

            // Type 1 applies only when there is no tip, no lock hint, no eat game running and no
            // usable activity text; any one of these selects the marquee.
            if(TextUtils.isEmpty(topTip) && TextUtils.isEmpty(lockString) && !eatGameStarted && (!hasGame || TextUtils.isEmpty(topActivityText))){
                return 1;
            }else{
                return 2;
            }

        }
    }

    /**
     * Whole numbers print without a decimal, and other values print with one decimal through
     * String.format. For example, 3.0 gives "3", 1.46 gives "1.5", and 2.96 gives "3.0" because
     * the whole-number check fails before formatting.
     */
    public final String formatMultiple(double multiple) {
        if ((Math.round(multiple) - multiple) == 0) {
            return String.valueOf((int)multiple);
        } else {
            return String.format("%.1f", multiple);
        }
    }

    public void setOnGiftProgressListener(GiftProgressListener listener) {
        progressListener = listener;
    }

    /**
     * Inflates layout_gift_info into this view and binds its children. Both constructors call it,
     * so every view field is set before any update method runs.
     */
    public final void initView(Context context) {
        LayoutInflater.from(context).inflate(R.layout.layout_gift_info, this);

        tipLayout = (ViewGroup) findViewById(R.id.gift_tip_layout);
        tipLayout.setOnClickListener(this);
        tipIcon = (LowMemImageView) findViewById(R.id.gift_tip_icon);
        topFansText = (TextView) findViewById(R.id.gift_top_fans);
        topFansText.setOnClickListener(this);
        topFansText.setMovementMethod(new ScrollingMovementMethod());
        topArrow = findViewById(R.id.gift_top_arrow);
        topArrow.setOnClickListener(this);
        marqueeView = (SimpleMarqueeView) findViewById(R.id.gift_desc_tv);
        magicProgressLayout = (GiftMagicProgressLayout) findViewById(R.id.magic_progress);
        // 普通进度信息
        progressLayout = findViewById(R.id.gift_progress_layout);
        // The Twoo flavor hides both progress panels at start, but updateGiftProgress sets their
        // visibility again from the selected gift.
        if (CommonsSDK.isTwooFlavor()) {
            progressLayout.setVisibility(View.GONE);
            magicProgressLayout.setVisibility(View.GONE);
        } else {
            progressLayout.setVisibility(View.VISIBLE);
            magicProgressLayout.setVisibility(View.VISIBLE);
        }
        experienceProgressBar = (GiftExperienceProgressBar) findViewById(R.id.gift_progress_bar);
        levelText = (TextView) findViewById(R.id.gift_user_level);
        expProgressText = (TextView) findViewById(R.id.gift_exp_progress);
        expMultipleText = (TextView) findViewById(R.id.gift_exp_progress_multiple);
    }

    /**
     * Recycles the bar's bitmaps and drops the reference. After this, updateGiftProgress returns
     * at once and setProgressBarWidth does nothing.
     */
    public void releaseProgressBar() {
        if (experienceProgressBar != null) {
            experienceProgressBar.recycleBitmaps();
            experienceProgressBar = null;
        }
    }

    /**
     * Any exception from reading the account is swallowed, and the previous level text stays in
     * place.
     */
    public void updateLevelText() {
        try {
            if (null != levelText) {
                levelText.setText("Lv" + UserSession.getInstance().getCurrentAccount().level);
            }
        } catch (Exception e) {
        }
    }

    public void updateGiftProgress() {
        // If any view is missing or released, the whole update does nothing.
        if (experienceProgressBar == null || progressLayout == null || expMultipleText == null || expProgressText == null || magicProgressLayout == null || tipLayout == null || marqueeView == null) {
            return;
        }
        Gift selGift = null;
        if (selectedGift != null) {
            if (selectedGift instanceof Gift) {
                selGift = (Gift)selectedGift;
            } else if (selectedGift instanceof GiftSession) {
                selGift = ((GiftSession)selectedGift).getGift();
            }
        }
        if (selGift == null) {
            tipLayout.setVisibility(View.GONE);
            marqueeView.setVisibility(GONE);
            progressLayout.setVisibility(View.GONE);
            magicProgressLayout.setVisibility(View.GONE);
            return;
        }

        if (selGift.isLockType17()) {
            magicProgressLayout.setVisibility(View.VISIBLE);
            magicProgressLayout.setData(selGift.getMagicGiftInfo());
            magicProgressLayout.setOnGiftProgressListener(progressListener);
            tipLayout.setVisibility(View.GONE);
            marqueeView.setVisibility(GONE);
            progressLayout.setVisibility(View.GONE);
        } else {
            magicProgressLayout.setVisibility(View.GONE);
            /**
             * 更新进度条信息
             */
            AccountInfo info = UserSession.getInstance().getCurrentAccount();
            if (info != null) {
                long upgradeExp = info.nextExp;
                long mExpStart = info.levelStartExp;
                // Bar values are measured from the start of the current level. With levelStartExp
                // 1000, nextExp 2000, curExp 1300 and a gift value of 50, max is 1000, the
                // secondary (current) progress is 300 and the primary progress is 350.
                long oldGiftProgress = (int)(info.curExp - mExpStart);
                experienceProgressBar.setMax((int)(upgradeExp - mExpStart));
                long progress = info.curExp - info.levelStartExp + (long)getGiftValue(selGift);
                // A negative sum is clamped to 0.
                if (progress > 0) {
                    experienceProgressBar.setProgress(progress);
                } else {
                    experienceProgressBar.setProgress(0L);
                }
                experienceProgressBar.setSecondaryProgress(oldGiftProgress);
            }

            boolean shouldMultipleShow = isMultipleShown(selGift);
            boolean lastShowMultiple = false;

            // Gifts with an H5 notes URL show no experience row.
            if (shouldMultipleShow) {
                double multiple_count = getGiftMultiple(selGift);

                if (multiple_count > 1) {
                    String exp_multiple = "x" + formatMultiple(multiple_count);
                    lastShowMultiple = true;
                    expMultipleText.setText(exp_multiple);
                    // With a bonus, the exp text shows the value divided by the multiple, and the
                    // multiple gets its own label: a value of 30 at x3 shows "+10" next to "x3".
                    String exp = "+" + formatCount((long)(getGiftValue(selGift) / multiple_count));
                    expProgressText.setText(exp);
                } else {
                    String exp = "+" + formatCount((long)getGiftValue(selGift));
                    expProgressText.setText(exp);
                }
                progressLayout.setVisibility(View.VISIBLE);
            } else {
                expProgressText.setText("");
                progressLayout.setVisibility(View.GONE);
            }

            // The multiple label pops in over 500 ms with deceleration: alpha goes 0.2 to 1, and
            // the scale on both axes goes 2, 0.2, 1.5, 1.
            if (lastShowMultiple) {
                expMultipleText.setVisibility(View.VISIBLE);

                ObjectAnimator sualphascal = ObjectAnimator.ofFloat(expMultipleText, ALPHA, 0.2f, 1.0f, 1.0f, 1.0f);
                ObjectAnimator scalX = ObjectAnimator.ofFloat(expMultipleText, SCALE_X, 2.0f, 0.2f, 1.5f, 1.0f);
                ObjectAnimator scalY = ObjectAnimator.ofFloat(expMultipleText, SCALE_Y, 2.0f, 0.2f, 1.5f, 1.0f);

                AnimatorSet animatorSet = new AnimatorSet();
                animatorSet.setDuration(500);
                animatorSet.setInterpolator(new DecelerateInterpolator());
                animatorSet.playTogether(scalX, scalY, sualphascal);
                animatorSet.start();
            } else {
                expMultipleText.setVisibility(View.GONE);
            }
            // The bar and text colours show whether a bonus multiple is displayed.
            experienceProgressBar.setColor(lastShowMultiple ? GiftExperienceProgressBar.COLOR.ORANGE : GiftExperienceProgressBar.COLOR.BLUE);
            expProgressText.setTextColor(lastShowMultiple ? Color.WHITE : 0xFF00FDFF);
        }

    }


    /**
     * Refreshes the tip row and marquee. None of the views are null-checked here, so this relies
     * on initView having run.
     */
    public void updateTopTip() {
        // With nothing selected, the marquee text is picked in this order: the RendaBex hint, then
        // the eat-game hint, then topActivityText when hasGame is set. If none applies, the
        // marquee is hidden.
        if (selectedGift == null) {
            magicProgressLayout.setVisibility(View.GONE);
            tipLayout.setVisibility(View.GONE);
            marqueeView.setVisibility(VISIBLE);
            if(rendaBexStarted){
                marqueeView.setText(R.string.rendabex_live_gift_top);
            }else if(eatGameStarted){
                marqueeView.setText(R.string.eatgame_sendgift_hint);
            }else if(hasGame && !TextUtils.isEmpty(topActivityText)){
                marqueeView.setText(topActivityText);
            }else{
                marqueeView.setVisibility(GONE);
            }

            // The marquee restarts only when it was showing a gift's text before (lastGiftId not
            // empty) or has not started yet. Repeated calls with nothing selected therefore leave
            // a running scroll alone, and clearing lastGiftId below keeps it that way.
            if (marqueeView.getVisibility() == VISIBLE && (!TextUtils.isEmpty(lastGiftId) || !marqueeStarted)) {
                marqueeView.stopMarquee();
                marqueeStarted = marqueeView.startScrollMarquee();
            }
            lastGiftId = "";
            return;
        }
        String topTip;
        Gift selGift = null;
        String lockString = "";
        if (selectedGift instanceof Gift || selectedGift instanceof GiftSession) {
            if (selectedGift instanceof Gift) {
                selGift = (Gift)selectedGift;
            } else if (selectedGift instanceof GiftSession) {
                selGift = ((GiftSession)selectedGift).getGift();
            }
            // A GiftSession without a gift returns and leaves every view as it was.
            if (selGift == null) {
                return;
            }
            topTip = selGift.getTipContent();
        } else {
            // Any other Selectable type has no tip to show.
            tipLayout.setVisibility(View.GONE);
            marqueeView.setVisibility(GONE);
            return;
        }

        switch (getGiftDisplayType(selGift)) {
        case 1:
            tipLayout.setVisibility(View.GONE);
            marqueeView.setVisibility(GONE);
            magicProgressLayout.setVisibility(View.GONE);
            break;
        case 2:
            magicProgressLayout.setVisibility(View.GONE);
            tipLayout.setVisibility(View.GONE);
            marqueeView.setVisibility(VISIBLE);
            if (progressListener != null) {
                // getGiftDisplayType already built this hint; it is fetched again here to pick the
                // text.
                lockString = GiftUtils.getLockHint(selGift, progressListener.hasTopActivity(),progressListener.isEatGameStarted(),progressListener.isRendaBexStarted(), UserSession.getInstance().getCurrentAccount().level);
            }
            // The lock hint wins over the gift's tip. When both are empty, the eat-game hint or
            // the activity text is used; if neither applies, the marquee keeps whatever text it
            // had.
            if(TextUtils.isEmpty(topTip) && TextUtils.isEmpty(lockString)) {

                if(eatGameStarted){
                    marqueeView.setText(R.string.eatgame_sendgift_hint);
                }else if(hasGame && !TextUtils.isEmpty(topActivityText)){
                    marqueeView.setText(topActivityText);
                }
            }else{
                String text = "";
                if(!TextUtils.isEmpty(lockString)){
                    text = lockString;
                }else {
                    text = topTip;
                }
                marqueeView.setText(text);
            }

            // Scrolling restarts when a different gift is shown or the last start failed.
            if (!TextUtils.equals(lastGiftId, selectedGift.getGiftKey()) || !marqueeStarted) {
                marqueeView.stopMarquee();
                marqueeStarted = marqueeView.startScrollMarquee();
            }
            break;
        // The tip row shows the gift image, with a default drawable while it loads or on failure,
        // plus the gift's tip text; the marquee is hidden.
        case 3:
            magicProgressLayout.setVisibility(View.GONE);
            tipLayout.setVisibility(View.VISIBLE);
            marqueeView.setVisibility(GONE);
            tipIcon.displayImage(selGift.getGiftImage(), R.drawable.icon_gift_default);
            topFansText.setText(topTip);
            break;
        // Marquee visibility is left unchanged here. The magic panel's data is set in
        // updateGiftProgress.
        case 4:
            magicProgressLayout.setVisibility(View.VISIBLE);
            magicProgressLayout.setOnGiftProgressListener(progressListener);
            tipLayout.setVisibility(View.GONE);
            progressLayout.setVisibility(View.GONE);
            break;
        default:
            break;
        }
        // Stored so the next call can tell whether the selected gift changed.
        lastGiftId = selectedGift.getGiftKey();

    }


    /**
     * All three tap targets lead to the same listener callback; with no listener, taps do nothing.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.gift_tip_layout || id == R.id.gift_top_fans || v.getId() == R.id.gift_top_arrow) {
            if (progressListener != null) {
                progressListener.onTopInfoClick();
            }
        }
    }


    /**
     * Only stores the grade. getGiftValue reads it on the next updateGiftProgress.
     */
    public void setSelectedGrade(GiftCount grade) {
        selectedGrade = grade;
    }

    /**
     * Only stores the selection; updateGiftProgress and updateTopTip must be called to show it.
     */
    public void setSelectGift(GiftSelectionObservable.Selectable giftSession) {
        selectedGift = giftSession;
    }

    /**
     * Applies the visibility straight to the tip row; the next updateTopTip may override it.
     */
    public void setTopMoreLayoutsVisibility(int visibility) {
        tipLayout.setVisibility(visibility);
    }

    public void setStar_to_exp(double starToExp) {
        this.starToExp = starToExp;
    }

    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
    }

    public void setEatGameIsStart(boolean isGameStart) {
        this.eatGameStarted = isGameStart;
    }

    public void setHasGame(boolean hasGame) {
        this.hasGame = hasGame;
    }

    public final boolean isMultipleShown(Gift gift) {
        return gift != null && TextUtils.isEmpty(gift.getH5NotesUrl());
    }
    /**
     * Sets the RendaBex flag, which updateTopTip checks first when no gift is selected.
     */
    public void setPkGmaeIsStart(boolean isGameStart){
        this.rendaBexStarted = isGameStart;
    }

    /**
     * Used as marquee text only while hasGame is true.
     */
    public void setTopActivityString(String topActivityString){
        this.topActivityText = topActivityString;
    }

    /**
     * Does nothing after releaseProgressBar; otherwise it changes only the bar's width in its
     * layout params.
     */
    public void setProgressBarWidth(int width) {
        if (experienceProgressBar != null) {
            ViewGroup.LayoutParams layoutParams = experienceProgressBar.getLayoutParams();
            layoutParams.width = width;
            experienceProgressBar.setLayoutParams(layoutParams);
        }
    }




    /**
     * Callbacks for taps on the top info and for the game-state questions passed to
     * GiftUtils.getLockHint.
     */
    public interface GiftProgressListener {
        void onTopInfoClick();

        boolean hasTopActivity();

        boolean isEatGameStarted();

        boolean isRendaBexStarted();


    }

}
