/*
 * Builds a layered avatar inside this FrameLayout from an inflated layout: a background view, an
 * animated foreground image, a round head image, a ranking ring, a top image and a small badge
 * image. Each constructor stores the context and calls init, which inflates the layout, caches
 * each child, hides the optional layers, adds the layout and then applies XML attributes. Head,
 * ring, badge and top sizes are fractions of width, which only the headwidth attribute sets, so a
 * view built from code alone keeps width 0 and those layers get zero size when a sizing method
 * runs. setFrontBg, setRingLevel and setHeadInfo switch layers on or off and load images into
 * them.
 */
package com.cmcm.user.bag.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.cmcm.livesdk.R;
import com.cmcm.user.view.RoundImageView;
import com.cmcm.view.FrescoImageWarpper;
import com.cmcm.view.LowMemImageView;

public class LevelHeadView extends FrameLayout {
    public View root = null;
    public RoundImageView headIcon = null;
    public View bgView = null;
    public FrescoImageWarpper frontBgView = null;//前景动态图
    public ImageView topView = null;
    public LowMemImageView ringView = null;
    public LowMemImageView verView = null;

    /**
     * Head size in pixels from the headwidth attribute; it stays 0 when no attributes are given,
     * and every layer size below is derived from it.
     */
    public int width = 0;

    public Context mContext = null;

