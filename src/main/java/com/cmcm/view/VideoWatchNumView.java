/*
 * Shows a video's heat or watch count in one of two inflated layouts: a plain badge, or a
 * trapezoid tag with label text and a gradient next to a number. setVideoDataInfo drives
 * everything. It first lets initTagInfo pick the mode and cache the tag text and colors in fields,
 * then switches between the two layouts and fills the chosen one. initTagInfo reads mFrom, so
 * setFrom must be called before setVideoDataInfo for the tag mode to appear.
 */
package com.cmcm.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.cmcm.cmlive.activity.VideoDataInfo;
import com.cmcm.live.utils.DimenUtils;
import com.cmcm.livesdk.R;
import com.cmcm.util.LanguageUtil;
import com.ralviria.recordlib.service.util.LogHelper;

public class VideoWatchNumView extends LinearLayout {
    public static final String TAG = "VideoWatchNumView";
    /**
     * Result of the last initTagInfo call; true only when mFrom is FROM_FEATURE_PAGE and the
     * parsed label is non-null with type 4.
     */
    public boolean isShowTagAndNumView = false;
    /**
     * Gradient ends for the left trapezoid. They keep their last values between calls, so a color
     * string that does not split into exactly two parts reuses the previous colors.
     */
    public int mStartColor = Integer.MIN_VALUE;
    public int mEndColor = Integer.MIN_VALUE;
    public String mTagText = "";
    public TextView mNum,mTrapezoidTv;
    public TextView mTrapezoidNumTv;
    public LinearLayout mTrapezoidLayout;
    public LowMemImageView mIcon;
    public ImageView mTrapezoidIcon;
    public TrapezoidDrawable mTagViewLeft,mTagViewRight;
    public LinearLayout mWatchView;
    public RelativeLayout view;
    public int mFrom;
    public static final int FROM_FEATURE_PAGE = 1;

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

    private void initView(Context context) {
        LayoutInflater.from(context).inflate(R.layout.video_view_num, this);
        mIcon = (LowMemImageView) findViewById(R.id.eye_icon);
        mNum = (TextView) findViewById(R.id.video_review_num_tv);
        mWatchView = (LinearLayout)findViewById(R.id.watch_layout);
        mTrapezoidLayout = (LinearLayout) findViewById(R.id.trapezoid_layout);
        mTagViewLeft = (TrapezoidDrawable)findViewById(R.id.trapezoid_view_left);
        mTagViewRight = (TrapezoidDrawable)findViewById(R.id.trapezoid_view_right);
        mTrapezoidTv = (TextView) findViewById(R.id.trapezoid_view_left_tv);
        mTrapezoidIcon = (ImageView) findViewById(R.id.trapezoid_eye_icon);
        mTrapezoidNumTv = (TextView) findViewById(R.id.trapezoid_video_num_tv);
        view = (RelativeLayout)findViewById(R.id.right_view);
        // The badge background follows layout direction so its shape matches right-to-left
        // languages.
        if (LanguageUtil.isLayoutRTL()) {
            mWatchView.setBackgroundResource(R.drawable.bg_watch_number_rtl);
        } else {
            mWatchView.setBackgroundResource(R.drawable.bg_watch_number_ltr);
        }
        // If the inflated layout shows the trapezoid by default, the plain badge is hidden and the
        // right trapezoid gets the same setup that setVideoDataInfo gives it in tag mode.
        if(mTrapezoidLayout.getVisibility() == View.VISIBLE) {
            mWatchView.setVisibility(View.GONE);
            mTagViewRight.setHypotenuseInLeft();
            mTagViewRight.setShaderColor(new int[]{Integer.MIN_VALUE, Integer.MIN_VALUE});
        }
    }

    private void setTagColor(int startColor,int endColor) {
        if(mTagViewLeft != null) {
            mTagViewLeft.setShaderColor(startColor,endColor);
        }
    }

    private void setTagText(String text) {
        if (mTrapezoidTv != null) {
            mTrapezoidTv.setText(text);
        }
    }

