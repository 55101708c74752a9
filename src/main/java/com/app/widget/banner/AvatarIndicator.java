/*
 * Shows a stack of up to three overlapping avatar images, taken from a list of video entries, that
 * steps along with a banner's selected page. The root's children are read by position: the last
 * child is drawn on top and counts as the front, the one below it is the middle, and the first
 * child is the bottom. setData resets the stack through arrangeViews and fills it. Each page
 * change from the banner's listener calls showPosition, which reloads the images, slides the front
 * avatar out for 100 ms and then moves it to the back. The RTL branches swap which margin marks a
 * shifted view.
 */
package com.app.widget.banner;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.app.homepage.R;
import com.app.live.activity.VideoDataInfo;
import com.app.util.LanguageUtil;
import com.app.widget.gamebanner.FeatureGameBanner;
import com.facebook.drawee.view.SimpleDraweeView;

import app.net.callback.DensityUtil;

import java.util.ArrayList;
import java.util.List;

public class AvatarIndicator extends FrameLayout {

    public Context context;
    public RelativeLayout imageRoot;
    public FeatureGameBanner.OnPageSelectedListener listener;
    public List<VideoDataInfo> data = new ArrayList<>();
    /**
     * Only one slide runs at a time, because showPosition and setData cancel a running one before
     * they touch the views.
     */
    public ValueAnimator animator;
    /**
     * Horizontal offset of 10 dp, in pixels, between stacked avatars; it is also the farthest the
     * middle avatar slides.
     */
    public int margin = DensityUtil.dpToPx(10f);

