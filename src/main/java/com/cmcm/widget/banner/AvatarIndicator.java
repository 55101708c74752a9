/*
 * Shows up to three overlapping avatars for a banner's video items and animates them as the banner
 * moves. setData fills the avatars from each item's user face. setBanner gives the banner a move
 * listener built around this view. doAnimation, also reached through animateAt, reloads the
 * previous, current and next faces, then starts a short animator whose listeners also receive this
 * view. The static accessors expose the position trigger, avatarMargin and imageRoot through an
 * explicit instance, and all paths share videoList, imageRoot and animator.
 */
package com.cmcm.widget.banner;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import core.kit.feature.banner.AvatarAnimListener;
import core.kit.feature.banner.AvatarAnimUpdateListener;
import core.kit.feature.banner.AvatarMoveListener;

import com.cmcm.cmlive.activity.VideoDataInfo;
import com.cmcm.live.utils.DimenUtils;
import com.cmcm.livesdk.R;
import com.cmcm.util.LanguageUtil;
import com.cmcm.widget.gamebanner.FeatureGameBanner;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;
import java.util.List;

public class AvatarIndicator extends FrameLayout {

    public Context mContext;

    public RelativeLayout imageRoot;

    /**
     * Starts empty, so doAnimation returns early until setData supplies a non-empty list.
     */
    public List<VideoDataInfo> videoList = new ArrayList<>();

    //Banner
    public FeatureGameBanner banner;
    public FeatureGameBanner.OnMoveListener moveListener;

    //动画
    public ValueAnimator animator;
    /**
     * Gap between avatars in pixels, converted from 10dp; used as the left margin of the two
     * earlier children and, in right-to-left layouts, as the right margin of avatar 0.
     */
    public int avatarMargin = DimenUtils.dp2px(10);

    public AvatarIndicator(@NonNull Context context) {
        super(context);
        init(context);
    }

