/*
 * Builds one combined slide animation for header views that move up out of view or down into it.
 * startAnimation() creates a translationY animator for each non-null view and plays them together
 * in an AnimatorSet. It returns that set unstarted, so the caller must start it. Meanwhile the
 * factory observes the given lifecycle: ON_DESTROY cancels the set, and the set's end listener
 * unregisters the observer. Only the most recent set and lifecycle are kept in the fields.
 */
package com.torrovex.video.chat.presenter.animation;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.view.View;
import android.view.animation.LinearInterpolator;

import androidx.annotation.NonNull;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.OnLifecycleEvent;

import com.app.view.utils.SimpleAnimatorListener;

import java.util.ArrayList;
import java.util.List;

public class HeaderAnimationFactory implements CommonAnimationFactory<HeaderAnimationFactory.AnimationParams> {

    /**
     * Kept so the end listener can unregister from the same lifecycle it was added to.
     */
    public Lifecycle lifecycle;
    /**
     * Replaced on every startAnimation call, so destroy() cancels only the newest set.
     */
    public AnimatorSet animatorSet;

    public static class AnimationParams {
        public List<View> views;
        public boolean hidden;

        public AnimationParams(List<View> views, boolean hidden) {
            this.views = views;
            this.hidden = hidden;
        }
    }

    /**
     * On Android, cancelling an animator also fires onAnimationEnd. The observer is therefore
     * still removed, and views being hidden still end INVISIBLE.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    public void destroy() {
        if (animatorSet != null) {
            animatorSet.cancel();
        }
    }

    public Animator startAnimation(@NonNull AnimationParams param, @NonNull Lifecycle lifecycle) {
        this.lifecycle = lifecycle;
        // Registered before the caller starts the set, so a destroy that comes before the start
        // still cancels it.
        lifecycle.addObserver(this);

        List<View> viewList = param.views;
        boolean isOut = param.hidden;

        List<Animator> animatorList = new ArrayList<>();
        // A null list, or a list of only null views, yields an empty set that ends at once.
        if (viewList != null) {
            int count = viewList.size();
            for (int i = 0; i < count; i++) {
                Animator animator = createSlideAnimator(viewList.get(i), isOut);
                if (animator != null) {
                    animatorList.add(animator);
                }
            }
        }

        animatorSet = new AnimatorSet();
        animatorSet.addListener(new SimpleAnimatorListener() {
            @Override
            public void onAnimationEnd(Animator animation) {
                if (HeaderAnimationFactory.this.lifecycle != null) {
                    HeaderAnimationFactory.this.lifecycle.removeObserver(HeaderAnimationFactory.this);
                }
            }
        });
        // All slides run in parallel over the same 200 ms.
        animatorSet.playTogether(animatorList);
        return animatorSet;
    }

    //动画类型：view向上滑出或向下滑入
    public final Animator createSlideAnimator(View view, boolean hidden) {
        if (view == null) {
            return null;
        }

        // Read before the view is made visible; a view that was never laid out reports 0 and does
        // not move.
        int height = view.getHeight();
        view.setVisibility(View.VISIBLE);
        // The three keyframes split the 200 ms into halves. Hiding with height 120 gives 0, 0,
        // -120: the view holds for 100 ms, then slides up 120 px. Showing gives -120, 0, 0: it
        // slides down in the first 100 ms, then holds.
        ObjectAnimator animator = ObjectAnimator.ofFloat(view, "translationY",
                hidden ? 0 : -height, 0, hidden ? -height : 0).setDuration(200);
        animator.setInterpolator(new LinearInterpolator());
        animator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // Hiding ends INVISIBLE rather than GONE, so the view keeps its layout space and
                // its translationY stays at -height.
                if (hidden) {
                    view.setVisibility(View.INVISIBLE);
                } else {
                    view.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onAnimationCancel(Animator animation) {
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }
        });
        return animator;
    }
}
