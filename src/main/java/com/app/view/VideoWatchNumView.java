/*
 * Shows either a plain viewer or heat count row, or a pair of trapezoid tags (label text plus
 * count) in the same inflated layout, never both. setVideoDataInfo drives everything: initTagInfo
 * first decides the mode and loads the tag colors and text into fields, then the chosen branch
 * fills texts, icons and visibility. setFrom must be called before setVideoDataInfo, because the
 * tag mode is only chosen when mFrom equals FROM_FEATURE_PAGE. The gradient colors live in fields
 * and carry over between calls unless a new label replaces them.
 */
package com.app.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.app.live.activity.VideoDataInfo;
import com.app.live.utils.CommonsSDK;
import com.app.livesdk.R;
import com.ralviria.recordlib.service.util.LogHelper;

import app.net.callback.DensityUtil;

/**
 *   观看人数VIEW + 标签VIEW
 */

public class VideoWatchNumView extends LinearLayout {

    public final static int FROM_FEATURE_PAGE = 1;
    private static final String TAG = "VideoWatchNumView";

    private LinearLayout mTrapezoidLayout;
    private TrapezoidDrawable mTagViewLeft;
    private TrapezoidDrawable mTagViewRight;

    private LowMemImageView mIcon;
    private TextView mNum;
    private LinearLayout mWatchView;
    private RelativeLayout view;

    private TextView mTrapezoidTv;//标签文字

    private TextView mTrapezoidNumTv; //观看人数
    private ImageView mTrapezoidIcon; //眼睛Icon

    private boolean isShowTagAndNumView = false; //是否显示标签和观看人数
    /**
     * Default gradient ends, semi-transparent black; they are overwritten only by a label whose
     * color string parses, or by the exception fallback.
     */
    private int mStartColor = 0x80000000;
    private int mEndColor = 0x80000000;
    private String mTagText = "";

    private int mFrom;

    public VideoWatchNumView(Context context) {
        super(context);
        initView(context);
    }

    public VideoWatchNumView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public VideoWatchNumView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    public void setFrom(int from) {
        this.mFrom = from;
    }

    public void setVideoDataInfo(final VideoDataInfo videoDataInfo) {
        if (null == videoDataInfo) {
            return;
        }
        // findViewById returns null for ids the inflated layout lacks, so binding stops rather
        // than dereferencing a missing child.
        if (mNum == null || mIcon == null || mTrapezoidLayout == null || mWatchView == null) {
            return;
        }

        // This must run before the branch below, because it sets isShowTagAndNumView and the tag
        // colors and text that the branch reads.
        initTagInfo(videoDataInfo);

        if (isShowTagAndNumView) {
            if (mTrapezoidNumTv == null || mTrapezoidIcon == null || mTagViewRight == null) {
                return;
            }
            mTrapezoidLayout.setVisibility(VISIBLE); //显示标签
            mWatchView.setVisibility(GONE); //隐藏观看人数

            // Re-applied on every tag bind so the right piece keeps its slanted edge on the left
            // and its fixed dark fill, whatever the layout first set.
            mTagViewRight.setHypotenuseInLeft();
            mTagViewRight.setShaderColor(new int[]{0x80000000, 0x80000000});

            setTagColor(mStartColor, mEndColor);// 设置标签的渐变颜色
            setTagText(mTagText); //设置标签文字

            if (videoDataInfo.hasHeat()) { //设置Heat
                // Heat takes priority over the watch number when present; the value becomes a
                // string by concatenation.
                mTrapezoidNumTv.setText(videoDataInfo.getHeat() + "");
                mTrapezoidIcon.setImageResource(R.drawable.video_heat_icon);
            } else {
                mTrapezoidNumTv.setText(videoDataInfo.getWatchNumber() + "");
                mTrapezoidIcon.setImageResource(R.drawable.video_heat_viewer_icon);
            }

            // An UNSPECIFIED spec with size 0 lets the count text report its natural width,
            // independent of the current parent.
            int w = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
            int h = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
            mTrapezoidNumTv.measure(w, h);
            int textViewWidth = mTrapezoidNumTv.getMeasuredWidth();

            int leftW = DensityUtil.dip2px(27f);//人数左边布局宽
            int rightH = DensityUtil.dip2px(20f);  //梯形标签框高的
            // The right block is sized to 27 dp of icon space plus the measured text. For example,
            // if dip2px(27f) gives 54 and the text measures 40, the block is 94 wide and
            // dip2px(20f) tall. The negative 3 dp start margin pulls it under the left tag so the
            // two pieces overlap.
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(leftW + textViewWidth, rightH);
            layoutParams.setMarginStart(-DensityUtil.dip2px(3f));
            view.setLayoutParams(layoutParams);
        } else {
            // Plain mode hides the tag layout so a view recycled from tag mode does not show stale
            // tag content.
            mTrapezoidLayout.setVisibility(GONE); //隐藏标签
            mWatchView.setVisibility(VISIBLE); //显示观看人数
            if (videoDataInfo.hasHeat()) { //设置Heat
                mNum.setText(videoDataInfo.getHeat() + "");
                setTypeface();
                mIcon.setImageResource(R.drawable.video_heat_shadow_icon);
            } else {
                mNum.setText(videoDataInfo.getWatchNumber() + "");
                setTypeface();
                mIcon.setImageResource(R.drawable.video_heat_viewer_icon);
            }
        }
    }