    public AvatarIndicator(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public AvatarIndicator(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * Every constructor ends here, so imageRoot is set from the inflated layout_indicator_avatar
     * before construction finishes; that layout must supply image_root with the avatar
     * SimpleDraweeViews as its children.
     */
    public final void init(Context context) {
        mContext = context;
        LayoutInflater.from(context).inflate(R.layout.layout_indicator_avatar, this);
        imageRoot = findViewById(R.id.image_root);
    }

    /**
     * Counts from the end of imageRoot's children: with three children, index 0 is the last child,
     * 1 the middle one and 2 the first. An index past either end yields null from getChildAt, as
     * does a missing imageRoot.
     */
    public final SimpleDraweeView getAvatarView(int index) {
        if(imageRoot != null) {
            int childCount = imageRoot.getChildCount();
            int viewIndex = childCount - 1 - index;
            return (SimpleDraweeView) imageRoot.getChildAt(viewIndex);
        }
        return null;
    }

    /**
     * A null banner is ignored; otherwise each call builds a fresh move listener bound to this
     * view and registers it with the banner.
     */
    public void setBanner(FeatureGameBanner motionBanner) {
        if(motionBanner != null) {
            this.banner = motionBanner;
            initMoveListener();
            banner.setListener(moveListener);
        }
    }

    /**
     * Null or empty data leaves the current avatars and list untouched; otherwise any running
     * animation is cancelled before the views are reset, so no further animation frames arrive
     * while offsets and margins are rewritten.
     */
    public void setData(List<VideoDataInfo> data) {
        if(data != null && !data.isEmpty()) {
            cancelAnimator();
            rearrangeViews();
            videoList = data;
            // One item: only avatar 0 shows a face and avatars 1 and 2 are hidden, which the next
            // rearrangeViews call makes visible again.
            if(videoList.size() == 1) {
                for(int i = 0; i < 3; i ++) {
                    SimpleDraweeView imageView = getAvatarView(i);
                    if(imageView != null) {
                        if(i > 0) {
                            imageView.setVisibility(INVISIBLE);
                        }else {
                            imageView.setImageURI(videoList.get(0).getUserFace(), 0);
                        }
                    }
                }
            }else if(videoList.size() == 2) {
                SimpleDraweeView first = getAvatarView(0);
                if(first != null) {
                    first.setImageURI(videoList.get(0).getUserFace(),0);
                }
                SimpleDraweeView second = getAvatarView(1);
                if(second != null) {
                    second.setImageURI(videoList.get(1).getUserFace(), 0);
                }
                SimpleDraweeView third = getAvatarView(2);
                if(third != null) {
                    third.setImageURI(videoList.get(0).getUserFace(), 0);
                }
            }else {
                // Three or more items fill avatars 0 to 2 from the first three entries; the loop
                // stops once it reaches index 3.
                for(int i = 0; i < videoList.size(); i ++) {
                    SimpleDraweeView imageView = getAvatarView(i);
                    if(i > 2) {
                        break;
                    }
                    if(imageView != null) {
                        imageView.setImageURI(videoList.get(i).getUserFace(), 0);
                    }
                }
            }
            ImageView imageView = getAvatarView(0);
            // A new LayoutParams starts with zero margins, so the check passes and avatar 0 gets a
            // 47dp square with a right margin of avatarMargin; these params are applied only in a
            // right-to-left layout.
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(DimenUtils.dp2px(47), DimenUtils.dp2px(47));
            if(params.leftMargin == 0 && params.rightMargin == 0) {
                params.rightMargin = avatarMargin;
                if(imageView != null && LanguageUtil.isLayoutRTL()) {
                    imageView.setLayoutParams(params);
                }
            }
        }
    }

    /**
     * 让最后一个Item显示在前面
     */
    public final void rearrangeViews() {
        // Needs at least three SimpleDraweeView children, since views are re-added at indices 2, 1
        // and 0. With exactly three children each remove and re-add puts the view back where it
        // was, so the net effect is to clear translations, give the last child no margin and the
        // other two a left margin of avatarMargin, and make all three visible.
        if(imageRoot != null) {
            int childCount = imageRoot.getChildCount();
            int lastIndex = childCount - 1;
            //处理lastView
            SimpleDraweeView lastView = (SimpleDraweeView) imageRoot.getChildAt(lastIndex);
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) lastView.getLayoutParams();
            lastView.setTranslationX(0);
            imageRoot.removeView(lastView);
            layoutParams.setMargins(0, 0, 0, 0);
            lastView.setLayoutParams(layoutParams);
            imageRoot.addView(lastView, 2);
            lastView.setVisibility(VISIBLE);
            //处理前两个View
            SimpleDraweeView zeroView = (SimpleDraweeView) imageRoot.getChildAt(lastIndex - 1);
            RelativeLayout.LayoutParams zeroParams = (RelativeLayout.LayoutParams) zeroView.getLayoutParams();
            zeroView.setTranslationX(0);
            imageRoot.removeView(zeroView);
            zeroParams.setMargins(avatarMargin, 0, 0, 0);
            zeroView.setLayoutParams(zeroParams);
            imageRoot.addView(zeroView, 1);
            zeroView.setVisibility(VISIBLE);

            SimpleDraweeView oneView = (SimpleDraweeView) imageRoot.getChildAt(0);
            RelativeLayout.LayoutParams oneParams = (RelativeLayout.LayoutParams) oneView.getLayoutParams();
            oneView.setTranslationX(0);
            imageRoot.removeView(oneView);
            oneParams.setMargins(avatarMargin, 0, 0, 0);
            oneView.setLayoutParams(oneParams);
            imageRoot.addView(oneView, 0);
            oneView.setVisibility(VISIBLE);
        }
    }

    public final void initMoveListener() {
        moveListener = new AvatarMoveListener(this);
    }

    /**
     * Expects currentPosition to be a valid index into videoList. The last child gets the previous
     * item, the child before it the current item, and child 0 the next one; with five items at
     * position 4, they show items 3, 4 and then 0 by wrapping. At position 0 the last child keeps
     * its old image.
     */
    public final void doAnimation(int currentPosition) {
        if(videoList == null || videoList.isEmpty()) {
            return;
        }
        cancelAnimator();
        int childCount = imageRoot.getChildCount();
        int last = childCount - 1;
        //dataIndex为前一个Item
        int dataIndex = currentPosition - 1;
        //lastView 刷新为前一个Item头像
        SimpleDraweeView imageView = (SimpleDraweeView) imageRoot.getChildAt(last);
        if(dataIndex >= 0) {
            imageView.setImageURI(videoList.get(dataIndex).getUserFace(), 0);
        }
        //currentPosition
        ((SimpleDraweeView) imageRoot.getChildAt(last - 1)).setImageURI(videoList.get(currentPosition).getUserFace(), 0);
        //下一个Item
        int nextIndex = currentPosition + 1;
        SimpleDraweeView firstView = (SimpleDraweeView) imageRoot.getChildAt(0);
        if(nextIndex < videoList.size()) {
            firstView.setImageURI(videoList.get(nextIndex).getUserFace(), 0);
        }else {
            firstView.setImageURI(videoList.get(0).getUserFace(), 0);
        }
        // Runs from 0 to 1 over 100 ms at constant speed; the update and lifecycle listeners both
        // receive this view, so any movement of the avatars comes from those listeners.
        this.animator = ValueAnimator.ofFloat(0f, 1.0f);
        this.animator.setDuration(100);
        this.animator.setInterpolator(new LinearInterpolator());
        this.animator.addUpdateListener(new AvatarAnimUpdateListener(this));
        this.animator.addListener(new AvatarAnimListener(this));
        this.animator.start();
    }

    /**
     * Only a running animator is cancelled and dropped; a finished one stays referenced until the
     * next doAnimation replaces it.
     */
    private void cancelAnimator() {
        if(animator != null && animator.isRunning()) {
            animator.cancel();
            animator = null;
        }
    }

    /**
     * These static entry points let callers holding an indicator start the animation and read
     * avatarMargin and imageRoot through that instance.
     */
    public static void animateAt(AvatarIndicator indicator, int position) {
        indicator.doAnimation(position);
    }

    public static int getAvatarMargin(AvatarIndicator indicator) {
        return indicator.avatarMargin;
    }

    public static RelativeLayout getImageRoot(AvatarIndicator indicator) {
        return indicator.imageRoot;
    }

}
