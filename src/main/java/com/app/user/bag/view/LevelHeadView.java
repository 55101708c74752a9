/*
 * A composite avatar view that inflates a layout holding a round head image, a front frame image
 * and a small badge image, and sizes them as fractions of a pixel width read from the headwidth
 * XML attribute. Each constructor stores the context and calls init, which inflates and attaches
 * the layout and then reads the attributes. Callers then use showHead to load the avatar and an
 * optional badge, showBorder to show or hide the frame for a border id, and setBorderAndColor or
 * showTop3Border to ring the head image.
 */
package com.app.user.bag.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.app.livesdk.R;
import com.app.user.view.RoundImageView;
import com.app.view.FrescoImageWarpper;
import com.app.view.LowMemImageView;

public class LevelHeadView extends FrameLayout {

    /**
     * Inflated layout root, added as this view's child in init; the three image views below are
     * looked up inside it.
     */
    private View root = null;
    private RoundImageView headIcon = null;
    private FrescoImageWarpper frontBgView = null;

    private LowMemImageView verIcon = null;

    /**
     * Pixel width from the headwidth attribute. The head, the badge and the badge margins are all
     * computed as fractions of it, and it stays 0 when the view is built without attributes.
     */
    private int width = 0;

    private Context mContext = null;

    public LevelHeadView(Context context) {
        super(context);
        this.mContext = context;
        init(null);
    }

    public LevelHeadView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.mContext = context;
        init(attrs);
    }

    public LevelHeadView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.mContext = context;
        init(attrs);
    }

    /**
     * Passes both values straight to the round head image, and does nothing if the layout yielded
     * no head view.
     */
    public void setBorderAndColor(int innerColorId, int outerColorId) {
        if (headIcon == null) {
            return;
        }
        headIcon.setBorder(innerColorId, outerColorId);
    }

    /** Ring of the room's top three (0, 1, 2: gold, silver, bronze); any other rank clears it. */
    public void showTop3Border(int rank) {
        int[] colors = {0xFFFFD700, 0xFFC0C0C0, 0xFFCD7F32};
        // For rank 0 to 2 this passes 2 and the matching array entry, e.g. rank 1 gives (2,
        // colors[1]); any other rank, such as -1 or 3, passes (0, 0).
        setBorderAndColor(rank >= 0 && rank < colors.length ? 2 : 0, rank >= 0 && rank < colors.length ? colors[rank] : 0);
    }

    public void showBorder(int borderId, String borderUrl) {
        // Clearing first drops whatever an earlier call showed, so the frame starts empty
        // whichever branch follows.
        frontBgView.setImageDrawable(null);
        frontBgView.setBackground(null);
        // Only these two border ids show the front frame
        switch (borderId) {
            case 4501:
            case 4502:
                frontBgView.setVisibility(View.VISIBLE);
                frontBgView.setImageDrawable(null);
                frontBgView.setBackground(null);
                frontBgView.displayImage(borderUrl, 0);
                break;
            default:
                frontBgView.setVisibility(View.GONE);
                break;
        }
    }

    private void init(AttributeSet attrs) {
        // Inflated without a parent, so layout_ attributes on the layout's root are not applied;
        // addView below attaches it with this FrameLayout's default parameters.
        root = LayoutInflater.from(mContext).inflate(R.layout.layout_levelhead, null);
        frontBgView = (FrescoImageWarpper) root.findViewById(R.id.level_head_front_bg);
        headIcon = (RoundImageView) root.findViewById(R.id.level_head_icon);
        verIcon = (LowMemImageView) root.findViewById(R.id.level_head_ver);
        // The head starts visible and the badge hidden until showHead decides from its badge URL.
        headIcon.setVisibility(View.VISIBLE);
        verIcon.setVisibility(View.GONE);

        if (width > 0) {
            ViewGroup.LayoutParams lp = headIcon.getLayoutParams();
            lp.width = (int) (width * 0.8F);
            lp.height = (int) (width * 0.8F);

            lp = verIcon.getLayoutParams();
            lp.width = (int) (width * 0.2F);
            lp.height = (int) (width * 0.2F);
        }

        addView(root);
        // Attributes are read after the views exist, because getCustomAttributes resizes them.
        this.getCustomAttributes(attrs);
    }

    private void getCustomAttributes(AttributeSet attrs) {
        if (attrs == null) {
            return;
        }
        TypedArray typedArray = mContext.obtainStyledAttributes(attrs,
                R.styleable.levelhead);
        // A missing attribute gives 0. The head gets 80% and the badge 20% of the width, e.g. 100
        // px gives 80 px and 20 px.
        width = typedArray.getDimensionPixelSize(R.styleable.levelhead_headwidth, 0);
        if (headIcon != null) {
            ViewGroup.LayoutParams lp = headIcon.getLayoutParams();
            lp.width = (int) (width * 0.8F);
            lp.height = (int) (width * 0.8F);
        }
        if (verIcon != null) {
            ViewGroup.LayoutParams lp = verIcon.getLayoutParams();
            lp.width = (int) (width * 0.2F);
            lp.height = (int) (width * 0.2F);
        }
        // Recycled once the value is read, as TypedArray requires.
        typedArray.recycle();
    }


    public void showHead(String url, int resid, boolean hasBoard, String vrurl) {
        ViewGroup.LayoutParams lp = headIcon.getLayoutParams();
        // With a board the head is 80% of the width, otherwise the full width; e.g. a width of 120
        // gives 96 px or 120 px.
        if (hasBoard) {
            lp.width = (int) (width * 0.8F);
            lp.height = (int) (width * 0.8F);
        } else {
            lp.width = (int) (width * 1.0F);
            lp.height = (int) (width * 1.0F);
        }

        headIcon.setVisibility(View.VISIBLE);
        headIcon.loadImage(url, resid);

        if (TextUtils.isEmpty(vrurl)) {
            verIcon.setVisibility(View.GONE);
        } else {
            verIcon.setVisibility(View.VISIBLE);
            // The cast needs the badge's parent in the layout to be a FrameLayout, since margins
            // are set. For a width of 100 the badge is 20 px with a bottom margin of 30 px and an
            // end margin of 10 px.
            FrameLayout.LayoutParams verLp = (FrameLayout.LayoutParams) verIcon.getLayoutParams();
            verLp.width = (int) (width * 0.2F);
            verLp.height = (int) (width * 0.2F);
            verLp.bottomMargin = (int) (width * 0.3F);
            verLp.setMarginEnd((int) (width * 0.1F));

            verIcon.displayImage(vrurl, 0);
        }

    }

}