    public AvatarIndicator(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public AvatarIndicator(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /*Loads the avatars around the given position and slides the front avatar away to show the next one*/
    public final void showPosition(int position) {
        if (data == null || data.isEmpty()) {
            return;
        }
        // Cancelling an Android animator still calls onAnimationEnd, so the interrupted slide
        // finishes moving its front view to the back before the children are read again below.
        if (animator != null && animator.isRunning()) {
            animator.cancel();
            animator = null;
        }
        // Needs at least two children and a position inside data, or the lookups below fail. The
        // front shows the entry being left, the middle the selected one and the bottom the next,
        // wrapping to the first: with five entries, position 4 puts entry 3 in front, 4 in the
        // middle and 0 at the bottom. At position 0 the front keeps its current image.
        int count = imageRoot.getChildCount();
        SimpleDraweeView front = (SimpleDraweeView) imageRoot.getChildAt(count - 1);
        if (position - 1 >= 0)
            front.setImageURI(data.get(position - 1).getUface(), 0);

        SimpleDraweeView mid = (SimpleDraweeView) imageRoot.getChildAt(count - 2);
        mid.setImageURI(data.get(position).getUface(), 0);

        SimpleDraweeView bottom = (SimpleDraweeView) imageRoot.getChildAt(0);
        if (position + 1 < data.size())
            bottom.setImageURI(data.get(position + 1).getUface(), 0);
        else
            bottom.setImageURI(data.get(0).getUface(), 0);

        animator = ValueAnimator.ofFloat(0, 1);
        animator.setDuration(100);
        animator.setInterpolator(new LinearInterpolator());
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float value = (float) animation.getAnimatedValue();
                String message = "value--" + value;
                int count = imageRoot.getChildCount();
                ImageView view = (SimpleDraweeView) imageRoot.getChildAt(count - 1);
                RelativeLayout.LayoutParams param = (RelativeLayout.LayoutParams) view.getLayoutParams();
                // The first frame leaves the views where they are.
                if (value == 0) {
                    return;
                }
                // The front moves left by up to 150 px, plus one margin when it sits in the
                // shifted slot (left margin set, or in RTL no right margin), so it clears that
                // offset too; at value 0.5 in a shifted slot it moves 75 px plus margin.
                float distance = 150.0F * value;
                if (LanguageUtil.isLayoutRTL()) {
                    if (param.rightMargin == 0) {
                        distance += margin;
                    }
                } else {
                    if (param.leftMargin > 0) {
                        distance += margin;
                    }
                }
                view.setTranslationX(-distance);
                // The middle avatar loses its cover overlay and slides left by up to one margin,
                // into the place the front leaves.
                distance = value * margin;
                if (distance < 100.0F) {
                    SimpleDraweeView mid = (SimpleDraweeView) imageRoot.getChildAt(count - 2);
                    mid.getHierarchy().setOverlayImage(null);
                    mid.setTranslationX(-distance);
                }
            }
        });

        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                // Rotates the slid-out front to the bottom of the stack: its translation is
                // cleared, it gets the left offset of a back view and the cover overlay of a
                // background avatar. The former middle is now the last child and so the new front.
                int count = imageRoot.getChildCount();
                SimpleDraweeView front = (SimpleDraweeView) imageRoot.getChildAt(count - 1);
                if (LanguageUtil.isLayoutRTL()) {
                    // In RTL the front may carry the right margin that setData gives it, and
                    // clearing it keeps it from adding to the new left margin.
                    RelativeLayout.LayoutParams rlp = (RelativeLayout.LayoutParams) front.getLayoutParams();
                    rlp.rightMargin = 0;
                    front.setLayoutParams(rlp);
                }
                imageRoot.removeView(front);
                front.setTranslationX(0);
                RelativeLayout.LayoutParams rlp = (RelativeLayout.LayoutParams) front.getLayoutParams();
                rlp.leftMargin = margin;
                front.setLayoutParams(rlp);
                imageRoot.addView(front, 0);
                front.getHierarchy().setOverlayImage(getResources().getDrawable(R.drawable.cover_drawable));
                front.setVisibility(VISIBLE);
            }

            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                super.onAnimationCancel(animation);
            }
        });
        animator.start();
    }

    /*Index 0 is the front-most avatar, which is the last child of the root*/
    public final SimpleDraweeView getImageAt(int index) {
        // Returns null when there is no root; index 2 is the bottom only when the root holds three
        // children.
        if (imageRoot != null) {
            int count = imageRoot.getChildCount();
            return (SimpleDraweeView) imageRoot.getChildAt(count - 1 - index);
        }
        return null;
    }

    public final void init(Context context) {
        this.context = context;
        LayoutInflater.from(context).inflate(R.layout.layout_indicator_avatar, this);
        imageRoot = findViewById(R.id.image_root);
    }

    /**
     * Puts the stack back into its resting state and drops any translation left by a slide: the
     * top child gets no margin and the two under it get the left offset. Each view is removed and
     * re-added at its own index, so with three children the drawing order stays the same while the
     * new params apply.
     */
    public final void arrangeViews() {
        if (imageRoot != null) {
            int count = imageRoot.getChildCount();
            ImageView view = (SimpleDraweeView) imageRoot.getChildAt(count - 1);
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) view.getLayoutParams();
            view.setTranslationX(0);
            imageRoot.removeView(view);
            params.setMargins(0, 0, 0, 0);
            view.setLayoutParams(params);
            imageRoot.addView(view, 2);
            view.setVisibility(VISIBLE);

            ImageView mid = (SimpleDraweeView) imageRoot.getChildAt(count - 2);
            params = (RelativeLayout.LayoutParams) mid.getLayoutParams();
            mid.setTranslationX(0);
            imageRoot.removeView(mid);
            params.setMargins(margin, 0, 0, 0);
            mid.setLayoutParams(params);
            imageRoot.addView(mid,1);
            mid.setVisibility(VISIBLE);

            ImageView front = (SimpleDraweeView) imageRoot.getChildAt(0);
            params = (RelativeLayout.LayoutParams) front.getLayoutParams();
            front.setTranslationX(0);
            imageRoot.removeView(front);
            params.setMargins(margin, 0, 0, 0);
            front.setLayoutParams(params);
            imageRoot.addView(front,0);
            front.setVisibility(VISIBLE);
        }
    }

    public final void createListener() {
        listener = new FeatureGameBanner.OnPageSelectedListener() {
            @Override
            public void onPageSelected2(int position) {
                showPosition(position);
            }
        };
    }

    /**
     * Page changes from the banner are passed on to showPosition; a null banner leaves any earlier
     * link in place.
     */
    public void setBanner(FeatureGameBanner banner) {
        if (banner != null) {
            createListener();
            banner.setListener(listener);
        }
    }

    /**
     * Null or empty lists are ignored and the previous entries stay. The list is kept by
     * reference, and any running slide is cancelled and the stack reset before images are
     * assigned.
     */
    public void setData(List<VideoDataInfo> data) {
        if (data != null && !data.isEmpty()) {
            if (animator != null && animator.isRunning()) {
                animator.cancel();
                animator = null;
            }
            arrangeViews();
            this.data = data;
            // One entry shows only the front avatar and hides the other two; two entries show 0,
            // 1, 0 from front to bottom; three or more show the first three entries in order.
            if (this.data.size() == 1) {
                for (int i = 0; i < 3; i++) {
                    SimpleDraweeView image = getImageAt(i);
                    if (image != null) {
                        if (i > 0) {
                            image.setVisibility(View.INVISIBLE);
                        } else {
                            image.setImageURI(data.get(0).getUface(), 0);
                        }
                    }
                }
            } else if (this.data.size() == 2) {
                SimpleDraweeView front = getImageAt(0);
                if(front != null)
                    front.setImageURI(data.get(0).getUface(), 0);
                SimpleDraweeView mid = getImageAt(1);
                if(mid != null)
                    mid.setImageURI(data.get(1).getUface(), 0);
                SimpleDraweeView bottom = getImageAt(2);
                if(bottom != null)
                    bottom.setImageURI(data.get(0).getUface(), 0);
            } else {
                for (int i = 0; i < this.data.size(); i++) {
                    if (i > 2) {
                        break;
                    }
                    SimpleDraweeView image = getImageAt(i);
                    if (image != null)
                        image.setImageURI(this.data.get(i).getUface(), 0);
                }
            }
            ImageView last = getImageAt(0);
            // A fresh 47 dp square params object starts with zero margins, so it always gets the
            // right offset. It replaces the front's params only in RTL layouts, where the slide
            // code reads the right margin instead of the left.
            RelativeLayout.LayoutParams rlp = new RelativeLayout.LayoutParams(DensityUtil.dpToPx(47.0f), DensityUtil.dpToPx(47.0f));
            if (rlp.leftMargin == 0 && rlp.rightMargin == 0) {
                rlp.rightMargin = margin;
                if (last != null) {
                    if (LanguageUtil.isLayoutRTL())
                        last.setLayoutParams(rlp);
                }
            }
        }
    }
}