    private void initTagInfo(VideoDataInfo videoDataInfo) {
        if (videoDataInfo == null) {
            return;
        }
        VideoDataInfo.LabelInfo mLabelInfo = videoDataInfo.getHotLabel();
        // Tag mode needs all three conditions: the feature-page origin, a non-null hot label, and
        // label type 4. Because mFrom defaults to 0, a view never given setFrom always takes the
        // plain branch.
        isShowTagAndNumView = mFrom == FROM_FEATURE_PAGE && mLabelInfo != null && mLabelInfo.type == 4;
        if (isShowTagAndNumView) {
            String color = mLabelInfo.color;
            mTagText = mLabelInfo.text;

            try {
                // The color is expected as two comma-separated color strings, for example
                // "#FF0000,#00FF00". Any other count of parts leaves the previous colors in place.
                // A null color or an unparsable entry throws, and both ends fall back to a darker
                // translucent black.
                String[] arr = color.split(",");
                if (arr.length == 2) {
                    mStartColor = Color.parseColor(arr[0].trim());
                    mEndColor = Color.parseColor(arr[1].trim());
                }
            } catch (Exception e) {
                e.printStackTrace();
                mStartColor = 0x99000000;
                mEndColor = 0x99000000;
                LogHelper.d(TAG, "initTagInfo Exception = " + e);
            }
        }
    }

    private void initView(Context context) {
        // Inflates into this view itself, so every findViewById below searches the inflated
        // children.
        LayoutInflater.from(context).inflate(R.layout.video_view_num, this);
        mIcon = (LowMemImageView) findViewById(R.id.eye_icon);
        mNum = (TextView) findViewById(R.id.video_review_num_tv);
        mWatchView = (LinearLayout) findViewById(R.id.watch_layout);
        mTrapezoidLayout = (LinearLayout) findViewById(R.id.trapezoid_layout);
        mTagViewLeft = (TrapezoidDrawable) findViewById(R.id.trapezoid_view_left);
        mTagViewRight = (TrapezoidDrawable) findViewById(R.id.trapezoid_view_right);
        mTrapezoidTv = (TextView) findViewById(R.id.trapezoid_view_left_tv);
        mTrapezoidIcon = (ImageView) findViewById(R.id.trapezoid_eye_icon);
        mTrapezoidNumTv = (TextView) findViewById(R.id.trapezoid_video_num_tv);
        view = (RelativeLayout) findViewById(R.id.right_view);
        // Two SDK flavors replace the count row's background with a flavor-specific drawable.
        if (CommonsSDK.isRoyalFlavor() || CommonsSDK.isWelvarexFlavor()) {
            mWatchView.setBackgroundResource(R.drawable.bg_watch_number_ltr_sdk);
        }
        //翻转梯形View
        if (mTrapezoidLayout.getVisibility() == VISIBLE) {
            // This runs only if the layout XML leaves the tag layout visible at inflation; in that
            // case it applies the same right-piece flip and fill that tag-mode binding applies.
            mWatchView.setVisibility(GONE);

            mTagViewRight.setHypotenuseInLeft();
            mTagViewRight.setShaderColor(new int[]{0x80000000, 0x80000000});
        }
    }

    /**
     *   设置渐变颜色
     */
    private void setTagColor(int startColor, int endColor) {
        if (mTagViewLeft != null) {
            // Only the left trapezoid gets the label's gradient; the right one keeps the fixed
            // fill set during binding.
            mTagViewLeft.setShaderColor(startColor, endColor);
        }
    }

    /**
     *  设置标签
     */
    private void setTagText(String text) {
        if (mTrapezoidTv != null) {
            mTrapezoidTv.setText(text);
        }
    }

    private void setTypeface() {
        // One flavor uses the regular default typeface for the count; every other flavor uses
        // bold.
        if (CommonsSDK.isWelvarexFlavor()) {
            mNum.setTypeface(Typeface.DEFAULT);
        } else {
            mNum.setTypeface(Typeface.DEFAULT_BOLD);
        }
    }
}