    public LevelHeadView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Stored before init because inflation and attribute reading both go through mContext.
        this.mContext = context;
        init(attrs);
    }

    public LevelHeadView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.mContext = context;
        init(attrs);
    }

    public LevelHeadView(Context context) {
        super(context);
        this.mContext = context;
        init(null);
    }

    public final void init(AttributeSet attrs) {
        // Inflated with no parent, so the layout's own root size attributes are not applied and
        // addView below supplies default params.
        root = LayoutInflater.from(mContext).inflate(R.layout.layout_levelhead, null);
        bgView = root.findViewById(R.id.level_head_bg);
        frontBgView = (FrescoImageWarpper) root.findViewById(R.id.level_head_front_bg);
        headIcon = (RoundImageView) root.findViewById(R.id.level_head_icon);
        ringView = (LowMemImageView) root.findViewById(R.id.level_head_ring);
        topView = (ImageView) root.findViewById(R.id.level_head_top);
        verView = (LowMemImageView) root.findViewById(R.id.level_head_ver);
        // Only the head starts visible; background, top and badge stay hidden until a setter shows
        // them, while the ring and foreground keep whatever visibility the layout declares.
        bgView.setVisibility(View.GONE);
        topView.setVisibility(View.GONE);
        headIcon.setVisibility(View.VISIBLE);
        verView.setVisibility(View.GONE);

        if (width > 0) {
            ViewGroup.LayoutParams headParams = headIcon.getLayoutParams();
            headParams.width = (int) (width * 0.80f);
            headParams.height = (int) (width * 0.80f);
            ViewGroup.LayoutParams verParams = verView.getLayoutParams();
            verParams.width = (int) (width * 0.2f);
            verParams.height = (int) (width * 0.2f);
            ViewGroup.LayoutParams ringParams = ringView.getLayoutParams();
            ringParams.width = (int) (width * 0.80f);
            ringParams.height = (int) (width * 0.80f);
        }
        this.addView(root);

        applyAttributes(attrs);
    }

    public final void applyAttributes(AttributeSet attrs) {
        if (attrs == null)
            return;
        TypedArray array = mContext.obtainStyledAttributes(attrs, R.styleable.levelhead);
        // Example: headwidth 100px gives a head of 80x80, a badge of 20x20 and a ring of 90x90, as
        // computed below.
        width = array.getDimensionPixelSize(R.styleable.levelhead_headwidth, 0);

        if (headIcon != null) {
            ViewGroup.LayoutParams headParams = headIcon.getLayoutParams();
            headParams.width = (int) (width * 0.80f);
            headParams.height = (int) (width * 0.80f);
        }
        if (verView != null) {
            ViewGroup.LayoutParams verParams = verView.getLayoutParams();
            verParams.width = (int) (width * 0.2f);
            verParams.height = (int) (width * 0.2f);
        }
        ViewGroup.LayoutParams ringParams = ringView.getLayoutParams();
        ringParams.width = (int) (width * 0.9f);
        ringParams.height = (int) (width * 0.9f);

        // Recycled only after every value has been read, since the TypedArray goes back to a
        // shared pool.
        array.recycle();
    }

    public void setFrontBg(int type, String frontBg) {
        // The top image width is 73 percent of width, e.g. 73px for a width of 100, and is set
        // whether or not the foreground is shown.
        this.topView.getLayoutParams().width = (int) (width * 0.73f);
        // Clearing the drawable and background first keeps a previous image from showing while the
        // new one loads or when the type hides the layer.
        this.frontBgView.setImageDrawable(null);
        this.frontBgView.setBackground(null);
        // Only type codes 4501 and 4502 show the foreground image from frontBg; every other type
        // hides background, top and foreground together.
        if (type == 4501 || type == 4502) {
            this.bgView.setVisibility(View.GONE);
            this.topView.setVisibility(View.GONE);
            this.frontBgView.setVisibility(View.VISIBLE);
            frontBgView.setImageDrawable(null);
            frontBgView.setBackground(null);
            this.frontBgView.displayImage(frontBg, 0);
        } else {
            this.bgView.setVisibility(View.GONE);
            this.topView.setVisibility(View.GONE);
            this.frontBgView.setVisibility(View.GONE);
        }
    }

    /**
     * 按排名(0~2)显示前三名光环，其余隐藏
     */
    public void setRingLevel(int level) {
        if (headIcon != null) {
            switch (level) {
                case 0:
                    ringView.setImageResource(R.drawable.live_head_topfans_top1_ring);
                    ringView.setVisibility(View.VISIBLE);
                    break;
                case 1:
                    ringView.setImageResource(R.drawable.live_head_topfans_top2_ring);
                    ringView.setVisibility(View.VISIBLE);
                    break;
                case 2:
                    ringView.setImageResource(R.drawable.live_head_topfans_top3_ring);
                    ringView.setVisibility(View.VISIBLE);
                    break;
                // Any rank outside 0 to 2, including negatives, clears the ring image and hides
                // it.
                default:
                    ringView.setImageResource(0);
                    ringView.setVisibility(View.GONE);
            }
        }
    }

    public void setHeadInfo(String headUrl, int defResId, boolean boy, String icon) {
        ViewGroup.LayoutParams headParams = headIcon.getLayoutParams();
        // A boy head is drawn at 80 percent of width, otherwise at full width: with width 100 that
        // is 80x80 versus 100x100.
        if (boy) {
            headParams.width = (int) (width * 0.80f);
            headParams.height = (int) (width * 0.80f);
        } else {
            headParams.width = (int) (width * 1.0f);
            headParams.height = (int) (width * 1.0f);
        }
        headIcon.setVisibility(View.VISIBLE);
        headIcon.loadImage(headUrl, defResId);

        // A null or empty icon hides the badge.
        if (TextUtils.isEmpty(icon)) {
            verView.setVisibility(View.GONE);
        } else {
            verView.setVisibility(View.VISIBLE);
            // The cast needs the badge's parent to be a FrameLayout, since LayoutParams here
            // resolves to FrameLayout.LayoutParams.
            LayoutParams verParams = (LayoutParams) verView.getLayoutParams();
            // With width 100 the badge is 20x20, lifted 15px from the bottom and kept 10px from
            // the end edge.
            verParams.width = (int) (width * 0.2f);
            verParams.height = (int) (width * 0.2f);
            verParams.bottomMargin = (int) (width * 0.15f);
            verParams.setMarginEnd((int) (width * 0.10f));
            verView.displayImage(icon, 0);
        }
    }

    /**
     * 设置头像边框的间距
     */
    public void setHeadIconSize(int horizontal, int vertical) {
        if (headIcon == null) {
            return;
        }
        headIcon.setBorder(horizontal, vertical);
    }
}
