/*
 * Plays a two-step guide as a chain of view animations, where the end of each animation reveals
 * and animates the next view. start shows the gift view and runs its fade. onAnimationEnd then
 * uses stepIndex to reveal the step-one arrow and text, then the step-two grade button, grade
 * popup, arrow and text, in that order. The constructor loads the animations and registers this
 * object as listener on all seven. It also sizes the guide gift and arrow from
 * GiftUtils.getGiftItemSize. clearAnimations cancels them and detaches the listener.
 */
package com.torrovex.lvvideo.chat.gift_v2;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;

import com.app.common.runtime.ApplicationDelegate;
import com.app.livesdk.R;

public class GiftVersionGuideAnimation implements Animation.AnimationListener {
    public View guide1Gift;
    public View guide1Arrow;
    public View guide1Text;

    public Animation giftFadeAnim;
    public Animation guide1ArrowAnim;
    public Animation guide1TextAnim;

    public View guide2Text;
    public View guide2Arrow;
    public View guide2GradePopup;
    public View guide2GradeBtn;

    public Animation guide2GradePopupAnim;
    public Animation guide2GradeBtnAnim;
    public Animation guide2ArrowAnim;
    public Animation guide2TextAnim;

    /**
     * Selects which view the next animation end reveals. It starts at 1, so the end of the gift
     * fade shows the step-one arrow. It rises on every end; at 7 the switch matches nothing, and
     * past 7 ends are ignored.
     */
    public int stepIndex = 1;

    public GiftVersionGuideAnimation(View v) {
        guide1Text = v.findViewById(R.id.guide_1_tv);
        guide1Arrow = v.findViewById(R.id.guide_1_arrow);
        guide1Gift = v.findViewById(R.id.guide_1_gift);
        guide2Text = v.findViewById(R.id.guide_2_tv);
        guide2Arrow = v.findViewById(R.id.guide_2_arrow);
        guide2GradePopup = v.findViewById(R.id.guide_2_grade_popup);
        guide2GradeBtn = v.findViewById(R.id.guide_2_grade_btn);

        // 第一步动画
        giftFadeAnim = AnimationUtils.loadAnimation(ApplicationDelegate.getApplication(), R.anim.gift_guide_alpha);
        guide1ArrowAnim = AnimationUtils.loadAnimation(ApplicationDelegate.getApplication(), R.anim.gift_guide_arrow);
        guide1TextAnim = AnimationUtils.loadAnimation(ApplicationDelegate.getApplication(), R.anim.gift_guide_text);
        giftFadeAnim.setAnimationListener(this);
        guide1ArrowAnim.setAnimationListener(this);
        guide1TextAnim.setAnimationListener(this);

        // 第二步动画
        guide2GradeBtnAnim = AnimationUtils.loadAnimation(ApplicationDelegate.getApplication(), R.anim.gift_guide_alpha);
        guide2GradePopupAnim = AnimationUtils.loadAnimation(ApplicationDelegate.getApplication(), R.anim.gift_guide_alpha);
        guide2ArrowAnim = AnimationUtils.loadAnimation(ApplicationDelegate.getApplication(), R.anim.gift_guide_arrow);
        guide2TextAnim = AnimationUtils.loadAnimation(ApplicationDelegate.getApplication(), R.anim.gift_guide_text);
        guide2GradeBtnAnim.setAnimationListener(this);
        guide2GradePopupAnim.setAnimationListener(this);
        guide2ArrowAnim.setAnimationListener(this);
        guide2TextAnim.setAnimationListener(this);

        // The casts require both guide views to sit in LinearLayouts. The arrow starts two-thirds
        // of a cell in (e.g. 270 px gives 180), and the gift view is sized like one panel cell.
        int[] size = GiftUtils.getGiftItemSize();
        LinearLayout.LayoutParams arrowParams = (LinearLayout.LayoutParams) guide1Arrow.getLayoutParams();
        arrowParams.setMarginStart(size[0] * 2 / 3);
        LinearLayout.LayoutParams giftParams = (LinearLayout.LayoutParams) guide1Gift.getLayoutParams();
        giftParams.width = size[0];
        giftParams.height = size[1];
    }

    /**
     * Must run before clearAnimations, which nulls giftFadeAnim. The view is made visible first so
     * that the fade is drawn.
     */
    public void start() {
        guide1Gift.setVisibility(View.VISIBLE);
        guide1Gift.setAnimation(giftFadeAnim);
        giftFadeAnim.start();
    }

    /**
     * Each field is nulled after its listener is removed, and the null checks make repeated calls
     * harmless.
     */
    public void clearAnimations() {
        if (giftFadeAnim != null) {
            giftFadeAnim.cancel();
            giftFadeAnim.setAnimationListener(null);
            giftFadeAnim = null;
        }

        if (guide1ArrowAnim != null) {
            guide1ArrowAnim.cancel();
            guide1ArrowAnim.setAnimationListener(null);
            guide1ArrowAnim = null;
        }

        if (guide1TextAnim != null) {
            guide1TextAnim.cancel();
            guide1TextAnim.setAnimationListener(null);
            guide1TextAnim = null;
        }

        if (guide2GradeBtnAnim != null) {
            guide2GradeBtnAnim.cancel();
            guide2GradeBtnAnim.setAnimationListener(null);
            guide2GradeBtnAnim = null;
        }

        if (guide2GradePopupAnim != null) {
            guide2GradePopupAnim.cancel();
            guide2GradePopupAnim.setAnimationListener(null);
            guide2GradePopupAnim = null;
        }

        if (guide2ArrowAnim != null) {
            guide2ArrowAnim.cancel();
            guide2ArrowAnim.setAnimationListener(null);
            guide2ArrowAnim = null;
        }

        if (guide2TextAnim != null) {
            guide2TextAnim.cancel();
            guide2TextAnim.setAnimationListener(null);
            guide2TextAnim = null;
        }
    }

    @Override
    public void onAnimationStart(Animation animation) {

    }

    @Override
    public void onAnimationEnd(Animation animation) {
        if (stepIndex > 7) {
            return;
        }

        switch (stepIndex) {
            case 1:
                guide1Arrow.setVisibility(View.VISIBLE);
                guide1Arrow.setAnimation(guide1ArrowAnim);
                guide1ArrowAnim.start();
                break;
            case 2:
                guide1Text.setVisibility(View.VISIBLE);
                guide1Text.setAnimation(guide1TextAnim);
                guide1TextAnim.start();
                break;
            case 3:
                guide2GradeBtn.setVisibility(View.VISIBLE);
                guide2GradeBtn.setAnimation(guide2GradeBtnAnim);
                guide2GradeBtnAnim.start();
                break;
            case 4:
                guide2GradePopup.setVisibility(View.VISIBLE);
                guide2GradePopup.setAnimation(guide2GradePopupAnim);
                guide2GradePopupAnim.start();
                break;
            case 5:
                guide2Arrow.setVisibility(View.VISIBLE);
                guide2Arrow.setAnimation(guide2ArrowAnim);
                guide2ArrowAnim.start();
                break;
            case 6:
                guide2Text.setVisibility(View.VISIBLE);
                guide2Text.setAnimation(guide2TextAnim);
                guide2TextAnim.start();
                break;
        }

        // Advances even when the switch matched no case, which is what moves the index past 7.
        stepIndex++;
    }

    @Override
    public void onAnimationRepeat(Animation animation) {

    }
}