    private void initTagInfo(VideoDataInfo info) {
        if(info == null) {
            return;
        }
        VideoDataInfo.LabelInfo labelInfo = info.parseHotLabel();
        isShowTagAndNumView = (mFrom == FROM_FEATURE_PAGE && labelInfo != null && labelInfo.type == 4);
        if (isShowTagAndNumView) {
            String color = labelInfo.color;
            mTagText = labelInfo.text;
            try {
                // The color string is split on commas and each part is trimmed before
                // Color.parseColor, so a value like "#FF0000, #00FF00" gives a start and an end
                // color.
                String colorSplits[] = color.split(",");
                if (colorSplits.length == 2) {
                    mStartColor = Color.parseColor(colorSplits[0].trim());
                    mEndColor = Color.parseColor(colorSplits[1].trim());
                }
            } catch (Exception e) {
                e.printStackTrace();
                mStartColor = 0x99000000;
                mEndColor = 0x99000000;
                LogHelper.d(TAG, "initTagInfo Exception = " + e);
            }
        }
    }

    public void setFrom(int type) {
        mFrom = type;
    }

    public void setVideoDataInfo(VideoDataInfo info) {
        if (info == null || mNum == null || mIcon == null || mTrapezoidLayout == null || mWatchView == null) {
            return;
        }

        // Must run before the branch below, because it sets isShowTagAndNumView, mTagText and both
        // colors that the branch reads.
        initTagInfo(info);

        if (isShowTagAndNumView) {
            // If any trapezoid child is missing, the method returns before either layout's
            // visibility is changed, so no number is shown.
            if(mTrapezoidNumTv == null || mTrapezoidIcon == null || mTagViewRight == null) {
                return;
            }
            mTrapezoidLayout.setVisibility(View.VISIBLE);
            mWatchView.setVisibility(View.GONE);
            mTagViewRight.setHypotenuseInLeft();
            mTagViewRight.setShaderColor(new int[]{Integer.MIN_VALUE, Integer.MIN_VALUE});

            setTagColor(mStartColor,mEndColor);
            setTagText(mTagText);

            // Heat takes precedence over watch count whenever the info has it, and the icon
            // switches with it.
            if (info.hasHeat()) {
                mTrapezoidNumTv.setText(info.getHeat() + "");
                mTrapezoidIcon.setImageResource(R.drawable.video_heat_icon);
            } else {
                mTrapezoidNumTv.setText(info.getWatchNumber() + "");
                mTrapezoidIcon.setImageResource(R.drawable.video_heat_viewer_icon);
            }
            // The number is measured with no width limit to get its natural width. The right part
            // is then sized to that width plus 27dp for the icon, made 20dp tall, and pulled 3dp
            // under the left trapezoid by a negative start margin. For example, at density 2 with
            // a 40px number it becomes 94px by 40px with a -6px margin.
            int widthBefor = View.MeasureSpec.makeMeasureSpec(0,
                            View.MeasureSpec.UNSPECIFIED);
            mTrapezoidNumTv.measure(widthBefor, widthBefor);
            int tvWidth = mTrapezoidNumTv.getMeasuredWidth();
            int iconWidth = DimenUtils.dp2px(27f);
            LinearLayout.LayoutParams lp2 = new LinearLayout.LayoutParams(tvWidth+iconWidth, DimenUtils.dp2px(20f));
            lp2.setMarginStart(-DimenUtils.dp2px(3f));
            view.setLayoutParams(lp2);
        } else {
            mTrapezoidLayout.setVisibility(View.GONE);
            mWatchView.setVisibility(View.VISIBLE);
            if (info.hasHeat()) {
                mNum.setText(info.getHeat() + "");
                mIcon.setImageResource(R.drawable.video_heat_icon);
            } else {
                mNum.setText(info.getWatchNumber() + "");
                mIcon.setImageResource(R.drawable.video_heat_viewer_icon);
            }
        }
    }
}
